/*
 * Feeds a RecyclerView with a dispatcher's trip list split into date sections. Each section opens
 * with a date header row, which StickHeaderItemDecoration can also pin to the top. The job list
 * given to the constructor, setFilter or setAllTripsMain is flattened into mHeaderData, where each
 * entry carries one job and a view type of 1 for a header or 0 for a job row. That type picks the
 * holder created, and the same entries feed header text, sticky-header lookups and job-row
 * binding. Job rows read shared state from the owning fragment (full trip list, loading position,
 * ETA requests, dialogs) and pass swipe-button taps to an optional listener and time edits to the
 * abstract changeTime.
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
import driver.cab.com.DispatcherModule.ui.fragments.ActiveDriverTripsFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.stick_header_item_decoration.StickHeaderItemDecoration;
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

public abstract class ActiveDriverTripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private Activity activity;
    private ActiveDriverTripsFragment fragment;
    /**
     * Flattened rows. A header entry and the first job row of its date hold the same job, so every
     * entry, header or not, yields a job through getItems().get(0).
     */
    private List<Data> mHeaderData = new ArrayList<>();
    /**
     * Optional view whose visibility getItemCount switches: shown when there are no rows, hidden
     * otherwise.
     */
    private View empty;
    private Typeface font;

    private OnAssignJobClickListener listener;
    private static final int HEADER_TYPE_1 = 1;
    /**
     * Filter name from the constructor. In the Finished or Cancelled filter the clone stamp is
     * hidden. It is also passed on when a job's detail screen is opened.
     */
    private String FILTER_TAG = "";


    /**
     * Rows are built here, so the adapter already has its entries before RecyclerView first asks
     * for a count.
     */
    public ActiveDriverTripsAdapter(Activity activity, ActiveDriverTripsFragment fragment, List<AssignListItems.AssignsJob> assigned, String filterType) {
        this.activity = activity;
        this.fragment = fragment;
        FILTER_TAG = filterType;
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/helviteca.otf");
        setUpHeaders(assigned);
    }

    /**
     * Rebuilds the rows from scratch. A header goes before the first job and before each job whose
     * local date string differs, ignoring case, from the previous job's. For dates [A, A, B] the
     * rows become [H(A), A1, A2, H(B), B1]. Only neighbours are compared, so the list must be
     * grouped by date for each date to get a single header. An empty list leaves no rows.
     */
    private void setUpHeaders(List<AssignListItems.AssignsJob> list) {
        // Rows from an earlier call are dropped so new rows are never appended to a stale list.
        if (mHeaderData.size() > 0) {
            mHeaderData.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                mHeaderData.add(new Data(HEADER_TYPE_1, list.get(i)));
                mHeaderData.add(new Data(0, list.get(i)));
            } else {
                if ((list.get(i - 1)).getStringDateLocal().equalsIgnoreCase(list.get(i).getStringDateLocal())) {
                    mHeaderData.add(new Data(0, list.get(i)));
                } else {
                    mHeaderData.add(new Data(HEADER_TYPE_1, list.get(i)));
                    mHeaderData.add(new Data(0, list.get(i)));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the job row layout, so the 0 used for job entries lands here.
        if (viewType != HEADER_TYPE_1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_dispatch_trips_items, parent, false);

            return new ViewHolder(v);
        } else {
            return new ActiveDriverTripsAdapter.HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header1_item_recycler, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position's type, selects the binding. This matches because
        // onCreateViewHolder made the holder from that same type.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindData(viewHolder, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for header entries and 0 for job entries, as set in setUpHeaders.
        return mHeaderData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Side effect: each count query also syncs the empty view, so it follows the rows after
        // every rebuild that RecyclerView is told about.
        if (empty != null)
            empty.setVisibility(mHeaderData.size() == 0 ? View.VISIBLE : View.GONE);
        return mHeaderData.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from the item until it meets a header. setUpHeaders puts a header at
        // index 0 whenever there are rows, so the walk ends there at the latest. For rows [H, J,
        // J, H, J], item 2 gives 0 and item 4 gives 3. The default 0 is returned only if no header
        // is found.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.header1_item_recycler;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Fills the sticky copy that the decoration draws, using the same date and count text as
        // HeaderViewHolder.bindData.
        TextView date_tv = header.findViewById(R.id.date_tv);
        TextView count_tv = header.findViewById(R.id.count_tv);
        date_tv.setText(mHeaderData.get(headerPosition).getItems().get(0).getStringDateLocal());
        count_tv.setText(getCountText(mHeaderData.get(headerPosition).getItems().get(0).getStringDateLocal()));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mHeaderData.get(itemPosition).getViewType() == HEADER_TYPE_1;
    }

    /**
     * Builds the "( shown/total )" count text for the given date.
     */
    private String getCountText(String date) {
        // totalOrder counts jobs with this date in the fragment's full list. currentPosition
        // counts this adapter's rows with this date, header included. With 5 jobs on a date in the
        // full list and 3 of them listed here, there are 4 rows, so the text is "( 3/5 )".
        int totalOrder = 0, currentPosition = 0;
        for (int i = 0; i < fragment.getAllData().size(); i++) {
            if (date.equalsIgnoreCase(fragment.getAllData().get(i).getStringDateLocal())) {
                totalOrder++;
            }
        }
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (date.equalsIgnoreCase(mHeaderData.get(i).getItems().get(0).getStringDateLocal())) {
                currentPosition++;
            }
        }
        // the header row for this date is not counted
        currentPosition = currentPosition - 1;
        return "( " + currentPosition + "/" + totalOrder + " )";
    }


    /**
     * Callbacks for row actions. Within this adapter only onSwipeButtonsClick is invoked, from the
     * swipe buttons in ViewHolder.bindData.
     */
    public interface OnAssignJobClickListener {
        void onSwipeRight(int postion);

        void onSwipeLeft(int postion);

        void onClick(int postion, int viewId);

        void onSwipeButtonsClick(int postion, String tag, boolean add);
    }


    /**
     * Rebuilds the rows and redraws the whole list.
     */
    public void setFilter(List<AssignListItems.AssignsJob> assigned) {
        setUpHeaders(assigned);
        notifyDataSetChanged();
    }

    public void setAllTripsMain(List<AssignListItems.AssignsJob> assigned) {
        // Rebuilds the rows without notifying RecyclerView, so the old rows stay on screen until a
        // notify call is made elsewhere.
        setUpHeaders(assigned);
    }

    public void setEmpty(View view) {
        empty = view;
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    public AssignListItems.AssignsJob getItem(int position) {
        // Works for header and job positions alike. For a header it returns the first job of that
        // date.
        return mHeaderData.get(position).getItems().get(0);
    }

    /**
     * A schedule time counts as expired when it cannot be parsed or is not after the current
     * instant, so a missing or malformed time is treated as expired.
     */
    private boolean isExpire(String time) {
        DateTime dateTime = null;
        try {
            dateTime = DateUtils.parseIso(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dateTime == null || !dateTime.isAfterNow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parse failures propagate as exceptions. bindData catches them and clears the timestamp text.
     */
    private void handleDate(RelativeTimeTextView timeTextView, String time) throws Exception {
        DateTime dateTime = DateUtils.parseIso(time);
        timeTextView.setText(DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));
    }

    public abstract void onClickListener(AssignListItems.AssignsJob assignsJobs);

    /**
     * Subclass hook. bindData calls it when the time of an editable job is tapped.
     */
    public abstract void changeTime(AssignListItems.AssignsJob assignsJobs);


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
        // Last action time
        @BindView(R.id.action_time)
        TextView actionTime;

        @BindView(R.id.has_pdf)
        LinearLayout hasPDF;
        @BindView(R.id.has_notes)
        LinearLayout hasNotes;
        @BindView(R.id.wav_mark)
        ImageView wavMark;
        @BindView(R.id.vip)
        ImageView vipMark;
        @BindView(R.id.confirmed_mark)
        ImageView confirmedMark;

        // Swipe buttons
        @BindView(R.id.ready_btn)
        CardView readyBtn;
        @BindView(R.id.confirm_btn)
        CardView confirmBtn;
        @BindView(R.id.vip_btn)
        CardView vipBtn;
        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;

        @BindView(R.id.has_escorts)
        LinearLayout hasEscorts;
        @BindView(R.id.escorts_tv)
        TextView escortsTV;

        @BindView(R.id.reason_layout)
        LinearLayout reasonLayout;
        @BindView(R.id.cancel_reason)
        TextView reasonTV;
        @BindView(R.id.dead_miles)
        TextView deadMiles;

        @BindView(R.id.clone_stamp)
        ImageView cloneStamp;
        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;
        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;
        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;

        /**
         * Last alert shown by a time-edit or forward tap, kept so the alert's OK action can
         * dismiss it.
         */
        private AlertDialog messageDialog;
        @BindView(R.id.mark_btn)
        FontTextView markTxt;
        @BindView(R.id.confirm_txt)
        FontTextView confrmkTxt;
        @BindView(R.id.vip_txt)
        FontTextView vipTxt;
        @BindView(R.id.cmpleted_txt)
        FontTextView cmpltTxt;

        private final View mView;
        /**
         * Several of these look up the same id as another field, so each pair refers to one view:
         * loadedTxt and driverTimeTV, apptTxt and appointmentTime, setDTxt and seti_decall,
         * esscortsTxt and escortsTV, cancelReasonTxt and reasonTV, timeTxt and timeStamp.
         */
        private TextView jobType, jobTime, invoiceId, addressDes, addressPickup, distance, status, appointmentTime, loadedTxt, notesTxt, apptTxt, setDTxt,
                esscortsTxt, reasonTxt, cancelReasonTxt, forwardTxt, tv1;
        private RelativeTimeTextView timeTxt;
        private LinearLayout mainLayout, forwardBtn, l3, l4;
        private ImageView is_corporate, privatePayStamp, farmedOut;
        private TextView forwarded, seti_decall, cancelTrip;
        private User me;

        public ViewHolder(View view) {
            super(view);
            // Must run before the size calls below, which use bound fields such as markTxt and
            // deadMiles.
            ButterKnife.bind(this, itemView);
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
            loadedTxt = (TextView) view.findViewById(R.id.driver_time_tv);
            notesTxt = (TextView) view.findViewById(R.id.notes_txt);
            apptTxt = (TextView) view.findViewById(R.id.appointment_date);
            setDTxt = (TextView) view.findViewById(R.id.seti_decall);
            esscortsTxt = (TextView) view.findViewById(R.id.escorts_tv);
            reasonTxt = (TextView) view.findViewById(R.id.reason_txt);
            cancelReasonTxt = (TextView) view.findViewById(R.id.cancel_reason);
            forwardTxt = (TextView) view.findViewById(R.id.forward_txt);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            timeTxt = (RelativeTimeTextView) view.findViewById(R.id.timestamp);

            // Profile is read once per holder. A null profile hides the farm-out icon and dead
            // miles, and makes forward and time-edit taps skip the farm-out check.
            me = UserData.getProfileInfo(itemView.getContext());

            // set body fonts to UI elements
            markTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            confrmkTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            vipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cmpltTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            jobTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            invoiceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            loadedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            apptTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            actionTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            setDTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            esscortsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            // These two labels get the caption size rather than the body size.
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            timeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        }

        private AssignListItems.AssignsJob mItem;

        /**
         * Binds one job row. Holders are reused, so each part first resets its views to a default
         * before setting them from the job, and every click listener is replaced on each bind.
         * Position is both the adapter position and the index into mHeaderData.
         */
        void bindData(ViewHolder viewHolder, int position) {
            // Reset here because only the cancelled branch below shows the reason.
            viewHolder.reasonLayout.setVisibility(View.GONE);
            this.mItem = mHeaderData.get(position).getItems().get(0);

            // If job is farmed out with another company, then a drawable icon is assigned
            viewHolder.farmedOut.setVisibility(View.GONE);
            // Only dispatchers see this icon. farmed_in is used when the farm-out id equals the
            // user's own company id, and ic_farmed_out otherwise.
            if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() &&
                    me != null && me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                viewHolder.farmedOut.setVisibility(View.VISIBLE);
                if (me.getDriverCompany() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                    viewHolder.farmedOut.setImageResource(R.drawable.farmed_in);
                } else {
                    viewHolder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                }
            }

            // Check if job is private pay
            viewHolder.privatePayStamp.setVisibility(View.INVISIBLE);
            // The stamp appears only on jobs of type cooperate with a bank status of requested or
            // paid. Any other status leaves it invisible from the reset above.
            if (mItem.getJobType().equalsIgnoreCase("cooperate")) {
                viewHolder.is_corporate.setVisibility(View.VISIBLE);
                if (mItem.getBankStatus() != null) { // If bank status has some value
                    if (mItem.getBankStatus().equalsIgnoreCase("requested")) {
                        viewHolder.privatePayStamp.setVisibility(View.VISIBLE);
                        viewHolder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                    } else if (mItem.getBankStatus().equalsIgnoreCase("paid")) {
                        viewHolder.privatePayStamp.setVisibility(View.VISIBLE);
                        viewHolder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                    }
                }
            } else {
                viewHolder.is_corporate.setVisibility(View.GONE);
            }
            if (mItem.isClone()) {
                cloneStamp.setVisibility(View.VISIBLE);
            } else {
                cloneStamp.setVisibility(View.INVISIBLE);
            }
            // Checked after the clone flag, so these two filters hide the stamp even on cloned
            // jobs.
            if (FILTER_TAG != null && (FILTER_TAG.equalsIgnoreCase("Finished") || FILTER_TAG.equalsIgnoreCase("Cancelled"))) {
                cloneStamp.setVisibility(View.GONE);
            }

            // setting drive time
            fetchDriverTime.setVisibility(View.VISIBLE);
            // A missing or empty drive time shows the fetch prompt string instead.
            if (mItem.getDriveTime() != null && !mItem.getDriveTime().isEmpty()) {
                driverTimeTV.setText(mItem.getDriveTime());
            } else {
                driverTimeTV.setText(R.string.fetch_loaded_drive_time);
            }

            // Show progress if time is loading
            if (fragment.progressIndex == position) {
                driverTimeTV.setText("");
                fetchTimeProgress.setVisibility(View.VISIBLE);
            } else
                fetchTimeProgress.setVisibility(View.GONE);

            // request the trip ETA for this job
            fetchDriverTime.setOnClickListener(v -> {
                // Passes the job id and this row's position to the fragment.
                fragment.emitTripETA(mItem.getId(), position);
            });

            //for tag "forwarded"
            forwarded.setVisibility(View.VISIBLE);
            seti_decall.setVisibility(View.VISIBLE);
            // Internal code and client display name are joined with no separator.
            viewHolder.jobType.setText(mItem.getInternalCode() + mItem.getPriorityClient().getDisplayName());
            // Without a driver, both labels are cleared rather than hidden, since they were made
            // visible just above.
            if (mItem.getDriver() != null) {
                viewHolder.forwarded.setText(mItem.getDriver().getDisplayName());
                viewHolder.seti_decall.setText(fragment.getString(R.string.set_decal) + ": " + mItem.getDriver().getSetiDecall());
            } else {
                viewHolder.forwarded.setText("");
                viewHolder.seti_decall.setText("");
            }

            String jobTimeStr;
            try {
                jobTimeStr = DateUtils.standardFormat(mItem.getScheduleTime());
                // A schedule time that formats as 22:00 or 10:00 PM, in any of these spellings, is
                // shown as the will-call text instead of a clock time. If formatting throws, the
                // time text is cleared.
                if (jobTimeStr.contains("2200") || jobTimeStr.contains("10:00 PM") || jobTimeStr.contains("10:00 pm") || jobTimeStr.contains("10:00 Pm")) {
                    jobTimeStr = fragment.getString(R.string.will_call);
                }
                viewHolder.jobTime.setText(jobTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.jobTime.setText("");
            }

            //appointment time
            try {
                // The appointment text is built as the localized label plus the formatted time. If
                // parsing fails, the text is cleared.
                viewHolder.appointmentTime.setText(MessageFormat.format(fragment.getString(R.string.appointment_) + " {0}", DateUtils.standardFormatJustTime(mItem.getAppointmentTime())));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.appointmentTime.setText("");
            }

            // To show/hide dead mile. Dead mile is hidden for the last item of the list
            if (me != null && me.getDriverCompany() != null && me.getDriverCompany().isShowDeadMiles() &&
                    !mItem.getJobStatus().equalsIgnoreCase("finished")
                    && !mItem.getJobStatus().equalsIgnoreCase("cancelled")
                    && !mItem.getStatus().equalsIgnoreCase("cancelled")
                    && position < mHeaderData.size() - 1) {

                deadMiles.setVisibility(View.VISIBLE);

                // get lat and lng of dropoff location of current job
                double lat1 = mHeaderData.get(position).getItems().get(0).getJobDestinationLatitude();
                double lng1 = mHeaderData.get(position).getItems().get(0).getJobDestinationLongitude();
                // get lat and lng of pickup location of next job
                double lat2 = mHeaderData.get(position + 1).getItems().get(0).getJobOriginLatitude();
                double lng2 = mHeaderData.get(position + 1).getItems().get(0).getJobOriginLongitude();
                // calculate distance between these two points (aka Dead Miles)
                double deadMilesValue = Utils.calculateDistanceInMiles(lat1, lng1, lat2, lng2);
                // create dead miles text by combining its actual value and its estimated time
                deadMiles.setText(fragment.getString(R.string.dead_miles) + ": " + String.format("%.2f", deadMilesValue) + " " + fragment.getString(R.string.mi_est_time) + " " + (int) (deadMilesValue * 2) + " " + fragment.getString(R.string.min_smal));
            } else {
                deadMiles.setVisibility(View.GONE);
            }

            viewHolder.addressDes.setText(mItem.getJobDestinationAddress());
            viewHolder.addressPickup.setText(mItem.getJobOriginAddress());
            viewHolder.invoiceId.setText(mItem.getTripId());

            try {
                // A last-action time that cannot be formatted hides the label instead of leaving
                // stale text.
                String lastActionTime = DateUtils.standardFormat(mItem.getLastActionTime());
                viewHolder.actionTime.setText(lastActionTime);
                viewHolder.actionTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.actionTime.setVisibility(View.GONE);
            }

            // Editing is allowed only when the job is not ready for pickup, not finished, not
            // cancelled by status, and is pending, offered, accepted, marketplaced, or cancelled
            // by job status alone.
            viewHolder.jobTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mItem.isReadyForPickup() && !mItem.getJobStatus().equalsIgnoreCase("finished") &&
                            !mItem.getStatus().equalsIgnoreCase("cancelled") &&
                            (mItem.getJobStatus().equalsIgnoreCase("pending") ||
                                    mItem.getJobStatus().equalsIgnoreCase("Offered") ||
                                    mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                                    mItem.getJobStatus().equalsIgnoreCase("Marketplaced") ||
                                    (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled")))) { // time can only be changed before the trip is under way

                        // A job farmed out to the user's own company gets an alert instead of the
                        // edit. Any other job goes to the subclass through changeTime.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() &&
                                me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                            messageDialog = Utils.showCommonDialog(fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg), fragment.getString(R.string.ok),
                                    null, view1 -> messageDialog.dismiss());
                        } else {
                            changeTime(mItem);
                        }
                    }
                }
            });

            // Finished jobs and jobs whose status is cancelled are read-only: no swipe, forward or
            // cancel, no edit icon on the time, and a plain status label.
            if (mItem.getJobStatus().equalsIgnoreCase("finished") || mItem.getStatus().equalsIgnoreCase("cancelled")) {
                viewHolder.cancelTrip.setVisibility(View.GONE);
                viewHolder.forwardBtn.setVisibility(View.GONE);
                viewHolder.swipeLayout.setSwipeEnabled(false);
                viewHolder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.tsLayout.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                // Only a job status of Cancelled adds the reason line. A job cancelled only
                // through its status field shows no reason.
                if (mItem.getJobStatus().equalsIgnoreCase("Cancelled")) {
                    viewHolder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                    String reason = mItem.getChangeReason();
                    viewHolder.reasonLayout.setVisibility(View.VISIBLE);
                    viewHolder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                } else viewHolder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
            } else {
                viewHolder.cancelTrip.setVisibility(View.VISIBLE);
                viewHolder.forwardBtn.setVisibility(View.VISIBLE);

                viewHolder.forwardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here the alert appears when the farm-out id differs from the user's own
                        // company, the reverse of the time-edit check. Otherwise the driver
                        // assignment screen is started from the fragment.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() &&
                                me != null && me.getDriverCompany() != null && me.getDriverCompany().getId() != null && !mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                            messageDialog = Utils.showCommonDialog(fragment.requireContext(), fragment.getString(R.string.alert), fragment.getString(R.string.farmed_out_msg_2), fragment.getString(R.string.ok),
                                    null, view1 -> messageDialog.dismiss());
                        } else {
                            // open assign driver list
                            ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(), mItem.getJobType(),
                                    true, false, false, mItem.getJobOriginLatitude(), mItem.getJobOriginLongitude(),
                                    mItem.getPreSpecialRate(), mItem.getSpecialRate(), false);
                        }
                    }
                });
                viewHolder.cancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the fragment's drop or forward dialog for this job id.
                        fragment.showTripDropFwdDialog(mItem.getId());
                    }
                });

                // Swipe is turned on by default here, and the status checks below may turn it off
                // again.
                viewHolder.swipeLayout.setSwipeEnabled(true);
                // Ready jobs show a green header and how long they have been ready. Other jobs
                // show the status text and an edit icon on the time.
                if (mItem.isReadyForPickup()) {
                    viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.green_ready));
                    try {
                        handleDate(viewHolder.timeStamp, mItem.getReadySince());
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.timeStamp.setText("");
                    }
                    viewHolder.status.setVisibility(View.GONE);
                    viewHolder.tsLayout.setVisibility(View.VISIBLE);
                    viewHolder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    viewHolder.tsLayout.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                    viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                    viewHolder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_details, 0);
                }

                // Runs after the branch above, so an expired job that is not ready turns red and
                // replaces the white set there.
                if (isExpire(mItem.getScheduleTime()) && !mItem.isReadyForPickup()) {
                    viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.red_expire));
                }

                // Runs after the colour steps. Statuses in this group keep the buttons and swipe.
                // Those in the next group hide the buttons and reset the header to white,
                // overriding red or green. Any other status also disables swipe. An empty job
                // status or status falls in this first group.
                if (mItem.getJobStatus().equalsIgnoreCase("pending") ||
                        mItem.getJobStatus().equalsIgnoreCase("Offered") ||
                        mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                        mItem.getJobStatus().equalsIgnoreCase("Marketplaced") ||
                        mItem.getJobStatus().equalsIgnoreCase("") ||
                        mItem.getStatus().equalsIgnoreCase("") ||
                        (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {

                    viewHolder.forwardBtn.setVisibility(View.VISIBLE);
                    viewHolder.cancelTrip.setVisibility(View.VISIBLE);
                    viewHolder.swipeLayout.setSwipeEnabled(true);

                } else {
                    if (mItem.getJobStatus().equalsIgnoreCase("arrived") ||
                            mItem.getJobStatus().equalsIgnoreCase("started") ||
                            mItem.getJobStatus().equalsIgnoreCase("completed") ||
                            mItem.getJobStatus().equalsIgnoreCase("charged") ||
                            mItem.getJobStatus().equalsIgnoreCase("onway")) {
                        viewHolder.swipeLayout.setSwipeEnabled(true);
                        viewHolder.forwardBtn.setVisibility(View.GONE);
                        viewHolder.cancelTrip.setVisibility(View.GONE);
                        viewHolder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                    } else {
                        viewHolder.forwardBtn.setVisibility(View.GONE);
                        viewHolder.cancelTrip.setVisibility(View.GONE);
                        viewHolder.swipeLayout.setSwipeEnabled(false);
                        viewHolder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        viewHolder.mainHeader.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                    }
                }
            }

            if (mItem.isVIP()) {
                viewHolder.vipMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipMark.setVisibility(View.GONE);
            }
            if (mItem.isConfirmed()) {
                viewHolder.confirmedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.confirmedMark.setVisibility(View.GONE);
            }

            // Mark-completed is offered for offered, accepted and under-way statuses. Pending,
            // marketplaced and finished jobs do not get it.
            if (mItem.getJobStatus().equalsIgnoreCase("Offered") ||
                    mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                    mItem.getJobStatus().equalsIgnoreCase("inprogress") ||
                    mItem.getJobStatus().equalsIgnoreCase("onway") ||
                    mItem.getJobStatus().equalsIgnoreCase("arrived") ||
                    mItem.getJobStatus().equalsIgnoreCase("started") ||
                    mItem.getJobStatus().equalsIgnoreCase("charged") ||
                    mItem.getJobStatus().equalsIgnoreCase("completed")) {
                viewHolder.mark_completed_btn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mark_completed_btn.setVisibility(View.GONE);
            }


            // Closes any swipe left open on this recycled holder before the new job shows.
            viewHolder.swipeLayout.animateReset();

            viewHolder.readyBtn.setOnClickListener(v -> {
                // The add flag is the opposite of the job's current flag, so each tap asks to
                // toggle it. Mark-completed always sends false.
                if (listener != null) listener.onSwipeButtonsClick(position, "READY", !mItem.isReadyForPickup());
                viewHolder.swipeLayout.animateReset();
            });
            viewHolder.confirmBtn.setOnClickListener(v -> {
                if (listener != null) listener.onSwipeButtonsClick(position, "CONFIRMED", !mItem.isConfirmed());
                viewHolder.swipeLayout.animateReset();
            });
            viewHolder.vipBtn.setOnClickListener(v -> {
                if (listener != null) listener.onSwipeButtonsClick(position, "VIP", !mItem.isVIP());
                viewHolder.swipeLayout.animateReset();
            });
            viewHolder.mark_completed_btn.setOnClickListener(v -> {
                if (listener != null) listener.onSwipeButtonsClick(position, "MARK_COMPLETED", false);
                viewHolder.swipeLayout.animateReset();
            });

            // All four callbacks are empty, so swiping itself triggers no action here.
            viewHolder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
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
            //To set compnay name
            String companyNameStr = "";
            // Matches the job's company type to a title, ignoring case. If several entries match,
            // the last one wins. No match leaves an empty title.
            List<CompaniesNameList> companiesNameList = MyApplication.getCompanyNameList();
            for (int i = 0; i < companiesNameList.size(); i++) {
                if (mItem.getCompanyType().equalsIgnoreCase(companiesNameList.get(i).getValue())) {
                    System.out.println("===companyName==" + mItem.getCompanyType() + "----" + companiesNameList.get(i).getValue());
                    companyNameStr = companiesNameList.get(i).getTitle();
                }
            }
            System.out.println("===companyName==" + companyNameStr);
            // && binds tighter than ||, so the dispatch-order text is used for priority jobs, or
            // when no title matched and the job is not cooperate.
            if (mItem.getJobType().equalsIgnoreCase("priority") ||
                    TextUtils.isEmpty(companyNameStr) && !mItem.getJobType().equalsIgnoreCase("cooperate")) {

                viewHolder.companyName.setText(R.string.dispatch_order);

            } else if (companyNameStr.equals("American Logistics") && me != null &&
                    me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {

                viewHolder.companyName.setText("NEMT Prime");

            } else if (companyNameStr.equals("American Logistics") && mItem.getFileType() != null && !mItem.getFileType().isEmpty()) {

                viewHolder.companyName.setText("ALC Marketplace");

            } else if (companyNameStr.equals("American Logistics")) {

                viewHolder.companyName.setText("ALC Bolt");

            } else
                viewHolder.companyName.setText(companyNameStr);

            // to show/hide mileage details & escort details
            viewHolder.l3.setVisibility(View.VISIBLE);
            viewHolder.l4.setVisibility(View.VISIBLE);

            // A zero or negative escort count hides the escort line.
            if (mItem.getNoOfEscorts() > 0) {
                viewHolder.hasEscorts.setVisibility(View.VISIBLE);
                viewHolder.escortsTV.setText(fragment.getString(R.string.escorts) + " " + mItem.getNoOfEscorts());
            } else {
                viewHolder.hasEscorts.setVisibility(View.GONE);
            }

            // set distance, mileage, wheel chair image(if it's BLS or WAV trip i.e)
            viewHolder.wavMark.setVisibility(View.GONE);
            String distance;
            if (mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0) {
                // The wheelchair mark needs exactly W, WAV or Wheelchair, ignoring case. The
                // stretcher and SUV checks use case-sensitive contains, and the SUV mark also
                // needs one of two specific company titles.
                if (mItem.getTripRequirement().equalsIgnoreCase("W") || mItem.getTripRequirement().equalsIgnoreCase("WAV") || mItem.getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    viewHolder.wavMark.setVisibility(View.VISIBLE);
                    viewHolder.wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
                } else if (mItem.getTripRequirement().contains("Stretcher")) {
                    viewHolder.wavMark.setVisibility(View.VISIBLE);
                    viewHolder.wavMark.setImageResource(R.drawable.bls_water_mark);

                } else if (mItem.getTripRequirement().contains("SUV") && (companyNameStr.equals("Logisticare") || companyNameStr.equals("Modivcare"))) {
                    viewHolder.wavMark.setVisibility(View.VISIBLE);
                    viewHolder.wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
                } else {
                    viewHolder.wavMark.setVisibility(View.GONE);
                }

                // For requirement WAV and mileage 12.5, the text is "WAV, 12.50" followed by the
                // mile unit. Zero or negative mileage shows the not-available text instead.
                if (mItem.getMilage() > 0) {
                    distance = mItem.getTripRequirement() + ", " + String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    distance = mItem.getTripRequirement() + ", " + fragment.getString(R.string.mil_n_a);
                }

            } else {
                if (mItem.getMilage() > 0) {
                    distance = String.format("%.2f", mItem.getMilage()) + " " + fragment.getString(R.string.mi);
                } else {
                    distance = fragment.getString(R.string.mil_n_a);
                }
            }
            viewHolder.distance.setText(distance);

            viewHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("==onClick===");
                    // The detail screen opens only with a network connection. Otherwise an error
                    // is shown on the card.
                    if (Utils.isInternetAvailable(mainCard.getContext()))
                        ActivityUtils.startMarketplaceDetailWithTag(mainCard.getContext(), mItem.getId(), false, mItem.getChangeReason(), FILTER_TAG);
                    else
                        Utils.showError(mainCard, mainCard.getContext().getResources().getString(R.string.internet_not_enabled));
                }
            });


            // show/hide notes & attachments if present in job object
            if (mItem.getCombineNotes() != null && mItem.getCombineNotes().length() > 0) {
                viewHolder.hasNotes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hasNotes.setVisibility(View.GONE);
            }

            if (mItem.getAttachment() != null && mItem.getAttachment().length() > 0) {
                viewHolder.hasPDF.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hasPDF.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Header row that RecyclerView scrolls with the list. bindHeaderData fills the separately
     * drawn sticky copy with the same text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView date_tv, count_tv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            date_tv = itemView.findViewById(R.id.date_tv);
            count_tv = itemView.findViewById(R.id.count_tv);
            // set body fonts to UI
            date_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            count_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }

        void bindData(int position) {
            date_tv.setText(mHeaderData.get(position).getItems().get(0).getStringDateLocal());
            count_tv.setText(getCountText(mHeaderData.get(position).getItems().get(0).getStringDateLocal()));
        }
    }


    /**
     * One row entry. viewType 1 marks a header and 0 a job, and the list holds the single job the
     * constructor adds.
     */
    class Data {
        List<AssignListItems.AssignsJob> items = new ArrayList<>();
        int viewType = 0;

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
}
