/*
 * Connects AssignJobListFragment's fields to views in its layout by id and attaches debounced
 * click listeners to four of them. The offer and upcoming tabs and the offline button all call
 * onViewClicked(View) with the tapped view, so the fragment tells them apart by that argument. The
 * go-to-market-place button calls the no-argument onViewClicked instead. Every lookup throws,
 * naming the field, if its view is missing or of another type. unbind nulls all fields, removes
 * the four listeners, and may run only once.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class AssignJobListFragment_ViewBinding implements Unbinder {
  private AssignJobListFragment target;

  /**
   * These four fields hold the clickable views so unbind can detach their listeners. In order they
   * are offer, upcoming, the offline button and the market-place button.
   */
  private View view2131363831;

  private View view2131364816;

  private View view2131363836;

  private View view2131363051;

  @UiThread
  public AssignJobListFragment_ViewBinding(final AssignJobListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.offer, "field 'offer' and method 'onViewClicked'");
    target.offer = Utils.castView(view, R.id.offer, "field 'offer'", TextView.class);
    view2131363831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because offer, upcoming and the offline button share this
        // one handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upcoming, "field 'upcoming' and method 'onViewClicked'");
    target.upcoming = Utils.castView(view, R.id.upcoming, "field 'upcoming'", TextView.class);
    view2131364816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipe_card_left_text = Utils.findRequiredViewAsType(source, R.id.swipe_card_left_text, "field 'swipe_card_left_text'", FontTextView.class);
    target.unable_to_fetc_text = Utils.findRequiredViewAsType(source, R.id.unable_to_fetc_text, "field 'unable_to_fetc_text'", FontTextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.offline_btn, "field 'offlineBtn' and method 'onViewClicked'");
    target.offlineBtn = Utils.castView(view, R.id.offline_btn, "field 'offlineBtn'", Button.class);
    view2131363836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id offrecord_layout fills the field checkOffRecordLayout. Field and id names also differ
    // for counter below, which fills marketTripsCounter, so trace the layout by id.
    target.checkOffRecordLayout = Utils.findRequiredViewAsType(source, R.id.offrecord_layout, "field 'checkOffRecordLayout'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.offeredAlertIcon = Utils.findRequiredViewAsType(source, R.id.offered_alert_icon, "field 'offeredAlertIcon'", ImageView.class);
    target.acceptedAlertIcon = Utils.findRequiredViewAsType(source, R.id.accepted_alert_icon, "field 'acceptedAlertIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_to_market_place, "field 'goToMarketPlace' and method 'onViewClicked'");
    target.goToMarketPlace = Utils.castView(view, R.id.go_to_market_place, "field 'goToMarketPlace'", Button.class);
    view2131363051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three, this listener calls the no-argument overload, so the fragment
        // needs both forms of onViewClicked.
        target.onViewClicked();
      }
    });
    target.marketTripsCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'marketTripsCounter'", FontTextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignJobListFragment target = this.target;
    // A repeated unbind throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without keeping the view hierarchy
    // reachable.
    target.offer = null;
    target.upcoming = null;
    target.swipe_card_left_text = null;
    target.unable_to_fetc_text = null;
    target.list = null;
    target.empty = null;
    target.emptyText = null;
    target.offlineBtn = null;
    target.checkOffRecordLayout = null;
    target.topBar = null;
    target.offeredAlertIcon = null;
    target.acceptedAlertIcon = null;
    target.goToMarketPlace = null;
    target.marketTripsCounter = null;
    target.bottomLayout = null;

    // Each stored view drops its listener, which captured the fragment, before the reference
    // itself is cleared.
    view2131363831.setOnClickListener(null);
    view2131363831 = null;
    view2131364816.setOnClickListener(null);
    view2131364816 = null;
    view2131363836.setOnClickListener(null);
    view2131363836 = null;
    view2131363051.setOnClickListener(null);
    view2131363051 = null;
  }
}
