/*
 * Shows marketplace trips as pickup markers on a Google Map, along with nearby drivers and the
 * driver's own car, and lets the user open a trip and claim it. The full trip list arrives through
 * the constructor or setData and goes into allCtcMarketObjectList. filterList then keeps the trips
 * whose pickup falls in the selected hour tab and puts them in ctcMarketObjectList. setAllMarkers
 * is the single full redraw: it clears the map and rebuilds the trip, driver and own-car markers
 * from ctcMarketObjectList, cabsList and lastLocation. Location events from EventBus move the own
 * marker and, until the first reply arrives, ask WebIO for nearby drivers. Nothing is drawn until
 * onMapReady has set map.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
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

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.DriverInfoDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Acts as the map's ready and marker-click callback and as the button listener for CtcTripDialog.
 */
public class CtcMarketplaceTripsMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, CtcTripDialog.CtcTripDialogClickListener {


    /**
     * Parent fragment that receives claim requests in onCtcClaimButtonClick. It is set only by the
     * two-argument constructor and stays null after the no-argument one.
     */
    CtcMarketplaceMainFragment ctcMarketplaceMainFragment;

    @BindView(R.id.cabs_checkbox)
    CheckBox cabCheckbox;
    @BindView(R.id.loc_checkbox)
    CheckBox locCheckbox;
    @BindView(R.id.topView)
    LinearLayout topView;
    /**
     * hr1, hr2 and hr3 work as a single-choice tab bar. onViewCreated and onViewClicked always
     * leave exactly one of them selected, and filterList reads that selection to choose the hour
     * window.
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
     * Stays null until onMapReady. setAllMarkers and setDataAfterFilter skip drawing while it is
     * null.
     */
    private GoogleMap map;
    /**
     * The filtered trips that are drawn. Each trip marker's title is its index in this list, so
     * the list must not be replaced without a redraw.
     */
    private List<CtcMarketObject> ctcMarketObjectList = new ArrayList<>();
    /**
     * The unfiltered trips. filterList reads from it and never changes it.
     */
    private List<CtcMarketObject> allCtcMarketObjectList = new ArrayList<>();
    /**
     * Trip markers keyed by trip leg id. Two trips with the same id both get drawn, but only the
     * later marker is kept here.
     */
    private HashMap<String, Marker> ctcTripsMarkers = new HashMap<>();
    /**
     * Latest own position, written by onEvent. Both this and longitude stay 0 until the first
     * location event.
     */
    private double latitude;
    /**
     * Stays true from onCreate until the first nearby-drivers reply. While it is true, every
     * location event sends a new nearby-drivers request.
     */
    private boolean isCreate = true;
    private double longitude;
    /**
     * Read only by addMarkedTripsMarkers, where it skips one camera fit. A claim and a tab click
     * both set it.
     */
    private boolean isClaimClicked = false;
    private User me;
    /**
     * Own car marker. Every map.clear removes it, so each redraw creates it again from
     * lastLocation.
     */
    private AnimatedMarker ownMarker;

    private AssignListItems data;
    /**
     * Latest location event, or null before the first one arrives.
     */
    private UpdateLocation lastLocation = null;

    /**
     * Drivers from the latest reply, with the signed-in user left out.
     */
    private List<CustomLocation> cabsList = new ArrayList<>();
    /**
     * Driver marker wrappers keyed by driver id.
     */
    private HashMap<String, AnimatedMarker> cabMarkers = new HashMap<>();
    /**
     * Bounds of everything drawn by the last setAllMarkers. zoomMarkers reuses it to fit the
     * camera.
     */
    private LatLngBounds.Builder builder;

    Unbinder unbinder;
    private Marker selectedMarker = null;
    /**
     * When true, the next driver reply triggers one redraw. setCabsData then clears it, and
     * checking the cabs box sets it again.
     */
    private boolean isDrawMarkers = true;
    /**
     * Handles the nearby-drivers reply and moves the work onto the UI thread before touching views
     * or lists.
     */
    private FixBugListener cabListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("getDispatchNearByDrivers: here===" + args);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is cleared before parsing, so any reply ends the repeated requests,
                        // including a failed or malformed one.
                        isCreate = false;
                        JSONObject obj = new JSONObject(args);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            JSONArray arr = obj.getJSONArray("drivers");
                            // If the drivers array is empty, the previous drivers and markers are
                            // kept.
                            if (arr != null && arr.length() > 0) {
                                setCabsData(arr);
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
     * The framework calls this when it recreates the fragment. The parent reference then stays
     * null and the trip list stays empty until setData is called.
     */
    public CtcMarketplaceTripsMapFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the caller's list, so later changes to that list do not affect what this fragment
     * filters.
     */
    public CtcMarketplaceTripsMapFragment(CtcMarketplaceMainFragment ctcMarketplaceMainFragment, List<CtcMarketObject> ctcMarketObjectList) {
        this.ctcMarketplaceMainFragment = ctcMarketplaceMainFragment;
        this.allCtcMarketObjectList = new ArrayList<>();
        this.allCtcMarketObjectList.addAll(ctcMarketObjectList);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Registers for UpdateLocation events, which arrive in onEvent. onDestroy unregisters, so
        // both calls are tied to the fragment's creation and destruction.
        EventBus.getDefault().register(this);
        me = UserData.getProfileInfo(requireContext());

        // Pairs with the remove in onDestroy. The same listener instance must be used for both
        // calls so the removal matches.
        WebIO.getInstance().addEvent("getDispatchNearByDrivers", cabListener);
        isCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ready_trips_map, container, false);
        // The binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);



        return v;
    }

    /**
     * Just calls the two-argument constructor; nothing goes into an arguments Bundle.
     */
    public static CtcMarketplaceTripsMapFragment newInstance(CtcMarketplaceMainFragment ctcMarketplaceMainFragment, List<CtcMarketObject> ctcMarketObjectList) {
        CtcMarketplaceTripsMapFragment fragment = new CtcMarketplaceTripsMapFragment(ctcMarketplaceMainFragment, ctcMarketObjectList);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        topView.setVisibility(View.VISIBLE);
        bottomOptions.setVisibility(View.VISIBLE);
        // The first tab is selected by default, so filterList starts with trips due in under an
        // hour.
        hr1.setSelected(true);
        hr2.setSelected(false);
        hr3.setSelected(false);

        // Checked means the camera follows the own position at a close zoom. Unchecked means the
        // camera goes back to fitting the markers.
        locCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (map != null) {
                    if (isChecked) {
                        // Built from the stored coordinates, so if no location event has arrived
                        // yet the camera goes to 0,0.
                        Location location1 = new Location("");
                        location1.setLatitude(latitude);
                        location1.setLongitude(longitude);
                        UpdateLocation updateLocation1 = new UpdateLocation(location1);

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(PositionUtil.toLatLng(updateLocation1.getLocation())) // latest position
                                .zoom(Utils.getZoomMapPX()).build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        zoomMarkers();
                    }
                }
            }
        });
        // Updates the redraw flag to match the box and then redraws at once. setAllMarkers draws
        // driver markers only while the box is checked.
        cabCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
    }

    @Override
    public void onResume() {
        super.onResume();


        // Filters again on each resume, because pickup windows are measured from the current time.
        // If the map is not ready yet, setDataAfterFilter draws nothing.
        filterList();
        setDataAfterFilter();

    }

    /**
     * Replaces the full trip list with a copy, refilters it for the current tab, and redraws (a
     * page the system restored may get its trips before its map is ready; onMapReady draws them).
     */
    public void setData(List<CtcMarketObject> ctcMarketObjectList) {
        // Removes the markers of the current filtered trips, looked up by trip id, and drops them
        // from the map of markers before the list changes.
        if (ctcTripsMarkers != null && this.ctcMarketObjectList != null && this.ctcMarketObjectList.size() > 0) {
            for (int i = 0; i < this.ctcMarketObjectList.size(); i++) {
                Marker marker = ctcTripsMarkers.get(this.ctcMarketObjectList.get(i).getTripLegId());
                if (marker != null) {
                    marker.remove();
                    ctcTripsMarkers.remove(this.ctcMarketObjectList.get(i).getTripLegId());
                }
            }
        }
        if (map != null) map.clear();
        this.allCtcMarketObjectList = new ArrayList<>();
        this.allCtcMarketObjectList.addAll(ctcMarketObjectList);
        // The list is filtered before the redraw, so marker titles index the new list.
        filterList();
        setAllMarkers();
    }


    /**
     * Draws the trip markers and fits the camera to them with 10% padding. isClaimClicked skips
     * that one camera move and is reset here. Any exception stops the whole loop, so later trips
     * get no marker.
     */
    public void addMarkedTripsMarkers() {
        if (map != null) {
            ctcTripsMarkers.clear();
            map.clear();
            ownMarker = null;
            if (lastLocation != null) {
                ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(me.getDriverCar())))
                        .position(PositionUtil.toLatLng(lastLocation.getLocation()))), lastLocation.getLocation());
            }
        }
        ctcTripsMarkers.clear();


        if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
            try {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                    String member_name = ctcMarketObjectList.get(i).getMemberName().substring(0, Math.min(2, ctcMarketObjectList.get(i).getMemberName().length())).toUpperCase();
                    // The label is the first word of the member name with commas removed. For
                    // example, "Smith, John" splits to "Smith," and becomes "Smith".
                    String member_name_new = ctcMarketObjectList.get(i).getMemberName().split(" ")[0].replace(",", "");
                    Marker tripDestMarker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomMarker(getContext(), member_name_new)))
                            .title("" + i)
                            .position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()),
                                    Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    // This tag lets onMarkerClick tell trip markers apart from driver markers,
                    // which have the title "cab".
                    tripDestMarker.setTag("ctc_trip");
                    // The anchor is the top centre of the icon, so the icon hangs below the pickup
                    // point.
                    tripDestMarker.setAnchor(0.5f, 0.0f);
                    ctcTripsMarkers.put(ctcMarketObjectList.get(i).getTripLegId(), tripDestMarker);
                    builder.include(tripDestMarker.getPosition());

                }
                if (!isClaimClicked) {
                    LatLngBounds bounds = builder.build();

                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // For example, a 1080 by 1920 screen gives a padding of 108 pixels.
                    int padding = (int) (Math.min(width, height) * 0.1); // offset from edges of the map 10% of screen
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.animateCamera(cu);
                }
                // Reset after every run, so a skip applies to only one fit.
                isClaimClicked = false;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("===>>eee>>" + e.getMessage());
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Applies the padding and style before anything is drawn.
        setMapPadding();
        // The fragment handles taps itself, which stops the map's default tap behaviour.
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Markers are drawn only when a location permission is granted
            return;
        }

        // Uses the already filtered list; onResume or setData may have filled it before the map
        // existed.
        setAllMarkers();
    }

    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a string resource.
            boolean success = map.setMapStyle(
                    new MapStyleOptions(getResources().getString(R.string.style_json)));

            // setMapStyle returns false when the style JSON cannot be parsed. A missing resource
            // throws instead and is caught below.
            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The markers carry titles only for routing taps, so no info window should appear.
        marker.hideInfoWindow();

        if (marker.getTitle() != null) {

            // Driver markers are titled "cab" and carry their CustomLocation as the tag. The
            // own-car marker has no title, so tapping it does nothing.
            if (marker.getTitle().equalsIgnoreCase("cab")) {
                if (marker.getTag() instanceof CustomLocation || (marker.getTitle() == null && marker.getTag() == null)) {
                    if (marker.getTag() != null) {
                        CustomLocation data = (CustomLocation) marker.getTag();
                        openDriverInfoDialog(data);
                    }
                }
            } else {
                // Trip markers store their list index as the title. Because every refilter is
                // followed by a redraw, the index still points at the same trip.
                if (marker.getTag() != null && marker.getTag().equals("ctc_trip")) {
                    if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
                        int pos = Integer.parseInt(marker.getTitle());
                        showCtcTripDialog(pos, ctcMarketObjectList.get(pos));
                    }
                }
            }
        }

        // Returning true consumes the tap, so the map neither centres on the marker nor opens an
        // info window.
        return true;
    }

    public void openDriverInfoDialog(CustomLocation customer) {
        DriverInfoDialog llMsg = new DriverInfoDialog();
        Bundle b = new Bundle();
        // Hands the tapped driver to the dialog as a Parcelable under the key "driverdata".
        b.putParcelable("driverdata", customer);
        llMsg.setArguments(b);
        // Shown through the activity's framework FragmentManager, while the trip dialog below uses
        // the support manager.
        llMsg.show(requireActivity().getFragmentManager(), "driver Info");
    }

    public void showCtcTripDialog(int pos, CtcMarketObject ctcMarketObject) {
        // This fragment is passed as the click listener, so the dialog's close and claim buttons
        // come back to the two callbacks below.
        CtcTripDialog ctcTripDialog = CtcTripDialog.newInstance(this, requireActivity(), this, pos, ctcMarketObject);
        ctcTripDialog.show(requireActivity().getSupportFragmentManager(), "ctc_dialog");
    }

    @Override
    public void onCtcCloseButtonClick(DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();
    }

    @Override
    public void onCtcClaimButtonClick(DialogFragment dialog, Activity activity, View view, int pos, CtcMarketObject ctcMarketObject) {
        dialog.dismiss();
        // Set before the hand-off, so the next addMarkedTripsMarkers keeps the camera where it is
        // instead of fitting to the trips.
        isClaimClicked = true;
        // The parent shows the claim confirmation; this fragment only forwards the position and
        // the trip.
        ctcMarketplaceMainFragment.showConfirmationDialog(pos, ctcMarketObject);
    }

    @OnClick({R.id.hr_1, R.id.hr_2, R.id.hr_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hr_1:
                hr1.setSelected(true);
                hr2.setSelected(false);
                hr3.setSelected(false);
                // Unchecking the follow box, if it was checked, runs its listener and fits the
                // camera to the old bounds. The redraw below then fits again to the new trips.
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
        isClaimClicked = true;

        // The list must be filtered before the redraw; otherwise the markers would still show the
        // previous tab's trips.
        filterList();

        setDataAfterFilter();
    }

    /**
     * Removes the stored trip markers, then clears and redraws everything, but only when the map
     * exists.
     */
    public void setDataAfterFilter() {
        if (ctcTripsMarkers != null && ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
            for (int i = 0; i < this.ctcMarketObjectList.size(); i++) {
                Marker marker = ctcTripsMarkers.get(this.ctcMarketObjectList.get(i).getTripLegId());
                if (marker != null) {
                    marker.remove();
                    ctcTripsMarkers.remove(this.ctcMarketObjectList.get(i).getTripLegId());
                }
            }
        }
        if (map != null) {
            map.clear();
            setAllMarkers();
        }
    }

    /**
     * Keeps the trips whose pickup time, measured in whole hours from now, falls in the selected
     * tab. hr1 covers under one hour, and also includes past pickups. hr2 covers one to two hours,
     * and hr3 covers two hours or more.
     */
    private void filterList() {
        // The service date string must include a time, such as "yyyy-MM-dd HH:mm". A date-only
        // string fails to parse and goes to the catch below.
        SimpleDateFormat referenceDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat referenceTimeFormat = new SimpleDateFormat("HH:mm");
        Calendar calendarCurrent = Calendar.getInstance();


        System.out.println("=====::=>curr=" + calendarCurrent.getTime().toString());

        // If more than one tab were selected, the later check would win, so hr3 takes precedence
        // over hr2.
        int selectedHr = 1;
        if (hr2.isSelected())
            selectedHr = 2;
        if (hr3.isSelected())
            selectedHr = 3;
        // A new list, so any marker titles from the old list no longer match until the next
        // redraw.
        ctcMarketObjectList = new ArrayList<>();
        if (allCtcMarketObjectList != null && allCtcMarketObjectList.size() > 0) {
            // The toast appears on every filter run while the full list has any trips.
            Toast.makeText(requireContext(), "Updating data...", Toast.LENGTH_LONG).show();
            for (int i = 0; i < allCtcMarketObjectList.size(); i++) {
                String dateOfService = allCtcMarketObjectList.get(i).getDateOfService();
                // A missing, empty, "null" or "n/a" pickup time counts as 00:00, which is midnight
                // at the start of the service day.
                String pickupTime = allCtcMarketObjectList.get(i).getPickupTime() == null || allCtcMarketObjectList.get(i).getPickupTime().isEmpty() || allCtcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("null") || allCtcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("n/a") ? "00:00" : allCtcMarketObjectList.get(i).getPickupTime();
                try {
                    Date date = referenceDateTimeFormat.parse(dateOfService);
                    Date date1 = referenceTimeFormat.parse(pickupTime);

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date1);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date);
                    // The service date keeps its day, and its time of day is replaced by the
                    // pickup time.
                    calendar2.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
                    calendar2.set(Calendar.MINUTE, calendar1.get(Calendar.MINUTE));
                    calendar2.set(Calendar.SECOND, calendar1.get(Calendar.SECOND));
                    calendar2.set(Calendar.MILLISECOND, 0);

                    long difference = calendar2.getTimeInMillis() - calendarCurrent.getTimeInMillis();
                    // Integer division truncates toward zero. Suppose the current time is 09:10. A
                    // pickup at 10:45 is 95 minutes away, so diffHrs is 1 and the trip shows only
                    // under hr2. A pickup at 08:30 is 40 minutes past, so diffHrs is 0 and the
                    // trip shows under hr1.
                    int diffHrs = (int) (difference / 1000 / 3600);

                    switch (selectedHr) {
                        case 1:
                            if (diffHrs < selectedHr) {
                                System.out.println("=====::=>1==hours>>" + diffHrs + "----->>" + calendar2.getTime().toString());
                                ctcMarketObjectList.add(allCtcMarketObjectList.get(i));
                            }
                            break;
                        case 2:
                            // Since diffHrs is an integer, this means exactly 1, which covers 60
                            // to 119 minutes ahead.
                            if (diffHrs >= 1 && diffHrs < selectedHr) {
                                System.out.println("=====::=>2==hours>>" + diffHrs + "----->>" + calendar2.getTime().toString());
                                ctcMarketObjectList.add(allCtcMarketObjectList.get(i));
                            }
                            break;
                        case 3:
                            if (diffHrs >= 2) {
                                System.out.println("=====::=>3==hours>>" + diffHrs + "----->>" + calendar2.getTime().toString());
                                ctcMarketObjectList.add(allCtcMarketObjectList.get(i));
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (selectedHr == 3) {
                        System.out.println("=====::=>3-exception=");
                        ctcMarketObjectList.add(allCtcMarketObjectList.get(i));
                    }
                }
            }
        }
        System.out.println("=====::=>size=>>>" + ctcMarketObjectList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the same listener instance that onCreate added.
        WebIO.getInstance().remove("getDispatchNearByDrivers", cabListener);
    }

    /**
     * Rebuilds cabsList from the reply. This method only drops entries from cabMarkers; the old
     * driver markers leave the map through the map.clear in setAllMarkers.
     */
    public void setCabsData(JSONArray arr) {
        if (cabMarkers != null && cabsList != null && cabsList.size() > 0) {
            for (int i = 0; i < cabsList.size(); i++) {


                cabMarkers.remove(cabsList.get(i).getId());
            }
        }
        if (arr != null) {
            cabsList.clear();
            for (int i = 0; i < arr.length(); i++) {
                try {
                    // Each entry is parsed on its own, so a bad entry is skipped without losing
                    // the others.
                    CustomLocation locationData = new Gson().fromJson(arr.getJSONObject(i).toString(), CustomLocation.class);
                    // The signed-in user is left out. An entry without an id throws here, and the
                    // catch skips it.
                    if (!locationData.getId().equalsIgnoreCase(UserData.getUser(MyApplication.getApplication()).getId())) {
                        cabsList.add(locationData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Redraws once per arming of the flag, and only while the cabs box is checked. Later
        // replies update cabsList but stay off the map until the next redraw.
        if (isDrawMarkers) {
            isDrawMarkers = false;
            if (cabCheckbox.isChecked())
                setAllMarkers();
        }
    }

    @Subscribe
    public void onEvent(final UpdateLocation location) {

        // The position is stored before the map check, so a later redraw or a camera move to the
        // own location can use it.
        lastLocation = location;
        latitude = location.getLocation().getLatitude();
        longitude = location.getLocation().getLongitude();
        if (map == null) return;
        // The first event after a redraw creates the own marker. Later events pass the new
        // location to the same wrapper instead of adding another marker.
        if (ownMarker == null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(me.getDriverCar())))
                    .position(PositionUtil.toLatLng(location.getLocation()))), location.getLocation());
        } else {
            ownMarker.addLocation(location.getLocation());
        }
        // While the follow box is checked, each location event moves the camera to the new
        // position.
        if (locCheckbox.isChecked()) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(location.getLocation())) // latest position
                    .zoom(Utils.getZoomMapPX()).build();

            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }


        // Only before the first reply; cabListener clears isCreate when the reply comes in.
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


    /**
     * Picks a camera target in order. If there is more than one trip marker, or else more than one
     * driver marker, it fits the bounds from the last redraw. Otherwise it centres on the first
     * trip, or on the own position. With no trips and no location, the camera stays put.
     */
    private void zoomMarkers() {

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // For example, a 1080 by 1920 screen gives a padding of 216 pixels, twice the padding
        // addMarkedTripsMarkers uses.
        int padding = (int) (Math.min(width, height) * 0.2); // offset from edges of the map 20% of screen
        if (ctcTripsMarkers != null && ctcTripsMarkers.size() > 1) {
            // The bounds come from the last setAllMarkers, so they include every trip and driver
            // drawn then.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            map.animateCamera(cu);
        } else if (cabMarkers != null && cabMarkers.size() > 1) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            map.animateCamera(cu);
        } else if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {

            Location location = new Location("");
            location.setLatitude(Double.parseDouble(ctcMarketObjectList.get(0).getPULatitude()));
            location.setLongitude(Double.parseDouble(ctcMarketObjectList.get(0).getPULongitude()));
            UpdateLocation updateLocation = new UpdateLocation(location);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(updateLocation.getLocation())) // latest position
                    .zoom(Utils.getZoomMap10Miles()).build();

            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (lastLocation != null) {
            Location location1 = new Location("");
            location1.setLatitude(latitude);
            location1.setLongitude(longitude);
            UpdateLocation updateLocation1 = new UpdateLocation(location1);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(updateLocation1.getLocation())) // latest position
                    .zoom(Utils.getZoomMap10Miles()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * The single full redraw. It clears the map and every marker collection, then draws the own
     * car, the filtered trips and, when the cabs box is checked, the drivers. Each new marker is
     * added to fresh bounds.
     */
    private void setAllMarkers() {
        if (map == null) return;
        map.clear();
        // map.clear has already removed the own marker, so the wrapper is dropped and rebuilt from
        // lastLocation.
        ownMarker = null;
        ctcTripsMarkers.clear();
        cabMarkers.clear();
        if (lastLocation != null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(me.getDriverCar())))
                    .position(PositionUtil.toLatLng(lastLocation.getLocation()))), lastLocation.getLocation());
        }

        // Fresh bounds for each redraw, so markers from earlier redraws do not widen the fit.
        builder = new LatLngBounds.Builder();

        if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
            for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                // Each trip is wrapped in its own try, so one trip with bad coordinates or a bad
                // name does not block the rest.
                try {
                    String member_name_new = ctcMarketObjectList.get(i).getMemberName().split(" ")[0].replace(",", "");
                    Marker tripDestMarker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomMarker(getContext(), member_name_new)))
                            .title("" + i)
                            .position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()),
                                    Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    tripDestMarker.setTag("ctc_trip");
                    tripDestMarker.setAnchor(0.5f, 0.0f);
                    ctcTripsMarkers.put(ctcMarketObjectList.get(i).getTripLegId(), tripDestMarker);
                    builder.include(tripDestMarker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (cabCheckbox.isChecked()) {
            if (cabsList != null && cabsList.size() > 0) {
                for (int i = 0; i < cabsList.size(); i++) {
                    try {
                        // An empty status list throws here, and the catch skips that driver.
                        System.out.println("===cccccc=>>" + cabsList.get(i).getStatus().get(0));
                        Marker cabMarker;
                        AnimatedMarker carMarker;

                        // Defaults to now, so a driver with no last update time counts as recently
                        // updated.
                        Date updatedTime = new Date();
                        Date timeNow = new DateTime().toDate();

                        if (cabsList.get(i).getLastUpdateTime() != null) {
                            updatedTime = DateUtils.convertStringDateTimeToDateTime(cabsList.get(i).getLastUpdateTime()).toDate();
                        }

                        // Drivers not updated within the last 5 minutes are shown as offline
                        if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("offline") || DateUtils.greaterThanXMins(updatedTime, timeNow, 5)) {
                            Marker marker = map.addMarker(new MarkerOptions()
                                    .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.offlineDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            cabMarker = marker;
                            carMarker = new AnimatedMarker(cabMarker, false, false, true, false);

                        } else if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("buzy")) {
                            Marker marker = map.addMarker(new MarkerOptions()
                                    .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.busyDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            cabMarker = marker;
                            carMarker = new AnimatedMarker(cabMarker, false, true, false, false);

                        } else if (cabsList.get(i).getStatus().get(0).equalsIgnoreCase("online")) {
                            Marker marker = map.addMarker(new MarkerOptions()
                                    .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeGreenDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            cabMarker = marker;
                            carMarker = new AnimatedMarker(cabMarker, false, false, false, true);

                        } else {
                            Marker marker = map.addMarker(new MarkerOptions()
                                    .position(new LatLng(cabsList.get(i).getLatitude(), cabsList.get(i).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.freeDriverCustomMarker(MyApplication.getApplication(), cabsList.get(i).getProfileImageURL()))));
                            marker.setTitle("cab");
                            marker.setTag(cabsList.get(i));
                            cabMarker = marker;
                            carMarker = new AnimatedMarker(cabMarker, false, false, false, false);

                        }
                        // Keyed by driver id, so when two entries share an id only the later
                        // wrapper is kept.
                        cabMarkers.put(cabsList.get(i).getId(), carMarker);
                        // Loads the driver's profile image asynchronously and delivers it to the
                        // marker wrapper, with a placeholder shown until it arrives.
                        Picasso.get()
                                .load(cabsList.get(i).getProfileImageURL())
                                .placeholder(R.drawable.driver_circlized)
                                .into(carMarker);

                        builder.include(cabMarker.getPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // The own position is added to the bounds only when at least one driver marker exists, so
        // a trips-only fit leaves the own car out.
        if (ownMarker != null && cabMarkers != null && cabMarkers.size() > 0) {
            builder.include(ownMarker.getMarker().getPosition());
        }
        // While the follow box is checked, the redraw does not move the camera, which keeps it on
        // the own position.
        if (!locCheckbox.isChecked())
            zoomMarkers();
    }


}
