package driver.cab.com.waypoints;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.DynamicFareModule.ui.MultiDynamicFareCompanyDriverOnHisWayFragment;
import driver.cab.com.DynamicFareModule.ui.RequestInvoiceActivity;
import driver.cab.com.DynamicFareModule.ui.ReturnAssistanceActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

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
        TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    @BindView(R.id.inprogress)
    TextView inProgressTV;

    @BindView(R.id.remaining)
    TextView remainingTV;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.activeTripsCountTV)
    TextView activeTripsCountTV;

    private InProgressTripsListAdapter adapter;

    private RemainingTripsListAdapter remainingTripsListAdapter;
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            super.onLocationAvailability(availability);
        }

        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            List<Location> locations = result.getLocations();
            if (!locations.isEmpty()) {
                Location location = locations.get(locations.size() - 1);
            }
        }
    };
    private boolean isNavigationStarted = false;
    private boolean isOnCreate = true;
    private boolean isNavigationCheck = false;
    TripInfo selectedTrip;
    String jobId = "";
    int selectedIndex;
    private User user;

    private List<TripObject> dbTripsObjects;
    private Progress mProgress;
    private List<TripInfo> tripsList;

    /*
     * VARIABLES
     * */
    final int locationInterval = 100;
    final int locationFastestInterval = 10;
    final int locationMaxWaitTime = 100;
    private int lastSort = 4001;
    private Handler handler = new Handler();


    /*ASSIGNED TRIPS*/
    public int progressIndex = -1;
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    private HashMap<String, Marker> activeTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private boolean forcedAcceptTrips = false;
    private boolean drawDrawOffMarkers = false;
    private boolean showMapFunctionality = false;
    private boolean skipSignature = false;

    public WayPointsFragment() {
    }

    /**
     * ACTIVE TRIPS LISTENER
     */
    private FixBugListener activeTripsListener = new FixBugListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void call(String result) {
            // Socket callbacks can arrive off the thread that owns the views, so all view and
            // adapter work is posted to the handler created with the fragment.
            handler.post(() -> {
                Utils.print("driverActiveTrips: " + result);
                // Resets the tab label first, because the count suffix below is only added when
                // there is at least one trip.
                inProgressTV.setText(getString(R.string.in_prog));
                ActiveTripsResponse response = new Gson().fromJson(result, ActiveTripsResponse.class);
                if (response.isSuccess()) {
                    // Reconciles the local trip table against the server: every stored trip whose
                    // job id is missing from the response is deleted with its trail. When the
                    // response carries no jobs at all, every stored trip is removed.
                    dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                    if (dbTripsObjects.size() > 0) {
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            boolean isExist = false;

                            if (response.getJobs() != null && response.getJobs().size() > 0) {
                                for (int j = 0; j < response.getJobs().size(); j++) {
                                    if (dbTripsObjects.get(i).getJobId().equals(response.getJobs().get(j).getId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExist) {
                                SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());

                            }
                        }

                        if (response.getJobs() != null && response.getJobs().size() > 0) {
                            for (int i = 0; i < response.getJobs().size(); i++) {
                                TripObject trip = SQLiteDatabaseHandler.getTripFromDB(getContext(), response.getJobs().get(i).getId());
                                // Only trips that are absent locally, or whose stored row fails
                                // haveSameJOb, are written from the server copy. A matching local
                                // row is kept as it is, so local progress is not overwritten by
                                // this refresh.
                                if (trip == null || !MultiDynamicFareCompanyDriverOnHisWayFragment.haveSameJOb(trip, response.getJobs().get(i).getId())) {
                                    TripInfo updatedTrip = response.getJobs().get(i);
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), updatedTrip.getId(), new Gson().toJson(updatedTrip, TripInfo.class));
                                    // Toll fee, stops and extra wait time are stored next to the
                                    // trip, so getAdditionalInfoJobBean() must be non-null for
                                    // every newly written trip.
                                    SQLiteDatabaseHandler.addTollToDB(getContext(), updatedTrip.getId(), updatedTrip.getAdditionalInfoJobBean().getJobTollFee(),
                                            updatedTrip.getAdditionalInfoJobBean().getStops(),updatedTrip.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                }
                            }
                        }


                        // Re-reads the table after the deletes and inserts above, so the list
                        // reflects the reconciled state. Trips whose stored status is "finished"
                        // are left out of the in-progress list.
                        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                        tripsList = new ArrayList<>();
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            TripInfo tripInfo = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                            if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                                tripsList.add(tripInfo);
                            }
                        }
                    } else {
                        // With an empty local table the server list is shown directly, and nothing
                        // is written to the database on this path.
                        tripsList = new ArrayList<>();
                        tripsList.addAll(response.getJobs());
                    }
                    setDriverToDOMiles();
                    adapter.setData(tripsList);
                    adapter.notifyDataSetChanged();


                    // The sort choice persists under "pref_last_sort". 4003 sorts by drop-off
                    // distance and 4002 by appointment time. Any other value, including the
                    // default 4001, sorts by time.
                    lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);
                    if (lastSort == 4003) {
                        sortTripsByDropOffDistance();
                    } else if (lastSort == 4002) {
                        sortTripsByApptTime();
                    } else {
                        sortTripsByTime();
                    }

                    activeTripsCountTV.setText(getString(R.string.u_have) + " " + tripsList.size() + " "
                            + getString(R.string.ac_tp));
                    if (tripsList != null) {
                        if (tripsList.size() > 0) {
                            inProgressTV.setText(getString(R.string.in_prog) + " (" + tripsList.size() + ")");
                        }

                    }
                } else {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                    activeTripsCountTV.setText(getString(R.string.active_trips));
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // The assigned-trips request is chained after every active-trips response,
                // successful or not, so one refresh updates both tabs.
                emitAssignList();
            });
        }
    };

    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dropTrip: " + result);
            handler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
            jobId = "";
            selectedTrip = null;
        }
    };

    private FixBugListener onExchangeListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("memberExchangeTrip: " + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                } else {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                }
                jobId = "";
                selectedTrip = null;
            });
        }
    };


    private FixBugListener googleMilesListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("assignTripManualFormETA: " + result);
            CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (response.isSuccess()) {
                    if (selectedTrip != null) {
                        selectedTrip.setEtaEtdText(response.getMessage());
                        // selectedIndex must point at selectedTrip's position in tripsList,
                        // because both copies receive the same ETA text.
                        tripsList.get(selectedIndex).setEtaEtdText(response.getMessage());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("syncOfflineJob:on_way:" + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    if (selectedTrip != null) {
                        clearDataBase(selectedTrip.getId());
                    }
                } else {
                    // Sync failures reporting an invalid or finished job are treated like success,
                    // and the local copy is discarded. A cancelled job is also discarded and then
                    // announced. Any other failure keeps the local data so it can be synced again.
                    if (response.getMessage().contains("invalid") || response.getMessage().contains("finished")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                        }
                    } else if (response.getMessage().contains("cancelled")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                            tripCancelDialog(selectedTrip.getId(), getString(R.string.tip_cncled), response.getMessage());
                        }
                    } else {
                        Toast.makeText(MyApplication.getApplication(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every outcome, so the list always mirrors the table after a sync
                // attempt.
                refreshDBTrips();
            });

        }
    };

    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dispatchInformation111:" + result);
            handler.post(() -> {
                Utils.print("dispatchInformation:" + result);
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.refreshTripHistory();
                // Stops once the fragment is detached, before anything needs requireActivity() or
                // getString(). The progress dialog has already been dismissed by this point.
                if (getActivity() == null) return;
                boolean success;
                String message;

                // The first parse reads only success and message. Malformed JSON ends the handler
                // with no refresh and no user message.
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    success = jsonObj.getBoolean("success");
                    message = jsonObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                if (mProgress != null) {
                    mProgress.dismiss();
                }

                if (success) {
                    String jobStatus;
                    boolean isTripAssistance;
                    // A successful response must also contain dispatch.jobStatus and
                    // dispatch.isTripAssistance. If either is missing, the handler returns before
                    // refreshDBTrips().
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        success = jsonObj.getBoolean("success");
                        message = jsonObj.getString("message");
                        jsonObj.optString("jobTag");
                        JSONObject dispatchObj = jsonObj.getJSONObject("dispatch");
                        jobStatus = dispatchObj.getString("jobStatus");
                        isTripAssistance = dispatchObj.getBoolean("isTripAssistance");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Arrived without a start odometer reading: ask for it
                    if (jobStatus.equalsIgnoreCase("arrived")
                            && selectedTrip != null && (selectedTrip.isOdometer()
                    )) {
                        // The start reading is requested only while odometerStart is empty. The
                        // screen is prefilled from odometerBegin, which must hold a decimal
                        // integer, or otherwise from realOdometer when it is positive.
                        if (selectedTrip.getOdometerStart() == null || selectedTrip.getOdometerStart().length() == 0) {
                            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                            intent.putExtra("tag", "START");
                            intent.putExtra("from_enroute", true);
                            if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                            } else if (selectedTrip.getRealOdometer() > 0) {
                                intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
                            }
                            // Request code 176 is shared with the begin-odometer prompt in
                            // startListener.
                            startActivityForResult(intent, 176);
                        }
                    }
                    // For a completed trip with takeSignaturesOnly, a medical company with a state
                    // code, or any company when AUTO_FINISH_TRIP is off, gets the signature
                    // screen. Companies of type "callthecar", and the skipSignature case, go
                    // straight to uploadWithFakeSign(). Trips without takeSignaturesOnly get the
                    // receipt screen instead.
                    if (jobStatus.equalsIgnoreCase("completed")) {
                        UserData.clearHandsOnAssistFlag(getContext());
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        if (selectedTrip != null && selectedTrip.isTakeSignaturesOnly()) {
                            if (!skipSignature &&
                                    (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                if (user != null && user.getDriverCompany() != null &&
                                        user.getDriverCompany().getStateCode() != null &&
                                        !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType()) {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(),
                                            selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());

                                } else if (Application_Constants.AUTO_FINISH_TRIP) {
                                    uploadWithFakeSign();
                                } else {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), jobId,
                                            selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                }
                            } else {
                                uploadWithFakeSign();

                            }
                        } else {
                            ActivityUtils.startCompanyReceiptActivity(getContext(), jobId, selectedTrip.getJobType());

                        }
                    } else if (jobStatus.equalsIgnoreCase("finished")) {
                        // The local row is dropped before any follow-up screen opens. A null
                        // company type leads to feedback. An empty company type on a job that is
                        // not "cooperate" leads to an invoice request. Any other company type
                        // opens the return-assistance screen, but only when isTripAssistance is
                        // set.
                        clearDataBase(jobId);
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        if (selectedTrip != null && selectedTrip.getCompanyType() == null && !skipSignature) {
                            ActivityUtils.startFeedBackActivityNew(getActivity(), selectedTrip.getTrackId(), selectedTrip.getJobPaymentType(), String.valueOf(selectedTrip.getJobFareDetailBean().getJobFee()), " ", selectedTrip.getJobType(), selectedTrip.getTrackId(), selectedTrip.getCreated(), selectedTrip.getCompanyType());
                        } else if (selectedTrip != null && selectedTrip.getCompanyType() != null && selectedTrip.getCompanyType().isEmpty() && !selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            Intent intent = new Intent(requireActivity(), RequestInvoiceActivity.class);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("doNotRemoveStack", true);
                            startActivity(intent);
                        } else if (selectedTrip != null) {
                            if (isTripAssistance) {
                                Intent intent = new Intent(requireActivity(), ReturnAssistanceActivity.class);
                                intent.putExtra("jobId", selectedTrip.getId());
                                intent.putExtra("tripId", selectedTrip.getTripId());
                                if (selectedTrip.getPriorityClientBean() != null && selectedTrip.getPriorityClientBean().getDisplayName() != null) {
                                    intent.putExtra("memberName", selectedTrip.getPriorityClientBean().getDisplayName());
                                } else {
                                    intent.putExtra("memberName", "");
                                }
                                // The contact number is preferred and the cell number is the
                                // fallback. Empty values and "N/A" count as absent, and an empty
                                // string is passed when neither is usable.
                                if (selectedTrip.getPriorityClientBean() != null
                                        && selectedTrip.getPriorityClientBean().getContactNumber() != null
                                        && !selectedTrip.getPriorityClientBean().getContactNumber().isEmpty() &&
                                        (!selectedTrip.getPriorityClientBean().getContactNumber().equalsIgnoreCase("N/A"))) {
                                    intent.putExtra("memberPh", selectedTrip.getPriorityClientBean().getContactNumber());
                                } else if (selectedTrip.getPriorityClientBean() != null
                                        && selectedTrip.getPriorityClientBean().getCellNumber() != null
                                        && !selectedTrip.getPriorityClientBean().getCellNumber().isEmpty() &&
                                        (!selectedTrip.getPriorityClientBean().getCellNumber().equalsIgnoreCase("N/A"))) {
                                    intent.putExtra("memberPh", selectedTrip.getPriorityClientBean().getCellNumber());
                                } else {
                                    intent.putExtra("memberPh", "");
                                }
                                intent.putExtra("doNotRemoveStack", true);
                                startActivity(intent);
                            }
                        }
                    } else if (jobStatus.equalsIgnoreCase("cancelled")) {
                        clearDataBase(jobId);
                    }
                    refreshDBTrips();
                } else {
                    // A failure that says the trip is cancelled or finished means the server no
                    // longer tracks it. The local trip and its trail are removed and the driver is
                    // told in a dialog.
                    if (message.contains("cancelled")
                            || message.contains("finished")) {
                        SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                        tripCancelDialog(jobId, getString(R.string.alert), message);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
        }


    };
    private FixBugListener memberVisibilityListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("memberVisibility: " + result);
            CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (response.isSuccess()) {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "SUCCESS");
                    if (response.getDispatch() != null) {
                        // The server's visibility and loading flags are copied onto selectedTrip,
                        // which is then saved over the stored row so the list picks them up on
                        // refresh.
                        selectedTrip.setMemberNotVisible(response.getDispatch().isMemberNotVisible());
                        selectedTrip.setMemberLoading(response.getDispatch().isMemberLoading());
                    }
                    SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    refreshDBTrips();
                } else {
                    Utils.showNotifier(requireActivity(), response.getMessage(), "ERROR");
                }
            });
        }
    };

    private int realOdometer = 0;
    private boolean showDayStartOdometer = false;


    private final int REQUEST_CODE = 7654;
    private String selectedAssignedID = "";
    private AssignListItems.AssignsJob selectedAssignedObject = null;

    private FixBugListener assignTripsListListener = new FixBugListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void call(String result) {
            Utils.print("getAssignedJobs: " + result);
            handler.post(() -> {
                // The list is reset before parsing, so a failed or unsuccessful response leaves
                // the remaining tab empty rather than stale.
                assignedTripsList = new ArrayList<>();
                try {
                    AssignListItems assignListItems = new Gson().fromJson(result, AssignListItems.class);
                    // The raw response is cached under "assigned_trips" before its success flag is
                    // checked.
                    SharedPrefers.saveString(getActivity(), "assigned_trips", result);
                    if (assignListItems.isSuccess()) {
                        if (assignListItems.getAssigns() != null && assignListItems.getAssigns().size() > 0) {
                            forcedAcceptTrips = assignListItems.isForcedAcceptTrips();
                            // A job whose schedule time fails to parse compares equal to every
                            // other job here, so it keeps its position relative to its neighbours
                            // rather than aborting the sort.
                            Collections.sort(assignListItems.getAssigns(), (job1, job2) -> {
                                try {
                                    return DateUtils.getDateTimeObject(job1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(job2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            });

                            // Collections.sort is stable, so this second pass puts
                            // ready-for-pickup jobs first while keeping the schedule-time order
                            // from the pass above within each group. The scheduled-time pass has
                            // to run first for that to hold.
                            Collections.sort(assignListItems.getAssigns(), (t1, t2) -> Boolean.compare((t2.isReadyForPickup()), (t1.isReadyForPickup())));

                            long diff;
                            assignedTripsList = new ArrayList<>();
                            Date todayDate = new DateTime().toDate();
                            for (int i = 0; i < assignListItems.getAssigns().size(); i++) {
                                // Keeps only jobs whose DateUtils.daysBetween value from now is
                                // below 2. Any parse exception here lands in the catch below, and
                                // the list keeps whatever was added before the failure.
                                diff = DateUtils.daysBetween(todayDate, DateUtils.convertStringDateTimeToDateTime(assignListItems.getAssigns().get(i).getScheduleTime()).toDate());
                                if (diff < 2) {
                                    assignedTripsList.add(assignListItems.getAssigns().get(i));
                                }
                            }

                            remainingTripsListAdapter.setFilter(assignedTripsList);
                            remainingTripsListAdapter.notifyDataSetChanged();


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Markers are redrawn on every response, including failures, so they match the
                // list that is shown.
                drawMarkers();

                if (getContext() != null) {
                    remainingTV.setText(getString(R.string.rem));
                }
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    remainingTV.setText(getString(R.string.rem) + " (" + assignedTripsList.size() + ")");
                }

                // Applied again outside the try block so the adapter also receives the emptied
                // list after a failure.
                remainingTripsListAdapter.setFilter(assignedTripsList);
                remainingTripsListAdapter.notifyDataSetChanged();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            });
        }

    };

    private boolean isZoom = true;
    private boolean is1stZoom = false;


    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("assignTripEta: " + result);
            handler.post(() -> {
                try {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    // progressIndex names the assigned row waiting for this ETA. It is reset to -1
                    // whatever the outcome, and an out-of-range index is swallowed by the catch.
                    assignedTripsList.get(progressIndex).setDriveTime(response.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressIndex = -1;
                remainingTripsListAdapter.notifyDataSetChanged();
            });
        }
    };
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob: " + result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(result, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                        }


                        // Cancelled or finished jobs trigger an assigned-list refresh even when
                        // the update itself failed, because the job is gone either way.
                        if (commonResponse.getMessage().contains("cancelled") || commonResponse.getMessage().contains("finished")) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Always re-requests the assigned list, so the remaining tab reflects the
                        // server after any update attempt.
                        emitAssignList();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                    }
                }
            });
        }
    };

    boolean[] isTakeImageBeforeStart = new boolean[]{false};
    boolean[] isActiveJob = new boolean[]{false};

    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(String result) {

            Utils.print("startAssignedJob: " + result);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                try {
                    TripResponse assignedJobResponse = new Gson().fromJson(result, TripResponse.class);
                    if (assignedJobResponse.isSuccess()) {
                        Utils.playStatusChangeTone(MyApplication.getApplication());

                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                            EventBus.getDefault().post(new RefreshAssignList(true));
                        }

                        // Once the server accepts the start, the offline copy of the assigned job
                        // is deleted so it cannot be started a second time.
                        if (selectedAssignedID.length() > 0) {
                            deleteOfflineData(selectedAssignedID);
                        }

                        // readySince from the tapped assigned job is carried into the new trip,
                        // which then counts as ready for pickup.
                        String schedule = "";
                        if (selectedAssignedObject != null && selectedAssignedObject.getReadySince() != null && selectedAssignedObject.getReadySince().length() > 0) {
                            schedule = selectedAssignedObject.getReadySince();
                        }
                        TripInfo trip = assignedJobResponse.getDispatch();
                        if (trip != null) {
                            User user = UserData.getUser(requireActivity());
                            // The on-way snapshot is requested only with internet, a
                            // camera-enabled company, and "onway" listed in statusesForSnapshot.
                            if (Utils.isInternetAvailable(requireActivity()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("onway")) {
                                EventBus.getDefault().post(new TakeSnapshotForFWAS("onway", assignedJobResponse.getDispatch().getId()));
                            }
                            trip.setRealOdometer(assignedJobResponse.getRealOdometer());
                            TripObject trips = SQLiteDatabaseHandler.getTripFromDB(getContext(), trip.getId());
                            // Nothing below runs when a matching trip is already stored, so a
                            // repeated start response neither rewrites the row nor switches tabs.
                            if (trips == null || !MultiDynamicFareCompanyDriverOnHisWayFragment.haveSameJOb(trips, trip.getId())) {
                                // Sets the initial en-route state, with the last status "pending"
                                // and the current one "onway", and clears the member flags before
                                // the first save.
                                trip.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean(trip, "accepted"));
                                trip.setJobLastStatus("pending");
                                trip.setJobStatus("onway");
                                trip.setMemberNotVisible(false);
                                trip.setMemberLoading(false);
                                if (schedule != null && schedule.length() > 0) {
                                    trip.setReadySince(schedule);
                                    trip.setReadyForPickup(true);
                                }
                                SQLiteDatabaseHandler databaseHandler = SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.addTripToDB(getContext(), trip.getId(), new Gson().toJson(trip, TripInfo.class));

                                selectedTrip = trip;
                                jobId = trip.getId();
                                // When a begin reading is required and missing, the odometer
                                // screen comes first. The in-progress tab is opened only when no
                                // reading is needed.
                                if (trip.isOdometer() && (trip.isBeginOdometer()) && (trip.getOdometerBegin() == null || trip.getOdometerBegin().length() == 0)) {
                                    Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                                    intent.putExtra("from_enroute", true);
                                    intent.putExtra("tag", "BEGIN");
                                    if (trip.getRealOdometer() > 0) {
                                        intent.putExtra("real_odometer", trip.getRealOdometer());
                                    }
                                    startActivityForResult(intent, 176);
                                } else {
                                    // Switches to the in-progress tab and reloads it so the newly
                                    // started trip appears.
                                    inProgressTV.setSelected(true);
                                    remainingTV.setSelected(false);
                                    recyclerView.setAdapter(adapter);
                                    getActiveTripsList();
                                }
                            }
                        }
                    } else {
                        // "invalid" and "started" failures mean the job can no longer be started
                        // from here, so its offline copy is removed as well.
                        if (assignedJobResponse.getMessage().toLowerCase().contains("invalid")
                                || assignedJobResponse.getMessage().toLowerCase().contains("started")) {
                            Utils.showNotifier(requireActivity(), assignedJobResponse.getMessage(), "ERROR");
                            if (selectedAssignedID.length() > 0) {
                                deleteOfflineData(selectedAssignedID);
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), assignedJobResponse.getMessage(), "ERROR");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showNotifier(requireActivity(), e.getMessage(), "ERROR");
                }
            });
        }
    };
    private boolean isActivityOnTop = false;


}
