package driver.cab.com.waypoints;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import org.greenrobot.eventbus.Subscribe;

public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {
    public static final String TAG;

    private FusedLocationProviderClient fusedLocationProvider = null;

    private MapFragment mapFragment;

    private GoogleMap mMap;

    private boolean isNavigationStarted, isOnCreate, isNavigationCheck, showMapFunctionality;

    private LocationCallback locationCallback;
    private LocationRequest locationRequest;

    private Location current;

    private double currentLocationLatitude, currentLocationLongitude;

    private double latitude, longitude;
    private boolean isZoom, is1stZoom;
    private User user;

    private AnimatedMarker currentMarker;

    @BindView(R.id.speedTV)
    TextView speedTV;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 99 reads grantResults. Requests 66 and 991 re-check the permission directly,
        // then start updates and map setup.
        switch (requestCode) {
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                        // Background location is only checked after fine location has been
                        // granted.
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
            case 66: {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    servicesCalling();
                }
                break;
            }
            case 991: {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                    servicesCalling();
                }
                break;
            }
        }
    }

    /**
     * An existing map fragment is reused so that recreation does not add a second one. Lookups go
     * through the platform FragmentManager, which initMap also uses.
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
     * This returns true only on SUCCESS. A recoverable error shows the Play services dialog with
     * code 9001. Both failure paths return false, so the map is not started.
     */
    public boolean servicesOK() {

        // Check for google services
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());

        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, getActivity(), 9001);
            dialog.show();
        } else {
            Toast.makeText(getContext(), getString(R.string.unble_us_mp), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * This relies on the fragment that onActivityCreated placed under R.id.map.
     */
    private void initMap() {
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * The map settings come from the traffic and satellite preferences each time the map becomes
     * ready. The trip list is loaded only once a map exists.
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
        // The getView() check skips the location layer when the fragment has no view.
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
    public void onLocationUpdate(UpdateLocation event) {
        System.out.println(TAG + "-->>::" + "onLocationUpdate" + "::" + event.getLocation().getLatitude() + ", " + event.getLocation().getLongitude());

        Location location = event.getLocation();

        // When the fake location preference is on, the event's own Location object is overwritten
        // in place. The stored strings are used if present, and the coded defaults otherwise.
        if (SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false)) {

            location.setLatitude(Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lat", String.valueOf(41.677224))));
            location.setLongitude(Double.parseDouble(SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lng", String.valueOf(-86.250472))));
        }

        // Positions are stored before the map check, so the navigation toggle has the latest
        // coordinates even before the map is ready.
        currentLocationLatitude = location.getLatitude();
        currentLocationLongitude = location.getLongitude();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        current = location;


        // Speed text and the cab marker both need the map, so updates that arrive earlier only
        // record the position.
        if (mMap == null)
            return;
        // getSpeed() is in metres per second, and multiplying by 3600/1000 gives km/h. For
        // example, 10 m/s becomes 36 km/h, which is about 22.4 mph.
        float speedInKMPH = location.getSpeed() * 3600 / 1000;
        float speedInMilesPerHour = Utils.kmphTOmph(speedInKMPH);
        // The cast truncates toward zero, so 22.4 mph is shown as 22 and any speed under 1 mph is
        // shown as 0.
        int speed = (int) speedInMilesPerHour;

        speedTV.setText(speed + " " + getString(R.string.mph));
        addCab(location.getBearing(), speed);


    }


    /**
     * Turning the toggle on enters follow mode and moves the camera to the last stored position.
     * Turning it off resets the zoom flags and fits the bounds again.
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
     * The first call creates the marker with the icon for the user's car, so user must be set.
     * Later calls pass each new position to the AnimatedMarker.
     */
    private void addCab(float bearing, int speed) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(currentLocationLatitude, currentLocationLongitude);
        latitude = currentLocationLatitude;
        longitude = currentLocationLongitude;

        if (currentMarker == null) {
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())));
            Marker carMarker = mMap.addMarker(markerOptions);
            currentMarker = new AnimatedMarker(carMarker, LocationUtils.convertLATLLNGToLocation(latLng));
        } else {
            currentMarker.addLocation(LocationUtils.convertLATLLNGToLocation(latLng));
        }
        // Show the cab marker on the Google Map
        currentMarker.getMarker().setVisible(true);

        // Marker and camera calls touch the map, so they run on the UI thread.
        requireActivity().runOnUiThread(() -> {

            if (isNavigationCheck) {
                isNavigationStarted = true;
                // In follow mode the marker stops rotating, and the camera bearing follows the cab
                // bearing instead.
                currentMarker.resetRotation();
                currentMarker.setIsRotate(false);
                CameraPosition cp = new CameraPosition.Builder()
                        .target(new LatLng(currentLocationLatitude, currentLocationLongitude))
                        .bearing(currentMarker.getCabBearing())
                        .tilt(0)
                        .zoom(Utils.getZoomMapPX())
                        .build();

                // The first frame after creation jumps straight to the cab. Clearing the flag
                // makes later frames animate.
                if (isOnCreate) {
                    isOnCreate = false;
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                }
            } else {
                // The flag makes the rotation reset happen only once, when follow mode ends, and
                // not on every update.
                if (isNavigationStarted) {
                    isNavigationStarted = false;
                    currentMarker.setIsRotate(true);
                    currentMarker.resetRotation();
                }
            }
        });
    }

}
