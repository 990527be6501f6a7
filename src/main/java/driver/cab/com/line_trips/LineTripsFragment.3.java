package driver.cab.com.line_trips;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener
        , DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.remainingRecyclerView)
    RecyclerView remainingRecyclerView;

    @BindView(R.id.speedTV)
    TextView speedTV;

    @BindView(R.id.empty)
    LinearLayout empty;

    @BindView(R.id.endTripsBtn)
    Button endTripsBtn;


    @BindView(R.id.startEndTripsBtn)
    Button startEndTripsBtn;

    @BindView(R.id.list_view_layout)
    RelativeLayout listLayout;

    @BindView(R.id.list_view_btn)
    TextView listViewBtn;

    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;

    @BindView(R.id.map_view_btn)
    TextView mapViewBtn;

    @BindView(R.id.sortIcon)
    ImageView sortIcon;

    @BindView(R.id.swipe_btn)
    SwipeButton swipeToStartTrips;


    @BindView(R.id.naviagtion_checkbox) CheckBox checkBox;
    private boolean drawRoute;
    private Progress mProgress;
    private InProgressLineTripsListAdapter adapter;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;
    private List<LatLng> latLngList;
    private LocationRequest locationRequest;
    private List<TripInfo> tripsList;
    private User user;
    private FusedLocationProviderClient fusedLocationProvider = null;
    private int tripStartIndex = 0;
    private boolean isMilesSort = false;
    private boolean skipSignature;
    private FixBugListener googleMilesListener;
    private FixBugListener syncListener;
    private FixBugListener onInformationResponse;
    private FixBugListener memberVisibilityListener;
    private FixBugListener assignTripsListListener;
    private FixBugListener etaListener;
    private FixBugListener updateListListener;
    private FixBugListener startListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserData.getProfileInfo(requireContext());
        builder = new LatLngBounds.Builder();
        latLngList = new ArrayList<>();
        // Company flags fall back to false when there is no profile or no company, so later checks
        // never see unset values.
        if (user != null && user.getDriverCompany() != null) {
            skipSignature = user.getDriverCompany().isSkipSignature();
            drawRoute = user.getDriverCompany().isRoute();
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        } else {
            skipSignature = false;
            drawRoute = false;
            calculateLocalMiles = false;
        }
        // True for the company whose id matches the constant, or for any company with the
        // checklist odometer flag; false without a profile or company.
        showDayStartOdometer = user != null && user.getDriverCompany() != null && (user.getDriverCompany().getId().
                equals(Application_Constants.GREEN_MED_COMPANY_ID) || user.getDriverCompany().isCheckListOdometer());
        // High-accuracy request every 100 ms, accepting updates as often as every 10 ms and
        // batching none beyond 100 ms; not waiting for an accurate fix lets the first location
        // arrive at once.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY,100).
                setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(10).setMaxUpdateDelayMillis(100).build();
        fusedLocationProvider = LocationServices.getFusedLocationProviderClient(requireActivity());
        // Socket events are registered in onCreate, before any view is bound, so their handlers
        // run for the fragment's whole lifetime and cannot assume the views exist.
        WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        WebIO.getInstance().addEvent("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("startAssignedJob", startListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        WebIO.getInstance().addEvent("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);
        // Registered with the fragment's lifetime rather than its view's, matching the socket
        // events above.
        EventBus.getDefault().register(this);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_trips, container, false);
        unbinder = ButterKnife.bind(this, view);
        speedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;

    }

    LatLngBounds.Builder builder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox.setOnCheckedChangeListener(this);
        // Restores the saved sort using the current field values as defaults, so a first run gives
        // false and 0, and 0 falls through to the time icon below.
        isMilesSort = SharedPrefers.getBoolean(requireContext(), "pref_miles_sort", isMilesSort);
        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);
        sortIcon.setVisibility(View.GONE);
        speedTV.setVisibility(View.GONE);
        // sort codes: 4001 time, 4002 appointment time, 4003 distance
        if (lastSort == 4003){
            sortIcon.setImageResource(R.drawable.sort_by_distance);
        } else if (lastSort == 4002){
            sortIcon.setImageResource(R.drawable.sort_by_appt);
        } else {
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }

        sortIcon.setOnClickListener(view1 -> {

            final Context wrapper = new ContextThemeWrapper(requireContext(), R.style.PopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, sortIcon);

            //inflating popup menu from menu_filter.xml file
            popupMenu.getMenuInflater().inflate(R.menu.menu_filter, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {

                // Each option writes both preferences together so isMilesSort and lastSort always
                // agree; only the distance sort sets isMilesSort to true.
                if (menuItem.getItemId() == R.id.time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4001;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4001);
                    sortTripsByTime();
                } else if (menuItem.getItemId() == R.id.miles) {
                    isMilesSort = true;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", true);
                    lastSort = 4003;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4003);
                    sortTripsByDropOffDistance();
                } else if (menuItem.getItemId() == R.id.appt_time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4002;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4002);
                    sortTripsByApptTime();
                }
                return true;
            });

            popupMenu.show();

        });
        mProgress = new Progress();
        mProgress.make(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tripsList = new ArrayList<>();
        // The cast holds because tripsList was just created as an ArrayList, and the adapter
        // shares that same list instance.
        adapter = new InProgressLineTripsListAdapter(this, (ArrayList<TripInfo>) tripsList) {
            @Override
            public void onClickListener(TripInfo info) {

            }
        };
        recyclerView.setAdapter(adapter);
        // Both adapters are given the same empty view.
        adapter.setEmpty(empty);

        assignedTripsList = new ArrayList<>();

        remainingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Unlike onCreate, this reads the profile and company without a null check, so both must
        // be present by the time the view is created.
        remainingTripsListAdapter = new RemainingLineTripsListAdapter(this, assignedTripsList,
                user.getProfileRole(),  user.getDriverCompany().isForcedAcceptTrips());

        remainingTripsListAdapter.setListener(new RemainingLineTripsListAdapter.OnAssignJobClickListener() {
            @Override
            public void onClick(int position, int buttonId) {

                // Calls the priority client only when a non-empty contact number is present;
                // otherwise the tap does nothing.
                if (buttonId == R.id.accept){
                    if (assignedTripsList.get(position).getPriorityClient() != null && assignedTripsList.get(position).getPriorityClient().getContactNumber() != null && !assignedTripsList.get(position).getPriorityClient().getContactNumber().isEmpty()){
                        Utils.call(requireContext(), assignedTripsList.get(position).getPriorityClient().getContactNumber());
                    }
                } if (buttonId == R.id.reject){
                    CancelDropResionDialog dialog = CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                        @Override
                        public void onDropOkButtonClick(DialogFragment dialogFragment, View view, String reason, AssignDriverModel cabConfirmed) {
                            dialogFragment.dismiss();
                            // The id is read by index when OK is pressed, not when the dialog
                            // opens.
                            updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");
                        }

                        @Override
                        public void onDropCancelButtonClick(DialogFragment dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                }
            }
            @Override
            public void onSwipeLeft(int position) {
            }

            @Override
            public void onSwipeRight(int position) {
            }

            @Override
            public void onSwipeButtonsClick(int position, String actionType, boolean finished) {
            }
        });
        remainingRecyclerView.setAdapter(remainingTripsListAdapter);
        remainingTripsListAdapter.setEmpty(empty);
        checkLocationPermission();
        // Map view is the default each time the view is created.
        listViewBtn.setSelected(false);
        mapViewBtn.setSelected(true);
        mapLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        listViewBtn.setOnClickListener(view1 -> {
            listViewBtn.setSelected(true);
            mapViewBtn.setSelected(false);
            mapLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        });

        mapViewBtn.setOnClickListener(view1 -> {
            listViewBtn.setSelected(false);
            mapViewBtn.setSelected(true);
            mapLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        });
        startEndTripsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting always begins at the first assigned trip, so the assigned list must be
                // non-empty when this button is reachable.
                tripStartIndex = 0;
                acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
            }
        });

        endTripsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null trip list makes the button do nothing.
                if (tripsList !=null && tripsList.size()>0){
                    boolean onboardMembers = true;
                    // With shared pickups every trip must be "completed" before finishing;
                    // otherwise no trip may still be "onway" or "arrived". For example, three
                    // trips with one "arrived" show the onboard warning.
                    if (adapter.isSamePickups()){
                        for (int i = 0; i < tripsList.size(); i++) {
                            if (!tripsList.get(i).getJobStatus().equalsIgnoreCase("completed")){
                               onboardMembers = false;
                            }
                        }
                        if (onboardMembers){
                            // Only the first trip's alarm is cleared here; later trips are handled
                            // as the finish dialog steps through tripStartIndex.
                            tripStartIndex = 0;
                            deleteTripAlarm(tripsList.get(tripStartIndex).getId());
                            selectedTrip = tripsList.get(tripStartIndex);
                            jobId = tripsList.get(tripStartIndex).getId();
                            finishTripDialog(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Please drop all members!", "WARNING");
                        }
                    } else {
                        for (int i = 0; i < tripsList.size(); i++) {
                            if (tripsList.get(i).getJobStatus().equalsIgnoreCase("onway") || tripsList.get(i).getJobStatus().equalsIgnoreCase("arrived")){
                                onboardMembers = false;
                            }
                        }
                        if (onboardMembers){
                            tripStartIndex = 0;
                            deleteTripAlarm(tripsList.get(tripStartIndex).getId());
                            selectedTrip = tripsList.get(tripStartIndex);
                            jobId = tripsList.get(tripStartIndex).getId();
                            endTripDialog(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Please onboard all members!", "WARNING");
                        }
                    }

                }
            }
        });
        swipeToStartTrips.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
                tripStartIndex = 0;
                acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
            }
        });

    }

    /**
     * Safe to call with an empty or null list; it then does nothing.
     */
    public void startNextAssignedTrip() {
        if (assignedTripsList != null && assignedTripsList.size() > 0) {
            tripStartIndex = 0;
            acceptStartButtonClick(assignedTripsList.get(tripStartIndex));
        }
    }

    private boolean calculateLocalMiles = false;
    private int lastSort;
    TripInfo selectedTrip;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    String jobId;
    int position;
    private FixBugListener onDropTripListener;
    private FixBugListener onExchangeListener;

    private boolean isSamePickups;
    private boolean showDayStartOdometer;

    /**
     * Trips stored as offline are finished locally and synced; all others go to
     * uploadWithFakeSign.
     */
    public void finishTripDialog(TripInfo info) {
        selectedTrip = info;
        jobId = info.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(requireContext(), info.getId());
        // With no stored trip the trip is treated as not offline.
        boolean tripType = false;
        if (tripObject != null) {
            tripType = Utils.getOffline(tripObject.isOffline());
        }


        final boolean finalTripType = tripType;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);

        builder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.message);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.finish_trip_resion));
        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Not cancelable, so only the two buttons close the dialog and the finish steps cannot be
        // skipped by tapping outside.
        alertDialog.setCancelable(false);

        cancel_btn.setOnClickListener(view -> alertDialog.dismiss());

        ok_btn.setOnClickListener(view -> {
            // When connected, the offline fare is computed before the end-job sync so the emitted
            // data includes it.
            if (finalTripType) {
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), info);
                    WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));
                    alertDialog.dismiss();
                }
                alertDialog.dismiss();
                // Status and the finished bean must be set before the JSON is written below, since
                // the whole TripInfo is stored.
                info.setJobLastStatus("completed");
                info.setJobStatus("finished");
                if (info.getTrackInfoJobBean() != null) {
                    info.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(info, "finished"));
                } else {
                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(info, "finished"));
                    info.setTrackInfoJobBean(trackInfoJobBean);
                }

                if (info.getSignatureImage() == null || info.getSignatureImage().isEmpty()) {
                    try {
                        // Initials come from the first two words only: a display name "A B C"
                        // gives "AB". A name starting with a space or an empty name makes charAt
                        // throw, which the catch turns into an empty signature.
                        String[] nameArray = info.getPriorityClientBean().getDisplayName().split(" ");
                        String initials = "";
                        if (nameArray.length > 0)
                            initials += nameArray[0].charAt(0);
                        if (nameArray.length > 1)
                            initials += nameArray[1].charAt(0);

                        // Initials are empty only when split returns no parts, e.g. a name of just
                        // spaces, which falls back to the no-argument signature.
                        Bitmap bitmap = initials.length() > 0 ? getTextAsSignature(initials) : getTextAsSignature();
                        info.setSignatureImage(Utils.convertBitmapToHalfBase64(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        info.setSignatureImage("");
                    }
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                // Saves the entire updated trip as JSON under its id.
                SQLiteDatabaseHandler.updateTripToDB(getContext(),
                        info.getId(), new Gson().toJson(info, TripInfo.class));

                // The offline job is sent only when connected; otherwise it stays in the database.
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), info.getId()));
                }
                // Advances through tripsList one trip per confirmation; after the last one the app
                // returns to the main screen.
                tripStartIndex++;
                if (tripStartIndex < tripsList.size()) {
                    nowFinishAllTrips(tripsList.get(tripStartIndex));
                } else {
                    Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                    Intent mainIntent = new Intent(getActivity(), MainScreenActivity.class);
                    // Clearing the task removes this screen from the back stack, so Back cannot
                    // return to finished trips.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    getActivity().finish();
                }
            } else {
                uploadWithFakeSign();
                alertDialog.dismiss();
            }

        });
        // Transparent window background lets the custom layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


}
