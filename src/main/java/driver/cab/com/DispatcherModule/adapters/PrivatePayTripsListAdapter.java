/*
 * Fills a RecyclerView with one row per private-pay trip for a dispatcher screen. Each job is
 * wrapped in its own Data entry, and the holder's bindData derives stamps, colours, labels and
 * enabled actions from the job's status strings and the signed-in user's profile. The owning
 * fragment supplies strings, the index of the row whose drive-time request is running, the ETA
 * request, the forward dialog and the activity launches. Header taps go to the abstract
 * changeTime, and swipe-button taps go to the listener set through setListener. setFilter replaces
 * the entries and refreshes the list, while setAllTripsMain only replaces them and leaves the
 * refresh to the caller.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.app.Activity;
import android.graphics.Typeface;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.ui.fragments.PrivatePayTripsFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Subclasses supply changeTime, which a header tap calls for trips that are still open, and
 * onClickListener.
 */
public abstract class PrivatePayTripsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE_1 = 1;
    /**
     * Holds one entry per job in display order, so an index here is the row position.
     */
    private List<Data> mHeaderData = new ArrayList<>();
    private Activity activity;
    private PrivatePayTripsFragment fragment;
    private Typeface font;
    /**
     * Optional placeholder view, null until setEmpty is called; getItemCount shows it when there
     * are no entries.
     */
    private View empty;
    /**
     * Receives the swipe-button taps; while it is null the buttons only close the swipe.
     */
    private OnAssignJobClickListener listener;

    public PrivatePayTripsListAdapter(Activity activity, PrivatePayTripsFragment fragment, List<AssignListItems.AssignsJob> jobs) {
        this.activity = activity;
        this.fragment = fragment;
        // The typeface is loaded from the app assets each time an adapter is built;
        // createFromAsset throws if the asset file is missing.
        this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/helviteca.otf");
        setUpHeaders(jobs);
    }

    /**
     * Rebuilds mHeaderData from scratch with one type-0 entry per job, in input order. An empty
     * list leaves no rows, a null list throws, and duplicate jobs become duplicate rows.
     */
    private void setUpHeaders(List<AssignListItems.AssignsJob> jobs) {
        if (mHeaderData.size() > 0) {
            mHeaderData.clear();
        }
        for (int j = 0; j < jobs.size(); j++) {
            mHeaderData.add(new Data(0, jobs.get(j)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every entry has view type 0, so every row uses the same trip layout and the ViewHolder
        // below.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_dispatch_trips_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The holder is passed to itself, so holder.mItem written in bindData and the mItem read
        // afterwards are the same field.
        viewHolder.bindData(viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count whenever it lays out or refreshes, so the placeholder's
        // visibility follows the list size here without separate bookkeeping.
        if (empty != null) {
            empty.setVisibility(mHeaderData.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return mHeaderData.size();
    }

    /**
     * Row holder for a date header: it shows the first job's local date string and the count text
     * from getCountText.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView date_tv, count_tv;

        HeaderViewHolder(View view) {
            super(view);
            date_tv = view.findViewById(R.id.date_tv);
            count_tv = view.findViewById(R.id.count_tv);
        }

        void bindData(int position) {
            date_tv.setText(mHeaderData.get(position).getItems().get(0).getStringDateLocal());
            count_tv.setText(getCountText(mHeaderData.get(position).getItems().get(0).getStringDateLocal()));
        }
    }

    /**
     * Counts the fragment's full job list by matching local date string (inneritems), then counts
     * the entries in this adapter with that date and subtracts one (items). Dates are compared
     * ignoring case. For example, with 5 jobs on that date in the fragment and 4 entries here, the
     * result is "( 3/5 )".
     */
    private String getCountText(String date) {
        int inneritems = 0, items = 0;
        for (int j = 0; j < fragment.getAllData().size(); j++) {
            if (date.equalsIgnoreCase(fragment.getAllData().get(j).getStringDateLocal())) {
                inneritems = inneritems + 1;
            }
        }

        for (int k = 0; k < mHeaderData.size(); k++) {
            if (date.equalsIgnoreCase(mHeaderData.get(k).getItems().get(0).getStringDateLocal())) {
                items = items + 1;
            }
        }
        items = items - 1;

        return "( " + items + "/" + inneritems + " )";

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView farmedOut;
        @BindView(R.id.main_view)
        LinearLayout mainView;
        @BindView(R.id.main_card)
        CardView mainCard;
        @BindView(R.id.top_bar)
        LinearLayout mainHeader;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        private TextView jobType;
        @BindView(R.id.action_time)
        TextView actionTime;
        private TextView jobTime;
        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;
        private TextView addressDes;
        private TextView addressPickup;
        private TextView invoiceId;
        private TextView status;
        @BindView(R.id.ts_layout)
        LinearLayout tsLayout;
        private LinearLayout mainLayout;
        private ImageView is_corporate;
        private ImageView cloneStamp;
        private ImageView privatePayStamp;
        private TextView forwarded;
        private TextView seti_decall;
        private TextView cancelTrip;
        private LinearLayout forwardBtn;
        @BindView(R.id.has_pdf)
        LinearLayout hasPdf;
        @BindView(R.id.has_notes)
        LinearLayout hasNotes;
        @BindView(R.id.wav_mark)
        ImageView wavMark;
        private TextView distance;
        private LinearLayout l3;
        private TextView appointmentTime;
        private LinearLayout l4;
        @BindView(R.id.reason_layout)
        LinearLayout reasonLayout;
        @BindView(R.id.cancel_reason)
        TextView reasonTV;
        @BindView(R.id.has_escorts)
        LinearLayout hasEscorts;
        @BindView(R.id.escorts_tv)
        TextView escortsTV;
        /**
         * Profile of the signed-in user, read once when the holder is built; each use below checks
         * it for null first.
         */
        private User me;
        @BindView(R.id.vip)
        ImageView vipMark;
        @BindView(R.id.confirmed_mark)
        ImageView confirmedMark;
        private TextView tv1;
        private TextView forwardTxt;
        private TextView cancelReasonTxt;
        private RelativeTimeTextView time_tamp;
        private TextView reasonTxt;
        private TextView esscorts;
        /**
         * Last alert opened from this row, kept so that its OK callback can dismiss it.
         */
        private AlertDialog messageDialog;
        @BindView(R.id.ready_btn)
        CardView readyBtn;
        @BindView(R.id.confirm_btn)
        CardView confirmBtn;
        @BindView(R.id.vip_btn)
        CardView vipBtn;
        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;
        @BindView(R.id.company_name)
        TextView companyName;
        /**
         * Job shown in this row, replaced on every bind. The click listeners read it when a tap
         * happens, so they act on the job bound most recently.
         */
        private AssignListItems.AssignsJob mItem;
        private final View mView;
        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;
        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;
        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;
        @BindView(R.id.mark_btn)
        FontTextView mark_btn_txt;
        @BindView(R.id.confirm_txt)
        FontTextView confirm_btn_txt;
        @BindView(R.id.vip_txt)
        FontTextView vip_txt;
        @BindView(R.id.cmpleted_txt)
        FontTextView cmpleted_txt;
        @BindView(R.id.dead_miles)
        FontTextView dead_miles;
        private TextView apptDate;
        private TextView notesTxt;
        private TextView drpDate;

        public ViewHolder(View view) {
            super(view);
            // This must run before the text-size calls below, which touch bound fields such as
            // driverTimeTV, companyName and the swipe-button labels.
            ButterKnife.bind(this, itemView);
            mView = view;

            jobType = view.findViewById(R.id.job_type);
            actionTime = view.findViewById(R.id.action_time);
            jobTime = view.findViewById(R.id.job_time);
            addressDes = view.findViewById(R.id.address_des);
            addressPickup = view.findViewById(R.id.pick_address);
            invoiceId = view.findViewById(R.id.invoice);
            status = view.findViewById(R.id.status);
            mainLayout = view.findViewById(R.id.main);
            is_corporate = view.findViewById(R.id.is_corporate);
            cloneStamp = view.findViewById(R.id.clone_stamp);
            privatePayStamp = view.findViewById(R.id.privatePayStamp);
            farmedOut = view.findViewById(R.id.farmed_out);
            forwarded = view.findViewById(R.id.forwarded);
            seti_decall = view.findViewById(R.id.seti_decall);
            cancelTrip = view.findViewById(R.id.cancel_trip);
            forwardBtn = view.findViewById(R.id.forward_btn);
            distance = view.findViewById(R.id.distance);
            l3 = view.findViewById(R.id.l3);
            appointmentTime = view.findViewById(R.id.appointment_date);
            l4 = view.findViewById(R.id.l4);
            // A recycled holder keeps this profile, so a later profile change reaches only rows
            // that are created afterwards.
            me = UserData.getProfileInfo(itemView.getContext());
            tv1 = view.findViewById(R.id.tv1);
            forwardTxt = view.findViewById(R.id.forward_txt);
            cancelReasonTxt = view.findViewById(R.id.cancel_reason);
            time_tamp = view.findViewById(R.id.timestamp);
            reasonTxt = view.findViewById(R.id.reason_txt);
            esscorts = view.findViewById(R.id.escorts_tv);
            apptDate = view.findViewById(R.id.appointment_date);
            notesTxt = view.findViewById(R.id.notes_txt);
            drpDate = view.findViewById(R.id.drop_date);

            // Sizes are applied once per holder, so a later change to the Utils font sizes affects
            // only holders created after it.
            forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            time_tamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            actionTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            seti_decall.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            esscorts.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            apptDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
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
            mark_btn_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            confirm_btn_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            vip_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cmpleted_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dead_miles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        }

        void bindData(ViewHolder holder, int position) {
            // Each entry holds exactly one job when it is built by setUpHeaders, so index 0 is
            // that job; an entry whose list is empty would throw here.
            holder.mItem = mHeaderData.get(position).getItems().get(0);

            // Each view that depends on the job is set again on every bind, because a recycled
            // holder keeps the visibility and text left by its previous job.
            holder.farmedOut.setVisibility(View.GONE);
            if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty()) {
                // The farm-out stamp appears only for a dispatcher profile. It shows farmed_in
                // when the job's farmout id equals the user's company id, and the farmed-out icon
                // otherwise; for any other role it stays hidden.
                if (me != null && me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    holder.farmedOut.setVisibility(View.VISIBLE);
                    if (me.getDriverCompany() != null && mItem.getFarmout().equals(me.getDriverCompany().getId()))
                        holder.farmedOut.setImageResource(R.drawable.farmed_in);
                    else
                        holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                }
            }
            // The private-pay stamp is made visible only for a "cooperate" job whose bankStatus is
            // "requested" (plain stamp) or "paid" (confirmed stamp). Any other job keeps it
            // invisible, still taking up its space.
            holder.privatePayStamp.setVisibility(View.INVISIBLE);

            // getJobType must be non-null here, since equalsIgnoreCase is called on it.
            if (mItem.getJobType().equalsIgnoreCase("cooperate")) {
                holder.is_corporate.setVisibility(View.VISIBLE);
                if (mItem.getBankStatus() != null) {
                    if (mItem.getBankStatus().equalsIgnoreCase("requested")) {
                        holder.privatePayStamp.setVisibility(View.VISIBLE);
                        holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                    } else if (mItem.getBankStatus().equalsIgnoreCase("paid")) {
                        holder.privatePayStamp.setVisibility(View.VISIBLE);
                        holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                    }
                }
            } else {
                holder.is_corporate.setVisibility(View.GONE);
            }


            if (mItem.isClone()) {
                holder.cloneStamp.setVisibility(View.VISIBLE);
            } else {
                holder.cloneStamp.setVisibility(View.INVISIBLE);
            }

            // The drive-time cell is always shown. Its text is the stored drive time if present, a
            // fetch prompt otherwise, and it is blanked for the row whose request is in progress.
            holder.fetchDriverTime.setVisibility(View.VISIBLE);
            if (mItem.getDriveTime() != null && !mItem.getDriveTime().isEmpty()) {
                holder.driverTimeTV.setText(mItem.getDriveTime());
            } else {
                holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
            }
            // fragment.progressIndex marks the row that is waiting for an ETA. For example, with
            // progressIndex 3, row 3 shows an empty label and the spinner, and every other row
            // hides the spinner.
            if (fragment.progressIndex == position) {
                holder.driverTimeTV.setText("");
                holder.fetchTimeProgress.setVisibility(View.VISIBLE);
            } else {
                holder.fetchTimeProgress.setVisibility(View.GONE);

            }
            // A tap asks the fragment for an ETA, passing the job id and the position captured at
            // this bind.
            holder.fetchDriverTime.setOnClickListener(view -> fragment.emitTripETA(mItem.getId(), position));

            holder.forwarded.setVisibility(View.VISIBLE);
            holder.seti_decall.setVisibility(View.VISIBLE);

            // The internal code and the priority client's display name are joined with no
            // separator; getPriorityClient must be non-null.
            holder.jobType.setText(mItem.getInternalCode() + mItem.getPriorityClient().getDisplayName());

            if (mItem.getDriver() != null) {
                holder.forwarded.setText(mItem.getDriver().getDisplayName());
                holder.seti_decall.setText(fragment.getString(R.string.set_decal) + ": " + mItem.getDriver().getSetiDecall());
            } else {
                holder.forwarded.setText("");
                holder.seti_decall.setText("");
            }

            try {

                // standardFormat may throw on a time it cannot format. The catch blanks the job
                // time so that the rest of the row still binds.
                String scheduleTime = DateUtils.standardFormat(mItem.getScheduleTime());
                // a 10:00 PM schedule time is shown as a will-call trip
                if (scheduleTime.contains("2200") || scheduleTime.contains("10:00 PM") || scheduleTime.contains("10:00 pm") || scheduleTime.contains("10:00 Pm")) {
                    scheduleTime = fragment.getString(R.string.will_call);
                }
                holder.jobTime.setText(scheduleTime);
            } catch (Exception e1) {
                e1.printStackTrace();
                holder.jobTime.setText("");
            }
            try {
                // MessageFormat replaces {0} with the formatted time, and it treats any single
                // quote in the localized prefix as quoting.
                String appTime = fragment.getString(R.string.appointment_) + " {0}";
                String tm = DateUtils.standardFormatJustTime(mItem.getAppointmentTime());
                holder.appointmentTime.setText(MessageFormat.format(appTime, tm));
            } catch (Exception e1) {
                e1.printStackTrace();
                holder.appointmentTime.setText("");
            }
            holder.addressDes.setText(mItem.getJobDestinationAddress());
            holder.addressPickup.setText(mItem.getJobOriginAddress());
            holder.invoiceId.setText(mItem.getTripId());

            // When the last action time cannot be formatted, the label is hidden, unlike the job
            // time above, which is only blanked.
            try {
                String actionime = DateUtils.standardFormat(mItem.getLastActionTime());
                holder.actionTime.setText(actionime);
                holder.actionTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.actionTime.setVisibility(View.GONE);
            }


            System.out.println(position + "==getJobStatus=" + mItem.getJobStatus());
            System.out.println(position + "==getStatus=" + mItem.getStatus());
            System.out.println(position + "==getTripId=" + mItem.getTripId());
            System.out.println(position + "==getTrackId=" + mItem.getTrackId());
            System.out.println(position + "==getId=" + mItem.getId());


            // A header tap does nothing for trips that are ready for pickup, finished or
            // cancelled. For the open statuses below, it reschedules through changeTime. A job
            // whose farmout id equals the user's company id gets an alert instead of rescheduling.
            holder.mainHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mItem.isReadyForPickup() || mItem.getJobStatus().equalsIgnoreCase("finished") || mItem.getStatus().equalsIgnoreCase("cancelled")) {
                        return;
                    }

                    // Statuses are compared ignoring case. A jobStatus of cancelled counts as open
                    // only while the secondary status is not cancelled, for example jobStatus
                    // cancelled with status declined.
                    if (mItem.getJobStatus().equalsIgnoreCase("pending")
                            || mItem.getJobStatus().equalsIgnoreCase("Offered")
                            || mItem.getJobStatus().equalsIgnoreCase("accepted")
                            || mItem.getJobStatus().equalsIgnoreCase("Marketplaced")
                            || (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {


                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {

                            // requireContext throws if the fragment is no longer attached when the
                            // tap arrives.
                            messageDialog = Utils.showCommonDialog(getAdapter().fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg),
                                    fragment.getString(R.string.ok), null, view1 -> messageDialog.dismiss());

                            return;
                        }

                        changeTime(mItem);
                    }
                }
            });


            // The reason row is hidden by default and shown only by the declined branch and the
            // closed-cancelled branch below.
            holder.reasonLayout.setVisibility(View.GONE);
            // Open trips are those not finished and whose status is not cancelled. They get
            // forward and cancel actions, swipe, and a header colour set by readiness and expiry;
            // the else branch handles closed trips.
            if (!mItem.getJobStatus().equalsIgnoreCase("finished") && !mItem.getStatus().equalsIgnoreCase("cancelled")) {

                holder.cancelTrip.setVisibility(View.VISIBLE);
                holder.forwardBtn.setVisibility(View.VISIBLE);
                holder.forwardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Forwarding is blocked when the job's farmout id is set and differs from
                        // the user's company id, which is the reverse of the header-tap test.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && !mItem.getFarmout().equals(me.getDriverCompany().getId())) {

                            messageDialog = Utils.showCommonDialog(getAdapter().fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg_2),
                                    fragment.getString(R.string.ok), null, view1 -> messageDialog.dismiss());

                            return;
                        }

                        // The driver list is started for a result through the fragment, so the
                        // result is delivered to the fragment.
                        ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(),
                                mItem.getJobType(),
                                true, false, false, mItem.getJobOriginLatitude(),
                                mItem.getJobOriginLongitude(), mItem.getPreSpecialRate(), mItem.getSpecialRate(), false);
                    }
                });
                holder.cancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.showTripDropFwdDialog(mItem.getId());
                    }
                });
                holder.swipeLayout.setSwipeEnabled(true);
                // A trip that is ready for pickup gets a green header, the time since it became
                // ready in place of the status, and no edit icon.
                if (mItem.isReadyForPickup()) {
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));
                    try {
                        // handleDate throws on a bad readySince value; the catch then blanks the
                        // timestamp.
                        handleDate(holder.timeStamp, mItem.getReadySince());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        holder.timeStamp.setText("");
                    }
                    holder.status.setVisibility(View.GONE);
                    holder.tsLayout.setVisibility(View.VISIBLE);
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.tsLayout.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);

                    // A cancelled job that was declined shows its change reason and the rejected
                    // label instead of the raw status.
                    if (mItem.getJobStatus().equalsIgnoreCase("cancelled") && mItem.getStatus().equalsIgnoreCase("declined")) {

                        holder.reasonLayout.setVisibility(View.VISIBLE);
                        String reason = mItem.getChangeReason();
                        holder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                        holder.status.setText(fragment.getString(R.string.rjtd));
                    } else {

                        holder.reasonLayout.setVisibility(View.GONE);
                        holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));

                    }
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    // The edit icon marks the job time as tappable for rescheduling.
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_details, 0);

                }

                // A schedule time that cannot be parsed or is not in the future turns the header
                // red, unless the trip is ready. The status branch below can turn it white again.
                if (isExpire(mItem.getScheduleTime())) {
                    if (!mItem.isReadyForPickup())
                        holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
                }

                // This runs after the styling above and overrides buttons, swipe and, in the later
                // branches, the header colour. An empty jobStatus or status also counts as open
                // here, so such a job keeps the red expiry colour.
                if (mItem.getJobStatus().equalsIgnoreCase("pending")
                        || mItem.getJobStatus().equalsIgnoreCase("Offered")
                        || mItem.getJobStatus().equalsIgnoreCase("accepted")
                        || mItem.getJobStatus().equalsIgnoreCase("Marketplaced")
                        || mItem.getJobStatus().equalsIgnoreCase("")
                        || mItem.getStatus().equalsIgnoreCase("")
                        || (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {
                    holder.forwardBtn.setVisibility(View.VISIBLE);
                    holder.cancelTrip.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setSwipeEnabled(true);

                } else if (mItem.getJobStatus().equalsIgnoreCase("arrived") || mItem.getJobStatus().equalsIgnoreCase("started") || mItem.getJobStatus().equalsIgnoreCase("completed") || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("onway")) {
                    holder.swipeLayout.setSwipeEnabled(true);

                    holder.forwardBtn.setVisibility(View.GONE);
                    holder.cancelTrip.setVisibility(View.GONE);
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                } else {

                    holder.forwardBtn.setVisibility(View.GONE);
                    holder.cancelTrip.setVisibility(View.GONE);
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                }

            } else {

                // Closed trips (finished, or status cancelled) have no actions or swipe, and they
                // always show the status text instead of the ready timestamp.
                holder.cancelTrip.setVisibility(View.GONE);
                holder.forwardBtn.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                holder.tsLayout.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                // Only a jobStatus of Cancelled, in any case, shows the change reason in this
                // branch.
                if (mItem.getJobStatus().equalsIgnoreCase("Cancelled")) {
                    String reason = mItem.getChangeReason();
                    holder.reasonLayout.setVisibility(View.VISIBLE);
                    holder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                    holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                } else {
                    holder.reasonLayout.setVisibility(View.GONE);
                    holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                }

            }

            if (mItem.isVIP()) {
                holder.vipMark.setVisibility(View.VISIBLE);
            } else {
                holder.vipMark.setVisibility(View.GONE);
            }
            if (mItem.isConfirmed()) {
                holder.confirmedMark.setVisibility(View.VISIBLE);
            } else {
                holder.confirmedMark.setVisibility(View.GONE);
            }

            // "Mark completed" is offered for offered, accepted and later in-progress statuses. It
            // is hidden for pending, Marketplaced and any status that is not listed.
            if (mItem.getJobStatus().equalsIgnoreCase("Offered") ||
                    mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                    mItem.getJobStatus().equalsIgnoreCase("inprogress") ||
                    mItem.getJobStatus().equalsIgnoreCase("onway") ||
                    mItem.getJobStatus().equalsIgnoreCase("arrived") ||
                    mItem.getJobStatus().equalsIgnoreCase("started") ||
                    mItem.getJobStatus().equalsIgnoreCase("charged") ||
                    mItem.getJobStatus().equalsIgnoreCase("completed")) {
                holder.mark_completed_btn.setVisibility(View.VISIBLE);
            } else {

                holder.mark_completed_btn.setVisibility(View.GONE);
            }

            // Closes any swipe left open on a recycled holder before the buttons are rewired.
            holder.swipeLayout.animateReset();
            // Each swipe button reports the position, a tag and the flag's new value; for example,
            // READY sends true when the job is not yet ready. MARK_COMPLETED always sends false.
            // The swipe closes even when there is no listener.
            holder.readyBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "READY", !mItem.isReadyForPickup());
                }
                holder.swipeLayout.animateReset();
            });
            holder.confirmBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "CONFIRMED", !mItem.isConfirmed());
                }
                holder.swipeLayout.animateReset();
            });
            holder.vipBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "VIP", !mItem.isVIP());
                }
                holder.swipeLayout.animateReset();
            });

            holder.mark_completed_btn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "MARK_COMPLETED", false);
                }
                holder.swipeLayout.animateReset();
            });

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
            // Finds the company title whose value matches companyType, ignoring case. If several
            // match, the last one wins; if none match, cn stays empty.
            List<CompaniesNameList> list = MyApplication.getCompanyNameList();
            String cn = "";
            for (int i = 0; i < list.size(); i++) {
                if (mItem.getCompanyType().equalsIgnoreCase(list.get(i).getValue())) {
                    cn = list.get(i).getTitle();
                }
            }
            // Priority jobs, or jobs with no matching title, show the dispatch-order label unless
            // jobType is cooperate. A cooperate job with no match falls through and shows an empty
            // name.
            if ((mItem.getJobType().equalsIgnoreCase("priority") || TextUtils.isEmpty(cn)) && !mItem.getJobType().equalsIgnoreCase("cooperate")) {

                holder.companyName.setText(R.string.dispatch_order);
            } else {
                // One company title is relabelled three ways: by the user's company id matching a
                // fixed id, else by a non-empty fileType, else with a default label. Every other
                // title is shown as found.
                if (cn.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                    holder.companyName.setText("NEMT Prime");
                } else if (cn.equals("American Logistics") && mItem.getFileType() != null && !mItem.getFileType().isEmpty()) {
                    holder.companyName.setText("ALC Marketplace");
                } else if (cn.equals("American Logistics")) {
                    holder.companyName.setText("ALC Bolt");
                } else {
                    holder.companyName.setText((cn));
                }
            }


            holder.l3.setVisibility(View.VISIBLE);
            holder.l4.setVisibility(View.VISIBLE);

            // The escort row appears only for a positive escort count, for example "Escorts 2".
            if (mItem.getNoOfEscorts() > 0) {
                holder.hasEscorts.setVisibility(View.VISIBLE);
                holder.escortsTV.setText(fragment.getString(R.string.escorts) + " " + mItem.getNoOfEscorts());

            } else {
                holder.hasEscorts.setVisibility(View.GONE);

            }

            holder.wavMark.setVisibility(View.GONE);
            String dis = "";
            if (mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0) {


                // W, WAV and Wheelchair, in any case, show the wheelchair mark. For example, "WAV"
                // with a mileage of 12.345 gives "WAV, 12.35" plus the miles unit. The format uses
                // the default locale, so the decimal separator can differ.
                if (mItem.getTripRequirement().equalsIgnoreCase("W") || mItem.getTripRequirement().equalsIgnoreCase("WAV") || mItem.getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    holder.wavMark.setVisibility(View.VISIBLE);

                } else {
                    holder.wavMark.setVisibility(View.GONE);

                }
                if (mItem.getMilage() > 0.0) {
                    dis = mItem.getTripRequirement() + ", " + String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    dis = mItem.getTripRequirement() + ", " + fragment.getString(R.string.mil_n_a);
                }

            } else {
                // With no requirement, only the mileage or the not-available text is shown.
                if (mItem.getMilage() > 0.0) {
                    dis = String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    dis = fragment.getString(R.string.mil_n_a);
                }

            }

            holder.distance.setText(dis);

            holder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("==onClick===");

                    // The detail screen opens only with a connection; otherwise an error message
                    // is shown on the card.
                    if (Utils.isInternetAvailable(holder.mainCard.getContext())) {

                        ActivityUtils.startMarketplaceDetail(holder.mainCard.getContext(), mItem.getId(), false, mItem.getChangeReason());

                    } else {

                        Utils.showError(holder.mainCard,
                                holder.mainCard.getContext().getResources().getString(R.string.internet_not_enabled));
                    }


                }
            });

            // The notes and PDF indicators show only for non-empty combined notes or a non-empty
            // attachment string.
            if (mItem.getCombineNotes() != null && mItem.getCombineNotes().length() > 0) {
                holder.hasNotes.setVisibility(View.VISIBLE);
            } else {
                holder.hasNotes.setVisibility(View.GONE);
            }

            if (mItem.getAttachment() != null && mItem.getAttachment().length() > 0) {
                holder.hasPdf.setVisibility(View.VISIBLE);
            } else {
                holder.hasPdf.setVisibility(View.GONE);
            }


        }

        /**
         * Gives the row listeners a reference to the enclosing adapter, through which they reach
         * the fragment.
         */
        final PrivatePayTripsListAdapter getAdapter() {
            return PrivatePayTripsListAdapter.this;
        }
    }

    /**
     * Replaces the rows and redraws the whole list.
     */
    public void setFilter(List<AssignListItems.AssignsJob> assignsJobs) {
        setUpHeaders(assignsJobs);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without notifying RecyclerView, so the caller must trigger a refresh
     * before the list is laid out again.
     */
    public void setAllTripsMain(List<AssignListItems.AssignsJob> assignsJobs) {
        setUpHeaders(assignsJobs);
    }

    public void setEmpty(View view) {
        empty = view;
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns null only for an entry that holds no jobs; a position outside the list throws.
     */
    public AssignListItems.AssignsJob getItem(int position) {
        if (mHeaderData.get(position).getItems().size() > 0)
            return mHeaderData.get(position).getItems().get(0);
        else
            return null;
    }

    /**
     * Within this adapter, only onSwipeButtonsClick is called, with the tags READY, CONFIRMED, VIP
     * and MARK_COMPLETED.
     */
    public interface OnAssignJobClickListener {
        void onClick(int position, int itemPos);

        void onSwipeLeft(int itemPos);

        void onSwipeRight(int position);

        void onSwipeButtonsClick(int position, String tag, boolean status);
    }

    /**
     * Wrapper for one row. setUpHeaders builds every entry with type 0 and a single job, and
     * setItems can replace that list.
     */
    class Data {

        int viewType;
        List<AssignListItems.AssignsJob> items = new ArrayList<>();

        public Data(int viewType, AssignListItems.AssignsJob item) {
            this.viewType = viewType;
            items.add(item);
        }

        public List<AssignListItems.AssignsJob> getItems() {
            return items;
        }

        public void setItems(List<AssignListItems.AssignsJob> items) {
            this.items = items;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Returns true when the date fails to parse or is not after the current moment. For example, a
     * schedule time one minute in the past, or an unparsable string, counts as expired.
     */
    private boolean isExpire(String date) {
        DateTime localDate = null;
        try {
            localDate = DateUtils.parseIso(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return localDate == null || !localDate.isAfterNow();

    }

    /**
     * Parses the ISO time and shows its difference from the current time. Parse errors reach the
     * caller, which blanks the field.
     */
    private void handleDate(RelativeTimeTextView timeStamp, String relativeTime)
            throws Exception {
        final DateTime dateTime = DateUtils.parseIso(relativeTime);
        String date = DateUtils.printDifference222(new Date(dateTime.getMillis()),
                new Date());
        timeStamp.setText(date);
    }

    /**
     * Called from a header tap for an open trip that is not farmed in; the subclass handles
     * rescheduling.
     */
    public abstract void changeTime(AssignListItems.AssignsJob item);

    public abstract void onClickListener(AssignListItems.AssignsJob item);
}
