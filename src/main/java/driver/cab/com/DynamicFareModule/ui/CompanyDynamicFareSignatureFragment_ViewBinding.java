/*
 * Binds CompanyDynamicFareSignatureFragment's views with ButterKnife against the view passed in.
 * The member, facility and representative views also get a debounced click routed to
 * onViewClicked(View). unbind clears the fields and then the listeners. Any missing id throws at
 * bind time, naming the field.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

/**
 * There is only a constructor that takes a source view, so the fragment's view must already exist
 * when the binding is built.
 */
public class CompanyDynamicFareSignatureFragment_ViewBinding implements Unbinder {
  private CompanyDynamicFareSignatureFragment target;

  /**
   * Kept here so unbind can remove the listeners after the fragment's fields are already null.
   */
  private View viewmember;

  private View viewfacility;

  private View viewrepresentative;

  public CompanyDynamicFareSignatureFragment_ViewBinding(final CompanyDynamicFareSignatureFragment target, View source) {
    this.target = target;

    View view;
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.dropOffTypeView = Utils.findRequiredViewAsType(source, R.id.dropOffTypeView, "field 'dropOffTypeView'", RelativeLayout.class);
    target.pickTypeTV = Utils.findRequiredViewAsType(source, R.id.pickType, "field 'pickTypeTV'", TextView.class);
    target.dropOffAddressTV = Utils.findRequiredViewAsType(source, R.id.dropOffAddress, "field 'dropOffAddressTV'", TextView.class);
    target.what_type_off = Utils.findRequiredViewAsType(source, R.id.what_type_off, "field 'what_type_off'", TextView.class);
    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.customerReview = Utils.findRequiredViewAsType(source, R.id.customer_review, "field 'customerReview'", FontTextView.class);
    target.clear_text = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clear_text'", FontTextView.class);
    target.sign_hint = Utils.findRequiredViewAsType(source, R.id.sign_hint, "field 'sign_hint'", FontTextView.class);
    // The three clickable views share one handler, which receives the tapped view and can tell
    // them apart by its id.
    view = Utils.findRequiredView(source, R.id.member, "field 'member' and method 'onViewClicked'");
    target.member = Utils.castView(view, R.id.member, "field 'member'", FontTextView.class);
    viewmember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facility, "field 'facility' and method 'onViewClicked'");
    target.facility = Utils.castView(view, R.id.facility, "field 'facility'", FontTextView.class);
    viewfacility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.representative, "field 'representative' and method 'onViewClicked'");
    target.representative = Utils.castView(view, R.id.representative, "field 'representative'", FontTextView.class);
    viewrepresentative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyDynamicFareSignatureFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.dropOffTypeView = null;
    target.pickTypeTV = null;
    target.dropOffAddressTV = null;
    target.what_type_off = null;
    target.copay = null;
    target.customerReview = null;
    target.clear_text = null;
    target.sign_hint = null;
    target.member = null;
    target.facility = null;
    target.representative = null;

    // Removing each listener drops its captured reference to the fragment, so a view that outlives
    // it does not keep it alive.
    viewmember.setOnClickListener(null);
    viewmember = null;
    viewfacility.setOnClickListener(null);
    viewfacility = null;
    viewrepresentative.setOnClickListener(null);
    viewrepresentative = null;
  }
}
