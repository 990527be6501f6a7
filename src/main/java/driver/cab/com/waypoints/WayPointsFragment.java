/*
 * Shows the driver's in-progress trips and near-term assigned trips in a bottom-sheet list over an
 * optional map, and moves each trip through its statuses: accepted, on the way, arrived, started,
 * completed and finished. Server work takes two routes. Socket events are emitted through WebIO,
 * and their replies arrive in the FixBugListener fields; Retrofit calls handle the time-in, fleet,
 * inspection and review checks. Active trips are kept in the local SQLite trip table, so
 * refreshDBTrips can rebuild the list without a network. The raw assigned-trips reply is cached in
 * shared preferences under "assigned_trips". Dialogs and child activities hand their answers back
 * through the listener interfaces and onActivityResult, and the fields selectedTrip, jobId and
 * selectedIndex carry the trip in hand across those round trips.
 */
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
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.AnimatedMarker;
import java.util.HashMap;
import java.util.List;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.ui.fragments.MainFragment;
import driver.cab.com.DynamicFareModule.ui.RequestInvoiceActivity;
import driver.cab.com.DynamicFareModule.ui.ReturnAssistanceActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.google.android.gms.location.LocationServices;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.sockets.WebIO;
import android.app.Dialog;
import android.app.FragmentManager;
import android.provider.Settings;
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
import android.graphics.Bitmap;
import android.util.Log;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.AdditionalInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.ui.UpfrontDynamicFareActivity;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.AddTollActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.graphics.Color;
import android.view.Gravity;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.Comparator;
import android.graphics.Canvas;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.communication.database.DataBaseJobPoints;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.github.gcacace.signaturepad.views.SignaturePad;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import driver.cab.com.communication.models.TargetLocation;
import org.json.JSONArray;
import android.text.TextUtils;
import com.google.android.gms.maps.CameraUpdate;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.ui.autopic.Camera2View;
import java.util.Calendar;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.Fleet2;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.ui.DecoderActivity;


/**
 * Callback target for the dialogs it opens: each listener interface here is answered by one of its
 * methods. Most flows cross a dialog or a child activity before they finish. So the trip being
 * worked on is parked in selectedTrip, jobId and selectedIndex before the dialog opens, and is
 * read again in the callback. Any new flow must set those fields first and clear them when it
 * ends, or a later callback acts on a stale trip.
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

    public static final String TAG = "driver.cab.com.waypoints.WayPointsFragment";
    /**
     * Request code for the fine-location permission prompt. Its case in onRequestPermissionsResult
     * starts location updates and moves on to the background-location check when the permission is
     * granted, and sends the user to app settings when it is denied without a rationale.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Request code used when the background-location dialog opens the app-details settings screen
     * with startActivityForResult. onRequestPermissionsResult also has a case for this value,
     * which restarts location updates and servicesCalling once fine location is held.
     */
    public static final int MY_SETTINGS_REQUEST = 991;
    /**
     * Request code for the Camera2View capture that runs before arrival on trips that need a
     * vehicle image. onActivityResult reads the image from the "base64" extra, marks the trip
     * arrived and stores the image on it.
     */
    public static final int CAMERA_REQUEST_RESULT = 9876;

    /**
     * The views below are bound by ButterKnife.bind in onCreateView, so they can only be used from
     * onCreateView onward. Socket listeners touch several of them from other threads, which is why
     * those listeners post their view work through handler.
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

    /**
     * A single empty-state view is given to both adapters through setEmpty. drawMarkers also sets
     * it visible when both the active and assigned lists are empty, and gone otherwise, so the
     * last writer decides what is shown.
     */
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
    /**
     * Follow-mode switch. While it is checked, addCab keeps the camera on the cab's position and
     * bearing; unchecking it goes back to the fit-all-markers view. This fragment is its listener
     * through onCheckedChanged.
     */
    @BindView(R.id.naviagtion_checkbox)
    CheckBox checkBox;
    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;
    @BindView(R.id.bottomSheet)
    ConstraintLayout bottomSheet;
    /**
     * Created from bottomSheet in onViewCreated and public, so other code can read or change the
     * sheet state. The header click and the state callback both work through it.
     */
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

    /**
     * Last position in use, written by onLocationUpdate and addCab. onCheckedChanged centres the
     * camera on it, and zoomMapToBounds falls back to it when there are too few marker positions
     * to fit bounds.
     */
    private double latitude;
    private double longitude;
    private User user;
    private InProgressTripsListAdapter adapter;
    private RemainingTripsListAdapter remainingTripsListAdapter;
    /**
     * Positions fed to the bounds builder in zoomMapToBounds. The marker drawing code removes a
     * position before adding it, so each marker position is held once. zoomMapToBounds appends the
     * cab position without that check on every call that reaches it.
     */
    private List<LatLng> latLngList;
    /**
     * Active, unfinished trips for the in-progress tab. refreshDBTrips and the offline branch of
     * getActiveTripsList clear and refill this same list, while activeTripsListener swaps in a new
     * list. That is why each path calls adapter.setData before notifying: the adapter may still
     * hold the old list.
     */
    private List<TripInfo> tripsList;
    /**
     * Raw rows from the local trip table. Each row's job info is a TripInfo serialised with Gson,
     * and it is parsed back for every list rebuild.
     */
    private List<TripObject> dbTripsObjects;
    /**
     * Fleet id chosen for the day, taken from the QR decoder result or from the vehicle dialog. It
     * is sent, together with realOdometer, either to requestSelectedFleets or to the odometer
     * screen as "qr_code".
     */
    private String barCode;
    private Unbinder unbinder;
    private GoogleMap mMap;
    private boolean drawRoute;
    private MapFragment mapFragment;
    /**
     * Created in onCreate. onResume, onPause and the permission results register and remove
     * locationCallback on it; the permission checks wrapping those calls keep
     * requestLocationUpdates from running without fine-location access.
     */
    private FusedLocationProviderClient fusedLocationProvider = null;
    /**
     * Saved under "pref_miles_sort" whenever the sort menu is used and restored in onViewCreated.
     * The order actually applied to the list is chosen from lastSort.
     */
    private boolean isMilesSort = false;
    /**
     * Company flag read in onCreate. When it is true, status emits (jobFinish, notifyClient,
     * jobStartFinish, jobFinishUpFront and uploadWithFakeSign) add an eventInfo object with the
     * distance and duration from the matching track-info record.
     */
    private boolean calculateLocalMiles = false;

    /*
     * VARIABLES
     * */
    final int locationInterval = 100;
    /**
     * This field and the ones beside it hold 100, 10 and 100 ms. These are the same values that
     * the LocationRequest builder in onCreate receives as literals.
     */
    final int locationFastestInterval = 10;
    final int locationMaxWaitTime = 100;
    /**
     * Saved sort code, read back from "pref_last_sort" before each list rebuild. Any value other
     * than 4002 or 4003 falls through to the schedule-time sort, so an unknown stored value
     * behaves like the default.
     */
    private int lastSort = 4001;
    /**
     * Location object from the latest UpdateLocation event, after any fake-location override.
     */
    private Location current;
    /**
     * Coordinates from the most recent UpdateLocation event. addCab places the cab here, and
     * getEtaEtd uses them as the route origin, so before the first event both are 0.0.
     */
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    /**
     * Built once in onCreate and reused each time location updates are requested, in onResume and
     * after permission grants.
     */
    private LocationRequest locationRequest;
    /**
     * Handler created without an explicit Looper, so it binds to the looper of the thread that
     * constructs the fragment. Socket replies arrive on other threads and post their view and
     * adapter work here.
     */
    private Handler handler = new Handler();
    /**
     * Progress dialog built in onViewCreated. Many methods call dismiss and then show on it: this
     * keeps a second dialog from stacking on the first. Those methods also assume onViewCreated
     * has already run.
     */
    private Progress mProgress;


    /*ASSIGNED TRIPS*/
    public int progressIndex = -1;
    /**
     * Assigned trips within the day window, shown on the remaining tab. progressIndex, declared
     * just above, points into this list while an ETA request is out and is -1 otherwise. Fetches
     * replace this list with a new one, so the adapter is given it again through setFilter each
     * time.
     */
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Markers keyed by trip id. Each trip puts its pickup marker and then its drop-off marker
     * under the same key, so once drawing is done each id maps to its drop-off marker.
     */
    private HashMap<String, Marker> activeTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    /**
     * Bounds builder. zoomMapToBounds replaces it with a fresh instance on every call that zooms,
     * so points from earlier draws don't widen the view.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    /**
     * Cab marker wrapper. drawMarkers clears the map and sets this to null, so the next addCab
     * creates a new marker instead of animating one that is no longer on the map.
     */
    private AnimatedMarker currentMarker;

    private Typeface typeface;
    /**
     * Taken from the assigned-trips reply when it has jobs. When it is true, reject goes straight
     * to a reason dialog, and accept starts the job without first sending the "offered" to
     * "accepted" step.
     */
    private boolean forcedAcceptTrips = false;
    private boolean drawDrawOffMarkers = false;
    /**
     * Gates all map work and starts false. While it is false, onViewCreated hides the map and
     * header and locks the sheet open, servicesCalling skips initMap, and drawMarkers skips the
     * map drawing.
     */
    private boolean showMapFunctionality = false;
    /**
     * Company flag read in onCreate. When it is set, completion finishes the trip with a generated
     * driver signature instead of opening the signature screen, and the finished reply skips the
     * feedback screen.
     */
    private boolean skipSignature = false;
    /**
     * Registered with the fused provider between onResume and onPause, and after permission
     * grants. It picks the newest fix in each batch; the position this screen draws comes from
     * UpdateLocation events handled in onLocationUpdate.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            super.onLocationAvailability(availability);
        }

        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            List<Location> locations = result.getLocations();
            if (!locations.isEmpty()) {
                Location location = locations.get(locations.size() - 1);
            }
        }
    };
    /**
     * Request code for the Play services error dialog shown by servicesOK when the problem can be
     * fixed by the user.
     */
    private static final int DIALOG_REQUEST = 9001;
    /**
     * Id of the trip currently being acted on, or empty when none. Dialog and activity callbacks
     * read it after the user answers, and most reply handlers reset it to empty when their flow
     * ends.
     */
    String jobId = "";
    /**
     * Position of selectedTrip in tripsList. googleMilesListener writes the ETA text back at this
     * index, and force-drop resets it to 0.
     */
    int selectedIndex;

    /**
     * Request code for the background-location prompt. Its case in onRequestPermissionsResult
     * continues as long as fine location is held.
     */
    private static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 66;

    /**
     * ACTIVE TRIPS LISTENER
     */
    private FixBugListener activeTripsListener = new FixBugListener() {
        // Reply to "driverActiveTrips", registered in onResume and removed in onPause. It brings
        // the local trip table in line with the server. Stored trips the server no longer lists
        // are deleted, and server trips with no matching row are added. The list is then rebuilt
        // from the table without finished trips. Example: stored A and B, server returns B and C;
        // A is deleted, C is added, and the list shows B and C.
        @SuppressLint("SetTextI18n")
        @Override
        public void call(String result) {
            // Socket replies arrive off the main thread, so all view, adapter and dialog work in
            // this handler is posted to handler.
            handler.post(() -> {
                Utils.print("driverActiveTrips: " + result);
                inProgressTV.setText(getString(R.string.in_prog));
                ActiveTripsResponse response = new Gson().fromJson(result, ActiveTripsResponse.class);
                if (response.isSuccess()) {
                    // The table is read first. When it is empty, the direct-copy branch below runs
                    // instead of the reconcile steps.
                    dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                    if (dbTripsObjects.size() > 0) {
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            boolean isExist = false;

                            // When the reply has no jobs, isExist stays false for every row, so
                            // every stored trip and its trail are deleted.
                            if (response.getJobs() != null && response.getJobs().size() > 0) {
                                for (int j = 0; j < response.getJobs().size(); j++) {
                                    if (dbTripsObjects.get(i).getJobId().equals(response.getJobs().get(j).getId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExist) {
                                // Both the trip row and its recorded location trail are removed,
                                // so getCurrentJobParamsBean can't later sum points belonging to a
                                // trip that is gone.
                                SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());

                            }
                        }

                        if (response.getJobs() != null && response.getJobs().size() > 0) {
                            for (int i = 0; i < response.getJobs().size(); i++) {
                                // A server trip is written only when no stored row exists or
                                // haveSameJOb reports a mismatch. Otherwise the stored row is left
                                // as it is, so statuses, odometer readings and tolls saved on the
                                // device are not replaced by the server copy.
                                TripObject trip = SQLiteDatabaseHandler.getTripFromDB(getContext(), response.getJobs().get(i).getId());
                                if (trip == null || !MainFragment.haveSameJOb(trip, response.getJobs().get(i).getId())) {
                                    TripInfo updatedTrip = response.getJobs().get(i);
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), updatedTrip.getId(), new Gson().toJson(updatedTrip, TripInfo.class));
                                    // Toll, stop count and extra wait time also go to their own
                                    // table, keyed by trip id. This reads getAdditionalInfoJobBean
                                    // directly, so each server trip is expected to carry that
                                    // object.
                                    SQLiteDatabaseHandler.addTollToDB(getContext(), updatedTrip.getId(), updatedTrip.getAdditionalInfoJobBean().getJobTollFee(),
                                            updatedTrip.getAdditionalInfoJobBean().getStops(),updatedTrip.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                }
                            }
                        }


                        // Re-read so that rows added just above are included. Trips whose status
                        // is "finished" are left out of the visible list, though their rows stay
                        // in the table.
                        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                        tripsList = new ArrayList<>();
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            TripInfo tripInfo = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                            if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                                tripsList.add(tripInfo);
                            }
                        }
                    } else {
                        // With an empty local table the server list is stored and shown directly.
                        tripsList = new ArrayList<>();
                        // In this branch the server jobs go into the list as they are, without the
                        // finished-status filter used in the reconcile branch.
                        if (response.getJobs() != null) {
                            for (TripInfo updatedTrip : response.getJobs()) {
                                SQLiteDatabaseHandler.addTripToDB(getContext(), updatedTrip.getId(), new Gson().toJson(updatedTrip, TripInfo.class));
                                SQLiteDatabaseHandler.addTollToDB(getContext(), updatedTrip.getId(), updatedTrip.getAdditionalInfoJobBean().getJobTollFee(),
                                        updatedTrip.getAdditionalInfoJobBean().getStops(),updatedTrip.getAdditionalInfoJobBean().getAdditionalWaitTime());
                            }
                            tripsList.addAll(response.getJobs());
                        }
                    }
                    // Drop-off distances must be filled in before sorting, because
                    // sortTripsByDropOffDistance compares the values this call stores.
                    setDriverToDOMiles();
                    adapter.setData(tripsList);
                    adapter.notifyDataSetChanged();


                    // The saved sort is applied again after every rebuild. The sort methods only
                    // run on lists with more than one item; shorter lists keep their order and
                    // icon.
                    lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);
                    if (lastSort == 4003) {
                        sortTripsByDropOffDistance();
                    } else if (lastSort == 4002) {
                        sortTripsByApptTime();
                    } else {
                        sortTripsByTime();
                    }

                    // The count label reads the list size after sorting. The in-progress tab title
                    // only gets a count in brackets when there is at least one trip.
                    activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " "
                            + getString(R.string.ac_tp));
                    if (tripsList != null) {
                        if (tripsList.size() > 0) {
                            inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
                        }

                    }
                } else {
                    // On an unsuccessful reply the local table and list are left as they were, and
                    // only the count label is reset.
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                    activeTripsCountTV.setText(getString(R.string.active_trips));
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // Runs after both success and failure, so the assigned tab is fetched again with
                // every active-trip load.
                emitAssignList();
            });
        }
    };

    /**
     * Reply to "dropTrip" from dropAndHoldJob. On success the dropped trip is removed locally and
     * the active list is fetched again. jobId and selectedTrip are cleared in every case; a failed
     * reply shows nothing except closing the progress dialog.
     */
    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dropTrip: " + result);
            handler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                jobId = "";
                selectedTrip = null;
            });
        }
    };

    /**
     * Reply to "memberExchangeTrip" from exchangeTrip. Success removes the trip locally and
     * reloads the list; failure shows the server message. The selection is cleared in both cases.
     */
    private FixBugListener onExchangeListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("memberExchangeTrip: " + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                } else {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                }
                jobId = "";
                selectedTrip = null;
            });
        }
    };


    /**
     * Reply to "assignTripManualFormETA" from getEtaEtd. The message carries the ETA or ETD text.
     * It is stored on selectedTrip and on the tripsList entry at selectedIndex so the adapter row
     * shows it, and only while a trip is still selected.
     */
    private FixBugListener googleMilesListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("assignTripManualFormETA: " + result);
            CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (response.isSuccess()) {
                    if (selectedTrip != null) {
                        selectedTrip.setEtaEtdText(response.getMessage());
                        tripsList.get(selectedIndex).setEtaEtdText(response.getMessage());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Reply to "syncOfflineJob", sent after a trip marked offline is finished on the device. The
     * local row is dropped on success, or when the message contains "invalid", "finished" or
     * "cancelled", and a cancelled trip also gets a dialog. Any other failure only shows a toast.
     * The list is rebuilt from the table in every case.
     */
    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("syncOfflineJob:on_way:" + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    if (selectedTrip != null) {
                        clearDataBase(selectedTrip.getId());
                    }
                } else {
                    // The outcome is chosen by substrings of the server message, checked in order:
                    // "invalid" or "finished" first, then "cancelled".
                    if (response.getMessage().contains("invalid") || response.getMessage().contains("finished")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                        }
                    } else if (response.getMessage().contains("cancelled")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                            tripCancelDialog(selectedTrip.getId(), getString(R.string.tip_cncled), response.getMessage());
                        }
                    } else {
                        Toast.makeText(MyApplication.getApplication(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshDBTrips();
            });

        }
    };

    /**
     * Reply to "dispatchInformation", the status-change event sent by jobFinish, notifyClient,
     * jobStartFinish, jobFinishUpFront and uploadWithFakeSign. It reads success and message. On
     * success it also reads the new jobStatus and isTripAssistance from the dispatch object, then
     * opens the next screen for that status and rebuilds the list.
     */
    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dispatchInformation111:" + result);
            handler.post(() -> {
                Utils.print("dispatchInformation:" + result);
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // Trip history is refreshed even if the fragment has since been detached; only the
                // UI work below needs an activity.
                Utils.refreshTripHistory();
                if (getActivity() == null) return;
                boolean success;
                String message;

                // A reply without a boolean success or a string message ends handling here, after
                // the progress dialog has already been dismissed.
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    success = jsonObj.getBoolean("success");
                    message = jsonObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                if (mProgress != null) {
                    mProgress.dismiss();
                }

                if (success) {
                    String jobStatus;
                    boolean isTripAssistance;
                    // Parsed again to reach dispatch. If dispatch, its jobStatus or its
                    // isTripAssistance is missing, the JSONException returns without changing
                    // anything locally.
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        success = jsonObj.getBoolean("success");
                        message = jsonObj.getString("message");
                        jsonObj.optString("jobTag");
                        JSONObject dispatchObj = jsonObj.getJSONObject("dispatch");
                        jobStatus = dispatchObj.getString("jobStatus");
                        isTripAssistance = dispatchObj.getBoolean("isTripAssistance");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Arrived without a start odometer reading: ask for it
                    if (jobStatus.equalsIgnoreCase("arrived")
                            && selectedTrip != null && (selectedTrip.isOdometer()
                    )) {
                        if (selectedTrip.getOdometerStart() == null || selectedTrip.getOdometerStart().length() == 0) {
                            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                            intent.putExtra("tag", "START");
                            intent.putExtra("from_enroute", true);
                            // Fill-in order for the start reading: the begin reading parsed as an
                            // int, otherwise realOdometer when it is positive, otherwise no value
                            // is passed.
                            if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                            } else if (selectedTrip.getRealOdometer() > 0) {
                                intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
                            }
                            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                        }
                    }
                    // For "completed", signature-only trips either get a signature screen or are
                    // finished at once by uploadWithFakeSign; other trips go to the receipt screen
                    // with jobId.
                    if (jobStatus.equalsIgnoreCase("completed")) {
                        UserData.clearHandsOnAssistFlag(getContext());
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        if (selectedTrip != null && selectedTrip.isTakeSignaturesOnly()) {
                            // A signature is collected only when skipSignature is off and the
                            // trip's company type is null or differs from the single string
                            // excluded here. Otherwise uploadWithFakeSign finishes the trip with a
                            // generated signature.
                            if (!skipSignature &&
                                    (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                // Medical-type companies with a non-empty state code always get
                                // the signature dialog. For other companies,
                                // Application_Constants.AUTO_FINISH_TRIP chooses between finishing
                                // at once and showing the dialog.
                                if (user != null && user.getDriverCompany() != null &&
                                        user.getDriverCompany().getStateCode() != null &&
                                        !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType()) {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(),
                                            selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());

                                } else if (Application_Constants.AUTO_FINISH_TRIP) {
                                    uploadWithFakeSign();
                                } else {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), jobId,
                                            selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                }
                            } else {
                                uploadWithFakeSign();

                            }
                        } else if (selectedTrip != null) {
                            ActivityUtils.startCompanyReceiptActivity(getContext(), jobId, selectedTrip.getJobType());

                        }
                    } else if (jobStatus.equalsIgnoreCase("finished")) {
                        // For "finished", the local copy is deleted before the follow-up screen is
                        // chosen. A null company type with signatures not skipped opens feedback.
                        // An empty company type on a job that is not "cooperate" opens the invoice
                        // request. Any other case opens the return-assistance screen, and only
                        // when the dispatch says isTripAssistance.
                        clearDataBase(jobId);
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        if (selectedTrip != null && selectedTrip.getCompanyType() == null && !skipSignature) {
                            ActivityUtils.startFeedBackActivityNew(getActivity(), selectedTrip.getId(), selectedTrip.getJobPaymentType(), String.valueOf(selectedTrip.getJobFareDetailBean().getJobFee()), " ", selectedTrip.getJobType(), selectedTrip.getTrackId(), selectedTrip.getCreated(), selectedTrip.getCompanyType());
                        } else if (selectedTrip != null && selectedTrip.getCompanyType() != null && selectedTrip.getCompanyType().isEmpty() && !selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            Intent intent = new Intent(requireActivity(), RequestInvoiceActivity.class);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("doNotRemoveStack", true);
                            startActivity(intent);
                        } else if (selectedTrip != null) {
                            if (isTripAssistance) {
                                Intent intent = new Intent(requireActivity(), ReturnAssistanceActivity.class);
                                intent.putExtra("jobId", selectedTrip.getId());
                                intent.putExtra("tripId", selectedTrip.getTripId());
                                if (selectedTrip.getPriorityClientBean() != null && selectedTrip.getPriorityClientBean().getDisplayName() != null) {
                                    intent.putExtra("memberName", selectedTrip.getPriorityClientBean().getDisplayName());
                                } else {
                                    intent.putExtra("memberName", "");
                                }
                                // Phone number choice: the contact number first, then the cell
                                // number. Each is skipped when it is null, empty or "N/A"; with
                                // neither, an empty string is sent.
                                if (selectedTrip.getPriorityClientBean() != null
                                        && selectedTrip.getPriorityClientBean().getContactNumber() != null
                                        && !selectedTrip.getPriorityClientBean().getContactNumber().isEmpty() &&
                                        (!selectedTrip.getPriorityClientBean().getContactNumber().equalsIgnoreCase("N/A"))) {
                                    intent.putExtra("memberPh", selectedTrip.getPriorityClientBean().getContactNumber());
                                } else if (selectedTrip.getPriorityClientBean() != null
                                        && selectedTrip.getPriorityClientBean().getCellNumber() != null
                                        && !selectedTrip.getPriorityClientBean().getCellNumber().isEmpty() &&
                                        (!selectedTrip.getPriorityClientBean().getCellNumber().equalsIgnoreCase("N/A"))) {
                                    intent.putExtra("memberPh", selectedTrip.getPriorityClientBean().getCellNumber());
                                } else {
                                    intent.putExtra("memberPh", "");
                                }
                                intent.putExtra("doNotRemoveStack", true);
                                startActivity(intent);
                            }
                        }
                    } else if (jobStatus.equalsIgnoreCase("cancelled")) {
                        // For "cancelled", only the local copy is removed; the refresh below takes
                        // it off the list.
                        clearDataBase(jobId);
                    }
                    refreshDBTrips();
                } else {
                    // A failed reply mentioning cancelled or finished means the trip has ended on
                    // the server, so local data is deleted and a dialog is shown. Other failures
                    // only show a long toast with the message.
                    if (message.contains("cancelled")
                            || message.contains("finished")) {
                        SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                        tripCancelDialog(jobId, getString(R.string.alert), message);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
        }


    };
    /**
     * Reply to "memberVisibility", sent by memberLoading and memberNotVisible. On success the
     * returned loading and not-visible flags are copied onto selectedTrip and saved, so the caller
     * must have set selectedTrip to the trip the request named.
     */
    private FixBugListener memberVisibilityListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("memberVisibility: " + result);
            CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (response.isSuccess()) {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "SUCCESS");
                    if (response.getDispatch() != null) {
                        selectedTrip.setMemberNotVisible(response.getDispatch().isMemberNotVisible());
                        selectedTrip.setMemberLoading(response.getDispatch().isMemberLoading());
                    }
                    SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    refreshDBTrips();
                } else {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                }
            });
        }
    };

    /**
     * Odometer value that travels with barCode through the vehicle-selection flow, from the
     * decoder or vehicle dialog to the odometer screen or fleet request.
     */
    private int realOdometer = 0;
    /**
     * True for one company id held in Application_Constants, or when the company requires a
     * checklist odometer. After a vehicle is picked, it routes to the odometer or inspection check
     * instead of selecting the fleet straight away.
     */
    private boolean showDayStartOdometer = false;


    /**
     * Same value as the literal 7654 used to launch DecoderActivity and matched in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 7654;
    /**
     * Assign id of the job being started, set in startJob. startListener removes that job from the
     * cached assigned list, and a failed emit resets it to empty.
     */
    private String selectedAssignedID = "";
    /**
     * Assigned job being started. startListener copies its readySince onto the new active trip and
     * marks the trip ready for pickup.
     */
    private AssignListItems.AssignsJob selectedAssignedObject = null;

    /**
     * Reply to "getAssignedJobs" from emitAssignList. The raw JSON is cached for offline use, and
     * the jobs are ordered ready-first, then by schedule time. Jobs two or more days out are
     * dropped. The remaining tab, its count and the map markers are then refreshed.
     */
    private FixBugListener assignTripsListListener = new FixBugListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void call(String result) {
            Utils.print("getAssignedJobs: " + result);
            handler.post(() -> {
                assignedTripsList = new ArrayList<>();
                try {
                    AssignListItems assignListItems = new Gson().fromJson(result, AssignListItems.class);
                    // Cached before the success check, so the offline path in emitAssignList and
                    // deleteOfflineData work on whatever the last reply was.
                    SharedPrefers.saveString(getActivity(), "assigned_trips", result);
                    if (assignListItems.isSuccess()) {
                        if (assignListItems.getAssigns() != null && assignListItems.getAssigns().size() > 0) {
                            forcedAcceptTrips = assignListItems.isForcedAcceptTrips();
                            // Schedule times that fail to parse compare as equal, so those jobs
                            // keep their relative order.
                            Collections.sort(assignListItems.getAssigns(), (job1, job2) -> {
                                try {
                                    return DateUtils.getDateTimeObject(job1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(job2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            });

                            // Collections.sort is stable, so this ready-first pass keeps the
                            // schedule order within the ready and not-ready groups. Example: A at
                            // 09:00 not ready, B at 10:00 ready and C at 11:00 ready end up in the
                            // order B, C, A.
                            Collections.sort(assignListItems.getAssigns(), (t1, t2) -> Boolean.compare((t2.isReadyForPickup()), (t1.isReadyForPickup())));

                            long diff;
                            assignedTripsList = new ArrayList<>();
                            Date todayDate = new DateTime().toDate();
                            for (int i = 0; i < assignListItems.getAssigns().size(); i++) {
                                // A job is kept when DateUtils.daysBetween from today gives less
                                // than 2: 0 for today and 1 for tomorrow are kept, while a job
                                // giving 2 is left out.
                                diff = DateUtils.daysBetween(todayDate, DateUtils.convertStringDateTimeToDateTime(assignListItems.getAssigns().get(i).getScheduleTime()).toDate());
                                if (diff < 2) {
                                    assignedTripsList.add(assignListItems.getAssigns().get(i));
                                }
                            }

                            remainingTripsListAdapter.setFilter(assignedTripsList);
                            remainingTripsListAdapter.notifyDataSetChanged();


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when parsing failed, so the markers and the empty view always follow
                // whatever assignedTripsList holds at this point.
                drawMarkers();

                if (getContext() != null) {
                    remainingTV.setText(getString(R.string.rem));
                }
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    remainingTV.setText(getString(R.string.rem) + " (" + assignedTripsList.size() + ")");
                }

                // The adapter is given the list again after the try block, so after a failed parse
                // it shows the fresh empty list rather than the previous one.
                remainingTripsListAdapter.setFilter(assignedTripsList);
                remainingTripsListAdapter.notifyDataSetChanged();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
        }

    };

    /**
     * Bounds fitting happens once. zoomMapToBounds clears this flag after zooming, and unchecking
     * follow mode sets it again.
     */
    private boolean isZoom = true;
    /**
     * Set by zoomMapToBounds after a zoom and cleared when follow mode is turned off.
     */
    private boolean is1stZoom = false;


    /**
     * Reply to "assignTripEta" from emitTripETA. The drive time goes to the row at progressIndex;
     * an out-of-range index or a bad reply is caught and logged. progressIndex returns to -1 in
     * every case, and the adapter is notified so the row stops showing its request state.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("assignTripEta: " + result);
            handler.post(() -> {
                try {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    assignedTripsList.get(progressIndex).setDriveTime(response.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressIndex = -1;
                remainingTripsListAdapter.notifyDataSetChanged();
            });
        }
    };
    /**
     * Reply to "updateAssignedJob" from updateAssignList, which accepts or cancels an assigned
     * job. Success plays a tone and posts RefreshAssignList when anything subscribes to it.
     * Messages mentioning cancelled or finished do the same and show a toast. The assigned list is
     * fetched again in all cases.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob: " + result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(result, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                        }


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

    /**
     * One-element flags written by getCurrentTimingAPIForArrived: whether the trip needs a vehicle
     * image before arrival, and whether it was opened from the active list.
     */
    boolean[] isTakeImageBeforeStart = new boolean[]{false};
    boolean[] isActiveJob = new boolean[]{false};
    /**
     * Trip that the current dialog, child activity or socket reply acts on; null when no flow is
     * running.
     */
    TripInfo selectedTrip;

    /**
     * Reply to "startAssignedJob" from startJob. On success the dispatch becomes a local active
     * trip in status "onway" with an accepted-event record and is saved. Then either the
     * begin-odometer screen opens or the in-progress tab reloads. Failures whose message mentions
     * invalid or started also remove the job from the offline cache.
     */
    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(String result) {

            Utils.print("startAssignedJob: " + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                try {
                    TripResponse assignedJobResponse = new Gson().fromJson(result, TripResponse.class);
                    if (assignedJobResponse.isSuccess()) {
                        Utils.playStatusChangeTone(MyApplication.getApplication());

                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                            EventBus.getDefault().post(new RefreshAssignList(true));
                        }

                        // The started job is removed from the cached assigned list, so the offline
                        // remaining tab stops showing it.
                        if (selectedAssignedID.length() > 0) {
                            deleteOfflineData(selectedAssignedID);
                        }

                        // The ready-since time from the assigned job is carried over; when it is
                        // empty, the new trip's readiness is left as the server sent it.
                        String schedule = "";
                        if (selectedAssignedObject != null && selectedAssignedObject.getReadySince() != null && selectedAssignedObject.getReadySince().length() > 0) {
                            schedule = selectedAssignedObject.getReadySince();
                        }
                        TripInfo trip = assignedJobResponse.getDispatch();
                        if (trip != null) {
                            User user = UserData.getUser(requireActivity());
                            // A snapshot event is posted only when online, when the company has
                            // cameras, and when "onway" is among the statuses that take snapshots.
                            if (Utils.isInternetAvailable(requireActivity()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("onway")) {
                                EventBus.getDefault().post(new TakeSnapshotForFWAS("onway", assignedJobResponse.getDispatch().getId()));
                            }
                            // realOdometer comes from the root of the reply, not from the dispatch
                            // object.
                            trip.setRealOdometer(assignedJobResponse.getRealOdometer());
                            TripObject trips = SQLiteDatabaseHandler.getTripFromDB(getContext(), trip.getId());
                            // Local set-up only runs when no matching row exists; otherwise
                            // nothing below changes and the list is not reloaded here.
                            if (trips == null || !MainFragment.haveSameJOb(trips, trip.getId())) {
                                // getCurrentJobParamsBean has no case for "accepted", so this
                                // record gets the current coordinates and time with distance 0 and
                                // duration 0.
                                trip.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean(trip, "accepted"));
                                trip.setJobLastStatus("pending");
                                trip.setJobStatus("onway");
                                trip.setMemberNotVisible(false);
                                trip.setMemberLoading(false);
                                if (schedule != null && schedule.length() > 0) {
                                    trip.setReadySince(schedule);
                                    trip.setReadyForPickup(true);
                                }
                                SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.addTripToDB(getContext(), trip.getId(), new Gson().toJson(trip, TripInfo.class));

                                // The selection is set so that the BEGIN result in
                                // onActivityResult knows which trip gets the reading.
                                selectedTrip = trip;
                                jobId = trip.getId();
                                // A begin reading is requested when the trip uses odometers,
                                // requires a begin reading and has none yet. The BEGIN result then
                                // reloads the list from the server.
                                if (trip.isOdometer() && (trip.isBeginOdometer()) && (trip.getOdometerBegin() == null || trip.getOdometerBegin().length() == 0)) {
                                    Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                                    intent.putExtra("from_enroute", true);
                                    intent.putExtra("tag", "BEGIN");
                                    if (trip.getRealOdometer() > 0) {
                                        intent.putExtra("real_odometer", trip.getRealOdometer());
                                    }
                                    startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                                } else {
                                    // Switches to the in-progress tab; the shared RecyclerView
                                    // gets the active-trips adapter back before the reload.
                                    inProgressTV.setSelected(true);
                                    remainingTV.setSelected(false);
                                    recyclerView.setAdapter(adapter);
                                    getActiveTripsList();
                                }
                            }
                        }
                    } else {
                        // For messages mentioning invalid or started the job can't be started
                        // again, so its cached copy is dropped as well.
                        if (assignedJobResponse.getMessage().toLowerCase().contains("invalid")
                                || assignedJobResponse.getMessage().toLowerCase().contains("started")) {
                            Utils.showNotifier(requireActivity(), assignedJobResponse.getMessage(), "ERROR");
                            if (selectedAssignedID.length() > 0) {
                                deleteOfflineData(selectedAssignedID);
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), assignedJobResponse.getMessage(), "ERROR");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showNotifier(requireActivity(), e.getMessage(), "ERROR");
                }
            });
        }
    };
    /**
     * True between onStart and onStop. showCancelTripDialog ignores cancel events while it is
     * false.
     */
    private boolean isActivityOnTop = false;
    /**
     * Records that follow mode moved the camera, so that leaving follow mode turns marker rotation
     * back on exactly once.
     */
    private boolean isNavigationStarted = false;
    /**
     * The first camera update in follow mode jumps with moveCamera; later ones animate.
     */
    private boolean isOnCreate = true;
    /**
     * Follow-mode state mirrored from the checkbox. onResume checks the box again when this is
     * set.
     */
    private boolean isNavigationCheck = false;

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment.
     */
    public WayPointsFragment() {
    }



    /**
     * Reads the company flags, builds the location request and registers every socket listener
     * except the active-trips one. Registering here, with removal in onDestroy, keeps replies
     * handled while the fragment is paused. The EventBus registration follows the same pairing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserData.getProfileInfo(requireContext());

        builder = new LatLngBounds.Builder();
        latLngList=new ArrayList<>();

        // Without a user or a company, every company-driven flag is off.
        if (user != null && user.getDriverCompany() != null) {
            skipSignature = user.getDriverCompany().isSkipSignature();
            drawRoute = user.getDriverCompany().isRoute();
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        } else {
            skipSignature = false;
            drawRoute = false;
            calculateLocalMiles = false;
        }

        // The company id is compared without a null check, so a company is expected to carry an
        // id.
        showDayStartOdometer = user != null && user.getDriverCompany() != null && (user.getDriverCompany().getId().equals(Application_Constants.GREEN_MED_COMPANY_ID) || user.getDriverCompany().isCheckListOdometer());


        // High accuracy with a 100 ms interval, updates no closer together than 10 ms, and batches
        // delayed by at most 100 ms.
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 100)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(10)
                .setMaxUpdateDelayMillis(100)
                .build();
        fusedLocationProvider = LocationServices.getFusedLocationProviderClient(requireActivity());

        WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        WebIO.getInstance().addEvent("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().addEvent("updateAssignedJob",updateListListener);
        WebIO.getInstance().addEvent("startAssignedJob",startListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        WebIO.getInstance().addEvent("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);

        EventBus.getDefault().register(this);



    }
    /**
     * Inflates the bottom-sheet layout and binds the views; list and map set-up waits for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_way_points_with_bottomsheet, container, false);
        // Binding must happen before any bound view is touched, including speedTV just below.
        unbinder = ButterKnife.bind(this, root);


        speedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        return root;


    }

    /**
     * Sets up the bottom sheet, the sort menu, the progress dialog and both adapters, then starts
     * the permission chain that ends in servicesCalling.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Without the map, the sheet is locked open so the list fills the screen.
        if (showMapFunctionality) {
            mapLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);

        } else {
            mapLayout.setVisibility(View.INVISIBLE);
            headerView.setVisibility(View.INVISIBLE);
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }

        // Tapping the header switches the sheet between expanded and collapsed.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            }
        });

        // The values 3 and 4 are BottomSheetBehavior.STATE_EXPANDED and STATE_COLLAPSED. The host
        // is cast to WayPointsActivity to hide its top bar while the sheet is open and show it
        // again when collapsed, so this callback needs that host.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                System.out.println("===onStateChanged===>" + newState);

                if (newState == 3) {
                    arrow.setRotation(0);
                    openTv.setText(getString(R.string.cls_mnfst));
                    ((WayPointsActivity) getActivity()).top_bar.setVisibility(View.GONE);
                } else if (newState == 4) {
                    arrow.setRotation(180);
                    openTv.setText(getString(R.string.open_manifest));
                    ((WayPointsActivity) getActivity()).top_bar.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                System.out.println("===slideoffset===>" + slideOffset);
            }
        });


        checkBox.setOnCheckedChangeListener(this);
        // The sort preferences are restored before the icon is chosen. sortIcon and speedTV start
        // hidden.
        isMilesSort = SharedPrefers.getBoolean(requireContext(), "pref_miles_sort", isMilesSort);
        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

        sortIcon.setVisibility(View.GONE);
        speedTV.setVisibility(View.GONE);
        // sort codes: 4001 time, 4002 appointment time, 4003 drop-off distance
        if (lastSort == 4003) {
            sortIcon.setImageResource(R.drawable.sort_by_distance);

        } else if (lastSort == 4002) {
            sortIcon.setImageResource(R.drawable.sort_by_appt);

        } else {
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }

        // Each menu choice saves both preferences and sorts tripsList again in place. The sort
        // methods also set the matching icon, but only when the list has more than one item.
        sortIcon.setOnClickListener(v -> {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(requireContext(), R.style.PopupMenu);

            PopupMenu popup = new PopupMenu(wrapper, sortIcon);
            popup.getMenuInflater().inflate(R.menu.menu_filter, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4001;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4001);
                    sortTripsByTime();
                } else if (item.getItemId() == R.id.miles) {
                    isMilesSort = true;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", true);
                    lastSort = 4003;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4003);
                    sortTripsByDropOffDistance();
                } else if (item.getItemId() == R.id.appt_time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4002;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4002);
                    sortTripsByApptTime();
                }
                return true;
            });
            popup.show();
        });


        // Created here, so any method that shows the progress dialog must run after onViewCreated.
        mProgress = new Progress();
        mProgress.make(requireContext());



        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        tripsList = new ArrayList<>();
        // Anonymous subclass with an empty item click; row actions reach the fragment through its
        // public methods instead.
        adapter = new InProgressTripsListAdapter(WayPointsFragment.this, tripsList) {
            @Override
            public void onClickListener(TripInfo tripInfo) {

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmpty(empty);

          // A fresh list is handed to the remaining-trips adapter. Later fetches replace this
          // field, so they call setFilter to give the adapter the new list.
          assignedTripsList = new ArrayList<>();
        remainingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives the stored user's profile role and the company's forced-accept
        // flag.
        remainingTripsListAdapter = new RemainingTripsListAdapter(WayPointsFragment.this,assignedTripsList, user != null ? user.getProfileRole() : null,
                user != null && user.getDriverCompany() != null && user.getDriverCompany().isForcedAcceptTrips()) ;

        // Row buttons. Accept goes to acceptStartButtonClick. Reject opens a reason dialog that
        // cancels through updateAssignList. The exception is a non-forced job already "accepted":
        // it opens the cancel-reason dialog and then the signature screen for assigned cancels.
        remainingTripsListAdapter.setListener(new RemainingTripsListAdapter.OnAssignJobClickListener() {
            @Override
            public void onClick(int position, int clickedId) {
                if(clickedId==R.id.accept) {
                    acceptStartButtonClick(assignedTripsList.get(position));
                } else if(clickedId==R.id.reject) {
                    if (forcedAcceptTrips) {
                        CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                            @Override
                            public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {

                                dialog.dismiss();
                                updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");


                            }

                            @Override
                            public void onDropCancelButtonClick(DialogFragment dialog, View v) {
                                dialog.dismiss();

                            }
                        }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

                    } else {
                        if (assignedTripsList.get(position).getJobStatus().equalsIgnoreCase("accepted")) {
                            CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
                                @Override
                                public void onButtonClick(DialogFragment dialog, View v, String cancelReason) {
                                    dialog.dismiss();
                                    // Choosing the don't-cancel option just closes the dialog.
                                    if (cancelReason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
                                        dialog.dismiss();

                                    } else {
                                        dialog.dismiss();

                                        ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), WayPointsFragment.this, assignedTripsList.get(position).getId(), cancelReason, false);

                                    }

                                }


                            }, true).show((getActivity()).getSupportFragmentManager(), "cancel_Job_dialog");
                        } else {
                            CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                                @Override
                                public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
                                    dialog.dismiss();
                                    updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");
                                }

                                @Override
                                public void onDropCancelButtonClick(DialogFragment dialog, View v) {
                                    dialog.dismiss();

                                }
                            }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                        }
                    }
                }

            }

            @Override
            public void onSwipeButtonsClick(int position, String id, boolean isSwiped) {

            }

            @Override
            public void onSwipeLeft(int position) {

            }

            @Override
            public void onSwipeRight(int position) {

            }
        });
        remainingRecyclerView.setAdapter(remainingTripsListAdapter);
        remainingTripsListAdapter.setEmpty(empty);

        // Ends in servicesCalling when fine location is already granted; otherwise the permission
        // result carries the chain on.
        checkLocationPermission();

        inProgressTV.setSelected(true);
        remainingTV.setSelected(false);

        // Both tabs share recyclerView and swap its adapter. remainingRecyclerView also holds the
        // remaining-trips adapter.
        inProgressTV.setOnClickListener(v -> {
            inProgressTV.setSelected(true);
            remainingTV.setSelected(false);
            adapter.setData(tripsList);
            recyclerView.setAdapter(adapter);
        });

        remainingTV.setOnClickListener(v -> {
            inProgressTV.setSelected(false);
            remainingTV.setSelected(true);
            remainingTripsListAdapter.setFilter(assignedTripsList);
            recyclerView.setAdapter(remainingTripsListAdapter);

        });


    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityOnTop = true;

    }

    /**
     * driverActiveTrips is listened for only while the fragment is resumed. With the map enabled,
     * the first load waits for onMapReady; without it, the list is fetched on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationProvider != null) {
                fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
        if (isNavigationCheck && checkBox != null) {
            checkBox.setChecked(true);
        }
        if (mMap != null || !showMapFunctionality) {
            getActiveTripsList();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops active-trip replies and location updates while paused; the other socket listeners
        // stay registered until onDestroy.
        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProvider.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getAssignedJobs",assignTripsListListener);
        WebIO.getInstance().remove("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
        WebIO.getInstance().remove("updateAssignedJob",updateListListener);
        WebIO.getInstance().remove("startAssignedJob",startListener);
        WebIO.getInstance().remove("dropTrip", onDropTripListener);
        WebIO.getInstance().remove("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
        WebIO.getInstance().remove("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);
        EventBus.getDefault().unregister(this);


    }

    /**
     * Permission chain: fine location first, with a rationale dialog when the system asks for one,
     * then background location, then servicesCalling.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.loc_pr_n))
                        .setMessage(getString(R.string.ap_neds))
                        .setPositiveButton(R.string.ok, (dialog, which) -> requestLocationPermission())
                        .create().show();
            } else {
                requestLocationPermission();
            }
        } else {
            checkBackgroundLocation();
        }
    }

    private void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * servicesCalling runs whether or not background location is granted; the request only prompts
     * the user.
     */
    private void checkBackgroundLocation() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestBackgroundLocationPermission();
        }
        servicesCalling();
    }

    private void requestBackgroundLocationPermission() {
        // Background location is a separate permission from Android 10 (Q) on. Below that version
        // the fine-location request is made again instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // When a rationale is due, the system prompt is requested. Otherwise a non-cancelable
            // custom dialog sends the user to the app settings screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
                View v = (getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null));
                alertDialog.setView(v);
                ImageView icon = v.findViewById(R.id.icon);
                TextView message = v.findViewById(R.id.message);
                TextView title = v.findViewById(R.id.title);
                Button okBtn = v.findViewById(R.id.ok_btn);
                title.setText(getString(R.string.loc_prm_mis));
                message.setText(R.string.background_loc_perm_msg);
                okBtn.setText(getString(R.string.enbl_nw));

                final AlertDialog dialog = alertDialog.create();
                dialog.setCancelable(false);

                okBtn.setOnClickListener(view -> {
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().getPackageName(), null));
                    startActivityForResult(intent, MY_SETTINGS_REQUEST);
                });

                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.show();
            }
        } else {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Continues the permission chain for the three request codes this fragment uses.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Checked again because requestLocationUpdates needs the permission to be held
                    // at the moment of the call.
                    if (ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                        checkBackgroundLocation();
                    }
                } else {
                    Toast.makeText(requireContext(), getString(R.string.loc_prm_dnd), Toast.LENGTH_LONG).show();
                    //If user has denied this permission
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //Redirect to settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }
            break;
            // Background or settings outcome: work continues as long as fine location is held,
            // even if background access was refused.
            case MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION: {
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

    /**
     * The map is hosted through the platform FragmentManager. A MapFragment is added into R.id.map
     * only when none is found, so an existing map fragment is reused.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getActivity().getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
    }

    private void servicesCalling() {
        // Initialise the map only when Play services are available
        if (servicesOK()) {
            //Check map functionality condition
            if (showMapFunctionality) {
                initMap();
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-recoverable error shows the Play
     * services dialog, and any other error shows a toast. Both return false, so the map is not set
     * up.
     */
    public boolean servicesOK() {

        // Check for google services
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

    /**
     * Needs the MapFragment added in onActivityCreated; onMapReady receives the map.
     */
    private void initMap() {
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * Applies the saved traffic and satellite preferences and sets this fragment as the
     * marker-click handler. It then gives the map to myLocationHandler from the base class and
     * loads trips so markers can be drawn.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        boolean isTrafficEnable = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSateliteMap = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);
        mMap.setTrafficEnabled(isTrafficEnable);
        if (isSateliteMap)
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        else
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        MapUtils.setMapStyle(mMap);
        mMap.setPadding(0, 0, 0, 0);
        if (mMap != null && getView() != null) {
            myLocationHandler.setMap(mMap);
            myLocationHandler.showMyLocation(false);

        }
        getActiveTripsList();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        onMyMarkerClickListener(marker);
        // Returning true consumes the click, so the map neither centres on the marker nor opens an
        // info window.
        return true;
    }

    /**
     * EventBus subscriber for UpdateLocation. The position is stored even without a map; the speed
     * text and the cab marker only update once onMapReady has run.
     */
    @Subscribe
    public void onLocationUpdate(UpdateLocation event) {
        System.out.println(TAG + "-->>::" + "onLocationUpdate" + "::" + event.getLocation().getLatitude() + ", " + event.getLocation().getLongitude());

        Location location = event.getLocation();

        // When the "fake_location" preference is on, the event's location is overwritten with the
        // saved coordinates, or with the built-in defaults when none are saved.
        if (SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false)) {

            location.setLatitude(Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lat", String.valueOf(41.677224))));
            location.setLongitude(Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lng", String.valueOf(-86.250472))));
        }

        currentLocationLatitude = location.getLatitude();
        currentLocationLongitude = location.getLongitude();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        current = location;


        if (mMap == null)
            return;
        // getSpeed is in metres per second, and multiplying by 3600/1000 gives km/h. Example: 10
        // m/s becomes 36 km/h, which kmphTOmph converts, and the int cast drops any fraction.
        float speedInKMPH = location.getSpeed() * 3600 / 1000;
        float speedInMilesPerHour = Utils.kmphTOmph(speedInKMPH);
        int speed = (int) speedInMilesPerHour;

        speedTV.setText(speed + " " + getString(R.string.mph));
        addCab(location.getBearing(), speed);


    }


    /**
     * Checking centres the camera on the last position at the navigation zoom and lets addCab
     * follow the cab. Unchecking sets isZoom again and fits all markers.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isNavigationCheck = true;
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            if (mMap != null) {

                UpdateLocation updateLocation = new UpdateLocation(location);

                CameraPosition cp = new CameraPosition.Builder()
                        .target(PositionUtil.toLatLng(updateLocation.getLocation()))
                        .zoom(Utils.getZoomMapPX())
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
            }

        } else {
            isNavigationCheck = false;
            isZoom = true;
            is1stZoom = false;
            zoomMapToBounds();
        }

    }


    /**
     * Creates the cab marker with the driver's car icon the first time, then feeds later positions
     * to AnimatedMarker. In follow mode the camera tracks position and bearing with marker
     * rotation off; leaving follow mode turns rotation back on once.
     */
    private void addCab(float bearing, int speed) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(currentLocationLatitude, currentLocationLongitude);
        latitude = currentLocationLatitude;
        longitude = currentLocationLongitude;

        if (currentMarker == null) {
            markerOptions.position(latLng);
            // Reads the user loaded in onCreate to pick the car icon.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())));
            Marker carMarker = mMap.addMarker(markerOptions);
            currentMarker = new AnimatedMarker(carMarker, LocationUtils.convertLATLLNGToLocation(latLng));
        } else {
            currentMarker.addLocation(LocationUtils.convertLATLLNGToLocation(latLng));
        }
        // Show the cab marker on the Google Map
        currentMarker.getMarker().setVisible(true);

        requireActivity().runOnUiThread(() -> {

            if (isNavigationCheck) {
                isNavigationStarted = true;
                currentMarker.resetRotation();
                currentMarker.setIsRotate(false);
                CameraPosition cp = new CameraPosition.Builder()
                        .target(new LatLng(currentLocationLatitude, currentLocationLongitude))
                        .bearing(currentMarker.getCabBearing())
                        .tilt(0)
                        .zoom(Utils.getZoomMapPX())
                        .build();

                if (isOnCreate) {
                    isOnCreate = false;
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                }
            } else {
                if (isNavigationStarted) {
                    isNavigationStarted = false;
                    currentMarker.setIsRotate(true);
                    currentMarker.resetRotation();
                }
            }
        });
    }

    /**
     * Routes child results by request code: driver exchange, QR decoder, odometer screens, the
     * arrival camera and the toll screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result holding "driver_id" and "reason" is passed to exchangeTrip for the trip in
        // jobId.
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            exchangeTrip(data.getStringExtra("driver_id"),data.getStringExtra("reason"));
        } else if (requestCode == 7654) {
            if (resultCode == Activity.RESULT_OK) {
                // QR decoder result: "data" holds the fleet id and "realodometer" the reading.
                // With showDayStartOdometer, a checklist-odometer company checks today's
                // inspection first, and others open the NEW odometer screen. Otherwise the fleet
                // is selected directly.
                barCode = data.getStringExtra("data");
                realOdometer = data.getIntExtra("realodometer", 0);
                if (showDayStartOdometer) {
                    if (dayEndOdometerRequired()) {
                        Fleet fleet = new Fleet();
                        fleet.set_id(barCode);
                        fleet.setRealOdometer(realOdometer);
                        getCurrentDayOdometerStatus22(fleet);
                    } else {
                        Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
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
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Odometer screen result: the reading is in "data1" and its purpose in "TAG". NEW
            // selects the fleet. BEGIN, START and END set the matching field on selectedTrip.
            // CANCEL sets both start and stop to the same reading.
            SQLiteDatabaseHandler.getHandler(getContext());
            String odo = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            String qrCode = data.hasExtra("qr_code") ? data.getStringExtra("qr_code") : "";
            if (tag.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odo);
            } else if (tag.equalsIgnoreCase("BEGIN")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerBegin(odo);
            } else if (tag.equalsIgnoreCase("START")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStart(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());
            } else if (tag.equalsIgnoreCase("END")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStop(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());
            } else if (tag.equalsIgnoreCase("CANCEL")) {
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    selectedTrip.setOdometerStop(odo);
                }
            }
            // The reading is saved to the trip row before any later step reads the trip from the
            // table.
            if (selectedTrip != null) {
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip
            }
            // After a begin reading the list is fetched from the server, since the trip was just
            // started there; other tags rebuild from the local table.
            if (tag.equalsIgnoreCase("BEGIN")) {
                inProgressTV.setSelected(true);
                remainingTV.setSelected(false);
                recyclerView.setAdapter(adapter);
                getActiveTripsList();
            } else {
                refreshDBTrips();
            }

            // An end reading completes the trip locally: status "completed", a completed-event
            // record and the offline fare. Then comes either an offline finish or an online status
            // emit.
            if (tag.equalsIgnoreCase("END")) {
                if (selectedTrip != null) {
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip

                    UserData.clearJob(requireContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(),selectedTrip);

                    refreshDBTrips();
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    TripObject tripFromDB = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobId);
                    // The offline flag is read from the row for jobId; a missing row counts as
                    // online and goes to jobFinish.
                    boolean offline = tripFromDB != null && Utils.getOffline(tripFromDB.isOffline());
                    if(offline) {
                        // Offline trips also push their end data with "syncEndJob" whenever a
                        // connection is up.
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(),jobId));
                        }
                        //if trip is taking signature for end trip then take signature and after taking signature
                        //end the trip from there
                        if (selectedTrip.isTakeSignaturesOnly()) {
                            // Same signature rules as the completed branch of
                            // onInformationResponse. Here, though, the auto-finish path builds the
                            // finished record and signature on the device and syncs them with
                            // "syncOfflineJob".
                            if (!skipSignature && (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                //check the company details of the user
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getStateCode() != null && !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType()) {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                } else {
                                    if (Application_Constants.AUTO_FINISH_TRIP){
                                        selectedTrip.setJobLastStatus("completed");
                                        selectedTrip.setJobStatus("finished");
                                        if (selectedTrip.getTrackInfoJobBean() != null)
                                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                        else {
                                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                        }
                                        // An existing signature image is kept; only a missing one
                                        // is generated.
                                        if(selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                            try {
                                                String displayName = selectedTrip.getPriorityClientBean().getDisplayName();
                                                String[] words = displayName.split(" "); // Split the name into words
                                                String initials = ""; // Initialize an empty string for initials

                                                // Get the first letter of the first word
                                                if (words.length > 0) {
                                                    initials += words[0].charAt(0);
                                                }

                                                // Get the first letter of the second word, if it exists
                                                if (words.length > 1) {
                                                    initials += words[1].charAt(0);
                                                }

                                                // Set the signature image based on whether there are initials or not
                                                Bitmap signatureBitmap = initials.length() > 0
                                                        ? getTextAsSignature(initials)
                                                        : getTextAsSignature();

                                                // Initials example: a display name "Red Blue" gives
                                                // "RB". A failure, such as a missing client, leaves
                                                // an empty signature image.
                                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(signatureBitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                selectedTrip.setSignatureImage("");
                                            }
                                        }
                                        SQLiteDatabaseHandler.getHandler(getContext());
                                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                                        // Online, the finished trip is sent with "syncOfflineJob"
                                        // and handled by syncListener; offline, the list just
                                        // shows the saved state.
                                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                            //otherwise sync online
                                            WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                        else
                                            refreshDBTrips();
                                    }else {
                                        ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                    }
                                }
                            } else {
                                //otherwise finish the trip here
                                selectedTrip.setJobLastStatus("completed");
                                selectedTrip.setJobStatus("finished");
                                if (selectedTrip.getTrackInfoJobBean() != null)
                                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                else {
                                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                    selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                }

                                // A local finish fills in the fields a signature screen would: an
                                // empty comment, rating 5, signature type "Driver" and a generated
                                // "Signature" image.
                                selectedTrip.setComment("");
                                selectedTrip.setRating(5f);
                                selectedTrip.setSignatureType("Driver");
                                try {
                                    selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    selectedTrip.setSignatureImage("");
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                    //otherwise sync online
                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                else
                                    refreshDBTrips();
                            }
                        } else {
                            // Offline trips that don't take signatures go to the receipt screen.
                            ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                        }
                    } else {
                        // Online trips send "completed" through jobFinish. A false result means
                        // the emit didn't go out, so an error is shown and the list is redrawn.
                        if (!jobFinish(selectedTrip, "completed", jobId)) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                            refreshDBTrips();
                        }
                    }
                }
            } else if (tag.equalsIgnoreCase("CANCEL")) {
                // With the cancel reading recorded, the cancel signature screen opens with the
                // no-show reason.
                ActivityUtils.startCompanySignatureActivityForCancel(getContext(), selectedTrip.getId(), getString(R.string.no_show_cad), true);
            }


            System.out.println("==null in ODOMeterReadingFragmentNew");

        } else if (requestCode == CAMERA_REQUEST_RESULT) {
            // The capture is over, so the camera-stop flag set before launching it is cleared.
            MyApplication.getApplication().stopCamera = false;
            // No image means the capture was abandoned, and the trip stays as it was.
            if(data != null && data.hasExtra("base64")) {
                String base64String = data.getStringExtra("base64");
                // An alarm is set 5 minutes ahead with the trip JSON; deleteTripAlarm cancels it
                // when the trip moves on.
                scheduleTripAlarm(selectedTrip);
                if (selectedTrip != null && selectedTrip.getTripCombineNotes() != null && selectedTrip.getTripCombineNotes().length() > 0) {
                    showHandsOnAssistanceDialog(false, selectedTrip.getTripCombineNotes(), false);
                }
                // Arrival is recorded locally with the vehicle image and an arrived-event record
                // computed from the onway trail.
                if (selectedTrip != null) {
                    selectedTrip.setJobLastStatus("onway");
                    selectedTrip.setJobStatus("arrived");
                    selectedTrip.setDvImage(base64String);
                    selectedTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(selectedTrip, "arrived"));
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip
                    // Online trips report arrival through notifyClient. Offline trips ask for a
                    // start reading when one is needed, and otherwise just play the tone. The row
                    // for the trip must exist here.
                    boolean offline = Utils.getOffline(SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId()).isOffline());
                    if(!offline)
                        notifyClient(selectedTrip, "arrived", selectedTrip.getId(), base64String);
                    else if(selectedTrip.isOdometer() && (selectedTrip.getOdometerStart()== null || selectedTrip.getOdometerStart().length()== 0) ) {
                        Intent odoIntent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        odoIntent.putExtra("tag", "START");
                        odoIntent.putExtra("from_enroute",true);
                        if (selectedTrip.getOdometerBegin() != null
                                && selectedTrip.getOdometerBegin().length()>0) {
                            odoIntent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                        }
                        else if (selectedTrip.getRealOdometer() > 0)
                            odoIntent.putExtra("real_odometer", selectedTrip.getRealOdometer());
                        startActivityForResult(odoIntent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                    }
                    else {
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }

                    //start here the overlay camera service here for these users for taking pictures on a regular interval
                    if (!
                            MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && Settings.canDrawOverlays(requireContext()) && ActivityCompat
                            .checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                            .checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

                    ) {
                        // The overlay surveillance camera starts only when it isn't already
                        // running and the overlay, camera and audio permissions are held. The
                        // company must also have cameras, and the "show_camera_overlay" preference
                        // must be on (it defaults to true).
                        if (UserData.getProfileInfo(requireContext()) != null && UserData.getProfileInfo(requireContext()).getId() != null && UserData.getProfileInfo(requireContext()).getDriverCompany() != null && UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera()) {
                            if (SharedPrefers.getBoolean(MyApplication.getApplication(), "show_camera_overlay", true)) {
                                Intent serviceIntent = new Intent(requireContext(), CameraViewService.class);
                                serviceIntent.putExtra("surveillance_actions", 9876);
                                // Android 8 (O) added startForegroundService; older versions only
                                // have startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    requireActivity().startForegroundService(serviceIntent);
                                } else {
                                    requireActivity().startService(serviceIntent);
                                }
                            }
                        }
                    }


                    if(Utils.isInternetAvailable(requireContext())) {
                        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera()) {
                            if (MyApplication.statusesForSnapshot.contains("arrived")) {
                                // This Handler has no explicit Looper, so it posts to the calling
                                // thread's looper. The id of the arrived trip is taken now, so the
                                // snapshot fired 5000 ms later carries that trip's id.
                                final String arrivedTripId = selectedTrip.getId();
                                new Handler().postDelayed(() -> {
                                    EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", arrivedTripId));
                                }, 5000);

                            }
                        }
                    }
                }
                refreshDBTrips();
            }
        }
        else if (requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            // Toll screen result: toll, stop count, wait time, escort name, relation and
            // signature, stop locations, and optional odometer values.
            double tol = data.getDoubleExtra("tol", 0.0);
            int stope = data.getIntExtra("stip", 0);
            double waiti = data.getDoubleExtra("waijt", 0.0);
            String name = data.getStringExtra("name");
            String relation = data.getStringExtra("relation");
            String escort_sign = data.getStringExtra("escort_sign");
            ArrayList stops = data.getParcelableArrayListExtra("Stopsloc");

            if (selectedTrip == null) System.out.println("=====>>>sel null");
            System.out.println("=====>>>sel null" + jobId);
            if (selectedTrip != null) {
                // Additional info is created when missing. Escort data is then stored both inside
                // it and on the trip itself, so both copies stay equal.
                if (selectedTrip.getAdditionalInfoJobBean() == null)
                    selectedTrip.setAdditionalInfoJobBean(new AdditionalInfoJobBean());
                selectedTrip.getAdditionalInfoJobBean().setJobTollFee(tol);
                selectedTrip.getAdditionalInfoJobBean().setAdditionalWaitTime((int) waiti);
                selectedTrip.getAdditionalInfoJobBean().setStops(stope);
                selectedTrip.getAdditionalInfoJobBean().setName(name);
                selectedTrip.getAdditionalInfoJobBean().setRelation(relation);
                selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(escort_sign);
                selectedTrip.setEscortName(name);
                selectedTrip.setEscortRelation(relation);
                selectedTrip.setEscortSignatureBase64(escort_sign);
                selectedTrip.getAdditionalInfoJobBean().setStopDetails(stops);

                SQLiteDatabaseHandler.getHandler(getContext());
                // Toll, stops and wait time also go to the toll table, keyed by trip id.
                SQLiteDatabaseHandler.addTollToDB(getContext(), selectedTrip.getId(), tol,stope,waiti);

                String odo_start = data.getStringExtra("odo_start");
                String odo_stop = data.getStringExtra("odo_stop");

                // The trip's odometer values are replaced only by non-empty ones from the result.
                if (odo_start.length() > 0) {
                    selectedTrip.setOdometerStart(odo_start);
                }
                if (odo_stop.length() > 0) {
                    selectedTrip.setOdometerStop(odo_stop);
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip

            }
            refreshDBTrips();
        } else if (requestCode == UpfrontDynamicFareActivity.REQUEST_RESULT) {
            // nothing to do for the upfront fare result
        }
    }

    /**
     * Uploads a captured image as a "data:image/png;base64," URI through Retrofit, with the status
     * and the trip id. The reply is ignored, and failures are only logged.
     */
    public void submitBase64PictureForTripViaApi(String base64String, String id, String onWayStatus) {
        RequestAPIs apis = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        String finalString = "";
        try {
            finalString = "data:image/png;base64," + base64String;
            // Logcat cuts off long entries, so the string is logged in 4000-character pieces.
            // Example: 9000 characters are logged as 0–4000, 4000–8000 and 8000–9000.
            int maxLogSize = 4000;
            for (int i = 0; i <= finalString.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > finalString.length() ? finalString.length() : end;
                Log.d("Base64Image", finalString.substring(start, end));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        apis.sendSnapshotForFWAS("JWT " + UserData.getToken(requireContext()), onWayStatus, finalString, id).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Online, it emits "driverActiveTrips" and leaves the rest to activeTripsListener. Offline, it
     * rebuilds the list from the local table and loads assigned trips from the cache. The labels
     * show loading text in the meantime.
     */
    public void getActiveTripsList() {

        activeTripsCountTV.setText(getString(R.string.acv_trp));
        inProgressTV.setText(getString(R.string.nprog));

        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null) mProgress.dismiss();
            mProgress.show();
            JSONObject object = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", object);
        } else {
            // The offline rebuild matches refreshDBTrips, plus the assigned-list load at the end.
            dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
            tripsList.clear();
            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    TripInfo obj = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                    if (!obj.getJobStatus().equalsIgnoreCase("finished")) {
                        tripsList.add(obj);
                    }
                }
            }
            setDriverToDOMiles();
            adapter.setData(tripsList);
            adapter.notifyDataSetChanged();

            lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

            if (lastSort == 4003) {
                sortTripsByDropOffDistance();
            } else if (lastSort == 4002) {
                sortTripsByApptTime();
            } else {
                sortTripsByTime();
            }

            activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " " + getString(R.string.ac_tp));

            if (tripsList.size() > 0) {
                inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
            }

            emitAssignList();

        }


    }

    /**
     * Rebuilds the active list from the local table without the network, then sorts it again and
     * refreshes the labels. Unlike getActiveTripsList, it leaves the assigned list alone and
     * resets the tab title when the list is empty.
     */
    public void refreshDBTrips() {
        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
        tripsList.clear();
        if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
            for (int i = 0; i < dbTripsObjects.size(); i++) {
                TripInfo obj = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                if (!obj.getJobStatus().equalsIgnoreCase("finished")) {
                    tripsList.add(obj);
                }
            }
        }
        setDriverToDOMiles();
        adapter.setData(tripsList);
        adapter.notifyDataSetChanged();

        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

        if (lastSort == 4003) {
            sortTripsByDropOffDistance();
        } else if (lastSort == 4002) {
            sortTripsByApptTime();
        } else {
            sortTripsByTime();
        }

        activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " " + getString(R.string.ac_tp));

        if (tripsList.size() > 0) {
            inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
        } else {
            inProgressTV.setText(getString(R.string.in_prog));
        }

    }

    /**
     * Straight-line miles from LocationUtils' current point to each drop-off, stored on the trip
     * for the distance sort.
     */
    private void setDriverToDOMiles() {
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                double driverToDropOffMiles =
                        Utils.calculateDistanceInMiles(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(),
                                tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                tripsList.get(i).setDriverToDropOffMiles(driverToDropOffMiles);

            }
        }
    }

    /**
     * Ascending by the miles stored by setDriverToDOMiles. Example: 3.2, 0.8 and 5.0 sort to 0.8,
     * 3.2, 5.0. Lists with 0 or 1 items keep their order and icon.
     */
    private void sortTripsByDropOffDistance() {


        if (tripsList != null && tripsList.size() > 1) {


            // Comparator.comparingDouble needs API 24 (N); older devices use the equivalent
            // lambda.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingDouble(TripInfo::getDriverToDropOffMiles));
            } else {
                Collections.sort(tripsList, (o1, o2)
                        -> Double.compare(o1.getDriverToDropOffMiles(), o2.getDriverToDropOffMiles()));
            }


            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_distance);

        }


    }


    /**
     * Ascending by schedule time. A time that fails to parse makes that pair compare equal, so its
     * place depends on where it started.
     */
    private void sortTripsByTime() {


        if (tripsList != null && tripsList.size() > 1) {

            Collections.sort(tripsList, (job1, job2) -> {
                try {
                    return DateUtils.getDateTimeObject(job1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(job2.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            });

            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_time);

        }

    }

    /**
     * Same as sortTripsByTime, but on the appointment time.
     */
    private void sortTripsByApptTime() {


        if (tripsList != null && tripsList.size() > 1) {

            Collections.sort(tripsList, (job1, job2) -> {
                try {
                    return DateUtils.getDateTimeObject(job1.getAppointmentTime()).compareTo(DateUtils.getDateTimeObject(job2.getAppointmentTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            });

            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_appt);

        }

    }

    /**
     * Redraws both trip groups when the map is on, then shows the empty view only when both lists
     * are empty. The tab-selection lines re-apply the current selection.
     */
    private void drawMarkers() {
        if (inProgressTV.isSelected()) {

            inProgressTV.setSelected(true);
            remainingTV.setSelected(false);

        } else {
            inProgressTV.setSelected(false);
            remainingTV.setSelected(true);

        }

        if (showMapFunctionality) {


            if (mMap == null) return;

            // clear also removes the cab marker, so currentMarker is reset for addCab to create
            // again.
            mMap.clear();
            currentMarker = null;
            drawActiveTripsMarkers();
            drawAssignedTripsMarkers();
            zoomMapToBounds();
        }
        System.out.println("====>>>12aa::" + tripsList.size());
        System.out.println("====>>>12ab::" + assignedTripsList.size());


        if ((tripsList == null || tripsList.size() <= 0)
                && (assignedTripsList == null || assignedTripsList.size() <= 0)) {
            empty.setVisibility(View.VISIBLE);
        } else
            empty.setVisibility(View.GONE);

    }

    /**
     * Pickup and drop-off markers and a straight line for each active trip; their positions go
     * into latLngList for zooming.
     */
    private void drawActiveTripsMarkers() {

        activeTripsMarkers.clear();

        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                LatLng pickupLatlng = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());

                MarkerOptions pickup = new MarkerOptions();
                pickup.position(pickupLatlng);

                // Custom marker bitmaps fall back to plain drawables when building them throws.
                try {
                    Bitmap alternative_trip_marker = Utils.activeTripMarker(requireContext(), tripsList.get(i), true);
                    pickup.icon(BitmapDescriptorFactory.fromBitmap(alternative_trip_marker));
                } catch (Exception e) {
                    pickup.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }

                pickup.title("");
                Marker pickupMarker = mMap.addMarker(pickup);
                // The tags "pickup" and "dropoff" don't contain "assigned_trip", so
                // onMyMarkerClickListener ignores these markers.
                pickupMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);


                // Removed before adding, so a repeated position is held once.
                if (latLngList.contains(pickupMarker.getPosition()))
                    latLngList.remove(pickupMarker.getPosition());
                latLngList.add(pickupMarker.getPosition());

                LatLng dropLatlng = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions drop = new MarkerOptions();
                drop.position(dropLatlng);

                try {
                    Bitmap alternative_trip_marker = Utils.activeTripMarker(requireContext(), tripsList.get(i), false);
                    drop.icon(BitmapDescriptorFactory.fromBitmap(alternative_trip_marker));
                } catch (Exception e) {
                    drop.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }

                drop.title("");
                // The drop-off icon is anchored at its centre; the pickup keeps the default
                // bottom-centre anchor.
                drop.anchor(0.5f, 0.5f);
                Marker dropMarker = mMap.addMarker(drop);
                dropMarker.setTag("dropoff");
                activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                if (latLngList.contains(dropMarker.getPosition()))
                    latLngList.remove(dropMarker.getPosition());
                latLngList.add(dropMarker.getPosition());
                // A non-geodesic blue line for active trips; assigned trips get geodesic black
                // lines.
                mMap.addPolyline(new PolylineOptions().add(pickupLatlng, dropLatlng).width(5).color(Color.parseColor("#0498D5")).geodesic(false));


            }


        }


    }

    /**
     * Only assigned-trip markers respond. Both the pickup and drop-off tags contain
     * "assigned_trip", so either one opens that job's dialog.
     */
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();


        if (marker.getTag() != null && marker.getTag().toString().contains("assigned_trip")) {

            if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                // The title of an assigned trip marker holds its index in assignedTripsList
                int position = Integer.parseInt(marker.getTitle());
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    showAssignedTripDialog(assignedTripsList.get(position), position);
                }
            }

        }

    }


    /**
     * Two-number picker: tapping a number closes the dialog and calls it.
     */
    public void showPhoneNosDialog(String no1, String no2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_phone_nos, null);
        builder.setView(mView);
        TextView no_1 = (TextView) mView.findViewById(R.id.no1);
        TextView no_2 = (TextView) mView.findViewById(R.id.no2);
        no_1.setText(no1);
        no_2.setText(no2);
        Button okButton = mView.findViewById(R.id.ok_btn);
        okButton.setText(R.string.close);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        no_1.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), no1);
        });
        no_2.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), no2);
        });
        okButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Non-cancelable notes dialog; only the message is shown, aligned left.
     */
    public void showHandsOnAssistanceDialog(boolean dispatcher, String message, boolean failed) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(mView);
        TextView msgView = (TextView) mView.findViewById(R.id.message);

        TextView titleView = (TextView) mView.findViewById(R.id.title);
        titleView.setText(R.string.alert);

        msgView.setText(message);
        msgView.setGravity(Gravity.LEFT);
        Button okButton = (Button) mView.findViewById(R.id.ok_btn);
        okButton.setText(R.string.close);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * One-button alert with the given message and a transparent window background.
     */
    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(mView);
        TextView messageView = (TextView) mView.findViewById(R.id.message);
        TextView titleView = (TextView) mView.findViewById(R.id.title);
        titleView.setText(getString(R.string.alert));
        messageView.setText(message);
        Button okButton = (Button) mView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * Only dispatchers may drop or forward a priority trip, and jobId is stored for
     * onDropOkButtonClick. Other roles get a not-permitted alert.
     */
    public void showTripDropFwdDialog(String tripId) {
        // The user is reloaded so the role check uses the stored profile.
        user = UserData.getUser(requireContext());

        if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

            jobId=tripId;
            CancelDropResionDialog.newInstance(this)
                    .show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

        } else {
            showAlert(getString(R.string.dont_perm_fwd));


        }
    }

    /**
     * Drops the trip held in jobId with the chosen reason and no new driver.
     */
    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View resionView, String resion, AssignDriverModel model) {
        dialog.dismiss();
        dropAndHoldJob(jobId, "", resion);
    }

    /**
     * Closing the drop dialog clears the jobId set by showTripDropFwdDialog.
     */
    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View rootView) {
        dialog.dismiss();
        jobId = "";
    }

    /**
     * Cancels the trip alarm and emits "dropTrip"; driverId is sent only when non-empty. It needs
     * mProgress, and onDropTripListener handles the reply.
     */
    public void dropAndHoldJob(String jobId, String driverId, String reason) {
        if (mProgress != null) mProgress.dismiss();
        mProgress.show();

        deleteTripAlarm(jobId);

        JSONObject object = new JSONObject();
        try {
            object.put("jobId", jobId);
            object.put("changeReason", reason);
            if (driverId.length() > 0)
                object.put("driverId", driverId);
            WebIO.getInstance().emit("dropTrip", object);
        } catch (JSONException e) {
            if (mProgress != null) mProgress.dismiss();

            this.jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }

    /**
     * Event record for a status change. It holds the current coordinates as [longitude, latitude],
     * the current time, and the miles along the previous phase's trail converted to metres. It
     * also holds the seconds since the previous phase began. Example: points 0.5 and then 0.25
     * miles apart give 0.75 × 1609.34 = 1207.005 m, and a phase started 90,000 ms ago gives 90.0
     * s. Statuses without a case get 0 and 0.
     */
    public JobParamsBean getCurrentJobParamsBean(TripInfo tripInfo, String status) {

        List<Double> c = new ArrayList<>();
        c.add(LocationUtils.checkLocationPoints().getLongitude());
        c.add(LocationUtils.checkLocationPoints().getLatitude());

        JobParamsBean jobParamsBean = new JobParamsBean();
        jobParamsBean.setCoords(c);
        jobParamsBean.setTime(new org.joda.time.DateTime().toString());

        List<DataBaseJobPoints> dataBaseJobPoints = new ArrayList<>();
        long diff = 0;
        switch (status) {
            // Arrival measures the onway trail and the time since acceptance. A missing accepted
            // record is caught and leaves the duration at 0.
            case "arrived":
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "onway");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobAcceptedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobAcceptedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "started": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "arrived");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobArrivedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobArrivedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "completed": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "started");
                // Completion also appends "charged" points after the started points, so the gap
                // from the last started point to the first charged point counts toward the
                // distance.
                List<DataBaseJobPoints> oop = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "charged");
                if (oop.size() > 0) {
                    dataBaseJobPoints.addAll(oop);
                }
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobStartedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobStartedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "finished": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "completed");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobComplatedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobComplatedInMillis;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        double totalDistMiles = 0;
        if (dataBaseJobPoints.size() > 0) {
            for (int i = 0; i < dataBaseJobPoints.size(); i++) {
                // Neighbouring pairs are summed, so fewer than two points give 0.
                if (dataBaseJobPoints.size() > i + 1) {
                    totalDistMiles = totalDistMiles + Utils.calculateDistanceInMiles(dataBaseJobPoints.get(i).getLat(), dataBaseJobPoints.get(i).getLon(),
                            dataBaseJobPoints.get(i + 1).getLat(), dataBaseJobPoints.get(i + 1).getLon());
                }
            }
        }

        double diffInSeconds = diff / 1000.0;

        jobParamsBean.setDistance(totalDistMiles * 1609.34);
        jobParamsBean.setDuration(diffInSeconds);

        return jobParamsBean;
    }

    /**
     * Deletes the trip row and its location trail; a null id is ignored.
     */
    public void clearDataBase(String id) {
        if (id != null) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.deleteTripFromDB(getContext(), id);
            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), id);
        }
    }

    /**
     * Review-request dialog with code filled in as a phone number. Sending requires a non-empty
     * number and posts it with the trip's company and client name.
     */
    public void showCustomerReviewDialog(TripInfo tripInfo, String code) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
        View convertView = (getLayoutInflater()).inflate(R.layout.dialog_passcode, null);

        alertDialog.setView(convertView);

        final EditText editText = convertView.findViewById(R.id.code);
        TextView title_txt = convertView.findViewById(R.id.title);
        TextView descriptionTxt = convertView.findViewById(R.id.descriptionTxt);
        descriptionTxt.setVisibility(View.VISIBLE);

        title_txt.setText(getString(R.string.req_cus_rv));
        descriptionTxt.setText(getString(R.string.con_mem_cntct));
        editText.setHint("");
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        editText.append(code);

        final Button yesBtn = convertView.findViewById(R.id.ok_btn);
        final Button cancelBtn = convertView.findViewById(R.id.cancel_btn);

        yesBtn.setText(getString(R.string.send_req));
        cancelBtn.setText(getString(R.string.cancel));
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);

        cancelBtn.setOnClickListener(v -> alert.dismiss());
        yesBtn.setOnClickListener(view -> {
            if (editText.getText().toString().isEmpty()) {
                editText.setError(getString(R.string.cus_no_req));
            } else {
                alert.dismiss();
                submitReviewAPI(tripInfo.getCompany(), tripInfo.getPriorityClientBean().getDisplayName(), editText.getText().toString());
            }
        });

        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Posts the contact number and member name as a JSON string. The success toast appears for any
     * HTTP reply, and failures are only logged.
     */
    private void submitReviewAPI(String companyId, String name, String mobile) {
        Utils.hideKeyboard(getView());
        RequestAPIs service = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        JSONObject object = new JSONObject();
        try {
            object.put("contactNumber", mobile);
            object.put("memberName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<CommonResponse> call = service.submitCustomerReview("JWT " + UserData.getToken(requireContext()), companyId, object.toString());

        call.enqueue(new Callback<CommonResponse>() {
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

    /**
     * Stores the trip, id and index before opening the SOS dialog, so its callbacks know which
     * trip they act on.
     */
    public void showEmergencyAlertDialog(TripInfo trip, int index) {
        selectedTrip = trip;
        jobId = trip.getId();
        selectedIndex = index;

        DialogFragment sosDialog = EmergencyAlertDialog.newInstance(this);
        sosDialog.show(
                getActivity().getSupportFragmentManager(),
                "sos_dialog");
    }

    @Override
    public void onEmergencyAlertDialogCancelButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        jobId = "";
        selectedTrip = null;
    }

    @Override
    public void onEmergencyAlertDialogReportClick(DialogFragment dialog) {
        dialog.dismiss();
        // A blank accidental report is saved first, so the report screens start empty.
        SharedPrefers.saveAccidentalReport(requireContext(), new AccidentalReport());
        ActivityUtils.startBasicInfoActivity(getContext(), "tag_report_new", jobId, selectedTrip.getTrackId(), true);
        jobId = "";
        selectedTrip = null;
    }

    /**
     * SOS choices: call 911, call the company contact number when it is set, force-drop or
     * force-cancel. The call cases clear the selection straight away.
     */
    @Override
    public void onEmergencyAlertDialogCallClick(DialogFragment dialog, String type) {
        dialog.dismiss();
        switch (type) {
            case "911":
                Utils.call(getContext(), "911");
                jobId = "";
                selectedTrip = null;
                break;
            case "company": {
                User user = UserData.getProfileInfo(getContext());
                if (user != null) {
                    if (user.getDriverCompany() != null) {
                        if (user.getDriverCompany().getContactNumber() != null && !user.getDriverCompany().getContactNumber().isEmpty()) {
                            Utils.call(getContext(), user.getDriverCompany().getContactNumber());
                        }
                    }
                }
                jobId = "";
                selectedTrip = null;
                break;
            }
            // When offline, the job is queued in the offline table with flag 1 and its alarm is
            // removed. No dialog opens in that case. When online, the job type picks the dialog.
            // Those dialogs get the trip or id as arguments, because the fields are cleared
            // straight after this. jobId is kept for the priority drop dialog, which reads it on
            // confirmation.
            case "force_drop":
                boolean offlineTrip = false;
                boolean keepJobId = false;
                if (!Utils.isOnline(requireContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    SQLiteDatabaseHandler.addOfflineToDB(requireContext(), jobId, 1);
                    offlineTrip = true;
                    deleteTripAlarm(jobId);
                }

                if (!offlineTrip) {
                    if (selectedTrip != null) {
                        if (selectedTrip.getJobType().equalsIgnoreCase("assigned") ||
                                selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            showDropTripDialog(selectedTrip, selectedIndex);
                        } else if (selectedTrip.getJobType().equalsIgnoreCase("priority")) {
                            keepJobId = true;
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

                // selectedIndex is reset to 0 and the selection cleared after every force-drop
                // outcome; jobId survives only for the priority-drop dialog.
                selectedIndex = 0;
                if (!keepJobId)
                    jobId = "";
                selectedTrip = null;
                break;
            // Offline, the trip is queued with flag 1, its alarm is cleared, the selection is
            // reset and an error is shown. Online, with a selected trip and a live socket, the
            // cancel dialog opens and the selection stays for onButtonClick. Otherwise the method
            // returns with the selection still set.
            case "force_cancel":
                boolean offlineTrip2 = false;
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
                    offlineTrip2 = true;
                    deleteTripAlarm(jobId);
                }
                if (!offlineTrip2) {
                    if (selectedTrip != null && WebIO.getInstance().connected()) {
                        showJobMainCancelDialog();
                    } else
                        return;
                } else {
                    jobId = "";
                    selectedTrip = null;
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void showJobMainCancelDialog() {
        System.out.println("====>>1");
        // The second argument is true when the trip status is "started".
        DialogFragment multiCancelDialog = CancelResionDialog.newInstance(this, selectedTrip.getJobStatus().equals("started") ? true : false, true);
        multiCancelDialog.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Cancel-reason result. Don't-cancel clears the selection. A no-show on a trip that needs a
     * cancel odometer reading opens the CANCEL odometer screen, whose result opens the cancel
     * signature. Every other reason goes straight to the cancel signature screen.
     */
    @Override
    public void onButtonClick(DialogFragment dialog, View view, String tag) {
        if (tag.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            jobId = "";
            selectedTrip = null;
        } else if (tag.equalsIgnoreCase(getString(R.string.cad_with_signature))) {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, tag, true);
        } else
        if ( tag.equalsIgnoreCase(getString(R.string.no_show_cad)) && selectedTrip.isOdometer() && selectedTrip.isCancelOdometer()) {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            intent.putExtra("tag", "CANCEL");
            intent.putExtra("from_enroute", true);
            // Fill-in order: the start reading, then the begin reading, then realOdometer when it
            // is positive.
            if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
            } else if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
            } else if (selectedTrip.getRealOdometer() > 0) intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
        } else {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, tag, true);
        }
    }


    /**
     * A 300 by 200 transparent ARGB bitmap with "Signature" in the bundled script font at 48 px,
     * laid out centred in 292 px and drawn from offset (6, 40).
     */
    private Bitmap getTextAsSignature() {
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(48);

        paint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout("Signature", paint, bitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Same drawing with the given text, used for client initials.
     */
    private Bitmap getTextAsSignature(String txt) {
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(48);

        paint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout(txt, paint, bitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Stores the trip and opens the driver list; its OK result comes back through onActivityResult
     * to exchangeTrip.
     */
    public void goToExchangeTripActivity(TripInfo tripInfo) {
        jobId = tripInfo.getId();
        selectedTrip = tripInfo;

        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(),
                tripInfo.getJobType(), true, true,
                true, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(),
                tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(), false);
    }

    /**
     * The payload starts from the trip's sync data from TripDynamicFareCalculation, then adds
     * driverId, jobId and changeReason and is sent as "memberExchangeTrip". A JSON error clears
     * the selection.
     */
    public void exchangeTrip(String driverId, String changeReason) {
        deleteTripAlarm(jobId);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject object = new JSONObject();
        try {
            object = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
            object.put("driverId", driverId);
            object.put("jobId", jobId);
            object.put("changeReason", changeReason);
            WebIO.getInstance().emit("memberExchangeTrip", object);
        } catch (JSONException e) {
            jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }

    /**
     * The origin is the latest UpdateLocation position as "lat, lng", and isEtd picks ETD or ETA.
     * googleMilesListener writes the reply to the row at index.
     */
    public void getEtaEtd(TripInfo tripInfo, int index, double destinationLatitude, double destinationLongitude, boolean isETD) {
        selectedTrip = tripInfo;
        selectedIndex = index;
        mProgress.show();

        JSONObject object = new JSONObject();
        String origin = currentLocationLatitude + ", " + currentLocationLongitude;
        String destination = destinationLatitude + ", " + destinationLongitude;
        try {
            object.put("origin", origin);
            object.put("destination", destination);
            object.put("isEtd", isETD);
            WebIO.getInstance().emit("assignTripManualFormETA", object);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }

    /**
     * Launches the saved navigation app at the given coordinates. With no saved choice, a dialog
     * leads to the navigation settings and nothing launches. Two choices use the google.navigation
     * scheme pinned to different packages, and one passes longitude before latitude. An
     * unrecognised value launches nothing.
     */
    public void showNavigationSelectionDialog(double latitude, double longitude) {

        String app = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        String uri;
        Intent intent;
        if (app == null || app.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            builder.setView(dialogLayout);

            TextView message = dialogLayout.findViewById(R.id.message);
            TextView title = dialogLayout.findViewById(R.id.title);

            title.setText(getString(R.string.navi));
            message.setText(getString(R.string.def_navi));

            Button ok = dialogLayout.findViewById(R.id.ok_btn);
            ok.setText(getString(R.string.st_nw));

            AlertDialog alertDialog = builder.create();

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent nav = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    nav.putExtra("KEY_SCREEN_TITLE", getString(R.string.navi));
                    nav.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                    requireActivity().startActivity(nav);
                }
            });

            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            return;
        }
        switch (app) {

            case "Google Maps":

                uri = "google.navigation:q="
                        + latitude
                        + ","
                        + longitude
                        + "&mode=d";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "Waze":

                uri = "waze://?ll="
                        + latitude
                        + ","
                        + longitude
                        + "&navigate=yes";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "TomTom GO":

                uri = "google.navigation:q="
                        + latitude
                        + ","
                        + longitude
                        + "&mode=d";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.tomtom.gplay.navapp");

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "Sygic":

                uri = "com.sygic.aura://coordinate|"
                        + longitude
                        + "|"
                        + latitude
                        + "|"
                        + "show";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;
        }
    }

    public void deleteTripAlarm(String tripId) {
        Utils.cancelTripAlarm(getContext(), tripId);
    }

    /**
     * Sets an alarm 5 minutes from now with the trip serialised as JSON; a null trip is ignored.
     */
    public void scheduleTripAlarm(TripInfo tripInfo) {
        if (tripInfo != null) {
            DateTime dateTime = DateTime.now().plusMinutes(5);
            Utils.setTripAlarm(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class), dateTime);
        }
    }

    /**
     * Shown on the platform FragmentManager; its buttons come back to
     * onDropTripDialogButtonsClick.
     */
    public void showDropTripDialog(TripInfo selectedTrip, int position) {
        DropTripDialog.newInstance(this, requireActivity(), selectedTrip, position)
                .show(requireActivity().getFragmentManager(), "drop_trip_dialog");

    }

    /**
     * Forward opens the driver list for dispatchers, with the fourth argument true only for
     * "assigned" jobs. Hold drops the trip, keeping its own driver id, with the hold-later reason.
     */
    @Override
    public void onDropTripDialogButtonsClick(android.app.DialogFragment dialogFragment, Activity activity, View view, TripInfo selectedTrip, int position) {
        dialogFragment.dismiss();
        int id = view.getId();
        if (id == R.id.forward_trip) {
            user = UserData.getUser(requireContext());

            if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                if (selectedTrip.getJobType().equalsIgnoreCase("assigned")) {
                    ActivityUtils.startAssignDriverListActivityResult(this,
                            selectedTrip.getId(),
                            selectedTrip.getJobType(),
                            true,
                            true,
                            false,
                            selectedTrip.getJobOriginLatitude(),
                            selectedTrip.getJobOriginLongitude(),
                            selectedTrip.getPreSpecialRate(),
                            selectedTrip.getSpecialRate(), false, true);
                } else {
                    ActivityUtils.startAssignDriverListActivityResult(this,
                            selectedTrip.getId(),
                            selectedTrip.getJobType(),
                            false,
                            true,
                            false,
                            selectedTrip.getJobOriginLatitude(),
                            selectedTrip.getJobOriginLongitude(),
                            selectedTrip.getPreSpecialRate(),
                            selectedTrip.getSpecialRate(), false, true);
                }
            } else {
                showAlert(getString(R.string.dont_perm_fwd));
            }
        } else if (id == R.id.hold_for_ater) {
            dropAndHoldJob(selectedTrip.getId(), selectedTrip.getDriverBean().getId(),
                    getActivity().getResources().getString(R.string.hold_later_reason));
        }
    }


    /**
     * Escort-details dialog filled from additional info. OK checks the name, then the relation,
     * then the signature. It saves them, replaces the row at position, and continues to the
     * upfront or normal end dialog.
     */
    public void escortInfoDialog(TripInfo tripInfo, boolean isEndUpfront, int position) {

        typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/" + "helviteca.otf");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_escort_info, null);
        builder.setView(dialogLayout);

        EditText name = dialogLayout.findViewById(R.id.name);
        EditText relation = dialogLayout.findViewById(R.id.relation);
        LinearLayout clear = dialogLayout.findViewById(R.id.clear);
        TextView signHint = dialogLayout.findViewById(R.id.sign_hint);
        SignaturePad mSignaturePad = dialogLayout.findViewById(R.id.signature);

        TextView title = dialogLayout.findViewById(R.id.title);

        Button ok = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel = dialogLayout.findViewById(R.id.cancel_btn);

        title.setText(getString(R.string.escort_info));

        name.setText("");
        relation.setText("");

        if (tripInfo != null && tripInfo.getAdditionalInfoJobBean() != null) {
            if (tripInfo.getAdditionalInfoJobBean().getName() != null
                    && !tripInfo.getAdditionalInfoJobBean().getName().isEmpty())
                name.append(tripInfo.getAdditionalInfoJobBean().getName());
            if (tripInfo.getAdditionalInfoJobBean().getRelation() != null
                    && !tripInfo.getAdditionalInfoJobBean().getRelation().isEmpty())
                relation.append(tripInfo.getAdditionalInfoJobBean().getRelation());
            if (tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64() != null
                    &&
                    !tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64().isEmpty()) {
                // The stored signature is decoded from base64 and shown on the pad, hiding the
                // hint.
                byte[] decodedString = Base64.decode(tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64(), Base64.DEFAULT);
                mSignaturePad.setSignatureBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                signHint.setVisibility(View.GONE);
            }
        }

        clear.setOnClickListener(view -> mSignaturePad.clear());

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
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

        AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancel.setOnClickListener(view -> alertDialog.dismiss());

        ok.setOnClickListener(view -> {
            if (name.getText().toString().isEmpty()) {
                name.setError(getString(R.string.esc_nm_mis));
            } else if (relation.getText().toString().isEmpty()) {
                relation.setError(getString(R.string.esc_no_req));
            } else if (mSignaturePad.isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.insrt_sig), Toast.LENGTH_SHORT).show();
            } else {

                // Additional info must be present on the trip, since it is written without a
                // check.
                tripInfo.setEscortName(name.getText().toString());
                tripInfo.setEscortRelation(relation.getText().toString());

                tripInfo.getAdditionalInfoJobBean().setName(name.getText().toString());
                tripInfo.getAdditionalInfoJobBean().setRelation(relation.getText().toString());
                try {
                    tripInfo.getAdditionalInfoJobBean()
                            .setEscortSignatureBase64(Utils.convertBitmapToBase64(mSignaturePad.getSignatureBitmap()));
                } catch (Exception e) {
                    e.printStackTrace();
                    tripInfo.getAdditionalInfoJobBean().setEscortSignatureBase64("");
                }

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));

                // position must be the trip's index in tripsList.
                tripsList.set(position, tripInfo);
                adapter.setData(tripsList);
                adapter.notifyDataSetChanged();

                alertDialog.dismiss();

                if (isEndUpfront) {
                    endUpfrontTripDialog(tripInfo);
                } else {
                    endTripDialog(tripInfo);
                }
            }
        });


        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }

    /**
     * Upfront-fare end confirmation. On OK it may post a snapshot, marks the trip completed with
     * its completed record, saves it and clears the current job. It then emits the
     * "upFrontJobFinish" status.
     */
    public void endUpfrontTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        this.jobId = selectedTrip.getId();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);

        TextView message = dialogLayout.findViewById(R.id.message);
        TextView title = dialogLayout.findViewById(R.id.title);

        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));

        Button ok = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel = dialogLayout.findViewById(R.id.cancel_btn);

        alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancel.setOnClickListener(v -> alertDialog.dismiss());

        ok.setOnClickListener(v -> {

            User user = UserData.getUser(requireContext());
            if (Utils.isInternetAvailable(requireContext())
                    && user != null
                    && user.getDriverCompany() != null
                    && user.getDriverCompany().isCamera()
                    && MyApplication.statusesForSnapshot.contains("completed")) {
                if (selectedTrip != null) {
                    EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                }
            }

            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
            UserData.clearJob(getContext());
            // False means the emit didn't go out, so an error is shown.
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
     * Emits "dispatchInformation" with the given status, the current coordinates and, when
     * calculateLocalMiles is on, the completed distance and duration. Returns whether the emit was
     * sent.
     */
    private boolean jobFinishUpFront(TripInfo trip, String jobStatus, String jobId) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject o = new JSONObject();
        try {
            o.put("jobStatus", jobStatus);
            o.put("jobId", jobId);

            if (calculateLocalMiles) {
                if (trip != null && trip.getTrackInfoJobBean() != null && trip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject eventInfo = new JSONObject();
                    eventInfo.put("distanceValue", trip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    eventInfo.put("durationValue", trip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    o.put("eventInfo", eventInfo);
                }
            }
            o = addLocation(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", o);

    }

    /**
     * End-trip confirmation. Offline trips complete on the device, then finish locally or go to a
     * signature or receipt screen. Online trips that need an end reading open the END odometer
     * screen, and the rest send "completed" through jobFinish. The end-reading path continues in
     * onActivityResult.
     */
    public void endTripDialog(final TripInfo mSelectedTrip) {
        this.selectedTrip = mSelectedTrip;
        jobId = selectedTrip.getId();

        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), mSelectedTrip.getId());
        // The offline status is read once, when the dialog opens; a missing row counts as online.
        boolean isOfflineJob = tripObject != null ? Utils.getOffline(tripObject.isOffline()) : false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        alertDialog.setView(dialogLayout);
        TextView message = dialogLayout.findViewById(R.id.message);
        TextView title = dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button align_top = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        cancel_btn.setOnClickListener((View v) -> alert.dismiss());
        align_top.setOnClickListener((View v) -> {
            User user = UserData.getUser(requireContext());
            if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() &&
                    MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null && !selectedTrip.isTakeSignaturesOnly()) {
                TakeSnapshotForFWAS takeSnapshotForFWAS = new TakeSnapshotForFWAS("completed", selectedTrip.getId());
                EventBus.getDefault().post(takeSnapshotForFWAS);
            }
            if (isOfflineJob) {

                // When a connection is up, the fare is computed and "syncEndJob" is sent before
                // the local steps below.
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
                    alert.dismiss();
                }
                alert.dismiss();
                if (selectedTrip.isTakeSignaturesOnly()) {
                    // With odometers, the END reading screen takes over and onActivityResult
                    // completes the trip.
                    if (selectedTrip.isOdometer()) {
                        Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        i.putExtra("tag", "END");
                        i.putExtra("bool", true);
                        i.putExtra("from_enroute", true);
                        if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                            i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
                        } else if (selectedTrip.getRealOdometer() > 0) {
                            i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                        }
                        startActivityForResult(i, ODOMeterReadingFragmentNew.REQUEST_CODE);
                    } else {
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        // When signatures are skipped or the company type is the excluded one, the
                        // trip is finished on the device with a generated driver signature and
                        // then synced.
                        if (skipSignature || (selectedTrip.getCompanyType() != null && selectedTrip.getCompanyType().equals("callthecar"))) {
                            selectedTrip.setJobLastStatus("completed");
                            selectedTrip.setJobStatus("finished");
                            if (selectedTrip.getTrackInfoJobBean() != null) {
                                selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                            } else {
                                TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));

                                selectedTrip.setTrackInfoJobBean(trackInfoJobBean);

                            }

                            selectedTrip.setComment("");
                            selectedTrip.setRating((float) 5.0);
                            selectedTrip.setSignatureType("Driver");
                            try {
                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                selectedTrip.setSignatureImage("");
                            }

                            SQLiteDatabaseHandler.getHandler(getContext());
                            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                                WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));

                            } else {
                                refreshDBTrips();
                            }
                        } else if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().getStateCode() != null && !this.user.getDriverCompany().getStateCode().isEmpty() && this.user.getDriverCompany().isMedicalType()) {
                            ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                        } else {
                            if (Application_Constants.AUTO_FINISH_TRIP) {
                                selectedTrip.setJobLastStatus("completed");
                                selectedTrip.setJobStatus("finished");
                                if (selectedTrip.getTrackInfoJobBean() != null) {
                                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                } else {
                                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));

                                    selectedTrip.setTrackInfoJobBean(trackInfoJobBean);

                                }

                                // A missing signature is replaced by the client's initials, or by
                                // "Signature" when no initials can be formed.
                                if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                    try {
                                        String value = selectedTrip.getPriorityClientBean().getDisplayName();
                                        String[] chars = value.split(" ");
                                        String sign = "";

                                        if (chars.length > 0) {
                                            sign = sign + chars[0].charAt(0);
                                        }

                                        if (chars.length > 1) {
                                            sign = sign + chars[1].charAt(0);
                                        }

                                        if (sign.length() > 0) {
                                            selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature(sign)));
                                        } else {
                                            selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        selectedTrip.setSignatureImage("");
                                    }
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));

                                } else {
                                    refreshDBTrips();
                                }
                            } else
                                ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                        }
                    }
                } else {
                    // An offline trip that is not signature-only is completed on the device and
                    // handed to the receipt screen.
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(getContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                }
            } else {
                // An online signature-only trip with odometers takes the END reading first.
                if (selectedTrip.isTakeSignaturesOnly() && selectedTrip.isOdometer()) {
                    Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                    i.putExtra("tag", "END");
                    i.putExtra("bool", true);
                    i.putExtra("from_enroute", true);
                    if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                        i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
                    } else if (selectedTrip.getRealOdometer() > 0) {
                        i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                    }
                    startActivityForResult(i, ODOMeterReadingFragmentNew.REQUEST_CODE);
                } else {
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.getHandler(getContext());

                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(getContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    // False from jobFinish shows an error and redraws the list from the table.
                    if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                        Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        refreshDBTrips();
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }
                }

                alert.dismiss();
            }
        });
        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert.show();
    }

    /**
     * Builds the completion payload and emits it as "dispatchInformation". It holds the status,
     * id, the three odometer readings, toll, stops and wait time as strings, escort data, stop
     * details, optional eventInfo and current coordinates. Returns whether the emit was sent;
     * onInformationResponse handles the reply.
     */
    private boolean jobFinish(TripInfo mSelectedTrip, String jobStatus, String jobId) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        double jobTollFee = 0.0;
        int stops = 0, additionalWaitTime = 0;


        if (mSelectedTrip.getAdditionalInfoJobBean() != null) {
            jobTollFee = mSelectedTrip.getAdditionalInfoJobBean().getJobTollFee();
            stops = mSelectedTrip.getAdditionalInfoJobBean().getStops();
            additionalWaitTime = mSelectedTrip.getAdditionalInfoJobBean().getAdditionalWaitTime();
        }

        // Numbers are sent as strings. Example: a toll of 12.5, 2 stops and a wait of 0 become
        // "12.5", "2" and "0".
        String jobTollfee = String.valueOf(jobTollFee);
        String stop = String.valueOf(stops);
        String addWaitTime = String.valueOf(additionalWaitTime);


        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            jsonObject.put("odometerBegin", mSelectedTrip.getOdometerBegin());
            jsonObject.put("odometerStart", mSelectedTrip.getOdometerStart());
            jsonObject.put("odometerStop", mSelectedTrip.getOdometerStop());
            jsonObject.put("jobTollFee", jobTollfee);
            jsonObject.put("stops", stop);
            jsonObject.put("additionalWaitTime", addWaitTime);
            if (mSelectedTrip.getAdditionalInfoJobBean() != null) {
                jsonObject.put("name", mSelectedTrip.getAdditionalInfoJobBean().getName());
                jsonObject.put("escortName", mSelectedTrip.getAdditionalInfoJobBean().getName());
                jsonObject.put("relation", mSelectedTrip.getAdditionalInfoJobBean().getRelation());
                jsonObject.put("escortRelation", mSelectedTrip.getAdditionalInfoJobBean().getRelation());

                // escortSignature is only added when it is non-empty.
                if (mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64() != null && mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64().length() > 0)
                    jsonObject.put("escortSignature", mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64());
            }

            //add stopDetails here
            JSONArray stopDetailsArray = new JSONArray();
            if (mSelectedTrip.getAdditionalInfoJobBean() != null && mSelectedTrip.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int k = 0; k < mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().size(); k++) {
                    JSONObject stopDetailObject = new JSONObject();
                    // Stop details must be TargetLocation objects; each becomes latitude,
                    // longitude and address.
                    stopDetailObject.put("latitude", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getLatitude());
                    stopDetailObject.put("longitude", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getLongitude());
                    stopDetailObject.put("address", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getAddress());

                    stopDetailsArray.put(stopDetailObject);
                }
            }

            // stopDetails is always sent, as an empty array when there are none.
            jsonObject.put("stopDetails", stopDetailsArray);

            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }


            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("finished==" + jsonObject.toString());
        Utils.playStatusChangeTone(MyApplication.getApplication());

        return WebIO.getInstance().emit("dispatchInformation", jsonObject);
    }

    /**
     * Sends a status, arrival in this class, with an optional vehicle image and current
     * coordinates. When calculateLocalMiles is on it also sends the arrived record's distance and
     * duration. A JSON error clears the selection, and the tone plays either way.
     */
    public void notifyClient(TripInfo mSelectedTrip, String jobStatus, String jobId, String dvImage) {
        this.selectedTrip = mSelectedTrip;
        this.jobId = jobId;
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }

            if (dvImage != null && !dvImage.isEmpty()) {
                jsonObject.put("dvImage", dvImage);
            }

            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

            WebIO.getInstance().emit("dispatchInformation", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            this.selectedTrip = null;
            this.jobId = "";
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());
    }

    /**
     * Adds LocationUtils' current point as latitude and longitude and returns the same object.
     */
    private JSONObject addLocation(JSONObject jsonObject) throws JSONException {
        Location location = LocationUtils.checkLocationPoints();
        jsonObject.put("latitude", location.getLatitude());
        jsonObject.put("longitude", location.getLongitude());
        return jsonObject;
    }

    /**
     * When online, emits "memberVisibility" with isMemberLoading; offline, it clears the selection
     * and reports the offline state. It doesn't set selectedTrip, which memberVisibilityListener
     * updates.
     */
    public void memberLoading(TripInfo mSelectedTrip, boolean isMemberLoading) {
        if (mSelectedTrip != null) {
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("jobId", mSelectedTrip.getId());
                    jsonObject.put("isMemberLoading", isMemberLoading);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", jsonObject);

            } else {
                this.selectedTrip = null;
                this.jobId = "";
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }

    }

    /**
     * Same as memberLoading, with the memberNotVisible flag.
     */
    public void memberNotVisible(TripInfo mSelectedTrip, boolean isMemberNotVisible) {
        if (mSelectedTrip != null) {
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("jobId", mSelectedTrip.getId());
                    jsonObject.put("memberNotVisible", isMemberNotVisible);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", jsonObject);
            } else {
                this.selectedTrip = null;
                this.jobId = "";
                System.out.println("==null in mem not visible");
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }

    /**
     * Stores the trip and opens the toll screen; its result is handled in onActivityResult.
     */
    public void startTollActivity(final TripInfo selectedJob) {
        this.selectedTrip = selectedJob;
        jobId = selectedTrip.getId();
        System.out.println("====>>>33" + selectedTrip);
        System.out.println("====>>>33" + jobId);
        Intent tollactivity;
        tollactivity = new Intent(requireContext(), AddTollActivity.class);
        tollactivity.putExtra("jobtypetoll", selectedTrip.getJobType());
        tollactivity.putExtra("id54", selectedTrip.getId());
        startActivityForResult(tollactivity, AddTollActivity.REQUEST_RESULT);
    }

    /**
     * Status emit carrying an optional vehicle image and current coordinates. When
     * calculateLocalMiles is on it also carries the started record's distance and duration.
     * Returns whether the emit was sent.
     */
    public boolean jobStartFinish(TripInfo mSelectedTrip, String jobStatus, String jobId, String dvImage) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobStartedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobStartedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobStartedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }

            if (dvImage != null && !dvImage.isEmpty()) {
                jsonObject.put("dvImage", dvImage);
            }

            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());

        return WebIO.getInstance().emit("dispatchInformation", jsonObject);

    }


    /**
     * Vehicle checklist before a trip starts. On done: the offline queue flag is set when
     * disconnected, the alarm cleared, and the trip marked started with its started record and
     * saved. Offline it is refreshed on the device; online a "started" emit is sent. selectedTrip
     * and jobId must be set before this is shown.
     */
    public  void showWavTripChecklistDialog() {
        TripChecklistDialog tripChecklistDialog = TripChecklistDialog.newInstance(new TripChecklistDialog.TripChecklistDialogClickListener() {
            @Override
            public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
                dialog.dismiss();
                if (!Utils.isOnline(getContext() , WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), selectedTrip.getId(), 1);

                }

                deleteTripAlarm(selectedTrip.getId());

                selectedTrip.setJobLastStatus("arrived");
                selectedTrip.setJobStatus("started");

                TrackInfoJobBean trackInfoJobBean = selectedTrip.getTrackInfoJobBean();
                trackInfoJobBean.setJobStartedBean(getCurrentJobParamsBean(selectedTrip, "started"));

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(),selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                TripObject tripInfo = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
                // Re-read after addOfflineToDB, so a trip just queued offline takes the local
                // path.
                boolean isOffline = Utils.getOffline(tripInfo.isOffline());
                if (isOffline) {
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    refreshDBTrips();
                } else {
                    jobStartFinish(selectedTrip, "started", jobId, "");

                }

            }
        },getActivity(), getString(R.string.str_wav_trp), getString(R.string.all_chkd));
        tripChecklistDialog.setCancelable(false);
        tripChecklistDialog.show(getFragmentManager(), "checklist_dialog");
    }

    /**
     * Cancels the alarm and shows a non-cancelable dialog. On OK, split-fare runs close the
     * screen, a saved job status of "started" refreshes the list, and otherwise the current job is
     * cleared.
     */
    private void tripCancelDialog(String id, String title, String message) {
        deleteTripAlarm(id);
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            dialogBuilder.setView(mView);
            TextView tVemergency = mView.findViewById(R.id.message);
            TextView tVTitle = mView.findViewById(R.id.title);

            tVTitle.setText(title);
            tVemergency.setText(message);

            Button btnOk = mView.findViewById(R.id.ok_btn);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            btnOk.setOnClickListener(v -> {
                if (SharedPrefers.getSplitFare(MyApplication.getApplication())) {
                    endActivity();
                } else if (SharedPrefers.getTripJobStatus(MyApplication.getApplication()).equalsIgnoreCase("started")) {
                    tripDoneClickMethod();
                } else {
                    clearCurrentJobFromSharedPref();
                    ActivityUtils.clearCurrentJobFromActivity(getActivity());
                }
                alertDialog.dismiss();

            });

            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        });
    }

    /** Leaves the run's screen (a split-fare trip was cancelled). */
    private void endActivity() {
        requireActivity().finish();
    }

    /** The cancelled trip had started: the run goes on with the trips that are left. */
    private void tripDoneClickMethod() {
        refreshDBTrips();
    }

    /** Forgets the trip the driver was on. */
    private void clearCurrentJobFromSharedPref() {
        UserData.clearJob(requireContext());
    }

    /**
     * Finishes jobId with a generated signature. It sends the stored signature type and rating, or
     * "Driver" and 5, and the stored signature image or one drawn from the client's initials. It
     * also sends the optional finished distance and duration and current coordinates. A failed
     * emit or an exception dismisses the progress dialog.
     */
    private void uploadWithFakeSign() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("jobId", jobId);
            jObj.put("jobStatus", "finished");
            JSONObject locationObject = addLocation(jObj);

            if (selectedTrip != null && selectedTrip.getSignatureType() != null) {
                locationObject.put("signatureType", selectedTrip.getSignatureType());
                locationObject.put("rating", selectedTrip.getRating());
            } else {
                locationObject.put("signatureType", "Driver");
                locationObject.put("rating", 5);
            }
            if (selectedTrip != null) {
                if (selectedTrip.getSignatureImage() != null && !selectedTrip.getSignatureImage().isEmpty()) {
                    locationObject.put("signatureImage", selectedTrip.getSignatureImage());
                } else {
                    // Build a signature from the client's initials, or a default one when there are none
                    String displayName = selectedTrip.getPriorityClientBean() != null && selectedTrip.getPriorityClientBean().getDisplayName() != null
                            ? selectedTrip.getPriorityClientBean().getDisplayName() : "";
                    String[] name = displayName.split(" ");
                    String initials = "";
                    // Empty words are skipped. Example: "Red  Blue" with two spaces splits into
                    // "Red", "" and "Blue", so the initials are just "R".
                    if (name.length > 0 && !name[0].isEmpty()) {
                        initials += name[0].charAt(0);
                    }
                    if (name.length > 1 && !name[1].isEmpty()) {
                        initials += name[1].charAt(0);
                    }
                    locationObject.put("signatureImage", Utils.convertBitmapToHalfBase64(initials.length() > 0 ? getTextAsSignature(initials) : getTextAsSignature()));
                }
            } else {
                try {
                    locationObject.put("signatureImage", Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                } catch (Exception e) {
                    locationObject.put("signatureImage", "");
                }
            }

            if (calculateLocalMiles && selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null) {
                JobParamsBean jobParamsBean = getCurrentJobParamsBean(selectedTrip, "finished");
                TrackInfoJobBean trackInfoJobBean = selectedTrip.getTrackInfoJobBean();
                trackInfoJobBean.setJobFinishedBean(jobParamsBean);
                JSONObject jobFinishedObject = new JSONObject();
                jobFinishedObject.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                jobFinishedObject.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                locationObject.put("eventInfo", jobFinishedObject);

            }
            System.out.println("uploadWithFakeSign==" + locationObject.toString());
            if (!WebIO.getInstance().emit("dispatchInformation", locationObject)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Online, emits "getAssignedJobs" for assignTripsListListener. Offline, rebuilds the list from
     * the reply cached by that listener, keeping jobs with a day difference below 2 in cached
     * order, then updates the tab and markers.
     */
    private void emitAssignList() {
        assignedTripsList = new ArrayList<>();
        remainingTV.setText(getString(R.string.rem));
        if (Utils.isInternetAvailable(requireContext())){
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
        }else {
            String trips = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(trips)) {
                AssignListItems tripInfos = new Gson().fromJson(trips, AssignListItems.class);
                if (tripInfos != null) {
                    if (tripInfos.getAssigns()!=null) {
                        Date date1 = new DateTime().toDate();
                        for (int i = 0; i < tripInfos.getAssigns().size(); i++) {

                            Date date2 = DateUtils.convertStringDateTimeToDateTime(tripInfos.getAssigns().get(i).getScheduleTime()).toDate();
                            long days = DateUtils.daysBetween(date1, date2);
                            if (days < 2){
                                assignedTripsList.add(tripInfos.getAssigns().get(i));
                            }
                        }
                    }
                }
            }
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                remainingTV.setText(getString(R.string.rem) + " (" + assignedTripsList.size() +")");
            }
            remainingTripsListAdapter.setFilter(assignedTripsList);
            remainingTripsListAdapter.notifyDataSetChanged();
            drawMarkers();
        }

    }
    /**
     * Pickup and drop-off markers for assigned trips, labelled "ready" or with the time until
     * pickup. They are titled with their list index for click lookup and joined by geodesic black
     * lines.
     */
    private void drawAssignedTripsMarkers() {
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            assignedTripsMarkers.clear();
            for (int i = 0; i < assignedTripsList.size(); i++) {
                LatLng latLng1 = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());
                MarkerOptions marker1 = new MarkerOptions();
                marker1.position(latLng1);
                try {
                    // Ready jobs are timed from readySince, others from the schedule time.
                    if (assignedTripsList.get(i).isReadyForPickup()) {

                        marker1.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    } else {
                        marker1.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    }
                } catch (Exception e) {
                    marker1.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                    e.printStackTrace();
                }
                marker1.title(i + "");
                Marker marker11 = mMap.addMarker(marker1);
                marker11.setTag("assigned_trip_pickup");
                assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker11);

                if (latLngList.contains(marker11.getPosition())){
                    latLngList.remove(marker11.getPosition());
                }
                latLngList.add(marker11.getPosition());

                LatLng latLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(), assignedTripsList.get(i).getJobDestinationLongitude());
                MarkerOptions marker = new MarkerOptions();
                marker.position(latLng);
                try {

                    if (assignedTripsList.get(i).isReadyForPickup()) {
                        marker.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    }
                } catch (Exception e) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                    e.printStackTrace();
                }
                marker.anchor(0.5f, 0.5f);
                marker.title(i + "");
                Marker marker2 = mMap.addMarker(marker);
                marker2.setTag("assigned_trip_dropoff");
                assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker2);

                if (latLngList.contains(marker2.getPosition())){
                    latLngList.remove(marker2.getPosition());
                }
                latLngList.add(marker2.getPosition());

                mMap.addPolyline(new PolylineOptions()
                        .add(latLng1, latLng)
                        .width(5)
                        .color(Color.BLACK)
                        .geodesic(true));

            }

        }
    }

    /**
     * Fits the camera once after drawing, and only outside follow mode while isZoom is set. More
     * than two points fit bounds with padding of a quarter of the smaller screen side; for
     * example, 1080 by 2340 px gives 270 px. Otherwise the camera centres on the last position at
     * the wide zoom.
     */
    private void zoomMapToBounds() {
        if (!isNavigationCheck) {
            if (isZoom) {
                builder = new LatLngBounds.Builder();

                if (latLngList == null) {
                    latLngList = new ArrayList<>();
                }
                if (currentMarker != null) {
                    latLngList.add(currentMarker.getMarker().getPosition());
                }

                Location location = new Location("");
                if (latLngList != null && latLngList.size() > 2) {

                    //the include method will calculate the min and max bound.
                    for (int i = 0; i < latLngList.size(); i++) {
                        builder.include(latLngList.get(i));
                    }

                    if (builder != null && mMap != null) {
                        try {
                            LatLngBounds bounds = builder.build();
                            int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                            int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (Math.min(width, height) * 0.25);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            mMap.animateCamera(cu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    UpdateLocation uLoc = new UpdateLocation(location);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(uLoc.getLocation()))
                            .zoom(Utils.getZoomMap50Miles())
                            .build();
                    if (null!= mMap)
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                is1stZoom = true;

                // Cleared so that later redraws keep the camera where the driver left it.
                isZoom = false;
            }
        }
    }
    /**
     * Label for an assigned marker: the ready text when the job is ready. Otherwise it is the time
     * difference from now to timeIso, or the R.string.expd text when parsing fails.
     */
    private String  getTimeWithReady(String timeIso, boolean isReadyForPickup) {
        String timeTitle = getString(R.string.expd);
        try {
            DateTime pickUpTime = DateUtils.parseIso(timeIso);
            DateTime curDate = new DateTime();
            timeTitle = DateUtils.getTimeDiff(curDate.toDate(), new Date(pickUpTime.getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isReadyForPickup){
            return getString(R.string.rdy);
        }else{
            return timeTitle;
        }
    }
    /**
     * Marks the row at index as busy and notifies the adapter, then emits "assignTripEta". A
     * failed emit or an exception resets progressIndex to -1 and shows an error.
     */
    public void emitTripETA(String id, int index){
        progressIndex = index;
        remainingTripsListAdapter.notifyDataSetChanged();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("assignId", id);
            jObj.put("isDriveTime", true);
            if (!WebIO.getInstance().emit("assignTripEta", jObj)) {
                progressIndex = -1;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                remainingTripsListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressIndex = -1;
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            remainingTripsListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Emits "updateAssignedJob" with cancelReason as the new job status, such as "accepted" or
     * "cancelled", and with reason as changeReason when non-empty. Offline, it shows an error
     * without emitting.
     */
    private void updateAssignList(String id, String reason, String cancelReason) {
        if (Utils.isInternetAvailable(getContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("jobStatus", cancelReason);
                jObj.put("assignId", id);
                if (!reason.equalsIgnoreCase("")) {
                    jObj.put("changeReason", reason);
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", jObj)) {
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

    public void showAssignedTripDialog(AssignListItems.AssignsJob assignsJob, int index) {
        AssignedTripDialog.newInstance(this, getActivity(), assignsJob, index)
                .show(getActivity().getFragmentManager(), "ready_dialog");
    }

    /**
     * The dialog buttons do the same as the list row buttons in onViewCreated.
     */
    @Override
    public void onAssignedTripDialogButtonClick(android.app.DialogFragment dialog, Activity mActivity, View view, int index) {
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.accept:
                acceptStartButtonClick(assignedTripsList.get(index));
                break;
            case R.id.reject:
                if (forcedAcceptTrips) {
                    CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                        @Override
                        public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
                            dialog.dismiss();
                            updateAssignList(assignedTripsList.get(index).getId(), reason, "cancelled");

                        }

                        @Override
                        public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                } else {

                    if (assignedTripsList.get(index).getJobStatus().equalsIgnoreCase("accepted")) {
                        CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
                            @Override
                            public void onButtonClick(DialogFragment dialog, View view, String value) {
                                dialog.dismiss();
                                if (value.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), WayPointsFragment.this, assignedTripsList.get(index).getId(), value, false);
                                }
                            }
                        }, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
                    } else {
                        CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                            @Override
                            public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
                                dialog.dismiss();
                                updateAssignList(assignedTripsList.get(index).getId(), reason, "cancelled");

                            }

                            @Override
                            public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                    }
                }
                break;
        }
    }

    /**
     * Starts or accepts an assigned job after checks. From 20:00, a job scheduled for 10:00 PM
     * needs its ready flag. A job other than the first listed is valid only if scheduled before
     * today; the first is valid unless it is in the future. Invalid clicks get a warning,
     * non-forced "offered" jobs are accepted, and valid ones pass time-in, daily-vehicle and notes
     * checks before startJob.
     */
    private void acceptStartButtonClick(AssignListItems.AssignsJob assignListItem) {
        if (null == assignListItem) {
            return;
        }
        boolean isReadyForPickUp = true;
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: at 21:30, a job whose formatted time contains "10:00 PM" and that isn't ready
        // gets the cal_dis alert.
        if (currentHour >= 20) {
            try {
                String startAt = DateUtils.standardFormat(assignListItem.getScheduleTime());
                if (startAt.contains("2200") ||
                        startAt.contains("10:00 PM") ||
                        startAt.contains("10:00 pm") ||
                        startAt.contains("10:00 Pm")) {
                    isReadyForPickUp = assignListItem.isReadyForPickup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // alertMode 2 shows only an OK button; modes 0 and 1 also offer Start in
        // showAlertDialogWithOptions.
        String alertMessage = this.getString(R.string.hv_another_trip);
        int alertMode = 2;
        boolean isValidClick = false;
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            Date todayDate = (new DateTime()).toDate();
            if (assignListItem == null || !assignListItem.getId().equals(assignedTripsList.get(0).getId())) {
                DateTime tempDateTime = DateUtils.convertStringDateTimeToDateTime(assignListItem.getScheduleTime());
                isValidClick = DateUtils.getDatePart(tempDateTime.toDate()).before(DateUtils.getDatePart(todayDate));
                if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")){
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.starting_tomorrow_trip);
                        alertMode = 1;
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                    }
                } else {
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.hv_tomorrow_trip);
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                    }
                }
            } else {
                DateTime tempDateTime = DateUtils.convertStringDateTimeToDateTime(assignListItem.getScheduleTime());
                if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")){
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.starting_tomorrow_trip);
                        alertMode = 1;
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                        isValidClick = true;
                    }
                } else {
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.hv_tomorrow_trip);
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                        isValidClick = true;
                    }
                }
            }
        } else {
            isValidClick = true;
            alertMode = 0;
        }
        if (forcedAcceptTrips) {
            if (Utils.isInternetAvailable(getActivity())) {
                if (isValidClick) {
                    if (isReadyForPickUp) {
                        user = UserData.getProfileInfo(requireContext());
                        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                            getCurrentTimingAPI(assignListItem);
                        } else {
                            // The vehicle must be confirmed once per calendar day. last_date holds
                            // the day that was done, and a different day opens the vehicle flow
                            // first.
                            long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                            Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                            Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                            DateUtils.daysBetween(lastDate, currentDate);

                            if (lastDate.getTime() != currentDate.getTime()) {
                                getCurrentFleet();
                            } else {
                                // Jobs with notes show them first, and the notes dialog then
                                // starts the job.
                                if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                    selectedAssignedObject = assignListItem;
                                    genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                } else {
                                    selectedAssignedObject = assignListItem;
                                    startJob(assignListItem.getId());
                                }
                            }
                        }
                    } else {
                        showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                    }
                } else {
                    showAlertDialogWithOptions(getString(R.string.alert), alertMessage, alertMode, assignListItem);
                }
            } else {
                Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
            }
        } else {
            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                EventBus.getDefault().post(new RefreshAssignList(true));
            }
            // Non-forced "offered" jobs are only accepted here, not started.
            if (assignListItem.getJobStatus().equalsIgnoreCase("offered")) {
                updateAssignList(assignListItem.getId(), "", "accepted");
            } else {
                if (Utils.isInternetAvailable(getActivity())) {
                    if (isValidClick) {
                        if (isReadyForPickUp) {
                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI(assignListItem);
                            } else {
                                long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                DateUtils.daysBetween(lastDate, currentDate);

                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                        selectedAssignedObject = assignListItem;
                                        genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                    } else {
                                        selectedAssignedObject = assignListItem;
                                        startJob(assignListItem.getId());
                                    }
                                }
                            }
                        } else {
                            showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                        }
                    } else {
                        showAlertDialogWithOptions(getString(R.string.alert), alertMessage, alertMode, assignListItem);
                    }
                } else {
                    Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                }
            }
        }
    }

    /**
     * Warning dialog; mode 2 hides Start. Start repeats the evening-ready, time-in, vehicle and
     * notes checks, but not the schedule-date check.
     */
    private void showAlertDialogWithOptions(String title, String message, int mode, AssignListItems.AssignsJob assignListItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView messageTextView = view.findViewById(R.id.message);
        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(title);
        messageTextView.setText(message);
        Button okButton = view.findViewById(R.id.ok_btn);
        Button cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setText(getString(R.string.close));
        okButton.setText(getString(R.string.start));
        okButton.setBackgroundResource(R.drawable.button_pressed);
        cancelButton.setBackgroundResource(R.drawable.button_pressed_black);
        if (mode == 2) {
            cancelButton.setText(getString(R.string.ok));
            cancelButton.setBackgroundResource(R.drawable.button_pressed);
            okButton.setVisibility(View.GONE);
        }
        final AlertDialog alertDialog = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (null == assignListItem) {
                    return;
                }
                boolean isReadyForPickUp = true;
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currentHour >= 20) {
                    try {
                        String startAt = DateUtils.standardFormat(assignListItem.getScheduleTime());
                        if (startAt.contains("2200") ||
                                startAt.contains("10:00 PM") ||
                                startAt.contains("10:00 pm") ||
                                startAt.contains("10:00 Pm")) {
                            isReadyForPickUp = assignListItem.isReadyForPickup();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }if (forcedAcceptTrips) {
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (isReadyForPickUp) {

                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI(assignListItem);
                            } else {
                                long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                DateUtils.daysBetween(lastDate, currentDate);

                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                        selectedAssignedObject = assignListItem;
                                        genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                    } else {
                                        selectedAssignedObject = assignListItem;
                                        startJob(assignListItem.getId());
                                    }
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
                    if (assignListItem.getJobStatus().equalsIgnoreCase("offered")) {
                        updateAssignList(assignListItem.getId(), "", "accepted");
                    } else {
                        if (Utils.isInternetAvailable(getActivity())) {
                            if (isReadyForPickUp) {

                                user = UserData.getProfileInfo(requireContext());
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                    getCurrentTimingAPI(assignListItem);
                                } else {
                                    long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                    Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                    Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                    DateUtils.daysBetween(lastDate, currentDate);

                                    if (lastDate.getTime() != currentDate.getTime()) {
                                        getCurrentFleet();
                                    } else {
                                        if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                            selectedAssignedObject = assignListItem;
                                            genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                        } else {
                                            selectedAssignedObject = assignListItem;
                                            startJob(assignListItem.getId());
                                        }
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
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Arrival gate. A successful reply with no body means the driver hasn't timed in, so check-in
     * opens. Otherwise, trips that need a vehicle image pause the overlay camera and open the
     * capture screen. The rest are marked arrived on the device: active ones update their row and
     * may ask for an odometer reading, and others are reported through notifyClient.
     */
    public void getCurrentTimingAPIForArrived(int position, TripInfo tempTrip, boolean isActive) {
        isActiveJob[0] = isActive;
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentTimingAPI("JWT " + UserData.getToken(getContext())).enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                if (mProgress != null)
                    mProgress.dismiss();
                // Failed HTTP replies also take the else branch and carry on to arrival.
                if (response.isSuccessful() && response.body() == null) {
                    timeInAlertDialog();
                } else {
                    isTakeImageBeforeStart[0] = tempTrip.isDvRequired();
                    if (isTakeImageBeforeStart[0]) {
                        selectedTrip = tempTrip;
                        jobId = tempTrip.getId();
                        // The overlay camera is told to stop and stopCamera is set, which frees
                        // the camera for the capture screen.
                        if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                            MyApplication.getApplication().stopCamera = true;
                            Intent intent = new Intent(requireContext(), CameraViewService.class);
                            intent.putExtra("surveillance_actions", 5432);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(intent);
                            } else {
                                requireActivity().startService(intent);
                            }
                        }

                        Intent intent = new Intent(requireActivity(), Camera2View.class);
                        startActivityForResult(intent, CAMERA_REQUEST_RESULT);
                    } else {
                        User user = UserData.getUser(requireContext());
                        if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("arrived") && tempTrip != null) {
                            EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", tempTrip.getId()));
                        }
                        scheduleTripAlarm(tempTrip);
                        if (tempTrip.getTripCombineNotes() != null && tempTrip.getTripCombineNotes().length() > 0) {
                            showHandsOnAssistanceDialog(false, tempTrip.getTripCombineNotes(), false);
                        }
                        tempTrip.setJobLastStatus("onway");
                        tempTrip.setJobStatus("arrived");
                        tempTrip.setDvImage("");
                        tempTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(tempTrip, "arrived"));
                        SQLiteDatabaseHandler.getHandler(requireContext());
                        SQLiteDatabaseHandler.updateTripToDB(requireContext(), tempTrip.getId(), new Gson().toJson(tempTrip, TripInfo.class));
                        if (isActiveJob[0]) {
                            // position must be the trip's index in tripsList.
                            tripsList.set(position, tempTrip);
                            adapter.notifyDataSetChanged();
                            if (tempTrip.isOdometer() && (tempTrip.getOdometerStart() == null || tempTrip.getOdometerStart().length() == 0)) {
                                selectedTrip = tempTrip;
                                jobId = tempTrip.getId();
                                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                intent.putExtra("tag", "START");
                                intent.putExtra("from_enroute", true);
                                if (tempTrip.getOdometerBegin() != null && tempTrip.getOdometerBegin().length() > 0) {
                                    intent.putExtra("real_odometer", Integer.parseInt(tempTrip.getOdometerBegin()));
                                } else if (tempTrip.getRealOdometer() > 0) {
                                    intent.putExtra("real_odometer", tempTrip.getRealOdometer());
                                }
                                startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                            } else {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                            }
                        } else {
                            notifyClient(tempTrip, "arrived", tempTrip.getId(), "");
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
     * Time-in gate before a start. No body on success opens check-in, and anything else continues
     * to startTrip. A network failure only dismisses the progress dialog.
     */
    public void getCurrentTimingAPI(AssignListItems.AssignsJob assignJob) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentTimingAPI("JWT " + UserData.getToken(getContext())).enqueue(new Callback<CheckInOutObject>() {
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

    /**
     * On success, today's current vehicle is shown for confirmation; otherwise a vehicle picker
     * opens.
     */
    private void getCurrentFleet() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestDriverCurrentFleet.class)
                .request("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<DriverCurrentFleetResponse>() {
                    @Override
                    public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            showTodaysVehicleDialogTwo(getActivity(), response.body().getFleet());
                        } else {
                            showTodaysVehicleDialog(getActivity());
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {

                        t.printStackTrace();
                        if (getActivity() != null) {
                            Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                        }
                    }
                });
    }

    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo dialog = TodaysVehicleDialogTwo.newInstance(WayPointsFragment.this, activity);
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        // The fleet is passed as the "data" parcelable.
        bundle.putParcelable("data", fleet);
        dialog.setArguments(bundle);
        if (activity != null) {
            dialog.show(activity.getFragmentManager(), "vehicle_dialog_two");
        }
    }

    /**
     * Reloads the user; returns true only when its company has the checklist odometer flag.
     */
    private boolean dayEndOdometerRequired() {
        user = UserData.getProfileInfo(this.requireContext());
        if (user != null) {
            if (user.getDriverCompany() != null) {
                return user.getDriverCompany().isCheckListOdometer();
            }
        }
        return false;
    }


    /**
     * Current vehicle confirmed: the same routing as a scanned QR code in onActivityResult.
     */
    @Override
    public void onStartButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view, Fleet fleet) {
        dialogFragment.dismiss();
        barCode = fleet.get_id();
        realOdometer = fleet.getRealOdometer();
        if(showDayStartOdometer) {
            if (dayEndOdometerRequired()) {
                getCurrentDayOdometerStatus22(fleet);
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
        }else{
            requestSelectedFleets(barCode, String.valueOf(realOdometer));
        }

    }

    /**
     * When an inspection for this fleet is found today, the fleet is selected directly. Otherwise,
     * or on failure, the NEW odometer screen opens.
     */
    private void getCurrentDayOdometerStatus22(final Fleet fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(this.requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject object = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && object != null && fleet != null
                                && object.getFleet().equalsIgnoreCase(fleet.get_id())) {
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
    public void onChooseClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        // The QR decoder result comes back under 7654.
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), 7654);
        dialogFragment.dismiss();
    }


    /**
     * Selects the fleet with the reading. On success, the car details are copied into the stored
     * profile and today's inspection is checked.
     */
    public void requestSelectedFleets(String fleetId, String realOdometer) {
        if (mProgress != null) {
            mProgress.dismiss();
        }

        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fleetId", fleetId);
            jsonObject.put("realOdometer", realOdometer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .requestFleetAPI("JWT " + UserData.getToken(getContext()), jsonObject.toString())
                .enqueue(new Callback<SelectFleetResponse>() {

                    @Override
                    public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {

                        SelectFleetResponse respose = response.body();
                        if (respose != null) {
                            if (respose.isSuccess()) {
                                User user = UserData.getProfileInfo(getActivity());
                                user.setFleet(respose.getFleet().get_id());
                                user.setDriverCar(respose.getFleet().getDriverCar());
                                user.setDriverCarColor(respose.getFleet().getDriverCarColor());
                                user.setDriverCarModel(respose.getFleet().getDriverCarModel());
                                user.setDriverCarNumber(respose.getFleet().getDriverCarNumber());
                                UserData.persistProfileInfo(getActivity(), user);
                                Utils.showNotifier(getActivity(), getString(R.string.fleet_updated_successfully), "SUCCESS");
                                showTripChecklistDialog(respose.getFleet());
                            } else {
                                Utils.showNotifier(getActivity(), respose.getMessage(), "ERROR");
                            }
                        } else {
                            Utils.showNotifier(getActivity(), getString(R.string.error_occured), "ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                });

    }


    /**
     * When an inspection is found for this fleet, last_date becomes today, so starts skip the
     * vehicle flow. Otherwise, or on failure, the daily checklist opens, and its done handler
     * saves last_date.
     */
    private void getCurrentDayOdometerStatus(final Fleet2 fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(this.requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject object = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && object != null && fleet != null
                                && object.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            DateTime dt = new DateTime();
                            SharedPrefers.saveLong(getActivity(), "last_date", dt.toDate().getTime());
                        } else {
                            TripChecklistDialog dialog = TripChecklistDialog.newInstance(WayPointsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                            dialog.setCancelable(false);
                            dialog.show(WayPointsFragment.this.getFragmentManager(), "checklist_dialog");
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        TripChecklistDialog dialog = TripChecklistDialog.newInstance(WayPointsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                        dialog.setCancelable(false);
                        dialog.show(WayPointsFragment.this.getFragmentManager(), "checklist_dialog");
                    }
                });
    }


    public void showTripChecklistDialog(Fleet2 fleet) {
        getCurrentDayOdometerStatus(fleet);
    }

    /**
     * Saves today as last_date, which ends the daily vehicle check.
     */
    @Override
    public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        DateTime dt = new DateTime();
        SharedPrefers.saveLong(getActivity(), "last_date", dt.toDate().getTime());
    }


    public void showTodaysVehicleDialog(Activity activity) {
        if (activity != null) {
            TodaysVehicleDialog dialog = TodaysVehicleDialog.newInstance(WayPointsFragment.this, activity);
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), "vehicle_dialog");
        }

    }

    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        dialogFragment.dismiss();
        // 0 puts last_date at the epoch, so the next start runs the vehicle check again.
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
    }

    @Override
    public void onChangeButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), 7654);
        dialogFragment.dismiss();
    }




    /**
     * Single-button dialog whose title doubles as an action: "accepted" accepts the job and
     * anything else starts it, so the notes dialog starts the job.
     */
    private void genericDialog(final String stauts, String message, final String assignId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgtv = dialogView.findViewById(R.id.message);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(stauts);
        msgtv.setText(message);
        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setVisibility(View.GONE);


        final AlertDialog alertDialog = builder.create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (stauts.equalsIgnoreCase("accepted")) {
                    updateAssignList(assignId, "", "accepted");
                } else {
                    startJob(assignId);
                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    /**
     * Emits "startAssignedJob" with assignId and current coordinates, and startListener handles
     * the reply. On failure the selected assigned job is cleared.
     */
    private void startJob(String assignId) {

        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        try {
            selectedAssignedID = assignId;
            JSONObject obj = new JSONObject();
            Location loc = LocationUtils.checkLocationPoints();
            obj.put("latitude", loc.getLatitude());
            obj.put("longitude", loc.getLongitude());
            obj.put("assignId", assignId);
            boolean isEmit = WebIO.getInstance().emit("startAssignedJob", obj);
            if (!isEmit) {
                selectedAssignedID = "";
                selectedAssignedObject = null;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception e) {
            selectedAssignedID = "";
            selectedAssignedObject = null;
            e.printStackTrace();
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    private void startTrip(AssignListItems.AssignsJob assignsJob) {
        long odoDate = SharedPrefers.getLong(getActivity(), "last_date", 0L);
        Date lastcheckDate = new Date(odoDate);
        Date currentDate = new Date();

        // Only the date parts of last_date and today are compared.
        Date db = DateUtils.getDatePart(lastcheckDate).getTime();
        Date cd = DateUtils.getDatePart(currentDate).getTime();

        DateUtils.daysBetween(db, cd);
        // Vehicle must be confirmed once per day before a job can start
        if (db.getTime() != cd.getTime()) {
            getCurrentFleet();
        } else {
            // On the same day, notes are shown first if there are any; otherwise the job starts at
            // once.
            selectedAssignedObject = assignsJob;
            if (assignsJob.getCombineNotes() != null && !TextUtils.isEmpty(assignsJob.getCombineNotes())) {
                genericDialog(getString(R.string.notes), assignsJob.getCombineNotes(), assignsJob.getId());
            } else {
                startJob(assignsJob.getId());
            }
        }
    }


    /**
     * Removes the first cached job whose id matches, ignoring case, writes the cache back and
     * posts RefreshSavedReadyTrips. Errors are only logged.
     */
    private void deleteOfflineData(String assignId) {
        try {
            String val = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(val)) {
                Gson g = new Gson();
                OffRecordAssignedTrip responses = g.fromJson(val, OffRecordAssignedTrip.class);
                if (responses.isSuccess()) {
                    int potion = -1;
                    for (int ii = 0; ii < responses.getAssigns().size(); ii++) {
                        if (assignId.equalsIgnoreCase(responses.getAssigns().get(ii).getId())) {
                            potion = ii;
                            break;
                        }
                    }
                    if (potion > -1) {
                        responses.getAssigns().remove(responses.getAssigns().get(potion));
                    }

                    String finalData = new Gson().toJson(responses);
                    // Persist the remaining saved trips locally
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", finalData);
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class))
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button alert with the cancel button hidden.
     */
    private void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgtv = dialogView.findViewById(R.id.message);
        TextView tv = dialogView.findViewById(R.id.title);
        tv.setText(title);
        msgtv.setText(msg);
        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setVisibility(View.GONE);


        final AlertDialog alertDialog = builder.create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * EventBus event; only events that carry a cancel object are handled.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog object) {
        if (object.getCancelTripObject() != null) {
            showCancelTripDialog(object.getCancelTripObject());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        isActivityOnTop = false;
    }

    /**
     * Handled only while the fragment is started. It deletes the local trip, shows the message
     * unless it is suppressed, and reloads the active list.
     */
    private void showCancelTripDialog(CancelTripObject cancelTripObject) {
        if (isActivityOnTop) {
            System.out.println("----2-----");
            if (requireActivity() == null) {
                return;
            }
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }
                    if (!cancelTripObject.isDontShowAlert()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(dialogView);
                        final TextView firstLine = dialogView.findViewById(R.id.message);
                        final TextView title = dialogView.findViewById(R.id.title);
                        title.setText("Trip Update");
                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }


                        firstLine.setText(cancelTripObject.getMessage());

                        final Button button = dialogView.findViewById(R.id.ok_btn);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                    getActiveTripsList();
                }
            });

        }
    }

}
