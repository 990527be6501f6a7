/*
 * Runs the driver's screen for one dispatched job: it shows the client, a map route and one status
 * button, and moves the job from on the way through arrived and started to completed or charged.
 * Data comes in from replies to WebIO socket events, from a trip row in SQLiteDatabaseHandler
 * keyed by the intent's job id, and from fused location updates. Start-up runs onCreate (socket
 * listeners, markActiveJob), onViewCreated (permission, then map), onMapReady (location client,
 * first route) and onResume (setupOfflineOnline); the first location fix with no job loaded emits
 * getDispatchInformation. Button presses update jobInfo and the stored row, then either emit
 * dispatchInformation and wait for the reply or, when isActiveJob marks offline mode, change the
 * screen locally. Replies reach actionOnCreate or changeGUI, and final states open the receipt,
 * feedback or main screen.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.StackAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.JobCancelDialog;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.SendMessage;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.DriverOnWayActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.ui.fragments.HandsOnAssistanceFragment;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.StackItems;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose host activity must be a DriverOnWayActivity, because actionOnCreate and
 * actionOnCreateTwo cast getContext() to it, and whose intent must carry a "jobId" extra. The host
 * may also implement OnTitleChange to get the title for each phase. It listens to two dialog
 * types, the map, the location client and the routing library, so most of its callbacks share the
 * fields below.
 */
public class MultiDynamicFareDriverOnHisWayFragment extends BaseLocationFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, RoutingListener, GoogleApiClient.OnConnectionFailedListener, JobCancelDialog.JobCancelDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, OnMapReadyCallback, NavigationSelectionDialog.NavigationSelectionDialogClickListener {
    public static final String TAG = MultiDynamicFareDriverOnHisWayFragment.class.getName();

    /**
     * Filled from the toll screen's result in onActivityResult and copied into the job's
     * additional info bean.
     */
    private String relation, relationName;
    StackAdapter stackAdapter;
    /**
     * Loaded from the stored trip in setupOfflineOnline and passed on to the upfront fare screen
     * when the upfront button is pressed.
     */
    private String additionalName, additionalRelation, additionalEscortSign;
    /**
     * Request code used in requestLocationPermissions; onRequestPermissionsResult matches it to
     * start the map once access is granted.
     */
    private final int PERMISSIONS_REQUEST_LOCATION = 126;

    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, so it is only usable
     * between those two calls.
     */
    @BindView(R.id.stack_view)
    ListView stackView;
    @BindView(R.id.stack_view_layout)
    LinearLayout stackViewLayout;

    /**
     * Stop list returned by the toll screen; written into the additional info bean and later sent
     * as stopDetails by jobFinish.
     */
    private List<TargetLocation> stopsDetails;
    /**
     * Driver profile loaded in onCreate; addCab reads its car to pick the marker icon, so it must
     * be set before the first location fix.
     */
    User u;
    /**
     * Request code passed to the Play services error dialog that servicesOK shows for a
     * recoverable error.
     */
    private static final int
            DIALOG_REQUEST = 9001;

    private TextView etTime;
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private TextView distance;
    private float bearing;
    private GoogleMap mMap;
    /**
     * Every polyline drawn for the current route set, so the next onRoutingSuccess can remove them
     * before drawing again.
     */
    private List<Polyline> polylines;

    /**
     * Colour cycle indexed by route number modulo its length; it is used for the route after the
     * trip has started and for the pickup-to-dropoff leg before it starts.
     */
    private static final int[] COLORS = new int[]{
            R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary
    };
    /**
     * Colour cycle for the driver-to-pickup route drawn before the trip starts, which keeps that
     * leg apart from the pickup-to-dropoff leg drawn with COLORS.
     */
    private static final int[] COLORS_2 = new int[]{
            R.color.bt_text_blue, R.color.bt_text_blue, R.color.bt_text_blue, R.color.bt_text_blue, R.color.bt_text_blue
    };

    /**
     * Permission request code whose grant in onRequestPermissionsResult calls enableLocation.
     */
    private static final int REQUEST_CODE_LOCATION = 7644;
    /**
     * Drop-off marker; createRoute adds it once and afterwards only moves it to the destination.
     */
    private Marker target;
    private CircleImageView pic;
    private TextView cancelJobBtn;
    private TextView jobStatusBtn;
    private View mainName;
    private TextView address;
    private Unbinder unbinder;
    private TextView name, upFornt;
    /**
     * Stays true until onDestroy; onRoutingSuccess draws nothing once it is false, so a route
     * result that arrives after destruction is ignored.
     */
    private Boolean iscall = true;
    /**
     * Extra stop locations read from the stored trip; setupOfflineOnline clears and refills it on
     * each resume so stops are not duplicated.
     */
    private ArrayList<TargetLocation> additionalLoc = new ArrayList<>();
    /**
     * Set when a "completed" status is first handled, so a second pass through that branch
     * finishes the activity straight away.
     */
    private boolean iscallcompleted = false;
    private TextView caBNo;
    /**
     * Offline-mode flag: set from the stored row's offline value in setupOfflineOnline, or set to
     * true when a button is pressed without a socket connection. When true, status changes are
     * applied locally and saved to the database instead of being sent to the server.
     */
    boolean isActiveJob;
    /**
     * Job id taken from the activity intent in onCreate; used as the key for every database call
     * and socket payload.
     */
    private String jobId;
    /**
     * Pickup marker drawn before the trip starts; createRoute removes it once the job counts as
     * started.
     */
    private Marker markerOne = null;
    private View call;
    private View addToll;
    private Progress loading = null;
    /**
     * Kept so that onDestroy can remove exactly this listener from the fused location API.
     */
    private LocationListener mListener;
    /**
     * Latest location fix; emitGetJob will not send anything while it is null, so
     * requestLocationPermissions seeds it with the last known location.
     */
    private Location current;
    private boolean isJobToStart = true;
    /**
     * Created with the fragment, so it posts to that thread; socket callbacks use it so views are
     * only touched there and not on the socket's thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Last status passed to actionOnCreate or actionOnCreateTwo; hasDestinationAddress and
     * hasDestination read it to choose origin or destination.
     */
    private String currentJobState = "onway";
    private MapFragment mapFragment;
    /**
     * Once true, createRoute does nothing, so only one route request is made; changeGUI resets it
     * to false when the trip starts so the route can be drawn again toward the destination.
     */
    private boolean isRouteDraw;
    private LinearLayout lableLayout;
    private LinearLayout buttonLayout;
    private GoogleApiClient mLocationClient;
    /**
     * Counts route requests issued from onRoutingSuccess; changeGUI sets it to 1 when the trip
     * starts.
     */
    private int routeCount = 0;
    private TextView upforntLable;
    /**
     * Set when an offline trip is ended while a connection exists, so onInformationResponse
     * handles the sync reply for a job still in offline mode; onResume sets it back to false.
     */
    private boolean isEndPress = false;
    /**
     * String toll taken from an activity result with request code 12581, defaulting to "0".
     */
    private String toll = "0";
    private OnTitleChange titleListener;
    /**
     * Set in onDestroy; emitGetJob checks it so a late location callback does not send a request
     * for a destroyed screen.
     */
    private boolean isFragmentDestroy = false;
    /**
     * Rows of the wait, toll and stops list shown in stackView; showTollTimeStopsView rebuilds it
     * and the adapter reads the same list instance.
     */
    List<StackItems> stackItems = new ArrayList<>();
    /**
     * Car marker that moves with each location fix; created on the first fix in addCab.
     */
    private AnimatedMarker currentMarker;

    /**
     * Current trip; null until the server reply or the stored row supplies it, and onClick ignores
     * every press while it is null.
     */
    private TripInfo jobInfo;
    /**
     * Wait time, stop count and toll loaded from the stored row in setupOfflineOnline; they feed
     * the stack list, the end-trip dialogs and jobFinish.
     */
    private double myWaitTime;
    private int myStops;

    private static final float DEFAULT_ZOOM = 16f;

    private double mytoll;

    /**
     * Handles the reply to markActiveJob sent from markTripAsActive; it only logs the payload.
     */
    private FixBugListener markActiveListener = new FixBugListener() {
        @Override
        public void call(String p) {
            Utils.print("markActiveJob:" + p);
        }
    };

    /**
     * Handles the reply to getDispatchInformation: it parses the job, merges it with any stored
     * copy, saves a new row when none exists, then renders the status and draws the route. A reply
     * without a dispatch, or an unsuccessful reply, closes the activity.
     */
    private FixBugListener jobInfoListener = new FixBugListener() {
        @Override
        public void call(String p) {

            Utils.print("getDispatchInformation: " + p);
            // Socket callbacks arrive off the view thread, so all parsing and view work is posted
            // to mHandler.
            mHandler.post(() -> {
                try {
                    // Malformed JSON throws JsonSyntaxException, which is caught below and leaves
                    // the screen unchanged.
                    TripResponse jresp = new Gson().fromJson(p, TripResponse.class);
                    if (jresp.isSuccess()) {
                        jobInfo = jresp.getDispatch();
                        TripObject temp;
                        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                        if (jobInfo != null) {
                            // Looks up the stored row for this job to decide between saving a
                            // fresh trip and merging the server copy with the stored one.
                            temp = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobInfo.getId());
                            // No stored row for this job: the trip is stamped as accepted at the
                            // current position and time, marked "onway" with last status
                            // "callRequestPermission", and saved.
                            if (temp == null || !haveSameJOb(temp, jobInfo.getId())) {
                                jobInfo.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean());
                                jobInfo.setJobLastStatus("callRequestPermission");
                                jobInfo.setJobStatus("onway");

                                // Hail jobs go straight to the started state
                                if (jresp.getDispatch().getJobType().equalsIgnoreCase("hail")) {
                                    // Arrived and started stamps both take the current position,
                                    // since a hail job has no separate pickup step.
                                    jobInfo.setJobLastStatus("arrived");
                                    jobInfo.setJobStatus("started");
                                    jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean());
                                    jobInfo.getTrackInfoJobBean().setJobStartedBean(getCurrentJobParamsBean());
                                }

                                db = SQLiteDatabaseHandler.getHandler(getContext());
                                // Saves the whole job as Gson JSON; setupOfflineOnline reads this
                                // JSON back when the app is offline or resumed.
                                db.addTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo,
                                        TripInfo.class));

                            } else if (temp != null && haveSameJOb(temp, jobInfo.getId())) {
                                // A stored row exists: the server copy is kept, but any milestone
                                // stamp the server lacks is filled from the stored copy, so stamps
                                // recorded offline are not lost.
                                TripInfo tempJobInfo = new Gson().fromJson(temp.getJobInfo(), TripInfo.class);
                                if (jobInfo.getTrackInfoJobBean() != null && tempJobInfo.getTrackInfoJobBean() != null) {
                                    // Index 1 of coords is the latitude, because
                                    // getCurrentJobParamsBean stores [longitude, latitude]; a
                                    // latitude of 0.0 counts as missing. Example: server arrived
                                    // coords [lng, 0.0] with a stored [lng, lat] means the stored
                                    // stamp replaces the server's.
                                    if ((jobInfo.getTrackInfoJobBean().getJobAcceptedBean() == null || jobInfo.getTrackInfoJobBean().getJobAcceptedBean().getCoords().get(1) == 0.0) && tempJobInfo.getTrackInfoJobBean().getJobAcceptedBean() != null) {
                                        jobInfo.getTrackInfoJobBean().setJobAcceptedBean(tempJobInfo.getTrackInfoJobBean().getJobAcceptedBean());
                                    }
                                    if ((jobInfo.getTrackInfoJobBean().getJobArrivedBean() == null || jobInfo.getTrackInfoJobBean().getJobArrivedBean().getCoords().get(1) == 0.0) && tempJobInfo.getTrackInfoJobBean().getJobArrivedBean() != null) {
                                        jobInfo.getTrackInfoJobBean().setJobArrivedBean(tempJobInfo.getTrackInfoJobBean().getJobArrivedBean());
                                    }
                                    if ((jobInfo.getTrackInfoJobBean().getJobStartedBean() == null || jobInfo.getTrackInfoJobBean().getJobStartedBean().getCoords().get(1) == 0.0) && tempJobInfo.getTrackInfoJobBean().getJobStartedBean() != null) {
                                        jobInfo.getTrackInfoJobBean().setJobStartedBean(tempJobInfo.getTrackInfoJobBean().getJobStartedBean());
                                    }
                                    if ((jobInfo.getTrackInfoJobBean().getJobCompletedBean() == null || jobInfo.getTrackInfoJobBean().getJobCompletedBean().getCoords().get(1) == 0.0) && tempJobInfo.getTrackInfoJobBean().getJobCompletedBean() != null) {
                                        jobInfo.getTrackInfoJobBean().setJobCompletedBean(tempJobInfo.getTrackInfoJobBean().getJobCompletedBean());
                                    }
                                }
                            }
                            // Renders the merged status with the online renderer; the message
                            // argument is not used by actionOnCreate.
                            actionOnCreate(jobInfo, jresp.getMessage(), jobInfo.getJobStatus());
                            // Draws the route only once; later replies only refresh the labels and
                            // buttons.
                            if (!isRouteDraw) {
                                createRoute();
                            }
                        } else {
                            // A successful reply with no dispatch means the job no longer exists
                            // for this driver, so the stored trip and its trail are deleted before
                            // closing.
                            db = SQLiteDatabaseHandler.getHandler(getContext());
                            SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } else {
                        // On failure the server message is shown; local data is deleted only when
                        // that message contains "cancelled" or "finished", but the activity closes
                        // either way.
                        Toast.makeText(getContext(), jresp.getMessage(), Toast.LENGTH_LONG).show();
                        // Matching is case-sensitive substring search, so "Job cancelled by
                        // client" matches but "Cancelled" does not.
                        if (jresp.getMessage().contains("cancelled") || jresp.getMessage().contains("finished")) {
                            SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                            SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Returns true only when the stored trip's job id equals the given id ignoring case; a null
     * trip, or an exception such as a null stored id, gives false.
     */
    public static boolean haveSameJOb(TripObject tripObject, String stringId) {
        if (tripObject == null) return false;
        try {
            return tripObject.getJobId().equalsIgnoreCase(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a milestone stamp at the current position with coords ordered [longitude, latitude]
     * and the time as Joda's ISO-8601 string; the merge in jobInfoListener depends on this order.
     */
    private JobParamsBean getCurrentJobParamsBean() {
        List<Double> points = new ArrayList<>();
        // LocationUtils.checkLocationPoints is called once for each coordinate, so both values
        // come from whatever that method returns at each call.
        points.add(LocationUtils.checkLocationPoints().getLongitude());
        points.add(LocationUtils.checkLocationPoints().getLatitude());
        JobParamsBean bean = new JobParamsBean();
        bean.setCoords(points);
        bean.setTime(DateTime.now().toString());
        return bean;
    }

    /**
     * Registers the socket listeners before markTripAsActive emits, so the reply has a handler;
     * onDestroy removes the same instances. The intent must have extras, because getExtras() is
     * dereferenced directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFragmentDestroy = false;
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        WebIO.getInstance().addEvent("getDispatchInformation", jobInfoListener);
        WebIO.getInstance().addEvent("markActiveJob", markActiveListener);
        Intent i = getActivity().getIntent();
        u = UserData.getProfileInfo(getContext());
        jobId = i.getExtras().getString("jobId");
        markTripAsActive(jobId);
        EventBus.getDefault().register(this);
        // If the host activity does not implement OnTitleChange the ClassCastException is caught
        // and titleListener stays null; every caller checks it for null.
        try {
            titleListener = (OnTitleChange) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends markActiveJob with the job id only when Utils.isOnline reports a connection; offline,
     * the job is not marked and nothing is queued.
     */
    public void markTripAsActive(String id) {
        if (Utils.isOnline(getActivity(), WebIO.getInstance().connected())) {
            try {
                JSONObject jobe = new JSONObject();
                jobe.put("jobId", id);
                WebIO.getInstance().emit("markActiveJob", jobe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds the ButterKnife fields; unbinder must be released in onDestroyView to drop the view
     * references.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_on_his_way, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Looks up and wires the views, prepares the loader and the stack list, then asks for location
     * permission, which starts the map chain: servicesCalling, initMap, onMapReady.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        polylines = new ArrayList<>();
        etTime = view.findViewById(R.id.eta_time);

        upFornt = view.findViewById(R.id.up_fornt);
        upFornt.setOnClickListener(this);

        name = view.findViewById(R.id.name);
        caBNo = view.findViewById(R.id.cab);

        call = view.findViewById(R.id.call);
        call.setOnClickListener(this);

        view.findViewById(R.id.navigation).setOnClickListener(this);

        addToll = view.findViewById(R.id.add_toll);

        upforntLable = view.findViewById(R.id.upfornt_lable);
        lableLayout = view.findViewById(R.id.upfornt_lable_layout);

        addToll.setOnClickListener(this);

        buttonLayout = view.findViewById(R.id.button_layout);
        // Buttons stay hidden until a status has been rendered, because their meaning depends on
        // the status.
        buttonLayout.setVisibility(View.GONE);
        pic = view.findViewById(R.id.driver_call_pic);

        cancelJobBtn = view.findViewById(R.id.cancel_job_btn);
        cancelJobBtn.setOnClickListener(this);

        jobStatusBtn = view.findViewById(R.id.job_status_btn);
        jobStatusBtn.setOnClickListener(this);

        mainName = view.findViewById(R.id.main_driver);

        address = view.findViewById(R.id.address);
        address.setOnClickListener(this);

        // One Progress instance is reused: showLoader shows it before each emit and
        // onInformationResponse dismisses it.
        loading = new Progress();
        loading.make(getContext());
        loading.setMessage(getString(R.string.please_wait));

        myLocationHandler.activeClickListener(view);
        // Tapping a stack row opens the toll screen, the same as the add toll button.
        stackAdapter = new StackAdapter(getContext(), stackItems) {
            @Override
            public void onClickListner() {
                openTollActivity();
            }
        };
        stackView.setVerticalScrollBarEnabled(true);
        stackView.setAdapter(stackAdapter);

        // Last step, so every view the map and location callbacks touch is already assigned.
        requestLocationPermissions();
    }

    /**
     * Needs jobInfo to be loaded; it reads the job type for the toll screen.
     */
    private void openTollActivity() {
        ActivityUtils.startTollActivityResult(MultiDynamicFareDriverOnHisWayFragment.this, jobInfo.getJobType(), jobId);
    }

    /**
     * Runs on every onResume and decides between online and offline start-up from the stored row.
     * With a row, counters and extra info come from it; if the row is not in offline mode and the
     * internet is up, the server is asked for the job, otherwise the stored job is rendered and
     * routed. With no row, the server is asked for the job.
     */
    private void setupOfflineOnline() {
        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
        TripObject temp = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
        if (temp != null) {
            // The stored offline value decides the mode for the rest of this screen until a button
            // switches it on again.
            isActiveJob = Utils.getOffline(temp.isOffline());
            myStops = temp.getStops();
            mytoll = temp.getToll();
            myWaitTime = temp.getWaitTime();
            TripInfo tripInfo = new Gson().fromJson(temp.getJobInfo(), TripInfo.class);
            if (tripInfo != null && tripInfo.getAdditionalInfoJobBean() != null) {
                additionalName = tripInfo.getAdditionalInfoJobBean().getName();
                additionalRelation = tripInfo.getAdditionalInfoJobBean().getRelation();
                additionalEscortSign = tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64();

                // The list is normally created with the field, so this only guards the null case.
                if (additionalLoc == null) {
                    additionalLoc = new ArrayList<>();
                }

                // Cleared before refilling so repeated resumes do not add the same stops again.
                additionalLoc.clear();
                if (tripInfo.getAdditionalInfoJobBean().getStopDetails() != null) {
                    additionalLoc.addAll(tripInfo.getAdditionalInfoJobBean().getStopDetails());
                }
            }
            // Wait time is truncated to whole minutes for display: 4.7 becomes 4.
            showTollTimeStopsView(mytoll, myStops, (int) myWaitTime);
            // Shows the list only when at least one of wait, toll or stops is non-zero; an empty
            // list leaves the layout's visibility as it was.
            if (stackItems.size() > 0) {
                stackViewLayout.setVisibility(View.VISIBLE);
                stackAdapter.notifyDataSetChanged();
            }
            // Online path: warn about internet or GPS and request the job only if it is not
            // already loaded, since the reply handler replaces jobInfo.
            if (!isActiveJob && Utils.isInternetAvailable(getContext())) {
                checkGPSandInternet();
                if (jobInfo == null) {
                    emitGetJob();
                }
            } else {
                // Offline, or no internet: the stored JSON becomes jobInfo, so the screen can
                // continue without the server.
                TripInfo tripDbInfo = new Gson().fromJson(temp.getJobInfo(), TripInfo.class);
                jobInfo = tripDbInfo;
                // Offline mode uses the renderer that hides the online-only actions; a row not in
                // offline mode but without internet uses the normal renderer.
                if (isActiveJob) {
                    actionOnCreateTwo(jobInfo, "Offline", jobInfo.getJobStatus());
                } else {
                    actionOnCreate(jobInfo, "Offline", jobInfo.getJobStatus());
                }
                // createRoute returns at once if the map is not ready; onMapReady calls it again
                // later.
                createRoute();
            }
        } else {
            // No stored row yet: the server is the only source, so the job is requested once a
            // location is known.
            checkGPSandInternet();
            if (jobInfo == null) {
                emitGetJob();
            }
        }
    }

    /**
     * Shows warning dialogs for missing internet and disabled GPS; it does not stop the caller,
     * which continues regardless.
     */
    private void checkGPSandInternet() {
        if (!Utils.hasInternet(getContext())) {
            Utils.showLocationDialogTwo(getContext());
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            Utils.showLocationDialog(getContext());
        }
    }

    /**
     * Asks the server for this job with the driver's position. Without a fix it only shows a toast
     * and returns; the location listener calls it again on later fixes while jobInfo is null and
     * the job is not in offline mode.
     */
    private void emitGetJob() {
        if (current == null) {
            Toast.makeText(getContext(), getString(R.string.wait_location), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isFragmentDestroy) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("jobId", jobId);
            obj.put("latitude", current.getLatitude());
            obj.put("longitude", current.getLongitude());
            WebIO.getInstance().emit("getDispatchInformation", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline renderer: like actionOnCreate but it always shows the offline indicator, hides the
     * upfront and cancel buttons, never shows the upfront button after the start, and on
     * cancellation deletes the stored trip rows instead of clearing UserData.
     */
    private void actionOnCreateTwo(TripInfo jobInfo, String message, String dispatchStatus) {
        currentJobState = dispatchStatus;
        if (jobInfo.getClientBean() != null) {
            name.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getClientBean().getDisplayName()));
        } else {
            name.setText("N/A");
        }
        address.setText(jobInfo.getJobOriginAddress());
        ((DriverOnWayActivity) getContext()).showOfflineIndicator();
        upFornt.setVisibility(View.GONE);
        cancelJobBtn.setVisibility(View.GONE);
        if (jobInfo.getClientBean() != null && jobInfo.getClientBean().getProfileImageURL() != null) {
            // Every '.' is removed from the profile image path before it is appended to
            // APIUtils.IMAGE_URL.
            Picasso.get().load(APIUtils.IMAGE_URL + jobInfo.getClientBean().getProfileImageURL().replace(".", ""))
                    .into(pic);
        }

        // Pre-pickup statuses wait, informed and arrived go to the else branch and show Start
        // Trip. Any other status enters this branch; one not matched below, such as "onway" or
        // "pending", keeps the button text it already had.
        if (!dispatchStatus.equalsIgnoreCase("wait") && !dispatchStatus.equalsIgnoreCase("informed") && !dispatchStatus.equalsIgnoreCase("arrived")) {
            // Hail jobs keep the client row but drop the call button; other jobs hide the client
            // row and the cancel button once the trip runs.
            if (dispatchStatus.equalsIgnoreCase("started") || dispatchStatus.equalsIgnoreCase("charged")) {
                if (!isHailJob()) {
                    caBNo.setVisibility(View.GONE);
                    cancelJobBtn.setVisibility(View.GONE);
                    mainName.setVisibility(View.GONE);
                } else {
                    call.setVisibility(View.GONE);
                    caBNo.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                }
                // The button now reads End Trip, which onClick maps to endTripDialog.
                isJobToStart = false;
                jobStatusBtn.setText(getString(R.string.end_trip));
                jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                        R.drawable.button_pressed));
                address.setText(jobInfo.getJobDestinationAddress());
                addToll.setVisibility(View.VISIBLE);
                if (titleListener != null) {
                    titleListener.onTitleChange(getString(R.string.on_trip));
                }
                // A charged trip has its fare fixed, so the wait, toll and stops list is emptied
                // and hidden.
                if (dispatchStatus.equalsIgnoreCase("charged")) {
                    stackVisiblityGone();
                }
            } else if (dispatchStatus.equalsIgnoreCase("jobFinish")) {
                caBNo.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), MainScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            } else if (dispatchStatus.equalsIgnoreCase("completed")) {
                // Either way the receipt screen opens and this activity finishes; the flag only
                // makes a repeated pass finish first.
                if (iscallcompleted && getActivity() != null) {
                    getActivity().finish();
                }
                iscallcompleted = true;
                ActivityUtils.startReceiptActivity(getContext(), jobInfo.getId());
                if (getActivity() != null)
                    getActivity().finish();
            } else if (dispatchStatus.equalsIgnoreCase("clientJobCancelled") ||
                    (dispatchStatus.equalsIgnoreCase("cancelled") &&
                            jobInfo.getTrackInfoJobBean().getJobCancelledBean().getJobCancelBy() != null &&
                            jobInfo.getTrackInfoJobBean().getJobCancelledBean().getJobCancelBy().equalsIgnoreCase("client"))) {

                // Client cancellation shows the notice and deletes the stored trip; a "cancelled"
                // status counts as client cancellation only when the cancelled bean names
                // "client", and that bean must exist.
                showDialog(getString(R.string.passenger_cancel_job), dispatchStatus);
                clearDataBase();
            } else if (dispatchStatus.equalsIgnoreCase("driverJobCancelled")) {
                // Driver cancellation deletes the stored trip and returns to a fresh main screen
                // task without a dialog.
                clearDataBase();
                Intent i = new Intent(getActivity(), MainScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        } else {
            isJobToStart = true;
            jobStatusBtn.setText(R.string.start_trip);
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed_red));
            pic.setVisibility(View.VISIBLE);
            caBNo.setVisibility(View.GONE);
            address.setText(jobInfo.getJobOriginAddress());
            if (titleListener != null) {
                titleListener.onTitleChange(getString(R.string.en_route));
            }
        }

        // An upfront-priced job overrides the state above: the fee label shows "$" plus the
        // rounded fee, the button reads Finish Only, which onClick maps to endUpfrontTripDialog,
        // and the toll and upfront buttons are hidden.
        if (jobInfo.isUpFront()) {
            lableLayout.setVisibility(View.VISIBLE);
            upforntLable.setText("$" + Utils.roundTwoDigits(jobInfo.getJobFareDetailBean().getJobFee()));
            jobStatusBtn.setText(R.string.finish_only);
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed));
            upFornt.setVisibility(View.GONE);
            addToll.setVisibility(View.GONE);
        }
        // Buttons appear after the first render; a "pending" status hides them again and shows a
        // notice instead.
        buttonLayout.setVisibility(View.VISIBLE);
        if (dispatchStatus.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.GONE);
            showDialog("Job Status is Pending on Server!", "pending");
        }
    }

    /**
     * Online renderer: sets the labels, button text and title for the given status and opens the
     * next screen for final statuses. It is also used in offline mode after local status changes,
     * so it checks isActiveJob for the indicator and the upfront button.
     */
    private void actionOnCreate(TripInfo jobInfo, String message, String dispatchStatus) {
        // Offline mode hides the upfront and cancel actions, which need the server.
        if (isActiveJob) {
            ((DriverOnWayActivity) getContext()).showOfflineIndicator();
            upFornt.setVisibility(View.GONE);
            cancelJobBtn.setVisibility(View.GONE);
        } else {
            ((DriverOnWayActivity) getContext()).goneOfflineIndicator();
        }
        currentJobState = dispatchStatus;
        if (jobInfo.getClientBean() != null) {
            name.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getClientBean().getDisplayName()));
        } else {
            name.setText("N/A");
        }

        address.setText(jobInfo.getJobOriginAddress());
        if (jobInfo.getClientBean() != null && jobInfo.getClientBean().getProfileImageURL() != null) {
            Picasso.get().load(APIUtils.IMAGE_URL + jobInfo.getClientBean().getProfileImageURL().replace(".", ""))
                    .into(pic);
        }

        if (!dispatchStatus.equalsIgnoreCase("wait") && !dispatchStatus.equalsIgnoreCase("informed") && !dispatchStatus.equalsIgnoreCase("arrived")) {
            if (dispatchStatus.equalsIgnoreCase("started") || dispatchStatus.equalsIgnoreCase("charged")) {
                if (!isHailJob()) {
                    caBNo.setVisibility(View.GONE);
                    cancelJobBtn.setVisibility(View.GONE);
                    mainName.setVisibility(View.GONE);
                } else {
                    call.setVisibility(View.GONE);
                    caBNo.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                }
                isJobToStart = false;
                jobStatusBtn.setText(getString(R.string.end_trip));
                jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                        R.drawable.button_pressed));
                address.setText(jobInfo.getJobDestinationAddress());
                addToll.setVisibility(View.VISIBLE);
                // The upfront button appears only online, because it opens a screen that talks to
                // the server.
                if (!isActiveJob) {
                    upFornt.setVisibility(View.VISIBLE);
                }
                if (titleListener != null) {
                    titleListener.onTitleChange(getString(R.string.on_trip));
                }
                if (dispatchStatus.equalsIgnoreCase("charged")) {
                    stackVisiblityGone();
                }
            } else if (dispatchStatus.equalsIgnoreCase("jobFinish")) {
                caBNo.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), MainScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            } else if (dispatchStatus.equalsIgnoreCase("completed")) {
                if (iscallcompleted && getActivity() != null) {
                    getActivity().finish();
                }
                iscallcompleted = true;
                ActivityUtils.startReceiptActivity(getContext(), jobInfo.getId());
                if (getActivity() != null)
                    getActivity().finish();
            } else if (dispatchStatus.equalsIgnoreCase("clientJobCancelled") ||
                    (dispatchStatus.equalsIgnoreCase("cancelled") &&
                            jobInfo.getTrackInfoJobBean().getJobCancelledBean().getJobCancelBy() != null &&
                            jobInfo.getTrackInfoJobBean().getJobCancelledBean().getJobCancelBy().equalsIgnoreCase("client"))) {

                showDialog(getString(R.string.passenger_cancel_job), dispatchStatus);
                // Unlike actionOnCreateTwo, this path clears the saved job in UserData and leaves
                // the trip rows in the database.
                UserData.clearJob(getContext());
            } else if (dispatchStatus.equalsIgnoreCase("driverJobCancelled")) {
                UserData.clearJob(getContext());
                Intent i = new Intent(getActivity(), MainScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        } else {
            isJobToStart = true;
            jobStatusBtn.setText(R.string.start_trip);
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed_red));
            caBNo.setVisibility(View.GONE);
            pic.setVisibility(View.VISIBLE);
            address.setText(jobInfo.getJobOriginAddress());
            if (titleListener != null) {
                titleListener.onTitleChange(getString(R.string.en_route));
            }
        }

        if (jobInfo.isUpFront()) {
            lableLayout.setVisibility(View.VISIBLE);
            upforntLable.setText("$" + Utils.roundTwoDigits(jobInfo.getJobFareDetailBean().getJobFee()));
            jobStatusBtn.setText(R.string.finish_only);
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed));
            upFornt.setVisibility(View.GONE);
            addToll.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.VISIBLE);
        if (dispatchStatus.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.GONE);
            showDialog("Job Status is Pending on Server!", "pending");
        }
    }

    /**
     * Empties the shared list; the adapter is not notified here, the layout is hidden instead.
     */
    private void stackVisiblityGone() {
        stackItems.clear();
        stackViewLayout.setVisibility(View.GONE);
    }

    /**
     * Needs jobInfo to be loaded; a null job type counts as not hail.
     */
    private boolean isHailJob() {
        return jobInfo.getJobType() != null && jobInfo.getJobType().equalsIgnoreCase("hail");
    }

    /**
     * EventBus subscriber registered in onCreate; posted to mHandler so the dialog is built on the
     * view thread.
     */
    @Subscribe
    public void onEvent(SendMessage msg) {
        mHandler.post(() -> {
            // Server pushes are ignored in offline mode, where the local state is authoritative.
            if (isActiveJob) {
                return;
            }
            Utils.refreshTripHistory();
            showDialog(msg.getMessage(), msg.getJobTag());
        });
    }

    /**
     * Shows a one-button notice and also adjusts the status button by tag: "wait" shows Start
     * Trip, "startJob" shows End Trip, "pending" hides the buttons. For "clientJobCancelled" the
     * stored trip is deleted, the dialog cannot be dismissed by back or outside taps, and OK
     * finishes the activity.
     */
    private void showDialog(String mssg, String jobTag) {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getContext());
        View dialogContacts = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        myBuilder.setView(dialogContacts);
        // The title is always the passenger-informed string, whatever the tag.
        if (jobTag.equalsIgnoreCase("wait")) {
            isJobToStart = true;
            jobStatusBtn.setText(getString(R.string.start_trip));
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed_red));
        } else if (jobTag.equalsIgnoreCase("startJob")) {
            isJobToStart = false;
            jobStatusBtn.setText(getString(R.string.end_trip));
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed));
        } else if (jobTag.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.GONE);
        }

        TextView message = dialogContacts.findViewById(R.id.message);
        TextView title = dialogContacts.findViewById(R.id.title);
        title.setText(getString(R.string.passenger_informed));
        message.setText(mssg);
        Button okBtn = dialogContacts.findViewById(R.id.ok_btn);
        okBtn.setTag(jobTag);
        final AlertDialog builder = myBuilder.create();
        // The trip rows are deleted as soon as the dialog is built, before the driver presses OK.
        if (jobTag.equalsIgnoreCase("clientJobCancelled")) {
            clearDataBase();
            builder.setCancelable(false);
        }
        // The tag is captured in the lambda, so OK acts on the tag this dialog was created with.
        okBtn.setOnClickListener(v -> {
            builder.dismiss();
            if (jobTag.equalsIgnoreCase("clientJobCancelled")) {
                getActivity().finish();
            }
        });
        builder.getWindow().setBackgroundDrawableResource(R.color.transparent);
        builder.show();
    }

    /**
     * Chooses the navigation target for the address and navigation buttons; unlike hasDestination
     * it also counts "informed" and "wait", so in "wait" navigation goes to the destination while
     * in "arrived" it goes to the origin.
     */
    private boolean hasDestinationAddress() {
        return currentJobState.equalsIgnoreCase("informed")
                || currentJobState.equalsIgnoreCase("wait")
                || currentJobState.equalsIgnoreCase("started")
                || currentJobState.equalsIgnoreCase("charged");
    }


    /**
     * Code 126 comes from requestLocationPermissions and starts the map on grant or shows a toast
     * on denial; code 7644 calls enableLocation when its single permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    servicesCalling();
                } else {
                    Toast.makeText(getActivity(), "Location Access Denied.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Requires exactly one result entry; a multi-permission result is ignored here.
            case REQUEST_CODE_LOCATION:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableLocation();
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * With permission already granted, current is seeded from the last known location so
     * emitGetJob can send a request before the first live fix.
     */
    private void requestLocationPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_LOCATION);
        } else {
            current = LocationUtils.getLastKnownLocation(MyApplication.getApplication());
            servicesCalling();
        }
    }

    /**
     * Finds the map fragment in the activity's platform fragment manager under R.id.map and adds a
     * new one if none exists; initMap looks it up by the same id.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = getActivity().getFragmentManager();
        mapFragment = (MapFragment) manager.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.map, mapFragment).commit();
        }
    }

    private void servicesCalling() {
        if (servicesOK()) {
            initMap();
        }
    }

    /**
     * Returns true only when Play services report SUCCESS; a recoverable error shows the services
     * dialog and any other error shows a toast, both returning false.
     */
    public boolean servicesOK() {
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                    isAvailable, getActivity(), DIALOG_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(getContext(), "Unable to use map.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * The map arrives asynchronously in onMapReady; the fragment found under R.id.map must be a
     * MapFragment.
     */
    private void initMap() {
        FragmentManager manager = getActivity().getFragmentManager();
        ((MapFragment) manager.findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * Called when the location client connects: creates the location listener and subscribes it
     * for high-accuracy updates once per second, provided either location permission is granted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Each fix is copied, its coordinates passed through Utils.roundToFourDigit, and stored in
        // the fields that createRoute, addCab and emitGetJob read.
        mListener = location -> {
            Location currentLocation = new Location(location);
            currentLocation.setLongitude(Utils.roundToFourDigit(location.getLongitude()));
            currentLocation.setLatitude(Utils.roundToFourDigit(location.getLatitude()));
            bearing = currentLocation.getBearing();
            currentLocationLatitude = currentLocation.getLatitude();
            currentLocationLongitude = currentLocation.getLongitude();
            current = currentLocation;
            // The position fields are updated even before the map exists; only the marker and
            // camera wait for mMap.
            if (mMap == null) {
                return;
            }

            addCab();

            if (jobInfo != null) {
                if (jobInfo.getJobStatus().equalsIgnoreCase("arrived")) {
                } else if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                } else if (jobInfo.getJobStatus().equalsIgnoreCase("onway")) {
                }
            }
            // Keeps asking for the job on every fix until it arrives, except in offline mode where
            // the stored copy is used.
            if (!isActiveJob) {
                if (jobInfo == null) {
                    emitGetJob();
                }
            }
            gotoLocation(currentLocationLatitude, currentLocationLongitude, DEFAULT_ZOOM);
        };
        // Updates every 1000 ms, with the fastest interval also 1000 ms so the marker moves at a
        // steady rate.
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000);
        request.setFastestInterval(1000);
        // Without fine or coarse permission it returns silently and no updates are requested.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, request, mListener);
    }

    /**
     * Handles every button; each action needs a loaded job, so all presses are ignored until
     * jobInfo is set.
     */
    @Override
    public void onClick(View v) {
        if (jobInfo == null) {
            return;
        }
        switch (v.getId()) {
            // Opens the navigation chooser toward the destination or the pickup, depending on
            // hasDestinationAddress.
            case R.id.address:
                showNavigationSelectionDialog(hasDestinationAddress() ?
                        jobInfo.getJobDestinationLatitude() :
                        jobInfo.getJobOriginLatitude(), hasDestinationAddress() ?
                        jobInfo.getJobDestinationLongitude() :
                        jobInfo.getJobOriginLongitude());
                break;
            case R.id.add_toll:
                ActivityUtils.startTollActivityResult(this, jobInfo.getJobType(), jobId);
                break;
            // Without a connection the job first switches to offline mode: the stored row is
            // flagged with 1, isActiveJob is set and the screen is re-rendered offline. Online,
            // the upfront fare screen opens with the current extras; offline, an error toast is
            // shown. Its OK result refetches the job in onActivityResult.
            case R.id.up_fornt:
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    actionOnCreateTwo(jobInfo, "Offline", jobInfo.getJobStatus());
                }
                // jobInfo is already known to be non-null from the check at the top of onClick.
                if (isActiveJob || (jobInfo != null && WebIO.getInstance().connected())) {
                    if (!isActiveJob) {
                        ActivityUtils.startUpDynamicFareResult(this, jobInfo.getJobType(), mytoll, myWaitTime, myStops, false, jobInfo.getId(), additionalName, additionalRelation, additionalEscortSign, additionalLoc);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.call:
                Utils.call(getContext(), jobInfo.getClientBean().getContactNumber());
                break;
            // Same offline switch as above; online the cancel-reason dialog opens, offline
            // cancellation is refused with a toast.
            case R.id.cancel_job_btn:
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    actionOnCreateTwo(jobInfo, "Offline", jobInfo.getJobStatus());
                }
                if (isActiveJob || (jobInfo != null && WebIO.getInstance().connected())) {
                    if (!isActiveJob) {
                        showJobMainCancelDialog();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // The button's current text is the state: the renderers set it, and this case maps it
            // to arrived, started, end trip or finish-upfront. Each change is stamped and saved
            // locally before anything is sent.
            case R.id.job_status_btn:
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    actionOnCreateTwo(jobInfo, "Offline", jobInfo.getJobStatus());
                }
                if (isActiveJob || (jobInfo != null && WebIO.getInstance().connected())) {
                    // Arrived: the arrived stamp is saved. Offline it is shown locally as
                    // "informed" with Start Trip; online it is sent and the reply updates the
                    // screen.
                    if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.arrived))) {
                        jobInfo.setJobLastStatus("onway");
                        jobInfo.setJobStatus("arrived");
                        jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean());
                        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                        db.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo,
                                TripInfo.class));
                        // Offline mode has no server reply, so the next state is rendered
                        // immediately.
                        if (isActiveJob) {
                            actionOnCreate(jobInfo, "Offline", "informed");
                            jobStatusBtn.setText(getString(R.string.start_trip));
                            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
                            isJobToStart = true;
                        } else {
                            notifyClient("arrived", jobId, jobInfo.getClientBean().getId());
                        }
                    } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.start_trip))) {
                        // Start Trip: the started stamp is saved. Offline the screen switches to
                        // End Trip at once; online jobStartFinish sends "started" and changeGUI
                        // applies the reply.
                        jobInfo.setJobLastStatus("arrived");
                        jobInfo.setJobStatus("started");
                        jobInfo.getTrackInfoJobBean().setJobStartedBean(getCurrentJobParamsBean());
                        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
                        db.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo,
                                TripInfo.class));
                        // The renderer also sets End Trip; setting it here as well keeps the text
                        // right before the renderer runs.
                        if (isActiveJob) {
                            isJobToStart = false;
                            jobStatusBtn.setText(getString(R.string.end_trip));
                            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                                    R.drawable.button_pressed));
                            actionOnCreate(jobInfo, "", "started");
                            addToll.setVisibility(View.VISIBLE);
                        } else {
                            jobStartFinish("started", jobId);
                        }
                    } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.end_trip))) {
                        // End Trip asks for confirmation before finishing.
                        endTripDialog();
                    } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.finish_only))) {
                        // Finish Only is the text set for upfront jobs, so it takes the upfront
                        // end path.
                        endUpfrontTripDialog();
                    }
                }

                break;
            case R.id.navigation:
                showNavigationSelectionDialog(hasDestinationAddress() ?
                        jobInfo.getJobDestinationLatitude() :
                        jobInfo.getJobOriginLatitude(), hasDestinationAddress() ?
                        jobInfo.getJobDestinationLongitude() :
                        jobInfo.getJobOriginLongitude());
                break;
        }
    }

    /**
     * Shows the chooser in the support fragment manager; its choice comes back through
     * onGMapClick, onSygicClick, onWazeClick or onCancelButtonClick.
     */
    private void showNavigationSelectionDialog(double destLatitude, double destLongitude) {
        NavigationSelectionDialog dialog = NavigationSelectionDialog.newInstance(this, destLatitude,
                destLongitude);
        dialog.show(getActivity().getSupportFragmentManager(), "navi_dialog");
    }

    @Override
    public void onCancelButtonClick(DialogFragment fragment, View view) {
        fragment.dismiss();
    }

    /**
     * Starts turn-by-turn driving navigation with the google.navigation URI, limited to the Google
     * Maps app package so no chooser appears.
     */
    @Override
    public void onGMapClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        getActivity().startActivity(intent);
    }

    /**
     * This scheme takes longitude first: latitude 10.5 and longitude 20.25 give
     * "coordinate|20.25|10.5|show".
     */
    @Override
    public void onSygicClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "com.sygic.aura://coordinate|" + longitude + "|" + latitude + "|show";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        getActivity().startActivity(intent);
    }

    /**
     * Uses latitude then longitude in ll, with navigate=yes to start routing at once.
     */
    @Override
    public void onWazeClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        getActivity().startActivity(intent);
    }

    /**
     * Shows the assistance sheet in the support fragment manager.
     */
    public void showHandsOnAssistanceDialog() {
        HandsOnAssistanceFragment fragment = new HandsOnAssistanceFragment();
        fragment.show(getActivity().getSupportFragmentManager(), "handsOnAssistanceFragment");
    }

    /**
     * Confirms ending a metered trip. OK marks it "completed" with a completed stamp, copies toll,
     * wait time and stops into the job, saves it and clears the saved job in UserData. Offline
     * mode computes the fare locally and either syncs it or goes straight to the receipt; online
     * mode sends "completed" and waits for the reply.
     */
    private void endTripDialog() {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
        View dialogContacts = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        myBuilder.setView(dialogContacts);
        TextView message = dialogContacts.findViewById(R.id.message);
        TextView title = dialogContacts.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okBtn = dialogContacts.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogContacts.findViewById(R.id.cancel_btn);

        final AlertDialog builder = myBuilder.create();
        // Only the two buttons close the dialog, so the driver must choose explicitly.
        builder.setCancelable(false);

        cancelBtn.setOnClickListener(v -> builder.dismiss());
        okBtn.setOnClickListener(v -> {
            jobInfo.setJobLastStatus("started");
            jobInfo.setJobStatus("completed");
            jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
            jobInfo.getAdditionalInfoJobBean().setJobTollFee(mytoll);
            // Wait time is cast to int, so 4.7 minutes is sent as 4.
            jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
            jobInfo.getAdditionalInfoJobBean().setStops(myStops);
            SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
            db.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
            UserData.clearJob(getContext());
            // Offline mode: the fare is worked out on the device by TripDynamicFareCalculation
            // before anything is sent or shown.
            if (isActiveJob) {
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    // With a connection back, all stored offline jobs are sent on syncEndJob;
                    // isEndPress lets onInformationResponse act on the reply even though the job
                    // is still in offline mode.
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), jobInfo);
                    isEndPress = true;
                    WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
                    builder.dismiss();
                } else {
                    // Still offline: the receipt opens from the locally computed fare and this
                    // screen finishes.
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), jobInfo);
                    builder.dismiss();
                    ActivityUtils.startReceiptActivity(getContext(), jobInfo.getId());
                    getActivity().finish();
                }
            } else {
                // jobFinish returns the emit result; false shows an error, but the dialog closes
                // in both cases.
                if (!jobFinish("completed", jobId)) {
                    Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                }
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawableResource(R.color.transparent);
        builder.show();
    }

    /**
     * Confirms finishing an upfront trip: the job becomes "charged" with an upfront stamp and
     * upFront set, the extras are copied, the job is saved and UserData's job cleared, then
     * "upFrontJobFinish" is sent. The dialog closes whether or not the emit succeeds.
     */
    private void endUpfrontTripDialog() {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
        View dialogContacts = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        myBuilder.setView(dialogContacts);
        TextView message = dialogContacts.findViewById(R.id.message);
        TextView title = dialogContacts.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okBtn = dialogContacts.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogContacts.findViewById(R.id.cancel_btn);

        final AlertDialog builder = myBuilder.create();
        builder.setCancelable(false);

        cancelBtn.setOnClickListener(v -> builder.dismiss());
        okBtn.setOnClickListener(v -> {
            jobInfo.setJobLastStatus("started");
            // Last status stays "started" so the stored job shows which state it was charged from.
            jobInfo.setJobStatus("charged");
            jobInfo.getTrackInfoJobBean().setJobUpfrontBean(getCurrentJobParamsBean());
            jobInfo.getAdditionalInfoJobBean().setJobTollFee(mytoll);
            jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
            jobInfo.getAdditionalInfoJobBean().setStops(myStops);
            jobInfo.setUpFront(true);
            SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
            db.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
            UserData.clearJob(getContext());
            if (!jobFinishUpFront("upFrontJobFinish", jobInfo.getId())) {
                Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
            } else {
                builder.dismiss();
            }
            builder.dismiss();
        });
        builder.getWindow().setBackgroundDrawableResource(R.color.transparent);
        builder.show();
    }

    /**
     * Sends a status change with the job id and the current position; the loader stays up until
     * onInformationResponse dismisses it.
     */
    private void notifyClient(String msg, String jobId, String userId) {
        showLoader();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", msg);//jobStatus
            object.put("jobId", jobId);//jobId
            JSONObject obj = addLocation(object);
            WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results from the toll screen and the upfront fare screen; the toll values are
     * written to the job and the database here, and setupOfflineOnline in the following onResume
     * reloads the counters from the database.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 12581 stores its "data1" extra in toll, defaulting to "0"
        // when absent; data must be non-null here.
        if (requestCode == 12581) {
            toll = data.getStringExtra("data1");
            toll = toll == null ? "0" : toll;
        } else if (requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            // This local double shadows the String field toll, so the field is not changed by this
            // branch.
            double toll = data.getDoubleExtra("tol", 0);
            int stop = data.getIntExtra("stip", 0);
            double waitTime = data.getDoubleExtra("waijt", 0.0);
            relationName = data.getStringExtra("name");
            relation = data.getStringExtra("relation");
            stopsDetails = data.getParcelableArrayListExtra("Stopsloc");
            // jobInfo must be loaded; the toll screen can only be opened after onClick found it
            // non-null.
            jobInfo.getAdditionalInfoJobBean().setJobTollFee(toll);
            jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) waitTime);
            jobInfo.getAdditionalInfoJobBean().setStops(stop);
            jobInfo.getAdditionalInfoJobBean().setName(relationName);
            jobInfo.getAdditionalInfoJobBean().setRelation(relation);
            jobInfo.getAdditionalInfoJobBean().setStopDetails(stopsDetails);
            SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
            // Only toll, stops and wait time go to the database; the name, relation and stop
            // details stay in jobInfo in memory.
            db.addTollToDB(getContext(), jobInfo.getId(), toll, stop, waitTime);
        } else if (requestCode == UpfrontDynamicFareActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            // After an upfront price is set, the job is fetched again so the fee label and Finish
            // Only button come from the server's copy.
            if (jobInfo != null) {
                emitGetJob();
            }
        }
    }

    /**
     * Rebuilds the list in the order wait, toll, stops, adding only non-zero values. Example: toll
     * 2.5, stops 0, wait 3 gives two rows, "Wait Mins" 3 and "Toll" 2.5. The adapter is not
     * notified here.
     */
    private void showTollTimeStopsView(double toll, int stops, int waitTime) {
        if (stackItems != null) {
            stackItems.clear();
        } else {
            stackItems = new ArrayList<>();
        }
        // Zero values are skipped so an untouched trip shows no rows and the list stays hidden.
        if (waitTime != 0) {
            stackItems.add(new StackItems("Wait Mins", waitTime));
        }
        if (toll != 0.0) {
            stackItems.add(new StackItems("Toll", toll));
        }
        if (stops != 0) {
            stackItems.add(new StackItems("Stops", stops));
        }
    }

    /**
     * Sends a status change and returns the emit result, or false if the payload cannot be built.
     */
    private boolean jobStartFinish(String msg, String jobId) {
        showLoader();
        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", msg);//jobStatus
            object.put("jobId", jobId);//jobId
            JSONObject obj = addLocation(object);
            return WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the end-of-trip payload with the extras; the values are sent as strings, so 2 stops
     * become "2" and a toll of 5.0 becomes "5.0". Returns the emit result, or false on a JSON
     * error.
     */
    private boolean jobFinish(String msg, String jobId) {
        showLoader();
        JSONObject object = new JSONObject();

        // The numbers come from the fields loaded by setupOfflineOnline, while name, relation and
        // stops come from the job's additional info bean.
        String mytolls = String.valueOf(mytoll);
        String stops = String.valueOf(myStops);
        String additionalWaitTime = String.valueOf(myWaitTime);

        try {
            object.put("jobStatus", msg);//jobStatus
            object.put("jobId", jobId);//jobId
            object.put("jobTollFee", mytolls);
            object.put("stops", stops);
            object.put("additionalWaitTime", additionalWaitTime);
            object.put("name", jobInfo.getAdditionalInfoJobBean().getName());
            object.put("relation", jobInfo.getAdditionalInfoJobBean().getRelation());
            // stopDetails is always present in the payload; it is an empty array when the job has
            // no stop details.
            JSONArray array = new JSONArray();
            if (jobInfo.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int i = 0; i < jobInfo.getAdditionalInfoJobBean().getStopDetails().size(); i++) {
                    JSONObject object1 = new JSONObject();
                    object1.put("latitude", jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getLatitude());
                    object1.put("longitude", jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getLongitude());
                    object1.put("address", jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getAddress());
                    array.put(object1);
                }
            }
            object.put("stopDetails", array);
            JSONObject obj = addLocation(object);
            return WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends only the status, job id and position; the upfront price is already known to the
     * server.
     */
    private boolean jobFinishUpFront(String msg, String jobId) {
        showLoader();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", msg);//jobStatus
            object.put("jobId", jobId);//jobId
            JSONObject obj = addLocation(object);
            return WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a driver cancellation with the chosen reason and the current position; jobCancelBy is
     * fixed to "driver".
     */
    private void cancelJob(String msg, String cancelReson, String jobId, String userId) {
        showLoader();
        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", msg);//jobStatus
            object.put("jobCancelReason", cancelReson);//jobCancelReason
            object.put("jobCancelBy", "driver");
            object.put("jobId", jobId);//jobId
            JSONObject obj = addLocation(object);
            WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds latitude and longitude from LocationUtils.checkLocationPoints to the given object and
     * returns the same object, so callers may use either reference.
     */
    private JSONObject addLocation(JSONObject object) throws JSONException {
        Location target = LocationUtils.checkLocationPoints();
        object.put("latitude", target.getLatitude());
        object.put("longitude", target.getLongitude());
        return object;
    }

    private void showLoader() {
        loading.show();
    }

    private void gotoLocation(double lat, double lnt, float zoom) {
        addCurrentLocationMarker(currentLocationLatitude, currentLocationLongitude);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onRoutingFailure(RouteException e) {
    }

    @Override
    public void onRoutingStart() {
    }

    /**
     * Tells the reason dialog whether the trip has started; the comparison is case-sensitive, so
     * only "started" counts.
     */
    public void showJobMainCancelDialog() {
        CancelResionDialog dialog = CancelResionDialog.newInstance(this,
                jobInfo.getJobStatus().equals("started"));
        dialog.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Uses the platform fragment manager because JobCancelDialog is a platform dialog; its
     * callbacks are the android.app.DialogFragment overloads below.
     */
    public void showJobCancelDialog() {
        JobCancelDialog jobCanceldialog = JobCancelDialog.newInstance(this);
        jobCanceldialog.show(getActivity().getFragmentManager(), "cancel_dialog");
    }

    @Override
    public void onCancelButtonClick(android.app.DialogFragment fragment, View view) {
        fragment.dismiss();
    }

    /**
     * Choosing the "don't cancel" option only closes the dialog; any other reason cancels the job
     * and leaves at once for a fresh main screen task.
     */
    @Override
    public void onOkButtonClick(android.app.DialogFragment fragment, View view, String reson) {
        if (reson.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            fragment.dismiss();
        } else {
            // The app navigates away right after the emit, without waiting for the server's reply.
            fragment.dismiss();
            cancelJob("driverJobCancelled", reson, jobId, jobInfo.getClientBean().getId());
            Intent i = new Intent(getActivity(), MainScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        }
    }

    private void addCurrentLocationMarker(double lat, double lnt) {

    }


    /**
     * Moves the car marker to the latest fix and re-centres the camera at Utils.getZoomMapPX();
     * callers must check mMap, and u must be loaded for the icon.
     */
    private void addCab() {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(currentLocationLatitude, currentLocationLongitude);
        // The first fix creates the animated marker with the driver's car icon; later fixes are
        // queued on it so it animates between points.
        if (currentMarker == null) {
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())));
            currentMarker = new AnimatedMarker(mMap.addMarker(markerOptions), LocationUtils.convertLATLLNGToLocation(latLng));
        } else {
            currentMarker.addLocation(LocationUtils.convertLATLLNGToLocation(latLng));
        }
        if (currentMarker.isAnimationStarted()) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(currentLocationLatitude, currentLocationLongitude), Utils.getZoomMapPX()));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(currentLocationLatitude, currentLocationLongitude), Utils.getZoomMapPX()));
        }
    }

    /**
     * Removes the same socket listener instances added in onCreate, unregisters from EventBus and
     * stops location updates before disconnecting, so no callback reaches the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
        WebIO.getInstance().remove("getDispatchInformation", jobInfoListener);
        WebIO.getInstance().remove("markActiveJob", markActiveListener);
        EventBus.getDefault().unregister(this);
        // The client exists only after onMapReady, and updates are removed only if the listener
        // was created in onConnected.
        if (mLocationClient != null) {
            if (mLocationClient.isConnected() && mListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, mListener);
            }
            mLocationClient.disconnect();
        }
        // Both flags tell late routing and location callbacks to do nothing.
        iscall = false;
        isFragmentDestroy = true;
    }

    @Override
    public void onRoutingCancelled() {
    }

    /**
     * Receives the route requested by createRoute, from the driver's position to the pickup before
     * the trip or to the destination after it. It replaces the old polylines, fits the camera to
     * the first route, and before the trip also requests the pickup-to-dropoff leg.
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
        // The routing result can arrive after the fragment has left its activity or before the map
        // exists; either way nothing is drawn.
        if (getActivity() == null) {
            return;
        }
        if (mMap == null) {
            return;
        }
        // An empty result draws nothing and leaves the old route on the map.
        if (iscall && route.size() > 0) {
            CameraUpdate center = CameraUpdateFactory.newLatLngBounds(route.get(0).getLatLgnBounds(),
                    Utils.getZoomMapPX());
            mMap.animateCamera(center);
            // Old polylines, including the pickup-to-dropoff leg from an earlier pass, are removed
            // so routes do not pile up.
            if (polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            polylines = new ArrayList<>();
            for (int i = 0; i < route.size(); i++) {
                // Started trips draw in COLORS; before the start the driver-to-pickup leg uses
                // COLORS_2 so it differs from the pickup-to-dropoff leg.
                if (afterJobStarted()) {
                    int colorIndex = i % COLORS.length;
                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                    // Width grows by 3 per route index: route 0 is 10 px wide and route 1 would be
                    // 13 px.
                    polyOptions.width(10 + i * 3);
                    polyOptions.addAll(route.get(i).getPoints());
                    Polyline polyline = mMap.addPolyline(polyOptions);
                    polylines.add(polyline);
                } else {
                    int colorIndex = i % COLORS_2.length;
                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                    polyOptions.width(10 + i * 3);
                    polyOptions.addAll(route.get(i).getPoints());
                    Polyline polyline = mMap.addPolyline(polyOptions);
                    polylines.add(polyline);
                }
            }
            // Marked as drawn so createRoute does not request the same route again.
            isRouteDraw = true;
            routeCount++;
            // Before the trip starts, also draw the pickup-to-dropoff route
            if (!afterJobStarted()) {
                // The second leg runs from pickup to drop-off so the driver sees the whole trip
                // before starting it.
                LatLng pickUpSource = getPickUpSource();
                LatLng destSource = getDropOffSource();
                // Its own listener draws into the same polylines list, so the next redraw removes
                // this leg too.
                Routing pickRout = new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            @Override
                            public void onRoutingFailure(com.directions.route.RouteException e) {
                            }

                            @Override
                            public void onRoutingStart() {
                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (mMap == null) {
                                    return;
                                }
                                for (int i = 0; i < route.size(); i++) {
                                    int colorIndex = i % COLORS.length;
                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(route.get(i).getPoints());
                                    Polyline polyline = mMap.addPolyline(polyOptions);
                                    // Added to the list so a later redraw removes this leg along
                                    // with the main route.
                                    polylines.add(polyline);
                                }
                            }

                            @Override
                            public void onRoutingCancelled() {
                            }
                        })
                        .alternativeRoutes(false)
                        .key(driver.cab.com.utils.Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(pickUpSource, destSource)
                        .build();
                pickRout.execute();
                routeCount++;
            }
        }
    }

    /**
     * Destination once the trip has started or been charged, pickup otherwise.
     */
    private LatLng getCurrentSource() {
        return new LatLng(hasDestination() ? jobInfo.getJobDestinationLatitude() :
                jobInfo.getJobOriginLatitude(),
                hasDestination() ? jobInfo.getJobDestinationLongitude() :
                        jobInfo.getJobOriginLongitude());
    }

    private LatLng getPickUpSource() {
        return new LatLng(jobInfo.getJobOriginLatitude(), jobInfo.getJobOriginLongitude());
    }

    private LatLng getDropOffSource() {
        return new LatLng(jobInfo.getJobDestinationLatitude(),
                jobInfo.getJobDestinationLongitude());
    }

    /**
     * True only for "started" or "charged", the states where the driver heads to the destination.
     */
    private boolean hasDestination() {
        return currentJobState.equalsIgnoreCase("started") || currentJobState.equalsIgnoreCase("charged");
    }

    /**
     * Requests one route, guarded by isRouteDraw, and needs both the job and the map. It places
     * the drop-off marker and, before the trip starts, a pickup marker, then routes from the
     * driver's position to the pickup or, after the start, to the destination. The result arrives
     * in onRoutingSuccess.
     */
    public void createRoute() {
        if (jobInfo != null && mMap != null && !isRouteDraw) {
            MarkerOptions myMarkerOption = new MarkerOptions();
            MarkerOptions clientMarkerOption = new MarkerOptions();

            getCurrentSource();
            LatLng pickUpSource = getPickUpSource();
            LatLng destSource = getDropOffSource();

            // The first call creates the markers; later calls only move the drop-off marker and
            // drop the pickup marker once the trip has started.
            if (target == null) {
                clientMarkerOption.position(destSource);
                clientMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                if (!afterJobStarted()) {
                    myMarkerOption.position(pickUpSource);
                    myMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_pin));
                    markerOne = mMap.addMarker(myMarkerOption);

                }
                target = mMap.addMarker(clientMarkerOption);

            } else {
                // Keeps the existing marker and moves it, so no duplicate drop-off markers appear.
                target.setPosition(destSource);
                if (afterJobStarted() && markerOne != null) {
                    markerOne.remove();
                }
            }

            // The position fields are 0.0 until the first fix, so the last known location is used
            // as the route start; either coordinate being exactly 0.0 triggers this.
            if (currentLocationLatitude == 0.0 || currentLocationLongitude == 0.0) {
                currentLocationLatitude = LocationUtils.getLastKnownLocation(getActivity()).getLatitude();
                currentLocationLongitude = LocationUtils.getLastKnownLocation(getActivity()).getLongitude();
            }

            // Driving mode without alternatives, so normally one route comes back and is drawn at
            // index 0.
            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING).withListener(this)
                    .alternativeRoutes(false)
                    .key(driver.cab.com.utils.Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(new LatLng(currentLocationLatitude, currentLocationLongitude), afterJobStarted() ?
                            destSource : pickUpSource)
                    .build();
            routing.execute();
            // Set before the result arrives so repeated calls during the request do not start a
            // second one.
            isRouteDraw = true;
        }
    }

    /**
     * jobInfo must be loaded; it reads the job's own status, not currentJobState.
     */
    private boolean afterJobStarted() {
        return jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged");
    }

    /**
     * Stores the map, sets its style, builds and connects the location client whose onConnected
     * starts updates, shows the my-location layer, and draws the route if the job is already
     * known.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        MapUtils.setMapStyle(mMap);
        // The client is built here rather than earlier, so location updates only start once a map
        // exists for addCab.
        mLocationClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mLocationClient.connect();
        enableLocation();
        // If the job is not loaded yet this returns at once, and the job reply handler calls
        // createRoute later.
        createRoute();
    }

    /**
     * Without permission it asks the activity with request code 87 and returns; with permission
     * and a live view it hands the map to the inherited location handler.
     */
    private void enableLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    87);
            return;
        }
        if (mMap != null && getView() != null) {
            myLocationHandler.setMap(mMap);
            myLocationHandler.showMyLocation(false);
        }
    }

    /**
     * Callback of the support cancel-reason dialog: the "don't cancel" option only closes it; any
     * other reason sends a driver cancellation and leaves navigation to the server's reply in
     * onInformationResponse.
     */
    @Override
    public void onButtonClick(DialogFragment fragment, View view, String reson) {
        if (reson.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            fragment.dismiss();
        } else {
            fragment.dismiss();
            cancelJob("driverJobCancelled", reson, jobId, jobInfo.getClientBean().getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reloads the trip from the database on each return to the screen, which also picks up toll
     * results saved in onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        isEndPress = false;
        // Runs after onActivityResult when returning from another screen, so the counters read
        // here include the toll screen's result.
        setupOfflineOnline();
    }

    /**
     * Deletes the stored trip and its trail for the loaded job; jobInfo must be non-null.
     */
    public void clearDataBase() {
        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(getContext());
        SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobInfo.getId());
        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobInfo.getId());
    }

    /**
     * Implemented by the host activity to receive the title for each phase, en route or on trip.
     */
    public interface OnTitleChange {
        void onTitleChange(String title);
    }

    /**
     * Handles replies to every dispatchInformation emit: it dismisses the loader, refreshes
     * history and, when the reply succeeds, applies the returned status and opens the receipt,
     * feedback or main screen for final states. jobInfo must be loaded before a reply arrives.
     */
    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(String msg) {
            Utils.print("dispatchInformation: " + msg);
            mHandler.post(() -> {
                // The loader is dismissed for every reply, even one that is ignored below.
                if (loading != null) {
                    loading.dismiss();
                }
                Utils.refreshTripHistory();
                // Offline jobs are only handled here once charged or after the end button was pressed
                if (jobInfo.getJobStatus().equalsIgnoreCase("charged") || isEndPress || !isActiveJob) {
                    // The reply can arrive after the fragment has left its activity; nothing is
                    // shown then.
                    if (getActivity() == null) {
                        return;
                    }
                    final String message;
                    final boolean success;
                    try {
                        // A reply without "success" or "message" is logged and ignored.
                        JSONObject obj = new JSONObject(msg);
                        success = obj.getBoolean("success");
                        message = obj.getString("message");
                    } catch (JSONException e) {
                        System.out.println(e + "------------Excption");
                        e.printStackTrace();
                        return;
                    }
                    System.out.println(success + "-------response-----" + message);
                    if (success) {
                        String jobStatus;
                        try {
                            // Parsed again to reach dispatch.jobStatus; a reply without a dispatch
                            // object is logged and ignored.
                            JSONObject obj = new JSONObject(msg);
                            obj.getBoolean("success");
                            obj.getString("message");
                            obj.optString("jobTag");
                            JSONObject jsonObject = obj.getJSONObject("dispatch");
                            jobStatus = jsonObject.getString("jobStatus");
                        } catch (JSONException e) {
                            System.out.println(e + "------------Excption");
                            e.printStackTrace();
                            return;
                        }
                        // The screen is updated before the final-state checks, so a completed or
                        // finished job hides the buttons before navigating.
                        changeGUI(jobStatus);
                        // Completed: the receipt screen opens and this screen finishes; the stored
                        // trip is kept.
                        if (jobStatus.equalsIgnoreCase("completed")) {
                            ActivityUtils.startReceiptActivity(getContext(), jobInfo.getId());
                            getActivity().finish();
                        } else if (jobStatus.equalsIgnoreCase("finished")) {
                            // Finished: the stored trip is deleted and feedback opens with the
                            // job's payment type, fee, client contact, job type, track id and
                            // creation time.
                            clearDataBase();
                            ActivityUtils.startFeedBackActivity(getActivity(), jobInfo.getId(),
                                    jobInfo.getJobPaymentType(), String.valueOf(jobInfo.getJobFareDetailBean().getJobFee()),
                                    String.valueOf(jobInfo.getClientBean().getContactNumber()),
                                    jobInfo.getJobType(),
                                    jobInfo.getTrackId(), jobInfo.getCreated());
                            getActivity().finish();
                        } else if (jobStatus.equalsIgnoreCase("cancelled")) {
                            // Cancelled: the stored trip is deleted and the app returns to a fresh
                            // main screen task.
                            clearDataBase();
                            Intent i = new Intent(getActivity(), MainScreenActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            getActivity().finish();
                        }
                    }
                }
            });
        }
    };

    /**
     * Maps a server status to the screen: pre-pickup statuses show Start Trip, "started" shows End
     * Trip with the toll and upfront buttons, "charged" is rendered as charged, and any other
     * status hides the buttons.
     */
    private void changeGUI(String jobStatus) {
        if (jobStatus.equalsIgnoreCase("arrived")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "arrived");
        } else if (jobStatus.equalsIgnoreCase("wait")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "wait");
        } else if (jobStatus.equalsIgnoreCase("informed")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "informed");
        } else if (jobStatus.equalsIgnoreCase("started")) {
            isJobToStart = false;
            jobStatusBtn.setText(getString(R.string.end_trip));
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(),
                    R.drawable.button_pressed));
            // Clearing the flag lets a later createRoute call draw the route toward the
            // destination instead of the pickup.
            isRouteDraw = false;
            routeCount = 1;
            actionOnCreate(jobInfo, "", "started");
            addToll.setVisibility(View.VISIBLE);
            upFornt.setVisibility(View.VISIBLE);
        } else if (jobStatus.equalsIgnoreCase("charged")) {
            actionOnCreate(jobInfo, "", "charged");
        } else if (jobStatus.equalsIgnoreCase("completed")) {
            // Final or unknown statuses leave no action on this screen, so the buttons are hidden.
            buttonLayout.setVisibility(View.GONE);
        } else if (jobStatus.equalsIgnoreCase("finished")) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
