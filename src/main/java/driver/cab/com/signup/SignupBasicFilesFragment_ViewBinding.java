/*
 * Connects SignupBasicFilesFragment to its inflated layout. The constructor looks up each view by
 * id, fills the fragment's five view fields, and gives five views a debouncing click listener that
 * forwards to the fragment's onClick. The expiry label is both a field and a click target, so a
 * single lookup serves both. unbind undoes this by nulling the fields and removing every listener,
 * and a second call throws.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupBasicFilesFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a repeated unbind is detected.
   */
  private SignupBasicFilesFragment target;

  /**
   * Each of these view fields is kept only so that unbind can remove the listener set on that
   * view.
   */
  private View view7f0a0468;

  private View view7f0a08d2;

  private View view7f0a03a1;

  private View view7f0a09c8;

  private View view7f0a00e7;

  @UiThread
  public SignupBasicFilesFragment_ViewBinding(final SignupBasicFilesFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has a different
    // type, so a layout mismatch fails when binding rather than at first use.
    target.picImage = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picImage'", ImageView.class);
    target.licImage = Utils.findRequiredViewAsType(source, R.id.lic, "field 'licImage'", ImageView.class);
    target.licenseET = Utils.findRequiredViewAsType(source, R.id.license_et, "field 'licenseET'", EditText.class);
    target.legalNameET = Utils.findRequiredViewAsType(source, R.id.legal_name_et, "field 'legalNameET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.expiry_date_tv, "field 'expiryTV' and method 'onClick'");
    target.expiryTV = Utils.castView(view, R.id.expiry_date_tv, "field 'expiryTV'", TextView.class);
    view7f0a0468 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap calls
    // onClick once, for example starting one registration from sign up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_picture_btn, "method 'onClick'");
    view7f0a08d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.driv_lis_btn, "method 'onClick'");
    view7f0a03a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "method 'onClick'");
    view7f0a09c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view7f0a00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupBasicFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind call fails the check above.
    this.target = null;

    target.picImage = null;
    target.licImage = null;
    target.licenseET = null;
    target.legalNameET = null;
    target.expiryTV = null;

    // Removing the listeners stops the views from holding references back to the fragment after
    // unbinding.
    view7f0a0468.setOnClickListener(null);
    view7f0a0468 = null;
    view7f0a08d2.setOnClickListener(null);
    view7f0a08d2 = null;
    view7f0a03a1.setOnClickListener(null);
    view7f0a03a1 = null;
    view7f0a09c8.setOnClickListener(null);
    view7f0a09c8 = null;
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
  }
}
