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
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.ui.fragments.MainFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.ebanx.swipebtn.OnActiveListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Application_Constants;
import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.PositionUtil;
import org.greenrobot.eventbus.Subscribe;
import android.app.Activity;
import android.util.Log;
import driver.cab.com.DynamicFareModule.models.AdditionalInfoJobBean;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.utils.ActivityUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.widget.PopupWindow;
import driver.cab.com.ui.autopic.Camera2View;
import android.graphics.Color;
import android.view.Gravity;
import com.google.android.gms.maps.model.PolylineOptions;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.communication.database.DataBaseJobPoints;
import android.graphics.Canvas;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.github.gcacace.signaturepad.views.SignaturePad;
import driver.cab.com.communication.models.TargetLocation;
import org.json.JSONArray;
import android.text.TextUtils;
import java.util.Objects;
import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import driver.cab.com.utils.Route;
import android.util.DisplayMetrics;
import com.google.android.gms.maps.CameraUpdate;
import java.util.Calendar;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.Fleet2;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.OffRecordAssignedTrip;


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
    final int locationInterval = 100;
    final int locationFastestInterval = 10;
    final int locationMaxWaitTime = 100;
    private int lastSort = 4001;
    private Handler handler = new Handler();
    private boolean isNavigationStarted = false;
    private boolean isOnCreate = true;
    private boolean isNavigationCheck = false;
    private List<TripObject> dbTripsObjects;
    /**
     * -1 means no ETA request is pending.
     */
    public int progressIndex = -1;
    private double latitude;
    private double longitude;
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    private LocationRequest locationRequest;
    private HashMap<String, Marker> activeTripsMarkers = new HashMap<>();
    private List<Marker> activeDrawnMarkers = new ArrayList<>();
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private List<TripInfo> tripsList;
    private boolean isSamePickups = false;
    private boolean forcedAcceptTrips = false;
    private boolean drawDrawOffMarkers = false;
    private boolean showMapFunctionality = true;
    private boolean skipSignature = false;

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            List<Location> locations = locationResult.getLocations();
            if (!locations.isEmpty()) {
                // The last element is the newest fix in the batch.
                Location location = locations.get(locations.size() - 1);
            }
        }
    };
    private String barCode;

    /**
     * Id of the trip the last request targeted; response handlers read it and then clear it.
     */
    String jobId = "";
    int selectedIndex = 0;
    TripInfo jobInfo = null;
    int position = 0;

    private FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String args) {
            // Socket replies are handled through the handler, which runs them on the looper of the
            // thread that created this fragment.
            handler.post(() -> {
                Utils.print("driverActiveTrips: " + args);
                ActiveTripsResponse tripsResponse = new Gson().fromJson(args, ActiveTripsResponse.class);
                if (tripsResponse.isSuccess()) {
                    dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                    // Reconcile the local database with the server list. Any stored trip the
                    // server no longer returns is deleted together with its trail. If the server
                    // returns no jobs at all, every stored trip is deleted.
                    if (dbTripsObjects.size() > 0) {
                        //FIRST CHECK TRIPS WHICH ARE NOT IN TRIP LIST
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            boolean found = false;
                            if (tripsResponse.getJobs() != null && tripsResponse.getJobs().size() > 0) {
                                for (int k = 0; k < tripsResponse.getJobs().size(); k++) {
                                    if (dbTripsObjects.get(i).getJobId().equals(tripsResponse.getJobs().get(k).getId())) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                // NOT FOUND IN SERVER SIDE DELETE THAT JOB FROM LOCAL DB
                                SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                            }
                        }
                        // ADD NEW JOBS WITH THEIR TOLL & STOPS
                        if (tripsResponse.getJobs() != null && tripsResponse.getJobs().size() > 0) {
                            for(int i=0;i<tripsResponse.getJobs().size();i++){
                                // A job is written only when it is not already stored as the same
                                // job, so a stored trip keeps its local state and is not replaced
                                // by the server copy.
                                TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), tripsResponse.getJobs().get(i).getId());
                                if (tripObject == null ||
                                        !MainFragment.haveSameJOb(tripObject, tripsResponse.getJobs().get(i).getId())){
                                    TripInfo tripInfo = tripsResponse.getJobs().get(i);
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                    SQLiteDatabaseHandler.addTollToDB(getContext(),
                                            tripInfo.getId(),
                                            tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                            tripInfo.getAdditionalInfoJobBean().getStops(),
                                            tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                }
                            }
                        }
                        //THEN BUILD THE TRIP LIST FROM THE UNFINISHED TRIPS IN LOCAL DB
                        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                        tripsList = new ArrayList<>();
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            TripInfo dbTrip = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                            // Finished trips stay in the database but are never shown.
                            if (!dbTrip.getJobStatus().equalsIgnoreCase("finished")) {
                                tripsList.add(dbTrip);
                            }
                        }
                    } else {
                        // With an empty database the server list is stored and used directly. It
                        // is not filtered for finished trips.
                        tripsList = new ArrayList<>();
                        if (tripsResponse.getJobs() != null) {
                            for (TripInfo tripInfo : tripsResponse.getJobs()) {
                                SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                SQLiteDatabaseHandler.addTollToDB(getContext(),
                                        tripInfo.getId(),
                                        tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                        tripInfo.getAdditionalInfoJobBean().getStops(),
                                        tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                            }
                            tripsList.addAll(tripsResponse.getJobs());
                        }
                    }

                    // Keep only trips whose group id equals the KEY_GROUP_ID extra. A trip with a
                    // null group id never matches, and no matches leaves the list empty.
                    if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                            !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {

                        String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                        System.out.println("==groupId==" + groupId);
                        List<TripInfo> tripslist = new ArrayList<>();
                        if (groupId != null && tripsList != null && tripsList.size() > 0) {
                            for (int i = 0; i < tripsList.size(); i++) {
                                if (tripsList.get(i).getGroupId() != null &&
                                        tripsList.get(i).getGroupId().equals(groupId)) {
                                    tripslist.add(tripsList.get(i));
                                }
                            }
                        }

                        tripsList = new ArrayList<>();
                        tripsList.addAll(tripslist);

                    }

                    isSamePickups = false;
                    // The first trip's up flag decides the order of the whole list, and it is read
                    // before sorting, so it is the server or database order that counts. An empty
                    // list or a first trip that is not up gives same pickups in ascending
                    // priority, so 3,1,2 becomes 1,2,3. A first trip that is up gives descending
                    // priority, so it becomes 3,2,1.
                    boolean checkUP = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();

                    isSamePickups = checkUP;
                    if (isSamePickups) {
                        // sort by priority up trips from 1 to max
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
                        } else {
                            // If API level is below 24, use a custom comparator to sort in ascending order
                            Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                        }
                    } else {
                        // sort by priority down trips from max to 1
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // If API level is 24 or higher, sort in reverse order
                            Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
                        } else {
                            // If API level is below 24, use a custom comparator to sort in reverse order
                            Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                        }
                    }

                    adapter.setSamePickups(isSamePickups);
                    adapter.setData(tripsList);
                    adapter.notifyDataSetChanged();


                    int size = tripsList != null ? tripsList.size() : 0;

                    if (tripsList != null && tripsList.size() > 0) {
                        currentMemberCard.setVisibility(View.VISIBLE);
                        setCurrentTripCard();
                    } else {
                        currentMemberCard.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showNotifier(requireActivity(), tripsResponse.getMessage(), "ERROR");
                }

                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // The end button is shown only when active trips exist and no assigned jobs
                // remain. Its label follows the same-pickup mode.
                if (tripsList != null && tripsList.size() > 0) {
                    startEndTripsBtn.setVisibility(View.GONE);
                    swipeToStartTrips.setVisibility(View.GONE);
                    if (assignedTripsList == null || assignedTripsList.size() == 0)
                        endTripsBtn.setVisibility(View.VISIBLE);
                    else
                        endTripsBtn.setVisibility(View.GONE);

                    if (adapter.isSamePickups()) {
                        endTripsBtn.setText(getString(R.string.finish_line_trip));
                    } else {
                        endTripsBtn.setText(getString(R.string.end_trips));
                    }

                } else {
                    endTripsBtn.setVisibility(View.GONE);
                }

                remainingTripsListAdapter.setHasActiveTrips(tripsList != null && tripsList.size() > 0);
                // Active trips are handled first; the assigned list is requested after them.
                emitAssignList();
            });
        }
    };

    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("dropTrip: " + args);

            handler.post(() -> {
                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
            jobId = "";
            selectedTrip = null;
        }
    };

    private FixBugListener onExchangeListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("memberExchangeTrip: " + args);

            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                } else {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                }
                // jobId and selectedTrip are cleared after every exchange reply, whatever the
                // result.
                jobId = "";
                selectedTrip = null;
            });
        }
    };

    private FixBugListener googleMilesListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("assignTripManualFormETA: " + args);

            CommonResponse eta = new Gson().fromJson(args, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (eta.isSuccess()) {
                    if (selectedTrip != null) {
                        selectedTrip.setEtaEtdText(eta.getMessage());
                        // selectedIndex must be the position of selectedTrip in tripsList, so the
                        // adapter row and the current member card show the same text.
                        tripsList.get(selectedIndex).setEtaEtdText(eta.getMessage());
                        adapter.notifyDataSetChanged();
                        setCurrentTripCard();
                    }
                } else {
                    Toast.makeText(getContext(), "" + eta.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("syncOfflineJob:on_way:" + args);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.dismiss();

                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    if (selectedTrip != null) {
                        clearDataBase(selectedTrip.getId());
                    }
                } else if (commonResponse.getMessage().contains("invalid") || commonResponse.getMessage().contains("finished")) {
                    if (selectedTrip != null)
                        clearDataBase(selectedTrip.getId());
                } else {
                    if (commonResponse.getMessage().contains("cancelled")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                            tripCancelDialog(selectedTrip.getId(), getString(R.string.tip_cncled), commonResponse.getMessage());
                        }
                    } else
                        Toast.makeText(MyApplication.getApplication(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome so the list matches the database.
                refreshDBTrips();
            });
        }
    };

    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("dispatchInformation111:" + args);

            handler.post(() -> {
                Utils.print("dispatchInformation:" + args);
                Utils.refreshTripHistory();

                // Everything below touches the activity, so a detached fragment stops here.
                if (getActivity() == null) {
                    return;
                }

                boolean success;

                String message;
                // A response without success or message is dropped.
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    success = jsonObject.getBoolean("success");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }


                if (success) {

                    String jobStatus;
                    // A successful response must carry dispatch.jobStatus; without it the update
                    // is dropped.
                    try {
                        JSONObject jsonObject = new JSONObject(args);
                        boolean success2 = jsonObject.getBoolean("success");
                        String message2 = jsonObject.getString("message");
                        String jobType = jsonObject.optString("jobTag");

                        JSONObject dispatchJsonObject = jsonObject.getJSONObject("dispatch");

                        jobStatus = dispatchJsonObject.getString("jobStatus");
                        boolean isTripAssistance = dispatchJsonObject.getBoolean("isTripAssistance");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }


                    // On arrival, a trip that needs an odometer but has no start reading opens the
                    // reading screen (request 176). The stored begin reading is passed when
                    // present, otherwise the real odometer if it is positive. Every other selected
                    // trip is started automatically.
                    if (jobStatus.equalsIgnoreCase("arrived")) {
                        if (selectedTrip != null && selectedTrip.isOdometer()
                                && (selectedTrip.getOdometerStart() == null
                                || selectedTrip.getOdometerStart().length() == 0)) {
                            Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                            i.putExtra("tag", "START");
                            i.putExtra("from_enroute", true);
                            if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0)
                                i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                            else {
                                if (selectedTrip.getRealOdometer() > 0)
                                    i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                            }
                            startActivityForResult(i, ODOMeterReadingFragmentNew.REQUEST_CODE);
                            refreshDBTrips();
                            if (mProgress != null)
                                mProgress.dismiss();
                        } else if (selectedTrip != null) {
                            adapter.autoStartTrip(selectedTrip);
                            refreshDBTrips();
                            if (mProgress != null)
                                mProgress.dismiss();
                        }
                    } else if (jobStatus.equalsIgnoreCase("started")) {
                        refreshDBTrips();
                        if (mProgress != null)
                            mProgress.dismiss();
                        drawActiveTripsMarkersNew();
                    }

                    if (jobStatus.equalsIgnoreCase("completed")) {

                        UserData.clearHandsOnAssistFlag(getContext());
                        if (!adapter.isSamePickups()) {
                            uploadWithFakeSign();
                        } else {
                            refreshDBTrips();

                            drawActiveTripsMarkersNew();
                            if (mProgress != null)
                                mProgress.dismiss();
                        }
                    } else if (jobStatus.equalsIgnoreCase("finished")) {
                        clearDataBase(jobId);
                        // MOVE ON NEXT TRIP
                        tripStartIndex++;
                        if (tripStartIndex < tripsList.size()) {
                            // FINISH NEXT JOB
                            if (adapter.isSamePickups()) {
                                nowFinishAllTrips(tripsList.get(tripStartIndex));
                            } else {
                                nowEndAllTrips(tripsList.get(tripStartIndex));
                            }
                        } else {
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }

                            Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");

                            Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else if (jobStatus.equalsIgnoreCase("cancelled")) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        clearDataBase(jobId);
                    }
                } else {
                    // A failure that mentions cancelled or finished removes the local trip and its
                    // trail for jobId, then tells the driver.
                    if (message.contains("cancelled")|| message.contains("finished")) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                        tripCancelDialog(jobId, getString(R.string.alert), message);

                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    } else {

                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                }
            });
        }
    };

    private FixBugListener memberVisibilityListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("memberVisibility: " + args);

            CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);

            if (mProgress != null) {
                mProgress.dismiss();
            }

            handler.post(() -> {
                if (commonResponse.isSuccess()) {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "SUCCESS");
                    if (commonResponse.getDispatch() != null) {
                        // Expects selectedTrip to be set. The visibility flags come from the
                        // dispatch, then the whole trip is stored again.
                        selectedTrip.setMemberNotVisible(commonResponse.getDispatch().isMemberNotVisible());
                        selectedTrip.setMemberLoading(commonResponse.getDispatch().isMemberLoading());
                    }
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    refreshDBTrips();
                } else {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                }
            });
        }
    };
    private int realOdometer = 0;
    private boolean showDayStartOdometer = false;
    private final int REQUEST_CODE = 7654;
    private String selectedAssignedID = "";
    private AssignListItems.AssignsJob selectedAssignedObject = null;


    /**
     * Set just before this fragment asks for the assigned list.
     */
    private boolean isCalledFromHere = false;
    private FixBugListener assignTripsListListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("getAssignedJobs: " + args);

            // Only a response to a request made while this flag is set is handled; any other
            // getAssignedJobs reply is ignored. The flag is cleared at once, so each request is
            // answered by exactly one response.
            if (isCalledFromHere) {
                isCalledFromHere = false;

                handler.post(() -> {
                    // Reset first, so a failed parse below still leaves an empty, not stale, list
                    // for the UI steps after the try.
                    assignedTripsList = new ArrayList<>();
                    AssignListItems jobs = null;
                    try {
                        jobs = new Gson().fromJson(args, AssignListItems.class);
                        // The raw response is saved before its success flag is checked.
                        SharedPrefers.saveString(getActivity(), "assigned_trips", args);
                        if (jobs.isSuccess()) {
                            if (jobs.getAssigns() != null && jobs.getAssigns().size() > 0) {
                                forcedAcceptTrips = jobs.isForcedAcceptTrips();
                                //sort trips by schedule time, then ready-for-pickup trips first
                                {
                                    // Collections.sort is stable, so this first pass by schedule
                                    // time survives the next pass. Ready-for-pickup jobs move to
                                    // the front while keeping their time order within each group.
                                    // The later priority sort is also stable, so time and ready
                                    // order only break ties between equal priorities. A time that
                                    // fails to parse compares as equal.
                                    Collections.sort(jobs.getAssigns(), new Comparator<AssignListItems.AssignsJob>() {
                                        @Override
                                        public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                                            try {
                                                return DateUtils.getDateTimeObject(o1.getScheduleTime())
                                                        .compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return 0;
                                        }
                                    });

                                    Collections.sort(jobs.getAssigns(), (item1, item2) -> {
                                        return Boolean.compare(item2.isReadyForPickup(), item1.isReadyForPickup());
                                    });

                                }
                                assignedTripsList = new ArrayList<>();
                                List<AssignListItems.AssignsJob> jobListTemp = new ArrayList<>();
                                Date currentDate = new DateTime().toDate();
                                for (int i = 0; i < jobs.getAssigns().size(); i++) {
                                    AssignListItems.AssignsJob assignsJob = jobs.getAssigns().get(i);
                                    Date assignDate = DateUtils.convertStringDateTimeToDateTime(assignsJob.getScheduleTime()).toDate();
                                    // Keep only jobs scheduled fewer than 2 days away, as counted
                                    // by DateUtils.daysBetween.
                                    long days = DateUtils.daysBetween(currentDate, assignDate);
                                    if (days < 2) {
                                        jobListTemp.add(jobs.getAssigns().get(i));
                                    }
                                }

                                assignedTripsList = new ArrayList<>();
                                String groupIdIntent = "";
                                if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID")) {
                                    groupIdIntent = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                                }
                                for (int i = 0; i < jobListTemp.size(); i++) {
                                    // A job matches only when its group id equals the intent's
                                    // group id exactly. A job with a null group id never matches.
                                    if (groupIdIntent.equals(jobListTemp.get(i).getGroupId()))
                                        assignedTripsList.add(jobListTemp.get(i));
                                }

                                isSamePickups = false;
                                // The same up or down rule as the active list applies, read from
                                // the first job after the time and readiness sort.
                                boolean checkUP = assignedTripsList == null || assignedTripsList.size() <= 0 || !assignedTripsList.get(0).isUp();

                                isSamePickups = checkUP;

                                if (isSamePickups) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Collections.sort(assignedTripsList, Comparator.comparingInt(AssignListItems.AssignsJob::getPriority));
                                    } else {
                                        Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // If API level is 24 or higher, sort in reverse order
                                        Collections.sort(assignedTripsList, Comparator.comparingInt(AssignListItems.AssignsJob::getPriority).reversed());
                                    } else {
                                        // If API level is below 24, use a custom comparator to sort in reverse order
                                        Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                                    }
                                }


                                remainingTripsListAdapter.setSamePickups(isSamePickups);
                                remainingTripsListAdapter.setFilter(assignedTripsList);
                                remainingTripsListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drawMarkers();
                    int size = getContext() != null && assignedTripsList != null ? assignedTripsList.size() : 0;
                    remainingTripsListAdapter.setFilter(assignedTripsList);
                    remainingTripsListAdapter.notifyDataSetChanged();

                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    // Swipe-to-start shows only when assigned jobs exist and no trip is active.
                    // The end button appears only when no assigned jobs remain.
                    if (assignedTripsList != null && assignedTripsList.size() > 0) {
                        startEndTripsBtn.setVisibility(View.GONE);
                        if (tripsList != null && tripsList.size() != 0)
                            swipeToStartTrips.setVisibility(View.GONE);
                        else
                            swipeToStartTrips.setVisibility(View.VISIBLE);
                        endTripsBtn.setVisibility(View.GONE);
                    } else {
                        startEndTripsBtn.setVisibility(View.GONE);
                        swipeToStartTrips.setVisibility(View.GONE);
                        if (tripsList != null && tripsList.size() > 0) {
                            endTripsBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    adapter.setHasAssignedTrips(assignedTripsList != null && assignedTripsList.size() > 0);

                });
            }
        }
    };
    boolean isDrawingRoute = false;

    private List<Polyline> polylines = new ArrayList<>();


    int index = 0;
    int indexActive = 0;
    private boolean isZoom = true;
    private boolean is1stZoom = false;
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("assignTripEta: " + args);
            handler.post(() -> {
                try {
                    CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                    // progressIndex must point at the assigned row whose ETA was requested. An
                    // out-of-range index is caught, and the index is always reset to -1
                    // afterwards.
                    assignedTripsList.get(progressIndex).setDriveTime(commonResponse.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressIndex = -1;
                remainingTripsListAdapter.notifyDataSetChanged();
            });
        }
    };

    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("updateAssignedJob: " + args);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            // The refresh is posted only when a subscriber is registered.
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                        }
                        // Checked on success and on failure alike; a cancelled or finished job
                        // always triggers a refresh.
                        if (commonResponse.getMessage().contains("cancelled") || commonResponse.getMessage().contains("finished")) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        emitAssignList();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                    }
                }
            });
        }
    };

    boolean[] isTakeImageBeforeStart = new boolean[]{false};
    boolean[] isActiveJob = new boolean[]{false};


    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("startAssignedJob: " + args);
            handler.post(() -> {
                try {
                    TripResponse tripResponse = new Gson().fromJson(args, TripResponse.class);

                    if (tripResponse.isSuccess()) {
                        // A started job no longer needs its offline copy.
                        if (selectedAssignedID.length() > 0)
                            deleteOfflineData(selectedAssignedID);

                        String readySince = "";

                        if (selectedAssignedObject != null && selectedAssignedObject.getReadySince() != null && selectedAssignedObject.getReadySince().length() > 0) {
                            readySince = selectedAssignedObject.getReadySince();
                        }

                        TripInfo jobInfoLocal = tripResponse.getDispatch();
                        if (jobInfoLocal != null) {

                            User user = UserData.getUser(requireActivity());

                            if (Utils.isInternetAvailable(requireActivity()) && user != null && user.getDriverCompany() != null
                                    && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("onway"))
                                EventBus.getDefault().post(new TakeSnapshotForFWAS("onway", tripResponse.getDispatch().getId()));

                            jobInfoLocal.setRealOdometer(tripResponse.getRealOdometer());

                            TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobInfoLocal.getId());
                            // When the job is already stored as the same job, none of the steps
                            // below run: no chained start, no refresh and no progress dismissal.
                            if (tripObject == null ||
                                    !MainFragment.haveSameJOb(tripObject, jobInfoLocal.getId())) {
                                // SAVE JOB AS ON THE WAY
                                jobInfoLocal.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean(jobInfoLocal, "accepted"));
                                jobInfoLocal.setJobLastStatus("pending");
                                jobInfoLocal.setJobStatus("onway");

                                // A NEWLY STARTED JOB BEGINS WITH MEMBER VISIBILITY FLAGS RESET TO FALSE
                                jobInfoLocal.setMemberNotVisible(false);
                                jobInfoLocal.setMemberLoading(false);

                                // The response's dispatch is given the group id, priority and up
                                // flag of the assigned row whose id was sent with the start
                                // request.
                                AssignListItems.AssignsJob startedJob = findAssignedJob(selectedAssignedID);
                                if (startedJob != null) {
                                    jobInfoLocal.setGroupId(startedJob.getGroupId());
                                    jobInfoLocal.setPriority(startedJob.getPriority());
                                    jobInfoLocal.setUp(startedJob.isUp());
                                }
                                if (readySince != null && readySince.length() > 0) {
                                    jobInfoLocal.setReadySince(readySince);
                                    jobInfoLocal.setReadyForPickup(true);
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.addTripToDB(getContext(), jobInfoLocal.getId(),
                                        new Gson().toJson(jobInfoLocal, TripInfo.class));

                                selectedTrip = jobInfoLocal;
                                jobId = selectedTrip.getId();
                                // For same pickups, every assigned job is started in turn, and
                                // each next start is sent only after the previous one succeeds.
                                // With 3 assigned jobs the index goes 0→1→2→3 and stops at 3, then
                                // the active list is fetched. When pickups are not the same the
                                // index is not advanced and only one job is started.
                                if (remainingTripsListAdapter.isSamePickups())
                                    tripStartIndex++;
                                if (remainingTripsListAdapter.isSamePickups() && tripStartIndex < assignedTripsList.size()) {
                                    // START NEXT JOB
                                    startJob(assignedTripsList.get(tripStartIndex).getId());

                                } else {
                                    if (mProgress != null) {
                                        mProgress.dismiss();
                                    }
                                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                        EventBus.getDefault().post(new RefreshAssignList(true));
                                    }
                                    getActiveTripsList();
                                }


                            }
                        }
                    } else {
                        // Invalid or already started jobs also lose their offline copy, matched
                        // case-insensitively.
                        if (tripResponse.getMessage().toLowerCase().contains("invalid")
                                || tripResponse.getMessage().toLowerCase().contains("started")) {
                            Utils.showNotifier(requireActivity(), tripResponse.getMessage(), "ERROR");
                            if (selectedAssignedID.length() > 0)
                                deleteOfflineData(selectedAssignedID);
                        } else {
                            Utils.showNotifier(requireActivity(), tripResponse.getMessage(), "ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showNotifier(requireActivity(), e.getMessage(), "ERROR");
                }
            });
        }
    };
    private boolean isActivityOnTop = false;

    public LineTripsFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserData.getProfileInfo(requireContext());
        builder = new LatLngBounds.Builder();
        latLngList = new ArrayList<>();
        // Company flags fall back to false when there is no profile or no company, so later checks
        // never see unset values.
        if (user != null && user.getDriverCompany() != null) {
            skipSignature = user.getDriverCompany().isSkipSignature();
            drawRoute = user.getDriverCompany().isRoute();
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        } else {
            skipSignature = false;
            drawRoute = false;
            calculateLocalMiles = false;
        }
        // True for the company whose id matches the constant, or for any company with the
        // checklist odometer flag; false without a profile or company.
        showDayStartOdometer = user != null && user.getDriverCompany() != null && (user.getDriverCompany().getId().
                equals(Application_Constants.GREEN_MED_COMPANY_ID) || user.getDriverCompany().isCheckListOdometer());
        // High-accuracy request every 100 ms, accepting updates as often as every 10 ms and
        // batching none beyond 100 ms; not waiting for an accurate fix lets the first location
        // arrive at once.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY,100).
                setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(10).setMaxUpdateDelayMillis(100).build();
        fusedLocationProvider = LocationServices.getFusedLocationProviderClient(requireActivity());
        // Socket events are registered in onCreate, before any view is bound, so their handlers
        // run for the fragment's whole lifetime and cannot assume the views exist.
        WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        WebIO.getInstance().addEvent("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("startAssignedJob", startListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        WebIO.getInstance().addEvent("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);
        // Registered with the fragment's lifetime rather than its view's, matching the socket
        // events above.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_trips, container, false);
        unbinder = ButterKnife.bind(this, view);
        speedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox.setOnCheckedChangeListener(this);
        // Restores the saved sort using the current field values as defaults, so a first run gives
        // false and 0, and 0 falls through to the time icon below.
        isMilesSort = SharedPrefers.getBoolean(requireContext(), "pref_miles_sort", isMilesSort);
        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);
        sortIcon.setVisibility(View.GONE);
        speedTV.setVisibility(View.GONE);
        // sort codes: 4001 time, 4002 appointment time, 4003 distance
        if (lastSort == 4003){
            sortIcon.setImageResource(R.drawable.sort_by_distance);
        } else if (lastSort == 4002){
            sortIcon.setImageResource(R.drawable.sort_by_appt);
        } else {
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }

        sortIcon.setOnClickListener(view1 -> {

            final Context wrapper = new ContextThemeWrapper(requireContext(), R.style.PopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, sortIcon);

            //inflating popup menu from menu_filter.xml file
            popupMenu.getMenuInflater().inflate(R.menu.menu_filter, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {

                // Each option writes both preferences together so isMilesSort and lastSort always
                // agree; only the distance sort sets isMilesSort to true.
                if (menuItem.getItemId() == R.id.time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4001;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4001);
                    sortTripsByTime();
                } else if (menuItem.getItemId() == R.id.miles) {
                    isMilesSort = true;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", true);
                    lastSort = 4003;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4003);
                    sortTripsByDropOffDistance();
                } else if (menuItem.getItemId() == R.id.appt_time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4002;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4002);
                    sortTripsByApptTime();
                }
                return true;
            });

            popupMenu.show();

        });
        mProgress = new Progress();
        mProgress.make(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tripsList = new ArrayList<>();
        // The cast holds because tripsList was just created as an ArrayList, and the adapter
        // shares that same list instance.
        adapter = new InProgressLineTripsListAdapter(this, (ArrayList<TripInfo>) tripsList) {
            @Override
            public void onClickListener(TripInfo info) {

            }
        };
        recyclerView.setAdapter(adapter);
        // Both adapters are given the same empty view.
        adapter.setEmpty(empty);

        assignedTripsList = new ArrayList<>();

        remainingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Unlike onCreate, this reads the profile and company without a null check, so both must
        // be present by the time the view is created.
        remainingTripsListAdapter = new RemainingLineTripsListAdapter(this, assignedTripsList,
                user.getProfileRole(),  user.getDriverCompany().isForcedAcceptTrips());

        remainingTripsListAdapter.setListener(new RemainingLineTripsListAdapter.OnAssignJobClickListener() {
            @Override
            public void onClick(int position, int buttonId) {

                // Calls the priority client only when a non-empty contact number is present;
                // otherwise the tap does nothing.
                if (buttonId == R.id.accept){
                    if (assignedTripsList.get(position).getPriorityClient() != null && assignedTripsList.get(position).getPriorityClient().getContactNumber() != null && !assignedTripsList.get(position).getPriorityClient().getContactNumber().isEmpty()){
                        Utils.call(requireContext(), assignedTripsList.get(position).getPriorityClient().getContactNumber());
                    }
                } if (buttonId == R.id.reject){
                    CancelDropResionDialog dialog = CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                        @Override
                        public void onDropOkButtonClick(DialogFragment dialogFragment, View view, String reason, AssignDriverModel cabConfirmed) {
                            dialogFragment.dismiss();
                            // The id is read by index when OK is pressed, not when the dialog
                            // opens.
                            updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");
                        }

                        @Override
                        public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                }
            }
            @Override
            public void onSwipeLeft(int position) {
            }

            @Override
            public void onSwipeRight(int position) {
            }

            @Override
            public void onSwipeButtonsClick(int position, String actionType, boolean finished) {
            }
        });
        remainingRecyclerView.setAdapter(remainingTripsListAdapter);
        remainingTripsListAdapter.setEmpty(empty);
        checkLocationPermission();
        // Map view is the default each time the view is created.
        listViewBtn.setSelected(false);
        mapViewBtn.setSelected(true);
        mapLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        listViewBtn.setOnClickListener(view1 -> {
            listViewBtn.setSelected(true);
            mapViewBtn.setSelected(false);
            mapLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        });

        mapViewBtn.setOnClickListener(view1 -> {
            listViewBtn.setSelected(false);
            mapViewBtn.setSelected(true);
            mapLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        });
        startEndTripsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting always begins at the first assigned trip, so the assigned list must be
                // non-empty when this button is reachable.
                tripStartIndex = 0;
                acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
            }
        });

        endTripsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null trip list makes the button do nothing.
                if (tripsList !=null && tripsList.size()>0){
                    boolean onboardMembers = true;
                    // With shared pickups every trip must be "completed" before finishing;
                    // otherwise no trip may still be "onway" or "arrived". For example, three
                    // trips with one "arrived" show the onboard warning.
                    if (adapter.isSamePickups()){
                        for (int i = 0; i < tripsList.size(); i++) {
                            if (!tripsList.get(i).getJobStatus().equalsIgnoreCase("completed")){
                               onboardMembers = false;
                            }
                        }
                        if (onboardMembers){
                            // Only the first trip's alarm is cleared here; later trips are handled
                            // as the finish dialog steps through tripStartIndex.
                            tripStartIndex = 0;
                            deleteTripAlarm(tripsList.get(tripStartIndex).getId());
                            selectedTrip = tripsList.get(tripStartIndex);
                            jobId = tripsList.get(tripStartIndex).getId();
                            finishTripDialog(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Please drop all members!", "WARNING");
                        }
                    } else {
                        for (int i = 0; i < tripsList.size(); i++) {
                            if (tripsList.get(i).getJobStatus().equalsIgnoreCase("onway") || tripsList.get(i).getJobStatus().equalsIgnoreCase("arrived")){
                                onboardMembers = false;
                            }
                        }
                        if (onboardMembers){
                            tripStartIndex = 0;
                            deleteTripAlarm(tripsList.get(tripStartIndex).getId());
                            selectedTrip = tripsList.get(tripStartIndex);
                            jobId = tripsList.get(tripStartIndex).getId();
                            endTripDialog(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Please onboard all members!", "WARNING");
                        }
                    }

                }
            }
        });
        swipeToStartTrips.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
                tripStartIndex = 0;
                acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
            }
        });

    }

    /**
     * Safe to call with an empty or null list; it then does nothing.
     */
    public void startNextAssignedTrip() {
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            tripStartIndex = 0;
            acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
        }
    }

    /**
     * Trips stored as offline are finished locally and synced; all others go to
     * uploadWithFakeSign.
     */
    public void finishTripDialog(TripInfo info) {
        selectedTrip = info;
        jobId = info.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), info.getId());
        // With no stored trip the trip is treated as not offline.
        boolean tripType = false;
        if (tripObject != null) {
            tripType = Utils.getOffline(tripObject.isOffline());
        }


        final boolean finalTripType = tripType;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);

        builder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.message);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.finish_trip_resion));
        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Not cancelable, so only the two buttons close the dialog and the finish steps cannot be
        // skipped by tapping outside.
        alertDialog.setCancelable(false);

        cancel_btn.setOnClickListener(view -> alertDialog.dismiss());

        ok_btn.setOnClickListener(view -> {
            // When connected, the offline fare is computed before the end-job sync so the emitted
            // data includes it.
            if (finalTripType) {
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), info);
                    WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
                    alertDialog.dismiss();
                }
                alertDialog.dismiss();
                // Status and the finished bean must be set before the JSON is written below, since
                // the whole TripInfo is stored.
                info.setJobLastStatus("completed");
                info.setJobStatus("finished");
                if (info.getTrackInfoJobBean() != null) {
                    info.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(info, "finished"));
                } else {
                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(info, "finished"));
                    info.setTrackInfoJobBean(trackInfoJobBean);
                }

                if (info.getSignatureImage() == null || info.getSignatureImage().isEmpty()) {
                    try {
                        // Initials come from the first two words only: a display name "A B C"
                        // gives "AB". A name starting with a space or an empty name makes charAt
                        // throw, which the catch turns into an empty signature.
                        String[] nameArray = info.getPriorityClientBean().getDisplayName().split(" ");
                        String initials = "";
                        if (nameArray.length > 0)
                            initials += nameArray[0].charAt(0);
                        if (nameArray.length > 1)
                            initials += nameArray[1].charAt(0);

                        // Initials are empty only when split returns no parts, e.g. a name of just
                        // spaces, which falls back to the no-argument signature.
                        Bitmap bitmap = initials.length() > 0 ? getTextAsSignature(initials) : getTextAsSignature();
                        info.setSignatureImage(Utils.convertBitmapToHalfBase64(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        info.setSignatureImage("");
                    }
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                // Saves the entire updated trip as JSON under its id.
                SQLiteDatabaseHandler.updateTripToDB(getContext(),
                        info.getId(), new Gson().toJson(info, TripInfo.class));

                // The offline job is sent only when connected; otherwise it stays in the database.
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), info.getId()));
                }
                // Advances through tripsList one trip per confirmation; after the last one the app
                // returns to the main screen.
                tripStartIndex++;
                if (tripStartIndex < tripsList.size()) {
                    nowFinishAllTrips(tripsList.get(tripStartIndex));
                } else {
                    Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                    Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
                    // Clearing the task removes this screen from the back stack, so Back cannot
                    // return to finished trips.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    getActivity().finish();
                }
            } else {
                uploadWithFakeSign();
                alertDialog.dismiss();
            }

        });
        // Transparent window background lets the custom layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Finishes trips one by one, starting at tripsList[tripStartIndex] and recursing until the
     * list is used up. Each trip that is offline is marked completed and finished, saved to the
     * local database and synced when a connection is available. The first trip that is not offline
     * ends the chain at uploadWithFakeSign, and the remaining trips are left as they are.
     */
    private void nowFinishAllTrips(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        // A trip counts as offline only when it has a database row and that row's flag passes
        // Utils.getOffline. A trip with no row takes the non-offline branch.
        boolean isOffline = tripObject != null && Utils.getOffline(tripObject.isOffline());
        if (isOffline) {
            // The offline fare and the syncEndJob emit happen only while online. Offline, the trip
            // is still finished and stored locally.
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
            }
            selectedTrip.setJobLastStatus("completed");
            selectedTrip.setJobStatus("finished");
            // An existing TrackInfoJobBean is reused so it keeps its other data. Only the finished
            // entry is replaced.
            if (selectedTrip.getTrackInfoJobBean() != null) {
                selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
            } else {
                TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
            }
            if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                // Sign with the client's initials, or with the default signature text when there are none
                try {
                    // Initials come from the first letters of the first two words, e.g. "Jane Ann
                    // Doe" gives "JD" and "Cher" gives "C". A name of only spaces splits into no
                    // parts and gets the default text. An empty name, a leading space or a missing
                    // client throws; the catch then stores an empty signature.
                    String[] nameParts = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    String initials = (nameParts.length > 0 ? "" + nameParts[0].charAt(0) : "")
                            + (nameParts.length > 1 ? "" + nameParts[1].charAt(0) : "");
                    selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(initials.length() > 0
                            ? getTextAsSignature(initials) : getTextAsSignature()));
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedTrip.setSignatureImage("");
                }
            }
            SQLiteDatabaseHandler.getHandler(getContext());
            // The row is rewritten before syncOfflineJob is emitted, so the sync payload is built
            // after the trip is marked finished.
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
            }
            // Pre-increment moves past the trip just finished before the bound check. With three
            // trips and index 0, trips 0, 1 and 2 are finished and then the main screen opens. The
            // index is a field that is never reset here, so a later call resumes from where the
            // last one stopped.
            if (++tripStartIndex < tripsList.size()) {
                nowFinishAllTrips(tripsList.get(tripStartIndex));
            } else {
                Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                // Clearing the task means Back cannot return to this screen once every trip is
                // finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            uploadWithFakeSign();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityOnTop = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed in onPause, so the socket events only reach this
        // fragment while it is in the foreground.
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationProvider != null)
                fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }


        if (isNavigationCheck) {
            if (checkBox != null)
                checkBox.setChecked(true);
        }

        // Until the map exists, onMapReady loads the trips instead. Without a map, they load right
        // away.
        if (mMap != null || !showMapFunctionality) {
            getActiveTripsList();
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            fusedLocationProvider.removeLocationUpdates(locationCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        WebIO.getInstance().remove("getAssignedJobs", assignTripsListListener);

        WebIO.getInstance().remove("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);

        WebIO.getInstance().remove("startAssignedJob", startListener);

        WebIO.getInstance().remove("dropTrip", onDropTripListener);
        WebIO.getInstance().remove("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
        WebIO.getInstance().remove("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);

        EventBus.getDefault().unregister(this);
    }

    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(requireContext()).setTitle(getString(R.string.loc_pr_n)).setMessage(getString(R.string.ap_neds)).setPositiveButton(R.string.ok, (dialogInterface, i) -> requestLocationPermission()).create().show();
            } else {
                requestLocationPermission();
            }
        } else {
            checkBackgroundLocation();
        }

    }

    private void requestLocationPermission() {

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        requestPermissions(permissions, MY_PERMISSIONS_REQUEST_LOCATION);
    }


    private void checkBackgroundLocation() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestBackgroundLocationPermission();
        }
        // Map setup runs whatever the background permission outcome is. It does not wait for the
        // request above to be answered.
        servicesCalling();
    }

    private void requestBackgroundLocationPermission() {
        // Background location is a separate permission from Android Q on. Older versions only
        // request fine location again, under code 99.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // When a rationale is due, the system prompt is shown again. Otherwise a custom dialog
            // sends the driver to the app's settings page to grant background location there.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        permissions,
                        MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                View alertDialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                builder.setView(alertDialogView);

                ImageView icon = alertDialogView.findViewById(R.id.icon);
                TextView message = alertDialogView.findViewById(R.id.message);
                TextView title = alertDialogView.findViewById(R.id.title);
                Button okBtn = alertDialogView.findViewById(R.id.ok_btn);

                title.setText(getString(R.string.loc_prm_mis));
                message.setText(R.string.background_loc_perm_msg);
                okBtn.setText(getString(R.string.enbl_nw));

                AlertDialog alertDialog = builder.create();
                // Not cancelable, so only the button closes the dialog.
                alertDialog.setCancelable(false);

                okBtn.setOnClickListener(view -> {
                    alertDialog.dismiss();
                    final Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                    startActivityForResult(i, MY_SETTINGS_REQUEST);

                });

                // The transparent window lets the custom layout's own background shape show.
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                alertDialog.show();
            }


        } else {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            ActivityCompat.requestPermissions(
                    requireActivity(),
                    permissions,
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // grantResults is empty when the request is interrupted, and that case is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                        checkBackgroundLocation();
                    }
                } else {
                    Toast.makeText(requireContext(), getString(R.string.loc_prm_dnd), Toast.LENGTH_LONG).show();
                    // No rationale after a denial means the system will not prompt again, so the
                    // settings page is opened instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().getPackageName(), null)));
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION: {
                // Only fine location is checked here, so map setup continues even if background
                // location was refused.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    servicesCalling();
                }
                break;
            }
            case MY_SETTINGS_REQUEST: {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    servicesCalling();
                }
                break;
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getActivity().getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
        // After recreation the existing map fragment is found again, so a second one is not added.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }

    }


    private void servicesCalling() {
        if (servicesOK() && showMapFunctionality) {
            initMap();
        }
    }

    public boolean servicesOK() {
        // Check if Google Play Services is available
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, getActivity(), DIALOG_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(getContext(), getString(R.string.unble_us_mp), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void initMap() {
        // google map
        MapFragment mapfragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapfragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        this.mMap.setOnMarkerClickListener(this);
        this.mMap.getUiSettings().setCompassEnabled(false);
        this.mMap.getUiSettings().setTiltGesturesEnabled(false);
        this.mMap.getUiSettings().setMapToolbarEnabled(false);

        boolean isTraffic = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSatellite = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);

        mMap.setTrafficEnabled(isTraffic);
        if (isSatellite) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        MapUtils.setMapStyle(mMap);
        this.mMap.setPadding(0, 0, 0, 0);

        // The map callback can arrive after the view is gone, so the location layer is attached
        // only while a view exists.
        if (mMap != null && getView() != null) {
            myLocationHandler.setMap(mMap);
            myLocationHandler.showMyLocation(false);
        }

        getActiveTripsList();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        onMyMarkerClickListener(marker);
        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Subscribe
    public void onLocationUpdate(UpdateLocation location) {
        System.out.println(TAG + "-->>::onLocationUpdate::" + location.getLocation().getLatitude() + ", " + location.getLocation().getLongitude());
        Location mCurrentLocation = location.getLocation();
        boolean isEnbaled = SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false);
        // When the fake-location preference is on, stored coordinates replace the real ones. The
        // Location carried by the event is changed in place.
        if (isEnbaled) {
            double latitude = Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lat", String.valueOf(41.677224)));
            double longitude = Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lng", String.valueOf(-86.250472)));

            mCurrentLocation.setLatitude(latitude);
            mCurrentLocation.setLongitude(longitude);
        }
        // Coordinates are stored before the map check, so the navigation toggle has a position
        // even before the map is ready.
        currentLocationLatitude = mCurrentLocation.getLatitude();
        currentLocationLongitude = mCurrentLocation.getLongitude();
        latitude = mCurrentLocation.getLatitude();
        longitude = mCurrentLocation.getLongitude();
        current = mCurrentLocation;

        // No map means no speed text or cab marker update.
        if (mMap == null)
            return;

        // Speed arrives in m/s, and *3600/1000 turns it into km/h, e.g. 10 m/s gives 36 km/h,
        // before conversion to mph. The int cast truncates the result.
        int kmph = (int) Utils.kmphTOmph(mCurrentLocation.getSpeed() * 3600 / 1000);

        String speed = kmph + " " + getString(R.string.mph);
        speedTV.setText(speed);
        addCab(mCurrentLocation.getBearing(), kmph);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isNavigationCheck = true;
            // Built from the last stored fix. Before any update arrives, this is 0,0.
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            if (mMap != null) {
                UpdateLocation currentLocation = new UpdateLocation(location);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(PositionUtil.toLatLng(currentLocation.getLocation())).zoom(Utils.getZoomMapPX()).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // Leaving navigation mode resets the zoom flags and refits the camera to the bounds.
            isNavigationCheck = false;
            isZoom = true;
            is1stZoom = false;
            zoomMapToBounds();
        }
    }


    private void addCab(final float bearing, int speed) {

        MarkerOptions options = new MarkerOptions();
        LatLng latLng = new LatLng(currentLocationLatitude, currentLocationLongitude);

        latitude = currentLocationLatitude;
        longitude = currentLocationLongitude;
        // The first fix creates the marker with the icon for the driver's car. Later fixes are
        // added to the existing marker so it animates between positions.
        if (currentMarker == null) {
            options.position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())));
            currentMarker = new AnimatedMarker(mMap.addMarker(options), LocationUtils.convertLATLLNGToLocation(latLng));

        } else {
            currentMarker.addLocation(LocationUtils.convertLATLLNGToLocation(latLng));
        }
        currentMarker.getMarker().setVisible(true);

        requireActivity().runOnUiThread(() -> {
            if (isNavigationCheck) {

                isNavigationStarted = true;
                currentMarker.resetRotation();
                currentMarker.setIsRotate(false);
                // While following, the camera turns with the cab's bearing and stays flat, and
                // marker rotation is turned off.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(currentLocationLatitude, currentLocationLongitude)).bearing(currentMarker.getCabBearing()).tilt(0).zoom(Utils.getZoomMapPX()).build();
                // The first follow after creation jumps the camera. Later ones animate.
                if (isOnCreate) {
                    isOnCreate = false;
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } else if (isNavigationStarted) {
                isNavigationStarted = false;
                currentMarker.setIsRotate(true);
                currentMarker.resetRotation();
            }
        });

    }


    /**
     * Dispatches on request code. Each branch updates selectedTrip, saves it and refreshes the
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the trip-exchange screen: hands the chosen driver and reason to exchangeTrip.
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            String driverId = data.getStringExtra("driver_id");
            String reason = data.getStringExtra("reason");

            exchangeTrip(driverId, reason);

        } else if (requestCode == 7654) {

            // A cancelled QR scan leaves the fleet unchanged.
            if (resultCode == Activity.RESULT_OK) {
                this.barCode = data.getStringExtra("data");
                this.realOdometer = data.getIntExtra("realodometer", 0);
                // When a day-start reading is needed, either the previous day's end status is
                // checked first or the odometer screen opens with tag NEW, returning through
                // request 176.
                if (showDayStartOdometer) {
                    if (dayEndOdometerRequired()) {
                        Fleet fleet = new Fleet();
                        fleet.set_id(barCode);
                        fleet.setRealOdometer(realOdometer);

                        getCurrentDayOdometerStatus22(fleet);
                    } else {
                        Intent intent1 = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        intent1.putExtra("tag", "NEW");
                        intent1.putExtra("bool", false);
                        intent1.putExtra("qr_code", barCode);
                        intent1.putExtra("real_odometer", realOdometer);
                        intent1.putExtra("from_enroute", false);
                        startActivityForResult(intent1, ODOMeterReadingFragmentNew.REQUEST_CODE);

                        Utils.print("barcode: " + barCode);
                    }
                } else {
                    // With no day-start reading, the fleet is chosen directly with the scanned
                    // real odometer.
                    requestSelectedFleets(this.barCode, String.valueOf(realOdometer));
                }


            } else {
                return;
            }

        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SQLiteDatabaseHandler.getHandler(getContext());

            String odo = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
           String qrCode = "";
            if(data.hasExtra("qr_code")){
                 qrCode = data.getStringExtra("qr_code");

            }

            // The tag echoes what was sent to the odometer screen: NEW selects the fleet, and the
            // others store the reading on the trip.
            if (TAG.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odo);
            } else if (TAG.equalsIgnoreCase("BEGIN")) {

                if (selectedTrip != null)
                    selectedTrip.setOdometerBegin(odo);

            } else if (TAG.equalsIgnoreCase("START")) {
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    // A start reading is enough to start the trip without another tap.
                    adapter.autoStartTrip(selectedTrip);
                }
            } else if (TAG.equalsIgnoreCase("END")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStop(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());

            } else if (TAG.equalsIgnoreCase("CANCEL")) {
                // CANCEL writes the same reading as start and stop, so the recorded distance is
                // zero.
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    selectedTrip.setOdometerStop(odo);
                }
            }

            // The trip JSON is saved before refreshDBTrips, because the list is rebuilt from the
            // database and would show the old readings otherwise.
            if (selectedTrip != null) {
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
            }

            // BEGIN reattaches the adapter and reloads active trips. Every other tag only re-reads
            // the stored trips.
            if (TAG.equalsIgnoreCase("BEGIN")) {
                recyclerView.setAdapter(adapter);
                getActiveTripsList();

            } else {
                refreshDBTrips();

            }
            // END marks the trip completed, clears the current job and computes the offline fare
            // before choosing how the trip is finished.
            if (TAG.equalsIgnoreCase("END")) {

                if (selectedTrip != null) {

                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(requireContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

                    refreshDBTrips();

                    SQLiteDatabaseHandler.getHandler(requireContext());
                    boolean offlineMode = false;

                    // Offline mode is read from the stored row for jobId, not for selectedTrip's
                    // id. If no row is found, the trip is treated as online and goes through
                    // jobFinish.
                    TripObject temp = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobId);

                    if (temp != null)
                        offlineMode = Utils.getOffline(temp.isOffline());


                    if (offlineMode) {

                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                            WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));

                        if (selectedTrip.isTakeSignaturesOnly()) {
                            // When the signature is skipped or the company type is "callthecar",
                            // the trip is finished at once with a driver-typed signature and no
                            // client screen.
                            if (!skipSignature && (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                // Medical companies with a state code always get the signature
                                // dialog, even when AUTO_FINISH_TRIP is on.
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getStateCode() != null && !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType())
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                else {
                                    if (Application_Constants.AUTO_FINISH_TRIP) {
                                        selectedTrip.setJobLastStatus("completed");
                                        selectedTrip.setJobStatus("finished");

                                        // The tracking bean may be absent, so it is created before
                                        // the finished timestamp is stored.
                                        if (selectedTrip.getTrackInfoJobBean() != null)
                                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                        else {

                                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                        }

                                        // A signature already captured is kept. Only a missing one
                                        // is generated from initials.
                                        if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                            try {
                                                // initials of the client's display name as a text signature
                                                String temp1 = "";
                                                // Builds initials from the first two words of the
                                                // display name, e.g. "Ana Maria Lopez" gives "AM"
                                                // and "Ana" gives "A". A name of only spaces splits
                                                // to nothing and falls back to the default text
                                                // signature. An empty or null name throws and ends
                                                // in the catch with an empty signature.
                                                String[] array = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                                                if (array.length > 0)
                                                    temp1 = temp1 + array[0].charAt(0);
                                                if (array.length > 1)
                                                    temp1 = temp1 + array[1].charAt(0);

                                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(temp1.length() > 0 ? getTextAsSignature(temp1) : getTextAsSignature()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                selectedTrip.setSignatureImage("");
                                            }
                                        }

                                        SQLiteDatabaseHandler.getHandler(getContext());
                                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                                        // Offline-finished trips are pushed with syncOfflineJob
                                        // only when the socket and network are up. Otherwise they
                                        // stay in the database and only the list is refreshed.
                                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                            WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                        else
                                            refreshDBTrips();
                                    } else
                                        ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                }

                            } else {
                                // Driver-signed finish: the comment is cleared, the rating is
                                // fixed at 5 and the signature type is "Driver".
                                selectedTrip.setJobLastStatus("completed");
                                selectedTrip.setJobStatus("finished");

                                if (selectedTrip.getTrackInfoJobBean() != null)
                                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                else {

                                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                    selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                }

                                selectedTrip.setComment("");
                                selectedTrip.setRating(5);
                                selectedTrip.setSignatureType("Driver");

                                try {
                                    selectedTrip.setSignatureImage( Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    selectedTrip.setSignatureImage("");
                                }
                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                else
                                    refreshDBTrips();
                            }
                        } else {
                            // Trips that need more than a signature go to the receipt screen.
                            ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                        }
                    } else {// online case

                        // jobFinish returning false means the completion was not sent. The driver
                        // is told and the list is reloaded.
                        if (!jobFinish(selectedTrip, "completed", jobId)) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                            refreshDBTrips();

                        }
                    }


                }

            } else if (TAG.equalsIgnoreCase("CANCEL")) {
                // A cancel reading leads to the no-show signature screen.
                ActivityUtils.startCompanySignatureActivityForCancel(getContext(), selectedTrip.getId(), getString(R.string.no_show_cad), true);
            }
            System.out.println("==null in ODOMeterReadingFragmentNew");
        } else if (requestCode == CAMERA_REQUEST_RESULT) {

            // The camera flag is reset on any result of the capture screen, even a cancelled one.
            MyApplication.getApplication().stopCamera = false;
            if (data != null && data.hasExtra("base64")) {
                String imageString = data.getStringExtra("base64");
                scheduleTripAlarm(selectedTrip);

                if (selectedTrip != null && selectedTrip.getTripCombineNotes() != null && selectedTrip.getTripCombineNotes().length() > 0) {
                    showHandsOnAssistanceDialog(false, selectedTrip.getTripCombineNotes(), false);
                }

                if (selectedTrip != null) {
                    selectedTrip.setJobLastStatus("onway");
                    selectedTrip.setJobStatus("arrived");
                    selectedTrip.setDvImage(imageString);
                    selectedTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(selectedTrip, "arrived"));

                    SQLiteDatabaseHandler.getHandler(getContext());


                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                    // Re-reads the stored row to decide the path. Online trips notify the client
                    // with the photo. Offline odometer trips with no start reading open the START
                    // odometer screen, whose result comes back through request 176 and auto-starts
                    // the trip there. Otherwise the trip auto-starts here.
                    TripObject arrivedTrip = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
                    if (arrivedTrip == null || !Utils.getOffline(arrivedTrip.isOffline())) {
                        notifyClient(selectedTrip, "arrived", selectedTrip.getId(), imageString);
                    } else if (selectedTrip.isOdometer() && (selectedTrip.getOdometerStart() == null || selectedTrip.getOdometerStart().length() == 0)) {
                        Intent intent1 = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        intent1.putExtra("tag", "START");
                        intent1.putExtra("from_enroute", true);
                        // Prefills the odometer screen from the begin reading, which must parse as
                        // an int. Otherwise it uses the trip's real odometer when that is above
                        // zero.
                        if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0)
                            intent1.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                        else if (selectedTrip.getRealOdometer() > 0)
                            intent1.putExtra("real_odometer", selectedTrip.getRealOdometer());

                        startActivityForResult(intent1, ODOMeterReadingFragmentNew.REQUEST_CODE);
                    } else {
                        adapter.autoStartTrip(selectedTrip);
                    }


                    // The overlay camera starts only if it is not already running, overlay drawing
                    // and the camera and audio permissions are granted, the company has camera
                    // enabled, and "show_camera_overlay" is not off (default true).
                    if (!MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && Settings.canDrawOverlays(requireContext()) && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (UserData.getProfileInfo(requireContext()) != null && UserData.getProfileInfo(requireContext()).getId() != null && UserData.getProfileInfo(requireContext()).getDriverCompany() != null && UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera() &&
                                SharedPrefers.getBoolean( MyApplication.getApplication(),"show_camera_overlay",true)) {
                            Intent i = new Intent(requireContext(), CameraViewService.class);
                            i.putExtra("surveillance_actions", 9876);
                            // From Android O, a service started from here must be a foreground
                            // service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(i);
                            } else {
                                requireActivity().startService(i);
                            }
                        }
                    }


                    // The 5000 ms delay gives the camera time to start before the arrival snapshot
                    // is requested.
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() &&  MyApplication.statusesForSnapshot.contains("arrived")) { //if online and company has camera then take a snapshot for FWAS
                        Handler handler = new Handler();
                        handler.postDelayed(() -> EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", selectedTrip.getId())), 5000);

                    }
                }
                refreshDBTrips();
            }
        }else if (requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK){

            // These keys must match the ones AddTollActivity writes, spelled exactly as here.
            double tollAmount = data.getDoubleExtra("tol",0);
            int stops = data.getIntExtra("stip",0);
            double waitTime = data.getDoubleExtra("waijt",0);
            String name = data.getStringExtra("name");
            String relation = data.getStringExtra("relation");
            String escortSignatureBase64 = data.getStringExtra("escort_sign");

            ArrayList stopDetails = data.getParcelableArrayListExtra("Stopsloc");

            if(selectedTrip == null) System.out.println("=====>>>sel null");
            System.out.println("=====>>>sel null"+jobId);
            if(selectedTrip != null) {

                if (selectedTrip.getAdditionalInfoJobBean() == null)
                    selectedTrip.setAdditionalInfoJobBean(new AdditionalInfoJobBean());

                selectedTrip.getAdditionalInfoJobBean().setJobTollFee(tollAmount);
                // The bean keeps whole minutes (7.9 becomes 7), while addTollToDB below stores the
                // full double.
                selectedTrip.getAdditionalInfoJobBean().setAdditionalWaitTime((int) waitTime);
                selectedTrip.getAdditionalInfoJobBean().setStops(stops);
                selectedTrip.getAdditionalInfoJobBean().setName(name);
                selectedTrip.getAdditionalInfoJobBean().setRelation(relation);
                selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(escortSignatureBase64);
                selectedTrip.setEscortName(name);
                selectedTrip.setEscortRelation(relation);
                selectedTrip.setEscortSignatureBase64(escortSignatureBase64);
                selectedTrip.getAdditionalInfoJobBean().setStopDetails(stopDetails);


                SQLiteDatabaseHandler.getHandler(getContext());
                // The toll, stops and wait time are also stored in their own table apart from the
                // trip JSON.
                SQLiteDatabaseHandler.addTollToDB(getContext(), selectedTrip.getId(), tollAmount, stops, waitTime);


                String odoStart = data.getStringExtra("odo_start");

                String odoStop = data.getStringExtra("odo_stop");

                // An empty reading leaves the trip's existing start or stop value in place.
                if(odoStart.length() > 0)
                    selectedTrip.setOdometerStart(odoStart);
                if(odoStop.length()>0)
                    selectedTrip.setOdometerStop(odoStop);

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

            }
            refreshDBTrips();
        }


    }

    /**
     * Sends a PNG snapshot as a data URI for the given trip and status. The response is ignored
     * and a failure is only printed.
     */
    public void submitBase64PictureForTripViaApi(String picture, String status, String tripId) {
        RequestAPIs service = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        String base64String = "";
        try {
            base64String = "data:image/png;base64," + picture;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The token is sent with the "JWT " scheme prefix.
        Call<CommonResponse> call = service.sendSnapshotForFWAS("JWT " + UserData.getToken(requireContext()),
                tripId,
                base64String,
                status);


        // log the data URI in chunks of 4000 characters
        for (int i = 0; i <= base64String.length() / 4000; i++) {
            // For a 9000-character string the loop runs i = 0..2 and logs 0-4000, 4000-8000 and
            // 8000-9000. Logcat cuts long single lines, so one call would lose the tail. At
            // exactly 8000 characters the last pass logs an empty piece.
            Log.d("Base64Image", base64String.substring(i * 4000, Math.min((i + 1) * 4000, base64String.length())));

        }


        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call1, Response<CommonResponse> response) {

            }

            @Override
            public void onFailure(Call<CommonResponse> call1, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Online, this only shows progress and emits "driverActiveTrips" with an empty payload, and
     * the list is not rebuilt here. Offline, it rebuilds the list and the buttons from the
     * database.
     */
    public void getActiveTripsList() {


        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            JSONObject obj = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", obj);
        } else {
            // Offline: rebuild the list from trips stored in the local database
            dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
            // tripsList must already be non-null. It is cleared so repeated calls do not stack
            // duplicates.
            tripsList.clear();
            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {

                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    Gson gson = new Gson();
                    TripInfo tripInfo = gson.fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                    // Finished trips are dropped whatever their letter case, so only pending or
                    // running trips are listed.
                    if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                        tripsList.add(tripInfo);
                    }
                }
            }

            // An absent or empty KEY_GROUP_ID means no filtering. Otherwise only trips whose group
            // id equals it are kept, and trips with a null group id are dropped.
            if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                    !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {
                String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                List<TripInfo> newList = new ArrayList<>();
                if (tripsList != null && tripsList.size() > 0) {
                    for (int i = 0; i < tripsList.size(); i++) {
                        if (tripsList.get(i).getGroupId() != null && tripsList.get(i).getGroupId().equals(groupId)) {
                            newList.add(tripsList.get(i));
                        }
                    }
                }
                // tripsList is replaced by a new list here, so the adapter gets this new instance
                // through setData below.
                tripsList = new ArrayList<>();
                tripsList.addAll(newList);
            }
            // An empty list, or a first trip that is not "up", counts as same pickups. This flag
            // picks both the sort direction and the end button label.
            isSamePickups = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();
            // Same pickups sort by ascending priority, and others by descending priority. For
            // example, priorities 3,1,2 become 1,2,3 or 3,2,1.
            if (isSamePickups) {
                // Comparator.comparingInt needs API 24 (N). Older devices use a lambda that gives
                // the same order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
                } else {
                    Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
                } else {
                    Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                }
            }

            // The flag is set before the data because the button label below reads it back through
            // adapter.isSamePickups().
            adapter.setSamePickups(isSamePickups);
            adapter.setData(tripsList);
            adapter.notifyDataSetChanged();
            tripsList.size();
            // The current member card is shown only while at least one unfinished trip remains.
            if (tripsList != null && tripsList.size() > 0) {
                currentMemberCard.setVisibility(View.VISIBLE);
                setCurrentTripCard();
            } else {
                currentMemberCard.setVisibility(View.GONE);
            }

            // While trips are active, both start controls stay hidden. The end button appears only
            // when no assigned trips are waiting.
            if (tripsList != null && tripsList.size() > 0) {
                startEndTripsBtn.setVisibility(View.GONE);
                swipeToStartTrips.setVisibility(View.GONE);
                if (assignedTripsList != null && assignedTripsList.size() != 0) {
                    endTripsBtn.setVisibility(View.GONE);
                } else {
                    endTripsBtn.setVisibility(View.VISIBLE);
                }

                if (adapter.isSamePickups()) {
                    endTripsBtn.setText(getString(R.string.finish_line_trip));
                } else {
                    endTripsBtn.setText(getString(R.string.end_trips));
                }
            } else {
                endTripsBtn.setVisibility(View.GONE);
            }

            // The remaining trips list is told whether any active trip exists.
            remainingTripsListAdapter.setHasActiveTrips(tripsList != null && tripsList.size() > 0);
            emitAssignList();
        }
    }

    /**
     * Rebuilds the list from the database with the same filter and sort as the offline path.
     * Unlike that path, it leaves the buttons, the remaining trips adapter and the assign list
     * untouched.
     */
    public void refreshDBTrips() {
        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
        tripsList.clear();
        if (dbTripsObjects != null && dbTripsObjects.size() > 0) {

            for (int i = 0; i < dbTripsObjects.size(); i++) {
                Gson gson = new Gson();
                TripInfo tripInfo = gson.fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                    tripsList.add(tripInfo);
                }
            }
        }

        if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {
            String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
            System.out.println("==groupId==" + groupId);
            List<TripInfo> newList = new ArrayList<>();
            if (groupId != null) {
                if (tripsList != null && tripsList.size() > 0) {
                    for (int i = 0; i < tripsList.size(); i++) {
                        if (tripsList.get(i).getGroupId() != null && tripsList.get(i).getGroupId().equals(groupId)) {
                            newList.add(tripsList.get(i));
                        }
                    }
                }
            }

            tripsList = new ArrayList<>();
            tripsList.addAll(newList);
        }

        isSamePickups = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();
        if (isSamePickups) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
            } else {
                Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
            } else {
                Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
            }
        }
        adapter.setSamePickups(isSamePickups);
        adapter.setData(tripsList);
        adapter.notifyDataSetChanged();

        if (tripsList != null && tripsList.size() > 0) {
            currentMemberCard.setVisibility(View.VISIBLE);
            setCurrentTripCard();
        } else {
            currentMemberCard.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the first qualifying trip in the current member card and wires its buttons, or hides
     * the card when none qualifies. Every trip's job status must be non-null, because it is
     * compared with equalsIgnoreCase throughout.
     */
    private void setCurrentTripCard() {
        // Reset so that a trip from an earlier call is not shown when nothing qualifies now.
        position = 0;
        // These locals shadow the fields of the same names, so the fields are never written here.
        // The one-element arrays let the anonymous listeners below change the value, since
        // captured locals must be effectively final.
        final boolean[] isActiveJob = {false};
        final boolean[] isFromOnClick = {false};
        final boolean[] isTakeImageBeforeStart = {false};
        jobInfo = null;
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                // The selection rule follows the adapter's flag, while the address line below
                // follows the field isSamePickups. With same pickups, the first trip that is not
                // completed or finished wins; otherwise the first trip that is onway or arrived
                // wins. If none matches, jobInfo stays null and position stays 0.
                if (adapter.isSamePickups()) {
                    if (!tripsList.get(i).getJobStatus().equalsIgnoreCase("completed") && !tripsList.get(i).getJobStatus().equalsIgnoreCase("finished")) {
                        position = i;
                        jobInfo = tripsList.get(i);
                        break;
                    }
                } else {
                    if (tripsList.get(i).getJobStatus().equalsIgnoreCase("onway") || tripsList.get(i).getJobStatus().equalsIgnoreCase("arrived")) {
                        position = i;
                        jobInfo = tripsList.get(i);
                        break;
                    }
                }
            }
        }
        if (jobInfo != null) {
            currentMemberCard.setVisibility(View.VISIBLE);
            SQLiteDatabaseHandler.getHandler(requireContext());
            TripObject tripFromDB = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobInfo.getId());
            if (tripFromDB != null) {
                // A trip without a database row keeps isActiveJob false.
                isActiveJob[0] = Utils.getOffline(tripFromDB.isOffline());
            }
            trip_type.setText(jobInfo.getTripRequirement());
            tripStatus.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getJobStatus()));
            if (jobInfo.getJobStatus().equalsIgnoreCase("onway")) {
                timerTv.setVisibility(View.VISIBLE);
                // If the ready time cannot be handled, the timer is hidden instead of showing a
                // wrong value.
                try {
                    handleDate(jobInfo.isReadyForPickup(), jobInfo.getScheduleTime(), jobInfo.getReadySince());
                } catch (Exception e) {
                    e.printStackTrace();
                    timerTv.setVisibility(View.GONE);
                }

            } else {
                timerTv.setVisibility(View.GONE);
            }

            if (jobInfo.getPriorityClientBean() != null) {
                name.setText(jobInfo.getPriorityClientBean().getDisplayName());
            } else {
                name.setText(getContext().getString(R.string.n_a));
            }
            // Same-pickup lines show the destination address; other lines show the pickup origin.
            if (isSamePickups) {
                address.setText(jobInfo.getJobDestinationAddress());
            } else {
                address.setText(jobInfo.getJobOriginAddress());
            }

            // Priority jobs show the dispatch-call label instead of a time. Started or charged
            // trips show the appointment time, and others show the pickup schedule. A formatting
            // failure falls back to the n/a text.
            if (jobInfo.getJobType().equalsIgnoreCase("priority")) {
                cab.setText(R.string.dispatch_call);
            } else {
                if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                    try {
                        if (jobInfo.getAppointmentTime() != null
                                && jobInfo.getAppointmentTime().length() > 0) {
                            cab.setText(getContext().getString(R.string.appt_) + " " + DateUtils.standardFormat(jobInfo.getAppointmentTime()));
                        } else {
                            cab.setText(getContext().getString(R.string.appt_na));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cab.setText(getContext().getString(R.string.appt_na));
                    }
                } else {
                    try {
                        if (jobInfo.getScheduleTime() != null
                                && jobInfo.getScheduleTime().length() > 0) {
                            cab.setText(getContext().getString(R.string.pup) + ": " + DateUtils.standardFormat(jobInfo.getScheduleTime()));
                        } else {
                            cab.setText(getContext().getString(R.string.pup_na));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cab.setText(getContext().getString(R.string.pup_na));
                    }
                }
            }
            // Hidden by default. Onway shows the ETA prompt, started or charged shows the ETD
            // prompt, and a stored ETA/ETD text replaces either prompt.
            eta_view.setVisibility(View.GONE);
            if (jobInfo.getJobStatus().equalsIgnoreCase("onway") ) {
                eta_view.setVisibility(View.VISIBLE);
                eta_tv.setText(R.string.fetch_eta1);
            }
            if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                eta_view.setVisibility(View.VISIBLE);
                eta_tv.setText(R.string.fetch_etd);
            }
            if (jobInfo.getEtaEtdText() != null && !jobInfo.getEtaEtdText().isEmpty()) {
                eta_tv.setText(jobInfo.getEtaEtdText());
            }
            // The listeners read the fields jobInfo and position at click time, not when attached,
            // so a later call to this method retargets them.
            eta_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started or charged trips ask for the time to the destination (flag true);
                    // all others ask for the time to the pickup origin.
                    if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                        getEtaEtd(jobInfo, position, jobInfo.getJobDestinationLatitude(), jobInfo.getJobDestinationLongitude(), true);
                    } else {
                        getEtaEtd(jobInfo, position, jobInfo.getJobOriginLatitude(), jobInfo.getJobOriginLongitude(), false);
                    }
                }
            });
            // Arrived, wait and informed hide the status button and show stsTV at full opacity.
            job_status_btn.setVisibility(View.VISIBLE);
            if (jobInfo.getJobStatus().equalsIgnoreCase("arrived") || jobInfo.getJobStatus().equalsIgnoreCase("wait") || jobInfo.getJobStatus().equalsIgnoreCase("informed")) {
                stsTV.setAlpha(1f);
                job_status_btn.setVisibility(View.GONE);
            }
            // Default look and label, replaced below according to status.
            job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
            job_status_btn.setText(R.string.arrived);
            if (jobInfo.getJobStatus().equalsIgnoreCase("arrived") || jobInfo.getJobStatus().equalsIgnoreCase("wait") || jobInfo.getJobStatus().equalsIgnoreCase("informed")) {
                job_status_btn.setText(R.string.start_trip);
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                job_status_btn.setText(R.string.end_trip);
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                job_status_btn.setText(R.string.finish_only);
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                boolean has = jobInfo.isTakeSignaturesOnly();
                if (has) {
                    if (skipSignature || jobInfo.getCompanyType() != null && jobInfo.getCompanyType().equals("callthecar")) {
                        job_status_btn.setText(getContext().getString(R.string.take_sig));
                    } else {
                        job_status_btn.setText(getContext().getString(R.string.take_sig));
                    }
                } else {
                    job_status_btn.setText(getContext().getString(R.string.tk_pymnt));
                }
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));

            } else {
                boolean upfrontt = jobInfo.isUpFront();
                if (upfrontt) {
                    job_status_btn.setText(R.string.finish_only);
                    job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
                }
            }

            job_status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When offline, the trip is flagged offline (1) in the database and treated as
                    // active, so the status change still goes ahead locally.
                    if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                        isActiveJob[0] = true;
                    }

                    // The branches below match the current label text against string resources, so
                    // renaming a string or changing a label changes the action taken. With neither
                    // an offline job nor a socket connection, the tap does nothing.
                    if (isActiveJob[0] || WebIO.getInstance().connected()) {
                        if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.arrived)) || job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.onboard))) {
                            User user = UserData.getProfileInfo(requireContext());
                            // When there is internet and the company times in at arrival, arrival
                            // goes through the timing API instead of the local path below.
                            if (Utils.hasInternet(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt()
                                    .equalsIgnoreCase("arrived")) {
                                getCurrentTimingAPIForArrived(position, jobInfo, isActiveJob[0]);
                            } else {
                                // When a DV image is required, a running CameraViewService gets
                                // stopCamera set and an action intent before Camera2View opens.
                                // The result comes back with request code 9876.
                                isTakeImageBeforeStart[0] = jobInfo.isDvRequired();
                                if (isTakeImageBeforeStart[0]) {
                                    selectedTrip = jobInfo;
                                    jobId = jobInfo.getId();
                                    if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                                        MyApplication.getApplication().stopCamera = true;
                                        Intent cameraIntent = new Intent(requireContext(), CameraViewService.class);
                                        cameraIntent.putExtra("surveillance_actions", 5432);
                                        // From Android O, a service started while the app may be
                                        // in the background has to go through
                                        // startForegroundService.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            requireActivity().startForegroundService(cameraIntent);
                                        } else {
                                            requireActivity().startService(cameraIntent);
                                        }
                                    }
                                    Intent intent = new Intent(requireActivity(), Camera2View.class);
                                    startActivityForResult(intent, CAMERA_REQUEST_RESULT);
                                } else {
                                    User user1 = UserData.getUser(requireContext());
                                    if (Utils.isInternetAvailable(requireContext()) && user1 != null && user1.getDriverCompany() != null) {
                                        boolean isCamera = user1.getDriverCompany().isCamera();
                                        if (isCamera) {
                                            // The snapshot event is posted only when there is
                                            // internet, the company has the camera enabled, and
                                            // "arrived" is among the statuses for snapshots.
                                            if (MyApplication.statusesForSnapshot.contains("arrived") && jobInfo != null) {
                                                EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", jobInfo.getId()));
                                            }
                                        }
                                    }
                                    scheduleTripAlarm(jobInfo);
                                    if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                        showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                                    }
                                    // Local transition from onway to arrived. The stored JSON copy
                                    // is updated before the client is notified, so the database
                                    // holds the new status.
                                    jobInfo.setJobLastStatus("onway");
                                    jobInfo.setJobStatus("arrived");
                                    jobInfo.setDvImage("");
                                    jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(jobInfo, "arrived"));

                                    SQLiteDatabaseHandler.getHandler(LineTripsFragment.this.getContext());
                                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                                    isFromOnClick[0] = true;

                                    // An active offline job skips notifyClient. Only the list
                                    // refreshes, and the odometer screen opens if a start reading
                                    // is still missing.
                                    if (isActiveJob[0]) {
                                        adapter.notifyDataSetChanged();
                                        if (jobInfo.isOdometer() && (jobInfo.getOdometerStart() == null || jobInfo.getOdometerStart().length() == 0)) {
                                            selectedTrip = jobInfo;
                                            jobId = jobInfo.getId();
                                            Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                            intent.putExtra("tag", "START");
                                            intent.putExtra("from_enroute", true);
                                            if (jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0) {
                                                // Integer.parseInt throws NumberFormatException if
                                                // the begin reading is not a whole number. Without a
                                                // begin reading, the real odometer is passed only
                                                // when it is above zero.
                                                intent.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                                            } else {
                                                if (jobInfo.getRealOdometer() > 0)
                                                    intent.putExtra("real_odometer", jobInfo.getRealOdometer());
                                            }
                                            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                                        } else {
                                            Utils.playStatusChangeTone(MyApplication.getApplication());
                                        }
                                    } else {
                                        notifyClient(jobInfo, "arrived", jobInfo.getId(), "");
                                    }
                                }
                            }
                        } else if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.drop)) || job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.end_trip))) {
                            // The trip alarm is removed before the end dialog appears.
                            deleteTripAlarm(jobInfo.getId());
                            selectedTrip = jobInfo;
                            jobId = jobInfo.getId();
                            isFromOnClick[0] = true;
                            endSingleTripDialog(jobInfo);
                        } else if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.finish_only))) {
                            // The finish path removes the alarm the same way before its dialog.
                            deleteTripAlarm(jobInfo.getId());
                            isFromOnClick[0] = true;
                            selectedTrip = jobInfo;
                            jobId = jobInfo.getId();
                            endUpfrontTripDialog(jobInfo);
                        } else if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                            if (jobInfo.isTakeSignaturesOnly()) {
                                ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), requireContext(), jobInfo.getId(), jobInfo.getJobType(), jobInfo.getCopay(), jobInfo.isOdometer());
                            } else {
                                ActivityUtils.startCompanyReceiptActivity(requireContext(), jobInfo.getId(), jobInfo.getJobType());
                            }
                        }
                    } else {
                        return;
                    }
                }
            });

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater layoutInflater = (LayoutInflater) requireContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.layout_trip_popupmenu, null);
                    // The width is 600 pixels. Focusable true gives the popup focus so that a tap
                    // outside dismisses it.
                    final PopupWindow mypopupWindow = new PopupWindow(
                            popupView,
                            600,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true);
                    LinearLayout call = popupView.findViewById(R.id.call);
                    LinearLayout notes = popupView.findViewById(R.id.notes);
                    LinearLayout drop = popupView.findViewById(R.id.drop);
                    LinearLayout upfront = popupView.findViewById(R.id.upfront);
                    LinearLayout review = popupView.findViewById(R.id.review);
                    LinearLayout exchange = popupView.findViewById(R.id.exchange);
                    LinearLayout sos = popupView.findViewById(R.id.sos);
                    TextView dropTv = popupView.findViewById(R.id.drop_tv);
                    // The drop entry is labelled cancel and cancels the trip through
                    // cancelTripNew.
                    dropTv.setText(getString(R.string.cancel));
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            if (jobInfo != null) {
                                if (jobInfo.getPriorityClientBean() != null) {
                                    // With both numbers, the driver is offered a choice; with one
                                    // number, it is called directly; with neither, nothing
                                    // happens.
                                    if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                            && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                        showPhoneNosDialog(jobInfo.getPriorityClientBean().getContactNumber(), jobInfo.getPriorityClientBean().getCellNumber());
                                    } else if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()) {
                                        Utils.call(getContext(), jobInfo.getPriorityClientBean().getContactNumber());
                                    } else if (jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                        Utils.call(getContext(), jobInfo.getPriorityClientBean().getCellNumber());
                                    }
                                }
                            }
                        }
                    });

                    notes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                            } else {
                                showHandsOnAssistanceDialog(true, getContext().getString(R.string.no_ins_), false);
                            }
                        }
                    });

                    drop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            cancelTripNew(jobInfo, position);
                        }
                    });

                    sos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            showEmergencyAlertDialog(jobInfo, position);
                        }
                    });

                    call.setVisibility(View.VISIBLE);
                    notes.setVisibility(View.VISIBLE);
                    drop.setVisibility(View.VISIBLE);
                    upfront.setVisibility(View.GONE);
                    review.setVisibility(View.GONE);
                    exchange.setVisibility(View.GONE);
                    sos.setVisibility(View.VISIBLE);
                    mypopupWindow.showAsDropDown(view);
                }
            });
            // Later checks for started, charged and completed overrule part of this visibility.
            cancel_job_btn.setVisibility(View.VISIBLE);
            cancel_job_btn.setText(requireContext().getResources().getString(R.string.cancel));
            if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                if (jobInfo.isTakeSignaturesOnly()) {
                    if (jobInfo.getSignatureImage() != null && !jobInfo.getSignatureImage().isEmpty()) {
                        cancel_job_btn.setVisibility(View.GONE);
                    } else {
                        if (skipSignature || jobInfo.getCompanyType() != null && jobInfo.getCompanyType().equals("callthecar")) {
                            cancel_job_btn.setVisibility(View.INVISIBLE);
                        } else {
                            cancel_job_btn.setVisibility(View.VISIBLE);
                        }
                    }
                    cancel_job_btn.setText(getContext().getString(R.string.take_sig));
                } else {
                    cancel_job_btn.setVisibility(View.INVISIBLE);
                }
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("charged") || jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
            }

            // Once relabelled at the end of this method the button reads call, and a tap phones
            // the client with the same number rules as the menu's call entry.
            cancel_job_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jobInfo != null) {
                        if (jobInfo.getPriorityClientBean() != null) {
                            if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                    && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                showPhoneNosDialog(jobInfo.getPriorityClientBean().getContactNumber(), jobInfo.getPriorityClientBean().getCellNumber());
                            } else if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()) {
                                Utils.call(getContext(), jobInfo.getPriorityClientBean().getContactNumber());
                            } else if (jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                Utils.call(getContext(), jobInfo.getPriorityClientBean().getCellNumber());
                            }
                        }
                    }
                }
            });
            navigation.setOnClickListener(view -> {
                // hasDestinationAddress decides whether navigation targets the drop-off or the
                // pickup.
                double latitude = hasDestinationAddress(jobInfo.getJobStatus()) ?
                        jobInfo.getJobDestinationLatitude(): jobInfo.getJobOriginLatitude();

                double longitude =hasDestinationAddress(jobInfo.getJobStatus()) ?
                        jobInfo.getJobDestinationLongitude(): jobInfo.getJobOriginLongitude();

                showNavigationSelectionDialog(latitude, longitude);
            });

            if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
                eta_view.setVisibility(View.GONE);
            }
            if (jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                moreBtn.setVisibility(View.INVISIBLE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
            }
            // Same-pickup lines hide both time views, whatever was decided above.
            if (isSamePickups) {
                timerTv.setVisibility(View.GONE);
                time_view.setVisibility(View.GONE);
                trip_type.setVisibility(View.VISIBLE);
            } else {
                timerTv.setVisibility(View.VISIBLE);
                time_view.setVisibility(View.VISIBLE);
                trip_type.setVisibility(View.VISIBLE);
            }
            // This is assigned after every label chosen above, so the final label is onboard, or
            // drop for a started trip. The click handler compares label text, so this line decides
            // which action a tap runs.
            job_status_btn.setText(getString(R.string.onboard));
            cancel_job_btn.setText(getString(R.string.call));

            if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
                job_status_btn.setText(getString(R.string.drop));
            }
        } else {
            currentMemberCard.setVisibility(View.GONE);
        }
    }
    /**
     * Matching ignores case. status must not be null.
     */
    private boolean hasDestinationAddress(String status) {
        return status.equalsIgnoreCase("informed") || status.equalsIgnoreCase("wait") || status.equalsIgnoreCase("started") || status.equalsIgnoreCase("charged");
    }
    /**
     * jobDueTime is parsed before the branch, so an unparsable due time throws even when the trip
     * is waiting. Each difference passes the earlier date first, so the printed span reads forward
     * in time.
     */
    private void handleDate(boolean waited, String jobDueTime, String waitingSince) throws Exception {
        DateTime jobDue = DateUtils.parseIso(jobDueTime);
        if (waited && waitingSince != null && waitingSince.length() > 0) {
            DateTime wdt = DateUtils.parseIso(waitingSince);
            long end = wdt.getMillis();
            String timeAgo = DateUtils.printDifference222New(new Date(end), new Date());
            // An empty difference, which can happen right after waiting starts, is shown as "1
            // sec" so the label never ends in a bare prefix.
            if (timeAgo == null || timeAgo.isEmpty()) {
                timeAgo = "1 " + getContext().getString(R.string.sec);
            }
            timerTv.setText(getContext().getString(R.string.waiting_since) + " " + timeAgo);
            timerTv.setBackgroundResource(R.drawable.rounded_green);
        } else {
            if (jobDue.isAfterNow()) {
                timerTv.setText(getContext().getString(R.string.due_in_1) + " " + DateUtils.printDifference222New(new Date(), new Date(jobDue.getMillis())));
                timerTv.setBackgroundResource(R.drawable.round_primary);
            } else {
                timerTv.setBackgroundResource(R.drawable.round_red);
                timerTv.setText(getContext().getString(R.string.lte_by) + " " + DateUtils.printDifference222New(new Date(jobDue.getMillis()), new Date()));
            }
        }
    }
    /**
     * Stores the straight-line distance from the driver's current position to each drop-off point.
     * This must run before sortTripsByDropOffDistance, which only reads the stored value.
     */
    private void setDriverToDOMiles() {

        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                double miles = Utils.calculateDistanceInMiles(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(), tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                tripsList.get(i).setDriverToDropOffMiles(miles);
            }
        }
    }
    /**
     * Lists with fewer than two trips are left as they are. In that case neither the adapter nor
     * the sort icon is touched.
     */
    private void sortTripsByDropOffDistance() {
        if (tripsList != null && tripsList.size() > 1) {
            // Comparator.comparingDouble needs API 24. The lambda below gives the same ordering on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingDouble(TripInfo::getDriverToDropOffMiles));
            } else {
                Collections.sort(tripsList, (lhs, rhs) -> {
                    return Double.compare(lhs.getDriverToDropOffMiles(), rhs.getDriverToDropOffMiles());
                });
            }
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_distance);
        }
    }
    private void sortTripsByTime() {
        if (tripsList != null && tripsList.size() > 1) {
            // A schedule time that cannot be parsed makes the pair compare as equal, so those
            // trips keep no defined position.
            Collections.sort(tripsList, (lhs, rhs) -> {
                try {
                    return DateUtils.getDateTimeObject(lhs.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(rhs.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }
    }
    private void sortTripsByApptTime() {
        if (tripsList != null && tripsList.size() > 1) {
            // A pair whose appointment time cannot be parsed compares as equal, the same as in the
            // schedule-time sort.
            Collections.sort(tripsList, (lhs, rhs) -> {
                try {
                    return DateUtils.getDateTimeObject(lhs.getAppointmentTime()).compareTo(DateUtils.getDateTimeObject(rhs.getAppointmentTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_appt);
        }
    }
    private void drawMarkers() {
        if (showMapFunctionality) {
            if (mMap == null) {
                return;
            }
            // clear() removes every marker, including the one currentMarker points to. The
            // reference is dropped so that it is not reused.
            mMap.clear();
            currentMarker = null;
            // The route lines are gone too, so both routes are drawn again.
            activeRouteDrawn = false;
            assignedRouteDrawn = false;

            drawActiveTripsMarkersNew();
            drawAssignedTripsMarkers();
            zoomMapToBounds();
        }
        System.out.println("====>>>12aa::" + tripsList.size());
        System.out.println("====>>>12ab::" + assignedTripsList.size());
        // The empty view shows only when both lists are null or empty.
        if ((tripsList != null && tripsList.size() > 0) || (assignedTripsList != null && assignedTripsList.size() > 0)) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Adds a pickup marker, a drop-off marker and a straight connecting line for each active trip.
     * Markers are tagged "pickup" or "dropoff" so click handling can tell them apart.
     */
    private void drawActiveTripsMarkers() {
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                LatLng sydney = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                MarkerOptions mOptions = new MarkerOptions();
                mOptions.position(sydney);
                try {
                    mOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), true)));
                } catch (Exception e) {
                    mOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }
                mOptions.title("");
                Marker sourceMapMarker = mMap.addMarker(mOptions);
                sourceMapMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), sourceMapMarker);
                // Removing before adding keeps one entry per position and moves it to the end of
                // the list.
                if (latLngList.contains(sourceMapMarker.getPosition())) {
                    latLngList.remove(sourceMapMarker.getPosition());
                }
                latLngList.add(sourceMapMarker.getPosition());

                LatLng sydney2 = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions dOptions = new MarkerOptions();
                dOptions.position(sydney2);

                try {
                    dOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), false)));
                } catch (Exception e) {
                    dOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }

                dOptions.title("");
                // Centres the drop-off icon on the point instead of anchoring it at the bottom.
                dOptions.anchor(0.5f, 0.5f);
                Marker destinationMapMarker = mMap.addMarker(dOptions);
                destinationMapMarker.setTag("dropoff");
                // This uses the same trip id as the pickup put above, so the entry ends up holding
                // the drop-off marker.
                activeTripsMarkers.put(tripsList.get(i).getId(), destinationMapMarker);
                if (latLngList.contains(destinationMapMarker.getPosition())) {
                    latLngList.remove(destinationMapMarker.getPosition());
                }
                latLngList.add(destinationMapMarker.getPosition());
                // geodesic(false) draws a flat straight segment rather than a great-circle arc.
                mMap.addPolyline(new PolylineOptions().add(sydney, sydney2).width(5).color(Color.parseColor("#0498D5"))
                        .geodesic(false));
            }
        }
    }
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();
        // For assigned-trip markers, the title holds the trip's list index as text. A non-numeric
        // title makes parseInt throw.
        if (marker.getTag() != null && marker.getTag().toString().contains("assigned_trip") && marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            int position = Integer.parseInt(marker.getTitle());

            if (assignedTripsList != null) {
                for (int i = 0; i < assignedTripsList.size(); i++) {
                    if (position == i) {
                        break;
                    }
                }
            }
        }
    }
    /**
     * The dialog cannot be cancelled, so it closes only through the close button or a tap on
     * either number. It is dismissed before the call starts.
     */
    public void showPhoneNosDialog(String emergencyContact1, String emergencyContact2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_phone_nos, null);
        builder.setView(view);
        TextView tv_ph1 = view.findViewById(R.id.no1);
        TextView tv_ph2 = view.findViewById(R.id.no2);
        tv_ph1.setText(emergencyContact1);
        tv_ph2.setText(emergencyContact2);
        Button btn_Close = (Button) view.findViewById(R.id.ok_btn);
        btn_Close.setText(R.string.close);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        tv_ph1.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), emergencyContact1);
        });
        tv_ph2.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), emergencyContact2);
        });
        btn_Close.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }
    public void showHandsOnAssistanceDialog(boolean isCancelled, String message, boolean isCancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        TextView tv_msg = (TextView) view.findViewById(R.id.message);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(R.string.alert);
        tv_msg.setText(message);
        tv_msg.setGravity(Gravity.LEFT);
        Button btn_Close = (Button) view.findViewById(R.id.ok_btn);
        btn_Close.setText(R.string.close);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (requireActivity() != null) {
            alertDialog.show();
        }
    }
    private void showAlert(String strMessage) {
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        View v = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        build.setView(v);
        TextView tv_msg = (TextView) v.findViewById(R.id.message);
        TextView tv_title = (TextView) v.findViewById(R.id.title);
        tv_title.setText(getString(R.string.alert));
        tv_msg.setText(strMessage);
        Button btn_Close = (Button) v.findViewById(R.id.ok_btn);
        AlertDialog dialog = build.create();
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Only the dispatcher role may forward a drop. The job id is kept in a field because the
     * dialog callback does not carry it back.
     */
    public void showTripDropFwdDialog(String jobId) {
        this.user = UserData.getUser(requireContext());
        if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            this.jobId = jobId;
            CancelDropResionDialog.newInstance(this)
                    .show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
        } else {
            showAlert(getString(R.string.dont_perm_fwd));
        }
    }
    @Override
    public void onDropOkButtonClick(DialogFragment diag, View v, String changeReason, AssignDriverModel reassignDriver) {
        diag.dismiss();
        dropAndHoldJob(jobId, "", changeReason);
    }
    @Override
    public void onDropCancelButtonClick(DialogFragment diag, View v) {
        diag.dismiss();
        // Clears the pending id so that a later confirmation cannot act on this job.
        jobId = "";
    }
    /**
     * driverId must be non-null. An empty value omits the "driverId" key. The trip alarm is
     * deleted before the event is emitted.
     */
    public void dropAndHoldJob(String jobId, String driverId, String changeReason) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        deleteTripAlarm(jobId);
        JSONObject data = new JSONObject();
        try {
            data.put("jobId", jobId);
            data.put("changeReason", changeReason);
            if (driverId.length() > 0)
                data.put("driverId", driverId);
            WebIO.getInstance().emit("dropTrip", data);
        } catch (JSONException e) {
            if (mProgress != null)
                mProgress.dismiss();
            this.jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }

    }
    /**
     * Builds the distance and duration for a status change from the leg that led into it.
     * Coordinates go longitude first, then latitude. An unknown status leaves both values at 0.
     */
    public JobParamsBean getCurrentJobParamsBean(TripInfo tripInfo, String status) {
        double distance = 0;
        double duration = 0;
        List<Double> coordinates = new ArrayList<>();
        coordinates.add(LocationUtils.checkLocationPoints().getLongitude());
        coordinates.add(LocationUtils.checkLocationPoints().getLatitude());
        JobParamsBean jobParamsBean = new JobParamsBean();
        jobParamsBean.setCoords(coordinates);
        DateTime dt = DateTime.now();
        jobParamsBean.setTime(dt.toString());
        List<DataBaseJobPoints> mDataBaseJobPointsList = new ArrayList<>();
        // Duration is measured from the previous status change until now
        switch (status) {

            case "arrived":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "onway");
                try {
                    // A null or unparsable timestamp leaves the duration at 0 and does not stop
                    // the distance from being computed.
                    if (tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "started":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "arrived");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Completion covers both the "started" and "charged" legs. The charged points are
            // appended after the started ones, so the sum also includes the hop from the last
            // started point to the first charged point.
            case "completed":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "started");
                List<DataBaseJobPoints> mDataBase = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "charged");

                if (mDataBase.size() > 0) {
                    mDataBaseJobPointsList.addAll(mDataBase);
                }

                try {
                    if (tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "finished":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "completed");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
        // Sums the distances between consecutive stored points. Points A, B and C give AB + BC. A
        // single point or an empty list gives 0.
        if (mDataBaseJobPointsList.size() > 0) {
            for (int i = 0; i < mDataBaseJobPointsList.size(); i++) {
                if (mDataBaseJobPointsList.size() > (i + 1)) {
                    distance += Utils.calculateDistanceInMiles(mDataBaseJobPointsList.get(i).getLat(), mDataBaseJobPointsList.get(i).getLon(), mDataBaseJobPointsList.get(i + 1).getLat(), mDataBaseJobPointsList.get(i + 1).getLon());

                }
            }

        }
        // Milliseconds to seconds, miles to meters
        duration = duration / 1000;
        // For example, 90000 ms becomes 90 s and 2 miles becomes 3218.68 m.
        distance = distance * 1609.34;
        jobParamsBean.setDistance(distance);
        jobParamsBean.setDuration(duration);
        return jobParamsBean;
    }
    /**
     * A null id is a no-op. Otherwise both the trip rows and its stored trail are deleted.
     */
    public void clearDataBase(String jobId) {
        if (jobId != null) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.deleteTripFromDB(getContext(), jobId);
            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
        }
    }

    /**
     * The passcode layout is reused as a phone-number prompt. The field starts holding only link,
     * and whatever text is left there is sent as the contact number. Empty text keeps the dialog
     * open and shows an error.
     */
    public void showCustomerReviewDialog(TripInfo tripInfo, String link) {
        AlertDialog.Builder reviewCustomerDialog = new AlertDialog.Builder(requireContext());
        View reviewCustomerView = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        reviewCustomerDialog.setView(reviewCustomerView);
        EditText editTxt = reviewCustomerView.findViewById(R.id.code);
        TextView title = reviewCustomerView.findViewById(R.id.title);
        TextView description = reviewCustomerView.findViewById(R.id.descriptionTxt);
        description.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.req_cus_rv));
        description.setText(getString(R.string.con_mem_cntct));
        editTxt.setHint("");
        editTxt.setText("");
        editTxt.setInputType(InputType.TYPE_CLASS_PHONE);
        editTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        editTxt.append(link);
        Button passcodeOkBtn = reviewCustomerView.findViewById(R.id.ok_btn);
        Button passcodeCancelBtn = reviewCustomerView.findViewById(R.id.cancel_btn);
        passcodeOkBtn.setText(getString(R.string.send_req));
        passcodeCancelBtn.setText(getString(R.string.cancel));
        AlertDialog alertDialog = reviewCustomerDialog.create();
        // Not cancelable, so only the two buttons close it.
        alertDialog.setCancelable(false);
        passcodeCancelBtn.setOnClickListener(view -> alertDialog.dismiss());
        passcodeOkBtn.setOnClickListener(view -> {
            String phoneNumber = editTxt.getText().toString();
            if (phoneNumber.isEmpty()) {
                editTxt.setError(getString(R.string.cus_no_req));
            } else {
                alertDialog.dismiss();
                // The trip must have a priority client, whose display name is sent as the member
                // name.
                submitReviewAPI(tripInfo.getCompany(), tripInfo.getPriorityClientBean().getDisplayName(), phoneNumber);
            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Sends contactNumber and memberName as a JSON string, with the token prefixed by "JWT ".
     * Retrofit calls onResponse for every HTTP response, so the toast appears whatever the status
     * code. A network failure is only logged.
     */
    private void submitReviewAPI(String company, String displayName, String phone) {
        Utils.hideKeyboard(getView());
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contactNumber", phone);
            jsonObject.put("memberName", displayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CommonResponse> commonResponseCall = requestAPIs.submitCustomerReview("JWT " + UserData.getToken(requireContext()), company, jsonObject.toString());
        commonResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                Toast.makeText(requireContext(), getString(R.string.rv_lnk_snt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void showEmergencyAlertDialog(TripInfo tripInfo, int position) {
        selectedTrip = tripInfo;
        jobId = tripInfo.getId();
        selectedIndex = position;
        EmergencyAlertDialog.newInstance(this, false).show(getActivity().getSupportFragmentManager(), "sos_dialog");
    }


    @Override
    public void onEmergencyAlertDialogCancelButtonClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        jobId = "";
        selectedTrip = null;
    }

    @Override
    public void onEmergencyAlertDialogReportClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();

        AccidentalReport accidentalReport = new AccidentalReport();
        SharedPrefers.saveAccidentalReport(requireContext(), accidentalReport);
        // selectedTrip must still be set here, since it supplies the track id. An empty
        // AccidentalReport is saved before the report flow starts with this job.
        ActivityUtils.startBasicInfoActivity(getContext(), "tag_report_new", jobId, selectedTrip.getTrackId(), true);
        jobId = "";
        selectedTrip = null;
    }


    @Override
    public void onEmergencyAlertDialogCallClick(DialogFragment dialogFragment, String phoneNumber) {
        dialogFragment.dismiss();
        // The value is an action key, not always a number: "911", "company", "force_cancel" or
        // "force_drop". Any other value does nothing and leaves the selection in place.
        switch (phoneNumber) {
            case "911":
                Utils.call(getContext(), "911");
                jobId = "";
                selectedTrip = null;
                break;
            case "company":
                User user = UserData.getProfileInfo(getContext());
                // The company is called only when the profile has a non-empty contact number.
                // Either way the selection is cleared.
                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getContactNumber() != null && !user.getDriverCompany().getContactNumber().isEmpty()) {
                    Utils.call(getContext(), user.getDriverCompany().getContactNumber());
                }
                jobId = "";
                selectedTrip = null;
                break;
            case "force_cancel":
                boolean isOfflineScenario = false;
                // Offline, the job is queued in the offline table with 1, its alarm is cancelled,
                // the selection is cleared and the driver is told it failed. Online, the cancel
                // dialog opens only if a trip is selected and the socket is connected; otherwise
                // the selection stays as it was.
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
                    isOfflineScenario = true;
                    deleteTripAlarm(jobId);
                }
                if (!isOfflineScenario) {
                    if (selectedTrip != null && WebIO.getInstance().connected()) {
                        // The selection is kept so that onButtonClick can cancel this job.
                        showJobMainCancelDialog();
                    }
                } else {
                    jobId = "";
                    selectedTrip = null;
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                break;
            case "force_drop":
                boolean isOffScenario = false;
                if (!Utils.isOnline(requireContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    SQLiteDatabaseHandler.addOfflineToDB(requireContext(), jobId, 1);
                    isOffScenario = true;
                    deleteTripAlarm(jobId);
                }
                if (!isOffScenario) {
                    if (selectedTrip != null) {
                        // Assigned and cooperate jobs get the drop dialog, priority jobs get
                        // drop-and-forward, and any other type is refused with the type shown.
                        // getJobType() must not be null.
                        if (selectedTrip.getJobType().equalsIgnoreCase("assigned")
                                || selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            showDropTripDialog(selectedTrip, selectedIndex);
                        } else if (selectedTrip.getJobType().equalsIgnoreCase("priority")) {
                            // place drop and forward dialog
                            showTripDropFwdDialog(jobId);
                        } else {
                            Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.this_is_not_allow_here) + selectedTrip.getJobType(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                // The selection is cleared in every branch, even after a dialog opens, because
                // both dialogs receive the trip or its id as an argument.
                selectedIndex = 0;
                jobId = "";
                selectedTrip = null;
                break;
        }
    }

    // ===================== Cancel Trip =========================

    /**
     * Cancel trip button click
     *
     * @param trip          trip click on which cancel trip button pressed
     * @param position      trip position
     */
    public void cancelTripNew(TripInfo trip, int position) {
        selectedTrip = trip;
        jobId = trip.getId();
        selectedIndex = position;
        boolean isOfflineScenario = false;
        if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
            isOfflineScenario = true;
            deleteTripAlarm(jobId);
        }
        if (!isOfflineScenario) {
            if (selectedTrip != null && WebIO.getInstance().connected()) {
                showJobMainCancelDialog();
            }
        } else {
            jobId = "";
            selectedTrip = null;
            Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
        }
    }


    public void showJobMainCancelDialog() {
        System.out.println("====>>" + 1);
        // The second argument is true only for status "started". This comparison is
        // case-sensitive, unlike the job type checks, and it needs selectedTrip and its status to
        // be non-null.
        CancelResionDialog.newInstance(this, selectedTrip.getJobStatus().equals("started"), true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }


    @Override
    public void onButtonClick(DialogFragment dialogFragment, View views, String text) {
        // CancelResionDialog reports the chosen option by its button text, so each branch matches
        // it against the same localized strings the dialog shows. A label that matches none of
        // these strings falls to the last branch and is passed on as the cancel reason.
        if (text.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialogFragment.dismiss();
            jobId = "";
            selectedTrip = null;
        } else if (text.equalsIgnoreCase(getString(R.string.cad_with_signature))) {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, text, true);
        } else if (text.equalsIgnoreCase(getString(R.string.no_show_cad)) && selectedTrip.isOdometer() && selectedTrip.isCancelOdometer()) {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            intent.putExtra("tag", "CANCEL");
            intent.putExtra("from_enroute", true);
            // The starting reading is taken from odometerStart, then odometerBegin, then
            // realOdometer if it is above zero; when none applies, no real_odometer extra is sent.
            // Text that is not a whole number, such as "12.5", makes parseInt throw
            // NumberFormatException.
            if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
            } else if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
            } else if (selectedTrip.getRealOdometer() > 0) {
                intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
            }
            // Request code 176 is what identifies this odometer result when it comes back to this
            // fragment.
            this.startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
        } else {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, text, true);
        }
    }

    /**
     * Draws text in the signature font at size 48 into a 300x200 bitmap. It is centered within a
     * wrap width of 292 (300 - 8), and the layout starts at an offset of (6, 40). Longer text
     * wraps to more lines, and anything past the bitmap's 200 px height is cut off.
     */
    private Bitmap getTextAsSignature() {

        // createFromAsset throws a RuntimeException if this font file is missing from the assets.
        this.typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");

        String showText = "Signature";

        Bitmap bitmap1 = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(bitmap1);

        canvas1.drawBitmap(bitmap1, 0, 0, null);

        TextPaint textPaint = new TextPaint();

        textPaint.setAntiAlias(true);

        textPaint.setTextSize(48);

        textPaint.setTypeface(typeface);

        StaticLayout mTextLayout = new StaticLayout(showText, textPaint, bitmap1.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        canvas1.translate(6, 40);

        mTextLayout.draw(canvas1);

        return bitmap1;
    }

    /**
     * Same drawing as above, but with the caller's text.
     */
    private Bitmap getTextAsSignature(String text) {

        this.typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap1 = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.drawBitmap(bitmap1, 0, 0, null);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(48);
        textPaint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, bitmap1.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        canvas1.translate(6, 40);
        mTextLayout.draw(canvas1);
        return bitmap1;
    }


    // =================== Exchange Trip ========================

    public void goToExchangeTripActivity(TripInfo tripInfo) {
        jobId = tripInfo.getId();
        selectedTrip = tripInfo;
        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), true, true,true, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false);
    }


    /**
     * @param driverId
     *            selected driverId
     * @param reason
     *            selected reason
     */
    public void exchangeTrip(String driverId, String reason) {
        deleteTripAlarm(jobId);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
            jObject.put("driverId", driverId);
            jObject.put("jobId", jobId);
            jObject.put("changeReason", reason);
            WebIO.getInstance().emit("memberExchangeTrip",jObject);
        } catch (JSONException e) {
            jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }

    /**
     * Get ETA from current location to one point
     *
     * @param tripInfo selected trip
     * @param position position of trip in trip list
     * @param endLat   waypoint latitude
     * @param endLng   waypoint longitude
     * @param isEtd    whether ETD is requested
     */
    public void getEtaEtd(TripInfo tripInfo, int position, double endLat, double endLng, boolean isEtd) {
        selectedTrip = tripInfo;
        selectedIndex = position;
        mProgress.show();
        JSONObject jObject = new JSONObject();
        String safeOrigin = currentLocationLatitude + ", " + currentLocationLongitude;
        String safeDestination= endLat + ", " + endLng;

        try {
            jObject.put("origin", safeOrigin);
            jObject.put("destination", safeDestination);
            jObject.put("isEtd", isEtd);
            WebIO.getInstance().emit("assignTripManualFormETA", jObject);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }



    /**
     * The saved app name chooses the handler, and an unknown name does nothing. With no saved
     * choice, the driver is sent to the navigation settings instead. startActivity throws
     * ActivityNotFoundException when no installed app handles the URI.
     */
    public void showNavigationSelectionDialog(double safeLatitude, double safeLongitude) {
        String savedNavigationApp = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        if (savedNavigationApp != null && !savedNavigationApp.isEmpty()) {
            Intent intent;
            switch (savedNavigationApp) {
                case "Google Maps":
                    // Google Maps and TomTom GO get the same google.navigation URI in driving mode
                    // and differ only in the target package.
                    String googleNavGoogleMapsNavigationUri = "google.navigation:q=" + safeLatitude + "," + safeLongitude + "&mode=d";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavGoogleMapsNavigationUri));
                    intent.setPackage("com.google.android.apps.maps");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "TomTom GO":
                    String googleNavTomTomNavigationUri = "google.navigation:q=" + safeLatitude + "," + safeLongitude + "&mode=d";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavTomTomNavigationUri));
                    intent.setPackage("com.tomtom.gplay.navapp");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Waze":
                    String googleNavWazeNavigationUri = "waze://?ll=" + safeLatitude + "," + safeLongitude + "&navigate=yes";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavWazeNavigationUri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Sygic":
                    // Sygic expects longitude before latitude
                    String googleNavSygicNavigationUri = "com.sygic.aura://coordinate|" + safeLongitude + "|" + safeLatitude + "|show";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavSygicNavigationUri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        } else {
            AlertDialog.Builder googleNavAlertDialog = new AlertDialog.Builder(getActivity());
            View googleNavView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            googleNavAlertDialog.setView(googleNavView);
            TextView messageTextView = googleNavView.findViewById(R.id.message);
            TextView title = googleNavView.findViewById(R.id.title);
            title.setText(getString(R.string.navi));
            messageTextView.setText(getString(R.string.def_navi));
            Button okButton = googleNavView.findViewById(R.id.ok_btn);
            okButton.setText(getString(R.string.st_nw));
            AlertDialog alertDialog = googleNavAlertDialog.create();
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.navi));
                    intent.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                    requireActivity().startActivity(intent);
                }
            });
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    // ==================== Methods for scheduling trip alarm  ====================

    public void deleteTripAlarm(String tripId) {
        Utils.cancelTripAlarm(getContext(), tripId);
    }

    public void scheduleTripAlarm(TripInfo tripInfo) {
        if (tripInfo != null) {
            // The alarm fires five minutes from now, so a call at 10:00 fires at 10:05. The trip
            // travels with it as JSON. A null trip schedules nothing.
            DateTime activateAt = DateTime.now().plusMinutes(5);
            Utils.setTripAlarm(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class), activateAt);
        }
    }

    // ==================== Methods to handle drop and hold later   ====================

    public void showDropTripDialog(TripInfo tripInfo, int position) {
        // DropTripDialog is a platform android.app.DialogFragment, so it needs the platform
        // fragment manager, not the support one.
        DropTripDialog.newInstance(this, requireActivity(), tripInfo, position).show(requireActivity().getFragmentManager(), "drop_trip_dialog");
    }

    @Override
    public void onDropTripDialogButtonsClick(android.app.DialogFragment dialogFragment, Activity context, View view, TripInfo tripInfo, int position) {
        // Only dispatchers may forward. Assigned jobs pass true in the fourth argument, and other
        // types pass false. The profile role must not be null. Views with other ids do nothing.
        dialogFragment.dismiss();
        switch (view.getId()) {
            case R.id.forward_trip:
                user = UserData.getUser(requireContext());
                if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    if (tripInfo.getJobType().equalsIgnoreCase("assigned")) {
                        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), true, true,false, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false, true);
                    } else {
                        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), false, true,false, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false, true);
                    }
                } else {
                    showAlert(getString(R.string.dont_perm_fwd));
                }
                break;
            case R.id.hold_for_ater:
                // Hold for later uses the trip's current driver id and the localized hold reason.
                dropAndHoldJob(tripInfo.getId(), tripInfo.getDriverBean().getId(), getActivity().getResources().getString(R.string.hold_later_reason));
                break;
        }
    }

    /**
     * Shows an escort dialog that needs name, relation and a signature. Saving persists the trip,
     * replaces row position in tripsList, then opens the upfront or the normal end dialog.
     * position must be a valid index in tripsList, and the trip's additional info bean must not be
     * null when OK is pressed.
     */
    public void escortInfoDialog(TripInfo selectedTrip, boolean isEndUpfront, int position) {

        typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/helviteca.otf");
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_escort_info, null);
        mBuilder.setView(dialogLayout);
        EditText etEscortName = dialogLayout.findViewById(R.id.name);
        EditText etRelaton = dialogLayout.findViewById(R.id.relation);
        LinearLayout clear = dialogLayout.findViewById(R.id.clear);
        TextView signHint = dialogLayout.findViewById(R.id.sign_hint);
        SignaturePad sign = dialogLayout.findViewById(R.id.signature);
        TextView title = dialogLayout.findViewById(R.id.title);
        Button okbtn = dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
        title.setText(getString(R.string.escort_info));
        // Fields are cleared first so that only stored non-empty values appear.
        etEscortName.setText("");
        etRelaton.setText("");
        if (selectedTrip != null) {
            if (selectedTrip.getAdditionalInfoJobBean() != null) {
                if (selectedTrip.getAdditionalInfoJobBean().getName() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getName().isEmpty()) {
                    etEscortName.append(selectedTrip.getAdditionalInfoJobBean().getName());
                }
                if (selectedTrip.getAdditionalInfoJobBean().getRelation() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getRelation().isEmpty()) {
                    etRelaton.append(selectedTrip.getAdditionalInfoJobBean().getRelation());
                }
                if (selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64().isEmpty()) {
                    // A saved signature is Base64 image data, decoded back onto the pad so
                    // reopening keeps it. The hint is hidden because the pad is then not empty.
                    byte[] decodedImage = Base64.decode(selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64(), Base64.DEFAULT);
                    sign.setSignatureBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));
                    signHint.setVisibility(View.GONE);
                }
            }
        }
        clear.setOnClickListener(view -> sign.clear());
        // The hint is visible only while the pad is empty: it hides when signing starts and shows
        // again on clear.
        sign.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signHint.setVisibility(View.GONE);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                signHint.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog dialog3 = mBuilder.create();
        // Not cancelable, so the dialog closes only through its buttons.
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> dialog3.dismiss());
        okbtn.setOnClickListener(view -> {
                    // Checks run as name, then relation, then signature. The first one missing is
                    // reported and nothing is saved.
                    if (etEscortName.getText().toString().isEmpty()) {
                        etEscortName.setError(getString(R.string.esc_nm_mis));
                    } else if (etRelaton.getText().toString().isEmpty()) {
                        etRelaton.setError(getString(R.string.esc_no_req));
                    } else if (sign.isEmpty()) {
                        Toast.makeText(requireContext(), getString(R.string.insrt_sig), Toast.LENGTH_SHORT).show();
                    } else {
                        selectedTrip.setEscortName((etEscortName.getText().toString()));
                        selectedTrip.setEscortRelation(etRelaton.getText().toString());
                        selectedTrip.getAdditionalInfoJobBean().setName((etEscortName.getText().toString()));
                        selectedTrip.getAdditionalInfoJobBean().setRelation(etRelaton.getText().toString());
                        // If encoding the signature throws, an empty string is stored and the save
                        // still goes ahead.
                        try {
                            selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(Utils.convertBitmapToBase64(sign.getSignatureBitmap()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64("");
                        }
                        SQLiteDatabaseHandler.getHandler(getContext());
                        // The whole trip is stored as Gson JSON under its id, so every field set
                        // above reaches the row.
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        // The row is replaced and the adapter refreshed so the list shows the new
                        // escort data.
                        tripsList.set(position, selectedTrip);
                        adapter.setData(tripsList);
                        adapter.notifyDataSetChanged();
                        // This dialog is dismissed before the next end dialog opens.
                        dialog3.dismiss();
                        if (isEndUpfront) {
                            endUpfrontTripDialog(selectedTrip);
                        } else {
                            endTripDialog(selectedTrip);
                        }
                    }
                }
        );
        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }


    /**
     * Confirms an upfront end. On OK the trip is marked completed, saved and cleared as the
     * current job before upFrontJobFinish is emitted, so a failed emit only shows a notice and
     * plays a tone.
     */
    public void endUpfrontTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        alertDialog = mBuilder.create();
        alertDialog.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        okbtn.setOnClickListener(
                view -> {
                    User user = UserData.getUser(requireContext());
                    // A snapshot event is posted only when the internet is up, the driver's
                    // company has a camera, "completed" is one of the snapshot statuses and a trip
                    // is present. It is posted before the status changes.
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null &&
                            user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null) {
                        EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                    }
                    // jobLastStatus keeps the status being left ("started") and jobStatus takes
                    // the new one.
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                    UserData.clearJob(getContext());
                    if (!jobFinishUpFront(selectedTrip, "upFrontJobFinish", selectedTrip.getId())) {
                        Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }
                    alertDialog.dismiss();
                });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Builds the dispatchInformation payload from jobStatus, jobId, eventInfo when it applies, and
     * location, and returns whether the emit succeeded. If a JSONException is thrown, whatever was
     * put so far is still emitted.
     */
    private boolean jobFinishUpFront(TripInfo selectedTrip, String status, String jobId) {
        if (mProgress != null) mProgress.dismiss();
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", status);
            jsonObject.put("jobId", jobId);
            // distanceValue and durationValue are sent only when local miles are on and the
            // completed bean exists. Otherwise the payload holds just the status, id and location.
            if (calculateLocalMiles) {
                if (selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null
                        && selectedTrip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    jsonObject2.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    jsonObject.put("eventInfo", jsonObject2);
                }
            }
            // The returned object replaces the payload, so the location fields come from
            // addLocation's result.
            jsonObject = addLocation(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", jsonObject);
    }

    /**
     * Confirms ending one trip. The offline flag is read from the stored row, and a trip with no
     * row takes the online path.
     */
    public void endSingleTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject databaseTrip = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        boolean isOffline = false;
        if (databaseTrip != null) {
            isOffline = Utils.getOffline(databaseTrip.isOffline());
        }

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_drop_resion_1));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog dialog3 = mBuilder.create();
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            dialog3.dismiss();
        });
        // This is a final copy for the lambda, so the offline decision is fixed when the dialog is
        // built, not when OK is pressed.
        boolean finalIsOffline = isOffline;
        okbtn.setOnClickListener(
                view -> {
                    User user = UserData.getUser(requireContext());
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null &&
                            user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null && !selectedTrip.isTakeSignaturesOnly()) {
                        EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                    }
                    // An offline trip is synced first if a connection exists, but it is then
                    // completed locally whatever the connectivity.
                    if (finalIsOffline) {
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                            JSONObject jsonObject = TripDynamicFareCalculation.getSyncJobs
                                    (getActivity(), jobId);
                            WebIO.getInstance().emit("syncEndJob", jsonObject);
                            dialog3.dismiss();
                        }
                        dialog3.dismiss();
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        // The fare is computed again after the completed status and bean are
                        // saved.
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        refreshDBTrips();
                    } else {
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        // The completed state is already saved before the emit, so a failed emit
                        // only shows a notice and the local state stays.
                        if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        }
                        dialog3.dismiss();
                    }
                });
        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }

    /**
     * Like endSingleTripDialog, except that the offline path also finishes the trip, fills in a
     * signature fallback, syncs and moves on to the next trip in tripsList.
     */
    public void endTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject databaseTrip = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        boolean isOffline = false;
        if (databaseTrip != null) {
            isOffline = Utils.getOffline(databaseTrip.isOffline());
        }
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog dialog3 = mBuilder.create();
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            dialog3.dismiss();
        });
        boolean finalIsOffline = isOffline;
        okbtn.setOnClickListener(
                view -> {
                    if (finalIsOffline) {
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                            JSONObject jsonObject = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
                            WebIO.getInstance().emit("syncEndJob", jsonObject);
                            dialog3.dismiss();
                        }
                        dialog3.dismiss();
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        // The offline path goes on from completed to finished in the same click. A
                        // finished bean is always recorded, and a TrackInfoJobBean is created here
                        // if the trip has none.
                        selectedTrip.setJobLastStatus("completed");
                        selectedTrip.setJobStatus("finished");
                        if (selectedTrip.getTrackInfoJobBean() != null) {
                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                        } else {
                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                        }

                        // This runs only when the trip has no signature image yet.
                        if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                            // Without a signature, use the client's initials rendered as an image
                            try {
                                String firstInitial = "", secondInitial = "";
                                // Initials come from the first two space-separated words of the
                                // display name, so "Alpha Beta Gamma" gives "AB" and "Alpha" gives
                                // "A". An empty name or a leading space makes charAt(0) throw on
                                // an empty part, and the catch below then stores an empty
                                // signature.
                                String[] splitName = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                                if (splitName.length > 0) {
                                    firstInitial = splitName[0].charAt(0) + "";
                                }
                                if (splitName.length > 1) {
                                    secondInitial = splitName[1].charAt(0) + "";
                                }
                                String sign = firstInitial + secondInitial;
                                // A name made only of spaces splits into no parts, so sign is
                                // empty and the variant without arguments is used.
                                selectedTrip.setSignatureImage(sign.length() > 0 ? Utils.convertBitmapToHalfBase64(getTextAsSignature(sign)) : Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                selectedTrip.setSignatureImage("");
                            }
                        }
                        // Saved again so the finished state and the fallback signature are stored.
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        // Without a connection, only the local row holds the finished state.
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            JSONObject jsonObject2 = TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId());
                            WebIO.getInstance().emit("syncOfflineJob", jsonObject2);
                        }
                        // This moves the offline chain to the next trip. For example, with 3 trips
                        // the index goes 0, 1, 2, and after the third trip ends it is 3, equal to
                        // the list size, so the main screen is relaunched.
                        tripStartIndex++;
                        if (tripStartIndex < tripsList.size()) {
                            nowEndAllTrips(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                            Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the current task's
                            // activities, so Back does not return to the trip screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        // The online path only marks the trip completed. It has no finish step and
                        // does not advance tripStartIndex.
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        }
                        dialog3.dismiss();
                    }
                });

        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }

    /**
     * Ends a trip and, only on the offline path, walks the rest of tripsList from tripStartIndex
     * by recursion, one call per remaining trip. The online path sends "completed" for the given
     * trip alone and does not advance the index.
     */
    private void nowEndAllTrips(TripInfo tripObject) {
        selectedTrip=tripObject;
        jobId=selectedTrip.getId();

        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject2 = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        // Which path runs depends on the stored row. A trip with no DB row is treated as online.
        boolean offline = tripObject2 != null ? Utils.getOffline(tripObject2.isOffline()) : false;

        if (!offline) {


            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
            SQLiteDatabaseHandler.getHandler(getContext());
            // The completed state is saved and the job cleared before the emit. If the emit fails,
            // the row stays "completed" and the list is only reloaded.
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            UserData.clearJob(getContext());
            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

            boolean isStart = jobFinish(selectedTrip, "completed", selectedTrip.getId());

            if (!isStart) {

                Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                refreshDBTrips();
            }

        } else {

            // With no connection nothing is sent here. The trip stays in SQLite and is only
            // emitted again through a later sync.
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                WebIO.getInstance().emit("syncEndJob",TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
            }

            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            UserData.clearJob(getContext());
            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

            // The offline path makes two transitions in one pass, started→completed and then
            // completed→finished. The row written above holds "completed" until the write below
            // replaces it with "finished".
            selectedTrip.setJobLastStatus("completed");
            selectedTrip.setJobStatus("finished");
            // The tracking bean may be missing here, so one is created to hold the finished-leg
            // data.
            if (selectedTrip.getTrackInfoJobBean() != null)
                selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
            else {
                TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
            }

            // No signature yet: build one from the client's initials
            if (selectedTrip.getSignatureImage()==null || selectedTrip.getSignatureImage().isEmpty())
            {
                try {
                    // Splitting on a single space gives initials from the first two words, e.g.
                    // "Ann Lee Ray" gives "AL". An empty name yields [""] and charAt(0) throws, so
                    // the catch stores an empty signature. An all-space name yields no parts and
                    // falls through to the default text signature.
                    String[] parts = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    String initials = "";
                    if (parts.length > 0) {
                        initials = initials + parts[0].charAt(0);
                    }
                    if (parts.length > 1) {
                        initials = initials + parts[1].charAt(0);
                    }

                    if(initials.length()>0)
                        selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature(initials)));
                    else
                        selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }catch (Exception e){e.printStackTrace();selectedTrip.setSignatureImage("");}

            }

            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                WebIO.getInstance().emit("syncOfflineJob",TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
            }

            // tripsList must already hold every trip to end. The index grows by one per trip, so
            // the list is finished when it reaches tripsList.size().
            tripStartIndex++;
            if(tripStartIndex<tripsList.size()){
                nowEndAllTrips(tripsList.get(tripStartIndex));
            }
            else {
                Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                // The flags clear the back stack, so the driver cannot navigate back into the
                // finished trips.
                Intent intent2_ = new Intent(getActivity(), MainScreenActivity.class);
                intent2_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2_);
                getActivity().finish();
            }
        }

    }

    /**
     * Builds the "dispatchInformation" payload and returns whether the emit was accepted. The
     * progress dialog is shown only for the first trip of a run (index 0).
     */
    private boolean jobFinish(TripInfo tripObject, String status, String jobId) {
        if (tripStartIndex == 0) {
            if (mProgress != null)
                mProgress.dismiss();

            mProgress.show();
        }

        JSONObject object = new JSONObject();
        double jobTollFee = 0.0;
        int stops = 0, extraWaitTime = 0;
        if (tripObject.getAdditionalInfoJobBean() != null) {
            jobTollFee = tripObject.getAdditionalInfoJobBean().getJobTollFee();
            stops = tripObject.getAdditionalInfoJobBean().getStops();
            extraWaitTime = tripObject.getAdditionalInfoJobBean().getAdditionalWaitTime();
        }

        // Toll, stop and wait-time values are sent as strings, e.g. 2.5 becomes "2.5" and 3 stops
        // become "3".
        String jobToolFee = String.valueOf(jobTollFee);
        String stopsStr = String.valueOf(stops);
        String additionalWaitTime1 = String.valueOf(extraWaitTime);

        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);
            object.put("odometerBegin", tripObject.getOdometerBegin());
            object.put("odometerStart", tripObject.getOdometerStart());
            object.put("odometerStop", tripObject.getOdometerStop());
            object.put("jobTollFee", jobToolFee);
            object.put("stops", stopsStr);
            object.put("additionalWaitTime", additionalWaitTime1);
            // The same name and relation fill both the plain keys and the escort keys.
            object.put("name", tripObject.getAdditionalInfoJobBean().getName());
            object.put("escortName", tripObject.getAdditionalInfoJobBean().getName());
            object.put("relation", tripObject.getAdditionalInfoJobBean().getRelation());
            object.put("escortRelation", tripObject.getAdditionalInfoJobBean().getRelation());

            if (tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64() != null && tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64().length() > 0) {
                object.put("escortSignature", tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64());
            }

            // stopDetails is always present in the payload, as an empty array when the trip has no
            // stops.
            JSONArray stopInfo = new JSONArray();
            if (tripObject.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int i = 0; i < tripObject.getAdditionalInfoJobBean().getStopDetails().size(); i++) {
                    JSONObject object1 = new JSONObject();
                    object1.put("latitude", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getLatitude());
                    object1.put("longitude", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getLongitude());
                    object1.put("address", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getAddress());
                    stopInfo.put(object1);
                }
            }
            object.put("stopDetails", stopInfo);

            // eventInfo is attached only when calculateLocalMiles is set and completed-leg metrics
            // exist.
            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            // If any put above throws, the catch leaves a partly filled object, and that object is
            // still emitted.
            object = addLocation(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("finished==" + object.toString());
        return WebIO.getInstance().emit("dispatchInformation", object);
    }

    /**
     * Adds the current position under top-level latitude and longitude keys. org.json rejects NaN
     * or infinite doubles with JSONException, which the callers catch.
     */
    private JSONObject addLocation(JSONObject object) throws JSONException {

        Location mCurrentLocation = LocationUtils.checkLocationPoints();

        object.put("latitude", mCurrentLocation.getLatitude());
        object.put("longitude", mCurrentLocation.getLongitude());
        return object;
    }

    /**
     * Records the trip and job id as the current selection before sending. Only a JSON failure
     * clears them. The tone plays whether or not the send succeeds.
     */
    public void notifyClient(TripInfo tripObject, String status, String jobId, String dvImage) {
        selectedTrip = tripObject;
        this.jobId = jobId;

        if (mProgress != null)
            mProgress.dismiss();

        mProgress.show();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);

            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobArrivedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobArrivedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobArrivedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            if(dvImage!=null && !dvImage.isEmpty()){object.put("dvImage", dvImage);}

            object = addLocation(object);
            WebIO.getInstance().emit("dispatchInformation", object);

        } catch (JSONException e) {
            e.printStackTrace();
            selectedTrip = null;this.jobId="";
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());
    }

    /**
     * Sends member visibility only when connected. Offline, the current selection is cleared and
     * the driver is told instead.
     */
    public void memberLoading(TripInfo tripObject, boolean isNotLoading) {

        if (tripObject != null) {

            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject object = new JSONObject();
                try {
                    object.put("jobId", tripObject.getId());
                    object.put("isMemberLoading", isNotLoading);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mProgress != null)
                    mProgress.dismiss();

                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", object);

            } else {
                selectedTrip = null;this.jobId="";
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }

    /**
     * Same flow as memberLoading, but it sends the memberNotVisible key.
     */
    public void memberNotVisible(TripInfo tripObject, boolean notVisible) {

        if (tripObject != null) {

            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject object = new JSONObject();
                try {
                    object.put("jobId", tripObject.getId());
                    object.put("memberNotVisible", notVisible);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mProgress != null)
                    mProgress.dismiss();

                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", object);

            } else {
                selectedTrip = null;
                this.jobId="";System.out.println("==null in mem not visible");
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }
    /**
     * The selection is kept so the result from AddTollActivity, returned under REQUEST_RESULT, can
     * be matched to this trip.
     */
    public void startTollActivity(TripInfo tripObject) {

        selectedTrip = tripObject;this.jobId=selectedTrip.getId();


        System.out.println("====>>>33"+selectedTrip);
        System.out.println("====>>>33"+jobId);
        Intent millageIntent = new Intent(requireContext(), AddTollActivity.class);
        millageIntent.putExtra("jobtypetoll",selectedTrip.getJobType());
        millageIntent.putExtra("id54",selectedTrip.getId());
        startActivityForResult(millageIntent, AddTollActivity.REQUEST_RESULT);
    }
    /**
     * Sends a status change with the started-leg metrics. Unlike notifyClient, it returns the emit
     * result and keeps the selection on failure.
     */
    public boolean jobStartFinish(TripInfo tripObject, String status, String jobId, String dvImage) {
        if (mProgress != null)
            mProgress.dismiss();

        mProgress.show();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);
            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobStartedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobStartedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobStartedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            if(dvImage!=null && !dvImage.isEmpty()){object.put("dvImage", dvImage);}
            object = addLocation(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", object);

    }

    /**
     * The trip alarm is removed before the dialog appears. The UI work is posted with
     * runOnUiThread, so this method may be called from another thread.
     */
    private void tripCancelDialog(String tripId ,String title,String str) {
        deleteTripAlarm(tripId);
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder alerDialog_ = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater_ = getLayoutInflater();
            View view_ = inflater_.inflate(R.layout.dialog_layout, null);
            alerDialog_.setView(view_);
            TextView desc = view_.findViewById(R.id.message);
            TextView titleText = view_.findViewById(R.id.title);
            titleText.setText(title);
            desc.setText(str);
            Button OK_btn = view_.findViewById(R.id.ok_btn);
            AlertDialog alertDialog_ = alerDialog_.create();
            // With the dialog not cancelable, the list is reloaded only through the OK button.
            alertDialog_.setCancelable(false);
            OK_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDBTrips();

                    alertDialog_.dismiss();
                }
            });
            alertDialog_.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog_.show();
        });
    }

    /**
     * The done handler uses the jobId field, not selectedTrip's id, so the two must already match
     * when the dialog opens.
     */
    public void showWavTripChecklistDialog() {
        TripChecklistDialog cancelFragment = TripChecklistDialog.newInstance(new TripChecklistDialog.TripChecklistDialogClickListener() {
            @Override
            public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
                dialog.dismiss();

                // The offline flag is written before the state update, so the row read back below
                // reflects it. That row then decides between a local refresh and an emit.
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), selectedTrip.getId(), 1);
                }

                deleteTripAlarm(selectedTrip.getId());

                selectedTrip.setJobLastStatus("arrived");
                selectedTrip.setJobStatus("started");
                selectedTrip.getTrackInfoJobBean().setJobStartedBean(getCurrentJobParamsBean(selectedTrip, "started"));

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
                TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
                // Offline starts are only stored and shown locally. Online starts go to the
                // server.
                if (Utils.getOffline(tripObject.isOffline())) {
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    refreshDBTrips();
                } else
                    jobStartFinish(selectedTrip, "started", jobId, "");
            }
        }, getActivity(), getString(R.string.str_wav_trp), getString(R.string.all_chkd));
        cancelFragment.setCancelable(false);
        cancelFragment.show(getFragmentManager(), "checklist_dialog");
    }
    /**
     * Sends a "finished" dispatchInformation event for jobId. The signature image is chosen in
     * order: the trip's own image, then the initials of the client display name, then the default
     * text signature.
     */
    private void uploadWithFakeSign() {

        // The progress dialog is shown only when tripStartIndex is 0.
        if (tripStartIndex == 0) {
            if (mProgress != null)
                mProgress.dismiss();
            mProgress.show();
        }

        try {
            JSONObject data = new JSONObject();
            data.put("jobId", jobId);
            data.put("jobStatus", "finished");
            data = addLocation(data);
            // signatureType and rating travel as a pair. The trip's values are used only when it
            // has a signature type, otherwise "Driver" with a rating of 5.
            if (selectedTrip != null) {
                if (selectedTrip.getSignatureType() != null) {
                    data.put("signatureType", selectedTrip.getSignatureType());
                    data.put("rating", selectedTrip.getRating());
                } else {
                    data.put("signatureType", "Driver");
                    data.put("rating", 5);
                }
            } else {
                data.put("signatureType", "Driver");
                data.put("rating", 5);
            }


            if (selectedTrip != null) {
                if (selectedTrip.getSignatureImage() != null && !selectedTrip.getSignatureImage().isEmpty()) {

                    data.put("signatureImage", selectedTrip.getSignatureImage());
                } else {
                    // Initials of the client's display name are drawn as the signature
                    String first = "";
                    // Splitting is on a single space, so a name with a leading space gives an
                    // empty first token, which the isEmpty checks skip. For example, "Jane Doe"
                    // gives "JD", "Cher" gives "C", and " Ann" gives "A".
                    String[] name = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    if (name.length > 0 && !name[0].isEmpty())
                        first += name[0].charAt(0);
                    if (name.length > 1 && !name[1].isEmpty())
                        first += name[1].charAt(0);

                    // If no initial could be taken, the default text signature is drawn instead.
                    data.put("signatureImage", first.length() > 0 ? Utils.convertBitmapToHalfBase64(getTextAsSignature(first)) : Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }
            }else {
                // If the default signature cannot be built, an empty string is sent so the event
                // still goes out.
                try {
                    data.put("signatureImage", Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }catch(Exception e){
                    data.put("signatureImage", "");
                }
            }



            // eventInfo is added only when calculateLocalMiles is set and the trip has track info.
            // The finished parameters are stored on the trip before distance and duration are read
            // back from them.
            if (calculateLocalMiles) {
                if (selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null) {
                    JobParamsBean jobParamsBean = getCurrentJobParamsBean(selectedTrip, "finished");
                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(jobParamsBean);
                    JSONObject object = new JSONObject();
                    object.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                    object.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                    data.put("eventInfo", object);
                }
            }
            System.out.println("uploadWithFakeSign==" + data.toString());

            // emit returning false means the event was not sent, so the progress dialog is closed
            // and an error is shown. On success the dialog stays up.
            if (!WebIO.getInstance().emit("dispatchInformation", data)) {
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }

    /**
     * When online, assigned jobs are requested over the socket, and isCalledFromHere is set before
     * the emit. When offline, the list is rebuilt from the cached "assigned_trips" JSON, then
     * filtered, sorted and shown right away.
     */
    private void emitAssignList() {
        // The list is reset first, so offline with no cache the UI below is driven by an empty
        // list.
        assignedTripsList = new ArrayList<>();
        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null)
                mProgress.dismiss();
            mProgress.show();
            isCalledFromHere = true;
            WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
        } else {
            String assignedTripsStoreData = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(assignedTripsStoreData)) {
                Gson gson = new Gson();
                AssignListItems assignedTrips = gson.fromJson(assignedTripsStoreData, AssignListItems.class);
                if (assignedTrips != null && assignedTrips.getAssigns() != null) {
                    Date date = new DateTime().toDate();
                    List<AssignListItems.AssignsJob> temp = new ArrayList<>();
                    for (int i = 0; i < assignedTrips.getAssigns().size(); i++) {
                        // Only jobs whose daysBetween now and their schedule time is below 2 are
                        // kept, so a result of 0 or 1 passes and 2 or more is dropped.
                        if (DateUtils.daysBetween(date, DateUtils.convertStringDateTimeToDateTime(assignedTrips.getAssigns().get(i).getScheduleTime()).toDate()) < 2) {
                            temp.add(assignedTrips.getAssigns().get(i));
                        }
                    }

                    assignedTripsList = new ArrayList<>();
                    String groupId = "";
                    // The cached jobs are narrowed to the group passed in the activity intent.
                    if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID")) {
                        groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                    }
                    for (int i = 0; i < temp.size(); i++) {
                        if (groupId.equals(temp.get(i).getGroupId())) {
                            assignedTripsList.add(temp.get(i));
                        }
                    }

                    isSamePickups = false;
                    boolean isPickups;
                    // The direction comes from the first job only. If it is not "up", the list is
                    // treated as pickups and sorted by ascending priority, otherwise by descending
                    // priority. An empty list counts as pickups.
                    if(assignedTripsList!=null&&assignedTripsList.size()>0) {
                        isPickups = !assignedTripsList.get(0).isUp();
                    } else
                        isPickups = true;
                    isSamePickups = isPickups;
                    if (isPickups) {
                        // List.sort and Comparator.comparingInt need API 24. Both branches give
                        // the same order.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            assignedTripsList.sort(Comparator.comparingInt(AssignListItems.AssignsJob::getPriority));
                        } else {
                            Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            assignedTripsList.sort(Comparator.comparingInt(AssignListItems.AssignsJob::getPriority).reversed());
                        } else {
                            Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                        }
                    }
                    remainingTripsListAdapter.setSamePickups(isSamePickups);
                }
            }
            if (assignedTripsList != null)
                assignedTripsList.size();
            remainingTripsListAdapter.setFilter(assignedTripsList);
            remainingTripsListAdapter.notifyDataSetChanged();
            drawMarkers();
            // If there are assigned jobs, the swipe button shows only while no trip is active. If
            // there are none, the end button shows only when trips are active, and it is otherwise
            // left as it was.
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                startEndTripsBtn.setVisibility(View.GONE);
                if (tripsList == null || tripsList.size() == 0) {
                    swipeToStartTrips.setVisibility(View.VISIBLE);
                } else {
                    swipeToStartTrips.setVisibility(View.GONE);
                }
                endTripsBtn.setVisibility(View.GONE);

            } else {
                startEndTripsBtn.setVisibility(View.GONE);
                swipeToStartTrips.setVisibility(View.GONE);
                if (tripsList != null && tripsList.size() > 0) {
                    endTripsBtn.setVisibility(View.VISIBLE);
                }
            }
            // The active-trips adapter is told whether any assigned jobs remain.
            adapter.setHasAssignedTrips(assignedTripsList != null && assignedTripsList.size() > 0);
        }
    }

   /**
    * Draws a pickup marker, a drop marker and a straight connecting line for every active trip.
    * Markers are stored in activeTripsMarkers by trip id.
    */
   private void drawActiveTripsMarkers___() {
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                MarkerOptions pickupMarkeroptions = new MarkerOptions();
                pickupMarkeroptions.position(latLngPickup);
                try {
                    pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), true)));
                } catch (Exception e) {
                    // If the custom marker bitmap cannot be built, a bundled drawable is used so
                    // the marker is still placed.
                    pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }
                pickupMarkeroptions.title("");
                Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                pickupMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                // Removing the position before adding it keeps each position in latLngList once
                // and moves it to the end.
                if (latLngList.contains(pickupMarker.getPosition())) {
                    latLngList.remove(pickupMarker.getPosition());
                }
                latLngList.add(pickupMarker.getPosition());


                LatLng latLngDrop = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions dropMarkeroptions = new MarkerOptions();
                dropMarkeroptions.position(latLngDrop);
                try {
                    dropMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), false)));
                } catch (Exception e) {
                    dropMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }
                dropMarkeroptions.title("");
                // Drop markers are centred on their point, while pickup markers keep the default
                // anchor.
                dropMarkeroptions.anchor(0.5f, 0.5f);
                Marker dropMarker = mMap.addMarker(dropMarkeroptions);
                dropMarker.setTag("dropoff");
                activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                if (latLngList.contains(dropMarker.getPosition())) {
                    latLngList.remove(dropMarker.getPosition());
                }
                latLngList.add(dropMarker.getPosition());

                // Non-geodesic, so the line runs straight between pickup and drop and does not
                // follow roads.
                PolylineOptions options = new PolylineOptions().add(latLngPickup, latLngDrop).width(5).color(Color.parseColor("#0498D5")).geodesic(false);
                mMap.addPolyline(options);
            }
        }
    }


    /**
     * In shared-pickup mode there is one school marker at the first trip's origin, then a dropoff
     * marker for every trip. Otherwise every trip gets a pickup marker, and the last trip alone
     * also gets a school marker at its destination.
     */
    private void drawActiveTripsMarkersNew() {
        // Removing the old markers is wrapped so that a failure there still lets the map entries
        // be cleared and the markers be redrawn.
        try {
            for (Marker marker : activeDrawnMarkers) {
                marker.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeDrawnMarkers.clear();
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {

            for (int i = 0; i < tripsList.size(); i++) {
                if (adapter.isSamePickups()) {
                    if (i == 0) {
                        LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                        MarkerOptions pickupMarkeroptions = new MarkerOptions();
                        pickupMarkeroptions.position(latLngPickup);
                        try {
                            // A trip that is ready for pickup shows its readySince time. Any other
                            // trip shows its schedule time.
                            pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolActiveMarker(getContext(), tripsList.get(i),
                                    getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), true)));
                        } catch (Exception e) {
                            pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        // The title carries the trip's index in tripsList as a string.
                        pickupMarkeroptions.title("" + i);
                        Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                        pickupMarker.setTag("active_trip_pickup_school");
                        activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                        activeDrawnMarkers.add(pickupMarker);
                        if (latLngList.contains(pickupMarker.getPosition())) {
                            latLngList.remove(pickupMarker.getPosition());
                        }
                        latLngList.add(pickupMarker.getPosition());
                    }

                    LatLng latLngPickup = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                    MarkerOptions pickupMarkeroptions = new MarkerOptions();
                    pickupMarkeroptions.position(latLngPickup);
                    try {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeDropoffTripMarkerWithNameAndNoId(getContext(), tripsList.get(i), getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), false)));
                    } catch (Exception e) {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // Dropoff markers are centred on their point.
                    pickupMarkeroptions.anchor(0.5f, 0.5f);
                    pickupMarkeroptions.title("" + i);
                    Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                    pickupMarker.setTag("active_trip_dropoff");
                    activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                    activeDrawnMarkers.add(pickupMarker);
                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }
                    latLngList.add(pickupMarker.getPosition());
                } else {
                    LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                    MarkerOptions pickupMarkeroptions = new MarkerOptions();
                    pickupMarkeroptions.position(latLngPickup);
                    try {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarkerWithNameAndNoId(getContext(), tripsList.get(i),
                                getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    pickupMarkeroptions.title("" + i);
                    Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                    pickupMarker.setTag("active_trip_pickup");
                    activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                    activeDrawnMarkers.add(pickupMarker);
                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }
                    latLngList.add(pickupMarker.getPosition());

                    if (i == tripsList.size() - 1) {
                        LatLng latLngDrop = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                        MarkerOptions dropMarkeroptions = new MarkerOptions();
                        dropMarkeroptions.position(latLngDrop);
                        try {
                            dropMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolActiveMarker(getContext(), tripsList.get(i),
                                    getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), false)));
                        } catch (Exception e) {
                            dropMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        dropMarkeroptions.anchor(0.5f, 0.5f);
                        dropMarkeroptions.title("" + i);
                        Marker dropMarker = mMap.addMarker(dropMarkeroptions);
                        dropMarker.setTag("active_trip_dropoff_school");
                        activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                        activeDrawnMarkers.add(dropMarker);
                        if (latLngList.contains(dropMarker.getPosition())) {
                            latLngList.remove(dropMarker.getPosition());
                        }
                        latLngList.add(dropMarker.getPosition());
                    }
                }
            }
            // The route is drawn only while activeRouteDrawn is false, so redrawing the markers
            // does not redraw the route.
            if (!activeRouteDrawn) {
                drawActiveTripsRoute();
            }
        }
    }

   private void drawAssignedTripsMarkers()
    {
        try{
            // This removes the markers from the previous draw by trip id. Removal errors are
            // logged, and the map is still cleared below, so no old entries carry over.
            for(int i=0;i<assignedTripsMarkers.size();i++)
            {
                assignedTripsMarkers.get(assignedTripsList.get(i).getId()).remove();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        assignedTripsMarkers.clear();
        // A null or empty list leaves no assigned markers on the map and requests no route.
        if(assignedTripsList!=null && assignedTripsList.size()>0){
            for(int i=0;i<assignedTripsList.size();i++)
            {
                // Same-pickup mode here follows remainingTripsListAdapter, while the active route
                // follows adapter. In this mode only trip 0 gets a pickup marker, placed at its
                // origin, and every trip gets a drop-off marker.
                if(remainingTripsListAdapter.isSamePickups()){
                if(i==0){
                    LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(),
                            assignedTripsList.get(i).getJobOriginLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dropOffLatLng);
                    try {
                        // The time shown is readySince when the trip is ready for pickup, and its
                        // scheduleTime otherwise.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolMarker(getContext(),
                                assignedTripsList.get(i),
                                assignedTripsList.get(i).isReadyForPickup() ? getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()) : getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()),
                                assignedTripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {
                        // If the custom icon can't be built, a plain drawable marker is used so
                        // the trip still appears.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // The title carries the trip's index in assignedTripsList as text, e.g. "0"
                    // for the first trip.
                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    // Tags tell the marker kinds apart: school pickup, drop-off, pickup and school
                    // drop-off.
                    marker.setTag("assigned_trip_pickup_school");
                    // The drop-off marker below is stored under the same trip id and replaces this
                    // entry in assignedTripsMarkers.
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    // Removing and then re-adding moves the position to the end. latLngList thus
                    // holds each position once, ordered by the latest marker placed there. LatLng
                    // compares by coordinates.
                    if (latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());


                }
                    LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(),
                            assignedTripsList.get(i).getJobDestinationLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dropOffLatLng);
                    try {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedDropoffTripMarkerWithNameAndNoId
                                (getContext(), assignedTripsList.get(i),
                                        assignedTripsList.get(i).isReadyForPickup()?getTimeWithReady(assignedTripsList.get(i).getReadySince(),assignedTripsList.get(i).isReadyForPickup()):getTimeWithReady(assignedTripsList.get(i).getScheduleTime(),assignedTripsList.get(i).isReadyForPickup()),
                                        assignedTripsList.get(i).isReadyForPickup(),false)));
                    }
                    catch (Exception e){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // Drop-off icons are centred on their point, while pickup icons keep the
                    // default bottom-centre anchor.
                    markerOptions.anchor(0.5f,0.5f);
                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag("assigned_trip_dropoff");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    if(latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());
                }else {
                    // With separate pickups, every trip gets a pickup marker at its origin.
                    LatLng pickUpLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(pickUpLatLng);
                    try {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndNoId
                                (getContext(), assignedTripsList.get(i),
                                        assignedTripsList.get(i).isReadyForPickup()?getTimeWithReady(assignedTripsList.get(i).getReadySince(),assignedTripsList.get(i).isReadyForPickup()):getTimeWithReady(assignedTripsList.get(i).getScheduleTime(),assignedTripsList.get(i).isReadyForPickup()),
                                        assignedTripsList.get(i).isReadyForPickup(),true)));
                    }
                    catch (Exception e){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag("assigned_trip_pickup");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    if (latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());

                    // Only the last trip also gets a school drop-off marker at its destination. It
                    // replaces that trip's pickup entry in assignedTripsMarkers.
                    if(i==assignedTripsList.size()-1){
                        LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(),
                                assignedTripsList.get(i).getJobDestinationLongitude());
                        MarkerOptions markerOptions2 = new MarkerOptions();
                        markerOptions2.position(dropOffLatLng);
                        try {
                            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolMarker(getContext(),
                                    assignedTripsList.get(i),
                                    assignedTripsList.get(i).isReadyForPickup() ? getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()) : getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()),
                                    assignedTripsList.get(i).isReadyForPickup(), false)));
                        } catch (Exception e) {
                            markerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        markerOptions2.anchor(0.5f,0.5f);
                        markerOptions2.title("" + i);
                        Marker marker2 = mMap.addMarker(markerOptions2);
                        marker2.setTag("assigned_trip_dropoff_school");
                        assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker2);

                        if (latLngList.contains(marker2.getPosition()))
                            latLngList.remove(marker2.getPosition());
                        latLngList.add(marker2.getPosition());
                    }
                }
            }
            // The markers are redrawn on every call, but the route is requested only while
            // assignedRouteDrawn is false.
            if(!assignedRouteDrawn)
                drawAssignedTripsRoute();
        }
    }
    /**
     * This starts the active-trip route chain. Each leg is requested only after the previous one
     * succeeds.
     */
    private void drawActiveTripsRoute() {
        isDrawingRoute=true;
        isOnCreate=false;
        draw1stDeadRouteActive();
    }
    /**
     * This draws the dead-miles leg from the driver to trip 0's origin and then hands off to
     * drawRemainingRoutesActive.
     */
    private void draw1stDeadRouteActive() {
        try{
            // indexActive is the shared cursor of the chain. Resetting it here restarts the chain
            // at the first trip.
            indexActive=0;
        // With no trips nothing is removed or drawn, and any earlier polylines stay on the map.
        if (tripsList!=null && tripsList.size()>0) {
            if (polylines!=null && polylines.size()>0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            // Old polylines are removed and the list is replaced so a redraw doesn't stack on the
            // previous route. Every leg of the new chain appends to this list.
            polylines=new ArrayList<>();
            // getting current driver location as source for dead miles to first pick up
                double lat,longi;
                // A position of 0.0/0.0 counts as "no fix yet", so the last known location becomes
                // the start of the dead-miles leg instead.
                if(latitude==0.0 && longitude==0.0){
                    lat=LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                    longi=LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                }else{
                    lat=latitude;
                    longi=longitude;
                }
                indexActive=0;
                Routing routing = new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            // The failure and cancel handlers are empty, so a failed leg ends the
                            // chain silently. No later legs are drawn and activeRouteDrawn stays
                            // unchanged.
                            @Override
                            public void onRoutingFailure(RouteException e) {

                            }

                            @Override
                            public void onRoutingStart() {

                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                // A detached fragment draws nothing and stops the chain here,
                                // because getResources() needs an attached fragment and the next
                                // leg is requested only from inside this block.
                                if (getActivity() != null) {
                                    for (int i = 0; i < route.size(); i++) {
                                        // Route i takes COLORS_2[i % length] and width 10 + 3i.
                                        // The first route is therefore 10 px wide, and a second
                                        // would be 13.
                                        int colorIndex = i % COLORS_2.length;

                                        PolylineOptions polyOptions = new PolylineOptions();
                                        polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                        polyOptions.width((i * 3) + 10);
                                        polyOptions.addAll(route.get(i).getPoints());
                                        Polyline polyline2 = mMap.addPolyline(polyOptions);
                                        polylines.add(polyline2);
                                    }
                                    drawRemainingRoutesActive();
                                }
                            }

                            @Override
                            public void onRoutingCancelled() {

                            }
                        })
                        .alternativeRoutes(false)

                        .key(Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(new LatLng(lat, longi),
                                new LatLng(tripsList.get(indexActive).getJobOriginLatitude(), tripsList.get(indexActive).getJobOriginLongitude()))
                        .build();
                routing.execute();
            }
        }catch (IndexOutOfBoundsException ee)
        {
            // Any exception, including a bad index, is only logged, so the chain stops without
            // drawing a route or setting a flag.
            ee.printStackTrace();
        }catch (Exception e)
        {e.printStackTrace();}

    }


    /**
     * Each call draws one leg and then calls itself again from the success handler, so legs are
     * fetched one at a time in trip order.
     */
    private void drawRemainingRoutesActive() {
        try{
            // The cursor advances before it is read, so each call routes the leg that ends at trip
            // indexActive. Once it reaches tripsList.size(), the closing branch runs instead. With
            // three trips and separate pickups, the legs are driver→O0, O0→O1, O1→O2, then O2→D2.
            if ((++indexActive) < tripsList.size()) {

                // Same-pickup mode treats trip 0's origin as every trip's pickup and then visits
                // each drop-off in turn. With three trips the legs are driver→O0, O0→D0, D0→D1,
                // D1→D2.
                if(adapter.isSamePickups()){
                    // The first leg after the dead-miles leg is trip 0's own origin to
                    // destination. Its success handler chains straight into D0→D1 without moving
                    // the cursor, so indexActive is still 1 inside it.
                    if(indexActive==1) {
                        LatLng pickUpStartPoint = new LatLng(tripsList.get(0).getJobOriginLatitude(), tripsList.get(0).getJobOriginLongitude());
                        LatLng pickDropEndPoint = new LatLng(tripsList.get(0).getJobDestinationLatitude(), tripsList.get(0).getJobDestinationLongitude());
                        System.out.println("===indexActive===="+indexActive);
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
                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                        if (getActivity() != null) {
                                            for (int i = 0; i < route.size(); i++) {
                                                int colorIndex = i % COLORS_2.length;

                                                PolylineOptions polyOptions = new PolylineOptions();
                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                polyOptions.width((i * 3) + 10);
                                                polyOptions.addAll(route.get(i).getPoints());
                                                Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                polylines.add(polyline2);
                                            }
                                            LatLng pickDropStartPoint = new LatLng(tripsList.get(indexActive-1).getJobDestinationLatitude(), tripsList.get(indexActive-1).getJobDestinationLongitude());
                                            LatLng dropOffEndPoint = new LatLng(tripsList.get(indexActive).getJobDestinationLatitude(), tripsList.get(indexActive).getJobDestinationLongitude());
                                            System.out.println("===indexActive===="+indexActive);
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
                                                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                                            if (getActivity() != null) {
                                                                for (int i = 0; i < route.size(); i++) {
                                                                    int colorIndex = i % COLORS_2.length;

                                                                    PolylineOptions polyOptions = new PolylineOptions();
                                                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                                    polyOptions.width((i * 3) + 10);
                                                                    polyOptions.addAll(route.get(i).getPoints());
                                                                    Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                                    polylines.add(polyline2);
                                                                }

                                                                drawRemainingRoutesActive();
                                                            }
                                                        }

                                                        @Override
                                                        public void onRoutingCancelled() {

                                                        }
                                                    })
                                                    .alternativeRoutes(false)

                                                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                                    .waypoints(pickDropStartPoint,
                                                            dropOffEndPoint)
                                                    .build();
                                            routing.execute();
                                        }
                                    }

                                    @Override
                                    public void onRoutingCancelled() {

                                    }
                                })
                                .alternativeRoutes(false)

                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                .waypoints(pickUpStartPoint,
                                        pickDropEndPoint)
                                .build();
                        routing.execute();
                    }else{

                        // Later drop-offs run from the previous trip's destination to this trip's
                        // destination.
                        LatLng pickDropStartPoint = new LatLng(tripsList.get(indexActive-1).getJobDestinationLatitude(), tripsList.get(indexActive-1).getJobDestinationLongitude());
                        LatLng dropOffEndPoint = new LatLng(tripsList.get(indexActive).getJobDestinationLatitude(), tripsList.get(indexActive).getJobDestinationLongitude());
                        System.out.println("===indexActive===="+indexActive);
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
                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                        if (getActivity() != null) {
                                            for (int i = 0; i < route.size(); i++) {
                                                int colorIndex = i % COLORS_2.length;

                                                PolylineOptions polyOptions = new PolylineOptions();
                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                polyOptions.width((i * 3) + 10);
                                                polyOptions.addAll(route.get(i).getPoints());
                                                Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                polylines.add(polyline2);
                                            }

                                            drawRemainingRoutesActive();
                                        }
                                    }

                                    @Override
                                    public void onRoutingCancelled() {

                                    }
                                })
                                .alternativeRoutes(false)

                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                .waypoints(pickDropStartPoint,
                                        dropOffEndPoint)
                                .build();
                        routing.execute();
                    }
                }
                else {
                    // With separate pickups, the legs chain trip origins in order. The final
                    // drop-off is added by the closing branch.
                    LatLng pickUpStartPoint = new LatLng(tripsList.get(indexActive - 1).getJobOriginLatitude(), tripsList.get(indexActive - 1).getJobOriginLongitude());
                    LatLng pickUpEndPoint = new LatLng(tripsList.get(indexActive).getJobOriginLatitude(), tripsList.get(indexActive).getJobOriginLongitude());
                    System.out.println("===indexActive===="+indexActive);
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
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width((i * 3) + 10);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline2 = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline2);
                                        }

                                        drawRemainingRoutesActive();
                                    }
                                }

                                @Override
                                public void onRoutingCancelled() {

                                }
                            })
                            .alternativeRoutes(false)

                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(pickUpStartPoint,
                                    pickUpEndPoint)
                            .build();
                    routing.execute();
                }

            } else{
                // last leg: pickup to drop-off of the final trip
                if(!adapter.isSamePickups() && tripsList.size()>0 && indexActive-1<tripsList.size()) {

                    LatLng pickUpOS = new LatLng(tripsList.get(indexActive - 1).getJobOriginLatitude(), tripsList.get(indexActive - 1).getJobOriginLongitude());
                    LatLng dropOfOD = new LatLng(tripsList.get(indexActive - 1).getJobDestinationLatitude(), tripsList.get(indexActive - 1).getJobDestinationLongitude());
                    System.out.println("===indexActive===="+indexActive);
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
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {

                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width((i * 3) + 10);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline2 = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline2);
                                        }
                                    }
                                    // This is set once the closing leg returns, even if the
                                    // fragment was detached and nothing was drawn. The same-pickup
                                    // path of this chain never sets it.
                                    activeRouteDrawn=true;
                                }

                                @Override
                                public void onRoutingCancelled() {

                                }
                            })
                            .alternativeRoutes(false)

                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(pickUpOS,
                                    dropOfOD)
                            .build();
                    routing.execute();
                }
            }

        }catch (IndexOutOfBoundsException ee)
        {
            ee.printStackTrace();
        }catch (Exception e)
        {e.printStackTrace();}

    }


    /**
     * This follows the same entry pattern as drawActiveTripsRoute, but for the assigned trips.
     */
    private void drawAssignedTripsRoute() {
        isDrawingRoute=true;
        isOnCreate=false;
         draw1stDeadRoute();
    }

    /**
     * Starts the route chain. It clears old lines, then routes from the driver to the first trip's
     * pickup. On success it hands on to drawRemainingRoutes; on failure or cancel the chain stops
     * here and no further legs are drawn. Does nothing when there are no trips.
     */
    private void draw1stDeadRoute() {

            try {
                index = 0;
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    if (polylines != null && polylines.size() > 0) {
                        for (Polyline line : polylines) {
                            line.remove();
                        }
                    }

                    // A fresh list, so lines from the previous chain are not removed a second
                    // time.
                    polylines = new ArrayList<>();

                    double sourceLatitude = latitude;
                    double sourceLongitude = longitude;

                    // Exactly 0,0 is taken to mean no fix has arrived yet, so the device's last
                    // known location is used instead.
                    if (sourceLatitude == 0.0 && sourceLongitude == 0.0) {
                        sourceLatitude = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                        sourceLongitude = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                    }
                    index = 0;
                    // The surrounding try covers only building and starting the request; the
                    // listener runs later, outside it.
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            // Each further route in the result is drawn 3 px
                                            // wider: 10, 13, 16. With alternatives off there is
                                            // normally only the first.
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }
                                        drawRemainingRoutes();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(new LatLng(sourceLatitude, sourceLongitude),
                                    new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),assignedTripsList.get(index).getJobOriginLongitude()))
                            .build()
                            .execute();
                }
            } catch (IndexOutOfBoundsException ex){
                ex.printStackTrace();
            }

            catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Draws the next leg and, on success, calls itself again, advancing index by one each time.
     * With three trips A, B, C and different pickups, the legs are: driver to A's pickup, A's
     * pickup to B's pickup, B's pickup to C's pickup, then C's pickup to C's drop, after which
     * assignedRouteDrawn is set. With the same pickup, the legs are: driver to A's pickup, A's
     * pickup to A's drop, A's drop to B's drop, then B's drop to C's drop, and the chain ends
     * without setting assignedRouteDrawn.
     */
    private void drawRemainingRoutes() {
        try {
            index++;

        if(index<assignedTripsList.size()) {

            if (remainingTripsListAdapter.isSamePickups()) {
                // First leg after the shared pickup: route the first trip to its drop before going
                // drop to drop. index is not advanced between the two nested requests, so the
                // inner one still uses index 1.
                if (index == 1) {
                    LatLng source = new LatLng(assignedTripsList.get(0).getJobOriginLatitude(), assignedTripsList.get(0).getJobOriginLongitude());
                    LatLng destination = new LatLng(assignedTripsList.get(0).getJobDestinationLatitude(), assignedTripsList.get(0).getJobDestinationLongitude());
                    System.out.println("===index====" + index);
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }

                                        // Previous trip's drop to this trip's drop, since all
                                        // trips share one pickup.
                                        LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobDestinationLatitude(), assignedTripsList.get(index - 1).getJobDestinationLongitude());
                                        LatLng destination = new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(), assignedTripsList.get(index).getJobDestinationLongitude());
                                        System.out.println("===index====" + index);
                                        new Routing.Builder()
                                                .travelMode(AbstractRouting.TravelMode.DRIVING)
                                                .withListener(new RoutingListener() {
                                                    @Override
                                                    public void onRoutingFailure(RouteException e) {

                                                    }

                                                    @Override
                                                    public void onRoutingStart() {

                                                    }

                                                    @Override
                                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                                        if (getActivity() != null) {
                                                            for (int i = 0; i < route.size(); i++) {

                                                                // Cycle through the route colours
                                                                int colorIndex = i % COLORS_2.length;

                                                                PolylineOptions polyOptions = new PolylineOptions();
                                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                                polyOptions.width(10 + i * 3);
                                                                polyOptions.addAll(route.get(i).getPoints());
                                                                Polyline polyline = mMap.addPolyline(polyOptions);
                                                                polylines.add(polyline);
                                                            }
                                                            drawRemainingRoutes();
                                                        }
                                                    }


                                                    @Override
                                                    public void onRoutingCancelled() {
                                                    }
                                                })
                                                .alternativeRoutes(false)
                                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                                .waypoints(source, destination)
                                                .build()
                                                .execute();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(source, destination)
                            .build()
                            .execute();
                } else {
                    LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobDestinationLatitude(), assignedTripsList.get(index - 1).getJobDestinationLongitude());
                    LatLng destination = new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(), assignedTripsList.get(index).getJobDestinationLongitude());
                    System.out.println("===index====" + index);
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }
                                        drawRemainingRoutes();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(source, destination)
                            .build()
                            .execute();
                }
            } else {
                // Different pickups: every pickup is visited in list order before any drop.
                LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobOriginLatitude(), assignedTripsList.get(index - 1).getJobOriginLongitude());
                LatLng destination = new LatLng(assignedTripsList.get(index).getJobOriginLatitude(), assignedTripsList.get(index).getJobOriginLongitude());
                System.out.println("===index====" + index);
                new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            @Override
                            public void onRoutingFailure(RouteException e) {

                            }

                            @Override
                            public void onRoutingStart() {

                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                if (getActivity() != null) {
                                    for (int i = 0; i < route.size(); i++) {

                                        // Cycle through the route colours
                                        int colorIndex = i % COLORS_2.length;

                                        PolylineOptions polyOptions = new PolylineOptions();
                                        polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                        polyOptions.width(10 + i * 3);
                                        polyOptions.addAll(route.get(i).getPoints());
                                        Polyline polyline = mMap.addPolyline(polyOptions);
                                        polylines.add(polyline);
                                    }
                                    drawRemainingRoutes();
                                }
                            }


                            @Override
                            public void onRoutingCancelled() {
                            }
                        })
                        .alternativeRoutes(false)
                        .key(Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(source, destination)
                        .build()
                        .execute();
            }
        } else if (!remainingTripsListAdapter.isSamePickups() && assignedTripsList.size()>0 && (index -1) < assignedTripsList.size()){
            LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobOriginLatitude(), assignedTripsList.get(index - 1).getJobOriginLongitude());
            LatLng destination = new LatLng(assignedTripsList.get(index-1).getJobDestinationLatitude(), assignedTripsList.get(index-1).getJobDestinationLongitude());
            System.out.println("===index====" + index);
            new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                            if (getActivity() != null) {
                                for (int i = 0; i < route.size(); i++) {

                                    // Cycle through the route colours
                                    int colorIndex = i % COLORS_2.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(route.get(i).getPoints());
                                    Polyline polyline = mMap.addPolyline(polyOptions);
                                    polylines.add(polyline);
                                }
                            }
                            // Set even when the fragment has left its activity and nothing was
                            // drawn.
                            assignedRouteDrawn = true;
                        }


                        @Override
                        public void onRoutingCancelled() {
                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(source, destination)
                    .build()
                    .execute();
        }

        } catch (IndexOutOfBoundsException ex){
            ex.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Fits the camera to the collected points once per request, and never while isNavigationCheck
     * is set.
     */
    private void zoomMapToBounds() {
        if (isNavigationCheck == true || !isZoom) {
            return;
        }

         builder = new LatLngBounds.Builder();
        if (latLngList==null)
            latLngList = new ArrayList<>();

        if (currentMarker != null) {
            // The marker's position is appended on every call, so repeated zooms add it again to
            // the same list.
            latLngList.add(currentMarker.getMarker().getPosition());
        }
        Location targetLocation = new Location("");

        // With two points or fewer, the camera centres on the stored coordinates at a fixed zoom
        // instead of fitting bounds.
        if (latLngList == null || latLngList.size() <= 2) {
            targetLocation.setLatitude(latitude);
            targetLocation.setLongitude(longitude);
            UpdateLocation location = new UpdateLocation(targetLocation);
            CameraPosition position = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(location.getLocation()))
                    .zoom(Utils.getZoomMap50Miles()).build();
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } else {
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i));
            }

            if (builder != null && mMap != null) {
                try {

                    LatLngBounds bounds = builder.build();
                    DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    // For example, a 1080 x 2340 px screen gives 270 px of padding on each side.
                    int padding = (int) (Math.min(width, height) * 0.25); // Offset from edges of the map: 25% of the shorter screen side

                    // Passing the screen size lets this work before the map view has been laid
                    // out.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mMap.animateCamera(cameraUpdate);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // is1stZoom is set and isZoom cleared even when the map is null and the camera did not
        // move.
        is1stZoom = true;
        isZoom = false;
    }


    /**
     * Returns the time since createdTime, or the "rdy" text when isReadyTime is set; that text
     * wins over the computed value. If createdTime cannot be parsed, the "expd" text is kept.
     */
    private String getTimeWithReady(String createdTime, boolean isReadyTime) {

        String time = getString(R.string.expd);
        try {
            DateTime dateTime = new DateTime();
            Date currentdate = dateTime.toDate();
            Date date = new Date(DateUtils.parseIso(createdTime).getMillis());
            time = DateUtils.getTimeDiff(currentdate, date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isReadyTime) {
            time = getString(R.string.rdy);
        }

        return time;
    }

    /**
     * Marks the row busy and asks the socket server for the trip's drive-time ETA. When the emit
     * is refused or throws, the busy mark is cleared and an error is shown. A successful emit
     * leaves the row marked.
     */
    public void emitTripETA(String assignId, int progressIndex) {
        this.progressIndex = progressIndex;
        remainingTripsListAdapter.notifyDataSetChanged();

        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            object.put("isDriveTime", true);

            if (!WebIO.getInstance().emit("assignTripEta", object)) {
                this.progressIndex = -1;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                remainingTripsListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.progressIndex = -1;
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            remainingTripsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a job status change for one assignment over the socket. The progress dialog is
     * dismissed here only on failure, so on success it stays up until something else dismisses it.
     * When offline, nothing is sent.
     */
    private void updateAssignList(String assignId, String cancelResionMemo, String status) {
        if (Utils.isInternetAvailable(getContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }

            mProgress.show();

            try {
                JSONObject object = new JSONObject();
                object.put("jobStatus", status);
                object.put("assignId", assignId);
                // An empty memo sends no changeReason key at all. A null memo throws inside the
                // try and is reported as a send error.
                if (!cancelResionMemo.equalsIgnoreCase("")) {
                    object.put("changeReason", cancelResionMemo);
                }


                if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }
        } else {
            Utils.showNotifier(requireActivity(), getString(R.string.internet_not_enabled), "ERROR");
        }
    }


    /**
     * Opens the trip dialog with this fragment as its click listener, through the activity's
     * platform fragment manager under the tag "ready_dialog".
     */
    public void showAssignedTripDialog(AssignListItems.AssignsJob assignsJobObj, int tripIndex) {
        AssignedTripDialog.newInstance(this, getActivity(), assignsJobObj, tripIndex)
                .show(getActivity().getFragmentManager(), "ready_dialog");
    }

	@Override
	public void onAssignedTripDialogButtonClick(android.app.DialogFragment dialog, Activity activity, View v, int pos) {
		dialog.dismiss();
		switch (v.getId()) {
			case R.id.accept: {
				//accept start button click
				acceptStartButtonClick(assignedTripsList.get(pos));
				break;
			}
			case R.id.reject: {
				//drop cancel button
				if (forcedAcceptTrips) {
					CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
						@Override
						public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
							dialog.dismiss();

							//reject trip
							updateAssignList(assignedTripsList.get(pos).getId(), reason, "cancelled");
						}

						@Override
						public void onDropCancelButtonClick(DialogFragment dialog, View v) {

							dialog.dismiss();
						}
					}).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

				} else {

					//cancel job button
					if (assignedTripsList.get(pos).getJobStatus().equalsIgnoreCase("accepted")) {

						CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
							@Override
							public void onButtonClick(DialogFragment cancelDialog, View cancelView, String reason) {
								cancelDialog.dismiss();
								// The "don't cancel" choice only closes the dialog and leaves the
								// job as it is.
								if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
									cancelDialog.dismiss();
								} else {
									cancelDialog.dismiss();
									ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), LineTripsFragment.this, assignedTripsList.get(pos).getId(), reason, false);
								}
							}
						}, true)
								.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");

					} else {

						CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
							@Override
							public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
								dialog.dismiss();

								//reject trip
								updateAssignList(assignedTripsList.get(pos).getId(), reason, "cancelled");
							}

							@Override
							public void onDropCancelButtonClick(DialogFragment dialog, View v) {

								dialog.dismiss();
							}
						}).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
					}

				}
				break;
			}
		}
	}

	/**
	 * Decides whether the trip can start now, needs a confirmation dialog, or can only be
	 * reported; a null job does nothing.
	 */
	private void acceptStartButtonClick(AssignListItems.AssignsJob tag) {


		if (tag == null) {
			return;
		}

		// Stays true unless the late-evening rule below clears it; false shows the cal_dis alert
		// instead of starting.
		boolean t = true;


		// late evening trips scheduled for 10 PM need the ready-for-pickup flag
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20) {

			// A schedule time that fails to format is let through rather than blocked.
			try {
				String standard = DateUtils.standardFormat(tag.getScheduleTime());
				if (standard.contains("2200") || standard.contains("10:00 PM") || standard.contains("10:00 pm")
						|| standard.contains("10:00 Pm")) {
					t = tag.isReadyForPickup();
				} else {
					t = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				t = true;
			}
		}


		// 2 shows an info-only dialog with no start button, while 1 and 0 show a start button;
		// crossDate true skips the dialog and starts at once.
		int alertType = 2;
		boolean crossDate = false;
		String message = getString(R.string.hv_another_trip);
		// An empty or null list counts as nothing to wait for: alertType 0 and crossDate true
		// start the trip directly.
		if (assignedTripsList != null && assignedTripsList.size() > 0) {
			Date currentDate = new DateTime().toDate();
			// For the first trip in the list, a trip scheduled today or earlier (daysBetween <= 0)
			// starts directly, and a later one only gets a dialog.
			if (tag != null && tag.getId().equals(assignedTripsList.get(0).getId())) {
				DateTime startdateTime = DateUtils.convertStringDateTimeToDateTime(tag.getScheduleTime());

				if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.starting_tomorrow_trip);
						alertType = 1;
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
						crossDate = true;
					}
				} else {
					// A non-dispatcher on a future trip keeps alertType 2, so the dialog cannot
					// start it.
					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.hv_tomorrow_trip);
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
						crossDate = true;
					}
				}
			} else {

				DateTime startdateTime = DateUtils.convertStringDateTimeToDateTime(tag.getScheduleTime());
				Calendar assignTripDate = DateUtils.getDatePart(startdateTime.toDate());
				Calendar currentTripDate = DateUtils.getDatePart(currentDate);
				// For any other trip, only one scheduled on a date before today starts directly;
				// today's or later trips go through the dialog.
				crossDate = assignTripDate.before(currentTripDate);
				if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.starting_tomorrow_trip);
						alertType = 1;
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
					}
				} else {
					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.hv_tomorrow_trip);
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
					}
				}
			}
		} else {
			alertType = 0;
			crossDate = true;
		}


		if (forcedAcceptTrips) {
			//forcibly accept trips


			if (Utils.isInternetAvailable(getActivity())) {
				if (crossDate) {

					if (t) {
						this.user = UserData.getProfileInfo(requireContext());

						// Companies that time in "onway" fetch timing first instead of taking the
						// fleet or notes path.
						if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().isTime()
								&& this.user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
							getCurrentTimingAPI(tag);
						} else {

							// The default 0 maps to the epoch date, so with no stored day the
							// fleet is always fetched before a job can start.
							long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
							Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
							Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
							DateUtils.daysBetween(lastDateTime, currentDateTime);
							// Only the date parts are compared, so any stored time on the same
							// calendar day counts as today.
							if (lastDateTime.getTime() != currentDateTime.getTime()) {
								getCurrentFleet();
							} else {
								// The job is kept in selectedAssignedObject and the notes are
								// shown; startJob is not called on this path.
								if (tag.getCombineNotes() != null && !TextUtils.isEmpty(tag.getCombineNotes())) {
									selectedAssignedObject = tag;
									genericDialog(getString(R.string.notes), tag.getCombineNotes(), tag.getId());
									return;
								}

								selectedAssignedObject = tag;

								startJob(selectedAssignedObject.getId());
							}


						}
					} else {
						showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
					}


				} else {
					showAlertDialogWithOptions(getString(R.string.alert), message, alertType, tag);

				}
			} else {
				Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
			}
		} else {
			// The refresh event is posted only when something is subscribed to it.
			if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
				EventBus.getDefault().post(new RefreshAssignList(true));
			}

			// Outside forced mode, an offered job is accepted first, and only later taps can start
			// it.
			if (tag.getJobStatus().equalsIgnoreCase("offered")) {

				updateAssignList(tag.getId(), "", "accepted");

			} else {


				if (Utils.isInternetAvailable(getActivity())) {
					if (crossDate) {


						if (t) {
							this.user = UserData.getProfileInfo(requireContext());

							if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().isTime()
									&& this.user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
								getCurrentTimingAPI(tag);
							} else {

								long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
								Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
								Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
								DateUtils.daysBetween(lastDateTime, currentDateTime);
								if (lastDateTime.getTime() != currentDateTime.getTime()) {
									getCurrentFleet();
								} else {
									if (tag.getCombineNotes() != null && !TextUtils.isEmpty(tag.getCombineNotes())) {
										selectedAssignedObject = tag;
										genericDialog(getString(R.string.notes), tag.getCombineNotes(), tag.getId());
										return;
									}

									selectedAssignedObject = tag;

									startJob(selectedAssignedObject.getId());
								}


							}
						} else {
							showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
						}
					} else {
						showAlertDialogWithOptions(getString(R.string.alert), message, alertType, tag);

					}
				} else {
					Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
				}
			}
		}

	}

	/**
	 * Confirmation dialog for starting a trip that did not qualify to start directly; alertType 2
	 * hides the start button.
	 */
	private void showAlertDialogWithOptions(String title, String message, int alertType, AssignListItems.AssignsJob item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.end_trip_dialog_layout, null);
		builder.setView(view);

		TextView tvMessage = (TextView) view.findViewById(R.id.message);
		TextView txtTittle = (TextView) view.findViewById(R.id.title);
		txtTittle.setText(title);
		tvMessage.setText(message);
		Button ok = (Button) view.findViewById(R.id.ok_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		cancel.setText(getString(R.string.close));
		ok.setText(getString(R.string.start));
		ok.setBackgroundResource(R.drawable.button_pressed);
		cancel.setBackgroundResource(R.drawable.button_pressed_black);

		// type 2: information only, no start button
		if (alertType == 2) {
			cancel.setText(getString(R.string.ok));
			cancel.setBackgroundResource(R.drawable.button_pressed);
			ok.setVisibility(View.GONE);
		}
		AlertDialog alertDialog = builder.create();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting from here repeats the late-evening and connectivity checks but skips
				// the crossDate test, because the driver has confirmed.
				alertDialog.dismiss();


				if (item == null) {
					return;
				}

				boolean t = true;


				// Same rule as in acceptStartButtonClick: after 20:00, a trip at 22:00 needs the
				// ready-for-pickup flag, and a format error lets it through.
				if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20) {

					try {
						String standard = DateUtils.standardFormat(item.getScheduleTime());
						if (standard.contains("2200") || standard.contains("10:00 PM") || standard.contains("10:00 pm")
								|| standard.contains("10:00 Pm")) {
							t = item.isReadyForPickup();
						} else {
							t = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						t = true;
					}
				}


				if (forcedAcceptTrips) {
					//forcibly accept trips


					if (Utils.isInternetAvailable(getActivity())) {
						if (t) {
							user = UserData.getProfileInfo(requireContext());

							if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime()
									&& user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
								getCurrentTimingAPI(item);
							} else {

								long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
								Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
								Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
								DateUtils.daysBetween(lastDateTime, currentDateTime);
								if (lastDateTime.getTime() != currentDateTime.getTime()) {
									getCurrentFleet();
								} else {
									if (item.getCombineNotes() != null && !TextUtils.isEmpty(item.getCombineNotes())) {
										selectedAssignedObject = item;
										genericDialog(getString(R.string.notes), item.getCombineNotes(), item.getId());
										return;
									}

									selectedAssignedObject = item;

									startJob(selectedAssignedObject.getId());
								}


							}
						} else {
							showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
						}
					} else {
						Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
					}
				} else {


					if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
						EventBus.getDefault().post(new RefreshAssignList(true));
					}

					// An offered job is still only accepted here, even after confirming.
					if (item.getJobStatus().equalsIgnoreCase("offered")) {
						updateAssignList(item.getId(), "", "accepted");
					} else {


						if (Utils.isInternetAvailable(getActivity())) {
							if (t) {
								user = UserData.getProfileInfo(requireContext());

								if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime()
										&& user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
									getCurrentTimingAPI(item);
								} else {

									long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
									Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
									Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
									DateUtils.daysBetween(lastDateTime, currentDateTime);
									if (lastDateTime.getTime() != currentDateTime.getTime()) {
										getCurrentFleet();
									} else {
										if (item.getCombineNotes() != null && !TextUtils.isEmpty(item.getCombineNotes())) {
											selectedAssignedObject = item;
											genericDialog(getString(R.string.notes), item.getCombineNotes(), item.getId());
											return;
										}

										selectedAssignedObject = item;

										startJob(selectedAssignedObject.getId());
									}


								}
							} else {
								showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
							}
						} else {
							Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
						}
					}

				}

			}
		});

		// The window exists only after create(), and the transparent background lets the layout's
		// own shape show.
		alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		alertDialog.show();
	}

    /**
     * index must be a valid position in tripsList when z is true, because the list entry is
     * replaced at that position.
     */
    public void getCurrentTimingAPIForArrived(int index, TripInfo jobInfo, boolean z) {
        isActiveJob[0] = z;
        if (mProgress != null)
            mProgress.dismiss();
        // mProgress must be non-null here, since show() runs whether or not the dismiss above ran.
        mProgress.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAPIs.class)
                .getCurrentTimingAPI("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CheckInOutObject>() {
                    @Override
                    public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                        if (mProgress != null)
                            mProgress.dismiss();

                        // Only a successful response with an empty body sends the driver to
                        // check-in. An error status still falls through and continues the arrival.
                        if (response.isSuccessful() && response.body() == null) {
                            timeInAlertDialog();
                        } else {
                            // jobInfo must be non-null, as it is dereferenced here before any
                            // check.
                            isTakeImageBeforeStart[0] = jobInfo.isDvRequired();

                            if (isTakeImageBeforeStart[0]) {
                                // selectedTrip and jobId are stored before leaving for the camera,
                                // so the photo result can be tied back to this trip.
                                selectedTrip = jobInfo;
                                jobId = jobInfo.getId();
                                // Stop the floating surveillance camera before taking the picture
                                if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                                    // The flag is set before the stop command is sent to the
                                    // service.
                                    MyApplication.getApplication().stopCamera = true;
                                    Intent i = new Intent(requireContext(), CameraViewService.class);
                                    i.putExtra("surveillance_actions", 5432);
                                    // From Android O on, a service started from the background
                                    // must go through startForegroundService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        requireActivity().startForegroundService(i);
                                    } else {
                                        requireActivity().startService(i);
                                    }
                                }
                                Intent intent = new Intent(requireActivity(), Camera2View.class);
                                // Request code 9876 marks the photo result.
                                startActivityForResult(intent, CAMERA_REQUEST_RESULT);
                            } else {
                                User user = UserData.getUser(requireContext());

                                // The snapshot is posted only when online, when the driver's
                                // company has the camera feature and when "arrived" is one of the
                                // snapshot statuses.
                                if (Utils.isInternetAvailable(requireContext()) && user != null
                                        && user.getDriverCompany() != null && user.getDriverCompany().isCamera()
                                        && MyApplication.statusesForSnapshot.contains("arrived") && jobInfo != null) {
                                    EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", jobInfo.getId()));
                                }

                                scheduleTripAlarm(jobInfo);

                                if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                    showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                                }
                                // Trip status becomes arrived with onway as the previous status.
                                // The image is cleared because no photo is taken on this path. The
                                // updated trip is written to the database before the list or any
                                // screen changes.
                                jobInfo.setJobLastStatus("onway");
                                jobInfo.setJobStatus("arrived");
                                jobInfo.setDvImage("");
                                jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(jobInfo, "arrived"));
                                SQLiteDatabaseHandler.getHandler(requireContext());
                                SQLiteDatabaseHandler.updateTripToDB(requireContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                                if (isActiveJob[0]) {
                                    tripsList.set(index, jobInfo);
                                    adapter.notifyDataSetChanged();
                                    // An odometer start reading is requested only when the trip
                                    // needs one and none is recorded yet. Otherwise the trip
                                    // starts at once.
                                    if (jobInfo.isOdometer() && (jobInfo.getOdometerStart() == null || jobInfo.getOdometerStart().length() == 0)) {
                                        selectedTrip = jobInfo;
                                        jobId = jobInfo.getId();
                                        Intent i = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                        i.putExtra("tag", "START");
                                        i.putExtra("from_enroute", true);

                                        // odometerBegin takes priority over realOdometer and must
                                        // be numeric, or parseInt throws. realOdometer is sent
                                        // only when above 0, so 0 means no reading is known.
                                        if (jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0) {
                                            i.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                                        } else {
                                            if (jobInfo.getRealOdometer() > 0) {
                                                i.putExtra("real_odometer", jobInfo.getRealOdometer());
                                            }
                                        }

                                        // Request code 176 is shared with the day-start reading.
                                        // The "tag" and "from_enroute" extras tell the two apart:
                                        // START/true here, NEW/false there.
                                        startActivityForResult(i, ODOMeterReadingFragmentNew.REQUEST_CODE);
                                    } else {
                                        adapter.autoStartTrip(selectedTrip);
                                        Utils.playStatusChangeTone(MyApplication.getApplication());
                                    }
                                } else {
                                    // For a trip that is not active, only the client is notified.
                                    // The visible list is left as it is.
                                    notifyClient(jobInfo, "arrived", jobInfo.getId(), "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                        t.printStackTrace();
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }

    /**
     * The trip starts only after the timing check, unless the check reports no body, in which case
     * the driver is sent to check-in.
     */
    public void getCurrentTimingAPI(AssignListItems.AssignsJob assignJob) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAPIs.class)
                .getCurrentTimingAPI("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CheckInOutObject>() {
                    @Override
                    public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                        if (response.isSuccessful() && response.body() == null) {
                            timeInAlertDialog();
                        } else {
                            startTrip(assignJob);
                        }
                        if (mProgress != null)
                            mProgress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                        t.printStackTrace();
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }

    private void timeInAlertDialog() {
        ActivityUtils.startCheckinCheckoutActivity(requireContext(), true);
    }

    private void getCurrentFleet() {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestDriverCurrentFleet.class).request("JWT " + UserData.getToken(getContext())).enqueue(new Callback<DriverCurrentFleetResponse>() {
            @Override
            public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                DriverCurrentFleetResponse res = response.body();
                // On success the driver confirms the fleet already assigned today. Otherwise a
                // fleet must be picked in the non-cancelable dialog.
                if (res != null && res.isSuccess()) {
                    showTodaysVehicleDialogTwo(getActivity(), res.getFleet());
                } else {
                    showTodaysVehicleDialog(getActivity());
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {
                t.printStackTrace();
                // Checked first because requireActivity() and getString() throw once the fragment
                // is detached.
                if (getActivity() != null) {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            }
        });
    }

    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo dialogTwo = TodaysVehicleDialogTwo.newInstance(this, activity);
        dialogTwo.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", fleet);
        dialogTwo.setArguments(bundle);
        if (activity != null) {
            dialogTwo.show(activity.getFragmentManager(), "vehicle_dialog_two");
        }
    }

    /**
     * This also refreshes the user field from stored profile info as a side effect.
     */
    private boolean dayEndOdometerRequired() {
        user = UserData.getProfileInfo(requireContext());
        return user != null && user.getDriverCompany() != null && user.getDriverCompany().isCheckListOdometer();
    }

    @Override
    public void onStartButtonClick(android.app.DialogFragment dialog, Activity activity, View v, Fleet selectedFleet) {
        dialog.dismiss();
        // Kept in fields because the inspection callback and the odometer screen read them later.
        barCode = selectedFleet.get_id();
        realOdometer = selectedFleet.getRealOdometer();
        // Without a day-start odometer the fleet is selected straight away. With a checklist
        // odometer, today's inspection is checked first. Otherwise the reading is asked for
        // directly.
        if (showDayStartOdometer) {
            if (dayEndOdometerRequired()) {
                getCurrentDayOdometerStatus22(selectedFleet);
            } else {
                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                intent.putExtra("tag", "NEW");
                intent.putExtra("bool", false);
                intent.putExtra("qr_code", barCode);
                intent.putExtra("real_odometer", realOdometer);
                intent.putExtra("from_enroute", false);
                startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                Utils.print("barcode: " + barCode);
            }
        } else {
            requestSelectedFleets(barCode, String.valueOf(realOdometer));
        }
    }

    /**
     * If today's inspection exists for this fleet (ids compared ignoring case), the reading is not
     * asked for again. A missing match, an error response or a network failure all fall back to
     * asking for the reading.
     */
    private void getCurrentDayOdometerStatus22(Fleet fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject dailyInspectionObject = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && dailyInspectionObject != null && fleet != null && dailyInspectionObject.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            requestSelectedFleets(barCode, String.valueOf(realOdometer));
                        } else {
                            Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                            intent.putExtra("tag", "NEW");
                            intent.putExtra("bool", false);
                            intent.putExtra("qr_code", barCode);
                            intent.putExtra("real_odometer", realOdometer);
                            intent.putExtra("from_enroute", false);
                            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                            Utils.print("barcode: " + barCode);
                        }
                        Utils.dissmissdialog();

                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        intent.putExtra("tag", "NEW");
                        intent.putExtra("bool", false);
                        intent.putExtra("qr_code", barCode);
                        intent.putExtra("real_odometer", realOdometer);
                        intent.putExtra("from_enroute", false);
                        startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                        Utils.print("barcode: " + barCode);
                    }
                });
    }

    @Override
    public void onChooseClick(android.app.DialogFragment dialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        // Request code 7654 marks the QR scan result, shared with the change-vehicle button.
        startActivityForResult(intent, 7654);
        dialog.dismiss();
    }


    /**
     * Both values are sent as strings inside the JSON body, so the odometer reaches the server as
     * text, for example "12345".
     */
    public void requestSelectedFleets(String fleetId, String odometer) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        JSONObject params = new JSONObject();
        try {
            params.put("fleetId", fleetId);
            params.put("realOdometer", odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).requestFleetAPI("JWT " + UserData.getToken(getContext()), params.toString()).enqueue(new Callback<SelectFleetResponse>() {
            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse res = response.body();
                // An error status gives a null body, so nothing is shown apart from closing the
                // progress dialog.
                if (res != null) {
                    if (res.isSuccess()) {
                        // The chosen fleet's id and car details are saved into the stored profile
                        // before the checklist step starts.
                        User user = UserData.getProfileInfo(getActivity());
                        user.setFleet(res.getFleet().get_id());
                        user.setDriverCar(res.getFleet().getDriverCar());
                        user.setDriverCarColor(res.getFleet().getDriverCarColor());
                        user.setDriverCarModel(res.getFleet().getDriverCarModel());
                        user.setDriverCarNumber(res.getFleet().getDriverCarNumber());
                        UserData.persistProfileInfo(getActivity(), user);
                        Utils.showNotifier(getActivity(), getString(R.string.fleet_updated_successfully), "SUCCESS");
                        showTripChecklistDialog(res.getFleet());
                    } else {
                        Utils.showNotifier(getActivity(), res.getMessage(), "ERROR");
                    }
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * If today's inspection already exists for this fleet, the checklist is skipped and trips
     * start. Otherwise, or on failure, the checklist must be completed.
     */
    private void getCurrentDayOdometerStatus(Fleet2 fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject dailyInspectionObject = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && dailyInspectionObject != null && fleet != null && dailyInspectionObject.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            // last_date holds the current time in epoch milliseconds once the
                            // vehicle is cleared for the day. Skipping stores 0 instead.
                            SharedPrefers.saveLong(getActivity(), "last_date", new DateTime().toDate().getTime());
                            tripStartIndex = 0;
                            // assignedTripsList must be non-empty, because get(0) throws on an
                            // empty list.
                            acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
                        } else {
                            TripChecklistDialog dialog = TripChecklistDialog.newInstance(LineTripsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                            // Not cancelable, so the only way forward is the done button, which
                            // starts the trips.
                            dialog.setCancelable(false);
                            dialog.show(getFragmentManager(), "checklist_dialog");
                        }
                        Utils.dissmissdialog();

                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        TripChecklistDialog dialog = TripChecklistDialog.newInstance(LineTripsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), "checklist_dialog");
                    }
                });

    }

    public void showTripChecklistDialog(Fleet2 fleet) {
        getCurrentDayOdometerStatus(fleet);
    }

    @Override
    public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", new DateTime().toDate().getTime());
        tripStartIndex = 0;
        acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
    }

    public void showTodaysVehicleDialog(Activity activity) {
        if (activity != null) {
            TodaysVehicleDialog selectFleetDialog = TodaysVehicleDialog.newInstance(LineTripsFragment.this, activity);
            selectFleetDialog.setCancelable(false);
            selectFleetDialog.show(activity.getFragmentManager(), "vehicle_dialog");
        }
    }

    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        dialog.dismiss();
        // 0 records that vehicle selection was skipped, as opposed to a real timestamp.
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
    }

    @Override
    public void onChangeButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        startActivityForResult(intent, 7654);
        dialog.dismiss();
    }

    private void genericDialog(final String stauts, final String msg, final String assignId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(stauts);
        tvMessage.setText(msg);
        Button mOkButton = (Button)dialogView.findViewById(R.id.ok_btn);
        mOkButton.setText(getString(R.string.ok));

        Button mCancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        mCancelButton.setText(getString(R.string.cancel));
        mCancelButton.setVisibility(View.GONE);

        final AlertDialog alertDialog = dialogBuilder.create();

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The title passed in picks the OK action. Only a title equal to "accepted",
                // ignoring case, updates the assign list with that status. Any other title starts
                // the job for assignId.
                if (stauts.equalsIgnoreCase("accepted"))
                    updateAssignList(assignId, "", "accepted");
                else {
                    startJob(assignId);
                }
            }
        });

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }


    private AssignListItems.AssignsJob findAssignedJob(String assignId) {
        for (AssignListItems.AssignsJob job : assignedTripsList) {
            if (assignId.equals(job.getId())) {
                return job;
            }
        }
        return null;
    }

    private void startJob(String assignID) {

        // The progress dialog is shown only for the first trip of a run (index 0). Later starts
        // reuse the visible dialog and only change its text.
        if (tripStartIndex == 0) {
            if (mProgress != null) mProgress.dismiss();
            mProgress.show();
        }

        try {

            // A counter appears only when the adapter reports shared pickups and the list is
            // non-empty. For example, index 1 of 4 trips shows "2/4".
            if (remainingTripsListAdapter.isSamePickups() && assignedTripsList != null && assignedTripsList.size() > 0)
                mProgress.setProgressText("Starting line trip... " + (tripStartIndex + 1) + "/" + assignedTripsList.size());
            else
                mProgress.setProgressText("Starting line trip...");

            // The selection is set before the emit. Both failure paths below reset it to "" and
            // null, so a failed start leaves nothing selected.
            this.selectedAssignedID = assignID;

            JSONObject object = new JSONObject();

            Location locationPoints = LocationUtils.checkLocationPoints();

            object.put("latitude", locationPoints.getLatitude());
            object.put("longitude", locationPoints.getLongitude());
            object.put("assignId", assignID);

            // A failed emit clears the selection and reports the error
            if (!WebIO.getInstance().emit("startAssignedJob", object)) {
                this.selectedAssignedID = "";
                this.selectedAssignedObject = null;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                if (mProgress != null) mProgress.dismiss();
            }

        } catch (Exception e) {
            this.selectedAssignedID = "";
            this.selectedAssignedObject = null;
            e.printStackTrace();
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            if (mProgress != null) mProgress.dismiss();
        }
    }


    private void startTrip(AssignListItems.AssignsJob assignsJob) {

        // A missing "last_date" reads as 0, the epoch, so it never matches today and the fleet is
        // fetched first. Only the calendar-day parts are compared: a stored 23:50 yesterday
        // against 00:10 today counts as a new day.
        long lastEmissionDataTime = SharedPrefers.getLong(getActivity(), "last_date", 0L);
        Date lastEmissionDataDate = DateUtils.getDatePart(new Date(lastEmissionDataTime)).getTime();
        Date currentDataDate = DateUtils.getDatePart(new Date()).getTime();


        DateUtils.daysBetween(lastEmissionDataDate, currentDataDate);

        // On a new day the current fleet is fetched before any trip starts
        if (lastEmissionDataDate.getTime() != currentDataDate.getTime()) {
            getCurrentFleet();
        } else {
            // Trip notes are shown before starting. OK on that dialog starts the job, because the
            // notes title is not "accepted".
            if (assignsJob.getCombineNotes() != null && !TextUtils.isEmpty(assignsJob.getCombineNotes())) {
                genericDialog(getString(R.string.notes), assignsJob.getCombineNotes(), assignsJob.getId());
            } else {
                startJob(assignsJob.getId());
            }
        }
    }

    /**
     * Removes the first cached trip whose id matches, ignoring case, from the JSON stored under
     * "assigned_trips". An empty store is left as is. A record without the success flag is not
     * rewritten. When nothing matched, the record is still saved back unchanged. Parse and storage
     * errors are only logged.
     */
    private void deleteOfflineData(String tripId) {

        try {
            String offLineData = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(offLineData)) {
                OffRecordAssignedTrip recordAssignedTrip = new Gson().fromJson(offLineData, OffRecordAssignedTrip.class);

                if (recordAssignedTrip.isSuccess()) {
                    int removeIndex = -1;
                    for (int i = 0; i < recordAssignedTrip.getAssigns().size(); i++) {
                        if (tripId.equalsIgnoreCase(recordAssignedTrip.getAssigns().get(i).getId())) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex > -1) {
                        recordAssignedTrip.getAssigns().remove(recordAssignedTrip.getAssigns().get(removeIndex));
                    }

                    String modifiedTripRecord = new Gson().toJson(recordAssignedTrip);
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", modifiedTripRecord);

                    // The event is posted only when something subscribes, so no post goes out
                    // without a listener.
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class))
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());

                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An information-only dialog. The cancel button is hidden and OK just dismisses it, with no
     * follow-up action.
     */
    private void showAlertDialog(String tilte, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(tilte);
        tvMessage.setText(msg);

        Button mOkButton = (Button) dialogView.findViewById(R.id.ok_btn);
        mOkButton.setText(getString(R.string.ok));
        Button mCancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        mCancelButton.setText(getString(R.string.cancel));
        mCancelButton.setVisibility(View.GONE);


        final AlertDialog alertDialog = dialogBuilder.create();

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        alertDialog.show();
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. This is why the dialog
     * code below switches to the UI thread.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog cancelDialog) {

        if (cancelDialog.getCancelTripObject() != null)
            showCancelTripDialog(cancelDialog.getCancelTripObject());

    }

    @Override
    public void onStop() {
        super.onStop();
        // While this is false, cancel events are dropped entirely, including the local database
        // deletes.
        isActivityOnTop = false;
    }

    private void showCancelTripDialog(final CancelTripObject cancelTripObject) {

        if (isActivityOnTop) {
            System.out.println("----2-----");

            if (requireActivity() == null)
                return;

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Local trip and trail rows are removed only for a non-empty job id.
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }


                    // The flag suppresses only the dialog. Database cleanup and the list refresh
                    // still run.
                    if (!cancelTripObject.isDontShowAlert()) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
                        View promptView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        alert.setView(promptView);


                        TextView tvMessage = (TextView) promptView.findViewById(R.id.message);
                        TextView tvTitle = (TextView) promptView.findViewById(R.id.title);
                        tvTitle.setText("Trip Update");

                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }

                        tvMessage.setText(cancelTripObject.getMessage());

                        Button okButton = (Button) promptView.findViewById(R.id.ok_btn);

                        final AlertDialog alertDialog = alert.create();
                        // The dialog is not cancelable, so only the OK button closes it.
                        alertDialog.setCancelable(false);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                alertDialog.dismiss();


                            }
                        });

                        alertDialog.show();
                    }

                    // The active list is reloaded whether or not the alert was shown.
                    getActiveTripsList();
                }
            });
        }
    }

    /**
     * Click handler that only dismisses the dialog it was built with; the fragment is not touched.
     */
    static class DismissDialogOnClickListener implements View.OnClickListener {
        final LineTripsFragment lineTripsFragment;
        final AlertDialog alertDialog;

        DismissDialogOnClickListener(LineTripsFragment lineTripsFragment, AlertDialog alertDialog) {
            this.lineTripsFragment = lineTripsFragment;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View view) {
            alertDialog.dismiss();
        }
    }
}
