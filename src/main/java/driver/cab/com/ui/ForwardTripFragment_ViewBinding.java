/*
 * Binds the views of a ForwardTripFragment layout to the fragment's fields and routes clicks on
 * three of those views to its onViewClicked handlers. The constructor looks up each view by id
 * inside the source view and assigns it to the target. A required lookup fails with an exception
 * that quotes the given description if the view is absent or has the wrong type. The three
 * clickable views are also kept in this object so that unbind can detach their listeners and clear
 * every field it set. The constructor must run before unbind, and unbind works only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class ForwardTripFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there as the marker that bindings are still active.
   */
  private ForwardTripFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f0a04af;

  private View view7f0a06a7;

  private View view7f0a0a61;

  public ForwardTripFragment_ViewBinding(final ForwardTripFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The description string appears in the exception message if the view is missing, naming both
    // the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.forward, "field 'forward' and method 'onViewClicked'");
    target.forward = Utils.castView(view, R.id.forward, "field 'forward'", Button.class);
    view7f0a04af = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.market_place, "field 'marketPlace' and method 'onViewClicked'");
    target.marketPlace = Utils.castView(view, R.id.market_place, "field 'marketPlace'", FontButton.class);
    view7f0a06a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This view uses the no-argument onViewClicked overload, so the handler is not told which
        // view was clicked.
        target.onViewClicked();
      }
    });
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchET'", EditText.class);
    target.switchbtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchbtn'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.switch_layout, "field 'switchLayout' and method 'onViewClicked'");
    target.switchLayout = Utils.castView(view, R.id.switch_layout, "field 'switchLayout'", RelativeLayout.class);
    view7f0a0a61 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardTripFragment target = this.target;
    // A second unbind, or an unbind after the target is gone, throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that may already be
    // destroyed.
    target.list = null;
    target.forward = null;
    target.main = null;
    target.marketPlace = null;
    target.searchET = null;
    target.switchbtn = null;
    target.switchLayout = null;
    target.emptyView = null;

    // Removing the listeners releases the anonymous classes, which hold the target captured by the
    // constructor.
    view7f0a04af.setOnClickListener(null);
    view7f0a04af = null;
    view7f0a06a7.setOnClickListener(null);
    view7f0a06a7 = null;
    view7f0a0a61.setOnClickListener(null);
    view7f0a0a61 = null;
  }
}
