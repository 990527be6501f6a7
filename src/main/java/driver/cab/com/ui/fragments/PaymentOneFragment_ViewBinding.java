/*
 * Connects PaymentOneFragment's fields to the views of its layout and routes clicks on the date
 * field and the next button to onViewClicked. The constructor looks up each view by id and fails
 * if one is absent or of another type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind clears the fragment's fields and listeners and may run only once.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class PaymentOneFragment_ViewBinding implements Unbinder {
  private PaymentOneFragment target;

  private View view7f0a0303;

  private View view7f0a0165;

  public PaymentOneFragment_ViewBinding(final PaymentOneFragment target, View source) {
    this.target = target;

    View view;
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", FontEditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", FontEditText.class);
    // The date view is both a field and a click source, so it is looked up once as a plain View,
    // cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.date_of_birth, "field 'dateOfBirth' and method 'onViewClicked'");
    target.dateOfBirth = Utils.castView(view, R.id.date_of_birth, "field 'dateOfBirth'", FontTextView.class);
    view7f0a0303 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", FontButton.class);
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.socialNumber = Utils.findRequiredViewAsType(source, R.id.social_number, "field 'socialNumber'", FontEditText.class);
  }

  @Override
  public void unbind() {
    PaymentOneFragment target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.dateOfBirth = null;
    target.btnNext = null;
    target.socialNumber = null;

    view7f0a0303.setOnClickListener(null);
    view7f0a0303 = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
  }
}
