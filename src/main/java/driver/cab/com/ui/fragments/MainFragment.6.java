package driver.cab.com.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.event.RefreshTimesheet;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Fragment that shows the map with the driver's own marker, trip markers and the dashboard.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener, CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener, TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {
    private User u;
    private boolean forcedAcceptTrips = false;
    private GoogleMap map;
    private boolean isNavigationStarted;
    private AnimatedMarker ownMarker;
    private boolean isOnCreate;

    private boolean isZoom = true;
    private boolean is1stZoom = false;

    private CarAnimationHandler drivers;

    private HashMap<String, Marker> savedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> ctcTripsMarkers;
    private List<CtcMarketObject> ctcMarketObjectList;
    private double latitude = 0;
    private double longitude = 0;
    private boolean isNavigaionCheck = false;
    boolean callOnFirst;
    private boolean zoomToNearest = false;
    private List<LatLng> latLngList;
    @BindView(R.id.news_recycler_view)
    RecyclerView newsRecyclerView;
    @BindView(R.id.news_view)
    RelativeLayout newsView;
    private List<OffRecordAssignedTrip.AssignsJob> savedReadyTrips = new ArrayList<>();

    public void addCTCTripsMarkers() {
        if (getContext() == null)
            return;
        for (int i = 0; i < ctcTripsMarkers.size(); i++) {
            Marker m = ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
            Objects.requireNonNull(m).remove();
        }
        ctcTripsMarkers.clear();
        Marker localMarker = null;
        SimpleDateFormat pfinal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat pinitial = new SimpleDateFormat("HH:mm");
        Calendar c = Calendar.getInstance();
        if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                try {
                    // The first space-separated word with commas removed becomes the label, so
                    // "Doe, Jane" gives "Doe".
                    String MemberName = ctcMarketObjectList.get(i).getMemberName().split(" ")[0].replace(",", "");
                    String dateTimeStr = ctcMarketObjectList.get(i).getDateOfService();
                    String pickupTime = "00:00";
                    // A pickup time that is null, empty, or the text "null" or "n/a" (any case)
                    // falls back to midnight.
                    if (!(ctcMarketObjectList.get(i).getPickupTime() == null || ctcMarketObjectList.get(i).getPickupTime().isEmpty() || ctcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("null") || ctcMarketObjectList.get(i).getPickupTime().equalsIgnoreCase("n/a"))) {
                        pickupTime = ctcMarketObjectList.get(i).getPickupTime();
                    }

                    // The day comes from the service date and the clock time from the pickup time.
                    // A pickup of "14:30" gives that day at 14:30:00.000. Seconds are always 0
                    // because "HH:mm" has no seconds field.
                    Date db = pfinal.parse(dateTimeStr);
                    Date pickupDate = pinitial.parse(pickupTime);
                    Calendar pickuptime = Calendar.getInstance();
                    pickuptime.setTime(pickupDate);
                    Calendar dueDate = Calendar.getInstance();
                    dueDate.setTime(db);
                    dueDate.set(Calendar.HOUR_OF_DAY, pickuptime.get(Calendar.HOUR_OF_DAY));
                    dueDate.set(Calendar.MINUTE, pickuptime.get(Calendar.MINUTE));
                    dueDate.set(Calendar.SECOND, pickuptime.get(Calendar.SECOND));
                    dueDate.set(Calendar.MILLISECOND, 0);
                    // Legs due on the current calendar day get the "today" icon. All other legs
                    // get the plain one.
                    if (DateUtils.daysBetween(c.getTime(), dueDate.getTime()) == 0) {
                        // The title holds the leg's index in ctcMarketObjectList as text, not its
                        // trip leg id.
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomTodayMarker(getContext(), MemberName))).title(i + "").position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()), Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    } else {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.ctcCustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(Double.parseDouble(ctcMarketObjectList.get(i).getPULatitude()), Double.parseDouble(ctcMarketObjectList.get(i).getPULongitude()))));
                    }
                    localMarker.setTag("ctc_trip");
                    // The anchor is the top centre of the icon, so the icon hangs below the pickup
                    // point.
                    localMarker.setAnchor(.5f, 0);
                    ctcTripsMarkers.put(ctcMarketObjectList.get(i).getTripLegId(), localMarker);
                    // Removing and re-adding the position keeps it in latLngList at most once and
                    // moves it to the end.
                    if (latLngList.contains(localMarker.getPosition())) {
                        latLngList.remove(localMarker.getPosition());
                    }
                    latLngList.add(localMarker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // CTC markers are hidden again when the map filter has them switched off
        boolean isCtcMarkers = SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false);
        if (!isCtcMarkers) {
            if (ctcTripsMarkers != null && ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
                for (int i = 0; i < ctcMarketObjectList.size(); i++) {
                    localMarker = ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                    if (localMarker != null) {

                        if (latLngList != null && latLngList.size() > 0) {
                            latLngList.remove(localMarker.getPosition());
                        }
                        localMarker.remove();
                    }
                }
            }
        }
        // This runs on every path, including when no legs were drawn.
        zoomMapToBounds();
    }

    @Subscribe
    public void refreshTimesheet(RefreshTimesheet refreshTimesheet) {
        getCurrentTimingAPI();
    }

    public void slideLeftNews(View view) {
        // The view is hidden before the slide starts. With fillAfter false it does not stay
        // shifted afterwards.
        view.setVisibility(View.GONE);
        // It slides 1000 px to the left over 500 ms.
        TranslateAnimation animate = new TranslateAnimation(0, -1000, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                newsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void slideRightNews(View view) {
        // This mirrors slideLeftNews, starting 1000 px to the left. The panel becomes visible only
        // once the slide ends.
        TranslateAnimation animate = new TranslateAnimation(-1000, 0, 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                newsView.setVisibility(View.VISIBLE);
                enableDisableView(newsView, true);
                enableDisableView(newsRecyclerView, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Children are disabled too, because disabling only the parent ViewGroup still lets touches
     * reach them.
     */
    private void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++)
                enableDisableView(group.getChildAt(idx), enabled);
        }
    }

    @Subscribe
    public void refreshSavedReadyMarkers(RefreshSavedReadyTrips saved) {
        // A null role counts as non-dispatcher and uses cached offline data. Dispatchers fetch
        // marked trips instead. With no profile loaded, nothing happens.
        if (u != null && (u.getProfileRole() == null || !u.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            getMarkedTrips();
        }
    }

    private void getAndSetOfflineData() {
        try {
            // An empty string means nothing has been cached yet.
            String response = SharedPrefers.getString(getActivity(), "assigned_trips", "");
            if (!TextUtils.isEmpty(response)) {
                OffRecordAssignedTrip assignedTrips = new Gson().fromJson(response, OffRecordAssignedTrip.class);

                if (assignedTrips.isSuccess()) {
                    forcedAcceptTrips = assignedTrips.isForcedAcceptTrips();
                    // Old saved-trip markers are taken off the map and out of latLngList before
                    // the list is replaced.
                    if (savedTripsMarkers != null && savedReadyTrips != null && savedReadyTrips.size() > 0) {
                        for (int i = 0; i < savedReadyTrips.size(); i++) {
                            Marker m = savedTripsMarkers.get(savedReadyTrips.get(i).getId());
                            if (m != null) {

                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                savedTripsMarkers.remove(savedReadyTrips.get(i).getId());
                            }
                        }

                    }
                    // If the cache has no assigns, savedReadyTrips keeps its previous contents but
                    // their markers stay removed.
                    if (assignedTrips.getAssigns() != null && assignedTrips.getAssigns().size() > 0) {
                        savedReadyTrips = new ArrayList<>();

                        for (int i = 0; i < assignedTrips.getAssigns().size(); i++) {
                            // Only trips flagged ready for pickup are kept.
                            if (assignedTrips.getAssigns().get(i).isReadyForPickup()) {
                                savedReadyTrips.add(assignedTrips.getAssigns().get(i));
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

    public void addSavedTripsMarkers() {
        // Only the references are dropped here. Map markers must already be removed, as
        // getAndSetOfflineData does first.
        savedTripsMarkers.clear();
        // Saved trips are drawn only while there is no internet connection.
        if (savedReadyTrips != null && savedReadyTrips.size() > 0 && !Utils.isInternetAvailable(requireContext())) {
            zoomToNearest = true;
            for (int i = 0; i < savedReadyTrips.size(); i++) {
                try {
                    // A display name shorter than two characters throws here, and the catch skips
                    // that trip.
                    String paCompanyName = savedReadyTrips.get(i).getPriorityClient().getDisplayName().substring(0, 2).toUpperCase();
                    // The first word is cut at the first comma, so "Doe, Jane" gives "Doe".
                    String MemberName = savedReadyTrips.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];

                    DateTime d = DateUtils.parseIso(savedReadyTrips.get(i).getReadySince());
                    Marker localMarker = null;


                    // Trips ready for more than 30 minutes get a different icon.
                    if (DateUtils.greaterThan30Min(new Date(d.getMillis()), new Date())) {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(), savedReadyTrips.get(i).getJobOriginLongitude())));
                    } else {
                        localMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), MemberName))).title(i + "").position(new LatLng(savedReadyTrips.get(i).getJobOriginLatitude(), savedReadyTrips.get(i).getJobOriginLongitude())));

                    }
                    localMarker.setAnchor(.5f, 0);
                    // The tag tells saved-trip markers apart from CTC markers ("ctc_trip").
                    localMarker.setTag("saved_trip");
                    savedTripsMarkers.put(savedReadyTrips.get(i).getId(), localMarker);

                    if (latLngList.contains(localMarker.getPosition())) {
                        latLngList.remove(localMarker.getPosition());
                    }
                    latLngList.add(localMarker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            zoomMapToBounds();
        }
    }

    /**
     * The profile is re-requested only when asked. Job status and the forced location emit always
     * run.
     */
    private void callAll(boolean isRefreshEmit) {
        if (isRefreshEmit) {
            onlineOflineStatus();
        }
        getJobStatus(true);
        emitLocForcefully();
    }

    private void onlineOflineStatus() {
        if (getActivity() == null)
            return;

        checkStatus();
    }

    private void checkStatus() {
        WebIO.getInstance().emit("updateProfile", new JSONObject());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.my_qr:
                ActivityUtils.startDriverQrCode(getContext());
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void startLocation() {
        final Intent intent = new Intent(getContext(), GPSService.class).putExtra("actions", 3455);
        // From Android 8.0 (API 26) a service started from the background must be started as a
        // foreground service. It then has to call startForeground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ContextCompat.startForegroundService(getContext(), intent);
        else
            requireContext().startService(intent);
    }

    @Subscribe
    public void refreshDriverVehicle(RefreshDriverVehicleInfo info) {
        // The profile is reloaded even when the fragment is detached. Only the icon change needs
        // the activity.
        u = UserData.getProfileInfo(getContext());
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            if (map == null)
                return;
            if (ownMarker != null) {
                ownMarker.getMarker().setIcon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())));
            }
        });
    }

    @Subscribe
    public void onEvent(final UpdateLocation location) {
        double lat = location.getLocation().getLatitude();
        double lon = location.getLocation().getLongitude();

        // The timestamp is kept in shared preferences, so the throttle survives new fragment
        // instances. With no stored value (0), the first event always refreshes.
        long savedTime = SharedPrefers.getLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0);

        // dashboard data is refreshed at most every 10 seconds
        if (DateUtils.greaterThanXMilliSecs(new Date(savedTime), new DateTime().toDate(), 10000)) {

            // The time is saved before the requests are made, so a failed request still waits the
            // full 10 seconds.
            SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", new Date().getTime());
            getDashboardCounters(lat, lon);
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                // After the first zoom, later refreshes stop re-zooming the camera.
                if (is1stZoom) {
                    isZoom = false;
                }
                // Expired and approaching markers default to off. Ready markers default to on.
                if (SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false) || SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {
                    getExpiringTrips();
                }
                if (SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
                    getMarkedTrips();

                }
                getCompanyTripsCounters();

            } else {
                if (is1stZoom) {
                    isZoom = false;
                }
                // The assign list is emitted only once, on the first refresh after callOnFirst is
                // set.
                if (callOnFirst) {
                    callOnFirst = false;
                    emitAssignList();
                }
            }
        }

        // The throttled refresh above runs even for an unchanged position. Only the marker and
        // camera work is skipped for an exact repeat.
        if ((this.latitude == lat) && (this.longitude == lon)) {
            return;
        }

        // The position is not stored when there is no map. A repeat of the same fix is therefore
        // still handled once the map exists.
        if (map == null) {
            return;
        }
        // The first fix creates the car marker in place. Later fixes are animated by
        // AnimatedMarker.
        if (ownMarker == null) {

            ownMarker = new AnimatedMarker(
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())))
                            .position(PositionUtil.toLatLng(location.getLocation()))),
                    location.getLocation()
            );
        } else {
            ownMarker.addLocation(location.getLocation());
        }

        this.latitude = lat;
        this.longitude = lon;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The drivers handler gets the map lazily, on the first fix after the map is
                // ready.
                if (drivers.getMap() == null && map != null) {
                    drivers.setMap(map);
                }
                // In navigation the camera follows the car with its bearing. The marker stops
                // rotating because the map rotates instead.
                if (isNavigaionCheck) {
                    isNavigationStarted = true;

                    ownMarker.resetRotation();
                    ownMarker.setIsRotate(false);

                    CameraPosition updatedCameraPosition;
                    updatedCameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(location.getLocation()))
                            .bearing(ownMarker.getCabBearing())
                            .tilt(0)
                            .zoom(Utils.getZoomMapPX())
                            .build();

                    // The first camera move after creation jumps into place. Later moves animate.
                    if (isOnCreate) {
                        isOnCreate = false;
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));
                    } else {
                        map.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(PositionUtil.toLatLng(location.getLocation()),
                                        Utils.getZoomMapPX()));
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));

                    }
                } else {
                    // On leaving navigation, the camera turns back to north (bearing 0) once. The
                    // marker rotates on its own again.
                    if (isNavigationStarted) {
                        isNavigationStarted = false;
                        ownMarker.setIsRotate(true);
                        ownMarker.resetRotation();
                        CameraPosition updatedCameraPosition = new CameraPosition.Builder()
                                .target(PositionUtil.toLatLng(location.getLocation()))
                                .bearing(0)
                                .tilt(0)
                                .zoom(Utils.getZoomMapPX())
                                .build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition));
                    }
                }
            }
        });
        // At most one latLngList entry that exactly matches the car marker's current position is
        // removed.
        if (latLngList != null && latLngList.size() > 0 && ownMarker != null) {
            for (int i = 0; i < latLngList.size(); i++) {
                if (latLngList.get(i).latitude == ownMarker.getMarker().getPosition().latitude && latLngList.get(i).longitude == ownMarker.getMarker().getPosition().longitude) {
                    latLngList.remove(i);
                    break;
                }
            }
        }
    }

}
