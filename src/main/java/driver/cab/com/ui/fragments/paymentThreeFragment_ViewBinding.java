/*
 * Connects the fragment's layout to its fields. The constructor looks up the three text fields and
 * the next button in the given view tree, assigns them, and routes button clicks through a
 * debouncing listener to onViewClicked; unbind reverses each step.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class paymentThreeFragment_ViewBinding implements Unbinder {
  private paymentThreeFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View view7f0a0165;

  public paymentThreeFragment_ViewBinding(final paymentThreeFragment target, View source) {
    this.target = target;

    View view;
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.routing_number, "field 'routingNumber'", FontEditText.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", FontEditText.class);
    target.cmAccountNumber = Utils.findRequiredViewAsType(source, R.id.cm_account_number, "field 'cmAccountNumber'", FontEditText.class);
    // Looked up once and used for both the button field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", FontButton.class);
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    paymentThreeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routingNumber = null;
    target.accountNumber = null;
    target.cmAccountNumber = null;
    target.btnNext = null;

    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
  }
}
