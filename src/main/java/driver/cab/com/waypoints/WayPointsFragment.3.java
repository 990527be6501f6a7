package driver.cab.com.waypoints;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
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
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the driver's in-progress trips and assigned (remaining) trips in a bottom sheet over a
 * map. It also handles the sort menu, the location permission flow, location updates and socket
 * event listeners, and receives callbacks from several trip and cancel dialogs.
 */
public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener,DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.speedTV)
    TextView speedTV;
    @BindView(R.id.naviagtion_checkbox)
    CheckBox checkBox;

    @BindView(R.id.bottomSheet)
    ConstraintLayout bottomSheet;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.openTv)
    TextView openTv;
    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;


    private FusedLocationProviderClient fusedLocationProvider = null;
    private List<TripInfo> tripsList;
    private InProgressTripsListAdapter adapter;
    private boolean isMilesSort = false;
    private boolean calculateLocalMiles = false;
    /**
     * Holds the saved sort code (4001, 4002 or 4003) under "pref_last_sort". It is 0 on first run,
     * which falls through to the time-sort icon.
     */
    private int lastSort;
    @BindView(R.id.remainingRecyclerView)
    RecyclerView remainingRecyclerView;
     private RemainingTripsListAdapter remainingTripsListAdapter;
    @BindView(R.id.sortIcon)
    ImageView sortIcon;
    private User user;
    private Progress mProgress;
    private boolean isNavigationCheck;
    public List<AssignListItems.AssignsJob> assignedTripsList;
    LatLngBounds.Builder builder;
    private List<LatLng> latLngList;
    private LocationRequest locationRequest;
    private GoogleMap mMap;
    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;
    @BindView(R.id.headerView)
    LinearLayout headerView;
    @BindView(R.id.inprogress)
    TextView inProgressTV;
    @BindView(R.id.remaining)
    TextView remainingTV;
    private boolean forcedAcceptTrips;
    private boolean showMapFunctionality;
    private Unbinder unbinder;
    private boolean skipSignature;
    private boolean drawRoute;
    private LocationCallback locationCallback;
    private FixBugListener activeTripsListener;
    private FixBugListener onDropTripListener;
    private FixBugListener onExchangeListener;
    private FixBugListener googleMilesListener;
    private FixBugListener syncListener;
    private FixBugListener onInformationResponse;
    private FixBugListener memberVisibilityListener;
    private boolean showDayStartOdometer;
    private FixBugListener assignTripsListListener;
    private FixBugListener etaListener;
    private FixBugListener updateListListener;
    private FixBugListener startListener;
    private boolean isActivityOnTop;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user may be null. The flags below then all default to false.
        user = UserData.getProfileInfo(requireContext());

        builder = new LatLngBounds.Builder();
        latLngList=new ArrayList<>();

        if (user != null && user.getDriverCompany() != null) {
            skipSignature = user.getDriverCompany().isSkipSignature();
            drawRoute = user.getDriverCompany().isRoute();
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        } else {
            skipSignature = false;
            drawRoute = false;
            calculateLocalMiles = false;
        }

        // True when the company id equals the fixed id in Application_Constants or the company has
        // checklist odometer on. False when there is no user or company.
        showDayStartOdometer = user != null && user.getDriverCompany() != null && (user.getDriverCompany().getId().equals(Application_Constants.GREEN_MED_COMPANY_ID) || user.getDriverCompany().isCheckListOdometer());


        // High accuracy with a 100 ms interval, a 10 ms minimum interval and a 100 ms maximum
        // delay, so fixes are not batched longer than 100 ms. The first fix is delivered without
        // waiting for an accurate one.
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 100)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(10)
                .setMaxUpdateDelayMillis(100)
                .build();
        // Created once here so onResume and onPause share one client. requireActivity() needs the
        // fragment to be attached.
        fusedLocationProvider = LocationServices.getFusedLocationProviderClient(requireActivity());

        // These events stay registered for the fragment's whole lifetime. Each name and listener
        // pair must match a remove call in onDestroy. "driverActiveTrips" is handled in onResume
        // and onPause instead, so it only fires while the fragment is resumed.
        WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        WebIO.getInstance().addEvent("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().addEvent("updateAssignedJob",updateListListener);
        WebIO.getInstance().addEvent("startAssignedJob",startListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().addEvent("dispatchInformation", onInformationResponse);
        WebIO.getInstance().addEvent("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);

        // Paired with unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);



    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_way_points_with_bottomsheet, container, false);
        // Bound views are usable only after this call.
        unbinder = ButterKnife.bind(this, root);


        speedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        return root;


    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // BottomSheetBehavior.from throws unless bottomSheet's parent is a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Without the map, the map and header go INVISIBLE (they keep their layout space). The
        // sheet is locked expanded so the list fills the screen.
        if (showMapFunctionality) {
            mapLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);

        } else {
            mapLayout.setVisibility(View.INVISIBLE);
            headerView.setVisibility(View.INVISIBLE);
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than expanded, including settling or hidden, expands the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            }
        });

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                System.out.println("===onStateChanged===>" + newState);

                // 3 is STATE_EXPANDED and 4 is STATE_COLLAPSED. Dragging, settling and other
                // states leave the arrow and label unchanged. The cast assumes the host activity
                // is WayPointsActivity.
                if (newState == 3) {
                    arrow.setRotation(0);
                    openTv.setText(getString(R.string.cls_mnfst));
                    ((WayPointsActivity) getActivity()).top_bar.setVisibility(View.GONE);
                } else if (newState == 4) {
                    arrow.setRotation(180);
                    openTv.setText(getString(R.string.open_manifest));
                    ((WayPointsActivity) getActivity()).top_bar.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                System.out.println("===slideoffset===>" + slideOffset);
            }
        });


        checkBox.setOnCheckedChangeListener(this);
        // The current field values (false and 0) are the defaults on first run.
        isMilesSort = SharedPrefers.getBoolean(requireContext(), "pref_miles_sort", isMilesSort);
        lastSort = SharedPrefers.getInteger(requireContext(), "pref_last_sort", lastSort);

        // The sort icon is hidden, but it is still set below to match the saved sort.
        sortIcon.setVisibility(View.GONE);
        speedTV.setVisibility(View.GONE);
        // sort codes: 4001 time, 4002 appointment time, 4003 drop-off distance
        if (lastSort == 4003) {
            sortIcon.setImageResource(R.drawable.sort_by_distance);

        } else if (lastSort == 4002) {
            sortIcon.setImageResource(R.drawable.sort_by_appt);

        } else {
            sortIcon.setImageResource(R.drawable.sort_by_time);
        }

        // The wrapper applies the PopupMenu style to the menu.
        sortIcon.setOnClickListener(v -> {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(requireContext(), R.style.PopupMenu);

            PopupMenu popup = new PopupMenu(wrapper, sortIcon);
            popup.getMenuInflater().inflate(R.menu.menu_filter, popup.getMenu());
            // Each choice updates both the field and the preference, so it survives a restart.
            // isMilesSort is true only for the distance sort. Returning true consumes every item
            // click.
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4001;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4001);
                    sortTripsByTime();
                } else if (item.getItemId() == R.id.miles) {
                    isMilesSort = true;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", true);
                    lastSort = 4003;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4003);
                    sortTripsByDropOffDistance();
                } else if (item.getItemId() == R.id.appt_time) {
                    isMilesSort = false;
                    SharedPrefers.saveBoolean(requireContext(), "pref_miles_sort", false);
                    lastSort = 4002;
                    SharedPrefers.saveInteger(requireContext(), "pref_last_sort", 4002);
                    sortTripsByApptTime();
                }
                return true;
            });
            popup.show();
        });


        mProgress = new Progress();
        mProgress.make(requireContext());



        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        tripsList = new ArrayList<>();
        adapter = new InProgressTripsListAdapter(WayPointsFragment.this, tripsList) {
            @Override
            public void onClickListener(TripInfo tripInfo) {

            }
        };
        recyclerView.setAdapter(adapter);
        // Both adapters drive the same empty view.
        adapter.setEmpty(empty);

          // The remaining adapter and the click positions below both index into this list
          // instance.
          assignedTripsList = new ArrayList<>();
        remainingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        remainingTripsListAdapter = new RemainingTripsListAdapter(WayPointsFragment.this,assignedTripsList, user.getProfileRole(), user.getDriverCompany().isForcedAcceptTrips()) ;

        remainingTripsListAdapter.setListener(new RemainingTripsListAdapter.OnAssignJobClickListener() {
            @Override
            public void onClick(int position, int clickedId) {
                // position is an index into assignedTripsList.
                if(clickedId==R.id.accept) {
                    acceptStartButtonClick(assignedTripsList.get(position));
                } else if(clickedId==R.id.reject) {
                    // Reject flow. With forced accept, a drop-reason dialog marks the job
                    // "cancelled". Otherwise, accepted jobs go through a cancel-reason dialog and
                    // then the company signature screen, and all other jobs use the drop-reason
                    // dialog.
                    if (forcedAcceptTrips) {
                        CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                            @Override
                            public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {

                                dialog.dismiss();
                                updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");


                            }

                            @Override
                            public void onDropCancelButtonClick(DialogFragment dialog, View v) {
                                dialog.dismiss();

                            }
                        }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

                    } else {
                        if (assignedTripsList.get(position).getJobStatus().equalsIgnoreCase("accepted")) {
                            CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
                                @Override
                                public void onButtonClick(DialogFragment dialog, View v, String cancelReason) {
                                    dialog.dismiss();
                                    // Choosing the "don't cancel" option only closes the dialog.
                                    if (cancelReason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
                                        dialog.dismiss();

                                    } else {
                                        dialog.dismiss();

                                        ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), WayPointsFragment.this, assignedTripsList.get(position).getId(), cancelReason, false);

                                    }

                                }


                            }, true).show((getActivity()).getSupportFragmentManager(), "cancel_Job_dialog");
                        } else {
                            CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
                                @Override
                                public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
                                    dialog.dismiss();
                                    updateAssignList(assignedTripsList.get(position).getId(), reason, "cancelled");
                                }

                                @Override
                                public void onDropCancelButtonClick(DialogFragment dialog, View v) {
                                    dialog.dismiss();

                                }
                            }).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
                        }
                    }
                }

            }

            @Override
            public void onSwipeButtonsClick(int position, String id, boolean isSwiped) {

            }

            @Override
            public void onSwipeLeft(int position) {

            }

            @Override
            public void onSwipeRight(int position) {

            }
        });
        remainingRecyclerView.setAdapter(remainingTripsListAdapter);
        remainingTripsListAdapter.setEmpty(empty);

        // servicesCalling is reached through this check only when fine location is already
        // granted.
        checkLocationPermission();

        inProgressTV.setSelected(true);
        remainingTV.setSelected(false);

        // Both tabs share recyclerView and swap its adapter. The selected state drives each tab's
        // appearance.
        inProgressTV.setOnClickListener(v -> {
            inProgressTV.setSelected(true);
            remainingTV.setSelected(false);
            adapter.setData(tripsList);
            recyclerView.setAdapter(adapter);
        });

        remainingTV.setOnClickListener(v -> {
            inProgressTV.setSelected(false);
            remainingTV.setSelected(true);
            remainingTripsListAdapter.setFilter(assignedTripsList);
            recyclerView.setAdapter(remainingTripsListAdapter);

        });


    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityOnTop = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound only while resumed. onPause removes it.
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        // Updates are requested only with fine location granted. Delivering them on the main
        // looper lets the callback touch views.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationProvider != null) {
                fusedLocationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        }
        if (isNavigationCheck && checkBox != null) {
            checkBox.setChecked(true);
        }
        // The trip list is fetched here only once the map is ready, or when the map is turned off.
        if (mMap != null || !showMapFunctionality) {
            getActiveTripsList();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
        // Mirrors onResume, which requested updates only under the same permission.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProvider.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getAssignedJobs",assignTripsListListener);
        WebIO.getInstance().remove("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
        WebIO.getInstance().remove("updateAssignedJob",updateListListener);
        WebIO.getInstance().remove("startAssignedJob",startListener);
        WebIO.getInstance().remove("dropTrip", onDropTripListener);
        WebIO.getInstance().remove("memberExchangeTrip", onExchangeListener);
        WebIO.getInstance().remove("dispatchInformation", onInformationResponse);
        WebIO.getInstance().remove("memberVisibility", memberVisibilityListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);
        EventBus.getDefault().unregister(this);


    }

    private void checkLocationPermission() {
        // Fine location flow: show a rationale dialog before requesting if needed, otherwise
        // request directly. Only when fine location is granted does the background check run.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.loc_pr_n))
                        .setMessage(getString(R.string.ap_neds))
                        .setPositiveButton(R.string.ok, (dialog, which) -> requestLocationPermission())
                        .create().show();
            } else {
                requestLocationPermission();
            }
        } else {
            checkBackgroundLocation();
        }
    }

    private void requestLocationPermission() {
        // ActivityCompat.requestPermissions reports the result (code 99) to the host activity's
        // onRequestPermissionsResult, not to this fragment.
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
    }

    private void checkBackgroundLocation() {
        // servicesCalling runs right away whether or not background access is granted. The request
        // is not awaited.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestBackgroundLocationPermission();
        }
        servicesCalling();
    }

    private void requestBackgroundLocationPermission() {
        // ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q). Below that, only fine location is
        // requested again, with code 99.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // With a rationale pending, background access is requested directly (code 66).
            // Otherwise the user is sent to the app's settings screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        66);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
                View v = (getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null));
                alertDialog.setView(v);
                ImageView icon = v.findViewById(R.id.icon);
                TextView message = v.findViewById(R.id.message);
                TextView title = v.findViewById(R.id.title);
                Button okBtn = v.findViewById(R.id.ok_btn);
                title.setText(getString(R.string.loc_prm_mis));
                message.setText(R.string.background_loc_perm_msg);
                okBtn.setText(getString(R.string.enbl_nw));

                final AlertDialog dialog = alertDialog.create();
                // Not cancelable, so only the OK button closes it.
                dialog.setCancelable(false);

                okBtn.setOnClickListener(view -> {
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().getPackageName(), null));
                    // Opens this app's details settings screen. The result arrives in this
                    // fragment's onActivityResult with code 991.
                    startActivityForResult(intent, 991);
                });

                // A transparent window background lets the custom layout's own shape show.
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.show();
            }
        } else {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    99);
        }
    }


}
