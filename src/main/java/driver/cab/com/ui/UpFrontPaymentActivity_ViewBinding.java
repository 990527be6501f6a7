/*
 * Wires an UpFrontPaymentActivity to its layout. The constructor finds each required view under a
 * root view and stores it in the activity's field. Five of those views also get a click listener
 * that forwards to the activity's single onViewClicked method. The view7f0a… fields keep those
 * five views so unbind can later remove their listeners. Binding must happen after the activity's
 * content is set, unbind may run only once, and after it the activity's view fields are null.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class UpFrontPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there uses this to reject a second call.
   */
  private UpFrontPaymentActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can detach it
   * without another lookup.
   */
  private View view7f0a01f1;

  private View view7f0a05f1;

  private View view7f0a0857;

  private View view7f0a01a0;

  private View view7f0a0175;

  @UiThread
  public UpFrontPaymentActivity_ViewBinding(UpFrontPaymentActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched;
    // the layout must already be inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpFrontPaymentActivity_ViewBinding(final UpFrontPaymentActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has another type, the lookup fails with an exception that
    // names the field. A layout missing any of these ids therefore fails at bind time instead of
    // leaving a null field.
    target.tripId = Utils.findRequiredViewAsType(source, R.id.trip_id, "field 'tripId'", FontTextView.class);
    // The view is found as a plain View first so the same reference can be cast into the field and
    // also kept for listener removal. The quoted description appears only in the error message.
    view = Utils.findRequiredView(source, R.id.charge_save_card, "field 'chargeSaveCard' and method 'onViewClicked'");
    target.chargeSaveCard = Utils.castView(view, R.id.charge_save_card, "field 'chargeSaveCard'", FontTextView.class);
    view7f0a01f1 = view;
    // The debouncing listener suppresses rapid repeat taps. Every clickable view here calls the
    // same onViewClicked, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_in_card_details, "field 'keyInCardDetails' and method 'onViewClicked'");
    target.keyInCardDetails = Utils.castView(view, R.id.key_in_card_details, "field 'keyInCardDetails'", FontTextView.class);
    view7f0a05f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_card_reader, "field 'personalCardReader' and method 'onViewClicked'");
    target.personalCardReader = Utils.castView(view, R.id.personal_card_reader, "field 'personalCardReader'", FontTextView.class);
    view7f0a0857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", FontTextView.class);
    view7f0a01a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myView is bound for access only and gets no listener.
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_layout_two, "field 'buttonLayoutTwo' and method 'onViewClicked'");
    target.buttonLayoutTwo = Utils.castView(view, R.id.button_layout_two, "field 'buttonLayoutTwo'", FrameLayout.class);
    view7f0a0175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are display-only labels and values with no click handling.
    target.miscellaneousLable = Utils.findRequiredViewAsType(source, R.id.miscellaneous_lable, "field 'miscellaneousLable'", FontTextView.class);
    target.miscellaneousValue = Utils.findRequiredViewAsType(source, R.id.miscellaneous_value, "field 'miscellaneousValue'", FontTextView.class);
    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.copayValue = Utils.findRequiredViewAsType(source, R.id.copay_value, "field 'copayValue'", FontTextView.class);
    target.labelPassenger = Utils.findRequiredViewAsType(source, R.id.label_passenger, "field 'labelPassenger'", FontTextView.class);
    target.labelToll = Utils.findRequiredViewAsType(source, R.id.label_toll, "field 'labelToll'", FontTextView.class);
    target.labelWaitTime = Utils.findRequiredViewAsType(source, R.id.label_wait_time, "field 'labelWaitTime'", FontTextView.class);
    target.labelStops = Utils.findRequiredViewAsType(source, R.id.label_stops, "field 'labelStops'", FontTextView.class);
    target.waitTime = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'waitTime'", FontTextView.class);
    target.stops = Utils.findRequiredViewAsType(source, R.id.stops, "field 'stops'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpFrontPaymentActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so the binding no longer holds the activity.
    this.target = null;

    // Nulling the activity's fields drops its view references; activity code that touches them
    // after unbind sees null.
    target.tripId = null;
    target.chargeSaveCard = null;
    target.keyInCardDetails = null;
    target.personalCardReader = null;
    target.cancel = null;
    target.myView = null;
    target.buttonLayoutTwo = null;
    target.miscellaneousLable = null;
    target.miscellaneousValue = null;
    target.copay = null;
    target.copayValue = null;
    target.labelPassenger = null;
    target.labelToll = null;
    target.labelWaitTime = null;
    target.labelStops = null;
    target.waitTime = null;
    target.stops = null;

    // Listener removal needs the kept view references, so each one is nulled only after
    // setOnClickListener(null).
    view7f0a01f1.setOnClickListener(null);
    view7f0a01f1 = null;
    view7f0a05f1.setOnClickListener(null);
    view7f0a05f1 = null;
    view7f0a0857.setOnClickListener(null);
    view7f0a0857 = null;
    view7f0a01a0.setOnClickListener(null);
    view7f0a01a0 = null;
    view7f0a0175.setOnClickListener(null);
    view7f0a0175 = null;
  }
}
