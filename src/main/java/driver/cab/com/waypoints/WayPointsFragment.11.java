package driver.cab.com.waypoints;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.autopic.Camera2View;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WayPointsFragment extends BaseLocationFragment implements
        OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {



    public List<AssignListItems.AssignsJob> assignedTripsList;
    private boolean forcedAcceptTrips;
    private User user;
    private Progress mProgress;
    private List<TripInfo> tripsList;
    private InProgressTripsListAdapter adapter;
    String jobId;
    private AssignListItems.AssignsJob selectedAssignedObject;
    boolean[] isActiveJob;
    TripInfo selectedTrip;

    /**
     * Entry point for the accept/start button. It decides whether the tap starts the job, accepts
     * an offer, or only shows an alert. A null item is ignored.
     */
    private void acceptStartButtonClick(AssignListItems.AssignsJob assignListItem) {
        if (null == assignListItem) {
            return;
        }
        boolean isReadyForPickUp = true;
        // Night rule: from 20:00 on, a job scheduled for 10 PM may start only if the server marked
        // it ready for pickup. The four spellings cover "2200" and the case variants of "10:00 PM"
        // that the formatted time may contain.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 20) {
            try {
                String startAt = DateUtils.standardFormat(assignListItem.getScheduleTime());
                if (startAt.contains("2200") ||
                        startAt.contains("10:00 PM") ||
                        startAt.contains("10:00 pm") ||
                        startAt.contains("10:00 Pm")) {
                    isReadyForPickUp = assignListItem.isReadyForPickup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // alertMode drives showAlertDialogWithOptions. Mode 2, the default, shows only an OK
        // button. Modes 1 and 0 also show a Start button that can override the refusal.
        String alertMessage = this.getString(R.string.hv_another_trip);
        int alertMode = 2;
        boolean isValidClick = false;
        // With no assigned trips loaded, any tap is valid. Otherwise only the first trip in the
        // list may start on its own day or earlier.
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            Date todayDate = (new DateTime()).toDate();
            // A trip other than the first is valid only if its date is strictly before today,
            // meaning it is overdue. For example, yesterday's trip passes, while a later trip
            // today does not.
            if (assignListItem == null || !assignListItem.getId().equals(assignedTripsList.get(0).getId())) {
                DateTime tempDateTime = DateUtils.convertStringDateTimeToDateTime(assignListItem.getScheduleTime());
                isValidClick = DateUtils.getDatePart(tempDateTime.toDate()).before(DateUtils.getDatePart(todayDate));
                // Dispatchers get mode 1 for future trips, so they can still start them from the
                // dialog. Other users keep mode 2 for future trips and can only close the alert.
                if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")){
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.starting_tomorrow_trip);
                        alertMode = 1;
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                    }
                } else {
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.hv_tomorrow_trip);
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                    }
                }
            } else {
                // For the first trip in the list, a schedule date of today or earlier is valid. A
                // later date leaves the click invalid.
                DateTime tempDateTime = DateUtils.convertStringDateTimeToDateTime(assignListItem.getScheduleTime());
                if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")){
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.starting_tomorrow_trip);
                        alertMode = 1;
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                        isValidClick = true;
                    }
                } else {
                    long dayDifferent = DateUtils.daysBetween(todayDate, tempDateTime.toDate());
                    if (dayDifferent > 0) {
                        alertMessage = this.getString(R.string.hv_tomorrow_trip);
                    } else {
                        alertMessage = this.getString(R.string.hv_another_trip);
                        alertMode = 0;
                        isValidClick = true;
                    }
                }
            }
        } else {
            isValidClick = true;
            alertMode = 0;
        }
        // The forced-accept and normal paths differ only in one respect. The normal path refreshes
        // the list first and turns an "offered" job into an accept request instead of starting it.
        if (forcedAcceptTrips) {
            if (Utils.isInternetAvailable(getActivity())) {
                if (isValidClick) {
                    if (isReadyForPickUp) {
                        // The profile is re-read here so the time-in setting reflects the latest
                        // stored profile.
                        user = UserData.getProfileInfo(requireContext());
                        // Companies that track time-in at "onway" must confirm a time-in record on
                        // the server before the trip can start. See getCurrentTimingAPI.
                        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                            getCurrentTimingAPI(assignListItem);
                        } else {
                            // "last_date" holds the day the vehicle was last confirmed. Only the
                            // date part is compared. With the default 0 the stored day is the
                            // epoch, which never equals today, so the fleet prompt appears.
                            long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                            Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                            Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                            DateUtils.daysBetween(lastDate, currentDate);

                            // On a new day the vehicle is asked for through getCurrentFleet, and
                            // this tap does not start the job.
                            if (lastDate.getTime() != currentDate.getTime()) {
                                getCurrentFleet();
                            } else {
                                // selectedAssignedObject is set before either branch. The notes
                                // dialog and the later start callbacks read it to know which job
                                // is in progress.
                                if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                    selectedAssignedObject = assignListItem;
                                    genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                } else {
                                    selectedAssignedObject = assignListItem;
                                    startJob(assignListItem.getId());
                                }
                            }
                        }
                    } else {
                        showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                    }
                } else {
                    showAlertDialogWithOptions(getString(R.string.alert), alertMessage, alertMode, assignListItem);
                }
            } else {
                Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
            }
        } else {
            // Subscribers are asked to refresh the assigned list before the status changes, and
            // only if one is registered.
            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                EventBus.getDefault().post(new RefreshAssignList(true));
            }
            // An offered job must be accepted before it can be started, so this tap only sends
            // "accepted".
            if (assignListItem.getJobStatus().equalsIgnoreCase("offered")) {
                updateAssignList(assignListItem.getId(), "", "accepted");
            } else {
                if (Utils.isInternetAvailable(getActivity())) {
                    if (isValidClick) {
                        if (isReadyForPickUp) {
                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI(assignListItem);
                            } else {
                                long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                DateUtils.daysBetween(lastDate, currentDate);

                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                        selectedAssignedObject = assignListItem;
                                        genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                    } else {
                                        selectedAssignedObject = assignListItem;
                                        startJob(assignListItem.getId());
                                    }
                                }
                            }
                        } else {
                            showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                        }
                    } else {
                        showAlertDialogWithOptions(getString(R.string.alert), alertMessage, alertMode, assignListItem);
                    }
                } else {
                    Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                }
            }
        }
    }

    boolean[] isTakeImageBeforeStart;

    /**
     * Shows the alert for a start that was refused. Start, when visible, reruns the start flow
     * without the date-validity check, so it acts as an override. The night and time-in rules
     * still apply.
     */
    private void showAlertDialogWithOptions(String title, String message, int mode, AssignListItems.AssignsJob assignListItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView messageTextView = view.findViewById(R.id.message);
        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(title);
        messageTextView.setText(message);
        Button okButton = view.findViewById(R.id.ok_btn);
        Button cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setText(getString(R.string.close));
        okButton.setText(getString(R.string.start));
        okButton.setBackgroundResource(R.drawable.button_pressed);
        cancelButton.setBackgroundResource(R.drawable.button_pressed_black);
        // Mode 2 hides Start and turns Close into a single OK button.
        if (mode == 2) {
            cancelButton.setText(getString(R.string.ok));
            cancelButton.setBackgroundResource(R.drawable.button_pressed);
            okButton.setVisibility(View.GONE);
        }
        final AlertDialog alertDialog = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // From here the steps repeat acceptStartButtonClick, minus the isValidClick test.
                // Keep the two in step when either changes.
                if (null == assignListItem) {
                    return;
                }
                boolean isReadyForPickUp = true;
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currentHour >= 20) {
                    try {
                        String startAt = DateUtils.standardFormat(assignListItem.getScheduleTime());
                        if (startAt.contains("2200") ||
                                startAt.contains("10:00 PM") ||
                                startAt.contains("10:00 pm") ||
                                startAt.contains("10:00 Pm")) {
                            isReadyForPickUp = assignListItem.isReadyForPickup();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }if (forcedAcceptTrips) {
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (isReadyForPickUp) {

                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI(assignListItem);
                            } else {
                                long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                DateUtils.daysBetween(lastDate, currentDate);

                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                        selectedAssignedObject = assignListItem;
                                        genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                    } else {
                                        selectedAssignedObject = assignListItem;
                                        startJob(assignListItem.getId());
                                    }
                                }
                            }
                        } else {
                            showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                        }
                    } else {
                        Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                    }
                } else {
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                        EventBus.getDefault().post(new RefreshAssignList(true));
                    }
                    if (assignListItem.getJobStatus().equalsIgnoreCase("offered")) {
                        updateAssignList(assignListItem.getId(), "", "accepted");
                    } else {
                        if (Utils.isInternetAvailable(getActivity())) {
                            if (isReadyForPickUp) {

                                user = UserData.getProfileInfo(requireContext());
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                    getCurrentTimingAPI(assignListItem);
                                } else {
                                    long lastDateTimestamp = SharedPrefers.getLong(getActivity(), "last_date", 0l);
                                    Date lastDate = DateUtils.getDatePart(new Date(lastDateTimestamp)).getTime();
                                    Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                    DateUtils.daysBetween(lastDate, currentDate);

                                    if (lastDate.getTime() != currentDate.getTime()) {
                                        getCurrentFleet();
                                    } else {
                                        if (assignListItem.getCombineNotes() != null && !TextUtils.isEmpty(assignListItem.getCombineNotes())) {
                                            selectedAssignedObject = assignListItem;
                                            genericDialog(getString(R.string.notes), assignListItem.getCombineNotes(), assignListItem.getId());
                                        } else {
                                            selectedAssignedObject = assignListItem;
                                            startJob(assignListItem.getId());
                                        }
                                    }
                                }
                            } else {
                                showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        }
                    }
                }
            }
        });
        // A transparent window background lets the custom layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Marks the trip as arrived, after the same time-in check used for starting. isActive selects
     * between updating the visible list and notifying the client.
     */
    public void getCurrentTimingAPIForArrived(int position, TripInfo tempTrip, boolean isActive) {
        // The flag is stored in a field because the asynchronous callback reads it after this
        // method returns.
        isActiveJob[0] = isActive;
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentTimingAPI("JWT " + UserData.getToken(getContext())).enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                if (mProgress != null)
                    mProgress.dismiss();
                // A successful reply with an empty body means no time-in exists today, so the
                // driver is asked to time in. Any other reply, including an error status, lets
                // arrival proceed.
                if (response.isSuccessful() && response.body() == null) {
                    timeInAlertDialog();
                } else {
                    // When the trip needs a picture before starting, arrival waits for
                    // Camera2View. selectedTrip and jobId are kept so that the result for request
                    // 9876 can finish the arrival.
                    isTakeImageBeforeStart[0] = tempTrip.isDvRequired();
                    if (isTakeImageBeforeStart[0]) {
                        selectedTrip = tempTrip;
                        jobId = tempTrip.getId();
                        // If the surveillance camera service is running, it is flagged and sent
                        // the stop action before Camera2View opens. On Android O and later this
                        // must go through startForegroundService.
                        if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                            MyApplication.getApplication().stopCamera = true;
                            Intent intent = new Intent(requireContext(), CameraViewService.class);
                            intent.putExtra("surveillance_actions", 5432);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(intent);
                            } else {
                                requireActivity().startService(intent);
                            }
                        }

                        Intent intent = new Intent(requireActivity(), Camera2View.class);
                        startActivityForResult(intent, 9876);
                    } else {
                        User user = UserData.getUser(requireContext());
                        // A snapshot is posted only when online, when the company enables the
                        // camera, and when "arrived" is among the snapshot statuses.
                        if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("arrived") && tempTrip != null) {
                            EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", tempTrip.getId()));
                        }
                        scheduleTripAlarm(tempTrip);
                        if (tempTrip.getTripCombineNotes() != null && tempTrip.getTripCombineNotes().length() > 0) {
                            showHandsOnAssistanceDialog(false, tempTrip.getTripCombineNotes(), false);
                        }
                        // The local copy records onway as the previous status and arrived as the
                        // current one, and clears any earlier picture. It is then saved to the
                        // database as JSON so the state survives a restart.
                        tempTrip.setJobLastStatus("onway");
                        tempTrip.setJobStatus("arrived");
                        tempTrip.setDvImage("");
                        tempTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(tempTrip, "arrived"));
                        SQLiteDatabaseHandler.getHandler(requireContext());
                        SQLiteDatabaseHandler.updateTripToDB(requireContext(), tempTrip.getId(), new Gson().toJson(tempTrip, TripInfo.class));
                        // For the active job the row at position is replaced. The position must
                        // still index tripsList.
                        if (isActiveJob[0]) {
                            tripsList.set(position, tempTrip);
                            adapter.notifyDataSetChanged();
                            // An odometer trip with no start reading goes to the reading screen,
                            // result request 176. The screen is pre-filled from odometerBegin,
                            // which must parse as a whole number, or from realOdometer when that
                            // is positive.
                            if (tempTrip.isOdometer() && (tempTrip.getOdometerStart() == null || tempTrip.getOdometerStart().length() == 0)) {
                                selectedTrip = tempTrip;
                                jobId = tempTrip.getId();
                                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                intent.putExtra("tag", "START");
                                intent.putExtra("from_enroute", true);
                                if (tempTrip.getOdometerBegin() != null && tempTrip.getOdometerBegin().length() > 0) {
                                    intent.putExtra("real_odometer", Integer.parseInt(tempTrip.getOdometerBegin()));
                                } else if (tempTrip.getRealOdometer() > 0) {
                                    intent.putExtra("real_odometer", tempTrip.getRealOdometer());
                                }
                                startActivityForResult(intent, 176);
                            } else {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                            }
                        } else {
                            // A trip that is not the active one only sends the arrived notice to
                            // the client.
                            notifyClient(tempTrip, "arrived", tempTrip.getId(), "");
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
     * Checks the day's time-in record before startTrip, for companies that time in at "onway". A
     * successful reply with an empty body blocks the start and asks for time-in. Any other reply
     * starts the trip.
     */
    public void getCurrentTimingAPI(AssignListItems.AssignsJob assignJob) {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentTimingAPI("JWT " + UserData.getToken(getContext())).enqueue(new Callback<CheckInOutObject>() {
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
                // On a network failure the progress is dismissed and nothing else happens. The
                // driver must tap again.
                t.printStackTrace();
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }
}
