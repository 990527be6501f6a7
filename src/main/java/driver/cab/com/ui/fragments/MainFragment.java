package driver.cab.com.ui.fragments;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.adapter.NewsListAdapter;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.models.CounterObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is itself the callback for the map, clicks, network state, check changes and each
 * listed dialog. It can therefore be passed directly wherever one of these listeners is expected.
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
    /**
     * The value repeats the package-qualified class name as a literal, so moving or renaming the
     * class does not change it.
     */
    public static final String TAG = "driver.cab.com.ui.fragments.MainFragment";

    /**
     * These are color resource IDs, not ARGB values, and must be resolved through resources before
     * drawing. All five entries are equal, so any index from 0 to 4 gives the same color.
     */
    private static final int[] COLORS = new int[]{
            R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
            R.color.colorPrimary, R.color.colorPrimary
    };

    private static final int[] COLORS_2 = new int[]{
            R.color.black, R.color.black, R.color.black,
            R.color.black, R.color.black
    };

    /**
     * ButterKnife cannot inject private fields, so bound views keep package access. They stay null
     * until binding runs against the inflated layout.
     */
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
    private ValueAnimator colorAnimation;
    @BindView(R.id.driver_trips_cards)
    LinearLayout driverTripsCard;
    @BindView(R.id.remaining_todays_txt)
    TextView remaining_todays_txt;
    @BindView(R.id.routeInfoView)
    LinearLayout routeInfoView;
    @BindView(R.id.my_qr_code)
    ImageView qrCode;
    private CountDownTimer blinkTimer;
    private Progress mProgress;
    private List<CounterObject> counterObjectList;
    private BottomCountersAdapter bottomCountersAdapter;
    @BindView(R.id.online_offline)
    FontTextView onlineOffline;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Null until a GoogleMap is delivered through onMapReady; map calls made before then have no
     * map to act on.
     */
    private GoogleMap map;
    private List<DispatchNoti> newsList;
    private NewsListAdapter newsListAdapter;
    private View counter;
    private CheckBox checkBox;
    private List<CtcMarketObject> ctcMarketObjectList;
    private CarAnimationHandler drivers;
    private AnimatedMarker ownMarker;
    private boolean forcedAcceptTrips = false;
    private boolean isZoom = true;
    private boolean is1stZoom = false;
    /**
     * Each map holds at most one marker per key. Putting a new marker under an existing key only
     * drops the map's reference; the old marker stays drawn on the GoogleMap until remove() is
     * called on it.
     */
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> expiringTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> savedTripsMarkers = new HashMap<>();
    private double latitude = 0;
    private double longitude = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Construction on a thread without a Looper throws.
     */
    private Handler uiHandler = new Handler();
    private boolean isNavigaionCheck = false;

    public Break lastBreak;

    /**
     * These lists are public and start empty rather than null. Code outside this class can read or
     * replace them.
     */
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();

    private String assignId = "";
    private Marker selectedReadyMarker = null;
    private Marker selectedExpiringMarker = null;
    private boolean zoomToNearest = false;
    private boolean isCreate = true;
    private TextView jobStatus;


    private Handler mHandler = new Handler();
    private List<OffRecordAssignedTrip.AssignsJob> savedReadyTrips = new ArrayList<>();
    /**
     * One builder is kept for the whole fragment, so every point ever included stays in the bounds
     * unless a new builder replaces it. Calling build() with no points included throws
     * IllegalStateException.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private String readyTitle = "";
    private String readyMessage = "";


    private double readyLatitude = 0;
    private double readyLongitude = 0;
    LinearLayoutManager layoutManager;
    /**
     * Final with no initializer, so every constructor must assign it exactly once or the class
     * does not compile.
     */
    private final int REQUEST_CODE;
    private LinearLayoutManager verticleLayoutManager;
    private String barCode;
    private int realOdometer;
    private boolean isSocketConnected;
    private FixBugListener getDispatchNotiListeners;
    private FixBugListener dispatchNotiListeners;
    private FixBugListener cancelTripListener;
    private FixBugListener getExpiringTripsListeners;
    private FixBugListener getMarkedTripsListeners;
    private FixBugListener dashboardCountersListeners;
    private FixBugListener companyTripsCountListeners;
    private FixBugListener activeTripsListener;
    private boolean isBlue;
    ViewGroup.LayoutParams layoutParams0, layoutParamsWrap;
    private long startedTime;
    private long timeInMilliseconds;
    private Handler customHandler;
    private Runnable updateTimerThread;
    private List<CtcMarketObject> allCtcMarketObjectList;
    /**
     * Unlike the marker maps above, this one starts null and must be created before the first put
     * or get.
     */
    private HashMap<String, Marker> ctcTripsMarkers;
    private boolean isNavigationStarted, isOnCreate;
    boolean callOnFirst;
    private User u;
    /**
     * Starts null, as does the list below; both must be created before the first add.
     */
    private List<Polyline> polylines;

    private List<LatLng> latLngList;

    int index;

    /**
     * Socket.IO's Emitter.off removes a listener only when given the same instance that was
     * registered, so these instances are kept for later removal.
     */
    private Emitter.Listener onConnect;
    private Emitter.Listener onDisconnect;
    private Emitter.Listener onConnectError;
    private Emitter.Listener onError;
    private FixBugListener assignTripsListListener;
    boolean isDrawingRoute;

}
