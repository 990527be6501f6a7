/*
 * Assigns each of LineTripsFragment's view fields from the inflated root, by id, using
 * ButterKnife's findRequiredViewAsType. That call fails with an IllegalStateException naming the
 * field when the id is missing or the view is of another type. The constructor binds twenty-nine
 * fields and unbind sets those same twenty-nine back to null. unbind may run only once, after
 * which the fragment holds no view references.
 */
package driver.cab.com.line_trips;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ebanx.swipebtn.SwipeButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;

/**
 * Binds LineTripsFragment's views by id. unbind reverses it.
 */
public class LineTripsFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is set to null by unbind, which is how a second unbind is detected.
     */
    private LineTripsFragment target;

    /**
     * Every field here is required, so a layout missing any of these ids fails at binding time
     * rather than later as a null field.
     */
    public LineTripsFragment_ViewBinding(final LineTripsFragment target, View source) {
        this.target = target;

        // The quoted "field ..." label only appears in the error message. If a field is renamed,
        // the label must change with it to keep errors accurate.
        target.sortIcon = Utils.findRequiredViewAsType(source, R.id.sortIcon, "field 'sortIcon'", ImageView.class);
        target.moreBtn = Utils.findRequiredViewAsType(source, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
        target.endTripsBtn = Utils.findRequiredViewAsType(source, R.id.endTripsBtn, "field 'endTripsBtn'", Button.class);
        target.startEndTripsBtn = Utils.findRequiredViewAsType(source, R.id.startEndTripsBtn, "field 'startEndTripsBtn'", Button.class);
        target.tripStatus = Utils.findRequiredViewAsType(source, R.id.tripStatus, "field 'tripStatus'", TextView.class);
        // The id and field name differ here (list_view_layout binds to listLayout); the same
        // happens for list_view_btn and map_view_btn.
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_view_layout, "field 'listLayout'", RelativeLayout.class);
        target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
        target.listViewBtn = Utils.findRequiredViewAsType(source, R.id.list_view_btn, "field 'listViewBtn'", TextView.class);
        target.mapViewBtn = Utils.findRequiredViewAsType(source, R.id.map_view_btn, "field 'mapViewBtn'", TextView.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", ImageView.class);
        target.time_view = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'time_view'", LinearLayout.class);
        target.eta_view = Utils.findRequiredViewAsType(source, R.id.eta_view, "field 'eta_view'", CardView.class);
        target.eta_tv = Utils.findRequiredViewAsType(source, R.id.eta_tv, "field 'eta_tv'", TextView.class);
        target.stsTV = Utils.findRequiredViewAsType(source, R.id.stsTV, "field 'stsTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source, R.id.speedTV, "field 'speedTV'", TextView.class);
        // current_member_card binds to currentMemberCard.
        target.currentMemberCard = Utils.findRequiredViewAsType(source, R.id.current_member_card, "field 'currentMemberCard'", LinearLayout.class);
        target.cab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'cab'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.job_status_btn = Utils.findRequiredViewAsType(source, R.id.job_status_btn, "field 'job_status_btn'", TextView.class);
        target.timerTv = Utils.findRequiredViewAsType(source, R.id.timerTv, "field 'timerTv'", TextView.class);
        target.trip_type = Utils.findRequiredViewAsType(source, R.id.trip_type, "field 'trip_type'", TextView.class);
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
        // The field checkBox is bound to the id naviagtion_checkbox, spelled as it is in the
        // layout.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.naviagtion_checkbox, "field 'checkBox'", CheckBox.class);
        // swipe_btn binds to swipeToStartTrips, a SwipeButton from the com.ebanx.swipebtn library.
        target.swipeToStartTrips = Utils.findRequiredViewAsType(source, R.id.swipe_btn, "field 'swipeToStartTrips'", SwipeButton.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
        target.cancel_job_btn = Utils.findRequiredViewAsType(source, R.id.cancel_job_btn, "field 'cancel_job_btn'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Two separate lists with their own ids: recyclerView and remainingRecyclerView.
        target.remainingRecyclerView = Utils.findRequiredViewAsType(source, R.id.remainingRecyclerView, "field 'remainingRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LineTripsFragment target = this.target;
        // A second call throws, because the first call left this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled; the local copy above is what the
        // nulling uses.
        this.target = null;

        // Nulls the same twenty-nine fields bound in the constructor, so a field added there must
        // also be added here.
        target.sortIcon = null;
        target.moreBtn = null;
        target.endTripsBtn = null;
        target.startEndTripsBtn = null;
        target.tripStatus = null;
        target.listLayout = null;
        target.mapLayout = null;
        target.listViewBtn = null;
        target.mapViewBtn = null;
        target.navigation = null;
        target.time_view = null;
        target.eta_view = null;
        target.eta_tv = null;
        target.stsTV = null;
        target.speedTV = null;
        target.currentMemberCard = null;
        target.cab = null;
        target.name = null;
        target.address = null;
        target.job_status_btn = null;
        target.timerTv = null;
        target.trip_type = null;
        target.empty_text = null;
        target.checkBox = null;
        target.swipeToStartTrips = null;
        target.empty = null;
        target.cancel_job_btn = null;
        target.recyclerView = null;
        target.remainingRecyclerView = null;
    }
}
