/*
 * Connects SignupCompanyVehicle's bound fields main, message and backBtn to views in the inflated
 * layout and routes clicks on main and back_btn to onViewClicked. The constructor throws if any of
 * the three ids is missing or has the wrong type. unbind reverses this by nulling the fields and
 * listeners.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupCompanyVehicle_ViewBinding implements Unbinder {
  private SignupCompanyVehicle target;

  private View mainView;
  private View backBtnView;

  public SignupCompanyVehicle_ViewBinding(SignupCompanyVehicle target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main, "field 'main' and method 'onViewClicked'");
    target.main = Utils.castView(view, R.id.main, "field 'main'", LinearLayout.class);
    mainView = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeat clicks before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignupCompanyVehicle target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.message = null;
    target.backBtn = null;

    // Clearing the listeners drops the references to target that the click callbacks held.
    mainView.setOnClickListener(null);
    mainView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
