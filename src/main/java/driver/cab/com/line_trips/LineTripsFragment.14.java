package driver.cab.com.line_trips;
import android.location.Location;
import android.util.DisplayMetrics;
import android.widget.CompoundButton;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Map screen for the driver's line trips. It draws the driving route through every assigned trip
 * as a chain of one-leg routing requests, each started from the previous leg's success callback.
 * It also receives the results of the trip, cancel, vehicle and checklist dialogs.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback , CompoundButton.OnCheckedChangeListener ,
        CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener,
         TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {
    private static final int[] COLORS_2;
    private boolean is1stZoom;
    /**
     * Row in the trip list currently waiting on an ETA reply. emitTripETA sets it back to -1 when
     * the request could not be sent.
     */
    public int progressIndex;
    /**
     * Every leg drawn by the current route chain, kept so the next chain can remove them all
     * first.
     */
    private List<Polyline> polylines;
    private AnimatedMarker currentMarker;
    private List<LatLng> latLngList;
    int position;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private GoogleMap mMap;
    private double latitude;
    private double longitude;

    /**
     * One-shot request flag: zoomMapToBounds does nothing unless this is set, and it clears the
     * flag when it runs.
     */
    private boolean isZoom;
    LatLngBounds.Builder builder;
    private Progress mProgress;
    private boolean assignedRouteDrawn = false;
    private boolean isSamePickups;
    /**
     * Position in assignedTripsList of the leg being routed. All callbacks of one chain share it,
     * so starting a second chain while one is running moves both.
     */
    int index;
    private boolean isNavigationCheck;

    /**
     * Starts the route chain. It clears old lines, then routes from the driver to the first trip's
     * pickup. On success it hands on to drawRemainingRoutes; on failure or cancel the chain stops
     * here and no further legs are drawn. Does nothing when there are no trips.
     */
    private void draw1stDeadRoute() {

            try {
                index = 0;
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    if (polylines != null && polylines.size() > 0) {
                        for (Polyline line : polylines) {
                            line.remove();
                        }
                    }

                    // A fresh list, so lines from the previous chain are not removed a second
                    // time.
                    polylines = new ArrayList<>();

                    double sourceLatitude = latitude;
                    double sourceLongitude = longitude;

                    // Exactly 0,0 is taken to mean no fix has arrived yet, so the device's last
                    // known location is used instead.
                    if (sourceLatitude == 0.0 && sourceLongitude == 0.0) {
                        sourceLatitude = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                        sourceLongitude = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                    }
                    index = 0;
                    // The surrounding try covers only building and starting the request; the
                    // listener runs later, outside it.
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            // Each further route in the result is drawn 3 px
                                            // wider: 10, 13, 16. With alternatives off there is
                                            // normally only the first.
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }
                                        drawRemainingRoutes();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(new LatLng(sourceLatitude, sourceLongitude),
                                    new LatLng(assignedTripsList.get(index).getJobOriginLatitude(),assignedTripsList.get(index).getJobOriginLongitude()))
                            .build()
                            .execute();
                }
            } catch (IndexOutOfBoundsException ex){
                ex.printStackTrace();
            }

            catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Draws the next leg and, on success, calls itself again, advancing index by one each time.
     * With three trips A, B, C and different pickups, the legs are: driver to A's pickup, A's
     * pickup to B's pickup, B's pickup to C's pickup, then C's pickup to C's drop, after which
     * assignedRouteDrawn is set. With the same pickup, the legs are: driver to A's pickup, A's
     * pickup to A's drop, A's drop to B's drop, then B's drop to C's drop, and the chain ends
     * without setting assignedRouteDrawn.
     */
    private void drawRemainingRoutes() {
        try {
            index++;

        if(index<assignedTripsList.size()) {

            if (remainingTripsListAdapter.isSamePickups()) {
                // First leg after the shared pickup: route the first trip to its drop before going
                // drop to drop. index is not advanced between the two nested requests, so the
                // inner one still uses index 1.
                if (index == 1) {
                    LatLng source = new LatLng(assignedTripsList.get(0).getJobOriginLatitude(), assignedTripsList.get(0).getJobOriginLongitude());
                    LatLng destination = new LatLng(assignedTripsList.get(0).getJobDestinationLatitude(), assignedTripsList.get(0).getJobDestinationLongitude());
                    System.out.println("===index====" + index);
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }

                                        // Previous trip's drop to this trip's drop, since all
                                        // trips share one pickup.
                                        LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobDestinationLatitude(), assignedTripsList.get(index - 1).getJobDestinationLongitude());
                                        LatLng destination = new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(), assignedTripsList.get(index).getJobDestinationLongitude());
                                        System.out.println("===index====" + index);
                                        new Routing.Builder()
                                                .travelMode(AbstractRouting.TravelMode.DRIVING)
                                                .withListener(new RoutingListener() {
                                                    @Override
                                                    public void onRoutingFailure(RouteException e) {

                                                    }

                                                    @Override
                                                    public void onRoutingStart() {

                                                    }

                                                    @Override
                                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                                        if (getActivity() != null) {
                                                            for (int i = 0; i < route.size(); i++) {

                                                                // Cycle through the route colours
                                                                int colorIndex = i % COLORS_2.length;

                                                                PolylineOptions polyOptions = new PolylineOptions();
                                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                                polyOptions.width(10 + i * 3);
                                                                polyOptions.addAll(route.get(i).getPoints());
                                                                Polyline polyline = mMap.addPolyline(polyOptions);
                                                                polylines.add(polyline);
                                                            }
                                                            drawRemainingRoutes();
                                                        }
                                                    }


                                                    @Override
                                                    public void onRoutingCancelled() {
                                                    }
                                                })
                                                .alternativeRoutes(false)
                                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                                .waypoints(source, destination)
                                                .build()
                                                .execute();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(source, destination)
                            .build()
                            .execute();
                } else {
                    LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobDestinationLatitude(), assignedTripsList.get(index - 1).getJobDestinationLongitude());
                    LatLng destination = new LatLng(assignedTripsList.get(index).getJobDestinationLatitude(), assignedTripsList.get(index).getJobDestinationLongitude());
                    System.out.println("===index====" + index);
                    new Routing.Builder()
                            .travelMode(AbstractRouting.TravelMode.DRIVING)
                            .withListener(new RoutingListener() {
                                @Override
                                public void onRoutingFailure(RouteException e) {

                                }

                                @Override
                                public void onRoutingStart() {

                                }

                                @Override
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {

                                            // Cycle through the route colours
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width(10 + i * 3);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline);
                                        }
                                        drawRemainingRoutes();
                                    }
                                }


                                @Override
                                public void onRoutingCancelled() {
                                }
                            })
                            .alternativeRoutes(false)
                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(source, destination)
                            .build()
                            .execute();
                }
            } else {
                // Different pickups: every pickup is visited in list order before any drop.
                LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobOriginLatitude(), assignedTripsList.get(index - 1).getJobOriginLongitude());
                LatLng destination = new LatLng(assignedTripsList.get(index).getJobOriginLatitude(), assignedTripsList.get(index).getJobOriginLongitude());
                System.out.println("===index====" + index);
                new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            @Override
                            public void onRoutingFailure(RouteException e) {

                            }

                            @Override
                            public void onRoutingStart() {

                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                if (getActivity() != null) {
                                    for (int i = 0; i < route.size(); i++) {

                                        // Cycle through the route colours
                                        int colorIndex = i % COLORS_2.length;

                                        PolylineOptions polyOptions = new PolylineOptions();
                                        polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                        polyOptions.width(10 + i * 3);
                                        polyOptions.addAll(route.get(i).getPoints());
                                        Polyline polyline = mMap.addPolyline(polyOptions);
                                        polylines.add(polyline);
                                    }
                                    drawRemainingRoutes();
                                }
                            }


                            @Override
                            public void onRoutingCancelled() {
                            }
                        })
                        .alternativeRoutes(false)
                        .key(Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(source, destination)
                        .build()
                        .execute();
            }
        } else if (!remainingTripsListAdapter.isSamePickups() && assignedTripsList.size()>0 && (index -1) < assignedTripsList.size()){
            LatLng source = new LatLng(assignedTripsList.get(index - 1).getJobOriginLatitude(), assignedTripsList.get(index - 1).getJobOriginLongitude());
            LatLng destination = new LatLng(assignedTripsList.get(index-1).getJobDestinationLatitude(), assignedTripsList.get(index-1).getJobDestinationLongitude());
            System.out.println("===index====" + index);
            new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                            if (getActivity() != null) {
                                for (int i = 0; i < route.size(); i++) {

                                    // Cycle through the route colours
                                    int colorIndex = i % COLORS_2.length;

                                    PolylineOptions polyOptions = new PolylineOptions();
                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                    polyOptions.width(10 + i * 3);
                                    polyOptions.addAll(route.get(i).getPoints());
                                    Polyline polyline = mMap.addPolyline(polyOptions);
                                    polylines.add(polyline);
                                }
                            }
                            // Set even when the fragment has left its activity and nothing was
                            // drawn.
                            assignedRouteDrawn = true;
                        }


                        @Override
                        public void onRoutingCancelled() {
                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(source, destination)
                    .build()
                    .execute();
        }

        } catch (IndexOutOfBoundsException ex){
            ex.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Fits the camera to the collected points once per request, and never while isNavigationCheck
     * is set.
     */
    private void zoomMapToBounds() {
        if (isNavigationCheck == true || !isZoom) {
            return;
        }

         builder = new LatLngBounds.Builder();
        if (latLngList==null)
            latLngList = new ArrayList<>();

        if (currentMarker != null) {
            // The marker's position is appended on every call, so repeated zooms add it again to
            // the same list.
            latLngList.add(currentMarker.getMarker().getPosition());
        }
        Location targetLocation = new Location("");

        // With two points or fewer, the camera centres on the stored coordinates at a fixed zoom
        // instead of fitting bounds.
        if (latLngList == null || latLngList.size() <= 2) {
            targetLocation.setLatitude(latitude);
            targetLocation.setLongitude(longitude);
            UpdateLocation location = new UpdateLocation(targetLocation);
            CameraPosition position = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(location.getLocation()))
                    .zoom(Utils.getZoomMap50Miles()).build();
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } else {
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i));
            }

            if (builder != null && mMap != null) {
                try {

                    LatLngBounds bounds = builder.build();
                    DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    // For example, a 1080 x 2340 px screen gives 270 px of padding on each side.
                    int padding = (int) (Math.min(width, height) * 0.25); // Offset from edges of the map: 25% of the shorter screen side

                    // Passing the screen size lets this work before the map view has been laid
                    // out.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mMap.animateCamera(cameraUpdate);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // is1stZoom is set and isZoom cleared even when the map is null and the camera did not
        // move.
        is1stZoom = true;
        isZoom = false;
    }


    /**
     * Returns the time since createdTime, or the "rdy" text when isReadyTime is set; that text
     * wins over the computed value. If createdTime cannot be parsed, the "expd" text is kept.
     */
    private String getTimeWithReady(String createdTime, boolean isReadyTime) {

        String time = getString(R.string.expd);
        try {
            DateTime dateTime = new DateTime();
            Date currentdate = dateTime.toDate();
            Date date = new Date(DateUtils.parseIso(createdTime).getMillis());
            time = DateUtils.getTimeDiff(currentdate, date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isReadyTime) {
            time = getString(R.string.rdy);
        }

        return time;
    }

    /**
     * Marks the row busy and asks the socket server for the trip's drive-time ETA. When the emit
     * is refused or throws, the busy mark is cleared and an error is shown. A successful emit
     * leaves the row marked.
     */
    public void emitTripETA(String assignId, int progressIndex) {
        this.progressIndex = progressIndex;
        remainingTripsListAdapter.notifyDataSetChanged();

        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            object.put("isDriveTime", true);

            if (!WebIO.getInstance().emit("assignTripEta", object)) {
                this.progressIndex = -1;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                remainingTripsListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.progressIndex = -1;
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            remainingTripsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a job status change for one assignment over the socket. The progress dialog is
     * dismissed here only on failure, so on success it stays up until something else dismisses it.
     * When offline, nothing is sent.
     */
    private void updateAssignList(String assignId, String cancelResionMemo, String status) {
        if (Utils.isInternetAvailable(getContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }

            mProgress.show();

            try {
                JSONObject object = new JSONObject();
                object.put("jobStatus", status);
                object.put("assignId", assignId);
                // An empty memo sends no changeReason key at all. A null memo throws inside the
                // try and is reported as a send error.
                if (!cancelResionMemo.equalsIgnoreCase("")) {
                    object.put("changeReason", cancelResionMemo);
                }


                if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }
        } else {
            Utils.showNotifier(requireActivity(), getString(R.string.internet_not_enabled), "ERROR");
        }
    }


    /**
     * Opens the trip dialog with this fragment as its click listener, through the activity's
     * platform fragment manager under the tag "ready_dialog".
     */
    public void showAssignedTripDialog(AssignListItems.AssignsJob assignsJobObj, int tripIndex) {
        AssignedTripDialog.newInstance(this, getActivity(), assignsJobObj, tripIndex)
                .show(getActivity().getFragmentManager(), "ready_dialog");
    }

}
