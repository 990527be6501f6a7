/*
 * Binds MarkedTripsFragment's views from an inflated layout and routes taps on the list and map
 * labels to onViewClicked; unbind reverses both steps.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class MarkedTripsFragment_ViewBinding implements Unbinder {
  private MarkedTripsFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131363415;

  private View view2131363472;

  @UiThread
  public MarkedTripsFragment_ViewBinding(final MarkedTripsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error quoting the field description if the view is missing or
    // has a different type.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'", ViewPager.class);
    // The list label is looked up once and used both as the bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.list, "field 'list' and method 'onViewClicked'");
    target.list = Utils.castView(view, R.id.list, "field 'list'", TextView.class);
    view2131363415 = view;
    // Taps go through a debounced listener to the fragment's handler, which switches on the tapped
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "field 'map' and method 'onViewClicked'");
    target.map = Utils.castView(view, R.id.map, "field 'map'", TextView.class);
    view2131363472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkedTripsFragment target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed so that the views no longer reference the fragment.
    target.main = null;
    target.viewPager = null;
    target.list = null;
    target.map = null;

    view2131363415.setOnClickListener(null);
    view2131363415 = null;
    view2131363472.setOnClickListener(null);
    view2131363472 = null;
  }
}
