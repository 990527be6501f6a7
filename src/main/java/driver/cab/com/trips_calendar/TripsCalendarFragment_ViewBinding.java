/*
 * Connects a TripsCalendarFragment to the views under a given root view, and later breaks that
 * link. The constructor looks up each required view by id, casts it to the field's declared type
 * and assigns it to the fragment. For the four clickable views it also keeps its own reference and
 * installs a debouncing click listener that forwards to the fragment's onViewClicked. unbind nulls
 * the fragment's view fields and removes those four listeners, so it must run exactly once, after
 * construction.
 */
package driver.cab.com.trips_calendar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class TripsCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null the binding counts as cleared.
   */
  private TripsCalendarFragment target;

  /**
   * Kept separately from the fragment's field so unbind can still detach this listener after it
   * has nulled the fragment's fields.
   */
  private View offerViewRef;

  private View upcomingViewRef;

  private View offlineBtnViewRef;

  private View goToMarketPlaceViewRef;

  public TripsCalendarFragment_ViewBinding(final TripsCalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error that quotes the field and method text if the id is absent
    // under source, so every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.offer, "field 'offer' and method 'onViewClicked'");
    target.offer = Utils.castView(view, R.id.offer, "field 'offer'", TextView.class);
    offerViewRef = view;
    // Rapid repeat taps are filtered before they reach the fragment, and the tapped view is passed
    // on so the handler receives which view was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upcoming, "field 'upcoming' and method 'onViewClicked'");
    target.upcoming = Utils.castView(view, R.id.upcoming, "field 'upcoming'", TextView.class);
    upcomingViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step; a missing id or a view of
    // another type raises an error when binding.
    target.swipe_card_left = Utils.findRequiredViewAsType(source, R.id.swipe_card_left, "field 'swipe_card_left'", FontTextView.class);
    target.unable_to_fetc_text = Utils.findRequiredViewAsType(source, R.id.unable_to_fetc_text, "field 'unable_to_fetc_text'", FontTextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.emptyIcon, "field 'emptyIcon'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.offline_btn, "field 'offlineBtn' and method 'onViewClicked'");
    target.offlineBtn = Utils.castView(view, R.id.offline_btn, "field 'offlineBtn'", Button.class);
    offlineBtnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkOffRecordLayout = Utils.findRequiredViewAsType(source, R.id.offrecord_layout, "field 'checkOffRecordLayout'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.offeredAlertIcon = Utils.findRequiredViewAsType(source, R.id.offered_alert_icon, "field 'offeredAlertIcon'", ImageView.class);
    target.acceptedAlertIcon = Utils.findRequiredViewAsType(source, R.id.accepted_alert_icon, "field 'acceptedAlertIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_to_market_place, "field 'goToMarketPlace' and method 'onViewClicked'");
    target.goToMarketPlace = Utils.castView(view, R.id.go_to_market_place, "field 'goToMarketPlace'", Button.class);
    goToMarketPlaceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three listeners, this one calls the no-argument overload of
        // onViewClicked, so the tapped view is not passed.
        target.onViewClicked();
      }
    });
    target.marketTripsCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'marketTripsCounter'", FontTextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TripsCalendarFragment target = this.target;
    // A second unbind call fails here instead of working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked spent, while the local copy is still used
    // below.
    this.target = null;

    target.offer = null;
    target.upcoming = null;
    target.swipe_card_left = null;
    target.unable_to_fetc_text = null;
    target.list = null;
    target.empty = null;
    target.emptyIcon = null;
    target.emptyText = null;
    target.offlineBtn = null;
    target.checkOffRecordLayout = null;
    target.topBar = null;
    target.offeredAlertIcon = null;
    target.acceptedAlertIcon = null;
    target.goToMarketPlace = null;
    target.marketTripsCounter = null;
    target.bottomLayout = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // stop keeping it reachable.
    offerViewRef.setOnClickListener(null);
    offerViewRef = null;
    upcomingViewRef.setOnClickListener(null);
    upcomingViewRef = null;
    offlineBtnViewRef.setOnClickListener(null);
    offlineBtnViewRef = null;
    goToMarketPlaceViewRef.setOnClickListener(null);
    goToMarketPlaceViewRef = null;
  }
}
