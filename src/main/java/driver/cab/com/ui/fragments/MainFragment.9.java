package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener,
        MapFilterDialog.MapFilterDialogClickListener, TourDialog.TourDialogClickListener,
        CtcTripDialog.CtcTripDialogClickListener {

    private GoogleMap map;
    private Progress mProgress;
    private User u;
    private boolean isZoom = true;
    private boolean is1stZoom = false;
    private AnimatedMarker ownMarker;
    private HashMap<String, Marker> expiringTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    private double latitude = 0;
    private double longitude = 0;
    @BindView(R.id.btSatellite) CheckBox btSatellite;
    @BindView(R.id.btTraffic) CheckBox btTraffic;

    private boolean isNavigaionCheck = false;

    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();

    private Marker selectedReadyMarker = null;
    private Marker selectedExpiringMarker = null;
    private boolean zoomToNearest = false;
    private String barCode;

    FontTextView noInternetBar;
    private TextView jobStatus;
    private int realOdometer;
    private List<LatLng> latLngList;
    private List<CtcMarketObject> ctcMarketObjectList;
    private HashMap<String, Marker> ctcTripsMarkers;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7654 carries a scanned fleet code and an integer odometer. A missing
        // odometer extra is sent as "0".
        if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            requestSelectedFleets(barCode, "" + realOdometer);
        } else if (requestCode == 176 && resultCode == Activity.RESULT_OK){
            String odmeter_value = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
            String new_scundQR = data.getStringExtra("qr_code");
            // For request code 176, the fleet is requested only when TAG equals "NEW", ignoring
            // case. Other tags do nothing.
            if (TAG.equalsIgnoreCase("NEW")){
                requestSelectedFleets(new_scundQR, odmeter_value);
            }
        }

        // This is a separate if, not part of the chain above. Code 33100 confirms a cancellation
        // and removes whichever selected markers are set.
        if(requestCode == 33100 && resultCode == Activity.RESULT_OK) {
            showAlert(getString(R.string.trip_cancel_msg));
            if(selectedReadyMarker !=null) {
                selectedReadyMarker.remove();
            }
            if(selectedExpiringMarker!=null){
                selectedExpiringMarker.remove();
            }
        }
    }
    public void requestSelectedFleets(String fleetId,String odometer) {
        mProgress.setMessage(getString(R.string.req_fleet));
        mProgress.show();
        RequestAPIs api = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fleetId",fleetId);
            jsonObject.put("realOdometer",odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is sent with a "JWT " prefix in the authorization argument.
        api.requestFleetAPI("JWT " + UserData.getToken(getContext()),jsonObject.toString()).enqueue(new Callback<SelectFleetResponse>() {

            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse selectFleetResponse = response.body();
                if (selectFleetResponse.isSuccess()) {
                    // On success "last_date" is reset to 0 before the new fleet's car details are
                    // copied into the stored profile.
                    SharedPrefers.saveLong(getActivity(), "last_date", 0L);
                    User user = UserData.getProfileInfo(getActivity());
                    user.setFleet(selectFleetResponse.getFleet().get_id());
                    user.setDriverCar(selectFleetResponse.getFleet().getDriverCar());
                    user.setDriverCarColor(selectFleetResponse.getFleet().getDriverCarColor());
                    user.setDriverCarModel(selectFleetResponse.getFleet().getDriverCarModel());
                    user.setDriverCarNumber(selectFleetResponse.getFleet().getDriverCarNumber());
                    UserData.persistProfileInfo(getActivity(), user);
                    showAlert(getString(R.string.fleet_updated_successfully));
                } else {
                    showAlert(selectFleetResponse.getMessage());
                }
                // The progress dialog is dismissed after the alert in both the success and failure
                // paths.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                showAlert(t.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }
    private void showAlert(String msg) {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        TextView alertMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView alertHead = (TextView) dialogView.findViewById(R.id.title);
        alertHead.setText(getString(R.string.alert));
        alertMessage.setText(msg);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        okBtn.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
        // The window exists only after show(), so the transparent background is set afterwards.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void updateCameraDelivery() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (map != null) map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.getZoomMapPX()));
    }


    @Override
    public void networkAvailable() {
        noInternetBar.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        // The no-internet bar is shown only while jobStatus is hidden, so it never covers the job
        // status.
        if(jobStatus.getVisibility() == View.GONE){
            noInternetBar.setVisibility(View.VISIBLE);
            noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
        }

    }

    private void sendLocationOnServer(float accuracy, double latitude, double longitude,
                                      float bearing, boolean hasBearing, long time){

        List<TripObject> tripIDsFromDB = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());

        JSONArray tripsData = new JSONArray();

        // The same timestamp is used as every trip's etaUTC and as the payload's "time".
        String etaUTC = DateUtils.dateToISO(new Date());

        // A null or empty result from the database leaves tripsData empty, and "trips" is then
        // left out of the payload.
        if(tripIDsFromDB != null && tripIDsFromDB.size() > 0){
            for(int j=0; j<tripIDsFromDB.size(); j++){

                TripObject tripObject = tripIDsFromDB.get(j);
                Gson gson = new Gson();
                TripInfo object = gson.fromJson(tripObject.getJobInfo(), TripInfo.class);

                JSONObject trip = new JSONObject();
                try {
                    trip.put("etaUTC", etaUTC);
                    trip.put("tripId", object.getTripId());
                    trip.put("companyType", object.getCompanyType());
                    tripsData.put(trip);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject d1 = new JSONObject();
        JSONObject d = new JSONObject();

        try {
            d1.put("latitude", latitude);
            d1.put("longitude", longitude);
            d1.put("bearing", (double) bearing);
            d1.put("accuracy", (double) accuracy);
            d1.put("speed", GPSService.speed);
            d1.put("hasBearing", hasBearing);
            d1.put("time", etaUTC);
            // The "trips" key is sent only when at least one active trip exists.
            if(tripsData.length()>0) {
                d1.put("trips", tripsData);
            }
            d1.put("buildVersion", "android-1.2.5(26)");

            // A dispatcher's role is matched ignoring case. Dispatchers also ask for nearby
            // drivers and refresh marked, expiring and counter data on every location send.
            if(u.getProfileRole()!=null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                d.put("latitude", latitude);
                d.put("longitude", longitude);
                d1.put("bearing", (double) bearing);
                d1.put("hasBearing", hasBearing);
                d.put("time", ""+DateUtils.ConvertDateToDateTime(new Date()));
                d1.put("buildVersion", "android-1.2.5(26)");
                WebIO.getInstance().emit("getDispatchNearByDrivers", d);
                // Resetting the zoom flags here makes the refreshed markers trigger a new fit.
                isZoom = true;
                is1stZoom = false;
                getMarkedTrips();
                getExpiringTrips();
                getCompanyTripsCounters();
            }
            // "updateLocation" is emitted for every role, after the dispatcher-only requests.
            WebIO.getInstance().emit("updateLocation", d1);
            getDashboardCounters(latitude, longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked) {
            isNavigaionCheck = true;
            // Only latitude and longitude are set. Accuracy, bearing and time keep the Location
            // defaults (0, 0 and 0), and hasBearing is false.
            Location currentLocation = new Location("");
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
            if (map != null) {
                UpdateLocation updateLocation = new UpdateLocation(currentLocation);
                CameraPosition camPos;
                camPos = new CameraPosition.Builder()
                        .target(PositionUtil.toLatLng(updateLocation.getLocation()))
                        .zoom(Utils.getZoomMapPX()).build();

                CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
                map.animateCamera(camUpd3);
            }
            float accuracy = currentLocation.getAccuracy();
            // These locals shadow the fields of the same name. They carry the values just copied
            // into currentLocation.
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
            float bearing = currentLocation.getBearing();
            boolean hasBearing = currentLocation.hasBearing();
            long time = currentLocation.getTime();

            sendLocationOnServer(accuracy, latitude, longitude, bearing, hasBearing, time);
        }
        else {
            // Leaving navigation mode restores the overview: both zoom flags are reset and the
            // camera refits to all markers.
            isNavigaionCheck = false;
            isZoom = true;
            is1stZoom = false;
            zoomMapToBounds();
        }
    }

    private void setFilterMarkers() {

        // In navigation mode the marker stops rotating itself. The camera turns to the cab's
        // bearing instead, with zero tilt, centered on the last known location.
        if(isNavigaionCheck) {
            ownMarker.resetRotation();
            ownMarker.setIsRotate(false);

            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(LocationUtils.getLastKnownLocation(getContext())))
                    .bearing(ownMarker.getCabBearing())
                    .tilt(0);
            CameraPosition camPos = builder.
                    zoom(Utils.getZoomMapPX()).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
        }

        // CTC markers are shown only when the preference is on and the driver's company reports
        // isCTC. A cached list is drawn directly, otherwise the marketplace is loaded.
        if (SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false)
                && u!=null && u.getDriverCompany()!=null && u.getDriverCompany().isCTC()) {
            if (ctcMarketObjectList != null && ctcMarketObjectList.size()>0){
                setCTCTripsData();
            } else {
                loadCtcMarketplace(true);
            }
        } else {
            // When CTC markers are off, each one is removed from the map, from ctcTripsMarkers and
            // from latLngList, so the bounds fit no longer includes them.
            if (ctcTripsMarkers !=null) {
                if (ctcMarketObjectList != null && ctcMarketObjectList.size()>0){
                    for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                        Marker marker = ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());

                        if (marker != null) {
                            if (latLngList != null && latLngList.size() > 0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                            ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                        }
                    }
                }
            }
        }



        boolean isTraffic = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSatellite = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);
        if (map != null) {
            map.setTrafficEnabled(isTraffic);
            // Satellite uses the hybrid map type, which keeps road labels over the imagery.
            if (isSatellite) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
        btSatellite.setChecked(isSatellite);
        btTraffic.setChecked(isTraffic);

        // Each index below the map's size must have an entry in expiringTripsList whose id is a
        // key in expiringTripsMarkers. If a key is absent, requireNonNull throws.
        for (int i = 0; i < expiringTripsMarkers.size(); i++) {
            Objects.requireNonNull(expiringTripsMarkers.get(expiringTripsList.get(i).getId())).remove();
        }
        expiringTripsMarkers.clear();

        if (expiringTripsList != null && expiringTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < expiringTripsList.size(); i++) {
                try {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(), getTime(expiringTripsList.get(i).getScheduleTime()))))
                            .title(""+i)
                            .position(new LatLng(expiringTripsList.get(i).getJobOriginLatitude(), expiringTripsList.get(i).getJobOriginLongitude())));

                    // Anchor (0.5, 0.0) pins the icon at its top centre, so the icon hangs below
                    // the trip origin.
                    marker.setAnchor(0.5f, 0.0f);
                    marker.setTag("expiring_trip");
                    expiringTripsMarkers.put(expiringTripsList.get(i).getId(), marker);

                    // List.remove(Object) drops only the first equal LatLng. Removing before
                    // adding leaves one entry per position, so the bounds fit is not weighted by
                    // duplicates.
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }

                    latLngList.add(marker.getPosition());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The empty branch keeps the expired markers. The preference defaults to false, so expired
        // markers are hidden until the driver enables them.
        if (SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false)) {

        } else {
            if (expiringTripsMarkers != null ) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        // The text returned by getTime is compared with the localized "expired"
                        // string. Only expiring trips whose label matches lose their marker here.
                        if(this.getTime(expiringTripsList.get(i).getScheduleTime())
                                .equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if(marker!=null) {
                                if (latLngList != null && latLngList.size()>0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                // The marker leaves the map but its key stays in
                                // expiringTripsMarkers. The next pass removes it again through the
                                // loop at the top.
                                marker.remove();

                            }
                        }
                    }
                }
            }
        }

        // The empty branch keeps approaching markers, meaning entries whose label is not
        // "expired". This preference also defaults to false.
        if (SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {

        } else {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if(!this.getTime(expiringTripsList.get(i).getScheduleTime())
                                .equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if(marker!=null) {
                                if (latLngList != null && latLngList.size()>0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }

        // This has the same rule as the expiring loop. markedTripsMarkers keys must match the ids
        // of markedTripsList at the same indices, or requireNonNull throws.
        for (int i = 0; i < markedTripsMarkers.size(); i++) {
            Objects.requireNonNull(markedTripsMarkers.get(markedTripsList.get(i).getId())).remove();
        }
        markedTripsMarkers.clear();

        if (markedTripsList != null && markedTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < markedTripsList.size(); i++) {
                try {
                    String displayName = markedTripsList.get(i).getPriorityClient().getDisplayName();
                    // If displayName is null or shorter than two characters, this throws. The
                    // catch below then skips only this trip's marker.
                    String tripName = displayName.substring(0, 2).toUpperCase();
                    // This value replaces the two-letter name. It keeps the text before the first
                    // space and then before the first comma, so "Smith, John" becomes "Smith".
                    tripName = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];

                    Marker marker;

                    DateTime readyTime = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                    // readySince is parsed as ISO time and compared with now. When
                    // greaterThan30Min is true, the late icon is drawn.
                    boolean isLate = DateUtils.greaterThan30Min(new Date(readyTime.getMillis()),new Date());
                    if(isLate) {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), tripName)))
                                .title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));

                    } else{
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), tripName)))
                                .title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    }

                    marker.setAnchor(0.5f, 0.0f);
                    marker.setTag("ready_trip");
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), marker);
                    // This is the same de-duplication as for expiring trips, so a ready trip's
                    // position is in latLngList only once.
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }

                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Ready markers default to visible, unlike the expiring kinds. This true default must
        // match the one used by the reload check further down.
        if (SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
        } else {
            if (markedTripsMarkers != null) {
                if (markedTripsList != null && markedTripsList.size() > 0) {
                    for (int i = 0; i < markedTripsList.size(); i++) {
                        Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                        if(marker!=null) {
                            if (latLngList != null && latLngList.size()>0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                        }
                    }
                }
            }
        }

        // A list is fetched again only when its kind is enabled and the list is null or empty. A
        // populated list is reused as it is.
        if(SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false) ||
                SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)){
            if (expiringTripsList == null || expiringTripsList.size()==0) {
                getExpiringTrips();
            }
        }

        if(SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)){
            if (markedTripsList == null || markedTripsList.size()==0) {
                getMarkedTrips();
            }
        }


        // Resetting both flags before emitting the location lets zoomMapToBounds treat the next
        // fit as a fresh first zoom.
        isZoom = true;
        is1stZoom = false;

        emitLocForcefully();
        zoomMapToBounds();
    }

}
