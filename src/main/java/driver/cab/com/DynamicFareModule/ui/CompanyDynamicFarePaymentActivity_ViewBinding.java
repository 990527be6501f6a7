/*
 * Binds CompanyDynamicFarePaymentActivity's fare and payment views with ButterKnife. The
 * constructor looks up each view by id, stores it in the activity's fields and routes taps on six
 * views to onViewClicked; unbind reverses all of this. Every lookup is required, so a layout
 * missing any of these ids fails at bind time with an exception naming the field. The binding
 * keeps its own reference to each clickable view, so unbind can still detach listeners after it
 * has cleared the activity's fields.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

/**
 * Each instance binds once in its constructor and can be unbound once.
 */
public class CompanyDynamicFarePaymentActivity_ViewBinding implements Unbinder {
  private CompanyDynamicFarePaymentActivity target;

  /**
   * Held apart from the activity's fields because unbind nulls those fields before it removes
   * these listeners.
   */
  private View viewpassenger_leve;

  private View viewcancel;

  private View viewcard_payment_received;

  private View viewkey_in_card_details;

  private View viewpersonal_card_reader;

  /**
   * The only clickable view with no matching activity field; it is held only so its listener can
   * be removed.
   */
  private View view2131362259;

  public CompanyDynamicFarePaymentActivity_ViewBinding(CompanyDynamicFarePaymentActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyDynamicFarePaymentActivity_ViewBinding(final CompanyDynamicFarePaymentActivity target, View source) {
    this.target = target;

    View view;
    target.buttonLayoutTwo = Utils.findRequiredViewAsType(source, R.id.button_layout_two, "field 'buttonLayoutTwo'", FrameLayout.class);
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
    target.total_fare_text = Utils.findRequiredViewAsType(source, R.id.total_fare_text, "field 'total_fare_text'", FontTextView.class);
    // findRequiredView throws IllegalStateException when the id is absent, using the given text in
    // the message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.passenger_leve, "field 'passengerLeve' and method 'onViewClicked'");
    target.passengerLeve = Utils.castView(view, R.id.passenger_leve, "field 'passengerLeve'", FontTextView.class);
    viewpassenger_leve = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous tap has been
    // handled, and it does so across all of its listeners at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only tap routed to the no-argument onViewClicked. The other five pass the
        // tapped view, so the activity can tell them apart by id.
        target.onViewClicked();
      }
    });
    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.base_faree = Utils.findRequiredViewAsType(source, R.id.base_faree, "field 'base_faree'", FontTextView.class);
    target.total_text = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'total_text'", FontTextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", FontTextView.class);
    target.minus_to_des = Utils.findRequiredViewAsType(source, R.id.minus_to_des, "field 'minus_to_des'", FontTextView.class);
    target.miles_des_txtt = Utils.findRequiredViewAsType(source, R.id.miles_des_txtt, "field 'miles_des_txtt'", FontTextView.class);
    target.surcharge_text = Utils.findRequiredViewAsType(source, R.id.surcharge_text, "field 'surcharge_text'", FontTextView.class);
    target.your_earning_text = Utils.findRequiredViewAsType(source, R.id.your_earning_text, "field 'your_earning_text'", FontTextView.class);
    target.distance_text = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distance_text'", FontTextView.class);
    target.stops = Utils.findRequiredViewAsType(source, R.id.stops, "field 'stops'", FontTextView.class);
    target.waitTime = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'waitTime'", FontTextView.class);
    target.labelPassenger = Utils.findRequiredViewAsType(source, R.id.label_passenger, "field 'labelPassenger'", FontTextView.class);
    target.labelToll = Utils.findRequiredViewAsType(source, R.id.label_toll, "field 'labelToll'", FontTextView.class);
    target.labelWaitTime = Utils.findRequiredViewAsType(source, R.id.label_wait_time, "field 'labelWaitTime'", FontTextView.class);
    target.labelStops = Utils.findRequiredViewAsType(source, R.id.label_stops, "field 'labelStops'", FontTextView.class);
    target.miscellaneousLable = Utils.findRequiredViewAsType(source, R.id.miscellaneous_lable, "field 'miscellaneousLable'", FontTextView.class);
    target.miscellaneousValue = Utils.findRequiredViewAsType(source, R.id.miscellaneous_value, "field 'miscellaneousValue'", FontTextView.class);
    target.app_free_text = Utils.findRequiredViewAsType(source, R.id.app_free_text, "field 'app_free_text'", FontTextView.class);
    target.copayValue = Utils.findRequiredViewAsType(source, R.id.copay_value, "field 'copayValue'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", FontTextView.class);
    viewcancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_payment_received, "field 'cardPaymentReceived' and method 'onViewClicked'");
    target.cardPaymentReceived = Utils.castView(view, R.id.card_payment_received, "field 'cardPaymentReceived'", FontButton.class);
    viewcard_payment_received = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_in_card_details, "field 'keyInCardDetails' and method 'onViewClicked'");
    target.keyInCardDetails = Utils.castView(view, R.id.key_in_card_details, "field 'keyInCardDetails'", FontTextView.class);
    viewkey_in_card_details = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_card_reader, "field 'personalCardReader' and method 'onViewClicked'");
    target.personalCardReader = Utils.castView(view, R.id.personal_card_reader, "field 'personalCardReader'", FontTextView.class);
    viewpersonal_card_reader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fareListRV = Utils.findRequiredViewAsType(source, R.id.fare_list, "field 'fareListRV'", RecyclerView.class);
    // Looked up by a raw numeric id instead of an R constant, and bound only for its click.
    view = Utils.findRequiredView(source, 2131362259, "method 'onViewClicked'");
    view2131362259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyDynamicFarePaymentActivity target = this.target;
    // The first unbind leaves target null, so a second call throws here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped first, so the activity no longer holds its views.
    target.buttonLayoutTwo = null;
    target.myView = null;
    target.total_fare_text = null;
    target.passengerLeve = null;
    target.copay = null;
    target.base_faree = null;
    target.total_text = null;
    target.time_text = null;
    target.minus_to_des = null;
    target.miles_des_txtt = null;
    target.surcharge_text = null;
    target.your_earning_text = null;
    target.distance_text = null;
    target.stops = null;
    target.waitTime = null;
    target.labelPassenger = null;
    target.labelToll = null;
    target.labelWaitTime = null;
    target.labelStops = null;
    target.miscellaneousLable = null;
    target.miscellaneousValue = null;
    target.app_free_text = null;
    target.copayValue = null;
    target.cancel = null;
    target.cardPaymentReceived = null;
    target.keyInCardDetails = null;
    target.personalCardReader = null;
    target.fareListRV = null;

    // Each listener captured target, so removing it stops these views from keeping the activity
    // reachable.
    viewpassenger_leve.setOnClickListener(null);
    viewpassenger_leve = null;
    viewcancel.setOnClickListener(null);
    viewcancel = null;
    viewcard_payment_received.setOnClickListener(null);
    viewcard_payment_received = null;
    viewkey_in_card_details.setOnClickListener(null);
    viewkey_in_card_details = null;
    viewpersonal_card_reader.setOnClickListener(null);
    viewpersonal_card_reader = null;
    view2131362259.setOnClickListener(null);
    view2131362259 = null;
  }
}
