/*
 * Binds ServicesTypeActivity's root layout and save button under the given root and routes save
 * clicks to the activity's no-argument onViewClicked. unbind clears those fields and detaches the
 * listener, and it throws if it is run a second time.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class ServicesTypeActivity_ViewBinding implements Unbinder {
  private ServicesTypeActivity target;

  private View saveBtnView;

  public ServicesTypeActivity_ViewBinding(ServicesTypeActivity target) {
    // Searches the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ServicesTypeActivity_ViewBinding(final ServicesTypeActivity target, View source) {
    this.target = target;

    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", FontButton.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the activity's handler takes no arguments, and
        // save is the only view bound to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ServicesTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
