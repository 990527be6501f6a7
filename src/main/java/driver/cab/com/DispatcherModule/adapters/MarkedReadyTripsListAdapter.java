/*
 * Binds ready-for-dispatch trips into static cards, one card per job, for the RecyclerView of
 * ReadyTripsListFragment. The signed-in user's profile is read once at construction, and its role
 * and company id drive the farm-in or farm-out badge, whether the forward button opens the
 * assign-driver screen, and the company label on each card. Card taps either call back into the
 * fragment (drive-time fetch, drop or forward dialog) or start other screens through
 * ActivityUtils. The fragment's progressIndex field is read only during binding, so a change to it
 * shows only once that card is rebound. setFilter swaps in a new backing list, and getItemCount
 * also toggles an optional empty-state view supplied through setEmpty.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.ui.fragments.ReadyTripsListFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract only because onClickListener has no body here, so callers build the adapter as a
 * subclass that implements it.
 */
public abstract class MarkedReadyTripsListAdapter extends RecyclerView.Adapter<MarkedReadyTripsListAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Backing list read by position on every bind; setFilter stores the caller's list reference
     * itself, so the adapter and the caller share one list.
     */
    private List<AssignListItems.AssignsJob> data;
    private ReadyTripsListFragment fragment;
    /**
     * Profile of the signed-in user, loaded once in the constructor and never refreshed; it may be
     * null, which the farm-out check, the forward button and the company label all test before
     * use.
     */
    private User me;

    public MarkedReadyTripsListAdapter(Activity activity, ReadyTripsListFragment fragment, List<AssignListItems.AssignsJob> data) {
        this.activity = activity;
        this.data = data;
        this.fragment = fragment;
        // Reads the profile through the fragment's context, so the adapter is expected to be built
        // while the fragment is attached.
        me = UserData.getProfileInfo(fragment.getContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_static_card, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Shared by every card: it holds the most recent farm-out alert so that alert's OK lambda can
     * dismiss it.
     */
    private AlertDialog messageDialog;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = data.get(position);
        AssignListItems.AssignsJob assignsJob = data.get(position);
        holder.topBar.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));

        // Ready trips always hide the status text and always show driver name, decal, and the
        // cancel action, whatever the job.
        holder.status.setVisibility(View.GONE);
        holder.forwarded.setVisibility(View.VISIBLE);
        holder.seti_decall.setVisibility(View.VISIBLE);
        holder.cancelTrip.setVisibility(View.VISIBLE);
        // Without a driver both texts are cleared rather than left alone, so a recycled card does
        // not keep another job's driver.
        if (data.get(position).getDriver() != null) {
            holder.forwarded.setText(data.get(position).getDriver().getDisplayName());
            holder.seti_decall.setText(fragment.getString(R.string.set_decal)+": "+data.get(position).getDriver().getSetiDecall());
        } else {
            holder.forwarded.setText("");
            holder.seti_decall.setText("");
        }

        holder.tsLayout.setVisibility(View.VISIBLE);
        // handleDate throws if readySince cannot be parsed, and the card then shows "N/A" in place
        // of the relative time.
        try {
            handleDate(holder.timeStamp, assignsJob.getReadySince());
        } catch (Exception e) {
            e.printStackTrace();
            holder.timeStamp.setText("N/A");
        }
        holder.forwardBtn.setVisibility(View.VISIBLE);
        holder.farmedOut.setVisibility(View.GONE);

        // Dispatchers see whether the trip was farmed in to their company or farmed out
        if(assignsJob.getFarmout() != null
                && !assignsJob.getFarmout().isEmpty()
                && me != null
                && me.getProfileRole() != null
                && me.getProfileRole().equalsIgnoreCase("dispatcher")){
            holder.farmedOut.setVisibility(View.VISIBLE);
            // Example: farmout "A" with my company id "A" gives the farmed-in icon; farmout "B",
            // or my company being null, gives the farmed-out icon.
            if(me.getDriverCompany() != null && assignsJob.getFarmout().equals(me.getDriverCompany().getId())){
                holder.farmedOut.setImageResource(R.drawable.farmed_in);
            }else holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
        }

        // Reset to INVISIBLE, which keeps its layout space; only a "cooperate" job whose bank
        // status is "requested" or "paid" turns it back on, and any other status leaves it hidden.
        holder.privatePayStamp.setVisibility(View.INVISIBLE);
        if(assignsJob.getJobType().equalsIgnoreCase("cooperate")){
            holder.is_corporate.setVisibility(View.VISIBLE);

            if(assignsJob.getBankStatus() != null){
                if(assignsJob.getBankStatus().equalsIgnoreCase("requested")){
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                }else if(assignsJob.getBankStatus().equalsIgnoreCase("paid")){
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                }
            }
        }else {
            holder.is_corporate.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE, so the card layout keeps the same space whether or not the
        // job is a clone.
        if(assignsJob.isClone()) holder.cloneStamp.setVisibility(View.VISIBLE);
        else holder.cloneStamp.setVisibility(View.INVISIBLE);

        holder.fetchDriverTime.setVisibility(View.VISIBLE);
        // An empty or null drive time shows the fetch prompt string instead, which invites a tap
        // on the fetch control.
        if(assignsJob.getDriveTime() != null && !assignsJob.getDriveTime().isEmpty()) {
            holder.driverTimeTV.setText(assignsJob.getDriveTime());
        }else holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
        // Checked after the text is set so that, for the card whose position equals the fragment's
        // progressIndex, the spinner replaces any drive time or prompt.
        if(fragment.progressIndex == position) {
            holder.driverTimeTV.setText("");
            holder.fetchTimeProgress.setVisibility(View.VISIBLE);
        }else holder.fetchTimeProgress.setVisibility(View.GONE);
        // Passes the job id together with the position captured at bind time.
        holder.fetchDriverTime.setOnClickListener(v -> fragment.emitTripETA(assignsJob.getId(), position));

        // The internal code and the priority client's display name are joined with no separator
        // between them.
        holder.jobType.setText(assignsJob.getInternalCode() + assignsJob.getPriorityClient().getDisplayName());

        try {
            String jobString = DateUtils.standardFormat(assignsJob.getScheduleTime());
            // A 10:00 PM schedule time marks a will-call trip
            if(jobString.contains("2200") ||
                    jobString.contains("10:00 PM") ||
                    jobString.contains("10:00 pm") ||
                    jobString.contains("10:00 Pm")){
                jobString = fragment.getString(R.string.will_call);
            }
            holder.jobTime.setText(jobString);
        } catch (Exception e) {
            e.printStackTrace();
            // A formatting failure blanks the time rather than leaving text from a recycled card.
            holder.jobTime.setText("");
        }

        holder.addressDes.setText(assignsJob.getJobDestinationAddress());
        holder.addressPickup.setText(assignsJob.getJobOriginAddress());
        holder.invoiceId.setText(assignsJob.getTripId());
        holder.forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwarding is blocked only when the trip has a non-empty farmout id, my company
                // id is known, and the two differ; example: farmout "B" with my company "A" shows
                // the alert, while an empty farmout or an unknown company falls through to the
                // assign-driver screen.
                if(assignsJob.getFarmout() != null && !assignsJob.getFarmout().isEmpty()
                        && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null
                        && !assignsJob.getFarmout().equals(me.getDriverCompany().getId())
                ) {
                    messageDialog = Utils.showCommonDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.alert),
                            fragment.getString(R.string.farmed_out_msg_2),
                            fragment.getString(R.string.ok),
                            null,
                            view1 -> messageDialog.dismiss()
                    );
                }else {
                    // Launched from the adapter's activity with the job's id, type, pickup
                    // coordinates and both rate values.
                    ActivityUtils.startAssignDriverListActivityResult(activity, assignsJob.getId(), assignsJob.getJobType(), true, false, assignsJob.getJobOriginLatitude(), assignsJob.getJobOriginLongitude(), assignsJob.getPreSpecialRate(), assignsJob.getSpecialRate(), false);
                }
            }
        });
        holder.cancelTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drop or forward choice is handled by the fragment, keyed only by the job id.
                fragment.showTripDropFwdDialog(assignsJob.getId());
            }
        });

        holder.l3.setVisibility(View.VISIBLE);
        holder.wavMark.setVisibility(View.GONE);

        // Example: requirement "WAV" and milage 3.456 give "WAV, 3.46 " followed by the mi string;
        // with milage 0 it is "WAV, " followed by the n/a string; String.format uses the default
        // locale, so the decimal separator may be a comma.
        String distance = "";
        if (data.get(position).getTripRequirement() != null
                && data.get(position).getTripRequirement().length() > 0) {
            // Case-insensitive match on "W", "WAV" or "Wheelchair" marks the trip as needing a
            // wheelchair-accessible vehicle.
            if (data.get(position).getTripRequirement().equalsIgnoreCase("W")
                    || data.get(position).getTripRequirement().equalsIgnoreCase("WAV")
                    || data.get(position).getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                holder.wavMark.setVisibility(View.VISIBLE);
            } else
                holder.wavMark.setVisibility(View.GONE);
            if (data.get(position).getMilage() > 0)
                distance = data.get(position).getTripRequirement() + ", " + String.format("%.2f", data.get(position).getMilage()) + " " + fragment.getString(R.string.mi);
            else
                distance = data.get(position).getTripRequirement() + ", " + fragment.getString(R.string.mil_n_a);
        } else {
            if (data.get(position).getMilage() > 0)
                distance = String.format("%.2f", data.get(position).getMilage()) + " " + fragment.getString(R.string.mi);
            else
                distance = fragment.getString(R.string.mil_n_a);
        }
        holder.distance.setText(distance);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only while the device reports internet access; otherwise
                // an error is shown against the card and nothing is launched.
                if (Utils.isInternetAvailable(holder.itemView.getContext())) {
                    ActivityUtils.startMarketplaceDetail(holder.itemView.getContext(), data.get(position).getId(), false, data.get(position).getChangeReason());
                } else
                    Utils.showError(holder.itemView, holder.itemView.getContext().getResources().getString(R.string.internet_not_enabled));

            }
        });
        LocationUtils.getLastKnownLocation(holder.itemView.getContext());

        // The notes and attachment icons appear only for non-empty strings, so null and "" both
        // hide them.
        if (data.get(position).getCombineNotes() != null && data.get(position).getCombineNotes().length() > 0) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else
            holder.hasNotes.setVisibility(View.GONE);

        if (data.get(position).getAttachment() != null && data.get(position).getAttachment().length() > 0) {
            holder.hasPdf.setVisibility(View.VISIBLE);
        } else
            holder.hasPdf.setVisibility(View.GONE);

        // The loop does not break, so when several company entries match the job's company type
        // the last one's title wins; no match leaves the title empty.
        String comNamealc = "";
        List<CompaniesNameList> compNames = MyApplication.getCompanyNameList();
        for (int j = 0; j < compNames.size(); j++) {
            if (data.get(position).getCompanyType().equalsIgnoreCase(compNames.get(j).getValue())) {
                comNamealc = compNames.get(j).getTitle();
            }
        }
        // Non-priority jobs with a known company title, and every "cooperate" job, get a
        // company-based label; all others show the dispatch-order string. A "cooperate" job with
        // no matching title therefore shows empty text. For one specific title, the label is
        // chosen in turn by my company id equalling a fixed id, then by the job having a non-empty
        // file type, and otherwise a third fixed label.
        if ((!data.get(position).getJobType().equalsIgnoreCase("priority") && !TextUtils.isEmpty(comNamealc)) || data.get(position).getJobType().equalsIgnoreCase("cooperate")) {
            if (comNamealc.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                holder.companyName.setText("NEMT Prime");
            }else if (comNamealc.equals("American Logistics")
                    && data.get(position).getFileType() != null && !data.get(position).getFileType().isEmpty()) {
                holder.companyName.setText("ALC Marketplace");
            } else if (comNamealc.equals("American Logistics")) {
                holder.companyName.setText("ALC Bolt");
            } else {
                holder.companyName.setText(comNamealc);
            }
        } else holder.companyName.setText(R.string.dispatch_order);
        holder.l4.setVisibility(View.VISIBLE);

        try {
            // The appointment string resource is joined with " {0}" before MessageFormat fills in
            // the formatted time; a failure clears the text.
            holder.appointmentTime.setText(MessageFormat.format(fragment.getString(R.string.appointment_) + " {0}", DateUtils.standardFormatJustTime(data.get(position).getAppointmentTime())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.appointmentTime.setText("");
        }

        // A count of zero or less hides the escort row entirely.
        if (data.get(position).getNoOfEscorts() > 0) {
            holder.hasEscorts.setVisibility(View.VISIBLE);
            holder.escortsTV.setText(fragment.getString(R.string.escorts) + " " + data.get(position).getNoOfEscorts());
        } else
            holder.hasEscorts.setVisibility(View.GONE);

        if (data.get(position).isVIP()) {
            holder.vipMark.setVisibility(View.VISIBLE);
        } else
            holder.vipMark.setVisibility(View.GONE);

        if (data.get(position).isConfirmed()) {
            holder.confirmedMark.setVisibility(View.VISIBLE);
        } else
            holder.confirmedMark.setVisibility(View.GONE);

        // Starts empty, so a parse failure and an empty formatted result both hide the action-time
        // view below.
        String time = "";
        try {
            time = DateUtils.standardFormat(data.get(position).getLastActionTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(time))
            holder.action_time.setVisibility(View.GONE);
        else {
            holder.action_time.setVisibility(View.VISIBLE);
            holder.action_time.setText(time);
        }
    }

    /**
     * Replaces the backing list reference and rebinds every card; there is no per-item diff, so
     * changes are not animated.
     */
    public void setFilter(List<AssignListItems.AssignsJob> list) {
        data = new ArrayList<>();
        data = list;
        notifyDataSetChanged();
    }


    /**
     * Uses List.get directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public AssignListItems.AssignsJob getItem(int position) {
        return data.get(position);
    }


    /**
     * Finds every card view once per holder and applies the app's font sizes at creation, so a
     * later font-size change reaches only holders created afterwards.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private TextView jobType;
        private TextView jobTime;
        private TextView addressDes;
        private TextView addressPickup;
        private TextView invoiceId;
        private TextView status;
        private LinearLayout mainLayout;
        private ImageView is_corporate;
        private TextView forwarded;
        private TextView seti_decall;
        private LinearLayout topBar;
        private LinearLayout tsLayout;
        private RelativeTimeTextView timeStamp;
        private TextView cancelTrip;
        private LinearLayout forwardBtn;
        private TextView distance;
        private LinearLayout l3;
        private LinearLayout hasNotes;
        private LinearLayout hasPdf;
        private TextView companyName;
        private ImageView wavMark;
        private LinearLayout l4;
        private TextView appointmentTime;
        LinearLayout hasEscorts;
        TextView escortsTV;
        ImageView vipMark;
        ImageView confirmedMark;
        private TextView action_time;
        private ImageView cloneStamp;
        private ImageView privatePayStamp;
        private ImageView farmedOut;
        LinearLayout fetchDriverTime;
        TextView driverTimeTV;
        ProgressBar fetchTimeProgress;
        private TextView tv1;
        private TextView forwardTxt;
        private TextView cancelReasonTxt;
        private TextView reasonTxt;
        private TextView notesTxt;
        private TextView drpDate;

        /**
         * Refreshed on every bind to point at the job the card currently shows.
         */
        private AssignListItems.AssignsJob mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            jobType = (TextView) view.findViewById(R.id.job_type);
            jobTime = (TextView) view.findViewById(R.id.job_time);
            addressDes = (TextView) view.findViewById(R.id.address_des);
            addressPickup = (TextView) view.findViewById(R.id.pick_address);
            invoiceId = (TextView) view.findViewById(R.id.invoice);
            status = (TextView) view.findViewById(R.id.status);
            mainLayout = (LinearLayout) view.findViewById(R.id.main);
            is_corporate = (ImageView) view.findViewById(R.id.is_corporate);
            forwarded = (TextView) view.findViewById(R.id.forwarded);
            seti_decall = (TextView) view.findViewById(R.id.seti_decall);
            topBar = view.findViewById(R.id.top_bar);
            tsLayout = view.findViewById(R.id.ts_layout);
            timeStamp = view.findViewById(R.id.timestamp);
            cancelTrip = view.findViewById(R.id.cancel_trip);
            forwardBtn = view.findViewById(R.id.forward_btn);
            distance = (TextView) view.findViewById(R.id.distance);
            l3 = view.findViewById(R.id.l3);
            hasNotes = view.findViewById(R.id.has_notes);
            hasPdf = view.findViewById(R.id.has_pdf);
            companyName = view.findViewById(R.id.company_name);
            wavMark = view.findViewById(R.id.wav_mark);
            l4 = view.findViewById(R.id.l4);
            appointmentTime = view.findViewById(R.id.appointment_date);
            hasEscorts = view.findViewById(R.id.has_escorts);
            escortsTV = view.findViewById(R.id.escorts_tv);
            vipMark = view.findViewById(R.id.vip);
            confirmedMark = view.findViewById(R.id.confirmed_mark);
            action_time = view.findViewById(R.id.action_time);
            cloneStamp = view.findViewById(R.id.clone_stamp);
            privatePayStamp = view.findViewById(R.id.privatePayStamp);
            farmedOut = view.findViewById(R.id.farmed_out);
            fetchDriverTime = view.findViewById(R.id.fetch_driver_time);
            driverTimeTV = view.findViewById(R.id.driver_time_tv);
            fetchTimeProgress = view.findViewById(R.id.fetch_time_progress);
            tv1 = view.findViewById(R.id.tv1);
            forwardTxt = view.findViewById(R.id.forward_txt);
            cancelReasonTxt = view.findViewById(R.id.cancel_reason);
            reasonTxt = view.findViewById(R.id.reason_txt);
            notesTxt = view.findViewById(R.id.notes_txt);
            drpDate = view.findViewById(R.id.drop_date);
            // Caption size goes to the forward text, cancel action and tv1; every other sized text
            // uses the body size.
            forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            action_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            seti_decall.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            escortsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            appointmentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            driverTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            drpDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            invoiceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        }
    }

    /**
     * Parses the ISO timestamp, converts it to a Date through its millisecond value, and shows its
     * difference from the current time; any parse error propagates so the caller can show "N/A".
     */
    private void handleDate(RelativeTimeTextView time,  String inputDate) throws Exception {
        time.setText(DateUtils.printDifference222(new Date(DateUtils.parseIso(inputDate).getMillis()), new Date()));
    }

    @Override
    public int getItemCount() {
        // Runs each time RecyclerView asks for the count, keeping the empty-state view visible
        // exactly while the list has no items.
        if (empty != null) empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        return data.size();
    }

    private View empty;

    /**
     * Until this is called the empty view is null and getItemCount toggles nothing.
     */
    public void setEmpty(View empty) {
        this.empty = empty;
    }
    /**
     * Subclasses supply what happens for a given job; binding in this class sets its own listeners
     * directly.
     */
    public abstract void onClickListener(AssignListItems.AssignsJob item);
}
