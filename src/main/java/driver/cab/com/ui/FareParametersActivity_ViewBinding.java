/*
 * Connects FareParametersActivity's fields to views by id under a source view, failing with an
 * exception that names the field if an id is missing or the view has the wrong type. The address
 * view and the save button both send clicks to the activity's single onClick through a
 * DebouncingOnClickListener, which ignores repeat clicks that come too quickly. onClick then tells
 * the two views apart by id. unbind nulls every bound field, detaches both listeners and marks the
 * binding cleared, so a second call throws IllegalStateException.
 */
package driver.cab.com.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class FareParametersActivity_ViewBinding implements Unbinder {
    private FareParametersActivity target;

    /**
     * The two clickable views, kept apart from the activity's fields so unbind can still reach
     * them after nulling those fields. Each listener captures target.
     */
    private View view2131362520;
    private View view2131364203;

    public FareParametersActivity_ViewBinding(FareParametersActivity target) {
        // Roots the lookup at the window's decor view, so the content view must be set before
        // binding. FareParametersActivity.onCreate calls setContentView first.
        this(target, target.getWindow().getDecorView());
    }

    public FareParametersActivity_ViewBinding(final FareParametersActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are found and cast in two steps because the plain view is also needed to
        // attach the listener. Fields with no click handler use findRequiredViewAsType in one
        // step.
        view = Utils.findRequiredView(source, R.id.current_address, "field 'currentAddress' and method 'onClick'");
        target.currentAddress = Utils.castView(view, R.id.current_address, "field 'currentAddress'", FontTextView.class);
        view2131362520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.base_location_text = Utils.findRequiredViewAsType(source, R.id.base_location_text, "field 'base_location_text'", FontTextView.class);
        target.bas_fare_text = Utils.findRequiredViewAsType(source, R.id.bas_fare_text, "field 'bas_fare_text'", FontTextView.class);
        target.simpler_dollar = Utils.findRequiredViewAsType(source, R.id.simpler_dollar, "field 'simpler_dollar'", FontTextView.class);
        target.simple_dollar2 = Utils.findRequiredViewAsType(source, R.id.simple_dollar2, "field 'simple_dollar2'", FontTextView.class);
        target.simple_dollar3 = Utils.findRequiredViewAsType(source, R.id.simple_dollar3, "field 'simple_dollar3'", FontTextView.class);
        target.per_minute = Utils.findRequiredViewAsType(source, R.id.per_minute, "field 'per_minute'", FontTextView.class);
        target.per_mile_txtt = Utils.findRequiredViewAsType(source, R.id.per_mile_txtt, "field 'per_mile_txtt'", FontTextView.class);
        target.per_dry_miles_text = Utils.findRequiredViewAsType(source, R.id.per_dry_miles_text, "field 'per_dry_miles_text'", FontTextView.class);
        target.simple_dollar4 = Utils.findRequiredViewAsType(source, R.id.simple_dollar4, "field 'simple_dollar4'", FontTextView.class);
        target.baseFare = Utils.findRequiredViewAsType(source, R.id.base_fare, "field 'baseFare'", FontEditText.class);
        target.perMin = Utils.findRequiredViewAsType(source, R.id.per_min, "field 'perMin'", FontEditText.class);
        target.perMiles = Utils.findRequiredViewAsType(source, R.id.per_miles, "field 'perMiles'", FontEditText.class);
        target.dryMiles = Utils.findRequiredViewAsType(source, R.id.dry_miles, "field 'dryMiles'", FontEditText.class);
        // The save button gets its own debounced listener, but it calls the same onClick as the
        // address view, which tells the two apart by view id.
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", FontButton.class);
        view2131364203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FareParametersActivity target = this.target;
        // target is cleared before anything else, so a repeated unbind finds null and throws
        // rather than touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentAddress = null;
        target.base_location_text = null;
        target.bas_fare_text = null;
        target.simpler_dollar = null;
        target.simple_dollar2 = null;
        target.simple_dollar3 = null;
        target.per_minute = null;
        target.per_mile_txtt = null;
        target.per_dry_miles_text = null;
        target.simple_dollar4 = null;
        target.baseFare = null;
        target.perMin = null;
        target.perMiles = null;
        target.dryMiles = null;
        target.save = null;

        // Listeners are removed through the stored views, because the activity fields pointing at
        // the same views were nulled just above.
        view2131362520.setOnClickListener(null);
        view2131362520 = null;
        view2131364203.setOnClickListener(null);
        view2131364203 = null;
    }
}
