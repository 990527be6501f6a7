package driver.cab.com.line_trips;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener
        , TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    private AlertDialog alertDialog;
    private Progress mProgress;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    private int tripStartIndex = 0;


    public List<AssignListItems.AssignsJob> assignedTripsList;
    private String selectedAssignedID;
    private AssignListItems.AssignsJob selectedAssignedObject;
    LatLngBounds.Builder builder;

    private boolean isActivityOnTop;

    private void genericDialog(final String stauts, final String msg, final String assignId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(stauts);
        tvMessage.setText(msg);
        Button mOkButton = (Button)dialogView.findViewById(R.id.ok_btn);
        mOkButton.setText(getString(R.string.ok));

        Button mCancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        mCancelButton.setText(getString(R.string.cancel));
        mCancelButton.setVisibility(View.GONE);

        final AlertDialog alertDialog = dialogBuilder.create();

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The title passed in picks the OK action. Only a title equal to "accepted",
                // ignoring case, updates the assign list with that status. Any other title starts
                // the job for assignId.
                if (stauts.equalsIgnoreCase("accepted"))
                    updateAssignList(assignId, "", "accepted");
                else {
                    startJob(assignId);
                }
            }
        });

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }


    private void startJob(String assignID) {

        // The progress dialog is shown only for the first trip of a run (index 0). Later starts
        // reuse the visible dialog and only change its text.
        if (tripStartIndex == 0) {
            if (mProgress != null) mProgress.dismiss();
            mProgress.show();
        }

        try {

            // A counter appears only when the adapter reports shared pickups and the list is
            // non-empty. For example, index 1 of 4 trips shows "2/4".
            if (remainingTripsListAdapter.isSamePickups() && assignedTripsList != null && assignedTripsList.size() > 0)
                mProgress.setProgressText("Starting line trip... " + (tripStartIndex + 1) + "/" + assignedTripsList.size());
            else
                mProgress.setProgressText("Starting line trip...");

            // The selection is set before the emit. Both failure paths below reset it to "" and
            // null, so a failed start leaves nothing selected.
            this.selectedAssignedID = assignID;

            JSONObject object = new JSONObject();

            Location locationPoints = LocationUtils.checkLocationPoints();

            object.put("latitude", locationPoints.getLatitude());
            object.put("longitude", locationPoints.getLongitude());
            object.put("assignId", assignID);

            // A failed emit clears the selection and reports the error
            if (!WebIO.getInstance().emit("startAssignedJob", object)) {
                this.selectedAssignedID = "";
                this.selectedAssignedObject = null;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                if (mProgress != null) mProgress.dismiss();
            }

        } catch (Exception e) {
            this.selectedAssignedID = "";
            this.selectedAssignedObject = null;
            e.printStackTrace();
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            if (mProgress != null) mProgress.dismiss();
        }
    }


    private void startTrip(AssignListItems.AssignsJob assignsJob) {

        // A missing "last_date" reads as 0, the epoch, so it never matches today and the fleet is
        // fetched first. Only the calendar-day parts are compared: a stored 23:50 yesterday
        // against 00:10 today counts as a new day.
        long lastEmissionDataTime = SharedPrefers.getLong(getActivity(), "last_date", 0L);
        Date lastEmissionDataDate = DateUtils.getDatePart(new Date(lastEmissionDataTime)).getTime();
        Date currentDataDate = DateUtils.getDatePart(new Date()).getTime();


        DateUtils.daysBetween(lastEmissionDataDate, currentDataDate);

        // On a new day the current fleet is fetched before any trip starts
        if (lastEmissionDataDate.getTime() != currentDataDate.getTime()) {
            getCurrentFleet();
        } else {
            // Trip notes are shown before starting. OK on that dialog starts the job, because the
            // notes title is not "accepted".
            if (assignsJob.getCombineNotes() != null && !TextUtils.isEmpty(assignsJob.getCombineNotes())) {
                genericDialog(getString(R.string.notes), assignsJob.getCombineNotes(), assignsJob.getId());
            } else {
                startJob(assignsJob.getId());
            }
        }
    }

    /**
     * Removes the first cached trip whose id matches, ignoring case, from the JSON stored under
     * "assigned_trips". An empty store is left as is. A record without the success flag is not
     * rewritten. When nothing matched, the record is still saved back unchanged. Parse and storage
     * errors are only logged.
     */
    private void deleteOfflineData(String tripId) {

        try {
            String offLineData = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(offLineData)) {
                OffRecordAssignedTrip recordAssignedTrip = new Gson().fromJson(offLineData, OffRecordAssignedTrip.class);

                if (recordAssignedTrip.isSuccess()) {
                    int removeIndex = -1;
                    for (int i = 0; i < recordAssignedTrip.getAssigns().size(); i++) {
                        if (tripId.equalsIgnoreCase(recordAssignedTrip.getAssigns().get(i).getId())) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex > -1) {
                        recordAssignedTrip.getAssigns().remove(recordAssignedTrip.getAssigns().get(removeIndex));
                    }

                    String modifiedTripRecord = new Gson().toJson(recordAssignedTrip);
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", modifiedTripRecord);

                    // The event is posted only when something subscribes, so no post goes out
                    // without a listener.
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class))
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());

                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An information-only dialog. The cancel button is hidden and OK just dismisses it, with no
     * follow-up action.
     */
    private void showAlertDialog(String tilte, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(tilte);
        tvMessage.setText(msg);

        Button mOkButton = (Button) dialogView.findViewById(R.id.ok_btn);
        mOkButton.setText(getString(R.string.ok));
        Button mCancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        mCancelButton.setText(getString(R.string.cancel));
        mCancelButton.setVisibility(View.GONE);


        final AlertDialog alertDialog = dialogBuilder.create();

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        alertDialog.show();
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. This is why the dialog
     * code below switches to the UI thread.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog cancelDialog) {

        if (cancelDialog.getCancelTripObject() != null)
            showCancelTripDialog(cancelDialog.getCancelTripObject());

    }

    @Override
    public void onStop() {
        super.onStop();
        // While this is false, cancel events are dropped entirely, including the local database
        // deletes.
        isActivityOnTop = false;
    }

    private void showCancelTripDialog(final CancelTripObject cancelTripObject) {

        if (isActivityOnTop) {
            System.out.println("----2-----");

            if (requireActivity() == null)
                return;

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Local trip and trail rows are removed only for a non-empty job id.
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }


                    // The flag suppresses only the dialog. Database cleanup and the list refresh
                    // still run.
                    if (!cancelTripObject.isDontShowAlert()) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
                        View promptView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        alert.setView(promptView);


                        TextView tvMessage = (TextView) promptView.findViewById(R.id.message);
                        TextView tvTitle = (TextView) promptView.findViewById(R.id.title);
                        tvTitle.setText("Trip Update");

                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }

                        tvMessage.setText(cancelTripObject.getMessage());

                        Button okButton = (Button) promptView.findViewById(R.id.ok_btn);

                        final AlertDialog alertDialog = alert.create();
                        // The dialog is not cancelable, so only the OK button closes it.
                        alertDialog.setCancelable(false);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                alertDialog.dismiss();


                            }
                        });

                        alertDialog.show();
                    }

                    // The active list is reloaded whether or not the alert was shown.
                    getActiveTripsList();
                }
            });
        }
    }

}
