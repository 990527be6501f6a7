package driver.cab.com.waypoints;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

// Waypoints screen: loads and sorts active trips, draws trip markers on the map,
// and shows dialogs for trips and phone numbers.
public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    @BindView(R.id.activeTripsCountTV)
    TextView activeTripsCountTV;
    @BindView(R.id.remaining)
    TextView remainingTV;
    @BindView(R.id.inprogress)
    TextView inProgressTV;
    @BindView(R.id.sortIcon)
    ImageView sortIcon;
    @BindView(R.id.empty)
    LinearLayout empty;
    private InProgressTripsListAdapter adapter;
    private List<TripInfo> tripsList;
    private Progress mProgress;
    private List<TripObject> dbTripsObjects;
    private GoogleMap mMap;
    private int lastSort;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private List<LatLng> latLngList;
    private HashMap<String, Marker> activeTripsMarkers;
    private boolean showMapFunctionality = false;
    TripInfo selectedTrip;
    private AnimatedMarker currentMarker;
    private User user;
    String jobId;

    /**
     * Resets both header labels, then either requests active trips over the socket or loads
     * unfinished trips from the database, fills in distances, sorts them and updates the counts.
     */
    public void getActiveTripsList() {

        activeTripsCountTV.setText(getString(R.string.acv_trp));
        inProgressTV.setText(getString(R.string.nprog));

        // When online, this only emits the socket request and builds no list here. When offline,
        // the list is rebuilt from the local database.
        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null) mProgress.dismiss();
            mProgress.show();
            JSONObject object = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", object);
        } else {
            dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
            tripsList.clear();
            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    TripInfo obj = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                    // Finished trips are left out, whatever the case of the status text.
                    if (!obj.getJobStatus().equalsIgnoreCase("finished")) {
                        tripsList.add(obj);
                    }
                }
            }
            // Distances are filled in before sorting, so the drop-off sort below compares values
            // measured from the current location rather than stale ones.
            setDriverToDOMiles();
            adapter.setData(tripsList);
            adapter.notifyDataSetChanged();

            // The current field value is the fallback, so a missing preference keeps the last sort
            // used in this fragment; on first use the field is 0, which falls through to the
            // schedule-time sort.
            lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

            // Sort codes: 4003 sorts by driver-to-drop-off miles, 4002 by appointment time, and
            // any other value by schedule time.
            if (lastSort == 4003) {
                sortTripsByDropOffDistance();
            } else if (lastSort == 4002) {
                sortTripsByApptTime();
            } else {
                sortTripsByTime();
            }

            activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " " + getString(R.string.ac_tp));

            if (tripsList.size() > 0) {
                inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
            }

            emitAssignList();

        }


    }

    /**
     * Offline rebuild of the active list. Unlike the offline branch of getActiveTripsList, it also
     * resets the in-progress label when no trips remain.
     */
    public void refreshDBTrips() {
        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
        tripsList.clear();
        if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
            for (int i = 0; i < dbTripsObjects.size(); i++) {
                TripInfo obj = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                if (!obj.getJobStatus().equalsIgnoreCase("finished")) {
                    tripsList.add(obj);
                }
            }
        }
        setDriverToDOMiles();
        adapter.setData(tripsList);
        adapter.notifyDataSetChanged();

        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

        if (lastSort == 4003) {
            sortTripsByDropOffDistance();
        } else if (lastSort == 4002) {
            sortTripsByApptTime();
        } else {
            sortTripsByTime();
        }

        activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " " + getString(R.string.ac_tp));

        if (tripsList.size() > 0) {
            inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
        } else {
            inProgressTV.setText(getString(R.string.in_prog));
        }

    }

    /**
     * Stores the distance in miles from the current location to each trip's drop-off. The distance
     * sort depends on these values.
     */
    private void setDriverToDOMiles() {
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                double driverToDropOffMiles =
                        Utils.calculateDistanceInMiles(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(),
                                tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                tripsList.get(i).setDriverToDropOffMiles(driverToDropOffMiles);

            }
        }
    }

    private void sortTripsByDropOffDistance() {


        // Lists with fewer than two trips are left as they are, and the sort icon is not changed.
        if (tripsList != null && tripsList.size() > 1) {


            // Comparator.comparingDouble needs API 24 (N); the lambda below gives the same
            // ascending order on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingDouble(TripInfo::getDriverToDropOffMiles));
            } else {
                Collections.sort(tripsList, (o1, o2)
                        -> Double.compare(o1.getDriverToDropOffMiles(), o2.getDriverToDropOffMiles()));
            }


            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_distance);

        }


    }


    private void sortTripsByTime() {


        if (tripsList != null && tripsList.size() > 1) {

            // A schedule time that fails to parse makes the pair compare as equal instead of
            // aborting the sort.
            Collections.sort(tripsList, (job1, job2) -> {
                try {
                    return DateUtils.getDateTimeObject(job1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(job2.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            });

            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_time);

        }

    }

    private void sortTripsByApptTime() {


        if (tripsList != null && tripsList.size() > 1) {

            Collections.sort(tripsList, (job1, job2) -> {
                try {
                    return DateUtils.getDateTimeObject(job1.getAppointmentTime()).compareTo(DateUtils.getDateTimeObject(job2.getAppointmentTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            });

            adapter.notifyDataSetChanged();

            sortIcon.setImageResource(R.drawable.sort_by_appt);

        }

    }

    /**
     * Exactly one of the two tabs ends up selected, and "remaining" is chosen whenever "in
     * progress" is not.
     */
    private void drawMarkers() {
        if (inProgressTV.isSelected()) {

            inProgressTV.setSelected(true);
            remainingTV.setSelected(false);

        } else {
            inProgressTV.setSelected(false);
            remainingTV.setSelected(true);

        }

        if (showMapFunctionality) {


            // Returning here while the map is not ready also skips the empty-state update at the
            // end of this method.
            if (mMap == null) return;

            // Clearing removes every marker and polyline, so the old current-location marker
            // handle is dropped rather than reused.
            mMap.clear();
            currentMarker = null;
            drawActiveTripsMarkers();
            drawAssignedTripsMarkers();
            // Zooming runs after both marker passes so it follows the positions they have just
            // added.
            zoomMapToBounds();
        }
        System.out.println("====>>>12aa::" + tripsList.size());
        System.out.println("====>>>12ab::" + assignedTripsList.size());


        // The empty view shows only when both the active and the assigned lists are null or empty.
        if ((tripsList == null || tripsList.size() <= 0)
                && (assignedTripsList == null || assignedTripsList.size() <= 0)) {
            empty.setVisibility(View.VISIBLE);
        } else
            empty.setVisibility(View.GONE);

    }

    /**
     * Adds a pickup marker, a drop-off marker and a straight line between them for each active
     * trip, and records both positions for zooming.
     */
    private void drawActiveTripsMarkers() {

        // mMap.clear() has already removed every marker, so handles from the previous draw are
        // discarded before the map is rebuilt.
        activeTripsMarkers.clear();

        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                LatLng pickupLatlng = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());

                MarkerOptions pickup = new MarkerOptions();
                pickup.position(pickupLatlng);

                try {
                    // Falls back to a fixed drawable if the custom marker bitmap cannot be built.
                    Bitmap alternative_trip_marker = Utils.activeTripMarker(requireContext(), tripsList.get(i), true);
                    pickup.icon(BitmapDescriptorFactory.fromBitmap(alternative_trip_marker));
                } catch (Exception e) {
                    pickup.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }

                pickup.title("");
                Marker pickupMarker = mMap.addMarker(pickup);
                // The "pickup" and "dropoff" tags keep these markers apart from assigned-trip
                // markers in the click handler.
                pickupMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), pickupMarker);


                // Removing and re-adding keeps each position in latLngList once and moves it to
                // the end; LatLng compares by latitude and longitude, so two trips sharing a point
                // add only one entry.
                if (latLngList.contains(pickupMarker.getPosition()))
                    latLngList.remove(pickupMarker.getPosition());
                latLngList.add(pickupMarker.getPosition());

                LatLng dropLatlng = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions drop = new MarkerOptions();
                drop.position(dropLatlng);

                try {
                    Bitmap alternative_trip_marker = Utils.activeTripMarker(requireContext(), tripsList.get(i), false);
                    drop.icon(BitmapDescriptorFactory.fromBitmap(alternative_trip_marker));
                } catch (Exception e) {
                    drop.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }

                drop.title("");
                // The drop-off icon is centred on its point, while the pickup icon keeps the Maps
                // default bottom-centre anchor.
                drop.anchor(0.5f, 0.5f);
                Marker dropMarker = mMap.addMarker(drop);
                dropMarker.setTag("dropoff");
                activeTripsMarkers.put(tripsList.get(i).getId(), dropMarker);
                if (latLngList.contains(dropMarker.getPosition()))
                    latLngList.remove(dropMarker.getPosition());
                latLngList.add(dropMarker.getPosition());
                // geodesic(false) draws a flat straight segment on the map projection rather than
                // a great-circle arc.
                mMap.addPolyline(new PolylineOptions().add(pickupLatlng, dropLatlng).width(5).color(Color.parseColor("#0498D5")).geodesic(false));


            }


        }


    }

    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();


        // Only markers tagged as assigned trips open a dialog; pickup and drop-off markers fall
        // through. contains() also matches tags that carry extra text around that word.
        if (marker.getTag() != null && marker.getTag().toString().contains("assigned_trip")) {

            if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                // The title of an assigned trip marker holds its index in assignedTripsList
                int position = Integer.parseInt(marker.getTitle());
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    showAssignedTripDialog(assignedTripsList.get(position), position);
                }
            }

        }

    }


    /**
     * The dialog cannot be cancelled from outside. Tapping a number closes it and then dials, and
     * the button only closes it.
     */
    public void showPhoneNosDialog(String no1, String no2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_phone_nos, null);
        builder.setView(mView);
        TextView no_1 = (TextView) mView.findViewById(R.id.no1);
        TextView no_2 = (TextView) mView.findViewById(R.id.no2);
        no_1.setText(no1);
        no_2.setText(no2);
        Button okButton = mView.findViewById(R.id.ok_btn);
        okButton.setText(R.string.close);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        no_1.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), no1);
        });
        no_2.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), no2);
        });
        okButton.setOnClickListener(v -> alertDialog.dismiss());
        // The transparent window background lets the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    public void showHandsOnAssistanceDialog(boolean dispatcher, String message, boolean failed) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(mView);
        TextView msgView = (TextView) mView.findViewById(R.id.message);

        TextView titleView = (TextView) mView.findViewById(R.id.title);
        titleView.setText(R.string.alert);

        msgView.setText(message);
        msgView.setGravity(Gravity.LEFT);
        Button okButton = (Button) mView.findViewById(R.id.ok_btn);
        okButton.setText(R.string.close);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (requireActivity() != null) {
            alertDialog.show();
        }
    }

    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(mView);
        TextView messageView = (TextView) mView.findViewById(R.id.message);
        TextView titleView = (TextView) mView.findViewById(R.id.title);
        titleView.setText(getString(R.string.alert));
        messageView.setText(message);
        Button okButton = (Button) mView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * Only a user whose profile role is dispatcher, in any case, can drop or forward a trip.
     * Everyone else sees a permission alert.
     */
    public void showTripDropFwdDialog(String tripId) {
        user = UserData.getUser(requireContext());

        if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

            // The trip id is kept in a field because the drop dialog's callback does not pass it
            // back; onDropOkButtonClick reads it from here.
            jobId=tripId;
            CancelDropResionDialog.newInstance(this)
                    .show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

        } else {
            showAlert(getString(R.string.dont_perm_fwd));


        }
    }

    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View resionView, String resion, AssignDriverModel model) {
        dialog.dismiss();
        // An empty driverId is passed, so the drop payload omits driverId.
        dropAndHoldJob(jobId, "", resion);
    }

    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View rootView) {
        dialog.dismiss();
        // Clearing the stored id stops a later confirmation from acting on a cancelled trip.
        jobId = "";
    }

    /**
     * Shows progress, removes the trip alarm and emits "dropTrip". If building the payload fails,
     * the progress is hidden and the stored trip selection is cleared.
     */
    public void dropAndHoldJob(String jobId, String driverId, String reason) {
        if (mProgress != null) mProgress.dismiss();
        mProgress.show();

        // The trip alarm is deleted before the request is built, so it is gone even if building
        // the payload fails.
        deleteTripAlarm(jobId);

        JSONObject object = new JSONObject();
        try {
            object.put("jobId", jobId);
            object.put("changeReason", reason);
            // An empty driverId leaves the key out of the payload, so the drop request carries
            // only the job and the reason.
            if (driverId.length() > 0)
                object.put("driverId", driverId);
            WebIO.getInstance().emit("dropTrip", object);
        } catch (JSONException e) {
            if (mProgress != null) mProgress.dismiss();

            this.jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }




}
