/*
 * Connects AddGasolineActivity's layout to its fields. The constructor finds each view by id,
 * casts it to the field's type and assigns it, throwing when a required view is absent. It also
 * attaches debounced click listeners that forward to onViewClicked. unbind reverses this once by
 * clearing the fields and detaching the listeners; a second call throws.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class AddGasolineActivity_ViewBinding implements Unbinder {
  private AddGasolineActivity target;

  /**
   * Kept so that unbind can remove the click listeners from these views.
   */
  private View imageLayoutViewField;
  private View saveBtnViewField;

  public AddGasolineActivity_ViewBinding(AddGasolineActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public AddGasolineActivity_ViewBinding(final AddGasolineActivity target, View source) {
    this.target = target;

    View view;
    target.currentOdo = Utils.findRequiredViewAsType(source, R.id.current_odo, "field 'currentOdo'", FontEditText.class);
    target.pricePerGallon = Utils.findRequiredViewAsType(source, R.id.price_per_gallon, "field 'pricePerGallon'", FontEditText.class);
    target.gasQuantity = Utils.findRequiredViewAsType(source, R.id.gas_quantity, "field 'gasQuantity'", FontEditText.class);
    target.costEt = Utils.findRequiredViewAsType(source, R.id.cost_et, "field 'costEt'", FontEditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", FontEditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The description string goes into the exception message if the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout' and method 'onViewClicked'");
    target.imageLayout = Utils.castView(view, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    imageLayoutViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", FontButton.class);
    saveBtnViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddGasolineActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentOdo = null;
    target.pricePerGallon = null;
    target.gasQuantity = null;
    target.costEt = null;
    target.notes = null;
    target.image = null;
    target.imageLayout = null;
    target.saveBtn = null;
    target.main = null;

    // The listeners capture target, so they are detached to drop that reference.
    imageLayoutViewField.setOnClickListener(null);
    imageLayoutViewField = null;
    saveBtnViewField.setOnClickListener(null);
    saveBtnViewField = null;
  }
}
