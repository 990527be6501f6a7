/*
 * Connects an AddServiceActivity to its layout through ButterKnife. The constructor finds each
 * required view by id under the given root, casts it and stores it in the activity's fields. It
 * also hooks the type selector, image area and save button to the activity's onViewClicked. Those
 * three clickable views are kept here as well, because unbind must reach them to detach their
 * listeners after the activity's own references are cleared.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class AddServiceActivity_ViewBinding implements Unbinder {
  private AddServiceActivity target;

  private View addTypeValueView;

  private View imageLayoutView;

  private View saveBtnView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; binding before the content view is set makes the required lookups fail.
   */
  public AddServiceActivity_ViewBinding(AddServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddServiceActivity_ViewBinding(final AddServiceActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.nextOdo = Utils.findRequiredViewAsType(source, R.id.next_odo, "field 'nextOdo'", FontEditText.class);
    target.currentOdo = Utils.findRequiredViewAsType(source, R.id.current_odo, "field 'currentOdo'", FontEditText.class);
    // The required lookup throws IllegalStateException naming the field if the id is absent, and
    // castView does the same if the view is not of the requested class. A layout change that
    // breaks a binding therefore fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.add_type_value, "field 'addTypeValue' and method 'onViewClicked'");
    target.addTypeValue = Utils.castView(view, R.id.add_type_value, "field 'addTypeValue'", FontTextView.class);
    addTypeValueView = view;
    // All three clickable views share onViewClicked, which gets the clicked view so it can branch
    // on its id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addType = Utils.findRequiredViewAsType(source, R.id.add_type, "field 'addType'", RelativeLayout.class);
    target.costEt = Utils.findRequiredViewAsType(source, R.id.cost_et, "field 'costEt'", FontEditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", FontEditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout' and method 'onViewClicked'");
    target.imageLayout = Utils.castView(view, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    imageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", FontButton.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second unbind throw instead of nulling the
    // fields again.
    AddServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolBar = null;
    target.nextOdo = null;
    target.currentOdo = null;
    target.addTypeValue = null;
    target.addType = null;
    target.costEt = null;
    target.notes = null;
    target.image = null;
    target.imageLayout = null;
    target.saveBtn = null;
    target.main = null;

    // Listeners are removed from the kept views because each one captures the activity, whose
    // fields were just nulled; leaving them attached would keep routing clicks to it.
    addTypeValueView.setOnClickListener(null);
    addTypeValueView = null;
    imageLayoutView.setOnClickListener(null);
    imageLayoutView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
