/*
 * Binds CustomDialogForTab's three buttons to the inflated view. Each one is looked up as a
 * required view, cast to FontButton and stored in the dialog's field. Each also gets a debouncing
 * click listener that calls onViewClicked. The views are kept here so that unbind can clear their
 * listeners, and unbind may run only once.
 */
package driver.cab.com.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class CustomDialogForTab_ViewBinding implements Unbinder {
  private CustomDialogForTab target;

  private View view2131363088;

  private View view2131362996;

  private View view2131362671;

  @UiThread
  public CustomDialogForTab_ViewBinding(final CustomDialogForTab target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is missing from the layout,
    // so the dialog's layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.hold_for_ater, "field 'holdForAter' and method 'onViewClicked'");
    target.holdForAter = Utils.castView(view, R.id.hold_for_ater, "field 'holdForAter'", FontButton.class);
    view2131363088 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_trip, "field 'forwardTrip' and method 'onViewClicked'");
    target.forwardTrip = Utils.castView(view, R.id.forward_trip, "field 'forwardTrip'", FontButton.class);
    view2131362996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dissmiss, "field 'dissmiss' and method 'onViewClicked'");
    target.dissmiss = Utils.castView(view, R.id.dissmiss, "field 'dissmiss'", FontButton.class);
    view2131362671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialogForTab target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holdForAter = null;
    target.forwardTrip = null;
    target.dissmiss = null;

    // Clearing the listeners stops clicks from reaching the dialog once its fields have been
    // cleared.
    view2131363088.setOnClickListener(null);
    view2131363088 = null;
    view2131362996.setOnClickListener(null);
    view2131362996 = null;
    view2131362671.setOnClickListener(null);
    view2131362671 = null;
  }
}
