/*
 * Finds the driver-details screen's views inside a root view, stores them on the activity, and
 * gives the share, copy and done views click listeners that all call the activity's onViewClicked.
 * The constructor does every lookup at once and throws if a view is missing or of the wrong type.
 * unbind clears the fields and then detaches the three listeners.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class ViewDriverDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private ViewDriverDetailsActivity target;

    /**
     * These hold the listener-carrying views so unbind can clear them after the activity's fields
     * are nulled.
     */
    private View view2131362459;
    private View view2131362278;
    private View view2131362695;

    public ViewDriverDetailsActivity_ViewBinding(ViewDriverDetailsActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ViewDriverDetailsActivity_ViewBinding(final ViewDriverDetailsActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException that quotes the field text.
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", FontTextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", FontTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", FontTextView.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", FontTextView.class);
        // share and copy are LinearLayouts; setting a listener makes each whole row tappable.
        view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
        target.share = Utils.castView(view, R.id.share, "field 'share'", LinearLayout.class);
        view2131362459 = view;
        // The debouncing listener drops a tap that comes before its posted re-enable, so a double
        // tap shares or copies once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
        target.copy = Utils.castView(view, R.id.copy, "field 'copy'", LinearLayout.class);
        view2131362278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
        view2131362695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ViewDriverDetailsActivity target = this.target;
        // Refuses a second unbind instead of ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvEmail = null;
        target.tvName = null;
        target.tvPassword = null;
        target.share = null;
        target.copy = null;
        target.scrollView = null;
        target.done = null;

        // Detaching the listeners drops their references to the activity.
        view2131362459.setOnClickListener(null);
        view2131362459 = null;
        view2131362278.setOnClickListener(null);
        view2131362278 = null;
        view2131362695.setOnClickListener(null);
        view2131362695 = null;
    }
}
