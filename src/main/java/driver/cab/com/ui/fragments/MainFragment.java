package driver.cab.com.ui.fragments;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.adapter.NewsListAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.RefreshActiveTrips;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.request.RequestGetServicestype;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.communication.response.DispatchNotificationResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.Demo;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshCTCTrips;
import driver.cab.com.event.RefreshCabs;
import driver.cab.com.event.RefreshDBTrips;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshMapZoom;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.event.RefreshSocketStatus;
import driver.cab.com.event.RefreshTimesheet;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.CounterObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.com.walkthrough.WalkthroughSectionsActivity;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import io.socket.emitter.Emitter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The implemented interfaces make this fragment the single callback target for the map, its marker
 * clicks, view clicks, connectivity changes, the navigation checkbox and each dialog it opens.
 * Those dialogs receive `this` and report their button presses back here rather than to the
 * activity.
 */
public class MainFragment extends Fragment implements
        OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener,
        ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        CarAnimationHandler.MyMarkerClickListener,
        MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {
    public static final String TAG = "driver.cab.com.ui.fragments.MainFragment";

    /**
     * Colour table for the loaded legs (origin to destination) drawn in drawRemainingRoutes. A
     * route is picked by i % length. Routing is built with alternativeRoutes(false), so normally
     * only entry 0 is used.
     */
    private static final int[] COLORS = new int[]{
            R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
            R.color.colorPrimary, R.color.colorPrimary
    };

    /**
     * Colour table for the dead legs: current position to the first pickup, and each drop-off to
     * the next pickup. It is indexed the same way as COLORS.
     */
    private static final int[] COLORS_2 = new int[]{
            R.color.black, R.color.black, R.color.black,
            R.color.black, R.color.black
    };

    @BindView(R.id.drawRoute)
    Button drawRoute;
    @BindView(R.id.checkin_checkout_btn)
    ImageView checkin_checkout_btn;
    @BindView(R.id.bt_enter_now)
    FontButton btEnterNow;

    @BindView(R.id.nextTripMemberName)
    FontTextView nextTripMemberName;
    @BindView(R.id.nextTripMemberPh)
    FontTextView nextTripMemberPh;
    @BindView(R.id.nextTripMemberPickup)
    FontTextView nextTripMemberPickup;
    @BindView(R.id.nextTripMemberDropOff)
    FontTextView nextTripMemberDropOff;
    @BindView(R.id.nextTripPickupTV)
    TextView nextTripPickupTV;
    @BindView(R.id.activeTripsCount)
    FontTextView activeTripsCount;
    @BindView(R.id.next_trip_card)
    CardView nextTripCard;
    @BindView(R.id.timeRemaining)
    RelativeTimeTextView timeRemaining;
    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.news_emoji)
    CheckBox newsEmoji;
    @BindView(R.id.news_recycler_view)
    RecyclerView newsRecyclerView;
    @BindView(R.id.btTraffic)
    CheckBox btTraffic;
    @BindView(R.id.btSatellite)
    CheckBox btSatellite;
    @BindView(R.id.bt_filter)
    ImageView btFilter;
    @BindView(R.id.remainingTripsCount)
    FontTextView driverRemainingTripsCount;
    @BindView(R.id.deadMilesTV)
    TextView deadMilesTV;
    @BindView(R.id.loadedMilesTV)
    TextView loadedMilesTV;
    @BindView(R.id.tv_message)
    FontTextView tvMessage;
    @BindView(R.id.ll_scnak_bar)
    LinearLayout llScnakBar;
    /**
     * Not bound by ButterKnife. It is looked up in onViewCreated and serves as the status banner
     * for socket and network state; it is hidden whenever active trips are shown.
     */
    FontTextView noInternetBar;


    @BindView(R.id.btLanguage)
    CheckBox btLanguage;
    @BindView(R.id.apptTimeTV)
    TextView apptTimeTV;
    @BindView(R.id.dueIn)
    FontTextView dueIn;
    @BindView(R.id.bottom_list)
    RecyclerView bottomListRecyclerView;
    @BindView(R.id.bt_support)
    ImageView btSupport;
    @BindView(R.id.nemtTripsTV)
    TextView nemtTripsTV;
    @BindView(R.id.nemtTitleTV)
    TextView nemtTitleTV;
    @BindView(R.id.corporateTripsTV)
    TextView corporateTripsTV;
    @BindView(R.id.corporateTitleTV)
    TextView corporateTitleTV;
    @BindView(R.id.inProgressTripsTV)
    TextView inProgressTripsTV;
    @BindView(R.id.inProgressTitleTV)
    TextView inProgressTitleTV;
    @BindView(R.id.cabDispatchTripsTV)
    TextView cabDispatchTripsTV;
    @BindView(R.id.cabDispatchTitleTV)
    TextView cabDispatchTitleTV;
    @BindView(R.id.ctc_checkbox)
    AppCompatCheckBox ctcCheckbox;
    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;
    @BindView(R.id.breakTimeTV)
    TextView breakTimeTV;
    @BindView(R.id.breakTV)
    TextView breakTV;
    @BindView(R.id.companyCountersView)
    LinearLayout companyCountersView;
    @BindView(R.id.dead_miles_text)
    TextView dead_miles_text;
    @BindView(R.id.loaded_miles_text)
    TextView loaded_miles_text;
    @BindView(R.id.currently_active)
    TextView currently_active;
    @BindView(R.id.breakView)
    LinearLayout breakView;
    @BindView(R.id.next_pick_up_text)
    TextView next_pick_up_text;
    @BindView(R.id.temp_text)
    TextView temp_text;
    @BindView(R.id.alert)
    ImageView alertIcon;
    @BindView(R.id.fake_loc)
    RelativeLayout fakeLocation;
    @BindView(R.id.news_view)
    RelativeLayout newsView;
    @BindView(R.id.dispatch_btn)
    ImageView dispatchBtn;
    @BindView(R.id.nextPickupLayout)
    LinearLayout nextPickupLayout;
    /**
     * Holds the running blink animator so it can be cancelled before a new one starts and in
     * onPause. Without this, each refresh would stack another infinite animator on jobStatus.
     */
    private ValueAnimator colorAnimation;
    @BindView(R.id.driver_trips_cards)
    LinearLayout driverTripsCard;
    @BindView(R.id.remaining_todays_txt)
    TextView remaining_todays_txt;
    @BindView(R.id.routeInfoView)
    LinearLayout routeInfoView;
    @BindView(R.id.my_qr_code)
    ImageView qrCode;
    /**
     * Only read in this class, to cancel it before a new blink starts and in onPause. The null
     * checks let those paths run while it has no value.
     */
    private CountDownTimer blinkTimer;
    /**
     * Created in onCreate. It is shown around socket emits and Retrofit calls and dismissed in
     * their callbacks or reply listeners.
     */
    private Progress mProgress;
    /**
     * Dashboard counters that feed the horizontal bottom list. Only items with a value above zero
     * are kept, and the "Nearby Deliveries" item is dropped.
     */
    private List<CounterObject> counterObjectList;
    private BottomCountersAdapter bottomCountersAdapter;
    @BindView(R.id.online_offline)
    FontTextView onlineOffline;
    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy. It calls
     * networkAvailable/networkUnavailable on this fragment.
     */
    private NetworkStateReceiver networkStateReceiver;
    private GoogleMap map;
    private List<DispatchNoti> newsList;
    private NewsListAdapter newsListAdapter;
    private View counter;
    private CheckBox checkBox;
    /**
     * The filtered CTC trips currently drawn. A marker's title is its index in this list, and each
     * trip leg ID keys ctcTripsMarkers, so this list must change together with those markers.
     */
    private List<CtcMarketObject> ctcMarketObjectList;
    /**
     * Animates the other cars on the map. Its getCars() positions also take part in
     * zoomMapToBounds. It may be created before the map exists and receives the map later.
     */
    private CarAnimationHandler drivers;
    /**
     * The driver's own car marker. It is created on the first location update that arrives after
     * the map is ready, and then moved by addLocation.
     */
    private AnimatedMarker ownMarker;
    /**
     * Passed to the job detail screens. It is refreshed from the profile company settings and from
     * the cached assigned-trips response.
     */
    private boolean forcedAcceptTrips = false;
    /**
     * isZoom gates zoomMapToBounds. Once a fit has happened, is1stZoom is true and the next
     * throttled location refresh sets isZoom to false, so later marker refreshes stop moving the
     * camera. onResume, filter changes and unchecking navigation reset both flags to fit again.
     */
    private boolean isZoom = true;
    private boolean is1stZoom = false;
    /**
     * Keyed by job id plus "_pu" for the pickup marker or "_do" for the drop-off marker. Each
     * assigned trip therefore owns two entries.
     */
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    /**
     * The expiring, ready and saved marker tables are keyed by plain job id, while ctcTripsMarkers
     * is keyed by trip leg id.
     */
    private HashMap<String, Marker> expiringTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> savedTripsMarkers = new HashMap<>();
    /**
     * Last coordinates handled by onEvent(UpdateLocation). The pair 0,0 means no fix has been
     * stored yet, and callers then fall back to LocationUtils.getLastKnownLocation.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Created on the thread that builds the fragment, the main thread. Socket listeners post to it
     * so their view updates run on the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Follow mode, toggled by the navigation checkbox. While it is true the camera tracks the car
     * with its bearing, and zoomMapToBounds does nothing.
     */
    private boolean isNavigaionCheck = false;

    /**
     * The current open or approved break returned by the timing API, or null when there is none.
     * setBreakView renders it, and the countdown clears it when the break ends.
     */
    public Break lastBreak;

    /**
     * The marker titles store indexes into these three lists. A list must not be replaced without
     * redrawing its markers, or a click would open the wrong trip.
     */
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();

    /**
     * Job id held between the ready dialog's cancel button and the cancel-reason dialog. It is
     * cleared when the user backs out.
     */
    private String assignId = "";
    /**
     * The marker of the trip whose dialog is open. A confirmed cancellation removes it from the
     * map, either from the socket reply or from onActivityResult.
     */
    private Marker selectedReadyMarker = null;
    private Marker selectedExpiringMarker = null;
    private boolean zoomToNearest = false;
    private boolean isCreate = true;
    private TextView jobStatus;


    /**
     * Second main-thread handler. It is used by the cancel reply and assigned-jobs listeners.
     */
    private Handler mHandler = new Handler();
    /**
     * The ready-for-pickup subset of the cached assigned trips. It is drawn only while the device
     * has no internet connection.
     */
    private List<OffRecordAssignedTrip.AssignsJob> savedReadyTrips = new ArrayList<>();
    /**
     * Rebuilt on each zoomMapToBounds call, so it never keeps bounds from an earlier fit.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    /**
     * Filled from the activity intent extras in checkPopupMessage. The OK button of the ready
     * dialog moves the camera to readyLatitude/readyLongitude.
     */
    private String readyTitle = "";
    private String readyMessage = "";


    private double readyLatitude = 0;
    private double readyLongitude = 0;
    LinearLayoutManager layoutManager;
    /**
     * The same literal 7654 is used when starting DecoderActivity in onViewClicked and when
     * matching the result in onActivityResult.
     */
    private final int REQUEST_CODE = 7654;
    private LinearLayoutManager verticleLayoutManager;
    /**
     * The scanned fleet code and odometer from the DecoderActivity result. They are sent on to
     * requestSelectedFleets.
     */
    private String barCode = "";
    private int realOdometer = 0;
    /**
     * Set from the socket connect, disconnect and error callbacks. The same value is posted as
     * RefreshSocketStatus.
     */
    private boolean isSocketConnected = false;
    /**
     * Handles the full news feed reply ("completeNewsFeed"). The stored list is replaced
     * wholesale, unlike dispatchNotiListeners, which prepends one item.
     */
    private FixBugListener getDispatchNotiListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("completeNewsFeed: " + data);
            uiHandler.post(() -> {
                // Clearing and refilling keeps the same list instance, which the adapter was given
                // in onViewCreated.
                DispatchNotificationResponse response = new Gson().fromJson(data, DispatchNotificationResponse.class);
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                newsList.clear();
                newsList.addAll(response.getNotifications());
                newsListAdapter.setData(newsList);
                newsListAdapter.notifyDataSetChanged();
                // The list scrolls back to the top only if the user is already viewing the first
                // item, so reading further down is not interrupted.
                if (verticleLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    verticleLayoutManager.scrollToPosition(0);
                }
                // The news panel shows only for dispatchers who have the feed toggle checked and
                // at least one item. Any other case hides it.
                if (u != null && u.getProfileRole() != null
                        && u.getProfileRole().equalsIgnoreCase("dispatcher")
                        && newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                    newsView.setVisibility(VISIBLE);
                } else if (newsView != null) {
                    newsView.setVisibility(GONE);
                }

            });
        }
    };
    /**
     * Handles a single pushed feed item ("newFeedItem"). It is inserted at position 0 so the
     * newest entry is first.
     */
    private FixBugListener dispatchNotiListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("newFeedItem: " + data);
            uiHandler.post(() -> {
                DispatchNotificationResponse response = new Gson().fromJson(data, DispatchNotificationResponse.class);
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                int oldItemsSize = newsList.size();
                newsList.add(0, response.getNotification());
                // notifyItemInserted(0) animates just the new row instead of rebinding the whole
                // list.
                newsListAdapter.notifyItemInserted(0);
                if (verticleLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    verticleLayoutManager.scrollToPosition(0);
                }
                if (u != null && u.getProfileRole() != null
                        && u.getProfileRole().equalsIgnoreCase("dispatcher")
                        && newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                    newsView.setVisibility(VISIBLE);
                } else {
                    newsView.setVisibility(GONE);
                }
            });
        }
    };
    /**
     * Reply to the "updateAssignedJob" emit made in updateAssignList. It always dismisses the
     * progress shown there. On success it removes whichever selected marker belongs to the dialog
     * trip.
     */
    private FixBugListener cancelTripListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("updateAssignedJob: " + data);
            mHandler.post(() -> {
                if (mProgress != null)
                    mProgress.dismiss();
                try {
                    // Parse and lookup errors are caught and shown as a generic error, but only
                    // while the fragment still has a view.
                    CoPayDetailResponse coPayDetailResponse = new Gson().fromJson(data, CoPayDetailResponse.class);
                    if (coPayDetailResponse.isSuccess()) {
                        showAlert(getString(R.string.trip_cancel_msg));
                        if (selectedReadyMarker != null)
                            selectedReadyMarker.remove();
                        if (selectedExpiringMarker != null)
                            selectedExpiringMarker.remove();
                    } else {
                        showAlert(coPayDetailResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null)
                        Utils.showError(getView(), getString(R.string.error_occured));
                }
            });
        }
    };
    /**
     * Reply to "soonExpiringTrips". The old markers are removed using the old list's ids before
     * the list is replaced, because afterwards those ids would no longer be known and the markers
     * and their latLngList positions would stay behind.
     */
    private FixBugListener getExpiringTripsListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("soonExpiringTrips: " + data);
            uiHandler.post(() -> {
                AssignListItems assignListItems = new Gson().fromJson(data, AssignListItems.class);
                if (expiringTripsMarkers != null) {
                    if (expiringTripsList != null && expiringTripsList.size() > 0) {
                        for (int i = 0; i < expiringTripsList.size(); i++) {
                            Marker m = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (m != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                expiringTripsMarkers.remove(expiringTripsList.get(i).getId());
                            }
                        }
                    }
                }
                // The empty list is replaced at once by the response list. A response without
                // assigns leaves the field null, and addExpiringTripsMarkers then draws nothing.
                expiringTripsList = new ArrayList<>();
                expiringTripsList = assignListItems.getAssigns();
                addExpiringTripsMarkers();
            });
        }
    };
    /**
     * Reply to "getMarkedTrips" (ready trips). It follows the same remove-then-replace order as
     * the expiring listener, for the same reason.
     */
    private FixBugListener getMarkedTripsListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getMarkedTrips: " + data);
            uiHandler.post(() -> {
                AssignListItems assignListItems = new Gson().fromJson(data, AssignListItems.class);
                if (markedTripsMarkers != null) {
                    if (markedTripsList != null && markedTripsList.size() > 0) {
                        for (int i = 0; i < markedTripsList.size(); i++) {
                            Marker m = markedTripsMarkers.get(markedTripsList.get(i).getId());
                            if (m != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                markedTripsMarkers.remove(markedTripsList.get(i).getId());
                            }
                        }
                    }
                }
                markedTripsList = new ArrayList<>();
                markedTripsList = assignListItems.getAssigns();
                addMarkedTripsMarkers();
            });
        }
    };
    /**
     * Reply to "driverDashboard". It keeps counters with value > 0 except "Nearby Deliveries". For
     * example, items A=3, "Nearby Deliveries"=5 and B=0 leave only A. The bottom card shows only
     * for dispatchers with at least one kept counter. The same payload then drives the app update
     * check.
     */
    private FixBugListener dashboardCountersListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("driverDashboard: " + data);
            uiHandler.post(() -> {
                try {
                    DashboardResponse dashboardResponse = new Gson().fromJson(data, DashboardResponse.class);
                    counterObjectList = new ArrayList<>();
                    List<CounterObject> list = dashboardResponse.getItems();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getValue() > 0 && !list.get(i).getName().equalsIgnoreCase("Nearby Deliveries")) {
                                counterObjectList.add(list.get(i));
                            }
                        }
                    }
                    // The whole parse and update runs inside try/catch, so a missing profile or a
                    // malformed payload leaves the previous counters on screen.
                    if (counterObjectList.size() > 0 && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        bottomLayoutCard.setVisibility(VISIBLE);
                    } else {
                        bottomLayoutCard.setVisibility(GONE);
                    }
                    bottomCountersAdapter.setData(counterObjectList);
                    bottomCountersAdapter.notifyDataSetChanged();
                    if (dashboardResponse != null) {
                        if (dashboardResponse.getAndroid() != null)
                            checkVersionCode(dashboardResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    /**
     * Reply to "companyTripTypes". All four counters and titles are reset to "00" first, so a
     * category missing from the response shows 00 rather than a stale value.
     */
    private FixBugListener companyTripsCountListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("companyTripTypes: " + data);
            uiHandler.post(() -> {
                inProgressTripsTV.setText(String.valueOf("00"));
                cabDispatchTripsTV.setText(String.valueOf("00"));
                nemtTripsTV.setText(String.valueOf("00"));
                corporateTripsTV.setText(String.valueOf("00"));
                inProgressTitleTV.setText(getString(R.string.inprog));
                cabDispatchTitleTV.setText(getString(R.string.remm));
                nemtTitleTV.setText(getString(R.string.nemt));
                corporateTitleTV.setText(getString(R.string.corporate_1));
                try {
                    DashboardResponse dashboardResponse = new Gson().fromJson(data, DashboardResponse.class);
                    if (dashboardResponse != null) {
                        if (dashboardResponse.getItems() != null) {
                            if (dashboardResponse.getItems().size() > 0) {
                                for (int i = 0; i < dashboardResponse.getItems().size(); i++) {
                                    // Values below 10 get one leading zero: 7 becomes "07", 12
                                    // stays "12".
                                    String count = dashboardResponse.getItems().get(i).getValue() + "";
                                    if (dashboardResponse.getItems().get(i).getValue() < 10) {
                                        count = "0" + dashboardResponse.getItems().get(i).getValue();
                                    }
                                    // The category is matched by lowercase substring, so
                                    // "InProgress Trips" fills the in-progress counter. A name
                                    // containing two keywords updates both counters.
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("inprogress"))
                                        inProgressTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("remaining"))
                                        cabDispatchTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("nemt"))
                                        nemtTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("corporate"))
                                        corporateTripsTV.setText(count);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    /**
     * Reply to "driverActiveTrips". Each job is written to the local SQLite store unless a row
     * with the same id already exists. The blinking banner and the count reflect the job list
     * size.
     */
    private FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String data) {
            uiHandler.post(() -> {
                try {
                    Utils.print("driverActiveTrips: " + data);
                    ActiveTripsResponse activeTripsResponse = new Gson().fromJson(data, ActiveTripsResponse.class);
                    if (activeTripsResponse.isSuccess()) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        if (activeTripsResponse.getJobs() != null) {
                            if (activeTripsResponse.getJobs().size() > 0) {
                                for (int i = 0; i < activeTripsResponse.getJobs().size(); i++) {
                                    TripInfo tripInfo = activeTripsResponse.getJobs().get(i);
                                    // haveSameJOb compares the stored job id case-insensitively.
                                    // Only a missing row, or a row whose id differs, triggers the
                                    // insert of the trip JSON and its toll, stops and wait time.
                                    TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), tripInfo.getId());
                                    if (tripObject == null || !haveSameJOb(tripObject, tripInfo.getId())) {
                                        SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                        SQLiteDatabaseHandler.addTollToDB(getContext(), tripInfo.getId(),
                                                tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                                tripInfo.getAdditionalInfoJobBean().getStops(),
                                                tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                    }
                                }
                                if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                                    jobStatus.setVisibility(VISIBLE);
                                } else {
                                    jobStatus.setVisibility(VISIBLE);
                                }
                                // Any earlier animation is cancelled before blink() starts a new
                                // one, so only one animator drives jobStatus. The activity check
                                // is there because blink() reads colours through getActivity().
                                if (blinkTimer != null)
                                    blinkTimer.cancel();
                                if (colorAnimation != null)
                                    colorAnimation.cancel();
                                if (getActivity() != null)
                                    blink();
                                // One trip uses the singular string. For three trips the text is
                                // built as u_have + " 3 " + active_trips_small.
                                if (activeTripsResponse.getJobs().size() == 1) {
                                    jobStatus.setText(R.string.u_hv_trip);
                                } else {
                                    jobStatus.setText(getString(R.string.u_have) + " " + activeTripsResponse.getJobs().size() + " " + getString(R.string.active_trips_small));
                                }
                                String count = activeTripsResponse.getJobs().size() + "";
                                if (activeTripsResponse.getJobs().size() < 10) {
                                    count = "0" + activeTripsResponse.getJobs().size();
                                }
                                activeTripsCount.setText(count);
                                // An active trip list means the server answered, so the offline
                                // banner is hidden.
                                noInternetBar.setVisibility(GONE);
                            } else {
                                jobStatus.setVisibility(GONE);
                                if (blinkTimer != null)
                                    blinkTimer.cancel();
                                if (colorAnimation != null)
                                    colorAnimation.cancel();
                            }
                        } else {
                            jobStatus.setVisibility(GONE);
                            if (blinkTimer != null)
                                blinkTimer.cancel();
                            if (colorAnimation != null)
                                colorAnimation.cancel();
                        }
                    } else {
                        jobStatus.setVisibility(GONE);
                        if (blinkTimer != null)
                            blinkTimer.cancel();
                        if (colorAnimation != null)
                            colorAnimation.cancel();
                    }
                    // Posted after every reply that parsed. The refreshActiveTrips subscriber then
                    // re-reads the database through setTripsCounts.
                    EventBus.getDefault().post(new RefreshActiveTrips());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    };
    private boolean isBlue = true;
    /**
     * Both fields are assigned from the fake location view in onViewCreated.
     */
    ViewGroup.LayoutParams layoutParams0, layoutParamsWrap;
    /**
     * End of the current approved break, in epoch milliseconds. updateTimerThread counts down to
     * it.
     */
    private long startedTime;
    private long timeInMilliseconds = 0L;
    private Handler customHandler = new Handler();
    /**
     * Runs once a second while a break is in progress. For example, with 45 000 ms left it shows
     * "00:00:45" and reschedules itself. At zero or below it plays a tone, shows the break-ended
     * alert, clears lastBreak and hides the view, and it does not reschedule.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = startedTime - DateTime.now().getMillis();
            if (timeInMilliseconds > 0) {
                String dateString = getDateFromMillis(timeInMilliseconds);
                breakTimeTV.setText(dateString);
                customHandler.postDelayed(this, 1000);
            } else {
                Utils.playTone(requireContext());
                showAlert(getString(R.string.break_ended));
                lastBreak = null;
                if (breakView != null)
                    breakView.setVisibility(GONE);
                if (customHandler != null && updateTimerThread != null) {
                    customHandler.removeCallbacks(updateTimerThread);
                }
            }
        }
    };
    /**
     * The unfiltered marketplace response. filterCTCTripsList derives ctcMarketObjectList from it,
     * so it must be refreshed before a redraw.
     */
    private List<CtcMarketObject> allCtcMarketObjectList = new ArrayList<>();
    private HashMap<String, Marker> ctcTripsMarkers = new HashMap<>();
    /**
     * isNavigationStarted starts true so the first location update outside follow mode resets the
     * camera to north. isOnCreate makes the first follow-mode update jump the camera instead of
     * animating.
     */
    private boolean isNavigationStarted = true, isOnCreate = true;
    /**
     * For non-dispatchers, the assigned list is requested only on the first throttled location
     * refresh. Later updates rely on the EventBus refresh and onResume.
     */
    boolean callOnFirst = true;
    /**
     * The logged-in profile, loaded in onCreate. Several methods call u.getProfileRole() directly,
     * so they expect a profile to be present.
     */
    private User u;
    /**
     * Route lines currently drawn. They are removed and the list is replaced before a new route
     * drawing and when no assigned trips remain.
     */
    private List<Polyline> polylines = new ArrayList<Polyline>();

    /**
     * Shared positions of trip markers that take part in camera fitting. Marker methods call
     * contains/add on it without a null check, so onCreate must create it first.
     */
    private List<LatLng> latLngList;

    /**
     * Position in assignedTripsList of the leg being requested in the chained route drawing.
     */
    int index = 0;

    /**
     * Runs on the socket thread. The flag and the EventBus status post happen before the activity
     * check, so other screens hear about the connection even while this fragment is detached.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = true;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket connected.");
                isSocketConnected = true;
                noInternetBar.setVisibility(GONE);
                // Zeroing lastDashboardUpdateTime makes the next location event pass the 10-second
                // throttle, so counters refresh right after a reconnect.
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", 0);
                // Re-requests the profile, active trips and location push after each connect.
                callAll(true);
            });
        }
    };
    /**
     * On disconnect the banner text depends on the device: no network asks the user to enable
     * internet, while a working network reports a server error.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket disconnected.");
                isSocketConnected = false;
                noInternetBar.setVisibility(VISIBLE);
                if (!Utils.isInternetAvailable(getContext())) {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                }
            });
        }
    };
    /**
     * Shared by "connect_error" and "connect_timeout", both registered in startSocketListeners and
     * removed in onDestroy.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket failed to connect");
                isSocketConnected = false;
                noInternetBar.setVisibility(VISIBLE);
                if (!Utils.isInternetAvailable(getContext())) {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                }
            });
        }
    };
    /**
     * Registered for "error" so the event has a handler. It takes no action.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };
    /**
     * Reply to "getAssignedJobs" for non-dispatchers. It fills the next-trip card, the remaining
     * count, the dead and loaded mileage and the assigned markers. Any exception is caught and
     * leaves the previous screen state.
     */
    private FixBugListener assignTripsListListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getAssignedJobs: " + data);
            mHandler.post(() -> {
                try {
                    AssignListItems response = new Gson().fromJson(data, AssignListItems.class);
                    // The raw JSON is cached before anything else, so getAndSetOfflineData can
                    // rebuild ready markers later without a connection.
                    SharedPrefers.saveString(getActivity(), "assigned_trips", data);
                    // Reset first so an empty or failed reply shows "00".
                    driverRemainingTripsCount.setText("00");
                    if (response.isSuccess() && response.getAssigns() != null && response.getAssigns().size() > 0) {
                        // Collections.sort is stable, so the second sort by readiness keeps the
                        // time order within each group. Example: A 9:00 not ready, B 10:00 ready,
                        // C 8:00 not ready sort to C, A, B, then to B, C, A.
                        Collections.sort(response.getAssigns(), (o1, o2) -> {
                            try {//ascending order
                                return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });
                        // trips ready for pickup first
                        Collections.sort(response.getAssigns(),
                                (o1, o2) -> Boolean.compare(o2.isReadyForPickup(), o1.isReadyForPickup()));
                        // The next-trip card and route info show only when the first trip after
                        // sorting is scheduled today (0 days away).
                        long diff = DateUtils.daysBetween(new DateTime().toDate(), DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(0).getScheduleTime()).toDate());
                        if (diff == 0) {
                            nextTripCard.setVisibility(VISIBLE);
                            routeInfoView.setVisibility(VISIBLE);
                        } else {
                            nextTripCard.setVisibility(GONE);
                            routeInfoView.setVisibility(GONE);
                        }
                        // The internal code is joined directly in front of the display name with
                        // no separator.
                        nextTripMemberName.setText(response.getAssigns().get(0).getInternalCode() + response.getAssigns().get(0).getPriorityClient().getDisplayName());
                        nextTripMemberPh.setText(response.getAssigns().get(0).getPriorityClient().getContactNumber());
                        nextTripMemberPickup.setText(response.getAssigns().get(0).getJobOriginAddress());
                        nextTripMemberDropOff.setText(response.getAssigns().get(0).getJobDestinationAddress());
                        // This count covers every returned assignment, including later days, while
                        // the markers below use only today's trips.
                        String count = response.getAssigns().size() + "";
                        if (response.getAssigns().size() < 10)
                            count = "0" + response.getAssigns().size();
                        driverRemainingTripsCount.setText(count);
                        // A ready trip shows how long it has been waiting since readySince. Other
                        // trips show the time until, or past, their schedule.
                        try {
                            if (response.getAssigns().get(0).isReadyForPickup()) {
                                handleDate(response.getAssigns().get(0).isReadyForPickup(), dueIn, timeRemaining, response.getAssigns().get(0).getReadySince());
                            } else {
                                handleDate(false, dueIn, timeRemaining, response.getAssigns().get(0).getScheduleTime());
                            }
                            // A pickup time that formats as 22:00 or 10:00 PM (in any of the
                            // listed spellings) is shown as the will-call string instead of a
                            // clock time.
                            String pickupTime = DateUtils.standardTimeFormat(response.getAssigns().get(0).getScheduleTime());
                            if (pickupTime.contains("2200") || pickupTime.contains("10:00 PM") || pickupTime.contains("10:00 pm") || pickupTime.contains("10:00 Pm"))
                                pickupTime = getString(R.string.will_call);
                            nextTripPickupTV.setText(getString(R.string.p_t) + " " + pickupTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            nextTripPickupTV.setText(getString(R.string.pt_na));
                        }
                        // An appointment time that fails to parse shows the n/a text instead.
                        try {
                            String apptTime = DateUtils.standardTimeFormat(response.getAssigns().get(0).getAppointmentTime());
                            apptTimeTV.setText(getString(R.string.appointment_) + " " + apptTime);
                        } catch (Exception e) {
                            apptTimeTV.setText(getString(R.string.appointment_n_a));
                        }
                        // Old assigned markers are removed with the previous list's ids, trying
                        // both the "_pu" and "_do" keys, before the list is rebuilt.
                        if (assignedTripsMarkers != null) {
                            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                                for (int i = 0; i < assignedTripsList.size(); i++) {
                                    for (String suffix : new String[]{"_pu", "_do"}) {
                                        Marker m = assignedTripsMarkers.get(assignedTripsList.get(i).getId() + suffix);
                                        if (m != null) {
                                            if (latLngList != null && latLngList.size() > 0) {
                                                latLngList.remove(m.getPosition());
                                            }
                                            m.remove();
                                            assignedTripsMarkers.remove(assignedTripsList.get(i).getId() + suffix);
                                        }
                                    }
                                }
                            }
                        }
                        // Only today's trips are kept, in the sorted order. Marker indexes,
                        // mileage and route drawing all follow this ready-first order.
                        assignedTripsList = new ArrayList<>();
                        if (response.getAssigns() != null) {
                            if (response.getAssigns().size() > 0) {
                                for (int i = 0; i < response.getAssigns().size(); i++) {
                                    long diff2 = DateUtils.daysBetween(new DateTime().toDate(), DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(i).getScheduleTime()).toDate());
                                    if (diff2 == 0) {
                                        assignedTripsList.add(response.getAssigns().get(i));
                                    }
                                }
                            }
                        }
                        // Dead miles = current position to the first origin, plus each destination
                        // to the next origin. Loaded miles = the sum of each origin to its
                        // destination. With three trips: dead = d(cur,O1)+d(D1,O2)+d(D2,O3) and
                        // loaded = d(O1,D1)+d(O2,D2)+d(O3,D3).
                        double loadedMiles = 0.0, deadMiles = 0.0;
                        if (assignedTripsList != null) {
                            if (assignedTripsList.size() > 0) {
                                // A stored position of 0,0 means no fix yet, so the last known
                                // device location is used as the start instead.
                                double lastLat = latitude, lastLng = longitude;
                                if (lastLat == 0.0 && lastLng == 0.0) {
                                    lastLat = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                                    lastLng = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                                }
                                deadMiles = deadMiles + Utils.calculateDistanceInMiles(
                                        lastLat,
                                        lastLng,
                                        assignedTripsList.get(0).getJobOriginLatitude(),
                                        assignedTripsList.get(0).getJobOriginLongitude()
                                );
                                for (int i = 0; i < assignedTripsList.size(); i++) {
                                    if (i < (assignedTripsList.size() - 1)) {
                                        deadMiles = deadMiles + Utils.calculateDistanceInMiles(
                                                assignedTripsList.get(i).getJobDestinationLatitude(),
                                                assignedTripsList.get(i).getJobDestinationLongitude(),
                                                assignedTripsList.get(i + 1).getJobOriginLatitude(),
                                                assignedTripsList.get(i + 1).getJobOriginLongitude()
                                        );
                                    }
                                    loadedMiles = loadedMiles + Utils.calculateDistanceInMiles(
                                            assignedTripsList.get(i).getJobOriginLatitude(),
                                            assignedTripsList.get(i).getJobOriginLongitude(),
                                            assignedTripsList.get(i).getJobDestinationLatitude(),
                                            assignedTripsList.get(i).getJobDestinationLongitude()
                                    );
                                }
                            }
                        }
                        // Formatted with the default locale to two decimals, so 3.456 shows as
                        // "3.46 mi".
                        deadMilesTV.setText(String.format("%.2f", deadMiles) + " mi");
                        loadedMilesTV.setText(String.format("%.2f", loadedMiles) + " mi");
                        addAssignedTripsMarkers();
                    } else {
                        // With no assignments, the route lines and every assigned marker are
                        // removed and the card is hidden.
                        nextTripCard.setVisibility(GONE);
                        routeInfoView.setVisibility(GONE);
                        if (polylines != null && polylines.size() > 0) {
                            for (Polyline polyline : polylines) {
                                polyline.remove();
                            }
                        }
                        polylines = new ArrayList<Polyline>();
                        Set<String> keys = assignedTripsMarkers.keySet();
                        for (String key : keys) {
                            System.out.println("===key1::" + key);
                            if (assignedTripsMarkers.containsKey(key)) {
                                assignedTripsMarkers.get(key).remove();
                            }
                        }
                        assignedTripsMarkers.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    boolean isDrawingRoute = false;

    public MainFragment() {
    }

    /**
     * Redraws ready-trip markers from markedTripsList. Each marker's title is its list index and
     * its tag is "ready_trip". onMyMarkerClickListener relies on both to open the right dialog.
     */
    public void addMarkedTripsMarkers() {

        // A detached fragment has no context for building icons, so the redraw is skipped.
        if (getContext() == null) {
            return;
        }
        for (Marker marker : markedTripsMarkers.values()) {
            marker.remove();
        }
        markedTripsMarkers.clear();
        if (markedTripsList != null && markedTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < markedTripsList.size(); i++) {
                try {
                    markedTripsList.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, markedTripsList.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    // The label is the first word of the name with any comma cut off: "Alpha,
                    // Beta" becomes "Alpha," after the space split and "Alpha" after the comma
                    // split.
                    String titleString = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];
                    DateTime scheduleTimeInGMT = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                    Marker marker;
                    // Trips that have been ready for more than 30 minutes get the post-30 icon.
                    // Otherwise the normal ready icon is used.
                    if (DateUtils.greaterThan30Min(new Date(scheduleTimeInGMT.getMillis()), new Date())) {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), titleString))).title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    } else {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), titleString))).title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    }
                    // An anchor of (0.5, 0) pins the top-centre of the icon to the pickup point,
                    // so the icon hangs below it.
                    marker.setAnchor(0.5f, 0);
                    marker.setTag("ready_trip");
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), marker);
                    // Removing a matching entry before adding means that two trips at the same
                    // point leave one entry, not two.
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }
                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // With the ready filter off (it defaults to on), the markers just drawn are taken off the
        // map again and their positions leave latLngList, so the camera fit ignores them.
        if (!SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
            if (markedTripsMarkers != null) {
                if (markedTripsList != null && markedTripsList.size() > 0) {
                    for (int i = 0; i < markedTripsList.size(); i++) {
                        Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                        if (marker != null) {
                            if (latLngList != null && latLngList.size() > 0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                        }
                    }
                }
            }
        }

        zoomMapToBounds();
    }

    /**
     * Redraws expiring-trip markers, each labelled with getTime(scheduleTime). Two filters then
     * hide subsets: pref_expired_markers covers labels equal to the expired string, and
     * pref_approaching_markers covers the rest. Both default to off, so by default every marker
     * drawn here is removed again.
     */
    public void addExpiringTripsMarkers() {
        if (getContext() == null) {
            return;
        }

        for (Marker marker : expiringTripsMarkers.values()) {
            marker.remove();
        }
        expiringTripsMarkers.clear();
        if (expiringTripsList != null && expiringTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < expiringTripsList.size(); i++) {
                try {
                    // getTime falls back to the expired string when the schedule time fails to
                    // parse. Such trips count as expired for the filters below.
                    Marker marker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(), getTime(expiringTripsList.get(i).getScheduleTime())))).title("" + i)
                            .position(new LatLng(expiringTripsList.get(i).getJobOriginLatitude(), expiringTripsList.get(i).getJobOriginLongitude())));
                    marker.setAnchor(0.5f, 0);
                    marker.setTag("expiring_trip");
                    expiringTripsMarkers.put(expiringTripsList.get(i).getId(), marker);
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }
                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false)) {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if (getTime(expiringTripsList.get(i).getScheduleTime()).equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (marker != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }


        if (!SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if (!(getTime(expiringTripsList.get(i).getScheduleTime()).equalsIgnoreCase(getString(R.string.expired)))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (marker != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }
        // The camera fit runs after the filters, so hidden markers do not widen the bounds.
        zoomMapToBounds();
    }

    /**
     * Returns the DateUtils time difference from now to the schedule time. On any parse error the
     * expired string is kept as the default.
     */
    private String getTime(String scheduleTime) {
        String time = getString(R.string.expired);
        try {
            time = DateUtils.getTimeDiff(new DateTime().toDate(), new Date(DateUtils.parseIso(scheduleTime).getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same difference as getTime, but a ready trip always gets the literal "Ready" label.
     */
    private String getTimeWithReady(String scheduleTime, boolean isReady) {
        String time = getString(R.string.expired);
        try {
            time = DateUtils.getTimeDiff(new DateTime().toDate(), new Date(DateUtils.parseIso(scheduleTime).getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady ? "Ready" : time;
    }

    /**
     * Animates the jobStatus background from the primary colour to red over 1 s and back,
     * repeating forever. It is stored in colorAnimation so callers can cancel it. It needs an
     * attached activity for the colour lookups.
     */
    private void blink() {
        int primaryColor = getActivity().getResources().getColor(R.color.colorPrimary);
        int colorRed = getActivity().getResources().getColor(R.color.red);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), primaryColor, colorRed);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                jobStatus.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.start();
        colorAnimation = valueAnimator;
    }

    /**
     * The order matters: latLngList and the bounds builder must exist before any socket reply can
     * add markers, and socket listeners are attached before the role-specific events are
     * registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The profile loaded here decides which socket events are registered below and how many
        // methods later branch.
        u = UserData.getProfileInfo(getContext());
        if (u != null && u.getDriverCompany() != null)
            forcedAcceptTrips = u.getDriverCompany().isForcedAcceptTrips();
        setHasOptionsMenu(true);
        // Zero timestamps let the first location update pass the 10-second dashboard throttle at
        // once.
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
        builder = new LatLngBounds.Builder();
        latLngList = new ArrayList<>();
        mProgress = new Progress();
        mProgress.make(getContext());
        startSocketListeners();
        WebIO.getInstance().addEvent("soonExpiringTrips", getExpiringTripsListeners);
        WebIO.getInstance().addEvent("getMarkedTrips", getMarkedTripsListeners);
        // Dispatchers receive the news feed events and other roles receive the assigned jobs.
        // onDestroy removes the same set by the same role check.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().addEvent("completeNewsFeed", getDispatchNotiListeners);
            WebIO.getInstance().addEvent("newFeedItem", dispatchNotiListeners);
        } else {
            WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        }
        EventBus.getDefault().register(this);
        // Starts the GPS service. The UpdateLocation subscriber below handles the location events
        // this screen reacts to.
        startLocation();
    }

    /**
     * Compares the installed version code with the server version for this build. Each branch
     * matches a substring of the package name and uses its own server field, and a package
     * matching none does nothing. All six server fields are parsed up front, so a non-numeric one
     * ends the check without prompting.
     */
    private void checkVersionCode(DashboardResponse response) {
        try {
            if (response != null && response.getAndroid() != null) {
                int currentVersion = Utils.getVersionCode(getContext());
                int newVersion = Integer.parseInt(response.getAndroid().getVersion());
                int newVersionLTI = Integer.parseInt(response.getAndroid().getVersionLTI());
                int newVersionONSITE = Integer.parseInt(response.getAndroid().getVersionOnsite());
                int newVersionOptimumCare = Integer.parseInt(response.getAndroid().getVersionOptimumCare());
                int newVersionRideNSafe = Integer.parseInt(response.getAndroid().getVersionRideNSafe());
                int newVersionLovejoy = Integer.parseInt(response.getAndroid().getVersionLovejoy());
                if (getContext().getPackageName().contains("aero1")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    // A forced store redirect happens only when the server forces it, the app is
                    // older, the server reports the driver free, the company-job flag is off or no
                    // job is active, and the local database holds no active trips.
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersion && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersion) {
                        // Otherwise an older app gets a non-forced prompt unless the saved remind
                        // date falls on today's date. Both dates are cut to their date part, so
                        // the time of day does not matter.
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("lovetransit")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionLTI && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionLTI) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("onsitetrans")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionONSITE && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionONSITE) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("optimumcaretrans")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionOptimumCare && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionOptimumCare) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("ridensafe")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionRideNSafe && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionRideNSafe) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("lovejoy")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionLovejoy && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionLovejoy) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false for a null row. A row whose stored job id is null throws inside the try and
     * also returns false. Otherwise the ids are compared case-insensitively.
     */
    public static boolean haveSameJOb(TripObject object, String jobId) {
        if (object == null) {
            return false;
        }
        try {
            return object.getJobId().equalsIgnoreCase(jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These two replies update visible cards only, so they are registered on start and removed
        // in onStop.
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().addEvent("updateAssignedJob", cancelTripListener);
        List<String> al = new ArrayList<>();
        al.add("test");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainScreenActivity) getActivity()).getSupportActionBar().setTitle(" ");
        View rootView = inflater.inflate(R.layout.fragment_main_reskin, container, false);
        // Binds the @BindView fields and @OnClick handlers to this inflated view. Those fields are
        // only usable after this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is delivered asynchronously to onMapReady of this fragment.
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        layoutParams0 = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsWrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both end up referring to the fake location view's own layout params.
        layoutParams0 = fakeLocation.getLayoutParams();
        layoutParamsWrap = fakeLocation.getLayoutParams();

        // Both fields refer to one LayoutParams object, so the second assignment wins and
        // fakeLocation's params keep a WRAP_CONTENT width.
        layoutParams0.width = 0;
        layoutParamsWrap.width = ViewGroup.LayoutParams.WRAP_CONTENT;


        jobStatus = view.findViewById(R.id.job_status);
        jobStatus.setOnClickListener(this);
        View bt_calculate = view.findViewById(R.id.bt_calculate);
        bt_calculate.setOnClickListener(this);

        // The active-trips banner stays hidden until the database or server reports trips.
        jobStatus.setVisibility(View.GONE);

        counter = view.findViewById(R.id.counter_button);
        noInternetBar = view.findViewById(R.id.no_internet_bar);
        noInternetBar.setOnClickListener(this);

        counter.setOnClickListener(this);

        view.findViewById(R.id.drawer_button).setOnClickListener(this);
        View remainingCard = view.findViewById(R.id.remainingCard);
        remainingCard.setOnClickListener(this);
        View activeCard = view.findViewById(R.id.activeCard);
        activeCard.setOnClickListener(this);

        drawRoute.setOnClickListener(this);

        // This checkbox reports to the fragment's own onCheckedChanged. The other checkboxes use
        // their own lambdas, so that method handles only navigation.
        checkBox = view.findViewById(R.id.naviagtion_checkbox);
        checkBox.setOnCheckedChangeListener(this);


        temp_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        activeTripsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        driverRemainingTripsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        loadedMilesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        deadMilesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        jobStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        noInternetBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        onlineOffline.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        dead_miles_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        loaded_miles_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        remaining_todays_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currently_active.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        next_pick_up_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dueIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeRemaining.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberPh.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripPickupTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberDropOff.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        apptTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        btEnterNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        breakTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        // Opens the full trips screen when the dispatcher company counters are tapped.
        companyCountersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startAllTripsActivityFromHome(requireActivity());
            }
        });


        ctcCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        // The choice is saved even when the map is not ready yet. onMapReady reads the same
        // preference, so the change still applies once the map arrives.
        btSatellite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefers.saveBoolean(getContext(), "prefIsSatellite", isChecked);
            if (map != null) {
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        btTraffic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefers.saveBoolean(getContext(), "prefIsTraffic", isChecked);
            if (map != null) {
                map.setTrafficEnabled(isChecked);
            }
        });


        // The checkbox state is restored before its listener is attached, so restoring it does not
        // trigger a language change.
        if (SharedPrefers.getString(MyApplication.getApplication(), "app_language", "en")
                .equalsIgnoreCase("en")) {
            btLanguage.setChecked(false);
        } else {
            btLanguage.setChecked(true);
        }

        // Saves "es" or "en" and asks MainScreenActivity to apply the new Locale.
        btLanguage.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefers.saveString(MyApplication.getApplication(),
                            "app_language", "es");
                    Locale myLocale = new Locale("es");
                    ((MainScreenActivity) requireActivity()).setLanguage(myLocale);
                } else {
                    SharedPrefers.saveString(MyApplication.getApplication(),
                            "app_language", "en");
                    Locale myLocale = new Locale("en");
                    ((MainScreenActivity) requireActivity()).setLanguage(myLocale);
                }
            }
        });

        // getMapAsync is asynchronous, so map may still be null here. onMapReady and onEvent hand
        // the map to the car handler later.
        if (drivers == null) {
            drivers = new CarAnimationHandler(getActivity(), map, this);
        } else {
            drivers.setMap(map);
            drivers.setActivity(getActivity());
        }
        drivers.onCreate();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        verticleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecyclerView.setLayoutManager(verticleLayoutManager);
        bottomListRecyclerView.setLayoutManager(layoutManager);
        counterObjectList = new ArrayList<>();
        newsList = new ArrayList<>();

        // The counter list was just created empty, so the card is hidden here. The dashboard reply
        // shows it later.
        if ((counterObjectList.size() > 0) && (u.getProfileRole() != null) && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            bottomLayoutCard.setVisibility(View.VISIBLE);
        } else {
            bottomLayoutCard.setVisibility(View.GONE);
        }

        bottomCountersAdapter = new BottomCountersAdapter(getActivity(), this, counterObjectList);
        bottomListRecyclerView.setAdapter(bottomCountersAdapter);

        newsListAdapter = new NewsListAdapter(getActivity(), newsList);
        newsRecyclerView.setAdapter(newsListAdapter);

        // Each tour shows only while its feature constants are on and its preference has not been
        // cleared. Both dialogs can appear one after the other.
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_TOUR
                && SharedPrefers.getBoolean(getContext(), "prefTour", true)) {
            showTourDialog(false);
        }
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_DEMO_TRIP_TOUR
                && SharedPrefers.getBoolean(getContext(), "prefDemoTrip", true)) {
            showTourDialog(true);
        }

        fakeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFakeLocDialog();
            }
        });

        // Break state is fetched only for companies with time tracking (isTime).
        if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isTime()) {
            lastBreak = null;
            getCurrentTimingAPI();
        }

        // The card opens the first of today's assigned trips. The profile is re-read so
        // forcedAcceptTrips reflects the latest company setting.
        nextTripCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    u = UserData.getProfileInfo(requireContext());
                    if (u != null && u.getDriverCompany() != null) {
                        forcedAcceptTrips = u.getDriverCompany().isForcedAcceptTrips();
                    }
                    // A real group id (not null, not the text "null", not empty) opens the grouped
                    // line-trips screen. Otherwise the single job detail opens at index 0.
                    if (assignedTripsList.get(0).getGroupId() != null && !assignedTripsList.get(0).getGroupId().equalsIgnoreCase("null") && !assignedTripsList.get(0).getGroupId().isEmpty()) {
                        ActivityUtils.startLineTripsScreen(getContext(), assignedTripsList.get(0).getGroupId());
                    } else {
                        ActivityUtils.startAssignJobDetail(getContext(), assignedTripsList.get(0).getId(), forcedAcceptTrips, 0);
                    }
                }
            }
        });

        nextTripMemberPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phNumber = "";
                if (assignedTripsList != null && assignedTripsList.size() > 0
                        && assignedTripsList.get(0).getPriorityClient().getContactNumber() != null
                        && !TextUtils.isEmpty(assignedTripsList.get(0).getPriorityClient().getContactNumber())) {
                    phNumber = assignedTripsList.get(0).getPriorityClient().getContactNumber();
                }

                // With no trip or no number, an empty string is passed to Utils.call.
                Utils.call(getContext(), phNumber);
            }
        });
    }


    /**
     * Confirmation for turning off the temporary location. Yes clears both location preferences
     * and hides the banner, and onResume keeps it hidden because "fake_location" is then false.
     */
    private void removeFakeLocDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View message = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialog.setView(message);
        TextView dialog_message_tv = message.findViewById(R.id.message);
        TextView dialog_title = message.findViewById(R.id.title);

        dialog_title.setText(getString(R.string.confirmation_required));
        dialog_message_tv.setText(R.string.disable_temp_loc);

        Button ok_btn = message.findViewById(R.id.ok_btn);
        ok_btn.setText(getString(R.string.yes));
        Button cancel_btn = message.findViewById(R.id.cancel_btn);
        cancel_btn.setText(getString(R.string.no));
        AlertDialog innerDialog = alertDialog.create();
        // Not cancelable, so only Yes or No closes it.
        innerDialog.setCancelable(false);

        cancel_btn.setOnClickListener(view1 -> innerDialog.dismiss());

        ok_btn.setOnClickListener(view1 -> {
            innerDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "virginia_location", false);
            SharedPrefers.saveBoolean(getContext(), "fake_location", false);
            fakeLocation.setVisibility(View.GONE);
        });
        innerDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        innerDialog.show();
    }

    /**
     * Asks for the demo trip. OK clears prefDemoTrip before opening the walkthrough, so the prompt
     * does not return.
     */
    private void showDemoTripDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View message = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialog.setView(message);
        TextView dialog_message_tv = message.findViewById(R.id.message);
        TextView dialog_title = message.findViewById(R.id.title);

        dialog_title.setText(R.string.alert);
        dialog_message_tv.setText(getString(R.string.perform_demo_trip));

        Button ok_btn = message.findViewById(R.id.ok_btn);

        AlertDialog innerDialog = alertDialog.create();

        ok_btn.setOnClickListener(view1 -> {
            innerDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            startActivity(new Intent(getContext(), TestTripWalkthrough.class));
        });
        innerDialog.setCancelable(false);
        innerDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        innerDialog.show();
    }

    /**
     * The reply arrives as "completeNewsFeed" and is handled by getDispatchNotiListeners.
     */
    public void getDispatchNotifications() {
        JSONObject send = new JSONObject();
        WebIO.getInstance().emit("completeNewsFeed", send);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * EventBus delivers on the posting thread by default, so the icon update hops to the UI
     * thread.
     */
    @Subscribe
    public void refreshAlerts(RefreshAlert event) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showNotificationIcon());
    }

    /**
     * Priority order: an accepted or offered message shows the first icon, a dispatch or dispute
     * message shows the second, and none hides it.
     */
    private void showNotificationIcon() {
        if (SharedPrefers.getBoolean(getActivity(), "msg_accepted", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_offered", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon);
            alertIcon.setVisibility(View.VISIBLE);
        } else if (SharedPrefers.getBoolean(getActivity(), "msg_dispatch", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_dispute", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon_two);
            alertIcon.setVisibility(View.VISIBLE);
        } else {
            alertIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the current timesheet and picks the break to show. For an open timesheet it takes the
     * last "open" break. Otherwise it takes the last "approved" break whose stop time is still
     * ahead. Every other case, including HTTP errors and failures, clears lastBreak. setBreakView
     * renders the result.
     */
    public void getCurrentTimingAPI() {
        Retrofit retrofit = MyApplication.getApplication().getRetrofit();
        RequestAPIs cr = retrofit.create(RequestAPIs.class);
        // The token is sent as "JWT " plus the stored user token.
        Call<CheckInOutObject> call = cr.getCurrentTimingAPI("JWT " + UserData.getToken(getContext()));
        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        lastBreak = null;
                    } else {

                        CheckInOutObject object = response.body();
                        if (object != null && object.getAction().equalsIgnoreCase("open")) {

                            if (object.getBreaks() != null && object.getBreaks().size() > 0) {

                                // The loop does not stop at the first match, so if several breaks
                                // are open the one with the highest index wins.
                                for (int i = 0; i < object.getBreaks().size(); i++) {
                                    if (object.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {
                                        lastBreak = (object.getBreaks().get(i));
                                    }

                                }
                            } else {
                                lastBreak = null;
                            }
                        } else if (object != null && object.getBreaks() != null && object.getBreaks().size() > 0) {

                            // The stop time and the break both come from the last approved entry,
                            // so they always describe the same break.
                            String endTimeString = "";

                            for (int i = 0; i < object.getBreaks().size(); i++) {
                                if (object.getBreaks().get(i).getStatus().equalsIgnoreCase("approved")) {
                                    endTimeString = object.getBreaks().get(i).getStop();
                                    lastBreak = (object.getBreaks().get(i));
                                }
                            }
                            Date currentDate = new DateTime().toDate();
                            // An approved break whose stop time has passed, or cannot be parsed,
                            // is cleared, as is one without a stop time.
                            if (endTimeString != null && !endTimeString.isEmpty()) {
                                try {
                                    Date endDate = DateUtils.getDateTimeObject(endTimeString).toDate();
                                    if (new DateTime().toDate().after(endDate)) {
                                        lastBreak = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lastBreak = null;
                                }
                            } else {
                                lastBreak = null;
                            }


                        } else {
                            lastBreak = null;
                        }

                    }

                } else {
                    lastBreak = null;
                }
                setBreakView();
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                lastBreak = null;
                setBreakView();
            }
        });
    }


    /**
     * Formats a duration as HH:mm:ss in GMT, so the milliseconds render as elapsed time with no
     * zone offset. 3 725 000 ms gives "01:02:05". HH wraps at 24 hours, so 25 hours shows
     * "01:00:00".
     */
    public String getDateFromMillis(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(millis);
    }



    /**
     * Renders lastBreak. An open break shows its label and start time with no countdown. An
     * approved break counts down to its stop time, or is cleared if that time has passed or fails
     * to parse. No break hides the view.
     */
    private void setBreakView() {

        if (lastBreak != null) {
            breakView.setVisibility(View.VISIBLE);
            if (lastBreak.getStatus().equalsIgnoreCase("open")) {
                String breakText = lastBreak.getLabel() + getString(R.string.started_from);
                try {
                    breakText = breakText + " " + DateUtils.standardTimeFormatWithCollon(lastBreak.getStart());
                    breakTV.setText(breakText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An open break has no end time, so the countdown text is cleared and any running
                // timer is stopped.
                breakTimeTV.setText("");

                if (customHandler != null && updateTimerThread != null) {
                    customHandler.removeCallbacks(updateTimerThread);
                }
            } else {
                String endTimeString = lastBreak.getStop();
                Date currentDate = new DateTime().toDate();
                if (endTimeString != null && !endTimeString.isEmpty()) {
                    try {
                        Date endDate = DateUtils.getDateTimeObject(endTimeString).toDate();
                        if (new DateTime().toDate().after(endDate)) {

                            lastBreak = null;
                            if (breakView != null)
                                breakView.setVisibility(View.GONE);
                            if (customHandler != null && updateTimerThread != null) {
                                customHandler.removeCallbacks(updateTimerThread);
                            }

                        } else {

                            breakTV.setText(getString(R.string.on_break));

                            // startedTime holds the break's end time. updateTimerThread subtracts
                            // now from it each second.
                            startedTime = DateUtils.convertStringDateTimeToDateTime(endTimeString).getMillis();

                            timeInMilliseconds = startedTime - DateTime.now().getMillis();

                            breakTimeTV.setText(getDateFromMillis(timeInMilliseconds));

                            // A delay of 0 runs the first tick on the next main loop pass.
                            customHandler.postDelayed(updateTimerThread, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastBreak = null;
                        if (breakView != null) breakView.setVisibility(View.GONE);
                        if (customHandler != null && updateTimerThread != null) {
                            customHandler.removeCallbacks(updateTimerThread);
                        }
                    }
                } else {
                    lastBreak = null;
                    if (breakView != null) breakView.setVisibility(View.GONE);
                    if (customHandler != null && updateTimerThread != null) {
                        customHandler.removeCallbacks(updateTimerThread);
                    }
                }
            }
        } else {
            // Every path that ends a break also removes pending timer callbacks, so a hidden view
            // is never updated.
            lastBreak = null;
            if (breakView != null)
                breakView.setVisibility(View.GONE);
            if (customHandler != null && updateTimerThread != null) {
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    }

    /**
     * The reply arrives as "companyTripTypes". onResume registers companyTripsCountListeners for
     * it before emitting.
     */
    public void getCompanyTripsCounters() {
        JSONObject object = new JSONObject();
        WebIO.getInstance().emit("companyTripTypes", object);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on resume and removed in onPause, so dashboard replies update the views only
        // while visible.
        WebIO.getInstance().addEvent("driverDashboard", dashboardCountersListeners);

        if(getContext() != null){

            // Requests counters at once from the last known location instead of waiting for the
            // next GPS update.
            getDashboardCounters(LocationUtils.getLastKnownLocation(getContext()).getLatitude(),
                            LocationUtils.getLastKnownLocation(getContext()).getLongitude());
        }

        // Resetting the zoom flags lets the first marker refresh after returning fit the camera
        // again.
        isCreate = true;
        isZoom = true;
        is1stZoom = false;
        // callAll refreshes the profile, active trips and location push. Its getJobStatus restarts
        // the blink that onPause cancelled.
        callAll(true);
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(false);
        // Follow mode survives a pause, so the checkbox is re-checked, which also re-centres the
        // camera.
        if (isNavigaionCheck) {
            if (checkBox != null)
                checkBox.setChecked(true);
        }
        showNotificationIcon();
        // These cards start hidden on each resume. The socket replies decide whether they show.
        nextTripCard.setVisibility(View.GONE);
        driverTripsCard.setVisibility(View.GONE);
        routeInfoView.setVisibility(View.GONE);
        companyCountersView.setVisibility(View.GONE);
        // The check-in/out button appears only for companies with time tracking.
        if (u != null && (u.getDriverCompany() != null && u.getDriverCompany().isTime())) {
            checkin_checkout_btn.setVisibility(View.VISIBLE);
        } else {
            checkin_checkout_btn.setVisibility(View.GONE);
        }

        ctcCheckbox.setVisibility(View.GONE);

        if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            // The listener is registered before the request goes out, so the reply cannot arrive
            // unhandled.
            WebIO.getInstance().addEvent("companyTripTypes", companyTripsCountListeners);
            companyCountersView.setVisibility(View.VISIBLE);
            getCompanyTripsCounters();
            getDispatchNotifications();
            btSupport.setVisibility(View.VISIBLE);
            newsEmoji.setVisibility(View.GONE);
            // The news feed defaults to on. setChecked runs before the listener below is attached,
            // so restoring it does not re-save the preference.
            boolean b = SharedPrefers.getBoolean(getContext(), "prefNewsFeed", true);
            newsEmoji.setChecked(b);
            if (b) {
                slideRightNews(newsView);
            } else {
                slideLeftNews(newsView);
            }

            getMarkedTrips();

            getExpiringTrips();


            // On a fresh resume the feed may still be empty. The feed listeners show the panel
            // once items arrive.
            if (newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                newsView.setVisibility(View.VISIBLE);
            } else {
                newsView.setVisibility(View.GONE);
            }
            btFilter.setVisibility(View.VISIBLE);
        } else {
            // Non-dispatcher layout: the dispatcher tools are hidden and the assigned jobs are
            // requested.
            ctcCheckbox.setVisibility(View.GONE);
            dispatchBtn.setVisibility(View.GONE);
            btFilter.setVisibility(View.GONE);
            newsView.setVisibility(View.GONE);
            newsEmoji.setVisibility(View.GONE);
            btSupport.setVisibility(View.GONE);
            driverTripsCard.setVisibility(View.GONE);
            emitAssignList();
        }
        // Replaces any listener from a previous resume, since a CompoundButton holds only one.
        newsEmoji.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefers.saveBoolean(getContext(), "prefNewsFeed", isChecked);
            if (isChecked) {
                slideRightNews(newsView);
            } else {
                slideLeftNews(newsView);
            }
        });
        // The temporary-location banner follows the "fake_location" preference.
        if (SharedPrefers.getBoolean(getContext(), "fake_location", false)) {
            fakeLocation.setVisibility(View.VISIBLE);
        } else {
            fakeLocation.setVisibility(View.GONE);
        }

        // Re-renders the break from the lastBreak kept in memory, without a new API call.
        setBreakView();

    }


    /**
     * Fetches the CTC marketplace trips. They are drawn only when the CTC filter is on and the
     * company has CTC enabled. Otherwise the markers on screen are removed.
     */
    private void loadCtcMarketplace(boolean isShowProgress) {

        System.out.println("----CTC fetching trips-calling API---");

        // Progress shows only for user-triggered loads, not for background refresh events.
        if (mProgress!=null && isShowProgress){
            mProgress.show();
        }

        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCtcMarketplaceTrips("JWT " + UserData.getToken(requireContext()))
                .enqueue(new Callback<List<CtcMarketObject>>() {
                    @Override
                    public void onResponse(Call<List<CtcMarketObject>> call, Response<List<CtcMarketObject>> response) {

                        if (mProgress != null) mProgress.dismiss();
                        // The full list starts empty on each response. An unsuccessful, null or
                        // empty body therefore leaves no CTC trips. ctcMarketObjectList still holds
                        // the trip leg IDs of the markers shown, so both paths below remove those
                        // markers before it is replaced.
                        allCtcMarketObjectList = new ArrayList<>();

                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            allCtcMarketObjectList = response.body();
                        }

                        // With the filter and company CTC on, setCTCTripsData removes the current
                        // markers and redraws from the new full list.
                        if (SharedPrefers.getBoolean(getContext(),"prefIsCtcMarkers",false)&&u!=null&&u.getDriverCompany()!=null&&u.getDriverCompany().isCTC()) {
                            setCTCTripsData();
                        } else {
                            // With the filter off, the markers are removed by the trip leg ids in
                            // the filtered list, which is then emptied.
                            if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
                                for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                                    Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                                    if (mk!=null) {

                                        if (latLngList!=null&&latLngList.size()>0){
                                            latLngList.remove(mk.getPosition());
                                        }

                                        mk.remove();
                                        ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                                    }
                                }
                            }
                            ctcMarketObjectList = new ArrayList<>();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CtcMarketObject>> call, Throwable t) {
                        t.printStackTrace();
                        // On failure with the filter on, the full list is emptied and redrawn,
                        // which removes every CTC marker.
                        if (SharedPrefers.getBoolean(getContext(),"prefIsCtcMarkers",false)&&u!=null&&u.getDriverCompany()!=null&&u.getDriverCompany().isCTC()) {
                            allCtcMarketObjectList = new ArrayList<>();
                            setCTCTripsData();
                        } else {
                            if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
                                for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                                    Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                                    if (mk!=null) {

                                        if (latLngList!=null&&latLngList.size()>0){
                                            latLngList.remove(mk.getPosition());
                                        }

                                        mk.remove();
                                        ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                                    }
                                }
                            }
                            allCtcMarketObjectList = new ArrayList<>();
                            ctcMarketObjectList = new ArrayList<>();
                        }
                    }
                });
    }


    /**
     * Removes the markers of the current filtered list and their positions, then filters and
     * redraws. The removal must come first because filtering replaces ctcMarketObjectList and
     * loses those ids.
     */
    public void setCTCTripsData() {

        if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
            for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                if (mk!=null) {

                    if (latLngList!=null&&latLngList.size()>0){
                        latLngList.remove(mk.getPosition());
                    }

                    mk.remove();
                    ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                }
            }
        }

        filterCTCTripsList();
    }

    /**
     * Builds each trip's pickup moment from the date of dateOfService and the hour and minute of
     * pickupTime, and keeps trips whose DateUtils.daysBetween result from now is below 2. A
     * missing, "null" or "n/a" pickup time counts as 00:00.
     */
    private void filterCTCTripsList() {

        SimpleDateFormat dateStringCompFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateStringStandardFormat = new SimpleDateFormat("HH:mm");
        Calendar nowCal = Calendar.getInstance();


        // Starts empty, so a trip whose date or time fails to parse is left out rather than kept.
        ctcMarketObjectList = new ArrayList<>();

        if (allCtcMarketObjectList!=null&&allCtcMarketObjectList.size()>0){

            for (int j = 0; j < allCtcMarketObjectList.size(); j++) {

                String dateString=allCtcMarketObjectList.get(j).getDateOfService();
                String timeString=allCtcMarketObjectList.get(j).getPickupTime()!=null&&
                        !allCtcMarketObjectList.get(j).getPickupTime().isEmpty()&&
                        !allCtcMarketObjectList.get(j).getPickupTime().equalsIgnoreCase("null") &&
                        !allCtcMarketObjectList.get(j).getPickupTime().equalsIgnoreCase("n/a")?allCtcMarketObjectList.get(j).getPickupTime():"00:00";


                try {
                    Date dateString1 = dateStringCompFormat.parse(dateString);
                    Date dateString2 = dateStringStandardFormat.parse(timeString);
                    Calendar time = Calendar.getInstance();
                    time.setTime(dateString2);

                    Calendar trip = Calendar.getInstance();
                    trip.setTime(dateString1);

                    // Only the time fields are copied from the parsed pickup time. The date fields
                    // stay those of the service date.
                    trip.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    trip.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    trip.set(Calendar.SECOND, time.get(Calendar.SECOND));
                    trip.set(Calendar.MILLISECOND, 0);


                    // Any result below 2 passes, which includes 0 and 1.
                    long days=DateUtils.daysBetween(nowCal.getTime(),trip.getTime());
                    if (days<2) {
                        System.out.println("=====:days:=>>>" + days);
                        ctcMarketObjectList.add(allCtcMarketObjectList.get(j));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        System.out.println("=====::=>size=>>>" + ctcMarketObjectList.size());

        addCTCTripsMarkers();

    }

    /**
     * Redraws CTC markers from ctcMarketObjectList. Each marker's title is its list index and its
     * tag is "ctc_trip", which the click handler uses. Coordinates are parsed from strings, so a
     * bad value throws and that trip is skipped.
     */
    public void addCTCTripsMarkers() {
        if (getContext() == null)
            return;
        for (Marker m : ctcTripsMarkers.values()) {
            m.remove();
        }
        ctcTripsMarkers.clear();
        Marker localMarker = null;
        SimpleDateFormat pfinal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat pinitial = new SimpleDateFormat("HH:mm");
        Calendar c = Calendar.getInstance();
        if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                try {
                    // Takes the first word and drops commas: "Alpha, Beta" becomes "Alpha".
                    String MemberName = ctcMarketObjectList.get(i).getMemberName().split(" ")[0].replace(",", "");
                    String dateTimeStr = ctcMarketObjectList.get(i).getDateOfService();
                    String pickupTime = "00:00";
                    // A missing, "null" or "n/a" pickup time falls back to midnight, as in
                    // filterCTCTripsList.
                    if (!(ctcMarketObjectList.get(i).getPickupTime() == null || ctcMarketObjectList.get(i).getPickupTime().isEmpty() || ctcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("null") || ctcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("n/a"))) {
                        pickupTime = ctcMarketObjectList.get(i).getPickupTime();
                    }

                    Date db = pfinal.parse(dateTimeStr);
                    Date pickupDate = pinitial.parse(pickupTime);
                    Calendar pickuptime = Calendar.getInstance();
                    pickuptime.setTime(pickupDate);
                    Calendar dueDate = Calendar.getInstance();
                    dueDate.setTime(db);
                    dueDate.set(Calendar.HOUR_OF_DAY, pickuptime.get(Calendar.HOUR_OF_DAY));
                    dueDate.set(Calendar.MINUTE, pickuptime.get(Calendar.MINUTE));
                    dueDate.set(Calendar.SECOND, pickuptime.get(Calendar.SECOND));
                    dueDate.set(Calendar.MILLISECOND, 0);
                    // Trips due today get the "today" icon and all others the standard CTC icon.
                    if (DateUtils.daysBetween(c.getTime(), dueDate.getTime()) == 0) {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomTodayMarker(getContext(), MemberName))).title(i + "").position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()), Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    } else {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()), Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    }
                    localMarker.setTag("ctc_trip");
                    localMarker.setAnchor(.5f, 0);
                    // Keyed by trip leg id, the same key used by every removal path and by the
                    // claim callback.
                    ctcTripsMarkers.put(ctcMarketObjectList.get(i).getTripLegId(), localMarker);
                    if (latLngList.contains(localMarker.getPosition())) {
                        latLngList.remove(localMarker.getPosition());
                    }
                    latLngList.add(localMarker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // CTC markers are hidden again when the map filter has them switched off
        boolean isCtcMarkers = SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false);
        if (!isCtcMarkers) {
            if (ctcTripsMarkers != null && ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
                for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                    localMarker = ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                    if (localMarker != null) {

                        if (latLngList != null && latLngList.size() > 0) {
                            latLngList.remove(localMarker.getPosition());
                        }
                        localMarker.remove();
                    }
                }
            }
        }
        zoomMapToBounds();
    }

    /**
     * Another screen changed the timesheet, so the break state is reloaded.
     */
    @Subscribe
    public void refreshTimesheet(RefreshTimesheet refreshTimesheet) {
        getCurrentTimingAPI();
    }

    /**
     * Hides the panel at once and plays a 500 ms slide 1000 px to the left. fillAfter(false) means
     * the view is not left translated, and the end callback keeps it GONE.
     */
    public void slideLeftNews(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(0, -1000, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                newsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the panel in from 1000 px left over 500 ms. On end it makes the panel visible and
     * re-enables it and all its children.
     */
    public void slideRightNews(View view) {
        TranslateAnimation animate = new TranslateAnimation(-1000, 0, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                newsView.setVisibility(View.VISIBLE);
                enableDisableView(newsView, true);
                enableDisableView(newsRecyclerView, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Applies the enabled state recursively to every descendant of a ViewGroup.
     */
    private void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++)
                enableDisableView(group.getChildAt(idx), enabled);
        }
    }

    /**
     * Non-dispatchers (including a null role) rebuild ready markers from the cached assigned
     * trips, and dispatchers ask the server again. Both branches need a loaded profile.
     */
    @Subscribe
    public void refreshSavedReadyMarkers(RefreshSavedReadyTrips saved) {
        if (u != null && (u.getProfileRole() == null || !u.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            getMarkedTrips();
        }
    }

    /**
     * Reads the assigned-trips JSON cached by assignTripsListListener. It removes the previous
     * saved markers, keeps only ready-for-pickup trips and redraws them. Parse errors are caught
     * and change nothing.
     */
    private void getAndSetOfflineData() {
        try {
            String response = SharedPrefers.getString(getActivity(), "assigned_trips", "");
            if (!TextUtils.isEmpty(response)) {
                OffRecordAssignedTrip assignedTrips = new Gson().fromJson(response, OffRecordAssignedTrip.class);

                if (assignedTrips.isSuccess()) {
                    // The cached response also carries the forced-accept setting, which replaces
                    // the profile value here.
                    forcedAcceptTrips = assignedTrips.isForcedAcceptTrips();
                    if (savedTripsMarkers != null && savedReadyTrips != null && savedReadyTrips.size() > 0) {
                        for (int i = 0; i < savedReadyTrips.size(); i++) {
                            Marker m = savedTripsMarkers.get(savedReadyTrips.get(i).getId());
                            if (m != null) {

                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                savedTripsMarkers.remove(savedReadyTrips.get(i).getId());
                            }
                        }

                    }
                    // With no assignments the old markers are still removed above, but
                    // savedReadyTrips keeps its previous list.
                    if (assignedTrips.getAssigns() != null && assignedTrips.getAssigns().size() > 0) {
                        savedReadyTrips = new ArrayList<>();

                        for (int i = 0; i < assignedTrips.getAssigns().size(); i++) {
                            if (assignedTrips.getAssigns().get(i).isReadyForPickup()) {
                                savedReadyTrips.add(assignedTrips.getAssigns().get(i));
                            }
                        }
                        addSavedTripsMarkers();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws saved ready trips only while there is no internet connection. The callers remove the
     * previous markers from the map before this clears the table.
     */
    public void addSavedTripsMarkers() {
        savedTripsMarkers.clear();
        if (savedReadyTrips != null && savedReadyTrips.size() > 0 && !Utils.isInternetAvailable(requireContext())) {
            zoomToNearest = true;
            for (int i = 0; i < savedReadyTrips.size(); i++) {
                try {
                    String paCompanyName = savedReadyTrips.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, savedReadyTrips.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    // Same label rule as the ready markers: first word, cut at the first comma.
                    String MemberName = savedReadyTrips.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];

                    DateTime d = DateUtils.parseIso(savedReadyTrips.get(i).getReadySince());
                    Marker localMarker = null;


                    // More than 30 minutes since readySince selects the post-30 icon.
                    if (DateUtils.greaterThan30Min(new Date(d.getMillis()), new Date())) {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(), savedReadyTrips.get(i).getJobOriginLongitude())));
                    } else {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(), savedReadyTrips.get(i).getJobOriginLongitude())));

                    }
                    localMarker.setAnchor(.5f, 0);
                    localMarker.setTag("saved_trip");
                    savedTripsMarkers.put(savedReadyTrips.get(i).getId(), localMarker);

                    if (latLngList.contains(localMarker.getPosition())) {
                        latLngList.remove(localMarker.getPosition());
                    }
                    latLngList.add(localMarker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The camera fit runs only when something was drawn.
            zoomMapToBounds();
        }
    }

    /**
     * With isRefreshEmit, the profile is requested first. The active trips and the location push
     * always follow.
     */
    private void callAll(boolean isRefreshEmit) {
        if (isRefreshEmit) {
            onlineOflineStatus();
        }
        getJobStatus(true);
        emitLocForcefully();
    }

    /**
     * A detached fragment skips the profile request.
     */
    private void onlineOflineStatus() {
        if (getActivity() == null)
            return;

        checkStatus();
    }

    /**
     * Emits "updateProfile" with an empty body.
     */
    private void checkStatus() {
        WebIO.getInstance().emit("updateProfile", new JSONObject());
    }

    /**
     * Only the QR entry is handled here. Other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.my_qr:
                ActivityUtils.startDriverQrCode(getContext());
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void startLocation() {
        final Intent intent = new Intent(getContext(), GPSService.class).putExtra("actions", GPSService.COMMAND_START_LOCATION);
        // From API 26 a background app cannot start a plain service, so a foreground start is used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ContextCompat.startForegroundService(getContext(), intent);
        else
            requireContext().startService(intent);
    }

    /**
     * The profile is re-read before the activity check, so u is fresh even while detached. The car
     * icon is swapped on the UI thread once the map and own marker exist.
     */
    @Subscribe
    public void refreshDriverVehicle(RefreshDriverVehicleInfo info) {
        u = UserData.getProfileInfo(getContext());
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            if (map == null)
                return;
            if (ownMarker != null) {
                ownMarker.getMarker().setIcon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())));
            }
        });
    }

    /**
     * Handles each location update. It refreshes dashboard data at most every 10 seconds, moves or
     * creates the own marker, steers the camera in or out of follow mode, and keeps the own
     * position out of latLngList.
     */
    @Subscribe
    public void onEvent(final UpdateLocation location) {
        double lat = location.getLocation().getLatitude();
        double lon = location.getLocation().getLongitude();

        // A missing timestamp reads as 0, which always passes the 10-second check.
        long savedTime = SharedPrefers.getLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0);

        // dashboard data is refreshed at most every 10 seconds
        if (DateUtils.greaterThanXMilliSecs(new Date(savedTime), new DateTime().toDate(), 10000)) {

            // The time is saved before the requests go out, so updates arriving within the next 10
            // seconds skip this block.
            SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", new Date().getTime());
            getDashboardCounters(lat, lon);
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                // After the first camera fit, periodic refreshes stop auto-zooming so the user's
                // own panning is kept.
                if (is1stZoom) {
                    isZoom = false;
                }
                // Expiring trips are requested only when at least one of their filters is on.
                // Ready trips default to on.
                if (SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false) || SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {
                    getExpiringTrips();
                }
                if (SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
                    getMarkedTrips();

                }
                getCompanyTripsCounters();

            } else {
                if (is1stZoom) {
                    isZoom = false;
                }
                // Non-dispatchers request the assigned list only on the first throttled refresh.
                if (callOnFirst) {
                    callOnFirst = false;
                    emitAssignList();
                }
            }
        }

        // An unchanged position ends here, after the throttled refresh, leaving the marker and
        // camera as they are.
        if ((this.latitude == lat) && (this.longitude == lon)) {
            return;
        }

        // Without a map the coordinates are not stored, so the next update still counts as a
        // change and retries.
        if (map == null) {
            return;
        }
        // The own marker is created from the car type in the profile on the first update that has
        // a map.
        if (ownMarker == null) {

            ownMarker = new AnimatedMarker(
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())))
                            .position(PositionUtil.toLatLng(location.getLocation()))),
                    location.getLocation()
            );
        } else {
            ownMarker.addLocation(location.getLocation());
        }

        // The coordinates are stored only after the marker has been handled, so the duplicate
        // check above compares against what is on screen.
        this.latitude = lat;
        this.longitude = lon;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The car handler may have been created before the map was ready, so it gets the
                // map now.
                if (drivers.getMap() == null && map != null) {
                    drivers.setMap(map);
                }
                // In follow mode the marker stops rotating and the camera turns to the cab bearing
                // instead. The first update jumps the camera, and later ones animate.
                if (isNavigaionCheck) {
                    isNavigationStarted = true;

                    ownMarker.resetRotation();
                    ownMarker.setIsRotate(false);

                    CameraPosition updatedCameraPosition;
                    updatedCameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(location.getLocation()))
                            .bearing(ownMarker.getCabBearing())
                            .tilt(0)
                            .zoom(Utils.getZoomMapPX())
                            .build();

                    if (isOnCreate) {
                        isOnCreate = false;
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));
                    } else {
                        map.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(PositionUtil.toLatLng(location.getLocation()),
                                        Utils.getZoomMapPX()));
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));

                    }
                } else {
                    // Leaving follow mode resets the camera bearing to north once and lets the
                    // marker rotate again.
                    if (isNavigationStarted) {
                        isNavigationStarted = false;
                        ownMarker.setIsRotate(true);
                        ownMarker.resetRotation();
                        CameraPosition updatedCameraPosition = new CameraPosition.Builder()
                                .target(PositionUtil.toLatLng(location.getLocation()))
                                .bearing(0)
                                .tilt(0)
                                .zoom(Utils.getZoomMapPX())
                                .build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));
                    }
                }
            }
        });
        // Removes the first entry equal to the own marker's position, so a trip marker at the
        // driver's spot is not kept alongside the own position that zoomMapToBounds adds.
        if (latLngList != null && latLngList.size() > 0 && ownMarker != null) {
            for (int i = 0; i < latLngList.size(); i++) {
                if (latLngList.get(i).latitude == ownMarker.getMarker().getPosition().latitude && latLngList.get(i).longitude == ownMarker.getMarker().getPosition().longitude) {
                    latLngList.remove(i);
                    break;
                }
            }
        }
    }


    //=============CTC callback==========
    @Subscribe
    public void onFetchCTCTripsEvent(RefreshCTCTrips event) {
        // CTC trips load only when the filter is on and the profile is a dispatcher in a
        // CTC-enabled company. A local copy of the profile is used for these checks.
        if (SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false)) {
            User u = this.u;
            if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isCTC() && u.getProfileRole() != null
                    && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                loadCtcMarketplace(event.isShowProgress());

            }
        }
    }


    @Override
    public void onMapReady(GoogleMap map1) {
        map = map1;
        // Clears the map padding and applies the JSON style before anything is drawn.
        setMapPadding();

        // The traffic and satellite preferences are applied here, because toggles changed before
        // the map existed could only be saved.
        boolean isTraffic = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSatellite = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);

        map.setTrafficEnabled(isTraffic);
        if (isSatellite) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // Setting the checkboxes fires their listeners, which save the same values and apply them
        // again.
        btSatellite.setChecked(isSatellite);
        btTraffic.setChecked(isTraffic);

        map.setOnMarkerClickListener(this);


        // The compass, tilt gestures, map toolbar and my-location button are turned off. The
        // camera is driven by this fragment.
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);


        // A fixed start position at zoom 12 shows until the first location or marker fit moves the
        // camera.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(41.677224, -86.250472))  // Sets the initial center of the map
                .zoom(12)                   // Sets the zoom
                .build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Without either location permission, the method returns before the car handler gets the
        // map, offline markers are drawn, or the launch popup is checked.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        drivers.setMap(map);

        // Non-dispatchers get their cached ready trips drawn as soon as the map exists.
        if (u != null && (u.getProfileRole() == null || !u.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }

        // The map is now ready, so the ready popup can move the camera.
        checkPopupMessage();
    }


    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);
        try {
            // setMapStyle returns false when the JSON cannot be parsed. A missing resource throws
            // and is only logged.
            boolean success = map.setMapStyle(new MapStyleOptions(requireContext().getResources().getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }


    /**
     * Redraws the assigned markers, then starts the chained route requests. isOnCreate is cleared
     * so follow mode animates rather than jumps afterwards.
     */
    private void drawAssignedTripsRoute() {
        isDrawingRoute = true;
        isOnCreate = false;
        addAssignedTripsMarkers();
        draw1stDeadRoute();
    }

    // Draws the route from the current position to the origin of the first assigned trip.
    private void draw1stDeadRoute() {

        // Nothing is drawn without assigned trips. Otherwise the old lines are removed so routes
        // do not stack across taps.
        if (assignedTripsList != null && assignedTripsList.size() > 0) {


            Toast.makeText(requireContext(), getString(R.string.drawing_routes), Toast.LENGTH_LONG).show();

            if (polylines != null && polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            polylines = new ArrayList<>();

            // A stored position of 0,0 means no fix yet, so the last known device location is the
            // start point.
            double fromLatitude = latitude;
            double fromLongitude = longitude;

            if (fromLatitude == 0 && fromLongitude == 0) {
                fromLatitude = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                fromLongitude = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
            }
            // Resets the chain position before the first request. drawRemainingRoutes advances it
            // on each success.
            index = 0;
            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        // Failure and cancel callbacks do nothing, so a failed leg ends the chain
                        // and later legs are not drawn.
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                            // Routing answers asynchronously. A detached fragment skips drawing
                            // and does not continue the chain.
                            if (getActivity() != null) {
                                for (int i = 0; i < routes.size(); i++) {
                                    int colorIndex = i % COLORS_2.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                    // Width grows by 3 px per alternative. With a single route the
                                    // width is 10.
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(routes.get(i).getPoints());
                                    Polyline polyline = map.addPolyline(polyOptions);
                                    polylines.add(polyline);
                                }


                                // The trip legs start only after the first dead leg has succeeded,
                                // so requests run one at a time.
                                drawRemainingRoutes();
                            }


                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(new LatLng(fromLatitude, fromLongitude),
                            new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),
                                    assignedTripsList.get(index).getJobOriginLongitude()))
                    .build();
            routing.execute();

        }
    }

    // Draws the route of the trip at index, then the leg from its destination to the next trip's origin.
    private void drawRemainingRoutes() {

        // Recursion ends when index reaches the list size. For three trips the requests are
        // cur→O1, O1→D1, D1→O2, O2→D2, D2→O3, O3→D3, and index 3 then stops.
        if (index < assignedTripsList.size()) {
            System.out.println("===index====" + index);

            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                            if (getActivity() != null) {
                                for (int i = 0; i < routes.size(); i++) {
                                    int colorIndex = i % COLORS.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(routes.get(i).getPoints());
                                    Polyline polyline = map.addPolyline(polyOptions);
                                    polylines.add(polyline);

                                }

                                // Except after the last trip, a dead leg from this destination to
                                // the next origin is requested before index advances.
                                if (index < assignedTripsList.size() - 1) {

                                    Routing routing1 = new Routing.Builder()
                                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                                            .withListener(new RoutingListener() {
                                                @Override
                                                public void onRoutingFailure(RouteException e) {

                                                }

                                                @Override
                                                public void onRoutingStart() {

                                                }

                                                @Override
                                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                                                    if (getActivity() != null) {
                                                        for (int i = 0; i < routes.size(); i++) {
                                                            int colorIndex = i % COLORS_2.length;

                                                            PolylineOptions polyOptions = new PolylineOptions();
                                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                            polyOptions.width(10 + i * 3);
                                                            polyOptions.addAll(routes.get(i).getPoints());
                                                            Polyline polyline = map.addPolyline(polyOptions);
                                                            polylines.add(polyline);
                                                        }


                                                        // index advances only after the dead leg is drawn,
                                                        // so the next loaded leg starts from the right trip.
                                                        index++;
                                                        drawRemainingRoutes();
                                                    }
                                                }

                                                @Override
                                                public void onRoutingCancelled() {

                                                }
                                            })
                                            .alternativeRoutes(false)
                                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                            .waypoints(new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(),
                                                            assignedTripsList.get(index).getJobDestinationLongitude()),
                                                    new LatLng(assignedTripsList.get(index + 1).getJobOriginLatitude(),
                                                            assignedTripsList.get(index + 1).getJobOriginLongitude()))
                                            .build();
                                    routing1.execute();
                                } else {
                                    // The last trip has no following dead leg, so the chain
                                    // advances straight to its end check.
                                    index++;
                                    drawRemainingRoutes();
                                }
                            }

                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),
                            assignedTripsList.get(index).getJobOriginLongitude()),
                            new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(),
                                    assignedTripsList.get(index).getJobDestinationLongitude()))
                    .build();
            routing.execute();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawRoute:
                drawAssignedTripsRoute();
                break;
            case R.id.bt_calculate: {
                Intent i = new Intent(getActivity(), DriverFareCalculaterActivity.class);
                i.putExtra("showDetails", false);
                startActivity(i);
            }
            break;
            case R.id.drawer_button: {
                ((MainScreenActivity) getActivity()).openDrawer();
            }
            break;
            case R.id.job_status: {
                ActivityUtils.startActiveTripsScreen(getContext());
            }
            break;

            // The active card opens only when the count text is not empty, "0" or "00".
            case R.id.activeCard:
                if (!activeTripsCount.getText().toString().isEmpty()
                        && !activeTripsCount.getText().toString().equalsIgnoreCase("0")
                        && !activeTripsCount.getText().toString().equalsIgnoreCase("00")) {
                    ActivityUtils.startActiveTripsScreen(getContext());
                }
                break;
            case R.id.remainingCard:
                ((MainScreenActivity) getActivity()).replaceAssignedFragmentAndRefreshAdaptor(1);
                break;
            // The offline banner opens the system Wi-Fi settings.
            case R.id.no_internet_bar:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
                break;
            // Fits the camera to every tracked trip position, regardless of the zoom flags.
            case R.id.counter_button:
                updateCameraDelivery();
                break;
        }
    }

    /**
     * Pairs with drivers.onCreate in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        drivers.onDestroy();
    }

    /**
     * Cancels the blink while not visible. callAll in onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
        WebIO.getInstance().remove("driverDashboard", dashboardCountersListeners);

        // The same role check as onResume, so only what was registered is removed.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().remove("companyTripTypes", companyTripsCountListeners);
        }
    }

    /**
     * Restores the toolbar that onResume hid, and drops the start-scoped listeners.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(true);

        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().remove("updateAssignedJob", cancelTripListener);
    }

    /**
     * Undoes onCreate: socket callbacks, the connectivity receiver, the role-specific events, the
     * break timer and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket may be null, in which case startSocketListeners had nothing to attach either.
        if (WebIO.getInstance().getSocket() != null) {
            WebIO.getInstance().getSocket().off("connect", onConnect);
            WebIO.getInstance().getSocket().off("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().off("connect_error", onConnectError);
            WebIO.getInstance().getSocket().off("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().off("error", onError);
        }
        getActivity().unregisterReceiver(networkStateReceiver);

        WebIO.getInstance().remove("getMarkedTrips", getMarkedTripsListeners);
        WebIO.getInstance().remove("soonExpiringTrips", getExpiringTripsListeners);

        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().remove("completeNewsFeed", getDispatchNotiListeners);
            WebIO.getInstance().remove("newFeedItem", dispatchNotiListeners);
        } else {
            WebIO.getInstance().remove("getAssignedJobs", assignTripsListListener);
        }

        if (customHandler != null && updateTimerThread != null) {
            customHandler.removeCallbacks(updateTimerThread);
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * The payload carries the position, the start of today and a fixed version field. The reply is
     * handled by dashboardCountersListeners while resumed.
     */
    public void getDashboardCounters(double lati, double longi) {
        JSONObject companyArgs = new JSONObject();
        // Joda's DateTime toString gives ISO-8601. withTime(0,0,0,0) sets it to midnight today in
        // the default zone.
        String startDate = String.valueOf(DateTime.now().withTime(0, 0, 0, 0));

        try {
            companyArgs.put("latitude", lati);
            companyArgs.put("longitude", longi);
            companyArgs.put("startDate", startDate);
            companyArgs.put("version", String.valueOf(26));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("driverDashboard", companyArgs);
    }

    /**
     * The reply arrives as "getMarkedTrips" and is handled by getMarkedTripsListeners, registered
     * in onCreate.
     */
    public void getMarkedTrips() {
        JSONObject companyArgs = new JSONObject();
        WebIO.getInstance().emit("getMarkedTrips", companyArgs);

    }

    /**
     * The reply arrives as "soonExpiringTrips" and is handled by getExpiringTripsListeners.
     */
    public void getExpiringTrips() {
        JSONObject companyArgs = new JSONObject();
        WebIO.getInstance().emit("soonExpiringTrips", companyArgs);

    }

    @Subscribe
    public void refreshActiveTrips(RefreshActiveTrips obj) {
        setTripsCounts();
    }

    /**
     * Updates the banner and the count from the local database only. With no trips it changes
     * nothing, so the previous banner state stays.
     */
    public void setTripsCounts() {
        List<?> list = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (list != null && list.size() > 0) {
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                jobStatus.setVisibility(View.VISIBLE);
            } else {
                jobStatus.setVisibility(View.VISIBLE);
            }

            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (colorAnimation != null) {
                colorAnimation.cancel();
            }

            if (getActivity() != null) {
                blink();
            }

            // One trip uses the singular string. Otherwise the count is inserted between the two
            // strings.
            if (list.size() == 1) {
                jobStatus.setText(R.string.u_hv_trip);
            } else {
                jobStatus.setText(getString(R.string.u_have) + " " + list.size() +
                        " " + getString(R.string.active_trips_small));
            }


            noInternetBar.setVisibility(View.GONE);

            // Padded to two digits: 4 becomes "04".
            String afterPadding = list.size() + "";

            if (list.size() < 10) {
                afterPadding = "0" + list.size();
            }

            activeTripsCount.setText(afterPadding);


        }
    }

    /**
     * Same database rendering as setTripsCounts. With trips present, the server is asked only when
     * getActiveTrips is true. With none, the banner is hidden and the server is always asked,
     * since the local store may be behind.
     */
    public void getJobStatus(boolean getActiveTrips) {
        List<?> list = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (list != null && list.size() > 0) {
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                jobStatus.setVisibility(View.VISIBLE);
            } else {
                jobStatus.setVisibility(View.VISIBLE);
            }

            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (colorAnimation != null) {
                colorAnimation.cancel();
            }

            if (getActivity() != null) {
                blink();
            }

            if (list.size() == 1) {
                jobStatus.setText(R.string.u_hv_trip);
            } else {
                jobStatus.setText(getString(R.string.u_have) + " " + list.size() +
                        " " + getString(R.string.active_trips_small));
            }


            noInternetBar.setVisibility(View.GONE);

            String afterPadding = list.size() + "";

            if (list.size() < 10) {
                afterPadding = "0" + list.size();
            }

            activeTripsCount.setText(afterPadding);

            if (getActiveTrips) {
                JSONObject companyArgs = new JSONObject();
                WebIO.getInstance().emit("driverActiveTrips", companyArgs);
            }

        } else {
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }

            if (colorAnimation != null) {
                colorAnimation.cancel();
            }
            jobStatus.setVisibility(View.GONE);

            JSONObject companyArgs = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", companyArgs);
        }
    }

    /**
     * A local change to stored trips re-renders from the database without a server request.
     */
    @Subscribe
    public void refreshDBList(RefreshDBTrips trips){

        getActivity().runOnUiThread(() -> getJobStatus(false));
    }

    @Subscribe
    public void refreshDemo(Demo demo){

        getActivity().runOnUiThread(() -> getJobStatus(false));
    }


    /**
     * Sends the last known location with the active trips from the database. Nothing is sent when
     * there is no last known location. Dispatchers also request nearby drivers.
     */
    public void emitLocForcefully() {

        if (getContext() == null) {
            return;
        }
        Location lastKnownLocation = LocationUtils.getLastKnownLocation(getContext());

        if (lastKnownLocation != null) {
            String currentTimeZone = DateUtils.dateToISO(new Date());

            // Each stored trip adds an entry with the current time as etaUTC, its trip id and its
            // company type.
            List<TripObject> tripsIDsList = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());
            JSONArray trips = new JSONArray();

            if (tripsIDsList != null && tripsIDsList.size() > 0) {
                for (int i = 0; i < tripsIDsList.size(); i++) {
                    JSONObject trip = new JSONObject();
                    TripInfo tripInfo = new Gson().fromJson(tripsIDsList.get(i).getJobInfo(), TripInfo.class);
                    try {
                        trip.put("etaUTC", currentTimeZone);
                        trip.put("tripId", tripInfo.getTripId());
                        trip.put("companyType", tripInfo.getCompanyType());
                        trips.put(trip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Coordinates are rounded with Utils.roundToFourDigit before sending.
            double latitude = Utils.roundToFourDigit(lastKnownLocation.getLatitude());
            double longitude = Utils.roundToFourDigit(lastKnownLocation.getLongitude());
            float bearing = lastKnownLocation.getBearing();
            boolean hasBearing = lastKnownLocation.hasBearing();

            JSONObject data = new JSONObject();
            JSONObject requestDispatcher = new JSONObject();
            try {
                data.put("latitude", latitude);
                data.put("longitude", longitude);
                data.put("bearing", bearing);
                data.put("accuracy", lastKnownLocation.getAccuracy());
                data.put("speed", GPSService.speed);
                data.put("hasBearing", hasBearing);
                data.put("time", currentTimeZone);
                // The "trips" key is sent only when at least one active trip exists.
                if (trips.length() > 0) {
                    data.put("trips", trips);
                }
                if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    requestDispatcher.put("latitude", latitude);
                    requestDispatcher.put("longitude", longitude);
                    requestDispatcher.put("time", String.valueOf(DateUtils.ConvertDateToDateTime(new Date(lastKnownLocation.getTime()))));
                    WebIO.getInstance().emit("getDispatchNearByDrivers", requestDispatcher);
                }
                WebIO.getInstance().emit("updateLocation", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The dialog reports back through onCtcCloseButtonClick and onCtcClaimButtonClick. position is
     * the marker index in ctcMarketObjectList.
     */
    public void showCtcTripDialog(int position, CtcMarketObject ctcMarketObject){
        CtcTripDialog ctcTripDialog = CtcTripDialog.newInstance(this, requireActivity(), null, position, ctcMarketObject);
        ctcTripDialog.show(requireActivity().getSupportFragmentManager(), "ctc_dialog");
    }

    @Override
    public void onCtcCloseButtonClick(DialogFragment dialog, Activity activity, View views) {
        dialog.dismiss();
    }

    /**
     * A claim is not sent at once. The confirmation dialog must be accepted first.
     */
    @Override
    public void onCtcClaimButtonClick(DialogFragment dialog, Activity activity, View views, int position, CtcMarketObject ctcMarketObject) {
        dialog.dismiss();
        showConfirmationDialog(position, ctcMarketObject);
    }

    /**
     * Standing orders add the scheduled days and both legs to the warning. Html.fromHtml renders
     * the coloured font tags.
     */
    public void showConfirmationDialog(int position, CtcMarketObject ctcMarketObject){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View mView = factory.inflate(R.layout.dialog_confrimation, null);
        dialogBuilder.setView(mView);
        TextView message = mView.findViewById(R.id.message);
        TextView dialogTitle = mView.findViewById(R.id.title);
        dialogTitle.setText(getString(R.string.alert));
        String msg;
        if (ctcMarketObject.isStandingOrder()) {
            String days = getDays(ctcMarketObject.getStandingOrderDays());
            String legs = "Leg A: " + ctcMarketObject.getPickupTime() + " - " + ctcMarketObject.getPickupAddress() + "<br>Led B: "
                    + ctcMarketObject.getAppointmentTime() + " - " + ctcMarketObject.getDropoffAddress();
            msg = "<font color=#EE0202>You are claiming a standing order trip.<br>By doing so, you are agreeing to take the standing order on all scheduled days which are: "
                    + days + "</font> <font color=#000000><br><br>" + legs
                    + "</font><font color=#EE0202><br><br>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
        } else {
            msg = "<font color=#EE0202>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
        }
        // Only Yes sends the claim. The dialog is not cancelable, so it has no silent way out.
        message.setText(Html.fromHtml(msg));
        Button okBtn = (Button) mView.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) mView.findViewById(R.id.cancel_btn);
        okBtn.setText(getString(R.string.yes));
        cancelBtn.setText(getString(R.string.no));
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            claimCTCTripViaAPI(position, ctcMarketObject);
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Turns day numbers 1–7 (1 = Sun) into names: "2,4,6" gives "Mon,Wed,Fri". An unknown token
     * adds an empty name, so "2,9" gives "Mon,". Null, empty or all-unknown input gives "N/A".
     */
    private String getDays(String days){
        HashMap<String, String> daysMap = new HashMap<>();
        daysMap.put("1", "Sun");
        daysMap.put("2", "Mon");
        daysMap.put("3", "Tue");
        daysMap.put("4", "Wed");
        daysMap.put("5", "Thu");
        daysMap.put("6", "Fri");
        daysMap.put("7", "Sat");

        if (days != null && days.length() > 0){
            StringBuilder stringBuilder = new StringBuilder(days);
            String [] daysSplit = days.split(",");
            if (daysSplit.length > 0){
                stringBuilder = new StringBuilder();
                for (int i = 0; i < daysSplit.length; i++){
                    String day = "";
                    switch (daysSplit[i]){
                        case "1":
                            day = "Sun";
                            break;
                        case "2":
                            day = "Mon";
                            break;
                        case "3":
                            day = "Tue";
                            break;
                        case "4":
                            day = "Wed";
                            break;
                        case "5":
                            day = "Thu";
                            break;
                        case "6":
                            day = "Fri";
                            break;
                        case "7":
                            day = "Sat";
                            break;
                    }
                    if (i < (daysSplit.length - 1)){
                        stringBuilder.append(day).append(",");
                    }else {
                        stringBuilder.append(day);
                    }
                }
            }
            if (stringBuilder.toString().isEmpty()){
                return "N/A";
            }else {
                return stringBuilder.toString();
            }
        }else
            return "N/A";
    }

    /**
     * Claims one CTC trip leg. The progress is dismissed and shown again so only one is visible.
     * On success the claimed trip's marker is removed by list position and the rest are redrawn.
     */
    public void claimCTCTripViaAPI(int position, CtcMarketObject ctcMarketObject){
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        RequestAPIs git = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        JSONObject data = new JSONObject();
        try {
            // The body is a JSON string with the trip leg id under "TriplegId".
            data.put("TriplegId", ctcMarketObject.getTripLegId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CommonResponse> call = git.claimCTCTrip("JWT " + UserData.getToken(getContext()), data.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    CommonResponse signupResponse = response.body();
                    if (signupResponse != null) {
                        showAlert (signupResponse.getMessage());
                    } else {
                        showAlert (response.message());
                    }
                    //removing claimed trip
                    if (ctcMarketObjectList != null && ctcMarketObjectList.size() > position){
                        if (ctcTripsMarkers != null){
                            Marker staleMarker = ctcTripsMarkers.get(ctcMarketObjectList.get(position).getTripLegId());
                            if (staleMarker != null){
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove((staleMarker.getPosition()));
                                }
                                staleMarker.remove();
                                ctcTripsMarkers.remove(ctcMarketObjectList.get(position).getTripLegId());
                            }
                        }
                        // The list shrinks by one, so every later trip's index changes. The redraw
                        // gives the markers fresh index titles.
                        ctcMarketObjectList.remove(position);
                        addCTCTripsMarkers();
                    }
                } else {
                    // For an HTTP error the "message" field of the error body is shown. If that
                    // cannot be read, the exception text is shown.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        showAlert (jObjError.getString("message"));
                    } catch (Exception e) {
                        showAlert (e.getMessage());
                    }
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                showAlert (t.getMessage());
            }
        });

    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        onMyMarkerClickListener(marker);
        // Returning true consumes the click, so the map skips its default centring and info
        // window.
        return true;
    }

    /**
     * Dispatches a marker tap by its tag and uses the title as the index into the matching list.
     * Markers without a title, such as the own car, are ignored.
     */
    @Override
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();

        if (marker.getTitle() == null) {
            return;
        }
        int index = Integer.parseInt(marker.getTitle());

        // CustomLocation tags are skipped before comparing, since they are not trip tags.
        if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("ready_trip")) {
            if (markedTripsList != null && markedTripsList.size() > 0) {
                // Only one selected marker is kept at a time, so a later cancellation removes the
                // right one.
                selectedReadyMarker = marker;
                selectedExpiringMarker = null;
                showReadyTripDialog(markedTripsList.get(index));
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("assigned_trip")) {
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                // Grouped trips open the line-trips screen. Others open job detail with the tapped
                // index.
                if (assignedTripsList.get(index).getGroupId() != null && !assignedTripsList.get(index).getGroupId().equalsIgnoreCase("null") && !assignedTripsList.get(index).getGroupId().isEmpty()) {
                    ActivityUtils.startLineTripsScreen(getContext(), assignedTripsList.get(index).getGroupId());
                } else {
                    ActivityUtils.startAssignJobDetail(getContext(), assignedTripsList.get(index).getId(), forcedAcceptTrips, index);
                }
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("expiring_trip")) {
            if (expiringTripsList != null && expiringTripsList.size() > 0) {
                selectedExpiringMarker = marker;
                selectedReadyMarker = null;
                showReadyTripDialog(expiringTripsList.get(index));
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("saved_trip")) {

            // Online, a saved trip opens its live screen. Offline, it opens the off-record detail
            // by track id.
            if (Utils.isInternetAvailable(getActivity())) {
                if(savedReadyTrips.get(index).isUrgentTrip())
                {
                    String JobId= savedReadyTrips.get(index).getId();

                    // Urgent trips open the urgent detail screen, which is given a fare object
                    // built from the stored trip: id, name, contact, pickup address and
                    // coordinates, and appointment time.
                    ServerFareCalculation mFareCalculation=new ServerFareCalculation ();
                    mFareCalculation.setUserId(JobId);
                    mFareCalculation.setName(savedReadyTrips.get(index).getPriorityClient().getDisplayName());
                    mFareCalculation.setContactNo(savedReadyTrips.get(index).getPriorityClient().getContactNumber());

                    FareParameters.JobPickUpBean pickUpBean = new FareParameters.JobPickUpBean ();
                    List<Double> coordinates = new ArrayList<> ();
                    coordinates.add ( Double.valueOf(savedReadyTrips.get(index).getJobOriginLatitude()) );
                    coordinates.add ( Double.valueOf(savedReadyTrips.get(index).getJobOriginLongitude()) );
                    pickUpBean.setAddress ( savedReadyTrips.get(index).getJobOriginAddress() );
                    pickUpBean.setCoords ( coordinates );
                    mFareCalculation.setPickUpBean ( pickUpBean );
                    mFareCalculation.setPickUpTime(savedReadyTrips.get(index).getAppointmentTime());
                    mFareCalculation.setUrgentTrip(true);
                    mFareCalculation.setAlarmId(new DateTime().getMillis());
                    // Offered and other statuses pass different flags to the urgent detail screen.
                    if (savedReadyTrips.get(index).getJobStatus().equalsIgnoreCase("offered"))
                    {
                        ActivityUtils.startUrgentTripDetailActivity( getContext(), mFareCalculation, false, true, false);

                    }
                    else
                    {
                        ActivityUtils.startUrgentTripDetailActivity( getContext(), mFareCalculation, true, false, false);

                    }
                }  else{
                    ActivityUtils.startAssignJobDetail(getContext(), savedReadyTrips.get(index).getId(), forcedAcceptTrips, index);
                }
            } else {
                ActivityUtils.startOffRecordTripDetailActivity(getContext(), savedReadyTrips.get(index).getTrackId());
            }
        } else if (marker.getTag() != null && marker.getTag().equals("ctc_trip")){
            if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
                // ctc_trip markers are matched without the CustomLocation check and read their own
                // index from the title.
                int markerIndex = Integer.parseInt(marker.getTitle());
                showCtcTripDialog(index, ctcMarketObjectList.get(markerIndex));
            }
        }
    }

    /**
     * ReadyTripDialog works with the platform (android.app) fragment manager, as its callbacks
     * below take android.app.DialogFragment.
     */
    public void showReadyTripDialog(AssignListItems.AssignsJob tripInfo) {
        ReadyTripDialog readyTripDialog = ReadyTripDialog.newInstance ( this, getActivity (), tripInfo);
        readyTripDialog.show ( getActivity ().getFragmentManager (), "ready_dialog" );
    }

    /**
     * Closing clears the pending cancellation and both selected markers.
     */
    @Override
    public void onReadyCloseButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        dialog.dismiss ();
        assignId = "";
        selectedReadyMarker = null;
        selectedExpiringMarker = null;
    }

    /**
     * Forwarding opens the driver assignment screen with the trip's type, pickup coordinates and
     * rates.
     */
    @Override
    public void onReadyFwdButtonClick(android.app.DialogFragment dialog, Activity activity, View v,AssignListItems.AssignsJob assignsJob) {
        dialog.dismiss ();
        assignId = "";
        selectedReadyMarker = null;
        selectedExpiringMarker = null;
        ActivityUtils.startAssignDriverListActivityResult(getActivity(), assignsJob.getId(), assignsJob.getJobType(), true, false, assignsJob.getJobOriginLatitude(), assignsJob.getJobOriginLongitude(), assignsJob.getPreSpecialRate(), assignsJob.getSpecialRate(), false);
    }

    /**
     * The job id and selected marker are kept so the cancel-reason flow can finish the
     * cancellation.
     */
    @Override
    public void onReadyCancelButtonClick(android.app.DialogFragment dialog, Activity activity, View v, AssignListItems.AssignsJob assignsJob) {
        dialog.dismiss ();
        assignId = assignsJob.getId();
        showTripDropFwdDialog ();
    }

    /**
     * Emits the status change. Both "jobStatus" and "status" carry tripStatus, and changeReason is
     * added only when non-empty. cancelTripListener handles the reply and dismisses the progress
     * shown here.
     */
    private void updateAssignList(String assignId, String changeReason, String tripStatus) {
        mProgress.show();
        try {
            JSONObject request = new JSONObject();
            request.put("jobStatus", tripStatus);
            request.put("status", tripStatus);
            request.put("assignId", assignId);
            if(!changeReason.equalsIgnoreCase("")) {
                request.put("changeReason", changeReason);
            }

            // emit reports whether the event could be sent. When it could not, an error is shown.
            if (!WebIO.getInstance().emit("updateAssignedJob", request)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner result carries the fleet code under "data" and the odometer under
        // "realodometer", and both go to the fleet request.
        if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            requestSelectedFleets(barCode, "" + realOdometer);
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // For the odometer screen, only the "NEW" tag triggers a fleet request, using the
            // scanned QR code and the entered reading.
            String odmeter_value = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
            String new_scundQR = data.getStringExtra("qr_code");
            if (TAG.equalsIgnoreCase("NEW")){
                requestSelectedFleets(new_scundQR, odmeter_value);
            }
        }

        // A confirmed cancel from the signature screen shows the cancelled alert and removes the
        // selected trip marker.
        if(requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showAlert(getString(R.string.trip_cancel_msg));
            if(selectedReadyMarker !=null) {
                selectedReadyMarker.remove();
            }
            if(selectedExpiringMarker!=null){
                selectedExpiringMarker.remove();
            }
        }
    }
    /**
     * Assigns the scanned fleet to the driver. On success the cached profile gets the new fleet id
     * and car fields and is persisted, and "last_date" is reset to 0.
     */
    public void requestSelectedFleets(String fleetId,String odometer) {
        mProgress.setMessage(getString(R.string.req_fleet));
        mProgress.show();
        RequestAPIs api = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // The odometer is sent as a string.
            jsonObject.put("fleetId",fleetId);
            jsonObject.put("realOdometer",odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.requestFleetAPI("JWT " + UserData.getToken(getContext()),jsonObject.toString()).enqueue(new Callback<SelectFleetResponse>() {

            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse selectFleetResponse = response.body();
                if (selectFleetResponse != null && selectFleetResponse.isSuccess()) {
                    SharedPrefers.saveLong(getActivity(), "last_date", 0L);
                    User user = UserData.getProfileInfo(getActivity());
                    user.setFleet(selectFleetResponse.getFleet().get_id());
                    user.setDriverCar(selectFleetResponse.getFleet().getDriverCar());
                    user.setDriverCarColor(selectFleetResponse.getFleet().getDriverCarColor());
                    user.setDriverCarModel(selectFleetResponse.getFleet().getDriverCarModel());
                    user.setDriverCarNumber(selectFleetResponse.getFleet().getDriverCarNumber());
                    UserData.persistProfileInfo(getActivity(), user);
                    showAlert(getString(R.string.fleet_updated_successfully));
                } else {
                    // Without a parsed body, the HTTP status message is shown instead.
                    showAlert(selectFleetResponse != null ? selectFleetResponse.getMessage() : response.message());
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                showAlert(t.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }
    private void showAlert(String msg) {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        TextView alertMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView alertHead = (TextView) dialogView.findViewById(R.id.title);
        alertHead.setText(getString(R.string.alert));
        alertMessage.setText(msg);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        okBtn.setOnClickListener(view -> alertDialog.dismiss());
        // The transparent background is applied after show(), once the dialog window has been set
        // up.
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Fits the camera to every tracked trip position. An empty list does nothing.
     * Utils.getZoomMapPX() is passed as the padding.
     */
    private void updateCameraDelivery() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (latLngList == null || latLngList.isEmpty()) return;
        for (LatLng point : latLngList) builder.include(point);
        if (map != null) map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.getZoomMapPX()));
    }


    @Override
    public void networkAvailable() {
        noInternetBar.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        // The no-internet banner shows only while the active-trips banner is hidden.
        if(jobStatus.getVisibility() == View.GONE){
            noInternetBar.setVisibility(View.VISIBLE);
            noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
        }

    }

    /**
     * Like emitLocForcefully but with the given values, and it includes a fixed build string. For
     * dispatchers it also resets the zoom flags and refreshes ready trips, expiring trips and
     * counters. It always refreshes the dashboard.
     */
    private void sendLocationOnServer(float accuracy, double latitude, double longitude,
                                      float bearing, boolean hasBearing, long time){

        List<TripObject> tripIDsFromDB = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());

        JSONArray tripsData = new JSONArray();

        String etaUTC = DateUtils.dateToISO(new Date());

        if(tripIDsFromDB != null && tripIDsFromDB.size() > 0){
            for(int j=0; j<tripIDsFromDB.size(); j++){

                TripObject tripObject = tripIDsFromDB.get(j);
                Gson gson = new Gson();
                TripInfo object = gson.fromJson(tripObject.getJobInfo(), TripInfo.class);

                JSONObject trip = new JSONObject();
                try {
                    trip.put("etaUTC", etaUTC);
                    trip.put("tripId", object.getTripId());
                    trip.put("companyType", object.getCompanyType());
                    tripsData.put(trip);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject d1 = new JSONObject();
        JSONObject d = new JSONObject();

        try {
            d1.put("latitude", latitude);
            d1.put("longitude", longitude);
            d1.put("bearing", (double) bearing);
            d1.put("accuracy", (double) accuracy);
            d1.put("speed", GPSService.speed);
            d1.put("hasBearing", hasBearing);
            d1.put("time", etaUTC);
            if(tripsData.length()>0) {
                d1.put("trips", tripsData);
            }
            d1.put("buildVersion", "android-1.2.5(26)");

            // The dispatcher payload carries only position and time. The other puts in this branch
            // repeat values already in the location payload.
            if(u.getProfileRole()!=null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                d.put("latitude", latitude);
                d.put("longitude", longitude);
                d1.put("bearing", (double) bearing);
                d1.put("hasBearing", hasBearing);
                d.put("time", ""+DateUtils.ConvertDateToDateTime(new Date()));
                d1.put("buildVersion", "android-1.2.5(26)");
                WebIO.getInstance().emit("getDispatchNearByDrivers", d);
                // Resetting the zoom flags lets the refreshed markers fit the camera again.
                isZoom = true;
                is1stZoom = false;
                getMarkedTrips();
                getExpiringTrips();
                getCompanyTripsCounters();
            }
            WebIO.getInstance().emit("updateLocation", d1);
            getDashboardCounters(latitude, longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking turns on follow mode and centres on the stored coordinates.
        if(isChecked) {
            isNavigaionCheck = true;
            // A fresh Location has accuracy 0 and no bearing, so the payload below sends those
            // values along with the stored coordinates.
            Location currentLocation = new Location("");
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
            if (map != null) {
                UpdateLocation updateLocation = new UpdateLocation(currentLocation);
                CameraPosition camPos;
                camPos = new CameraPosition.Builder()
                        .target(PositionUtil.toLatLng(updateLocation.getLocation()))
                        .zoom(Utils.getZoomMapPX()).build();

                CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
                map.animateCamera(camUpd3);
            }
            float accuracy = currentLocation.getAccuracy();
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
            float bearing = currentLocation.getBearing();
            boolean hasBearing = currentLocation.hasBearing();
            long time = currentLocation.getTime();

            sendLocationOnServer(accuracy, latitude, longitude, bearing, hasBearing, time);
        }
        else {
            // Unchecking turns follow mode off and refits the camera to all markers.
            isNavigaionCheck = false;
            isZoom = true;
            is1stZoom = false;
            zoomMapToBounds();
        }
    }

    /**
     * Applies the map filter dialog. It re-centres follow mode, shows or removes CTC markers,
     * re-applies traffic and satellite, redraws the expiring and ready markers under their
     * filters, fetches lists that are enabled but empty, then pushes the location and refits.
     */
    private void setFilterMarkers() {

        if(isNavigaionCheck) {
            ownMarker.resetRotation();
            ownMarker.setIsRotate(false);

            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(LocationUtils.getLastKnownLocation(getContext())))
                    .bearing(ownMarker.getCabBearing())
                    .tilt(0);
            CameraPosition camPos = builder.
                    zoom(Utils.getZoomMapPX()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
        }

        if (SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false)
                && u!=null && u.getDriverCompany()!=null && u.getDriverCompany().isCTC()) {
            // Cached CTC trips are redrawn. With none cached, they are fetched with progress
            // shown.
            if (ctcMarketObjectList != null && ctcMarketObjectList.size()>0){
                setCTCTripsData();
            } else {
                loadCtcMarketplace(true);
            }
        } else {
            if (ctcTripsMarkers !=null) {
                if (ctcMarketObjectList != null && ctcMarketObjectList.size()>0){
                    for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                        Marker marker = ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());

                        if (marker != null) {
                            if (latLngList != null && latLngList.size() > 0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                            ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                        }
                    }
                }
            }
        }



        boolean isTraffic = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSatellite = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);
        if (map != null) {
            map.setTrafficEnabled(isTraffic);
            if (isSatellite) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
        btSatellite.setChecked(isSatellite);
        btTraffic.setChecked(isTraffic);

        for (int i = 0; i < expiringTripsMarkers.size(); i++) {
            Objects.requireNonNull(expiringTripsMarkers.get(expiringTripsList.get(i).getId())).remove();
        }
        expiringTripsMarkers.clear();

        if (expiringTripsList != null && expiringTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < expiringTripsList.size(); i++) {
                try {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(), getTime(expiringTripsList.get(i).getScheduleTime()))))
                            .title(""+i)
                            .position(new LatLng(expiringTripsList.get(i).getJobOriginLatitude(), expiringTripsList.get(i).getJobOriginLongitude())));

                    marker.setAnchor(0.5f, 0.0f);
                    marker.setTag("expiring_trip");
                    expiringTripsMarkers.put(expiringTripsList.get(i).getId(), marker);

                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }

                    latLngList.add(marker.getPosition());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // With the expired filter on, the expired markers stay. The else branch removes them.
        if (SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false)) {

        } else {
            if (expiringTripsMarkers != null ) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if(this.getTime(expiringTripsList.get(i).getScheduleTime())
                                .equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if(marker!=null) {
                                if (latLngList != null && latLngList.size()>0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();

                            }
                        }
                    }
                }
            }
        }

        if (SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {

        } else {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if(!this.getTime(expiringTripsList.get(i).getScheduleTime())
                                .equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if(marker!=null) {
                                if (latLngList != null && latLngList.size()>0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }

        // Every ready marker still held in markedTripsMarkers is removed before redrawing.
        for (Marker m : markedTripsMarkers.values()) {
            m.remove();
        }
        markedTripsMarkers.clear();

        if (markedTripsList != null && markedTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < markedTripsList.size(); i++) {
                try {
                    String displayName = markedTripsList.get(i).getPriorityClient().getDisplayName();
                    String tripName = displayName.substring(0, 2).toUpperCase();
                    tripName = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];

                    Marker marker;

                    DateTime readyTime = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                    boolean isLate = DateUtils.greaterThan30Min(new Date(readyTime.getMillis()),new Date());
                    if(isLate) {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), tripName)))
                                .title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));

                    } else{
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), tripName)))
                                .title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    }

                    marker.setAnchor(0.5f, 0.0f);
                    marker.setTag("ready_trip");
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), marker);
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }

                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // With the ready filter on, the markers just drawn stay. Otherwise they are removed again.
        if (SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
        } else {
            if (markedTripsMarkers != null) {
                if (markedTripsList != null && markedTripsList.size() > 0) {
                    for (int i = 0; i < markedTripsList.size(); i++) {
                        Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                        if(marker!=null) {
                            if (latLngList != null && latLngList.size()>0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                        }
                    }
                }
            }
        }

        // Fetches a list only when its filter is on and nothing is cached, so a filter turned on
        // for the first time fills the map.
        if(SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false) ||
                SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)){
            if (expiringTripsList == null || expiringTripsList.size()==0) {
                getExpiringTrips();
            }
        }

        if(SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)){
            if (markedTripsList == null || markedTripsList.size()==0) {
                getMarkedTrips();
            }
        }


        // Resetting the zoom flags lets the closing fit run even if auto-zoom had been turned off.
        isZoom = true;
        is1stZoom = false;

        emitLocForcefully();
        zoomMapToBounds();
    }

    /**
     * Fits the camera to the tracked trip positions plus the own marker and other cars, but only
     * outside follow mode and while isZoom is true. With two points or fewer it centres on the
     * stored position at the 50-mile zoom instead.
     */
    private void zoomMapToBounds() {

        if (!isNavigaionCheck && isZoom) {

            builder = new LatLngBounds.Builder();

            if (latLngList == null) {
                latLngList = new ArrayList<>();
            }

            // These points are added to a copy, so latLngList itself does not grow on each call.
            List<LatLng> points = new ArrayList<>(latLngList);
            // The own and car positions go into the copy only, so repeated calls do not add them
            // to latLngList.
            if (ownMarker != null) {
                points.add(ownMarker.getMarker().getPosition());
            }

            if (this.drivers != null && this.drivers.getCars() != null &&
                    this.drivers.getCars().size() > 0) {
                for (String key : this.drivers.getCars().keySet()) {
                    points.add(this.drivers.getCars().get(key).getMarker().getPosition());
                }
            }

            Location loc = new Location("");

            // More than two points are needed for a fit. For example, the own marker plus one trip
            // is only two points and takes the centring branch.
            if (points.size() > 2) {

                for (int i = 0; i < points.size(); i++) {
                    builder.include(points.get(i));
                }

                if (builder != null) {

                    if (map != null) {

                        try {
                            LatLngBounds bounds = builder.build();

                            // The screen size is used as the map size. With a 1080×2160 screen the
                            // padding is 378 px, that is 35 % of 1080.
                            int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                            int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                            int size = (int) (Math.min(width, height) * 0.35); // padding of 35% of the smaller screen side.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, size);

                            map.animateCamera(cu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }


            } else {
                // The stored coordinates may still be 0,0 before the first fix.
                loc.setLatitude(latitude);
                loc.setLongitude(longitude);

                UpdateLocation location = new UpdateLocation(loc);
                CameraPosition position = new CameraPosition.Builder()
                        .target(PositionUtil.toLatLng(location.getLocation()))
                        .zoom(Utils.getZoomMap50Miles())
                        .build();

                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                }
            }

            // Marks that a fit has happened. The next throttled location refresh then turns isZoom
            // off.
            is1stZoom = true;
        }
    }

    @OnClick({R.id.online_offline, R.id.bt_support, R.id.checkin_checkout_btn, R.id.bt_filter, R.id.dispatch_btn, R.id.bt_enter_now, R.id.my_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_offline:
                ((MainScreenActivity) getActivity()).openDrawer();
                break;
            // Dispatchers open the active drivers list. Every other case, including a missing
            // profile or role, opens support.
            case R.id.bt_support:
                if (u != null && u.getProfileRole() != null) {
                    if (u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        ActivityUtils.startActiveDriversListActivity(getContext());
                        break;
                    } else {
                        ((MainScreenActivity) getActivity()).openSupport();
                        break;
                    }
                } else {
                    ((MainScreenActivity) getActivity()).openSupport();
                    break;
                }

            case R.id.checkin_checkout_btn:
                ActivityUtils.startCheckinCheckoutActivity(getActivity(), false);
                break;
            case R.id.bt_filter:

                showMapFilterDialog();
                break;
            case R.id.dispatch_btn:
                ActivityUtils.startDispatcherDashboardActivity(getActivity());
                break;
            case R.id.bt_enter_now:
                Intent i = new Intent(getActivity(), PaymentActivity.class);
                startActivity(i);
                break;
            case R.id.my_qr_code:
                // Starts the scanner with 7654, the code onActivityResult matches for the fleet
                // request.
                startActivityForResult(new Intent(getActivity(), DecoderActivity.class), 7654);
                break;
        }
    }

    /**
     * Attaches the connection status callbacks. If the socket is null, the exception is caught and
     * no status callbacks are attached.
     */
    private void startSocketListeners() {
        try {

            WebIO.getInstance().getSocket().on("connect", onConnect);
            WebIO.getInstance().getSocket().on("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().on("connect_error", onConnectError);
            WebIO.getInstance().getSocket().on("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().on("error", onError);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showTripDropFwdDialog() {
        CancelResionDialog.newInstance(MainFragment.this, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");

    }


    /**
     * The button text tells the choice apart. The "don't cancel" string clears the pending state,
     * and any other text is the chosen reason passed with assignId to the signature screen.
     */
    @Override
    public void onButtonClick(DialogFragment dialog, View button, String text) {
        if (text.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedReadyMarker = null;
            selectedExpiringMarker = null;
        } else {
            dialog.dismiss();

            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, text, true);
        }
    }

    /**
     * Shows a popup passed in the activity's launch intent. All four extras must be present, and
     * the dialog shows only when the title and message are non-empty.
     */
    private void checkPopupMessage() {
        if (getActivity().getIntent().hasExtra("ready_title") &&
                getActivity().getIntent().hasExtra("ready_message") &&
                getActivity().getIntent().hasExtra("ready_latitude") &&
                getActivity().getIntent().hasExtra("ready_longitude")) {

            isCreate = false;

            readyTitle = getActivity().getIntent().getExtras().getString("ready_title", "");
            readyMessage = getActivity().getIntent().getExtras().getString("ready_message", "");
            readyLatitude = getActivity().getIntent().getExtras().getDouble("ready_latitude", 0.0);
            readyLongitude = getActivity().getIntent().getExtras().getDouble("ready_longitude", 0.0);

            if (readyTitle.length() > 0 &&
                    readyMessage.length() > 0) {
                showReadyDialog(readyTitle, readyMessage);
            }

            // The extras are replaced with an empty bundle, so a later onMapReady does not show
            // the same popup again.
            getActivity().getIntent().replaceExtras(new Bundle());
        }
    }

    private void showReadyDialog(String title, String message) {
        AlertDialog.Builder alertDailog = new AlertDialog.Builder(getActivity());

        View convertView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDailog.setView(convertView);
        TextView messageTV = (TextView) convertView.findViewById(R.id.message);
        TextView titleTV = (TextView) convertView.findViewById(R.id.title);
        titleTV.setText(title);
        messageTV.setText(message);
        Button ok_btn = (Button) convertView.findViewById(R.id.ok_btn);
        AlertDialog dialog = alertDailog.create();
        // OK moves the camera to the popup's coordinates at the standard zoom, if the map exists.
        ok_btn.setOnClickListener(v -> {
            dialog.dismiss();

            Location loc = new Location("ready_loc");
            loc.setLatitude(readyLatitude);
            loc.setLongitude(readyLongitude);

            CameraPosition position = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(loc))
                    .zoom(Utils.getZoomMapPX())
                    .build();

            if (map != null) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    public void showMapFilterDialog() {
        MapFilterDialog.newInstance(MainFragment.this, getActivity()).show(getActivity().getFragmentManager(), "filter_dialog");
    }

    @Override
    public void onFilterCloseButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
    }

    /**
     * Applying the filter dialog redraws markers under the new preferences.
     */
    @Override
    public void onFilterActionsButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
        setFilterMarkers();
    }

    public void showTourDialog(boolean isYesNo) {
        TourDialog instance = TourDialog.newInstance(MainFragment.this, getActivity(), isYesNo);
        // Not cancelable, so the user must choose skip or yes.
        instance.setCancelable(false);
        instance.show(getActivity().getFragmentManager(), "checklist_dialog");
    }

    /**
     * Skipping clears prefTour only, whichever tour the dialog showed.
     */
    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
        SharedPrefers.saveBoolean(getContext(), "prefTour", false);
    }

    @Override
    public void onYesButtonClick(android.app.DialogFragment dialog, Activity button, View view, boolean isYesNo) {
        dialog.dismiss();
        // For the yes/no (demo) variant, prefDemoTrip is cleared and the test trip opens.
        // Otherwise prefTour is cleared and the walkthrough sections open.
        if (isYesNo) {
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            Intent i = new Intent(getContext(), TestTripWalkthrough.class);
            startActivity(i);
        } else {
            SharedPrefers.saveBoolean(getContext(), "prefTour", false);
            Intent i = new Intent(getContext(), WalkthroughSectionsActivity.class);
            startActivity(i);
        }

    }

    @Subscribe
    public void refreshOnAssignUpdate(RefreshAssignList refresh) {
        // Uses the stored coordinates, which are 0,0 before the first fix, then re-requests the
        // assigned list.
        getDashboardCounters(latitude, longitude);
        emitAssignList();
    }

    private void emitAssignList() {
        WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
    }

    /**
     * Draws two markers per assigned trip, pickup and drop-off, keyed id+"_pu" and id+"_do". Both
     * carry the list index as title and the tag "assigned_trip", so either opens the same trip.
     */
    public void addAssignedTripsMarkers() {

        if (getContext() == null)
            return;

        // All old markers are removed before the table is cleared, so none are left on the map
        // without a reference.
        for (String key : assignedTripsMarkers.keySet()) {
            if (assignedTripsMarkers.containsKey(key))
                assignedTripsMarkers.get(key).remove();
        }

        assignedTripsMarkers.clear();

        if (assignedTripsList != null) {
            if (assignedTripsList.size() > 0) {
                zoomToNearest = true;
                for (int i = 0; i < assignedTripsList.size(); i++) {

                    LatLng pickUpLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());

                    MarkerOptions pickupMO = new MarkerOptions();
                    pickupMO.position(pickUpLatLng);

                    try {
                        // Ready trips are labelled from readySince, which getTimeWithReady turns
                        // into "Ready". Others use the time until schedule. The last argument
                        // picks the pickup (true) or drop-off (false) icon.
                        pickupMO.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndPosition(getContext(), i, assignedTripsList.get(i),
                                getTimeWithReady(assignedTripsList.get(i).isReadyForPickup() ? assignedTripsList.get(i).getReadySince() : assignedTripsList.get(i).getScheduleTime(),
                                        assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {

                        // If building the custom icon throws, the marker still appears with the
                        // default dashboard drawable.
                        pickupMO.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    pickupMO.title(i + "");

                    Marker pickupMarker = map.addMarker(pickupMO);
                    pickupMarker.setTag("assigned_trip");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId() + "_pu", pickupMarker);

                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }

                    latLngList.add(pickupMarker.getPosition());

                    LatLng destLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(), assignedTripsList.get(i).getJobDestinationLongitude());

                    MarkerOptions destMO = new MarkerOptions();
                    destMO.position(destLatLng);

                    try {
                        destMO.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndPosition(getContext(), i, assignedTripsList.get(i),
                                getTimeWithReady(assignedTripsList.get(i).isReadyForPickup() ? assignedTripsList.get(i).getReadySince() : assignedTripsList.get(i).getScheduleTime(),
                                        assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    } catch (Exception e) {

                        destMO.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    // The drop-off icon is centred on its point, while the pickup marker keeps the
                    // default anchor.
                    destMO.anchor(0.5f, 0.5f);
                    destMO.title(i + "");

                    Marker destMarker = map.addMarker(destMO);
                    destMarker.setTag("assigned_trip");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId() + "_do", destMarker);

                    if (latLngList.contains(destMarker.getPosition())) {
                        latLngList.remove(destMarker.getPosition());
                    }

                    latLngList.add(destMarker.getPosition());
                }

            }

        }

        // The fit runs after the positions are recorded, so it includes both ends of every trip.
        zoomMapToBounds();
    }

    /**
     * Fills the next-pickup timer and the card colour. A ready trip shows green "waiting since". A
     * future schedule shows primary-colour "due in". A past schedule shows red "late by". A parse
     * error is thrown to the caller.
     */
    private void handleDate(boolean isReadyForPickup, TextView titleText, RelativeTimeTextView text, String input) throws Exception {

        DateTime dateTime = DateUtils.parseIso(input);

        if (isReadyForPickup) {

            System.out.println("===ws====" + DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));

            String passedTimeDuration = DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date());
            // An empty difference for a ready trip shows "1 Sec" instead of blank.
            text.setText(passedTimeDuration == null || passedTimeDuration.isEmpty() ? "1 Sec" : passedTimeDuration);
            titleText.setText(getString(R.string.waiting_since));
            nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.green_text, null));

        } else {

            // For example, a schedule 40 minutes ahead shows the time until it, and 10 minutes
            // past shows the time since it.
            if (dateTime.isAfterNow()) {

                text.setText(DateUtils.printDifference222(new Date(), new Date(dateTime.getMillis())));
                titleText.setText(getString(R.string.due_in_1));
                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary, null));

            } else {

                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.red, null));
                text.setText(DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));
                titleText.setText(getString(R.string.late_by));
            }
        }
    }


    /**
     * Calls a test endpoint on the temporary Retrofit instance and only prints the result.
     */
    private void apiTesting() {

        RequestGetServicestype requestInterface = MyApplication.getApplication().getTempRetrofit().create(RequestGetServicestype.class);
        Call<CommonResponse> serviceStructResponseCall = requestInterface.testAPI();
        serviceStructResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                if (response.isSuccessful()) {
                    System.out.println("=========1====" + String.valueOf(response.body()));
                } else
                    System.out.println("==========2===" + String.valueOf(response.body()));

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                System.out.println("==========2===" + t.getMessage());
            }
        });
    }

    /**
     * Only logs. The view is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        System.out.println("===> Config");
    }

    /***********
     * EVENTS
     ************/

    @Subscribe
    public void onEvent(RefreshCabs event) {
    }

    /**
     * Subscribed for RefreshMapZoom but takes no action, as is the RefreshCabs handler above.
     */
    @Subscribe
    public void onZoomEvent(RefreshMapZoom event) {
    }

}
