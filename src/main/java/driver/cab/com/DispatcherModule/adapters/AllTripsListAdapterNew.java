/*
 * Turns a list of trip jobs into a flat list of RecyclerView rows, with date-header rows added
 * only when showHeader is true. The constructor, setFilter and setAllTripsMain all rebuild
 * mHeaderData through setUpHeaders. getItemViewType and onCreateViewHolder pick a layout for each
 * row, and the holders' bindData methods fill it. A sticky-header decoration calls
 * getHeaderPositionForItem and bindHeaderData to draw the date of the group on screen. Rows share
 * state with the fragment: its progressIndex, full trip list and ETA request. Swipe buttons report
 * to an OnAssignJobClickListener, and an editable trip's header tap goes to the subclass through
 * changeTime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.ui.activities.AllTripsActivity;
import driver.cab.com.DispatcherModule.ui.fragments.TodayTripsFragment;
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

/**
 * Abstract: a subclass supplies changeTime and onClickListener. The StickyHeaderInterface methods
 * let the decoration find and draw the header for any row.
 */
public abstract class AllTripsListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * View type 1 marks a date-header row and 0 marks a trip row. isHeader compares against the
     * literal 1, so both places must agree.
     */
    private static final int HEADER_TYPE_1 = 1;
    /**
     * When false, setUpHeaders adds no header rows and header layouts are hidden. bindHeaderData
     * then writes the date and count into the toolbar title instead. It must be set before rows
     * are built to change what is built.
     */
    boolean showHeader = false;
    private Activity activity;
    private Typeface font;
    private TodayTripsFragment fragment;
    private OnAssignJobClickListener listener;
    /**
     * One Data per row, and each Data holds exactly one job. Adapter positions index this list
     * directly.
     */
    private List<Data> mHeaderData = new ArrayList<>();
    /**
     * Optional placeholder view. getItemCount shows it when there are no rows and hides it
     * otherwise.
     */
    private View empty;


    public AllTripsListAdapterNew(Activity activity, TodayTripsFragment fragment, List<AssignListItems.AssignsJob> data) {
        this.activity = activity;
        this.fragment = fragment;
        this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/helviteca.otf");
        // Rows are built here so that getItemCount is correct as soon as the adapter is attached.
        setUpHeaders(data);

    }

    /**
     * Groups adjacent jobs by their local date string, compared case-insensitively. A header row
     * goes before the first job and before each job whose date differs from the previous one.
     * Example with dates A, A, B and showHeader true: rows H(A), A, A, H(B), B. With showHeader
     * false: A, A, B. Only adjacent jobs are grouped, so a date that appears again after another
     * date starts a second group.
     */
    private void setUpHeaders(List<AssignListItems.AssignsJob> data) {
        // Clearing first means a rebuild replaces the rows rather than appending to them.
        if (mHeaderData.size() > 0) {
            mHeaderData.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                if (showHeader)
                    mHeaderData.add(new Data(HEADER_TYPE_1, data.get(i)));
                mHeaderData.add(new Data(0, data.get(i)));
            } else {
                // A header row carries the same job as the trip row after it, so header rows can
                // read their date from getItems().get(0).
                final String header1 = data.get(i - 1).getStringDateLocal();
                final String header2 = data.get(i).getStringDateLocal();

                if (header1.equalsIgnoreCase(header2)) {
                    mHeaderData.add(new Data(0, data.get(i)));
                } else {
                    if (showHeader)
                        mHeaderData.add(new Data(HEADER_TYPE_1, data.get(i)));
                    mHeaderData.add(new Data(0, data.get(i)));
                }
            }
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 1 gets the trip layout.
        if (viewType != HEADER_TYPE_1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_dispatch_trips_items, parent, false));
        }
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header1_item_recycler, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            // The holder is passed to itself, so inside bindData the holder's field and the bare
            // mItem are the same job.
            mHolder.bindData(mHolder, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            mHolder.bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position must be within mHeaderData, or get throws.
        int viewType = mHeaderData.get(position).getViewType();
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A side effect of counting: each time RecyclerView asks for the count, for example after
        // notifyDataSetChanged, the placeholder's visibility is refreshed.
        if (empty != null) {
            empty.setVisibility(mHeaderData.size() == 0 ? View.VISIBLE : View.GONE);
        }


        return mHeaderData.size();
    }



    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item to the nearest header row, and falls back to 0 if none is
        // found. Example with rows H, T, T, H, T: item 4 gives 3 and item 2 gives 0. With
        // showHeader false there are no header rows, so this always returns 0, a trip row.
        int headerPosition = 0;
        int i = itemPosition;
        while (i >= 0) {
            if (this.isHeader(i)) {
                headerPosition = i;
                break;
            }
            i--;
        }
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The sticky header uses the same layout as header rows in the list.
        return R.layout.header1_item_recycler;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        final RelativeLayout date_layout = (RelativeLayout) header.findViewById(R.id.date_layout);
        final TextView date_tv = (TextView) header.findViewById(R.id.date_tv);
        final TextView count_tv = (TextView) header.findViewById(R.id.count_tv);
        date_tv.setText(mHeaderData.get(headerPosition).getItems().get(0).getStringDateLocal());
        // The count follows the "(shown/total)" form built by getCountText.
        count_tv.setText(getCountText(mHeaderData.get(headerPosition).getItems().get(0).getStringDateLocal()));
        // Without in-list headers, the date and count go to the host activity's toolbar title, for
        // example the date followed by "(3/5)". The drawn sticky header is then collapsed. The
        // cast requires the fragment to be hosted by AllTripsActivity, and requireActivity throws
        // if the fragment is detached.
        if (!showHeader) {
            ((AllTripsActivity) fragment.requireActivity()).setToolbarTitle(date_tv.getText().toString() + " " + count_tv.getText().toString());
            date_layout.setVisibility(View.GONE);
        }
    }

    public boolean isHeader(int itemPosition) {
        boolean cc = mHeaderData.get(itemPosition).getViewType() == 1;
        return cc;
    }

    /**
     * count is the number of jobs with this date in the fragment's full list. count2 is the number
     * of rows in mHeaderData with this date, minus one for the header row when headers are shown.
     * Example: 5 jobs on the date overall, and a filtered list with 1 header plus 3 trips on it.
     * count2 is 4 - 1 = 3, giving "(3/5)". The subtraction assumes exactly one header row for the
     * date.
     */
    private String getCountText(String stringDateLocal) {
        int count = 0;
        for (int i = 0; i < fragment.getAllData().size(); i++) {
            if (stringDateLocal.equalsIgnoreCase(fragment.getAllData().get(i).getStringDateLocal())) {
                count++;
            }
        }

        int count2 = 0;
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (stringDateLocal.equalsIgnoreCase(mHeaderData.get(i).getItems().get(0).getStringDateLocal())) {
                count2++;
            }
        }
        if (showHeader)
            count2--;

        return "(" + count2 + "/" + count + ")";
    }


    /**
     * Rebuilds the rows and redraws the whole list.
     */
    public void setFilter(List<AssignListItems.AssignsJob> data) {
        setUpHeaders(data);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows without notifying RecyclerView, so the caller must trigger a refresh for
     * the change to show.
     */
    public void setAllTripsMain(List<AssignListItems.AssignsJob> data) {
        setUpHeaders(data);
    }

    public void setEmpty(View emptyView) {
        this.empty = emptyView;
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    /**
     * For a header row this returns the job the header was built from, the first job of its date
     * group. It returns null only if a row's item list has been emptied through setItems.
     */
    public AssignListItems.AssignsJob getItem(int position) {
        AssignListItems.AssignsJob item = null;
        if (mHeaderData.get(position).getItems().size() > 0) {
            item = mHeaderData.get(position).getItems().get(0);
        }

        return item;
    }

    /***** View Holders *******/
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView date_tv, count_tv;
        RelativeLayout date_layout;

        /**
         * Text sizes follow the app-wide body font size. The date layout collapses when headers
         * are off.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            this.date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            this.count_tv = (TextView) itemView.findViewById(R.id.count_tv);

            this.date_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.count_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.date_layout = (RelativeLayout) itemView.findViewById(R.id.date_layout);

            if (!showHeader)
                this.date_layout.setVisibility(View.GONE);
        }

        /**
         * Fills an in-list header row with its group's date and its "(shown/total)" count.
         */
        void bindData(int position) {
            date_tv.setText(mHeaderData.get(position).getItems().get(0).getStringDateLocal());
            count_tv.setText(getCountText(mHeaderData.get(position).getItems().get(0).getStringDateLocal()));
        }

    }




    /**
     * One list row: its view type and a list that the constructor fills with a single job.
     */
    class Data {
        int viewType;
        List<AssignListItems.AssignsJob> items = new ArrayList<>();

        public Data(int viewType, AssignListItems.AssignsJob items) {
            this.viewType = viewType;
            this.items.add(items);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView jobType, cancelReasonTxt;
        private TextView jobTime;
        private TextView addressDes;
        private TextView addressPickup;
        private TextView invoiceId;
        private TextView status;
        private LinearLayout mainLayout;
        private ImageView is_corporate;
        private ImageView farmedOut;
        private TextView forwarded, apptTxt;
        private TextView setDTxt;
        private TextView cancelTrip;
        private TextView forwardTxt;
        private LinearLayout forwardBtn;
        private TextView distance;
        private RelativeTimeTextView timeTxt;
        private LinearLayout l3;
        private final View mView;
        private TextView tv1;
        private TextView appointmentTime;
        private LinearLayout l4;
        /**
         * The user profile is read once when the holder is created. The forward button re-reads it
         * just before opening the driver list.
         */
        private User me;
        private TextView loadedTxt;
        private TextView notesTxt;
        private TextView esscortsTxt;
        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;
        @BindView(R.id.main_view)
        LinearLayout mainView;

        @BindView(R.id.main_card)
        CardView mainCard;

        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;
        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;


        @BindView(R.id.top_bar)
        LinearLayout mainHeader;
        private TextView seti_decall, reasonTxt;

        /************************
         *
         *
         *  Swipe
         *
         *
         */
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        @BindView(R.id.ready_btn)
        CardView readyBtn;

        @BindView(R.id.confirm_btn)
        CardView confirmBtn;

        @BindView(R.id.vip_btn)
        CardView vipBtn;

        @BindView(R.id.mark_completed_btn)
        CardView mark_completed_btn;

        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;

        @BindView(R.id.ts_layout)
        LinearLayout tsLayout;

        @BindView(R.id.company_name)
        TextView companyName;

        @BindView(R.id.action_time)
        TextView actionTime;

        /**
         * The job of the current binding. Click handlers read it when clicked, so a rebind changes
         * which job they act on. The position they pass, however, is fixed when bindData runs.
         */
        private AssignListItems.AssignsJob mItem;
        /**
         * The last alert shown from this row. Its OK handler dismisses it through this field.
         */
        private AlertDialog messageDialog;

        @BindView(R.id.vip)
        ImageView vipMark;

        @BindView(R.id.confirmed_mark)
        ImageView confirmedMark;

        @BindView(R.id.has_escorts)
        LinearLayout hasEscorts;

        @BindView(R.id.has_notes)
        LinearLayout hasNotes;

        @BindView(R.id.has_pdf)
        LinearLayout hasPDF;

        @BindView(R.id.reason_layout)
        LinearLayout reasonLayout;

        @BindView(R.id.cancel_reason)
        TextView reasonTV;

        @BindView(R.id.wav_mark)
        ImageView wavMark;

        @BindView(R.id.escorts_tv)
        TextView escortsTV;

        @BindView(R.id.dead_miles)
        TextView deadMiles;

        @BindView(R.id.mark_btn)
        FontTextView markTxt;

        @BindView(R.id.confirm_txt)
        FontTextView confrmkTxt;

        @BindView(R.id.vip_txt)
        FontTextView vipTxt;

        @BindView(R.id.cmpleted_txt)
        FontTextView cmpltTxt;

        private ImageView cloneStamp;
        private ImageView privatePayStamp;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the text-size calls below, because markTxt, confrmkTxt, vipTxt,
            // cmpltTxt, deadMiles and companyName are filled only by this bind.
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
            this.jobType = (TextView) itemView.findViewById(R.id.job_type);
            this.actionTime = (TextView) itemView.findViewById(R.id.action_time);
            this.jobTime = (TextView) itemView.findViewById(R.id.job_time);
            this.addressDes = (TextView) itemView.findViewById(R.id.address_des);
            this.addressPickup = (TextView) itemView.findViewById(R.id.pick_address);
            this.invoiceId = (TextView) itemView.findViewById(R.id.invoice);
            this.status = (TextView) itemView.findViewById(R.id.status);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.main);
            this.is_corporate = (ImageView) itemView.findViewById(R.id.is_corporate);
            this.cloneStamp = (ImageView) itemView.findViewById(R.id.clone_stamp);
            this.privatePayStamp = (ImageView) itemView.findViewById(R.id.privatePayStamp);
            this.farmedOut = (ImageView) itemView.findViewById(R.id.farmed_out);
            this.forwarded = (TextView) itemView.findViewById(R.id.forwarded);
            this.seti_decall = (TextView) itemView.findViewById(R.id.seti_decall);
            this.cancelTrip = (TextView) itemView.findViewById(R.id.cancel_trip);
            this.forwardBtn = (LinearLayout) itemView.findViewById(R.id.forward_btn);
            this.distance = (TextView) itemView.findViewById(R.id.distance);
            this.l3 = (LinearLayout) itemView.findViewById(R.id.l3);
            this.appointmentTime = (TextView) itemView.findViewById(R.id.appointment_date);
            this.l4 = (LinearLayout) itemView.findViewById(R.id.l4);
            // May be null, and bindData checks for null before each use of the user's role or
            // company.
            this.me = UserData.getProfileInfo(itemView.getContext());
            this.loadedTxt = (TextView) itemView.findViewById(R.id.driver_time_tv);
            this.notesTxt = (TextView) itemView.findViewById(R.id.notes_txt);
            this.apptTxt = (TextView) itemView.findViewById(R.id.appointment_date);
            this.setDTxt = (TextView) itemView.findViewById(R.id.seti_decall);
            this.esscortsTxt = (TextView) itemView.findViewById(R.id.escorts_tv);
            this.reasonTxt = (TextView) itemView.findViewById(R.id.reason_txt);
            this.cancelReasonTxt = (TextView) itemView.findViewById(R.id.cancel_reason);
            this.forwardTxt = (TextView) itemView.findViewById(R.id.forward_txt);
            this.tv1 = (TextView) itemView.findViewById(R.id.tv1);
            this.timeTxt = (RelativeTimeTextView) itemView.findViewById(R.id.timestamp);

            //implementing font size
            this.markTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.confrmkTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.vipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.cmpltTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            this.deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            this.jobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.jobTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.invoiceId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            this.addressPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.addressDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.loadedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.apptTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.forwarded.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.actionTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.setDTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.esscortsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            this.forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            // The two caption views use the caption size. Every other text view above uses the
            // body size.
            this.tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            this.timeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());

        }


        /**
         * Holders are recycled, so each branch here sets visibility, text and listeners both ways
         * rather than relying on earlier state. The order of the status blocks matters for the
         * header color. The first block sets white or ready-green. An expired, not-ready trip then
         * turns red. Active ride statuses at the end reset the header to white.
         */
        void bindData(ViewHolder holder, int position) {

            holder.mItem = mHeaderData.get(position).getItems().get(0);
            // The farm-out icon is shown only to a user whose role is dispatcher, and only for
            // jobs with a farmout value. It shows the farmed-in image when the value equals the
            // user's own company id, and the farmed-out image otherwise.
            holder.farmedOut.setVisibility(View.GONE);
            if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty()) {
                if (me != null) {
                    if (me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        holder.farmedOut.setVisibility(View.VISIBLE);
                        if (me.getDriverCompany() != null && mItem.getFarmout().equals(me.getDriverCompany().getId())) {
                            holder.farmedOut.setImageResource(R.drawable.farmed_in);
                        } else {
                            holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                        }
                    }
                }

            }

            // INVISIBLE keeps the stamp's space in the layout. Only "cooperate" jobs whose bank
            // status is requested or paid show one of the two stamps.
            holder.privatePayStamp.setVisibility(View.INVISIBLE);
            if (mItem.getJobType().equalsIgnoreCase("cooperate")) {
                holder.is_corporate.setVisibility(View.VISIBLE);
                if(mItem.getBankStatus()!=null){
                    if (mItem.getBankStatus().equalsIgnoreCase("requested")) { //Private Requested
                        holder.privatePayStamp.setVisibility(View.VISIBLE);
                        holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                    } else if (mItem.getBankStatus().equalsIgnoreCase("paid")) { //Private Paid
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

            // The drive-time row is always shown. It holds the stored drive time, or the prompt
            // string until a time has been fetched.
            holder.fetchDriverTime.setVisibility(View.VISIBLE);
            if (mItem.getDriveTime() != null && !mItem.getDriveTime().isEmpty()) {
                holder.driverTimeTV.setText(mItem.getDriveTime());
            } else {
                holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
            }
            // The fragment sets progressIndex to the row whose ETA request is running. That row
            // shows a spinner and empty text, and every other row hides the spinner.
            if (fragment.progressIndex == position) {
                holder.driverTimeTV.setText("");
                holder.fetchTimeProgress.setVisibility(View.VISIBLE);
            } else {
                holder.fetchTimeProgress.setVisibility(View.GONE);
            }


            // Asks the fragment to fetch the ETA for this job. It passes the position fixed at
            // bind time, so the fragment can mark that row as loading.
            holder.fetchDriverTime.setOnClickListener(v -> {
                fragment.emitTripETA(mItem.getId(), position);
            });

            holder.forwarded.setVisibility(View.VISIBLE);
            holder.seti_decall.setVisibility(View.VISIBLE);

            // The internal code and the priority client's display name are joined with no
            // separator.
            holder.jobType.setText(mItem.getInternalCode() + mItem.getPriorityClient().getDisplayName());
            // Without a driver, both texts are cleared so a recycled row shows no name from a
            // previous job.
            if (!(mItem.getDriver() == null)) {
                holder.forwarded.setText(mItem.getDriver().getDisplayName());
                holder.seti_decall.setText(holder.itemView.getContext().getString(R.string.set_decal) + ": " + mItem.getDriver().getSetiDecall());
            } else {
                holder.forwarded.setText("");
                holder.seti_decall.setText("");
            }

            try {
                String scheduleTime = DateUtils.standardFormat(mItem.getScheduleTime());
                // A formatted schedule time containing "2200" or 10:00 PM in these casings shows
                // as the will-call text instead. If formatting throws, the error is logged and
                // jobTime is cleared.
                if (scheduleTime.contains("2200") || scheduleTime.contains("10:00 PM") || scheduleTime.contains("10:00 pm") || scheduleTime.contains("10:00 Pm")) {
                    scheduleTime = holder.itemView.getContext().getString(R.string.will_call);
                }
                holder.jobTime.setText(scheduleTime);
            } catch (Exception e) {
                e.printStackTrace();
                holder.jobTime.setText("");
            }
            try {
                // Builds the appointment label string followed by the job's appointment time. Any
                // formatting failure clears the text.
                holder.appointmentTime.setText(MessageFormat.format(holder.itemView.getContext().getString(R.string.appointment_) + " {0}", DateUtils.standardFormatJustTime(mItem.getAppointmentTime())));
            } catch (Exception e) {
                e.printStackTrace();
                holder.appointmentTime.setText("");
            }
            holder.addressDes.setText(mItem.getJobDestinationAddress());
            holder.addressPickup.setText(mItem.getJobOriginAddress());
            holder.invoiceId.setText(mItem.getTripId());
            String actionDate = "";
            try {
                // If the last action time cannot be formatted, the action time view is hidden
                // instead.
                actionDate = DateUtils.standardFormat(mItem.getLastActionTime());
                holder.actionTime.setText(actionDate);
                holder.actionTime.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.actionTime.setVisibility(View.GONE);
            }

            holder.mainHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The time can change only when the trip is not ready, its job status is not
                    // finished, its status is not cancelled, and its job status is pending,
                    // Offered, accepted, Marketplaced, or cancelled with a status other than
                    // cancelled. Example: job status accepted on a trip that is not ready goes on,
                    // while started returns here.
                    if (!(!mItem.isReadyForPickup() && !mItem.getJobStatus().equalsIgnoreCase("finished") && !mItem.getStatus().equalsIgnoreCase("cancelled") && ((mItem.getJobStatus().equalsIgnoreCase("pending") || mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("Marketplaced") || mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))))) {
                        return;
                    }
                    // A job farmed in to the user's own company shows an alert instead of opening
                    // the time change.
                    if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null && (me.getDriverCompany() != null && me.getDriverCompany().getId() != null && (mItem.getFarmout().equals(me.getDriverCompany().getId())))) {
                        messageDialog = Utils.showCommonDialog(getAdapter().fragment.requireContext(), fragment.getString(R.string.alert),
                                fragment.getString(R.string.farmed_out_msg), fragment.getString(R.string.ok), null, v -> {
                                    messageDialog.dismiss();

                                });
                    } else {
                        changeTime(mItem);
                    }


                }
            });

            // Reset here, then shown again only by the cancelled or declined branches below.
            holder.reasonLayout.setVisibility(View.GONE);
            // Finished or cancelled trips are read-only: no forward or cancel, no swipe, no edit
            // icon, the status shown and a white header. Only a job status of Cancelled also shows
            // the change reason.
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
                        // A job farmed out to a company other than the user's cannot be forwarded,
                        // and an alert is shown. Otherwise the driver list opens for this job's
                        // type, pickup point and rates.
                        if (mItem.getFarmout() != null && !mItem.getFarmout().isEmpty() && me != null && (me.getDriverCompany() != null && me.getDriverCompany().getId() != null && (!mItem.getFarmout().equals(me.getDriverCompany().getId())))) {
                            messageDialog = Utils.showCommonDialog(getAdapter().fragment.requireContext(), fragment.getString(R.string.alert),
                                    fragment.getString(R.string.farmed_out_msg_2), fragment.getString(R.string.ok), null, v -> {
                                        messageDialog.dismiss();

                                    });
                        } else {
                            // A stretcher trip is detected by "Stretcher" or "stretcher" inside
                            // the requirement text. The result goes to the driver list as its last
                            // argument.
                            boolean stretcher = mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0 && (mItem.getTripRequirement().contains("Stretcher") || mItem.getTripRequirement().contains("stretcher"));
                            System.out.println("====1 req==" + stretcher);
                            me = UserData.getProfileInfo(getAdapter().activity);
                            System.out.println("====1 reqa==" + (me != null && me.getDriverCompany() != null && me.getDriverCompany().isAttendee()));
                            ActivityUtils.startAssignDriverListActivityResult(fragment, mItem.getId(), mItem.getJobType(), true, false, false, mItem.getJobOriginLatitude(), mItem.getJobOriginLongitude(), mItem.getPreSpecialRate(), mItem.getSpecialRate(), stretcher);
                        }
                    }
                });
                holder.cancelTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fragment shows its dialog for dropping or forwarding this job.
                        fragment.showTripDropFwdDialog(mItem.getId());
                    }
                });

                holder.swipeLayout.setSwipeEnabled(true);


                // A ready trip gets a green header and shows the time elapsed since readySince. If
                // parsing fails, the error is logged and the timestamp text is cleared.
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
                    // A job status of cancelled with a status of declined shows the rejected
                    // string and the change reason.
                    if (mItem.getJobStatus().equalsIgnoreCase("cancelled") && mItem.getStatus().equalsIgnoreCase("declined")) {
                        //declined
                        String reason = mItem.getChangeReason();
                        holder.reasonLayout.setVisibility(View.VISIBLE);
                        holder.reasonTV.setText(Utils.everyFirstLetterOfWordCap(reason));
                        holder.status.setText(holder.itemView.getContext().getString(R.string.rjtd));
                    } else {
                        holder.reasonLayout.setVisibility(View.GONE);
                        holder.status.setText(Utils.everyFirstLetterOfWordCap(mItem.getJobStatus()));
                    }

                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    // The edit icon at the end of the job time marks a row whose header can be
                    // tapped to change the time, unless the guard at the tap rejects the status.
                    holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_details, 0);
                }


                // A schedule time at or before now, or one that cannot be parsed, counts as
                // expired. Ready trips keep their green header.
                if (isExpire(mItem.getScheduleTime()) && !mItem.isReadyForPickup()) {
                    holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
                }



                // This block has the last word on the buttons and swipe for trips that are not
                // finished. The editable statuses, including an empty job status or an empty
                // status, keep forward, cancel and swipe. The active ride statuses in the inner
                // check keep swipe but hide forward and cancel and set the header back to white,
                // which overrides the red expiry color. Any other status also turns swipe off.
                if (mItem.getJobStatus().equalsIgnoreCase("pending") ||
                        mItem.getJobStatus().equalsIgnoreCase("Offered") ||
                        mItem.getJobStatus().equalsIgnoreCase("accepted") || mItem.getJobStatus().equalsIgnoreCase("Marketplaced") || mItem.getJobStatus().equalsIgnoreCase("") || mItem.getStatus().equalsIgnoreCase("") || (mItem.getJobStatus().equalsIgnoreCase("cancelled") && !mItem.getStatus().equalsIgnoreCase("cancelled"))) {

                    holder.forwardBtn.setVisibility(View.VISIBLE);
                    holder.cancelTrip.setVisibility(View.VISIBLE);

                    holder.swipeLayout.setSwipeEnabled(true);


                } else {

                    if (mItem.getJobStatus().equalsIgnoreCase("arrived") || mItem.getJobStatus().equalsIgnoreCase("started") || mItem.getJobStatus().equalsIgnoreCase("completed") || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("onway")) {
                        holder.swipeLayout.setSwipeEnabled(true);
                        holder.forwardBtn.setVisibility(View.GONE);
                        holder.cancelTrip.setVisibility(View.GONE);
                        holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    } else {
                        holder.swipeLayout.setSwipeEnabled(false);
                        holder.forwardBtn.setVisibility(View.GONE);
                        holder.cancelTrip.setVisibility(View.GONE);
                        holder.jobTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    }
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

            // Offered, accepted and the active ride statuses get the mark-completed swipe button.
            if (mItem.getJobStatus().equalsIgnoreCase("Offered") || mItem.getJobStatus().equalsIgnoreCase("accepted") ||
                    mItem.getJobStatus().equalsIgnoreCase("inprogress") || mItem.getJobStatus().equalsIgnoreCase("onway") || mItem.getJobStatus().equalsIgnoreCase("arrived")
                    || mItem.getJobStatus().equalsIgnoreCase("started") || mItem.getJobStatus().equalsIgnoreCase("charged") || mItem.getJobStatus().equalsIgnoreCase("completed")) {
                holder.mark_completed_btn.setVisibility(View.VISIBLE);
            } else {
                holder.mark_completed_btn.setVisibility(View.GONE);
            }

            // Closes any swipe the recycled holder was left open with.
            holder.swipeLayout.animateReset();

            // Each swipe button sends its action name and the flag's inverted value to the
            // listener, for example a non-VIP job sends "VIP" with true, and then closes the
            // swipe. Mark completed always sends false.
            holder.readyBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "READY", !mItem.isReadyForPickup());
                }
                holder.swipeLayout.animateReset();
            });

            holder.confirmBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "CONFIRMED", !mItem.isConfirmed());
                }
                holder.swipeLayout.animateReset();
            });
            holder.vipBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "VIP", !mItem.isVIP());
                }
                holder.swipeLayout.animateReset();
            });

            holder.mark_completed_btn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSwipeButtonsClick(position, "MARK_COMPLETED", false);
                }
                holder.swipeLayout.animateReset();
            });


            // Empty callbacks. Setting them on each bind replaces any listener the holder had
            // before.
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


            // Matches the job's company type against each entry value, ignoring case. If several
            // entries match, the last one wins. If none matches, companyName stays empty.
            List<CompaniesNameList> companyNames = MyApplication.getCompanyNameList();
            String companyName = "";
            for (int i = 0; i < companyNames.size(); i++) {
                if (mItem.getCompanyType().equalsIgnoreCase(companyNames.get(i).getValue())) {
                    companyName = companyNames.get(i).getTitle();
                }
            }


            // Priority jobs and jobs with an unknown company show the dispatch-order string,
            // unless the job is "cooperate". For "cooperate" jobs and all others, one specific
            // company title is replaced by one of three fixed labels. The label is chosen by
            // whether the user's company id equals a fixed id, then by whether the job has a file
            // type. Any other title is shown as it is, and a "cooperate" job with no match shows
            // empty text.
            if (mItem.getJobType().equalsIgnoreCase("priority") || TextUtils.isEmpty(companyName)) {
                if (!mItem.getJobType().equalsIgnoreCase("cooperate")) {
                    holder.companyName.setText(R.string.dispatch_order);
                } else {
                    if (companyName.equals("American Logistics")) {
                        if (me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                            holder.companyName.setText("NEMT Prime");
                        } else if (companyName.equals("American Logistics") && (mItem.getFileType() != null && !mItem.getFileType().isEmpty())) {
                            holder.companyName.setText("ALC Marketplace");
                        } else if (companyName.equals("American Logistics")) {
                            holder.companyName.setText("ALC Bolt");
                        } else {
                            holder.companyName.setText(companyName);
                        }

                    } else {
                        holder.companyName.setText(companyName);
                    }
                }

            } else {
                if (companyName.equals("American Logistics")) {
                    if (me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                        holder.companyName.setText("NEMT Prime");
                    } else if (companyName.equals("American Logistics") && (mItem.getFileType() != null && !mItem.getFileType().isEmpty())) {
                        holder.companyName.setText("ALC Marketplace");
                    } else if (companyName.equals("American Logistics")) {
                        holder.companyName.setText("ALC Bolt");
                    } else {
                        holder.companyName.setText(companyName);
                    }

                } else {
                    holder.companyName.setText(companyName);
                }

            }


            //Dynamic fields control
            holder.l3.setVisibility(View.VISIBLE);
            holder.l4.setVisibility(View.VISIBLE);


            // The escorts badge shows only for a positive count.
            if (mItem.getNoOfEscorts() > 0) {
                holder.hasEscorts.setVisibility(View.VISIBLE);
                holder.escortsTV.setText(holder.itemView.getContext().getString(R.string.escorts) + " " + mItem.getNoOfEscorts());
            } else {
                holder.hasEscorts.setVisibility(View.GONE);
            }

            // The wheelchair mark shows for an exact W, WAV or Wheelchair, ignoring case. The
            // stretcher mark shows for text containing "Stretcher", with case significant. A third
            // mark shows for text containing "SUV" when the company title is one of two specific
            // titles.
            holder.wavMark.setVisibility(View.GONE);
            String trip_req;
            if (mItem.getTripRequirement() != null && mItem.getTripRequirement().length() > 0) {
                if (mItem.getTripRequirement().equalsIgnoreCase("W") || mItem.getTripRequirement().equalsIgnoreCase("WAV") || mItem.getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
                } else if (mItem.getTripRequirement().contains("Stretcher")) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bls_water_mark);
                } else if (mItem.getTripRequirement().contains("SUV") && (companyName.equals("Logisticare") || companyName.equals("Modivcare"))) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
                } else {
                    holder.wavMark.setVisibility(View.GONE);
                }
                // Mileage is formatted to two decimals in the default locale. Example: requirement
                // WAV with mileage 7.5 gives "WAV, 7.50" followed by the mi string. Zero or
                // negative mileage shows the not-available string instead.
                if (mItem.getMilage() > 0.0) {
                    trip_req = mItem.getTripRequirement() + ", " + String.format("%.2f", mItem.getMilage()) + " " + holder.itemView.getContext().getString(R.string.mi);
                } else {
                    trip_req = mItem.getTripRequirement() + ", " + holder.itemView.getContext().getString(R.string.mil_n_a);
                }
            } else {
                if (mItem.getMilage() > 0.0) {
                    trip_req = String.format("%.2f", mItem.getMilage()) + " " + holder.itemView.getContext().getString(R.string.mi);
                } else {
                    trip_req = holder.itemView.getContext().getString(R.string.mil_n_a);
                }
            }
            holder.distance.setText(trip_req);

            holder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The detail screen opens only with a connection. Otherwise an error is shown
                    // on the card.
                    if (Utils.isInternetAvailable(holder.mainCard.getContext())) {
                        ActivityUtils.startMarketplaceDetailWithCallback(holder.mainCard.getContext(), fragment, mItem.getId(), false, mItem.getChangeReason());
                    } else {
                        Utils.showError(holder.mainCard, holder.mainCard.getContext().getResources().getString(R.string.internet_not_enabled));
                    }

                }
            });

            // The notes and attachment badges show only for non-empty text.
            if (mItem.getCombineNotes() != null && mItem.getCombineNotes().length() > 0) {
                holder.hasNotes.setVisibility(View.VISIBLE);
            } else {
                holder.hasNotes.setVisibility(View.GONE);
            }

            if (mItem.getAttachment() != null && mItem.getAttachment().length() > 0) {
                holder.hasPDF.setVisibility(View.VISIBLE);
            } else {
                holder.hasPDF.setVisibility(View.GONE);
            }

        }

        /**
         * Gives the anonymous listeners access to the enclosing adapter's fragment and activity.
         */
        final AllTripsListAdapterNew getAdapter() {
            return AllTripsListAdapterNew.this;
        }

    }

    /**
     * Of these callbacks, this adapter calls only onSwipeButtonsClick, from the four swipe
     * buttons.
     */
    public interface OnAssignJobClickListener {

        void onClick(int position, int type);

        void onSwipeLeft(int position);

        void onSwipeRight(int position);

        void onSwipeButtonsClick(int position, String action, boolean isActionAdd);
    }


    public abstract void onClickListener(AssignListItems.AssignsJob newAssignedList);

    /**
     * Called from a header tap on an editable trip that is not farmed in to the user's company.
     */
    public abstract void changeTime(AssignListItems.AssignsJob newAssignedList);


    /**
     * Parse failures are logged and leave parsedDate null, so an invalid or missing date counts as
     * expired.
     */
    private boolean isExpire(String date) {
        DateTime parsedDate = null;
        try {
            parsedDate = DateUtils.parseIso(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsedDate == null || !parsedDate.isAfterNow();
    }

    /**
     * Parses readySince as ISO and sets the text to the difference between that moment and now.
     * Parse failures propagate to the caller, which clears the text.
     */
    private void handleDate(RelativeTimeTextView timeStamp, String readySince) throws Exception {
        DateTime date = DateUtils.parseIso(readySince);
        Date startDate = new Date(date.getMillis());
        String result = DateUtils.printDifference222(startDate, new Date());
        timeStamp.setText(result);
    }
}
