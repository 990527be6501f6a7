/*
 * Fills JobEstimationTwoFragment's view fields from an inflated root and remembers each view that
 * received a click listener, so unbind can detach it later. The constructor binds thirty-eight
 * fields. Eight of them go through an untyped lookup followed by a cast, which lets the same View
 * be stored in the fragment and kept here. All listeners call the one onViewClicked method, so the
 * fragment must distinguish sources by the view it receives. The only state is the target
 * reference and the eight kept views, all cleared by unbind.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

/**
 * Binds JobEstimationTwoFragment's layout to its fields and routes eight click targets to
 * onViewClicked: the tab container, the three leg cards, the continue, save and start buttons and
 * the pick-time text. unbind reverses this and may run only once per instance.
 */
public class JobEstimationTwoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind relies on it.
   */
  private JobEstimationTwoFragment target;

  /**
   * Keeps the tab_layout view; the next five fields keep the leg_one, leg_two, leg_three, continue
   * and pick-time views, in that order.
   */
  private View view7f0a0a68;

  private View view7f0a0634;

  private View view7f0a0637;

  private View view7f0a0636;

  private View view7f0a0292;

  private View view7f0a0869;

  /**
   * Keep the save_job and start_job views; they are named differently from the other six kept
   * views but are detached the same way in unbind.
   */
  private View viewSaveJob;

  private View viewStartJob;

  /**
   * A lookup throws if source lacks one of the ids or holds a widget of another class than the
   * field, and fields assigned before that point stay set; the quoted text only names the field
   * and method in that message.
   */
  public JobEstimationTwoFragment_ViewBinding(final JobEstimationTwoFragment target, View source) {
    this.target = target;

    View view;
    target.left_tab = Utils.findRequiredViewAsType(source, R.id.left_tab, "field 'left_tab'", FontTextView.class);
    target.right_tab = Utils.findRequiredViewAsType(source, R.id.right_tab, "field 'right_tab'", FontTextView.class);
    // The container is cast from the untyped view so that one reference serves the field,
    // view7f0a0a68 and the listener.
    view = Utils.findRequiredView(source, R.id.tab_layout, "field 'tab_layout' and method 'onViewClicked'");
    target.tab_layout = Utils.castView(view, R.id.tab_layout, "field 'tab_layout'", LinearLayout.class);
    view7f0a0a68 = view;
    // The debounced listener ignores clicks that arrive before the re-enable it posts to the main
    // thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.time_one = Utils.findRequiredViewAsType(source, R.id.time_one, "field 'time_one'", FontTextView.class);
    target.mile_one = Utils.findRequiredViewAsType(source, R.id.mile_one, "field 'mile_one'", FontTextView.class);
    // Field nameLag is bound to the id name, and totalFareEstimation below to total_fare_two;
    // renaming either side means updating the matching lookup here.
    target.nameLag = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameLag'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.leg_one, "field 'leg_one' and method 'onViewClicked'");
    target.leg_one = Utils.castView(view, R.id.leg_one, "field 'leg_one'", CardView.class);
    view7f0a0634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.totalFareEstimation = Utils.findRequiredViewAsType(source, R.id.total_fare_two, "field 'totalFareEstimation'", FontTextView.class);
    target.pickupAddress = Utils.findRequiredViewAsType(source, R.id.pickup_address, "field 'pickupAddress'", FontTextView.class);
    target.pickupAddressTwo = Utils.findRequiredViewAsType(source, R.id.pickup_address_two, "field 'pickupAddressTwo'", FontTextView.class);
    target.desAddressTwo = Utils.findRequiredViewAsType(source, R.id.des_address_two, "field 'desAddressTwo'", FontTextView.class);
    target.desAddress = Utils.findRequiredViewAsType(source, R.id.des_address, "field 'desAddress'", FontTextView.class);
    target.currentAddressTwo = Utils.findRequiredViewAsType(source, R.id.current_address_two, "field 'currentAddressTwo'", FontTextView.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.current_address, "field 'currentAddress'", FontTextView.class);
    target.job_type = Utils.findRequiredViewAsType(source, R.id.job_type, "field 'job_type'", FontTextView.class);
    target.time_two = Utils.findRequiredViewAsType(source, R.id.time_two, "field 'time_two'", FontTextView.class);
    target.mile_two = Utils.findRequiredViewAsType(source, R.id.mile_two, "field 'mile_two'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.leg_two, "field 'leg_two' and method 'onViewClicked'");
    target.leg_two = Utils.castView(view, R.id.leg_two, "field 'leg_two'", CardView.class);
    view7f0a0637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.time_three = Utils.findRequiredViewAsType(source, R.id.time_three, "field 'time_three'", FontTextView.class);
    target.mile_three = Utils.findRequiredViewAsType(source, R.id.mile_three, "field 'mile_three'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.leg_three, "field 'leg_three' and method 'onViewClicked'");
    target.leg_three = Utils.castView(view, R.id.leg_three, "field 'leg_three'", CardView.class);
    view7f0a0636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.miles = Utils.findRequiredViewAsType(source, R.id.miles, "field 'miles'", FontTextView.class);
    target.estimated_txt = Utils.findRequiredViewAsType(source, R.id.estimated_txt, "field 'estimated_txt'", FontTextView.class);
    target.miles_tv = Utils.findRequiredViewAsType(source, R.id.miles_tv, "field 'miles_tv'", FontTextView.class);
    target.hr = Utils.findRequiredViewAsType(source, R.id.hr, "field 'hr'", FontTextView.class);
    target.estimated_fare_txt = Utils.findRequiredViewAsType(source, R.id.estimated_fare_txt, "field 'estimated_fare_txt'", FontTextView.class);
    target.pickup_time_tv = Utils.findRequiredViewAsType(source, R.id.pickup_time_tv, "field 'pickup_time_tv'", FontTextView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", FontTextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continue_btn' and method 'onViewClicked'");
    target.continue_btn = Utils.castView(view, R.id.continue_btn, "field 'continue_btn'", FontButton.class);
    view7f0a0292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // save_job and start_job use the same ids as the save and start buttons in
    // JobEstimationThreeFragment's binding, but here they are cast to FontButton, so this
    // fragment's layout must supply that class for them.
    view = Utils.findRequiredView(source, R.id.save_job, "field 'save_job' and method 'onViewClicked'");
    target.save_job = Utils.castView(view, R.id.save_job, "field 'save_job'", FontButton.class);
    viewSaveJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_job, "field 'start_job' and method 'onViewClicked'");
    target.start_job = Utils.castView(view, R.id.start_job, "field 'start_job'", FontButton.class);
    viewStartJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pick-time text is the last clickable view bound; the five containers and cards after it
    // get no listener, so unbind only nulls their fields.
    view = Utils.findRequiredView(source, R.id.pickTime, "field 'pickTimeTextView' and method 'onViewClicked'");
    target.pickTimeTextView = Utils.castView(view, R.id.pickTime, "field 'pickTimeTextView'", FontTextView.class);
    view7f0a0869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bothContainer = Utils.findRequiredViewAsType(source, R.id.both_container, "field 'bothContainer'", LinearLayout.class);
    target.singleFare = Utils.findRequiredViewAsType(source, R.id.single_fare, "field 'singleFare'", LinearLayout.class);
    target.milesCard = Utils.findRequiredViewAsType(source, R.id.miles_card, "field 'milesCard'", CardView.class);
    target.fareCard = Utils.findRequiredViewAsType(source, R.id.fare_card, "field 'fareCard'", CardView.class);
    target.minsCard = Utils.findRequiredViewAsType(source, R.id.mins_card, "field 'minsCard'", CardView.class);
  }

  @Override
  public void unbind() {
    JobEstimationTwoFragment target = this.target;
    // The line below clears target before any field is touched, so a second call finds null here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the fragment from holding the old view tree once its view is
    // gone.
    target.left_tab = null;
    target.right_tab = null;
    target.tab_layout = null;
    target.time_one = null;
    target.mile_one = null;
    target.nameLag = null;
    target.leg_one = null;
    target.totalFareEstimation = null;
    target.pickupAddress = null;
    target.pickupAddressTwo = null;
    target.desAddressTwo = null;
    target.desAddress = null;
    target.currentAddressTwo = null;
    target.currentAddress = null;
    target.job_type = null;
    target.time_two = null;
    target.mile_two = null;
    target.leg_two = null;
    target.time_three = null;
    target.mile_three = null;
    target.leg_three = null;
    target.miles = null;
    target.estimated_txt = null;
    target.miles_tv = null;
    target.hr = null;
    target.estimated_fare_txt = null;
    target.pickup_time_tv = null;
    target.minus = null;
    target.total = null;
    target.continue_btn = null;
    target.save_job = null;
    target.start_job = null;
    target.pickTimeTextView = null;
    target.bothContainer = null;
    target.singleFare = null;
    target.milesCard = null;
    target.fareCard = null;
    target.minsCard = null;

    // Each anonymous listener captured the final target, so detaching them stops the views from
    // keeping the fragment reachable; each kept view is then dropped from this binding too.
    view7f0a0a68.setOnClickListener(null);
    view7f0a0a68 = null;
    view7f0a0634.setOnClickListener(null);
    view7f0a0634 = null;
    view7f0a0637.setOnClickListener(null);
    view7f0a0637 = null;
    view7f0a0636.setOnClickListener(null);
    view7f0a0636 = null;
    view7f0a0292.setOnClickListener(null);
    view7f0a0292 = null;
    view7f0a0869.setOnClickListener(null);
    view7f0a0869 = null;
    viewSaveJob.setOnClickListener(null);
    viewSaveJob = null;
    viewStartJob.setOnClickListener(null);
    viewStartJob = null;
  }
}
