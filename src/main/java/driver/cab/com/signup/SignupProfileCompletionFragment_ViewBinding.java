/*
 * Binds the fragment's three view fields and four click targets to a layout root, and undoes all
 * of it in unbind. The constructor looks up each view by id and keeps each button so its listener
 * can be removed later. Every button forwards clicks to target.onClick, which branches on the view
 * id.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupProfileCompletionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private SignupProfileCompletionFragment target;

  private View viewPersonalInfoBtn;
  private View viewVehInfoBtn;
  private View viewSubmit;
  private View viewBackBtn;

  public SignupProfileCompletionFragment_ViewBinding(
      final SignupProfileCompletionFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has the wrong type; the description
    // string names the field in that error.
    target.missingTV = Utils.findRequiredViewAsType(source, R.id.missing_tv, "field 'missingTV'",
      TextView.class);
    target.personalCheck = Utils.findRequiredViewAsType(source, R.id.personal_check,
      "field 'personalCheck'", ImageView.class);
    target.vehicleCheck = Utils.findRequiredViewAsType(source, R.id.vehicle_check,
      "field 'vehicleCheck'", ImageView.class);
    // Keeps the button so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.personal_info_btn, "method 'onClick'");
    viewPersonalInfoBtn = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.veh_info_btn, "method 'onClick'");
    viewVehInfoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignupProfileCompletionFragment target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after its view is destroyed.
    target.missingTV = null;
    target.personalCheck = null;
    target.vehicleCheck = null;

    // Removing each listener breaks the link from the view to the fragment.
    viewPersonalInfoBtn.setOnClickListener(null);
    viewPersonalInfoBtn = null;
    viewVehInfoBtn.setOnClickListener(null);
    viewVehInfoBtn = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
