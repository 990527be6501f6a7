/*
 * Shows a dispatcher map of upcoming trips and nearby cabs, fed by socket replies and location
 * events. onCreate registers two socket listeners and an EventBus subscription, and onDestroy
 * removes them. onResume and the hour buttons emit a trips request; its reply reaches
 * tripsListener, which passes it through setData into setAllMarkers, and that method clears the
 * map and redraws every marker. Location events move the driver's own marker and, while isCreate
 * is true, request nearby drivers, whose reply reaches setCabsData. Marker taps open trip or
 * driver dialogs, and the trip dialog's buttons lead to a driver list or a cancel-reason dialog,
 * then to other activities.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.squareup.picasso.Picasso;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.DriverInfoDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for map readiness, marker taps, the ready-trip dialog's three buttons and
 * the cancel-reason dialog's choice. The map, the two lists and the two marker maps are shared by
 * all of these callbacks, and setAllMarkers rebuilds them together.
 */
public class ApproachingTripsFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener {

    public static final String TAG = ApproachingTripsFragment.class.getName();
    @BindView(R.id.hr_1)
    TextView hr1;
    @BindView(R.id.hr_2)
    TextView hr2;
    @BindView(R.id.hr_3)
    TextView hr3;
    @BindView(R.id.loc_checkbox)
    CheckBox locCheckbox;
    @BindView(R.id.cabs_checkbox)
    CheckBox cabCheckbox;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.bottom_options)
    LinearLayout bottomOptions;
    Unbinder unbinder;
    /**
     * Bound to the looper of the thread that constructs the fragment. tripsListener posts through
     * it so that list and map changes run there rather than on the socket callback thread.
     */
    private Handler handler = new Handler();
    /**
     * Id of the job picked for cancellation. It is set in onReadyCancelButtonClick and read in
     * onButtonClick; an empty string means no job is pending.
     */
    private String assignId = "";
    private Progress mProgress;
    private GoogleMap map;
    private AnimatedMarker ownMarker;
    /**
     * Copies of the last event's coordinates. They stay 0.0, 0.0 until the first UpdateLocation
     * arrives, and the location checkbox centres the camera on them.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Null until the first location event. Every place that recreates the driver's own marker
     * after a map.clear checks it first.
     */
    private UpdateLocation lastLocation = null;
    private List<AssignListItems.AssignsJob> tripsList = new ArrayList<>();
    private List<CustomLocation> cabsList = new ArrayList<>();
    /**
     * Trip markers keyed by trip id, and cab markers keyed by driver id; a repeated id overwrites
     * the earlier entry.
     */
    private HashMap<String, Marker> tripsMarkers = new HashMap<>();
    private HashMap<String, AnimatedMarker> cabMarkers = new HashMap<>();
    private Marker selectedMarker = null;
    /**
     * Collects the positions of the markers added in the last rebuild. zoomMarkers builds bounds
     * from it only when more than one trip or cab marker was recorded.
     */
    private LatLngBounds.Builder builder;
    private User u;
    /**
     * When true, the next setCabsData call redraws the map once and then sets this back to false.
     * The cab checkbox sets it to its checked state.
     */
    private boolean isDrawMarkers = true;
    /**
     * True from onCreate until the first nearby-drivers reply arrives. While it is true, each
     * location event sends another nearby-drivers request.
     */
    private boolean isCreate = true;
    /**
     * Receives the JSON string of the approaching-trips reply and hands the work to the handler's
     * thread.
     */
    private FixBugListener tripsListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchApproachingTrips: " + result);
                    Gson gson = new Gson();
                    AssignListItems assignListItems = gson.fromJson(result, AssignListItems.class);
                    // On success the trips list and markers are replaced; otherwise the map is
                    // emptied and the server's message is shown.
                    if (assignListItems.isSuccess()) {
                        setData(assignListItems);
                    } else {
                        if (map != null) {
                            tripsList.clear();
                            tripsMarkers.clear();
                            // map.clear removes the driver's own marker and all cab markers as
                            // well. That is why the own marker is re-added below when a position
                            // is known.
                            map.clear();
                            ownMarker = null;
                            if (lastLocation != null) {
                                ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar()))).position
                                        (PositionUtil.toLatLng(lastLocation.getLocation()))), lastLocation.getLocation());
                            }
                        }
                        showDialog(assignListItems.getMessage());
                    }
                    // The progress dialog shown by getTripsList is dismissed on both paths.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            });
        }
    };
    /**
     * Receives the nearby-drivers reply and parses it on the UI thread.
     */
    private FixBugListener cabListener = new FixBugListener() {
        @Override
        public void call(final String args) {
            Utils.print("getDispatchNearByDrivers: here===" + args);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared before parsing, so any reply, including a failed or malformed
                        // one, stops further requests from onEvent.
                        isCreate = false;
                        JSONObject jsonObject = new JSONObject(args);
                        if (jsonObject.getBoolean("success")) {
                            JSONArray driversArray = jsonObject.getJSONArray("drivers");
                            // An empty or missing driver array leaves the previous cabs list and
                            // markers as they are.
                            if (driversArray != null && driversArray.length() > 0) {
                                setCabsData(driversArray);
                            }
                        }
                    } catch (Exception e) {
                        // A JSON error in the reply is only printed, and no markers change.
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Listeners registered here stay active from creation to destruction, so they also span view
     * recreation between onDestroyView and onCreateView.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        EventBus.getDefault().register(this);
        u = UserData.getProfileInfo(getContext());
        mProgress = new Progress();
        mProgress.make(getContext());
        mProgress.setMessage(getString(R.string.please_wait));
        WebIO.getInstance().addEvent("getDispatchApproachingTrips", tripsListener);
        WebIO.getInstance().addEvent("getDispatchNearByDrivers", cabListener);
        isCreate = true;

    }

    /**
     * Inflates the map layout and binds the annotated views. unbinder releases them in
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready_trips_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);
        // getMapAsync above delivers the map later through onMapReady; until then map is null, and
        // the listeners below check it.
        topView.setVisibility(View.VISIBLE);
        bottomOptions.setVisibility(View.VISIBLE);
        // One-hour selection is the default window that getTripsList sends.
        hr1.setSelected(true);
        hr2.setSelected(false);
        hr3.setSelected(false);
        // Checking this centres on the stored latitude and longitude at getZoomMapPX zoom.
        // Unchecking fits the markers again through zoomMarkers.
        locCheckbox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (map != null) {
                    if (isChecked) {
                        Location location1 = new Location("");
                        location1.setLatitude(latitude);
                        location1.setLongitude(longitude);
                        UpdateLocation location11 = new UpdateLocation(location1);
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(PositionUtil.toLatLng(location11.getLocation())).zoom(Utils.getZoomMapPX()).build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        zoomMarkers();
                    }
                }
            }
        });
        // Each toggle redraws everything; setAllMarkers draws cabs only while this box is checked.
        cabCheckbox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDrawMarkers = true;
                } else {
                    isDrawMarkers = false;
                }
                setAllMarkers();
            }
        });
        // Starts each view with an empty trip list until the next trips reply arrives.
        tripsList = new ArrayList<>();
    }

    /**
     * The trip list is requested again every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTripsList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Requests trips for the next 1, 2 or 3 hours, according to the selected hour button. If hr2
     * and hr3 were both selected, hr3 wins because its check runs last. For example, with hr2
     * selected the payload is {"hours":2}.
     */
    public void getTripsList() {
        mProgress.show();
        int hrs = 1;
        if (hr2.isSelected()) {
            hrs = 2;
        }
        if (hr3.isSelected()) {
            hrs = 3;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("hours", hrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When emit reports failure no reply is expected, so the progress dialog is closed here
        // instead of in tripsListener.
        if (!WebIO.getInstance().emit("getDispatchApproachingTrips", object)) {
            mProgress.dismiss();
        }
    }

    /**
     * Shows msg in a dialog that back presses and outside taps cannot close; only the OK button
     * dismisses it.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireActivity());
        View alertDialogView =
                requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(alertDialogView);
        ((TextView) alertDialogView.findViewById(R.id.message)).setText(msg);
        Button ok = alertDialogView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The transparent window background lets the custom layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Undoes the EventBus and socket registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("getDispatchApproachingTrips", tripsListener);
        WebIO.getInstance().remove("getDispatchNearByDrivers", cabListener);
    }

    /**
     * Replaces cabsList with the drivers in the reply, leaving out the logged-in user. It first
     * drops the previous cabs' ids from cabMarkers, but their map markers stay until the next
     * map.clear. It redraws only when isDrawMarkers is set.
     */
    public void setCabsData(JSONArray driversArray) {
        if (cabMarkers != null && cabsList != null && cabsList.size() > 0) {
            for (int i = 0; i < cabsList.size(); i++) {
                cabMarkers.remove(cabsList.get(i).getId());
            }
        }
        if (driversArray != null) {
            cabsList.clear();
            for (int i = 0; i < driversArray.length(); i++) {
                try {
                    Gson gson = new Gson();
                    CustomLocation driverLocation = gson.fromJson(driversArray.getJSONObject(i).toString(), CustomLocation.class);
                    // The current user is recognised by a case-insensitive match on id, so the map
                    // does not draw the user as a cab.
                    if (!driverLocation.getId().equalsIgnoreCase(UserData.getUser(MyApplication.getApplication()).getId())) {
                        cabsList.add(driverLocation);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Because the flag is cleared, later replies update cabsList without redrawing. A redraw
        // then waits for a cab-checkbox toggle or a trips reply.
        if (isDrawMarkers) {
            isDrawMarkers = false;
            if (cabCheckbox.isChecked()) {
                setAllMarkers();
            }
        }
    }

    /**
     * Rebuilds the whole map from tripsList and cabsList: it clears all markers and maps, re-adds
     * the own marker, adds trip markers, then adds cab markers if enabled, and fits the camera. It
     * returns early while the map is not ready; onMapReady calls it again.
     */
    private void setAllMarkers() {
        if (map == null) {
            return;
        }
        map.clear();
        ownMarker = null;
        tripsMarkers.clear();
        cabMarkers.clear();
        if (lastLocation != null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions().icon
                    (BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())))
                    .position(PositionUtil.toLatLng(lastLocation.getLocation()))), lastLocation.getLocation());
        }
        // A new builder makes the bounds cover only the markers added in this pass.
        builder = new LatLngBounds.Builder();
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                try {
                    // Math.min keeps names shorter than two characters from throwing; for example,
                    // "A" gives "A" and "ann" gives "AN".
                    String name = tripsList.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, tripsList.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    // First word of the display name, e.g. "Ann Lee" gives "Ann", drawn on the
                    // ready-trip icons.
                    String fName = tripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0];
                    boolean isReadySince30Min = false;
                    // An absent or empty readySince leaves the flag false. Otherwise
                    // DateUtils.greaterThan30Min compares the parsed time with now.
                    if (tripsList.get(i).getReadySince() != null && tripsList.get(i).getReadySince().length() > 0) {
                        DateTime dateTime = DateUtils.parseIso(tripsList.get(i).getReadySince());
                        isReadySince30Min = DateUtils.greaterThan30Min(new Date(dateTime.getMillis()), new Date());
                    }
                    Marker marker;
                    // Ready trips get one of two icons depending on the flag, and all other trips
                    // get a time label from getTime. The title holds the list index, which
                    // onMarkerClick parses back, and the tag tells trip markers apart from cabs.
                    if (isReadySince30Min && tripsList.get(i).isReadyForPickup()) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), fName))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("ready_trip");
                    } else if (tripsList.get(i).isReadyForPickup()) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), fName))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("ready_trip");
                    } else {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(),
                                getTime(tripsList.get(i).getScheduleTime())))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("approaching_trip");
                    }
                    // Anchoring at (0.5, 0) puts the icon's top centre on the pickup point, so the
                    // icon hangs below it.
                    marker.setAnchor(0.5f, 0f);
                    tripsMarkers.put(tripsList.get(i).getId(), marker);
                    builder.include(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cabs are drawn only while the cab checkbox is checked.
        if (cabCheckbox.isChecked()) {
            if (cabsList != null && cabsList.size() > 0) {
                for (int i = 0; i < cabsList.size(); i++) {
                    try {
                        // This reads the first status entry inside the per-cab guard.
                        System.out.println("===cccccc=>>" + cabsList.get(i).getStatus().get(0));
                        // Defaulting greenDate to now means a cab with no lastUpdateTime is not
                        // treated as stale.
                        Date greenDate = new Date();
                        Date currentDate = new DateTime().toDate();
                        if (cabsList.get(i).getLastUpdateTime() != null) {
                            DateTime lastUpdatedLocationDate = DateUtils.convertStringDateTimeToDateTime(cabsList.get(i).getLastUpdateTime());
                            greenDate = lastUpdatedLocationDate.toDate();
                        }
                        Marker marker;
                        AnimatedMarker animatedMarker;
                        // The status and freshness test runs first. If DateUtils.greaterThanXMins
                        // reports true for the last update and now with 5, the cab gets the
                        // offline icon even when its status is "buzy" or "online". Each branch
                        // passes a different flag set to AnimatedMarker.
                        if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("offline") || DateUtils.greaterThanXMins(greenDate, currentDate, 5)) {
                            marker = map.addMarker(new MarkerOptions().position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.offlineDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            animatedMarker = new AnimatedMarker(marker, false, false, true, false);
                        } else if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("buzy")) {
                            marker = map.addMarker(new MarkerOptions().position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.busyDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            animatedMarker = new AnimatedMarker(marker, false, true, false, false);
                        } else if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("online")) {
                            marker = map.addMarker(new MarkerOptions().position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeGreenDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            animatedMarker = new AnimatedMarker(marker, false, false, false, true);
                        } else {
                            marker = map.addMarker(new MarkerOptions().position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            animatedMarker = new AnimatedMarker(marker, false, false, false, false);
                        }
                        cabMarkers.put(cabsList.get(i).getId(), animatedMarker);
                        // Picasso delivers the profile image to the AnimatedMarker as its target,
                        // with the placeholder drawable until the load finishes.
                        Picasso.get().load(cabsList.get(i).getProfileImageURL())
                                .placeholder(R.drawable.driver_circlized)
                                .into(animatedMarker);
                        builder.include(marker.getPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The driver's own position joins the bounds only when cab markers exist, so a view with
        // trips only fits the trips alone.
        if (ownMarker != null && cabMarkers != null && cabMarkers.size() > 0) {
            builder.include(ownMarker.getMarker().getPosition());
        }
        // While location following is on, the camera stays on the driver and is not refitted.
        if (!locCheckbox.isChecked()) {
            zoomMarkers();
        }
    }

    /**
     * Removes the current trip markers from the map and from tripsMarkers, swaps in the reply's
     * list, then redraws everything. A null reply or a null assigns list keeps the old list.
     */
    public void setData(AssignListItems assignListItems1) {
        if (tripsMarkers != null && tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                Marker oldMarker = tripsMarkers.get(tripsList.get(i).getId());
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                tripsMarkers.remove(tripsList.get(i).getId());
            }
        }
        if (assignListItems1 != null && assignListItems1.getAssigns() != null) {
            // The old list object is emptied and replaced by the reply's list object, which later
            // redraws read directly.
            tripsList.clear();
            tripsList = assignListItems1.getAssigns();
        }
        setAllMarkers();
    }

    /**
     * Adds trip markers on top of the current map without clearing it. The builder and camera fit
     * change only when trips exist.
     */
    public void addTripsMarkers() {
        tripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {
            builder = new LatLngBounds.Builder();
            for (int i = 0; i < tripsList.size(); i++) {
                try {
                    String name = tripsList.get(i).getPriorityClient().getDisplayName().substring(0, 2).toUpperCase();
                    String fName = tripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0];
                    boolean isReadySince30Min = false;
                    if (tripsList.get(i).getReadySince() != null && tripsList.get(i).getReadySince().length() > 0) {
                        DateTime dateTime = DateUtils.parseIso(tripsList.get(i).getReadySince());
                        isReadySince30Min = DateUtils.greaterThan30Min(new Date(dateTime.getMillis()), new Date());
                    }
                    Marker marker;
                    if (isReadySince30Min && tripsList.get(i).isReadyForPickup()) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), fName))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("ready_trip");
                    } else if (tripsList.get(i).isReadyForPickup()) {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), fName))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("ready_trip");
                    } else {
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(),
                                getTime(tripsList.get(i).getScheduleTime())))).title(i + "")
                                .position(new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude())));
                        marker.setTag("approaching_trip");
                    }
                    marker.setAnchor(0.5f, 0f);
                    tripsMarkers.put(tripsList.get(i).getId(), marker);
                    builder.include(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The camera is fitted only after at least one trip was processed.
            zoomMarkers();
        }
    }

    /**
     * Picks the camera move from the marker counts. More than one trip marker fits the bounds;
     * otherwise more than one cab marker fits the same bounds, which also include any single trip;
     * otherwise a single trip is centred; otherwise the driver's position is used if known.
     */
    private void zoomMarkers() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: on a 1080 x 1920 screen the padding is (int)(1080 * 0.20) = 216 pixels.
        int padding = (int) (Math.min(width, height) * 0.20); // offset from edges of the map 20% of screen
        if (tripsMarkers != null && tripsMarkers.size() > 1) {
            // The overload with explicit width and height does not need the map view to have been
            // laid out. Here it uses the full screen size.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            map.animateCamera(cu);
        } else if (cabMarkers != null && cabMarkers.size() > 1) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            map.animateCamera(cu);
        } else {
            // With exactly one trip marker, the camera centres on the first list entry at
            // getZoomMap10Miles zoom.
            if (tripsList != null && tripsMarkers.size() > 0) {
                Location location1 = new Location("");
                location1.setLatitude(tripsList.get(0).getJobOriginLatitude());
                location1.setLongitude(tripsList.get(0).getJobOriginLongitude());
                UpdateLocation location11 = new UpdateLocation(location1);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(PositionUtil.toLatLng(location11.getLocation())).zoom(Utils.getZoomMap10Miles()).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                // The position counts as known once a location update has arrived. Before that,
                // the camera is left where it
                // is.
                if (lastLocation != null) {
                    Location location = new Location("");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    UpdateLocation location1 = new UpdateLocation(location);
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(PositionUtil.toLatLng(location1.getLocation())).zoom(Utils.getZoomMap10Miles()).build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

    /**
     * Milliseconds from now until the schedule time, which is negative once it has passed. A parse
     * failure counts as 0, and Utils.getDurationBreakdownTwo turns the value into the returned
     * int.
     */
    private int checkHours(String scheduleTime) {
        long durationMillis;
        try {
            durationMillis = DateUtils.parseIso(scheduleTime).getMillis() - DateTime.now().getMillis();
        } catch (Exception e) {
            e.printStackTrace();
            durationMillis = 0L;
        }
        return Utils.getDurationBreakdownTwo(durationMillis);
    }

    /**
     * Label for approaching-trip markers, from DateUtils.getTimeDiff between now and the schedule
     * time. If parsing fails, the R.string.expd text is kept.
     */
    private String getTime(String scheduleTime) {
        String strFinal = getString(R.string.expd);
        try {
            strFinal = DateUtils.getTimeDiff(new Date(), new Date(DateUtils.parseIso(scheduleTime).getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strFinal;
    }

    /**
     * Stores the map, styles it, routes marker taps here and turns off compass, tilt, toolbar and
     * my-location button. Markers are drawn only when fine or coarse location permission is
     * granted; without it, a later trips reply still draws them through setData.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        setMapPadding();
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        setAllMarkers();
    }

    /**
     * Resets padding to zero and applies the JSON style from a string resource. A parse failure or
     * a missing resource is only logged, and the default style stays.
     */
    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);
        try {
            boolean success = map.setMapStyle(new MapStyleOptions(getResources().getString(R.string.style_json)));
            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }

    /**
     * Cab markers (title "cab") open the driver dialog with the CustomLocation from their tag.
     * Other titled markers carry a trip index; the own marker has no title and is ignored.
     * Returning true consumes the tap, so the map shows no info window and does not move the
     * camera.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        marker.hideInfoWindow();
        if (marker.getTitle() != null) {
            if (marker.getTitle().equalsIgnoreCase("cab")) {
                if (marker.getTag() instanceof CustomLocation || (marker.getTitle() == null && marker.getTag() == null)) {
                    if (marker.getTag() != null) {
                        openDriverInfoDialog((CustomLocation) marker.getTag());
                    }
                }
            } else {
                // The title is the index given in setAllMarkers; for example, "2" selects
                // tripsList.get(2). setData redraws right after replacing the list, so the indexes
                // match the current list.
                int position = Integer.parseInt(marker.getTitle());
                if ((marker.getTag() != null && marker.getTag().equals("ready_trip")) ||
                        (marker.getTag() != null && marker.getTag().equals("approaching_trip"))) {
                    if (tripsList != null && tripsList.size() > 0) {
                        showReadyTripDialog(tripsList.get(position));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Passes the driver to DriverInfoDialog as a Parcelable under "driverdata" and shows it with
     * the framework fragment manager.
     */
    public void openDriverInfoDialog(CustomLocation customLocation) {
        DriverInfoDialog driverInfoDialog = new DriverInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("driverdata", customLocation);
        driverInfoDialog.setArguments(bundle);
        driverInfoDialog.show(requireActivity().getFragmentManager(), "driver Info");
    }

    /**
     * This fragment is passed as the listener, so the dialog's buttons call back into the onReady
     * methods below.
     */
    public void showReadyTripDialog(AssignListItems.AssignsJob assignsJob) {
        ReadyTripDialog readyTripDialog = ReadyTripDialog.newInstance(this, requireActivity(), assignsJob);
        readyTripDialog.show(requireActivity().getFragmentManager(), "ready_dialog");
    }

    /**
     * Closing the dialog clears the pending job id and selection.
     */
    @Override
    public void onReadyCloseButtonClick(final DialogFragment dialog, final Activity activity, final View view) {
        dialog.dismiss();
        assignId = "";
        selectedMarker = null;
    }

    /**
     * Opens the driver-assignment list for this job, passing its id, type, pickup coordinates and
     * both rates along with the fixed flags.
     */
    @Override
    public void onReadyFwdButtonClick(final DialogFragment dialog, final Activity activity, final View view, final AssignListItems.AssignsJob assignsJob) {
        assignId = "";
        selectedMarker = null;
        dialog.dismiss();
        ActivityUtils.startAssignDriverListActivityResult(requireActivity(), assignsJob.getId(), assignsJob.getJobType(), true, false, assignsJob.getJobOriginLatitude(), assignsJob.getJobOriginLongitude(), assignsJob.getPreSpecialRate(),
                assignsJob.getSpecialRate(), false);
    }

    @Override
    public void onReadyCancelButtonClick(DialogFragment dialog, final Activity activity, final View view, AssignListItems.AssignsJob assignsJob) {
        dialog.dismiss();
        assignId = assignsJob.getId();
        showTripDropFwdDialog();
    }

    /**
     * Uses the support fragment manager, matching the androidx DialogFragment type that
     * onButtonClick receives.
     */
    public void showTripDropFwdDialog() {
        CancelResionDialog cancelResionDialog = CancelResionDialog.newInstance(this, true);
        cancelResionDialog.show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Sends updateAssignedJob with isForwarded under both jobStatus and status, and action as
     * assignId. changeReason is added only when non-empty. The progress dialog closes right after
     * emit rather than on a reply, and a failed emit or exception shows the generic error.
     */
    private void updateAssignList(String action, String changeReason, String isForwarded) {
        mProgress.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobStatus", isForwarded);
            jsonObject.put("status", isForwarded);
            jsonObject.put("assignId", action);
            if (!changeReason.equalsIgnoreCase("")) {
                jsonObject.put("changeReason", changeReason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null) {
                mProgress.dismiss();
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
     * The chosen text is compared case-insensitively with the localised "don't cancel" string. Any
     * other reason opens the signing activity for the stored assignId, with this fragment passed
     * along.
     */
    @Override
    public void onButtonClick(androidx.fragment.app.DialogFragment dialog, View view, String cancelStatus) {
        if (cancelStatus.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedMarker = null;
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, cancelStatus, true);
        }
    }

    /**
     * Only delegates to the superclass; results from the started activities trigger no action
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps exactly one hour button selected, turns off location following and requests trips
     * again. Unchecking a checked box fires its listener, which fits the markers.
     */
    @OnClick({R.id.hr_1, R.id.hr_2, R.id.hr_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hr_1:
                hr1.setSelected(true);
                hr2.setSelected(false);
                hr3.setSelected(false);
                locCheckbox.setChecked(false);
                break;
            case R.id.hr_2:
                hr1.setSelected(false);
                hr2.setSelected(true);
                hr3.setSelected(false);
                locCheckbox.setChecked(false);
                break;
            case R.id.hr_3:
                hr1.setSelected(false);
                hr2.setSelected(false);
                hr3.setSelected(true);
                locCheckbox.setChecked(false);
                break;
        }
        getTripsList();
    }

    /**
     * Records the new position even before the map is ready, then creates or animates the own
     * marker. The camera follows only while the location box is checked. A nearby-drivers request
     * carrying the coordinates is sent only while isCreate is still true.
     */
    @Subscribe
    public void onEvent(UpdateLocation location) {
        lastLocation = location;
        latitude = lastLocation.getLocation().getLatitude();
        longitude = lastLocation.getLocation().getLongitude();
        if (map == null) {
            return;
        }
        if (ownMarker == null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions().icon
                    (BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar()))).position(PositionUtil.toLatLng(location.getLocation()))), location.getLocation());
        } else {
            ownMarker.addLocation(location.getLocation());
        }
        if (locCheckbox.isChecked()) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(PositionUtil.toLatLng(location.getLocation())).zoom(Utils.getZoomMapPX()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        if (isCreate) {
            try {
                JSONObject object = new JSONObject();
                object.put("latitude", latitude);
                object.put("longitude", longitude);
                WebIO.getInstance().emit("getDispatchNearByDrivers", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
