package driver.cab.com.line_trips;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CheckInOutObject;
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
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.autopic.Camera2View;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trips screen for line trips. It gates trip actions on a check-in timing call and walks the
 * driver through picking today's vehicle, the odometer reading and the daily checklist before the
 * first assigned trip starts.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {
    private InProgressLineTripsListAdapter adapter;
    TripInfo selectedTrip;
    private List<TripInfo> tripsList;
    private boolean showDayStartOdometer;
    /**
     * Only slot 0 of each array is read or written. Both must hold at least one element before the
     * arrival flow runs.
     */
    boolean[] isActiveJob;
    boolean[] isTakeImageBeforeStart;
    public List<AssignListItems.AssignsJob> assignedTripsList;

    private Progress mProgress;
    /**
     * Every path that starts trips resets this to 0, so the flow always begins with the first
     * assigned trip.
     */
    private int tripStartIndex = 0;
    private int realOdometer;

    private User user;

    /**
     * index must be a valid position in tripsList when z is true, because the list entry is
     * replaced at that position.
     */
    public void getCurrentTimingAPIForArrived(int index, TripInfo jobInfo, boolean z) {
        isActiveJob[0] = z;
        if (mProgress != null)
            mProgress.dismiss();
        // mProgress must be non-null here, since show() runs whether or not the dismiss above ran.
        mProgress.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAPIs.class)
                .getCurrentTimingAPI("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CheckInOutObject>() {
                    @Override
                    public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                        if (mProgress != null)
                            mProgress.dismiss();

                        // Only a successful response with an empty body sends the driver to
                        // check-in. An error status still falls through and continues the arrival.
                        if (response.isSuccessful() && response.body() == null) {
                            timeInAlertDialog();
                        } else {
                            // jobInfo must be non-null, as it is dereferenced here before any
                            // check.
                            isTakeImageBeforeStart[0] = jobInfo.isDvRequired();

                            if (isTakeImageBeforeStart[0]) {
                                // selectedTrip and jobId are stored before leaving for the camera,
                                // so the photo result can be tied back to this trip.
                                selectedTrip = jobInfo;
                                jobId = jobInfo.getId();
                                // Stop the floating surveillance camera before taking the picture
                                if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                                    // The flag is set before the stop command is sent to the
                                    // service.
                                    MyApplication.getApplication().stopCamera = true;
                                    Intent i = new Intent(requireContext(), CameraViewService.class);
                                    i.putExtra("surveillance_actions", 5432);
                                    // From Android O on, a service started from the background
                                    // must go through startForegroundService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        requireActivity().startForegroundService(i);
                                    } else {
                                        requireActivity().startService(i);
                                    }
                                }
                                Intent intent = new Intent(requireActivity(), Camera2View.class);
                                // Request code 9876 marks the photo result.
                                startActivityForResult(intent, 9876);
                            } else {
                                User user = UserData.getUser(requireContext());

                                // The snapshot is posted only when online, when the driver's
                                // company has the camera feature and when "arrived" is one of the
                                // snapshot statuses.
                                if (Utils.isInternetAvailable(requireContext()) && user != null
                                        && user.getDriverCompany() != null && user.getDriverCompany().isCamera()
                                        && MyApplication.statusesForSnapshot.contains("arrived") && jobInfo != null) {
                                    EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", jobInfo.getId()));
                                }

                                scheduleTripAlarm(jobInfo);

                                if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                    showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                                }
                                // Trip status becomes arrived with onway as the previous status.
                                // The image is cleared because no photo is taken on this path. The
                                // updated trip is written to the database before the list or any
                                // screen changes.
                                jobInfo.setJobLastStatus("onway");
                                jobInfo.setJobStatus("arrived");
                                jobInfo.setDvImage("");
                                jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(jobInfo, "arrived"));
                                SQLiteDatabaseHandler.getHandler(requireContext());
                                SQLiteDatabaseHandler.updateTripToDB(requireContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                                if (isActiveJob[0]) {
                                    tripsList.set(index, jobInfo);
                                    adapter.notifyDataSetChanged();
                                    // An odometer start reading is requested only when the trip
                                    // needs one and none is recorded yet. Otherwise the trip
                                    // starts at once.
                                    if (jobInfo.isOdometer() && (jobInfo.getOdometerStart() == null || jobInfo.getOdometerStart().length() == 0)) {
                                        selectedTrip = jobInfo;
                                        jobId = jobInfo.getId();
                                        Intent i = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                        i.putExtra("tag", "START");
                                        i.putExtra("from_enroute", true);

                                        // odometerBegin takes priority over realOdometer and must
                                        // be numeric, or parseInt throws. realOdometer is sent
                                        // only when above 0, so 0 means no reading is known.
                                        if (jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0) {
                                            i.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                                        } else {
                                            if (jobInfo.getRealOdometer() > 0) {
                                                i.putExtra("real_odometer", jobInfo.getRealOdometer());
                                            }
                                        }

                                        // Request code 176 is shared with the day-start reading.
                                        // The "tag" and "from_enroute" extras tell the two apart:
                                        // START/true here, NEW/false there.
                                        startActivityForResult(i, 176);
                                    } else {
                                        adapter.autoStartTrip(selectedTrip);
                                        Utils.playStatusChangeTone(MyApplication.getApplication());
                                    }
                                } else {
                                    // For a trip that is not active, only the client is notified.
                                    // The visible list is left as it is.
                                    notifyClient(jobInfo, "arrived", jobInfo.getId(), "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                        t.printStackTrace();
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }

    /**
     * The trip starts only after the timing check, unless the check reports no body, in which case
     * the driver is sent to check-in.
     */
    public void getCurrentTimingAPI(AssignListItems.AssignsJob assignJob) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit()
                .create(RequestAPIs.class)
                .getCurrentTimingAPI("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CheckInOutObject>() {
                    @Override
                    public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                        if (response.isSuccessful() && response.body() == null) {
                            timeInAlertDialog();
                        } else {
                            startTrip(assignJob);
                        }
                        if (mProgress != null)
                            mProgress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                        t.printStackTrace();
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }

    private void timeInAlertDialog() {
        ActivityUtils.startCheckinCheckoutActivity(requireContext(), true);
    }


    private String barCode;

    private void getCurrentFleet() {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestDriverCurrentFleet.class).request("JWT " + UserData.getToken(getContext())).enqueue(new Callback<DriverCurrentFleetResponse>() {
            @Override
            public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                DriverCurrentFleetResponse res = response.body();
                // On success the driver confirms the fleet already assigned today. Otherwise a
                // fleet must be picked in the non-cancelable dialog.
                if (res.isSuccess()) {
                    showTodaysVehicleDialogTwo(getActivity(), res.getFleet());
                } else {
                    showTodaysVehicleDialog(getActivity());
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {
                t.printStackTrace();
                // Checked first because requireActivity() and getString() throw once the fragment
                // is detached.
                if (getActivity() != null) {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            }
        });
    }

    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo dialogTwo = TodaysVehicleDialogTwo.newInstance(this, activity);
        dialogTwo.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", fleet);
        dialogTwo.setArguments(bundle);
        if (activity != null) {
            dialogTwo.show(activity.getFragmentManager(), "vehicle_dialog_two");
        }
    }

    /**
     * This also refreshes the user field from stored profile info as a side effect.
     */
    private boolean dayEndOdometerRequired() {
        user = UserData.getProfileInfo(requireContext());
        return user != null && user.getDriverCompany() != null && user.getDriverCompany().isCheckListOdometer();
    }

    @Override
    public void onStartButtonClick(android.app.DialogFragment dialog, Activity activity, View v, Fleet selectedFleet) {
        dialog.dismiss();
        // Kept in fields because the inspection callback and the odometer screen read them later.
        barCode = selectedFleet.get_id();
        realOdometer = selectedFleet.getRealOdometer();
        // Without a day-start odometer the fleet is selected straight away. With a checklist
        // odometer, today's inspection is checked first. Otherwise the reading is asked for
        // directly.
        if (showDayStartOdometer) {
            if (dayEndOdometerRequired()) {
                getCurrentDayOdometerStatus22(selectedFleet);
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
        } else {
            requestSelectedFleets(barCode, String.valueOf(realOdometer));
        }
    }

    /**
     * If today's inspection exists for this fleet (ids compared ignoring case), the reading is not
     * asked for again. A missing match, an error response or a network failure all fall back to
     * asking for the reading.
     */
    private void getCurrentDayOdometerStatus22(Fleet fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject dailyInspectionObject = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && dailyInspectionObject != null && fleet != null && dailyInspectionObject.getFleet().equalsIgnoreCase(fleet.get_id())) {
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

    @Override
    public void onChooseClick(android.app.DialogFragment dialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        // Request code 7654 marks the QR scan result, shared with the change-vehicle button.
        startActivityForResult(intent, 7654);
        dialog.dismiss();
    }


    /**
     * Both values are sent as strings inside the JSON body, so the odometer reaches the server as
     * text, for example "12345".
     */
    public void requestSelectedFleets(String fleetId, String odometer) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        JSONObject params = new JSONObject();
        try {
            params.put("fleetId", fleetId);
            params.put("realOdometer", odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).requestFleetAPI("JWT " + UserData.getToken(getContext()), params.toString()).enqueue(new Callback<SelectFleetResponse>() {
            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse res = response.body();
                // An error status gives a null body, so nothing is shown apart from closing the
                // progress dialog.
                if (res != null) {
                    if (res.isSuccess()) {
                        // The chosen fleet's id and car details are saved into the stored profile
                        // before the checklist step starts.
                        User user = UserData.getProfileInfo(getActivity());
                        user.setFleet(res.getFleet().get_id());
                        user.setDriverCar(res.getFleet().getDriverCar());
                        user.setDriverCarColor(res.getFleet().getDriverCarColor());
                        user.setDriverCarModel(res.getFleet().getDriverCarModel());
                        user.setDriverCarNumber(res.getFleet().getDriverCarNumber());
                        UserData.persistProfileInfo(getActivity(), user);
                        Utils.showNotifier(getActivity(), getString(R.string.fleet_updated_successfully), "SUCCESS");
                        showTripChecklistDialog(res.getFleet());
                    } else {
                        Utils.showNotifier(getActivity(), res.getMessage(), "ERROR");
                    }
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * If today's inspection already exists for this fleet, the checklist is skipped and trips
     * start. Otherwise, or on failure, the checklist must be completed.
     */
    private void getCurrentDayOdometerStatus(Fleet2 fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()), fleet.get_id())
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {
                        DailyInspectionObject dailyInspectionObject = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && dailyInspectionObject != null && fleet != null && dailyInspectionObject.getFleet().equalsIgnoreCase(fleet.get_id())) {
                            // last_date holds the current time in epoch milliseconds once the
                            // vehicle is cleared for the day. Skipping stores 0 instead.
                            SharedPrefers.saveLong(getActivity(), "last_date", new DateTime().toDate().getTime());
                            tripStartIndex = 0;
                            // assignedTripsList must be non-empty, because get(0) throws on an
                            // empty list.
                            acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
                        } else {
                            TripChecklistDialog dialog = TripChecklistDialog.newInstance(LineTripsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                            // Not cancelable, so the only way forward is the done button, which
                            // starts the trips.
                            dialog.setCancelable(false);
                            dialog.show(getFragmentManager(), "checklist_dialog");
                        }
                        Utils.dissmissdialog();

                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        TripChecklistDialog dialog = TripChecklistDialog.newInstance(LineTripsFragment.this, getActivity(), getString(R.string.d_veh_ins), getString(R.string.d_ch_lst), fleet);
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), "checklist_dialog");
                    }
                });

    }

    public void showTripChecklistDialog(Fleet2 fleet) {
        getCurrentDayOdometerStatus(fleet);
    }

    @Override
    public void onTripChecklistDialogDoneButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", new DateTime().toDate().getTime());
        tripStartIndex = 0;
        acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
    }

    public void showTodaysVehicleDialog(Activity activity) {
        if (activity != null) {
            TodaysVehicleDialog selectFleetDialog = TodaysVehicleDialog.newInstance(LineTripsFragment.this, activity);
            selectFleetDialog.setCancelable(false);
            selectFleetDialog.show(activity.getFragmentManager(), "vehicle_dialog");
        }
    }

    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        dialog.dismiss();
        // 0 records that vehicle selection was skipped, as opposed to a real timestamp.
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
    }

    @Override
    public void onChangeButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        startActivityForResult(intent, 7654);
        dialog.dismiss();
    }

    String jobId;
}
