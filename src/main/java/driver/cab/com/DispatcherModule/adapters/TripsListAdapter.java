/*
 * Renders dispatcher trip cards in a RecyclerView. Each AssignsJob in the list becomes one
 * swipeable card, and every bind recomputes its badges, stamps, times, addresses and company label
 * from the job. The signed-in profile is read once at construction and is used for the role and
 * company checks. The adapter calls back into TripsInProgressFragment to fetch a drive-time
 * estimate or to mark a job completed, and it reads the fragment's progressIndex to decide which
 * row shows a loading spinner. setFilter swaps the backing list, and getItemCount also shows or
 * hides an optional empty-state view.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.ui.fragments.TripsInProgressFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.AssignListItems.AssignsJob;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public abstract class TripsListAdapter extends RecyclerView.Adapter<TripsListAdapter.ViewHolder>  {
    /**
     * The list passed in is stored by reference, not copied; setFilter replaces it with another
     * list.
     */
    private List<AssignListItems.AssignsJob> data;
    /**
     * Profile loaded once in the constructor, so later profile changes are not seen here; it may
     * be null and is checked before each use.
     */
    private User me;
    /**
     * Supplies progressIndex for the spinner row and receives the ETA and mark-completed requests.
     */
    private TripsInProgressFragment fragment;
    /**
     * Optional empty-state view; it is only toggled when setEmpty has been called.
     */
    private View empty;

    public TripsListAdapter(TripsInProgressFragment fragment,List<AssignListItems.AssignsJob> data) {
        this.data = data;
        // Reads the profile through the application context, so the adapter does not depend on any
        // activity context.
        me = UserData.getProfileInfo(MyApplication.getApplication().getApplicationContext());
        this.fragment = fragment;

    }


    @Override
    public TripsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself and would
        // fail if the view already had a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_dispatch_trips_items, parent, false);
        return new TripsListAdapter.ViewHolder(view);
    }

    /**
     * Plain list access with no bounds check, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public AssignsJob getItem(int position){
        return data.get(position);
    }

    /**
     * Holders are recycled, so every view whose state can vary is set explicitly on both branches;
     * otherwise a badge from an earlier row would stay on this one.
     */
    @Override
    public void onBindViewHolder(TripsListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // l4 is hidden at the start of each bind, and the escort check further down reads this
        // visibility.
        holder.l4.setVisibility(View.GONE);
        // Keeps the bound job on the holder so holder code can reach it without the position.
        holder.mItem = data.get(position);
        AssignsJob jobModel = data.get(position);

        holder.actionTime.setVisibility(View.VISIBLE);

        holder.farmedOut.setVisibility(View.GONE);
        // Farm-out icon appears only when the job has a non-empty farmout value and the profile
        // role is "dispatcher" (case-insensitive); otherwise it stays GONE from the line above.
        if(data.get(position).getFarmout() != null && !data.get(position).getFarmout().isEmpty()){
            if(me != null && me.getProfileRole()  != null && me.getProfileRole().equalsIgnoreCase("dispatcher")){
                holder.farmedOut.setVisibility(View.VISIBLE);
                // A farmout value equal to the user's own company id shows the farmed-in icon; any
                // other value, or a missing company, shows the farmed-out icon.
                if(me.getDriverCompany() != null && data.get(position).getFarmout().equals(me.getDriverCompany().getId())) {
                    holder.farmedOut.setImageResource(R.drawable.farmed_in);
                }else {
                    holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);

                }
            }
        }
        // INVISIBLE rather than GONE keeps the stamp's space in the layout, so rows line up
        // whether or not a stamp shows.
        holder.privatePayStamp.setVisibility(View.INVISIBLE);
        // Only jobs of type "cooperate" show the corporate icon and can carry a pay stamp.
        if (data.get(position).getJobType().equalsIgnoreCase("cooperate")){
            holder.is_corporate.setVisibility(View.VISIBLE);
            // Bank status "requested" shows the plain stamp and "paid" the confirmed stamp; any
            // other value, or null, leaves it invisible.
            if (data.get(position).getBankStatus() != null){
                if (data.get(position).getBankStatus().equalsIgnoreCase("requested")) {
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                }else if (data.get(position).getBankStatus().equalsIgnoreCase("paid")){
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                }
            }
        }else{
            holder.is_corporate.setVisibility(View.GONE);
        }

        if (data.get(position).isClone()){
            holder.cloneStamp.setVisibility(View.VISIBLE);
        }else{
            holder.cloneStamp.setVisibility(View.INVISIBLE);
        }
        // Drive time shows the stored value when present, else a prompt string; tapping the row
        // then asks the fragment for an estimate.
        holder.fetchDriverTime.setVisibility(View.VISIBLE);
        if (data.get(position).getDriveTime() != null && !data.get(position).getDriveTime().isEmpty()){
            holder.driverTimeTV.setText(data.get(position).getDriveTime());
        }else{
            holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
        }

        // On the row whose position equals the fragment's progressIndex, the text is cleared and
        // the spinner shown; every other row hides it. For example, progressIndex 3 shows the
        // spinner only on row 3.
        if (fragment.progressIndex == position){
            holder.driverTimeTV.setText("");
            holder.fetchTimeProgress.setVisibility(View.VISIBLE);
        }else{
            holder.fetchTimeProgress.setVisibility(View.GONE);
        }
        // Passes both the job id and the adapter position, so the fragment can tie the estimate it
        // fetches back to this row.
        holder.fetchDriverTime.setOnClickListener(v -> fragment.emitTripETA(data.get(position).getId(),position));

        holder.forwarded.setVisibility(View.VISIBLE);
        holder.seti_decall.setVisibility(View.VISIBLE);



        holder.status.setVisibility(View.VISIBLE);

        holder.forwardBtn.setVisibility(View.GONE);

        // Internal code and client display name are joined directly with no separator.
        holder.jobType.setText(jobModel.getInternalCode() + jobModel.getPriorityClient().getDisplayName());

        holder.jobTime.setText("");
        try {
            // If formatting throws, jobTime stays empty rather than showing the recycled holder's text.
            String time = DateUtils.standardFormat(data.get(position).getScheduleTime());
            // A schedule time of 10:00 PM marks a will-call trip
            boolean isWillCall = time.contains("2200") || time.contains("10:00 PM") || time.contains("10:00 pm") || time.contains("10:00 Pm");
            if (isWillCall) {
                time = holder.itemView.getContext().getString(R.string.will_call);
            }
            holder.jobTime.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty when formatting throws, which hides the action-time view below.
        String actionTime = "";
        try {
            actionTime = DateUtils.standardFormat(data.get(position).getLastActionTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An empty formatted time hides the view, so a recycled holder never shows an earlier
        // row's timestamp.
        if (TextUtils.isEmpty(actionTime)) {
            holder.actionTime.setVisibility(View.GONE);
        } else {
            holder.actionTime.setVisibility(View.VISIBLE);
            holder.actionTime.setText(actionTime);
        }

        holder.addressDes.setText(data.get(position).getJobDestinationAddress());
        holder.addressPickup.setText(data.get(position).getJobOriginAddress());

        holder.invoiceId.setText(data.get(position).getTripId());
        // Status is passed through Utils.everyFirstLetterOfWordCap before display.
        holder.status.setText(Utils.everyFirstLetterOfWordCap(data.get(position).getJobStatus()));

        // With no driver, both driver fields are cleared rather than left holding a recycled row's
        // values; otherwise the decal line is the set_decal string, then ": ", then the decal
        // value.
        if (data.get(position).getDriver() != null ){
            holder.forwarded.setText(data.get(position).getDriver().getDisplayName());
            holder.seti_decall.setText(holder.itemView.getContext().getString(R.string.set_decal) + ": " + data.get(position).getDriver().getSetiDecall());
        }else{
            holder.forwarded.setText("");
            holder.seti_decall.setText("");
        }


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.l3.setVisibility(View.VISIBLE);
        holder.wavMark.setVisibility(View.GONE);

        // The distance label is built one of four ways, from whether a trip requirement is present
        // and whether mileage is positive. Example: requirement "WAV" and mileage 7.5 give "WAV,
        // 7.50 " followed by the mi string; no requirement and mileage 0 give only the mil_n_a
        // string.
        String type;
        if (data.get(position).getTripRequirement() != null && data.get(position).getTripRequirement().length() > 0) {
            // The wheelchair mark matches "W", "WAV" or "Wheelchair" in any letter case.
            if (data.get(position).getTripRequirement().equalsIgnoreCase("W") || data.get(position).getTripRequirement().equalsIgnoreCase("WAV")
                    || data.get(position).getTripRequirement().equalsIgnoreCase("Wheelchair")){
                holder.wavMark.setVisibility(View.VISIBLE);
            }else{
                holder.wavMark.setVisibility(View.GONE);
            }
            // %.2f rounds to two decimals using the default locale, so the decimal separator
            // follows the device language.
            if (data.get(position).getMilage() > 0) {
                type = data.get(position).getTripRequirement() + ", " + String.format("%.2f", data.get(position).getMilage()) + " " + holder.itemView.getContext().getString(R.string.mi);
            } else {
                type = data.get(position).getTripRequirement() + ", " + holder.itemView.getContext().getString(R.string.mil_n_a);
            }
        } else {
            if (data.get(position).getMilage() > 0) {
                type = String.format("%.2f", data.get(position).getMilage()) + " " + holder.itemView.getContext().getString(R.string.mi);
            } else {
                type = holder.itemView.getContext().getString(R.string.mil_n_a);
            }
        }
        holder.distance.setText(type);

        // itemView is the same view as mView, so this listener replaces the one set just above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the card shows the internet_not_enabled message through
                // Utils.showError and does not open the detail screen.
                if (Utils.isInternetAvailable(holder.itemView.getContext())) {
                 ActivityUtils.startMarketplaceDetail(holder.itemView.getContext(),data.get(position).getId(),false,data.get(position).getChangeReason());
                }else{
                    Utils.showError(holder.itemView, holder.itemView.getContext().getResources().getString(R.string.internet_not_enabled));
                    return;
                }
            }
        });


        // Notes and PDF icons show only for non-null, non-empty values.
        if (data.get(position).getCombineNotes() != null && data.get(position).getCombineNotes().length() > 0) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        }else{
            holder.hasNotes.setVisibility(View.GONE);
        }

        if (data.get(position).getAttachment() != null && data.get(position).getAttachment().length() > 0) {
            holder.hasPdf.setVisibility(View.VISIBLE);
        }else{
            holder.hasPdf.setVisibility(View.GONE);
        }

        // Linear scan over the app-wide company list with no early exit, so when several entries
        // match, the last one's title wins; no match leaves the title empty.
        List<CompaniesNameList> mCompanyNameList = MyApplication.getCompanyNameList();
        String companyTitle = "";
        for (int i=0; i<mCompanyNameList.size(); i++){
            if (data.get(position).getCompanyType().equalsIgnoreCase(mCompanyNameList.get(i).getValue())){
                companyTitle = mCompanyNameList.get(i).getTitle();
            }
        }

        // Because && binds tighter than ||, this reads as (not "priority" and a non-empty title)
        // or "cooperate". A priority job with a title therefore gets the dispatch_order label,
        // while a cooperate job always takes this branch even when its title is empty.
        if (!data.get(position).getJobType().equalsIgnoreCase("priority") &&  !TextUtils.isEmpty(companyTitle) || data.get(position).getJobType().equalsIgnoreCase("cooperate")){
            // All three special labels need the same company title, and their order matters. The
            // user's company id matching one fixed id is checked first, then a non-empty file
            // type; any other job with that title gets the third label.
            if (companyTitle.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")){
                holder.companyName.setText("NEMT Prime");
            }else if (companyTitle.equals("American Logistics") && data.get(position).getFileType() != null && !data.get(position).getFileType().isEmpty() ) {
                holder.companyName.setText("ALC Marketplace");
            }else if(companyTitle.equals("American Logistics")){
                holder.companyName.setText("ALC Bolt");
            }else {
                // Every other company shows its title as is, which can be empty for a cooperate
                // job with no matching entry.
                holder.companyName.setText(companyTitle);
            }
        } else {
            holder.companyName.setText(R.string.dispatch_order);
        }

        // The escort row needs l4 to be visible and at least one escort. For example, 2 escorts
        // show the escorts string followed by " 2".
        if (holder.l4.getVisibility() == View.VISIBLE && data.get(position).getNoOfEscorts() > 0) {
            String ntype = holder.itemView.getContext().getString(R.string.escorts) + " " + data.get(position).getNoOfEscorts();
            holder.hasEscorts.setVisibility(View.VISIBLE);
            holder.escortsTV.setText(ntype);
        }else{
            holder.hasEscorts.setVisibility(View.GONE);
        }

        if (data.get(position).isVIP()) {
            holder.vipMark.setVisibility(View.VISIBLE);
        } else {
            holder.vipMark.setVisibility(View.GONE);
        }

        if (data.get(position).isConfirmed()) {
            holder.confirmedMark.setVisibility(View.VISIBLE);
        } else {
            holder.confirmedMark.setVisibility(View.GONE);
        }


        // Swipe is re-enabled and reset on every bind, so a recycled holder does not stay swiped
        // open from its previous row.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.animateReset();

        // Sends the job id to the fragment, when one is set, then closes the swipe panel whether
        // or not it was sent.
        holder.mark_completed_btn.setOnClickListener(view -> {
            if (fragment != null) {
                fragment.markedJobAsCompleted(data.get(position).getId());
            }
            holder.swipeLayout.animateReset();
        });


        // The ready, confirm and VIP actions are hidden for every row in this list.
        holder.readyBtn.setVisibility(View.GONE);
        holder.confirmBtn.setVisibility(View.GONE);
        holder.vipBtn.setVisibility(View.GONE);

    }

    /**
     * Replaces the backing list and rebinds every row through notifyDataSetChanged; there is no
     * per-item diffing.
     */
    public void setFilter(List<AssignsJob> newList) {
        this.data = new ArrayList<>();
        this.data = newList;
        notifyDataSetChanged();
    }

    /**
     * RecyclerView calls this often, and each call also shows the empty view for a size of 0 and
     * hides it otherwise.
     */
    @Override
    public int getItemCount() {
        if (empty != null) {
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return data.size();
    }

    public abstract void onClickListener(AssignsJob item);

    /**
     * Takes effect at the next getItemCount call, not immediately.
     */
    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * Fields bound by ButterKnife are package-private because injection cannot set private fields;
     * the rest are looked up by id in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.confirm_txt)
        FontTextView confirmText;
        @BindView(R.id.vip_txt)
        FontTextView vipText;
        @BindView(R.id.confirm_btn)
        CardView confirmBtn;
        @BindView(R.id.vip_btn)
        CardView vipBtn;
        @BindView(R.id.dead_miles)
        FontTextView deadMiles;
        @BindView(R.id.cmpleted_txt)
        FontTextView completedText;
        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;
        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;
        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;
        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;
        private final View mView;
        private TextView jobType;
        private TextView jobTime;
        private TextView addressDes;
        private TextView addressPickup;
        private TextView invoiceId;
        private TextView status;
        private LinearLayout mainLayout;
        private ImageView is_corporate;
        private TextView forwarded,seti_decall;
        private LinearLayout forwardBtn;
        private TextView distance;
        private LinearLayout l3;
        private LinearLayout hasNotes;
        private LinearLayout hasPdf;
        private TextView companyName;
        private ImageView wavMark;
        private ImageView cloneStamp,privatePayStamp;
        private ImageView farmedOut;

        LinearLayout hasEscorts;
        TextView escortsTV;
        ImageView vipMark;
        ImageView confirmedMark;
        @BindView(R.id.l4)
        LinearLayout l4;
        private TextView notesTxt;
        private TextView apptDate;
        @BindView(R.id.action_time)
        TextView actionTime;
        private TextView reasnTxt;
        private TextView tv1;
        private RelativeTimeTextView txtt;
        private AssignsJob mItem;

        @BindView(R.id.mark_btn)
        FontTextView markText;

        @BindView(R.id.ready_btn)
        CardView readyBtn;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;


        /**
         * ButterKnife.bind must run before the font sizing below, because markText, confirmText
         * and the other bound fields are null until it does.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
            this.mView = view;
            jobType = view.findViewById(R.id.job_type);
            jobTime = view.findViewById(R.id.job_time);
            addressDes = view.findViewById(R.id.address_des);
            addressPickup = view.findViewById(R.id.pick_address);
            invoiceId = view.findViewById(R.id.invoice);
            status = view.findViewById(R.id.status);
            mainLayout = view.findViewById(R.id.main);
            is_corporate = view.findViewById(R.id.is_corporate);
            forwarded = view.findViewById(R.id.forwarded);
            seti_decall = view.findViewById(R.id.seti_decall);
            forwardBtn = view.findViewById(R.id.forward_btn);
            distance = view.findViewById(R.id.distance);
            l3 = view.findViewById(R.id.l3);
            hasNotes = view.findViewById(R.id.has_notes);
            hasPdf = view.findViewById(R.id.has_pdf);
            companyName = view.findViewById(R.id.company_name);
            wavMark = view.findViewById(R.id.wav_mark);
            hasEscorts = view.findViewById(R.id.has_escorts);
            escortsTV = view.findViewById(R.id.escorts_tv);
            vipMark = view.findViewById(R.id.vip);
            confirmedMark = view.findViewById(R.id.confirmed_mark);
            cloneStamp = view.findViewById(R.id.clone_stamp);
            privatePayStamp = view.findViewById(R.id.privatePayStamp);
            farmedOut = view.findViewById(R.id.farmed_out);
            notesTxt = view.findViewById(R.id.notes_txt);
            apptDate = view.findViewById(R.id.appointment_date);
            reasnTxt = view.findViewById(R.id.reason_txt);
            tv1 = view.findViewById(R.id.tv1);
            txtt = view.findViewById(R.id.timestamp);


            // Every text view gets the body font size from Utils except tv1, which uses the
            // caption size.
            markText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            confirmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            vipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            completedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            invoiceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            driverTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            apptDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            escortsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            actionTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            seti_decall.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            reasnTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            txtt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }


    }
}
