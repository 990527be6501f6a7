/*
 * Binds PaymentTwoFragment's four address fields and its next button to the layout and routes
 * clicks on that button to onViewClicked. The constructor fails if any id is missing or has
 * another view type. unbind nulls the fragment's fields, removes the button listener and throws if
 * called a second time.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class PaymentTwoFragment_ViewBinding implements Unbinder {
  private PaymentTwoFragment target;

  private View view7f0a0165;

  public PaymentTwoFragment_ViewBinding(final PaymentTwoFragment target, View source) {
    this.target = target;

    View view;
    target.streetAddress = Utils.findRequiredViewAsType(source, R.id.street_address, "field 'streetAddress'", FontEditText.class);
    target.locality = Utils.findRequiredViewAsType(source, R.id.locality, "field 'locality'", FontEditText.class);
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", FontEditText.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'postalCode'", FontEditText.class);
    // The button is kept in view7f0a0165 so unbind can remove its listener. The click handler
    // passes no view because only this button is bound.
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
    PaymentTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.streetAddress = null;
    target.locality = null;
    target.region = null;
    target.postalCode = null;
    target.btnNext = null;

    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
  }
}
