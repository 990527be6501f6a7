/*
 * Connects a DriverFareEstimation to the views inflated for it. Given the fragment and the root
 * view, the constructor finds each required view by ID and stores it in the matching field. It
 * wires the current, source, destination, calculate, decrease and increase views to the fragment's
 * single onViewClicked, which switches on the view ID. Those six clickable views are also kept
 * here so unbind can remove their listeners. unbind may run only once, after which every bound
 * field is null.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class DriverFareEstimation_ViewBinding implements Unbinder {
  private DriverFareEstimation target;

  /**
   * Kept only so unbind can detach the listener from the current-location row. The other view
   * fields below play the same role for their clickable views.
   */
  private View view7f0a02d2;

  private View view7f0a09f0;

  private View view7f0a0340;

  private View view7f0a0154;

  private View view7f0a0322;

  private View view7f0a05b7;

  /**
   * Every lookup here is required. A missing ID or a wrong view type fails with an error naming
   * the field, so the layout must contain all these IDs.
   */
  public DriverFareEstimation_ViewBinding(final DriverFareEstimation target, View source) {
    this.target = target;

    View view;
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.timeThree = Utils.findRequiredViewAsType(source, R.id.time_three, "field 'timeThree'", FontTextView.class);
    target.mileThree = Utils.findRequiredViewAsType(source, R.id.mile_three, "field 'mileThree'", FontTextView.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.current_address, "field 'currentAddress'", FontTextView.class);
    // For clickable views, lookup and cast are separate steps because the same view is also kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.current, "field 'currentLayout' and method 'onViewClicked'");
    target.currentLayout = Utils.castView(view, R.id.current, "field 'currentLayout'", LinearLayout.class);
    view7f0a02d2 = view;
    // The listener forwards the clicked view itself, so onViewClicked can tell the rows apart by
    // ID. Debouncing drops repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickAddress = Utils.findRequiredViewAsType(source, R.id.pick_address, "field 'pickAddress'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.source, "field 'sourceLayout' and method 'onViewClicked'");
    target.sourceLayout = Utils.castView(view, R.id.source, "field 'sourceLayout'", LinearLayout.class);
    view7f0a09f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.desAddress = Utils.findRequiredViewAsType(source, R.id.des_address, "field 'desAddress'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.destination, "field 'destinationLayout' and method 'onViewClicked'");
    target.destinationLayout = Utils.castView(view, R.id.destination, "field 'destinationLayout'", LinearLayout.class);
    view7f0a0340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeOne = Utils.findRequiredViewAsType(source, R.id.time_one, "field 'timeOne'", FontTextView.class);
    target.mileOne = Utils.findRequiredViewAsType(source, R.id.mile_one, "field 'mileOne'", FontTextView.class);
    target.timeTwo = Utils.findRequiredViewAsType(source, R.id.time_two, "field 'timeTwo'", FontTextView.class);
    target.mileTwo = Utils.findRequiredViewAsType(source, R.id.mile_two, "field 'mileTwo'", FontTextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", FontTextView.class);
    // The calculate button shares onViewClicked with the rows, and the fragment checks the
    // locations there before sending anything.
    view = Utils.findRequiredView(source, R.id.bt_calculate, "field 'btCalculate' and method 'onViewClicked'");
    target.btCalculate = Utils.castView(view, R.id.bt_calculate, "field 'btCalculate'", FontButton.class);
    view7f0a0154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // decrease and increase are text views made clickable by these listeners. They adjust the
    // fragment's passenger counter.
    view = Utils.findRequiredView(source, R.id.decrease, "field 'decrease' and method 'onViewClicked'");
    target.decrease = Utils.castView(view, R.id.decrease, "field 'decrease'", FontTextView.class);
    view7f0a0322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.increase, "field 'increase' and method 'onViewClicked'");
    target.increase = Utils.castView(view, R.id.increase, "field 'increase'", FontTextView.class);
    view7f0a05b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // numberOfPassenger is only displayed and read, so it gets no listener.
    target.numberOfPassenger = Utils.findRequiredViewAsType(source, R.id.number_of_passenger, "field 'numberOfPassenger'", FontTextView.class);
  }

  @Override
  public void unbind() {
    DriverFareEstimation target = this.target;
    // Clearing target before the fields makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be released while the fragment object lives on.
    target.cardView = null;
    target.timeThree = null;
    target.mileThree = null;
    target.currentAddress = null;
    target.currentLayout = null;
    target.pickAddress = null;
    target.sourceLayout = null;
    target.desAddress = null;
    target.destinationLayout = null;
    target.timeOne = null;
    target.mileOne = null;
    target.timeTwo = null;
    target.mileTwo = null;
    target.total = null;
    target.btCalculate = null;
    target.decrease = null;
    target.increase = null;
    target.numberOfPassenger = null;

    // Removing each listener breaks the link from the views back to the fragment through the
    // anonymous classes.
    view7f0a02d2.setOnClickListener(null);
    view7f0a02d2 = null;
    view7f0a09f0.setOnClickListener(null);
    view7f0a09f0 = null;
    view7f0a0340.setOnClickListener(null);
    view7f0a0340 = null;
    view7f0a0154.setOnClickListener(null);
    view7f0a0154 = null;
    view7f0a0322.setOnClickListener(null);
    view7f0a0322 = null;
    view7f0a05b7.setOnClickListener(null);
    view7f0a05b7 = null;
  }
}
