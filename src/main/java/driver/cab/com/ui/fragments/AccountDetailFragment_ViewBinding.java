/*
 * Connects AccountDetailFragment's fields to views in its inflated layout and routes taps on the
 * edit button to onViewClicked. Each lookup is by id and throws, naming the field, if the view is
 * missing or has the wrong type. unbind undoes this work once: it nulls every field, detaches the
 * click listener, and throws if it is called again.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class AccountDetailFragment_ViewBinding implements Unbinder {
  private AccountDetailFragment target;

  /**
   * Kept only so unbind can remove the edit button's listener.
   */
  private View view2131362818;

  @UiThread
  public AccountDetailFragment_ViewBinding(final AccountDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", FontTextView.class);
    target.tvLastName = Utils.findRequiredViewAsType(source, R.id.tv_last_name, "field 'tvLastName'", FontTextView.class);
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'dateOfBirth'", FontTextView.class);
    target.streetAddress = Utils.findRequiredViewAsType(source, R.id.street_address, "field 'streetAddress'", FontTextView.class);
    target.locality = Utils.findRequiredViewAsType(source, R.id.locality, "field 'locality'", FontTextView.class);
    target.tvResion = Utils.findRequiredViewAsType(source, R.id.tv_resion, "field 'tvResion'", FontTextView.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'postalCode'", FontTextView.class);
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.routing_number, "field 'routingNumber'", FontTextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", FontTextView.class);
    // The view is looked up as a plain View first because the same view is both cast into the edit
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", FontButton.class);
    view2131362818 = view;
    // The debouncing listener drops further taps that arrive before it re-enables itself, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.socialNumber = Utils.findRequiredViewAsType(source, R.id.social_number, "field 'socialNumber'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
    target.tvLastName = null;
    target.dateOfBirth = null;
    target.streetAddress = null;
    target.locality = null;
    target.tvResion = null;
    target.postalCode = null;
    target.routingNumber = null;
    target.accountNumber = null;
    target.edit = null;
    target.socialNumber = null;

    // Removing the listener means the button no longer holds the anonymous listener, which
    // captures the fragment.
    view2131362818.setOnClickListener(null);
    view2131362818 = null;
  }
}
