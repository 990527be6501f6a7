package driver.cab.com.line_trips;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.HashMap;
import java.util.List;

/**
 * Line trips screen. Declares the view bindings, constants and state fields used for the
 * map, the trip lists and the dialog callbacks.
 */
public class LineTripsFragment extends BaseLocationFragment implements
        OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    /**
     * Entries are color resource ids, not color values, so they must be resolved through resources
     * before use. All five entries are the same id.
     */
    private static final int[] COLORS = new int[]{
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary
    };
    /**
     * Same layout as COLORS, holding five copies of the black resource id.
     */
    private static final int[] COLORS_2 = new int[]{
            R.color.black,
            R.color.black,
            R.color.black,
            R.color.black,
            R.color.black
    };
    /**
     * The fields below are filled by ButterKnife binding and stay null until the view is bound.
     * The unbinder field releases them.
     */
    @BindView(R.id.sortIcon)
    ImageView sortIcon;
    @BindView(R.id.moreBtn)
    ImageView moreBtn;
    @BindView(R.id.endTripsBtn)
    Button endTripsBtn;
    @BindView(R.id.startEndTripsBtn)
    Button startEndTripsBtn;
    @BindView(R.id.tripStatus)
    TextView tripStatus;
    @BindView(R.id.list_view_layout)
  RelativeLayout listLayout;
    @BindView(R.id.mapLayout)
  RelativeLayout mapLayout;
    @BindView(R.id.list_view_btn)
    TextView listViewBtn;
    @BindView(R.id.map_view_btn)
    TextView mapViewBtn;
    @BindView(R.id.navigation)
    ImageView navigation;
    @BindView(R.id.time_view)
    LinearLayout time_view;
    @BindView(R.id.eta_view)
    CardView eta_view;
    @BindView(R.id.eta_tv)
    TextView eta_tv;
    @BindView(R.id.stsTV)
    TextView stsTV;
    @BindView(R.id.speedTV)
    TextView speedTV;
    @BindView(R.id.current_member_card)
    LinearLayout currentMemberCard;
    @BindView(R.id.cab)
    TextView cab;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.job_status_btn)
    TextView job_status_btn;
    @BindView(R.id.timerTv)
    TextView timerTv;
    @BindView(R.id.trip_type)
    TextView trip_type;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.naviagtion_checkbox)
    CheckBox checkBox;
    @BindView(R.id.swipe_btn)
    SwipeButton swipeToStartTrips;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.cancel_job_btn)
    TextView cancel_job_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.remainingRecyclerView)
    RecyclerView remainingRecyclerView;
    /**
     * These request codes must stay distinct from one another, so each camera, settings or
     * permission result can be told apart when it comes back.
     */
    final public static int CAMERA_REQUEST_RESULT = 9876;
    /**
     * getName returns the fully qualified name, so the tag reads
     * "driver.cab.com.line_trips.LineTripsFragment".
     */
    public static final String TAG = LineTripsFragment.class.getName();
    private static final int DIALOG_REQUEST = 9001;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 66;
    public static final int MY_SETTINGS_REQUEST = 991;


    private GoogleMap mMap;
    private boolean drawRoute;
    private InProgressLineTripsListAdapter adapter;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    private MapFragment mapFragment;
    private Unbinder unbinder;
    /**
     * Stays null until a provider client is obtained.
     */
    private FusedLocationProviderClient fusedLocationProvider = null;
    private Location current;
    /**
     * Primitive coordinates default to 0.0, which is itself a valid position, so zero cannot
     * signal that no location fix has arrived yet.
     */
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private List<LatLng> latLngList;
    private AnimatedMarker currentMarker;
    private Progress mProgress;
    private User user;
    private boolean allowRoute = true;
    private boolean assignedRouteDrawn = false;
    private boolean activeRouteDrawn = false;
    private AlertDialog alertDialog;
    TripInfo selectedTrip;
    private Typeface typeface;
    private int tripStartIndex = 0;
    private boolean isMilesSort = false;
    private boolean calculateLocalMiles = false;
    /**
     * These are blank finals. Every constructor must assign each of them exactly once, or the
     * class does not compile.
     */
    final int locationInterval;
    final int locationFastestInterval;
    final int locationMaxWaitTime;
    private int lastSort;
    private Handler handler;
    private boolean isNavigationStarted;
    private boolean isOnCreate;
    private boolean isNavigationCheck;
    private List<TripObject> dbTripsObjects;
    public int progressIndex;
    private double latitude;
    private double longitude;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private LocationRequest locationRequest;
    /**
     * Markers are keyed by string id. Putting an existing key replaces the earlier Marker
     * reference in the map but does not remove that marker from the GoogleMap.
     */
    private HashMap<String, Marker> activeTripsMarkers;
    private HashMap<String, Marker> assignedTripsMarkers;
    LatLngBounds.Builder builder;
    private List<TripInfo> tripsList;
    private boolean isSamePickups;
    private boolean forcedAcceptTrips;
    private boolean drawDrawOffMarkers;
    private boolean showMapFunctionality;
    private boolean skipSignature;
    private LocationCallback locationCallback;
    private String barCode;
    String jobId;
    int selectedIndex;
    TripInfo jobInfo;
    int position;

    private FixBugListener activeTripsListener;
    private FixBugListener onDropTripListener;
    private FixBugListener onExchangeListener;
    private FixBugListener googleMilesListener;
    private FixBugListener syncListener;
    private FixBugListener onInformationResponse;
    private FixBugListener memberVisibilityListener;
    private int realOdometer;
    private boolean showDayStartOdometer;
    /**
     * Blank final like the location intervals, so it must also be assigned in every constructor.
     */
    private final int REQUEST_CODE;

    private String selectedAssignedID;

    private AssignListItems.AssignsJob selectedAssignedObject;
    private boolean isCalledFromHere;
    private FixBugListener assignTripsListListener;
    boolean isDrawingRoute;
    private List<Polyline> polylines;
    int index;
    int indexActive;
    private boolean isZoom;
    private boolean is1stZoom;

    private FixBugListener etaListener;
    private FixBugListener updateListListener;
    /**
     * Both arrays are null until allocated. Entries of a newly allocated array default to false.
     */
    boolean[] isTakeImageBeforeStart;
    boolean[] isActiveJob;
    private FixBugListener startListener;
    private boolean isActivityOnTop;

}
