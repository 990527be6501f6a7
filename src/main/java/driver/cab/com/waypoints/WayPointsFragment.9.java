package driver.cab.com.waypoints;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map-based trip fragment that moves a trip through its status events (start, arrive, complete,
 * finish) and reports each step to the server over the WebIO socket. The trip being acted on is
 * held in selectedTrip and jobId until the matching callback or result comes back.
 */
public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {
    private boolean skipSignature;
    private boolean calculateLocalMiles = false;
    TripInfo selectedTrip;
    String jobId;
    private Progress mProgress;
    private User user;

    /**
     * Shows a non-cancelable confirmation before ending the trip. The offline/online path is fixed
     * here, when the dialog is built, not when OK is pressed. A trip with no local database row
     * counts as online.
     */
    public void endTripDialog(final TripInfo mSelectedTrip) {
        this.selectedTrip = mSelectedTrip;
        jobId = selectedTrip.getId();

        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), mSelectedTrip.getId());
        // Offline jobs are saved locally first and synced later. Online jobs report completion
        // straight to the server.
        boolean isOfflineJob = tripObject != null ? Utils.getOffline(tripObject.isOffline()) : false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        alertDialog.setView(dialogLayout);
        TextView message = dialogLayout.findViewById(R.id.message);
        TextView title = dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button align_top = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        cancel_btn.setOnClickListener((View v) -> alert.dismiss());
        align_top.setOnClickListener((View v) -> {
            User user = UserData.getUser(requireContext());
            // A snapshot event is posted only with internet, a camera-enabled company, "completed"
            // listed in statusesForSnapshot, and a trip that is not signature-only. It runs before
            // either branch, so it fires for offline and online jobs alike.
            if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() &&
                    MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null && !selectedTrip.isTakeSignaturesOnly()) {
                TakeSnapshotForFWAS takeSnapshotForFWAS = new TakeSnapshotForFWAS("completed", selectedTrip.getId());
                EventBus.getDefault().post(takeSnapshotForFWAS);
            }
            if (isOfflineJob) {

                // With a live connection, the offline fare is worked out before syncEndJob is
                // sent, so the sync payload for jobId includes it. The dialog is dismissed on the
                // next line whether or not this runs.
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
                    alert.dismiss();
                }
                alert.dismiss();
                if (selectedTrip.isTakeSignaturesOnly()) {
                    if (selectedTrip.isOdometer()) {
                        Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        i.putExtra("tag", "END");
                        i.putExtra("bool", true);
                        i.putExtra("from_enroute", true);
                        // A stored odometerStart text wins over realOdometer. A value like "1200"
                        // is sent as 1200. Text that is not a number makes Integer.parseInt throw
                        // NumberFormatException inside this click handler.
                        if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                            i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
                        } else if (selectedTrip.getRealOdometer() > 0) {
                            i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                        }
                        // Request code 176 is shared with the online branch, so both paths end in
                        // the same activity-result handling.
                        startActivityForResult(i, 176);
                    } else {
                        // The previous status is recorded as "started" with the new one, and the
                        // completed event parameters are stored in the track bean. Unlike the
                        // finished step below, this assumes the track bean already exists.
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                        SQLiteDatabaseHandler.getHandler(getContext());
                        // The trip is saved as JSON before clearJob, so the completed state
                        // survives even if a later step fails.
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        // When skipSignature is set or the company type matches, the trip goes
                        // straight to "finished" with a generated driver signature, an empty
                        // comment and a rating of 5.
                        if (skipSignature || (selectedTrip.getCompanyType() != null && selectedTrip.getCompanyType().equals("callthecar"))) {
                            selectedTrip.setJobLastStatus("completed");
                            selectedTrip.setJobStatus("finished");
                            if (selectedTrip.getTrackInfoJobBean() != null) {
                                selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                            } else {
                                TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));

                                selectedTrip.setTrackInfoJobBean(trackInfoJobBean);

                            }

                            selectedTrip.setComment("");
                            selectedTrip.setRating((float) 5.0);
                            selectedTrip.setSignatureType("Driver");
                            try {
                                // If the signature bitmap cannot be made, an empty signature is
                                // stored and the trip still finishes.
                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                selectedTrip.setSignatureImage("");
                            }

                            SQLiteDatabaseHandler.getHandler(getContext());
                            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                            // Online, the finished job is pushed with syncOfflineJob. Offline, the
                            // trip list is only reloaded from the local database, and the saved
                            // row waits for a later sync.
                            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                                WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));

                            } else {
                                refreshDBTrips();
                            }
                        } else if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().getStateCode() != null && !this.user.getDriverCompany().getStateCode().isEmpty() && this.user.getDriverCompany().isMedicalType()) {
                            ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                        } else {
                            if (Application_Constants.AUTO_FINISH_TRIP) {
                                selectedTrip.setJobLastStatus("completed");
                                selectedTrip.setJobStatus("finished");
                                if (selectedTrip.getTrackInfoJobBean() != null) {
                                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                } else {
                                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));

                                    selectedTrip.setTrackInfoJobBean(trackInfoJobBean);

                                }

                                // An existing signature is kept. Otherwise initials come from the
                                // first letters of the first two words of the client's display
                                // name, for example "Ann Lee Ray" gives "AL".
                                if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                    try {
                                        String value = selectedTrip.getPriorityClientBean().getDisplayName();
                                        // A name of only spaces splits into an empty array, so
                                        // sign stays empty and the default text signature is used.
                                        // An empty name, or one starting with a space, yields an
                                        // empty first word; charAt(0) then throws, and the catch
                                        // stores an empty signature.
                                        String[] chars = value.split(" ");
                                        String sign = "";

                                        if (chars.length > 0) {
                                            sign = sign + chars[0].charAt(0);
                                        }

                                        if (chars.length > 1) {
                                            sign = sign + chars[1].charAt(0);
                                        }

                                        if (sign.length() > 0) {
                                            selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature(sign)));
                                        } else {
                                            selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        selectedTrip.setSignatureImage("");
                                    }
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));

                                } else {
                                    refreshDBTrips();
                                }
                            } else
                                ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                        }
                    }
                } else {
                    // An offline job that is not signature-only is completed locally and goes
                    // straight to the receipt screen, with no signature step.
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(getContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                }
            } else {
                // Signature-only trips that track the odometer must take an end reading first.
                // Every other online trip is completed and reported right away.
                if (selectedTrip.isTakeSignaturesOnly() && selectedTrip.isOdometer()) {
                    Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                    i.putExtra("tag", "END");
                    i.putExtra("bool", true);
                    i.putExtra("from_enroute", true);
                    if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                        i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
                    } else if (selectedTrip.getRealOdometer() > 0) {
                        i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                    }
                    startActivityForResult(i, 176);
                } else {
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.getHandler(getContext());

                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new com.google.gson.Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(getContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                    // The local row is already marked completed before the emit. If the socket
                    // emit fails, the driver is told and the list is reloaded from that saved
                    // state.
                    if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                        Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        refreshDBTrips();
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }
                }

                // Runs on both online paths. On the odometer path, the dialog closes as the
                // reading screen opens.
                alert.dismiss();
            }
        });
        // Transparent window background so only the custom layout's own background shows.
        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert.show();
    }

    /**
     * Builds the completion payload for dispatchInformation and returns whether the socket emit
     * succeeded. Numeric extras are sent as strings, for example a toll of 2.5 becomes "2.5" and
     * zero stops becomes "0".
     */
    private boolean jobFinish(TripInfo mSelectedTrip, String jobStatus, String jobId) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        double jobTollFee = 0.0;
        int stops = 0, additionalWaitTime = 0;


        // Toll, stops and wait time default to zero when there is no additional-info bean.
        if (mSelectedTrip.getAdditionalInfoJobBean() != null) {
            jobTollFee = mSelectedTrip.getAdditionalInfoJobBean().getJobTollFee();
            stops = mSelectedTrip.getAdditionalInfoJobBean().getStops();
            additionalWaitTime = mSelectedTrip.getAdditionalInfoJobBean().getAdditionalWaitTime();
        }

        String jobTollfee = String.valueOf(jobTollFee);
        String stop = String.valueOf(stops);
        String addWaitTime = String.valueOf(additionalWaitTime);


        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            jsonObject.put("odometerBegin", mSelectedTrip.getOdometerBegin());
            jsonObject.put("odometerStart", mSelectedTrip.getOdometerStart());
            jsonObject.put("odometerStop", mSelectedTrip.getOdometerStop());
            jsonObject.put("jobTollFee", jobTollfee);
            jsonObject.put("stops", stop);
            jsonObject.put("additionalWaitTime", addWaitTime);
            jsonObject.put("name", mSelectedTrip.getAdditionalInfoJobBean().getName());
            jsonObject.put("escortName", mSelectedTrip.getAdditionalInfoJobBean().getName());
            jsonObject.put("relation", mSelectedTrip.getAdditionalInfoJobBean().getRelation());
            jsonObject.put("escortRelation", mSelectedTrip.getAdditionalInfoJobBean().getRelation());

            if (mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64() != null && mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64().length() > 0)
                jsonObject.put("escortSignature", mSelectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64());

            //add stopDetails here
            JSONArray stopDetailsArray = new JSONArray();
            if (mSelectedTrip.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int k = 0; k < mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().size(); k++) {
                    JSONObject stopDetailObject = new JSONObject();
                    stopDetailObject.put("latitude", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getLatitude());
                    stopDetailObject.put("longitude", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getLongitude());
                    stopDetailObject.put("address", ((TargetLocation) mSelectedTrip.getAdditionalInfoJobBean().getStopDetails().get(k)).getAddress());

                    stopDetailsArray.put(stopDetailObject);
                }
            }

            jsonObject.put("stopDetails", stopDetailsArray);

            // Distance and duration from the completed event are attached only when
            // calculateLocalMiles is set and a completed bean exists.
            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }


            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

        } catch (JSONException e) {
            // On a JSON error, whatever was built so far is still emitted below.
            e.printStackTrace();
        }

        System.out.println("finished==" + jsonObject.toString());
        Utils.playStatusChangeTone(MyApplication.getApplication());

        return WebIO.getInstance().emit("dispatchInformation", jsonObject);
    }

    /**
     * Reports a status change using the arrived event's distance and duration. Unlike
     * jobStartFinish, the emit is inside the try, so a JSON error sends nothing and clears the
     * held trip instead.
     */
    public void notifyClient(TripInfo mSelectedTrip, String jobStatus, String jobId, String dvImage) {
        this.selectedTrip = mSelectedTrip;
        this.jobId = jobId;
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobArrivedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }

            if (dvImage != null && !dvImage.isEmpty()) {
                jsonObject.put("dvImage", dvImage);
            }

            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

            WebIO.getInstance().emit("dispatchInformation", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            this.selectedTrip = null;
            this.jobId = "";
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());
    }

    /**
     * Adds the driver's current coordinates from LocationUtils to the given object and returns
     * that same object.
     */
    private JSONObject addLocation(JSONObject jsonObject) throws JSONException {
        Location location = LocationUtils.checkLocationPoints();
        jsonObject.put("latitude", location.getLatitude());
        jsonObject.put("longitude", location.getLongitude());
        return jsonObject;
    }

    /**
     * Sends the member-loading flag on memberVisibility. A null trip does nothing. Without a
     * connection, nothing is sent, the held trip is cleared and the driver sees an error.
     */
    public void memberLoading(TripInfo mSelectedTrip, boolean isMemberLoading) {
        if (mSelectedTrip != null) {
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("jobId", mSelectedTrip.getId());
                    jsonObject.put("isMemberLoading", isMemberLoading);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", jsonObject);

            } else {
                this.selectedTrip = null;
                this.jobId = "";
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }

    }

    /**
     * Shares the memberVisibility event with memberLoading. The server tells them apart by the
     * memberNotVisible key.
     */
    public void memberNotVisible(TripInfo mSelectedTrip, boolean isMemberNotVisible) {
        if (mSelectedTrip != null) {
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("jobId", mSelectedTrip.getId());
                    jsonObject.put("memberNotVisible", isMemberNotVisible);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", jsonObject);
            } else {
                this.selectedTrip = null;
                this.jobId = "";
                System.out.println("==null in mem not visible");
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }

    /**
     * Holds the trip so the toll result can be matched to it when AddTollActivity returns with
     * REQUEST_RESULT. The extra keys are read back by name, so they must not change on one side
     * only.
     */
    public void startTollActivity(final TripInfo selectedJob) {
        this.selectedTrip = selectedJob;
        jobId = selectedTrip.getId();
        System.out.println("====>>>33" + selectedTrip);
        System.out.println("====>>>33" + jobId);
        Intent tollactivity;
        tollactivity = new Intent(requireContext(), AddTollActivity.class);
        tollactivity.putExtra("jobtypetoll", selectedTrip.getJobType());
        tollactivity.putExtra("id54", selectedTrip.getId());
        startActivityForResult(tollactivity, AddTollActivity.REQUEST_RESULT);
    }

    /**
     * Same payload shape as the other status events, but uses the started event's distance and
     * duration. A JSON error still emits the partly built object, and the result of the emit is
     * returned.
     */
    public boolean jobStartFinish(TripInfo mSelectedTrip, String jobStatus, String jobId, String dvImage) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("jobId", jobId);

            if (calculateLocalMiles && mSelectedTrip != null && mSelectedTrip.getTrackInfoJobBean() != null
                    && mSelectedTrip.getTrackInfoJobBean().getJobStartedBean() != null) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("distanceValue", mSelectedTrip.getTrackInfoJobBean().getJobStartedBean().getDistance());
                jsonObject2.put("durationValue", mSelectedTrip.getTrackInfoJobBean().getJobStartedBean().getDuration());
                jsonObject.put("eventInfo", jsonObject2);
            }

            if (dvImage != null && !dvImage.isEmpty()) {
                jsonObject.put("dvImage", dvImage);
            }

            //Add current driver lat/long values here
            jsonObject = addLocation(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());

        return WebIO.getInstance().emit("dispatchInformation", jsonObject);

    }


}
