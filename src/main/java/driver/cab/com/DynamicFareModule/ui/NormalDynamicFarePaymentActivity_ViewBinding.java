/*
 * Looks up the payment screen's text views, layouts and fare list in a root view and stores them
 * on the activity. It also wires six click targets to the activity's onViewClicked through
 * debouncing listeners. A view that is both a field and a click target is looked up once with
 * findRequiredView and then cast, so one lookup serves both uses. The view references kept in this
 * binding exist only so unbind can detach those listeners. unbind nulls every activity field, then
 * removes and drops each listener.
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
import driver.cab.com.widgets.FontTextView;

public class NormalDynamicFarePaymentActivity_ViewBinding implements Unbinder {
  private NormalDynamicFarePaymentActivity target;

  /**
   * These clickable views are kept here, apart from the activity's fields, because unbind nulls
   * the activity's fields before it removes the listeners.
   */
  private View viewkey_in_card_details;

  private View viewpassenger_leve;

  private View viewpersonal_card_reader;

  private View viewcharge_save_card;

  private View viewcancel;

  /**
   * Holds the one click target that has no field on the activity; it is looked up by a raw id and
   * kept only so its listener can be removed.
   */
  private View view2131362289;

  /**
   * Binds against the window's decor view, so it must be called after the content view is set;
   * otherwise the required lookups find nothing and throw.
   */
  public NormalDynamicFarePaymentActivity_ViewBinding(NormalDynamicFarePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NormalDynamicFarePaymentActivity_ViewBinding(final NormalDynamicFarePaymentActivity target, View source) {
    this.target = target;

    View view;
    target.waitTime = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'waitTime'", FontTextView.class);
    target.labelWaitTime = Utils.findRequiredViewAsType(source, R.id.label_wait_time, "field 'labelWaitTime'", FontTextView.class);
    // The message names both the field and the method, so a missing view reports every use of it;
    // castView then throws if the layout holds something other than a FontTextView.
    view = Utils.findRequiredView(source, R.id.key_in_card_details, "field 'keyInCardDetails' and method 'onViewClicked'");
    target.keyInCardDetails = Utils.castView(view, R.id.key_in_card_details, "field 'keyInCardDetails'", FontTextView.class);
    viewkey_in_card_details = view;
    // The debouncing listener ignores clicks that arrive while a previous click is still pending,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passenger_leve, "field 'passengerLeve' and method 'onViewClicked'");
    target.passengerLeve = Utils.castView(view, R.id.passenger_leve, "field 'passengerLeve'", FontTextView.class);
    viewpassenger_leve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other targets, this one calls the no-argument onViewClicked, so the clicked
        // view is not passed on.
        target.onViewClicked();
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
    view = Utils.findRequiredView(source, R.id.charge_save_card, "field 'chargeSaveCard' and method 'onViewClicked'");
    target.chargeSaveCard = Utils.castView(view, R.id.charge_save_card, "field 'chargeSaveCard'", FontTextView.class);
    viewcharge_save_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.stops = Utils.findRequiredViewAsType(source, R.id.stops, "field 'stops'", FontTextView.class);
    target.copay = Utils.findRequiredViewAsType(source, R.id.copay, "field 'copay'", FontTextView.class);
    target.labelStops = Utils.findRequiredViewAsType(source, R.id.label_stops, "field 'labelStops'", FontTextView.class);
    target.miscellaneousLable = Utils.findRequiredViewAsType(source, R.id.miscellaneous_lable, "field 'miscellaneousLable'", FontTextView.class);
    target.miscellaneousValue = Utils.findRequiredViewAsType(source, R.id.miscellaneous_value, "field 'miscellaneousValue'", FontTextView.class);
    target.buttonLayoutTwo = Utils.findRequiredViewAsType(source, R.id.button_layout_two, "field 'buttonLayoutTwo'", FrameLayout.class);
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
    target.labelToll = Utils.findRequiredViewAsType(source, R.id.label_toll, "field 'labelToll'", FontTextView.class);
    target.labelPassenger = Utils.findRequiredViewAsType(source, R.id.label_passenger, "field 'labelPassenger'", FontTextView.class);
    target.fareListRV = Utils.findRequiredViewAsType(source, R.id.fare_list, "field 'fareListRV'", RecyclerView.class);
    // This view is looked up without a cast or a field; only its click is bound.
    view = Utils.findRequiredView(source, 2131362289, "method 'onViewClicked'");
    view2131362289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NormalDynamicFarePaymentActivity target = this.target;
    // The target is nulled by the first unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitTime = null;
    target.labelWaitTime = null;
    target.keyInCardDetails = null;
    target.passengerLeve = null;
    target.personalCardReader = null;
    target.chargeSaveCard = null;
    target.copayValue = null;
    target.cancel = null;
    target.stops = null;
    target.copay = null;
    target.labelStops = null;
    target.miscellaneousLable = null;
    target.miscellaneousValue = null;
    target.buttonLayoutTwo = null;
    target.myView = null;
    target.labelToll = null;
    target.labelPassenger = null;
    target.fareListRV = null;

    // Listeners are removed through the references held here, which stay valid after the
    // activity's fields are nulled; dropping the references afterwards means the binding no longer
    // holds on to the layout.
    viewkey_in_card_details.setOnClickListener(null);
    viewkey_in_card_details = null;
    viewpassenger_leve.setOnClickListener(null);
    viewpassenger_leve = null;
    viewpersonal_card_reader.setOnClickListener(null);
    viewpersonal_card_reader = null;
    viewcharge_save_card.setOnClickListener(null);
    viewcharge_save_card = null;
    viewcancel.setOnClickListener(null);
    viewcancel = null;
    view2131362289.setOnClickListener(null);
    view2131362289 = null;
  }
}
