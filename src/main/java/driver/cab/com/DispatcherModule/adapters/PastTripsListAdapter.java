/*
 * Turns a list of dispatched trip jobs into the rows of a RecyclerView for a past-trips screen.
 * Each job is wrapped in a one-item Data entry in mHeaderData, and setUpHeaders rebuilds that list
 * whenever the constructor, setFilter or setAllTripsMain supplies a new job list.
 * onCreateViewHolder inflates a single row layout, and onBindViewHolder hands the position to the
 * holder's bindData. bindData reads the job and state held on the owning fragment (progressIndex,
 * getAllData) to set visibility, texts, colors and click handlers. User actions go outward: swipe
 * buttons to the registered OnAssignJobClickListener, header taps to the abstract changeTime, and
 * other taps to the fragment or ActivityUtils screens.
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
import driver.cab.com.DispatcherModule.ui.fragments.PastTripsFragment;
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
 * Abstract because subclasses must supply changeTime, which a header tap on an editable row calls,
 * and onClickListener.
 */
public abstract class PastTripsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one Data entry per job, in the order of the last list passed to setUpHeaders.
     * Positions used in binding, in getItem and in listener callbacks all index this list.
     */
    private List<Data> mHeaderData = new ArrayList<>();
    private Activity activity;
    /**
     * The owning fragment. bindData reads its progressIndex and strings and calls emitTripETA,
     * showTripDropFwdDialog, requireContext and getAllData on it, so the fragment has to be
     * attached while rows are bound or tapped.
     */
    private PastTripsFragment fragment;
    private Typeface font;
    /**
     * An optional placeholder view. getItemCount shows it when there are no rows and hides it
     * otherwise, so it tracks the data every time RecyclerView asks for the count.
     */
    private View empty;
    /**
     * Can be null. Every swipe button handler checks it before calling, so taps do nothing until
     * setListener is called.
     */
    private OnAssignJobClickListener listener;

    /**
     * Builds the initial rows from mMainList. activity must be non-null because its assets are
     * read here, and setUpHeaders walks mMainList, so that list must be non-null too.
     */
    public PastTripsListAdapter(final Activity activity, final PastTripsFragment fragment, List<AssignListItems.AssignsJob> mMainList) {
        this.activity = activity;
        this.fragment = fragment;
        this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/helviteca.otf");
        setUpHeaders(mMainList);
    }
    private static final int HEADER_TYPE_1 = 1;
    /**
     * Empties mHeaderData and refills it in place with one Data per job, each with view type 0;
     * for example, 3 jobs become rows 0 to 2. No notify call is made here, so a caller that needs
     * the view redrawn must notify itself, as setFilter does.
     */
    private void setUpHeaders(List<AssignListItems.AssignsJob> mNewList) {
        if (mHeaderData.size() > 0) {
            mHeaderData.clear();
        }
        for (int i = 0; i < mNewList.size(); i++) {
            Data data = new Data(0, mNewList.get(i));
            mHeaderData.add(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever viewType is, since every entry is created with
        // type 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_dispatch_trips_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder instances.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData(viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type, which setUpHeaders sets to 0 for every entry.
        return mHeaderData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Toggling the empty view here keeps it in step with the data without a separate callback.
        // It runs whenever RecyclerView queries the count.
        if (empty != null) {
            empty.setVisibility(mHeaderData.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return mHeaderData.size();
    }

    /**
     * Pairs a job list with a view type. setUpHeaders builds each instance with exactly one job,
     * which the binding code always reads as getItems().get(0).
     */
    class Data {
        List<AssignListItems.AssignsJob> items;
        int viewType;

        public Data(int viewType, AssignListItems.AssignsJob item) {
            items = new ArrayList<>();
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

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView date_tv;
        TextView count_tv;

        /**
         * Finds the date and count text views in the given view with findViewById.
         */
        HeaderViewHolder(View view) {
            super(view);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            count_tv = (TextView) view.findViewById(R.id.count_tv);
        }

        /**
         * Shows the local date string of the entry's job, and the "( rows/all )" count that
         * getCountText computes for that date.
         */
        void bindData(int position) {
            date_tv.setText(mHeaderData.get(position).getItems().get(0).getStringDateLocal());
            count_tv.setText(getCountText(mHeaderData.get(position).getItems().get(0).getStringDateLocal()));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private TextView jobType;
        @BindView(R.id.action_time)
        TextView actionTime;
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
        private TextView tv1;
        private TextView forwardTxt;
        private TextView cancelReasonTxt;
        private RelativeTimeTextView time_tamp;
        private TextView reasonTxt;
        private TextView esscorts;
        private TextView apptDate;
        private TextView notesTxt;
        private TextView drpDate;
        /**
         * The job this row currently shows, replaced on every bindData. The click handlers set up
         * in bindData read this field when tapped, so they act on whatever job the row shows at
         * that moment.
         */
        private AssignListItems.AssignsJob mItem;
        @BindView(R.id.top_bar)
        LinearLayout mainHeader;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.ready_btn)
        CardView readyBtn;
        @BindView(R.id.confirm_btn)
        CardView confirmBtn;
        @BindView(R.id.confirm_txt)
        FontTextView confirm_btn_txt;
        @BindView(R.id.vip_btn)
        CardView vipBtn;
        @BindView(R.id.main_card)
        CardView mainCard;
        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;
        @BindView(R.id.ts_layout)
        LinearLayout tsLayout;
        @BindView(R.id.company_name)
        TextView companyName;
        @BindView(R.id.wav_mark)
        ImageView wavMark;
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

        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;
        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;
        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;
        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;
        /**
         * The user profile, read once when the holder is created. It may be null, so each use
         * checks it before reading the role or the company.
         */
        User me;
        @BindView(R.id.main_view)
        LinearLayout mainView;

        @BindView(R.id.mark_btn)
        FontTextView mark_btn_txt;
        @BindView(R.id.vip_txt)
        FontTextView vip_txt;
        @BindView(R.id.cmpleted_txt)
        FontTextView cmpleted_txt;
        @BindView(R.id.dead_miles)
        FontTextView dead_miles;
        /**
         * The last alert shown from this row. Its OK action dismisses whichever dialog this field
         * holds when the button is pressed.
         */
        private AlertDialog messageDialog;

        public ViewHolder(View view) {
            super(view);
            // Bind runs first so the annotated fields (companyName, driverTimeTV, the button
            // texts) exist before the font-size calls below use them.
            ButterKnife.bind(this, itemView);
            me = UserData.getProfileInfo(itemView.getContext());
            mView = view;
            jobType = (TextView) view.findViewById(R.id.job_type);
            actionTime = (TextView) view.findViewById(R.id.action_time);
            jobTime = (TextView) view.findViewById(R.id.job_time);
            addressDes = (TextView) view.findViewById(R.id.address_des);
            addressPickup = (TextView) view.findViewById(R.id.pick_address);
            invoiceId = (TextView) view.findViewById(R.id.invoice);
            status = (TextView) view.findViewById(R.id.status);
            mainLayout = (LinearLayout) view.findViewById(R.id.main);
            is_corporate = (ImageView) view.findViewById(R.id.is_corporate);
            cloneStamp = (ImageView) view.findViewById(R.id.clone_stamp);
            privatePayStamp = (ImageView) view.findViewById(R.id.privatePayStamp);
            farmedOut = (ImageView) view.findViewById(R.id.farmed_out);
            forwarded = (TextView) view.findViewById(R.id.forwarded);
            seti_decall = (TextView) view.findViewById(R.id.seti_decall);
            cancelTrip = (TextView) view.findViewById(R.id.cancel_trip);
            forwardBtn = (LinearLayout) view.findViewById(R.id.forward_btn);
            distance = (TextView) view.findViewById(R.id.distance);
            l3 = (LinearLayout) view.findViewById(R.id.l3);
            appointmentTime = (TextView) view.findViewById(R.id.appointment_date);
            l4 = (LinearLayout) view.findViewById(R.id.l4);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            forwardTxt = (TextView) view.findViewById(R.id.forward_txt);
            cancelReasonTxt = (TextView) view.findViewById(R.id.cancel_reason);
            time_tamp = (RelativeTimeTextView) view.findViewById(R.id.timestamp);
            reasonTxt = (TextView) view.findViewById(R.id.reason_txt);
            esscorts = (TextView) view.findViewById(R.id.escorts_tv);
            apptDate = (TextView) view.findViewById(R.id.appointment_date);
            notesTxt = (TextView) view.findViewById(R.id.notes_txt);
            drpDate = (TextView) view.findViewById(R.id.drop_date);

            // The forward, cancel and tv1 texts take the caption size. Every other text here takes
            // the body size, and both sizes come from Utils in sp units.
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

        /**
         * Resets every visibility, text and listener the row can show from the job at pos, because
         * a recycled holder keeps whatever the previous job set. holder is this same instance. The
         * steps run top to bottom and later ones can override earlier ones; the header color, for
         * example, is set several times.
         */
        void bindData(ViewHolder holder, int pos) {

            // Each entry holds exactly one job, so its first item is the row's job.
            this.mItem = mHeaderData.get(pos).getItems().get(0);

            // The farm stamp is hidden first and shown only to a dispatcher when the job has a
            // non-empty farmout id. The icon is farmed_in when that id equals the user's company
            // id, and ic_farmed_out otherwise, including when the user has no company.
            farmedOut.setVisibility(View.GONE);
            if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty()) {
                if (me != null && me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    farmedOut.setVisibility(View.VISIBLE);
                    if (me.getDriverCompany() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                        farmedOut.setImageResource(R.drawable.farmed_in);
                    } else {
                        farmedOut.setImageResource(R.drawable.ic_farmed_out);
                    }
                }
            }

            // The private-pay stamp starts hidden. It appears only for corporate jobs whose bank
            // status is requested or paid, each with its own image. getJobType must be non-null
            // here.
            privatePayStamp.setVisibility(View.INVISIBLE);
            if (mItem.getJobType().equalsIgnoreCase("cooperate")) {
                is_corporate.setVisibility(View.VISIBLE);
                if (mItem.getBankStatus() != null) {
                    if (mItem.getBankStatus().equalsIgnoreCase("requested")) {
                        privatePayStamp.setVisibility(View.VISIBLE);
                        privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                    } else if (mItem.getBankStatus().equalsIgnoreCase("paid")) {
                        privatePayStamp.setVisibility(View.VISIBLE);
                        privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                    }
                }
            } else {
                is_corporate.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the stamp's space in the layout, so rows line up
            // whether or not they are clones.
            if (mItem.isClone()) {
                cloneStamp.setVisibility(View.VISIBLE);
            } else {
                cloneStamp.setVisibility(View.INVISIBLE);
            }

            fetchDriverTime.setVisibility(View.VISIBLE);

            // Shows the stored drive time when one exists. Otherwise it shows the fetch prompt
            // string.
            if (mItem.getDriveTime() != null && !mItem.getDriveTime().isEmpty()) {
                driverTimeTV.setText(mItem.getDriveTime());
            } else {
                driverTimeTV.setText(R.string.fetch_loaded_drive_time);
            }

            // progressIndex marks the row whose drive time is being fetched. That row has its text
            // blanked and a spinner shown; for example, progressIndex 4 shows the spinner only on
            // the row bound at position 4.
            if (fragment.progressIndex == pos) {
                driverTimeTV.setText("");
                fetchTimeProgress.setVisibility(View.VISIBLE);
            } else {
                fetchTimeProgress.setVisibility(View.GONE);
            }


            // Sends the job id together with pos, the same index compared with progressIndex
            // above, to the fragment.
            fetchDriverTime.setOnClickListener(view -> {
                fragment.emitTripETA(mItem.getId(), pos);
            });

            forwarded.setVisibility(View.VISIBLE);
            seti_decall.setVisibility(View.VISIBLE);

            System.out.println("==internalCode==" +mItem.getInternalCode());

            // The internal code and the priority client's display name are joined with no
            // separator. getPriorityClient must be non-null.
            jobType.setText(mItem.getInternalCode()+mItem.getPriorityClient().getDisplayName());

            // A job with no driver clears both driver texts, so a recycled row does not keep the
            // previous job's driver.
            if (mItem.getDriver() != null) {
                forwarded.setText(mItem.getDriver().getDisplayName());
                seti_decall.setText(fragment.getString(R.string.set_decal) + ": " + mItem.getDriver().getSetiDecall());
            } else {
                forwarded.setText("");
                seti_decall.setText("");
            }
            try {
                String dt = DateUtils.standardFormat(mItem.getScheduleTime());
                String willCall = "";

                // A formatted schedule time containing "2200", or 10:00 PM in any of the listed
                // casings, is shown as the will-call label instead of a time. If formatting
                // throws, jobTime is cleared.
                if (dt.contains("2200") || dt.contains("10:00 PM") || dt.contains("10:00 pm") || dt.contains("10:00 Pm")) {
                    willCall = fragment.getString(R.string.will_call);
                } else {
                    willCall = dt;
                }
                jobTime.setText(willCall);
            } catch (Exception x) {
                x.printStackTrace();
                jobTime.setText("");
            }

            // If the appointment time cannot be formatted, the line is cleared instead of showing
            // a half-built label.
            try {
                appointmentTime.setText(MessageFormat.format(fragment.getString(R.string.appointment_) + " {0}", DateUtils.standardFormatJustTime(mItem.getAppointmentTime())));
            } catch (Exception e) {
                e.printStackTrace();
                appointmentTime.setText("");
            }
            addressDes.setText(mItem.getJobDestinationAddress());
            addressPickup.setText(mItem.getJobOriginAddress());
            invoiceId.setText(mItem.getTripId());
            // The last-action time is hidden when it cannot be formatted, rather than shown empty.
            try {
                String lastAction = DateUtils.standardFormat(mItem.getLastActionTime());
                actionTime.setText(lastAction);
                actionTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                actionTime.setVisibility(View.GONE);
            }

            /** ON HEADER CLICK LISTENER*/
            mainHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only acts on rows that are not ready, not finished and not cancelled
                    // in status, and whose job status is pending, Offered, accepted or
                    // Marketplaced, or cancelled with a non-cancelled status. Because && binds
                    // tighter than ||, that last pair counts as one alternative.
                    if (!mItem.isReadyForPickup() && !mItem.getJobStatus().equalsIgnoreCase("finished")
                            && !mItem.getStatus().equalsIgnoreCase("cancelled")
                            && (mItem.getJobStatus().equalsIgnoreCase("pending")
                            || mItem.getJobStatus().equalsIgnoreCase("Offered")
                            || mItem.getJobStatus().equalsIgnoreCase("accepted")
                            || mItem.getJobStatus().equalsIgnoreCase("Marketplaced")
                            || mItem.getJobStatus().equalsIgnoreCase("cancelled")
                            && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {

                        // A farmed-in job, whose farmout id equals the user's company id, shows an
                        // alert instead of editing. Every other eligible job, including one where
                        // the user's company id is unknown, goes to changeTime.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty()) {
                            if (me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                                messageDialog = Utils.showCommonDialog(fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg), fragment.getString(R.string.ok), null, view -> messageDialog.dismiss());
                            } else {
                                changeTime(mItem);
                            }
                        } else {
                            changeTime(mItem);
                        }
                    }
                }
            });

            /* Reason Layout */
            reasonLayout.setVisibility(View.GONE);
            // Finished jobs and cancelled statuses become read-only: no cancel or forward, no
            // swipe, no edit icon, a white header and a visible status label. Only a cancelled job
            // status, matched in any case, also shows the capitalised change reason.
            if (mItem.getJobStatus().equalsIgnoreCase("finished") || mItem.getStatus().equalsIgnoreCase("cancelled")) {
                cancelTrip.setVisibility(View.GONE);
                forwardBtn.setVisibility(View.GONE);
                swipeLayout.setSwipeEnabled(false);
                jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tsLayout.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                mainHeader.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                if (mItem.getJobStatus().equalsIgnoreCase("Cancelled")) {
                    String changeReason = mItem.getChangeReason();
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTV.setText(Utils.everyFirstLetterOfWordCap(changeReason));
                    status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                } else {
                    reasonLayout.setVisibility(View.GONE);
                    status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                }
            } else {
                // Open rows get forward and cancel actions. These settings can still be overridden
                // by the job-status checks further down.
                cancelTrip.setVisibility(View.VISIBLE);
                forwardBtn.setVisibility(View.VISIBLE);
                forwardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A job farmed out to another company shows an alert, meaning its farmout
                        // id is set and differs from the user's company id. Otherwise the driver
                        // assignment screen opens for the job, including when the user's company
                        // id is unknown.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty()) {
                            if (me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && !mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                                messageDialog = Utils.showCommonDialog(fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg_2), fragment.getString(R.string.ok), null, view1 -> messageDialog.dismiss());
                            } else {
                                ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(), mItem.getJobType(), true, false, false, mItem.getJobOriginLatitude(), mItem.getJobOriginLongitude(),mItem.getPreSpecialRate(),mItem.getSpecialRate(), false);
                            }
                        } else {
                            ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(), mItem.getJobType(), true, false, false, mItem.getJobOriginLatitude(), mItem.getJobOriginLongitude(),mItem.getPreSpecialRate(),mItem.getSpecialRate(), false);
                        }
                    }
                });
                cancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel is delegated to the fragment's dialog, keyed by the job id.
                        fragment.showTripDropFwdDialog(mItem.getId());
                    }
                });
                swipeLayout.setSwipeEnabled(true);
                // A ready row turns the header green and shows the time since readySince in place
                // of the status text. If readySince fails to parse, the timestamp is
                // cleared.
                if (mItem.isReadyForPickup()) {
                    mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));
                    try {
                        handleDate(timeStamp, mItem.getReadySince());
                    } catch (Exception e) {
                        e.printStackTrace();
                        timeStamp.setText("");
                    }
                    status.setVisibility(View.GONE);
                    tsLayout.setVisibility(View.VISIBLE);
                    jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    tsLayout.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);

                    // A cancelled job with a declined status is labelled with the rjtd string and
                    // shows its change reason. Any other job shows its capitalised job status.
                    if (mItem.getJobStatus().equalsIgnoreCase("cancelled") && mItem.getStatus().equalsIgnoreCase("declined")) {
                        reasonLayout.setVisibility(View.VISIBLE);
                        String changeReason = mItem.getChangeReason();
                        reasonTV.setText(Utils.everyFirstLetterOfWordCap(changeReason));
                        status.setText(fragment.getString(R.string.rjtd));
                    } else {
                        reasonLayout.setVisibility(View.GONE);
                        status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                    }

                    mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    // Only this not-ready open path adds the end icon to jobTime. Every other path
                    // below or above clears it with zeros.
                    jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_details, 0);
                }
                // A schedule time that is past, or that cannot be parsed, turns the header red
                // unless the row is ready, because isExpire counts a parse failure as expired.
                if (isExpire(mItem.getScheduleTime()) && !mItem.isReadyForPickup()) {
                    mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
                }
                // This is the last pass by job status. Open states, an empty job status or an
                // empty status keep forward, cancel and swipe. In-trip states keep swipe but drop
                // forward, cancel and the edit icon, and they reset the header to white, replacing
                // any red set just above. Any other state disables all three actions.
                if (mItem.getJobStatus().equalsIgnoreCase("pending") ||
                        mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("Marketplaced")
                        || mItem.getJobStatus().equalsIgnoreCase("") || mItem.getStatus().equalsIgnoreCase("")
                        || mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled")) {
                    forwardBtn.setVisibility(View.VISIBLE);
                    cancelTrip.setVisibility(View.VISIBLE);
                    swipeLayout.setSwipeEnabled(true);
                } else if (mItem.getJobStatus().equalsIgnoreCase("arrived") ||
                        mItem.getJobStatus().equalsIgnoreCase("started") || mItem.getJobStatus().equalsIgnoreCase("completed")
                        || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("onway")) {
                    swipeLayout.setSwipeEnabled(true);
                    forwardBtn.setVisibility(View.GONE);
                    cancelTrip.setVisibility(View.GONE);
                    jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                } else {
                    forwardBtn.setVisibility(View.GONE);
                    cancelTrip.setVisibility(View.GONE);
                    swipeLayout.setSwipeEnabled(false);
                    jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                }
            }

            /**
             * IS VIP SHOW OR HIDE
             * */
            if (mItem.isVIP()) {
                vipMark.setVisibility(View.VISIBLE);
            } else {
                vipMark.setVisibility(View.GONE);
            }
            if (mItem.isConfirmed()) {
                confirmedMark.setVisibility(View.VISIBLE);
            } else {
                confirmedMark.setVisibility(View.GONE);
            }
            // Mark-completed is offered from Offered through completed, including inprogress.
            // Pending, Marketplaced, finished and cancelled jobs hide it.
            if (mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("inprogress")
                    || mItem.getJobStatus().equalsIgnoreCase("onway") || mItem.getJobStatus().equalsIgnoreCase("arrived")
                    || mItem.getJobStatus().equalsIgnoreCase("started") || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("completed")) {
                mark_completed_btn.setVisibility(View.VISIBLE);
            } else {
                mark_completed_btn.setVisibility(View.GONE);
            }
            // Closes any swipe left open by the row's previous binding.
            swipeLayout.animateReset();
            // Each swipe button sends pos, a label and the flipped value of the current flag, then
            // closes the swipe. For example, tapping ready on a row whose job is already ready
            // sends (pos, "READY", false).
            readyBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(pos, "READY", !mItem.isReadyForPickup());
                }
                swipeLayout.animateReset();
            });
            confirmBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(pos, "CONFIRMED", !mItem.isConfirmed());
                }
                swipeLayout.animateReset();
            });
            vipBtn.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(pos, "VIP", !mItem.isVIP());
                }
                swipeLayout.animateReset();
            });

            mark_completed_btn.setOnClickListener(view -> {
                if (listener != null) {
                    // Mark-completed always sends false, since it has no flag to flip.
                    listener.onSwipeButtonsClick(pos, "MARK_COMPLETED", false);
                }
                swipeLayout.animateReset();
            });

            swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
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
            // Finds the title whose value matches the job's company type, ignoring case. If
            // several match, the last one wins; if none match, the string stays empty.
            String companyStr = "";
            List<CompaniesNameList> mList = MyApplication.getCompanyNameList();
            for (int i = 0; i < mList.size(); i++) {
                if (mItem.getCompanyType().equalsIgnoreCase(mList.get(i).getValue())) {
                    companyStr = mList.get(i).getTitle();
                }
            }

            // Non-priority jobs with a known company title, and every corporate job, show a
            // company name. One particular title is relabelled depending on the user's company id
            // and on whether the job has a file type. All other jobs show the dispatch order
            // string.
            if (!mItem.getJobType().equalsIgnoreCase("priority") && !TextUtils.isEmpty(companyStr)
                    || mItem.getJobType().equalsIgnoreCase("cooperate")) {
                if (companyStr.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                    companyName.setText("NEMT Prime");
                } else if (companyStr.equals("American Logistics") && (mItem.getFileType() != null) && !mItem.getFileType().isEmpty()) {
                    companyName.setText("ALC Marketplace");
                } else if (companyStr.equals("American Logistics")) {
                    companyName.setText("ALC Bolt");
                } else {
                    companyName.setText(companyStr);
                }
            } else {
                companyName.setText(R.string.dispatch_order);
            }

            l3.setVisibility(View.VISIBLE);
            l4.setVisibility(View.VISIBLE);
            // The escort line appears only for a positive escort count, shown after the escorts
            // label.
            if (mItem.getNoOfEscorts() > 0) {
                hasEscorts.setVisibility(View.VISIBLE);
                escortsTV.setText(fragment.getString(R.string.escorts) + " " + mItem.getNoOfEscorts());
            } else {
                hasEscorts.setVisibility(View.GONE);
            }
            wavMark.setVisibility(View.GONE);
            String distanceStr = "";

            if (mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0) {

                // W, WAV or Wheelchair in any case gives the wheelchair mark, and a requirement
                // containing Stretcher gives bls_water_mark. SUV gives the black-and-white
                // wheelchair mark only for two specific company titles.
                if (mItem.getTripRequirement().equalsIgnoreCase("W") || mItem.getTripRequirement().equalsIgnoreCase("WAV")
                        || mItem.getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    wavMark.setVisibility(View.VISIBLE);
                    wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
                } else if (mItem.getTripRequirement().contains("Stretcher")) {
                    wavMark.setVisibility(View.VISIBLE);
                    wavMark.setImageResource(R.drawable.bls_water_mark);
                } else if (mItem.getTripRequirement().contains("SUV") && (companyStr.equals("Logisticare") || companyStr.equals("Modivcare"))) {
                    wavMark.setVisibility(View.VISIBLE);
                    wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
                } else {
                    wavMark.setVisibility(View.GONE);
                }
                // For example, requirement WAV with mileage 12.345 gives "WAV, 12.35" followed by
                // the mi string. Zero or negative mileage uses the mil_n_a string instead. %.2f
                // follows the default locale, so the decimal separator can differ.
                if (mItem.getMilage() > 0) {
                    distanceStr = mItem.getTripRequirement() + ", " + String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    distanceStr = mItem.getTripRequirement() + ", " + fragment.getString(R.string.mil_n_a);
                }
            } else {
                if (mItem.getMilage() > 0) {
                    distanceStr = String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    distanceStr = fragment.getString(R.string.mil_n_a);
                }
            }

            distance.setText(distanceStr);

            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("==onClick===");
                    // Opens the detail screen only when a connection is available. Otherwise it
                    // shows the not-enabled error anchored on the card.
                    if (Utils.isInternetAvailable(mainCard.getContext()))
                        ActivityUtils.startMarketplaceDetail(mainCard.getContext(), mItem.getId(), false,mItem.getChangeReason());
                    else
                        Utils.showError(mainCard, mainCard.getContext().getResources().getString(R.string.internet_not_enabled));
                }
            });

            // The notes and PDF markers show only for non-empty strings; null and "" both hide
            // them.
            if (mItem.getCombineNotes() != null && mItem.getCombineNotes().length() > 0) {
                hasNotes.setVisibility(View.VISIBLE);
            } else {
                hasNotes.setVisibility(View.GONE);
            }
            if (mItem.getAttachment() != null && mItem.getAttachment().length() > 0) {
                hasPdf.setVisibility(View.VISIBLE);
            } else {
                hasPdf.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts jobs with this local date string in the fragment's full list (counterM) and in this
     * adapter's rows (counter), compared ignoring case. It then subtracts one from the row count;
     * for example, 3 matching rows and 5 matching jobs give "( 2/5 )".
     */
    private String getCountText(String date) {
        int counterM = 0;
        for (int j = 0; j < fragment.getAllData().size(); j++) {
            if (date.equalsIgnoreCase(fragment.getAllData().get(j).getStringDateLocal())) {
                counterM++;
            }
        }

        int counter = 0;
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (date.equalsIgnoreCase(mHeaderData.get(i).getItems().get(0).getStringDateLocal())) {
                counter++;
            }
        }

        counter--;
        return "( " + counter + "/" + counterM + " )";
    }

    /**
     * Rebuilds the rows from the filtered list and redraws the whole list at once.
     */
    public void setFilter(List<AssignListItems.AssignsJob> search) {
        setUpHeaders(search);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without notifying RecyclerView, so the caller has to trigger the refresh
     * itself.
     */
    public void setAllTripsMain(List<AssignListItems.AssignsJob> mList) {
        setUpHeaders(mList);
    }

    public void setEmpty(View emptyView) {
        this.empty = emptyView;
    }

    /**
     * Returns null only when the entry's list is empty. A pos outside mHeaderData throws from get.
     */
    public AssignListItems.AssignsJob getItem(int pos) {
        if (mHeaderData.get(pos).getItems().size() > 0) {
            return mHeaderData.get(pos).getItems().get(0);
        }
        return null;
    }

    /**
     * onSwipeButtonsClick receives the row position, one of the labels READY, CONFIRMED, VIP or
     * MARK_COMPLETED, and the new flag value.
     */
    public interface OnAssignJobClickListener {
        void onClick(int section, int position);

        void onSwipeLeft(int position);

        void onSwipeRight(int position);

        void onSwipeButtonsClick(int position, String status, boolean flag);
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    public abstract void onClickListener(AssignListItems.AssignsJob item);

    /**
     * Called from a header tap on an editable row that is not farmed in, with that row's current
     * job.
     */
    public abstract void changeTime(AssignListItems.AssignsJob item);

    /**
     * A parse failure leaves dt null, which counts as expired, and so does a time equal to or
     * before now. For example, a schedule time one minute ago returns true.
     */
    private boolean isExpire(String sTime) {
        DateTime dt = null;
        try {
            dt = DateUtils.parseIso(sTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt == null || !dt.isAfterNow();
    }

    /**
     * Parse failures are thrown to the caller, which catches them and clears the text.
     */
    private void handleDate(RelativeTimeTextView pickupTime, String readySince) throws Exception {
        // Converts the parsed time to a Date and passes it, together with the current time, to
        // printDifference222. The result replaces the view's text.
        DateTime dt = DateUtils.parseIso(readySince);
        String standardFormat;
        standardFormat = DateUtils.printDifference222(new Date(dt.getMillis()), new Date());
        pickupTime.setText(standardFormat);
    }
}
