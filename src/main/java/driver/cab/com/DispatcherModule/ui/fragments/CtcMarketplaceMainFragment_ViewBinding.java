/*
 * Connects CtcMarketplaceMainFragment's view fields to the views in its inflated layout and routes
 * clicks on the list and map toggles to onViewClicked. unbind clears the fields and detaches those
 * listeners.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.NonSwipeableViewPager;

public class CtcMarketplaceMainFragment_ViewBinding implements Unbinder {
  private CtcMarketplaceMainFragment target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View view7f0a0657;

  private View view7f0a0690;

  @UiThread
  public CtcMarketplaceMainFragment_ViewBinding(final CtcMarketplaceMainFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, so a layout change shows up
    // at bind time and not later as a null field.
    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, R.id.list, "field 'list' and method 'onViewClicked'");
    target.list = Utils.castView(view, R.id.list, "field 'list'", TextView.class);
    view7f0a0657 = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "field 'map' and method 'onViewClicked'");
    target.map = Utils.castView(view, R.id.map, "field 'map'", TextView.class);
    view7f0a0690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The segment bar is bound without a click handler; onViewCreated only changes its visibility.
    target.segmentsView = Utils.findRequiredViewAsType(source, R.id.segmentsView, "field 'segmentsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtcMarketplaceMainFragment target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.viewPager = null;
    target.list = null;
    target.map = null;
    target.segmentsView = null;

    // Removing the listeners drops their references to the fragment, so the views no longer hold
    // it.
    view7f0a0657.setOnClickListener(null);
    view7f0a0657 = null;
    view7f0a0690.setOnClickListener(null);
    view7f0a0690 = null;
  }
}
