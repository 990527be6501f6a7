/*
 * Shows a dispatcher's trips in four status tabs (remaining, assigned, finished, cancelled), with
 * search, in-place editing of one trip and per-trip flags. Trips arrive page by page over the
 * WebIO socket event getDispatchAllTrips. Each reply is appended to allTripsMain, re-sorted by
 * schedule time and passed through setData, which filters the selected tab into the adapter's list
 * and then asks for the next page until an empty one arrives. Edits and flags go out as socket
 * events whose reply listeners patch the matching entry in allTripsMain by id and call setData
 * again; mark-completed and multi-forward use Retrofit instead. Listener replies are posted to the
 * fragment's Handlers before they touch views, and the selected state of the tab TextViews records
 * which tab is showing.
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
import android.util.TypedValue;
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
import android.widget.Toast;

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
import driver.cab.com.DispatcherModule.adapters.AllTripsListAdapterNew;
import driver.cab.com.DispatcherModule.ui.activities.AllTripsActivity;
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
import driver.cab.com.event.DialogAlertEvent;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the cancel-reason dialog callback and the adapter's row callbacks, so the dialog and
 * each list row report back into the methods below.
 */
public class TodayTripsFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener, AllTripsListAdapterNew.OnAssignJobClickListener {

    public static final String TAG = TodayTripsFragment.class.getName();
    /**
     * The four tab labels below also hold the tab state: each tab click marks its label selected
     * and clears the other three, searchQuery clears all four, and setData, getCountText and the
     * reply listeners read isSelected to pick the filter.
     */
    @BindView(R.id.pending)
    TextView pending;
    @BindView(R.id.assigned)
    TextView assigned;
    @BindView(R.id.finished)
    TextView finished;
    @BindView(R.id.cancelled)
    TextView cancelled;
    @BindView(R.id.notes_lable)
    TextView notes_lable;
    /**
     * Its text also works as a flag. setViewData sets it to the customer-rate or broker-rate
     * label, and updateAssignEditNotes compares the text to decide which field the broker rate is
     * sent as.
     */
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    /**
     * Shown only while the remaining tab is selected and some remaining trip is 25 miles or less,
     * and then with multiFwdVisibility rather than plain VISIBLE.
     */
    @BindView(R.id.multi_fwd)
    FontButton multiFwdBtn;
    @BindView(R.id.driver_rate_txtt)
    FontTextView driver_rate_txtt;
    @BindView(R.id.empty_text)
    FontTextView empty_text;
    @BindView(R.id.driver_rate)
    FontEditText driverRate;
    @BindView(R.id.contact_nu)
    FontTextView contact_nu;
    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    /**
     * Edit panel for the trip in data; isVisiable checks its visibility first when back is
     * pressed.
     */
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.notes)
    EditText editNotes;
    /**
     * Created with the fragment, so posts run on the looper of the thread that constructed it; the
     * trip-list and forward listeners use it to move socket replies onto that thread before they
     * touch views.
     */
    private Handler handler = new Handler();
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    private AllTripsListAdapterNew adapter;
    /**
     * Backing list handed to the adapter. setData and searchQuery clear and refill it in place and
     * never reassign it, so the adapter keeps the same reference.
     */
    private List<AssignListItems.AssignsJob> tripsInProgressList;

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.topfields)
    LinearLayout topfields;
    /**
     * Set by emitUpdateAssignTime and cleared by updateAssignTripPickup, so the updateAssignedTrip
     * reply knows whether to refresh the time labels and play the tone.
     */
    private boolean isTimeChange = false;
    /**
     * Read from the fragment arguments. When true the trips request carries isLegB; otherwise the
     * key is left out of the request.
     */
    private boolean isLegB = false;
    /**
     * Appointment time last picked or derived. It is sent with every time change on
     * updateAssignedTrip and shown by updateTimeListener.
     */
    private String aptUpdatedDateTime = "";
    private Date selectedDateTime = null;
    private TargetLocation source;
    /**
     * True only between an appointment-only time emit and its reply; updateTimeListener clears it
     * and then updates just the appointment label.
     */
    private boolean aptTimeChange;
    private TargetLocation destination;
    private Progress mProgress;
    /**
     * True while the edit panel is open through changeTime; the location and time cards ignore
     * clicks otherwise.
     */
    private boolean isEditMode = false;
    /**
     * Every trip loaded so far across all pages, each tagged with its group's date through
     * setStringDateLocal and kept sorted by schedule time. The four tab lists and the search
     * results are all filtered from it.
     */
    private List<AssignListItems.AssignsJob> allTripsMain = new ArrayList<>();
    // Replies owed for getDispatchAllTrips, and how many belong to a load a newer first page replaced.
    private int tripsRequestsInFlight = 0;
    private int staleTripsReplies = 0;
    /**
     * Trip id kept between showTripDropFwdDialog and the dialog's onButtonClick.
     */
    private String assignId = "";
    /**
     * Same kind of Handler as handler; the update, ETA and edit-notes listeners post their UI work
     * through this one.
     */
    private Handler mHandler = new Handler();
    private String searchText = "";
    /**
     * Set in onCreateOptionsMenu; onViewClicked collapses it before handling any tab, card or
     * button click.
     */
    MenuItem searchViewItem;
    SearchView searchViewAndroidActionBar;
    @BindView(R.id.time_card)
    RelativeLayout timeCard;
    /**
     * The four per-tab lists are recomputed by every setData call and read by getCountText for the
     * toolbar count and by ifHasLessThan25Miles.
     */
    List<AssignListItems.AssignsJob> remainingList = new ArrayList<>();
    List<AssignListItems.AssignsJob> assignedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> finishedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> cancelledList = new ArrayList<>();
    /**
     * Trip currently in the edit panel, set by the adapter's changeTime. The edit cards, time
     * pickers and update emits all read its id and fields.
     */
    AssignListItems.AssignsJob data;
    private User u;

    public static TodayTripsFragment newInstance() {
        TodayTripsFragment fragment = new TodayTripsFragment();
        return fragment;
    }

    /**
     * Registers for EventBus and for three socket events for the whole fragment lifetime;
     * onDestroy removes them. The ETA listener follows resume and pause, and the update listener
     * follows start and stop. mProgress is built here, before any request method can show it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isLegB = getArguments().getBoolean("adadfr", false);
        }
        mProgress = new Progress();
        mProgress.make(getContext());

        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
    }

    /**
     * The ETA listener is attached only between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getDispatchAllTrips", tripsAllListener);
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().remove("updateAssignedJob", editNotesListener);
    }

    /**
     * Inflates and binds the views, then applies the app's configured body sizes in sp: tab labels
     * and form fields get the body size, and the multi-forward and done buttons get the second
     * body size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_trips, container, false);
        ButterKnife.bind(this, view);

        float fontSize1 = Utils.getBodyFontSize();
        float fontSize2 = Utils.getBody2FontSize();

        pending.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        assigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        finished.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        cancelled.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        multiFwdBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize2);

        brokerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        brokerRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        driver_rate_txtt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        driverRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        contact_nu.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        contactNoEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        dateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        aptDateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        pickFromEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        dropEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        notes_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        editNotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize2);
        return view;
    }

    /**
     * Sets the starting UI state: assigned tab selected, edit panel hidden, adapter wired, text
     * watchers attached, and then the first page is requested. Because isCreate starts true, the
     * first reply lets setData switch to the first non-empty tab instead of staying on assigned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        u = UserData.getProfileInfo(getContext());

        if (u.getEmail().equals("5ec4fbba792a002d68d3d251") && u.getDisplayName().equals("Sample Dispatcher")) {
            multiFwdVisibility = View.GONE;
        } else {
            multiFwdVisibility = View.GONE;
        }

        // A second Progress, separate from mProgress; the request methods show and dismiss
        // mProgress.
        progress = new Progress();
        progress.make(getContext());

        pending.setSelected(false);
        multiFwdBtn.setVisibility(View.GONE);
        assigned.setSelected(true);
        finished.setSelected(false);
        cancelled.setSelected(false);
        editLayout.setVisibility(View.GONE);

        // The activity intent's adadfr flag, not isLegB from the arguments, decides the title here
        // and whether rows get sticky headers.
        if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
            ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.b_legss));
        } else {
            // The title is the first trip's date, which after sorting is the earliest scheduled
            // one, followed by getCountText, for example a date followed by (3/12). With nothing
            // loaded the generic status title is used.
            if (allTripsMain != null && allTripsMain.size() > 0) {
                String date = allTripsMain.get(0).getStringDateLocal();
                String countTex = getCountText(allTripsMain.get(0).getStringDateLocal());
                ((AllTripsActivity) requireActivity()).setToolbarTitle(date + " " + countTex);
            } else {
                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.trips_status));
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripsInProgressList = new ArrayList<>();
        (adapter = new AllTripsListAdapterNew(requireActivity(), this, tripsInProgressList) {
            @Override
            public void changeTime(AssignListItems.AssignsJob data) {
                TodayTripsFragment.this.data = data;
                editLayout.setVisibility(View.VISIBLE);
                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.edit_details));
                isEditMode = true;
                setViewData();

            }

            @Override
            public void onClickListener(AssignListItems.AssignsJob data) {

            }
        }).setListener(this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
        if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
            recyclerView.addItemDecoration(new StickHeaderItemDecoration(adapter));
        }
        // Only the notes, driver rate and broker rate fields have watchers. Any edit to them sets
        // isEditNotesChange, which decides in disableEditMode whether done saves or just closes.
        editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        driverRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        brokerRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts at the first page; tripsAllListener chains the following pages.
        getALLTripsList(0);
    }

    /**
     * Any RefreshDispatcherLists post reloads from the first page, which also marks replies still
     * owed for the old load as stale.
     */
    @Subscribe
    public void refreshList(RefreshDispatcherLists refreshDispatcherList) {
        getALLTripsList(0);
    }

    /**
     * Forwards every remaining trip of 25 miles or less in one Retrofit call. The ids go into a
     * JSONArray for the request and into a comma string used only as the non-empty check: ids a
     * and b give a,b, which becomes a,b once the trailing comma is cut. With no matching trip
     * nothing is sent and no progress is shown.
     */
    public void multiForwardTrips() {
        String str = "";
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray trips = new JSONArray();
        List<AssignListItems.AssignsJob> filteredList = filterForPendingLessThan25Miles(allTripsMain);
        for (int i = 0; i < filteredList.size(); i++) {
            stringBuilder.append(filteredList.get(i).getId());
            stringBuilder.append(",");
            trips.put(filteredList.get(i).getId());
        }
        str = stringBuilder.toString();
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        if (str.length() > 0) {
            mProgress.setMessage("Forwarding trips...");
            mProgress.show();
            JSONObject requestJson = new JSONObject();
            JSONArray driverArray = new JSONArray();
            JSONObject driver = new JSONObject();
            try {
                driver.put("_id", "5ec5a6e3792a002d68d407a7");
                driver.put("displayName", "NEMT Dispatch");
                driverArray.put(driver);

                requestJson.put("selectedTrips", trips);
                requestJson.put("driver", driver);
                requestJson.put("status", "offered");
                requestJson.put("note", "N/A");

                // The body names one fixed driver, status offered and note N/A, and the header is
                // the stored token prefixed with JWT. Every HTTP response reloads from the first
                // page before its message is shown.
                MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).forwardMultiTripsAPI("JWT " + UserData.getToken(getContext()), requestJson.toString()).enqueue(new Callback<CommonResponse>() {

                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // Retrofit leaves body() null for a non-2xx status, and the HTTP status
                        // message is shown in that case.
                        CommonResponse apiResponse = response.body();
                        getALLTripsList(0);
                        if (apiResponse != null) {
                            showAlert(apiResponse.getMessage());
                        } else {
                            showAlert(response.message());
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        showAlert(t.getMessage());
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }

                    }
                });
            } catch (JSONException e) {
                // A JSONException while building the body ends the forward before the call is
                // made.
                e.printStackTrace();
                showAlert(e.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }


        }

    }

    /**
     * Builds the toolbar count as (tab size/trips on date). total counts trips whose date tag
     * equals date, ignoring case. cal is the size of the selected tab's list, which spans every
     * loaded date. With 12 trips on the first date and 3 in the selected tab the result is (3/12);
     * when no tab is selected, as during search, cal stays 0.
     */
    private String getCountText(String date) {
        int total = 0;
        for (int i = 0; i < getAllData().size(); i++) {
            if (date.equalsIgnoreCase(getAllData().get(i).getStringDateLocal())) {
                total = total + 1;
            }
        }
        int cal = 0;
        if (pending.isSelected()) {
            cal = remainingList.size();
        } else if (assigned.isSelected()) {
            cal = assignedList.size();
        } else if (finished.isSelected()) {
            cal = finishedList.size();
        } else if (cancelled.isSelected()) {
            cal = cancelledList.size();
        }

        return "(" + cal + "/" + total + ")";
    }

    /**
     * Handles the tab labels, the edit-panel cards and the two buttons. Each tab case selects its
     * own label, clears the other three and calls setData with isCreate cleared.
     */
    @OnClick({R.id.pending, R.id.assigned, R.id.finished, R.id.cancelled, R.id.pickup_card, R.id.drop_edit_card, R.id.time_card, R.id.time_card_5, R.id.multi_fwd, R.id.done})
    public void onViewClicked(View view) {
        searchViewItem.collapseActionView();
        switch (view.getId()) {
            case R.id.multi_fwd:
                multiForwardTrips();
                break;
            case R.id.pending:
                // Whatever tab was selected before, the multi-forward button follows
                // ifHasLessThan25Miles from here.
                pending.setSelected(true);
                if (assigned.isSelected() || finished.isSelected() || cancelled.isSelected()) {
                    if (ifHasLessThan25Miles()) {
                        multiFwdBtn.setVisibility(multiFwdVisibility);
                    } else {
                        multiFwdBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (ifHasLessThan25Miles()) {
                        multiFwdBtn.setVisibility(multiFwdVisibility);
                    } else {
                        multiFwdBtn.setVisibility(View.GONE);
                    }
                }

                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                // Clearing isCreate makes setData show this tab even when it is empty, instead of
                // jumping to the first non-empty one.
                isCreate = false;
                setData(false, false, false);
                break;
            case R.id.assigned:
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(true);
                finished.setSelected(false);
                cancelled.setSelected(false);
                isCreate = false;
                setData(false, true, false);
                break;
            case R.id.finished:
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(false);
                finished.setSelected(true);
                cancelled.setSelected(false);
                isCreate = false;
                setData(true, false, false);
                break;
            case R.id.cancelled:
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(true);
                isCreate = false;
                setData(false, false, true);
                break;
            // Done saves when a watched field changed and otherwise just closes; see
            // disableEditMode.
            case R.id.done:
                disableEditMode();
                break;
            // The location cards act only in edit mode and open the picker at the trip's current
            // origin or destination; the last argument is true for the drop-off picker.
            case R.id.pickup_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(TodayTripsFragment.this, getString(R.string.set_pickup_loaction), LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getJobOriginAddress()), false);
                }
                break;
            case R.id.drop_edit_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(TodayTripsFragment.this, getString(R.string.set_drop_off_location), LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(), data.getJobDestinationAddress()), true);
                }
                break;
            // The schedule picker opens at the trip's schedule time, or at the current time when
            // the trip has none; its listener also moves the appointment to one hour later.
            case R.id.time_card:
                if (isEditMode) {
                    if (TextUtils.isEmpty(data.getScheduleTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(listener)
                                .setInitialDate(new Date())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                                .build()
                                .show();
                    } else {
                        DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(listener)
                                .setInitialDate(dateTime.toDate())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                                .build()
                                .show();
                    }

                }

                break;
            // The appointment picker works the same way but changes only the appointment time.
            case R.id.time_card_5:
                if (isEditMode) {
                    if (TextUtils.isEmpty(data.getAppointmentTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(aptListener)
                                .setInitialDate(new Date())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                                .build()
                                .show();
                    } else {
                        DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(data.getAppointmentTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(aptListener)
                                .setInitialDate(dateTime.toDate())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                                .build()
                                .show();
                    }

                }
                break;

        }

    }

    /**
     * With unsaved changes the panel stays open and only the update is sent; editNotesListener
     * closes it once the server reports success. Without changes it closes at once, clears the
     * notes field and restores the list title.
     */
    private void disableEditMode() {
        if (isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            isEditMode = false;
            editNotes.setText("");
            editLayout.setVisibility(View.GONE);
            if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.b_legss));
            } else {
                if (allTripsMain != null && allTripsMain.size() > 0) {
                    String date = allTripsMain.get(0).getStringDateLocal();
                    String countTex = getCountText(allTripsMain.get(0).getStringDateLocal());
                    ((AllTripsActivity) requireActivity()).setToolbarTitle(date + " " + countTex);
                } else {
                    ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.trips_status));
                }

            }
        }
    }

    /**
     * Set by the edit-panel text watchers, and reset by setViewData after it fills the fields and
     * by a successful updateAssignedJob reply.
     */
    boolean isEditNotesChange = false;
    /**
     * When true, the next setData call switches to the first non-empty tab in the order remaining,
     * assigned, finished, cancelled, then clears itself. It starts true and isVisiable sets it
     * again when search ends.
     */
    boolean isCreate = true;
    /**
     * Visibility applied to the multi-forward button whenever the 25-mile condition holds;
     * onViewCreated assigns it.
     */
    int multiFwdVisibility = View.GONE;

    /**
     * Rebuilds the list for one tab from allTripsMain. The flags pick finished, assigned or
     * cancelled when exactly one is true; any other combination, including all false, means
     * remaining. It then recomputes the four tab lists and their counts, may switch tabs, sets the
     * multi-forward button, reapplies an active search and refreshes the toolbar title.
     */
    private void setData(boolean isFinished, boolean isAssigned, boolean isCancelled) {
        // Replies can arrive after the fragment has detached. Without a context getString would
        // throw, so nothing is updated.
        if (getContext() == null) {
            return;
        }
        List<AssignListItems.AssignsJob> filterList = null;
        if (isFinished && !isAssigned && !isCancelled) {
            //Finished
            filterList = filterForFinished(allTripsMain);
        } else if (!isFinished && isAssigned && !isCancelled) {
            //Assigned
            filterList = filterForAssigned(allTripsMain);
        } else if (!isFinished && !isAssigned && isCancelled) {
            //Cancelled
            filterList = filterForCancelled(allTripsMain);
        } else {
            //pending
            filterList = filterForPending(allTripsMain);
        }
        // Refilled in place so the adapter's list reference stays the same.
        tripsInProgressList.clear();
        tripsInProgressList.addAll(filterList);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();


        // Recomputed here so the labels, getCountText and the 25-mile check all see the current
        // data.
        remainingList = filterForPending(allTripsMain);
        assignedList = filterForAssigned(allTripsMain);
        finishedList = filterForFinished(allTripsMain);
        cancelledList = filterForCancelled(allTripsMain);

        if (remainingList.size() > 0) {
            pending.setText(getString(R.string.remaining) + "\n" + "(" + remainingList.size() + ")");
        } else {
            pending.setText(getString(R.string.remaining) + "\n" + "(" + 0 + ")");
        }
        if (assignedList.size() > 0) {
            assigned.setText(getString(R.string.assigned) + "\n" + "(" + assignedList.size() + ")");
        } else {
            assigned.setText(getString(R.string.assigned) + "\n" + "(" + 0 + ")");
        }
        if (finishedList.size() > 0) {
            finished.setText(getString(R.string.finished) + "\n" + "(" + finishedList.size() + ")");
        } else {
            finished.setText(getString(R.string.finished) + "\n" + "(" + 0 + ")");
        }
        if (cancelledList.size() > 0) {
            cancelled.setText(getString(R.string.cancelled_new) + "\n" + "(" + cancelledList.size() + ")");
        } else {
            cancelled.setText(getString(R.string.cancelled_new) + "\n" + "(" + 0 + ")");
        }

        // Recursion goes one level at most, because isCreate is cleared before the recursive call
        // and that call skips this block. With no remaining trips but 4 assigned, the assigned
        // label is selected and setData(false, true, false) fills the list with those 4. When all
        // four lists are empty nothing changes and the current selection stays.
        if (isCreate) {
            isCreate = false;
            if (remainingList != null && remainingList.size() > 0) {
                pending.setSelected(true);
                if (assigned.isSelected() || finished.isSelected() || cancelled.isSelected()) {
                    if (ifHasLessThan25Miles()) {
                        multiFwdBtn.setVisibility(multiFwdVisibility);
                    } else {
                        multiFwdBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (ifHasLessThan25Miles()) {
                        multiFwdBtn.setVisibility(multiFwdVisibility);
                    } else {
                        multiFwdBtn.setVisibility(View.GONE);
                    }
                }

                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, false, false);
            } else if (assignedList != null && assignedList.size() > 0) {
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(true);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, true, false);
            } else if (finishedList != null && finishedList.size() > 0) {
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(false);
                finished.setSelected(true);
                cancelled.setSelected(false);
                setData(true, false, false);
            } else if (cancelledList != null && cancelledList.size() > 0) {
                pending.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(true);
                setData(false, false, true);
            }
        }
        // Final setting for the button after any tab switch: it needs remaining trips, at least
        // one of them 25 miles or less, and the remaining tab selected.
        if (remainingList != null && remainingList.size() > 0) {
            if (ifHasLessThan25Miles() && pending.isSelected()) {
                multiFwdBtn.setVisibility(multiFwdVisibility);
            } else {
                multiFwdBtn.setVisibility(View.GONE);
            }
        } else {
            multiFwdBtn.setVisibility(View.GONE);
        }
        // An active search query takes priority over the tab: the top bar is hidden and the list
        // is replaced by the query results, which also clears every tab selection.
        if (searchViewAndroidActionBar != null)
            if (searchViewAndroidActionBar.getQuery() != null && !searchViewAndroidActionBar.getQuery().toString().isEmpty()) {
                topView.setVisibility(View.GONE);
                searchQuery(searchViewAndroidActionBar.getQuery().toString());
            }
        if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
            ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.b_legss));
        } else {
            if (allTripsMain != null && allTripsMain.size() > 0) {
                String date = allTripsMain.get(0).getStringDateLocal();
                String countTex = getCountText(allTripsMain.get(0).getStringDateLocal());
                ((AllTripsActivity) requireActivity()).setToolbarTitle(date + " " + countTex);
            } else {
                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.trips_status));
            }
        }

    }

    /**
     * True as soon as one remaining trip has getMilage() of at most 25, so 25 counts and 26 does
     * not; false for an empty list. It reads remainingList from the last setData, not
     * allTripsMain.
     */
    private boolean ifHasLessThan25Miles() {
        if (remainingList != null && remainingList.size() > 0) {
            for (int i = 0; i < remainingList.size(); i++) {
                if (remainingList.get(i).getMilage() <= 25) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Case-insensitive substring match on jobStatus; jobs without a status are dropped.
     */
    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> jobs, String newText) {
        String text = newText;
        text = text.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();

        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getJobStatus().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * Keeps jobs whose jobStatus contains finished, ignoring case; a null jobStatus is skipped.
     */
    private List<AssignListItems.AssignsJob> filterForFinished(List<AssignListItems.AssignsJob> jobs) {
        String text = "finished";
        text = text.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();
        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getJobStatus().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Needs both jobStatus and status to be non-null, then keeps a job if either one contains
     * cancelled, ignoring case.
     */
    private List<AssignListItems.AssignsJob> filterForCancelled(List<AssignListItems.AssignsJob> jobs) {
        String text = "cancelled";
        text = text.toLowerCase();

        String status = "cancelled";
        status = status.toLowerCase();

        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();
        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getStatus() != null && (item.getJobStatus().toLowerCase().contains(text.toLowerCase()) || item.getStatus().toLowerCase().contains(status.toLowerCase()))) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Same rule as filterForPending plus getMilage() of at most 25. multiForwardTrips sends this
     * set, so it only ever contains trips the remaining tab would show.
     */
    private List<AssignListItems.AssignsJob> filterForPendingLessThan25Miles(List<AssignListItems.AssignsJob> jobs) {
        String offered = "offered";
        offered = offered.toLowerCase();

        String accepted = "accepted";
        accepted = accepted.toLowerCase();
        String onway = "onway";
        onway = onway.toLowerCase();
        String arrived = "arrived";
        arrived = arrived.toLowerCase();
        String started = "started";
        started = started.toLowerCase();
        String completed = "completed";
        completed = completed.toLowerCase();
        String charged = "charged";
        charged = charged.toLowerCase();
        String inprogress = "inprogress";
        inprogress = inprogress.toLowerCase();
        String finished = "finished";
        finished = finished.toLowerCase();
        String cancelled = "cancelled";
        cancelled = cancelled.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();
        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getStatus() != null) {
                if (!(item.getJobStatus().toLowerCase().contains(finished.toLowerCase())) && !(item.getStatus().toLowerCase().contains(cancelled.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(offered.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(accepted.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(onway.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(arrived.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(started.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(completed.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(charged.toLowerCase())) && !(item.getStatus().toLowerCase().contains(inprogress.toLowerCase()))) {
                    if (item.getMilage() <= 25) {
                        filteredList.add(item);
                    }
                }

            }
        }
        return filteredList;
    }

    /**
     * The remaining tab: both statuses must be present, jobStatus must contain none of finished,
     * offered, accepted, onway, arrived, started, completed or charged, and status must contain
     * neither cancelled nor inprogress. Matching is by substring, so a status only has to contain
     * one of these words to be excluded.
     */
    private List<AssignListItems.AssignsJob> filterForPending(List<AssignListItems.AssignsJob> jobs) {
        String offered = "offered";
        offered = offered.toLowerCase();

        String accepted = "accepted";
        accepted = accepted.toLowerCase();
        String onway = "onway";
        onway = onway.toLowerCase();
        String arrived = "arrived";
        arrived = arrived.toLowerCase();
        String started = "started";
        started = started.toLowerCase();
        String completed = "completed";
        completed = completed.toLowerCase();
        String charged = "charged";
        charged = charged.toLowerCase();
        String inprogress = "inprogress";
        inprogress = inprogress.toLowerCase();
        String finished = "finished";
        finished = finished.toLowerCase();
        String cancelled = "cancelled";
        cancelled = cancelled.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();
        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getStatus() != null) {
                if (!(item.getJobStatus().toLowerCase().contains(finished.toLowerCase())) && !(item.getStatus().toLowerCase().contains(cancelled.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(offered.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(accepted.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(onway.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(arrived.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(started.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(completed.toLowerCase())) && !(item.getJobStatus().toLowerCase().contains(charged.toLowerCase())) && !(item.getStatus().toLowerCase().contains(inprogress.toLowerCase()))) {
                    filteredList.add(item);
                }

            }
        }
        return filteredList;
    }


    /**
     * The assigned tab: not finished by jobStatus, not cancelled by status, and either status
     * contains inprogress or jobStatus contains offered, accepted, onway, arrived, started,
     * completed or charged. A job missing status can appear only under finished, and one missing
     * jobStatus appears in no tab.
     */
    private List<AssignListItems.AssignsJob> filterForAssigned(List<AssignListItems.AssignsJob> jobs) {
        String offered = "offered";
        offered = offered.toLowerCase();

        String accepted = "accepted";
        accepted = accepted.toLowerCase();
        String onway = "onway";
        onway = onway.toLowerCase();
        String arrived = "arrived";
        arrived = arrived.toLowerCase();
        String started = "started";
        started = started.toLowerCase();
        String completed = "completed";
        completed = completed.toLowerCase();
        String charged = "charged";
        charged = charged.toLowerCase();
        String inprogress = "inprogress";
        inprogress = inprogress.toLowerCase();
        String finished = "finished";
        finished = finished.toLowerCase();
        String cancelled = "cancelled";
        cancelled = cancelled.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();
        for (AssignListItems.AssignsJob item : jobs) {
            if (item.getJobStatus() != null && item.getStatus() != null) {
                if (!(item.getJobStatus().toLowerCase().contains(finished.toLowerCase())) && !(item.getStatus().toLowerCase().contains(cancelled.toLowerCase()))) {
                    if (item.getStatus().toLowerCase().contains(inprogress.toLowerCase()) || item.getJobStatus().toLowerCase().contains(offered.toLowerCase()) || item.getJobStatus().toLowerCase().contains(accepted.toLowerCase()) || item.getJobStatus().toLowerCase().contains(onway.toLowerCase()) || item.getJobStatus().toLowerCase().contains(arrived.toLowerCase()) || item.getJobStatus().toLowerCase().contains(started.toLowerCase()) || item.getJobStatus().toLowerCase().contains(completed.toLowerCase()) || item.getJobStatus().toLowerCase().contains(charged.toLowerCase())) {
                        filteredList.add(item);
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Requests one page of trips starting at skip over the socket; the reply goes to
     * tripsAllListener. Skip 0 starts a new load: the list is emptied and every reply still owed
     * is marked stale. Example: with one reply outstanding, a refresh sets staleTripsReplies to 1
     * and the in-flight count to 2. The first reply to arrive is dropped and the second is used,
     * since the counter drops the earliest arrivals whichever request they answer.
     */
    public void getALLTripsList(int skip) {
        progressView.setVisibility(
                View.VISIBLE
        );
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("skip", skip);
            if (isLegB) {
                requestJson.put("isLegB", isLegB);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (skip == 0) {
            allTripsMain.clear();
            staleTripsReplies = tripsRequestsInFlight;
        }

        // Emit the event
        if (!WebIO.getInstance().emit("getDispatchAllTrips", requestJson)) {
            // A failed emit is not counted as in flight, so the stale bookkeeping covers only
            // requests that were sent; the spinner is hidden and an error shown.
            progressView.setVisibility(
                    View.INVISIBLE
            );
            Utils.showError(main, getString(R.string.error_occured));
        } else {
            tripsRequestsInFlight++;
        }
    }

    /**
     * Keeps the trip id for onButtonClick and shows the cancel-reason dialog with this fragment as
     * its listener.
     */
    public void showTripDropFwdDialog(String assignId) {
        this.assignId = assignId;
        CancelResionDialog cancelDialog = CancelResionDialog.newInstance(this, true);
        cancelDialog.show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }


    /**
     * The don't-cancel choice is recognised by comparing the reason text with that string
     * resource, ignoring case. Any other reason starts the signature screen with the kept id and
     * reason.
     */
    @Override
    public void onButtonClick(DialogFragment dialog, View view, String reason) {
        if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            //don't cancel
            dialog.dismiss();
            assignId = "";
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, reason, true);
        }
    }


    /**
     * Sends status as both jobStatus and status, and adds changeReason only when reason is
     * non-empty. The spinner is dismissed right after the emit, not when the reply arrives.
     */
    private void updateAssignList(String assignId, String reason, String status) {
        mProgress.show();
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("jobStatus", status);
            requestObject.put("status", status);
            requestObject.put("assignId", assignId);
            if (!reason.equalsIgnoreCase("")) {
                requestObject.put("changeReason", reason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", requestObject)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * updateListListener is registered for updateAssignedJob only while the fragment is started.
     * editNotesListener is registered for the same event name from onCreate to onDestroy.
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
     * Shows a message in the app's dialog layout with a single OK button that dismisses it. The
     * window background is set after show, once the dialog has a window.
     */
    private void showAlert(String message) {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder1.setView(view);
        TextView msgTv = (TextView) view.findViewById(R.id.message);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        msgTv.setText(message);
        Button ok = view.findViewById(R.id.ok_btn);

        final AlertDialog alert11 = builder1.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert11.dismiss();
            }
        });
        alert11.show();
        alert11.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    // Search feature:
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Each query change hides the top bar with the tabs and filters allTripsMain directly;
        // submit only drops focus. isVisiable brings the top bar back.
        inflater.inflate(R.menu.search_menu, menu);
        searchViewItem = menu.findItem(R.id.action_search);
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        // MAX_VALUE lets the expanded search view take the full toolbar width.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                topView.setVisibility(View.GONE);
                searchQuery(query);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public LinearLayout isReadyToBack() {
        return topView;
    }

    /**
     * Search ignores tabs: every tab is deselected, the multi-forward button is hidden and the
     * adapter list is replaced by matches over all loaded trips.
     */
    public void searchQuery(String query) {
        List<AssignListItems.AssignsJob> temp = new ArrayList<>();
        pending.setSelected(false);
        multiFwdBtn.setVisibility(View.GONE);
        assigned.setSelected(false);
        finished.setSelected(false);
        cancelled.setSelected(false);

        if (allTripsMain != null) {
            temp = queryFilter(allTripsMain, query);
        }

        tripsInProgressList.clear();
        tripsInProgressList.addAll(temp);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches case-insensitively on client name, driver name, track id, trip id, origin,
     * destination and job status. The company list is searched too: the first company whose title
     * contains the query supplies its value, and trips whose companyType contains that value also
     * match. An empty query matches every trip with at least one of these fields set, since every
     * string contains the empty string.
     */
    private List<AssignListItems.AssignsJob> queryFilter(List<AssignListItems.AssignsJob> jobs, String query) {
        query = query.toLowerCase();
        List<AssignListItems.AssignsJob> filteredList = new ArrayList<>();

        String searchUUID = "";
        List<CompaniesNameList> companiesNameLists = MyApplication.getCompanyNameList();
        // Only the first company with a matching title is used; later matches are ignored.
        for (int i = 0; i < companiesNameLists.size(); i++) {
            if (companiesNameLists.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                searchUUID = companiesNameLists.get(i).getValue();
                break;
            }
        }
        for (AssignListItems.AssignsJob item : jobs) {

            if ((item.getPriorityClient() != null && item.getPriorityClient().getDisplayName().toLowerCase().contains(query.toLowerCase())) || (item.getDriver() != null && item.getDriver().getDisplayName().toLowerCase().contains(query.toLowerCase())) || (item.getTrackId() != null && item.getTrackId().toLowerCase().contains(query.toLowerCase())) || (item.getJobOriginAddress() != null && item.getJobOriginAddress().toLowerCase().contains(query.toLowerCase())) || (item.getJobDestinationAddress() != null && item.getJobDestinationAddress().toLowerCase().contains(query.toLowerCase())) || (item.getTripId() != null && item.getTripId().toLowerCase().contains(query.toLowerCase())) || (item.getJobStatus() != null && item.getJobStatus().toLowerCase().contains(query.toLowerCase())) || (item.getCompanyType() != null && searchUUID.length() > 0 && item.getCompanyType().toLowerCase().contains(searchUUID.toLowerCase()))) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * The context argument is not used; this only shows mProgress.
     */
    public void showDialogs(Context context) {
        mProgress.show();
    }

    /**
     * Sends the ready flag for one trip on updateAssignedJob. After a sent emit the spinner stays
     * up until updateListListener dismisses it; only a failed emit or an exception dismisses it
     * here.
     */
    private void markedJobAsReady(boolean isReady, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("isReadyForPickup", isReady);
            requestObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", requestObject)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Same request pattern as markedJobAsReady, carrying the confirmed flag.
     */
    private void markedJobAsConfirmed(boolean isConfirmed, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("isConfirmedTrip", isConfirmed);
            requestObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", requestObject)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Same request pattern as markedJobAsReady, carrying the VIP flag.
     */
    private void markedJobAsVIP(boolean isVip, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("isVipTrip", isVip);
            requestObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", requestObject)) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Marks one trip completed through Retrofit rather than the socket. A successful body updates
     * status and jobStatus of the trip with the same id in place and redraws the selected tab; if
     * nothing is loaded the whole list is reloaded instead. Error bodies are read as JSON for
     * their message field, and if that fails the parse error's message is shown.
     */
    public void markedJobAsCompleted(String id) {
        mProgress.show();
        JSONObject object = new JSONObject();
        try {
            object.put("_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).markTripAsCompleted("JWT " + UserData.getToken(getContext()), object.toString()).enqueue(new Callback<AssignListItems.AssignsJob>() {
            @Override
            public void onResponse(Call<AssignListItems.AssignsJob> call, Response<AssignListItems.AssignsJob> response) {
                if (response.isSuccessful()) {
                    AssignListItems.AssignsJob data = response.body();
                    if (data != null) {
                        showAlert(getString(R.string.suc_updt));
                        if (allTripsMain != null && allTripsMain.size() > 0) {
                            for (int i = 0; i < allTripsMain.size(); i++) {
                                // Only the first trip with that id is patched.
                                if (data.getId().equals(allTripsMain.get(i).getId())) {
                                    allTripsMain.get(i).setStatus(data.getStatus());
                                    allTripsMain.get(i).setJobStatus(data.getJobStatus());
                                    break;
                                }
                            }

                            // With no tab selected, as during search, the remaining tab is rebuilt
                            // and setData then reapplies the search query.
                            if (finished.isSelected()) {
                                setData(true, false, false);
                            } else if (assigned.isSelected()) {
                                setData(false, true, false);
                            } else if (cancelled.isSelected()) {
                                setData(false, false, true);
                            } else {
                                setData(false, false, false);
                            }

                        } else {
                            getALLTripsList(0);
                        }
                    } else {
                        showAlert(response.message());
                    }
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        showAlert(jObjError.getString("message"));
                    } catch (Exception e) {
                        showAlert(e.getMessage());
                    }
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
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
     * Routes a row's toggle by tag. isChecked is the new flag value for ready, confirmed and VIP
     * and is ignored for MARK_COMPLETED. Unknown tags and positions without an item do nothing.
     */
    @Override
    public void onSwipeButtonsClick(int position, String tag, boolean isChecked) {
        if (adapter.getItem(position) != null) {
            String id = adapter.getItem(position).getId();

            switch (tag) {
                case "READY":
                    markedJobAsReady(isChecked, id);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(isChecked, id);
                    break;
                case "VIP":
                    markedJobAsVIP(isChecked, id);
                    break;
                case "MARK_COMPLETED":
                    markedJobAsCompleted(id);
                    break;
            }
        }
    }

    /**
     * Swiping right marks the trip ready; swiping left, below, clears the flag.
     */
    @Override
    public void onSwipeRight(int actualPosition) {
        if (adapter.getItem(actualPosition) != null) {
            markedJobAsReady(true, adapter.getItem(actualPosition).getId());
        }
    }

    @Override
    public void onSwipeLeft(int actualPosition) {
        if (adapter.getItem(actualPosition) != null) {
            markedJobAsReady(false, adapter.getItem(actualPosition).getId());
        }
    }

    Progress progress;

    /**
     * Dismisses mProgress, not progress.
     */
    public void dissmis() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    //update assignList Item
    private FixBugListener editNotesListener = new FixBugListener() {
        // Reply to updateAssignedJob, the event used by the flag, notes and rate updates. A
        // successful reply closes the edit panel, clears the change flag and the notes field and
        // restores the title; a failure shows the server message and leaves the panel open. It
        // does not dismiss mProgress.
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob: " + result);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing happens inside the try, so malformed JSON or a failed lookup is
                        // only logged.
                        CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                        if (response.isSuccess()) {
                            isEditNotesChange = false;
                            isEditMode = false;
                            editNotes.setText("");
                            editLayout.setVisibility(View.GONE);
                            if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
                                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.b_legss));
                            } else {
                                if (allTripsMain != null && allTripsMain.size() > 0) {
                                    String date = allTripsMain.get(0).getStringDateLocal();
                                    String countTex = getCountText(allTripsMain.get(0).getStringDateLocal());
                                    ((AllTripsActivity) requireActivity()).setToolbarTitle(date + " " + countTex);
                                } else {
                                    ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.trips_status));
                                }
                            }
                        } else {
                            Utils.showError(getView(), response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    /**
     * Handles one page of getDispatchAllTrips on the Handler's thread. Each current reply is
     * flattened from date groups into allTripsMain, with each trip tagged with its group's date,
     * and then the whole list is re-sorted and the selected tab rebuilt. A non-empty page requests
     * the next one with skip equal to the number of trips held, so 20 loaded trips ask from 20; an
     * empty page ends the chain and hides the spinner.
     */
    private FixBugListener tripsAllListener = new FixBugListener() {
        @Override
        public void call(String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchAllTrips: " + result);
                    // The count never goes below zero, even for a reply that no counted request is
                    // waiting for.
                    if (tripsRequestsInFlight > 0) tripsRequestsInFlight--;
                    // Stale replies are dropped after the count update and before parsing, so
                    // pages of an old load cannot land in the freshly cleared list.
                    if (staleTripsReplies > 0) {
                        staleTripsReplies--;
                        return;
                    }
                    AllDispatchTripsResponse response = new Gson().fromJson(result, AllDispatchTripsResponse.class);
                    if (response.isSuccess()) {
                        for (int i = 0; i < response.getAssigns().size(); i++) {
                            for (int j = 0; j < response.getAssigns().get(i).getTrips().size(); j++) {
                                AssignListItems.AssignsJob items = response.getAssigns().get(i).getTrips().get(j);
                                items.setStringDateLocal(response.getAssigns().get(i).getDate());
                                allTripsMain.add(items);
                            }
                        }
                        // Sorting after each page keeps allTripsMain ordered across pages. A
                        // schedule time that fails to parse makes that comparison return 0, so the
                        // pair counts as equal.
                        Collections.sort(allTripsMain, new Comparator<AssignListItems.AssignsJob>() {
                            @Override
                            public int compare(AssignListItems.AssignsJob f1, AssignListItems.AssignsJob f2) {
                                int startTime = 0;
                                try {
                                    startTime = DateUtils.getDateTimeObject(f1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(f2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return startTime;
                            }
                        });
                        if (finished.isSelected()) {
                            setData(true, false, false);
                        } else if (cancelled.isSelected()) {
                            setData(false, false, true);
                        } else if (assigned.isSelected()) {
                            setData(false, true, false);
                        } else {
                            setData(false, false, false);
                        }
                        // skip is the list size after appending, so it counts trips rather than
                        // date groups.
                        if (response.getAssigns() != null && response.getAssigns().size() > 0) {
                            progressView.setVisibility(View.VISIBLE);
                            getALLTripsList(allTripsMain.size());
                        } else {

                            progressView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        Utils.showError(main, response.getMessage());
                    }

                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                }
            });
        }
    };


    //update assignList Item
    private FixBugListener updateListListener = new FixBugListener() {
        // Reply to updateAssignedJob while started. It dismisses the spinner first; on success it
        // copies ready state, confirmed, VIP, driver note, client contact and the three rates from
        // the returned trip onto the loaded trip with the same id, then rebuilds the selected tab.
        // A success without a trip, or with nothing loaded, reloads from the first page.
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob: " + result);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    try {
                        CoPayDetailResponse response = new Gson().fromJson(result, CoPayDetailResponse.class);
                        if (response.isSuccess()) {
                            showAlert(getString(R.string.suc_updt));
                            if (response.getAssign() != null && allTripsMain != null && allTripsMain.size() > 0) {
                                for (int i = 0; i < allTripsMain.size(); i++) {
                                    if (response.getAssign().getId().equals(allTripsMain.get(i).getId())) {
                                        allTripsMain.get(i).setReadySince(response.getAssign().getReadySince());
                                        allTripsMain.get(i).setReadyForPickup(response.getAssign().isReadyForPickup());
                                        allTripsMain.get(i).setConfirmed(response.getAssign().isConfirmed());
                                        allTripsMain.get(i).setVIP(response.getAssign().isVIP());
                                        allTripsMain.get(i).setDriverNote(response.getAssign().getDriverNote());
                                        // If either trip lacks a priority client this throws. The
                                        // catch below then shows the generic error, and the
                                        // remaining fields and the tab rebuild are skipped.
                                        allTripsMain.get(i).getPriorityClient().setContactNumber(response.getAssign().getPriorityClient().getContactNumber());
                                        allTripsMain.get(i).setSpecialRate(response.getAssign().getSpecialRate());
                                        allTripsMain.get(i).setPreSpecialRate(response.getAssign().getPreSpecialRate());
                                        allTripsMain.get(i).setCustomerSpecialRate(response.getAssign().getCustomerSpecialRate());
                                        break;
                                    }
                                }
                                if (finished.isSelected()) {
                                    setData(true, false, false);
                                } else if (assigned.isSelected()) {
                                    setData(false, true, false);
                                } else if (cancelled.isSelected()) {
                                    setData(false, false, true);
                                } else {
                                    setData(false, false, false);
                                }
                            } else {
                                getALLTripsList(0);
                            }
                        } else {
                            showAlert(response.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            Utils.showError(getView(), getString(R.string.error_occured));
                        }
                    }
                }
            });
        }
    };


    //forward listener
    private FixBugListener multiForwardTripsListener = new FixBugListener() {
        // Parses a forwardTrip reply on the calling thread and posts only the UI reaction; success
        // reloads from the first page and shows the server message as a toast.
        @Override
        public void call(String result) {
            Utils.print("forwardTrip: " + result);
            CommonResponse response = new Gson().fromJson(result, CommonResponse.class);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccess()) {
                        getALLTripsList(0);
                        Toast.makeText(getContext(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.showError(getView(), response.getMessage());
                    }
                }
            });
        }
    };


    /**
     * Schedule time last picked; emitUpdateAssignTime sends it and updateTimeListener shows it.
     */
    private String updatedDateTime = "";

    /**
     * Schedule picker result. updatedDateTime must be read before date is moved forward one hour
     * to become the appointment. Picking 09:30 sends schedule 09:30 and appointment 10:30, and
     * 23:30 rolls over to 00:30 the next day because Date normalises the hour. selectedDateTime
     * holds the same Date object, so it also ends one hour later.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            date.setHours(date.getHours() + 1);
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            emitUpdateAssignTime(false);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }

    };

    /**
     * Appointment picker result; only the appointment changes, and emitUpdateAssignTime(true) sets
     * aptTimeChange.
     */
    private SlideDateTimeListener aptListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            emitUpdateAssignTime(true);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }

    };

    /**
     * Adapter position waiting for an ETA reply, or -1 when none. Only one request is tracked at a
     * time, so a second emitTripETA replaces the first position.
     */
    public int progressIndex = -1;

    @Override
    public void onClick(int index, int status) {
    }


    /**
     * Writes the returned duration into the row at progressIndex. If the lookup or the parsing
     * throws, the exception is only logged; in every case the index is reset and the list redrawn.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("assignTripEta: " + result);

            mHandler.post(() -> {
                try {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    adapter.getItem(progressIndex).setDriveTime(response.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressIndex = -1;
                adapter.notifyDataSetChanged();
            });
        }
    };


    /**
     * Sends a time change for the trip in the edit panel on updateAssignedTrip. appointmentTime is
     * always sent; scheduleTime is sent only for a schedule change, where listener has already
     * derived the appointment from it. isTimeChange and, for appointments, aptTimeChange tell
     * updateTimeListener which labels to refresh. Without internet only an error is shown.
     */
    private void emitUpdateAssignTime(boolean isAppointmentTime) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;
            mProgress.show();
            try {
                JSONObject requestObject = new JSONObject();
                if (isAppointmentTime) {
                    requestObject.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;
                } else {
                    requestObject.put("appointmentTime", aptUpdatedDateTime);
                    requestObject.put("scheduleTime", updatedDateTime);
                }
                requestObject.put("assignId", data.getId());
                if (!WebIO.getInstance().emit("updateAssignedTrip", requestObject)) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }

        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Sends the new origin or destination coordinates and address. isTimeChange is cleared so the
     * reply does not touch the time labels.
     */
    private void updateAssignTripPickup(TargetLocation obj, boolean isDestination) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;
            mProgress.show();
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("assignId", data.getId());
                if (isDestination) {
                    requestObject.put("jobDestinationLatitude", obj.getLatitude());
                    requestObject.put("jobDestinationLongitude", obj.getLongitude());
                    requestObject.put("jobDestinationAddress", obj.getAddress());
                } else {
                    requestObject.put("jobOriginLatitude", obj.getLatitude());
                    requestObject.put("jobOriginLongitude", obj.getLongitude());
                    requestObject.put("jobOriginAddress", obj.getAddress());
                }

                if (!WebIO.getInstance().emit("updateAssignedTrip", requestObject)) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }

        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Handles three results: a picked location, a code that only needs a reload, and a completed
     * cancellation, which also shows a success alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3452 && resultCode == Activity.RESULT_OK) {
            // The ddes extra chooses destination or origin. The local trip and label are updated
            // before the server call, so they show the new address even if the emit fails.
            boolean isDestinaton = data.getBooleanExtra("ddes", false);
            if (isDestinaton) {
                destination = data.getParcelableExtra("kAddress");
                dropEditTV.setText(destination.getAddress());
                if (this.data != null) {
                    this.data.setJobDestinationAddress(destination.getAddress());
                    this.data.setJobDestinationLatitude(destination.getLatitude());
                    this.data.setJobDestinationLongitude(destination.getLongitude());
                }
                updateAssignTripPickup(destination, true);
            } else {
                source = data.getParcelableExtra("kAddress");
                pickFromEditTV.setText(source.getAddress());
                if (this.data != null) {
                    this.data.setJobOriginAddress(source.getAddress());
                    this.data.setJobOriginLatitude(source.getLatitude());
                    this.data.setJobOriginLongitude(source.getLongitude());
                }
                updateAssignTripPickup(source, false);
            }
        }
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            getALLTripsList(0);
        }
        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showAlert("Trip has been cancelled successfully.");
            getALLTripsList(0);
        }
    }

    /**
     * Fills the edit panel from data. The broker field shows customerSpecialRate under the
     * customer-rate label when that rate is non-empty, and otherwise preSpecialRate under the
     * broker-rate label. Errors while formatting the times are only logged, leaving the labels as
     * they were.
     */
    public void setViewData() {
        editNotes.setText("");
        if (data != null) {
            pickFromEditTV.setText(data.getJobOriginAddress());
            dropEditTV.setText(data.getJobDestinationAddress());
            try {
                dateEditTV.setText(getString(R.string.pick_time) + ": " + DateUtils.standardFormat(data.getScheduleTime()));
                aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(data.getAppointmentTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            driverRate.setText(data.getSpecialRate());
            contactNoEditTV.setText("");
            if (data.getPriorityClient() != null && data.getPriorityClient().getContactNumber() != null) {
                contactNoEditTV.append(data.getPriorityClient().getContactNumber());
            }
            if (data.getCustomerSpecialRate() != null && data.getCustomerSpecialRate().length() > 0) {
                brokerRate.setText(data.getCustomerSpecialRate());
                brokerTV.setText(R.string.customer_rate);
            } else {
                brokerRate.setText(data.getPreSpecialRate());
                brokerTV.setText(R.string.broker_rate);
            }
        }
        // Reset after the fills above, whose text watchers mark the panel changed.
        isEditNotesChange = false;
    }

    /**
     * Back handling; returns true when it used the press. It first closes an open edit panel.
     * Otherwise, if search hid the top bar, it shows the bar again and sets isCreate so setData
     * picks the first non-empty tab as on first load. Returns false when neither applies.
     */
    public boolean isVisiable() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            System.out.println("--->>>1");
            editLayout.setVisibility(View.GONE);
            if (requireActivity().getIntent().getBooleanExtra("adadfr", false)) {
                ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.b_legss));
            } else {
                if (allTripsMain != null && allTripsMain.size() > 0) {
                    String date = allTripsMain.get(0).getStringDateLocal();
                    String countTex = getCountText(allTripsMain.get(0).getStringDateLocal());
                    ((AllTripsActivity) requireActivity()).setToolbarTitle(date + " " + countTex);
                } else {
                    ((AllTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.trips_status));
                }
            }
            return true;
        } else if (topView.getVisibility() == View.GONE) {
            System.out.println("--->>>2");
            topView.setVisibility(View.VISIBLE);
            isCreate = true;
            setData(false, false, false);
            return true;
        }
        System.out.println("--->>>3");
        return false;
    }

    /**
     * Returns allTripsMain itself, so callers see later changes and can modify it.
     */
    public List<AssignListItems.AssignsJob> getAllData() {
        return allTripsMain;
    }

    /**
     * Every DialogAlertEvent posted on the default bus is shown as an alert by this fragment.
     */
    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent dialogAlertEvent) {
        showAlert(dialogAlertEvent.getMessage());
    }

    /**
     * Saves the edit panel on updateAssignedJob. The typed note is added to the existing driver
     * note on a new line, prefixed with the user's display name, or becomes the note if there was
     * none; an empty notes field leaves the note unchanged. An existing note a and a typed note b
     * give a, a line break, then the name, a colon and b.
     */
    private void updateAssignEditNotes() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("assignId", data.getId());
                String driverNote = "";
                if (data.getDriverNote() != null) {
                    driverNote = data.getDriverNote();
                }
                if (editNotes.getText().toString().length() > 0) {
                    if (driverNote.isEmpty()) {
                        driverNote = driverNote + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    } else {
                        driverNote = driverNote + "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    }
                }
                requestObject.put("driverNote", driverNote);

                // When the trip has a priority client, the typed contact number is written into it
                // before the request is built.
                if (data.getPriorityClient() != null) {
                    data.getPriorityClient().setContactNumber(contactNoEditTV.getText().toString());


                    JSONObject priorityClientObj = new JSONObject();
                    priorityClientObj.put("contactNumber", data.getPriorityClient().getContactNumber());
                    priorityClientObj.put("displayName", data.getPriorityClient().getDisplayName());

                    requestObject.put("priorityClient", priorityClientObj);
                }


                // preSpecialRate is always sent from the broker field. Under the customer-rate
                // label the same text is also sent as customerSpecialRate; otherwise the put below
                // writes preSpecialRate again with the same value.
                requestObject.put("specialRate", driverRate.getText().toString());
                requestObject.put("preSpecialRate", brokerRate.getText().toString());

                if (brokerTV.getText().toString().equals(requireActivity().getResources().getString(R.string.customer_rate))) {
                    requestObject.put("customerSpecialRate", brokerRate.getText().toString());
                } else {
                    requestObject.put("preSpecialRate", brokerRate.getText().toString());
                }

                // The reply reaches editNotesListener, which closes the panel on success.
                if (!WebIO.getInstance().emit("updateAssignedJob", requestObject)) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }

        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sets progressIndex and redraws the list before asking for the drive time. A failed emit or
     * an exception resets the index and redraws again.
     */
    public void emitTripETA(String _id, int index) {
        progressIndex = index;
        adapter.notifyDataSetChanged();
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("assignId", _id);
            requestObject.put("isDriveTime", true);

            if (!WebIO.getInstance().emit("assignTripEta", requestObject)) {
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

    /**
     * Reply to updateAssignedTrip, sent by both time and location edits. On success it plays the
     * status tone and refreshes the time labels only for time edits, and posts RefreshAssignList
     * when the bus has a subscriber. It then copies schedule, appointment, origin and destination
     * onto the loaded trip with the same id, re-sorts because the schedule may have moved, and
     * rebuilds the selected tab.
     */
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("updateAssignedTrip: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CoPayDetailResponse response = new Gson().fromJson(result, CoPayDetailResponse.class);
                        if (response.isSuccess()) {
                            if (isTimeChange) {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                try {
                                    // aptTimeChange selects the appointment-only update; otherwise
                                    // both labels are redrawn, because a schedule change also
                                    // moved the appointment.
                                    if (aptTimeChange) {
                                        aptTimeChange = false;
                                        aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(aptUpdatedDateTime));
                                    } else {
                                        dateEditTV.setText(getString(R.string.pick_time) + ": " + DateUtils.standardFormat(updatedDateTime));
                                        aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(aptUpdatedDateTime));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // When the bus has no subscriber for RefreshAssignList, the event
                                // is not posted at all.
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                    EventBus.getDefault().post(new RefreshAssignList(true));

                                }
                                showAlert(getString(R.string.suc_updt));
                                if (response.getAssign() != null && allTripsMain != null && allTripsMain.size() > 0) {
                                    for (int i = 0; i < allTripsMain.size(); i++) {
                                        if (response.getAssign().getId().equals(allTripsMain.get(i).getId())) {
                                            allTripsMain.get(i).setScheduleTime(response.getAssign().getScheduleTime());
                                            allTripsMain.get(i).setAppointmentTime(response.getAssign().getAppointmentTime());

                                            allTripsMain.get(i).setJobOriginAddress(response.getAssign().getJobOriginAddress());
                                            allTripsMain.get(i).setJobOriginLatitude(response.getAssign().getJobOriginLatitude());
                                            allTripsMain.get(i).setJobOriginLongitude(response.getAssign().getJobOriginLongitude());

                                            allTripsMain.get(i).setJobDestinationAddress(response.getAssign().getJobDestinationAddress());
                                            allTripsMain.get(i).setJobDestinationLatitude(response.getAssign().getJobDestinationLatitude());
                                            allTripsMain.get(i).setJobDestinationLongitude(response.getAssign().getJobDestinationLongitude());

                                            break;
                                        }
                                    }

                                    Collections.sort(allTripsMain, (f1, f2) -> {
                                            int startTime = 0;
                                            try {
                                                startTime = DateUtils.getDateTimeObject(f1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(f2.getScheduleTime()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return startTime;
                                        });

                                    if (finished.isSelected()) {
                                        setData(true, false, false);
                                    } else if (cancelled.isSelected()) {
                                        setData(false, false, true);
                                    } else if (assigned.isSelected()) {
                                        setData(false, true, false);
                                    } else {
                                        setData(false, false, false);
                                    }

                                } else {
                                    // A success without a returned trip, or with nothing loaded,
                                    // reloads from the first page.
                                    getALLTripsList(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Utils.showError(getView(), response.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
