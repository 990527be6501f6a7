/*
 * Connects the fields and click handling of a MainFragment to the views inside an inflated layout,
 * and later releases them. The constructor looks up each view by id in the given root, casts it to
 * the field's declared type and stores it on the fragment. Seven of those views also get a click
 * listener that calls the fragment's single onViewClicked(View), so the fragment receives every
 * tap on them through one method. Each clicked view is kept in its own field here so that unbind()
 * can remove its listener, null every fragment field and refuse a second call.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

/**
 * Implements ButterKnife's Unbinder, so whoever holds the instance returned for a fragment can
 * call unbind() once when that fragment's views are torn down.
 */
public class MainFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set in the constructor and cleared in unbind(), where a null value
     * marks the bindings as already released.
     */
    private MainFragment target;

    /**
     * Holds the view behind one of the seven click listeners; this field and the six below it
     * exist only so unbind() can detach each listener and drop the view reference.
     */
    private View view7f0a015a;
    private View view7f0a074c;
    private View view7f0a080b;
    private View view7f0a0360;
    private View view7f0a0160;
    private View view7f0a0207;
    private View view7f0a015b;

    /**
     * The source argument must be a root that contains every id used below; lookups run top to
     * bottom, and any missing id or wrong view type throws before the constructor returns, so the
     * fields set before that point stay assigned.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        // Reused for each of the seven clickable lookups: it holds the untyped view long enough to
        // cast it into the fragment field, store it in the matching listener field and attach the
        // listener.
        View view;
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", FontTextView.class);
        // The lookup and the cast are split here, unlike the plain fields, because the same uncast
        // view is needed both for the fragment field and for registering the click listener.
        view = Utils.findRequiredView(source, R.id.bt_enter_now, "field 'btEnterNow' and method 'onViewClicked'");
        target.btEnterNow = Utils.castView(view, R.id.bt_enter_now, "field 'btEnterNow'", FontButton.class);
        view7f0a015a = view;
        // The debouncing listener filters out rapid repeat taps; every clickable view forwards the
        // tapped view itself, so the fragment can only tell the seven buttons apart through that
        // argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llScnakBar = Utils.findRequiredViewAsType(source, R.id.ll_scnak_bar, "field 'llScnakBar'", LinearLayout.class);
        // Same pattern as the previous clickable view: required lookup, cast, keep for unbind,
        // then route clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.my_qr_code, "field 'qrCode' and method 'onViewClicked'");
        target.qrCode = Utils.castView(view, R.id.my_qr_code, "field 'qrCode'", ImageView.class);
        view7f0a074c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.alertIcon = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alertIcon'", ImageView.class);
        // This view is bound as a text view yet still receives taps through the shared click
        // handler.
        view = Utils.findRequiredView(source, R.id.online_offline, "field 'onlineOffline' and method 'onViewClicked'");
        target.onlineOffline = Utils.castView(view, R.id.online_offline, "field 'onlineOffline'", FontTextView.class);
        view7f0a080b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fakeLocation = Utils.findRequiredViewAsType(source, R.id.fake_loc, "field 'fakeLocation'", RelativeLayout.class);
        // Clickable image view bound with the same lookup, keep and listener steps as the views
        // above.
        view = Utils.findRequiredView(source, R.id.dispatch_btn, "field 'dispatchBtn' and method 'onViewClicked'");
        target.dispatchBtn = Utils.castView(view, R.id.dispatch_btn, "field 'dispatchBtn'", ImageView.class);
        view7f0a0360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here to the end, views that only need a field get the combined find-and-cast call,
        // except the three clickable ones in between, which again keep a reference and a listener.
        target.ctcCheckbox = Utils.findRequiredViewAsType(source, R.id.ctc_checkbox, "field 'ctcCheckbox'", AppCompatCheckBox.class);
        target.bottomLayoutCard = Utils.findRequiredViewAsType(source, R.id.bottom_layout_card, "field 'bottomLayoutCard'", CardView.class);
        target.bottomListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomListRecyclerView'", RecyclerView.class);
        // Clickable view kept in its own field so its listener can be removed in unbind().
        view = Utils.findRequiredView(source, R.id.bt_support, "field 'btSupport' and method 'onViewClicked'");
        target.btSupport = Utils.castView(view, R.id.bt_support, "field 'btSupport'", ImageView.class);
        view7f0a0160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name uses underscores while the others use camel case; the bound id and the
        // field are named the same way, so renaming either requires changing both here.
        view = Utils.findRequiredView(source, R.id.checkin_checkout_btn, "field 'checkin_checkout_btn' and method 'onViewClicked'");
        target.checkin_checkout_btn = Utils.castView(view, R.id.checkin_checkout_btn, "field 'checkin_checkout_btn'", ImageView.class);
        view7f0a0207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last of the seven clickable views; after this block no other view in the layout receives
        // a listener.
        view = Utils.findRequiredView(source, R.id.bt_filter, "field 'btFilter' and method 'onViewClicked'");
        target.btFilter = Utils.castView(view, R.id.bt_filter, "field 'btFilter'", ImageView.class);
        view7f0a015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Layout containers and text views from here on are assigned to fields only; the fragment
        // reads and updates them directly, with no listeners attached here.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
        target.companyCountersView = Utils.findRequiredViewAsType(source, R.id.companyCountersView, "field 'companyCountersView'", LinearLayout.class);
        target.inProgressTitleTV = Utils.findRequiredViewAsType(source, R.id.inProgressTitleTV, "field 'inProgressTitleTV'", TextView.class);
        target.inProgressTripsTV = Utils.findRequiredViewAsType(source, R.id.inProgressTripsTV, "field 'inProgressTripsTV'", TextView.class);
        target.cabDispatchTripsTV = Utils.findRequiredViewAsType(source, R.id.cabDispatchTripsTV, "field 'cabDispatchTripsTV'", TextView.class);
        target.nemtTripsTV = Utils.findRequiredViewAsType(source, R.id.nemtTripsTV, "field 'nemtTripsTV'", TextView.class);
        target.corporateTripsTV = Utils.findRequiredViewAsType(source, R.id.corporateTripsTV, "field 'corporateTripsTV'", TextView.class);
        target.dead_miles_text = Utils.findRequiredViewAsType(source, R.id.dead_miles_text, "field 'dead_miles_text'", TextView.class);
        target.cabDispatchTitleTV = Utils.findRequiredViewAsType(source, R.id.cabDispatchTitleTV, "field 'cabDispatchTitleTV'", TextView.class);
        target.nemtTitleTV = Utils.findRequiredViewAsType(source, R.id.nemtTitleTV, "field 'nemtTitleTV'", TextView.class);
        target.corporateTitleTV = Utils.findRequiredViewAsType(source, R.id.corporateTitleTV, "field 'corporateTitleTV'", TextView.class);
        target.driverTripsCard = Utils.findRequiredViewAsType(source, R.id.driver_trips_cards, "field 'driverTripsCard'", LinearLayout.class);
        target.routeInfoView = Utils.findRequiredViewAsType(source, R.id.routeInfoView, "field 'routeInfoView'", LinearLayout.class);
        target.deadMilesTV = Utils.findRequiredViewAsType(source, R.id.deadMilesTV, "field 'deadMilesTV'", TextView.class);
        target.loaded_miles_text = Utils.findRequiredViewAsType(source, R.id.loaded_miles_text, "field 'loaded_miles_text'", TextView.class);
        target.remaining_todays_txt = Utils.findRequiredViewAsType(source, R.id.remaining_todays_txt, "field 'remaining_todays_txt'", TextView.class);
        target.currently_active = Utils.findRequiredViewAsType(source, R.id.currently_active, "field 'currently_active'", TextView.class);
        target.next_pick_up_text = Utils.findRequiredViewAsType(source, R.id.next_pick_up_text, "field 'next_pick_up_text'", TextView.class);
        target.temp_text = Utils.findRequiredViewAsType(source, R.id.temp_text, "field 'temp_text'", TextView.class);
        target.loadedMilesTV = Utils.findRequiredViewAsType(source, R.id.loadedMilesTV, "field 'loadedMilesTV'", TextView.class);
        target.drawRoute = Utils.findRequiredViewAsType(source, R.id.drawRoute, "field 'drawRoute'", Button.class);
        target.driverRemainingTripsCount = Utils.findRequiredViewAsType(source, R.id.remainingTripsCount, "field 'driverRemainingTripsCount'", FontTextView.class);
        target.activeTripsCount = Utils.findRequiredViewAsType(source, R.id.activeTripsCount, "field 'activeTripsCount'", FontTextView.class);
        target.nextTripCard = Utils.findRequiredViewAsType(source, R.id.next_trip_card, "field 'nextTripCard'", CardView.class);
        target.nextTripMemberName = Utils.findRequiredViewAsType(source, R.id.nextTripMemberName, "field 'nextTripMemberName'", FontTextView.class);
        target.nextTripMemberPh = Utils.findRequiredViewAsType(source, R.id.nextTripMemberPh, "field 'nextTripMemberPh'", FontTextView.class);
        target.nextTripPickupTV = Utils.findRequiredViewAsType(source, R.id.nextTripPickupTV, "field 'nextTripPickupTV'", TextView.class);
        target.apptTimeTV = Utils.findRequiredViewAsType(source, R.id.apptTimeTV, "field 'apptTimeTV'", TextView.class);
        target.nextTripMemberPickup = Utils.findRequiredViewAsType(source, R.id.nextTripMemberPickup, "field 'nextTripMemberPickup'", FontTextView.class);
        target.nextTripMemberDropOff = Utils.findRequiredViewAsType(source, R.id.nextTripMemberDropOff, "field 'nextTripMemberDropOff'", FontTextView.class);
        target.dueIn = Utils.findRequiredViewAsType(source, R.id.dueIn, "field 'dueIn'", FontTextView.class);
        target.nextPickupLayout = Utils.findRequiredViewAsType(source, R.id.nextPickupLayout, "field 'nextPickupLayout'", LinearLayout.class);
        // Bound to the library's RelativeTimeTextView type, so the view declared in the layout
        // must be that class or a subclass of it, or the cast fails.
        target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.timeRemaining, "field 'timeRemaining'", RelativeTimeTextView.class);
        // These four views are check boxes, but no listener is attached here, so any change
        // handling for them has to be set up elsewhere.
        target.btSatellite = Utils.findRequiredViewAsType(source, R.id.btSatellite, "field 'btSatellite'", CheckBox.class);
        target.btTraffic = Utils.findRequiredViewAsType(source, R.id.btTraffic, "field 'btTraffic'", CheckBox.class);
        target.btLanguage = Utils.findRequiredViewAsType(source, R.id.btLanguage, "field 'btLanguage'", CheckBox.class);
        target.newsEmoji = Utils.findRequiredViewAsType(source, R.id.news_emoji, "field 'newsEmoji'", CheckBox.class);
        target.newsView = Utils.findRequiredViewAsType(source, R.id.news_view, "field 'newsView'", RelativeLayout.class);
        target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_recycler_view, "field 'newsRecyclerView'", RecyclerView.class);
        target.breakView = Utils.findRequiredViewAsType(source, R.id.breakView, "field 'breakView'", LinearLayout.class);
        target.breakTV = Utils.findRequiredViewAsType(source, R.id.breakTV, "field 'breakTV'", TextView.class);
        target.breakTimeTV = Utils.findRequiredViewAsType(source, R.id.breakTimeTV, "field 'breakTimeTV'", TextView.class);
    }

    /**
     * Must be called at most once per binding, after which the fragment's view fields are all null
     * and must not be used until a new binding is created.
     */
    @Override
    public void unbind() {
        // Reading target into a local keeps it usable for nulling fields after the instance field
        // has already been cleared.
        MainFragment target = this.target;
        // A second call finds target null and throws, so callers must guard against unbinding
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means that even if a later step fails, a repeated unbind still
        // reports the bindings as cleared.
        this.target = null;

        // Every field assigned in the constructor is reset here, so the fragment holds no
        // reference to views from a layout that is going away.
        target.tvMessage = null;
        target.btEnterNow = null;
        target.llScnakBar = null;
        target.qrCode = null;
        target.alertIcon = null;
        target.onlineOffline = null;
        target.fakeLocation = null;
        target.dispatchBtn = null;
        target.ctcCheckbox = null;
        target.bottomLayoutCard = null;
        target.bottomListRecyclerView = null;
        target.btSupport = null;
        target.checkin_checkout_btn = null;
        target.btFilter = null;
        target.rootView = null;
        target.companyCountersView = null;
        target.inProgressTitleTV = null;
        target.inProgressTripsTV = null;
        target.cabDispatchTripsTV = null;
        target.nemtTripsTV = null;
        target.corporateTripsTV = null;
        target.dead_miles_text = null;
        target.cabDispatchTitleTV = null;
        target.nemtTitleTV = null;
        target.corporateTitleTV = null;
        target.driverTripsCard = null;
        target.routeInfoView = null;
        target.deadMilesTV = null;
        target.loaded_miles_text = null;
        target.remaining_todays_txt = null;
        target.currently_active = null;
        target.next_pick_up_text = null;
        target.temp_text = null;
        target.loadedMilesTV = null;
        target.drawRoute = null;
        target.driverRemainingTripsCount = null;
        target.activeTripsCount = null;
        target.nextTripCard = null;
        target.nextTripMemberName = null;
        target.nextTripMemberPh = null;
        target.nextTripPickupTV = null;
        target.apptTimeTV = null;
        target.nextTripMemberPickup = null;
        target.nextTripMemberDropOff = null;
        target.dueIn = null;
        target.nextPickupLayout = null;
        target.timeRemaining = null;
        target.btSatellite = null;
        target.btTraffic = null;
        target.btLanguage = null;
        target.newsEmoji = null;
        target.newsView = null;
        target.newsRecyclerView = null;
        target.breakView = null;
        target.breakTV = null;
        target.breakTimeTV = null;

        // Removing each listener before dropping the view matters because each anonymous listener
        // holds the fragment, so a view that outlives this binding would otherwise keep calling
        // onViewClicked.
        view7f0a015a.setOnClickListener(null);
        view7f0a015a = null;
        view7f0a074c.setOnClickListener(null);
        view7f0a074c = null;
        view7f0a080b.setOnClickListener(null);
        view7f0a080b = null;
        view7f0a0360.setOnClickListener(null);
        view7f0a0360 = null;
        view7f0a0160.setOnClickListener(null);
        view7f0a0160 = null;
        view7f0a0207.setOnClickListener(null);
        view7f0a0207 = null;
        view7f0a015b.setOnClickListener(null);
        view7f0a015b = null;
    }
}
