package driver.cab.com.line_trips;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.DynamicFareModule.ui.MultiDynamicFareCompanyDriverOnHisWayFragment;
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
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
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

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the active and assigned trips of one line group and reacts to socket replies for them.
 * Starts and finishes of a group are chained one job at a time.
 */
public class LineTripsFragment extends BaseLocationFragment implements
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

    @BindView(R.id.current_member_card)
    LinearLayout currentMemberCard;
    @BindView(R.id.swipe_btn)
    SwipeButton swipeToStartTrips;
    @BindView(R.id.startEndTripsBtn)
    Button startEndTripsBtn;
    @BindView(R.id.endTripsBtn)
    Button endTripsBtn;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    private InProgressLineTripsListAdapter adapter;
    private Progress mProgress;
    private User user;
    private List<TripObject> dbTripsObjects;
    final int locationInterval = 100;
    final int locationFastestInterval = 10;
    final int locationMaxWaitTime = 100;
    /**
     * A shared counter. The finish chain uses it as an index into tripsList, and the start chain
     * uses it as an index into assignedTripsList.
     */
    private int tripStartIndex = 0;
    private int lastSort = 4001;
    private Handler handler = new Handler();
    private boolean isNavigationStarted = false;
    private boolean isOnCreate = true;
    private boolean isNavigationCheck = false;
    /**
     * -1 means no ETA request is pending.
     */
    public int progressIndex = -1;
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    TripInfo selectedTrip;
    private List<TripInfo> tripsList;
    private HashMap<String, Marker> activeTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private boolean isSamePickups = false;
    private boolean forcedAcceptTrips = false;
    private boolean drawDrawOffMarkers = false;
    private boolean showMapFunctionality = true;
    private boolean skipSignature = false;

    public LineTripsFragment() {
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            List<Location> locations = locationResult.getLocations();
            if (!locations.isEmpty()) {
                // The last element is the newest fix in the batch.
                Location location = locations.get(locations.size() - 1);
            }
        }
    };

    /**
     * Id of the trip the last request targeted; response handlers read it and then clear it.
     */
    String jobId = "";
    int selectedIndex = 0;
    TripInfo jobInfo = null;
    int position = 0;

    private FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String args) {
            // Socket replies are handled through the handler, which runs them on the looper of the
            // thread that created this fragment.
            handler.post(() -> {
                Utils.print("driverActiveTrips: " + args);
                ActiveTripsResponse tripsResponse = new Gson().fromJson(args, ActiveTripsResponse.class);
                if (tripsResponse.isSuccess()) {
                    dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                    // Reconcile the local database with the server list. Any stored trip the
                    // server no longer returns is deleted together with its trail. If the server
                    // returns no jobs at all, every stored trip is deleted.
                    if (dbTripsObjects.size() > 0) {
                        //FIRST CHECK TRIPS WHICH ARE NOT IN TRIP LIST
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            boolean found = false;
                            if (tripsResponse.getJobs() != null && tripsResponse.getJobs().size() > 0) {
                                for (int k = 0; k < tripsResponse.getJobs().size(); k++) {
                                    if (dbTripsObjects.get(i).getJobId().equals(tripsResponse.getJobs().get(k).getId())) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                // NOT FOUND IN SERVER SIDE DELETE THAT JOB FROM LOCAL DB
                                SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                                SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), dbTripsObjects.get(i).getJobId());
                            }
                        }
                        // ADD NEW JOBS WITH THEIR TOLL & STOPS
                        if (tripsResponse.getJobs() != null && tripsResponse.getJobs().size() > 0) {
                            for(int i=0;i<tripsResponse.getJobs().size();i++){
                                // A job is written only when it is not already stored as the same
                                // job, so a stored trip keeps its local state and is not replaced
                                // by the server copy.
                                TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), tripsResponse.getJobs().get(i).getId());
                                if (tripObject == null ||
                                        !MultiDynamicFareCompanyDriverOnHisWayFragment.haveSameJOb(tripObject, tripsResponse.getJobs().get(i).getId())){
                                    TripInfo tripInfo = tripsResponse.getJobs().get(i);
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                    SQLiteDatabaseHandler.addTollToDB(getContext(),
                                            tripInfo.getId(),
                                            tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                            tripInfo.getAdditionalInfoJobBean().getStops(),
                                            tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                }
                            }
                        }
                        //THEN BUILD THE TRIP LIST FROM THE UNFINISHED TRIPS IN LOCAL DB
                        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
                        tripsList = new ArrayList<>();
                        for (int i = 0; i < dbTripsObjects.size(); i++) {
                            TripInfo dbTrip = new Gson().fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                            // Finished trips stay in the database but are never shown.
                            if (!dbTrip.getJobStatus().equalsIgnoreCase("finished")) {
                                tripsList.add(dbTrip);
                            }
                        }
                    } else {
                        // With an empty database the server list is used directly. It is not
                        // stored and is not filtered for finished trips.
                        tripsList = new ArrayList<>();
                        tripsList.addAll(tripsResponse.getJobs());
                    }

                    // Keep only trips whose group id equals the KEY_GROUP_ID extra. A trip with a
                    // null group id never matches, and no matches leaves the list empty.
                    if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                            !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {

                        String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                        System.out.println("==groupId==" + groupId);
                        List<TripInfo> tripslist = new ArrayList<>();
                        if (groupId != null && tripsList != null && tripsList.size() > 0) {
                            for (int i = 0; i < tripsList.size(); i++) {
                                if (tripsList.get(i).getGroupId() != null &&
                                        tripsList.get(i).getGroupId().equals(groupId)) {
                                    tripslist.add(tripsList.get(i));
                                }
                            }
                        }

                        tripsList = new ArrayList<>();
                        tripsList.addAll(tripslist);

                    }

                    isSamePickups = false;
                    // The first trip's up flag decides the order of the whole list, and it is read
                    // before sorting, so it is the server or database order that counts. An empty
                    // list or a first trip that is not up gives same pickups in ascending
                    // priority, so 3,1,2 becomes 1,2,3. A first trip that is up gives descending
                    // priority, so it becomes 3,2,1.
                    boolean checkUP = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();

                    isSamePickups = checkUP;
                    if (isSamePickups) {
                        // sort by priority up trips from 1 to max
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
                        } else {
                            // If API level is below 24, use a custom comparator to sort in ascending order
                            Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                        }
                    } else {
                        // sort by priority down trips from max to 1
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // If API level is 24 or higher, sort in reverse order
                            Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
                        } else {
                            // If API level is below 24, use a custom comparator to sort in reverse order
                            Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                        }
                    }

                    adapter.setSamePickups(isSamePickups);
                    adapter.setData(tripsList);
                    adapter.notifyDataSetChanged();


                    int size = tripsList != null ? tripsList.size() : 0;

                    if (tripsList != null && tripsList.size() > 0) {
                        currentMemberCard.setVisibility(View.VISIBLE);
                        setCurrentTripCard();
                    } else {
                        currentMemberCard.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showNotifier(requireActivity(), tripsResponse.getMessage(), "ERROR");
                }

                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // The end button is shown only when active trips exist and no assigned jobs
                // remain. Its label follows the same-pickup mode.
                if (tripsList != null && tripsList.size() > 0) {
                    startEndTripsBtn.setVisibility(View.GONE);
                    swipeToStartTrips.setVisibility(View.GONE);
                    if (assignedTripsList == null || assignedTripsList.size() == 0)
                        endTripsBtn.setVisibility(View.VISIBLE);
                    else
                        endTripsBtn.setVisibility(View.GONE);

                    if (adapter.isSamePickups()) {
                        endTripsBtn.setText(getString(R.string.finish_line_trip));
                    } else {
                        endTripsBtn.setText(getString(R.string.end_trips));
                    }

                } else {
                    endTripsBtn.setVisibility(View.GONE);
                }

                remainingTripsListAdapter.setHasActiveTrips(tripsList != null && tripsList.size() > 0);
                // Active trips are handled first; the assigned list is requested after them.
                emitAssignList();
            });
        }
    };

    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("dropTrip: " + args);

            handler.post(() -> {
                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
        public void call(String args) {
            Utils.print("memberExchangeTrip: " + args);

            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    clearDataBase(jobId);
                    getActiveTripsList();
                } else {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                }
                // jobId and selectedTrip are cleared after every exchange reply, whatever the
                // result.
                jobId = "";
                selectedTrip = null;
            });
        }
    };

    private FixBugListener googleMilesListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("assignTripManualFormETA: " + args);

            CommonResponse eta = new Gson().fromJson(args, CommonResponse.class);
            if (mProgress != null) {
                mProgress.dismiss();
            }
            handler.post(() -> {
                if (eta.isSuccess()) {
                    if (selectedTrip != null) {
                        selectedTrip.setEtaEtdText(eta.getMessage());
                        // selectedIndex must be the position of selectedTrip in tripsList, so the
                        // adapter row shows the same text.
                        tripsList.get(selectedIndex).setEtaEtdText(eta.getMessage());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "" + eta.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("syncOfflineJob:on_way:" + args);
            handler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                mProgress.dismiss();

                CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                if (commonResponse.isSuccess()) {
                    if (selectedTrip != null) {
                        clearDataBase(selectedTrip.getId());
                    }
                } else if (commonResponse.getMessage().contains("invalid") || commonResponse.getMessage().contains("finished")) {
                    if (selectedTrip != null)
                        clearDataBase(selectedTrip.getId());
                } else {
                    if (commonResponse.getMessage().contains("cancelled")) {
                        if (selectedTrip != null) {
                            clearDataBase(selectedTrip.getId());
                            tripCancelDialog(selectedTrip.getId(), getString(R.string.tip_cncled), commonResponse.getMessage());
                        }
                    } else
                        Toast.makeText(MyApplication.getApplication(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome so the list matches the database.
                refreshDBTrips();
            });
        }
    };

    private FixBugListener onInformationResponse = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("dispatchInformation111:" + args);

            handler.post(() -> {
                Utils.print("dispatchInformation:" + args);
                Utils.refreshTripHistory();

                // Everything below touches the activity, so a detached fragment stops here.
                if (getActivity() == null) {
                    return;
                }

                boolean success;

                String message;
                // A response without success or message is dropped.
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    success = jsonObject.getBoolean("success");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }


                if (success) {

                    String jobStatus;
                    // A successful response must carry dispatch.jobStatus; without it the update
                    // is dropped.
                    try {
                        JSONObject jsonObject = new JSONObject(args);
                        boolean success2 = jsonObject.getBoolean("success");
                        String message2 = jsonObject.getString("message");
                        String jobType = jsonObject.optString("jobTag");

                        JSONObject dispatchJsonObject = jsonObject.getJSONObject("dispatch");

                        jobStatus = dispatchJsonObject.getString("jobStatus");
                        boolean isTripAssistance = dispatchJsonObject.getBoolean("isTripAssistance");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }


                    // On arrival, a trip that needs an odometer but has no start reading opens the
                    // reading screen (request 176). The stored begin reading is passed when
                    // present, otherwise the real odometer if it is positive. Every other selected
                    // trip is started automatically.
                    if (jobStatus.equalsIgnoreCase("arrived")) {
                        if (selectedTrip != null && selectedTrip.isOdometer()
                                && (selectedTrip.getOdometerStart() == null
                                || selectedTrip.getOdometerStart().length() == 0)) {
                            Intent i = new Intent(getActivity(), ODOMeterReadingActivity.class);
                            i.putExtra("tag", "START");
                            i.putExtra("from_enroute", true);
                            if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0)
                                i.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                            else {
                                if (selectedTrip.getRealOdometer() > 0)
                                    i.putExtra("real_odometer", selectedTrip.getRealOdometer());
                            }
                            startActivityForResult(i, 176);
                            refreshDBTrips();
                            if (mProgress != null)
                                mProgress.dismiss();
                        } else if (selectedTrip != null) {
                            adapter.autoStartTrip(selectedTrip);
                            refreshDBTrips();
                            if (mProgress != null)
                                mProgress.dismiss();
                        }
                    } else if (jobStatus.equalsIgnoreCase("started")) {
                        refreshDBTrips();
                        if (mProgress != null)
                            mProgress.dismiss();
                        drawActiveTripsMarkersNew();
                    }

                    if (jobStatus.equalsIgnoreCase("completed")) {

                        UserData.clearHandsOnAssistFlag(getContext());
                        if (!adapter.isSamePickups()) {
                            uploadWithFakeSign();
                        } else {
                            refreshDBTrips();

                            drawActiveTripsMarkersNew();
                            if (mProgress != null)
                                mProgress.dismiss();
                        }
                    } else if (jobStatus.equalsIgnoreCase("finished")) {
                        clearDataBase(jobId);
                        // MOVE ON NEXT TRIP
                        tripStartIndex++;
                        if (tripStartIndex < tripsList.size()) {
                            // FINISH NEXT JOB
                            if (adapter.isSamePickups()) {
                                nowFinishAllTrips(tripsList.get(tripStartIndex));
                            } else {
                                nowEndAllTrips(tripsList.get(tripStartIndex));
                            }
                        } else {
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }

                            Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");

                            Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else if (jobStatus.equalsIgnoreCase("cancelled")) {
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                        clearDataBase(jobId);
                    }
                } else {
                    // A failure that mentions cancelled or finished removes the local trip and its
                    // trail for jobId, then tells the driver.
                    if (message.contains("cancelled")|| message.contains("finished")) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.deleteTripFromDB(getActivity(), jobId);
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), jobId);
                        tripCancelDialog(jobId, getString(R.string.alert), message);

                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    } else {

                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                }
            });
        }
    };

    private FixBugListener memberVisibilityListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("memberVisibility: " + args);

            CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);

            if (mProgress != null) {
                mProgress.dismiss();
            }

            handler.post(() -> {
                if (commonResponse.isSuccess()) {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "SUCCESS");
                    if (commonResponse.getDispatch() != null) {
                        // Expects selectedTrip to be set. The visibility flags come from the
                        // dispatch, then the whole trip is stored again.
                        selectedTrip.setMemberNotVisible(commonResponse.getDispatch().isMemberNotVisible());
                        selectedTrip.setMemberLoading(commonResponse.getDispatch().isMemberLoading());
                    }
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    refreshDBTrips();
                } else {
                    Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                }
            });
        }
    };
    private int realOdometer = 0;
    private boolean showDayStartOdometer = false;
    private final int REQUEST_CODE = 7654;
    private String selectedAssignedID = "";
    private AssignListItems.AssignsJob selectedAssignedObject = null;


    /**
     * Set just before this fragment asks for the assigned list.
     */
    private boolean isCalledFromHere = false;
    private FixBugListener assignTripsListListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("getAssignedJobs: " + args);

            // Only a response to a request made while this flag is set is handled; any other
            // getAssignedJobs reply is ignored. The flag is cleared at once, so each request is
            // answered by exactly one response.
            if (isCalledFromHere) {
                isCalledFromHere = false;

                handler.post(() -> {
                    // Reset first, so a failed parse below still leaves an empty, not stale, list
                    // for the UI steps after the try.
                    assignedTripsList = new ArrayList<>();
                    AssignListItems jobs = null;
                    try {
                        jobs = new Gson().fromJson(args, AssignListItems.class);
                        // The raw response is saved before its success flag is checked.
                        SharedPrefers.saveString(getActivity(), "assigned_trips", args);
                        if (jobs.isSuccess()) {
                            if (jobs.getAssigns() != null && jobs.getAssigns().size() > 0) {
                                forcedAcceptTrips = jobs.isForcedAcceptTrips();
                                //sort trips by schedule time, then ready-for-pickup trips first
                                {
                                    // Collections.sort is stable, so this first pass by schedule
                                    // time survives the next pass. Ready-for-pickup jobs move to
                                    // the front while keeping their time order within each group.
                                    // The later priority sort is also stable, so time and ready
                                    // order only break ties between equal priorities. A time that
                                    // fails to parse compares as equal.
                                    Collections.sort(jobs.getAssigns(), new Comparator<AssignListItems.AssignsJob>() {
                                        @Override
                                        public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                                            try {
                                                return DateUtils.getDateTimeObject(o1.getScheduleTime())
                                                        .compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return 0;
                                        }
                                    });

                                    Collections.sort(jobs.getAssigns(), (item1, item2) -> {
                                        return Boolean.compare(item2.isReadyForPickup(), item1.isReadyForPickup());
                                    });

                                }
                                assignedTripsList = new ArrayList<>();
                                List<AssignListItems.AssignsJob> jobListTemp = new ArrayList<>();
                                Date currentDate = new DateTime().toDate();
                                for (int i = 0; i < jobs.getAssigns().size(); i++) {
                                    AssignListItems.AssignsJob assignsJob = jobs.getAssigns().get(i);
                                    Date assignDate = DateUtils.convertStringDateTimeToDateTime(assignsJob.getScheduleTime()).toDate();
                                    // Keep only jobs scheduled fewer than 2 days away, as counted
                                    // by DateUtils.daysBetween.
                                    long days = DateUtils.daysBetween(currentDate, assignDate);
                                    if (days < 2) {
                                        jobListTemp.add(jobs.getAssigns().get(i));
                                    }
                                }

                                assignedTripsList = new ArrayList<>();
                                String groupIdIntent = "";
                                if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID")) {
                                    groupIdIntent = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                                }
                                for (int i = 0; i < jobListTemp.size(); i++) {
                                    // A job matches only when its group id equals the intent's
                                    // group id exactly. A job with a null group id never matches.
                                    if (groupIdIntent.equals(jobListTemp.get(i).getGroupId()))
                                        assignedTripsList.add(jobListTemp.get(i));
                                }

                                isSamePickups = false;
                                // The same up or down rule as the active list applies, read from
                                // the first job after the time and readiness sort.
                                boolean checkUP = assignedTripsList == null || assignedTripsList.size() <= 0 || !assignedTripsList.get(0).isUp();

                                isSamePickups = checkUP;

                                if (isSamePickups) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Collections.sort(assignedTripsList, Comparator.comparingInt(AssignListItems.AssignsJob::getPriority));
                                    } else {
                                        Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // If API level is 24 or higher, sort in reverse order
                                        Collections.sort(assignedTripsList, Comparator.comparingInt(AssignListItems.AssignsJob::getPriority).reversed());
                                    } else {
                                        // If API level is below 24, use a custom comparator to sort in reverse order
                                        Collections.sort(assignedTripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                                    }
                                }


                                remainingTripsListAdapter.setSamePickups(isSamePickups);
                                remainingTripsListAdapter.setFilter(assignedTripsList);
                                remainingTripsListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drawMarkers();
                    int size = getContext() != null && assignedTripsList != null ? assignedTripsList.size() : 0;
                    remainingTripsListAdapter.setFilter(assignedTripsList);
                    remainingTripsListAdapter.notifyDataSetChanged();

                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    // Swipe-to-start shows only when assigned jobs exist and no trip is active.
                    // The end button appears only when no assigned jobs remain.
                    if (assignedTripsList != null && assignedTripsList.size() > 0) {
                        startEndTripsBtn.setVisibility(View.GONE);
                        if (tripsList != null && tripsList.size() != 0)
                            swipeToStartTrips.setVisibility(View.GONE);
                        else
                            swipeToStartTrips.setVisibility(View.VISIBLE);
                        endTripsBtn.setVisibility(View.GONE);
                    } else {
                        startEndTripsBtn.setVisibility(View.GONE);
                        swipeToStartTrips.setVisibility(View.GONE);
                        if (tripsList != null && tripsList.size() > 0) {
                            endTripsBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    adapter.setHasAssignedTrips(assignedTripsList != null && assignedTripsList.size() > 0);

                });
            }
        }
    };
    boolean isDrawingRoute = false;

    private List<Polyline> polylines = new ArrayList<>();


    int index = 0;
    int indexActive = 0;
    private boolean isZoom = true;
    private boolean is1stZoom = false;
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String args) {
            Utils.print("assignTripEta: " + args);
            handler.post(() -> {
                try {
                    CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                    // progressIndex must point at the assigned row whose ETA was requested. An
                    // out-of-range index is caught, and the index is always reset to -1
                    // afterwards.
                    assignedTripsList.get(progressIndex).setDriveTime(commonResponse.getDuration());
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
        public void call(String args) {
            Utils.print("updateAssignedJob: " + args);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(args, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            // The refresh is posted only when a subscriber is registered.
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                        } else {
                            Utils.showNotifier(requireActivity(), commonResponse.getMessage(), "ERROR");
                        }
                        // Checked on success and on failure alike; a cancelled or finished job
                        // always triggers a refresh.
                        if (commonResponse.getMessage().contains("cancelled") || commonResponse.getMessage().contains("finished")) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            Toast.makeText(getContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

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
        public void call(String args) {
            Utils.print("startAssignedJob: " + args);
            handler.post(() -> {
                try {
                    TripResponse tripResponse = new Gson().fromJson(args, TripResponse.class);

                    if (tripResponse.isSuccess()) {
                        // A started job no longer needs its offline copy.
                        if (selectedAssignedID.length() > 0)
                            deleteOfflineData(selectedAssignedID);

                        String readySince = "";

                        if (selectedAssignedObject != null && selectedAssignedObject.getReadySince() != null && selectedAssignedObject.getReadySince().length() > 0) {
                            readySince = selectedAssignedObject.getReadySince();
                        }

                        TripInfo jobInfoLocal = tripResponse.getDispatch();
                        if (jobInfoLocal != null) {

                            User user = UserData.getUser(requireActivity());

                            if (Utils.isInternetAvailable(requireActivity()) && user != null && user.getDriverCompany() != null
                                    && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("onway"))
                                EventBus.getDefault().post(new TakeSnapshotForFWAS("onway", tripResponse.getDispatch().getId()));

                            jobInfoLocal.setRealOdometer(tripResponse.getRealOdometer());

                            TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobInfoLocal.getId());
                            // When the job is already stored as the same job, none of the steps
                            // below run: no chained start, no refresh and no progress dismissal.
                            if (tripObject == null ||
                                    !MultiDynamicFareCompanyDriverOnHisWayFragment.haveSameJOb(tripObject, jobInfoLocal.getId())) {
                                // SAVE JOB AS ON THE WAY
                                jobInfoLocal.getTrackInfoJobBean().setJobAcceptedBean(getCurrentJobParamsBean(jobInfoLocal, "accepted"));
                                jobInfoLocal.setJobLastStatus("pending");
                                jobInfoLocal.setJobStatus("onway");

                                // A NEWLY STARTED JOB BEGINS WITH MEMBER VISIBILITY FLAGS RESET TO FALSE
                                jobInfoLocal.setMemberNotVisible(false);
                                jobInfoLocal.setMemberLoading(false);

                                // The response's dispatch is given the group id, priority and up
                                // flag of the assigned row. This only works while tripStartIndex
                                // still points at the job that was just started.
                                jobInfoLocal.setGroupId(assignedTripsList.get(tripStartIndex).getGroupId());
                                jobInfoLocal.setPriority(assignedTripsList.get(tripStartIndex).getPriority());
                                jobInfoLocal.setUp(assignedTripsList.get(tripStartIndex).isUp());
                                if (readySince != null && readySince.length() > 0) {
                                    jobInfoLocal.setReadySince(readySince);
                                    jobInfoLocal.setReadyForPickup(true);
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.addTripToDB(getContext(), jobInfoLocal.getId(),
                                        new Gson().toJson(jobInfoLocal, TripInfo.class));

                                selectedTrip = jobInfoLocal;
                                jobId = selectedTrip.getId();
                                // For same pickups, every assigned job is started in turn, and
                                // each next start is sent only after the previous one succeeds.
                                // With 3 assigned jobs the index goes 0→1→2→3 and stops at 3, then
                                // the active list is fetched. When pickups are not the same the
                                // index is not advanced and only one job is started.
                                if (remainingTripsListAdapter.isSamePickups())
                                    tripStartIndex++;
                                if (remainingTripsListAdapter.isSamePickups() && tripStartIndex < assignedTripsList.size()) {
                                    // START NEXT JOB
                                    startJob(assignedTripsList.get(tripStartIndex).getId());

                                } else {
                                    if (mProgress != null) {
                                        mProgress.dismiss();
                                    }
                                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                        EventBus.getDefault().post(new RefreshAssignList(true));
                                    }
                                    getActiveTripsList();
                                }


                            }
                        }
                    } else {
                        // Invalid or already started jobs also lose their offline copy, matched
                        // case-insensitively.
                        if (tripResponse.getMessage().toLowerCase().contains("invalid")
                                || tripResponse.getMessage().toLowerCase().contains("started")) {
                            Utils.showNotifier(requireActivity(), tripResponse.getMessage(), "ERROR");
                            if (selectedAssignedID.length() > 0)
                                deleteOfflineData(selectedAssignedID);
                        } else {
                            Utils.showNotifier(requireActivity(), tripResponse.getMessage(), "ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showNotifier(requireActivity(), e.getMessage(), "ERROR");
                }
            });
        }
    };
    private boolean isActivityOnTop = false;
}
