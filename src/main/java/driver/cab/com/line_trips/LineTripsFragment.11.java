package driver.cab.com.line_trips;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives line trips through their job states. Each change is persisted as trip JSON in SQLite and,
 * when connected, emitted over the socket.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {


    private Progress mProgress;

    TripInfo selectedTrip;

    private int tripStartIndex = 0;

    private List<TripInfo> tripsList;

    private boolean calculateLocalMiles=false;

    LatLngBounds.Builder builder;

    String jobId;

    /**
     * Ends a trip and, only on the offline path, walks the rest of tripsList from tripStartIndex
     * by recursion, one call per remaining trip. The online path sends "completed" for the given
     * trip alone and does not advance the index.
     */
    private void nowEndAllTrips(TripInfo tripObject) {
        selectedTrip=tripObject;
        jobId=selectedTrip.getId();

        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject2 = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        // Which path runs depends on the stored row. A trip with no DB row is treated as online.
        boolean offline = tripObject2 != null ? Utils.getOffline(tripObject2.isOffline()) : false;

        if (!offline) {


            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
            SQLiteDatabaseHandler.getHandler(getContext());
            // The completed state is saved and the job cleared before the emit. If the emit fails,
            // the row stays "completed" and the list is only reloaded.
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            UserData.clearJob(getContext());
            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

            boolean isStart = jobFinish(selectedTrip, "completed", selectedTrip.getId());

            if (!isStart) {

                Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                refreshDBTrips();
            }

        } else {

            // With no connection nothing is sent here. The trip stays in SQLite and is only
            // emitted again through a later sync.
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                WebIO.getInstance().emit("syncEndJob",TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
            }

            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            UserData.clearJob(getContext());
            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

            // The offline path makes two transitions in one pass, started→completed and then
            // completed→finished. The row written above holds "completed" until the write below
            // replaces it with "finished".
            selectedTrip.setJobLastStatus("completed");
            selectedTrip.setJobStatus("finished");
            // The tracking bean may be missing here, so one is created to hold the finished-leg
            // data.
            if (selectedTrip.getTrackInfoJobBean() != null)
                selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
            else {
                TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
            }

            // No signature yet: build one from the client's initials
            if (selectedTrip.getSignatureImage()==null || selectedTrip.getSignatureImage().isEmpty())
            {
                try {
                    // Splitting on a single space gives initials from the first two words, e.g.
                    // "Ann Lee Ray" gives "AL". An empty name yields [""] and charAt(0) throws, so
                    // the catch stores an empty signature. An all-space name yields no parts and
                    // falls through to the default text signature.
                    String[] parts = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                    String initials = "";
                    if (parts.length > 0) {
                        initials = initials + parts[0].charAt(0);
                    }
                    if (parts.length > 1) {
                        initials = initials + parts[1].charAt(0);
                    }

                    if(initials.length()>0)
                        selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature(initials)));
                    else
                        selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                }catch (Exception e){e.printStackTrace();selectedTrip.setSignatureImage("");}

            }

            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                WebIO.getInstance().emit("syncOfflineJob",TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
            }

            // tripsList must already hold every trip to end. The index grows by one per trip, so
            // the list is finished when it reaches tripsList.size().
            tripStartIndex++;
            if(tripStartIndex<tripsList.size()){
                nowEndAllTrips(tripsList.get(tripStartIndex));
            }
            else {
                Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                // The flags clear the back stack, so the driver cannot navigate back into the
                // finished trips.
                Intent intent2_ = new Intent(getActivity(), MainScreenActivity.class);
                intent2_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2_);
                getActivity().finish();
            }
        }

    }

    /**
     * Builds the "dispatchInformation" payload and returns whether the emit was accepted. The
     * progress dialog is shown only for the first trip of a run (index 0).
     */
    private boolean jobFinish(TripInfo tripObject, String status, String jobId) {
        if (tripStartIndex == 0) {
            if (mProgress != null)
                mProgress.dismiss();

            mProgress.show();
        }

        JSONObject object = new JSONObject();
        double jobTollFee = 0.0;
        int stops = 0, extraWaitTime = 0;
        if (tripObject.getAdditionalInfoJobBean() != null) {
            jobTollFee = tripObject.getAdditionalInfoJobBean().getJobTollFee();
            stops = tripObject.getAdditionalInfoJobBean().getStops();
            extraWaitTime = tripObject.getAdditionalInfoJobBean().getAdditionalWaitTime();
        }

        // Toll, stop and wait-time values are sent as strings, e.g. 2.5 becomes "2.5" and 3 stops
        // become "3".
        String jobToolFee = String.valueOf(jobTollFee);
        String stopsStr = String.valueOf(stops);
        String additionalWaitTime1 = String.valueOf(extraWaitTime);

        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);
            object.put("odometerBegin", tripObject.getOdometerBegin());
            object.put("odometerStart", tripObject.getOdometerStart());
            object.put("odometerStop", tripObject.getOdometerStop());
            object.put("jobTollFee", jobToolFee);
            object.put("stops", stopsStr);
            object.put("additionalWaitTime", additionalWaitTime1);
            // The same name and relation fill both the plain keys and the escort keys.
            object.put("name", tripObject.getAdditionalInfoJobBean().getName());
            object.put("escortName", tripObject.getAdditionalInfoJobBean().getName());
            object.put("relation", tripObject.getAdditionalInfoJobBean().getRelation());
            object.put("escortRelation", tripObject.getAdditionalInfoJobBean().getRelation());

            if (tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64() != null && tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64().length() > 0) {
                object.put("escortSignature", tripObject.getAdditionalInfoJobBean().getEscortSignatureBase64());
            }

            // stopDetails is always present in the payload, as an empty array when the trip has no
            // stops.
            JSONArray stopInfo = new JSONArray();
            if (tripObject.getAdditionalInfoJobBean().getStopDetails() != null) {
                for (int i = 0; i < tripObject.getAdditionalInfoJobBean().getStopDetails().size(); i++) {
                    JSONObject object1 = new JSONObject();
                    object1.put("latitude", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getLatitude());
                    object1.put("longitude", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getLongitude());
                    object1.put("address", ((TargetLocation) tripObject.getAdditionalInfoJobBean().getStopDetails().get(i)).getAddress());
                    stopInfo.put(object1);
                }
            }
            object.put("stopDetails", stopInfo);

            // eventInfo is attached only when calculateLocalMiles is set and completed-leg metrics
            // exist.
            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            // If any put above throws, the catch leaves a partly filled object, and that object is
            // still emitted.
            object = addLocation(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("finished==" + object.toString());
        return WebIO.getInstance().emit("dispatchInformation", object);
    }

    /**
     * Adds the current position under top-level latitude and longitude keys. org.json rejects NaN
     * or infinite doubles with JSONException, which the callers catch.
     */
    private JSONObject addLocation(JSONObject object) throws JSONException {

        Location mCurrentLocation = LocationUtils.checkLocationPoints();

        object.put("latitude", mCurrentLocation.getLatitude());
        object.put("longitude", mCurrentLocation.getLongitude());
        return object;
    }

    /**
     * Records the trip and job id as the current selection before sending. Only a JSON failure
     * clears them. The tone plays whether or not the send succeeds.
     */
    public void notifyClient(TripInfo tripObject, String status, String jobId, String dvImage) {
        selectedTrip = tripObject;
        this.jobId = jobId;

        if (mProgress != null)
            mProgress.dismiss();

        mProgress.show();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);

            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobArrivedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobArrivedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobArrivedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            if(dvImage!=null && !dvImage.isEmpty()){object.put("dvImage", dvImage);}

            object = addLocation(object);
            WebIO.getInstance().emit("dispatchInformation", object);

        } catch (JSONException e) {
            e.printStackTrace();
            selectedTrip = null;this.jobId="";
        }

        Utils.playStatusChangeTone(MyApplication.getApplication());
    }

    /**
     * Sends member visibility only when connected. Offline, the current selection is cleared and
     * the driver is told instead.
     */
    public void memberLoading(TripInfo tripObject, boolean isNotLoading) {

        if (tripObject != null) {

            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject object = new JSONObject();
                try {
                    object.put("jobId", tripObject.getId());
                    object.put("isMemberLoading", isNotLoading);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mProgress != null)
                    mProgress.dismiss();

                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", object);

            } else {
                selectedTrip = null;this.jobId="";
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }

    /**
     * Same flow as memberLoading, but it sends the memberNotVisible key.
     */
    public void memberNotVisible(TripInfo tripObject, boolean notVisible) {

        if (tripObject != null) {

            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {

                JSONObject object = new JSONObject();
                try {
                    object.put("jobId", tripObject.getId());
                    object.put("memberNotVisible", notVisible);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mProgress != null)
                    mProgress.dismiss();

                mProgress.show();
                WebIO.getInstance().emit("memberVisibility", object);

            } else {
                selectedTrip = null;
                this.jobId="";System.out.println("==null in mem not visible");
                Utils.showNotifier(requireActivity(), getString(R.string.cur_off), "ERROR");
            }
        }
    }
    /**
     * The selection is kept so the result from AddTollActivity, returned under REQUEST_RESULT, can
     * be matched to this trip.
     */
    public void startTollActivity(TripInfo tripObject) {

        selectedTrip = tripObject;this.jobId=selectedTrip.getId();


        System.out.println("====>>>33"+selectedTrip);
        System.out.println("====>>>33"+jobId);
        Intent millageIntent = new Intent(requireContext(), AddTollActivity.class);
        millageIntent.putExtra("jobtypetoll",selectedTrip.getJobType());
        millageIntent.putExtra("id54",selectedTrip.getId());
        startActivityForResult(millageIntent, AddTollActivity.REQUEST_RESULT);
    }
    /**
     * Sends a status change with the started-leg metrics. Unlike notifyClient, it returns the emit
     * result and keeps the selection on failure.
     */
    public boolean jobStartFinish(TripInfo tripObject, String status, String jobId, String dvImage) {
        if (mProgress != null)
            mProgress.dismiss();

        mProgress.show();

        JSONObject object = new JSONObject();
        try {
            object.put("jobStatus", status);
            object.put("jobId", jobId);
            if(calculateLocalMiles) {
                if (tripObject != null && tripObject.getTrackInfoJobBean() != null && tripObject.getTrackInfoJobBean().getJobStartedBean() != null) {
                    JSONObject locale = new JSONObject();
                    locale.put("distanceValue", tripObject.getTrackInfoJobBean().getJobStartedBean().getDistance());
                    locale.put("durationValue", tripObject.getTrackInfoJobBean().getJobStartedBean().getDuration());
                    object.put("eventInfo", locale);
                }
            }
            if(dvImage!=null && !dvImage.isEmpty()){object.put("dvImage", dvImage);}
            object = addLocation(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", object);

    }

    /**
     * The trip alarm is removed before the dialog appears. The UI work is posted with
     * runOnUiThread, so this method may be called from another thread.
     */
    private void tripCancelDialog(String tripId ,String title,String str) {
        deleteTripAlarm(tripId);
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder alerDialog_ = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater_ = getLayoutInflater();
            View view_ = inflater_.inflate(R.layout.dialog_layout, null);
            alerDialog_.setView(view_);
            TextView desc = view_.findViewById(R.id.message);
            TextView titleText = view_.findViewById(R.id.title);
            titleText.setText(title);
            desc.setText(str);
            Button OK_btn = view_.findViewById(R.id.ok_btn);
            AlertDialog alertDialog_ = alerDialog_.create();
            // With the dialog not cancelable, the list is reloaded only through the OK button.
            alertDialog_.setCancelable(false);
            OK_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDBTrips();

                    alertDialog_.dismiss();
                }
            });
            alertDialog_.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog_.show();
        });
    }

    /**
     * The done handler uses the jobId field, not selectedTrip's id, so the two must already match
     * when the dialog opens.
     */
    public void showWavTripChecklistDialog() {
        TripChecklistDialog cancelFragment = TripChecklistDialog.newInstance(new TripChecklistDialog.TripChecklistDialogClickListener() {
            @Override
            public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
                dialog.dismiss();

                // The offline flag is written before the state update, so the row read back below
                // reflects it. That row then decides between a local refresh and an emit.
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), selectedTrip.getId(), 1);
                }

                deleteTripAlarm(selectedTrip.getId());

                selectedTrip.setJobLastStatus("arrived");
                selectedTrip.setJobStatus("started");
                selectedTrip.getTrackInfoJobBean().setJobStartedBean(getCurrentJobParamsBean(selectedTrip, "started"));

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip,TripInfo.class));
                TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
                // Offline starts are only stored and shown locally. Online starts go to the
                // server.
                if (Utils.getOffline(tripObject.isOffline())) {
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    refreshDBTrips();
                } else
                    jobStartFinish(selectedTrip, "started", jobId, "");
            }
        }, getActivity(), getString(R.string.str_wav_trp), getString(R.string.all_chkd));
        cancelFragment.setCancelable(false);
        cancelFragment.show(getFragmentManager(), "checklist_dialog");
    }

}
