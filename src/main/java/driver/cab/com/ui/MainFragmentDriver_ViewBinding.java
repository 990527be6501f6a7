/*
 * Binds the layout views of the driver's main fragment to fields of a MainFragmentDriver and wires
 * two of those views to its click handler. The constructor looks up each view by resource id in
 * the given source view and stores it on the target. It registers one debouncing click listener
 * each on the QR-code card and the support button, both calling the same target.onViewClicked.
 * unbind reverses this: it nulls every bound field and detaches both listeners, and a second call
 * is rejected.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;

/**
 * Holds the target fragment and the two clickable views between binding and unbinding, so unbind
 * can clear exactly what the constructor set.
 */
public class MainFragmentDriver_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks that unbind has already run.
   */
  private MainFragmentDriver target;

  /**
   * Kept only so unbind can remove the listener installed on the QR-code card.
   */
  private View qrCodeClickView;

  /**
   * Kept only so unbind can remove the listener installed on the support button.
   */
  private View btSupportClickView;

  /**
   * Every lookup is "required": with ButterKnife's Utils, a missing id or a view of the wrong
   * class throws IllegalStateException naming the field from the description string. The source
   * must therefore already contain the full inflated layout, and binding stops at the first
   * failing field.
   */
  public MainFragmentDriver_ViewBinding(final MainFragmentDriver target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the listener can be
    // attached to the same instance that was assigned.
    View view;
    target.nextPickupLayout = Utils.findRequiredViewAsType(source, R.id.nextPickupLayout, "field 'nextPickupLayout'", LinearLayout.class);
    target.memberInfoLayout = Utils.findRequiredViewAsType(source, R.id.memberInfoLayout, "field 'memberInfoLayout'", LinearLayout.class);
    target.noInternetBar = Utils.findRequiredViewAsType(source, R.id.no_internet_bar, "field 'noInternetBar'", LinearLayout.class);
    target.driverTripsCard = Utils.findRequiredViewAsType(source, R.id.driver_trips_cards, "field 'driverTripsCard'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    target.bottomListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomListRecyclerView'", RecyclerView.class);
    target.btLanguage = Utils.findRequiredViewAsType(source, R.id.bt_Language, "field 'btLanguage'", CheckBox.class);
    target.bottomLayoutCard = Utils.findRequiredViewAsType(source, R.id.bottom_layout_card, "field 'bottomLayoutCard'", CardView.class);
    target.nextTripCard = Utils.findRequiredViewAsType(source, R.id.next_trip_card, "field 'nextTripCard'", CardView.class);
    // The field is read from the id dummyCount1, not from an id matching its name, so renaming
    // that id in the layout must be mirrored here.
    target.mapCount = Utils.findRequiredViewAsType(source, R.id.dummyCount1, "field 'mapCount'", TextView.class);
    // Looked up as a plain View first and cast afterwards, because the uncast reference is kept
    // for the listener while the field gets the CardView type.
    view = Utils.findRequiredView(source, R.id.my_qr_code, "field 'qrCode' and method 'onViewClicked'");
    target.qrCode = Utils.castView(view, R.id.my_qr_code, "field 'qrCode'", CardView.class);
    // Stored so unbind can detach the listener; without it the anonymous listener would keep
    // holding the target after unbinding.
    qrCodeClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before an earlier
    // accepted click has been released on the main thread. Its gate is shared by all such
    // listeners, so a quick tap on the support button right after this card is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call this same method, so onViewClicked has to tell them apart, for
        // example by comparing the passed view's id with R.id.my_qr_code or R.id.bt_support.
        target.onViewClicked(p0);
      }
    });
    target.alertIcon = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alertIcon'", ImageView.class);
    // Same pattern as the QR-code card: raw lookup, typed cast to ImageView, and a stored
    // reference for later listener removal.
    view = Utils.findRequiredView(source, R.id.bt_support, "field 'btSupport' and method 'onViewClicked'");
    target.btSupport = Utils.castView(view, R.id.bt_support, "field 'btSupport'", ImageView.class);
    btSupportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The passed view p0 is the support button here, whose id is R.id.bt_support.
        target.onViewClicked(p0);
      }
    });
    target.checkin_checkout_btn = Utils.findRequiredViewAsType(source, R.id.checkin_checkout_btn, "field 'checkin_checkout_btn'", LinearLayout.class);
    target.currentLocAddressTV = Utils.findRequiredViewAsType(source, R.id.currentLocAddressTV, "field 'currentLocAddressTV'", TextView.class);
    target.fakeLocation = Utils.findRequiredViewAsType(source, R.id.fake_loc, "field 'fakeLocation'", TextView.class);
    target.nextTripPickupTV = Utils.findRequiredViewAsType(source, R.id.nextTripPickupTV, "field 'nextTripPickupTV'", TextView.class);
    target.apptTimeTV = Utils.findRequiredViewAsType(source, R.id.apptTimeTV, "field 'apptTimeTV'", TextView.class);
    target.driverRemainingTripsCount = Utils.findRequiredViewAsType(source, R.id.remainingTripsCount, "field 'driverRemainingTripsCount'", TextView.class);
    target.driverFutureTripsCount = Utils.findRequiredViewAsType(source, R.id.futureTripsCount, "field 'driverFutureTripsCount'", TextView.class);
    target.inout_text = Utils.findRequiredViewAsType(source, R.id.inout_text, "field 'inout_text'", TextView.class);
    target.completedTripsCount = Utils.findRequiredViewAsType(source, R.id.completedTripsCount, "field 'completedTripsCount'", TextView.class);
    target.activeTripsCount = Utils.findRequiredViewAsType(source, R.id.activeTripsCount, "field 'activeTripsCount'", TextView.class);
    // Filled from the id dummyCount2; as with mapCount, the field name and the id are independent.
    target.manfestTripsCount = Utils.findRequiredViewAsType(source, R.id.dummyCount2, "field 'manfestTripsCount'", TextView.class);
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.profilePic, "field 'profilePic'", CircleImageView.class);
    target.marketplaceCount = Utils.findRequiredViewAsType(source, R.id.marketplace_count, "field 'marketplaceCount'", TextView.class);
    target.nextTripMemberName = Utils.findRequiredViewAsType(source, R.id.nextTripMemberName, "field 'nextTripMemberName'", TextView.class);
    target.nextTripMemberPh = Utils.findRequiredViewAsType(source, R.id.nextTripMemberPh, "field 'nextTripMemberPh'", TextView.class);
    target.nextTripMemberPickup = Utils.findRequiredViewAsType(source, R.id.nextTripMemberPickup, "field 'nextTripMemberPickup'", TextView.class);
    target.nextTripMemberDropOff = Utils.findRequiredViewAsType(source, R.id.nextTripMemberDropOff, "field 'nextTripMemberDropOff'", TextView.class);
    target.dueIn = Utils.findRequiredViewAsType(source, R.id.dueIn, "field 'dueIn'", TextView.class);
    target.tripsTV = Utils.findRequiredViewAsType(source, R.id.tripsTV, "field 'tripsTV'", TextView.class);
    target.othersTV = Utils.findRequiredViewAsType(source, R.id.othersTV, "field 'othersTV'", TextView.class);
    target.your_current_loc_text = Utils.findRequiredViewAsType(source, R.id.your_current_loc_text, "field 'your_current_loc_text'", TextView.class);
    target.no_internet_bar_tv_old = Utils.findRequiredViewAsType(source, R.id.no_internet_bar_tv_old, "field 'no_internet_bar_tv_old'", TextView.class);
    target.active_trips_text = Utils.findRequiredViewAsType(source, R.id.active_trips_text, "field 'active_trips_text'", TextView.class);
    target.scanner_text = Utils.findRequiredViewAsType(source, R.id.scanner_text, "field 'scanner_text'", TextView.class);
    target.calc_text = Utils.findRequiredViewAsType(source, R.id.calc_text, "field 'calc_text'", TextView.class);
    target.assign_trip_text = Utils.findRequiredViewAsType(source, R.id.assign_trip_text, "field 'assign_trip_text'", TextView.class);
    target.completed_text = Utils.findRequiredViewAsType(source, R.id.completed_text, "field 'completed_text'", TextView.class);
    target.map_view_text = Utils.findRequiredViewAsType(source, R.id.map_view_text, "field 'map_view_text'", TextView.class);
    target.manifest_text = Utils.findRequiredViewAsType(source, R.id.manifest_text, "field 'manifest_text'", TextView.class);
    target.next_pick_up_text = Utils.findRequiredViewAsType(source, R.id.next_pick_up_text, "field 'next_pick_up_text'", TextView.class);
    target.marketplace_text = Utils.findRequiredViewAsType(source, R.id.marketplace_text, "field 'marketplace_text'", TextView.class);
    target.calendar_text = Utils.findRequiredViewAsType(source, R.id.calendar_text, "field 'calendar_text'", TextView.class);
    // Bound as the library's RelativeTimeTextView, so the layout element under this id must be
    // that class or a subclass, or the cast check throws.
    target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.timeRemaining, "field 'timeRemaining'", RelativeTimeTextView.class);
    target.breakView = Utils.findRequiredViewAsType(source, R.id.breakView, "field 'breakView'", LinearLayout.class);
    target.breakTV = Utils.findRequiredViewAsType(source, R.id.breakTV, "field 'breakTV'", TextView.class);
    target.breakTimeTV = Utils.findRequiredViewAsType(source, R.id.breakTimeTV, "field 'breakTimeTV'", TextView.class);
    target.imgActive = Utils.findRequiredViewAsType(source, R.id.imgActive, "field 'imgActive'", ImageView.class);
    target.imgAssigned = Utils.findRequiredViewAsType(source, R.id.imgAssigned, "field 'imgAssigned'", ImageView.class);
    target.imgCompleted = Utils.findRequiredViewAsType(source, R.id.imgCompleted, "field 'imgCompleted'", ImageView.class);
    target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.imgManifest = Utils.findRequiredViewAsType(source, R.id.imgManifest, "field 'imgManifest'", ImageView.class);
    target.imgMarketplace = Utils.findRequiredViewAsType(source, R.id.imgMarketplace, "field 'imgMarketplace'", ImageView.class);
    target.transBgActive = Utils.findRequiredViewAsType(source, R.id.trans_bg_active, "field 'transBgActive'", CardView.class);
    target.transBgAssigned = Utils.findRequiredViewAsType(source, R.id.trans_bg_assigned, "field 'transBgAssigned'", CardView.class);
    target.transBgCompleted = Utils.findRequiredViewAsType(source, R.id.trans_bg_completed, "field 'transBgCompleted'", CardView.class);
    target.transBgCalendar = Utils.findRequiredViewAsType(source, R.id.trans_bg_calendar, "field 'transBgCalendar'", CardView.class);
    target.transBgMap = Utils.findRequiredViewAsType(source, R.id.trans_bg_map, "field 'transBgMap'", CardView.class);
    target.transBgManifest = Utils.findRequiredViewAsType(source, R.id.trans_bg_manifest, "field 'transBgManifest'", CardView.class);
    target.transBgMarketplace = Utils.findRequiredViewAsType(source, R.id.trans_bg_marketplace, "field 'transBgMarketplace'", CardView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", LinearLayout.class);
    target.shiftEndedView = Utils.findRequiredViewAsType(source, R.id.shiftEndedView, "field 'shiftEndedView'", LinearLayout.class);
    target.hoursTV = Utils.findRequiredViewAsType(source, R.id.hoursTV, "field 'hoursTV'", TextView.class);
    target.minsTV = Utils.findRequiredViewAsType(source, R.id.minsTV, "field 'minsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentDriver target = this.target;
    // A second call fails fast instead of clearing fields that may since belong to a newer binding
    // of the same fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binder no longer refers to the fragment even
    // though the local copy is still used below.
    this.target = null;

    // Nulling each field lets the view hierarchy be garbage-collected while the fragment object
    // lives on. Any fragment code that runs after unbind and reads these fields must null-check
    // them.
    target.nextPickupLayout = null;
    target.memberInfoLayout = null;
    target.noInternetBar = null;
    target.driverTripsCard = null;
    target.rootView = null;
    target.bottomListRecyclerView = null;
    target.btLanguage = null;
    target.bottomLayoutCard = null;
    target.nextTripCard = null;
    target.mapCount = null;
    // Only the field is cleared here; the view itself keeps its listener until the detach step at
    // the end of this method.
    target.qrCode = null;
    target.alertIcon = null;
    target.btSupport = null;
    target.checkin_checkout_btn = null;
    target.currentLocAddressTV = null;
    target.fakeLocation = null;
    target.nextTripPickupTV = null;
    target.apptTimeTV = null;
    target.driverRemainingTripsCount = null;
    target.driverFutureTripsCount = null;
    target.inout_text = null;
    target.completedTripsCount = null;
    target.activeTripsCount = null;
    target.manfestTripsCount = null;
    target.profilePic = null;
    target.marketplaceCount = null;
    target.nextTripMemberName = null;
    target.nextTripMemberPh = null;
    target.nextTripMemberPickup = null;
    target.nextTripMemberDropOff = null;
    target.dueIn = null;
    target.tripsTV = null;
    target.othersTV = null;
    target.your_current_loc_text = null;
    target.no_internet_bar_tv_old = null;
    target.active_trips_text = null;
    target.scanner_text = null;
    target.calc_text = null;
    target.assign_trip_text = null;
    target.completed_text = null;
    target.map_view_text = null;
    target.manifest_text = null;
    target.next_pick_up_text = null;
    target.marketplace_text = null;
    target.calendar_text = null;
    target.timeRemaining = null;
    target.breakView = null;
    target.breakTV = null;
    target.breakTimeTV = null;
    target.imgActive = null;
    target.imgAssigned = null;
    target.imgCompleted = null;
    target.imgCalendar = null;
    target.imgMap = null;
    target.imgManifest = null;
    target.imgMarketplace = null;
    target.transBgActive = null;
    target.transBgAssigned = null;
    target.transBgCompleted = null;
    target.transBgCalendar = null;
    target.transBgMap = null;
    target.transBgManifest = null;
    target.transBgMarketplace = null;
    target.timerView = null;
    target.shiftEndedView = null;
    target.hoursTV = null;
    target.minsTV = null;

    // Detaching the listeners drops the anonymous classes that captured the target, so the views
    // no longer reference the fragment. The binder's own view references are cleared right after.
    qrCodeClickView.setOnClickListener(null);
    qrCodeClickView = null;
    btSupportClickView.setOnClickListener(null);
    btSupportClickView = null;
  }
}
