/*
 * Wires the remaining-trips row holder's fields to views in the inflated row, and clears them
 * again on unbind. The constructor fills every field from the source view by id and fails at once
 * if an id is missing or its view has another type. unbind nulls the same fields and can run only
 * once per binding. Both lists must stay in step with the holder's fields and with the row layout.
 */
package driver.cab.com.waypoints;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import ru.rambler.libs.swipe_layout.SwipeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

/**
 * Binds RemainingTripsListAdapter.ViewHolder's views by id. unbind reverses it.
 */
public class RemainingTripsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private RemainingTripsListAdapter.ViewHolder target;

    public RemainingTripsListAdapter$ViewHolder_ViewBinding(final RemainingTripsListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field named in its message when the id is
        // absent or the view is not the given class. A layout change therefore shows up when the
        // row is created rather than at first use.
        target.mainCard = Utils.findRequiredViewAsType(source, R.id.main_card, "field 'mainCard'", CardView.class);
        target.dropTo = Utils.findRequiredViewAsType(source, R.id.drop_to, "field 'dropTo'", FontTextView.class);
        target.dropDate = Utils.findRequiredViewAsType(source, R.id.drop_date, "field 'dropDate'", FontTextView.class);
        target.pickFrom = Utils.findRequiredViewAsType(source, R.id.pick_from, "field 'pickFrom'", FontTextView.class);
        target.pickDate = Utils.findRequiredViewAsType(source, R.id.pick_date, "field 'pickDate'", FontTextView.class);
        target.timebg = Utils.findRequiredViewAsType(source, R.id.timebg, "field 'timebg'", LinearLayout.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        // timeStamp must be the library's RelativeTimeTextView in the layout, not a plain
        // TextView.
        target.timeStamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timeStamp'", RelativeTimeTextView.class);
        target.is_corporate = Utils.findRequiredViewAsType(source, R.id.is_corporate, "field 'is_corporate'", ImageView.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
        target.circle_to = Utils.findRequiredViewAsType(source, R.id.circle_to, "field 'circle_to'", ImageView.class);
        // The field l1_2 is bound to id l2, so renaming one does not rename the other.
        target.l1_2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l1_2'", LinearLayout.class);
        // tripID is bound to the view with id status; status_old below has its own id.
        target.tripID = Utils.findRequiredViewAsType(source, R.id.status, "field 'tripID'", TextView.class);
        target.appointmentDate = Utils.findRequiredViewAsType(source, R.id.appointment_date, "field 'appointmentDate'", FontTextView.class);
        target.mainHeader = Utils.findRequiredViewAsType(source, R.id.main_header, "field 'mainHeader'", RelativeLayout.class);
        // name takes the view with id header, and mainHeader the one with id main_header.
        target.name = Utils.findRequiredViewAsType(source, R.id.header, "field 'name'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.wavMark = Utils.findRequiredViewAsType(source, R.id.wav_mark, "field 'wavMark'", ImageView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
        target.tripStatus = Utils.findRequiredViewAsType(source, R.id.tripStatus, "field 'tripStatus'", TextView.class);
        target.deadMiles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'deadMiles'", TextView.class);
        // The holder receives the swipe library's SwipeLayout already typed, so the layout must
        // declare that class under this id.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
        target.driverTimeTV = Utils.findRequiredViewAsType(source, R.id.driver_time_tv, "field 'driverTimeTV'", TextView.class);
        target.fetchDriverTime = Utils.findRequiredViewAsType(source, R.id.fetch_driver_time, "field 'fetchDriverTime'", LinearLayout.class);
        target.fetchTimeProgress = Utils.findRequiredViewAsType(source, R.id.fetch_time_progress, "field 'fetchTimeProgress'", ProgressBar.class);
        target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipMark'", ImageView.class);
        target.confirmedMark = Utils.findRequiredViewAsType(source, R.id.confirmed_mark, "field 'confirmedMark'", ImageView.class);
        // Accept and reject are typed as FontButton, so the layout must declare them as that class
        // or a subclass.
        target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.accept, "field 'acceptBtn'", FontButton.class);
        target.rejectBtn = Utils.findRequiredViewAsType(source, R.id.reject, "field 'rejectBtn'", FontButton.class);
        // The ready, confirm and VIP controls are bound as CardView, so the layout's views with
        // these ids must be cards.
        target.readyBtn = Utils.findRequiredViewAsType(source, R.id.ready_btn, "field 'readyBtn'", CardView.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CardView.class);
        target.vipBtn = Utils.findRequiredViewAsType(source, R.id.vip_btn, "field 'vipBtn'", CardView.class);
        target.adones_text = Utils.findRequiredViewAsType(source, R.id.adones_text, "field 'adones_text'", TextView.class);
        target.alc_trip_type = Utils.findRequiredViewAsType(source, R.id.alc_trip_type, "field 'alc_trip_type'", TextView.class);
        target.vip_trip_text = Utils.findRequiredViewAsType(source, R.id.vip_trip_text, "field 'vip_trip_text'", FontTextView.class);
        target.member_confirmed_text = Utils.findRequiredViewAsType(source, R.id.member_confirmed_text, "field 'member_confirmed_text'", FontTextView.class);
        target.mark_read_text = Utils.findRequiredViewAsType(source, R.id.mark_read_text, "field 'mark_read_text'", FontTextView.class);
        target.status_old = Utils.findRequiredViewAsType(source, R.id.status_old, "field 'status_old'", FontTextView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the binding drop its own reference first and still null the fields
        // through the copy.
        RemainingTripsListAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding holds no reference to the holder afterwards.
        this.target = null;

        // From here on, the holder no longer refers to the row's views, and any use of these
        // fields throws NullPointerException.
        target.mainCard = null;
        target.dropTo = null;
        target.dropDate = null;
        target.pickFrom = null;
        target.pickDate = null;
        target.timebg = null;
        target.tv1 = null;
        target.timeStamp = null;
        target.is_corporate = null;
        target.line = null;
        target.circle_to = null;
        target.l1_2 = null;
        target.tripID = null;
        target.appointmentDate = null;
        target.mainHeader = null;
        target.name = null;
        target.distance = null;
        target.wavMark = null;
        target.companyName = null;
        target.tripStatus = null;
        target.deadMiles = null;
        target.swipeLayout = null;
        target.driverTimeTV = null;
        target.fetchDriverTime = null;
        target.fetchTimeProgress = null;
        target.vipMark = null;
        target.confirmedMark = null;
        target.acceptBtn = null;
        target.rejectBtn = null;
        target.readyBtn = null;
        target.confirmBtn = null;
        target.vipBtn = null;
        target.adones_text = null;
        target.alc_trip_type = null;
        target.vip_trip_text = null;
        target.member_confirmed_text = null;
        target.mark_read_text = null;
        target.status_old = null;
    }
}
