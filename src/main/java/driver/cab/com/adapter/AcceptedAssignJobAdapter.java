/*
 * Shows a list of assigned jobs as RecyclerView cards, each with pickup and drop-off, a waiting,
 * due or late timer, flags such as corporate, VIP, confirmed, wheelchair or group, an estimated
 * empty-run distance and a company label. onCreateViewHolder inflates the card and the ViewHolder
 * binds its views by ID and sets font sizes. onBindViewHolder then fills every view from the job
 * at that position, using handleDate for the timer text and isExpire for the header colour. Card
 * clicks and swipe buttons report to the listener given to setListener, while ETA requests, the
 * ETA spinner row and the upcoming-trips divider flag live on the owning fragment. getItemCount
 * also toggles the view passed to setEmpty.
 */
package driver.cab.com.adapter;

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
import driver.cab.com.ui.fragments.AssignJobListFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class AcceptedAssignJobAdapter extends RecyclerView.Adapter<AcceptedAssignJobAdapter.ViewHolder> {

    /**
     * Backing list; setFilter swaps in the caller's list without copying, and onBindViewHolder
     * writes the future-trip flag back into its items.
     */
    private List<AssignListItems.AssignsJob> data;
    /**
     * Non-null after construction because a null role becomes an empty string, so the role check
     * in onBindViewHolder cannot fail on it.
     */
    private String driverRole;
    /**
     * Set by the constructor and by setForcedAcceptTrips; read only where the forward button's
     * visibility is chosen.
     */
    private boolean forcedAcceptTrips = false;
    private boolean isDividerShown = false;
    private AssignJobListFragment listFragment;
    private OfferJobAdapter.OnAssignJobClickListener listener;
    private LinearLayout.LayoutParams params;
    /**
     * Signed-in profile read once at construction; the farm-out, will-call, dead-miles and
     * company-label decisions each check it for null before use.
     */
    private User me;
    DateFormat formatTo;
    DateFormat format;

    /**
     * Value/title pairs used to turn a job's company type into the title shown on the card; may be
     * null or empty.
     */
    private List<CompaniesNameList> companyNameList;

    public AcceptedAssignJobAdapter(AssignJobListFragment fragment, List<AssignListItems.AssignsJob> data, String
            driverRole, boolean updateBroadcast) {
        this.data = data;
        this.forcedAcceptTrips = updateBroadcast;

        if (driverRole == null) {
            this.driverRole = "";
        } else {
            this.driverRole = driverRole;
        }

        this.listFragment = fragment;
        this.me = UserData.getProfileInfo(fragment.getContext());
        this.isDividerShown = false;

        companyNameList = MyApplication.getCompanyNameList();
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        format = new SimpleDateFormat("HHmmss");
        formatTo = new SimpleDateFormat("HH:mm:ss");
    }

    /**
     * Rebinds every row so that cards already on screen pick up the new flag.
     */
    public void setForcedAcceptTrips(boolean updateBroadcast) {
        this.forcedAcceptTrips = updateBroadcast;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.co_pay_accepted_list_items_new, parent,
                false));
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, int position) {
        // Recycled holders keep their old state, so each indicator is reset before being decided.
        // The farm-out icon appears only for dispatcher profiles: farmed_in when the job's farmout
        // equals the user's own company ID, ic_farmed_out otherwise.
        holder.farmedOut.setVisibility(View.GONE);
        if (data.get(position).getFarmout() != null && !data.get(position).getFarmout().isEmpty()) {
            if (me != null && me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                holder.farmedOut.setVisibility(View.VISIBLE);
                if (me.getDriverCompany() != null && data.get(position).getFarmout().equals(me.getDriverCompany().getId())) {
                    holder.farmedOut.setImageResource(R.drawable.farmed_in);
                } else {
                    holder.farmedOut.setImageResource(R.drawable.ic_farmed_out);
                }
            }
        }

        // The stamp defaults to INVISIBLE, keeping its space; for "cooperate" jobs a bank status
        // of requested or paid picks the stamp image, and any other status leaves it hidden.
        holder.privatePayStamp.setVisibility(View.INVISIBLE);
        if (data.get(position).getJobType().equalsIgnoreCase("cooperate")) {
            holder.is_corporate.setVisibility(View.VISIBLE);
            if (data.get(position).getBankStatus() != null) {
                if (data.get(position).getBankStatus().equalsIgnoreCase("requested")) {
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp);
                } else if (data.get(position).getBankStatus().equalsIgnoreCase("paid")) {
                    holder.privatePayStamp.setVisibility(View.VISIBLE);
                    holder.privatePayStamp.setImageResource(R.drawable.private_pay_stamp_confirmed);
                }
            }
        } else {
            holder.is_corporate.setVisibility(View.GONE);
        }

        // Internal code and priority client name are joined with no separator.
        holder.name.setText(data.get(position).getInternalCode() + data.get(position).getPriorityClient().getDisplayName());
        holder.tripID.setText(data.get(position).getTripId());

        // The first row measures from the device's last known location to the job origin; each
        // later row measures from the previous job's destination to its own origin. The minutes
        // figure is two minutes per mile, truncated: 3.74 mi shows "3.74" and 7 min.
        if (me != null && me.getDriverCompany() != null && me.getDriverCompany().isShowDeadMiles()) {
            if (position == 0) {
                holder.deadMiles.setVisibility(View.VISIBLE);
                double deadMiles = Utils.calculateDistanceInMiles(LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLatitude(),
                        LocationUtils.getLastKnownLocation(holder.itemView.getContext()).getLongitude(),
                        data.get(position).getJobOriginLatitude(), data.get(position).getJobOriginLongitude());
                holder.deadMiles.setText(listFragment.getResources().getString(R.string.dead_mi) + ": " + String.format("%.2f", deadMiles) + " " + listFragment.getResources().getString(R.string.mi_est_time)
                        + " " + (int) (deadMiles * 2) + " " + listFragment.getResources().getString(R.string.min_smal));
            } else {
                holder.deadMiles.setVisibility(View.VISIBLE);
                double deadMiles = Utils.calculateDistanceInMiles(data.get(position - 1).getJobDestinationLatitude(),
                        data.get(position - 1).getJobDestinationLongitude(),
                        data.get(position).getJobOriginLatitude(), data.get(position).getJobOriginLongitude());
                holder.deadMiles.setText(listFragment.getResources().getString(R.string.dead_mi) + ": " + String.format("%.2f", deadMiles) + " " + listFragment.getResources().getString(R.string.mi_est_time) + " "
                        + (int) (deadMiles * 2) + " " + listFragment.getResources().getString(R.string.min_smal));
            }
        } else {
            holder.deadMiles.setVisibility(View.GONE);
        }

        // On a parse failure the rest of this block is skipped, the exception is printed and the
        // pickup date and timestamp are cleared.
        // Binding carries on with the remaining fields.
        try {
            String locationFrom = data.get(position).getJobOriginAddress();
            holder.pickFrom.setText(locationFrom);

            // A ready job counts time since readySince; otherwise the timer runs against the
            // schedule time as due or late. A parse failure lands in the catch below.
            if (data.get(position).isReadyForPickup()) {
                handleDate(data.get(position).isReadyForPickup(), holder.tv1, holder.timeStamp, data.get(position).getReadySince());
            } else {
                handleDate(false, holder.tv1, holder.timeStamp, data.get(position).getScheduleTime());
            }

            String pickTimeTokens = DateUtils.standardFormat(data.get(position).getScheduleTime());
            System.out.println("--pt--->>>>>" + pickTimeTokens);
            // A schedule time that formats to 10 PM, in any of the checked spellings, is replaced:
            // dispatchers and jobs not yet ready show the will_call string, and ready jobs show
            // their readySince time.
            if (pickTimeTokens.contains("2200") || pickTimeTokens.contains("10:00 PM") || pickTimeTokens.contains("10:00 pm") || pickTimeTokens.contains("10:00 Pm")) {
                if (me != null && me.getProfileRole() != null && me.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    pickTimeTokens = listFragment.getContext().getResources().getString(R.string.will_call);
                } else if (data.get(position).isReadyForPickup()) {
                    pickTimeTokens = DateUtils.standardFormat(data.get(position).getReadySince());
                } else {
                    pickTimeTokens = listFragment.getContext().getResources().getString(R.string.will_call);
                }
            }
            holder.pickDate.setText(pickTimeTokens);
        } catch (Exception e) {
            e.printStackTrace();
            holder.pickDate.setText("");
            holder.timeStamp.setText("");
        }

        if (data.get(position).getNoOfEscorts() > 0) {
            holder.hasEscorts.setVisibility(View.VISIBLE);
            holder.escortsTV.setText(listFragment.getContext().getResources().getString(R.string.escorts) + " " +
                    data.get(position).getNoOfEscorts());
        } else {
            holder.hasEscorts.setVisibility(View.GONE);
        }

        // Reset for recycled holders; the requirement and urgent branches below may change them
        // again.
        holder.wavMark.setVisibility(View.GONE);
        holder.fetchDriverTime.setVisibility(View.VISIBLE);

        String companyName = "";
        // Compares the job's company type with each entry's value ignoring case; there is no
        // break, so the last match wins, and no match leaves the title empty.
        if (companyNameList != null && companyNameList.size() > 0) {
            for (int i = 0; i < companyNameList.size(); i++) {
                if (data.get(position).getCompanyType().equalsIgnoreCase(companyNameList.get(i).getValue())) {
                    companyName = companyNameList.get(i).getTitle();
                }
            }
        }

        // Non-urgent jobs show the drop-off rows, requirement watermark, mileage and appointment
        // time. Urgent jobs hide those rows and the ETA button, show a call icon with the client's
        // contact number in the drop-off field, and put a chronometer icon before the name.
        if (!data.get(position).isUrgentTrip()) {
            holder.l1_3.setVisibility(View.VISIBLE);
            holder.l1_4.setVisibility(View.VISIBLE);

            String distance;
            if (data.get(position).getTripRequirement() != null && data.get(position).getTripRequirement().length() > 0) {
                // Watermark order: an exact W, WAV or Wheelchair (ignoring case) gives the
                // wheelchair mark; text containing "Stretcher" (case-sensitive) gives the
                // stretcher mark; text containing "SUV" gives the other wheelchair mark only when
                // the company title equals one of two specific titles.
                if (data.get(position).getTripRequirement().equalsIgnoreCase("W") ||
                        data.get(position).getTripRequirement().equalsIgnoreCase("WAV") ||
                        data.get(position).getTripRequirement().equalsIgnoreCase("Wheelchair")) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.wheel_chair_water_mark);
                } else if (data.get(position).getTripRequirement().contains("Stretcher")) {
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bls_water_mark);
                } else if (data.get(position).getTripRequirement().contains("SUV") &&
                        (companyName.equals("Logisticare") || companyName.equals("Modivcare"))){
                    holder.wavMark.setVisibility(View.VISIBLE);
                    holder.wavMark.setImageResource(R.drawable.bw_wheel_chair_water_mark);
                } else {
                    holder.wavMark.setVisibility(View.GONE);
                }

                // For example, requirement "WAV" with mileage 12.345 gives "WAV, 12.35" followed
                // by the mi string; zero or negative mileage shows the mil_n_a string instead of a
                // number.
                if (data.get(position).getMilage() > 0.00) {
                    distance = data.get(position).getTripRequirement() + ", " +
                            String.format("%.2f", data.get(position).getMilage()) + " " + listFragment.getContext().getResources().getString(R.string.mi);
                } else {
                    distance = data.get(position).getTripRequirement() + ", " + listFragment.getContext().getResources().getString(R.string.mil_n_a);
                }
            } else {
                if (data.get(position).getMilage() > 0.00) {
                    distance = String.format("%.2f", data.get(position).getMilage()) + " " + listFragment.getContext().getResources().getString(R.string.mi);
                } else {
                    distance = listFragment.getContext().getResources().getString(R.string.mil_n_a);
                }
            }
            holder.distance.setText(distance);
            // If the appointment time cannot be formatted, the failure is only printed and the
            // view keeps whatever text it already held.
            try {
                holder.appointmentDate.setText(listFragment.getContext().getResources().getString(R.string.appointment_) + " " +
                        DateUtils.standardFormatJustTime(data.get(position).getAppointmentTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.line.setVisibility(View.INVISIBLE);
            holder.circle_to.setImageResource(R.drawable.drop_off);
            // setMargins works in pixels; the non-urgent layout uses a left margin of 16, and the
            // urgent layout adds a top margin of 16.
            setMargins(holder.l1_2, 16, 0, 0, 0);
            holder.dropTo.setText(data.get(position).getJobDestinationAddress());
            // Removes a chronometer icon left by an urgent job previously bound to this holder.
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.fetchDriverTime.setVisibility(View.GONE);
            holder.l1_3.setVisibility(View.GONE);
            holder.l1_4.setVisibility(View.GONE);
            holder.line.setVisibility(View.INVISIBLE);
            holder.circle_to.setImageResource(R.drawable.call);
            setMargins(holder.l1_2, 16, 16, 0, 0);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chronometer, 0, 0, 0);
            holder.dropTo.setText(data.get(position).getPriorityClient().getContactNumber());
        }

        // Header colour precedence: ready is green, then an expired schedule (at or before now, or
        // unparsable) is red, otherwise white.
        if (data.get(position).isReadyForPickup()) {
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_ready));
        } else if (isExpire(data.get(position).getScheduleTime())) {
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_expire));
        } else {
            holder.mainHeader.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        }

        // Swipe buttons are enabled only for the dispatcher role passed to the constructor, not
        // the profile role used elsewhere.
        if (driverRole.equalsIgnoreCase("dispatcher")) {
            holder.swipeLayout.setSwipeEnabled(true);
            if (data.get(position).isReadyForPickup() && !forcedAcceptTrips) {
                holder.forwardBtn.setVisibility(View.GONE);
            } else {
                holder.forwardBtn.setVisibility(View.GONE);
            }
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
            holder.forwardBtn.setVisibility(View.GONE);
        }

        // Opens the assign-driver screen with the job's ID, type, origin coordinates and both rate
        // values.
        holder.forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startAssignDriverListActivityResult(listFragment.requireActivity(), data.get(position).getId(), data.get
                        (position).getJobType(), true, false, data.get(position).getJobOriginLatitude(), data.get(position).getJobOriginLongitude(), data.get(position).getPreSpecialRate(), data.get(position).getSpecialRate(), false);
            }
        });

        // A stored drive time is shown as is; otherwise the fetch_drive_time prompt invites a tap.
        if (data.get(position).getDriveTime() != null && !data.get(position).getDriveTime().isEmpty()) {
            holder.driverTimeTV.setText(data.get(position).getDriveTime());
        } else {
            holder.driverTimeTV.setText(R.string.fetch_drive_time);
        }

        // The fragment's progressIndex marks the row waiting for an ETA; that row shows the
        // spinner and blanks the text set just above.
        if (listFragment.progressIndex == position) {
            holder.fetchTimeProgress.setVisibility(View.VISIBLE);
            holder.driverTimeTV.setText("");
        } else {
            holder.fetchTimeProgress.setVisibility(View.GONE);
        }

        holder.fetchDriverTime.setOnClickListener(v -> {
            // Hands the job ID and row position to the fragment, which owns the ETA request and
            // progressIndex.
            listFragment.emitTripETA(data.get(position).getId(), position);
        });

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

        // Each swipe button sends the negation of the job's current flag, so pressing it toggles
        // that flag, then slides the card back closed.
        holder.readyBtn.setOnClickListener(v -> {
            //Click Swipe READY button
            if (listener != null) {
                listener.onSwipeButtonsClick(position, "READY", !data.get(position).isReadyForPickup());
            }
            holder.swipeLayout.animateReset();
        });

        holder.confirmBtn.setOnClickListener(v -> {
            //Click Swipe CONFIRM button
            if (listener != null) {
                listener.onSwipeButtonsClick(position, "CONFIRMED", !data.get(position).isConfirmed());
            }
            holder.swipeLayout.animateReset();
        });

        holder.vipBtn.setOnClickListener(v -> {
            //Click Swipe VIP button
            if (listener != null) {
                listener.onSwipeButtonsClick(position, "VIP", !data.get(position).isVIP());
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

        // Passes the current adapter listener on every bind, so card clicks use the latest value
        // given to setListener.
        holder.setListener(listener);
        if (data.get(position).getCombineNotes() != null && data.get(position).getCombineNotes().length() > 0) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.INVISIBLE);
        }

        // Because && binds tighter than ||, priority jobs, and non-cooperate jobs with no company
        // title, show dispatch_order. Otherwise the company title is shown, except that one title
        // maps to three labels: the first when the user's company ID equals a fixed ID, the second
        // when the job has a file type, and the third otherwise.
        if (data.get(position).getJobType().equalsIgnoreCase("priority") || TextUtils.isEmpty(companyName) &&
                !data.get(position).getJobType().equalsIgnoreCase("cooperate")) {
            holder.companyName.setText(R.string.dispatch_order);
        } else {
            if (companyName.equals("American Logistics") && me != null && me.getDriverCompany() != null &&
                    me.getDriverCompany().getId().equals("6192ac833550ee320f1195af")) {
                holder.companyName.setText("NEMT Prime");
            } else if (companyName.equals("American Logistics")
                    && data.get(position).getFileType() != null && !data.get(position).getFileType().isEmpty()) {
                holder.companyName.setText("ALC Marketplace");
            } else if (companyName.equals("American Logistics")) {
                holder.companyName.setText("ALC Bolt");
            } else {
                holder.companyName.setText(companyName);
            }
        }

        // isUpcomingDividerShown lives on the fragment and is shared by all rows. While it is
        // false, the first bound row whose schedule daysBetween reports as more than zero days
        // ahead shows the divider, sets the flag and marks its job as future, so rebinding that
        // job shows the divider again. Once the flag is set, only future-marked jobs show it, so
        // the result depends on the order in which rows are bound.
        holder.dividerBar.setVisibility(View.GONE);
        if (!listFragment.isUpcomingDividerShown) {
            DateTime today = new DateTime();
            DateTime upcomingTrip = DateUtils.convertStringDateTimeToDateTime(data.get(position).getScheduleTime());
            long days = DateUtils.daysBetween(today.toDate(), upcomingTrip.toDate());
            if (days > 0) {
                holder.dividerBar.setVisibility(View.VISIBLE);
                listFragment.isUpcomingDividerShown = true;
                data.get(position).setFutureTrip(true);
            } else {
                holder.dividerBar.setVisibility(View.GONE);
            }
        } else if (data.get(position).isFutureTrip()) {
            holder.dividerBar.setVisibility(View.VISIBLE);
        } else {
            holder.dividerBar.setVisibility(View.GONE);
        }

        // Runs last because it overrides visibility chosen above: group trips hide the trip ID,
        // notes, drop rows, company label and ETA button and show the group icon in the watermark.
        // Non-group jobs get the trip ID, rows, company label and ETA button set visible here.
        if (data.get(position).getGroupTrips() != null && data.get(position).getGroupTrips().size() > 0) {
            holder.tripID.setVisibility(View.GONE);
            holder.hasNotes.setVisibility(View.INVISIBLE);
            holder.l1_4.setVisibility(View.GONE);
            holder.companyName.setVisibility(View.GONE);
            holder.l1_3.setVisibility(View.GONE);
            holder.fetchDriverTime.setVisibility(View.GONE);
            holder.hasNotes.setVisibility(View.GONE);
            holder.wavMark.setVisibility(View.VISIBLE);
            holder.wavMark.setImageResource(R.drawable.group_of_peoples);
        } else {
            holder.l1_4.setVisibility(View.VISIBLE);
            holder.tripID.setVisibility(View.VISIBLE);
            holder.companyName.setVisibility(View.VISIBLE);
            holder.l1_3.setVisibility(View.VISIBLE);
            holder.fetchDriverTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only views whose layout params carry margins are changed; other views are left as they are.
     * requestLayout is needed for the new margins to take effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Returns the live item from the backing list; an out-of-range position throws, as List.get
     * does.
     */
    public AssignListItems.AssignsJob getItem(int position) {
        return data.get(position);
    }

    /**
     * Parses the ISO time; a parse failure propagates to the caller's catch. A ready job shows the
     * elapsed time since then in green under waiting_since. Otherwise a future time shows the time
     * left under due_in_1 in the normal text colour, and a time at or before now shows the time
     * elapsed under late_by in red.
     */
    private void handleDate(boolean isPicked, TextView tv1, RelativeTimeTextView ts, String pickDate) throws Exception {
        DateTime userTime = DateUtils.parseIso(pickDate);

        if (isPicked) {
            System.out.println("===ws====" + DateUtils.printDifference222(new Date(userTime.getMillis()), new Date()));
            String timeStamp = DateUtils.printDifference222(new Date(userTime.getMillis()), new Date());

            // An empty or null difference, as from a readySince equal to the current moment, is
            // shown as "1 Sec" so the timer never appears blank.
            if (timeStamp == null || timeStamp.isEmpty()) {
                timeStamp = "1 Sec";
            }

            ts.setText(timeStamp);
            ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.green_text));

            tv1.setText(listFragment.getContext().getResources().getString(R.string.waiting_since));
            tv1.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.green_text));
        } else {
            // printDifference222 always receives the earlier date first, so both the due and late
            // cases show a forward difference.
            if (userTime.isAfterNow()) {
                ts.setText(DateUtils.printDifference222(new Date(), new Date(userTime.getMillis())));
                ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.text_color));

                tv1.setText(listFragment.getContext().getResources().getString(R.string.due_in_1));
                tv1.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.text_color));
            } else {
                ts.setText(DateUtils.printDifference222(new Date(userTime.getMillis()), new Date()));
                ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.red));

                tv1.setText(listFragment.getResources().getString(R.string.late_by));
                tv1.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.red));
            }
        }
    }

    /**
     * Writes the label and the difference into the single timer view, separated by a newline,
     * coloured like the four-argument version; the difference is wrapped in bold tags before
     * Html.fromHtml.
     */
    private void handleDate(boolean isPicked, RelativeTimeTextView ts, String pickDate) throws Exception {
        DateTime userTime = DateUtils.parseIso(pickDate);

        if (isPicked) {
            ts.setText(listFragment.getContext().getResources().getString(R.string.waiting_since) + "\n" + DateUtils.printDifference222(new Date(userTime.getMillis()), new Date()));
            ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.green_text));
        } else {
            if (userTime.isAfterNow()) {
                String time = "<b>" + DateUtils.printDifference222(new Date(userTime.getMillis()), new Date()) + "</b> ";
                ts.setText(listFragment.getContext().getResources().getString(R.string.due_in_1) + "\n" + Html.fromHtml(time));
                ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.text_color));
            } else {
                String time = "<b>" + DateUtils.printDifference222(new Date(userTime.getMillis()), new Date()) + "</b> ";
                ts.setText(listFragment.getContext().getResources().getString(R.string.late_by) + "\n" + Html.fromHtml(time));
                ts.setTextColor(ActivityCompat.getColor(ts.getContext(), R.color.red));
            }
        }
    }

    private boolean isExpire(String pickDate) {
        DateTime userTime = null;
        try {
            // A parse failure leaves userTime null and prints the exception.
            userTime = DateUtils.parseIso(pickDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // an unparsable time counts as expired
        return userTime == null || !userTime.isAfterNow();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setFilter(List<AssignListItems.AssignsJob> newData) {
        data = new ArrayList<>();
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Toggles the empty view each time RecyclerView asks for the count, so it follows the list
        // size without separate calls; with no empty view set, only the count is returned.
        if (empty != null) {
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return data.size();
    }

    private View empty;

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * Used by the swipe buttons and copied into each holder on bind; while it is null, both card
     * clicks and swipe buttons do nothing beyond resetting the swipe.
     */
    public void setListener(OfferJobAdapter.OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the card's views, bound by ID in the constructor, and forwards card taps to its own
     * listener.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wav_mark)
        ImageView wavMark;

        @BindView(R.id.header)
        TextView name;

        @BindView(R.id.is_corporate)
        ImageView is_corporate;

        @BindView(R.id.privatePayStamp)
        ImageView privatePayStamp;

        @BindView(R.id.farmed_out)
        ImageView farmedOut;

        @BindView(R.id.main_header)
        RelativeLayout mainHeader;

        @BindView(R.id.status)
        TextView tripID;

        @BindView(R.id.pick_from)
        FontTextView pickFrom;

        @BindView(R.id.pick_date)
        FontTextView pickDate;

        @BindView(R.id.appointment_date)
        FontTextView appointmentDate;

        @BindView(R.id.drop_to)
        FontTextView dropTo;

        @BindView(R.id.drop_date)
        FontTextView dropDate;

        @BindView(R.id.timestamp)
        RelativeTimeTextView timeStamp;

        @BindView(R.id.distance)
        TextView distance;

        @BindView(R.id.l2)
        LinearLayout l1_2;

        @BindView(R.id.l3)
        LinearLayout l1_3;

        @BindView(R.id.l4)
        LinearLayout l1_4;

        @BindView(R.id.circle_to)
        ImageView circle_to;

        @BindView(R.id.forward_btn)
        LinearLayout forwardBtn;

        @BindView(R.id.see_details_txt)
        FontTextView seeTxt;

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        @BindView(R.id.main_card)
        CardView mainCard;

        @BindView(R.id.line)
        ImageView line;

        @BindView(R.id.tv1)
        TextView tv1;

        @BindView(R.id.has_notes)
        LinearLayout hasNotes;

        @BindView(R.id.company_name)
        TextView companyName;

        @BindView(R.id.has_escorts)
        LinearLayout hasEscorts;

        @BindView(R.id.escorts_tv)
        TextView escortsTV;

        @BindView(R.id.fetch_driver_time)
        LinearLayout fetchDriverTime;

        @BindView(R.id.driver_time_tv)
        TextView driverTimeTV;

        @BindView(R.id.fetch_time_progress)
        ProgressBar fetchTimeProgress;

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

        @BindView(R.id.dead_miles)
        TextView deadMiles;

        @BindView(R.id.loadedLayout)
        RelativeLayout loadedLayout;

        @BindView(R.id.dividerBar)
        TextView dividerBar;

        @BindView(R.id.notes_tv)
        FontTextView notesTxt;

        /**
         * Set by the adapter on each bind; null until then, so early taps are ignored.
         */
        private OfferJobAdapter.OnAssignJobClickListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the size calls below, because the fields are null until bound.
            ButterKnife.bind(this, itemView);

            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            tripID.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            pickFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            pickDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            appointmentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dropTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dropDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            timeStamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            // tv1, the timer label, uses the caption size; every other resized view uses the body
            // size.
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            escortsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            driverTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            deadMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            dividerBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            seeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            notesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the holder's current adapter position and the ID of the tapped
                        // view, which is the main card.
                        listener.onClick(getAdapterPosition(), view.getId());
                    }
                }
            });
        }

        public void setListener(OfferJobAdapter.OnAssignJobClickListener listener) {
            this.listener = listener;
        }
    }
}
