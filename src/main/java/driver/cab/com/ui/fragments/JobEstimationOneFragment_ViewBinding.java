/*
 * Connects JobEstimationOneFragment to its inflated layout: the constructor looks up each bound
 * view by id, stores it in the fragment's fields and gives the clickable views listeners that call
 * the fragment's onViewClicked methods. ButterKnife.bind in the fragment's onCreateView creates
 * this object. unbind reverses all of it, clearing the fields and the listeners.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class JobEstimationOneFragment_ViewBinding implements Unbinder {
  private JobEstimationOneFragment target;

  /**
   * The raw views that received click listeners are kept so unbind can detach the listeners again.
   */
  private View currentAddressView;
  private View pickAddressView;
  private View desAddressView;
  private View decreaseView;
  private View increaseView;
  private View calculateView;

  private View makeTripLiveView;

  /**
   * findRequiredView and castView throw IllegalStateException, using the given description, when
   * the id is absent from the layout or the view has the wrong type. A layout missing any of these
   * ids fails at bind time, not on first use.
   */
  public JobEstimationOneFragment_ViewBinding(final JobEstimationOneFragment target, View source) {
    this.target = target;

    View view;
    target.baseFare = Utils.findRequiredViewAsType(source, R.id.base_fare, "field 'baseFare'", TextView.class);
    target.perMiles = Utils.findRequiredViewAsType(source, R.id.per_miles, "field 'perMiles'", TextView.class);
    target.perMin = Utils.findRequiredViewAsType(source, R.id.per_min, "field 'perMin'", TextView.class);
    target.perDryMile = Utils.findRequiredViewAsType(source, R.id.per_dry_mile, "field 'perDryMile'", TextView.class);
    // Views with a click handler are found and cast in two steps, so the uncast view can be stored
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.current_address, "field 'currentAddress' and method 'onViewClicked'");
    target.currentAddress = Utils.castView(view, R.id.current_address, "field 'currentAddress'", TextView.class);
    currentAddressView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until a
    // re-enable posted to the main thread runs, so a double tap on calculate sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_address, "field 'pickAddress' and method 'onViewClicked'");
    target.pickAddress = Utils.castView(view, R.id.pick_address, "field 'pickAddress'", TextView.class);
    pickAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.des_address, "field 'desAddress' and method 'onViewClicked'");
    target.desAddress = Utils.castView(view, R.id.des_address, "field 'desAddress'", TextView.class);
    desAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.decrease, "field 'decrease' and method 'onViewClicked'");
    target.decrease = Utils.castView(view, R.id.decrease, "field 'decrease'", Button.class);
    decreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The passenger count view is only bound. The fragment changes its text through the increase
    // and decrease handlers.
    target.numbeOfPassenger = Utils.findRequiredViewAsType(source, R.id.number_of_passenger, "field 'numbeOfPassenger'", TextView.class);
    view = Utils.findRequiredView(source, R.id.increase, "field 'increase' and method 'onViewClicked'");
    target.increase = Utils.castView(view, R.id.increase, "field 'increase'", Button.class);
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate, "field 'btCalculate' and method 'onViewClicked'");
    target.btCalculate = Utils.castView(view, R.id.calculate, "field 'btCalculate'", Button.class);
    calculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // make_trip_live goes to the no-argument onViewClicked overload, unlike the six views above,
    // which pass the clicked view so the fragment can switch on its id.
    view = Utils.findRequiredView(source, R.id.make_trip_live, "field 'makeTripLive' and method 'onViewClicked'");
    target.makeTripLive = Utils.castView(view, R.id.make_trip_live, "field 'makeTripLive'", FontButton.class);
    makeTripLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.base_fare_txt = Utils.findRequiredViewAsType(source, R.id.base_fare_txt, "field 'base_fare_txt'", FontTextView.class);
    target.per_mile_textt = Utils.findRequiredViewAsType(source, R.id.per_mile_textt, "field 'per_mile_textt'", FontTextView.class);
    target.per_min_textt = Utils.findRequiredViewAsType(source, R.id.per_min_textt, "field 'per_min_textt'", FontTextView.class);
    target.per_dry_mile_textt = Utils.findRequiredViewAsType(source, R.id.per_dry_mile_textt, "field 'per_dry_mile_textt'", FontTextView.class);
    target.base_location_text = Utils.findRequiredViewAsType(source, R.id.base_location_text, "field 'base_location_text'", FontTextView.class);
    target.pick_up_address = Utils.findRequiredViewAsType(source, R.id.pick_up_address, "field 'pick_up_address'", FontTextView.class);
    target.drop_off_address = Utils.findRequiredViewAsType(source, R.id.drop_off_address, "field 'drop_off_address'", FontTextView.class);
    target.no_pasanger_text = Utils.findRequiredViewAsType(source, R.id.no_pasanger_text, "field 'no_pasanger_text'", FontTextView.class);
    target.plz_enter_your_add = Utils.findRequiredViewAsType(source, R.id.plz_enter_your_add, "field 'plz_enter_your_add'", FontTextView.class);
    target.paramerter_miss_background = Utils.findRequiredViewAsType(source, R.id.paramerter_miss_background, "field 'paramerter_miss_background'", FrameLayout.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    JobEstimationOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's references to the destroyed view hierarchy.
    target.baseFare = null;
    target.perMiles = null;
    target.perMin = null;
    target.perDryMile = null;
    target.currentAddress = null;
    target.pickAddress = null;
    target.desAddress = null;
    target.decrease = null;
    target.numbeOfPassenger = null;
    target.increase = null;
    target.btCalculate = null;
    target.makeTripLive = null;
    target.base_fare_txt = null;
    target.per_mile_textt = null;
    target.per_min_textt = null;
    target.per_dry_mile_textt = null;
    target.base_location_text = null;
    target.pick_up_address = null;
    target.drop_off_address = null;
    target.no_pasanger_text = null;
    target.plz_enter_your_add = null;
    target.paramerter_miss_background = null;

    // Removing the listeners breaks the path from each view back to the fragment through the
    // anonymous listener classes.
    currentAddressView.setOnClickListener(null);
    currentAddressView = null;
    pickAddressView.setOnClickListener(null);
    pickAddressView = null;
    desAddressView.setOnClickListener(null);
    desAddressView = null;
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
    calculateView.setOnClickListener(null);
    calculateView = null;
    makeTripLiveView.setOnClickListener(null);
    makeTripLiveView = null;
  }
}
