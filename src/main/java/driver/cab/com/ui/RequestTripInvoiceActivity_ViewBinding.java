/*
 * Binds RequestTripInvoiceActivity's annotated fields to views found by id under the activity's
 * decor view or a given root, and fails fast with the field name when a required view is missing
 * or has the wrong type. The request and dismiss buttons each get a debouncing listener that
 * forwards to onViewClicked. The button views are kept so unbind can remove those listeners.
 * unbind nulls every field and may run only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class RequestTripInvoiceActivity_ViewBinding implements Unbinder {
  private RequestTripInvoiceActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the request button.
   */
  private View view2131364159;

  /**
   * Kept only so unbind can remove the click listener set on the dismiss button.
   */
  private View view2131362654;

  @UiThread
  public RequestTripInvoiceActivity_ViewBinding(RequestTripInvoiceActivity target) {
    // Binding against the decor view makes every id in the activity's window reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestTripInvoiceActivity_ViewBinding(final RequestTripInvoiceActivity target,
      View source) {
    this.target = target;

    View view;
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailET'", EditText.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.request, "field 'requestBtn' and method 'onViewClicked'");
    target.requestBtn = Utils.castView(view, R.id.request, "field 'requestBtn'", FontButton.class);
    view2131364159 = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismissBtn' and method 'onViewClicked'");
    target.dismissBtn = Utils.castView(view, R.id.dismiss, "field 'dismissBtn'", FontButton.class);
    view2131362654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestTripInvoiceActivity target = this.target;
    // The first call clears target, so a second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.emailET = null;
    target.phoneET = null;
    target.requestBtn = null;
    target.dismissBtn = null;

    view2131364159.setOnClickListener(null);
    view2131364159 = null;
    view2131362654.setOnClickListener(null);
    view2131362654 = null;
  }
}
