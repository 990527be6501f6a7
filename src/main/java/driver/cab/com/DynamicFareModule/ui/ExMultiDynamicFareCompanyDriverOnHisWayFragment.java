/*
 * Drives the driver's en-route trip screen. It loads the current job from a local SQLite trip
 * record or from the socket server, draws the buttons and labels for the job's status, and moves
 * the job through arrived, started and completed as the driver taps. Socket replies registered in
 * onCreate and onResume are posted to the main thread and fed back into actionOnCreate or
 * changeGUI. When the device has no connection, the isActiveJob flag switches the flow to local
 * updates of the stored trip JSON, which a syncEndJob emit sends once an end is confirmed while
 * connected. A map shows the cab marker from fused location updates and the routes to pickup and
 * drop-off, and the odometer, toll, upfront fare, signature and receipt screens report back
 * through onActivityResult.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CustomDialogForTab;
import driver.cab.com.dialog.JobCancelDialog;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshSocketStatus;
import driver.cab.com.event.SendMessage;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.StackItems;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a CompanyDriverOnWayActivity, because the render methods cast getContext() to
 * it to show or hide the offline indicator. Its launching intent must carry the jobId and
 * real_odometer extras read in onCreate. The dialog listener interfaces send each dialog's buttons
 * back into this fragment, so cancel, drop and navigation choices all end in the socket emits or
 * intents defined below.
 */
@Deprecated
public class ExMultiDynamicFareCompanyDriverOnHisWayFragment extends BaseLocationFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, RoutingListener,
        CompoundButton.OnCheckedChangeListener, GoogleApiClient.OnConnectionFailedListener,
        JobCancelDialog.JobCancelDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, OnMapReadyCallback ,
        NavigationSelectionDialog.NavigationSelectionDialogClickListener, CancelDropResionDialog.CancelDropResionDialogClickListener {


    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreateView and become
     * unusable after unbinder.unbind in onDestroyView. The other views are looked up by id in
     * onViewCreated, so every view is ready before a job is rendered.
     */
    @BindView(R.id.my_view)
    LinearLayout myView;
    @BindView(R.id.stack_view)
    ListView stackView;
    @BindView(R.id.dissmiss)
    FontTextView dissmiss;
    @BindView(R.id.forward_trip)
    FontTextView forwardTrip;
    @BindView(R.id.hold_for_ater)
    FontTextView holdForAter;
    @BindView(R.id.stack_view_layout)
    LinearLayout stackViewLayout;
    @BindView(R.id.hide_show)
    ImageView hide;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.main_card)
    CardView mainCard;
    public static final String TAG = ExMultiDynamicFareCompanyDriverOnHisWayFragment.class.getName();
    private static final float DEFAULT_ZOOM = 16f;
    /**
     * Colours for route lines toward the drop-off. All five entries are the same, so the index j %
     * 5 used for alternative routes picks one colour whichever route it is.
     */
    private static final int[] COLORS = {R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
            R.color.colorPrimary, R.color.colorPrimary};
    /**
     * Black is used by onRoutingSuccess for the leg from the cab to the pickup while the job has
     * not started yet.
     */
    private static final int[] COLORS_2 = {R.color.black, R.color.black, R.color.black, R.color.black, R.color.black};
    private GoogleMap mMap;
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private GoogleApiClient mLocationClient;
    private LocationListener mListener;
    /**
     * Set once a route request is sent. createRoute returns at once while it is true, and
     * changeGUI clears it on the started status so that a later job fetch in jobInfoListener draws
     * the route to the drop-off.
     */
    private boolean isRouteDraw;
    /**
     * Created by the first addCab call at the first fix, then given each later position so it can
     * animate between them.
     */
    private AnimatedMarker currentMarker;
    private TextView address;
    /**
     * Latest fix. It is seeded with the last known location when permission is already granted,
     * then replaced by every fused location update.
     */
    private Location current;
    private double latitude;
    private double longitude;
    /**
     * When true, addCab moves the camera onto the cab at every fix. The navigation checkbox sets
     * it, and onResume re-checks the box while it is true.
     */
    private boolean isNavigationCheck = true;
    private CheckBox checkBox;
    /**
     * Touch coordinates stored on ACTION_DOWN and ACTION_UP by the main card's swipe handler.
     */
    private float downX;
    private float upX;
    private float downY;
    private float upY;
    private Marker target;
    private ImageButton myLocation;
    private MapFragment mapFragment;
    /**
     * Lines currently on the map. onRoutingSuccess removes them before drawing. Both its own
     * routes and the pickup-to-drop-off leg from the inner listener are then appended here.
     */
    private List<Polyline> polylines;
    public static final String KEY_JOB_ID = "jobId";
    /**
     * Request code whose permission result calls enableLocation in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION = 7644;
    private User u;
    private String jobId;
    private TripInfo jobInfo;

    /**
     * Request code used by requestLocationPermissions. A grant leads to servicesCalling; a denial
     * leads only to a toast.
     */
    private final int PERMISSIONS_REQUEST_LOCATION = 126;
    /**
     * Minimum swipe length, in touch pixels, on the main card. A move of exactly 100 is not a
     * swipe because the test is strictly greater.
     */
    static final int MIN_DISTANCE = 100;
    /**
     * Request code passed to the Play services error dialog in servicesOK.
     */
    private static final int DIALOG_REQUEST = 9001;
    int height;
    private TextView etTime;
    /**
     * Limits the BEGIN odometer prompt to one showing per fragment. jobInfoListener also sets it
     * when the stored record already holds a begin reading.
     */
    private boolean hasBeginShown = false;
    private View call;
    private TextView caBNo;
    private TextView name;
    private TextView notes;
    private TextView upFornt;
    private TextView cancelJobBtn;
    private TextView jobStatusBtn;
    private TextView dropTripBtn;
    private LinearLayout buttonLayout;
    private CircleImageView pic;
    private RelativeLayout notesLayout;
    private RelativeLayout addToll;
    private LinearLayout lableLayout;
    private TextView upforntLable;
    private TextView stopsValue;
    private TextView tollValue;
    private TextView waitTimeValue;
    /**
     * One progress dialog, made in onViewCreated. showLoader shows it before the status, cancel
     * and drop emits, and the socket reply listeners dismiss it.
     */
    private Progress loading = null;
    private Marker markerOne = null;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment. Socket
     * callbacks post through it so that views are touched only on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Rows for the extras list, in the order wait minutes, toll, stops. showTollTimeStopsView
     * clears and refills it, and stackVisiblityGone empties it for charged jobs.
     */
    private List<StackItems> stackItems = new ArrayList<>();
    boolean isFirstTime = true;
    /**
     * Cleared in onDestroy. onRoutingSuccess draws nothing while it is false, so route replies
     * that arrive after teardown are ignored.
     */
    private boolean isCall = true;
    /**
     * Becomes true the first time a render handles the completed status. On any later completed
     * render, the activity is finished first.
     */
    private boolean isCallCompleted = false;
    /**
     * True while the main button means start trip, false once it means end trip. The render
     * methods, showDialog and changeGUI set it.
     */
    private boolean isJobToStart = true;
    private int routeCount = 0;
    /**
     * Set when an offline trip end is synced with syncEndJob. It lets onInformationResponse act on
     * replies even though isActiveJob is true. onResume clears it.
     */
    private boolean isEndPress = false;
    private boolean isActivityOnTop = false;
    /**
     * Offline mode flag. setupOfflineOnline reads it from the stored trip's offline marker, and it
     * is set to true whenever a button finds no connection. While it is true, status changes are
     * written to the local trip JSON and rendered locally instead of being emitted, and the
     * upfront, cancel and drop actions are refused.
     */
    private boolean isActiveJob;
    /**
     * Guards the end dialogs against a repeated finish. endUpfrontTripDialog sets it before its
     * emit, and it is cleared on a failed emit or when onInformationResponse processes a reply.
     */
    private boolean isCancel;
    /**
     * Extras from the toll screen. setupOfflineOnline restores them from the trip record,
     * onActivityResult updates them and stores them with addTollToDB, and each completion path
     * copies them into the job, casting wait time to whole minutes.
     */
    private double myToll = 0;
    private double myWaitTime = 0;
    private int myStops = 0;
    /**
     * Name, relation and stop list from the stored job's additional info, handed to the upfront
     * fare screen.
     */
    private String additionalName;
    private String additionalRelation;
    private ArrayList<TargetLocation> additionalLoc = new ArrayList<>();
    /**
     * Status of the last render. hasDestination and hasDestinationAddress read it, while
     * afterJobStarted reads jobInfo's own status. The two can differ between a tap that sets
     * jobInfo's status and the next render.
     */
    private String currentJobState = "onway";
    private String relation;
    private String relationName;
    private List<TargetLocation> stopsDetails;

    /**
     * Toll text returned for request code 12581. It defaults to "0" when the extra is absent.
     */
    private String toll = "0";
    /**
     * Starting odometer from the launching intent, 0 when absent. It is copied into each loaded
     * job and passed to the odometer screen when no earlier reading exists.
     */
    private int realOdometer = 0;
    private StackAdapter stackAdapter;
    /**
     * True while a render follows the driver's own tap. The render methods then play the status
     * tone and may open the START odometer screen. Each render resets it at its end, and so does
     * onResume.
     */
    private boolean isFromOnClick = false;
    private boolean isInfoShown = true;
    /**
     * scaleUp grows a view from nothing to full size about its centre in one second. scaleDown
     * shrinks a view from double size to full size in two seconds.
     */
    private Animation scaleUp;
    private Animation scaleDown;
    private boolean isScaled = false;
    /**
     * Start instant, in epoch milliseconds, for the trip timer. The timer shows now minus this
     * value.
     */
    private long startedTime;
    private long timeInMilliseconds =0;
    private Handler customHandler = new Handler();
    /**
     * Fare text shown by the timer. It keeps its value between recalculations.
     */
    private String FARE ="0.00";
    /**
     * Ticks once a second while posted. Elapsed time is formatted on each tick, but the fare is
     * recomputed only when that text ends in 00. At 00:05:00 the fare is refreshed; at 00:05:37
     * the previous FARE is shown again.
     */
    private Runnable updateTimerThread =new Runnable() {

        public void run() {
            timeInMilliseconds = DateTime.now().getMillis()-startedTime;


            if (getDateFromMillis(timeInMilliseconds).endsWith("00")){

            System.out.println("====time===" + getDateFromMillis(timeInMilliseconds));

            // The fare is computed from the job plus the current toll, stop count and wait
            // minutes. The wait is truncated, so 12.7 becomes 12.
            FARE = "$ " + TripDynamicFareCalculation.getTripCurrentFare(getActivity(),jobInfo,myToll,myStops, (int) myWaitTime);

        }
            tripTimer.setText(getDateFromMillis(timeInMilliseconds));
            tripFare.setText(FARE);
            tripFare.setVisibility(View.VISIBLE);

            // Reposts itself one second later. The ticks stop only when setupTimerView or
            // onDestroy removes the runnable.
            customHandler.postDelayed(this, 1000);
        }};
    Unbinder unbinder;
    @BindView(R.id.timer_layout)
    LinearLayout timerView;
    @BindView(R.id.trip_timer)
    TextView tripTimer;
    @BindView(R.id.trip_fare)
    TextView tripFare;
    @BindView(R.id.button_layout_two)
    FrameLayout buttonLayoutTwo;
    @BindView(R.id.common)
    FrameLayout common;
    boolean isStart = false;
    /**
     * Socket state pushed by RefreshSocketStatus events. onClick checks
     * WebIO.getInstance().connected() directly instead.
     */
    private boolean isSocketConnected = true;


    /**
     * Formats a duration by treating it as an instant in GMT on a 24-hour clock, so 3,723,000 ms
     * reads 01:02:03. A day or more wraps: 90,000,000 ms, which is 25 hours, reads 01:00:00.
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        return format.format(d);
    }

    /**
     * Registers four socket listeners for the fragment's lifetime, reads the job id and starting
     * odometer from the activity intent, asks the server to mark the job active, and subscribes to
     * EventBus. onDestroy removes each of these. The dispatchInformation listener is handled in
     * onResume and onPause instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebIO.getInstance().addEvent("driverAssignedJob", assignDriverListener);
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("getDispatchInformation", jobInfoListener);
        WebIO.getInstance().addEvent("markActiveJob", markActiveListener);

        Intent in = getActivity().getIntent();
        // The launching intent must carry extras. A missing real_odometer reads as 0.
        jobId = in.getExtras().getString(KEY_JOB_ID);
        realOdometer = in.getExtras().getInt("real_odometer");
        // Only sent while online. markActiveListener just logs the reply.
        markTripAsActive(jobId);
        u = UserData.getProfileInfo(getContext());
        isStart = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the ButterKnife fields to the inflated layout. The unbinder kept here is released in
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_company_driver_on_his_way_two, container, false);
        unbinder = ButterKnife.bind(this,v);

        return v;
    }

    /**
     * Recentres on the latest fix held in latitude and longitude, at the zoom from
     * Utils.getZoomMapPX. Those fields stay 0,0 until the first location update arrives.
     */
    private void getMyLocation() throws Exception {
        LatLng l = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = mMap.getCameraPosition();
        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
        cameraPositionBuilder.zoom(Utils.getZoomMapPX());
        cameraPositionBuilder.target(l);
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
    }


    /**
     * Only the follow-camera flag changes. The recenter button stays hidden in both states.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean b) {
        if (b) {
            isNavigationCheck = true;
            myLocation.setVisibility(View.GONE);
        } else {
            isNavigationCheck = false;
            myLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onCreateView, so the ButterKnife fields are already bound. It wires the remaining
     * views, builds the extras adapter, starts the permission and map flow, and installs the swipe
     * handler on the main card. Job data is not rendered here but in onResume.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);


        checkBox = v.findViewById(R.id.naviagtion_checkbox);
        myLocation = v.findViewById(R.id.gps);
        checkBox.setOnCheckedChangeListener(this);
        // Exceptions from recentring, for example when the map is not ready yet, are printed and
        // ignored.
        myLocation.setOnClickListener(v1 -> {
            try {
                getMyLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        polylines = new ArrayList<>();

        etTime = v.findViewById(R.id.eta_time);

        upFornt = v.findViewById(R.id.up_fornt);

        notes = v.findViewById(R.id.notes);

        upFornt.setOnClickListener(this);

        notes.setOnClickListener(this);

        caBNo = v.findViewById(R.id.cab);
        name = v.findViewById(R.id.name);
        call = v.findViewById(R.id.call);
        // The drop panel stays hidden until onSlideViewButtonClick slides it up.
        myView.setVisibility(View.INVISIBLE);

        // ButterKnife set its OnClick binding for hide_show in onCreateView. This later listener
        // replaces it, so taps on the view reach onClick, which slides the card out.
        hide.setOnClickListener(this);

        info.setOnClickListener(this);
        call.setOnClickListener(this);

        View navigation = v.findViewById(R.id.navigation);
        navigation.setOnClickListener(this);
        addToll = v.findViewById(R.id.add_toll_layout);
        notesLayout = v.findViewById(R.id.notes_layout);
        upforntLable = v.findViewById(R.id.upfornt_lable);
        tollValue = v.findViewById(R.id.toll);
        stopsValue = v.findViewById(R.id.add_stops);
        waitTimeValue = v.findViewById(R.id.wait_time);
        // The progress dialog is built once here; showLoader only shows it.
        loading = new Progress();
        loading.make(getContext());
        loading.setMessage(getString(R.string.please_wait));

        lableLayout = v.findViewById(R.id.upfornt_lable_layout);
        addToll.setOnClickListener(this);
        buttonLayout = v.findViewById(R.id.button_layout);
        pic = v.findViewById(R.id.driver_call_pic);
        cancelJobBtn = v.findViewById(R.id.cancel_job_btn);
        cancelJobBtn.setOnClickListener(this);
        jobStatusBtn = v.findViewById(R.id.job_status_btn);
        dropTripBtn = v.findViewById(R.id.drop_trip);

        // The status buttons stay invisible until actionOnCreate or actionOnCreateTwo renders a
        // job.
        buttonLayout.setVisibility(View.INVISIBLE);
        jobStatusBtn.setOnClickListener(this);

        dropTripBtn.setOnClickListener(this);

        timerView.setOnClickListener(this);
        address = v.findViewById(R.id.address);
        address.setOnClickListener(this);
        myLocationHandler.activeClickListener(v);

        // Tapping a row of the extras list opens the toll screen. Its result returns through
        // onActivityResult under AddTollActivity.REQUEST_RESULT.
        stackAdapter = new StackAdapter(getContext(), stackItems) {
            @Override
            public void onClickListner() {
                openTollActivity();
            }
        };
        stackView.setVerticalScrollBarEnabled(true);
        stackView.setAdapter(stackAdapter);

        // Starts the map. It either asks for fine location or, when that is already granted, goes
        // straight to servicesCalling.
        requestLocationPermissions();

        // Returning true on ACTION_DOWN is what makes the card receive the matching ACTION_UP. On
        // ACTION_UP, deltaX is down minus up, so a finger moving right gives a negative value.
        // Down at x=100 and up at x=260 gives -160, which passes the 100 threshold and slides the
        // card out.
        mainCard.setOnTouchListener((v1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // save location
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();
                    upY = event.getY();

                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // swipe horizontal?
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // left or right
                        if (deltaX < 0) {

                            slideRight(mainCard);
                            return true;
                        }
                        // Left swipes are consumed but do nothing.
                        if (deltaX > 0) {
                            return true;
                        }
                    } else {
                        Log.i("Log", "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least " + MIN_DISTANCE);
                    }
                    // swipe vertical?
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            // Vertical swipes past the threshold are also consumed without action.
                            // Anything shorter on both axes falls through to return false.
                            return true;
                        }
                        if (deltaY > 0) {
                            return true;
                        }
                    } else {
                        Log.i("Log", "Swipe was only " + Math.abs(deltaY) + " long vertically, need at least " + MIN_DISTANCE);
                    }

                    return false; // no swipe horizontally and no swipe vertically
                }
            }
            return false;
        });
        scaleUp = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleUp.setDuration(1000);
        scaleDown = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleDown.setDuration(2000);
    }

    /**
     * Opens the toll screen for this job. jobInfo must be loaded, because the job type is read
     * from it.
     */
    private void openTollActivity() {
        ActivityUtils.startTollActivityResult(this, jobInfo.getJobType(),jobId);
    }

    /**
     * The dispatchInformation listener is attached only while resumed and is removed in onPause.
     * Each resume clears the end and tap flags and reloads the job through setupOfflineOnline,
     * which may re-render it from the local record.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        isEndPress = false;
        isFromOnClick = false;
        setupOfflineOnline();


        // Restores the follow-camera checkbox. checkBox is null only before the view has been
        // created.
        if (isNavigationCheck && checkBox != null) {
            checkBox.setChecked(true);
            myLocation.setVisibility(View.GONE);
        } else {
            myLocation.setVisibility(View.GONE);

        }
    }

    /**
     * Sends nothing when Utils.isOnline reports no connection, and nothing is queued for later.
     */
    public void markTripAsActive(String jobId){
        if (Utils.isOnline(getActivity(), WebIO.getInstance().connected())) {
            try {
                JSONObject jobObject = new JSONObject();
                jobObject.put("jobId", jobId);
                WebIO.getInstance().emit("markActiveJob", jobObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses where the job comes from. With a stored trip, toll, stops, wait and additional info
     * are restored and the extras row is drawn. Then, if the trip is not marked offline and
     * internet is up, the job is fetched from the server unless it is already loaded. Otherwise
     * the stored JSON is rendered, through actionOnCreateTwo when marked offline and through
     * actionOnCreate when not. With no stored trip the job is fetched. The timer is hidden at the
     * end in every case.
     */
    private void setupOfflineOnline() {
        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject t = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);

        if(t != null) {
            myStops = t.getStops() ;
            myToll = t.getToll() ;
            myWaitTime = t.getWaitTime();

            TripInfo jobDetails = new Gson().fromJson(t.getJobInfo(), TripInfo.class);

            if(jobDetails != null) {
                if(jobDetails.getAdditionalInfoJobBean() != null){
                    additionalName = jobDetails.getAdditionalInfoJobBean().getName();
                    additionalRelation = jobDetails.getAdditionalInfoJobBean().getRelation();

                    // The list is cleared and refilled so that repeated resumes do not duplicate
                    // stops.
                    if(additionalLoc == null)
                        additionalLoc = new ArrayList<>();
                    additionalLoc.clear();

                    if(jobDetails.getAdditionalInfoJobBean().getStopDetails() != null){
                        additionalLoc.addAll(jobDetails.getAdditionalInfoJobBean().getStopDetails());
                    }
                }
            }

            // Utils.getOffline turns the record's offline marker into the offline mode flag.
            isActiveJob = Utils.getOffline(t.isOffline());
            showTollTimeStopsView(myToll, myStops,(int) myWaitTime);

            // A job already loaded by an earlier resume is neither fetched nor rendered again
            // here.
            if(!isActiveJob && Utils.isInternetAvailable(getContext())){

                checkGPSandInternet();

                if(jobInfo == null)
                    emitGetJob();
            }
            else {
                // Also reached when the trip is not marked offline but there is no internet. The
                // stored JSON then becomes the job, with the intent's odometer applied.
                jobInfo  = new Gson().fromJson(t.getJobInfo(), TripInfo.class);
                jobInfo.setRealOdometer(realOdometer);


                if (isActiveJob){

                    actionOnCreateTwo(jobInfo,"Offline", jobInfo.getJobStatus());
                }
                else {
                    actionOnCreate(jobInfo,"Offline", jobInfo.getJobStatus());
                }
            }
        }
        else {

            checkGPSandInternet();

            if(jobInfo == null){

                emitGetJob();

            }

        }
        setupTimerView();
    }

    /**
     * Only shows prompts. Callers go on to fetch the job even when internet or GPS is off.
     */
    private void checkGPSandInternet() {

        if (!Utils.hasInternet(getContext())){
            Utils.showLocationDialogTwo(getContext());
        }

        final LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );

        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

            Utils.showLocationDialog(getContext());
        }
    }

    private void setJobInfo() {

        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject t = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
        if(t != null) {
            jobInfo = new Gson().fromJson(t.getJobInfo(), TripInfo.class);
        } else {
            Toast.makeText(getContext(), "database empty", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Requests the full job for jobId together with the current position. The reply arrives in
     * jobInfoListener. Any exception while building or sending is printed and dropped.
     */
    private void emitGetJob() {
        try {
            JSONObject job = new JSONObject();
            job.put("jobId", jobId);
            job = addLocation(job);

            WebIO.getInstance().emit("getDispatchInformation", job);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the position from LocationUtils.checkLocationPoints as latitude and longitude. It
     * returns the same object, so callers can reassign it.
     */
    private JSONObject addLocation(JSONObject object) throws JSONException{
        Location l = LocationUtils.checkLocationPoints();
        object.put("latitude", l.getLatitude());
        object.put("longitude", l.getLongitude());
        return object;
    }

    /**
     * Renders the job for one status. Shared items are set first: offline indicator, client name,
     * pickup address and schedule label. A branch per status then sets the main button's text and
     * colour, the address shown and any follow-up screen. Upfront jobs then override the button,
     * and the button row is shown at the end. The status passed in is stored in currentJobState.
     */
    private void actionOnCreate(final TripInfo jobInfo, String offlineState , String currentJobState1) {

        // isActiveJob is checked here too, because setupOfflineOnline and the button handlers can
        // call this method while in offline mode.
        if (isActiveJob){
            ((CompanyDriverOnWayActivity) getContext()).showOfflineIndicator();
            upFornt.setVisibility(View.GONE);
            cancelJobBtn.setVisibility(View.GONE);
        }
        else {
            ((CompanyDriverOnWayActivity) getContext()).goneOfflineIndicator();
        }

        currentJobState= currentJobState1 ;
        if(jobInfo.getPriorityClientBean() != null){
            name.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getPriorityClientBean().getDisplayName()));
        }else{
            name.setText("N/A");
        }
        address.setText(jobInfo.getJobOriginAddress());
        caBNo.setVisibility(View.VISIBLE);
        // Priority jobs show the dispatch label. Other jobs prefer the appointment time, with an
        // Appt: prefix, and fall back to the schedule time. If neither is set the previous text
        // stays, and a formatting exception also leaves the label as it was.
        try {
            if (jobInfo.getJobType().equalsIgnoreCase("priority")) {
                caBNo.setText(R.string.dispatch_call);

            } else {
                if (jobInfo.getAppointmentTime() != null && jobInfo.getAppointmentTime().length() > 0) {
                    caBNo.setText("Appt: " + DateUtils.standardFormat(jobInfo.getAppointmentTime()));
                } else if(jobInfo.getScheduleTime() != null && jobInfo.getScheduleTime().length() > 0){
                    caBNo.setText(DateUtils.standardFormat(jobInfo.getScheduleTime()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The BEGIN reading is requested once, and only for odometer jobs that need exactly three
        // readings and have no begin reading yet. A job whose getRequiredOdometers() is 2 is never
        // asked here.
        if (currentJobState1.equalsIgnoreCase("onway")) {
            System.out.println("====getRealOdometer==" + jobInfo.getRealOdometer());
            if(!hasBeginShown && jobInfo.isOdometer() && jobInfo.getRequiredOdometers() == 3 && (jobInfo.getOdometerBegin() == null || jobInfo.getOdometerBegin().length() == 0)){
                hasBeginShown = true;
                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("from_enroute" , true);
                odometer.putExtra("tag", "BEGIN");
                // The odometer screen gets a starting value only when a positive one is known.
                if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }
        }

        // arrived, wait and informed all make the main button read Start Trip in red and show the
        // pickup address.
        if (currentJobState1.equalsIgnoreCase("arrived")) {
            isJobToStart = true;
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.start_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
            caBNo.setVisibility(View.VISIBLE);
            address.setText(jobInfo.getJobOriginAddress());
            // The START reading screen opens only after the driver's own tap, not when the status
            // arrives from storage or from the server.
            if(isFromOnClick && jobInfo.isOdometer()) {
                isFromOnClick = false;

                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("tag", "START");
                odometer.putExtra("from_enroute" , true);
                // The begin reading is preferred as the starting value and must be an integer
                // string for parseInt. Otherwise the intent's odometer is used when positive.
                if(jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0)
                    odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                else if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }

        } else if (currentJobState1.equalsIgnoreCase("wait")
                || currentJobState1.equalsIgnoreCase("informed")) {
            isJobToStart = true;
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.start_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
            caBNo.setVisibility(View.VISIBLE);
            address.setText(jobInfo.getJobOriginAddress());
            if(isFromOnClick && jobInfo.isOdometer()) {
                isFromOnClick = false;

                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("tag", "START");
                odometer.putExtra("from_enroute" , true);
                if(jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0)
                    odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                else if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }

        } else if (currentJobState1.equalsIgnoreCase("started")
                || currentJobState1.equalsIgnoreCase("charged")) {
            // started and charged turn the button into End Trip in black, show the drop-off
            // address and the toll entry, and hide the cancel button and notes.
            isJobToStart = false;
            caBNo.setVisibility(View.VISIBLE);
            cancelJobBtn.setVisibility(View.GONE);
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.end_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            address.setText(jobInfo.getJobDestinationAddress());
            addToll.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.GONE);

            // The upfront fare button is offered only when not in offline mode.
            if (!isActiveJob){

                upFornt.setVisibility(View.VISIBLE);
            }
            // A charged job has its extras list emptied and its toll, wait and stops zeroed on the
            // job object.
            if (currentJobState1.equalsIgnoreCase("charged")){
                stackVisiblityGone();
            }
        } else if (currentJobState1.equalsIgnoreCase("jobFinish")) {

            // jobFinish clears the task and returns to the main screen.
            caBNo.setVisibility(View.GONE);
            Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            getActivity().finish();

        } else if (currentJobState1.equalsIgnoreCase("completed")) {
            // A second completed render finishes the activity before opening the next screen
            // again.
            if(isCallCompleted && getActivity() != null)
                getActivity().finish();
            isCallCompleted = true;

            UserData.clearHandsOnAssistFlag(getContext());
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            // Signature-only jobs go to the signature screen with the copay and odometer flag.
            // Other jobs go to the receipt.
            if(jobInfo.isTakeSignaturesOnly()){
                ActivityUtils.startCompanySignatureActivityNew(getContext(), jobId, jobInfo.getJobType() ,jobInfo.getCopay(), jobInfo.isOdometer());
            }else {
                ActivityUtils.startCompanyReceiptActivity(getContext(), jobId, jobInfo.getJobType());
            }
            if (getActivity() != null)
                getActivity().finish();
        } else if (currentJobState1.equalsIgnoreCase("driverJobCancelled")) {
            // A driver cancellation returns to the main screen in a fresh task.
            Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            getActivity().finish();
        }
        if(jobInfo.isTakeSignaturesOnly()){
            upFornt.setVisibility(View.GONE);
        }
        // Applied after the status branch, so for any upfront job the main button reads Finish and
        // its tap goes to endUpfrontTripDialog. The label shows the job fee with a dollar sign.
        if (jobInfo.isUpFront()) {

            lableLayout.setVisibility(View.VISIBLE);
            upforntLable.setText("$" + Utils.roundTwoDigits(jobInfo.getJobFareDetailBean().getJobFee()));
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.finish_only);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            upFornt.setVisibility(View.GONE);
            addToll.setVisibility(View.GONE);
            notesLayout.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.VISIBLE);
        // A pending status shows a server notice. showDialog also hides the buttons for the
        // pending tag.
        if (currentJobState1.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.INVISIBLE);
            showDialog("Job Status is Pending on Server!", "pending");

        }

        // The tap flag covers one render only.
        isFromOnClick = false;

        buttonLayout.setVisibility(View.VISIBLE);
        common.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
       setupTimerView();

    }

    /**
     * Hides the timer and removes any pending tick. Removing a runnable that was never posted has
     * no effect.
     */
    private void setupTimerView(){
        timerView.setVisibility(View.GONE);
        if (customHandler != null && updateTimerThread != null)
       customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Empties the extras list and zeroes toll, wait and stops on the job's additional info, which
     * must not be null. myToll, myStops and myWaitTime are left unchanged, and the completion
     * paths copy those fields back into the job.
     */
    private void stackVisiblityGone() {

        stackItems.clear();
        stackViewLayout.setVisibility(View.GONE);
        jobInfo.getAdditionalInfoJobBean().setJobTollFee(0.0);
        jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime(0);
        jobInfo.getAdditionalInfoJobBean().setStops(0);


    }

    /**
     * Offline counterpart of actionOnCreate, with the same per-status layout. The offline
     * indicator is always shown and the upfront and cancel buttons are hidden. The end state
     * matched is finished rather than jobFinish. The started branch never shows the upfront
     * button, and driverJobCancelled also clears the saved job.
     */
    private void actionOnCreateTwo(final TripInfo jobInfo, String offlineState , String currentJobState1) {
        currentJobState= currentJobState1 ;
        if(jobInfo.getPriorityClientBean() != null){
            name.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getPriorityClientBean().getDisplayName()));
        }else{
            name.setText("N/A");
        }
        address.setText(jobInfo.getJobOriginAddress());

        ((CompanyDriverOnWayActivity) getContext()).showOfflineIndicator();
        upFornt.setVisibility(View.GONE);
        cancelJobBtn.setVisibility(View.GONE);

        try {
            if (jobInfo.getJobType().equalsIgnoreCase("priority")) {
                caBNo.setText(R.string.dispatch_call);

            } else {
                if (jobInfo.getAppointmentTime() != null && jobInfo.getAppointmentTime().length() > 0) {
                    caBNo.setText("Appt: " + DateUtils.standardFormat(jobInfo.getAppointmentTime()));
                } else if(jobInfo.getScheduleTime() != null && jobInfo.getScheduleTime().length() > 0){
                    caBNo.setText(DateUtils.standardFormat(jobInfo.getScheduleTime()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (currentJobState1.equalsIgnoreCase("onway")) {
            if(!hasBeginShown && jobInfo.isOdometer() && jobInfo.getRequiredOdometers() == 3 && (jobInfo.getOdometerBegin() == null || jobInfo.getOdometerBegin().length() == 0)){
                hasBeginShown = true;

                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("tag", "BEGIN");
                odometer.putExtra("from_enroute", true);
                if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }
        }

        if (currentJobState1.equalsIgnoreCase("arrived")) {
            isJobToStart = true;
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.start_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
            caBNo.setVisibility(View.VISIBLE);
            address.setText(jobInfo.getJobOriginAddress());
            if(isFromOnClick && jobInfo.isOdometer()) {
                isFromOnClick = false;

                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("tag", "START");
                odometer.putExtra("from_enroute" , true);
                if(jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0)
                    odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                else if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }

        } else if (currentJobState1.equalsIgnoreCase("wait")
                || currentJobState1.equalsIgnoreCase("informed")) {
            isJobToStart = true;
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.start_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
            caBNo.setVisibility(View.VISIBLE);
            address.setText(jobInfo.getJobOriginAddress());
            if(isFromOnClick && jobInfo.isOdometer()) {
                isFromOnClick = false;

                Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                odometer.putExtra("tag", "START");
                odometer.putExtra("from_enroute" , true);
                if(jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0)
                    odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                else if(jobInfo.getRealOdometer() > 0)
                    odometer.putExtra("real_odometer", jobInfo.getRealOdometer());
                startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
            }

        } else if (currentJobState1.equalsIgnoreCase("started")
                || currentJobState1.equalsIgnoreCase("charged")) {
            caBNo.setVisibility(View.VISIBLE);
            cancelJobBtn.setVisibility(View.GONE);
            isJobToStart = false;
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.end_trip);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            address.setText(jobInfo.getJobDestinationAddress());
            addToll.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.GONE);
            if (currentJobState1.equalsIgnoreCase("charged")){
                stackVisiblityGone();
            }
        } else if (currentJobState1.equalsIgnoreCase("finished")) {

            caBNo.setVisibility(View.GONE);
            Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);

            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            getActivity().finish();

        } else if (currentJobState1.equalsIgnoreCase("completed")) {
            if(isCallCompleted && getActivity() != null)
                getActivity().finish();
            isCallCompleted = true;

            UserData.clearHandsOnAssistFlag(getContext());

            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            if(jobInfo.isTakeSignaturesOnly()){
                ActivityUtils.startCompanySignatureActivityNew(getContext(), jobId, jobInfo.getJobType() ,jobInfo.getCopay(), jobInfo.isOdometer());
            }else {
                ActivityUtils.startCompanyReceiptActivity(getContext(), jobId, jobInfo.getJobType());
            }
            if(getActivity() != null)
                getActivity().finish();
        } else if (currentJobState1.equalsIgnoreCase("driverJobCancelled")) {
            UserData.clearJob(getContext());
            Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            getActivity().finish();
        }
        if(jobInfo.isTakeSignaturesOnly()){
            upFornt.setVisibility(View.GONE);
        }
        if (jobInfo.isUpFront()) {

            lableLayout.setVisibility(View.VISIBLE);
            upforntLable.setText("$" + Utils.roundTwoDigits(jobInfo.getJobFareDetailBean().getJobFee()));
            if (isFromOnClick) {
                Utils.playStatusChangeTone(MyApplication.getApplication());
            }

            jobStatusBtn.setText(R.string.finish_only);

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            upFornt.setVisibility(View.GONE);
            addToll.setVisibility(View.GONE);
            notesLayout.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.VISIBLE);
        if (currentJobState1.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.INVISIBLE);
            showDialog("Job Status is Pending on Server!", "pending");

        }

        isFromOnClick = false;

        buttonLayout.setVisibility(View.VISIBLE);
        common.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);

        setupTimerView();

    }

    /**
     * EventBus delivers on the posting thread by default, so the dialog is built through mHandler
     * instead.
     */
    @Subscribe
    public void onEvent(final SendMessage msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                showDialog(msg.getMessage(), msg.getJobTag());
            }
        });
    }

    /**
     * Besides showing the message, the tag updates the main button: wait means Start Trip,
     * startJob means End Trip, and pending hides the buttons.
     */
    private void showDialog(String message, String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogLayout);

        if (tag.equalsIgnoreCase("wait")) {
            isJobToStart = true;

            jobStatusBtn.setText(getString(R.string.start_trip));

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
        } else if (tag.equalsIgnoreCase("startJob")) {
            isJobToStart = false;

            jobStatusBtn.setText(getString(R.string.end_trip));

            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
        } else if (tag.equalsIgnoreCase("pending")) {
            buttonLayout.setVisibility(View.INVISIBLE);
        }

        TextView messageTextView = dialogLayout.findViewById(R.id.message);
        messageTextView.setText(message);

        Button okButton = dialogLayout.findViewById(R.id.ok_btn);
        okButton.setTag(tag);
        final AlertDialog alertDialog = builder.create();
        // A client cancellation can be closed only with its button, which deletes the local trip
        // and finishes the activity.
        if (tag.equalsIgnoreCase("clientJobCancelled")) {
            alertDialog.setCancelable(false);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                alertDialog.dismiss();
                if (tag.equalsIgnoreCase("clientJobCancelled")) {

                    clearDataBase();
                    getActivity().finish();

                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Used by the navigation button. For informed, wait, started and charged it targets the
     * drop-off; for any other status it targets the pickup. hasDestination, which is used for
     * routing, counts only started and charged.
     */
    private boolean hasDestinationAddress() {
        return currentJobState.equalsIgnoreCase("informed")
                || currentJobState.equalsIgnoreCase("wait")
                || currentJobState.equalsIgnoreCase("started")
                || currentJobState.equalsIgnoreCase("charged");
    }


    /**
     * The answer comes to this fragment's onRequestPermissionsResult. When permission is already
     * granted, the map starts at once.
     */
    private void requestLocationPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_LOCATION);

        } else {
            // The last known fix is stored in current before the map starts.
            current = LocationUtils.getLastKnownLocation(MyApplication.getApplication());
            servicesCalling();
        }
    }

    /**
     * Two request codes are handled here. The first permission request starts the map, and
     * REQUEST_CODE_LOCATION enables the location layer. Other codes go to the superclass.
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

            case REQUEST_CODE_LOCATION:
                // This branch needs exactly one result, granted. The branch above checks only the
                // first entry.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * Finds the platform MapFragment in the activity's platform FragmentManager and adds a new one
     * to R.id.map when none exists. initMap later looks it up by the same id.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getActivity().getFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
    }


    /**
     * The map starts only when the Play services check passes.
     */
    private void servicesCalling() {
        if (servicesOK()) {
            initMap();
        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-recoverable error shows Play
     * services' own dialog, and an unrecoverable one shows a toast. Both return false, so the map
     * does not start.
     */
    public boolean servicesOK() {
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, getActivity(), DIALOG_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(getContext(), "Unable to use map.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Looks the map fragment up by id and asks for the map. onMapReady receives it.
     */
    private void initMap() {
        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    /**
     * Runs after mLocationClient connects in onMapReady. Each fix updates the stored coordinates
     * even before the map exists. Once the map exists, the cab marker also moves, and a missing
     * job is fetched while not in offline mode.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                currentLocationLatitude = location.getLatitude();
                currentLocationLongitude =location.getLongitude();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                current = location;
                if (mMap == null) {
                    return;
                }



                addCab();

               // Retries the job fetch on each fix until jobInfo is loaded, and only while not in
               // offline mode.
               if (!isActiveJob){
                   if (jobInfo == null){
                       emitGetJob();
                   }
               }

                gotoLocation(currentLocationLatitude, currentLocationLongitude, DEFAULT_ZOOM);
            }
        };
        // High accuracy, with both the interval and the fastest interval at one second, so fixes
        // arrive about every second.
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000);
        request.setFastestInterval(1000);

        // Without fine or coarse location permission, no updates are requested.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)

                != PackageManager.PERMISSION_GRANTED) {
            return;
        }



        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, request, mListener);
    }


    private void gotoLocation(double lat, double lng, float zoom) {
     addCurrentLocationMarker(currentLocationLatitude, currentLocationLongitude);

    }

    private void addCurrentLocationMarker(double latitude, double longitude) {


    }

    @Subscribe
    public void refreshSocketStatus(RefreshSocketStatus event) {
        isSocketConnected = event.isSocketConnected();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Brings the card back in from the right. It starts shifted by its width plus 200 px, so a 900
     * px card starts 1100 px to the right, and it ends in place. setFillAfter keeps the end
     * position. When the animation ends, the card and all its children are enabled again.
     */
    public void slideLeft(View view) {

        info.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(view.getWidth() + 200, 0, 0f, 0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {


                mainCard.setVisibility(View.VISIBLE);
                enableDisableView(mainCard, true);


            }
        });
    }

    /**
     * Slides the card out to the right by its width plus 200 px. At the end it is made invisible
     * and recursively disabled so hidden buttons take no taps, and the info button appears to
     * bring it back.
     */
    public void slideRight(View view) {

        TranslateAnimation translateAnimation = new TranslateAnimation(0f, view.getWidth() + 200, 0f, 0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                info.setVisibility(View.VISIBLE);
                mainCard.setVisibility(View.INVISIBLE);
                enableDisableView(mainCard, false);

            }
        });

    }

    /**
     * Sets enabled on the view and, for a ViewGroup, on every descendant by recursion.
     */
    private void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Below Honeycomb the legacy text ClipboardManager is used; later releases get a plain-text
     * ClipData. A toast confirms either way.
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

        } else {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);

        }
        Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any click first slides the card back in if it is hidden. The main button's action is chosen
     * by its current label. The upfront, cancel and drop buttons first switch to offline mode when
     * there is no connection, after which they refuse.
     */
    @Override
    public void onClick(View v) {
        if (mainCard.getVisibility() == View.INVISIBLE) {
            slideLeft(mainCard);
        }
        switch (v.getId()) {
            case R.id.job_status_btn:

                System.out.println("===111==" + WebIO.getInstance().connected());
                System.out.println("===112==" + Utils.isInternetAvailable(getContext()));

                // With no connection, the trip is marked offline in the database and re-rendered
                // offline before the label is read.
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;

                    actionOnCreateTwo(jobInfo,"Offline", jobInfo.getJobStatus());

                }

                // When not in offline mode, a missing job or a closed socket ends the tap
                // silently.
                if (!isActiveJob && (jobInfo == null || !WebIO.getInstance().connected()))
                    return;



                if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.arrived))) {
                    // Arrival schedules a trip alarm five minutes ahead and shows the trip notes
                    // when there are any.
                    scheduleTripAlarm();
                    if(
                            jobInfo.getNoteInfoJobBean() != null && jobInfo.getNoteInfoJobBean().getCombineNotes() != null
                                    && jobInfo.getNoteInfoJobBean().getCombineNotes().length() > 0
                            ) {
                        showHandsOnAssistanceDialog(false, jobInfo.getNoteInfoJobBean().getCombineNotes(), false);
                    }
                    // The arrival is recorded on the job with the current coordinates, and the job
                    // JSON is saved before anything is sent, so offline mode keeps it.
                    jobInfo.setJobLastStatus("onway");
                    jobInfo.setJobStatus("arrived");
                    jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean());
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));

                    isFromOnClick = true ;

                    // Offline mode renders the local state directly as informed. Otherwise arrived
                    // is sent, and the screen waits for the reply in onInformationResponse.
                    if (isActiveJob){
                        isJobToStart = true;
                        actionOnCreate(jobInfo, "Offline", "informed");
                    }
                    else {

                        notifyClient("arrived", jobId);
                    }


                } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.start_trip))) {
                    // Starting cancels the arrival alarm, records the start point and saves the
                    // job on both paths.
                    deleteTripAlarm();
                    jobInfo.setJobLastStatus("arrived");
                    jobInfo.setJobStatus("started");
                    jobInfo.getTrackInfoJobBean().setJobStartedBean(getCurrentJobParamsBean());
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));

                    isFromOnClick = true ;

                     // Offline mode renders started locally. Otherwise started is emitted and the
                     // screen renders on the reply.
                     if (isActiveJob){
                         isJobToStart = false;
                         jobStatusBtn.setText(getString(R.string.end_trip));
                         actionOnCreate(jobInfo, "" , "started");
                         addToll.setVisibility(View.VISIBLE);
                         notesLayout.setVisibility(View.GONE);

                     }
                else {
                         jobStartFinish("started", jobId);
                     }


                } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.end_trip))) {
                    // End and Finish only open confirmation dialogs; the work happens on their OK
                    // buttons.
                    isFromOnClick = true;
                    endTripDialog();
                } else if (jobStatusBtn.getText().toString().equalsIgnoreCase(getString(R.string.finish_only))) {
                    isFromOnClick = true;
                    endUpfrontTripDialog();
                }
                break;

            case R.id.notes:
                // Notes are shown under a Notes title when present; otherwise an alert says there
                // are none.
                if(jobInfo.getNoteInfoJobBean() != null && jobInfo.getNoteInfoJobBean().getCombineNotes() != null && jobInfo.getNoteInfoJobBean().getCombineNotes().length() > 0)
                    showHandsOnAssistanceDialog(false, jobInfo.getNoteInfoJobBean().getCombineNotes(), false);
                else
                    showHandsOnAssistanceDialog(true, "There are no instructions for this trip.", false);
                break;
            case R.id.hide_show:
                slideRight(mainCard);
                break;
            case R.id.info:
                slideLeft(mainCard);
                break;
            case R.id.add_toll_layout:

                ActivityUtils.startTollActivityResult(this, jobInfo.getJobType(),jobId);
                break;
            case R.id.navigation:
                double lat ;
                double lng ;

                // hasDestinationAddress decides between the drop-off and pickup coordinates
                // offered for navigation.
                lat = (hasDestinationAddress()) ? jobInfo.getJobDestinationLatitude() : jobInfo.getJobOriginLatitude();
                lng = (hasDestinationAddress()) ? jobInfo.getJobDestinationLongitude() : jobInfo.getJobOriginLongitude();

                showNavigationSelectionDialog(lat, lng);
                break;
            case R.id.timer_layout:
                System.out.println("=========="+isScaled);

                break;
            // With no connection, this switches to offline mode and then falls into the refusal
            // below. Otherwise it needs a job and an open socket, then opens the upfront fare
            // screen with the current extras and additional info.
            case R.id.up_fornt:
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    isFromOnClick = true ;

                    actionOnCreateTwo(jobInfo,"Offline", jobInfo.getJobStatus());

                }

                if (!isActiveJob){
                    if (jobInfo == null || !WebIO.getInstance().connected())
                        return;


                } else {
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    return;

                }

                if(!isActiveJob){
                    ActivityUtils.startUpDynamicFareResult(this,
                            jobInfo.getJobType(),
                            myToll,
                            myWaitTime,
                            myStops,
                            false,
                            jobInfo.getId(),
                            additionalName ,
                            additionalRelation,
                            "",
                            additionalLoc);

                } else {
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();

                }
                break;
            // With a connection, a job and an open socket, this opens the cancel reason dialog. In
            // offline mode it refuses with a toast.
            case R.id.cancel_job_btn:
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    isFromOnClick = true ;

                    actionOnCreateTwo(jobInfo,"Offline", jobInfo.getJobStatus());

                }

                if (!isActiveJob){
                    if (jobInfo == null || !WebIO.getInstance().connected())
                        return;
                    showJobMainCancelDialog();
                } else {
                    Toast.makeText(getContext(),getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    return;

                }



                break;

            // Offline mode refuses. Assigned and cooperate jobs toggle the drop panel, priority
            // jobs open the drop reason dialog, and other job types get a toast naming the type.
            case R.id.drop_trip:

                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                    isActiveJob = true;
                    isFromOnClick = false ;

                    actionOnCreateTwo(jobInfo,"Offline", jobInfo.getJobStatus());

                }

                if (isActiveJob){
                    Toast.makeText(getContext(),getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    return;

                }

                if (jobInfo.getJobType().equalsIgnoreCase("assigned") || jobInfo.getJobType().equalsIgnoreCase("cooperate")) {
                    onSlideViewButtonClick(buttonLayoutTwo);
                } else if(jobInfo.getJobType().equalsIgnoreCase("priority")) {
                    showTripDropFwdDialog();
                }else {
                    Toast.makeText(getContext(), getContext().getString(R.string.this_is_not_allow_here) + jobInfo.getJobType(), Toast.LENGTH_SHORT).show();

                }

                break;
            // Dials the priority client's contact number, so priority client data must be present.
            case R.id.call:
                Utils.call(getContext(), jobInfo.getPriorityClientBean().getContactNumber());

                break;
            // A tap on the address copies the text shown, which is the pickup or the drop-off
            // depending on the status.
            case R.id.address:
                copyToClipboard(getContext(), address.getText().toString());
                break;
        }
    }

    /**
     * Sets an alarm five minutes from now through Utils.setTripAlarm, carrying the job id and the
     * job JSON.
     */
    private void scheduleTripAlarm() {
        DateTime dt = DateTime.now().plusMinutes(5);
        Utils.setTripAlarm(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class), dt);
    }

    /**
     * Cancels the alarm keyed by the job id. It is called when the trip starts and when the driver
     * cancels.
     */
    private void deleteTripAlarm() {
        Utils.cancelTripAlarm(getContext(), jobInfo.getId());
    }

    /**
     * Passes the chosen coordinates to the dialog; each app callback below receives them back.
     */
    private void showNavigationSelectionDialog(double latitude, double longitude) {
        NavigationSelectionDialog.newInstance(this, latitude, longitude).show(getActivity().getSupportFragmentManager(), "navi_dialog");
    }

    /**
     * Callback of the navigation dialog, which uses the androidx DialogFragment. The overload
     * further down takes the platform DialogFragment used by JobCancelDialog.
     */
    @Override
    public void onCancelButtonClick(DialogFragment dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds a driving navigation URI and limits the intent to the Google Maps package. Latitude
     * 40.5 and longitude -74.2 give google.navigation:q=40.5,-74.2&mode=d.
     */
    @Override
    public void onGMapClick(DialogFragment dialog, View view, double latitude, double longitude) {
        dialog.dismiss();
        String uri = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        getActivity().startActivity(intent);
    }

    /**
     * This URI scheme takes longitude first: latitude 40.5 and longitude -74.2 give
     * coordinate|-74.2|40.5|show. No package is set, so the system resolves the handler.
     */
    @Override
    public void onSygicClick(DialogFragment dialog, View view, double latitude, double longitude) {

        dialog.dismiss();

        String uri = "com.sygic.aura://coordinate|" + longitude + "|" + latitude + "|show";

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));

        getActivity().startActivity(intent);
    }

    /**
     * Passes latitude and longitude in ll, with navigate=yes to start guidance directly.
     */
    @Override
    public void onWazeClick(DialogFragment dialog, View view, double latitude, double longitude) {
        dialog.dismiss();
        String uri = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        getActivity().startActivity(intent);
    }

    private void dropTripOnDispatchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);

        TextView messageTextView = dialogLayout.findViewById(R.id.message);

        TextView titleTextView = dialogLayout.findViewById(R.id.title);

        titleTextView.setText(getString(R.string.confirmation_required));

        messageTextView.setText(getString(R.string.drop_trip_resion));


        Button okButton = dialogLayout.findViewById(R.id.ok_btn);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_btn);

        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                alertDialog.dismiss();
                showTripDropFwdDialog();

            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }

    private void infoAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.info_trip_dialog_layout, null);
        builder.setView(dialogLayout);


        ImageView cross = dialogLayout.findViewById(R.id.cross);


        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);


        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    /**
     * Takes the current position and time for the job's track. The list holds longitude first and
     * latitude second, so index 1 is the latitude that jobInfoListener tests for 0. Each
     * coordinate comes from its own checkLocationPoints call.
     */
    private JobParamsBean getCurrentJobParamsBean() {
        List<Double> latList = new ArrayList<>();
        latList.add(Double.valueOf(LocationUtils.checkLocationPoints().getLongitude()));
        latList.add(Double.valueOf(LocationUtils.checkLocationPoints().getLatitude()));

        JobParamsBean jobAcceptedBean = new JobParamsBean();
        jobAcceptedBean.setCoords(latList);
        jobAcceptedBean.setTime(DateTime.now().toString());
        return jobAcceptedBean;
    }


    /**
     * Used by endUpfrontTripDialog. endTripDialog declares a local of the same name, so the two
     * dialogs do not share this field.
     */
    private AlertDialog alertDialog;

    /**
     * Confirmation before ending a metered trip. On OK in offline mode, the end is synced if a
     * connection is back, and the trip is then completed locally by opening the END odometer,
     * signature or receipt screen. Otherwise it either opens the END odometer screen, whose result
     * finishes the trip, or completes the job locally and sends it with jobFinish.
     */
    private void endTripDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);

        TextView messageTextView = dialogLayout.findViewById(R.id.message);


        TextView titleTextView = dialogLayout.findViewById(R.id.title);

        titleTextView.setText(getString(R.string.confirmation_required));

        messageTextView.setText(getString(R.string.end_trip_resion));


        Button okButton = dialogLayout.findViewById(R.id.ok_btn);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_btn);

        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Returns early while an upfront finish is in flight.
                if (isCancel)
                    return;
                isCancel = false;


                if (isActiveJob){
                    // The local flow below runs right after the sync emit, without waiting for its
                    // reply.
                    if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                        TripDynamicFareCalculation.getOfflineFare(getActivity(),jobInfo);

                        isEndPress = true;

                        WebIO.getInstance().emit("syncEndJob" , TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));

                        alertDialog.dismiss();
                    }

                    alertDialog.dismiss();
                    if (isFromOnClick) {
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }

                    // Signature-only odometer jobs defer completion to the END reading result. The
                    // other cases complete here: status completed with end coordinates, extras
                    // copied in, job saved, saved job cleared, offline fare computed and the next
                    // screen opened.
                    if(jobInfo.isTakeSignaturesOnly()){
                        if (jobInfo.isOdometer()){
                            Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                            odometer.putExtra("tag", "END");
                            odometer.putExtra("bool", true);
                            odometer.putExtra("from_enroute" , true);

                            // The START reading is preferred as the END screen's starting value
                            // and must parse as an integer.
                            if(jobInfo.getOdometerStart() != null && jobInfo.getOdometerStart().length() > 0)
                                odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerStart()));
                            else if(jobInfo.getRealOdometer() > 0)
                                odometer.putExtra("real_odometer", jobInfo.getRealOdometer());

                            startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
                        }else {
                            jobInfo.setJobLastStatus("started");
                            jobInfo.setJobStatus("completed");
                            jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
                            jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
                            jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
                            jobInfo.getAdditionalInfoJobBean().setStops(myStops);

                            SQLiteDatabaseHandler.getHandler(getContext());
                            SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                            UserData.clearJob(getContext());

                            TripDynamicFareCalculation.getOfflineFare(getActivity(),jobInfo);

                            ActivityUtils.startCompanySignatureActivityNew(getContext(), jobInfo.getId(),
                                    jobInfo.getJobType(), jobInfo.getCopay(), jobInfo.isOdometer());

                            getActivity().finish();
                        }
                    }else {
                        jobInfo.setJobLastStatus("started");
                        jobInfo.setJobStatus("completed");
                        jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
                        jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
                        jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
                        jobInfo.getAdditionalInfoJobBean().setStops(myStops);

                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                        UserData.clearJob(getContext());

                        TripDynamicFareCalculation.getOfflineFare(getActivity(),jobInfo);
                        ActivityUtils.startCompanyReceiptActivity(getContext(), jobInfo.getId(), jobInfo.getJobType());
                        getActivity().finish();
                    }
                }
                else {

                    // When not in offline mode, signature-only odometer jobs also go through the
                    // END reading screen first.
                    if(jobInfo.isTakeSignaturesOnly() && jobInfo.isOdometer()){

                        Intent odometer = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        odometer.putExtra("tag", "END");
                        odometer.putExtra("bool", true);
                        odometer.putExtra("from_enroute" , true);

                        if(jobInfo.getOdometerStart() != null && jobInfo.getOdometerStart().length() > 0)
                            odometer.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerStart()));
                        else if(jobInfo.getRealOdometer() > 0)
                            odometer.putExtra("real_odometer", jobInfo.getRealOdometer());

                        startActivityForResult(odometer, ODOMeterReadingFragmentNew.REQUEST_CODE);
                    }else {


                        jobInfo.setJobLastStatus("started");
                        jobInfo.setJobStatus("completed");
                        jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
                        jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
                        jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
                        jobInfo.getAdditionalInfoJobBean().setStops(myStops);
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                        UserData.clearJob(getContext());

                        TripDynamicFareCalculation.getOfflineFare(getActivity(), jobInfo);

                        // jobFinish reports whether the emit went out. A failed emit shows an
                        // error, but the local state has already moved to completed.
                        if (!jobFinish(jobInfo.getJobStatus(), jobId)) {
                            isCancel = false;
                            Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                        }
                    }
                    alertDialog.dismiss();
                }



            }
        });


        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }


    /**
     * Confirmation for upfront jobs. On OK, the job is marked completed and saved before the
     * isCancel check. The upfrontJobFinish status is then sent and the dialog closed, and
     * onInformationResponse handles the reply.
     */
    private void endUpfrontTripDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);

        TextView messageTextView = dialogLayout.findViewById(R.id.message);


        TextView titleTextView = dialogLayout.findViewById(R.id.title);

        titleTextView.setText(getString(R.string.confirmation_required));

        messageTextView.setText(getString(R.string.end_trip_resion));


        Button okButton = dialogLayout.findViewById(R.id.ok_btn);
        Button cancelButton = dialogLayout.findViewById(R.id.cancel_btn);

        alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                jobInfo.setJobLastStatus("started");
                jobInfo.setJobStatus("completed");
                jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
                jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
                jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
                jobInfo.getAdditionalInfoJobBean().setStops(myStops);
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                UserData.clearJob(getContext());
                // isCancel blocks a repeated emit until a reply or a failed send resets it.
                if (isCancel)
                    return;
                isCancel = true;
                if (!jobFinishUpFront("upFrontJobFinish", jobInfo.getId())) {
                    isCancel = false;

                    Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                }
                alertDialog.dismiss();

            }
        });


        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }

    /**
     * Shows the loader, then sends a status with the job id and position on dispatchInformation. A
     * JSON error is printed, and whatever was built is still sent.
     */
    private void notifyClient(String status, String jobId) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        try {
            jobObject.put("jobStatus", status);
            jobObject.put("jobId", jobId);
            jobObject = addLocation(jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("dispatchInformation", jobObject);
    }


    /**
     * Handles the results of the screens this fragment starts. Each branch updates jobInfo or the
     * extras and saves the job JSON where needed. The END odometer result also completes the trip
     * along the same offline and online paths as endTripDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The tab dialog returns its choice in the auisou extra. Forward opens the driver list,
        // with the first flag true only for assigned jobs. Hold drops the job with the hold reason
        // and the current driver's id.
        if (requestCode == CustomDialogForTab.TARGET_CODE && resultCode == Activity.RESULT_OK) {
            String s = data.getStringExtra("auisou");

            if (s.equalsIgnoreCase(getString(R.string.forward_trip))) {
                if (jobInfo.getJobType().equalsIgnoreCase("assigned")) {
                    ActivityUtils.startAssignDriverListActivityResult(this, jobInfo.getId(), jobInfo.getJobType(), true, true,false,jobInfo.getPreSpecialRate(),jobInfo.getSpecialRate());
                } else {
                    ActivityUtils.startAssignDriverListActivityResult(this, jobInfo.getId(), jobInfo.getJobType(), false, true,false,jobInfo.getPreSpecialRate(),jobInfo.getSpecialRate());
                }
            } else if (s.equalsIgnoreCase(getString(R.string.holde_for_later))) {
                dropAndHoldJob(jobInfo.getId(), jobInfo.getDriverBean().getId(), getActivity().getResources().getString(R.string.hold_later_reason));
            }


        } else if (requestCode == 12581) {
            // Stores the returned toll text, defaulting to "0" when the extra is absent.
            String strEditText = data.getStringExtra("data1");
            toll = strEditText;
            if (toll == null) {
                toll = "0";
            }
        }else if(requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK){
            // The toll screen returns toll, stops and wait under tol, stip and waijt. These
            // replace the fields and go into the job's additional info together with name,
            // relation, escort signature and stops. They are stored both through addTollToDB and
            // in the job JSON.
            myToll = data.getDoubleExtra("tol", 0.0);
            myStops = data.getIntExtra("stip", 0);
            myWaitTime = data.getDoubleExtra("waijt" , 0);
            relationName = data.getStringExtra("name");
            relation = data.getStringExtra("relation");
            stopsDetails = data.getParcelableArrayListExtra("Stopsloc");
            jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
            jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
            jobInfo.getAdditionalInfoJobBean().setStops(myStops);
            jobInfo.getAdditionalInfoJobBean().setName(relationName);
            jobInfo.getAdditionalInfoJobBean().setRelation(relation);
            jobInfo.getAdditionalInfoJobBean().setEscortSignatureBase64(data.getStringExtra(AddTollActivity.ESCORT_SIGNATURE));
            jobInfo.getAdditionalInfoJobBean().setStopDetails(stopsDetails);
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.addTollToDB(getContext(), jobInfo.getId() , myToll, myStops, myWaitTime);
            String odostart = data.getStringExtra("odo_start");
            String odostop = data.getStringExtra("odo_stop");

            // Odometer readings from the toll screen replace the job's readings only when
            // non-empty, so both extras must be present.
            if(odostart.length() > 0)
                jobInfo.setOdometerStart(odostart);

            if(odostop.length() > 0)
                jobInfo.setOdometerStop(odostop);

            SQLiteDatabaseHandler.getHandler(getContext());

            SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));

        }else if(requestCode == UpfrontDynamicFareActivity.REQUEST_RESULT){
            // A successful upfront fare result triggers a refetch, and the new job arrives in
            // jobInfoListener.
            if(resultCode == Activity.RESULT_OK && jobInfo != null ){
                emitGetJob();
            }
        }else if(requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // The odometer screen returns the reading in data1 and its kind in TAG. BEGIN, START
            // and END map to the three job readings; any other tag changes nothing before the
            // save.
            String odometer = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");

            SQLiteDatabaseHandler.getHandler(getContext());
            if(tag.equalsIgnoreCase("BEGIN"))
                jobInfo.setOdometerBegin(odometer);
            else if(tag.equalsIgnoreCase("START"))
                jobInfo.setOdometerStart(odometer);
            else if(tag.equalsIgnoreCase("END"))
                jobInfo.setOdometerStop(odometer);

            SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));


            // An END reading completes the trip: status completed with end coordinates, extras
            // copied in, job saved, saved job cleared and fare computed offline.
            if(tag.equalsIgnoreCase("END")) {

                jobInfo.setJobLastStatus("started");
                jobInfo.setJobStatus("completed");
                jobInfo.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean());
                jobInfo.getAdditionalInfoJobBean().setJobTollFee(myToll);
                jobInfo.getAdditionalInfoJobBean().setAdditionalWaitTime((int) myWaitTime);
                jobInfo.getAdditionalInfoJobBean().setStops(myStops);
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                UserData.clearJob(getContext());

                TripDynamicFareCalculation.getOfflineFare(getActivity(), jobInfo);

                // Offline mode syncs when connected, then opens the signature or receipt screen
                // and finishes. Otherwise the completion is sent with jobFinish, and
                // onInformationResponse handles the reply.
                if (isActiveJob){
                    if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                        isEndPress = true;

                        WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));

                    }

                    if(jobInfo.isTakeSignaturesOnly()){
                        ActivityUtils.startCompanySignatureActivityNew(getContext(), jobInfo.getId(), jobInfo.getJobType(), jobInfo.getCopay(), jobInfo.isOdometer());
                    }else {
                        ActivityUtils.startCompanyReceiptActivity(getContext(), jobInfo.getId(), jobInfo.getJobType());
                    }
                    getActivity().finish();
                }
                else {
                    if (!jobFinish(jobInfo.getJobStatus(), jobId)) {
                        isCancel = false;

                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the extras list and the three value labels. Each extra gets a row and a value only
     * when non-zero; a zero shows an empty label with the add icon. For a 15-minute wait, no toll
     * and 2 stops, the list holds Wait Mins and Stops, and the labels read "15 mins", empty and
     * "2".
     */
    private void showTollTimeStopsView(double tollFee, int stops, int waitminutes) {

        if(stackItems != null)
            stackItems.clear();
        else
            stackItems = new ArrayList<>();

        if(waitminutes != 0) {
            stackItems.add(new StackItems("Wait Mins", waitminutes));
            waitTimeValue.setText(String.valueOf(waitminutes) + " mins");
            waitTimeValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            waitTimeValue.setText("");
            waitTimeValue.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.add_icon_3x), null, null, null);
        }
        if(tollFee != 0) {
            stackItems.add(new StackItems("Toll", tollFee));
            tollValue.setText("$ " + Utils.roundTwoDigits(tollFee));
            tollValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        else {
            tollValue.setText("");
            tollValue.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.add_icon_3x), null, null, null);
        }
       if(stops != 0){
            stackItems.add(new StackItems("Stops", stops));
            stopsValue.setText(String.valueOf(stops));
            stopsValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        else {
           stopsValue.setText("");
           stopsValue.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.add_icon_3x), null, null, null);
       }
        stackAdapter.notifyDataSetChanged();
    }

    /**
     * Same payload as notifyClient, but returns the result of the emit.
     */
    private boolean jobStartFinish(String status, String jobId) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        try {
            jobObject.put("jobStatus", status);
            jobObject.put("jobId", jobId);
            jobObject = addLocation(jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return WebIO.getInstance().emit("dispatchInformation", jobObject);
    }

    /**
     * Sends the completed job with odometer readings, extras, name, relation, optional escort
     * signature, stop list and position. Extras go as strings: toll 2.5, 3 stops and wait 10.0
     * become "2.5", "3" and "10.0". Null odometer, name or relation values are left out, since
     * JSONObject.put removes a key when given null. stopDetails is sent as an empty array when
     * there are no stops.
     */
    private boolean jobFinish(String status, String jobId) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        String toll = String.valueOf(myToll);
        String stops = String.valueOf(myStops);
        String wait = String.valueOf(myWaitTime);
        try {
            jobObject.put("jobStatus", status);
            jobObject.put("jobId", jobId);
            jobObject.put("odometerBegin", jobInfo.getOdometerBegin());
            jobObject.put("odometerStart", jobInfo.getOdometerStart());
            jobObject.put("odometerStop", jobInfo.getOdometerStop());
            jobObject.put("jobTollFee", toll);
            jobObject.put("stops", stops);
            jobObject.put("additionalWaitTime", wait);
            jobObject.put("name" , jobInfo.getAdditionalInfoJobBean().getName());
            jobObject.put("relation" , jobInfo.getAdditionalInfoJobBean().getRelation());
            if (jobInfo.getAdditionalInfoJobBean().getEscortSignatureBase64() != null && jobInfo.getAdditionalInfoJobBean().getEscortSignatureBase64().length() > 0)
                jobObject.put("escortSignature", jobInfo.getAdditionalInfoJobBean().getEscortSignatureBase64());
            JSONArray jsonArray = new JSONArray();
            if(jobInfo.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int i = 0; i < jobInfo.getAdditionalInfoJobBean().getStopDetails().size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("latitude" , jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getLatitude());
                    obj.put("longitude" , jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getLongitude());
                    obj.put("address" , jobInfo.getAdditionalInfoJobBean().getStopDetails().get(i).getAddress());

                    jsonArray.put(obj);
                }
            }
            jobObject.put("stopDetails" , jsonArray );
            jobObject = addLocation(jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("finished==" + jobObject.toString());
        return WebIO.getInstance().emit("dispatchInformation", jobObject);
    }

    /**
     * Sends a driver cancellation with its reason and position, then cancels the trip alarm. The
     * reply reaches onInformationResponse.
     */
    private void cancelJob(String status, String reason, String jobId) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        try {
            jobObject.put("jobStatus", status);
            jobObject.put("jobCancelReason", reason);
            jobObject.put("jobCancelBy", "driver");
            jobObject.put("jobId", jobId);

            jobObject = addLocation(jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("dispatchInformation", jobObject);
           deleteTripAlarm();
    }

    /**
     * Same payload as jobStartFinish; returns whether the emit went out.
     */
    private boolean jobFinishUpFront(String status, String jobId) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        try {
            jobObject.put("jobStatus", status);
            jobObject.put("jobId", jobId);
            jobObject = addLocation(jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return WebIO.getInstance().emit("dispatchInformation", jobObject);
    }

    private void showLoader() {
        loading.show();
    }

    /**
     * Opens the cancel reason dialog, telling it whether the job status is exactly started,
     * matched case-sensitively. The choice comes back in onButtonClick.
     */
    public void showJobMainCancelDialog() {
        CancelResionDialog.newInstance(this, jobInfo.getJobStatus().equals("started"))
                .show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Shows a message in the shared dialog layout, titled Alert or Notes. The dialog can be closed
     * only with its Close button.
     */
    public void showHandsOnAssistanceDialog(boolean isAlert, String message, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(dialogLayout);

        TextView messageTextView = dialogLayout.findViewById(R.id.message);
        TextView titleTextView = dialogLayout.findViewById(R.id.title);

        if (isAlert) {
            titleTextView.setText(R.string.alert);
        } else {
            titleTextView.setText(R.string.notes);
        }
        messageTextView.setText(message);

        Button okButton = dialogLayout.findViewById(R.id.ok_btn);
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
        alertDialog.show();
    }

    public void showJobCancelDialog() {
        JobCancelDialog.newInstance(this).show(getActivity().getFragmentManager(), "cancel_dialog");
    }

    /**
     * JobCancelDialog callbacks, which use the platform DialogFragment.
     */
    @Override
    public void onCancelButtonClick(android.app.DialogFragment dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Any reason except the don't-cancel choice sends driverJobCancelled and returns to the main
     * screen at once, without waiting for the reply.
     */
    @Override
    public void onOkButtonClick(android.app.DialogFragment dialog, View view, String reason) {
        if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
        } else {
            cancelJob("driverJobCancelled", reason, jobId);
            Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            getActivity().finish();
        }
    }


    /**
     * Reply to markActiveJob; it is only logged.
     */
    private FixBugListener markActiveListener = new FixBugListener() {
        @Override
        public void call(String arg1) {
            Utils.print("markActiveJob:" + arg1);

        }
    };

    /**
     * Parses the driverAssignedJob reply on the socket's thread. On the main thread it then
     * dismisses the loader and either shows the message and goes back, or shows the error. A
     * malformed reply makes Gson throw before anything is posted.
     */
    private FixBugListener assignDriverListener = new FixBugListener() {
        @Override
        public void call(String arg) {
            Utils.print("driverAssignedJob: " + arg);

                final CommonResponse assignDriver = new Gson().fromJson(arg, CommonResponse.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (assignDriver.isSuccess()) {
                            if (loading != null) {
                                loading.dismiss();
                            }

                            Toast.makeText(getContext(), "" + assignDriver.getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        } else {
                            if (loading != null) {
                                loading.dismiss();
                            }
                            Utils.showError(getView(), assignDriver.getMessage());
                        }
                    }
                });


        }
    };

    /**
     * Reply to getDispatchInformation. On success with a job, it either creates the local trip
     * record or merges local data into the server copy, then renders the job and draws the route
     * once. On success without a job, the local trip is deleted and the activity finished. A
     * failure whose message mentions cancelled or finished deletes the trip and shows a closing
     * dialog; any other failure shows a toast.
     */
    private FixBugListener jobInfoListener = new FixBugListener() {
        @Override
        public void call(final String args) {
            Utils.print("getDispatchInformation: " + args);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TripResponse response = new Gson().fromJson(args,TripResponse.class);
                        if (response.isSuccess()) {

                             jobInfo = response.getDispatch();

                            SQLiteDatabaseHandler.getHandler(getContext()) ;

                            if (jobInfo != null) {
                                jobInfo.setRealOdometer(realOdometer);
                                TripObject t = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobInfo.getId());

                                // A first sighting of this job, or a stored record with another
                                // id, starts a new record. The accepted point is stamped now, the
                                // status is set to onway and the JSON is added to the database.
                                if (t == null || !(haveSameJOb(t, jobInfo.getId()))) {

                                    jobInfo.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean());
                                    jobInfo.setJobLastStatus("callRequestPermission");
                                    jobInfo.setJobStatus("onway");

                                    SQLiteDatabaseHandler.getHandler(getContext()) ;
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));

                                }
                                else {

                                    // With a matching record, odometer readings saved locally are
                                    // copied onto the server copy. A local BEGIN reading also
                                    // stops the BEGIN prompt.
                                    TripInfo jobDetails = new Gson().fromJson(t.getJobInfo(), TripInfo.class);
                                    if(jobDetails.getOdometerBegin() != null && jobDetails.getOdometerBegin().length() > 0){
                                        hasBeginShown = true;
                                        jobInfo.setOdometerBegin(jobDetails.getOdometerBegin());
                                    }
                                    if(jobDetails.getOdometerStart() != null && jobDetails.getOdometerStart().length() > 0)
                                        jobInfo.setOdometerStart(jobDetails.getOdometerStart());
                                    if(jobDetails.getOdometerStop() != null && jobDetails.getOdometerStop().length() > 0)
                                        jobInfo.setOdometerStop(jobDetails.getOdometerStop());
                                    if(jobInfo.getTrackInfoJobBean() != null && jobDetails.getTrackInfoJobBean() != null){
                                        // For each track point, the local one replaces the
                                        // server's when a local one exists and the server has none
                                        // or its latitude (index 1 of coords) is 0.
                                        if((jobInfo.getTrackInfoJobBean().getJobAcceptedBean() == null || jobInfo
                                                .getTrackInfoJobBean().getJobAcceptedBean().getCoords().get(1) == 0) && jobDetails.getTrackInfoJobBean().getJobAcceptedBean() != null)
                                            jobInfo.getTrackInfoJobBean().setJobAcceptedBean(jobDetails.getTrackInfoJobBean().getJobAcceptedBean());
                                        if((jobInfo.getTrackInfoJobBean().getJobArrivedBean() == null || jobInfo
                                                .getTrackInfoJobBean().getJobArrivedBean().getCoords().get(1) == 0) && jobDetails.getTrackInfoJobBean().getJobArrivedBean() != null)
                                            jobInfo.getTrackInfoJobBean().setJobArrivedBean(jobDetails.getTrackInfoJobBean().getJobArrivedBean());
                                        if((jobInfo.getTrackInfoJobBean().getJobStartedBean() == null || jobInfo
                                                .getTrackInfoJobBean().getJobStartedBean().getCoords().get(1) == 0) && jobDetails.getTrackInfoJobBean().getJobStartedBean() != null)
                                            jobInfo.getTrackInfoJobBean().setJobStartedBean(jobDetails.getTrackInfoJobBean().getJobStartedBean());
                                        if((jobInfo.getTrackInfoJobBean().getJobCompletedBean() == null || jobInfo
                                                .getTrackInfoJobBean().getJobCompletedBean().getCoords().get(1) == 0) && jobDetails.getTrackInfoJobBean().getJobCompletedBean() != null)
                                            jobInfo.getTrackInfoJobBean().setJobCompletedBean(jobDetails.getTrackInfoJobBean().getJobCompletedBean());
                                    }
                                }
                                // Rendering uses the job's own status after the merge; for a new
                                // record that is onway.
                                actionOnCreate(jobInfo,response.getMessage(), jobInfo.getJobStatus());
                                if (!isRouteDraw) {
                                    createRoute();
                                }
                            }
                            else {


                                // A successful reply without a dispatch means the job is gone, so
                                // the local trip and its trail are deleted.
                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }


                            }

                        } else {
                            if (response.getMessage().contains("cancelled") || response.getMessage().contains("finished")) {


                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                                tripCancelDialog("Trip Cancelled", response.getMessage());
                            } else {
                                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JsonSyntaxException ex) {
                        // Malformed replies are printed and ignored.
                        ex.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Reply to dropTrip. Only success is handled, by clearing the local trip and finishing the
     * activity.
     */
    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("dropTrip: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (response.isSuccess()) {
                        Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        clearDataBase();
                        getActivity().finish();
                    }
                }
            });
        }
    };

    /**
     * Handles dispatchInformation replies while resumed. It always dismisses the loader and calls
     * Utils.refreshTripHistory. The rest runs only when the job is charged, an offline end was
     * synced, or the fragment is not in offline mode; jobInfo must be loaded for that check.
     */
    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(final String args) {
            Utils.print("dispatchInformation111:" + args);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("dispatchInformation:" + args);

                    if (loading != null) {
                        loading.dismiss();
                    }

                    Utils.refreshTripHistory();

                    if (jobInfo.getJobStatus().equalsIgnoreCase("charged") || isEndPress || !isActiveJob) {
                        isCancel = false;

                        if(getActivity() == null)
                            return;
                        boolean success;
                        String message;

                        // A reply without success or message is printed and dropped.
                        try {
                            JSONObject jsonObject = new JSONObject(args);
                            success = jsonObject.getBoolean("success");
                            message = jsonObject.getString("message");
                        } catch (JSONException ex) {
                            System.out.println(ex + "------------Excption");
                            ex.printStackTrace();
                            return;
                        }

                        System.out.println(success + "-------response-----" + message);

                        if (loading != null) {
                            loading.dismiss();
                        }

                        if (success) {

                            // The reply is parsed again to read dispatch.jobStatus; a reply with
                            // no dispatch object is dropped.
                            String currentJobState;
                            try {
                                JSONObject jsonObject = new JSONObject(args);
                                success = jsonObject.getBoolean("success");
                                message = jsonObject.getString("message");
                                String jobTag = jsonObject.optString("jobTag");
                                JSONObject dispatch = jsonObject.getJSONObject("dispatch");
                                currentJobState = dispatch.getString("jobStatus");
                            } catch (JSONException ex) {
                                System.out.println(ex + "------------Excption");
                                ex.printStackTrace();
                                return;
                            }

                            // changeGUI redraws for the new status first, and the final states
                            // then leave the screen.
                            changeGUI(currentJobState);

                            // completed goes to signature or receipt. finished clears the trip and
                            // opens feedback with the fare. cancelled clears the trip and returns
                            // to the main screen.
                            if (currentJobState.equalsIgnoreCase("completed")) {

                                UserData.clearHandsOnAssistFlag(getContext());
                                Utils.playStatusChangeTone(MyApplication.getApplication());

                                if(jobInfo.isTakeSignaturesOnly()){
                                    ActivityUtils.startCompanySignatureActivityNew(getContext(), jobId, jobInfo.getJobType(), jobInfo.getCopay(), jobInfo.isOdometer());
                                }else {
                                    ActivityUtils.startCompanyReceiptActivity(getContext(), jobId, jobInfo.getJobType());
                                }
                                getActivity().finish();

                            } else if (currentJobState.equalsIgnoreCase("finished")) {

                                clearDataBase();
                                Utils.playStatusChangeTone(MyApplication.getApplication());

                                ActivityUtils.startFeedBackActivity(getActivity(), jobInfo.getId(), jobInfo.getJobPaymentType(), String.valueOf(jobInfo.getJobFareDetailBean().getJobFee()), " ", jobInfo.getJobType(), jobInfo.getTrackId(), jobInfo.getCreated());
                                getActivity().finish();

                            } else if (currentJobState.equalsIgnoreCase("cancelled")) {

                                clearDataBase();

                                Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);

                                getActivity().finish();
                            }


                        } else {
                            // Failure handling matches jobInfoListener: a cancelled or finished
                            // message deletes the trip and shows a closing dialog; anything else
                            // shows a toast.
                            if (message.contains("cancelled") || message.contains("finished")) {


                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                                tripCancelDialog("Trip Cancelled", message);
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }

                        if (loading != null) {
                            loading.dismiss();
                        }
                    }
                }
            });
        }
    };

    /**
     * Maps a server status to a render. arrived, wait and informed re-render as themselves.
     * started also resets the route flag so the next createRoute draws to the drop-off, and shows
     * the upfront button unless the job is signature-only. charged re-renders. Any other status,
     * including onway, completed and finished, hides the button row.
     */
    private void changeGUI(String currentJobState) {
        if (currentJobState.equalsIgnoreCase("arrived")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "arrived"
            );
        } else if (currentJobState.equalsIgnoreCase("wait")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "wait"
            );
        } else if (currentJobState.equalsIgnoreCase("informed")) {
            isJobToStart = true;
            actionOnCreate(jobInfo, "", "informed"

            );
        } else if (currentJobState.equalsIgnoreCase("started")) {
            isJobToStart = false;
            jobStatusBtn.setText(getString(R.string.end_trip));
            jobStatusBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));


            isRouteDraw = false;
            routeCount = 1;
            actionOnCreate(jobInfo, "", "started"

            );
            addToll.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.GONE);
            if (jobInfo.isTakeSignaturesOnly()){
                upFornt.setVisibility(View.GONE);
            }
            else {
                upFornt.setVisibility(View.VISIBLE);
            }
        } else if (currentJobState.equalsIgnoreCase("charged")) {
            actionOnCreate(jobInfo, "", "charged");
        } else if (currentJobState.equalsIgnoreCase("completed")
                || currentJobState.equalsIgnoreCase("finished")) {
            buttonLayout.setVisibility(View.INVISIBLE);
        } else {
            buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compares the stored trip's job id with jobId, ignoring case. A null record, or any exception
     * such as a null stored id, gives false.
     */
    public static boolean haveSameJOb(TripObject t, String jobId){
        if(t == null)
            return false;
        try {
            if (t.getJobId().equalsIgnoreCase(jobId))
                return true;
            else
                return false;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Stops dispatchInformation replies while not resumed; onResume adds the listener again.
     */
    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
    }

    /**
     * Removes every socket listener, stops the timer, stops location updates when connected,
     * disconnects the client and leaves EventBus. Clearing isCall makes later route results draw
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("driverAssignedJob", assignDriverListener);
        WebIO.getInstance().remove("dropTrip", onDropTripListener);
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
        WebIO.getInstance().remove("getDispatchInformation", jobInfoListener);
        WebIO.getInstance().remove("markActiveJob", markActiveListener);
        if(customHandler != null && updateTimerThread != null)
           customHandler.removeCallbacks(updateTimerThread);
        if (mLocationClient != null) {
            if (mLocationClient.isConnected() && mListener != null)
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, mListener);
            mLocationClient.disconnect();
        }
        EventBus.getDefault().unregister(this);
        isCall = false;
    }


    /**
     * Callback of CancelResionDialog. Any reason except the don't-cancel choice sends a cancelled
     * status. Unlike the JobCancelDialog path, the screen stays until onInformationResponse sees
     * cancelled.
     */
    @Override
    public void onButtonClick(DialogFragment fragment, View view, String s) {

        if (s.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            fragment.dismiss();

        } else {
            fragment.dismiss();
            cancelJob("cancelled", s, jobId);
        }
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingFailure(RouteException e) {

    }

    /**
     * Draws the route from the cab. The camera fits the first route's bounds with padding from
     * Utils.pxToDp, and old lines are removed. Each route gets a line whose width grows by 3 per
     * index: 10 for the first, 13 for the second. Before the trip starts the line is black, and a
     * second request draws the pickup-to-drop-off leg in the primary colour, appended to the same
     * list.
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int i) {

        if (getActivity() == null)
            return;
        if (mMap == null)
            return;
        if (isCall && route.size() > 0) {

            CameraUpdate center =
                    CameraUpdateFactory.newLatLngBounds(route.get(0).getLatLgnBounds(), Utils.pxToDp(getContext(), (int) 64));
            System.out.println("==route.size()==" + route.size());

            if (mMap == null)
                return;
            mMap.animateCamera(center);
            if (polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }

            polylines = new ArrayList<>();
            //add route(s) to the map.
            for (int j = 0; j < route.size(); j++) {

                if(afterJobStarted()){
                    //In case of more than 5 alternative routes
                    int colorIndex = j % COLORS.length;

                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                    polyOptions.width(10 + j * 3);
                    polyOptions.addAll(route.get(j).getPoints());
                    Polyline polyline = mMap.addPolyline(polyOptions);
                    polylines.add(polyline);

                }else {
                    //In case of more than 5 alternative routes
                    int colorIndex = j % COLORS_2.length;

                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                    polyOptions.width(10 + j * 3);
                    polyOptions.addAll(route.get(j).getPoints());
                    Polyline polyline = mMap.addPolyline(polyOptions);
                    polylines.add(polyline);

                }
            }

            isRouteDraw= true;
            routeCount ++;
            // The inner listener does not clear polylines, so the cab-to-pickup line and this leg
            // stay on the map together.
            if(!afterJobStarted()){
                LatLng source = getPickUpSource();
                LatLng dest = getDropOffSource();
                Routing routing2 = new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            @Override
                            public void onRoutingStart() {

                            }

                            @Override
                            public void onRoutingFailure(RouteException e) {

                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<Route> route, int i) {

                                if (getActivity() == null)
                                    return;
                                if (mMap == null)
                                    return;

                                for (int j = 0; j < route.size(); j++) {

                                    //In case of more than 5 alternative routes
                                    int colorIndex = j % COLORS.length;


                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                                    polyOptions.width(10 + j * 3);
                                    polyOptions.addAll(route.get(j).getPoints());
                                    Polyline polyline = mMap.addPolyline(polyOptions);
                                    polylines.add(polyline);


                                }

                            }

                            @Override
                            public void onRoutingCancelled() {

                            }
                        })
                        .alternativeRoutes(false)
                        .key("driver.cab.com.utils.Route.GOOGLE_BROWSER_KEY_NEW")
                        .waypoints(source, dest)
                        .build();

                routing2.execute();
                routeCount++;

            }
        }
    }

    @Override
    public void onRoutingCancelled() {
    }

    private void routeData() {
        final ArrayList<LatLng> route = new ArrayList<>();
        for (int index = 0; index < polylines.size(); index++) {

            route.addAll(polylines.get(index).getPoints());
        }
        Handler handler = new Handler();
        for (int i = 0; i < route.size(); i++) {
            final int finalI = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentLocationLatitude = route.get(finalI).latitude;
                    currentLocationLongitude = route.get(finalI).longitude;
                    latitude = route.get(finalI).latitude;
                    longitude = route.get(finalI).longitude;
                    current.setLatitude(route.get(finalI).latitude);
                    current.setLongitude(route.get(finalI).longitude);
                    if (mMap == null) {
                        return;
                    }

                    addCab();

                }
            }, 100);


        }
    }

    /**
     * On the first call, creates the cab marker with the car icon for the driver's car; later
     * positions go to the AnimatedMarker. The camera follows only while the navigation checkbox is
     * on.
     */
    private void addCab() {

        MarkerOptions options = new MarkerOptions();

        LatLng newLatLng = new LatLng(currentLocationLatitude, currentLocationLongitude);
        if (currentMarker == null) {
            options.position(newLatLng);

            options.icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())));

            Marker centerMarker = mMap.addMarker(options);

            currentMarker = new AnimatedMarker(centerMarker, LocationUtils.convertLATLLNGToLocation(newLatLng));

        } else {
            currentMarker.addLocation(LocationUtils.convertLATLLNGToLocation(newLatLng));
        }

        if (currentMarker.isAnimationStarted()) {
            System.out.println("===here1");


        } else {
            System.out.println("===here2");


        }
        if (isNavigationCheck) {
            System.out.println("===here3");

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocationLatitude, currentLocationLongitude), Utils.getZoomMapPX()));

        }


    }

    /**
     * Drop-off once currentJobState is started or charged; pickup otherwise.
     */
    private LatLng getCurrentSource() {
        return new LatLng(((hasDestination()) ? jobInfo.getJobDestinationLatitude() : jobInfo.getJobOriginLatitude()), ((hasDestination()) ? jobInfo.getJobDestinationLongitude() : jobInfo.getJobOriginLongitude()));
    }

    private LatLng getPickUpSource() {
        return new LatLng(jobInfo.getJobOriginLatitude(), jobInfo.getJobOriginLongitude());
    }

    private LatLng getDropOffSource() {
        System.out.println(jobInfo.getJobDestinationLatitude() + "==ttt==" + jobInfo.getJobDestinationLongitude());
        return new LatLng(jobInfo.getJobDestinationLatitude(), jobInfo.getJobDestinationLongitude());
    }

    private boolean hasDestination() {
        return currentJobState.equalsIgnoreCase("started") || currentJobState.equalsIgnoreCase("charged");

    }

    /**
     * Sends one route request per cycle. Without a job or a map nothing happens, and while
     * isRouteDraw is true it returns. The first call adds the destination marker and, before the
     * trip starts, the pickup marker; later calls move the destination and remove the pickup once
     * started. The route runs from the cab to the pickup, or to the drop-off after starting, and
     * onRoutingSuccess draws it.
     */
    public void createRoute() {
        Log.d("currentlat", String.valueOf(currentLocationLatitude));
        if (jobInfo == null || mMap == null) {

        } else {
            if(isRouteDraw)
                return;
            MarkerOptions markerTwo = new MarkerOptions();
            MarkerOptions markerOne = new MarkerOptions();
            LatLng source = getCurrentSource();
            LatLng pickup = getPickUpSource();
            LatLng dist = getDropOffSource();

            if (target == null) {
                markerTwo.position(dist);
                markerTwo.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                markerTwo.anchor(0.5f, 0.5f);

                if(!afterJobStarted()) {
                    markerOne.position(pickup);
                    markerOne.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    markerOne.anchor(0.5f, 0.5f);
                    this.markerOne = mMap.addMarker(markerOne);
                }
                target = mMap.addMarker(markerTwo);
            } else {
                target.setPosition(dist);
                if(afterJobStarted()) {
                    if (this.markerOne != null) {
                        this.markerOne.remove();
                    }
                }
            }


            // A latitude or longitude of exactly 0 means no fix yet, so the last known location is
            // used instead.
            if (currentLocationLatitude == 0 || currentLocationLongitude == 0 ) {
                currentLocationLatitude = LocationUtils.getLastKnownLocation(getActivity()).getLatitude();
                currentLocationLongitude = LocationUtils.getLastKnownLocation(getActivity()).getLongitude();


            }


            Log.d("deslat", String.valueOf(jobInfo.getJobDestinationLatitude()));

            Routing routing1 = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(this)
                    .alternativeRoutes(false)
                    .key("driver.cab.com.utils.Route.GOOGLE_BROWSER_KEY_NEW")
                    .waypoints(new LatLng(currentLocationLatitude, currentLocationLongitude), (afterJobStarted()) ? dist : pickup)
                    .build();
            routing1.execute();
            isRouteDraw = true;


        }
    }

    /**
     * Started or charged according to jobInfo's own status; jobInfo must be loaded.
     */
    private boolean afterJobStarted(){
        return jobInfo.getJobStatus().equalsIgnoreCase("started")
                || jobInfo.getJobStatus().equalsIgnoreCase("charged");
    }


    /**
     * Configures the map UI and style. Given location permission, it then connects the fused
     * location client, whose onConnected starts the updates, and enables the location layer. Three
     * seconds later the map padding, top and bottom, is set to the visible heights of the top
     * panel and button row plus the top margin: 180 + 220 + 24 gives 424 px.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        MapUtils.setMapStyle(mMap);

        mMap.setPadding(0, 0, 0, 0);


        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        mLocationClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mLocationClient.connect();
        enableLocation();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Rect topRect = new Rect();
                Rect bottomRect = new Rect();

                if(common != null && buttonLayout != null){
                    common.getLocalVisibleRect(topRect);
                    buttonLayout.getLocalVisibleRect(bottomRect);
                    int top = (int) (topRect.height() + bottomRect.height() + getActivity().getResources().getDimension(R.dimen.top_margin));
                    mMap.setPadding(0, top, 0, top);
                }
            }
        }, 3000);


    }


    /**
     * Without permission, it asks again through the activity with code 87. With permission and
     * both a map and a view present, it hands the map to myLocationHandler and calls
     * showMyLocation(false).
     */
    private void enableLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    87);
        } else if (mMap != null && getView() != null) {

            myLocationHandler.setMap(mMap);
            myLocationHandler.showMyLocation(false);
        }
    }

    public interface OnTitleChange {

        void onTitleChange(String title);
    }



    /**
     * Releases the ButterKnife bindings; the bound fields must not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ButterKnife clicks. Dismiss toggles the drop panel. Forward opens the driver list, with the
     * first flag true only for assigned jobs. Hold drops the job with the hold reason. hide_show
     * does nothing here, because onViewCreated gives that view a new listener.
     */
    @OnClick({R.id.dissmiss, R.id.forward_trip, R.id.hold_for_ater, R.id.hide_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.dissmiss:
                onSlideViewButtonClick(buttonLayoutTwo);

                break;
            case R.id.forward_trip:
                if (jobInfo.getJobType().equalsIgnoreCase("assigned")) {
                    ActivityUtils.startAssignDriverListActivityResult(this, jobInfo.getId(), jobInfo.getJobType(), true, true,false,jobInfo.getPreSpecialRate(),jobInfo.getSpecialRate());
                } else {
                    ActivityUtils.startAssignDriverListActivityResult(this, jobInfo.getId(), jobInfo.getJobType(), false, true,false,jobInfo.getPreSpecialRate(),jobInfo.getSpecialRate());
                }
                break;
            case R.id.hold_for_ater:
                String changeReason = getActivity().getResources().getString(R.string.hold_later_reason);
                dropAndHoldJob(jobInfo.getId(), jobInfo.getDriverBean().getId(), changeReason);
                break;
            case R.id.hide_show:
                break;
        }
    }

    /**
     * Deletes the local trip and its trail for the loaded job's id, so jobInfo must be set.
     */
    public void clearDataBase() {
        SQLiteDatabaseHandler.getHandler(getContext());
        SQLiteDatabaseHandler.deleteTripFromDB(getContext(), jobInfo.getId());
        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobInfo.getId());
    }

    private void showCustomDialogForTab(String jobType) {
        Bundle arg = new Bundle();
        arg.putString("jobtypedd", jobType);

        CustomDialogForTab jobCancelDialog = new CustomDialogForTab();
        jobCancelDialog.setArguments(arg);
        jobCancelDialog.setTargetFragment(this, CustomDialogForTab.TARGET_CODE);

        if (getFragmentManager() != null) {
            jobCancelDialog.show(getFragmentManager(), CustomDialogForTab.TAG);
        }
    }

    /**
     * Sends dropTrip with the job id and reason, adding driverId only when it is non-empty.
     * onDropOkButtonClick passes "", so no driverId is sent from there. The reply reaches
     * onDropTripListener.
     */
    public void dropAndHoldJob(String jobId, String driverId, String changeReason) {
        showLoader();
        JSONObject jobObject = new JSONObject();
        try {
            jobObject.put("jobId", jobId);
            jobObject.put("changeReason", changeReason);
            if (driverId.length() > 0) {
                jobObject.put("driverId", driverId);
            }
            WebIO.getInstance().emit("dropTrip", jobObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The chosen reason comes back in onDropOkButtonClick.
     */
    public void showTripDropFwdDialog() {

        CancelDropResionDialog.newInstance(this).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

    }

    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
        dialog.dismiss();
        dropAndHoldJob(jobId, "", reason);
    }

    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Only events that carry a cancel trip object show the dialog.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog cancelDialog) {
        if (cancelDialog.getCancelTripObject() != null) {
            showCancelTripDialog(cancelDialog.getCancelTripObject());
        }
    }

    /**
     * isActivityOnTop is true between onStart and onStop, and showCancelTripDialog shows only
     * while it is true.
     */
    @Override
    public void onStart() {
        super.onStart();
        isActivityOnTop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnTop = false;
    }

    /**
     * Runs on the UI thread, and only while started. It deletes the local trip and trail for the
     * event's job id when one is given, then shows the event's message in a dialog whose button
     * finishes the activity.
     */
    private void showCancelTripDialog(final CancelTripObject cancelTripObject) {
        if (isActivityOnTop){
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0){
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication() , cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();

                    final View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
                    builder.setView(dialogLayout);

                    TextView messageTextView = dialogLayout.findViewById(R.id.message);

                    TextView titleTextView = dialogLayout.findViewById(R.id.title);

                    titleTextView.setText("Trip Update");
                    String message;

                    if (cancelTripObject.getPriorityClient() != null) {
                        message = cancelTripObject.getInternalCode() + "\n" + cancelTripObject.getPriorityClient().getDisplayName() + "\n" + cancelTripObject.getJobOriginAddress();
                    } else {
                        message = cancelTripObject.getJobOriginAddress();
                    }
                    messageTextView.setText(cancelTripObject.getMessage());


                    Button okButton = dialogLayout.findViewById(R.id.ok_btn);

                    final AlertDialog alertDialog = builder.create();

                    alertDialog.setCancelable(false);




                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alertDialog.dismiss();
                            getActivity().finish();


                        }
                    });
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();

                }
            });
        }
    }

    /**
     * Whether the drop panel is up. onSlideViewButtonClick flips it after starting each animation.
     */
    boolean isUp = false;

    /**
     * Toggles the drop panel: slides it down when up; otherwise shows the button layout and slides
     * the panel up.
     */
    public void onSlideViewButtonClick(View view) {
        if (isUp) {
            slideDown(myView);

        } else {
            buttonLayoutTwo.setVisibility(View.VISIBLE);
            slideUp(myView);
        }
        isUp = !isUp;
    }

    /**
     * Moves the view down by its own height in 500 ms and keeps it there. The button layout is
     * hidden when the animation ends.
     */
    public void slideDown(final View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());

        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonLayoutTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animate.setStartOffset(500);
            }
        });
        view.startAnimation(animate);
    }

    /**
     * Same move as slideDown but with no duration set, so the view jumps at once. slideUp uses it
     * to place the panel below before the first slide up.
     */
    public void slideFastDown(final View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());

        animate.setFillAfter(true);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonLayoutTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                animate.setStartOffset(500);
            }
        });
        view.startAnimation(animate);
    }

    /**
     * On the first call the panel is first dropped below without delay. It then slides up from its
     * own height to its place in 500 ms and becomes visible as the animation starts, which also
     * clears isFirstTime.
     */
    public void slideUp(final View view) {
        if (isFirstTime) {
            slideFastDown(view);
        }

        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isFirstTime = false;

                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animate.setStartOffset(500);
            }
        });
        view.startAnimation(animate);
    }




    /**
     * Posts a non-cancelable dialog to the UI thread. Its button finishes the activity if the
     * fragment is still attached.
     */
    private void tripCancelDialog(final String title, final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getLayoutInflater();

                final View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
                builder.setView(dialogLayout);

                TextView messageTextView = dialogLayout.findViewById(R.id.message);

                TextView titleTextView = dialogLayout.findViewById(R.id.title);

                titleTextView.setText(title);

                messageTextView.setText(msg);

                Button okButton = dialogLayout.findViewById(R.id.ok_btn);

                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alertDialog.show();
            }
        });
    }



}
