/*
 * ButterKnife binding that fills the fragment's copay and sign_hint fields with the required
 * FontTextView views from the layout, and clears them again on unbind.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class CompanySignatureFragment_ViewBinding implements Unbinder {
  private CompanySignatureFragment target;

  public CompanySignatureFragment_ViewBinding(final CompanySignatureFragment target, View source) {
    this.target = target;

    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.sign_hint = Utils.findRequiredViewAsType(source, R.id.sign_hint, "field 'sign_hint'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CompanySignatureFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copay = null;
    target.sign_hint = null;
  }
}
