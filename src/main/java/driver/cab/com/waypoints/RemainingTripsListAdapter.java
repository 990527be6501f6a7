/*
 * Binds the driver's list of assigned trip jobs to swipeable cards in a RecyclerView, one card per
 * AssignsJob. onBindViewHolder fills each card from its job: pickup and drop-off text, a colored
 * time badge from handleDate, dead miles measured from the previous card's drop-off, a requirement
 * watermark, a company label and button captions. Taps on the accept, reject and swipe-menu
 * buttons go out through the OnAssignJobClickListener given to setListener, each carrying the
 * bound position. The drive-time button calls back into the owning WayPointsFragment, whose
 * progressIndex decides which card shows a spinner. setFilter and setForcedAcceptTrips replace
 * state and rebind every row.
 */
package driver.cab.com.waypoints;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class RemainingTripsListAdapter extends RecyclerView.Adapter<RemainingTripsListAdapter.ViewHolder>{
    DateFormat format ;
    DateFormat formatTo;

    /**
     * Profile of the signed-in user, assigned only in the constructor; it may be null, so each use
     * checks it first.
     */
    private User me;

    /**
     * Backing list, held by reference: setFilter swaps it, and getItemCount, getItem and every
     * bind read it directly.
     */
    private List<AssignListItems.AssignsJob> data;
    private OnAssignJobClickListener listener;
    private View empty;
    private String driverRole;
    /**
     * Owning screen: it supplies the Context for string lookups, the progressIndex for the
     * drive-time spinner and emitTripETA.
     */
    private WayPointsFragment fragment;
    /**
     * Value/title pairs: a job's company type is matched against each value to find the title
     * shown on the card.
     */
    private List<CompaniesNameList> companyNameList;
    private LinearLayout.LayoutParams params;

    /**
     * The profile and the company list are read only here, so the adapter keeps what they held at
     * creation.
     */
    public RemainingTripsListAdapter(WayPointsFragment fragment,List<AssignListItems.AssignsJob> data,String driverRole, boolean forcedAcceptTrips){
        this.data = data;
        this.forcedAcceptTrips = forcedAcceptTrips;
        // A null role becomes empty so the equalsIgnoreCase check in onBindViewHolder cannot
        // throw.
        if(driverRole==null){
            this.driverRole = "";
        }else{
            this.driverRole = driverRole;
        }
        this.fragment = fragment;
        this.me = UserData.getProfileInfo(fragment.getContext());
        this.companyNameList = MyApplication.getCompanyNameList();
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        format = new SimpleDateFormat("HHmmss");
        formatTo = new SimpleDateFormat("HH:mm:ss");

    }

    /**
     * Field initializers run before the constructor body, so this false default is overwritten by
     * the constructor argument even though it is declared below it.
     */
    private boolean forcedAcceptTrips = false;
    public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
        this.forcedAcceptTrips = forcedAcceptTrips;

        // Rebinds every row so button captions and status text switch at once.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the root's layout params are applied.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_remaining_trips_new, parent, false)
        );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each visual flag is set in both branches because a recycled holder keeps whatever the
        // previous job set.
        if(data.get(position).getJobType().equalsIgnoreCase("cooperate")){
            holder.is_corporate.setVisibility(View.VISIBLE);
        } else holder.is_corporate.setVisibility(View.GONE);

        // Internal code and client display name are joined with no separator.
        holder.name.setText(data.get(position).getInternalCode() + data.get(position).getPriorityClient().getDisplayName());
        holder.tripID.setText(data.get(position).getTripId());
        holder.tripStatus.setText(Utils.everyFirstLetterOfWordCap(data.get(position).getJobStatus()));
        // Dead miles apply only when the driver's company enables them. The text shows the
        // distance to two decimals and an estimate of two minutes per mile cut to an int: 3.456 mi
        // gives "3.46" and (int) 6.912 = 6.
        if(me != null && me.getDriverCompany()!= null&& me.getDriverCompany().isShowDeadMiles()){
            // The first card measures from the device's last known location to its pickup, and
            // later cards from the previous job's drop-off, so list order is taken as driving
            // order.
            if(position == 0){
                holder.deadMiles.setVisibility(View.GONE);

                double distance = Utils.calculateDistanceInMiles(LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLatitude(),LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLongitude(),this.data.get(position).getJobOriginLatitude(),this.data.get(position).getJobOriginLongitude());
                String text = fragment.getContext().getString(R.string.dead_miles)+": " + String.format ("%.2f", distance)+" "+fragment.getContext().getString(R.string.mi_est_time)+" "+(int)(distance * 2.0)+" "+fragment.getContext().getString(R.string.mins_2);
                holder.deadMiles.setText(text);
            }else{
                holder.deadMiles.setVisibility(View.GONE);

                double distance = Utils.calculateDistanceInMiles(this.data.get(position - 1).getJobDestinationLatitude(),this.data.get(position - 1).getJobDestinationLongitude(),this.data.get(position).getJobOriginLatitude(),this.data.get(position).getJobOriginLongitude());
                String text = fragment.getContext().getString(R.string.dead_miles)+": " + String.format ("%.2f", distance)+" "+fragment.getContext().getString(R.string.mi_est_time)+" "+(int)(distance * 2.0)+" "+fragment.getContext().getString(R.string.mins_2);
                holder.deadMiles.setText(text);
            }
        }else{
            holder.deadMiles.setVisibility(View.GONE);

        }

        // A parse failure is caught here. The badge and pickup time are cleared first, because
        // holders are recycled, so a failed parse leaves them blank.
        holder.tv1.setText("");
        holder.timeStamp.setText("");
        holder.timebg.setBackgroundResource(0);
        holder.pickDate.setText("");
        try{
            String address="";

            address = data.get(position).getJobOriginAddress();

            holder.pickFrom.setText(address);
            // A job that is ready for pickup counts from readySince with the green waiting badge;
            // otherwise the badge compares scheduleTime with now.
            if(data.get(position).isReadyForPickup()){
                handleDate(data.get(position).isReadyForPickup(),holder.tv1,holder.timeStamp,data.get(position).getReadySince(),holder.timebg);
            }else{
                handleDate(false,holder.tv1,holder.timeStamp,data.get(position).getScheduleTime(),holder.timebg);
            }

            // The pick-time line shows the scheduled time even for a ready job, unless the
            // replacement below applies.
            String textDate=  fragment.getContext().getString(R.string.pick_time)+": "+DateUtils.standardFormatJustTime(data.get(position).getScheduleTime());

            // A scheduled time whose text contains "2200" or 10:00 PM in any of three casings is
            // replaced by the will-call text. A non-dispatcher looking at a ready job sees the
            // full readySince date instead, without the pick-time label.
            if(textDate.contains("2200") || textDate.contains("10:00 PM") || textDate.contains("10:00 pm")|| textDate.contains("10:00 Pm")) {


                if(me!=null && me.getProfileRole()!=null &&  me.getProfileRole().equalsIgnoreCase("dispatcher")){
                    textDate= fragment.getContext().getString(R.string.pick_time)+": "+fragment.getContext().getString(R.string.will_call);
                } else {
                    if(data.get(position).isReadyForPickup()){
                        textDate= DateUtils.standardFormat(data.get(position).getReadySince());
                    }else textDate= fragment.getContext().getString(R.string.pick_time)+": "+fragment.getContext().getString(R.string.will_call);
                }

            }
            holder.pickDate.setText(textDate);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Hidden first, and only the requirement branch below can show it, so urgent trips never
        // get a watermark.
        holder.wavMark.setVisibility(View.GONE);
        String companyString = "";
        // The loop never stops early, so when several entries share a value the last title wins;
        // no match or an empty list leaves the title empty.
        if(companyNameList!= null && companyNameList.size() > 0){
            for(int i  = 0; i < companyNameList.size(); i++){
                if(data.get(position).getCompanyType().equalsIgnoreCase(companyNameList.get(i).getValue())){
                    companyString = companyNameList.get(i).getTitle();
                }
            }
        }

        // Non-urgent trips show requirement, mileage, appointment and drop-off address. Urgent
        // trips replace the drop-off with the client's phone number, show a call icon and put a
        // chronometer icon on the name.
        if(!data.get(position).isUrgentTrip()){

            String distance = "";
            if(data.get(position).getTripRequirement()!= null && data.get(position).getTripRequirement().length() > 0){
                // The wheelchair match is exact but ignores case. Stretcher and SUV are
                // case-sensitive substring checks, and SUV shows its mark only for two particular
                // company titles.
                if(data.get(position).getTripRequirement().equalsIgnoreCase("W")||data.get(position).getTripRequirement().equalsIgnoreCase("WAV")
                        ||  data.get(position).getTripRequirement().equalsIgnoreCase("Wheelchair")){
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
                } else if(data.get(position).getTripRequirement().contains("Stretcher")){
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bls_water_mark);
                }
                else if(data.get(position).getTripRequirement().contains("SUV") && (companyString.equals("Logisticare") || companyString.equals("Modivcare"))){
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
                }
                else{
                    holder.wavMark.setVisibility(View.GONE);
                }

                // Example: requirement "WAV" and mileage 12.345 give "WAV, 12.35" plus the mi
                // string; a mileage of zero or below shows the n/a string instead.
                if(data.get(position).getMilage() > 0){
                    distance = data.get(position).getTripRequirement() +", "+ String.format ("%.2f", data.get(position).getMilage())+" "+fragment.getContext().getString(R.string.mi);
                }else{
                    distance = data.get(position).getTripRequirement() +", "+ fragment.getContext().getString(R.string.mil_n_a);
                }
            }else{
                if(data.get(position).getMilage() > 0){
                    distance = String.format ("%.2f", data.get(position).getMilage())+" "+fragment.getContext().getString(R.string.mi);
                }else{
                    distance =  fragment.getContext().getString(R.string.mil_n_a);
                }
            }
            holder.distance.setText(distance);

            // Wrapped on its own so that a bad appointment time does not stop the rest of the
            // bind.
            try{
                String textDate = fragment.getContext().getString(R.string.appointment_)+" "+DateUtils.standardFormatJustTime(data.get(position).getAppointmentTime());
                holder.appointmentDate.setText(textDate);
            }catch(Exception e){
                e.printStackTrace();
            }

            holder.line.setVisibility(View.INVISIBLE);
            holder.circle_to.setImageResource(R.drawable.drop_off);
            // Margins are in raw pixels; non-urgent cards put back the top margin of 0 that the
            // urgent branch sets to 16.
            setMargins(holder.l1_2,0,0,0,0);
            holder.dropTo.setText(data.get(position).getJobDestinationAddress());
            // Clears the chronometer icon that a recycled urgent card may have left.
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }else{
            holder.line.setVisibility(View.INVISIBLE);
            holder.circle_to.setImageResource(R.drawable.call);
            setMargins(holder.l1_2,0,16,0,0);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chronometer,0,0,0);
            holder.dropTo.setText(data.get(position).getPriorityClient().getContactNumber());
        }

        if(driverRole.equalsIgnoreCase("dispatcher")){
            holder.swipeLayout.setSwipeEnabled(true);
        }else  holder.swipeLayout.setSwipeEnabled(false);


        holder.swipeLayout.setSwipeEnabled(false);
        // Unless trips are force-accepted, an offered job shows accept/reject captions and any
        // other status shows start/cancel. Forced mode always shows start/cancel and replaces the
        // status text with the capitalized "accepted".
        if(!forcedAcceptTrips) {
            if (data.get(position).getJobStatus().equalsIgnoreCase("offered")) {
                holder.acceptBtn.setText(fragment.getContext().getString(R.string.accept));
                holder.rejectBtn.setText(fragment.getContext().getString(R.string.reject));
            } else {
                holder.acceptBtn.setText(fragment.getContext().getString(R.string.start));
                holder.rejectBtn.setText(fragment.getContext().getString(R.string.cancel));
            }
        }else {
            holder.acceptBtn.setText(fragment.getContext().getString(R.string.start));
            holder.rejectBtn.setText(fragment.getContext().getString(R.string.cancel));
            holder.tripStatus.setText(Utils.everyFirstLetterOfWordCap("accepted"));

        }
        // Both buttons send the same position, so the listener tells them apart by view id; with
        // no listener set, taps do nothing.
        holder.acceptBtn.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(position,view.getId());
            }
        });
        holder.rejectBtn.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(position,view.getId());

            }
        });

        // Shows the cached drive time, or a prompt to fetch it when there is none.
        if(data.get(position).getDriveTime()!=null && !data.get(position).getDriveTime().isEmpty()){
            holder.driverTimeTV.setText(data.get(position).getDriveTime());
        }else {
            holder.driverTimeTV.setText(R.string.fetch_drive_time);
        }


        // progressIndex marks the one row whose drive time is being fetched; that row shows the
        // spinner and blank text, overriding the line above.
        if(fragment.progressIndex== position){
            holder.fetchTimeProgress.setVisibility(View.VISIBLE);
            holder.driverTimeTV.setText("");
        }else {
            holder.fetchTimeProgress.setVisibility(View.GONE);
        }


        // Passes the job id and this position to the fragment so it can start the ETA request for
        // this row.
        holder.fetchDriverTime.setOnClickListener(view -> {
            fragment.emitTripETA(data.get(position).getId(),position);


        });


        if(data.get(position).isVIP()){
            holder.vipMark.setVisibility(View.VISIBLE);
        }else {
            holder.vipMark.setVisibility(View.GONE);
        }

        if(data.get(position).isConfirmed()){
            holder.confirmedMark.setVisibility(View.VISIBLE);
        }else {
            holder.confirmedMark.setVisibility(View.GONE);
        }

        // Each swipe-menu button sends a type key and the inverse of the job's current flag, so a
        // tap asks for a toggle; the menu closes whether or not a listener is set.
        holder.readyBtn.setOnClickListener(view -> {
            if(listener!=null){
                listener.onSwipeButtonsClick(position,"READY", !data.get(position).isReadyForPickup());

            }
            holder.swipeLayout.animateReset();
        });

        holder.confirmBtn.setOnClickListener(view -> {
            if(listener!=null){
                listener.onSwipeButtonsClick(position,"CONFIRMED",!data.get(position).isConfirmed());

            }
            holder.swipeLayout.animateReset();
        });

        holder.vipBtn.setOnClickListener(view -> {
            if(listener!=null){
                listener.onSwipeButtonsClick(position,"VIP",!data.get(position).isVIP());

            }
            holder.swipeLayout.animateReset();
        });

        // All four callbacks do nothing.
        holder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {

            }

            @Override
            public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {

            }

            @Override
            public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {

            }

            @Override
            public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {

            }
        });
        // Keeps the holder's copy of the listener in step with the adapter's on every bind.
        holder.setListener(listener);


        // A company label is shown for cooperate jobs and for non-priority jobs with a matched
        // company; all other jobs get the dispatch-order text. One company title is split further
        // into fixed labels, first by a specific driver company id and then by whether the job has
        // a file type.
        if((!data.get(position).getJobType().equalsIgnoreCase("priority") && !TextUtils.isEmpty(companyString)) || data.get(position).getJobType().equalsIgnoreCase("cooperate")){
            if(companyString.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                holder.companyName.setText("Sample Fleet");
            } else if(companyString.equals("American Logistics") && data.get(position).getFileType() != null && !data.get(position).getFileType().isEmpty()) {
                holder.companyName.setText("ALC Marketplace");
            } else if(companyString.equals("American Logistics")) {
                holder.companyName.setText("ALC Bolt");
            } else holder.companyName.setText(companyString);
        } else {
            holder.companyName.setText(R.string.dispatch_order);
        }



    }

    /**
     * Applies pixel margins only when the view's params support margins and otherwise does
     * nothing; requestLayout makes the change take effect.
     */
    private void setMargins(View view,int l,int t,int r,int b) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l,t,r,b);
            view.requestLayout();
        }
    }

    /**
     * Returns the job at that position in the current list; an out-of-range index throws, as
     * List.get does.
     */
    public AssignListItems.AssignsJob getItem(int index){
        return data.get(index);
    }

    /**
     * Fills the time badge. inPast means the job has been waiting since the date; otherwise a
     * future date reads as due in, on the primary background, and a past date as late by, on red.
     * Difference arguments go earlier first, then later. A parse failure propagates to the caller,
     * whose try leaves the badge cleared.
     */
    private void handleDate(boolean inPast,TextView tv1,RelativeTimeTextView relativeTimeTextView,String date, LinearLayout timeBg) throws Exception {
        DateTime dt = DateUtils.parseIso(date);
        if(inPast){
            String s=DateUtils.printDifference222New(new Date(dt.getMillis()), new Date());
            // A null or empty difference is shown as 1 plus the sec string so the badge is never
            // blank.
            if(s==null || s.isEmpty())
                s= "1 "+fragment.getContext().getString(R.string.sec);
            relativeTimeTextView.setText(s);
            relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
            tv1.setText(fragment.getContext().getString(R.string.waiting_since));
            tv1.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
            timeBg.setBackgroundResource(R.drawable.rounded_green);
        }else{
            // isAfterNow is strict, so a time equal to now counts as late.
            if(dt.isAfterNow()){
                relativeTimeTextView.setText(DateUtils.printDifference222New( new Date(),new Date(dt.getMillis())));

                relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
                tv1.setText(fragment.getContext().getString(R.string.due_in_1));
                tv1.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
                timeBg.setBackgroundResource(R.drawable.round_primary);
            }else{
                relativeTimeTextView.setText(DateUtils.printDifference222New(new Date(dt.getMillis()), new Date()));
                relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
                tv1.setText(fragment.getContext().getString(R.string.late_by));
                tv1.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.white));
                timeBg.setBackgroundResource(R.drawable.round_red);
            }

        }
    }

    /**
     * Single-view variant: it puts the label and the difference on two lines of one view and
     * colors the text instead of a background.
     */
    private void handleDate(boolean inPast,RelativeTimeTextView relativeTimeTextView,String date) throws Exception {
        DateTime dt = DateUtils.parseIso(date);
        if(inPast){
            relativeTimeTextView.setText("Waiting Since\n"+DateUtils.printDifference222(new Date(dt.getMillis()), new Date()));
            relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.green_text));
        }else{
            if(dt.isAfterNow()){
                relativeTimeTextView.setText("Due In\n"+Html.fromHtml("<b>"+DateUtils.printDifference222(new Date(dt.getMillis()), new Date())+"</b> "));

                relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.text_color));
            }else{
                relativeTimeTextView.setText("Late by\n"+Html.fromHtml("<b>"+DateUtils.printDifference222(new Date(dt.getMillis()), new Date())+"</b> "));
                relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.red));
            }

        }
    }

    /**
     * True when the time cannot be parsed or is not in the future; only a parsed future time
     * returns false.
     */
    private boolean isExpire(String time){
        DateTime dt = null;
        try {
            dt = DateUtils.parseIso(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(dt == null){
            return true;
        }
        if(!dt.isAfterNow()){
            return true;
        }
        return false;
    }

    /**
     * Keeps the caller's list itself, so later edits the caller makes to it show up on the next
     * bind; all rows are rebound.
     */
    public void setFilter(List<AssignListItems.AssignsJob> data){
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setEmpty(View empty){
        this.empty = empty;
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    /**
     * Card actions. The type passed to onSwipeButtonsClick is "READY", "CONFIRMED" or "VIP" here,
     * and value is the requested new state.
     */
    public interface OnAssignJobClickListener {
        void onClick(int position,int viewId);
        void onSwipeLeft(int position);
        void onSwipeRight(int position);
        void onSwipeButtonsClick(int pos,String type,boolean value);

    }

    /**
     * Holds one card's views, bound by ButterKnife from the item layout, and sets the app's font
     * sizes once at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.main_card)
        CardView mainCard;
        @BindView(R.id.drop_to)
        FontTextView dropTo;

        @BindView(R.id.drop_date)
        FontTextView dropDate;
        @BindView(R.id.pick_from)
        FontTextView pickFrom;

        @BindView(R.id.pick_date)
        FontTextView pickDate;

        @BindView(R.id.timebg)
        LinearLayout timebg;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;

        @BindView(R.id.is_corporate)
        ImageView is_corporate;

        @BindView(R.id.line)
        ImageView line;

        @BindView(R.id.circle_to)
        ImageView circle_to;

        /**
         * Bound to the view with id l2; setMargins moves it down for urgent cards.
         */
        @BindView(R.id.l2)
        LinearLayout l1_2;
        /**
         * Bound to the status view but filled with the trip id.
         */
        @BindView(R.id.status)
        TextView tripID;
        @BindView(R.id.appointment_date)
        FontTextView appointmentDate;
        @BindView(R.id.main_header)
        RelativeLayout mainHeader;

        @BindView(R.id.header)
        TextView name;

        @BindView(R.id.distance)
        TextView distance;

        @BindView(R.id.wav_mark)
        ImageView wavMark;

        @BindView(R.id.company_name)
        TextView companyName;

        @BindView(R.id.tripStatus)
        TextView tripStatus;

        @BindView(R.id.dead_miles)
        TextView deadMiles;

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;


        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;

        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;

        @BindView(R.id.vip)
        ImageView vipMark;

        @BindView(R.id.confirmed_mark)
        ImageView confirmedMark;

        @BindView(R.id.accept)
        FontButton acceptBtn;

        @BindView(R.id.reject)
        FontButton rejectBtn;

        @BindView(R.id.ready_btn)
        CardView readyBtn;

        @BindView(R.id.confirm_btn)
        CardView confirmBtn;

        @BindView(R.id.vip_btn)
        CardView vipBtn;

        @BindView(R.id.adones_text)
        TextView adones_text;

        @BindView(R.id.alc_trip_type)
        TextView alc_trip_type;

        @BindView(R.id.vip_trip_text)
        FontTextView vip_trip_text;

        @BindView(R.id.member_confirmed_text)
        FontTextView member_confirmed_text;

        @BindView(R.id.mark_read_text)
        FontTextView mark_read_text;

        @BindView(R.id.status_old)
        FontTextView status_old;






        private OnAssignJobClickListener listener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the text-size calls below, which read the bound fields.
            ButterKnife.bind(this,itemView);

            // Sizes come from Utils in sp and are applied once per holder, so a changed setting
            // reaches only holders created after the change.
            vip_trip_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            member_confirmed_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tripStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            mark_read_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            rejectBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            pickDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            appointmentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            driverTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dropDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            pickFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dropTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tripID.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            status_old.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            adones_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            // Distance, trip type, badge label and timestamp use the smaller caption size.
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            alc_trip_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());

        }

        public void setListener(OnAssignJobClickListener listener) {
            this.listener = listener;
        }
    }


}
