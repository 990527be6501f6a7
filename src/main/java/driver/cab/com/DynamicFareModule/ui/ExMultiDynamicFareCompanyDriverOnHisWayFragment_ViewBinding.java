/*
 * Binds ExMultiDynamicFareCompanyDriverOnHisWayFragment's views with ButterKnife against the
 * source view it is given. It fills fourteen fields, and four of them also get a debounced click
 * routed to onViewClicked(View). unbind clears the fields and then the listeners. Each lookup is
 * required, so a layout lacking any of these ids fails at bind time.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

/**
 * Built with the fragment's root view; it binds once and can be unbound once.
 */
public class ExMultiDynamicFareCompanyDriverOnHisWayFragment_ViewBinding implements Unbinder {
  private ExMultiDynamicFareCompanyDriverOnHisWayFragment target;

  /**
   * These four references outlive the nulled fragment fields, so unbind can still reach the views
   * to remove their listeners.
   */
  private View viewdissmiss;

  private View viewforward_trip;

  private View viewhold_for_ater;

  private View viewhide_show;

  public ExMultiDynamicFareCompanyDriverOnHisWayFragment_ViewBinding(final ExMultiDynamicFareCompanyDriverOnHisWayFragment target, View source) {
    this.target = target;

    View view;
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
    target.stackView = Utils.findRequiredViewAsType(source, R.id.stack_view, "field 'stackView'", ListView.class);
    // The description text appears only in the exception message when the id is missing; castView
    // then confirms the view is a FontTextView.
    view = Utils.findRequiredView(source, R.id.dissmiss, "field 'dissmiss' and method 'onViewClicked'");
    target.dissmiss = Utils.castView(view, R.id.dissmiss, "field 'dissmiss'", FontTextView.class);
    viewdissmiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_trip, "field 'forwardTrip' and method 'onViewClicked'");
    target.forwardTrip = Utils.castView(view, R.id.forward_trip, "field 'forwardTrip'", FontTextView.class);
    viewforward_trip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hold_for_ater, "field 'holdForAter' and method 'onViewClicked'");
    target.holdForAter = Utils.castView(view, R.id.hold_for_ater, "field 'holdForAter'", FontTextView.class);
    viewhold_for_ater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stackViewLayout = Utils.findRequiredViewAsType(source, R.id.stack_view_layout, "field 'stackViewLayout'", LinearLayout.class);
    // The field is named hide while the id is hide_show, so a search for one name will not find
    // the other.
    view = Utils.findRequiredView(source, R.id.hide_show, "field 'hide' and method 'onViewClicked'");
    target.hide = Utils.castView(view, R.id.hide_show, "field 'hide'", ImageView.class);
    viewhide_show = view;
    // All four handlers pass the tapped view, so the fragment tells dissmiss, forwardTrip,
    // holdForAter and hide apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // Plain views such as the card, timer and fare text get no listener and need no cleanup beyond
    // nulling.
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.main_card, "field 'mainCard'", CardView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer_layout, "field 'timerView'", LinearLayout.class);
    target.tripTimer = Utils.findRequiredViewAsType(source, R.id.trip_timer, "field 'tripTimer'", TextView.class);
    target.tripFare = Utils.findRequiredViewAsType(source, R.id.trip_fare, "field 'tripFare'", TextView.class);
    target.buttonLayoutTwo = Utils.findRequiredViewAsType(source, R.id.button_layout_two, "field 'buttonLayoutTwo'", FrameLayout.class);
    target.common = Utils.findRequiredViewAsType(source, R.id.common, "field 'common'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExMultiDynamicFareCompanyDriverOnHisWayFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myView = null;
    target.stackView = null;
    target.dissmiss = null;
    target.forwardTrip = null;
    target.holdForAter = null;
    target.stackViewLayout = null;
    target.hide = null;
    target.info = null;
    target.mainCard = null;
    target.timerView = null;
    target.tripTimer = null;
    target.tripFare = null;
    target.buttonLayoutTwo = null;
    target.common = null;

    // Clearing each listener drops its captured fragment reference, so these views no longer keep
    // the fragment reachable.
    viewdissmiss.setOnClickListener(null);
    viewdissmiss = null;
    viewforward_trip.setOnClickListener(null);
    viewforward_trip = null;
    viewhold_for_ater.setOnClickListener(null);
    viewhold_for_ater = null;
    viewhide_show.setOnClickListener(null);
    viewhide_show = null;
  }
}
