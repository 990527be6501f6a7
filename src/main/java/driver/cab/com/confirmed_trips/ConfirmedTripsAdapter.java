/*
 * Feeds a RecyclerView list of confirmed trip jobs; each row shows member name, trip id, an
 * address with its time, a coloured header, a company label, a VIP mark and, when the driver's
 * company enables it, a mileage estimate. onBindViewHolder reads the job at the position and also
 * writes its show-drop-off flag, alternating pickup and drop-off by position. Mileage for every
 * row but the first depends on the job in the row before it. The fragment supplies strings and
 * context, and the signed-in user's profile drives the will-call and company-label rules.
 * getItemCount also toggles an optional empty view, and row clicks go to a listener set through
 * setListener.
 */
package driver.cab.com.confirmed_trips;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ConfirmedTripsAdapter extends RecyclerView.Adapter<ConfirmedTripsAdapter.ViewHolder> {
    private List<AssignListItems.AssignsJob> data;
    private OnAssignJobClickListener listener;
    private View empty;
    private String driverRole;
    private User me;
    private ConfirmedTripsFragment fragment;
    private LinearLayout.LayoutParams params;
    /**
     * The company list is read once, when the adapter is created, and is used to map each job's
     * company type to a display title.
     */
    private List<CompaniesNameList> companyNameList = MyApplication.getCompanyNameList();

    /**
     * A null driverRole is stored as an empty string. requireContext throws if the fragment is not
     * attached, so the adapter must be built while the fragment is attached.
     */
    public ConfirmedTripsAdapter(ConfirmedTripsFragment fragment, List<AssignListItems.AssignsJob> data, String driverRole) {
        this.fragment = fragment;
        this.data = data;
        if (driverRole == null)
            this.driverRole = "";
        else
            this.driverRole = driverRole;

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The profile may be null; every later use of me checks it first.
        me = UserData.getProfileInfo(fragment.requireContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int getItemViewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_confirmed, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Even positions become pickups and odd positions become drop-offs, e.g. 0 pickup, 1
        // drop-off, 2 pickup. This flag then picks the address, the time, the icon and the mileage
        // formula below.
        if (position % 2 == 0) {
            data.get(position).setShowDropOff(false);
        } else {
            data.get(position).setShowDropOff(true);
        }

        // The internal code and the priority client's display name are joined with no separator.
        holder.memberNameTV.setText(data.get(position).getInternalCode() + data.get(position).getPriorityClient().getDisplayName());
        holder.tripIdTv.setText(data.get(position).getTripId());

        String address = "";
        if (data.get(position).isShowDropOff()) {
            address = data.get(position).getJobDestinationAddress();
        } else {
            address = data.get(position).getJobOriginAddress();
        }

        holder.addressTV.setText(address);

        try {
            String date = "";
            if (data.get(position).isShowDropOff()) {
                // Drop-off rows show the appointment time, and pickup rows show the schedule time.
                date = DateUtils.standardFormat(data.get(position).getAppointmentTime()); // drop off time
            } else {
                date = DateUtils.standardFormat(data.get(position).getScheduleTime()); // pick up time
            }

            // 10 PM marks a "will call" trip
            if (date.contains("2200") || date.contains("10:00 PM") || date.contains("10:00 pm") || date.contains("10:00 Pm")) {
                // Dispatchers always see the will-call text. Other users, and the case where the
                // profile or its role is null, see the ready-since time when the job is ready for
                // pickup, and will-call otherwise.
                if (me != null && me.getProfileRole() != null) {
                    if (me.getProfileRole().equalsIgnoreCase("dispatcher"))
                        date = fragment.getString(R.string.will_call);
                    else {
                        if (data.get(position).isReadyForPickup())
                            date = DateUtils.standardFormat(data.get(position).getReadySince());
                        else
                            date = fragment.getString(R.string.will_call);
                    }
                } else {
                    if (data.get(position).isReadyForPickup())
                        date = DateUtils.standardFormat(data.get(position).getReadySince());
                    else
                        date = fragment.getString(R.string.will_call);
                }
            }
            holder.dateTV.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while formatting or choosing the time leaves the row showing the
            // not-available string.
            holder.dateTV.setText(fragment.getString(R.string.n_a));
        }

        if (data.get(position).isShowDropOff()) {
            holder.addressIcon.setImageResource(R.drawable.drop_off);
        } else {
            holder.addressIcon.setImageResource(R.drawable.map_pointer);
        }

        // Ready for pickup takes priority over expiry. A ready job is green even if its schedule
        // time has passed; an expired one is red; all others are white.
        if (data.get(position).isReadyForPickup())
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));
        else if (isExpire(data.get(position).getScheduleTime()))
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
        else
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));


        // Mileage appears only when the profile's driver company has show-dead-miles enabled;
        // otherwise the view is hidden.
        if (me != null && me.getDriverCompany() != null && me.getDriverCompany().isShowDeadMiles()) {
            if (position == 0) {
                holder.deadMiles.setVisibility(View.VISIBLE);
                // The first row measures from the device's last known location to this job's
                // origin.
                double distance = Utils.calculateDistanceInMiles(LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLatitude(), LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLongitude(), data.get(position).getJobOriginLatitude(), data.get(position).getJobOriginLongitude());
                // The estimate allows two minutes per mile, truncated. For example, 3.7 miles
                // gives 7 minutes and is shown as "3.70".
                int time = (int) (2 * distance);
                String dis = String.format("%.2f", distance);

                holder.deadMiles.setText(fragment.getString(R.string.dead_mi) + ": " + dis + " " + fragment.getString(R.string.mi_est_time) + " " + time + " " + fragment.getString(R.string.min_smal));
            } else {
                holder.deadMiles.setVisibility(View.VISIBLE);
                if (data.get(position).isShowDropOff()) {
                    // A drop-off row measures from the previous row's origin to this row's
                    // destination and is labelled as loaded miles.
                    double distance = Utils.calculateDistanceInMiles(data.get(position - 1).getJobOriginLatitude(), data.get(position - 1).getJobOriginLongitude(), data.get(position).getJobDestinationLatitude(), data.get(position).getJobDestinationLongitude());
                    holder.deadMiles.setText(fragment.getString(R.string.loaded_miles_1) + ": " + String.format("%.2f", distance) + " " + fragment.getString(R.string.mi_est_time) + " " + (int) (2 * distance) + " " + fragment.getString(R.string.min_smal));
                    holder.deadMiles.setTextColor(fragment.getContext().getResources().getColor(R.color.colorPrimary, null));
                } else {
                    // A pickup row measures from the previous row's destination to this row's
                    // origin and is labelled as dead miles.
                    double distance = Utils.calculateDistanceInMiles(data.get(position - 1).getJobDestinationLatitude(), data.get(position - 1).getJobDestinationLongitude(), data.get(position).getJobOriginLatitude(), data.get(position).getJobOriginLongitude());
                    holder.deadMiles.setText(fragment.getString(R.string.dead_miles) + ": " + String.format("%.2f", distance) + " " + fragment.getString(R.string.mi_est_time) + " " + (int) (2 * distance) + " " + fragment.getString(R.string.min_smal));
                    holder.deadMiles.setTextColor(fragment.getContext().getResources().getColor(R.color.text_color, null));

                }

            }
        } else {
            holder.deadMiles.setVisibility(View.GONE);
        }


        if (data.get(position).isVIP())
            holder.vipMark.setVisibility(View.VISIBLE);
        else
            holder.vipMark.setVisibility(View.GONE);

        String companyTitle = "";

        // The match on company type ignores case. If several entries match, the last one wins; if
        // none match, the title stays empty.
        for (int i = 0; i < companyNameList.size(); i++) {

            if (data.get(position).getCompanyType().equalsIgnoreCase(companyNameList.get(i).getValue())) {

                companyTitle = companyNameList.get(i).getTitle();

            }

        }

        // A company label is shown for non-priority jobs with a matched title, and for any
        // "cooperate" job even if its title is empty. Every other job shows the dispatch-order
        // text.
        if ((!data.get(position).getJobType().equalsIgnoreCase("priority") && !TextUtils.isEmpty(companyTitle)) || data.get(position).getJobType().equalsIgnoreCase("cooperate")) {
            // One particular title is split into three labels. The first applies when the user's
            // driver company has a specific id, the second when the job has a non-empty file type,
            // and the third otherwise.
            if (companyTitle.equals("American Logistics") && me != null && me.getDriverCompany() != null && me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                holder.companyName.setText("NEMT Prime");
            } else if (companyTitle.equals("American Logistics") && data.get(position).getFileType() != null && !data.get(position).getFileType().isEmpty()) {
                holder.companyName.setText("ALC Marketplace");
            } else if (companyTitle.equals("American Logistics")) {
                holder.companyName.setText("ALC Bolt");

            } else {
                holder.companyName.setText(companyTitle);

            }
        } else {
            holder.companyName.setText(R.string.dispatch_order);

        }


        holder.setListener(listener);
        // The click reports the bound position and the id of the row's root view.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position, v.getId());
            }
        });
    }

    /**
     * Shows a time difference in one of three styles. Waiting-since shows the time elapsed since
     * the date, in green. A future date shows the time until it, under the due-in note. A past
     * date shows the time elapsed since it, in red under the late-by note. It throws if the date
     * string cannot be parsed.
     */
    private void handleDate(boolean isWaitingSince, TextView noteTV, RelativeTimeTextView relativeTimeTextView,
                            String dateString) throws Exception {
        DateTime date = DateUtils.parseIso(dateString);

        if (isWaitingSince) {
            relativeTimeTextView.setText(DateUtils.printDifference222(new Date(date.getMillis()), new Date()));
            relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.green_text));
            noteTV.setText(fragment.getString(R.string.waiting_since));
            noteTV.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.green_text));

        } else if (date.isAfterNow()) {
            relativeTimeTextView.setText(DateUtils.printDifference222(new Date(), new Date(date.getMillis())));
            relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.text_color));
            noteTV.setText(fragment.getString(R.string.due_in_1));
            noteTV.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.text_color));
        } else {
            relativeTimeTextView.setText(DateUtils.printDifference222(new Date(date.getMillis()), new Date()));
            relativeTimeTextView.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.red));
            noteTV.setText(fragment.getResources().getString(R.string.late_by));
            noteTV.setTextColor(ActivityCompat.getColor(relativeTimeTextView.getContext(), R.color.red));
        }
    }

    /**
     * Changes the margins only when the view's layout params support margins; otherwise nothing
     * happens.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Holds one row's views; they are bound by ButterKnife from the annotated ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_header)
        RelativeLayout mainHeader;
        @BindView(R.id.vip)
        ImageView vipMark;
        @BindView(R.id.memberNameTV)
        TextView memberNameTV;
        @BindView(R.id.tripIdTv)
        TextView tripIdTv;
        @BindView(R.id.dateTV)
        FontTextView dateTV;
        @BindView(R.id.company_name)
        TextView companyName;

        @BindView(R.id.addressIcon)
        ImageView addressIcon;

        @BindView(R.id.addressTV)
        FontTextView addressTV;
        @BindView(R.id.dead_miles)
        TextView deadMiles;

        private OnAssignJobClickListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the text-size calls below, which dereference them.
            ButterKnife.bind(this, itemView);

            // Sizes are set in sp from the shared body font size, so text follows the user's font
            // scaling.
            deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            memberNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tripIdTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            addressTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }

        public void setListener(OnAssignJobClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Returns false only when the time parses and lies in the future. A null or unparseable value,
     * or a time that is now or past, counts as expired.
     */
    private boolean isExpire(String scheduleTime) {
        DateTime date = null;
        try {
            date = DateUtils.parseIso(scheduleTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null && date.isAfterNow())
            return false;

        return true;
    }

    /**
     * The adapter then keeps the given list itself, and every row is redrawn.
     */
    public void setFilter(List<AssignListItems.AssignsJob> list) {
        data = new ArrayList<>();
        data = list;
        notifyDataSetChanged();
    }

    /**
     * Each call also shows the empty view when there are no items and hides it otherwise, if an
     * empty view was set.
     */
    @Override
    public int getItemCount() {
        if (empty != null)
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        return data.size();
    }

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    public AssignListItems.AssignsJob getItem(int position) {
        return data.get(position);
    }

    /**
     * Receives the clicked row's position and the id of the view that was clicked.
     */
    public interface OnAssignJobClickListener {
        void onClick(int position, int id);
    }
}
