package driver.cab.com.waypoints;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.AssignDriverModel;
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
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    private Progress mProgress;

    @BindView(R.id.remaining)
    TextView remainingTV;

    private AnimatedMarker currentMarker;
    private List<LatLng> latLngList;
    private GoogleMap mMap;
    TripInfo selectedTrip;
    private boolean calculateLocalMiles = false;
    private RemainingTripsListAdapter remainingTripsListAdapter;
    private boolean isNavigationCheck;
    public int progressIndex;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    private HashMap<String, Marker> assignedTripsMarkers;
    private boolean forcedAcceptTrips;
    String jobId;
    private boolean isZoom;
    private boolean is1stZoom;


    /**
     * Shows a non-cancelable WAV checklist; on Done it clears the trip alarm, marks the trip
     * started, saves it, and then either refreshes local trips or reports the start.
     */
    public  void showWavTripChecklistDialog() {
        TripChecklistDialog tripChecklistDialog = TripChecklistDialog.newInstance(new TripChecklistDialog.TripChecklistDialogClickListener() {
            @Override
            public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
                dialog.dismiss();
                // When there is no connection, the trip is queued as offline before its status
                // changes, so the start can be sent later.
                if (!Utils.isOnline(getContext() , WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), selectedTrip.getId(), 1);

                }

                deleteTripAlarm(selectedTrip.getId());

                selectedTrip.setJobLastStatus("arrived");
                selectedTrip.setJobStatus("started");

                TrackInfoJobBean trackInfoJobBean = selectedTrip.getTrackInfoJobBean();
                // The started snapshot is attached before the trip is serialized, so the saved
                // JSON already holds it.
                trackInfoJobBean.setJobStartedBean(getCurrentJobParamsBean(selectedTrip, "started"));

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(),selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                // The trip is read back from the database after saving, and its stored offline
                // flag decides whether the start is only recorded locally or also sent.
                TripInfo tripInfo = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
                boolean isOffline = Utils.getOffline(tripInfo.isOffline());
                if (isOffline) {
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    refreshDBTrips();
                } else {
                    jobStartFinish(selectedTrip, "started", jobId, "");

                }

            }
        },getActivity(), getString(R.string.str_wav_trp), getString(R.string.all_chkd));
        // Not cancelable, so the Done button is the only way to leave the checklist.
        tripChecklistDialog.setCancelable(false);
        tripChecklistDialog.show(getFragmentManager(), "checklist_dialog");
    }

    /**
     * Shows a non-cancelable notice about a cancelled trip and then leaves or finishes the current
     * job based on the saved state.
     */
    private void tripCancelDialog(String id, String title, String message) {
        // The alarm is removed at once on the calling thread; only the dialog is built on the UI
        // thread, so this can be called from a background callback.
        deleteTripAlarm(id);
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            dialogBuilder.setView(mView);
            TextView tVemergency = mView.findViewById(R.id.message);
            TextView tVTitle = mView.findViewById(R.id.title);

            tVTitle.setText(title);
            tVemergency.setText(message);

            Button btnOk = mView.findViewById(R.id.ok_btn);
            final AlertDialog alertDialog = dialogBuilder.create();
            // Not cancelable, so OK is the only exit and one of its three branches always runs.
            alertDialog.setCancelable(false);
            btnOk.setOnClickListener(v -> {
                // OK ends the activity for split fares, runs the done flow for a started trip, and
                // otherwise clears the current job from prefs and the activity.
                if (SharedPrefers.getSplitFare(MyApplication.getApplication())) {
                    endActivity();
                } else if (SharedPrefers.getTripJobStatus(MyApplication.getApplication()).equalsIgnoreCase("started")) {
                    tripDoneClickMethod();
                } else {
                    clearCurrentJobFromSharedPref();
                    ActivityUtils.clearCurrentJobFromActivity(getActivity());
                }
                alertDialog.dismiss();

            });

            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        });
    }

    /**
     * Sends the finished status with a signature, using the trip's own signature image or one
     * drawn from the client's initials.
     */
    private void uploadWithFakeSign() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("jobId", jobId);
            jObj.put("jobStatus", "finished");
            JSONObject locationObject = addLocation(jObj);

            // With no signature type on the trip, the upload falls back to type "Driver" and a
            // rating of 5.
            if (selectedTrip != null && selectedTrip.getSignatureType() != null) {
                locationObject.put("signatureType", selectedTrip.getSignatureType());
                locationObject.put("rating", selectedTrip.getRating());
            } else {
                locationObject.put("signatureType", "Driver");
                locationObject.put("rating", 5);
            }
            if (selectedTrip != null) {
                if (selectedTrip.getSignatureImage() != null && !selectedTrip.getSignatureImage().isEmpty()) {
                    locationObject.put("signatureImage", selectedTrip.getSignatureImage());
                } else {
                    // Build a signature from the client's initials, or a default one when there are none
                    String[] name = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    String initials = "";
                    // Initials come from the first two space-separated words of the display name,
                    // e.g. "Ann Lee" gives "AL"; an empty word adds nothing.
                    if (name.length > 0 && !name[0].isEmpty()) {
                        initials += name[0].charAt(0);
                    }
                    if (name.length > 1 && !name[1].isEmpty()) {
                        initials += name[1].charAt(0);
                    }
                    // With no usable initials, the default text signature is drawn instead.
                    locationObject.put("signatureImage", Utils.convertBitmapToHalfBase64(initials.length() > 0 ? getTextAsSignature(initials) : getTextAsSignature()));
                }
            } else {
                try {
                    locationObject.put("signatureImage", Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                } catch (Exception e) {
                    // With no selected trip, a failed conversion sends an empty signature rather
                    // than dropping the whole upload.
                    locationObject.put("signatureImage", "");
                }
            }

            // Distance and duration are sent only when miles are calculated locally and track info
            // exists; the finished snapshot is also stored on the trip.
            if (calculateLocalMiles && selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null) {
                JobParamsBean jobParamsBean = getCurrentJobParamsBean(selectedTrip, "finished");
                TrackInfoJobBean trackInfoJobBean = selectedTrip.getTrackInfoJobBean();
                trackInfoJobBean.setJobFinishedBean(jobParamsBean);
                JSONObject jobFinishedObject = new JSONObject();
                jobFinishedObject.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                jobFinishedObject.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                locationObject.put("eventInfo", jobFinishedObject);

            }
            System.out.println("uploadWithFakeSign==" + locationObject.toString());
            // A false return means the event was not sent, so the progress is dismissed here;
            // after a successful emit it stays up.
            if (!WebIO.getInstance().emit("dispatchInformation", locationObject)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Loads assigned trips from the server when online, or from the cached copy when offline.
     */
    private void emitAssignList() {
        // The list is reset on every call; the online branch only sends the request and leaves it
        // empty here.
        assignedTripsList = new ArrayList<>();
        remainingTV.setText(getString(R.string.rem));
        if (Utils.isInternetAvailable(requireContext())){
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
        }else {
            // With no connection, the last cached assigned trips are used.
            String trips = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(trips)) {
                AssignListItems tripInfos = new Gson().fromJson(trips, AssignListItems.class);
                if (tripInfos != null) {
                    if (tripInfos.getAssigns()!=null) {
                        Date date1 = new DateTime().toDate();
                        for (int i = 0; i < tripInfos.getAssigns().size(); i++) {

                            Date date2 = DateUtils.convertStringDateTimeToDateTime(tripInfos.getAssigns().get(i).getScheduleTime()).toDate();
                            long days = DateUtils.daysBetween(date1, date2);
                            // Only trips whose day gap from now, as DateUtils.daysBetween counts
                            // it, is under 2 are kept.
                            if (days < 2){
                                assignedTripsList.add(tripInfos.getAssigns().get(i));
                            }
                        }
                    }
                }
            }
            // The count is added to the title only when at least one trip is shown.
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                remainingTV.setText(getString(R.string.rem) + " (" + assignedTripsList.size() +")");
            }
            remainingTripsListAdapter.setFilter(assignedTripsList);
            remainingTripsListAdapter.notifyDataSetChanged();
            drawMarkers();
        }

    }
    private void drawAssignedTripsMarkers() {
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            // Only the map of markers is cleared; markers already on the map are not removed here.
            assignedTripsMarkers.clear();
            for (int i = 0; i < assignedTripsList.size(); i++) {
                LatLng latLng1 = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());
                MarkerOptions marker1 = new MarkerOptions();
                marker1.position(latLng1);
                try {
                    if (assignedTripsList.get(i).isReadyForPickup()) {

                        marker1.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    } else {
                        marker1.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    }
                } catch (Exception e) {
                    marker1.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                    e.printStackTrace();
                }
                // The title carries the trip's list index as text, e.g. "0" for the first trip.
                marker1.title(i + "");
                Marker marker11 = mMap.addMarker(marker1);
                // Tags tell pickup and dropoff markers apart.
                marker11.setTag("assigned_trip_pickup");
                assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker11);

                // Remove-then-add keeps each position in the bounds list only once and moves it to
                // the end, so redrawing the markers does not pile up duplicates.
                if (latLngList.contains(marker11.getPosition())){
                    latLngList.remove(marker11.getPosition());
                }
                latLngList.add(marker11.getPosition());

                LatLng latLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(), assignedTripsList.get(i).getJobDestinationLongitude());
                MarkerOptions marker = new MarkerOptions();
                marker.position(latLng);
                try {

                    if (assignedTripsList.get(i).isReadyForPickup()) {
                        marker.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getReadySince(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithName(getContext(), assignedTripsList.get(i), getTimeWithReady(assignedTripsList.get(i).getScheduleTime(), assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    }
                } catch (Exception e) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                    e.printStackTrace();
                }
                // The dropoff icon is centered on its point; the pickup marker keeps the default
                // bottom-center anchor.
                marker.anchor(0.5f, 0.5f);
                marker.title(i + "");
                Marker marker2 = mMap.addMarker(marker);
                marker2.setTag("assigned_trip_dropoff");
                // Both markers are stored under the same trip id, so the dropoff marker, put
                // second, is the one kept.
                assignedTripsMarkers.put(assignedTripsList.get(i).getId(), marker2);

                if (latLngList.contains(marker2.getPosition())){
                    latLngList.remove(marker2.getPosition());
                }
                latLngList.add(marker2.getPosition());

                // A black geodesic line joins each trip's pickup to its dropoff.
                mMap.addPolyline(new PolylineOptions()
                        .add(latLng1, latLng)
                        .width(5)
                        .color(Color.BLACK)
                        .geodesic(true));

            }

        }
    }
    private double latitude, longitude;
    LatLngBounds.Builder builder;

    /**
     * Fits the camera to all trip points and the current position once per isZoom request; it does
     * nothing while navigating.
     */
    private void zoomMapToBounds() {
        if (!isNavigationCheck) {
            if (isZoom) {
                builder = new LatLngBounds.Builder();

                if (latLngList == null) {
                    latLngList = new ArrayList<>();
                }
                if (currentMarker != null) {
                    latLngList.add(currentMarker.getMarker().getPosition());
                }

                Location location = new Location("");
                // Bounds are fitted only with more than two points; with fewer, the camera centers
                // on the stored latitude and longitude at the Utils.getZoomMap50Miles zoom level.
                if (latLngList != null && latLngList.size() > 2) {

                    //the include method will calculate the min and max bound.
                    for (int i = 0; i < latLngList.size(); i++) {
                        builder.include(latLngList.get(i));
                    }

                    if (builder != null && mMap != null) {
                        try {
                            LatLngBounds bounds = builder.build();
                            int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                            int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                            // Padding is a quarter of the shorter screen side, e.g. 1080x2340 px
                            // gives 270 px, so edge markers stay clear of the screen border.
                            int padding = (int) (Math.min(width, height) * 0.25);
                            // Passing the width and height explicitly lets the bounds update run
                            // even before the map view has been laid out.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            mMap.animateCamera(cu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    UpdateLocation uLoc = new UpdateLocation(location);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(PositionUtil.toLatLng(uLoc.getLocation()))
                            .zoom(Utils.getZoomMap50Miles())
                            .build();
                    if (null!= mMap)
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                is1stZoom = true;

                // Clearing isZoom makes this a one-shot zoom: later calls do nothing until isZoom
                // is set true again.
                isZoom = false;
            }
        }
    }
    private String  getTimeWithReady(String timeIso, boolean isReadyForPickup) {
        // Defaults to the expired label when the time cannot be parsed.
        String timeTitle = getString(R.string.expd);
        try {
            DateTime pickUpTime = DateUtils.parseIso(timeIso);
            DateTime curDate = new DateTime();
            timeTitle = DateUtils.getTimeDiff(curDate.toDate(), new Date(pickUpTime.getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A trip ready for pickup always shows the ready label, whatever time string was passed.
        if (isReadyForPickup){
            return getString(R.string.rdy);
        }else{
            return timeTitle;
        }
    }
    public void emitTripETA(String id, int index){
        // progressIndex marks the row showing progress; -1 clears it after a failed emit or an
        // error.
        progressIndex = index;
        // The list is refreshed before emitting so the row shows its progress state at once.
        remainingTripsListAdapter.notifyDataSetChanged();
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("assignId", id);
            jObj.put("isDriveTime", true);
            if (!WebIO.getInstance().emit("assignTripEta", jObj)) {
                progressIndex = -1;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                remainingTripsListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressIndex = -1;
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            remainingTripsListAdapter.notifyDataSetChanged();
        }
    }
    private void updateAssignList(String id, String reason, String cancelReason) {
        if (Utils.isInternetAvailable(getContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            try {
                JSONObject jObj = new JSONObject();
                // jobStatus takes the status passed in, e.g. "cancelled"; changeReason is sent
                // only when reason is non-empty, so reason must not be null.
                jObj.put("jobStatus", cancelReason);
                jObj.put("assignId", id);
                if (!reason.equalsIgnoreCase("")) {
                    jObj.put("changeReason", reason);
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", jObj)) {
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
            // Without internet nothing is queued; the driver only sees an error.
            Utils.showNotifier(requireActivity(), getString(R.string.internet_not_enabled), "ERROR");
        }
    }

    public void showAssignedTripDialog(AssignListItems.AssignsJob assignsJob, int index) {
        AssignedTripDialog.newInstance(this, getActivity(), assignsJob, index)
                .show(getActivity().getFragmentManager(), "ready_dialog");
    }

    @Override
    public void onAssignedTripDialogButtonClick(android.app.DialogFragment dialog, Activity mActivity, View view, int index) {
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.accept:
                // index is the trip's position in assignedTripsList when the dialog was created.
                acceptStartButtonClick(assignedTripsList.get(index));
                break;
            case R.id.reject:
                // With forced acceptance, a reject always asks for a drop reason and cancels the
                // assignment directly.
                if (forcedAcceptTrips) {
                    CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                        @Override
                        public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
                            dialog.dismiss();
                            updateAssignList(assignedTripsList.get(index).getId(), reason, "cancelled");

                        }

                        @Override
                        public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                } else {

                    // An accepted trip needs a cancel reason and then the company sign screen;
                    // other statuses only need a drop reason.
                    if (assignedTripsList.get(index).getJobStatus().equalsIgnoreCase("accepted")) {
                        CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
                            @Override
                            public void onButtonClick(DialogFragment dialog, View view, String value) {
                                dialog.dismiss();
                                // Choosing the don't-cancel option just closes the dialog.
                                if (value.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), WayPointsFragment.this, assignedTripsList.get(index).getId(), value, false);
                                }
                            }
                        }, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
                    } else {
                        CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                            @Override
                            public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
                                dialog.dismiss();
                                updateAssignList(assignedTripsList.get(index).getId(), reason, "cancelled");

                            }

                            @Override
                            public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                    }
                }
                break;
        }
    }

}
