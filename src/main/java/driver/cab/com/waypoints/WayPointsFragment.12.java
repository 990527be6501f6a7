package driver.cab.com.waypoints;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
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
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.models.Fleet2;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map fragment that gates starting assigned jobs behind a once-per-day vehicle choice, odometer
 * reading and checklist, and reacts to trip cancellations sent over EventBus.
 */
public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener,  TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    private AlertDialog alertDialog;
    private String barCode;
    private Progress mProgress;
    private boolean isActivityOnTop;
    private String selectedAssignedID;
    private AssignListItems.AssignsJob selectedAssignedObject;
    private User user;
    private int realOdometer;
    private boolean showDayStartOdometer;
    LatLngBounds.Builder builder;


    /**
     * The true flag is passed straight to the check-in/check-out screen.
     */
    private void timeInAlertDialog() {
        ActivityUtils.startCheckinCheckoutActivity(requireContext(), true);
    }

    /**
     * Any earlier spinner is dismissed before showing, so only one is visible. A successful lookup
     * offers the driver's current fleet; otherwise the driver must pick a vehicle.
     */
    private void getCurrentFleet() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestDriverCurrentFleet.class)
                .request("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<DriverCurrentFleetResponse>() {
                    @Override
                    public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                        if (response.body().isSuccess()) {
                            showTodaysVehicleDialogTwo(getActivity(), response.body().getFleet());
                        } else {
                            showTodaysVehicleDialog(getActivity());
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {

                        t.printStackTrace();
                        // The callback can arrive after the fragment has left its activity.
                        // Without this check requireActivity would throw.
                        if (getActivity() != null) {
                            Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * The dialog uses the platform fragment manager because the listener callbacks receive
     * android.app.DialogFragment. This one can be cancelled, and nothing is shown when the
     * activity is null.
     */
    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo dialog = TodaysVehicleDialogTwo.newInstance(WayPointsFragment.this, activity);
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", fleet);
        dialog.setArguments(bundle);
        if (activity != null) {
            dialog.show(activity.getFragmentManager(), "vehicle_dialog_two");
        }
    }

    /**
     * Also refreshes the cached user field. It returns false when the profile or its company is
     * missing.
     */
    private boolean dayEndOdometerRequired() {
        user = UserData.getProfileInfo(this.requireContext());
        if (user != null) {
            if (user.getDriverCompany() != null) {
                return user.getDriverCompany().isCheckListOdometer();
            }
        }
        return false;
    }


    /**
     * barCode and realOdometer are stored in fields before anything else because the odometer
     * screen and the async inspection callback both read them from there. With
     * showDayStartOdometer false the odometer step is skipped and the fleet is selected directly.
     */
    @Override
    public void onStartButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view, Fleet fleet) {
        dialogFragment.dismiss();
        barCode = fleet.get_id();
        realOdometer = fleet.getRealOdometer();
        if(showDayStartOdometer) {
            // When the company requires checklist odometers, the server decides whether today's
            // reading already exists. Otherwise the reading is always asked for.
            if (dayEndOdometerRequired()) {
                getCurrentDayOdometerStatus22(fleet);
            } else {
                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                intent.putExtra("tag", "NEW");
                intent.putExtra("bool", false);
                intent.putExtra("qr_code", barCode);
                intent.putExtra("real_odometer", realOdometer);
                intent.putExtra("from_enroute", false);
                // Request code 176 marks the result as a day-start odometer entry for this fleet.
                startActivityForResult(intent, 176);
                Utils.print("barcode: " + barCode);
            }
        }else{
            requestSelectedFleets(barCode, String.valueOf(realOdometer));
        }

    }

    /**
     * A stored inspection for this same fleet (id compared ignoring case) means today's reading is
     * done, so the fleet is selected with the known odometer. A mismatch, an empty body or a
     * failed call all fall back to the odometer screen.
     */
    private void getCurrentDayOdometerStatus22(final Fleet fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(this.requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject object = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && object != null && fleet != null
                                && object.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            requestSelectedFleets(barCode, String.valueOf(realOdometer));
                        } else {
                            Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                            intent.putExtra("tag", "NEW");
                            intent.putExtra("bool", false);
                            intent.putExtra("qr_code", barCode);
                            intent.putExtra("real_odometer", realOdometer);
                            intent.putExtra("from_enroute", false);
                            startActivityForResult(intent, 176);
                            Utils.print("barcode: " + barCode);
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        intent.putExtra("tag", "NEW");
                        intent.putExtra("bool", false);
                        intent.putExtra("qr_code", barCode);
                        intent.putExtra("real_odometer", realOdometer);
                        intent.putExtra("from_enroute", false);
                        startActivityForResult(intent, 176);
                        Utils.print("barcode: " + barCode);
                    }
                });
    }

    /**
     * Opens the scanner under request code 7654, the same code onChangeButtonClick uses, so both
     * paths return the same kind of result.
     */
    @Override
    public void onChooseClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), 7654);
        dialogFragment.dismiss();
    }


    /**
     * Sends fleetId and realOdometer as strings in one JSON body. On success the car details are
     * copied into the stored profile before the checklist check, so later screens read the new
     * vehicle.
     */
    public void requestSelectedFleets(String fleetId, String realOdometer) {
        if (mProgress != null) {
            mProgress.dismiss();
        }

        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fleetId", fleetId);
            jsonObject.put("realOdometer", realOdometer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .requestFleetAPI("JWT " + UserData.getToken(getContext()), jsonObject.toString())
                .enqueue(new Callback<SelectFleetResponse>() {

                    @Override
                    public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {

                        SelectFleetResponse respose = response.body();
                        if (respose != null) {
                            if (respose.isSuccess()) {
                                User user = UserData.getProfileInfo(getActivity());
                                user.setFleet(respose.getFleet().get_id());
                                user.setDriverCar(respose.getFleet().getDriverCar());
                                user.setDriverCarColor(respose.getFleet().getDriverCarColor());
                                user.setDriverCarModel(respose.getFleet().getDriverCarModel());
                                user.setDriverCarNumber(respose.getFleet().getDriverCarNumber());
                                UserData.persistProfileInfo(getActivity(), user);
                                Utils.showNotifier(getActivity(), getString(R.string.fleet_updated_successfully), "SUCCESS");
                                showTripChecklistDialog(respose.getFleet());
                            } else {
                                Utils.showNotifier(getActivity(), respose.getMessage(), "ERROR");
                            }
                        } else {
                            Utils.showNotifier(getActivity(), getString(R.string.error_occured), "ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                });

    }


    /**
     * Asks the server for today's inspection of the chosen fleet. A match on fleet id, ignoring
     * case, means the checklist is already done, so only today's date is stored. Any other answer,
     * or a failed call, opens the checklist, which cannot be cancelled.
     */
    private void getCurrentDayOdometerStatus(final Fleet2 fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(this.requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject object = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && object != null && fleet != null
                                && object.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            // Storing now as last_date makes the date check in startTrip pass for
                            // the rest of this day.
                            DateTime dt = new DateTime();
                            SharedPrefers.saveLong(getActivity(), "last_date", dt.toDate().getTime());
                        } else {
                            TripChecklistDialog dialog = TripChecklistDialog.newInstance(WayPointsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                            dialog.setCancelable(false);
                            dialog.show(WayPointsFragment.this.getFragmentManager(), "checklist_dialog");
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        TripChecklistDialog dialog = TripChecklistDialog.newInstance(WayPointsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                        dialog.setCancelable(false);
                        dialog.show(WayPointsFragment.this.getFragmentManager(), "checklist_dialog");
                    }
                });
    }


    public void showTripChecklistDialog(Fleet2 fleet) {
        getCurrentDayOdometerStatus(fleet);
    }

    /**
     * Finishing the checklist also stores today, so later job starts today skip the vehicle flow.
     */
    @Override
    public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        DateTime dt = new DateTime();
        SharedPrefers.saveLong(getActivity(), "last_date", dt.toDate().getTime());
    }


    /**
     * Cannot be cancelled, so the driver must choose, change or skip a vehicle.
     */
    public void showTodaysVehicleDialog(Activity activity) {
        if (activity != null) {
            TodaysVehicleDialog dialog = TodaysVehicleDialog.newInstance(WayPointsFragment.this, activity);
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), "vehicle_dialog");
        }

    }

    /**
     * Saving 0 rather than today keeps the vehicle check pending. Its date part never equals
     * today, so the next job start asks again.
     */
    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        dialogFragment.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
    }

    @Override
    public void onChangeButtonClick(android.app.DialogFragment dialogFragment, Activity context, View view) {
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), 7654);
        dialogFragment.dismiss();
    }




    /**
     * The title doubles as a status. Only the title "accepted" updates the assign list; any other
     * title, such as the notes title used by startTrip, starts the job on OK. Cancel is hidden, so
     * OK is the only button.
     */
    private void genericDialog(final String stauts, String message, final String assignId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgtv = dialogView.findViewById(R.id.message);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(stauts);
        msgtv.setText(message);
        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setVisibility(View.GONE);


        final AlertDialog alertDialog = builder.create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (stauts.equalsIgnoreCase("accepted")) {
                    updateAssignList(assignId, "", "accepted");
                } else {
                    startJob(assignId);
                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    /**
     * selectedAssignedID is set before the socket emit and cleared together with
     * selectedAssignedObject whenever the emit is refused or throws. After a successful emit the
     * spinner is left showing here.
     */
    private void startJob(String assignId) {

        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        try {
            selectedAssignedID = assignId;
            JSONObject obj = new JSONObject();
            // A null location, or a JSON error, throws and is handled in the catch block like a
            // refused emit.
            Location loc = LocationUtils.checkLocationPoints();
            obj.put("latitude", loc.getLatitude());
            obj.put("longitude", loc.getLongitude());
            obj.put("assignId", assignId);
            boolean isEmit = WebIO.getInstance().emit("startAssignedJob", obj);
            if (!isEmit) {
                selectedAssignedID = "";
                selectedAssignedObject = null;
                Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception e) {
            selectedAssignedID = "";
            selectedAssignedObject = null;
            e.printStackTrace();
            Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * The saved day is compared by date part only. Saved 23:50 yesterday and now 08:00 today gives
     * different dates, so the vehicle flow runs again. The default of 0 also never matches today,
     * so a fresh install always asks.
     */
    private void startTrip(AssignListItems.AssignsJob assignsJob) {
        long odoDate = SharedPrefers.getLong(getActivity(), "last_date", 0L);
        Date lastcheckDate = new Date(odoDate);
        Date currentDate = new Date();

        Date db = DateUtils.getDatePart(lastcheckDate).getTime();
        Date cd = DateUtils.getDatePart(currentDate).getTime();

        DateUtils.daysBetween(db, cd);
        // Vehicle must be confirmed once per day before a job can start
        if (db.getTime() != cd.getTime()) {
            getCurrentFleet();
        } else {
            // When the job has notes, they are shown first, and the job starts only after the
            // driver taps OK.
            if (assignsJob.getCombineNotes() != null && !TextUtils.isEmpty(assignsJob.getCombineNotes())) {
                genericDialog(getString(R.string.notes), assignsJob.getCombineNotes(), assignsJob.getId());
            } else {
                startJob(assignsJob.getId());
            }
        }
    }


    /**
     * Removes only the first saved trip whose id matches, ignoring case. The list is written back
     * even when nothing matched, and nothing changes unless the stored record's success flag is
     * set. Malformed stored JSON is caught and ignored.
     */
    private void deleteOfflineData(String assignId) {
        try {
            String val = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(val)) {
                Gson g = new Gson();
                OffRecordAssignedTrip responses = g.fromJson(val, OffRecordAssignedTrip.class);
                if (responses.isSuccess()) {
                    int potion = -1;
                    for (int ii = 0; ii < responses.getAssigns().size(); ii++) {
                        if (assignId.equalsIgnoreCase(responses.getAssigns().get(ii).getId())) {
                            potion = ii;
                            break;
                        }
                    }
                    if (potion > -1) {
                        responses.getAssigns().remove(responses.getAssigns().get(potion));
                    }

                    String finalData = new Gson().toJson(responses);
                    // Persist the remaining saved trips locally
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", finalData);
                    // The refresh is posted only when something subscribes to it.
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class))
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Informational dialog with only an OK button, which just closes it.
     */
    private void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgtv = dialogView.findViewById(R.id.message);
        TextView tv = dialogView.findViewById(R.id.title);
        tv.setText(title);
        msgtv.setText(msg);
        Button okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setVisibility(View.GONE);


        final AlertDialog alertDialog = builder.create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    @Subscribe
    public void cancelDialogEvent(CancelDialog object) {
        if (object.getCancelTripObject() != null) {
            showCancelTripDialog(object.getCancelTripObject());
        }
    }


    /**
     * Clearing the flag makes cancel events that arrive while stopped do nothing. That includes
     * the local delete and the list refresh.
     */
    @Override
    public void onStop() {
        super.onStop();
        isActivityOnTop = false;
    }

    /**
     * Local trip and trail rows for the job are deleted before any alert, and only when a job id
     * is present. The active list is reloaded even when the alert is suppressed.
     */
    private void showCancelTripDialog(CancelTripObject cancelTripObject) {
        if (isActivityOnTop) {
            System.out.println("----2-----");
            if (requireActivity() == null) {
                return;
            }
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }
                    if (!cancelTripObject.isDontShowAlert()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(dialogView);
                        final TextView firstLine = dialogView.findViewById(R.id.message);
                        final TextView title = dialogView.findViewById(R.id.title);
                        title.setText("Trip Update");
                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }


                        firstLine.setText(cancelTripObject.getMessage());

                        final Button button = dialogView.findViewById(R.id.ok_btn);
                        final AlertDialog alertDialog = builder.create();
                        // The alert cannot be cancelled, so only OK closes it.
                        alertDialog.setCancelable(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                    getActiveTripsList();
                }
            });

        }
    }
}
