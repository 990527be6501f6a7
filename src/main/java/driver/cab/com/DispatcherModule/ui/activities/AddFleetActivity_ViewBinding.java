/*
 * Looks up the add-fleet form's views inside a root view, stores each one on the target activity's
 * fields, and sends taps on the submit button to the activity's onViewClicked. The constructor
 * does every lookup at once and throws if a required view is missing or has the wrong type. unbind
 * reverses this: it clears every field and detaches the one click listener. Construction and
 * unbind pair one to one.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class AddFleetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private AddFleetActivity target;

    /**
     * Holds the exact button instance that received the listener, so unbind can still reach it
     * after the activity's field is nulled.
     */
    private View view2131362393;

    public AddFleetActivity_ViewBinding(AddFleetActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or every lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    public AddFleetActivity_ViewBinding(final AddFleetActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException quoting the field text when the id is absent,
        // so the layout and the activity's fields must stay in step.
        target.registration = Utils.findRequiredViewAsType(source, R.id.registration, "field 'registration'", FontEditText.class);
        target.makeAndModel = Utils.findRequiredViewAsType(source, R.id.make_and_model, "field 'makeAndModel'", FontEditText.class);
        target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", FontEditText.class);
        target.vin = Utils.findRequiredViewAsType(source, R.id.vin, "field 'vin'", FontEditText.class);
        target.setiDecall = Utils.findRequiredViewAsType(source, R.id.seti_decall, "field 'setiDecall'", FontEditText.class);
        target.realOdometer = Utils.findRequiredViewAsType(source, R.id.real_odometer, "field 'realOdometer'", FontEditText.class);
        // Fetched as a plain View first so the same instance can be cast into the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.add_fleet, "field 'addFleet' and method 'onViewClicked'");
        target.addFleet = Utils.castView(view, R.id.add_fleet, "field 'addFleet'", FontButton.class);
        view2131362393 = view;
        // The debouncing listener drops a tap that arrives before its posted re-enable runs, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.registration_nu = Utils.findRequiredViewAsType(source, R.id.registration_nu, "field 'registration_nu'", FontTextView.class);
        target.make_and_model_text = Utils.findRequiredViewAsType(source, R.id.make_and_model_text, "field 'make_and_model_text'", FontTextView.class);
        target.color_text = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'color_text'", FontTextView.class);
        target.vin_textt = Utils.findRequiredViewAsType(source, R.id.vin_textt, "field 'vin_textt'", FontTextView.class);
        target.seti_decall_text = Utils.findRequiredViewAsType(source, R.id.seti_decall_text, "field 'seti_decall_text'", FontTextView.class);
        target.odometer_text = Utils.findRequiredViewAsType(source, R.id.odometer_text, "field 'odometer_text'", FontTextView.class);
    }

    @Override
    public void unbind() {
        AddFleetActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.registration = null;
        target.makeAndModel = null;
        target.color = null;
        target.vin = null;
        target.setiDecall = null;
        target.realOdometer = null;
        target.addFleet = null;
        target.registration_nu = null;
        target.make_and_model_text = null;
        target.color_text = null;
        target.vin_textt = null;
        target.seti_decall_text = null;
        target.odometer_text = null;

        // Removing the listener drops the anonymous class's reference to the activity, which would
        // otherwise live as long as the button.
        view2131362393.setOnClickListener(null);
        view2131362393 = null;
    }
}
