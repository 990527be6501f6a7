/*
 * Connects CtcMarketplaceTripsMapFragment's fields to its layout: hr1, hr2 and hr3 are TextViews
 * whose clicks all go to onViewClicked, and topView, bottomOptions, locCheckbox and cabCheckbox
 * are bound for direct access. unbind clears them and removes the three click listeners, after
 * which any further unbind throws.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class CtcMarketplaceTripsMapFragment_ViewBinding implements Unbinder {
  private CtcMarketplaceTripsMapFragment target;

  /**
   * Each of these three views is kept only so unbind can remove the listener set on it.
   */
  private View view7f0a0520;

  private View view7f0a0522;

  private View view7f0a0524;

  @UiThread
  public CtcMarketplaceTripsMapFragment_ViewBinding(final CtcMarketplaceTripsMapFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong widget type throws here with the field name in the message, instead
    // of leaving a null or mistyped field.
    view = Utils.findRequiredView(source, R.id.hr_1, "field 'hr1' and method 'onViewClicked'");
    target.hr1 = Utils.castView(view, R.id.hr_1, "field 'hr1'", TextView.class);
    view7f0a0520 = view;
    // Clicks on hr1, hr2 and hr3 all reach the same onViewClicked, which must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_2, "field 'hr2' and method 'onViewClicked'");
    target.hr2 = Utils.castView(view, R.id.hr_2, "field 'hr2'", TextView.class);
    view7f0a0522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_3, "field 'hr3' and method 'onViewClicked'");
    target.hr3 = Utils.castView(view, R.id.hr_3, "field 'hr3'", TextView.class);
    view7f0a0524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four fields below are bound without click handlers, so the fragment handles any
    // interaction with them itself.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.bottomOptions = Utils.findRequiredViewAsType(source, R.id.bottom_options, "field 'bottomOptions'", LinearLayout.class);
    target.locCheckbox = Utils.findRequiredViewAsType(source, R.id.loc_checkbox, "field 'locCheckbox'", CheckBox.class);
    target.cabCheckbox = Utils.findRequiredViewAsType(source, R.id.cabs_checkbox, "field 'cabCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtcMarketplaceTripsMapFragment target = this.target;
    // Guards against a second unbind, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hr1 = null;
    target.hr2 = null;
    target.hr3 = null;
    target.topView = null;
    target.bottomOptions = null;
    target.locCheckbox = null;
    target.cabCheckbox = null;

    // The listeners are detached after the fields are cleared, so the views no longer reference
    // the fragment.
    view7f0a0520.setOnClickListener(null);
    view7f0a0520 = null;
    view7f0a0522.setOnClickListener(null);
    view7f0a0522 = null;
    view7f0a0524.setOnClickListener(null);
    view7f0a0524 = null;
  }
}
