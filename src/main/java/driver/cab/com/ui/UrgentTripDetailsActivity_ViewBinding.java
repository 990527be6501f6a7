/*
 * Wires an UrgentTripDetailsActivity to its layout. Every listed id is looked up under a root view
 * and stored in the activity's matching field, and binding fails with an exception if an id is
 * missing or has another type. Six of those views get a debounced click listener, and all of them
 * forward to the activity's single onViewClicked. The view7f0a… fields keep those six views so
 * unbind can remove the listeners. unbind then nulls every bound field, and a second call throws.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class UrgentTripDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private UrgentTripDetailsActivity target;

  /**
   * Each of these fields holds one clickable view so its listener can be removed in unbind without
   * another lookup.
   */
  private View view7f0a01a0;

  private View view7f0a04b4;

  private View view7f0a0873;

  private View view7f0a068a;

  private View view7f0a0860;

  private View view7f0a09e3;

  @UiThread
  public UrgentTripDetailsActivity_ViewBinding(UrgentTripDetailsActivity target) {
    // The decor view covers the whole window, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UrgentTripDetailsActivity_ViewBinding(final UrgentTripDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.liOne = Utils.findRequiredViewAsType(source, R.id.li_one, "field 'liOne'", LinearLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    // cancel, forwardTrip, pickAddress, makeTrip, phone_container and smartContainer all call the
    // same onViewClicked, which must branch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", FontButton.class);
    view7f0a01a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_trip, "field 'forwardTrip' and method 'onViewClicked'");
    target.forwardTrip = Utils.castView(view, R.id.forward_trip, "field 'forwardTrip'", FontButton.class);
    view7f0a04b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Id and field names differ here: R.id.pick_from fills pickAddress. Below, name fills nameEt,
    // phone fills contactEt, trip_Id fills tripId and date fills pickup_time, so search by id when
    // editing the layout.
    view = Utils.findRequiredView(source, R.id.pick_from, "field 'pickAddress' and method 'onViewClicked'");
    target.pickAddress = Utils.castView(view, R.id.pick_from, "field 'pickAddress'", FontTextView.class);
    view7f0a0873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views from here to amount_co_pay are display-only and get no listener.
    target.drop_to = Utils.findRequiredViewAsType(source, R.id.drop_to, "field 'drop_to'", FontTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", FontTextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", FontTextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", FontTextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEt'", FontTextView.class);
    // The id is trip_Id with a capital I; a layout that spells it trip_id fails this lookup.
    target.tripId = Utils.findRequiredViewAsType(source, R.id.trip_Id, "field 'tripId'", FontTextView.class);
    target.contactEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'contactEt'", FontTextView.class);
    target.smart_phone = Utils.findRequiredViewAsType(source, R.id.smart_phone, "field 'smart_phone'", FontTextView.class);
    target.amount_co_pay = Utils.findRequiredViewAsType(source, R.id.amount_co_pay, "field 'amount_co_pay'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.make_trip, "field 'makeTrip' and method 'onViewClicked'");
    target.makeTrip = Utils.castView(view, R.id.make_trip, "field 'makeTrip'", FontButton.class);
    view7f0a068a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain TextView, not a FontTextView, so the layout view at R.id.date only has to
    // be a TextView.
    target.pickup_time = Utils.findRequiredViewAsType(source, R.id.date, "field 'pickup_time'", TextView.class);
    // The containers, not the text views inside them, receive these clicks, so a tap anywhere in
    // the row reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onViewClicked'");
    target.phone_container = Utils.castView(view, R.id.phone_container, "field 'phone_container'", LinearLayout.class);
    view7f0a0860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_container, "field 'smartContainer' and method 'onViewClicked'");
    target.smartContainer = Utils.castView(view, R.id.smart_container, "field 'smartContainer'", LinearLayout.class);
    view7f0a09e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are layout and display elements with no click handling.
    target.dropoff_layout = Utils.findRequiredViewAsType(source, R.id.dropoff_layout, "field 'dropoff_layout'", RelativeLayout.class);
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrgentTripDetailsActivity target = this.target;
    // A repeated unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, every view field bound above is null in the activity, so activity code
    // running later must not use them.
    target.liOne = null;
    target.main = null;
    target.cancel = null;
    target.forwardTrip = null;
    target.pickAddress = null;
    target.drop_to = null;
    target.time = null;
    target.type = null;
    target.distance = null;
    target.nameEt = null;
    target.tripId = null;
    target.contactEt = null;
    target.smart_phone = null;
    target.amount_co_pay = null;
    target.makeTrip = null;
    target.pickup_time = null;
    target.phone_container = null;
    target.smartContainer = null;
    target.dropoff_layout = null;
    target.layout_2 = null;
    target.note = null;
    target.line = null;

    // Each listener is removed through its kept view before that reference is dropped.
    view7f0a01a0.setOnClickListener(null);
    view7f0a01a0 = null;
    view7f0a04b4.setOnClickListener(null);
    view7f0a04b4 = null;
    view7f0a0873.setOnClickListener(null);
    view7f0a0873 = null;
    view7f0a068a.setOnClickListener(null);
    view7f0a068a = null;
    view7f0a0860.setOnClickListener(null);
    view7f0a0860 = null;
    view7f0a09e3.setOnClickListener(null);
    view7f0a09e3 = null;
  }
}
