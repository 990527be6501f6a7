/*
 * Binds InsertEscortSignatureFragment's copay and sign_hint text views from its view, and unbind
 * nulls both fields again. Because the target reference is cleared first, a second unbind throws.
 */
package driver.cab.com.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class InsertEscortSignatureFragment_ViewBinding implements Unbinder {
  private InsertEscortSignatureFragment target;

  public InsertEscortSignatureFragment_ViewBinding(final InsertEscortSignatureFragment target, View source) {
    this.target = target;

    // Throws if the id is missing under source or its view is not a FontTextView.
    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.sign_hint = Utils.findRequiredViewAsType(source, R.id.sign_hint, "field 'sign_hint'", FontTextView.class);
  }

  @Override
  public void unbind() {
    InsertEscortSignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copay = null;
    target.sign_hint = null;
  }
}
