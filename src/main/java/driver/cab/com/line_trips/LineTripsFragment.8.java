package driver.cab.com.line_trips;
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

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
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
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {


    /**
     * Holds the job awaiting drop confirmation. It is empty after a cancel or a failed payload.
     */
    String jobId;
    @BindView(R.id.sortIcon)
    ImageView sortIcon;
    @BindView(R.id.timerTv)
    TextView timerTv;
    @BindView(R.id.empty)
    LinearLayout empty;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private InProgressLineTripsListAdapter adapter;
    private boolean showMapFunctionality;
    private AnimatedMarker currentMarker;
    private Progress mProgress;
    private List<TripInfo> tripsList;
    private GoogleMap mMap;
    /**
     * Keyed by trip id.
     */
    private HashMap<String, Marker> activeTripsMarkers;
    private User user;
    /**
     * Matching ignores case. status must not be null.
     */
    private boolean hasDestinationAddress(String status) {
        return status.equalsIgnoreCase("informed") || status.equalsIgnoreCase("wait") || status.equalsIgnoreCase("started") || status.equalsIgnoreCase("charged");
    }
    TripInfo selectedTrip;
    /**
     * jobDueTime is parsed before the branch, so an unparsable due time throws even when the trip
     * is waiting. Each difference passes the earlier date first, so the printed span reads forward
     * in time.
     */
    private void handleDate(boolean waited, String jobDueTime, String waitingSince) throws Exception {
        DateTime jobDue = DateUtils.parseIso(jobDueTime);
        if (waited && waitingSince != null && waitingSince.length() > 0) {
            DateTime wdt = DateUtils.parseIso(waitingSince);
            long end = wdt.getMillis();
            String timeAgo = DateUtils.printDifference222New(new Date(end), new Date());
            // An empty difference, which can happen right after waiting starts, is shown as "1
            // sec" so the label never ends in a bare prefix.
            if (timeAgo == null || timeAgo.isEmpty()) {
                timeAgo = "1 " + getContext().getString(R.string.sec);
            }
            timerTv.setText(getContext().getString(R.string.waiting_since) + " " + timeAgo);
            timerTv.setBackgroundResource(R.drawable.rounded_green);
        } else {
            if (jobDue.isAfterNow()) {
                timerTv.setText(getContext().getString(R.string.due_in_1) + " " + DateUtils.printDifference222New(new Date(), new Date(jobDue.getMillis())));
                timerTv.setBackgroundResource(R.drawable.round_primary);
            } else {
                timerTv.setBackgroundResource(R.drawable.round_red);
                timerTv.setText(getContext().getString(R.string.lte_by) + " " + DateUtils.printDifference222New(new Date(jobDue.getMillis()), new Date()));
            }
        }
    }
    /**
     * Stores the straight-line distance from the driver's current position to each drop-off point.
     * This must run before sortTripsByDropOffDistance, which only reads the stored value.
     */
    private void setDriverToDOMiles() {

        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {

                double miles = Utils.calculateDistanceInMiles(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(), tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                tripsList.get(i).setDriverToDropOffMiles(miles);
            }
        }
    }
    /**
     * Lists with fewer than two trips are left as they are. In that case neither the adapter nor
     * the sort icon is touched.
     */
    private void sortTripsByDropOffDistance() {
        if (tripsList != null && tripsList.size() > 1) {
            // Comparator.comparingDouble needs API 24. The lambda below gives the same ordering on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingDouble(TripInfo::getDriverToDropOffMiles));
            } else {
                Collections.sort(tripsList, (lhs, rhs) -> {
                    return Double.compare(lhs.getDriverToDropOffMiles(), rhs.getDriverToDropOffMiles());
                });
            }
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_distance);
        }
    }
    private void sortTripsByTime() {
        if (tripsList != null && tripsList.size() > 1) {
            // A schedule time that cannot be parsed makes the pair compare as equal, so those
            // trips keep no defined position.
            Collections.sort(tripsList, (lhs, rhs) -> {
                try {
                    return DateUtils.getDateTimeObject(lhs.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(rhs.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }
    }
    private void sortTripsByApptTime() {
        if (tripsList != null && tripsList.size() > 1) {
            // A pair whose appointment time cannot be parsed compares as equal, the same as in the
            // schedule-time sort.
            Collections.sort(tripsList, (lhs, rhs) -> {
                try {
                    return DateUtils.getDateTimeObject(lhs.getAppointmentTime()).compareTo(DateUtils.getDateTimeObject(rhs.getAppointmentTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            adapter.notifyDataSetChanged();
            sortIcon.setImageResource(R.drawable.sort_by_appt);
        }
    }
    /**
     * Positions of the drawn markers, each kept once.
     */
    private List<LatLng> latLngList;
    private void drawMarkers() {
        if (showMapFunctionality) {
            if (mMap == null) {
                return;
            }
            // clear() removes every marker, including the one currentMarker points to. The
            // reference is dropped so that it is not reused.
            mMap.clear();
            currentMarker = null;

            drawActiveTripsMarkersNew();
            drawAssignedTripsMarkers();
            zoomMapToBounds();
        }
        System.out.println("====>>>12aa::" + tripsList.size());
        System.out.println("====>>>12ab::" + assignedTripsList.size());
        // The empty view shows only when both lists are null or empty.
        if ((tripsList != null && tripsList.size() > 0) || (assignedTripsList != null && assignedTripsList.size() > 0)) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Adds a pickup marker, a drop-off marker and a straight connecting line for each active trip.
     * Markers are tagged "pickup" or "dropoff" so click handling can tell them apart.
     */
    private void drawActiveTripsMarkers() {
        activeTripsMarkers.clear();
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                LatLng sydney = new LatLng(tripsList.get(i).getJobOriginLatitude(), tripsList.get(i).getJobOriginLongitude());
                MarkerOptions mOptions = new MarkerOptions();
                mOptions.position(sydney);
                try {
                    mOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), true)));
                } catch (Exception e) {
                    mOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
                    e.printStackTrace();
                }
                mOptions.title("");
                Marker sourceMapMarker = mMap.addMarker(mOptions);
                sourceMapMarker.setTag("pickup");
                activeTripsMarkers.put(tripsList.get(i).getId(), sourceMapMarker);
                // Removing before adding keeps one entry per position and moves it to the end of
                // the list.
                if (latLngList.contains(sourceMapMarker.getPosition())) {
                    latLngList.remove(sourceMapMarker.getPosition());
                }
                latLngList.add(sourceMapMarker.getPosition());

                LatLng sydney2 = new LatLng(tripsList.get(i).getJobDestinationLatitude(), tripsList.get(i).getJobDestinationLongitude());
                MarkerOptions dOptions = new MarkerOptions();
                dOptions.position(sydney2);

                try {
                    dOptions.icon(BitmapDescriptorFactory.fromBitmap(Utils.activeTripMarker(requireContext(), tripsList.get(i), false)));
                } catch (Exception e) {
                    dOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
                    e.printStackTrace();
                }

                dOptions.title("");
                // Centres the drop-off icon on the point instead of anchoring it at the bottom.
                dOptions.anchor(0.5f, 0.5f);
                Marker destinationMapMarker = mMap.addMarker(dOptions);
                destinationMapMarker.setTag("dropoff");
                // This uses the same trip id as the pickup put above, so the entry ends up holding
                // the drop-off marker.
                activeTripsMarkers.put(tripsList.get(i).getId(), destinationMapMarker);
                if (latLngList.contains(destinationMapMarker.getPosition())) {
                    latLngList.remove(destinationMapMarker.getPosition());
                }
                latLngList.add(destinationMapMarker.getPosition());
                // geodesic(false) draws a flat straight segment rather than a great-circle arc.
                mMap.addPolyline(new PolylineOptions().add(sydney, sydney2).width(5).color(Color.parseColor("#0498D5"))
                        .geodesic(false));
            }
        }
    }
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();
        // For assigned-trip markers, the title holds the trip's list index as text. A non-numeric
        // title makes parseInt throw.
        if (marker.getTag() != null && marker.getTag().toString().contains("assigned_trip") && marker.getTitle() != null && !marker.getTitle().isEmpty()) {
            int position = Integer.parseInt(marker.getTitle());

            if (assignedTripsList != null) {
                for (int i = 0; i < assignedTripsList.size(); i++) {
                    if (position == i) {
                        break;
                    }
                }
            }
        }
    }
    /**
     * The dialog cannot be cancelled, so it closes only through the close button or a tap on
     * either number. It is dismissed before the call starts.
     */
    public void showPhoneNosDialog(String emergencyContact1, String emergencyContact2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_phone_nos, null);
        builder.setView(view);
        TextView tv_ph1 = view.findViewById(R.id.no1);
        TextView tv_ph2 = view.findViewById(R.id.no2);
        tv_ph1.setText(emergencyContact1);
        tv_ph2.setText(emergencyContact2);
        Button btn_Close = (Button) view.findViewById(R.id.ok_btn);
        btn_Close.setText(R.string.close);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        tv_ph1.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), emergencyContact1);
        });
        tv_ph2.setOnClickListener(v -> {
            alertDialog.dismiss();
            Utils.call(getContext(), emergencyContact2);
        });
        btn_Close.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }
    public void showHandsOnAssistanceDialog(boolean isCancelled, String message, boolean isCancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        TextView tv_msg = (TextView) view.findViewById(R.id.message);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(R.string.alert);
        tv_msg.setText(message);
        tv_msg.setGravity(Gravity.LEFT);
        Button btn_Close = (Button) view.findViewById(R.id.ok_btn);
        btn_Close.setText(R.string.close);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btn_Close.setOnClickListener(new View.OnClickListener() {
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
    private void showAlert(String strMessage) {
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        View v = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        build.setView(v);
        TextView tv_msg = (TextView) v.findViewById(R.id.message);
        TextView tv_title = (TextView) v.findViewById(R.id.title);
        tv_title.setText(getString(R.string.alert));
        tv_msg.setText(strMessage);
        Button btn_Close = (Button) v.findViewById(R.id.ok_btn);
        AlertDialog dialog = build.create();
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Only the dispatcher role may forward a drop. The job id is kept in a field because the
     * dialog callback does not carry it back.
     */
    public void showTripDropFwdDialog(String jobId) {
        this.user = UserData.getUser(requireContext());
        if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            this.jobId = jobId;
            CancelDropResionDialog.newInstance(this)
                    .show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
        } else {
            showAlert(getString(R.string.dont_perm_fwd));
        }
    }
    @Override
    public void onDropOkButtonClick(DialogFragment diag, View v, String changeReason, AssignDriverModel reassignDriver) {
        diag.dismiss();
        dropAndHoldJob(jobId, "", changeReason);
    }
    @Override
    public void onDropCancelButtonClick(DialogFragment diag, View v) {
        diag.dismiss();
        // Clears the pending id so that a later confirmation cannot act on this job.
        jobId = "";
    }
    /**
     * driverId must be non-null. An empty value omits the "driverId" key. The trip alarm is
     * deleted before the event is emitted.
     */
    public void dropAndHoldJob(String jobId, String driverId, String changeReason) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        deleteTripAlarm(jobId);
        JSONObject data = new JSONObject();
        try {
            data.put("jobId", jobId);
            data.put("changeReason", changeReason);
            if (driverId.length() > 0)
                data.put("driverId", driverId);
            WebIO.getInstance().emit("dropTrip", data);
        } catch (JSONException e) {
            if (mProgress != null)
                mProgress.dismiss();
            this.jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }

    }
    /**
     * Builds the distance and duration for a status change from the leg that led into it.
     * Coordinates go longitude first, then latitude. An unknown status leaves both values at 0.
     */
    public JobParamsBean getCurrentJobParamsBean(TripInfo tripInfo, String status) {
        double distance = 0;
        double duration = 0;
        List<Double> coordinates = new ArrayList<>();
        coordinates.add(LocationUtils.checkLocationPoints().getLongitude());
        coordinates.add(LocationUtils.checkLocationPoints().getLatitude());
        JobParamsBean jobParamsBean = new JobParamsBean();
        jobParamsBean.setCoords(coordinates);
        DateTime dt = DateTime.now();
        jobParamsBean.setTime(dt.toString());
        List<DataBaseJobPoints> mDataBaseJobPointsList = new ArrayList<>();
        // Duration is measured from the previous status change until now
        switch (status) {

            case "arrived":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "onway");
                try {
                    // A null or unparsable timestamp leaves the duration at 0 and does not stop
                    // the distance from being computed.
                    if (tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "started":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "arrived");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Completion covers both the "started" and "charged" legs. The charged points are
            // appended after the started ones, so the sum also includes the hop from the last
            // started point to the first charged point.
            case "completed":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "started");
                List<DataBaseJobPoints> mDataBase = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "charged");

                if (mDataBase.size() > 0) {
                    mDataBaseJobPointsList.addAll(mDataBase);
                }

                try {
                    if (tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "finished":
                mDataBaseJobPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "completed");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                        DateTime currentJobStartTime = new DateTime();
                        long currentTimeMillis = currentJobStartTime.getMillis();
                        long previousJobStartTime = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                        duration = currentTimeMillis - previousJobStartTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
        // Sums the distances between consecutive stored points. Points A, B and C give AB + BC. A
        // single point or an empty list gives 0.
        if (mDataBaseJobPointsList.size() > 0) {
            for (int i = 0; i < mDataBaseJobPointsList.size(); i++) {
                if (mDataBaseJobPointsList.size() > (i + 1)) {
                    distance += Utils.calculateDistanceInMiles(mDataBaseJobPointsList.get(i).getLat(), mDataBaseJobPointsList.get(i).getLon(), mDataBaseJobPointsList.get(i + 1).getLat(), mDataBaseJobPointsList.get(i + 1).getLon());

                }
            }

        }
        // Milliseconds to seconds, miles to meters
        duration = duration / 1000;
        // For example, 90000 ms becomes 90 s and 2 miles becomes 3218.68 m.
        distance = distance * 1609.34;
        jobParamsBean.setDistance(distance);
        jobParamsBean.setDuration(duration);
        return jobParamsBean;
    }
    /**
     * A null id is a no-op. Otherwise both the trip rows and its stored trail are deleted.
     */
    public void clearDataBase(String jobId) {
        if (jobId != null) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.deleteTripFromDB(getContext(), jobId);
            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
        }
    }

}
