package driver.cab.com.ui.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.RefreshActiveTrips;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.RefreshCTCTrips;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.widgets.FontTextView;

import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen that shows trips, routes and counters. It also acts as the handler for the dialogs
 * and socket events it listens to.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback,
        View.OnClickListener, GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener,
        MapFilterDialog.MapFilterDialogClickListener, TourDialog.TourDialogClickListener,
        CtcTripDialog.CtcTripDialogClickListener {

    @BindView(R.id.btTraffic)
    CheckBox btTraffic;
    @BindView(R.id.btSatellite)
    CheckBox btSatellite;
    @BindView(R.id.activeTripsCount)
    FontTextView activeTripsCount;

    private ValueAnimator colorAnimation;

    private GoogleMap map;
    /**
     * 0.0 for both stands for no position yet, as checked in draw1stDeadRoute.
     */
    private double latitude = 0.0, longitude = 0.0;
    private CarAnimationHandler drivers;

    private User u;

    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    /**
     * Route colours are picked by index modulo length, so any number of routes fits.
     */
    private static final int[] COLORS = new int[]{
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary,
            R.color.colorPrimary
    };

    private static final int[] COLORS_2 = new int[]{
            R.color.black,
            R.color.black,
            R.color.black,
            R.color.black,
            R.color.black
    };

    FontTextView noInternetBar;
    private TextView jobStatus;

    private Handler customHandler;
    private Runnable updateTimerThread;

    private CountDownTimer blinkTimer;

    private NetworkStateReceiver networkStateReceiver;
    private FixBugListener getDispatchNotiListeners, dispatchNotiListeners, cancelTripListener, getExpiringTripsListeners, getMarkedTripsListeners, dashboardCountersListeners, companyTripsCountListeners, activeTripsListener;
    boolean isDrawingRoute;
    private List<Polyline> polylines;
    int index;

    private boolean isOnCreate;

    private Emitter.Listener onConnect, onDisconnect, onConnectError, onError;

    private FixBugListener assignTripsListListener;


    //=============CTC callback==========
    @Subscribe
    public void onFetchCTCTripsEvent(RefreshCTCTrips event) {
        // CTC markers load only when the preference is on and the user is a dispatcher of a CTC
        // company.
        if (SharedPrefers.getBoolean(getContext(), "prefIsCtcMarkers", false)) {
            User u = this.u;
            if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isCTC() && u.getProfileRole() != null
                    && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                loadCtcMarketplace(event.isShowProgress());

            }
        }
    }


    @Override
    public void onMapReady(GoogleMap map1) {
        map = map1;
        setMapPadding();

        boolean isTraffic = SharedPrefers.getBoolean(getContext(), "prefIsTraffic", false);
        boolean isSatellite = SharedPrefers.getBoolean(getContext(), "prefIsSatellite", false);

        map.setTrafficEnabled(isTraffic);
        if (isSatellite) {
            // HYBRID is used rather than plain satellite, so roads and labels stay visible.
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        btSatellite.setChecked(isSatellite);
        btTraffic.setChecked(isTraffic);

        map.setOnMarkerClickListener(this);


        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);


        // Fixed starting view at zoom 12, applied without animation.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(41.677224, -86.250472))  // Sets the initial center of the map
                .zoom(12)                   // Sets the zoom
                .build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The method returns only if both fine and coarse location are denied. In that case
        // drivers never gets the map, and neither offline data nor the popup message is loaded.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        drivers.setMap(map);

        // Offline data is loaded only for a known user whose role is not dispatcher. A null user
        // skips it too.
        if (u != null && (u.getProfileRole() == null || !u.getProfileRole().equalsIgnoreCase("dispatcher"))) {
            getAndSetOfflineData();
        }

        checkPopupMessage();
    }


    /**
     * Zero padding is applied before the style. setMapStyle returns false on invalid JSON, and a
     * missing resource throws NotFoundException.
     */
    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);
        try {
            boolean success = map.setMapStyle(new MapStyleOptions(requireContext().getResources().getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }


    /**
     * Markers are placed before the routes are requested. The flags mark a user-started drawing
     * rather than one from creation.
     */
    private void drawAssignedTripsRoute() {
        isDrawingRoute = true;
        isOnCreate = false;
        addAssignedTripsMarkers();
        draw1stDeadRoute();
    }

    // Draws the route from the current position to the origin of the first assigned trip.
    private void draw1stDeadRoute() {

        // An empty or null list draws nothing and shows no toast.
        if (assignedTripsList != null && assignedTripsList.size() > 0) {


            Toast.makeText(requireContext(), getString(R.string.drawing_routes), Toast.LENGTH_LONG).show();

            // Polylines from an earlier drawing are removed before starting, so repeated presses
            // do not stack routes on the map.
            if (polylines != null && polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            polylines = new ArrayList<>();

            double fromLatitude = latitude;
            double fromLongitude = longitude;

            // Both fields still at their 0.0 defaults means no position has been received yet, so
            // the device's last known location is used instead.
            if (fromLatitude == 0 && fromLongitude == 0) {
                fromLatitude = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                fromLongitude = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
            }
            // index is a shared field that is advanced only inside the routing callbacks, so it
            // must be reset before a new chain starts.
            index = 0;
            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                            // The result arrives asynchronously, and the fragment may be detached
                            // by then. getResources() would throw an IllegalStateException in that
                            // state.
                            if (getActivity() != null) {
                                for (int i = 0; i < routes.size(); i++) {
                                    // All entries in COLORS_2 are the same, so every route gets
                                    // the same colour. Width grows by 3 per route: route 0 is 10
                                    // and route 1 is 13. alternativeRoutes(false) keeps this to
                                    // the first entry in the usual case.
                                    int colorIndex = i % COLORS_2.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(routes.get(i).getPoints());
                                    Polyline polyline = map.addPolyline(polyOptions);
                                    polylines.add(polyline);
                                }


                                // The chain of trip routes starts only from this success callback,
                                // so if the first leg does not succeed, no later trip is drawn.
                                drawRemainingRoutes();
                            }


                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(new LatLng(fromLatitude, fromLongitude),
                            new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),
                                    assignedTripsList.get(index).getJobOriginLongitude()))
                    .build();
            routing.execute();

        }
    }

    // Draws the route of the trip at index, then the leg from its destination to the next trip's origin.
    private void drawRemainingRoutes() {

        // Walks the trips one request at a time, driven by the routing callbacks. For trip index
        // it draws origin to destination in COLORS, then the link from that destination to the
        // next trip's origin in COLORS_2, then advances index and recurses. With 3 trips the order
        // is: dead leg, trip 0, link 0-1, trip 1, link 1-2, trip 2; the call with index 3 draws
        // nothing and ends.
        if (index < assignedTripsList.size()) {
            System.out.println("===index====" + index);

            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                            if (getActivity() != null) {
                                for (int i = 0; i < routes.size(); i++) {
                                    int colorIndex = i % COLORS.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(routes.get(i).getPoints());
                                    Polyline polyline = map.addPolyline(polyOptions);
                                    polylines.add(polyline);

                                }

                                // The last trip has no next origin, so index + 1 would be out of
                                // range; skip the link and just advance.
                                if (index < assignedTripsList.size() - 1) {

                                    Routing routing1 = new Routing.Builder()
                                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                                            .withListener(new RoutingListener() {
                                                @Override
                                                public void onRoutingFailure(RouteException e) {

                                                }

                                                @Override
                                                public void onRoutingStart() {

                                                }

                                                @Override
                                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> routes, int j) {
                                                    if (getActivity() != null) {
                                                        for (int i = 0; i < routes.size(); i++) {
                                                            int colorIndex = i % COLORS_2.length;

                                                            PolylineOptions polyOptions = new PolylineOptions();
                                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                            polyOptions.width(10 + i * 3);
                                                            polyOptions.addAll(routes.get(i).getPoints());
                                                            Polyline polyline = map.addPolyline(polyOptions);
                                                            polylines.add(polyline);
                                                        }


                                                        // index advances only after the link is drawn, so
                                                        // the next call starts at the following trip.
                                                        index++;
                                                        drawRemainingRoutes();
                                                    }
                                                }

                                                @Override
                                                public void onRoutingCancelled() {

                                                }
                                            })
                                            .alternativeRoutes(false)
                                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                            .waypoints(new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(),
                                                            assignedTripsList.get(index).getJobDestinationLongitude()),
                                                    new LatLng(assignedTripsList.get(index + 1).getJobOriginLatitude(),
                                                            assignedTripsList.get(index + 1).getJobOriginLongitude()))
                                            .build();
                                    routing1.execute();
                                } else {
                                    index++;
                                    drawRemainingRoutes();
                                }
                            }

                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),
                            assignedTripsList.get(index).getJobOriginLongitude()),
                            new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(),
                                    assignedTripsList.get(index).getJobDestinationLongitude()))
                    .build();
            routing.execute();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawRoute:
                drawAssignedTripsRoute();
                break;
            case R.id.bt_calculate: {
                Intent i = new Intent(getActivity(), DriverFareCalculaterActivity.class);
                i.putExtra("showDetails", false);
                startActivity(i);
            }
            break;
            // Assumes the host activity is MainScreenActivity. Any other host fails with a
            // ClassCastException.
            case R.id.drawer_button: {
                ((MainScreenActivity) getActivity()).openDrawer();
            }
            break;
            case R.id.job_status: {
                ActivityUtils.startActiveTripsScreen(getContext());
            }
            break;

            case R.id.activeCard:
                // Counts are shown zero-padded to two digits, so both "0" and "00" mean no active
                // trips. An empty text also means no count has been set.
                if (!activeTripsCount.getText().toString().isEmpty()
                        && !activeTripsCount.getText().toString().equalsIgnoreCase("0")
                        && !activeTripsCount.getText().toString().equalsIgnoreCase("00")) {
                    ActivityUtils.startActiveTripsScreen(getContext());
                }
                break;
            case R.id.remainingCard:
                ((MainScreenActivity) getActivity()).replaceAssignedFragmentAndRefreshAdaptor(1);
                break;
            case R.id.no_internet_bar:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
                break;
            case R.id.counter_button:
                updateCameraDelivery();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        drivers.onDestroy();
    }

    /**
     * Listeners are removed in tiers. Dashboard counters go on pause, active trips and job updates
     * on stop, and everything else on destroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
        if (colorAnimation != null) {
            colorAnimation.cancel();
        }
        WebIO.getInstance().remove("driverDashboard", dashboardCountersListeners);

        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().remove("companyTripTypes", companyTripsCountListeners);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(true);

        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().remove("updateAssignedJob", cancelTripListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket may not exist yet. off() must get the same listener instances that were
        // registered, and onConnectError covers both connect_error and connect_timeout.
        if (WebIO.getInstance().getSocket() != null) {
            WebIO.getInstance().getSocket().off("connect", onConnect);
            WebIO.getInstance().getSocket().off("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().off("connect_error", onConnectError);
            WebIO.getInstance().getSocket().off("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().off("error", onError);
        }
        // Must pair with an earlier registration. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(networkStateReceiver);

        WebIO.getInstance().remove("getMarkedTrips", getMarkedTripsListeners);
        WebIO.getInstance().remove("soonExpiringTrips", getExpiringTripsListeners);

        // The role decides which listener set is removed: news-feed events for dispatchers,
        // assigned jobs for everyone else.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().remove("completeNewsFeed", getDispatchNotiListeners);
            WebIO.getInstance().remove("newFeedItem", dispatchNotiListeners);
        } else {
            WebIO.getInstance().remove("getAssignedJobs", assignTripsListListener);
        }

        if (customHandler != null && updateTimerThread != null) {
            customHandler.removeCallbacks(updateTimerThread);
        }
        // Stops delivery to the @Subscribe methods. Events posted after this are not received.
        EventBus.getDefault().unregister(this);

    }

    public void getDashboardCounters(double lati, double longi) {
        JSONObject companyArgs = new JSONObject();
        // Midnight today in the device's default time zone, as Joda's ISO-8601 text with offset.
        String startDate = String.valueOf(DateTime.now().withTime(0, 0, 0, 0));

        // JSONObject.put throws for a NaN or infinite coordinate. The event is still emitted, with
        // whatever fields were added before that.
        try {
            companyArgs.put("latitude", lati);
            companyArgs.put("longitude", longi);
            companyArgs.put("startDate", startDate);
            // The version is sent as the string "26", not a number.
            companyArgs.put("version", String.valueOf(26));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("driverDashboard", companyArgs);
    }

    public void getMarkedTrips() {
        JSONObject companyArgs = new JSONObject();
        WebIO.getInstance().emit("getMarkedTrips", companyArgs);

    }

    public void getExpiringTrips() {
        JSONObject companyArgs = new JSONObject();
        WebIO.getInstance().emit("soonExpiringTrips", companyArgs);

    }

    @Subscribe
    public void refreshActiveTrips(RefreshActiveTrips obj) {
        setTripsCounts();
    }

    public void setTripsCounts() {
        List<?> list = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        // When the list is null or empty, nothing changes here, so the previous count and status
        // text stay on screen. u must be set whenever the list is non-empty.
        if (list != null && list.size() > 0) {
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                jobStatus.setVisibility(View.VISIBLE);
            } else {
                jobStatus.setVisibility(View.VISIBLE);
            }

            // The running blink and colour animation are stopped before blink() starts them again,
            // so two blinks never overlap.
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (colorAnimation != null) {
                colorAnimation.cancel();
            }

            if (getActivity() != null) {
                blink();
            }

            // Uses singular text for one trip. Otherwise the text includes the count, as in
            // "<u_have> 4 <active_trips_small>".
            if (list.size() == 1) {
                jobStatus.setText(R.string.u_hv_trip);
            } else {
                jobStatus.setText(getString(R.string.u_have) + " " + list.size() +
                        " " + getString(R.string.active_trips_small));
            }


            // Having active trips hides the no-internet bar.
            noInternetBar.setVisibility(View.GONE);

            // Pads to at least two digits: 3 becomes "03", 12 stays "12", and 100 stays "100".
            String afterPadding = list.size() + "";

            if (list.size() < 10) {
                afterPadding = "0" + list.size();
            }

            activeTripsCount.setText(afterPadding);


        }
    }

    public void getJobStatus(boolean getActiveTrips) {
        List<?> list = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (list != null && list.size() > 0) {
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                jobStatus.setVisibility(View.VISIBLE);
            } else {
                jobStatus.setVisibility(View.VISIBLE);
            }

            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (colorAnimation != null) {
                colorAnimation.cancel();
            }

            if (getActivity() != null) {
                blink();
            }

            if (list.size() == 1) {
                jobStatus.setText(R.string.u_hv_trip);
            } else {
                jobStatus.setText(getString(R.string.u_have) + " " + list.size() +
                        " " + getString(R.string.active_trips_small));
            }


            noInternetBar.setVisibility(View.GONE);

            String afterPadding = list.size() + "";

            if (list.size() < 10) {
                afterPadding = "0" + list.size();
            }

            activeTripsCount.setText(afterPadding);

            // With trips in the local database, the server is asked for active trips only on
            // request. With none, the status is hidden and the request is always sent.
            if (getActiveTrips) {
                JSONObject companyArgs = new JSONObject();
                WebIO.getInstance().emit("driverActiveTrips", companyArgs);
            }

        } else {
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }

            if (colorAnimation != null) {
                colorAnimation.cancel();
            }
            jobStatus.setVisibility(View.GONE);

            JSONObject companyArgs = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", companyArgs);
        }
    }
}
