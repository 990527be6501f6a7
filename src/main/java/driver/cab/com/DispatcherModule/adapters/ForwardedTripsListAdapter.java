/*
 * Renders forwarded trip jobs as cards in a RecyclerView, one card per AssignsJob, using the
 * common static card layout. onBindViewHolder fills each card from its job and from the signed-in
 * user's profile, which the constructor loads once. Each card gets a colored top bar with a ready,
 * due or late timer, the driver and decal, farm-out and payment stamps, and a drive-time row whose
 * spinner follows the fragment's progressIndex. It also gets a company label resolved against the
 * application's company name list. Clicks go through the fragment: the forward button opens driver
 * assignment or shows a notice, the drive-time row asks for an ETA, and the card opens the
 * marketplace detail. setFilter swaps the backing list, getItemCount also toggles an optional
 * empty view, and subclasses must supply onClickListener.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.ui.fragments.ForwardedTripsListFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public abstract class ForwardedTripsListAdapter extends RecyclerView.Adapter<ForwardedTripsListAdapter.ViewHolder> {

    // Member Variables
    private List<AssignListItems.AssignsJob> data;
    /**
     * Profile of the signed-in user, read once at construction, so later profile changes are not
     * seen; it may be null and is checked before its role or company is used.
     */
    private User me;
    /**
     * Supplies context, strings, progressIndex and emitTripETA, and is passed as the result target
     * when the driver assignment screen is started.
     */
    private ForwardedTripsListFragment mFragment;
    /**
     * Kept as a field so the OK lambda of the farmed-out notice can dismiss the dialog; each new
     * notice replaces it.
     */
    private AlertDialog messageDialog;

    /**
     * The list is kept by reference, not copied, so the caller's later edits appear after a notify
     * call.
     */
    public ForwardedTripsListAdapter(ForwardedTripsListFragment mFragment, List<AssignListItems.AssignsJob> data) {
        this.data = data;
        this.mFragment = mFragment;
        me = UserData.getProfileInfo(mFragment.getContext());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_static_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.mItem = data.get(position);
        final AssignListItems.AssignsJob job = data.get(position);
        // Cards are recycled, so every visibility used by this card is set again on each bind
        // rather than left from a previous job.
        holder.tsLayout.setVisibility(View.VISIBLE);
        // Ready jobs count up from readySince and all others use scheduleTime; a parse failure
        // lands in the catch, which blanks both texts and whitens the bar so a recycled card keeps
        // no old timer.
        try {
            if (data.get(position).isReadyForPickup()) {
                handleDate(job.isReadyForPickup(), holder.topBar, holder.tv1, holder.timeStamp, data.get(position).getReadySince());
            } else {
                handleDate(false, holder.topBar, holder.tv1, holder.timeStamp, data.get(position).getScheduleTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv1.setText("");
            holder.timeStamp.setText("");
            holder.topBar.setBackgroundColor(ActivityCompat.getColor(holder.itemView.getContext(), R.color.white));
        }

        // Forwarded cards never show the status text but always show the forwarded-to driver and
        // decal rows.
        holder.status.setVisibility(View.GONE);
        holder.forwarded.setVisibility(View.VISIBLE);
        holder.seti_decall.setVisibility(View.VISIBLE);

        AssignDriverModel driver = data.get(position).getDriver();

        String companyTitle = "";

        // With no driver both texts are cleared so a recycled card does not keep the previous
        // driver.
        if (driver != null) {
            holder.forwarded.setText(data.get(position).getDriver().getDisplayName());
            holder.seti_decall.setText(mFragment.getString(R.string.set_decal) + ": " + data.get(position).getDriver().getSetiDecall());
        } else {
            holder.forwarded.setText("");
            holder.seti_decall.setText("");
        }

        // start farmed out book
        holder.forwardBtn.setVisibility(View.VISIBLE);
        // Stamp is shown only for a job with a non-empty farmout and a user whose role equals
        // "dispatcher" ignoring case; a farmout equal to the user's company id, e.g. "A" and "A",
        // gives the farmed-in icon, anything else the farmed-out one.
        holder.farmedOut.setVisibility(View.GONE);
        if (data.get(position).getFarmout() != null && !data.get(position).getFarmout().isEmpty()) {

            if (me != null) {
                if (me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    holder.farmedOut.setVisibility(View.VISIBLE);
                    if (me.getDriverCompany() != null && data.get(position).getFarmout().equals(me.getDriverCompany().getId())) {
                        holder.farmedOut.setImageResource(R.drawable.farmed_in);
                    } else {
                        holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                    }
                }
            }
        }
        // end of farmed out book

        holder.privatePayStamp.setVisibility(View.INVISIBLE);
        // A job type of "cooperate" (any case) shows the corporate icon; bank status "requested"
        // gives the private pay stamp, "paid" the confirmed stamp, and null or other values keep
        // it invisible. The job type must not be null here.
        if (job.getJobType().equalsIgnoreCase("cooperate")) {
            holder.is_corporate.setVisibility(View.VISIBLE);
            if (job.getBankStatus() != null) {
                if (job.getBankStatus().equalsIgnoreCase("requested")) {
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                } else if (job.getBankStatus().equalsIgnoreCase("paid")) {
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                }
            }
        } else {
            holder.is_corporate.setVisibility(View.GONE);
        }


        // INVISIBLE rather than GONE keeps the stamp's space so the layout does not shift between
        // clone and non-clone jobs.
        if (job.isClone()) {
            holder.cloneStamp.setVisibility(View.VISIBLE);
        } else {
            holder.cloneStamp.setVisibility(View.INVISIBLE);
        }

        // A non-empty drive time is shown as is; otherwise the fetch prompt string is shown until
        // an ETA arrives.
        holder.fetchDriverTime.setVisibility(View.VISIBLE);
        if (job.getDriveTime() != null && !job.getDriveTime().isEmpty()) {
            holder.driverTimeTV.setText(job.getDriveTime());
        } else {
            holder.driverTimeTV.setText(R.string.fetch_loaded_drive_time);
        }

        // progressIndex marks the row whose ETA request is in progress; only that row clears its
        // text and shows the spinner.
        if (mFragment.progressIndex == position) {
            holder.driverTimeTV.setText("");
            holder.fetchTimeProgress.setVisibility(View.VISIBLE);
        } else {
            holder.fetchTimeProgress.setVisibility(View.GONE);
        }

        // The fragment gets the job id and the position captured at bind time, which it can later
        // match against progressIndex.
        holder.fetchDriverTime.setOnClickListener(view -> {
            mFragment.emitTripETA(job.getId(), position);
        });

        // Internal code and priority client name are joined with no separator, e.g. "AB" and
        // "Smith" give "ABSmith"; the priority client must not be null.
        holder.jobType.setText(job.getInternalCode() + job.getPriorityClient().getDisplayName());

        try {
            // A formatted time containing "2200" or "10:00 PM" in one of the listed casings is
            // shown as the will-call string instead; any formatting error leaves the time blank.
            String time = DateUtils.standardFormat(job.getScheduleTime());
            if (time.contains("2200") || time.contains("10:00 PM")
                    || time.contains("10:00 pm") || time.contains("10:00 Pm")) {
                time = mFragment.getString(R.string.will_call);
            }
            holder.jobTime.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
            holder.jobTime.setText("");
        }

        holder.addressDes.setText(job.getJobDestinationAddress());
        holder.addressPickup.setText(job.getJobOriginAddress());

        holder.invoiceId.setText(job.getTripId());

        // Assignment opens for a job that is not farmed out, for a user with no company id, and
        // for a job farmed out to the user's own company. Only a job farmed out to another
        // company, e.g. farmout "A" while the user's company is "B", shows the notice instead.
        holder.forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (job.getFarmout() == null || job.getFarmout().isEmpty()) {
                    // The three boolean flags and the final false are passed unchanged; origin
                    // coordinates and both rates come from the job.
                    ActivityUtils.startAssignDriverListActivityResult(mFragment, job.getId(),
                            job.getJobType(), true, false, false,
                            job.getJobOriginLatitude(), job.getJobOriginLongitude(), job.getPreSpecialRate(),
                            job.getSpecialRate(), false);
                } else {

                    if (me == null || me.getDriverCompany() == null || me.getDriverCompany().getId() == null) {
                        ActivityUtils.startAssignDriverListActivityResult(mFragment, job.getId(),
                                job.getJobType(), true, false, false,
                                job.getJobOriginLatitude(), job.getJobOriginLongitude(), job.getPreSpecialRate(),
                                job.getSpecialRate(), false);
                    } else {
                        if (job.getFarmout().equals(me.getDriverCompany().getId())) {
                            ActivityUtils.startAssignDriverListActivityResult(mFragment, job.getId(),
                                    job.getJobType(), true, false, false,
                                    job.getJobOriginLatitude(), job.getJobOriginLongitude(), job.getPreSpecialRate(),
                                    job.getSpecialRate(), false);
                        } else {
                            // The notice has no second button; OK dismisses it through the stored
                            // field.
                            messageDialog = Utils.showCommonDialog(mFragment.requireContext(),
                                    mFragment.getString(R.string.alert),
                                    mFragment.getString(R.string.farmed_out_msg_2),
                                    mFragment.getString(R.string.ok), null, view1 -> messageDialog.dismiss());
                        }
                    }
                }
            }
        });

        // The wheelchair mark is reset to GONE first so only the requirement checks below can show
        // it.
        holder.l3.setVisibility(View.VISIBLE);
        holder.wavMark.setVisibility(View.GONE);

        // Matching is case-insensitive and the loop does not stop, so the last matching entry
        // wins; companyTitle stays empty when none match. The company type must not be null.
        List<CompaniesNameList> companyNameList = MyApplication.getCompanyNameList();
        for (int i = 0; i < companyNameList.size(); i++) {
            if (data.get(position).getCompanyType().equalsIgnoreCase(companyNameList.get(i).getValue())) {
                companyTitle = companyNameList.get(i).getTitle();
            }
        }

        String distance;
        // "W", "WAV" and "Wheelchair" match whole and ignore case, while "Stretcher" and "SUV" are
        // case-sensitive substring checks, and the SUV mark applies only for two specific company
        // titles.
        if (data.get(position).getTripRequirement() != null
                && data.get(position).getTripRequirement().length() > 0) {
            if (data.get(position).getTripRequirement().equalsIgnoreCase("W")
                    || data.get(position).getTripRequirement().equalsIgnoreCase("WAV") ||
                    data.get(position).getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                holder.wavMark.setVisibility(View.VISIBLE);
                holder.wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
            } else if (data.get(position).getTripRequirement().contains("Stretcher")) {
                holder.wavMark.setVisibility(View.VISIBLE);
                holder.wavMark.setImageResource(R.drawable.bls_water_mark);
            } else if (data.get(position).getTripRequirement().contains("SUV")
                    && (companyTitle.equals("Logisticare") || companyTitle.equals("Modivcare"))) {
                holder.wavMark.setVisibility(View.VISIBLE);
                holder.wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
            } else {
                holder.wavMark.setVisibility(View.GONE);
            }

            // With requirement "WAV" and mileage 12.5 this gives "WAV, 12.50 miles"; zero or
            // negative mileage gives "WAV, Mileage: N/A". String.format uses the default locale,
            // so the decimal separator follows it.
            if (data.get(position).getMilage() > 0) {
                distance = data.get(position).getTripRequirement() + ", " + String.format("%.2f", data.get(position).getMilage()) + " miles";
            } else {
                distance = data.get(position).getTripRequirement() + ", Mileage: N/A";
            }
        } else {
            // Without a requirement only the mileage part is shown, e.g. "12.50 miles".
            if (data.get(position).getMilage() > 0) {
                distance = String.format("%.2f", data.get(position).getMilage()) + " miles";
            } else {
                distance = "Mileage: N/A";
            }
        }
        holder.distance.setText(distance);

        // The job is read from the list at click time using the bound position; without a
        // connection an error message is shown on the card instead of opening the detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isInternetAvailable(holder.itemView.getContext())) {
                    ActivityUtils.startMarketplaceDetail(holder.itemView.getContext(), data.get(position).getId(), false
                            , data.get(position).getChangeReason());
                } else {
                    Utils.showError(holder.itemView,
                            holder.itemView.getContext().getResources().getString(R.string.internet_not_enabled));
                }
            }
        });

        // Notes and PDF icons appear only for non-null, non-empty notes and attachment strings.
        if (data.get(position).getCombineNotes() != null
                && data.get(position).getCombineNotes().length() > 0) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        if (data.get(position).getAttachment() != null
                && data.get(position).getAttachment().length() > 0) {
            holder.hasPdf.setVisibility(View.VISIBLE);
        } else {
            holder.hasPdf.setVisibility(View.GONE);
        }


        // Checks run in order. A priority job or one with no company title, unless it is
        // "cooperate", shows the dispatch order label, so a cooperate job with no title falls to
        // the last branch and shows empty text. One particular title then picks a fixed label from
        // the user's company id, then from a non-empty file type, then a default; any other title
        // is shown as is.
        if ((data.get(position).getJobType().equalsIgnoreCase("priority")
                || TextUtils.isEmpty(companyTitle))
                && !data.get(position).getJobType().equalsIgnoreCase("cooperate")) {
            holder.companyName.setText(R.string.dispatch_order);
        } else if (companyTitle.equals("American Logistics") && me != null &&
                me.getDriverCompany() != null && me.getDriverCompany().
                getId().equals("6192ac833550ee320f1195af")) {
            holder.companyName.setText("NEMT Prime");
        } else if (companyTitle.equals("American Logistics") && data.get(position).getFileType() != null
                && !data.get(position).getFileType().isEmpty()) {
            holder.companyName.setText("ALC Marketplace");
        } else if (companyTitle.equals("American Logistics")) {
            holder.companyName.setText("ALC Bolt");
        } else {
            holder.companyName.setText(companyTitle);
        }
    }

    /**
     * Shows the time elapsed from the parsed ISO time until now; a parse failure is thrown to the
     * caller.
     */
    private void handleDate(RelativeTimeTextView tv1, String time2) throws Exception {
        DateTime myInstant2 = DateUtils.parseIso(time2);
        tv1.setText(DateUtils.printDifference222(new Date(myInstant2.getMillis()), new Date()));
    }

    /**
     * Picks one of three states from the parsed time. Ready shows elapsed time with the waiting
     * label in green on a green bar. A future time shows the count from now with the due label on
     * a white bar. A past time shows elapsed time with the late label in red on a red bar. For
     * example, a job scheduled ten minutes ahead is due, one five minutes ago is late.
     */
    private void handleDate(boolean isReady, LinearLayout topBar, TextView tv1, RelativeTimeTextView tv2, String time2) throws Exception {
        DateTime myInstant2 = DateUtils.parseIso(time2);
        if (isReady) {
            tv2.setText(DateUtils.printDifference222(new Date(myInstant2.getMillis()), new Date()));
            tv2.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.green_text));
            tv1.setText(mFragment.getString(R.string.waiting_since));
            tv1.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.green_text));
            topBar.setBackgroundColor(ActivityCompat.getColor(tv2.getContext(), R.color.green_ready));
        } else {
            // isAfterNow is strictly later than the current instant, so a time equal to now is
            // treated as late.
            if (myInstant2.isAfterNow()) {
                tv2.setText(DateUtils.printDifference222(new Date(), new Date(myInstant2.getMillis())));
                tv2.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.text_color));
                tv1.setText(mFragment.getString(R.string.due_in_1));
                tv1.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.text_color));
                topBar.setBackgroundColor(ActivityCompat.getColor(tv2.getContext(), R.color.white));
            } else {
                tv2.setText(DateUtils.printDifference222(new Date(myInstant2.getMillis()), new Date()));
                tv2.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.red));
                tv1.setText(mFragment.getString(R.string.late_by));
                tv1.setTextColor(ActivityCompat.getColor(tv2.getContext(), R.color.red));
                topBar.setBackgroundColor(ActivityCompat.getColor(tv2.getContext(), R.color.red_expire));
            }
        }
    }

    /**
     * The given list replaces the current one by reference and every row is redrawn; a null list
     * would fail in getItemCount.
     */
    public void setFilter(List<AssignListItems.AssignsJob> obj) {
        data = new ArrayList<>();
        data = obj;
        notifyDataSetChanged();
    }


    /**
     * No bounds check; an invalid position throws from the list.
     */
    public AssignListItems.AssignsJob getItem(int position) {
        return data.get(position);
    }

    /**
     * Subclasses supply this per-job callback.
     */
    public abstract void onClickListener(AssignListItems.AssignsJob item);


    /**
     * RecyclerView queries the count after each notify, so the empty view tracks the list here; it
     * shows only when the list has zero items.
     */
    @Override
    public int getItemCount() {
        if (empty != null) {
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return data.size();
    }

    /**
     * Optional; stays null until setEmpty is called, and getItemCount skips it then.
     */
    private View empty;

    public void setEmpty(View v) {
        this.empty = v;
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the card, the same view passed to the superclass.
         */
        private final View mView;
        /**
         * The job most recently bound to this holder.
         */
        private AssignListItems.AssignsJob mItem;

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
        private LinearLayout forwardBtn;
        private ImageView wavMark;
        private TextView drpDate;
        private TextView notesTxt;
        private TextView apptDate;
        private TextView esscorts;
        private TextView reasonTxt;
        private TextView actionTime;
        private TextView cancelReasonTxt;
        private TextView cancelTrip;
        private TextView forwardTxt;
        /**
         * Looked up with the same id as timeStamp, so both fields refer to one view.
         */
        private RelativeTimeTextView time_tamp;
        private TextView tv1;
        private LinearLayout topBar;
        private LinearLayout tsLayout;
        private RelativeTimeTextView timeStamp;
        private TextView distance;
        private LinearLayout l3;
        private LinearLayout hasNotes;
        private LinearLayout hasPdf;
        private TextView companyName;
        private ImageView cloneStamp;
        private ImageView privatePayStamp;
        private ImageView farmedOut;

        /**
         * Package-private views of the drive-time row: the click target, its text and the spinner
         * shown while an ETA is fetched.
         */
        LinearLayout fetchDriverTime;
        TextView driverTimeTV;
        ProgressBar fetchTimeProgress;

        /**
         * Views are looked up once per holder. Font sizes are read from Utils in sp at creation,
         * so a size change reaches only holders created afterwards.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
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
            wavMark = view.findViewById(R.id.wav_mark);
            drpDate = view.findViewById(R.id.drop_date);
            notesTxt = view.findViewById(R.id.notes_txt);
            apptDate = view.findViewById(R.id.appointment_date);
            esscorts = view.findViewById(R.id.escorts_tv);
            reasonTxt = view.findViewById(R.id.reason_txt);
            actionTime = view.findViewById(R.id.action_time);
            cancelReasonTxt = view.findViewById(R.id.cancel_reason);
            cancelTrip = view.findViewById(R.id.cancel_trip);
            forwardTxt = view.findViewById(R.id.forward_txt);
            time_tamp = view.findViewById(R.id.timestamp);
            tv1 = view.findViewById(R.id.tv1);
            topBar = view.findViewById(R.id.top_bar);
            tsLayout = view.findViewById(R.id.ts_layout);
            timeStamp = view.findViewById(R.id.timestamp);
            distance = view.findViewById(R.id.distance);
            l3 = view.findViewById(R.id.l3);
            hasNotes = view.findViewById(R.id.has_notes);
            hasPdf = view.findViewById(R.id.has_pdf);
            companyName = view.findViewById(R.id.company_name);
            cloneStamp = view.findViewById(R.id.clone_stamp);
            privatePayStamp = view.findViewById(R.id.privatePayStamp);
            farmedOut = view.findViewById(R.id.farmed_out);

            fetchDriverTime = view.findViewById(R.id.fetch_driver_time);
            driverTimeTV = view.findViewById(R.id.driver_time_tv);
            fetchTimeProgress = view.findViewById(R.id.fetch_time_progress);

            // Caption size goes to forwardTxt, cancelTrip and tv1; every other text view listed
            // here gets the body size.
            forwardTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            cancelTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());

            // body size
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            cancelReasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            // time_tamp is the same view as timeStamp, so the timer text gets the body size
            // through this line.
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

        }
    }
}
