/*
 * Binds EditOdometerActivity's annotated fields to views found by id under a source view, throwing
 * with the field name if an id is missing or of the wrong type. Save-button clicks go to
 * onViewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * clears the fields and the click listener and may run only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class EditOdometerActivity_ViewBinding implements Unbinder {
    private EditOdometerActivity target;

    /**
     * Holds the save button so unbind can detach its listener, which captures target.
     */
    private View view2131364204;

    public EditOdometerActivity_ViewBinding(EditOdometerActivity target) {
        // Roots the lookup at the window's decor view, so setContentView must already have run, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public EditOdometerActivity_ViewBinding(final EditOdometerActivity target, View source) {
        this.target = target;

        View view;
        target.begin = Utils.findRequiredViewAsType(source, R.id.begin, "field 'begin'", FontEditText.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", FontEditText.class);
        target.stop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stop'", FontEditText.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", FontButton.class);
        view2131364204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.main = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EditOdometerActivity target = this.target;
        // Clearing this.target first makes a second unbind call throw instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.begin = null;
        target.start = null;
        target.stop = null;
        target.saveBtn = null;
        target.main = null;

        view2131364204.setOnClickListener(null);
        view2131364204 = null;
    }
}
