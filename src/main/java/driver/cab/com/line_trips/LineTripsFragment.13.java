package driver.cab.com.line_trips;

import android.widget.CompoundButton;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for line trips. It draws in-progress trips (tripsList) as a chained driving route and
 * assigned trips (assignedTripsList) as markers.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener{

    private InProgressLineTripsListAdapter adapter;
    private List<TripInfo> tripsList;

    private GoogleMap mMap;
    private List<LatLng> latLngList;

    private boolean isOnCreate;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    /**
     * latitude and longitude both at 0.0 are read as "no fix yet" when the route is drawn.
     */
    private double latitude;
    private double longitude;

    public List<AssignListItems.AssignsJob> assignedTripsList ;
    /**
     * Markers are keyed by trip id, and a later put for the same id replaces the earlier entry.
     */
    private HashMap<String,Marker> assignedTripsMarkers;
    private boolean isSamePickups;

    private boolean assignedRouteDrawn=false;
    private boolean activeRouteDrawn=false;
    /**
     * The cursor of the active route chain, indexing tripsList.
     */
    int indexActive;

   private void drawAssignedTripsMarkers()
    {
        try{
            // This removes the markers from the previous draw by trip id. Removal errors are
            // logged, and the map is still cleared below, so no old entries carry over.
            for(int i=0;i<assignedTripsMarkers.size();i++)
            {
                assignedTripsMarkers.get(assignedTripsList.get(i).getId()).remove();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        assignedTripsMarkers.clear();
        // A null or empty list leaves no assigned markers on the map and requests no route.
        if(assignedTripsList!=null && assignedTripsList.size()>0){
            for(int i=0;i<assignedTripsList.size();i++)
            {
                // Same-pickup mode here follows remainingTripsListAdapter, while the active route
                // follows adapter. In this mode only trip 0 gets a pickup marker, placed at its
                // origin, and every trip gets a drop-off marker.
                if(remainingTripsListAdapter.isSamePickups()){
                if(i==0){
                    LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(),
                            assignedTripsList.get(i).getJobOriginLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dropOffLatLng);
                    try {
                        // The time shown is readySince when the trip is ready for pickup, and its
                        // scheduleTime otherwise.
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolMarker(getContext(),
                                assignedTripsList.get(i),
                                assignedTripsList.get(i).isReadyForPickup() ? getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()) : getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()),
                                assignedTripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {
                        // If the custom icon can't be built, a plain drawable marker is used so
                        // the trip still appears.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // The title carries the trip's index in assignedTripsList as text, e.g. "0"
                    // for the first trip.
                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    // Tags tell the marker kinds apart: school pickup, drop-off, pickup and school
                    // drop-off.
                    marker.setTag("assigned_trip_pickup_school");
                    // The drop-off marker below is stored under the same trip id and replaces this
                    // entry in assignedTripsMarkers.
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    // Removing and then re-adding moves the position to the end. latLngList thus
                    // holds each position once, ordered by the latest marker placed there. LatLng
                    // compares by coordinates.
                    if (latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());


                }
                    LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(),
                            assignedTripsList.get(i).getJobDestinationLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dropOffLatLng);
                    try {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedDropoffTripMarkerWithNameAndNoId
                                (getContext(), assignedTripsList.get(i),
                                        assignedTripsList.get(i).isReadyForPickup()?getTimeWithReady(assignedTripsList.get(i).getReadySince(),assignedTripsList.get(i).isReadyForPickup()):getTimeWithReady(assignedTripsList.get(i).getScheduleTime(),assignedTripsList.get(i).isReadyForPickup()),
                                        assignedTripsList.get(i).isReadyForPickup(),false)));
                    }
                    catch (Exception e){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // Drop-off icons are centred on their point, while pickup icons keep the
                    // default bottom-centre anchor.
                    markerOptions.anchor(0.5f,0.5f);
                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag("assigned_trip_dropoff");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    if(latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());
                }else {
                    // With separate pickups, every trip gets a pickup marker at its origin.
                    LatLng pickUpLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(pickUpLatLng);
                    try {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndNoId
                                (getContext(), assignedTripsList.get(i),
                                        assignedTripsList.get(i).isReadyForPickup()?getTimeWithReady(assignedTripsList.get(i).getReadySince(),assignedTripsList.get(i).isReadyForPickup()):getTimeWithReady(assignedTripsList.get(i).getScheduleTime(),assignedTripsList.get(i).isReadyForPickup()),
                                        assignedTripsList.get(i).isReadyForPickup(),true)));
                    }
                    catch (Exception e){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    markerOptions.title("" + i);
                    Marker marker = mMap.addMarker(markerOptions);
                    marker.setTag("assigned_trip_pickup");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker);

                    if (latLngList.contains(marker.getPosition()))
                        latLngList.remove(marker.getPosition());
                    latLngList.add(marker.getPosition());

                    // Only the last trip also gets a school drop-off marker at its destination. It
                    // replaces that trip's pickup entry in assignedTripsMarkers.
                    if(i==assignedTripsList.size()-1){
                        LatLng dropOffLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(),
                                assignedTripsList.get(i).getJobDestinationLongitude());
                        MarkerOptions markerOptions2 = new MarkerOptions();
                        markerOptions2.position(dropOffLatLng);
                        try {
                            markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolMarker(getContext(),
                                    assignedTripsList.get(i),
                                    assignedTripsList.get(i).isReadyForPickup() ? getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()) : getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()),
                                    assignedTripsList.get(i).isReadyForPickup(), false)));
                        } catch (Exception e) {
                            markerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        markerOptions2.anchor(0.5f,0.5f);
                        markerOptions2.title("" + i);
                        Marker marker2 = mMap.addMarker(markerOptions2);
                        marker2.setTag("assigned_trip_dropoff_school");
                        assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker2);

                        if (latLngList.contains(marker2.getPosition()))
                            latLngList.remove(marker2.getPosition());
                        latLngList.add(marker2.getPosition());
                    }
                }
            }
            // The markers are redrawn on every call, but the route is requested only while
            // assignedRouteDrawn is false.
            if(!assignedRouteDrawn)
                drawAssignedTripsRoute();
        }
    }
    /**
     * Holds every polyline of the active chain so the next draw can remove them.
     */
    private List<Polyline> polylines;
    boolean isDrawingRoute;
    /**
     * This starts the active-trip route chain. Each leg is requested only after the previous one
     * succeeds.
     */
    private void drawActiveTripsRoute() {
        isDrawingRoute=true;
        isOnCreate=false;
        draw1stDeadRouteActive();
    }
    private static final int[] COLORS_2;
    /**
     * This draws the dead-miles leg from the driver to trip 0's origin and then hands off to
     * drawRemainingRoutesActive.
     */
    private void draw1stDeadRouteActive() {
        try{
            // indexActive is the shared cursor of the chain. Resetting it here restarts the chain
            // at the first trip.
            indexActive=0;
        // With no trips nothing is removed or drawn, and any earlier polylines stay on the map.
        if (tripsList!=null && tripsList.size()>0) {
            if (polylines!=null && polylines.size()>0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            // Old polylines are removed and the list is replaced so a redraw doesn't stack on the
            // previous route. Every leg of the new chain appends to this list.
            polylines=new ArrayList<>();
            // getting current driver location as source for dead miles to first pick up
                double lat,longi;
                // A position of 0.0/0.0 counts as "no fix yet", so the last known location becomes
                // the start of the dead-miles leg instead.
                if(latitude==0.0 && longitude==0.0){
                    lat=LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                    longi=LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                }else{
                    lat=latitude;
                    longi=longitude;
                }
                indexActive=0;
                Routing routing = new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(new RoutingListener() {
                            // The failure and cancel handlers are empty, so a failed leg ends the
                            // chain silently. No later legs are drawn and activeRouteDrawn stays
                            // unchanged.
                            @Override
                            public void onRoutingFailure(RouteException e) {

                            }

                            @Override
                            public void onRoutingStart() {

                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                // A detached fragment draws nothing and stops the chain here,
                                // because getResources() needs an attached fragment and the next
                                // leg is requested only from inside this block.
                                if (getActivity() != null) {
                                    for (int i = 0; i < route.size(); i++) {
                                        // Route i takes COLORS_2[i % length] and width 10 + 3i.
                                        // The first route is therefore 10 px wide, and a second
                                        // would be 13.
                                        int colorIndex = i % COLORS_2.length;

                                        PolylineOptions polyOptions = new PolylineOptions();
                                        polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                        polyOptions.width((i * 3) + 10);
                                        polyOptions.addAll(route.get(i).getPoints());
                                        Polyline polyline2 = mMap.addPolyline(polyOptions);
                                        polylines.add(polyline2);
                                    }
                                    drawRemainingRoutesActive();
                                }
                            }

                            @Override
                            public void onRoutingCancelled() {

                            }
                        })
                        .alternativeRoutes(false)

                        .key(Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(new LatLng(lat, longi),
                                new LatLng(tripsList.get(indexActive).getJobOriginLatitude(), tripsList.get(indexActive).getJobOriginLongitude()))
                        .build();
                routing.execute();
            }
        }catch (IndexOutOfBoundsException ee)
        {
            // Any exception, including a bad index, is only logged, so the chain stops without
            // drawing a route or setting a flag.
            ee.printStackTrace();
        }catch (Exception e)
        {e.printStackTrace();}

    }


    /**
     * Each call draws one leg and then calls itself again from the success handler, so legs are
     * fetched one at a time in trip order.
     */
    private void drawRemainingRoutesActive() {
        try{
            // The cursor advances before it is read, so each call routes the leg that ends at trip
            // indexActive. Once it reaches tripsList.size(), the closing branch runs instead. With
            // three trips and separate pickups, the legs are driver→O0, O0→O1, O1→O2, then O2→D2.
            if ((++indexActive) < tripsList.size()) {

                // Same-pickup mode treats trip 0's origin as every trip's pickup and then visits
                // each drop-off in turn. With three trips the legs are driver→O0, O0→D0, D0→D1,
                // D1→D2.
                if(adapter.isSamePickups()){
                    // The first leg after the dead-miles leg is trip 0's own origin to
                    // destination. Its success handler chains straight into D0→D1 without moving
                    // the cursor, so indexActive is still 1 inside it.
                    if(indexActive==1) {
                        LatLng pickUpStartPoint = new LatLng(tripsList.get(0).getJobOriginLatitude(), tripsList.get(0).getJobOriginLongitude());
                        LatLng pickDropEndPoint = new LatLng(tripsList.get(0).getJobDestinationLatitude(), tripsList.get(0).getJobDestinationLongitude());
                        System.out.println("===indexActive===="+indexActive);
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
                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                        if (getActivity() != null) {
                                            for (int i = 0; i < route.size(); i++) {
                                                int colorIndex = i % COLORS_2.length;

                                                PolylineOptions polyOptions = new PolylineOptions();
                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                polyOptions.width((i * 3) + 10);
                                                polyOptions.addAll(route.get(i).getPoints());
                                                Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                polylines.add(polyline2);
                                            }
                                            LatLng pickDropStartPoint = new LatLng(tripsList.get(indexActive-1).getJobDestinationLatitude(), tripsList.get(indexActive-1).getJobDestinationLongitude());
                                            LatLng dropOffEndPoint = new LatLng(tripsList.get(indexActive).getJobDestinationLatitude(), tripsList.get(indexActive).getJobDestinationLongitude());
                                            System.out.println("===indexActive===="+indexActive);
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
                                                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                                            if (getActivity() != null) {
                                                                for (int i = 0; i < route.size(); i++) {
                                                                    int colorIndex = i % COLORS_2.length;

                                                                    PolylineOptions polyOptions = new PolylineOptions();
                                                                    polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                                    polyOptions.width((i * 3) + 10);
                                                                    polyOptions.addAll(route.get(i).getPoints());
                                                                    Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                                    polylines.add(polyline2);
                                                                }

                                                                drawRemainingRoutesActive();
                                                            }
                                                        }

                                                        @Override
                                                        public void onRoutingCancelled() {

                                                        }
                                                    })
                                                    .alternativeRoutes(false)

                                                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                                    .waypoints(pickDropStartPoint,
                                                            dropOffEndPoint)
                                                    .build();
                                            routing.execute();
                                        }
                                    }

                                    @Override
                                    public void onRoutingCancelled() {

                                    }
                                })
                                .alternativeRoutes(false)

                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                .waypoints(pickUpStartPoint,
                                        pickDropEndPoint)
                                .build();
                        routing.execute();
                    }else{

                        // Later drop-offs run from the previous trip's destination to this trip's
                        // destination.
                        LatLng pickDropStartPoint = new LatLng(tripsList.get(indexActive-1).getJobDestinationLatitude(), tripsList.get(indexActive-1).getJobDestinationLongitude());
                        LatLng dropOffEndPoint = new LatLng(tripsList.get(indexActive).getJobDestinationLatitude(), tripsList.get(indexActive).getJobDestinationLongitude());
                        System.out.println("===indexActive===="+indexActive);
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
                                    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                        if (getActivity() != null) {
                                            for (int i = 0; i < route.size(); i++) {
                                                int colorIndex = i % COLORS_2.length;

                                                PolylineOptions polyOptions = new PolylineOptions();
                                                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                                polyOptions.width((i * 3) + 10);
                                                polyOptions.addAll(route.get(i).getPoints());
                                                Polyline polyline2 = mMap.addPolyline(polyOptions);
                                                polylines.add(polyline2);
                                            }

                                            drawRemainingRoutesActive();
                                        }
                                    }

                                    @Override
                                    public void onRoutingCancelled() {

                                    }
                                })
                                .alternativeRoutes(false)

                                .key(Route.GOOGLE_BROWSER_KEY_NEW)
                                .waypoints(pickDropStartPoint,
                                        dropOffEndPoint)
                                .build();
                        routing.execute();
                    }
                }
                else {
                    // With separate pickups, the legs chain trip origins in order. The final
                    // drop-off is added by the closing branch.
                    LatLng pickUpStartPoint = new LatLng(tripsList.get(indexActive - 1).getJobOriginLatitude(), tripsList.get(indexActive - 1).getJobOriginLongitude());
                    LatLng pickUpEndPoint = new LatLng(tripsList.get(indexActive).getJobOriginLatitude(), tripsList.get(indexActive).getJobOriginLongitude());
                    System.out.println("===indexActive===="+indexActive);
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
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width((i * 3) + 10);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline2 = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline2);
                                        }

                                        drawRemainingRoutesActive();
                                    }
                                }

                                @Override
                                public void onRoutingCancelled() {

                                }
                            })
                            .alternativeRoutes(false)

                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(pickUpStartPoint,
                                    pickUpEndPoint)
                            .build();
                    routing.execute();
                }

            } else{
                // last leg: pickup to drop-off of the final trip
                if(!adapter.isSamePickups() && tripsList.size()>0 && indexActive-1<tripsList.size()) {

                    LatLng pickUpOS = new LatLng(tripsList.get(indexActive - 1).getJobOriginLatitude(), tripsList.get(indexActive - 1).getJobOriginLongitude());
                    LatLng dropOfOD = new LatLng(tripsList.get(indexActive - 1).getJobDestinationLatitude(), tripsList.get(indexActive - 1).getJobDestinationLongitude());
                    System.out.println("===indexActive===="+indexActive);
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
                                public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {

                                    if (getActivity() != null) {
                                        for (int i = 0; i < route.size(); i++) {
                                            int colorIndex = i % COLORS_2.length;

                                            PolylineOptions polyOptions = new PolylineOptions();
                                            polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                                            polyOptions.width((i * 3) + 10);
                                            polyOptions.addAll(route.get(i).getPoints());
                                            Polyline polyline2 = mMap.addPolyline(polyOptions);
                                            polylines.add(polyline2);
                                        }
                                    }
                                    // This is set once the closing leg returns, even if the
                                    // fragment was detached and nothing was drawn. The same-pickup
                                    // path of this chain never sets it.
                                    activeRouteDrawn=true;
                                }

                                @Override
                                public void onRoutingCancelled() {

                                }
                            })
                            .alternativeRoutes(false)

                            .key(Route.GOOGLE_BROWSER_KEY_NEW)
                            .waypoints(pickUpOS,
                                    dropOfOD)
                            .build();
                    routing.execute();
                }
            }

        }catch (IndexOutOfBoundsException ee)
        {
            ee.printStackTrace();
        }catch (Exception e)
        {e.printStackTrace();}

    }


    /**
     * This follows the same entry pattern as drawActiveTripsRoute, but for the assigned trips.
     */
    private void drawAssignedTripsRoute() {
        isDrawingRoute=true;
        isOnCreate=false;
         draw1stDeadRoute();
    }

}
