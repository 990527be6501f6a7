package driver.cab.com.waypoints;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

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
import java.util.HashMap;
import java.util.List;

/**
 * This fragment is the single callback target for map readiness, marker clicks, the navigation
 * checkbox and every dialog listed here, so each of those dialogs reports its result back into
 * this class.
 */
public class WayPointsFragment extends BaseLocationFragment implements
        OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener
{

    /**
     * The tag is the fully qualified class name, which keeps it distinct from tags of other
     * fragments.
     */
    public static final String TAG = "driver.cab.com.waypoints.WayPointsFragment";
    /**
     * Request codes here, DIALOG_REQUEST and MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION must all
     * stay distinct, so each returned result can be matched to exactly one request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static final int MY_SETTINGS_REQUEST = 991;
    public static final int CAMERA_REQUEST_RESULT = 9876;

    /**
     * ButterKnife fills the annotated views on binding; they are null before that and after
     * unbind.
     */
    @BindView(R.id.headerView)
    LinearLayout headerView;
    @BindView(R.id.sortIcon)
    ImageView sortIcon;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.remainingRecyclerView)
    RecyclerView remainingRecyclerView;
    @BindView(R.id.inprogress)
    TextView inProgressTV;
    @BindView(R.id.remaining)
    TextView remainingTV;

    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.openTv)
    TextView openTv;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.activeTripsCountTV)
    TextView activeTripsCountTV;
    @BindView(R.id.speedTV)
    TextView speedTV;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.naviagtion_checkbox)
    CheckBox checkBox;
    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;
    @BindView(R.id.bottomSheet)
    ConstraintLayout bottomSheet;
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

    private double latitude;
    private double longitude;
    private User user;
    private InProgressTripsListAdapter adapter;
    private RemainingTripsListAdapter remainingTripsListAdapter;
    private List<LatLng> latLngList;
    private List<TripInfo> tripsList;
    private List<TripObject> dbTripsObjects;
    private String barCode;
    /**
     * Calling unbind() releases the bound views, so none of them should be touched after it.
     */
    private Unbinder unbinder;
    private GoogleMap mMap;
    private boolean drawRoute;
    private MapFragment mapFragment;
    /**
     * Starts null and is created later, so every use must check for null or run after it is
     * assigned.
     */
    private FusedLocationProviderClient fusedLocationProvider = null;
    private boolean isMilesSort = false;
    private boolean calculateLocalMiles = false;
    /**
     * These finals have no initializer, so every constructor must assign all three or the class
     * will not compile.
     */
    final int locationInterval;
    final int locationFastestInterval;
    final int locationMaxWaitTime;
    private int lastSort;
    private Location current;
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private LocationRequest locationRequest;
    private Handler handler;
    private boolean isNavigationStarted, isOnCreate, isNavigationCheck;
    private Progress mProgress;
    public int progressIndex;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private AlertDialog alertDialog;
    /**
     * One marker per key; putting a new marker under an existing key drops only the map reference,
     * and the old marker stays drawn until its remove() is called.
     */
    private HashMap<String, Marker> activeTripsMarkers;
    private HashMap<String, Marker> assignedTripsMarkers;
    LatLngBounds.Builder builder;
    private AnimatedMarker currentMarker;

    private Typeface typeface;


    private boolean forcedAcceptTrips;

    private boolean drawDrawOffMarkers;

    private boolean showMapFunctionality;

    private boolean skipSignature;

    private LocationCallback locationCallback;
    private static final int DIALOG_REQUEST = 9001;

    String jobId;
    int selectedIndex;

    private static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 66;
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
     * Also a blank final, so it too must be set in every constructor.
     */
    private final int REQUEST_CODE;

    private String selectedAssignedID;
    private AssignListItems.AssignsJob selectedAssignedObject;
    private FixBugListener assignTripsListListener;
    private boolean isZoom;
    private boolean is1stZoom;


    private FixBugListener etaListener;
    private FixBugListener updateListListener;
    boolean[] isTakeImageBeforeStart;
    boolean[] isActiveJob;
    TripInfo selectedTrip;
    private FixBugListener startListener;

    private boolean isActivityOnTop;

}
