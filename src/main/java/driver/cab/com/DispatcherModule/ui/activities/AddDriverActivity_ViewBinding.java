/*
 * Connects AddDriverActivity's fields to views found under a root view and routes clicks on
 * add_driver and main to onViewClicked; unbind reverses both.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class AddDriverActivity_ViewBinding implements Unbinder {
  private AddDriverActivity target;

  private View viewAddDriver;

  private View viewMain;

  public AddDriverActivity_ViewBinding(AddDriverActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, which is why
    // onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AddDriverActivity_ViewBinding(final AddDriverActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has a
    // different type.
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", FontEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", FontEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", FontEditText.class);
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumber'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.add_driver, "field 'addDriver' and method 'onViewClicked'");
    target.addDriver = Utils.castView(view, R.id.add_driver, "field 'addDriver'", FontButton.class);
    viewAddDriver = view;
    // The debouncing listener drops rapid repeat clicks, which limits accidental double
    // submissions of the add-driver form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main, "field 'main' and method 'onViewClicked'");
    target.main = Utils.castView(view, R.id.main, "field 'main'", LinearLayout.class);
    viewMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.contactNumber = null;
    target.addDriver = null;
    target.main = null;
    target.image = null;

    viewAddDriver.setOnClickListener(null);
    viewAddDriver = null;
    viewMain.setOnClickListener(null);
    viewMain = null;
  }
}
