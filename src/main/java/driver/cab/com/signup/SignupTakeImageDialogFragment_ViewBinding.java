/*
 * Binds SignupTakeImageDialogFragment to its inflated view. It looks up the expiry label, back
 * button and upload view, stores the label in the fragment, and sends each view's clicks to
 * onViewClicked. unbind reverses all of this and can run only once.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupTakeImageDialogFragment_ViewBinding implements Unbinder {
  private SignupTakeImageDialogFragment target;

  private View view7f0a0468;

  private View view7f0a00e7;

  private View view7f0a0bdf;

  public SignupTakeImageDialogFragment_ViewBinding(final SignupTakeImageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the view, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.expiry_date_tv, "field 'expiryDateTV' and method 'onViewClicked'");
    target.expiryDateTV = Utils.castView(view, R.id.expiry_date_tv, "field 'expiryDateTV'", TextView.class);
    view7f0a0468 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view7f0a00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "method 'onViewClicked'");
    view7f0a0bdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignupTakeImageDialogFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the fragment from keeping a view after its view hierarchy is
    // destroyed.
    target.expiryDateTV = null;

    view7f0a0468.setOnClickListener(null);
    view7f0a0468 = null;
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
    view7f0a0bdf.setOnClickListener(null);
    view7f0a0bdf = null;
  }
}
