/*
 * Runs a driver's home map screen. It draws the driver's own animated car marker, hail markers,
 * nearby delivery markers and ready-trip markers, and shows a bar counting the driver's active
 * trips. Most data arrives as replies to named socket events on the WebIO singleton. onCreate
 * registers five listeners that stay until onDestroy, and onStart registers three that are removed
 * in onStop. Every reply is handed to the main thread through a Handler or runOnUiThread before it
 * touches views or the map. EventBus events, such as location fixes, refresh triggers and status
 * changes, drive new emits and redraws. A marker click finds its list entry through the marker
 * title, which holds the index, and its tag ("ready_trip", "saved_trip", or anything else for a
 * delivery).
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.communication.database.PessangerTipToll;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.communication.response.HailStatusResponse;
import driver.cab.com.communication.response.JobStatusResponce;
import driver.cab.com.communication.response.NearDeliveryResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.DriverInfoDialog;
import driver.cab.com.dialog.HangingDeliveryDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshDBTrips;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshHail;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.event.RefreshSocketStatus;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.CounterObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.onStatusChangeEvent;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.DeliveryHistoryActivity;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.Notifications;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.SphericalUtil;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from the map, view clicks, marker clicks, the network receiver, the
 * navigation checkbox, the ready-trip and cancel-reason dialogs and the car animation handler.
 * Every one of them lands in this one fragment, so they all share the fields below.
 */
@Deprecated
public class ExMainFragment extends Fragment implements
        OnMapReadyCallback,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener {
    private static final int REQUEST_CODE_LOCATION = 2;
    public static final String TAG = ExMainFragment.class.getName();


    /**
     * Button that shows the count of nearby deliveries. nearListener shows or hides it, and
     * tapping it frames all delivery markers on the map.
     */
    View counter;

    /**
     * Dashboard counters whose value is above zero, leaving out "Nearby Deliveries". Each
     * driverDashboard reply replaces this list and passes it to bottomCountersAdapter.
     */
    List<CounterObject> counterObjectList;

    /**
     * Horizontal list of dashboard counters inside bottomLayoutCard. ButterKnife binds it in
     * onCreateView, so it is null before that.
     */
    @BindView(R.id.bottom_list)
    RecyclerView bottomListRecyclerView;

    /**
     * Card that is hidden whenever counterObjectList is empty, both at view creation and after
     * each dashboard reply.
     */
    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;

    /**
     * Shown in onResume only when the profile role is "dispatcher", compared without regard to
     * case. Tapping it opens the dispatcher dashboard.
     */
    @BindView(R.id.dispatch_btn)
    FrameLayout dispatchBtn;

    /**
     * Tapping it opens DecoderActivity for REQUEST_CODE. That starts the chain of scan, then
     * odometer, then fleet request in onActivityResult.
     */
    @BindView(R.id.my_qr_code)
    ImageView qrCode;

    BottomCountersAdapter bottomCountersAdapter;
    LinearLayoutManager layoutManager;
    String statusDriver;

    /**
     * Created once in onViewCreated and kept when the view is rebuilt, so its map and activity are
     * re-pointed instead. Its onCreate and onDestroy follow the view lifecycle.
     */
    private CarAnimationHandler drivers;
    /**
     * Null until onMapReady. Several handlers return early or skip drawing while it is null.
     */
    private GoogleMap map;
    /**
     * Created lazily by the first location fix after the map is ready. Later fixes go to
     * addLocation so the car moves to each new point.
     */
    private AnimatedMarker ownMarker;
    /**
     * Last coordinates drawn for the car, together with longitude. A fix that matches both exactly
     * is ignored.
     */
    private double latitude;
    private NetworkStateReceiver networkStateReceiver;
    private TextView counterText;
    private TextView jobStatus;
    /**
     * Replaced by each successful nearByDeliveries reply. Delivery marker titles are indexes into
     * this list, so it must not change between drawing and a click without a redraw.
     */
    public List<NearDeliveryResponse.Delivery> hangingDeliveries;
    private double longitude;
    /**
     * Mirrors the navigation checkbox. While it is true, every new fix re-centres the camera on
     * the car.
     */
    private boolean isNavigaionCheck;
    private CheckBox checkBox;
    /**
     * Hail markers keyed by hail id. hailListener removes them all and redraws them on each reply.
     */
    private HashMap<String, Marker> hailMarkers = new HashMap<>();
    /**
     * Delivery markers keyed by delivery id. addMarkers rebuilds them and updateCameraDelivery
     * reads their positions.
     */
    private HashMap<String, Marker> hangingMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> savedTripsMarkers = new HashMap<>();
    private User user;
    /**
     * Built without a Looper argument, so it posts to the thread that constructed the fragment.
     * Socket replies use it to reach that thread before touching views.
     */
    private Handler uiHandler = new Handler();

    @BindView(R.id.online_offline)
    FontTextView onlineOflineBar;

    @BindView(R.id.ll_scnak_bar)
    LinearLayout llScnakBar;

    /**
     * Despite its name, it is true between onResume and onPause. showOfflineOnlineBar ignores
     * status events while it is false.
     */
    private boolean isPause = false;

    @BindView(R.id.tv_message)
    FontTextView tvMessage;

    @BindView(R.id.bt_enter_now)
    FontButton btEnterNow;

    /**
     * Ready trips for a dispatcher from the last getMarkedTrips reply. A marker tagged
     * "ready_trip" uses its title as an index into this list.
     */
    public List<AssignListItems.AssignsJob> markedTripsList;
    /**
     * Id of the ready trip being cancelled. onReadyCancelButtonClick sets it, and it is cleared on
     * close, on forward, or when the driver picks "don't cancel".
     */
    private String assignId = "";
    private Progress mProgress;
    /**
     * Marker of the ready trip opened from the map. cancelTripListener removes it from the map
     * after a successful cancellation.
     */
    private Marker selectedReadyMarker = null;
    /**
     * Set when ready or saved trip markers are added, or when the car is being followed. The
     * location handler reads it to decide whether to centre on the first marked trip once.
     */
    private boolean zoomToNearest = false;
    /**
     * Reset to true in onResume so the first fix after resuming moves the camera once.
     * checkPopupMessage clears it so the popup's own camera move is not overridden.
     */
    private boolean isCreate = true;
    private Handler mHandler = new Handler();
    /**
     * Only the saved assignments that are ready for pickup. Markers tagged "saved_trip" index into
     * this list.
     */
    private List<OffRecordAssignedTrip.AssignsJob> savedReadyTrips;
    /**
     * readyTitle, readyMessage, readyLatitude and readyLongitude hold the popup taken from the
     * activity intent in checkPopupMessage.
     */
    private String readyTitle;
    private String readyMessage;
    private double readyLatitude;
    private double readyLongitude;
    /**
     * Not bound by ButterKnife. onViewCreated looks it up and makes it clickable so it opens Wi-Fi
     * settings.
     */
    FontTextView noInternetBar;
    @BindView(R.id.alert)
    ImageView alertIcon;

    /**
     * Sets up the lists and popup fields so callbacks arriving before the map or view is ready
     * find empty, non-null values. Fragments also need a public no-argument constructor so the
     * framework can recreate them.
     */
    public ExMainFragment() {
        this.markedTripsList = new ArrayList<>();
        this.savedReadyTrips = new ArrayList<>();
        this.readyTitle = "";
        this.readyMessage = "";
        this.readyLatitude = 0.0;
        this.readyLongitude = 0.0;
    }

    /**
     * Handles the updateAssignedJob reply to updateAssignList's cancel request. It is registered
     * only between onStart and onStop.
     */
    private FixBugListener cancelTripListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedJob: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissing first closes the progress dialog whether the reply succeeds,
                    // fails or cannot be parsed.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        // If Gson returns null for an empty reply, isSuccess throws, and the catch
                        // shows the generic error.
                        CoPayDetailResponse response = new Gson().fromJson(result, CoPayDetailResponse.class);
                        if (response.isSuccess()) {
                            showAlert("Trip has been cancelled successfully.");
                            // Removes the cancelled trip's marker from the map at once instead of
                            // waiting for the next trip fetch.
                            if (selectedReadyMarker != null) {
                                selectedReadyMarker.remove();
                            }
                        } else {
                            showAlert(response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // getView is null once the view is destroyed, and the error is then not
                        // shown.
                        if (getView() != null)
                            Utils.showError(getView(), getString(R.string.error_occured));
                    }
                }
            });
        }
    };


    /**
     * Handles getMarkedTrips replies, which are requested only for dispatchers in onResume and
     * refreshSavedReadyMarkers.
     */
    private FixBugListener getMarkedTripsListeners = new FixBugListener() {

        @Override
        public void call(String object) {
            Utils.print("getMarkedTrips: " + object);
            final String result = object;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    AssignListItems items = new Gson().fromJson(result, AssignListItems.class);

                    // Removes the markers of the previous list by trip id before the list is
                    // replaced, so repeated replies do not stack markers on the map.
                    if (markedTripsMarkers != null && markedTripsList != null && markedTripsList.size() > 0) {
                        for (int i = 0; i < markedTripsList.size(); i++) {
                            Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                            if (marker != null) {
                                marker.remove();
                            }
                            markedTripsMarkers.remove(markedTripsList.get(i).getId());
                        }
                    }
                    markedTripsList = new ArrayList<>();
                    // getAssigns may return null. addMarkedTripsMarkers then draws nothing.
                    markedTripsList = items.getAssigns();

                    addMarkedTripsMarkers();
                }
            });
        }
    };

    /**
     * Draws one marker for each marked trip, with the list index as its title and "ready_trip" as
     * its tag. It also resets the shared bounds builder and sets zoomToNearest. The caller must
     * already have removed the old map markers, because this only clears the id map. Each trip
     * sits in its own try, so a bad entry is skipped while the rest are drawn.
     */
    public void addMarkedTripsMarkers() {
        markedTripsMarkers.clear();
        if (markedTripsList != null && markedTripsList.size() > 0) {
            zoomToNearest = true;
            builder = new LatLngBounds.Builder();
            for (int i = 0; i < markedTripsList.size(); i++) {
                try {
                    markedTripsList.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, markedTripsList.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    String[] parts = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ");
                    // The first word of the client's display name goes on the marker bitmap; "Ann
                    // Lee" gives "Ann".
                    String name = parts[0];
                    DateTime dd = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                    Marker marker = null;
                    // The second icon is used when DateUtils.greaterThan30Min reports more than 30
                    // minutes between readySince and now. Otherwise the plain ready icon is used.
                    if (DateUtils.greaterThan30Min(new Date(dd.getMillis()), new Date())) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                                .fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), name))).title(i + "")
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(),
                                        markedTripsList.get(i).getJobOriginLongitude())));
                    } else {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                                .fromBitmap(Utils.readyTripCustomMarker(getContext(), name))).title(i + "")
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(),
                                        markedTripsList.get(i).getJobOriginLongitude())));
                    }
                    // An anchor of (0.5, 0) puts the top centre of the bitmap on the pickup point,
                    // so the icon hangs below it.
                    marker.setAnchor(0.5f, 0f);
                    // onMyMarkerClickListener uses this tag to send the click to markedTripsList.
                    marker.setTag("ready_trip");
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), marker);
                    builder.include(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Measures the view's natural height, starts it at 1 px, and grows it in proportion to the
     * animation's progress. At the end the height becomes WRAP_CONTENT so later content changes
     * can still resize it. The duration is the height in dp, about one millisecond per dp: 300 px
     * at density 2 lasts 150 ms.
     */
    public void expand(final View v) {
        v.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Switching to WRAP_CONTENT on the last frame replaces the fixed pixel height that
                // was measured before the animation.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height towards zero, then sets it GONE on the
     * last frame. The duration follows the same rule as expand, so 200 px at density 2 takes 100
     * ms.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Sends the driver to the store only if the server forces an update, the installed version
     * code is lower, the server reports the driver free, and the company-job and active-job flags
     * are not both set. For example, installed 25, latest "26", force true, free true and no
     * active job opens the store. A non-numeric version throws NumberFormatException, which this
     * method does not catch; the dashboard listener's catch absorbs it.
     */
    private void checkVersionCode(DashboardResponse response) {
        try {
            int versionCode = Utils.getVersionCode(getContext());
            int latestVersion = Integer.parseInt(response.getAndroid().getVersion());
            if (response.getAndroid().isForceUpdate() && versionCode < latestVersion && response.isDriverFree()
                    && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext()))) {
                ActivityUtils.startGoToStore(getContext(), true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles driverDashboard replies, which come from the getDashboardCounters call made on every
     * location event.
     */
    private FixBugListener dashboardCountersListeners = new FixBugListener() {
        @Override
        public void call(String object) {
            Utils.print("driverDashboard: " + object);
            final String result = object;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DashboardResponse response = new Gson().fromJson(result, DashboardResponse.class);
                        counterObjectList = new ArrayList<>();
                        List<CounterObject> items = response.getItems();
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                // "Nearby Deliveries" is matched without regard to case and left
                                // out. That count is shown by the separate counter button, which
                                // nearByDeliveries fills.
                                if (items.get(i).getValue() > 0 && !items.get(i).getName().equalsIgnoreCase("Nearby Deliveries")) {
                                    counterObjectList.add(items.get(i));
                                }
                            }
                        }
                        if (counterObjectList.size() > 0) {
                            bottomLayoutCard.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayoutCard.setVisibility(View.GONE);
                        }
                        // The adapter gets the new list object on every reply, so it never holds
                        // on to an old list.
                        bottomCountersAdapter.setData(counterObjectList);
                        bottomCountersAdapter.notifyDataSetChanged();
                        // Runs after the counters are updated, so a failed version check does not
                        // undo the update.
                        checkVersionCode(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };


    /**
     * Handles driverActiveTrips, which getJobStatus emits only when the local trip table is empty.
     * Each returned trip is saved to SQLite unless a row with that id already exists, and then the
     * status bar is updated.
     */
    private FixBugListener activeTripsListener = new FixBugListener() {

        @Override
        public void call(String o) {
            final String response = o;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("driverActiveTrips: " + response);
                    ActiveTripsResponse res = new Gson().fromJson(response, ActiveTripsResponse.class);
                    if (res.isSuccess()) {
                        // Made ready before the static database helpers are used, in the same way
                        // getJobStatus and checkOfflineJob do.
                        SQLiteDatabaseHandler.getHandler(getContext());
                        if (res.getJobs() != null && res.getJobs().size() > 0) {
                            for (int i = 0; i < res.getJobs().size(); i++) {

                                TripInfo info = (TripInfo) res.getJobs().get(i);
                                TripObject database = SQLiteDatabaseHandler.getTripFromDB(getContext(), info.getId());
                                // haveSameJOb compares the stored job id without regard to case. A
                                // trip is added only when no matching row exists.
                                if (database == null || !ExMainFragment.haveSameJOb(database, info.getId())) {
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), info.getId(), (new Gson()).toJson(info, TripInfo.class));
                                }

                            }

                            jobStatus.setVisibility(View.VISIBLE);
                            // Exactly one trip uses the singular string. Otherwise the count is
                            // inserted, so 3 jobs reads "You have 3 active trips".
                            if (res.getJobs().size() == 1) {
                                jobStatus.setText(R.string.u_hv_trip);
                            } else {
                                jobStatus.setText("You have " + res.getJobs().size() + " active trips");
                            }
                            // The job bar takes the place of the no-internet bar.
                            // networkUnavailable shows the no-internet bar only while jobStatus is
                            // gone.
                            noInternetBar.setVisibility(View.GONE);
                        } else {
                            jobStatus.setVisibility(View.GONE);
                        }

                    } else {
                        jobStatus.setVisibility(View.GONE);
                    }

                }
            });
        }
    };

    /**
     * Handles hailStatus replies to emitHailStatus. All current hail markers are removed before
     * success is checked, so a failed reply leaves the map with no hail markers.
     */
    private FixBugListener hailListener = new FixBugListener() {
        @Override
        public void call(final String object) {
            Utils.print("hailStatus: " + object);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        HailStatusResponse response = new Gson().fromJson(object, HailStatusResponse.class);
                        // Replies that arrive before onMapReady are dropped. Nothing is drawn
                        // until the next hailStatus reply.
                        if (map == null)
                            return;
                        for (Marker m : hailMarkers.values()) {
                            if (m != null)
                                m.remove();
                        }
                        if (response.isSuccess()) {
                            hailMarkers.clear();
                            List<HailStatusResponse.HailData> hails = response.getHails();
                            for (int i = 0; i < hails.size(); i++) {
                                HailStatusResponse.HailData hailData = hails.get(i);
                                LatLng latLng = new LatLng(hailData.getLatitude(), hailData.getLongitude());
                                // Hail markers have no title, so onMyMarkerClickListener ignores
                                // clicks on them.
                                Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_hailing_mapmarker)));

                                hailMarkers.put(hailData.getId(), marker);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Parses the isDriverActiveJob reply on the socket thread, then switches to the UI thread. The
     * reply is ignored when the fragment is detached.
     */
    private FixBugListener jobStatusListener = new FixBugListener() {
        @Override
        public void call(String object) {
            Utils.print("isDriverActiveJob: " + object);
            final JobStatusResponce responce = new Gson().fromJson(object, JobStatusResponce.class);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responce.isSuccess()) {
                            showBar(responce);
                        } else
                            Utils.showError(getView(), responce.getMessage());
                    }
                });

            }

        }
    };

    /**
     * Handles nearByDeliveries replies to getHangingDelivers. On success it redraws the delivery
     * markers and updates the counter badge.
     */
    private FixBugListener nearListener = new FixBugListener() {

        @Override
        public void call(String object) {
            Utils.print("nearByDeliveries: " + object);
            final String response = object;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        NearDeliveryResponse res = new Gson().fromJson(response, NearDeliveryResponse.class);
                        if (res.isSuccess()) {
                            hangingDeliveries = res.getDeliveries();
                            addMarkers();
                            setCounter(hangingDeliveries.size());
                            // An empty list uses INVISIBLE, which keeps the button's space, while
                            // a failed reply uses GONE. A hidden button cannot be tapped, so
                            // updateCameraDelivery never runs with no markers.
                            counter.setVisibility(hangingDeliveries.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                        } else counter.setVisibility(View.GONE);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Acts only when neither the active-job flag nor the company-job flag is set; otherwise the
     * bar keeps the text set by getJobStatus or checkOfflineJob. In that case the server's message
     * is shown when it reports the driver active, and the bar is hidden when it does not.
     */
    public void showBar(JobStatusResponce responce) {
        if (!UserData.isJobeActive(MyApplication.getApplication()) && !UserData.isCompanyJobFlag(MyApplication.getApplication())) {
            if (responce.isIsActive()) {
                jobStatus.setVisibility(View.VISIBLE);
                noInternetBar.setVisibility(View.GONE);
                jobStatus.setText(responce.getMessage());
            } else {
                jobStatus.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Odometer value returned by DecoderActivity in the "realodometer" extra, 0 if absent. It is
     * passed on to the odometer screen.
     */
    private int realOdometer;

    /**
     * Sets up everything that must outlive stop and start: the network receiver, the profile, the
     * progress dialog, socket lifecycle listeners, five event listeners and the EventBus
     * subscription. onDestroy undoes each of these, so the two methods must stay in step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered on the activity and unregistered in onDestroy. Adding one without the other
        // leaves a receiver registered or makes the unregister call throw.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        user = UserData.getProfileInfo(getContext());
        setHasOptionsMenu(true);
        mProgress = new Progress();
        mProgress.make(getContext());
        // If WebIO has no socket yet, the catch in startSocketListeners swallows the error and the
        // connect and disconnect handlers are never attached.
        startSocketListeners();
        WebIO.getInstance().addEvent("getMarkedTrips", getMarkedTripsListeners);
        WebIO.getInstance().addEvent("driverDashboard", dashboardCountersListeners);
        WebIO.getInstance().addEvent("hailStatus", hailListener);
        WebIO.getInstance().addEvent("nearByDeliveries", nearListener);
        WebIO.getInstance().addEvent("isDriverActiveJob", jobStatusListener);
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the single unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Caps the badge text at "99+": 150 shows "99+" and 42 shows "42".
     */
    private void setCounter(int no) {
        String val = "";
        if (no > 99) {
            val = "99+";
        } else {
            val = String.valueOf(no);
        }
        counterText.setText(val);
    }

    /**
     * Returns false for a null record, and a null stored id is caught and also gives false.
     * Otherwise the ids are compared without regard to case, so "AB12" matches "ab12".
     */
    public static boolean haveSameJOb(TripObject database, String jobId) {
        if (database == null)
            return false;
        try {
            if (database.getJobId().equalsIgnoreCase(jobId)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * These three replies open screens or dialogs, so they are listened for only while the
     * fragment is started. onStop removes the same three.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebIO.getInstance().addEvent("deliveryInformation", onAcceptDelivery);
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().addEvent("updateAssignedJob", cancelTripListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ((MainScreenActivity) getActivity()).getSupportActionBar().setTitle(" ");
        View rootView = inflater.inflate(R.layout.fragment_main_reskin, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Map setup finishes later in onMapReady. Until then the map is null and CarAnimationHandler
     * receives a null map.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        jobStatus = (TextView) view.findViewById(R.id.job_status);
        jobStatus.setOnClickListener(this);
        view.findViewById(R.id.bt_calculate).setOnClickListener(this);
        jobStatus.setVisibility(View.GONE);
        counter = view.findViewById(R.id.counter_button);
        counterText = (TextView) view.findViewById(R.id.counter);
        noInternetBar = (FontTextView) view.findViewById(R.id.no_internet_bar);
        noInternetBar.setOnClickListener(this);
        counter.setOnClickListener(this);
        view.findViewById(R.id.drawer_button).setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.naviagtion_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        startLocation();
        // drivers survives when the view is rebuilt, so on later views it only gets the new map
        // and activity.
        if (drivers == null) {
            drivers = new CarAnimationHandler(getActivity(), map, this);
        } else {
            drivers.setMap(map);
            drivers.setActivity(getActivity());
        }
        drivers.onCreate();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bottomListRecyclerView.setLayoutManager(layoutManager);
        // Starts empty, so the card begins hidden until the first dashboard reply fills the list.
        counterObjectList = new ArrayList<>();
        if (counterObjectList.size() > 0) {
            bottomLayoutCard.setVisibility(View.VISIBLE);
        } else {
            bottomLayoutCard.setVisibility(View.GONE);
        }
        // The adapter is given a new MainFragment instance rather than this fragment.
        bottomCountersAdapter = new BottomCountersAdapter(getActivity(), new MainFragment(), counterObjectList);
        bottomListRecyclerView.setAdapter(bottomCountersAdapter);
    }

    /**
     * When either job flag is set, reads the first stored toll or tip row and shows offline-job or
     * sync text from its job status. An empty table throws, and the catch leaves the bar as it
     * was.
     */
    private void checkOfflineJob() {
        if (UserData.isJobeActive(getContext()) || UserData.isCompanyJobFlag(MyApplication.getApplication())) {
            try {
                SQLiteDatabaseHandler.getHandler(getContext());
                List<PessangerTipToll> list = SQLiteDatabaseHandler.getTollTipPassenger(getContext());
                PessangerTipToll pessangerTipToll = list.get(0);
                TripInfo pickUpjobInfo = (new Gson()).fromJson(pessangerTipToll.getJobInfoData(), TripInfo.class);
                checkJobStatus(pickUpjobInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jobStatus.setVisibility(View.GONE);
        }
    }

    private void checkJobStatus(TripInfo pickUpjobInfo) {
        jobStatus.setVisibility(View.VISIBLE);
        noInternetBar.setVisibility(View.GONE);
        // A job status of "finished", in any case, asks the driver to sync. Any other status shows
        // the offline-job text.
        if (pickUpjobInfo.getJobStatus().equalsIgnoreCase("finished")) {
            jobStatus.setText(R.string.sync_job_message);
        } else {
            jobStatus.setText(R.string.offline_job);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * EventBus may deliver on a background thread, so the icon update is moved to the UI thread,
     * and dropped when the fragment is detached.
     */
    @Subscribe
    public void refreshAlerts(RefreshAlert refresh) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showNotificationIcon();
            }
        });

    }

    /**
     * The accepted and offered flags take priority and show the first icon. The dispatch and
     * dispute flags show the second. With none set, the icon is hidden.
     */
    private void showNotificationIcon() {
        if (SharedPrefers.getBoolean(getActivity(), "msg_accepted", false) || SharedPrefers.getBoolean(getActivity(), "msg_offered", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon);
            alertIcon.setVisibility(View.VISIBLE);
        } else if (SharedPrefers.getBoolean(getActivity(), "msg_dispatch", false) || SharedPrefers.getBoolean(getActivity(), "msg_dispute", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon_two);
            alertIcon.setVisibility(View.VISIBLE);
        } else {
            alertIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the fragment resumed and lets the next fix move the camera once. callAll then
     * refreshes the online status, job status and location. The toolbar is hidden while this
     * screen is shown, and onStop shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = true;
        isCreate = true;
        callAll();
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(false);
        // Restoring the checked state fires onCheckedChanged, which sets isNavigaionCheck again.
        if (isNavigaionCheck && checkBox != null) {
            checkBox.setChecked(true);
        }
        showNotificationIcon();
        if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            dispatchBtn.setVisibility(View.VISIBLE);
            getMarkedTrips();
        } else {
            dispatchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * For a non-null user the two conditions do not overlap. Non-dispatchers, including a null
     * role, reload saved trips from preferences, and dispatchers fetch marked trips from the
     * server. A null user does nothing.
     */
    @Subscribe
    public void refreshSavedReadyMarkers(RefreshSavedReadyTrips trips) {
        if (user != null && (user.getProfileRole() == null || !user.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }
        if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            getMarkedTrips();
        }
    }

    /**
     * Reads the "assigned_trips" JSON from preferences and does nothing when it is empty. On a
     * successful record it removes the old saved-trip markers. If there are assignments, it
     * rebuilds savedReadyTrips from those ready for pickup and redraws them. Any parse or drawing
     * error is caught here.
     */
    private void getAndSetOfflineData() {
        try {
            String data = SharedPrefers.getString(getActivity(), "assigned_trips", "");
            if (!TextUtils.isEmpty(data)) {
                OffRecordAssignedTrip offRecordAssignedTrip = new Gson().fromJson(data, OffRecordAssignedTrip.class);
                if (offRecordAssignedTrip.isSuccess()) {
                    if (savedTripsMarkers != null && savedReadyTrips != null && savedReadyTrips.size() > 0) {
                        for (int i = 0; i < savedReadyTrips.size(); i++) {
                            Marker marker = savedTripsMarkers.get(savedReadyTrips.get(i).getId());
                            if (marker != null) {
                                marker.remove();
                                savedTripsMarkers.remove(savedReadyTrips.get(i).getId());
                            }
                        }
                    }
                    if (offRecordAssignedTrip.getAssigns() != null && offRecordAssignedTrip.getAssigns().size() > 0) {
                        savedReadyTrips = new ArrayList<>();
                        for (int i = 0; i < offRecordAssignedTrip.getAssigns().size(); i++) {
                            // For example, five stored assignments with two ready for pickup give
                            // two markers titled "0" and "1".
                            if (offRecordAssignedTrip.getAssigns().get(i).isReadyForPickup()) {
                                savedReadyTrips.add(offRecordAssignedTrip.getAssigns().get(i));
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
     * Works like addMarkedTripsMarkers, but uses savedReadyTrips and the "saved_trip" tag. If the
     * map is still null, each addMarker call throws inside its own try and nothing is drawn.
     */
    public void addSavedTripsMarkers() {
        savedTripsMarkers.clear();
        if (savedReadyTrips != null && savedReadyTrips.size() > 0) {
            zoomToNearest = true;
            builder = new LatLngBounds.Builder();
            for (int i = 0; i < savedReadyTrips.size(); i++) {
                try {
                    savedReadyTrips.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, savedReadyTrips.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    String[] parts = savedReadyTrips.get(i).getPriorityClient().getDisplayName().split(" ");
                    String name = parts[0];
                    DateTime dd = DateUtils.parseIso(savedReadyTrips.get(i).getReadySince());
                    Marker marker = null;
                    if (DateUtils.greaterThan30Min(new Date(dd.getMillis()), new Date())) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                                .fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), name))).title(i + "")
                                .position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(),
                                        savedReadyTrips.get(i).getJobOriginLongitude())));
                    } else {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                                .fromBitmap(Utils.readyTripCustomMarker(getContext(), name))).title(i + "")
                                .position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(),
                                        savedReadyTrips.get(i).getJobOriginLongitude())));
                    }
                    marker.setAnchor(0.5f, 0f);
                    marker.setTag("saved_trip");
                    savedTripsMarkers.put(savedReadyTrips.get(i).getId(), marker);
                    builder.include(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for the profile, refreshes the active-trip bar and pushes the last known
     * location. onResume, a socket connect and a successful delivery acceptance all call it.
     */
    private void callAll() {
        onlineOflineStatus();
        getJobStatus();
        emitLocForcefully();
    }

    private void onlineOflineStatus() {
        if (getActivity() == null) {
            return;
        }
        checkStatus();
    }

    /**
     * Emits updateProfile with an empty payload. No listener for its reply is registered in this
     * class.
     */
    private void checkStatus() {
        WebIO.getInstance().emit("updateProfile", new JSONObject());

    }

    /**
     * Request code for the QR scan. onActivityResult matches it to start the odometer step.
     */
    private final int REQUEST_CODE = 7654;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.my_qr) {
            ActivityUtils.startDriverQrCode(getContext());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "msg:" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends GPSService the start-location command through its "actions" extra.
     */
    public void startLocation() {
        Intent in = new Intent(getContext(), GPSService.class);
        in.putExtra("actions", GPSService.COMMAND_START_LOCATION);
        getActivity().startService(in);
    }

    /**
     * The reply comes back to hailListener, which redraws the hail markers.
     */
    @Subscribe
    public void onEvent(RefreshHail hails) {
        emitHailStatus();
    }

    private void emitHailStatus() {
        WebIO.getInstance().emit("hailStatus", new JSONObject());
    }

    /**
     * Reloads the profile before checking for the activity, then changes the car marker's icon to
     * match the profile's driver car. Nothing changes if the map or the car marker does not exist
     * yet.
     */
    @Subscribe
    public void refreshDriverVehicle(RefreshDriverVehicleInfo vehicle) {
        user = UserData.getProfileInfo(getContext());
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (map == null)
                    return;
                if (ownMarker != null) {
                    ownMarker.getMarker().setIcon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())));
                }
            }
        });


    }

    /**
     * Each fix requests dashboard counters, even when the position has not changed. The car marker
     * and camera are updated only for a new position once the map is ready.
     */
    @Subscribe
    public void onEvent(UpdateLocation event) {
        double latitude = event.getLocation().getLatitude();
        double longitude = event.getLocation().getLongitude();
        if (event != null) {
            getDashboardCounters(latitude, longitude);
        }
        // Doubles are compared exactly, so a fix that differs only in a late decimal place still
        // counts as new.
        if (this.latitude == latitude && this.longitude == longitude)
            return;
        if (map == null)
            return;

        if (ownMarker == null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar()))).position(PositionUtil.toLatLng(event.getLocation()))), event.getLocation());
        } else {
            ownMarker.addLocation(event.getLocation());
        }
        // Stored only after the map check, so fixes received before the map was ready are not
        // recorded and the next fix still draws the car.
        this.latitude = latitude;
        this.longitude = longitude;
        // Follow mode re-centres on every new fix and clears isCreate, so leaving follow mode does
        // not trigger one more recentring.
        if (isNavigaionCheck) {
            isCreate = false;
            zoomToNearest = true;
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(event.getLocation())) // Sets the center of the map to location user
                    .zoom(Utils.getZoomMapPX())
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // With marked trips present and zoomToNearest set, the first fix after resume centres
            // on the trip at index 0 of markedTripsList. The next fix centres on the car at zoom
            // 12 and clears zoomToNearest. After that, only follow mode moves the camera.
            if (zoomToNearest && markedTripsList != null && markedTripsList.size() > 0) {
                Location locationToNearest = new Location("dummy");
                locationToNearest.setLatitude(markedTripsList.get(0).getJobOriginLatitude());
                locationToNearest.setLongitude(markedTripsList.get(0).getJobOriginLongitude());
                if (isCreate) {
                    isCreate = false;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(locationToNearest)) // Sets the center of the map to the nearest ready trip
                            .zoom(Utils.getZoomMapPX())
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                } else {
                    zoomToNearest = false;
                    isCreate = false;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(event.getLocation())) // Sets the center of the map to location user
                            .zoom(12)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } else {

                // With no marked trips to show, only the first fix after resume moves the camera
                // to the car.
                if (isCreate) {
                    isCreate = false;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(event.getLocation())) // Sets the center of the map to location user
                            .zoom(Utils.getZoomMapPX())
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                }
            }

        }

    }


    /**
     * Offsets the position by the distance at bearing 135, towards the south-east, and at -45,
     * towards the north-west. It then takes the south-west corner as (a.lat, b.lng) and the
     * north-east as (b.lat, a.lng), and fits those bounds with no padding.
     */
    private CameraUpdate getZoomForDistance(LatLng position, double distanceInMeters) {
        LatLng a = SphericalUtil.computeOffset(position, distanceInMeters, 135);
        LatLng b = SphericalUtil.computeOffset(position, distanceInMeters, -45);
        return CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(a.latitude, b.longitude), new LatLng(b.latitude, a.longitude)), 0);
    }


    /**
     * Starts at zoom 1 with 40075004 / 256 ≈ 156543 metres per pixel and halves it until the
     * screen width spans at most 2000 m. A 1080 px wide screen needs 17 halvings (about 1290 m),
     * so it returns 18.
     */
    private int calculateZoomLevel() {
        int zoomLevel = 1;
        double equatorLength = 40075004; // in meters

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        double widthInPixels = metrics.widthPixels;

        double metersPerPixel = equatorLength / 256;
        while ((metersPerPixel * widthInPixels) > 2000) {
            metersPerPixel /= 2;
            ++zoomLevel;
        }
        Log.i("NEMT", "zoom level = " + zoomLevel);
        return zoomLevel;
    }

    /**
     * Stores the map, applies the style and hides the compass, tilt, toolbar and my-location
     * button. If neither fine nor coarse location permission is granted, it returns before
     * attaching the car handler, drawing saved trips or checking the popup.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("=======onMapReady========");
        map = googleMap;
        setMapPadding();
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // drivers was created in onViewCreated before the map existed, so it must receive the map
        // here.
        drivers.setMap(map);
        if (user != null && (user.getProfileRole() == null || !user.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }
        // Runs after the saved markers are drawn, so the popup's camera move comes last.
        checkPopupMessage();
    }

    /**
     * Removes map padding through LocationUtils, then applies the style JSON string resource.
     * Parse failure and a missing resource are both only logged.
     */
    private void setMapPadding() {

        LocationUtils.set0PaddingToMap(map);
        try {
            // Customise the styling of the base map using a JSON string resource.

            boolean success = map.setMapStyle(new MapStyleOptions(getResources()
                    .getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the system Wi-Fi settings screen, and only while attached to an activity.
            case R.id.no_internet_bar:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.drawer_button:
                ((MainScreenActivity) getActivity()).openDrawer();
                break;
            case R.id.bt_calculate:
                Intent intent3 = new Intent(getActivity(), DriverFareCalculaterActivity.class);
                // Opens the fare calculator with the "showDetails" extra set to false.
                intent3.putExtra("showDetails", false);
                startActivity(intent3);
                break;
            case R.id.job_status:
                ActivityUtils.startActiveTripsScreen(getContext());
                break;
            // Frames every delivery marker in view.
            case R.id.counter_button:
                updateCameraDelivery();
                break;
        }

    }

    /**
     * Matches the drivers.onCreate call in onViewCreated, so the car handler stops when the view
     * goes away, even though the object is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        drivers.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as not resumed, so online/offline events stop changing the bar.
        isPause = false;

    }

    /**
     * Shows the toolbar again and removes the three listeners added in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        ((MainScreenActivity) getActivity()).tooleBarVisiblity(true);
        WebIO.getInstance().remove("deliveryInformation", onAcceptDelivery);
        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().remove("updateAssignedJob", cancelTripListener);
    }

    /**
     * Removes the socket lifecycle handlers only if the socket exists. It then removes the five
     * onCreate listeners, the network receiver and the EventBus subscription. getActivity() must
     * still be non-null here for unregisterReceiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WebIO.getInstance().getSocket() != null) {
            WebIO.getInstance().getSocket().off("connect", onConnect);
            WebIO.getInstance().getSocket().off("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().off("connect_error", onConnectError);
            WebIO.getInstance().getSocket().off("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().off("error", onError);
        }
        WebIO.getInstance().remove("isDriverActiveJob", jobStatusListener);
        WebIO.getInstance().remove("nearByDeliveries", nearListener);
        getActivity().unregisterReceiver(networkStateReceiver);
        WebIO.getInstance().remove("hailStatus", hailListener);
        WebIO.getInstance().remove("driverDashboard", dashboardCountersListeners);
        WebIO.getInstance().remove("getMarkedTrips", getMarkedTripsListeners);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reply is handled by nearListener. JSONObject.put rejects NaN or infinite coordinates,
     * and then the event is sent without them.
     */
    public void getHangingDelivers(double latitude, double longitude) {
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("nearByDeliveries", object);
    }

    /**
     * Sends the position, the start of today and a version field. The version is always the string
     * "26", unrelated to the installed version code read in checkVersionCode.
     */
    public void getDashboardCounters(double latitude, double longitude) {
        JSONObject object = new JSONObject();

        // Midnight of today in the default time zone: a fix at 15:40 gives 00:00 of the same day.
        DateTime dateTime = DateTime.now().withTime(0, 0, 0, 0);
        String  startDate = ""+DateUtils.ConvertDateToDateTime(new Date(dateTime.getMillis()));

        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("startDate", startDate);
            object.put("version", String.valueOf(26));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("driverDashboard", object);
    }

    /**
     * Sends an empty payload, so the log line prints "{}". The reply goes to
     * getMarkedTripsListeners.
     */
    public void getMarkedTrips() {
        JSONObject object = new JSONObject();
        Utils.print("getMarkedTrips: " + object);
        WebIO.getInstance().emit("getMarkedTrips", object);
    }


    /**
     * Handles the deliveryInformation reply to acceptDelivery, only while started. On success it
     * clears the delivery list, refreshes status, fetches nearby deliveries again and opens the
     * delivery history. On failure it shows the server's message.
     */
    private FixBugListener onAcceptDelivery = new FixBugListener() {

        @Override
        public void call(String object) {
            Utils.print("deliveryInformation:" + object);
            final String response = object;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonResponse res = new Gson().fromJson(response, CommonResponse.class);
                    if (res.isSuccess()) {
                        // Clearing here assumes a successful nearByDeliveries reply ran first;
                        // before that, hangingDeliveries is still null.
                        if (hangingDeliveries.size() > 0) {
                            hangingDeliveries.clear();
                        }
                        if (getActivity() != null) {
                            callAll();
                        }

                        getHangingDelivers(LocationUtils.checkLocationPoints().getLatitude(),
                                LocationUtils.checkLocationPoints().getLongitude());
                        Intent intent = new Intent(getContext(), DeliveryHistoryActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.showError(getView(), res.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Checks the local trip table first and shows the count when any trips exist, so two rows read
     * "You have 2 active trips". Otherwise it hides the bar and asks the server through
     * driverActiveTrips; activeTripsListener stores the trips and shows the bar.
     */
    public void getJobStatus() {
        SQLiteDatabaseHandler.getHandler(getContext());
        List<TripObject> list = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (list != null && list.size() > 0) {
            jobStatus.setVisibility(View.VISIBLE);
            if (list.size() == 1) {
                jobStatus.setText(R.string.u_hv_trip);
            } else {
                jobStatus.setText("You have " + list.size() + " active trips");
            }
            noInternetBar.setVisibility(View.GONE);
        } else {
            jobStatus.setVisibility(View.GONE);
            JSONObject object = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", object);

        }
    }

    /**
     * Posted when stored trips change, so the bar is recomputed from SQLite.
     */
    @Subscribe
    public void refreshDBList(RefreshDBTrips trips) {
        getJobStatus();
    }

    /**
     * Pushes the last known location, with coordinates passed through Utils.roundToFourDigit, plus
     * bearing and hasBearing, as updateLocation. Nothing is sent when no location is known.
     */
    public void emitLocForcefully() {
        Location l = LocationUtils.getLastKnownLocation(MyApplication.getApplication());
        if (l != null) {
            double lat = Utils.roundToFourDigit(l.getLatitude());
            double lng = Utils.roundToFourDigit(l.getLongitude());
            float bearing = l.getBearing();
            boolean hasBar = l.hasBearing();
            JSONObject object = new JSONObject();
            try {
                object.put("latitude", lat);
                object.put("longitude", lng);
                object.put("bearing", bearing);
                object.put("hasBearing", hasBar);
                WebIO.getInstance().emit("updateLocation", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Subscribe
    public void onEvent(onStatusChangeEvent status) {
        showOfflineOnlineBar(status.getStatus());
    }

    /**
     * Ignored unless resumed. "offline" in any case shows the bar, and any other status hides it.
     */
    public void showOfflineOnlineBar(String status) {
        if (!isPause) {
            return;
        }
        if (status.equalsIgnoreCase("offline")) {
            onlineOflineBar.setVisibility(View.VISIBLE);
            onlineOflineBar.setText(getString(R.string.you_are_currently_offline));

        } else {
            onlineOflineBar.setVisibility(View.GONE);
        }
    }

    /**
     * The title holds the marker's index in its source list, and markers without a title, such as
     * the car and hail markers, are ignored. The tag then chooses the list: "ready_trip" goes to
     * markedTripsList, "saved_trip" to savedReadyTrips, and any other titled marker to
     * hangingDeliveries.
     */
    @Override
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();
        if (marker.getTitle() != null) {
            int position = Integer.parseInt(marker.getTitle());

            if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation) && marker.getTag().equals("ready_trip")) {
                if (markedTripsList != null && markedTripsList.size() > 0) {
                    // Remembered so that a later successful cancel can remove this marker.
                    selectedReadyMarker = marker;
                    showReadyTripDialog(markedTripsList.get(position));
                }
            } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation) && marker.getTag().equals("saved_trip")) {
                // Online, an urgent saved trip opens the urgent detail screen built from the
                // trip's fields, and other trips open the assignment detail. Offline, the
                // off-record detail opens by track id.
                if (Utils.isInternetAvailable(getActivity())) {
                    if (savedReadyTrips.get(position).isUrgentTrip()) {
                        String assignId = savedReadyTrips.get(position).getId();
                        ServerFareCalculation serverFareCalculation = new ServerFareCalculation();
                        serverFareCalculation.setUserId(assignId);
                        serverFareCalculation.setName(savedReadyTrips.get(position).getPriorityClient().getDisplayName());
                        serverFareCalculation.setContactNo(savedReadyTrips.get(position).getPriorityClient().getContactNumber());
                        FareParameters.JobPickUpBean pickUpBean = new FareParameters.JobPickUpBean();
                        List<Double> coords = new ArrayList<Double>();
                        coords.add(savedReadyTrips.get(position).getJobOriginLatitude());
                        coords.add(savedReadyTrips.get(position).getJobOriginLongitude());
                        pickUpBean.setAddress(savedReadyTrips.get(position).getJobOriginAddress());
                        pickUpBean.setCoords(coords);
                        serverFareCalculation.setPickUpBean(pickUpBean);
                        serverFareCalculation.setPickUpTime(savedReadyTrips.get(position).getAppointmentTime());
                        serverFareCalculation.setUrgentTrip(true);
                        // The current time in milliseconds is used as the alarm id.
                        serverFareCalculation.setAlarmId(DateTime.now().getMillis());
                        // The three flags passed depend on whether the job status is "offered", in
                        // any case.
                        if (savedReadyTrips.get(position).getJobStatus().equalsIgnoreCase("offered")) {
                            ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, false, true, false);
                        } else {
                            ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, true, false, false);
                        }
                    } else {
                        ActivityUtils.startAssignJobDetail(getContext(), savedReadyTrips.get(position).getId(), false, position);
                    }
                } else {
                    ActivityUtils.startOffRecordTripDetailActivity(getContext(), savedReadyTrips.get(position).getTrackId());
                }
            } else {
                // Any other titled marker is taken as a delivery at that index in
                // hangingDeliveries.
                showHangingDeliveryDialog(hangingDeliveries.get(position));
            }
        }
    }

    /**
     * Returning true consumes the click, so the map does not show its default info window or move
     * the camera to the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        onMyMarkerClickListener(marker);
        return true;
    }


    /**
     * Passes the location to DriverInfoDialog as the "driverdata" parcelable and shows it on the
     * platform fragment manager.
     */
    public void openDriverInfoDialog(CustomLocation location) {
        DriverInfoDialog dialog = new DriverInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable("driverdata", location);
        dialog.setArguments(args);
        dialog.show(getActivity().getFragmentManager(), "driver Info");
    }


    private String barCode = "";


    /**
     * The dialog reports close, forward and cancel back through the ReadyTripDialogClickListener
     * methods below.
     */
    public void showReadyTripDialog(AssignListItems.AssignsJob assignsJob) {
        ReadyTripDialog dialog = ReadyTripDialog.newInstance(this, getActivity(), assignsJob);

        dialog.show(getActivity().getFragmentManager(), "ready_dialog");
    }

    @Override
    public void onReadyCloseButtonClick(DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();
        assignId = "";
        selectedReadyMarker = null;
    }

    /**
     * Clears the selection and opens the driver assignment list with the job's id, type, origin
     * and rates.
     */
    @Override
    public void onReadyFwdButtonClick(DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob job) {
        dialog.dismiss();
        assignId = "";
        selectedReadyMarker = null;
        ActivityUtils.startAssignDriverListActivityResult(getActivity(), job.getId(), job.getJobType(), true, false, job.getJobOriginLatitude(), job.getJobOriginLongitude(), job.getPreSpecialRate(), job.getSpecialRate(), false);
    }

    /**
     * Keeps selectedReadyMarker and stores the job id so that the reason dialog's result can
     * cancel the right trip.
     */
    @Override
    public void onReadyCancelButtonClick(DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob job) {
        dialog.dismiss();
        assignId = job.getId();
        showTripDropFwdDialog();
    }

    /**
     * Sends the same status as both jobStatus and status, and adds changeReason only when it is
     * not empty. cancelTripListener dismisses the progress dialog when the reply comes back. If
     * emit returns false, or building the payload throws (for example on a null reason), the
     * progress dialog is closed here and a generic error is shown.
     */
    private void updateAssignList(String assignid, String reason, String status) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobStatus", status);
            object.put("status", status);
            object.put("assignId", assignid);
            if (!reason.equalsIgnoreCase("")) {
                object.put("changeReason", reason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Request code 1250 on the target fragment brings the dialog's result back into
     * onActivityResult.
     */
    public void showHangingDeliveryDialog(NearDeliveryResponse.Delivery delivery) {
        HangingDeliveryDialog dialog = HangingDeliveryDialog.newInstance(delivery);
        dialog.setTargetFragment(this, 1250);

        dialog.show(getFragmentManager(), "hanging_dialog");
    }

    /**
     * Handles three results. 1250 accepts the chosen delivery. REQUEST_CODE takes the scanned code
     * on to the odometer screen. The odometer request code with tag "NEW" sends the fleet request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1250 && resultCode == Activity.RESULT_OK) {
            acceptDelivery(data.getStringExtra("data1"));

        }
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // barCode and realOdometer are kept in fields and passed on to the odometer screen.
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            Intent odoIntent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            odoIntent.putExtra("tag", "NEW");
            odoIntent.putExtra("bool", false);
            odoIntent.putExtra("qr_code", barCode);
            odoIntent.putExtra("real_odometer", realOdometer);
            odoIntent.putExtra("from_enroute", false);
            startActivityForResult(odoIntent, ODOMeterReadingFragmentNew.REQUEST_CODE);
            Utils.print("barcode: " + barCode);

        }

        if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String odometer = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            String qrCode = data.getStringExtra("qr_code");

            // "NEW" is the tag set when this fragment launched the odometer screen, so only those
            // results request a fleet.
            if (tag.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odometer);
            }

        }
    }

    /**
     * Sends the fleet id and odometer as body parameters to the fleets API with a JWT
     * Authorization header. The cast to Builders.Any.U gives access to setBodyParameter.
     */
    public void requestSelectedFleets(String fleetId, String odometer) {

        mProgress.setMessage("Requesting fleet...");
        mProgress.show();

        Builders.Any.U builder = (Builders.Any.U) Ion.with(this).load(APIUtils.GET_ALL_FLEETS).addHeader("Authorization", "JWT " + UserData.getToken(getActivity()));

        builder.setBodyParameter("fleetId", fleetId);
        builder.setBodyParameter("realOdometer", odometer);

        builder.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // A null result covers request failure: the progress dialog is closed with no
                // message shown.
                if (result == null) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    return;
                }

                SelectFleetResponse res = (new Gson()).fromJson(result, SelectFleetResponse.class);

                if (res.isSuccess()) {
                    // On success it stores the current time under "last_date" and copies the
                    // fleet's car, colour, model and number into the saved profile.
                    SharedPrefers.saveLong(getActivity(), "last_date", new Date().getTime());
                    User user = UserData.getProfileInfo(getActivity());
                    user.setDriverCar(res.getFleet().getDriverCar());
                    user.setDriverCarColor(res.getFleet().getDriverCarColor());
                    user.setDriverCarModel(res.getFleet().getDriverCarModel());
                    user.setDriverCarNumber(res.getFleet().getDriverCarNumber());
                    UserData.persistProfileInfo(getActivity(), user);
                    showAlert("Your fleet has been updated successfully.");
                } else {
                    showAlert(res.getMessage());
                }

                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * Shows the shared dialog layout with the alert title, and its OK button only dismisses it.
     * The transparent background is set after show().
     */
    private void showAlert(String message) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
        alertBuilder.setView(dialogLayout);

        TextView messageTview = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        messageTview.setText(message);

        Button okBtn = (Button) dialogLayout.findViewById(R.id.ok_btn);

        final AlertDialog aDialog = alertBuilder.create();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        aDialog.show();

        aDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * Bounds builder shared by addMarkedTripsMarkers and addSavedTripsMarkers. Each of them resets
     * it and adds its marker positions.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    /**
     * Removes every delivery marker and draws one for each delivery, with the list index as title,
     * keyed by delivery id. Each delivery's origin coordinates are read as index 1 for latitude
     * and index 0 for longitude. Its icon comes from the time left until the delivery's end date.
     */
    public void addMarkers() {
        for (Marker m : hangingMarkers.values()) {
            if (m != null) {
                m.remove();
            }
        }
        hangingMarkers.clear();

        if (hangingDeliveries != null) {
            for (int i = 0; i < hangingDeliveries.size(); i++) {
                try {
                    // Each delivery sits in its own try. Before the map is ready, or with bad
                    // coordinates, that entry is skipped.
                    Marker marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                            .fromBitmap(Utils.deliveryCustomMarker(getContext(), checkHours(hangingDeliveries.get(i).getEndDate())))).title(i + "")
                            .position(new LatLng((Double) hangingDeliveries.get(i).getOriginCoords().get(1),
                                    (Double) hangingDeliveries.get(i).getOriginCoords().get(0))));
                    hangingMarkers.put(hangingDeliveries.get(i).get_id(), marker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Frames all delivery markers, using Utils.getZoomMapPX as the padding.
     * LatLngBounds.Builder.build throws when nothing was included, but the counter that triggers
     * this is hidden when there are no deliveries.
     */
    private void updateCameraDelivery() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker m : hangingMarkers.values()) {
            if (m != null) {
                builder.include(m.getPosition());
            }
        }
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.getZoomMapPX()));
        }
    }

    /**
     * Passes the milliseconds left until the deadline to Utils.getDurationBreakdownTwo; a deadline
     * three hours away passes 10,800,000. If the date cannot be parsed, 0 is passed.
     */
    private int checkHours(String date) {
        long duration = 0;
        try {
            DateTime deadline = DateUtils.parseIso(date);
            duration = deadline.getMillis() - DateTime.now().getMillis();
            return Utils.getDurationBreakdownTwo(duration);

        } catch (Exception e) {
            e.printStackTrace();
            return Utils.getDurationBreakdownTwo(duration);
        }
    }

    /**
     * The server's reply reaches onAcceptDelivery, which is registered only while the fragment is
     * started.
     */
    private void acceptDelivery(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("deliveryId", id);
            object.put("statusCode", "accept");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("deliveryInformation", object);
    }

    /**
     * Centres on the last stored car position at the app's standard zoom.
     */
    private void getMyLocation() throws Exception {
        LatLng lat = new LatLng(latitude, longitude);

        map.getCameraPosition();
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.zoom(Utils.getZoomMapPX());
        builder.target(lat);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    /**
     * Like showAlert, but OK also clears the hail notification and refreshes the job status bar.
     */
    private void showDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
        alertBuilder.setView(dialogLayout);

        TextView messageTview = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        messageTview.setText(message);

        Button okBtn = (Button) dialogLayout.findViewById(R.id.ok_btn);

        final AlertDialog aDialog = alertBuilder.create();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                Notifications.hailDismiss(getContext());
                getJobStatus();

            }
        });
        aDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        aDialog.show();
    }

    /**
     * Sets the connected flag and posts RefreshSocketStatus from the socket thread. Then, on the
     * UI thread, it hides the no-internet bar and runs callAll to resend state after reconnecting.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = true;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Socket.IO", "Socket connected.");
                    isSocketConnected = true;
                    noInternetBar.setVisibility(View.GONE);
                    callAll();
                }
            });
        }
    };

    /**
     * Fetches nearby deliveries again at LocationUtils' current points when an EventBusDelivery is
     * posted.
     */
    @Subscribe
    public void onEvent(EventBusDelivery call) {
        getHangingDelivers(LocationUtils.checkLocationPoints().getLatitude(),
                LocationUtils.checkLocationPoints().getLongitude());
    }

    /**
     * Shows the no-internet bar. It says to enable the internet when the device has no connection,
     * or shows a server error when it does.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Socket.IO", "Socket disconnected.");
                    isSocketConnected = false;
                    noInternetBar.setVisibility(View.VISIBLE);
                    if (!Utils.isInternetAvailable(getContext())) {
                        noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                    } else {
                        noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                    }
                }
            });

        }
    };

    /**
     * The bar stays hidden only when the profile has both a bank and a card. Otherwise it shows
     * the payment-method message.
     */
    public void showAccountDetail() {
        user = UserData.getProfileInfo(MyApplication.getApplication());
        if (user.isBank() && user.isCard()) {
            llScnakBar.setVisibility(View.GONE);
        } else {
            llScnakBar.setVisibility(View.VISIBLE);
            tvMessage.setText(MyApplication.getApplication().getString(R.string.payment_method_exist));
        }
    }

    /**
     * Handles both connect_error and connect_timeout, with the same text choice as onDisconnect.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Socket.IO", "Socket failed to connect");
                    isSocketConnected = false;
                    noInternetBar.setVisibility(View.VISIBLE);
                    if (!Utils.isInternetAvailable(getContext())) {
                        noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                    } else {
                        noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                    }
                }
            });
        }
    };

    /**
     * Hides the bar when the network returns, whatever the socket's state.
     */
    @Override
    public void networkAvailable() {
        noInternetBar.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        // The job status bar takes priority, so the warning appears only while jobStatus is gone.
        if (jobStatus.getVisibility() == View.GONE) {
            noInternetBar.setVisibility(View.VISIBLE);
            noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));

        }
    }

    /**
     * Registered for the socket "error" event, with an empty body.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };

    /**
     * Attaches the lifecycle handlers to WebIO's socket. Any exception, such as no socket yet, is
     * swallowed so the fragment still starts.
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

    /**
     * Clears the four flags that showNotificationIcon reads, which hides the alert icon at its
     * next refresh.
     */
    private void resetAlertFlags() {
        SharedPrefers.saveBoolean(getContext(), "msg_dispatch", false);
        SharedPrefers.saveBoolean(getContext(), "msg_dispute", false);
        SharedPrefers.saveBoolean(getContext(), "msg_offered", false);
        SharedPrefers.saveBoolean(getContext(), "msg_accepted", false);
    }

    private boolean isSocketConnected = false;

    /**
     * The checkbox turns follow mode on and off; the location handler reads the flag on the next
     * fix.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isNavigaionCheck = true;
        } else {
            isNavigaionCheck = false;
        }
    }

    /**
     * Bound by ButterKnife: enter-now opens payment, the QR image starts the scan for
     * REQUEST_CODE, and dispatch opens the dispatcher dashboard.
     */
    @OnClick({R.id.bt_enter_now, R.id.my_qr_code, R.id.dispatch_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_enter_now:
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.my_qr_code:
                startActivityForResult(new Intent(getActivity(), DecoderActivity.class), REQUEST_CODE);
                break;
            case R.id.dispatch_btn:
                ActivityUtils.startDispatcherDashboardActivity(getActivity());
                break;
        }
    }

    /**
     * onViewCreated later sets this fragment as the drawer button's click listener, replacing the
     * one ButterKnife set. Taps on it therefore reach onClick's drawer_button case.
     */
    @OnClick(R.id.drawer_button)
    public void onViewClicked() {
        ((MainScreenActivity) getActivity()).openDrawer();
    }

    /**
     * Choosing the "don't cancel" string clears the selection. Any other choice is sent as the
     * reason, with status "cancelled", for the stored assignId.
     */
    @Override
    public void onButtonClick(androidx.fragment.app.DialogFragment dialog, View view, String reason) {
        if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedReadyMarker = null;
        } else {
            dialog.dismiss();
            updateAssignList(assignId, reason, "cancelled");
        }
    }

    /**
     * Needs all four extras on the activity intent. It clears isCreate so the first fix does not
     * override the popup's camera move, and wipes the extras so the popup is not shown again the
     * next time the map is ready.
     */
    private void checkPopupMessage() {
        if (getActivity().getIntent().hasExtra("ready_title") && getActivity().getIntent().hasExtra("ready_message") && getActivity().getIntent().hasExtra("ready_latitude") && getActivity().getIntent().hasExtra("ready_longitude")) {
            isCreate = false;
            readyTitle = getActivity().getIntent().getExtras().getString("ready_title", "");
            readyMessage = getActivity().getIntent().getExtras().getString("ready_message", "");
            readyLatitude = getActivity().getIntent().getExtras().getDouble("ready_latitude", 0.0);
            readyLongitude = getActivity().getIntent().getExtras().getDouble("ready_longitude", 0.0);
            // The dialog opens only when both title and message are non-empty, but the extras are
            // still wiped either way.
            if (readyTitle.length() > 0 && readyMessage.length() > 0) {
                showReadyDialog(readyTitle, readyMessage);
            }
            getActivity().getIntent().replaceExtras(new Bundle());
        }
    }

    /**
     * Shows the given title and message in the shared layout. OK moves the camera to the stored
     * ready location once the map exists.
     */
    private void showReadyDialog(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
        alertBuilder.setView(dialogLayout);

        TextView messageTview = (TextView) dialogLayout.findViewById(R.id.message);
        TextView titleTview = (TextView) dialogLayout.findViewById(R.id.title);
        titleTview.setText(title);
        messageTview.setText(message);
        Button okBtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        final AlertDialog aDialog = alertBuilder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // The 0.0 default for both coordinates skips the camera move.
                if (readyLatitude != 0 || readyLongitude != 0) {
                    Location readyLocation = new Location("ready_loc");
                    readyLocation.setLatitude(readyLatitude);
                    readyLocation.setLongitude(readyLongitude);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(readyLocation)) // Sets the center of the map to the ready trip
                            .zoom(Utils.getZoomMapPX())
                            .build();
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory
                                .newCameraPosition(cameraPosition));
                    }
                }
            }
        });
        aDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        aDialog.show();
    }


    /**
     * Opens CancelResionDialog with this fragment as its listener, on the activity's support
     * fragment manager. Its choice returns through onButtonClick.
     */
    public void showTripDropFwdDialog() {
        CancelResionDialog.newInstance(this, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

}
