/*
 * Binds CompanyPaymentActivity's fields to the views in its layout and sends taps on six views to
 * the activity's onViewClicked. Those six are the key-in-card, personal card reader, cancel,
 * second button layout, passenger and card-payment-received views. Each of them gets a debouncing
 * listener that suppresses rapid repeat taps, and its view is kept in a field so unbind can remove
 * that listener. The remaining label and value text views are bound only as fields. Every lookup
 * is required, so binding throws if the layout lacks any of these ids or a view has a different
 * type. unbind nulls all fields and listeners and throws IllegalStateException if called twice.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class CompanyPaymentActivity_ViewBinding implements Unbinder {
  private CompanyPaymentActivity target;

  private View keyInCardDetailsView;

  private View personalCardReaderView;

  private View cancelView;

  private View buttonLayoutTwoView;

  private View passengerLeveView;

  private View cardPaymentReceivedView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set.
   */
  public CompanyPaymentActivity_ViewBinding(CompanyPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyPaymentActivity_ViewBinding(final CompanyPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView both locates the view and names the field and the method in its error
    // message, and castView then checks that it is a FontTextView.
    view = Utils.findRequiredView(source, R.id.key_in_card_details, "field 'keyInCardDetails' and method 'onViewClicked'");
    target.keyInCardDetails = Utils.castView(view, R.id.key_in_card_details, "field 'keyInCardDetails'", FontTextView.class);
    keyInCardDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_card_reader, "field 'personalCardReader' and method 'onViewClicked'");
    target.personalCardReader = Utils.castView(view, R.id.personal_card_reader, "field 'personalCardReader'", FontTextView.class);
    personalCardReaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", FontTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myView is bound only as a field, without a click listener.
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_layout_two, "field 'buttonLayoutTwo' and method 'onViewClicked'");
    target.buttonLayoutTwo = Utils.castView(view, R.id.button_layout_two, "field 'buttonLayoutTwo'", FrameLayout.class);
    buttonLayoutTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.miscellaneousLable = Utils.findRequiredViewAsType(source, R.id.miscellaneous_lable, "field 'miscellaneousLable'", FontTextView.class);
    target.miscellaneousValue = Utils.findRequiredViewAsType(source, R.id.miscellaneous_value, "field 'miscellaneousValue'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.passenger_leve, "field 'passengerLeve' and method 'onViewClicked'");
    target.passengerLeve = Utils.castView(view, R.id.passenger_leve, "field 'passengerLeve'", FontTextView.class);
    passengerLeveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other clickable views, this one calls the no-argument onViewClicked overload.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_payment_received, "field 'cardPaymentReceived' and method 'onViewClicked'");
    target.cardPaymentReceived = Utils.castView(view, R.id.card_payment_received, "field 'cardPaymentReceived'", FontTextView.class);
    cardPaymentReceivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  public void unbind() {
    CompanyPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.keyInCardDetails = null;
    target.personalCardReader = null;
    target.cancel = null;
    target.myView = null;
    target.buttonLayoutTwo = null;
    target.miscellaneousLable = null;
    target.miscellaneousValue = null;
    target.passengerLeve = null;
    target.cardPaymentReceived = null;
    target.copay = null;
    target.copayValue = null;
    target.labelPassenger = null;
    target.labelToll = null;
    target.labelWaitTime = null;
    target.labelStops = null;
    target.waitTime = null;
    target.stops = null;

    // Each stored view has its listener removed, so it no longer holds a reference to the activity
    // through the click callback.
    keyInCardDetailsView.setOnClickListener(null);
    keyInCardDetailsView = null;
    personalCardReaderView.setOnClickListener(null);
    personalCardReaderView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    buttonLayoutTwoView.setOnClickListener(null);
    buttonLayoutTwoView = null;
    passengerLeveView.setOnClickListener(null);
    passengerLeveView = null;
    cardPaymentReceivedView.setOnClickListener(null);
    cardPaymentReceivedView = null;
  }
}
