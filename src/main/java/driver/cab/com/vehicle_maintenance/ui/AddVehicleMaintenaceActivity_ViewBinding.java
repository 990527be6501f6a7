/*
 * Connects an AddVehicleMaintenaceActivity to its layout. The constructor finds the gasoline,
 * service and expense cards under the given root, stores them in the activity's fields and sends
 * each card's clicks to the activity's onViewClicked. The cards are also held here so unbind can
 * detach their listeners once the activity's fields are cleared.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class AddVehicleMaintenaceActivity_ViewBinding implements Unbinder {
  private AddVehicleMaintenaceActivity target;

  private View gasolineView;

  private View serviceView;

  private View expensesView;

  public AddVehicleMaintenaceActivity_ViewBinding(AddVehicleMaintenaceActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddVehicleMaintenaceActivity_ViewBinding(final AddVehicleMaintenaceActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException if the id is absent, and castView does the same if
    // the view is not a CardView, so a missing or retyped card fails at bind time.
    view = Utils.findRequiredView(source, R.id.gasoline, "field 'gasoline' and method 'onViewClicked'");
    target.gasoline = Utils.castView(view, R.id.gasoline, "field 'gasoline'", CardView.class);
    gasolineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "field 'service' and method 'onViewClicked'");
    target.service = Utils.castView(view, R.id.service, "field 'service'", CardView.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.expenses, "field 'expenses' and method 'onViewClicked'");
    target.expenses = Utils.castView(view, R.id.expenses, "field 'expenses'", CardView.class);
    expensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddVehicleMaintenaceActivity target = this.target;
    // Nulling target first means a repeated unbind throws rather than touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gasoline = null;
    target.service = null;
    target.expenses = null;

    // Each card's listener is detached after the fields are cleared, since the listener still
    // holds the activity.
    gasolineView.setOnClickListener(null);
    gasolineView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    expensesView.setOnClickListener(null);
    expensesView = null;
  }
}
