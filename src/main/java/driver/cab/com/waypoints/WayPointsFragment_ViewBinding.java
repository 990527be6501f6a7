/*
 * Fills WayPointsFragment's view fields from its inflated layout by id and clears them again on
 * unbind. Each lookup fails at once, naming the field, if the id is missing or its view has
 * another type, so the fragment's layout must contain all of them. unbind may be called at most
 * once per binding.
 */
package driver.cab.com.waypoints;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;

/**
 * Binds WayPointsFragment's views by id. unbind reverses it.
 */
public class WayPointsFragment_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null means the fields were already cleared.
     */
    private WayPointsFragment target;

    public WayPointsFragment_ViewBinding(final WayPointsFragment target, View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", LinearLayout.class);
        target.sortIcon = Utils.findRequiredViewAsType(source, R.id.sortIcon, "field 'sortIcon'", ImageView.class);
        // Both lists are required: recyclerView and remainingRecyclerView come from separate ids
        // in the same layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.remainingRecyclerView = Utils.findRequiredViewAsType(source, R.id.remainingRecyclerView, "field 'remainingRecyclerView'", RecyclerView.class);
        // inProgressTV takes id inprogress and remainingTV takes id remaining; these ids are lower
        // case, unlike the field names.
        target.inProgressTV = Utils.findRequiredViewAsType(source, R.id.inprogress, "field 'inProgressTV'", TextView.class);
        target.remainingTV = Utils.findRequiredViewAsType(source, R.id.remaining, "field 'remainingTV'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
        target.openTv = Utils.findRequiredViewAsType(source, R.id.openTv, "field 'openTv'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.activeTripsCountTV = Utils.findRequiredViewAsType(source, R.id.activeTripsCountTV, "field 'activeTripsCountTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source, R.id.speedTV, "field 'speedTV'", TextView.class);
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
        // checkBox is bound to id naviagtion_checkbox as spelled in the layout, so renaming that
        // id breaks this lookup.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.naviagtion_checkbox, "field 'checkBox'", CheckBox.class);
        target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", RelativeLayout.class);
        // bottomSheet must be a ConstraintLayout in the layout, or the lookup fails.
        target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomSheet, "field 'bottomSheet'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the binding drop its own reference before the fields are cleared.
        WayPointsFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, any use of the fragment's view fields throws NullPointerException, so
        // the fragment must not touch them once unbound.
        target.headerView = null;
        target.sortIcon = null;
        target.recyclerView = null;
        target.remainingRecyclerView = null;
        target.inProgressTV = null;
        target.remainingTV = null;
        target.empty = null;
        target.openTv = null;
        target.arrow = null;
        target.activeTripsCountTV = null;
        target.speedTV = null;
        target.empty_text = null;
        target.checkBox = null;
        target.mapLayout = null;
        target.bottomSheet = null;
    }
}
