/*
 * Shows a list of future trips, one card per job, in a RecyclerView hosted by FutureTripsFragment.
 * setUpHeaders wraps each job in a Data entry, and the constructor, setFilter and setAllTripsMain
 * all rebuild the rows through it. bindData then reads the job at a row and sets the card's
 * badges, text, colours, swipe state and click handlers. Those choices depend on the job's
 * statuses, its farm-out company and the signed-in user's role and company. Taps go to the
 * fragment (ETA requests, cancel dialog, starting other screens), to the OnAssignJobClickListener
 * (swipe buttons) or to the subclass's changeTime.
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
import driver.cab.com.DispatcherModule.ui.fragments.FutureTripsFragment;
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

public abstract class FutureTripsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_1 = 1;
    private Typeface font;
    private Activity activity;

    /**
     * The fragment provides strings, the full job list for counts, progressIndex and the ETA and
     * dialog actions. Binding and click handlers call getString and requireContext on it, so it
     * must still be attached whenever rows are bound or tapped.
     */
    private FutureTripsFragment fragment;

    /**
     * One Data entry per row, in the same order as the list last passed to setUpHeaders. The
     * adapter position is the index into this list.
     */
    private List<Data> mHeaderData = new ArrayList<>();

    private OnAssignJobClickListener listener;

    /**
     * Builds the rows from mainList straight away. mainList must not be null because its size is
     * read.
     */
    public FutureTripsListAdapter(Activity activity, FutureTripsFragment fragment, List<AssignListItems.AssignsJob> mainList) {
        this.activity = activity;
        this.fragment = fragment;
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be found, so
        // construction fails without it.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/helviteca.otf");
        setUpHeaders(mainList);
    }

    /**
     * Replaces all rows: it clears the old entries, then adds one new Data with view type 0 for
     * each job, in list order. Only the job references are kept, so adding to or removing from the
     * passed list later does not change the rows. An empty list gives zero rows.
     */
    private void setUpHeaders(List<AssignListItems.AssignsJob> mainList) {
        if (mHeaderData.size() > 0)
            mHeaderData.clear();

        for (int i = 0; i < mainList.size(); i++) {
            mHeaderData.add(new Data(0, mainList.get(i)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row inflates the same trip layout. attachToRoot is false
        // because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_dispatch_trips_items, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, since setUpHeaders creates every entry with type 0.
        return mHeaderData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Each count query also shows the empty view when there are no rows and hides it
        // otherwise. It does nothing until setEmpty has supplied a view.
        if (empty != null) {
            empty.setVisibility(mHeaderData.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return mHeaderData.size();
    }

    /**
     * Counts rows whose first job has the same local date string, ignoring case, and subtracts one
     * for the total. Also counts jobs with that date in the fragment's full data. For example, 3
     * matching rows and 5 matching jobs in the fragment give "( 2/5 )".
     */
    private String getCountText(String dateString) {
        int dateCount = 0;
        int totalCount = 0;
        for (int j = 0; j < fragment.getAllData().size(); j++) {
            if (dateString.equalsIgnoreCase(fragment.getAllData().get(j).getStringDateLocal())) {
                dateCount++;
            }
        }
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (dateString.equalsIgnoreCase(mHeaderData.get(i).getItems().get(0).getStringDateLocal())) {
                totalCount++;
            }
        }
        totalCount = totalCount - 1;
        return "( " + totalCount + "/" + dateCount + " )";
    }

    /**
     * A row entry holding a list of jobs and a view type. This adapter only ever reads the first
     * job, so the list must not be empty when a row is bound.
     */
    class Data {
        List<AssignListItems.AssignsJob> items = new ArrayList<>();
        int viewType;

        public Data(int type, AssignListItems.AssignsJob assignsJob) {
            this.viewType = type;
            items.add(assignsJob);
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
     * Rebuilds the rows from the filtered jobs and redraws the whole list.
     */
    public void setFilter(List<AssignListItems.AssignsJob> myFilterList) {
        setUpHeaders(myFilterList);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows but does not notify the RecyclerView, so the caller must notify it before
     * the list shows the new data.
     */
    public void setAllTripsMain(List<AssignListItems.AssignsJob> allTrips) {
        setUpHeaders(allTrips);
    }

    private View empty;

    public void setEmpty(View emptyView) {
        this.empty = emptyView;
    }

    /**
     * Binds a date heading and its count text from the first job of the entry at the given
     * position, using getCountText.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView date_tv;
        TextView count_tv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
        }

        /**
         * Both texts come from the first job's local date string, so all rows counted under this
         * heading share that exact string.
         */
        void bindData(int position) {
            date_tv.setText(mHeaderData.get(position).getItems().get(0).getStringDateLocal());
            count_tv.setText(getCountText(mHeaderData.get(position).getItems().get(0).getStringDateLocal()));
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_view)
        LinearLayout mainView;

        @BindView(R.id.main_card)
        CardView mainCard;

        @BindView(R.id.top_bar)
        LinearLayout mainHeader;

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;

        @BindView(R.id.ts_layout)
        LinearLayout tsLayout;

        @BindView(R.id.company_name)
        TextView companyName;

        @BindView(R.id.wav_mark)
        ImageView wavMark;

        @BindView(R.id.action_time)
        TextView actionTime;

        @BindView(R.id.has_pdf)
        LinearLayout hasPdf;

        @BindView(R.id.has_notes)
        LinearLayout hasNotes;

        @BindView(R.id.reason_layout)
        LinearLayout reasonLayout;

        @BindView(R.id.cancel_reason)
        TextView reasonTV;

        @BindView(R.id.has_escorts)
        LinearLayout hasEscorts;

        @BindView(R.id.escorts_tv)
        TextView escortsTV;

        @BindView(R.id.vip)
        ImageView vipMark;

        @BindView(R.id.confirmed_mark)
        ImageView confirmedMark;

        @BindView(R.id.ready_btn)
        CardView readyBtn;

        @BindView(R.id.confirm_btn)
        CardView confirmBtn;

        @BindView(R.id.vip_btn)
        CardView vipBtn;

        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;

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

        /**
         * Keeps the most recent alert so that its OK button callback can dismiss it.
         */
        private AlertDialog messageDialog;


        /**
         * The job currently bound. The click handlers read this field when tapped, so after the
         * row is rebound they act on the new job.
         */
        private AssignListItems.AssignsJob mItem;
        private final View mView;
        private TextView jobType;
        private TextView jobTime;
        private TextView addressDes;
        private TextView addressPickup;
        private TextView invoiceId;
        private TextView status;
        private LinearLayout mainLayout;

        private ImageView is_corporate;
        private ImageView cloneStamp;
        private ImageView privatePayStamp;
        private ImageView farmedOut;
        private TextView forwarded;
        private TextView seti_decall;
        private TextView cancelTrip;
        private LinearLayout forwardBtn;
        private TextView distance;
        private LinearLayout l3;
        private TextView appointmentTime;
        private LinearLayout l4;
        /**
         * The signed-in user's profile, read once when the holder is created. It may be null, so
         * each check on it tests for null first.
         */
        private User me;
        private TextView tv1;
        private TextView forwardTxt;
        private RelativeTimeTextView time_tamp;
        private TextView cancelReasonTxt;
        private TextView reasonTxt;
        private TextView esscorts;
        private TextView apptDate;
        private TextView notesTxt;
        private TextView drpDate;

        /**
         * ButterKnife.bind must run before the text sizes are set, because several of those views
         * are bound fields (driverTimeTV, companyName, the button labels, dead_miles). Without the
         * bind they would be null.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
            mView = view;

            jobType = mView.findViewById(R.id.job_type);
            actionTime = mView.findViewById(R.id.action_time);
            jobTime = mView.findViewById(R.id.job_time);
            addressDes = mView.findViewById(R.id.address_des);
            addressPickup = mView.findViewById(R.id.pick_address);
            invoiceId = mView.findViewById(R.id.invoice);
            status = mView.findViewById(R.id.status);
            mainLayout = mView.findViewById(R.id.main);
            is_corporate = mView.findViewById(R.id.is_corporate);
            cloneStamp = mView.findViewById(R.id.clone_stamp);
            privatePayStamp = mView.findViewById(R.id.privatePayStamp);
            farmedOut = mView.findViewById(R.id.farmed_out);
            forwarded = mView.findViewById(R.id.forwarded);
            seti_decall = mView.findViewById(R.id.seti_decall);
            cancelTrip = mView.findViewById(R.id.cancel_trip);
            forwardBtn = mView.findViewById(R.id.forward_btn);
            distance = mView.findViewById(R.id.distance);
            l3 = mView.findViewById(R.id.l3);
            appointmentTime = mView.findViewById(R.id.appointment_date);
            l4 = mView.findViewById(R.id.l4);
            me = UserData.getProfileInfo(itemView.getContext());
            tv1 = mView.findViewById(R.id.tv1);
            forwardTxt = mView.findViewById(R.id.forward_txt);
            cancelReasonTxt = mView.findViewById(R.id.cancel_reason);
            time_tamp = mView.findViewById(R.id.timestamp);
            reasonTxt = mView.findViewById(R.id.reason_txt);

            esscorts = mView.findViewById(R.id.escorts_tv);
            apptDate = mView.findViewById(R.id.appointment_date);
            notesTxt = mView.findViewById(R.id.notes_txt);
            drpDate = mView.findViewById(R.id.drop_date);


            // Caption and body sizes come from Utils and are applied in sp, so the text also
            // scales with the user's font-size setting.
            this.forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            this.cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            this.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.time_tamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.actionTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.seti_decall.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.esscorts.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.apptDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.driverTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.drpDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.jobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.addressDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.jobTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.addressPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.invoiceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            this.mark_btn_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.confirm_btn_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.vip_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.cmpleted_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.dead_miles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }

        /**
         * Every visibility, colour and listener set here overwrites the value left by the previous
         * job in this recycled row. A branch that sets a view in only one case would leave stale
         * state in the other case.
         */
        void bindData(final ViewHolder holder, final int position) {
            //this is the Assignjob Data
            mItem = mHeaderData.get(position).getItems().get(0);

            //Farm Out Handling
            holder.farmedOut.setVisibility(View.GONE);
            // The farm-out badge appears only to users whose role is "dispatcher", ignoring case,
            // and only for jobs with a non-empty farmout value. It shows the farmed-in image when
            // farmout equals the user's company id, and the farmed-out image otherwise.
            if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null && me.getProfileRole() != null &&
                    me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                holder.farmedOut.setVisibility(View.VISIBLE);
                if (me.getDriverCompany() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                    holder.farmedOut.setImageResource(R.drawable.farmed_in);
                } else {
                    holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                }
            }

            //Cooperate Logos
            holder.privatePayStamp.setVisibility(View.INVISIBLE);
            // getJobType must not be null here. For "cooperate" jobs the private-pay stamp stays
            // hidden unless the bank status is "requested" or "paid", and each of those uses its
            // own image.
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

            //Clone Stamps Handling
            if (mItem.isClone()) {
                holder.cloneStamp.setVisibility(View.VISIBLE);
            } else {
                holder.cloneStamp.setVisibility(View.INVISIBLE);
            }

            //Driver Time and Handling
            holder.fetchDriverTime.setVisibility(View.VISIBLE);

            // The stored drive time is shown if present, otherwise a prompt string is shown. The
            // row whose position equals the fragment's progressIndex then shows a spinner and
            // empty text in its place.
            if (mItem.getDriveTime() != null && !mItem.getDriveTime().isEmpty()) {
                holder.driverTimeTV.setText(mItem.getDriveTime());
            } else {
                holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
            }
            if (fragment.progressIndex == position) {
                holder.driverTimeTV.setText("");
                holder.fetchTimeProgress.setVisibility(View.VISIBLE);
            } else {
                holder.fetchTimeProgress.setVisibility(View.GONE);
            }

            // The tap passes the job id and the position captured at this bind to the fragment's
            // ETA request.
            holder.fetchDriverTime.setOnClickListener(v -> {
                fragment.emitTripETA(mItem.getId(), position);
            });

            holder.forwarded.setVisibility(View.VISIBLE);
            holder.seti_decall.setVisibility(View.VISIBLE);
            // The internal code and the priority client's display name are joined with no
            // separator, so getPriorityClient must not be null.
            holder.jobType.setText(mItem.getInternalCode() + mItem.getPriorityClient().getDisplayName());
            if (mItem.getDriver() != null) {
                holder.forwarded.setText(mItem.getDriver().getDisplayName());
                holder.seti_decall.setText(holder.itemView.getContext().getString(R.string.set_decal) + ": " + mItem.getDriver().getSetiDecall());
            } else {
                holder.forwarded.setText("");
                holder.seti_decall.setText("");
            }

            //Titles
            //TIME
            String dateTime = "";
            try {
                dateTime = DateUtils.standardFormat(mItem.getScheduleTime());
                // A schedule time whose formatted text contains "2200" or a 10:00 PM form is shown
                // as the will-call string instead of a time. Any formatting error leaves the field
                // empty.
                if (dateTime.contains("2200") || dateTime.contains("10:00 PM") || dateTime.contains("10:00 pm") ||
                        dateTime.contains("10:00 Pm")) {
                    dateTime = fragment.getString(R.string.will_call);
                }
                holder.jobTime.setText(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
                holder.jobTime.setText("");
            }
            try {
                // The appointment label resource gets " {0}", which MessageFormat replaces with
                // the formatted appointment time. A parsing error clears the text.
                String text = fragment.getString(R.string.appointment_) + " {0}";
                String apointmentTime = DateUtils.standardFormatJustTime(mItem.getAppointmentTime());
                String appDate = MessageFormat.format(text, apointmentTime);
                holder.appointmentTime.setText(appDate);
            } catch (Exception e) {
                e.printStackTrace();
                holder.appointmentTime.setText("");
            }
            //ADDRESS
            holder.addressDes.setText(mItem.getJobDestinationAddress());
            holder.addressPickup.setText(mItem.getJobOriginAddress());
            holder.invoiceId.setText(mItem.getTripId());
            //ACTION TIME
            try {
                String actionTimeText = DateUtils.standardFormat(mItem.getLastActionTime());
                holder.actionTime.setText(actionTimeText);
                holder.actionTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.actionTime.setVisibility(View.GONE);
            }
            //TIME Field Click
            holder.mainHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time can be edited only when the job is not ready for pickup, its job
                    // status is not "finished" and its status is not "cancelled". Its job status
                    // must also be pending, offered, accepted or marketplaced, or be cancelled
                    // while the status is something other than cancelled.
                    if ((!mItem.isReadyForPickup() && !mItem.getJobStatus().equalsIgnoreCase("finished") &&
                            !mItem.getStatus().equalsIgnoreCase("cancelled")) && (mItem.getJobStatus().equalsIgnoreCase("pending") ||
                            mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                            mItem.getJobStatus().equalsIgnoreCase("Marketplaced") ||
                            (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled")))) {
                        // A job farmed out to the user's own company gets an alert instead of the
                        // edit. Every other job, including one with no farmout, goes to the
                        // subclass's changeTime.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null &&
                                me.getDriverCompany() != null && me.getDriverCompany().getId() != null &&
                                mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                            messageDialog = Utils.showCommonDialog(getOuter().fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg),
                                    fragment.getString(R.string.ok),
                                    null, view1 -> {
                                        messageDialog.dismiss();
                                    });
                        } else {
                            changeTime(mItem);
                        }
                    }
                }

            });

            // The reason line is hidden first and shown again only by the two cancelled or
            // declined branches below.
            holder.reasonLayout.setVisibility(View.GONE);
            // Finished jobs, and jobs whose status is "cancelled", get no forward or cancel
            // action, no swipe, a white header and a visible status label. The reason appears only
            // when the job status itself is "Cancelled".
            if (mItem.getJobStatus().equalsIgnoreCase("finished") || mItem.getStatus().equalsIgnoreCase("cancelled")) {
                holder.cancelTrip.setVisibility(View.GONE);
                holder.forwardBtn.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                holder.tsLayout.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                if (mItem.getJobStatus().equalsIgnoreCase("Cancelled")) {
                    String reason = mItem.getChangeReason();
                    holder.reasonLayout.setVisibility(View.VISIBLE);
                    holder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                    holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                } else {
                    holder.reasonLayout.setVisibility(View.GONE);
                    holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                }
            } else {
                holder.cancelTrip.setVisibility(View.VISIBLE);
                holder.forwardBtn.setVisibility(View.VISIBLE);
                holder.forwardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forwarding is the opposite of the header check: it is refused when
                        // farmout is set to a company other than the user's own, and allowed
                        // otherwise.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null &&
                                me.getDriverCompany() != null && me.getDriverCompany().getId() != null &&
                                !mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                            messageDialog = Utils.showCommonDialog(getOuter().fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg_2),
                                    fragment.getString(R.string.ok),
                                    null, view1 -> {
                                        messageDialog.dismiss();
                                    });
                        } else {
                            // The stretcher flag is a case-sensitive substring test on the trip
                            // requirement, so "stretcher" in lower case gives false.
                            boolean haveStretcher = mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0 &&
                                    mItem.getTripRequirement().contains("Stretcher");
                            // Opens the driver list with the fragment as host, passing the job's
                            // origin coordinates, its rates and the stretcher flag.
                            ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(), mItem.getJobType(), true, false, false,
                                    mItem.getJobOriginLatitude(), mItem.getJobOriginLongitude(), mItem.getPreSpecialRate(),
                                    mItem.getSpecialRate(), haveStretcher);
                        }
                    }
                });

                holder.cancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showTripDropFwdDialog(mItem.getId());
                    }
                });

                holder.swipeLayout.setSwipeEnabled(true);
                // A ready job gets a green header, a relative "since ready" time instead of the
                // status, and no edit icon. If the ready time cannot be parsed, the timestamp is
                // cleared.
                if (mItem.isReadyForPickup()) {
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));
                    try {
                        handleDate(holder.timeStamp, mItem.getReadySince());
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.timeStamp.setText("");
                    }
                    holder.status.setVisibility(View.GONE);
                    holder.tsLayout.setVisibility(View.VISIBLE);
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.tsLayout.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);
                    // A cancelled job status together with a declined status is shown with the
                    // rejected label and the change reason.
                    if (mItem.getJobStatus().equalsIgnoreCase("cancelled") && mItem.getStatus().equalsIgnoreCase("declined")) {
                        String reason = mItem.getChangeReason();
                        holder.reasonLayout.setVisibility(View.VISIBLE);
                        holder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                        holder.status.setText(fragment.getString(R.string.rjtd));
                    } else {
                        holder.reasonLayout.setVisibility(View.GONE);
                        holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                    }
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    // The edit icon at the end of the time line marks it as tappable for a time
                    // change.
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_details, 0);
                }
                // A schedule time that cannot be parsed, or is not after now, turns the header red
                // unless the job is ready. This overrides the white header set just above.
                if (isExpire(mItem.getScheduleTime())) {
                    if (!mItem.isReadyForPickup()) {
                        holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
                    }
                }

                // This status check runs after the ready and expired handling, so its forward,
                // cancel and swipe settings are the ones that stay. Empty job status or empty
                // status strings also count as actionable.
                if (mItem.getJobStatus().equalsIgnoreCase("pending") || mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("Marketplaced")
                        || mItem.getJobStatus().equalsIgnoreCase("") || mItem.getStatus().equalsIgnoreCase("") ||
                        (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {
                    holder.forwardBtn.setVisibility(View.VISIBLE);
                    holder.cancelTrip.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setSwipeEnabled(true);

                } else if ((mItem.getJobStatus().equalsIgnoreCase("arrived") || mItem.getJobStatus().equalsIgnoreCase("started")
                        || mItem.getJobStatus().equalsIgnoreCase("completed") || mItem.getJobStatus().equalsIgnoreCase("charged")
                        || mItem.getJobStatus().equalsIgnoreCase("onway"))) {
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
            }


            //Vip Stamps
            if (mItem.isVIP()) {
                holder.vipMark.setVisibility(View.VISIBLE);
            } else {
                holder.vipMark.setVisibility(View.GONE);
            }
            //Confirmed Stamps
            if (mItem.isConfirmed()) {
                holder.confirmedMark.setVisibility(View.VISIBLE);
            } else {
                holder.confirmedMark.setVisibility(View.GONE);
            }

            // MARK COMPLETE HANDLING
            if (mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("inprogress")
                    || mItem.getJobStatus().equalsIgnoreCase("onway") || mItem.getJobStatus().equalsIgnoreCase("arrived") || mItem.getJobStatus().equalsIgnoreCase("started")
                    || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("completed")) {
                holder.mark_completed_btn.setVisibility(View.VISIBLE);
            } else {
                holder.mark_completed_btn.setVisibility(View.GONE);

            }

            // Closes a swipe panel that may have been left open on this recycled row.
            holder.swipeLayout.animateReset();

            // Each swipe button sends its position, a tag and the negation of the job's current
            // flag, which is the value being requested. For example, a job that is already VIP
            // sends false with "VIP". The panel closes even when no listener is set.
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
                    // Mark-completed always sends false, since there is no flag to toggle.
                    listener.onSwipeButtonsClick(position, "MARK_COMPLETED", false);
                }
                holder.swipeLayout.animateReset();
            });

            // Sets a listener whose callbacks do nothing, replacing any listener set on this
            // layout before.
            holder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                }

                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                }

                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                }
            });

            // Looks up the display title whose value matches the job's company type, ignoring
            // case. If several match, the last one wins. getCompanyType must not be null.
            String cmpyTitle = "";
            List<CompaniesNameList> list = MyApplication.getCompanyNameList();
            for (int i = 0; i < list.size(); i++) {
                if (mItem.getCompanyType().equalsIgnoreCase(list.get(i).getValue())) {
                    cmpyTitle = list.get(i).getTitle();
                }
            }


            // Priority jobs, and jobs with no matching title, show the dispatch-order label unless
            // the job is "cooperate". One particular title is then mapped to one of three fixed
            // labels: first by the user's company id, then by whether the job has a file type. Any
            // other title is shown as it is.
            if ((mItem.getJobType().equalsIgnoreCase("priority") || TextUtils.isEmpty(cmpyTitle))
                    && !mItem.getJobType().equalsIgnoreCase("cooperate")) {
                holder.companyName.setText(R.string.dispatch_order);
            } else if (cmpyTitle.equals("American Logistics") && me != null && me.getDriverCompany() != null &&
                    me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                holder.companyName.setText("NEMT Prime");
            } else if (cmpyTitle.equals("American Logistics") && mItem.getFileType() != null && !mItem.getFileType().isEmpty()) {
                holder.companyName.setText("ALC Marketplace");
            } else if (cmpyTitle.equals("American Logistics")) {
                holder.companyName.setText("ALC Bolt");
            } else {
                holder.companyName.setText(cmpyTitle);
            }

            holder.l3.setVisibility(View.VISIBLE);
            holder.l4.setVisibility(View.VISIBLE);
            // The escort line is shown only for a positive escort count.
            if (mItem.getNoOfEscorts() > 0) {
                holder.hasEscorts.setVisibility(View.VISIBLE);
                holder.escortsTV.setText(fragment.getString(R.string.escorts) + " " + mItem.getNoOfEscorts());
            } else {
                holder.hasEscorts.setVisibility(View.GONE);
            }

            holder.wavMark.setVisibility(View.GONE);

            // The distance line is the trip requirement, if any, then either the mileage to two
            // decimals followed by the mi string, or the not-available string. For example,
            // requirement "W" with mileage 3 gives "W, 3.00" plus the mi text. String.format uses
            // the device locale, so the decimal separator can vary.
            String mileString = "";
            if (mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0) {
                // The wheelchair badge appears only for a requirement that is exactly "W", "WAV"
                // or "Wheelchair", ignoring case.
                if (mItem.getTripRequirement().equalsIgnoreCase("W") || mItem.getTripRequirement().equalsIgnoreCase("WAV") || mItem.getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                } else {
                    holder.wavMark.setVisibility(View.GONE);
                }
                if (mItem.getMilage() > 0) {
                    mileString = mItem.getTripRequirement() + ", " + String.format("%.2f", (double) mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    mileString = mItem.getTripRequirement() + ", " + fragment.getString(R.string.mil_n_a);
                }
            } else {
                if (mItem.getMilage() > 0) {
                    mileString = String.format("%.2f", (double) mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    mileString = fragment.getString(R.string.mil_n_a);
                }
            }
            holder.distance.setText(mileString);

            holder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("==onClick===");
                    // The detail screen opens only when Utils reports internet access. Otherwise
                    // an error is shown on the card.
                    if (Utils.isInternetAvailable(holder.mainCard.getContext())) {
                        ActivityUtils.startMarketplaceDetail(holder.mainCard.getContext(), mItem.getId(), false, mItem.getChangeReason());
                    } else {
                        Utils.showError(holder.mainCard, holder.mainCard.getContext().getResources().getString(R.string.internet_not_enabled));
                    }
                }
            });

            // The notes and attachment indicators appear only for non-null, non-empty values.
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
         * Gives a reference to the enclosing adapter. The dialog code above uses it to reach the
         * fragment.
         */
        final FutureTripsListAdapter getOuter() {
            return FutureTripsListAdapter.this;
        }

    }

    public void setListener(OnAssignJobClickListener l) {
        listener = l;
    }

    /**
     * Returns the first job of the row, or null if that row's list is empty. A position outside
     * the rows throws.
     */
    public AssignListItems.AssignsJob getItem(int pos) {
        if (mHeaderData.get(pos).getItems().size() > 0) {
            return mHeaderData.get(pos).getItems().get(0);
        }
        return null;
    }

    public abstract void onClickListener(AssignListItems.AssignsJob item);

    /**
     * Called from a tap on a row's time header when the job's statuses allow an edit and the job
     * is not farmed out to the user's own company.
     */
    public abstract void changeTime(AssignListItems.AssignsJob item);

    /**
     * A null or unparseable time counts as expired, and so does a time equal to now, because
     * isAfterNow is false for it.
     */
    private boolean isExpire(String scheduleTime) {
        DateTime dateTime = null;
        try {
            dateTime = DateUtils.parseIso(scheduleTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime == null || !dateTime.isAfterNow();
    }

    /**
     * Parse errors reach the caller, which clears the timestamp text instead.
     */
    private void handleDate(RelativeTimeTextView timestamp, String timestampString) throws Exception {
        DateTime dateTime = DateUtils.parseIso(timestampString);
        timestamp.setText(DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));
    }

    /**
     * This adapter only calls onSwipeButtonsClick, with the tags "READY", "CONFIRMED", "VIP" and
     * "MARK_COMPLETED".
     */
    public interface OnAssignJobClickListener {
        void onClick(int position, int btnTag);

        void onSwipeRight(int position);

        void onSwipeLeft(int position);

        void onSwipeButtonsClick(int position, String tag, boolean flag);
    }

}
