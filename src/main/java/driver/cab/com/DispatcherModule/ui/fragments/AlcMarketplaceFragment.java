/*
 * Shows marketplace trips and dispatch drivers on a map, lets the user pick a driver, a time
 * window and a distance band, and asks the socket server to confirm a chosen trip for that driver.
 * Socket listeners are registered in onCreate. onViewCreated requests the map and emits
 * getDispachActiveDrivers. The reply fills cabsList through setCabsData, which selects the
 * logged-in user's own entry and calls getTripsList. The trips reply goes through setData into
 * allTripsList, and filterTripViaMiles narrows it to tripsList. setAllMarkers then rebuilds every
 * marker from tripsList and cabsList, and marker taps open dialogs whose button callbacks come
 * back to this fragment.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.Manifest;
import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;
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

import driver.cab.com.DispatcherModule.adapters.BottomDriversAdapter;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.ALCTrip;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.DriverListResponce;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.DriverInfoDialog;
import driver.cab.com.dialog.MarketplaceTripDialog;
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
 * Serves as its own map-ready callback, marker click listener and button listener for the
 * marketplace, ready-trip and cancel-reason dialogs it opens, so a press inside those dialogs
 * returns to the callbacks below.
 */
public class AlcMarketplaceFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, MarketplaceTripDialog.MarketplaceTripDialogClickListener {

    public static final String TAG = AlcMarketplaceFragment.class.getName();

    LinearLayoutManager layoutManager;
    /**
     * When checked, every driver in cabsList gets a marker; when unchecked, only the selected
     * driver does.
     */
    @BindView(R.id.cabs_checkbox)
    CheckBox cabCheckbox;
    /**
     * When checked, the camera follows the device position at Utils.getZoomMapPX(); when
     * unchecked, the camera fits the drawn markers.
     */
    @BindView(R.id.loc_checkbox)
    CheckBox locCheckbox;

    @BindView(R.id.topView)
    LinearLayout topView;

    /**
     * The three hour views work as one single-choice group through their selected state;
     * getTripsList maps them to 1, 2 and 12 hours.
     */
    @BindView(R.id.hr_1)
    TextView hr1;
    @BindView(R.id.hr_2)
    TextView hr2;
    @BindView(R.id.hr_3)
    TextView hr3;

    @BindView(R.id.bottom_options)
    LinearLayout bottomOptions;

    /**
     * The three mile views form a second single-choice group that picks the distance band used by
     * filterTripViaMiles.
     */
    @BindView(R.id.miles_less5)
    TextView milesLess5;
    @BindView(R.id.miles_5_10)
    TextView miles5To10;
    @BindView(R.id.miles_10)
    TextView miles10;

    /**
     * Cleared together with assignId whenever a ready-trip or cancel dialog is closed without
     * cancelling.
     */
    private Marker selectedMarker = null;
    /**
     * Job id remembered by onReadyCancelButtonClick until onButtonClick passes it, with the chosen
     * reason, to the cancel activity; an empty string means no job is pending.
     */
    private String assignId = "";

    private GoogleMap map;
    /**
     * Starts true and is set again when the cab checkbox is checked. setCabsData uses it by
     * redrawing the markers once and resetting it to false, so later driver refreshes only update
     * the bottom list.
     */
    private boolean isDrawMarkers = true;
    private boolean isCreate = true;
    Unbinder unbinder;
    private AnimatedMarker ownMarker;
    /**
     * Last device position from onEvent; both stay 0 until the first UpdateLocation event arrives.
     */
    private double latitude = 0;
    private double longitude = 0;
    private User u;

    /**
     * Single progress dialog shared by every request: shown before an emit and dismissed by the
     * matching listener, or right away when emit returns false.
     */
    private Progress mProgress;

    /**
     * Latest location event; zoomMarkers only checks it for null, to know whether a position has
     * arrived, and reads the coordinates from latitude and longitude.
     */
    private UpdateLocation lastLocation = null;
    /**
     * Created with the looper of the thread that constructs the fragment; the socket listeners
     * post to it so their view work runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Bounds collected from every marker added by the last setAllMarkers call; zoomMarkers builds
     * it only when a trip or cab marker map is non-empty, so it always holds at least one point
     * then.
     */
    private LatLngBounds.Builder builder;
    /**
     * Every trip the server returned for the chosen hour window; tripsList is the subset in the
     * chosen mile band, and a trip marker's title is its index in tripsList.
     */
    private List<ALCTrip> allTripsList = new ArrayList<>();
    private List<ALCTrip> tripsList = new ArrayList<>();
    /**
     * Driver list shown by the bottom adapter and used for cab markers; setCabsData rebuilds it in
     * place.
     */
    private List<CustomLocation> cabsList = new ArrayList<>();

    /**
     * Trip markers keyed by boltTripId and cab markers keyed by driver id; both are emptied
     * whenever the map is cleared.
     */
    private HashMap<String, Marker> tripsMarkers = new HashMap<>();
    private HashMap<String, AnimatedMarker> cabMarkers = new HashMap<>();

    /**
     * The EventBus and socket subscriptions made here are undone in onDestroy, not onDestroyView,
     * so they last for the whole fragment lifetime, across view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        EventBus.getDefault().register(this);
        u = UserData.getProfileInfo(getContext());
        mProgress = new Progress();
        mProgress.make(getContext());
        mProgress.setMessage(getString(R.string.please_wait));
        WebIO.getInstance().addEvent("alcMarketplaceTrip",tripsListener);
        WebIO.getInstance().addEvent("confirmAlcMarketplaceTrip",confirmAlcMarketplaceTripListener);
        WebIO.getInstance().addEvent("getDispachActiveDrivers",driversListListener);
        isCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_alc_marketplace, container, false);
        // The binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map arrives later in onMapReady, so map stays null until then, and the marker and
        // camera code returns early while it is null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Starting state: the next-trip card is hidden until setData has a next trip, and the
        // 1-hour and under-5-miles choices are selected.
        nextTripCard.setVisibility(View.GONE);
        topView.setVisibility(View.VISIBLE);
        bottomOptions.setVisibility(View.VISIBLE);
        hr1.setSelected(true);
        hr2.setSelected(false);
        hr3.setSelected(false);
        milesLess5.setSelected(true);
        miles5To10.setSelected(false);
        miles10.setSelected(false);
        locCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (map == null)
                    return;
                // Before any location event this centres on latitude and longitude, which are
                // still 0.
                if (isChecked) {
                    Location loc = new Location("");
                    loc.setLatitude(latitude);
                    loc.setLongitude(longitude);
                    UpdateLocation lastLocation = new UpdateLocation(loc);

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(lastLocation.getLocation()))
                            .zoom(Utils.getZoomMapPX()).build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    zoomMarkers();
                }
            }
        });

        cabCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle redraws, so switching between all drivers and the selected driver
                // only takes effect at once.
                if (isChecked) {
                    isDrawMarkers = true;
                } else {
                    isDrawMarkers = false;
                }
                setAllMarkers();
            }
        });

        allTripsList = new ArrayList<>();
        tripsList = new ArrayList<>();

        // The adapter receives this fragment along with cabsList, and both share the same list
        // object.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bottomListRecyclerView.setLayoutManager(layoutManager);
        bottomDriversAdapter = new BottomDriversAdapter(getActivity(), this, cabsList);
        bottomListRecyclerView.setAdapter(bottomDriversAdapter);
        // Setting false on a box that is already unchecked fires no listener, so this does not
        // trigger zoomMarkers.
        locCheckbox.setChecked(false);
        getDriverList();
    }


    /**
     * First request in the chain. Its reply reaches driversListListener, which may select the
     * user's own driver and request trips.
     */
    public void getDriverList()
    {
        mProgress.show();
        JSONObject data = new JSONObject();
        if (!WebIO.getInstance().emit("getDispachActiveDrivers", data)) {
            mProgress.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    CustomLocation selectedDriver;

    /**
     * Does nothing until a driver is selected. hr3 is checked last, so it wins if more than one
     * hour view were selected. For example, with hr3 selected and driver id d1, the payload is
     * {"hours":12,"driver":"d1"}.
     */
    public void getTripsList() {
        if (selectedDriver != null) {
            mProgress.show();
            int hours = 1;
            if (hr2.isSelected())
                hours = 2;
            if (hr3.isSelected())
                hours = 12;
            JSONObject data = new JSONObject();
            try {
                data.put("hours", hours);
                data.put("driver", selectedDriver.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!WebIO.getInstance().emit("alcMarketplaceTrip", data)) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Non-cancelable message dialog with a single OK button that only closes it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(v);

        TextView desc = (TextView) v.findViewById(R.id.message);
        desc.setText(message);
        Button ok = v.findViewById(R.id.ok_btn);

        AlertDialog popupDialog = builder.create();
        popupDialog.setCancelable(false);
        ok.setOnClickListener(v1 -> {
            popupDialog.dismiss();
        });
        popupDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        popupDialog.show();
    }

    private FixBugListener cabListener = new FixBugListener()
    {
        @Override
        public void call(String args)
        {
            Utils.print("getDispatchNearByDrivers: here==="+args);
            if (getActivity() == null)
                return;
            mProgress.dismiss();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    try {
                        isCreate = false;
                        JSONObject item = new JSONObject(args);

                        if (item.getBoolean("success")) {
                            JSONArray drivers = item.getJSONArray("drivers");

                            if (drivers != null && drivers.length()>0) {
                            setCabsData(drivers);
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
     * Removes the same listener instances added in onCreate, so the server events stop reaching
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("alcMarketplaceTrip", tripsListener);
        WebIO.getInstance().remove("confirmAlcMarketplaceTrip",confirmAlcMarketplaceTripListener);
        WebIO.getInstance().remove("getDispachActiveDrivers",driversListListener);
    }

    /**
     * First drops the old drivers' ids from cabMarkers; their map markers stay on screen until
     * setAllMarkers clears the map. Then it rebuilds cabsList from the JSON through Gson, and any
     * entry that fails to parse is skipped. It re-marks the selection and refreshes the adapter.
     */
    public void setCabsData(JSONArray driversArray) {
        if (cabMarkers != null && cabsList != null && cabsList.size() > 0) {
            for (int j = 0; j < cabsList.size(); j++) {
                cabMarkers.remove(cabsList.get(j).getId());
            }
        }
        if (driversArray != null) {
            cabsList.clear();
            for (int i = 0; i < driversArray.length(); i++) {
                try {
                    CustomLocation cabObj = new Gson().fromJson(driversArray.getJSONObject(i).toString(), CustomLocation.class);
                    cabObj.setSelected(false);
                    // Auto-selection only happens while no driver is selected: the entry whose id
                    // matches the logged-in user's id, ignoring case, is selected and its trips
                    // are requested at once.
                    if (selectedDriver == null &&
                            cabObj.getId().equalsIgnoreCase(UserData.getUser(MyApplication.getApplication()).getId())) {
                        cabObj.setSelected(true);
                        selectedDriver = cabObj;
                        getTripsList();
                    }
                    cabsList.add(cabObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Each refresh creates new driver objects, so the selected flag is carried over by
        // comparing ids exactly; selectedDriver itself still points to the object from the earlier
        // list.
        for (int i = 0; i < (cabsList != null ? cabsList.size() : 0); i++) {
            cabsList.get(i).setSelected(selectedDriver != null && selectedDriver.getId().equals(cabsList.get(i).getId()));
        }

        // Markers are redrawn here only when the flag is set, and the flag is then reset.
        if (isDrawMarkers) {
            isDrawMarkers = false;
            setAllMarkers();
        }

        bottomDriversAdapter.setData(cabsList);
        bottomDriversAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the whole map and both marker maps, then re-adds every marker and rebuilds the
     * bounds, so any earlier marker reference is stale afterwards. Each marker is added in its own
     * try block, so a bad entry, such as a driver with an empty status list, skips only that
     * marker.
     */
    private void setAllMarkers() {
        if (map == null)
            return;
        map.clear();
        ownMarker = null;
        tripsMarkers.clear();
        cabMarkers.clear();

        builder = new LatLngBounds.Builder();

        if (tripsList != null && tripsList.size() > 0) {

            for (int i = 0; i < tripsList.size(); i++) {
                try {
                    // The title is the trip's index in tripsList, which onMarkerClick parses to
                    // find the trip; the anchor (0.5, 0) puts the icon's top centre on the pickup
                    // point.
                    Marker tripMarker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.marketplaceTripMarker(requireContext(), tripsList.get(i))))
                            .title("" + i)
                            .position(new LatLng(tripsList.get(i).getPuLat(), tripsList.get(i).getPuLon())));
                    tripMarker.setTag("marketplace_trip");
                    tripMarker.setAnchor(0.5f, 0f);
                    tripsMarkers.put(tripsList.get(i).getBoltTripId(), tripMarker);
                    builder.include(tripMarker.getPosition());
                } catch (Exception p) {
                    p.printStackTrace();
                }
            }
        }

        if (cabsList != null && cabsList.size() > 0) {
            for (int i = 0; i < cabsList.size(); i++) {
                // No driver markers are drawn until a driver is selected; after that, all drivers
                // are drawn when the cab box is checked, and otherwise only the selected one.
                if (selectedDriver != null &&
                        (cabCheckbox.isChecked() || cabsList.get(i).getId().equals(selectedDriver.getId()))) {

                    try {

                        // With no reported update time, the last update counts as now, so a
                        // missing time never makes a driver look stale.
                        Date lastUpdateTime = new Date();
                        Date currentTime = new DateTime().toDate();
                        if (cabsList.get(i).getLastUpdateTime() != null)
                            lastUpdateTime = DateUtils.convertStringDateTimeToDateTime(cabsList.get(i).getLastUpdateTime()).toDate();
                        AnimatedMarker cabMarker;
                        Marker markerCab;

                        // Only the first status entry is checked. An offline status, or
                        // DateUtils.greaterThanXMins with 5 minutes applied to the last update and
                        // now, chooses the offline icon. Otherwise "buzy", "online" and any other
                        // value choose the busy, green and free icons. Each branch passes a
                        // different flag combination to AnimatedMarker.
                        if (((String) cabsList.get(i).getStatus().get(0)).equalsIgnoreCase("offline") || DateUtils.greaterThanXMins(lastUpdateTime, currentTime, 5)) {
                            markerCab = map.addMarker(new MarkerOptions()
                                    .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.offlineDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            markerCab.setTitle("cab");
                            markerCab.setTag(cabsList.get(i));
                            cabMarker = new AnimatedMarker(markerCab, false, false, true, false);
                        } else {
                            if (((String) cabsList.get(i).getStatus().get(0)).equalsIgnoreCase("buzy")) {
                                markerCab = map.addMarker(new MarkerOptions()
                                        .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.busyDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                                markerCab.setTitle("cab");
                                markerCab.setTag(cabsList.get(i));
                                cabMarker = new AnimatedMarker(markerCab, false, true, false, false);
                            } else if (((String) cabsList.get(i).getStatus().get(0)).equalsIgnoreCase("online")) {
                                markerCab = map.addMarker(new MarkerOptions()
                                        .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeGreenDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                                markerCab.setTitle("cab");
                                markerCab.setTag(cabsList.get(i));
                                cabMarker = new AnimatedMarker(markerCab, false, false, false, true);
                            } else {
                                markerCab = map.addMarker(new MarkerOptions()
                                        .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                                markerCab.setTitle("cab");
                                markerCab.setTag(cabsList.get(i));
                                cabMarker = new AnimatedMarker(markerCab, false, false, false, false);
                            }

                        }

                        cabMarkers.put(cabsList.get(i).getId(), cabMarker);
                        // The profile image is loaded into the wrapped marker, with
                        // driver_circlized as the placeholder.
                        Picasso.get().load(cabsList.get(i).getProfileImageURL()).placeholder(R.drawable.driver_circlized).into(cabMarker);
                        builder.include(markerCab.getPosition());
                    } catch (Exception d) {
                        d.printStackTrace();
                    }
                }

            }

        }

        // When following the device position, the camera is left alone so it does not jump away
        // from the user.
        if (!locCheckbox.isChecked()) {
            zoomMarkers();
        }
    }

    @BindView(R.id.next_trip_card)
    CardView nextTripCard;
    @BindView(R.id.nextTripDueIn)
    TextView nextTripDueIn;
    @BindView(R.id.nextTripPickup)
    TextView nextTripPickup;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Padding, style, the click listener and UI settings are applied before the permission
        // check. Without fine or coarse location permission the method returns before drawing, and
        // markers appear only after a later redraw.
        this.map = googleMap;
        setMapPadding();
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Draws any drivers or trips that arrived before the map was ready.
        setAllMarkers();
    }

    /**
     * Clears padding and applies the JSON style from resources. A style that fails to parse or
     * load is only logged, and the map keeps its default look.
     */
    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);
        try {
            // Apply the custom map style defined as a JSON string resource.
            boolean success = map.setMapStyle(
                    new MapStyleOptions(getResources()
                            .getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }

    /**
     * Cab markers, titled "cab" and tagged with their driver object, open the driver info dialog.
     * Every other title is parsed as an int, so other markers must carry their tripsList index as
     * title, as setAllMarkers sets. Only the "marketplace_trip" tag opens the trip dialog.
     * Returning true stops the map's default camera move and info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.hideInfoWindow();
        if (marker.getTitle() != null) {
            if (marker.getTitle().equalsIgnoreCase("cab")) {
                if (marker.getTag() instanceof CustomLocation || (marker.getTitle() == null && marker.getTag() == null)) {
                    if (marker.getTag() != null) {
                        CustomLocation driver = (CustomLocation) marker.getTag();
                        openDriverInfoDialog(driver);
                    }
                }
            } else {
                int position = Integer.parseInt(marker.getTitle());

                if (marker.getTag() != null && marker.getTag().equals("ready_trip")) {

                } else if (marker.getTag() != null && marker.getTag().equals("approaching_trip")) {

                }
                if (marker.getTag() != null && marker.getTag().equals("marketplace_trip")) {
                    if (tripsList != null && tripsList.size() > 0) {
                        showMarketplaceTripDialog(tripsList.get(position));
                    }
                }
            }
        }
        return true;
    }

    /**
     * The driver is passed as a Parcelable under "driverdata" and shown through the activity's
     * platform fragment manager.
     */
    public void openDriverInfoDialog(CustomLocation driverInfo) {
        DriverInfoDialog dr = new DriverInfoDialog();
        Bundle b = new Bundle();
        b.putParcelable("driverdata", driverInfo);
        dr.setArguments(b);
        dr.show(getActivity().getFragmentManager(), "driver Info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the support fragment manager; this fragment's onMPCloseButtonClick and
     * onMPAttemptButtonClick receive the dialog's button presses.
     */
    public void showMarketplaceTripDialog(ALCTrip job) {
        MarketplaceTripDialog.newInstance(this, this, getActivity(), job)
                .show(getActivity().getSupportFragmentManager(), "marketplace_dialog");
    }

    @Override
    public void onMPCloseButtonClick(DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();
    }

    /**
     * Attempting first closes the trip dialog and asks for confirmation; the request is only sent
     * from that confirmation's OK button.
     */
    @Override
    public void onMPAttemptButtonClick(DialogFragment dialog, Activity activity, View view, ALCTrip item) {
        dialog.dismiss();
        showDialog(item);
    }

    /**
     * Two-button confirmation that cannot be dismissed by tapping outside; cancel only closes it,
     * and OK closes it and sends the request.
     */
    private void showDialog(ALCTrip item) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(v);

        TextView text = (TextView) v.findViewById(R.id.message);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getString(R.string.cn_rq));

        text.setText(getString(R.string.m20));
        Button ok = v.findViewById(R.id.ok_btn);
        ok.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        ok.setText(getString(R.string.rq_n));
        Button cancel = v.findViewById(R.id.cancel_btn);

        android.app.AlertDialog popupDialog = builder.create();
        popupDialog.setCancelable(false);

        cancel.setOnClickListener(v1 -> {
            popupDialog.dismiss();
        });


        ok.setOnClickListener(v1 -> {
            popupDialog.dismiss();
            attemptTripNow(item);
        });
        popupDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        popupDialog.show();


    }

    /**
     * Sends the selected driver's id and the trip's boltTripId. The progress dialog is dismissed
     * right after emit, whatever emit returns, and the error snackbar appears only when emit
     * returns false. If no driver is selected, the getId call throws, and the catch shows the same
     * error.
     */
    private void attemptTripNow(ALCTrip job) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("driver", selectedDriver.getId());
            object.put("boltTripId", job.getBoltTripId());
            if (!WebIO.getInstance().emit("confirmAlcMarketplaceTrip", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null)
                mProgress.dismiss();
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    public void showReadyTripDialog(AssignListItems.AssignsJob job) {
        ReadyTripDialog.newInstance(this, getActivity(), job)
                .show(getActivity().getFragmentManager(), "ready_dialog");
    }

    /**
     * Closing drops the pending job id and selected marker.
     */
    @Override
    public void onReadyCloseButtonClick(android.app.DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();

        assignId = "";
        selectedMarker = null;
    }

    /**
     * Forwarding starts the assign-driver list activity for the job, passing its id, type, origin
     * coordinates and both rates.
     */
    @Override
    public void onReadyFwdButtonClick(android.app.DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob job) {
        assignId = "";
        selectedMarker = null;
        dialog.dismiss();
        ActivityUtils.startAssignDriverListActivityResult(getActivity(), job.getId(), job.getJobType(),
                true, false, job.getJobOriginLatitude(), job.getJobOriginLongitude(),
                job.getPreSpecialRate(), job.getSpecialRate(), false);
    }

    /**
     * The job id is stored before the reason dialog opens, because onButtonClick receives only the
     * reason text.
     */
    @Override
    public void onReadyCancelButtonClick(android.app.DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob job) {
        dialog.dismiss();
        assignId = job.getId();
        showTripDropFwdDialog();
    }

    public void showTripDropFwdDialog() {
        CancelResionDialog.newInstance(this, true)
                .show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * A success reply goes to setData. A failure reply clears both trip lists, the trip markers
     * and the whole map, but only when the map is ready, and then shows the server message. The
     * progress dialog is dismissed in both cases.
     */
    private FixBugListener tripsListener = new FixBugListener() {
        @Override
        public void call(String args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("alcMarketplaceTrip: " + args);
                    Gson gson = new Gson();
                    AssignListItems activeTrips = gson.fromJson(args, AssignListItems.class);
                    if (activeTrips.isSuccess()) {
                        setData(activeTrips);
                    } else {
                        if (map != null) {
                            allTripsList.clear();
                            tripsList.clear();

                            tripsMarkers.clear();
                            map.clear();
                            ownMarker = null;
                        }
                        showDialog(activeTrips.getMessage());
                    }
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };

    /**
     * Only logs the reply and dismisses the progress dialog; the reply content is not inspected
     * and nothing is redrawn.
     */
    private FixBugListener confirmAlcMarketplaceTripListener = new FixBugListener()
    {
        @Override
        public void call(String args)
        {
            handler.post(()->{
                Utils.print("confirmAlcMarketplaceTrip: " + args);
                if (mProgress != null)
                    mProgress.dismiss();
            });
        }
    };

    /**
     * Returns early if the fragment is detached from its activity. Only a successful reply with a
     * non-empty drivers array replaces cabsList, so an empty array keeps the previous drivers.
     * Parse errors are printed and otherwise ignored.
     */
    private FixBugListener driversListListener = new FixBugListener()
    {
        @Override
        public void call(String args)
        {
            Utils.print("getDispachActiveDrivers: "+args);

            final DriverListResponce response = new Gson().fromJson(args, DriverListResponce.class);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() == null)
                        return;
                    mProgress.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                isCreate = false;
                                JSONObject item = new JSONObject(args);

                                if (item.getBoolean("success")) {
                                    JSONArray drivers = item.getJSONArray("drivers");

                                    if (drivers != null && drivers.length()>0) {
                                        setCabsData(drivers);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    };

    /**
     * Old trip markers are removed here only when the new reply has a nearby-trips list; otherwise
     * the old trips and markers stay.
     */
    public void setData(final AssignListItems activeTrips) {
        if (activeTrips.getAlcmarketplacetrips() != null && activeTrips.getAlcmarketplacetrips().getAlcNearByTrips() != null
                && tripsMarkers != null && tripsList != null && tripsList.size() > 0) {
            for (int j = 0; j < tripsList.size(); j++) {
                Marker tripMarker = tripsMarkers.get(tripsList.get(j).getBoltTripId());
                if (tripMarker != null) {
                    tripMarker.remove();
                }
                tripsMarkers.remove(tripsList.get(j).getBoltTripId());
            }
        }

        // The card appears only when the next trip has both an address and a schedule time. A
        // future time shows "due in" in green; a past time shows "late by" in red, both with the
        // difference from now.
        if (activeTrips.getNextTrip() != null && activeTrips.getNextTrip().getJobOriginAddress() != null && activeTrips.getNextTrip().getScheduleTime() != null) {
            nextTripCard.setVisibility(View.VISIBLE);
            nextTripPickup.setText(activeTrips.getNextTrip().getJobOriginAddress());
            try {
                DateTime dueTime = DateUtils.parseIso(activeTrips.getNextTrip().getScheduleTime());
                if (dueTime.isAfterNow()) {
                    nextTripDueIn.setText(getString(R.string.due_in_1) + " " + DateUtils.printDifference222(new Date(), new Date(dueTime.getMillis())));
                    nextTripDueIn.setTextColor(ActivityCompat.getColor(requireContext(), R.color.green_text));
                } else {
                    nextTripDueIn.setText(getString(R.string.late_by) + " " + DateUtils.printDifference222(new Date(), new Date(dueTime.getMillis())));
                    nextTripDueIn.setTextColor(ActivityCompat.getColor(requireContext(), R.color.red));
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else {
            nextTripCard.setVisibility(View.GONE);
        }



        // The server list becomes allTripsList as is, and the mile filter and redraw run on it.
        if (activeTrips != null && activeTrips.getAlcmarketplacetrips() != null && activeTrips.getAlcmarketplacetrips().getAlcNearByTrips() != null) {
            allTripsList.clear();
            tripsList.clear();
            allTripsList = activeTrips.getAlcmarketplacetrips().getAlcNearByTrips();
            filterTripViaMiles();
        }
    }

    private void filterTripViaMiles() {
        tripsList.clear();
        // Each band includes its lower end and excludes its upper end: under 5, 5–10 and over 10
        // miles. 10.0 miles still falls in the 5–10 band, so that band ends just above 10.
        double tripMilesFrom = 0, tripMilesTo = 5;
        if (miles5To10.isSelected()) {
            tripMilesFrom = 5;
            tripMilesTo = Math.nextUp(10.0);
        }
        if (miles10.isSelected()) {
            tripMilesFrom = Math.nextUp(10.0);
            tripMilesTo = 999999999;
        }
        // Example with the under-5 band: a 4.9-mile trip passes because 4.9 < 5, while a 5.0-mile
        // trip fails 5.0 < 5 and appears only in the 5–10 band.
        for (int i = 0; i < allTripsList.size(); i++) {
            ALCTrip item = allTripsList.get(i);
            if (item.getTripMiles() >= tripMilesFrom && item.getTripMiles() < tripMilesTo) {
                tripsList.add(item);
            }
        }

        // The selected hour view shows the count of every trip in the window, ignoring distance,
        // while the selected mile view below shows the count after distance filtering.
        if (hr1.isSelected()) {
            hr1.setText(getString(R.string.m1) + " (" + allTripsList.size() + ")");
            hr2.setText(getString(R.string.m2));
            hr3.setText(getString(R.string.m3));
        } else if (hr2.isSelected()) {
            hr1.setText(getString(R.string.m4));
            hr2.setText(getString(R.string.m5) + " (" + allTripsList.size() + ")");
            hr3.setText(getString(R.string.m6));
        } else if (hr3.isSelected()) {
            hr1.setText(getString(R.string.m7));
            hr2.setText(getString(R.string.m8));
            hr3.setText(getString(R.string.m9) + " (" + allTripsList.size() + ")");
        }
        if (milesLess5.isSelected()) {
            milesLess5.setText(getString(R.string.m10) + " (" + tripsList.size() + ")");
            miles5To10.setText(getString(R.string.m11));
            miles10.setText(getString(R.string.m12));
        } else if (miles5To10.isSelected()) {
            milesLess5.setText(getString(R.string.m13));
            miles5To10.setText(getString(R.string.m14) + tripsList.size() + ")");
            miles10.setText(getString(R.string.m15));
        } else if (miles10.isSelected()) {
            milesLess5.setText(getString(R.string.m16));
            miles5To10.setText(getString(R.string.m17));
            miles10.setText(getString(R.string.m18) + " (" + tripsList.size() + ")");
        }

        // Every filter change redraws the map, so trip marker titles always match the new
        // tripsList indexes.
        setAllMarkers();
    }

    private void updateAssignList(String jobId, String reason, String status) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobStatus", status);
            object.put("status", status);
            object.put("assignId", jobId);
            if (!reason.equalsIgnoreCase(""))
                object.put("changeReason", reason);
            if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null)
                mProgress.dismiss();
        } catch (Exception jsonExceprion) {
            jsonExceprion.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Hour choices fetch a new list from the server and turn off location following so the view
     * fits the new markers. Mile choices only refilter the held trips, and only when some trips
     * are held, so the labels stay unchanged with an empty list.
     */
    @OnClick({R.id.hr_1, R.id.hr_2, R.id.hr_3, R.id.miles_less5, R.id.miles_5_10, R.id.miles_10})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hr_1:
                hr1.setSelected(true);
                hr2.setSelected(false);
                hr3.setSelected(false);
                locCheckbox.setChecked(false);
                getTripsList();
                break;
            case R.id.hr_2:
                hr1.setSelected(false);
                hr2.setSelected(true);
                hr3.setSelected(false);
                locCheckbox.setChecked(false);
                getTripsList();
                break;
            case R.id.hr_3:
                hr1.setSelected(false);
                hr2.setSelected(false);
                hr3.setSelected(true);
                locCheckbox.setChecked(false);
                getTripsList();
                break;
            case R.id.miles_less5:
                milesLess5.setSelected(true);
                miles5To10.setSelected(false);
                miles10.setSelected(false);
                if (allTripsList != null && allTripsList.size() > 0) {
                    filterTripViaMiles();
                }
                break;
            case R.id.miles_5_10:
                milesLess5.setSelected(false);
                miles5To10.setSelected(true);
                miles10.setSelected(false);
                if (allTripsList != null && allTripsList.size() > 0) {
                    filterTripViaMiles();
                }
                break;
            case R.id.miles_10:
                milesLess5.setSelected(false);
                miles5To10.setSelected(false);
                miles10.setSelected(true);
                if (allTripsList != null && allTripsList.size() > 0) {
                    filterTripViaMiles();
                }
                break;
        }
    }

    /**
     * Fits the camera to the built bounds when any trip or cab marker exists; otherwise it centres
     * on the device position at the 10-mile zoom once a location has arrived. Padding is 20% of
     * the smaller screen side, for example 216 px on a 1080 × 2340 display.
     */
    private void zoomMarkers() {
        int widthPixelArgument = getResources().getDisplayMetrics().widthPixels;
        int heightPixelArgument = getResources().getDisplayMetrics().heightPixels;
        int widthPixels = widthPixelArgument;
        int heightPixels = heightPixelArgument;
        int padding = (int) (Math.min(widthPixels, heightPixels) * 0.20); // offset from edges of the map 20% of screen

        if (tripsMarkers != null && tripsMarkers.size() > 0) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), widthPixels, heightPixels, padding);

            map.animateCamera(cu);
        } else if (cabMarkers != null && cabMarkers.size() > 0) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), widthPixels, heightPixels, padding);

            map.animateCamera(cu);
        } else if (tripsList != null && tripsMarkers.size() > 0) {
            Location loc = new Location("");
            loc.setLatitude(tripsList.get(0).getPuLat());
            loc.setLongitude(tripsList.get(0).getPuLon());
            UpdateLocation lastLocation = new UpdateLocation(loc);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(lastLocation.getLocation()))
                    .zoom(Utils.getZoomMap10Miles()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (lastLocation != null) {
            Location loc = new Location("");
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
            UpdateLocation lastLocation = new UpdateLocation(loc);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(lastLocation.getLocation()))
                    .zoom(Utils.getZoomMap10Miles()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private int checkHours(String activationTime) {
        long milli = 0;
        try {
            long actTime = DateUtils.parseIso(activationTime).getMillis();
            long currTime = DateTime.now().getMillis();
            milli = actTime - currTime;
        } catch (Exception err) {
            err.printStackTrace();
        }

        return Utils.getDurationBreakdownTwo(milli);
    }

    private String getTime(String activationTime) {
        String time = getString(R.string.expired);
        try {
            long actTime = DateUtils.parseIso(activationTime).getMillis();
            time = DateUtils.getTimeDiff(new Date(), new Date(actTime));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return time;
    }

    /**
     * The button text decides the action: the "don't cancel" text closes the dialog and drops the
     * pending job. Any other text is taken as the cancel reason and passed with assignId to the
     * company sign activity.
     */
    @Override
    public void onButtonClick(DialogFragment dialog, View view, String cancelText) {
        if (cancelText.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedMarker = null;
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(),this,
                    assignId, cancelText, true);

        }
    }

    /**
     * The position is recorded even before the map is ready, so later centring can use it; the
     * camera moves only while the location box is checked.
     */
    @Subscribe
    public void onEvent(UpdateLocation loc) {
        this.lastLocation = loc;
        latitude = loc.getLocation().getLatitude();
        longitude = loc.getLocation().getLongitude();

        if (map == null)
            return;

        if (locCheckbox.isChecked()) {
            CameraPosition cameraPositionNew = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(loc.getLocation()))
                    .zoom(Utils.getZoomMapPX()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionNew));
        }
    }

    private BottomDriversAdapter bottomDriversAdapter;

    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;
    @BindView(R.id.bottom_list)
    RecyclerView bottomListRecyclerView;



    /**
     * Marks only the entry at position as selected, redraws the markers, refreshes the list and
     * requests that driver's trips. position must be a valid index into cabsList. With the cab box
     * unchecked, only the newly selected driver's marker is drawn.
     */
    public void setDriver(int position) {
        if (cabsList != null && cabsList.size() > 0) {
            for (int i = 0; i < cabsList.size(); i++) {
                cabsList.get(i).setSelected(false);
            }
            cabsList.get(position).setSelected(true);
            selectedDriver = cabsList.get(position);
            setAllMarkers();
            bottomDriversAdapter.setData(cabsList);
            bottomDriversAdapter.notifyDataSetChanged();
            getTripsList();
        }
    }

}
