/*
 * The constructor fills six fields of the fragment from the given root view, and each lookup fails
 * at once if its view is missing or has the wrong type. unbind later clears the same six fields.
 */
package driver.cab.com.confirmed_trips;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

/**
 * Binds ConfirmedTripsFragment's views by id. unbind reverses it.
 */
public class ConfirmedTripsFragment_ViewBinding implements Unbinder {
    private ConfirmedTripsFragment target;

    public ConfirmedTripsFragment_ViewBinding(final ConfirmedTripsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is not found or the view cannot be cast to the given
        // class.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", FontTextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
        target.see_mani = Utils.findRequiredViewAsType(source, R.id.see_mani, "field 'see_mani'", FontTextView.class);
        target.activeTripsTV = Utils.findRequiredViewAsType(source, R.id.activeTripsTV, "field 'activeTripsTV'", TextView.class);
        target.wayPointsBtn = Utils.findRequiredViewAsType(source, R.id.wayPointsBtn, "field 'wayPointsBtn'", CardView.class);
    }

    @Override
    public void unbind() {
        ConfirmedTripsFragment target = this.target;
        // A second unbind throws, since the first one cleared target, so callers must unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call finds null in the check above.
        this.target = null;

        // Nulling each field drops the fragment's hold on the views, so the view tree can be
        // collected once it is destroyed.
        target.list = null;
        target.emptyText = null;
        target.empty = null;
        target.see_mani = null;
        target.activeTripsTV = null;
        target.wayPointsBtn = null;
    }
}
