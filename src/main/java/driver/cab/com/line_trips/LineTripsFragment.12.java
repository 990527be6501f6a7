package driver.cab.com.line_trips;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener{
    private boolean activeRouteDrawn = false;
    private InProgressLineTripsListAdapter adapter;
    @BindView(R.id.endTripsBtn)
    Button endTripsBtn;
    private List<LatLng> latLngList;
    private GoogleMap mMap;
    private Progress mProgress;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    @BindView(R.id.startEndTripsBtn)
    Button startEndTripsBtn;
    @BindView(R.id.swipe_btn)
    SwipeButton swipeToStartTrips;
    private List<TripInfo> tripsList;
    TripInfo selectedTrip;
    private int tripStartIndex = 0;
    private boolean calculateLocalMiles = false;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private HashMap<String, Marker> activeTripsMarkers;
    private boolean isSamePickups;
    String jobId;
    private boolean isCalledFromHere;
    /**
     * Sends a "finished" dispatchInformation event for jobId. The signature image is chosen in
     * order: the trip's own image, then the initials of the client display name, then the default
     * text signature.
     */
    private void uploadWithFakeSign() {

        // The progress dialog is shown only when tripStartIndex is 0.
        if (tripStartIndex == 0) {
            if (mProgress != null)
                mProgress.dismiss();
            mProgress.show();
        }

        try {
            JSONObject data = new JSONObject();
            data.put("jobId", jobId);
            data.put("jobStatus", "finished");
            data = addLocation(data);
            // signatureType and rating travel as a pair. The trip's values are used only when it
            // has a signature type, otherwise "Driver" with a rating of 5.
            if (selectedTrip != null) {
                if (selectedTrip.getSignatureType() != null) {
                    data.put("signatureType", selectedTrip.getSignatureType());
                    data.put("rating", selectedTrip.getRating());
                } else {
                    data.put("signatureType", "Driver");
                    data.put("rating", 5);
                }
            } else {
                data.put("signatureType", "Driver");
                data.put("rating", 5);
            }


            if (selectedTrip != null) {
                if (selectedTrip.getSignatureImage() != null && !selectedTrip.getSignatureImage().isEmpty()) {

                    data.put("signatureImage", selectedTrip.getSignatureImage());
                } else {
                    // Initials of the client's display name are drawn as the signature
                    String first = "";
                    // Splitting is on a single space, so a name with a leading space gives an
                    // empty first token, which the isEmpty checks skip. For example, "Jane Doe"
                    // gives "JD", "Cher" gives "C", and " Ann" gives "A".
                    String[] name = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    if (name.length > 0 && !name[0].isEmpty())
                        first += name[0].charAt(0);
                    if (name.length > 1 && !name[1].isEmpty())
                        first += name[1].charAt(0);

                    // If no initial could be taken, the default text signature is drawn instead.
                    data.put("signatureImage", first.length() > 0 ? Utils.convertBitmapToHalfBase64(getTextAsSignature(first)) : Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }
            }else {
                // If the default signature cannot be built, an empty string is sent so the event
                // still goes out.
                try {
                    data.put("signatureImage", Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }catch(Exception e){
                    data.put("signatureImage", "");
                }
            }



            // eventInfo is added only when calculateLocalMiles is set and the trip has track info.
            // The finished parameters are stored on the trip before distance and duration are read
            // back from them.
            if (calculateLocalMiles) {
                if (selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null) {
                    JobParamsBean jobParamsBean = getCurrentJobParamsBean(selectedTrip, "finished");
                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(jobParamsBean);
                    JSONObject object = new JSONObject();
                    object.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                    object.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                    data.put("eventInfo", object);
                }
            }
            System.out.println("uploadWithFakeSign==" + data.toString());

            // emit returning false means the event was not sent, so the progress dialog is closed
            // and an error is shown. On success the dialog stays up.
            if (!WebIO.getInstance().emit("dispatchInformation", data)) {
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }

    /**
     * When online, assigned jobs are requested over the socket, and isCalledFromHere is set before
     * the emit. When offline, the list is rebuilt from the cached "assigned_trips" JSON, then
     * filtered, sorted and shown right away.
     */
    private void emitAssignList() {
        // The list is reset first, so offline with no cache the UI below is driven by an empty
        // list.
        assignedTripsList = new ArrayList<>();
        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null)
                mProgress.dismiss();
            mProgress.show();
            isCalledFromHere = true;
            WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
        } else {
            String assignedTripsStoreData = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(assignedTripsStoreData)) {
                Gson gson = new Gson();
                AssignListItems assignedTrips = gson.fromJson(assignedTripsStoreData, AssignListItems.class);
                if (assignedTrips != null && assignedTrips.getAssigns() != null) {
                    Date date = new DateTime().toDate();
                    List<AssignListItems.AssignsJob> temp = new ArrayList<>();
                    for (int i = 0; i < assignedTrips.getAssigns().size(); i++) {
                        // Only jobs whose daysBetween now and their schedule time is below 2 are
                        // kept, so a result of 0 or 1 passes and 2 or more is dropped.
                        if (DateUtils.daysBetween(date, DateUtils.convertStringDateTimeToDateTime(assignedTrips.getAssigns().get(i).getScheduleTime()).toDate()) < 2) {
                            temp.add(assignedTrips.getAssigns().get(i));
                        }
                    }

                    assignedTripsList = new ArrayList<>();
                    String groupId = "";
                    // The cached jobs are narrowed to the group passed in the activity intent.
                    if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID")) {
                        groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                    }
                    for (int i = 0; i < temp.size(); i++) {
                        if (groupId.equals(temp.get(i).getGroupId())) {
                            assignedTripsList.add(temp.get(i));
                        }
                    }

                    isSamePickups = false;
                    boolean isPickups;
                    // The direction comes from the first job only. If it is not "up", the list is
                    // treated as pickups and sorted by ascending priority, otherwise by descending
                    // priority. An empty list counts as pickups.
                    if(assignedTripsList!=null&&assignedTripsList.size()>0) {
                        isPickups = !assignedTripsList.get(0).isUp();
                    } else
                        isPickups = true;
                    isSamePickups = isPickups;
                    if (isPickups) {
                        // List.sort and Comparator.comparingInt need API 24. Both branches give
                        // the same order.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            assignedTripsList.sort(Comparator.comparingInt(AssignListItems.AssignsJob::getPriority));
                        } else {
                            Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            assignedTripsList.sort(Comparator.comparingInt(AssignListItems.AssignsJob::getPriority).reversed());
                        } else {
                            Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                        }
                    }
                    remainingTripsListAdapter.setSamePickups(isSamePickups);
                }
            }
            if (assignedTripsList != null)
                assignedTripsList.size();
            remainingTripsListAdapter.setFilter(assignedTripsList);
            remainingTripsListAdapter.notifyDataSetChanged();
            drawMarkers();
            // If there are assigned jobs, the swipe button shows only while no trip is active. If
            // there are none, the end button shows only when trips are active, and it is otherwise
            // left as it was.
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                startEndTripsBtn.setVisibility(View.GONE);
                if (tripsList == null || tripsList.size() == 0) {
                    swipeToStartTrips.setVisibility(View.VISIBLE);
                } else {
                    swipeToStartTrips.setVisibility(View.GONE);
                }
                endTripsBtn.setVisibility(View.GONE);

            } else {
                startEndTripsBtn.setVisibility(View.GONE);
                swipeToStartTrips.setVisibility(View.GONE);
                if (tripsList != null && tripsList.size() > 0) {
                    endTripsBtn.setVisibility(View.VISIBLE);
                }
            }
            // The active-trips adapter is told whether any assigned jobs remain.
            adapter.setHasAssignedTrips(assignedTripsList != null && assignedTripsList.size() > 0);
        }
    }

   /**
    * Draws a pickup marker, a drop marker and a straight connecting line for every active trip.
    * Markers are stored in activeTripsMarkers by trip id.
    */
   private void drawActiveTripsMarkers___() {
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                MarkerOptions pickupMarkeroptions = new MarkerOptions();
                pickupMarkeroptions.position(latLngPickup);
                try {
                    pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), true)));
                } catch (Exception e) {
                    // If the custom marker bitmap cannot be built, a bundled drawable is used so
                    // the marker is still placed.
                    pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }
                pickupMarkeroptions.title("");
                Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                pickupMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                // Removing the position before adding it keeps each position in latLngList once
                // and moves it to the end.
                if (latLngList.contains(pickupMarker.getPosition())) {
                    latLngList.remove(pickupMarker.getPosition());
                }
                latLngList.add(pickupMarker.getPosition());


                LatLng latLngDrop = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions dropMarkeroptions = new MarkerOptions();
                dropMarkeroptions.position(latLngDrop);
                try {
                    dropMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), false)));
                } catch (Exception e) {
                    dropMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }
                dropMarkeroptions.title("");
                // Drop markers are centred on their point, while pickup markers keep the default
                // anchor.
                dropMarkeroptions.anchor(0.5f, 0.5f);
                Marker dropMarker = mMap.addMarker(dropMarkeroptions);
                dropMarker.setTag("dropoff");
                activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                if (latLngList.contains(dropMarker.getPosition())) {
                    latLngList.remove(dropMarker.getPosition());
                }
                latLngList.add(dropMarker.getPosition());

                // Non-geodesic, so the line runs straight between pickup and drop and does not
                // follow roads.
                PolylineOptions options = new PolylineOptions().add(latLngPickup, latLngDrop).width(5).color(Color.parseColor("#0498D5")).geodesic(false);
                mMap.addPolyline(options);
            }
        }
    }


    /**
     * In shared-pickup mode there is one school marker at the first trip's origin, then a dropoff
     * marker for every trip. Otherwise every trip gets a pickup marker, and the last trip alone
     * also gets a school marker at its destination.
     */
    private void drawActiveTripsMarkersNew() {
        // Removing the old markers is wrapped so that a failure there still lets the map entries
        // be cleared and the markers be redrawn.
        try {
            for (int i = 0; i < activeTripsMarkers.size(); i++) {
                Objects.requireNonNull(activeTripsMarkers.get(tripsList.get(i).getId())).remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {

            for (int i = 0; i < tripsList.size(); i++) {
                if (adapter.isSamePickups()) {
                    if (i == 0) {
                        LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                        MarkerOptions pickupMarkeroptions = new MarkerOptions();
                        pickupMarkeroptions.position(latLngPickup);
                        try {
                            // A trip that is ready for pickup shows its readySince time. Any other
                            // trip shows its schedule time.
                            pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolActiveMarker(getContext(), tripsList.get(i),
                                    getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), true)));
                        } catch (Exception e) {
                            pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        // The title carries the trip's index in tripsList as a string.
                        pickupMarkeroptions.title("" + i);
                        Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                        pickupMarker.setTag("active_trip_pickup_school");
                        activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                        if (latLngList.contains(pickupMarker.getPosition())) {
                            latLngList.remove(pickupMarker.getPosition());
                        }
                        latLngList.add(pickupMarker.getPosition());
                    }

                    LatLng latLngPickup = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                    MarkerOptions pickupMarkeroptions = new MarkerOptions();
                    pickupMarkeroptions.position(latLngPickup);
                    try {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeDropoffTripMarkerWithNameAndNoId(getContext(), tripsList.get(i), getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), false)));
                    } catch (Exception e) {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    // Dropoff markers are centred on their point.
                    pickupMarkeroptions.anchor(0.5f, 0.5f);
                    pickupMarkeroptions.title("" + i);
                    Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                    pickupMarker.setTag("active_trip_dropoff");
                    activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }
                    latLngList.add(pickupMarker.getPosition());
                } else {
                    LatLng latLngPickup = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                    MarkerOptions pickupMarkeroptions = new MarkerOptions();
                    pickupMarkeroptions.position(latLngPickup);
                    try {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarkerWithNameAndNoId(getContext(), tripsList.get(i),
                                getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {
                        pickupMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }
                    pickupMarkeroptions.title("" + i);
                    Marker pickupMarker = mMap.addMarker(pickupMarkeroptions);
                    pickupMarker.setTag("active_trip_pickup");
                    activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);
                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }
                    latLngList.add(pickupMarker.getPosition());

                    if (i == tripsList.size() - 1) {
                        LatLng latLngDrop = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                        MarkerOptions dropMarkeroptions = new MarkerOptions();
                        dropMarkeroptions.position(latLngDrop);
                        try {
                            dropMarkeroptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.getSchoolActiveMarker(getContext(), tripsList.get(i),
                                    getTimeWithReady(tripsList.get(i).isReadyForPickup() ? tripsList.get(i).getReadySince() : tripsList.get(i).getScheduleTime(), tripsList.get(i).isReadyForPickup()), tripsList.get(i).isReadyForPickup(), false)));
                        } catch (Exception e) {
                            dropMarkeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                            e.printStackTrace();
                        }
                        dropMarkeroptions.anchor(0.5f, 0.5f);
                        dropMarkeroptions.title("" + i);
                        Marker dropMarker = mMap.addMarker(dropMarkeroptions);
                        dropMarker.setTag("active_trip_dropoff_school");
                        activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                        if (latLngList.contains(dropMarker.getPosition())) {
                            latLngList.remove(dropMarker.getPosition());
                        }
                        latLngList.add(dropMarker.getPosition());
                    }
                }
            }
            // The route is drawn only while activeRouteDrawn is false, so redrawing the markers
            // does not redraw the route.
            if (!activeRouteDrawn) {
                drawActiveTripsRoute();
            }
        }
    }

}
