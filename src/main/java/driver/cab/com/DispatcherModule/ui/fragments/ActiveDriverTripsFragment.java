/*
 * Shows one driver's dispatch trips, split into Remaining, Assigned, Finished and Cancelled tabs,
 * and lets a dispatcher search, flag, cancel and edit them. getALLTripsList emits
 * getDispatchAllTrips over WebIO. tripsAllListener appends each reply page to allTripsMain, sorts
 * it, requests the next page and calls setData. setData filters allTripsMain by status text into
 * tripsInProgressList, the list the adapter shows. Edits go out as socket events or one Retrofit
 * call, and their reply listeners either patch allTripsMain or reload from page zero. When the
 * intent's filter tag is Finished or Cancelled, only today's trips of that kind are listed.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.adapters.ActiveDriverTripsAdapter;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.stick_header_item_decoration.StickHeaderItemDecoration;
import driver.cab.com.communication.models.DispatchTrips;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AllDispatchTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshDispatcherLists;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as listener for two things: the cancel-reason dialog, which receives it in
 * showTripDropFwdDialog, and the trips adapter, which receives it through setListener in
 * onViewCreated.
 */
public class ActiveDriverTripsFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener, ActiveDriverTripsAdapter.OnAssignJobClickListener {

    public static final String TAG = ActiveDriverTripsFragment.class.getName();
    @BindView(R.id.finished)
    TextView finished;
    @BindView(R.id.cancelled)
    TextView cancelled;
    @BindView(R.id.assigned)
    TextView assigned;
    @BindView(R.id.pending)
    TextView pending;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.driver_rate)
    FontEditText driverRate;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.time_card)
    RelativeLayout timeCard;

    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.notes)
    EditText editNotes;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.topfields)
    LinearLayout topfields;
    @BindView(R.id.topView)
    LinearLayout topView;
    private User u;
    private ActiveDriverTripsAdapter adapter;
    private Handler handler = new Handler();
    private Progress mProgress;
    private TargetLocation source, destination;
    /**
     * Trip currently open in the edit panel. It is set by the adapter's changeTime callback and
     * read by every edit, picker and location handler below, so those paths expect changeTime to
     * have run first.
     */
    AssignListItems.AssignsJob data;
    /**
     * Set by the text watchers on the notes, driver rate and broker rate fields. In
     * disableEditMode it decides whether Done sends an update or only closes the panel.
     */
    boolean isEditNotesChange = false;
    /**
     * isTimeChange tells updateTimeListener whether a reply belongs to a time edit (true) or an
     * address edit (false). aptTimeChange further marks a time edit as appointment-only.
     */
    private boolean isTimeChange = false, aptTimeChange;
    /**
     * Last picked appointment time in server form. Together with updatedDateTime, it is sent by
     * emitUpdateAssignTime and shown again by updateTimeListener once the server confirms.
     */
    private String aptUpdatedDateTime = "";
    private Date selectedDateTime = null;
    /**
     * Gates the time and location cards in onViewClicked. It is true from changeTime until a
     * successful save, or until Done is pressed with no changes.
     */
    private boolean isEditMode = false;

    /**
     * Every trip loaded across all pages, sorted by schedule time. Each tab list is filtered from
     * it, and update replies patch its entries in place.
     */
    private List<AssignListItems.AssignsJob> allTripsMain = new ArrayList<>();
    /**
     * Trip picked for cancellation. It is kept here from showTripDropFwdDialog until
     * onButtonClick, because the dialog reports only the button text.
     */
    private String assignId = "";
    private Handler mHandler = new Handler();
    private String searchText = "";
    /**
     * Per-tab results cached by setData (finishedList also by setDataForDriver). searchQuery
     * filters the selected tab from these without re-running the status filters.
     */
    List<AssignListItems.AssignsJob> remainingList = new ArrayList<>();
    List<AssignListItems.AssignsJob> finishedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> assignedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> cancelledList = new ArrayList<>();

    /**
     * Assigned in onCreateOptionsMenu. onViewClicked calls collapseActionView on it for every
     * click, so clicks rely on the menu having been built.
     */
    MenuItem searchViewItem;
    SearchView searchViewAndroidActionBar;
    private String updatedDateTime = "";
    /**
     * Read from the launching intent. Every page request and every reload sends it as the driverId
     * field.
     */
    String driverId = "";
    /**
     * The one list instance handed to the adapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps holding the same object.
     */
    private List<AssignListItems.AssignsJob> tripsInProgressList;
    /**
     * One-shot flag. The first setData or setDataForDriver call consumes it to auto-select a tab;
     * later pages and reloads keep the user's selection.
     */
    boolean isCreate = true;
    /**
     * A value of Finished or Cancelled puts the fragment in driver mode. In that mode the tab row
     * and search are hidden, and only today's trips of that kind are listed.
     */
    private String FILTER_TAG = "";
    // Replies owed for getDispatchAllTrips, and how many belong to a load a newer first page replaced.
    private int tripsRequestsInFlight = 0;
    /**
     * Example: a page request is pending (in flight 1) when a refresh starts. staleTripsReplies
     * becomes 1, and the new emit raises the in-flight count to 2. The first reply to arrive
     * brings them to 1 and 0 and is dropped; the next is rendered. Replies are counted rather than
     * matched, so the earliest arrivals are the ones dropped.
     */
    private int staleTripsReplies = 0;

    public static ActiveDriverTripsFragment newInstance() {
        return new ActiveDriverTripsFragment();
    }

    /**
     * Reads the driver id from extra "adadee" and the filter tag from extra "ieuv"; getExtras()
     * must not be null here. The three socket listeners registered below stay attached until
     * onDestroy, across stop and start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and searchViewItem stays unset, yet
        // onViewClicked uses it.
        setHasOptionsMenu(true);
        // Subscribes refreshList to RefreshDispatcherLists posts. It is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        driverId = getActivity().getIntent().getExtras().getString("adadee", "");
        FILTER_TAG = getActivity().getIntent().getExtras().getString("ieuv", "");
        // One progress dialog is built here and reused by every request. Each path shows it, and
        // the reply handlers or failure branches dismiss it.
        mProgress = new Progress();
        mProgress.make(getContext());
        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
    }

    /**
     * The ETA listener is attached only while resumed. An assignTripEta reply arriving after
     * onPause reaches no handler here, and progressIndex keeps its value.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Undoes each registration from onCreate. The ETA and updateListListener registrations are
     * undone separately in onPause and onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().remove("updateAssignedJob", editNotesListener);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_driver_trips, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        u = UserData.getProfileInfo(getContext());
        pending.setSelected(false);
        cancelled.setSelected(false);
        // Assigned starts selected. The first-load pass in setData may move the selection once
        // trips arrive.
        assigned.setSelected(true);
        finished.setSelected(false);
        editLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripsInProgressList = new ArrayList<>();
        // The anonymous subclass supplies changeTime, which opens the edit panel for the tapped
        // trip and fills it through setViewData. Its onClickListener does nothing.
        adapter = new ActiveDriverTripsAdapter(getActivity(), this, tripsInProgressList, FILTER_TAG) {
            @Override
            public void onClickListener(AssignListItems.AssignsJob reasonId) {

            }

            @Override
            public void changeTime(AssignListItems.AssignsJob reasonId) {
                data = reasonId;
                editLayout.setVisibility(View.VISIBLE);
                isEditMode = true;
                setViewData();
            }
        };
        adapter.setListener(this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickHeaderItemDecoration(adapter));
        // Each of the three watchers marks the panel dirty on any change, including programmatic
        // setText calls. That is why setViewData clears the flag after it fills the fields.
        editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        driverRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        brokerRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Driver mode hides the tab row and marks Finished selected. With Finished selected,
        // searchQuery and the post-update re-render use the Finished path.
        if (FILTER_TAG != null && (FILTER_TAG.equalsIgnoreCase("Finished") || FILTER_TAG.equalsIgnoreCase("Cancelled"))) {
            topView.setVisibility(View.GONE);
            assigned.setSelected(false);
            finished.setSelected(true);
            pending.setSelected(false);
            cancelled.setSelected(false);
        } else {
            topView.setVisibility(View.VISIBLE);
        }
        // Loads page zero. Later pages are requested from tripsAllListener until a reply holds no
        // date groups.
        getALLTripsList(driverId, 0);
    }

    /**
     * Any RefreshDispatcherLists post triggers a full reload from page zero. That clears
     * allTripsMain and marks every reply still owed as stale.
     */
    @Subscribe
    public void refreshList(RefreshDispatcherLists refreshAssignList) {
        getALLTripsList(driverId, 0);
    }

    @OnClick({R.id.drop_edit_card, R.id.done, R.id.pickup_card, R.id.time_card, R.id.pending, R.id.assigned, R.id.finished, R.id.cancelled, R.id.time_card_5})
    public void onViewClicked(View view) {
        // Collapsing the search first means a tab switch or edit action never starts with a
        // half-typed query still applied.
        searchViewItem.collapseActionView();
        switch (view.getId()) {
            // The appointment picker opens only in edit mode. It starts at the trip's current
            // appointment, or at now when there is none, and the picked value arrives in
            // aptListener.
            case R.id.time_card_5:
                if (isEditMode) {
                    if (TextUtils.isEmpty(data.getAppointmentTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(aptListener).setInitialDate(new Date()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(2).build().show();
                    } else {
                        DateTime date = DateUtils.convertStringDateTimeToDateTime(data.getAppointmentTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(aptListener).setInitialDate(date.toDate()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(2).build().show();
                    }
                }
                break;
            case R.id.done:
                disableEditMode();
                break;
            // Opens the pickup-time picker under the same rules. Its result goes to listener,
            // which also moves the appointment to one hour after the new pickup.
            case R.id.time_card:
                if (isEditMode) {
                    if (TextUtils.isEmpty(data.getScheduleTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(listener).setInitialDate(new Date()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(2).build().show();
                    } else {
                        DateTime date = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(listener).setInitialDate(date.toDate()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(2).build().show();
                    }
                }
                break;
            // Opens the location picker seeded with the trip's current origin. The trailing false
            // marks a pickup choice, and drop_edit_card passes true for the destination.
            case R.id.pickup_card:
                if (isEditMode)
                    ActivityUtils.startPickLocation(ActiveDriverTripsFragment.this, getString(R.string.set_pickup_loaction), LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getJobOriginAddress()), false);
                break;
            case R.id.drop_edit_card:
                if (isEditMode)
                    ActivityUtils.startPickLocation(ActiveDriverTripsFragment.this, getString(R.string.set_drop_off_location), LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(), data.getJobDestinationAddress()), true);
                break;
            // Each tab click selects exactly one tab view and calls setData with that tab's flags.
            // All flags false means Remaining.
            case R.id.pending:
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, false, false);
                break;
            case R.id.assigned:
                assigned.setSelected(true);
                finished.setSelected(false);
                pending.setSelected(false);
                cancelled.setSelected(false);
                setData(false, true, false);
                break;
            case R.id.finished:
                assigned.setSelected(false);
                finished.setSelected(true);
                pending.setSelected(false);
                cancelled.setSelected(false);
                setData(true, false, false);
                break;
            case R.id.cancelled:
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(true);
                setData(false, false, true);
                break;
        }
    }

    /**
     * With unsaved changes the panel stays open until editNotesListener sees a successful
     * updateAssignedJob reply. With none, it closes at once and clears the notes box.
     */
    private void disableEditMode() {
        if (isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            isEditMode = false;
            editNotes.setText("");
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends notes, contact number and rates in one updateAssignedJob event. The typed note is
     * appended to the existing driver note rather than replacing it. Existing "A: hi", display
     * name "B" and typed "ok" give "A: hi\nB: ok"; with no existing note it gives "B: ok". An
     * empty box resends the existing note unchanged.
     */
    private void updateAssignEditNotes() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("assignId", data.getId());
                String driverNote;
                if (data.getDriverNote() != null) {
                    driverNote = data.getDriverNote();
                } else {
                    driverNote = "";
                }
                if (editNotes.getText().toString().length() > 0) {
                    if (driverNote.isEmpty()) {
                        driverNote += UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    } else {
                        driverNote += "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    }
                }
                jsonObject.put("driverNote", driverNote);
                // When the trip has a priority client, the contact number is written to it before
                // sending.
                if (data.getPriorityClient() != null) {
                    data.getPriorityClient().setContactNumber(contactNoEditTV.getText().toString());
                    // Only contactNumber and displayName are sent for the priority client. The
                    // contact number is also kept in the local trip object.
                    JSONObject priorityClient = new JSONObject();
                    priorityClient.put("contactNumber", data.getPriorityClient().getContactNumber());
                    priorityClient.put("displayName", data.getPriorityClient().getDisplayName());
                    jsonObject.put("priorityClient", priorityClient);
                }
                jsonObject.put("specialRate", driverRate.getText().toString());
                // The driver rate always goes as specialRate. The broker field goes as
                // customerSpecialRate when its label reads customer_rate, which setViewData sets
                // when the trip had a customer rate, and as preSpecialRate otherwise.
                if (brokerTV.getText().toString().equals(getActivity().getResources().getString(R.string.customer_rate))) {
                    jsonObject.put("customerSpecialRate", brokerRate.getText().toString());
                } else {
                    jsonObject.put("preSpecialRate", brokerRate.getText().toString());
                }
                // A true return only means the event was sent, and the dialog waits for a reply.
                // Progress is dismissed by updateListListener, which also hears updateAssignedJob
                // replies while the fragment is started.
                if (WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                } else {
                    if (mProgress != null)
                        mProgress.dismiss();
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            // Without a connection nothing is sent. The panel stays open with the edits and the
            // dirty flag intact.
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Keeps trips with both statuses set, a jobStatus not containing "finished" and a status not
     * containing "cancelled". The trip must also have a status containing "inprogress", or a
     * jobStatus containing one of offered, accepted, onway, arrived, started, completed or
     * charged. Matching is by lowercase substring, so a jobStatus of "Completed" stays Assigned
     * until it contains "finished".
     */
    private List<AssignListItems.AssignsJob> filterForAssigned(List<AssignListItems.AssignsJob> trips) {
        String offered = "offered".toLowerCase();
        String accepted = "accepted".toLowerCase();
        String onWay = "onway".toLowerCase();
        String arrived = "arrived".toLowerCase();
        String started = "started".toLowerCase();
        String completed = "completed".toLowerCase();
        String charged = "charged".toLowerCase();
        String inProgress = "inprogress".toLowerCase();
        String finished = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null) {
                if (!trip.getJobStatus().toLowerCase().contains(finished.toLowerCase()) && !trip.getStatus().toLowerCase().contains(cancelled.toLowerCase())) {
                    if (trip.getStatus().toLowerCase().contains(inProgress.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(offered.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(accepted.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(onWay.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(arrived.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(started.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(completed.toLowerCase()) ||
                            trip.getJobStatus().toLowerCase().contains(charged.toLowerCase())
                    ) {
                        jobArrayList.add(trip);
                    }
                }
            }
        }
        return jobArrayList;
    }

    /**
     * Needs both statuses set and matches "cancelled" in either one. A trip whose jobStatus says
     * cancelled but whose status does not also passes the Remaining test, so it is counted in both
     * tabs.
     */
    private List<AssignListItems.AssignsJob> filterForCancelled(List<AssignListItems.AssignsJob> trips) {
        String cancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null) {
                if (trip.getJobStatus().toLowerCase().contains(cancelled.toLowerCase()) || trip.getStatus().toLowerCase().contains(cancelled.toLowerCase())) {
                    jobArrayList.add(trip);
                }
            }
        }
        return jobArrayList;
    }

    /**
     * Fills the adapter from the tab the flags select. Exactly one true flag picks that tab; any
     * other mix, including all false, picks Remaining. It then recomputes all four tab lists and
     * counts from allTripsMain. Each label shows the tab name, a newline and the count in
     * brackets, so 3 trips show "(3)" on the second line and none shows "(0)".
     */
    private void setData(boolean isFinished, boolean isAssigned, boolean isCancelled) {
        List<AssignListItems.AssignsJob> mJobArrayList = new ArrayList<>();
        if (isFinished && !isAssigned && !isCancelled) {
            mJobArrayList = filterForFinished(allTripsMain);
        } else if (!isFinished && isAssigned && !isCancelled)
            mJobArrayList = filterForAssigned(allTripsMain);
        else if (!isFinished && !isAssigned && isCancelled) {
            mJobArrayList = filterForCancelled(allTripsMain);
        } else {
            mJobArrayList = filterForPending(allTripsMain);
        }
        tripsInProgressList.clear();
        tripsInProgressList.addAll(mJobArrayList);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();

        // All four lists are rebuilt on every call, even the one just shown. This keeps the cached
        // lists used by searchQuery and the counts in step with allTripsMain.
        remainingList = filterForPending(allTripsMain);
        assignedList = filterForAssigned(allTripsMain);
        finishedList = filterForFinished(allTripsMain);
        cancelledList = filterForCancelled(allTripsMain);
        if (remainingList.size() > 0) {
            String values = getString(R.string.remaining) + "\n" + "(" + remainingList.size() + ")";
            pending.setText(values);
        } else {
            pending.setText(getString(R.string.remaining) + "\n" + "(0)");
        }
        if (assignedList.size() > 0) {
            String values = getString(R.string.assigned) + "\n" + "(" + assignedList.size() + ")";
            assigned.setText(values);
        } else {
            assigned.setText(getString(R.string.assigned) + "\n" + "(0)");
        }
        if (finishedList.size() > 0) {
            String values = getString(R.string.finished) + "\n" + "(" + finishedList.size() + ")";
            finished.setText(values);
        } else {
            finished.setText(getString(R.string.finished) + "\n" + "(0)");
        }
        if (cancelledList.size() > 0) {
            String values = getString(R.string.cancelled_new) + "\n" + "(" + cancelledList.size() + ")";
            cancelled.setText(values);
        } else {
            cancelled.setText(getString(R.string.cancelled_new) + "\n" + "(0)");
        }

        // On first load, select the first tab that has trips
        if (isCreate) {
            // The flag is cleared before recursing, so the nested setData renders once without
            // re-entering this block. Preference order is Remaining, Assigned, Finished,
            // Cancelled. For example, 0 remaining and 2 assigned selects Assigned. If all four are
            // empty, the current selection stays.
            isCreate = false;
            if (remainingList != null && remainingList.size() > 0) {
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, false, false);
            } else {
                if (assignedList != null && assignedList.size() > 0) {
                    pending.setSelected(false);
                    assigned.setSelected(true);
                    finished.setSelected(false);
                    cancelled.setSelected(false);
                    setData(false, true, false);
                } else {
                    if (finishedList != null && finishedList.size() > 0) {
                        pending.setSelected(false);
                        assigned.setSelected(false);
                        finished.setSelected(true);
                        cancelled.setSelected(false);
                        setData(true, false, false);
                    } else {
                        if (cancelledList != null && cancelledList.size() > 0) {
                            pending.setSelected(false);
                            assigned.setSelected(false);
                            finished.setSelected(false);
                            cancelled.setSelected(true);
                            setData(false, false, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Driver-mode counterpart of setData. Tag Finished lists today's finished trips and tag
     * Cancelled lists today's cancelled ones. The same result is stored in finishedList for
     * searchQuery, and no tab counts are set. With any other tag the list is emptied.
     */
    private void setDataForDriver() {
        List<AssignListItems.AssignsJob> mJobArrayList = new ArrayList<>();
        if (FILTER_TAG != null && FILTER_TAG.equalsIgnoreCase("Finished")) {
            mJobArrayList = filterForDriverFinishedTrips(allTripsMain);
            finishedList = filterForDriverFinishedTrips(allTripsMain);
        } else if (FILTER_TAG != null && FILTER_TAG.equalsIgnoreCase("Cancelled")) {
            mJobArrayList = filterForDriverCancelledTrips(allTripsMain);
            finishedList = filterForDriverCancelledTrips(allTripsMain);
        }
        tripsInProgressList.clear();
        tripsInProgressList.addAll(mJobArrayList);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
        // On the first call a non-empty result repeats this method once with isCreate already
        // false, which rebuilds the same list.
        if (isCreate) {
            isCreate = false;
            if (finishedList != null && finishedList.size() > 0) {
                setDataForDriver();
            }
        }
    }

    /**
     * Case-insensitive substring match of the given text against jobStatus. Trips with no
     * jobStatus are skipped.
     */
    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> trips, String string) {
        String filteredString = string.toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null)
                if (trip.getJobStatus().toLowerCase().contains(filteredString.toLowerCase())) {
                    jobArrayList.add(trip);
                }
        }
        return jobArrayList;
    }

    /**
     * Only jobStatus is tested, so a trip lands here whenever its jobStatus contains "finished",
     * whatever its status, even when status is null.
     */
    private List<AssignListItems.AssignsJob> filterForFinished(List<AssignListItems.AssignsJob> trips) {
        String filteredString = "finished".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null)
                if (trip.getJobStatus().toLowerCase().contains(filteredString.toLowerCase())) {
                    jobArrayList.add(trip);
                }
        }
        return jobArrayList;
    }

    /**
     * Keeps finished trips whose group date, stamped into stringDateLocal by tripsAllListener,
     * falls on today's year, month and day in the device's default calendar. A date that sdf
     * cannot parse is logged and leaves isSameDate false, so that trip is dropped.
     */
    private List<AssignListItems.AssignsJob> filterForDriverFinishedTrips(List<AssignListItems.AssignsJob> trips) {
        String filteredString = "finished".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null)
                if (trip.getJobStatus().toLowerCase().contains(filteredString.toLowerCase())) {
                    boolean isSameDate = false;
                    try {
                        Date date1 = sdf.parse(trip.getStringDateLocal());
                        Date date2 = new Date();
                        Calendar calendar1 = Calendar.getInstance();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar1.setTime(date1);
                        calendar2.setTime(date2);
                        isSameDate = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        Log.v("Exception", e.getLocalizedMessage());
                    }
                    if (isSameDate) {
                        jobArrayList.add(trip);
                    }
                }
        }
        return jobArrayList;
    }

    /**
     * Parses stringDateLocal as two-digit month, two-digit day and four-digit year separated by
     * dashes. Both driver-mode filters share this one instance.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

    /**
     * Works like the finished variant, but matches "cancelled" in status rather than in jobStatus.
     * Both statuses must still be non-null.
     */
    private List<AssignListItems.AssignsJob> filterForDriverCancelledTrips(List<AssignListItems.AssignsJob> trips) {
        String filteredString = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null)
                if (trip.getStatus().toLowerCase().contains(filteredString.toLowerCase())) {
                    boolean isSameDate = false;
                    try {
                        Date date1 = sdf.parse(trip.getStringDateLocal());
                        Date date2 = new Date();
                        Calendar calendar1 = Calendar.getInstance();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar1.setTime(date1);
                        calendar2.setTime(date2);
                        isSameDate = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        Log.v("Exception", e.getLocalizedMessage());
                    }
                    if (isSameDate) {
                        jobArrayList.add(trip);
                    }
                }
        }
        return jobArrayList;
    }

    /**
     * Negates every test filterForAssigned makes. Among trips with both statuses set that are
     * neither finished nor cancelled, each one lands in exactly one of Remaining or Assigned.
     */
    private List<AssignListItems.AssignsJob> filterForPending(List<AssignListItems.AssignsJob> trips) {
        String offered = "offered".toLowerCase();
        String accepted = "accepted".toLowerCase();
        String onWay = "onway".toLowerCase();
        String arrived = "arrived".toLowerCase();
        String started = "started".toLowerCase();
        String completed = "completed".toLowerCase();
        String charged = "charged".toLowerCase();
        String inProgress = "inprogress".toLowerCase();
        String finished = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null)
                if (!trip.getJobStatus().toLowerCase().contains(finished.toLowerCase()) && !trip.getStatus().toLowerCase().contains(cancelled.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(offered.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(accepted.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(onWay.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(arrived.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(started.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(completed.toLowerCase()) && !trip.getJobStatus().toLowerCase().contains(charged.toLowerCase()) && !trip.getStatus().toLowerCase().contains(inProgress.toLowerCase())) {
                    jobArrayList.add(trip);
                }
        }
        return jobArrayList;
    }

    /**
     * Looser test: keeps any trip that is not finished and not cancelled, assigned ones included.
     */
    private List<AssignListItems.AssignsJob> filterForPendingOld(List<AssignListItems.AssignsJob> trips) {
        String finished = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if (trip.getJobStatus() != null && trip.getStatus() != null)
                if (!trip.getJobStatus().toLowerCase().contains(finished.toLowerCase()) && !trip.getStatus().toLowerCase().contains(cancelled.toLowerCase())) {
                    jobArrayList.add(trip);
                }
        }
        return jobArrayList;
    }

    /**
     * skip is the number of trips already held. Zero starts a fresh load: it clears allTripsMain
     * and marks every reply still owed as stale, so late pages of the old load are dropped instead
     * of appended. The in-flight count rises only when emit reports success, so it matches the
     * replies the listener should expect.
     */
    public void getALLTripsList(String driverId, int skip) {
        mProgress.show();
        if (skip == 0) {
            allTripsMain.clear();
            staleTripsReplies = tripsRequestsInFlight;
        }
        try {
            if (WebIO.getInstance().emit("getDispatchAllTrips", makeParem(driverId, skip))) {
                tripsRequestsInFlight++;
            } else {
                // When emit fails, no reply is owed. A page-zero load then leaves allTripsMain
                // empty until the next successful load.
                mProgress.dismiss();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }

    /**
     * Request body is {driverId, skip}. skip counts trips, not date groups, because
     * tripsAllListener passes allTripsMain.size().
     */
    private JSONObject makeParem(String driverId, int skip) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("driverId", driverId);
        jsonObject.put("skip", skip);
        return jsonObject;
    }

    /**
     * Stores the trip id and shows the reason dialog. The user's choice comes back in
     * onButtonClick.
     */
    public void showTripDropFwdDialog(String assignId) {
        this.assignId = assignId;
        CancelResionDialog cancelResionDialog = CancelResionDialog.newInstance(this, true);
        cancelResionDialog.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * The dialog reports the label of the pressed button. The don't-cancel label clears assignId.
     * Any other label is taken as the cancel reason and passed, with assignId, to the company
     * signature screen.
     */
    @Override
    public void onButtonClick(DialogFragment dialog, View view, String string) {
        if (string.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getActivity(), this, assignId, string, true);
        }
    }

    /**
     * Writes the same value into jobStatus and status, and adds changeReason only when it is
     * non-empty. Progress is dismissed right after emitting, not on reply, and the reply reaches
     * both updateAssignedJob listeners.
     */
    private void updateAssignList(String assignId, String changeReason, String statusCancel) {
        mProgress.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobStatus", statusCancel);
            jsonObject.put("status", statusCancel);
            jsonObject.put("assignId", assignId);
            if (!changeReason.equalsIgnoreCase(""))
                jsonObject.put("changeReason", changeReason);
            if (WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
            } else {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null)
                mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * updateListListener is a second handler for updateAssignedJob, attached only while started.
     * editNotesListener from onCreate also handles that event, so each reply runs both while the
     * fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
    }

    /**
     * Builds a one-button alert from dialog_layout. The transparent window background is set after
     * show, once the dialog's window exists.
     */
    private void showAlert(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater1 = getLayoutInflater();
        View dialogView = inflater1.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView messageText = dialogView.findViewById(R.id.message);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        messageText.setText(message);
        Button ok_btn = dialogView.findViewById(R.id.ok_btn);
        final AlertDialog b = dialogBuilder.create();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });
        b.show();
        b.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }


    /**
     * Search is hidden in driver mode. Each text change re-filters the selected tab through
     * searchQuery, and submit only drops focus, since results already show while typing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.search_menu, menu);

        searchViewItem = menu.findItem(R.id.action_search);
        if (FILTER_TAG != null && (FILTER_TAG.equalsIgnoreCase("Finished") || FILTER_TAG.equalsIgnoreCase("Cancelled"))) {
            searchViewItem.setVisible(false);
        } else {
            searchViewItem.setVisible(true);
        }
        searchViewAndroidActionBar =
                (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Filters the cached list of the selected tab, not allTripsMain, so results reflect the last
     * setData. With Finished selected, or no tab selected, finishedList is searched. A later tab
     * switch or reload replaces the search result with the full tab.
     */
    public void searchQuery(String query) {
        List<AssignListItems.AssignsJob> filter = new ArrayList<>();
        if (assigned.isSelected()) {
            if (assignedList != null)
                filter = queryFilter(assignedList, query);
        } else if (pending.isSelected()) {
            if (remainingList != null)
                filter = queryFilter(remainingList, query);
        } else if (cancelled.isSelected()) {
            if (cancelledList != null)
                filter = queryFilter(cancelledList, query);
        } else {
            if (finishedList != null)
                filter = queryFilter(finishedList, query);
        }
        tripsInProgressList.clear();
        tripsInProgressList.addAll(filter);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
    }

    /**
     * A trip matches when the lowercase query is a substring of any of these: the priority
     * client's or driver's display name, track id, origin, destination, trip id or jobStatus. It
     * also matches when its companyType contains the value of the first company whose title
     * contains the query. An empty query matches every trip with any such field set, since every
     * string contains the empty string.
     */
    private List<AssignListItems.AssignsJob> queryFilter(List<AssignListItems.AssignsJob> trips, String string) {
        String filteredString = string.toLowerCase();
        String value = "";
        List<CompaniesNameList> list = MyApplication.getCompanyNameList();
        // Map the query to a company type value when it matches a company title
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getTitle().toLowerCase().contains(filteredString.toLowerCase())) {
                value = list.get(k).getValue();
                break;
            }
        }
        List<AssignListItems.AssignsJob> jobArrayList = new ArrayList<>();
        for (AssignListItems.AssignsJob trip : trips) {
            if ((trip.getPriorityClient() != null && trip.getPriorityClient().getDisplayName().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getDriver() != null && trip.getDriver().getDisplayName().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getTrackId() != null && trip.getTrackId().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getJobOriginAddress() != null && trip.getJobOriginAddress().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getJobDestinationAddress() != null && trip.getJobDestinationAddress().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getTripId() != null && trip.getTripId().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getJobStatus() != null && trip.getJobStatus().toLowerCase().contains(filteredString.toLowerCase())) || (trip.getCompanyType() != null && value.length() > 0 && trip.getCompanyType().toLowerCase().contains(value.toLowerCase()))) {
                jobArrayList.add(trip);
            }
        }
        return jobArrayList;
    }

    public void showDialogs(Context context) {
        mProgress.show();
    }

    /**
     * Sends isReadyForPickup with the trip id. updateListListener copies readiness and the other
     * flags back into allTripsMain, and editNotesListener closes any open edit panel on success.
     */
    private void markedJobAsReady(boolean isReady, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReadyForPickup", isReady);
            jsonObject.put("assignId", assignId);
            if (WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
            } else {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * A right swipe marks the row's trip ready and a left swipe marks it not ready. pos indexes
     * the adapter's current list, which after a search is the filtered one.
     */
    @Override
    public void onSwipeRight(int pos) {
        markedJobAsReady(true, adapter.getItem(pos).getId());
    }

    @Override
    public void onSwipeLeft(int pos) {
        markedJobAsReady(false, adapter.getItem(pos).getId());
    }

    /**
     * typeId picks the action. dataToPass is the new flag value for READY, CONFIRMED and VIP and
     * is not used for MARK_COMPLETED. Unknown types and rows with no item do nothing.
     */
    @Override
    public void onSwipeButtonsClick(int pos, String typeId, boolean dataToPass) {
        if (adapter.getItem(pos) != null) {
            String assignId = adapter.getItem(pos).getId();
            switch (typeId) {
                case "READY":
                    markedJobAsReady(dataToPass, assignId);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(dataToPass, assignId);
                    break;
                case "VIP":
                    markedJobAsVIP(dataToPass, assignId);
                    break;
                case "MARK_COMPLETED":
                    markedJobAsCompleted(assignId);
                    break;
            }
        }
    }

    /**
     * Unlike the other row actions this goes over REST, posting {_id} with an authorization value
     * of "JWT " plus the stored token. On success only status and jobStatus of the matching trip
     * are copied back, and the selected tab is re-rendered, which can move the row to another tab.
     * With nothing loaded it reloads instead.
     */
    public void markedJobAsCompleted(String assignId) {
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", assignId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestAPIs apIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<AssignListItems.AssignsJob> call = apIs.markTripAsCompleted("JWT " + UserData.getToken(getContext()), jsonObject.toString());
        call.enqueue(new Callback<AssignListItems.AssignsJob>() {
            @Override
            public void onResponse(Call<AssignListItems.AssignsJob> call, Response<AssignListItems.AssignsJob> response) {
                if (response.isSuccessful()) {
                    AssignListItems.AssignsJob responseAssign = response.body();
                    if (responseAssign != null) {
                        showAlert(getString(R.string.suc_updt));
                        if (allTripsMain != null && allTripsMain.size() > 0) {
                            for (int d = 0; d < allTripsMain.size(); d++) {
                                if (responseAssign.getId().equals(allTripsMain.get(d).getId())) {
                                    allTripsMain.get(d).setStatus(responseAssign.getStatus());
                                    allTripsMain.get(d).setJobStatus(responseAssign.getJobStatus());
                                    break;
                                }
                            }
                            if (finished.isSelected()) {
                                setData(true, false, false);
                            } else {
                                if (assigned.isSelected()) {
                                    setData(false, true, false);
                                } else {
                                    if (cancelled.isSelected()) {
                                        setData(false, false, true);
                                    } else {
                                        setData(false, false, false);
                                    }
                                }
                            }
                        } else {
                            getALLTripsList(driverId, 0);
                        }
                    } else {
                        showAlert(response.message());
                    }
                } else {
                    // Error bodies are read as JSON with a message field. If reading or parsing
                    // fails, the exception's own message is shown instead.
                    try {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        showAlert(obj.getString("message"));
                    } catch (Exception e) {
                        showAlert(e.getMessage());
                    }
                }
                // Progress is dismissed after every outcome of onResponse, and onFailure below
                // does the same.
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<AssignListItems.AssignsJob> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * Same path as markedJobAsReady, but it sends isConfirmedTrip. The reply is handled by the
     * same two updateAssignedJob listeners.
     */
    private void markedJobAsConfirmed(boolean isconfirmed, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isConfirmedTrip", isconfirmed);
            jsonObject.put("assignId", assignId);
            if (WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
            } else {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Same path as markedJobAsReady, but it sends isVipTrip with the new value.
     */
    private void markedJobAsVIP(boolean isVip, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isVipTrip", isVip);
            jsonObject.put("assignId", assignId);
            if (WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
            } else {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    public void dissmis() {
        if (mProgress != null)
            mProgress.dismiss();
    }


    /**
     * Appointment-only edit: it stores the picked time and sends it without a schedule time.
     */
    private SlideDateTimeListener aptListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            emitUpdateAssignTime(true);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };


    /**
     * Pickup edit. The one-hour shift is applied to the same Date object that selectedDateTime
     * holds, so that field also ends one hour after the picked pickup. Picking 09:30 sends
     * scheduleTime 09:30 and appointmentTime 10:30. Picking 23:30 rolls the appointment to 00:30
     * the next day, since Date normalizes hour 24.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            // Appointment defaults to one hour after the pickup time
            date.setHours(date.getHours() + 1);
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            emitUpdateAssignTime(false);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * true sends only appointmentTime and marks aptTimeChange; false sends appointmentTime and
     * scheduleTime together. isTimeChange is set first, so the reply refreshes the time labels and
     * plays the tone.
     */
    private void emitUpdateAssignTime(boolean dataToPass) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;
            mProgress.show();
            try {

                JSONObject jsonObject = new JSONObject();
                if (dataToPass) {
                    jsonObject.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;
                } else {
                    jsonObject.put("appointmentTime", aptUpdatedDateTime);
                    jsonObject.put("scheduleTime", updatedDateTime);
                }
                jsonObject.put("assignId", data.getId());
                if (WebIO.getInstance().emit("updateAssignedTrip", jsonObject)) {
                } else {
                    dissmis();
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Sends only the destination fields when dataToPass is true, otherwise only the origin fields.
     * isTimeChange false makes the reply skip the time labels and tone, but the list still
     * reloads.
     */
    private void updateAssignTripPickup(TargetLocation source2, boolean dataToPass) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;
            mProgress.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("assignId", data.getId());
                if (dataToPass) {
                    jsonObject.put("jobDestinationLatitude", source2.getLatitude());
                    jsonObject.put("jobDestinationLongitude", source2.getLongitude());
                    jsonObject.put("jobDestinationAddress", source2.getAddress());
                } else {
                    jsonObject.put("jobOriginLatitude", source2.getLatitude());
                    jsonObject.put("jobOriginLongitude", source2.getLongitude());
                    jsonObject.put("jobOriginAddress", source2.getAddress());
                }
                if (WebIO.getInstance().emit("updateAssignedTrip", jsonObject)) {
                } else {
                    dissmis();
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Request 3452 carries a picked location in extra "kAddress", with "ddes" true meaning
     * drop-off. It is written to the edited trip and its label before the update is sent. Request
     * 4447 reloads the list. The cancel code shows an alert and reloads. Other codes, and results
     * that are not RESULT_OK, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        if (requestCode == 3452 && resultCode == Activity.RESULT_OK) {
            boolean dataToPass = data1.getBooleanExtra("ddes", false);
            if (dataToPass) {
                destination = data1.getParcelableExtra("kAddress");
                dropEditTV.setText(destination.getAddress());
                data.setJobDestinationAddress(destination.getAddress());
                data.setJobDestinationLatitude(destination.getLatitude());
                data.setJobDestinationLongitude(destination.getLongitude());
                updateAssignTripPickup(destination, true);
            } else {
                source = data1.getParcelableExtra("kAddress");
                pickFromEditTV.setText(source.getAddress());
                data.setJobOriginAddress(source.getAddress());
                data.setJobOriginLatitude(source.getLatitude());
                data.setJobOriginLongitude(source.getLongitude());
                updateAssignTripPickup(source, false);
            }
        }
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            getALLTripsList(driverId, 0);
        }
        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showAlert("Trip has been cancelled successfully.");
            getALLTripsList(driverId, 0);
        }
    }

    /**
     * Fills the panel from data. Both times are formatted inside one try, so a bad pickup time
     * also leaves the appointment label unset. The broker field shows the customer rate when it is
     * non-empty, otherwise the pre-special rate. Its label records which one is shown, so
     * updateAssignEditNotes sends the matching key.
     */
    public void setViewData() {
        editNotes.setText("");
        isEditNotesChange = false;
        if (data != null) {
            pickFromEditTV.setText(data.getJobOriginAddress());
            dropEditTV.setText(data.getJobDestinationAddress());
            try {
                dateEditTV.setText(getString(R.string.pick_time)
                        + ": " + DateUtils.standardFormat(data.getScheduleTime()));
                aptDateEditTV.setText(
                        getString(R.string.appointment_2)
                                + " " + DateUtils.standardFormat(data.getAppointmentTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            driverRate.setText(data.getSpecialRate());
            // The field is cleared, then appended to, so a trip with no contact number shows an
            // empty field rather than the previous trip's number.
            contactNoEditTV.setText("");
            if (data.getPriorityClient() != null && data.getPriorityClient().getContactNumber() != null)
                contactNoEditTV.append(data.getPriorityClient().getContactNumber());
            if (data.getCustomerSpecialRate() != null && data.getCustomerSpecialRate().length() > 0) {
                brokerRate.setText(data.getCustomerSpecialRate());
                brokerTV.setText(R.string.customer_rate);
            } else {
                brokerRate.setText(data.getPreSpecialRate());
                brokerTV.setText(R.string.broker_rate);
            }
            // The setText calls above fire the text watchers, so the flag is cleared again here.
            // Without this reset, opening a trip and pressing Done would always send an update.
            isEditNotesChange = false;
        }
    }

    /**
     * Hides the edit panel if it is showing and reports whether it did. Only visibility changes;
     * isEditMode and the dirty flag keep their values.
     */
    public boolean isVisiable() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live list rather than a copy. It is cleared on every page-zero load and grows
     * with each page.
     */
    public List<AssignListItems.AssignsJob> getAllData() {
        return allTripsMain;
    }

    /**
     * Handles each getDispatchAllTrips reply on the main thread through handler. Replies marked
     * stale by a newer page-zero load are dropped before parsing.
     */
    private FixBugListener tripsAllListener = new FixBugListener() {
        @Override
        public void call(String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchAllTrips: " + json);
                    // Every reply lowers the owed count, stale or not. A stale reply returns
                    // before dismissing progress, leaving the dialog to the newer load.
                    if (tripsRequestsInFlight > 0) tripsRequestsInFlight--;
                    if (staleTripsReplies > 0) {
                        staleTripsReplies--;
                        return;
                    }
                    if (mProgress != null)
                        mProgress.dismiss();
                    AllDispatchTripsResponse allDispatchTripsResponse = new Gson().fromJson(json, AllDispatchTripsResponse.class);
                    if (allDispatchTripsResponse.isSuccess()) {
                        // Flattens the date groups into allTripsMain and stamps each trip with its
                        // group's date for the driver-mode same-day filters. Each page is appended
                        // to the trips already held.
                        for (int d = 0; d < allDispatchTripsResponse.getAssigns().size(); d++) {
                            for (int i = 0; i < ((DispatchTrips) allDispatchTripsResponse.getAssigns().get(d)).getTrips().size(); i++) {
                                AssignListItems.AssignsJob assignsJob = ((DispatchTrips) allDispatchTripsResponse.getAssigns().get(d)).getTrips().get(i);
                                assignsJob.setStringDateLocal(((DispatchTrips) allDispatchTripsResponse.getAssigns().get(d)).getDate());
                                allTripsMain.add(assignsJob);
                            }
                        }

                        // The whole list is re-sorted by scheduleTime after each page. A pair
                        // whose times cannot be parsed compares as equal.
                        Collections.sort(allTripsMain, new Comparator<AssignListItems.AssignsJob>() {
                            @Override
                            public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                                try {
                                    return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            }
                        });
                        // Rendering follows the mode: driver mode uses setDataForDriver, otherwise
                        // the currently selected tab is passed to setData.
                        if (FILTER_TAG != null && (FILTER_TAG.equalsIgnoreCase("Finished") || FILTER_TAG.equalsIgnoreCase("Cancelled"))) {
                            setDataForDriver();
                        } else {
                            if (finished.isSelected()) {
                                setData(true, false, false);
                            } else {
                                if (assigned.isSelected()) {
                                    setData(false, true, false);
                                } else {
                                    if (cancelled.isSelected()) {
                                        setData(false, false, true);
                                    } else {
                                        setData(false, false, false);
                                    }
                                }
                            }
                        }
                        // Keep paging until the server returns no more assigns
                        if (allDispatchTripsResponse.getAssigns() != null && allDispatchTripsResponse.getAssigns().size() > 0)
                            getALLTripsList(driverId, allTripsMain.size());
                    } else {
                        // A failed reply shows the server message and requests no further pages,
                        // so the list keeps the pages loaded so far.
                        Utils.showError(main, allDispatchTripsResponse.getMessage());
                    }
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };


    /**
     * Closes the edit panel on any successful updateAssignedJob reply, including replies to ready,
     * confirmed, VIP and cancel requests. It does not dismiss progress; updateListListener does
     * that while the fragment is started.
     */
    private FixBugListener editNotesListener = new FixBugListener() {
        @Override
        public void call(String json) {
            Utils.print("updateAssignedJob: " + json);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonResponse assignResponse = new Gson().fromJson(json, CommonResponse.class);
                        if (assignResponse.isSuccess()) {
                            isEditNotesChange = false;
                            isEditMode = false;
                            editNotes.setText("");
                            editLayout.setVisibility(View.GONE);
                        } else {
                            Utils.showError(getView(), assignResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Writes the returned duration into the row at progressIndex, then resets the index and
     * redraws. Only one index is tracked, so one ETA request is followed at a time. A parse or
     * lookup exception is printed, and the index still resets.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String json) {
            Utils.print("assignTripEta: " + json);
            mHandler.post(() -> {
                try {
                    CommonResponse assignResponse = new Gson().fromJson(json, CommonResponse.class);
                    adapter.getItem(progressIndex).setDriveTime(assignResponse.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressIndex = -1;
                adapter.notifyDataSetChanged();
            });
        }
    };

    /**
     * Position of the row awaiting an ETA reply, or -1 when there is none.
     */
    public int progressIndex = -1;

    /**
     * Sets progressIndex and redraws before emitting. If emit fails or throws, the index returns
     * to -1 and an error is shown, so no row stays marked.
     */
    public void emitTripETA(String id, int position) {
        progressIndex = position;
        adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("assignId", id);
            jsonObject.put("isDriveTime", true);
            if (WebIO.getInstance().emit("assignTripEta", jsonObject)) {
            } else {
                progressIndex = -1;
                Utils.showError(getView(), getString(R.string.error_occured));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressIndex = -1;
            Utils.showError(getView(), getString(R.string.error_occured));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    @Override
    public void onClick(int i, int i1) {
    }

    /**
     * Handles updateAssignedJob replies while the fragment is started. It dismisses progress, and
     * on success patches the ready, confirmed, VIP, note, contact and rate fields of the matching
     * trip, then re-renders the selected tab. If the reply has no assign or nothing is loaded, it
     * reloads from page zero. Errors show a generic message when the view exists.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String json) {
            Utils.print("updateAssignedJob: " + json);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CoPayDetailResponse assignResponse = new Gson().fromJson(json, CoPayDetailResponse.class);
                        if (assignResponse.isSuccess()) {
                            showAlert(getString(R.string.suc_updt));
                            if (assignResponse.getAssign() != null && allTripsMain != null && allTripsMain.size() > 0) {
                                for (int i = 0; i < allTripsMain.size(); i++) {
                                    if (assignResponse.getAssign().getId().equals(allTripsMain.get(i).getId())) {
                                        allTripsMain.get(i).setReadySince(assignResponse.getAssign().getReadySince());
                                        allTripsMain.get(i).setReadyForPickup(assignResponse.getAssign().isReadyForPickup());
                                        allTripsMain.get(i).setConfirmed(assignResponse.getAssign().isConfirmed());
                                        allTripsMain.get(i).setVIP(assignResponse.getAssign().isVIP());
                                        allTripsMain.get(i).setDriverNote(assignResponse.getAssign().getDriverNote());
                                        allTripsMain.get(i).getPriorityClient().setContactNumber(assignResponse.getAssign().getPriorityClient().getContactNumber());
                                        allTripsMain.get(i).setSpecialRate(assignResponse.getAssign().getSpecialRate());
                                        allTripsMain.get(i).setPreSpecialRate(assignResponse.getAssign().getPreSpecialRate());
                                        allTripsMain.get(i).setCustomerSpecialRate(assignResponse.getAssign().getCustomerSpecialRate());
                                        break;
                                    }
                                }
                                // The selection flags map straight to setData. With Remaining
                                // selected all three are false, which setData treats as Remaining.
                                setData(finished.isSelected(), assigned.isSelected(), cancelled.isSelected());
                            } else {
                                getALLTripsList(driverId, 0);
                            }
                        } else {
                            showAlert(assignResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null)
                            Utils.showError(getView(), getString(R.string.error_occured));
                    }
                }
            });
        }
    };

    /**
     * Handles updateAssignedTrip replies for time and address edits. On success it refreshes the
     * time labels only for time edits, notifies any RefreshAssignList subscriber, shows an alert
     * and reloads from page zero so the list shows the server's values.
     */
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(String json) {
            Utils.print("updateAssignedTrip: " + json);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse assignResponse = new Gson().fromJson(json, CommonResponse.class);
                        if (assignResponse.isSuccess()) {
                            if (isTimeChange) {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                try {
                                    // aptTimeChange true means only the appointment changed, so
                                    // the pickup label keeps its value. The flag is cleared here,
                                    // ready for the next edit.
                                    if (aptTimeChange) {
                                        aptTimeChange = false;
                                        aptDateEditTV.setText(
                                                getString(R.string.appointment_2) + " "
                                                        + DateUtils.standardFormat(aptUpdatedDateTime));
                                    } else {
                                        dateEditTV.setText(getString(R.string.pick_time)
                                                + ": " + DateUtils.standardFormat(updatedDateTime));
                                        aptDateEditTV.setText(
                                                getString(R.string.appointment_2)
                                                        + " " + DateUtils.standardFormat(aptUpdatedDateTime));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            showAlert(getString(R.string.suc_updt));
                            getALLTripsList(driverId, 0);
                        } else {
                            Utils.showError(getView(), assignResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
