package driver.cab.com.line_trips;
import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Map screen for the driver's line trips. It shows the live cab position and speed, handles
 * location permissions, and finishes offline trips in bulk.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    public static final String TAG;
    @BindView(R.id.naviagtion_checkbox)
    CheckBox checkBox;

    @BindView(R.id.speedTV)
    TextView speedTV;
    private User user;

    private FusedLocationProviderClient fusedLocationProvider = null;


    /**
     * Position in tripsList of the next trip for nowFinishAllTrips to finish.
     */
    private int tripStartIndex = 0;

    private List<TripInfo> tripsList;

    TripInfo selectedTrip;
    String jobId;
    int position;
    LatLngBounds.Builder builder;


    private double latitude, longitude, currentLocationLatitude, currentLocationLongitude;
    private boolean isNavigationCheck, isZoom, is1stZoom, isActivityOnTop;

    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    private MapFragment mapFragment;
    private GoogleMap mMap;
    private AnimatedMarker currentMarker;
    private Location current;
    private boolean isOnCreate, isNavigationStarted, showMapFunctionality;

    private FixBugListener onDropTripListener;
    private FixBugListener onExchangeListener;
    private FixBugListener googleMilesListener;
    private FixBugListener syncListener;
    private FixBugListener onInformationResponse;
    private FixBugListener memberVisibilityListener;
    private FixBugListener assignTripsListListener;
    private FixBugListener etaListener;
    private FixBugListener updateListListener;
    private FixBugListener startListener;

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

    private FixBugListener activeTripsListener;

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
        ActivityCompat.requestPermissions(
                requireActivity(),
                permissions,
                99);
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
                        66);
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
                    startActivityForResult(i, 991);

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
                    99);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 99: {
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
            case 66: {
                // Only fine location is checked here, so map setup continues even if background
                // location was refused.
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
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, getActivity(), 9001);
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

}
