/*
 * Connects VehicleInspectionListFragment's annotated fields to views in an inflated layout and
 * routes newBtn clicks to its onViewClicked. The constructor fills the fields from source and
 * keeps the button, so unbind can detach the listener it set. unbind clears every bound field and
 * may run only once; the fragment calls it from onDestroyView through the Unbinder it stores.
 */
package driver.cab.com.vehicle_inspection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class VehicleInspectionListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private VehicleInspectionListFragment target;

    /**
     * Holds the newBtn view so unbind can remove the click listener set in the constructor.
     */
    private View view7f0a0782;

    @UiThread
    public VehicleInspectionListFragment_ViewBinding(final VehicleInspectionListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, when the id is missing from source or the view has
        // another type, so a layout mismatch fails at bind time and not later as a null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.doi = Utils.findRequiredViewAsType(source, R.id.doi, "field 'doi'", TextView.class);
        target.inspectedByTV = Utils.findRequiredViewAsType(source, R.id.inspectedByTV, "field 'inspectedByTV'", TextView.class);
        target.passFailedTV = Utils.findRequiredViewAsType(source, R.id.passFailedTV, "field 'passFailedTV'", TextView.class);
        target.empty_sg = Utils.findRequiredViewAsType(source, R.id.empty_sg, "field 'empty_sg'", TextView.class);
        // The button is first fetched as a plain View, so the same reference can be cast to
        // FontButton, stored, and given a listener.
        view = Utils.findRequiredView(source, R.id.newBtn, "field 'newBtn' and method 'onViewClicked'");
        target.newBtn = Utils.castView(view, R.id.newBtn, "field 'newBtn'", FontButton.class);
        view7f0a0782 = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not reach
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    public void unbind() {
        VehicleInspectionListFragment target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
        target.doi = null;
        target.inspectedByTV = null;
        target.passFailedTV = null;
        target.empty_sg = null;
        target.newBtn = null;

        view7f0a0782.setOnClickListener(null);
        view7f0a0782 = null;

    }
}
