/*
 * Shows a dispatcher's trips for one chosen future day, split into remaining (pending), assigned,
 * finished and cancelled tabs, above a date strip and a week calendar that mark the upcoming days
 * with trips. Data arrives over the WebIO socket. The getCurrentMonthFutureTrips reply fills the
 * dates and picks a day, then getALLTripsList loads that day page by page into allTripsMain, and
 * setData re-filters that one list into the tabs whenever it changes. Trip edits (times, pickup or
 * drop-off, notes, rates, swipe flags) go out on updateAssignedTrip or updateAssignedJob, and
 * their replies reload the counts, which in turn reload the trips. Multi-forward waits for the
 * last page, then sends every pending trip within 25 miles in one Retrofit call. Socket listeners
 * are added and removed in matching lifecycle pairs, and each posts its work to a Handler created
 * with the fragment before touching views or lists.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DispatcherModule.adapters.FutureTripsListAdapter;
import driver.cab.com.DispatcherModule.ui.activities.FutureTripsActivity;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.DatesListAdapter;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AllDispatchTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.FutureTripsCountResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.DialogAlertEvent;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshDispatcherLists;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.EventDecorator;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*--------------------------------------------------------------------------------------------
 **This fragment is to display the data for Pending, Finished, Assigned and Cancelled trips --
 **Also to display the future dates trips count
 **/

public class FutureTripsFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener, FutureTripsListAdapter.OnAssignJobClickListener, OnDateSelectedListener, OnMonthChangedListener {
    public static final String TAG = FutureTripsFragment.class.getName();
    /**
     * Last pickup (source) and drop-off (destination) returned by the location picker in
     * onActivityResult; each is also copied into the trip being edited and sent by
     * updateAssignTripPickup.
     */
    TargetLocation source;
    TargetLocation destination;
    @BindView(R.id.assigned)
    TextView assigned;
    @BindView(R.id.cancelled)
    TextView cancelled;
    @BindView(R.id.finished)
    TextView finished;

    @BindView(R.id.pending)
    TextView pending;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;

    /**
     * A second progress dialog made in onViewCreated; the socket and Retrofit flows in this class
     * show and dismiss mProgress instead.
     */
    Progress progress;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    @BindView(R.id.shimmer_layout)
    ShimmerFrameLayout shimmerLayout;
    @BindView(R.id.dates_empty_view)
    LinearLayout datesEmpty;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.multi_fwd)
    FontButton multiFwdBtn;
    @BindView(R.id.driver_rate_text)
    FontTextView driver_rate_text;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.no_futurePtrip_available)
    FontTextView no_futurePtrip_available;
    @BindView(R.id.notes_lable)
    FontTextView notes_lable;
    @BindView(R.id.empty_text)
    FontTextView empty_text;
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.contact_nu)
    FontTextView contact_nu;
    @BindView(R.id.driver_rate)
    FontEditText driverRate;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;
    /**
     * Both search fields are set in onCreateOptionsMenu; onViewClicked collapses searchViewItem on
     * every tap, so clicks assume the options menu has already been created.
     */
    SearchView searchViewAndroidActionBar;
    MenuItem searchViewItem;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.calender_list)
    RecyclerView calenderListRecyclerView;
    @BindView(R.id.notes)
    EditText editNotes;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.time_card)
    RelativeLayout timeCard;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    @BindView(R.id.topfields)
    LinearLayout topfields;
    /**
     * Trip open in the edit panel, stored by the adapter's changeTime; the time, location and
     * notes updates all read its id, so they require it to be non-null.
     */
    AssignListItems.AssignsJob data;
    /**
     * Both handlers are created with the fragment and run posted work on that thread's looper;
     * tripsAllListener posts through this one and the other listeners through mHandler.
     */
    private Handler handler = new Handler();
    /**
     * Set by emitUpdateAssignTime and cleared by updateAssignTripPickup, so updateTimeListener
     * knows whether an updateAssignedTrip reply should refresh the time labels.
     */
    private boolean isTimeChange = false;
    /**
     * Read from the "adadfr" argument in onCreate; false when there are no arguments or the key is
     * absent.
     */
    private boolean isLegB = false;
    /**
     * Chosen pickup and appointment times as strings from DateUtils.ConvertDateToDateTime; they
     * are sent by emitUpdateAssignTime and shown on the labels only after the server confirms.
     */
    private String updatedDateTime = "", aptUpdatedDateTime = "";
    private Date selectedDateTime = null;
    /**
     * allTripsMain holds every trip loaded for selectedQueryDate across all pages;
     * tripsInProgressList backs the adapter for the visible tab or search and is refilled in place
     * so the adapter keeps the same reference. tripsInProgressList stays null until onViewCreated
     * creates it.
     */
    private List<AssignListItems.AssignsJob> tripsInProgressList, allTripsMain = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private FutureTripsListAdapter adapter;
    private Handler mHandler = new Handler();
    private String searchText = "";
    /**
     * Per-tab subsets of allTripsMain, recomputed by every setData; remainingList also decides
     * whether the multi-forward button may appear.
     */
    List<AssignListItems.AssignsJob> remainingList = new ArrayList<>(), assignedList = new ArrayList<>(), finishedList = new ArrayList<>(), cancelledList = new ArrayList<>();
    private User u;
    /**
     * Trip id waiting for a cancel reason from CancelResionDialog; reset to empty when the user
     * chooses to keep the job.
     */
    private String assignId = "";
    /**
     * Set by any edit of the notes, driver rate or broker rate field; disableEditMode sends an
     * update only when it is true.
     */
    boolean isEditNotesChange = false;
    /**
     * When true, the next setData jumps to the first non-empty tab; getALLTripsList(0) raises it
     * and tab taps lower it.
     */
    boolean isCreate = true;
    /**
     * Day whose trips are requested, in yyyy-MM-dd, sent as scheduleTime; it starts as tomorrow
     * and follows the date strip and calendar taps.
     */
    private String selectedQueryDate = "";
    /**
     * todaysDate is sent to getCurrentMonthFutureTrips as yyyy-MM-dd; tomorrowDate is the first
     * day the calendar lets the user pick.
     */
    private DateTime todaysDate = null;
    private DateTime tomorrowDate = null;
    /**
     * Dates with trip counts from the counts reply, sorted by day; the entry matching
     * selectedQueryDate carries the selected flag.
     */
    private List<FutureTripsCountResponse.TripDateAndCount> datesList;
    private DatesListAdapter datesListAdapter;
    /**
     * True from onViewCreated until the first counts reply, which then chooses a day instead of
     * reloading the current one.
     */
    private boolean isFromCreate = false;
    /**
     * Shared modal progress for socket emits, Retrofit calls and the multi-forward load; it is
     * made once in onCreate with the attached context.
     */
    private Progress mProgress;
    /**
     * Marks that the last time change touched only the appointment, so updateTimeListener
     * refreshes just that label.
     */
    private boolean aptTimeChange;
    private MaterialCalendarView calender;
    /**
     * Calendar days that have trips, rebuilt from each counts reply and handed to EventDecorator
     * for marking.
     */
    private ArrayList<CalendarDay> days;
    /**
     * Set when the user confirms multi-forward; tripsAllListener runs multiForwardTrips once
     * paging ends, and a failed page or refused emit clears it.
     */
    private boolean isFwdPressed = false;
    // Replies still owed for getDispatchAllTrips, and how many of them belong to a load that a
    // newer first-page request has replaced.
    private int tripsRequestsInFlight = 0;
    /**
     * Example: page one is in flight (in flight 1) when another date is tapped; getALLTripsList(0)
     * sets this to 1 and in flight to 2. The old reply then arrives, in flight drops to 1 and this
     * to 0, and it is dropped; the new reply is processed. Replies are matched by count, not by
     * content.
     */
    private int staleTripsReplies = 0;
    /*--------------------------------------------------------------------------------------------
     **This is SocketIO listener to handel the the response of all trips
     **@param      message The general response.
     */
    private FixBugListener tripsAllListener = new FixBugListener() {
        @Override
        public void call(String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchAllTrips: " + message);
                    // The in-flight count drops for every reply, stale or not, before the stale
                    // check, so the two counters stay in step; the guard keeps it from going below
                    // zero.
                    if (tripsRequestsInFlight > 0) {
                        tripsRequestsInFlight--;
                    }
                    // Replies owed to a load that getALLTripsList(0) replaced are discarded whole,
                    // so old pages never mix into the new day's list.
                    if (staleTripsReplies > 0) {
                        staleTripsReplies--;
                        return;
                    }
                    AllDispatchTripsResponse dispatchTripsResponse = new Gson().fromJson(message, AllDispatchTripsResponse.class);
                    if (dispatchTripsResponse.isSuccess()) {
                        // Trips arrive grouped per day; each job gets its group's date through
                        // setStringDateLocal before it joins the flat list.
                        for (int i = 0; i < dispatchTripsResponse.getAssigns().size(); i++) {
                            for (int j = 0; j < dispatchTripsResponse.getAssigns().get(i).getTrips().size(); j++) {
                                AssignListItems.AssignsJob job = dispatchTripsResponse.getAssigns().get(i).getTrips().get(j);
                                job.setStringDateLocal(dispatchTripsResponse.getAssigns().get(i).getDate());
                                allTripsMain.add(job);
                            }
                        }

                        // Sorted by schedule time, earliest first; when either time fails to
                        // parse, the pair is treated as equal.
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
                        // The current tab is kept by re-filtering with whichever tab is selected;
                        // with none selected, as after a search, the pending subset is shown.
                        if (finished.isSelected()) {
                            setData(true, false, false);
                        } else if (assigned.isSelected()) {
                            setData(false, true, false);
                        } else if (cancelled.isSelected()) {
                            setData(false, false, true);
                        } else {
                            setData(false, false, false);
                        }
                        // Keep paging until the server returns an empty page
                        if (dispatchTripsResponse != null && dispatchTripsResponse.getAssigns() != null && dispatchTripsResponse.getAssigns().size() > 0) {
                            progressView.setVisibility(View.VISIBLE);
                            // skip is the number of trips already held, e.g. after two pages of 10
                            // trips the next request asks with skip 20; paging stops at the first
                            // page with no groups.
                            getALLTripsList(allTripsMain.size());
                        } else {
                            progressView.setVisibility(View.INVISIBLE);
                            // Paging is finished, so the forward acts on the complete day; without
                            // a forward the progress opened for an edit or a confirmation is
                            // closed.
                            if (isFwdPressed) {
                                isFwdPressed = false;
                                multiForwardTrips();
                            } else if (mProgress != null) {
                                mProgress.dismiss();
                            }
                        }
                    } else {
                        // A failed page ends paging, cancels a pending forward and shows the
                        // server's message.
                        isFwdPressed = false;
                        Utils.showError(main, dispatchTripsResponse.getMessage());
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                }
            });
        }
    };

    public static FutureTripsFragment newInstance() {
        return new FutureTripsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            this.isLegB = getArguments().getBoolean("adadfr", false);
        }
        mProgress = new Progress();
        mProgress.make(getContext());
        // Listeners are added here, before onViewCreated emits the first request, so its reply has
        // a handler.
        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().addEvent("getCurrentMonthFutureTrips", getCurrentMonthFutureTripsListener);
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
    }

    /**
     * True while the edit panel opened by changeTime is up; onViewClicked ignores the time and
     * location cards otherwise.
     */
    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the socket listeners and the EventBus subscription end with the
        // fragment rather than with its view, which is why setData checks for a context.
        WebIO.getInstance().remove("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().remove("getCurrentMonthFutureTrips", getCurrentMonthFutureTripsListener);
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().remove("updateAssignedJob", editNotesListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_future_trips, container, false);
        ButterKnife.bind(this, view);
        no_futurePtrip_available.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        multiFwdBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pending.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        assigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        finished.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelled.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driver_rate_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driverRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contact_nu.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contactNoEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        aptDateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickFromEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dropEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        editNotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored profile must be present, since its email and display name are read straight
        // away.
        u = UserData.getProfileInfo(getContext());
        // Multi-forward is only offered to one specific dispatcher account
        if (u.getEmail().equalsIgnoreCase("5ec4fbba792a002d68d3d251") && u.getDisplayName().equalsIgnoreCase("Alex Sample")) {
            // multiFwdVisibility is only a ceiling: the button also needs pending trips within 25
            // miles and the pending tab selected.
            multiFwdVisibility = View.VISIBLE;
        } else
            multiFwdVisibility = View.GONE;
        progress = new Progress();
        progress.make(getContext());
        // Assigned starts selected, but the first page's setData, with isCreate raised, moves the
        // selection to the first non-empty tab.
        pending.setSelected(false);
        assigned.setSelected(true);
        finished.setSelected(false);
        cancelled.setSelected(false);
        editLayout.setVisibility(View.GONE);
        ((FutureTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.future_trips));
        multiFwdBtn.setVisibility(View.GONE);
        // The calendar is looked up by id rather than bound; day taps reach onDateSelected, and
        // month changes reach an empty handler.
        calender = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        calender.setOnDateChangedListener((OnDateSelectedListener) this);
        calender.setOnMonthChangedListener((OnMonthChangedListener) this);
        Calendar.getInstance();
        calender.setShowOtherDates(MaterialCalendarView.SHOW_NONE);


        calender.setAllowClickDaysOutsideCurrentMonth(false);
        calender.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        // Tomorrow comes from the device clock; it becomes the selected day, the calendar minimum
        // and the first selectedQueryDate, so today and earlier cannot be picked. Calendar.add
        // carries over month and year ends.
        java.util.Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);

        DateTime date1 = new DateTime(cal.getTime());
        // Joda fields feed a threeten LocalDate because CalendarDay.from takes that type; Joda's
        // getMonthOfYear is 1-based, as LocalDate.of expects.
        org.threeten.bp.LocalDate date = org.threeten.bp.LocalDate.of(date1.getYear(), date1.getMonthOfYear(), date1.getDayOfMonth());
        calender.setSelectedDate(CalendarDay.from(date));
        calender.setDateSelected(CalendarDay.from(date), true);
        // The minimum date and week display mode are applied in one state edit and take effect
        // together on commit.
        calender.state().edit().setMinimumDate(CalendarDay.from(date)).setCalendarDisplayMode(CalendarMode.WEEKS).commit();

        selectedQueryDate = date1.toString("yyyy-MM-dd");
        todaysDate = new DateTime();

        tomorrowDate = date1;

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        tripsInProgressList = new ArrayList<>();
        // The adapter subclass opens the edit panel: changeTime stores the trip, shows editLayout
        // and the edit title, sets isEditMode and fills the fields through setViewData.
        adapter = new FutureTripsListAdapter(requireActivity(), this, tripsInProgressList) {
            @Override
            public void changeTime(AssignListItems.AssignsJob data) {
                FutureTripsFragment.this.data = data;
                editLayout.setVisibility(View.VISIBLE);
                ((FutureTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.edit_details));
                isEditMode = true;
                setViewData();
            }

            @Override
            public void onClickListener(AssignListItems.AssignsJob assignsJob) {

            }
        };
        // The fragment receives swipe and button callbacks through setListener, and empty is
        // handed over as the list's empty-state view.
        adapter.setListener(this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
        // Notes, driver rate and broker rate share one dirty flag; text set from code also fires
        // these watchers, as TextView.setText notifies them.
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

        days = new ArrayList<>();
        datesEmpty.setVisibility(View.GONE);
        datesList = new ArrayList<>();
        // DatesListAdapter gets the fragment and the shared datesList, so sorting and selection
        // changes made here show after notifyDataSetChanged.
        datesListAdapter = new DatesListAdapter(requireActivity(), this, datesList);
        datesListAdapter.setEmpty(datesEmpty);
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderListRecyclerView.setLayoutManager(layoutManager);
        calenderListRecyclerView.setAdapter(datesListAdapter);

        // isFromCreate tells the first counts reply to choose a day; the counts are requested with
        // today's date.
        isFromCreate = true;
        getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
    }

    @Subscribe
    public void refreshList(RefreshDispatcherLists refreshDispatcherLists) {
        getALLTripsList(0);
    }

    /**
     * Forwards every pending trip within 25 miles of the loaded day in one Retrofit call with the
     * JWT token, then reloads the day and shows the reply's message. tripsAllListener calls it
     * after the last page when isFwdPressed was set. The comma list only tests that at least one
     * id was found; the ids travel in the selectedTrips array, and with none no request is sent.
     */
    public void multiForwardTrips() {
        StringBuilder assignList = new StringBuilder();
        List<AssignListItems.AssignsJob> forwardList = filterForPendingLessThan25Miles(allTripsMain);
        JSONArray array = new JSONArray();
        for (int i = 0; i < forwardList.size(); i++) {
            assignList.append(forwardList.get(i).getId());
            assignList.append(",");
            array.put(forwardList.get(i).getId());
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b".
        if (assignList.length() > 0 && assignList.charAt(assignList.length() - 1) == ',') {
            assignList.deleteCharAt(assignList.length() - 1);
        }
        if (assignList.length() > 0) {
            JSONObject object = new JSONObject();
            JSONArray companyArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                // The same object goes out as the driver, together with status offered and a fixed
                // note.
                obj.put("_id", "5ec5a6e3792a002d68d407a7");
                obj.put("displayName", "NEMT Dispatch");
                companyArray.put(obj);
                object.put("selectedTrips", array);
                object.put("driver", obj);
                object.put("status", "offered");
                object.put("note", "N/A");
                MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).forwardMultiTripsAPI("JWT " + UserData.getToken(getContext()), object.toString()).enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        CommonResponse commonResponse = response.body();
                        // The reload starts even when the body is null; the alert then falls back
                        // to the HTTP status message.
                        getALLTripsList(0);
                        showAlert(commonResponse != null ? commonResponse.getMessage() : response.message());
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
                e.printStackTrace();
                showAlert(e.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        }
    }

    /**
     * Count ids arrive as MM-dd-yyyy and are converted to the yyyy-MM-dd form of
     * selectedQueryDate; these shared formatters are used only inside runnables posted to mHandler
     * and in datesListClick.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
    private SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Handles the counts reply: rebuilds datesList and the marked calendar days, sorts the dates,
     * restores the selected one, then either picks a day on the first reply or reloads the current
     * day's trips.
     */
    private FixBugListener getCurrentMonthFutureTripsListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("getCurrentMonthFutureTrips: " + message);
            mHandler.post(() -> {
                try {
                    FutureTripsCountResponse response = new Gson().fromJson(message, FutureTripsCountResponse.class);
                    if (response.isSuccess()) {
                        days.clear();
                        datesList.clear();
                        org.threeten.bp.LocalDate date;
                        // Every count enters datesList, but only ids that parse as MM-dd-yyyy
                        // become marked calendar days, so the strip may list a date the calendar
                        // does not mark.
                        for (FutureTripsCountResponse.TripDateAndCount count : response.getAssigns()) {
                            datesList.add(count);
                            String strDate = count.get_id();
                            try {
                                Date d = formatter.parse(strDate);
                                Instant instant = DateTimeUtils.toInstant(d);
                                // The parsed Date is turned into a local date in the device's time
                                // zone, the zone the calendar displays.
                                date = instant.atZone(ZoneId.systemDefault()).toLocalDate();
                                days.add(CalendarDay.from(date));
                            } catch (ParseException e) {
                                e.printStackTrace();

                            }
                        }


                        // Chronological order; ids that fail to parse compare as equal.
                        Collections.sort(datesList, (o1, o2) -> {
                            try {
                                Date date1 = formatter.parse(o1.get_id());
                                Date date2 = formatter.parse(o2.get_id());
                                return date1.compareTo(date2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });
                        // Selection is restored by value: each id is reformatted to yyyy-MM-dd and
                        // compared to selectedQueryDate, and ids that fail to parse are left
                        // unselected.
                        for (int i = 0; i < datesList.size(); i++) {
                            try {
                                Date date1 = formatter.parse(datesList.get(i).get_id());
                                String strQueryDate = parseDateFormat.format(date1);
                                if (selectedQueryDate.equals(strQueryDate)) {
                                    datesList.get(i).setSelected(true);
                                } else {
                                    datesList.get(i).setSelected(false);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                datesList.get(i).setSelected(false);
                            }
                        }
                        datesListAdapter.setData(datesList);
                        datesListAdapter.notifyDataSetChanged();

                        calender.removeDecorators();
                        // getColor(int, Theme) exists from API 23; older devices use the
                        // one-argument form.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark, null), days));
                        } else {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark), days));
                        }


                        // On the first reply the earliest date is loaded only when no trips are
                        // held yet; later replies reload the current day from the first page,
                        // which is how edits refresh the list.
                        if (isFromCreate) {
                            isFromCreate = false;
                            if (datesList != null && datesList.size() > 0) {
                                if (allTripsMain == null || allTripsMain.size() == 0) {
                                    datesListClick(0);
                                } else {
                                    progressView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                progressView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            FutureTripsFragment.this.getALLTripsList(0);
                        }

                        if (days != null && days.size() > 0) {
                            datesEmpty.setVisibility(View.GONE);
                        } else {
                            datesEmpty.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shimmer is hidden and stopped whether or not the reply parsed.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
            });
        }
    };

    /**
     * Makes index the only selected date and loads its trips from the first page; index must lie
     * within datesList. If its id does not parse, the highlight moves but selectedQueryDate and
     * the list stay as they were.
     */
    public void datesListClick(int index) {
        for (int i = 0; i < datesList.size(); i++) {
            datesList.get(i).setSelected(false);
        }
        datesList.get(index).setSelected(true);
        datesListAdapter.setData(datesList);
        datesListAdapter.notifyDataSetChanged();
        try {
            Date date = formatter.parse(datesList.get(index).get_id());
            selectedQueryDate = parseDateFormat.format(date);
            FutureTripsFragment.this.getALLTripsList(0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host read whether a trip load is showing its progress view.
     */
    public int getProgressVisibility() {
        return progressView.getVisibility();
    }

    /**
     * VISIBLE or GONE, set in onViewCreated from the profile; it is the visibility the
     * multi-forward button takes when the other conditions hold.
     */
    int multiFwdVisibility = View.GONE;

    @OnClick({R.id.assigned, R.id.cancelled, R.id.multi_fwd, R.id.done, R.id.drop_edit_card, R.id.finished, R.id.pending, R.id.pickup_card, R.id.time_card, R.id.time_card_5})
    public void onViewClicked(View view) {
        searchViewItem.collapseActionView();
        switch (view.getId()) {
            case R.id.assigned:
                pending.setSelected(false);
                assigned.setSelected(true);
                multiFwdBtn.setVisibility(View.GONE);
                finished.setSelected(false);
                cancelled.setSelected(false);
                isCreate = false;
                setData(false, true, false);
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
            case R.id.multi_fwd:
                showDialog();
                break;
            case R.id.done:
                disableEditMode();
                break;
            case R.id.finished:
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(true);
                cancelled.setSelected(false);
                multiFwdBtn.setVisibility(View.GONE);
                isCreate = false;
                setData(true, false, false);
                break;

            case R.id.pending:
                pending.setSelected(true);
                // remainingList is the one from the last setData; allTripsMain has not changed
                // since, so it matches the pending tab about to be shown.
                if (ifHasLessThan25Miles()) {
                    multiFwdBtn.setVisibility(multiFwdVisibility);
                } else {
                    multiFwdBtn.setVisibility(View.GONE);
                }
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                isCreate = false;
                setData(false, false, false);
                break;
            case R.id.time_card:
                if (isEditMode) {
                    // With no schedule time the picker opens at the current time, otherwise at the
                    // trip's pickup time; the choice goes to listener, which also moves the
                    // appointment.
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
            case R.id.time_card_5:
                if (isEditMode) {

                    // The appointment picker starts at the trip's appointment time, or now when it
                    // has none, and reports to aptListener, which sends only the appointment.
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
            case R.id.pickup_card:
                if (isEditMode) {
                    // The picker starts from the trip's current origin; the final argument is
                    // false here and true for the drop-off card.
                    ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(),
                            data.getJobOriginAddress()), false);
                }
                break;

            case R.id.drop_edit_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(this, getString(R.string.set_drop_off_location), LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(),
                            data.getJobDestinationAddress()), true);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before forwarding; OK sets isFwdPressed, shows mProgress and reloads
     * the day from the first page, so multiForwardTrips runs on the full, fresh list once paging
     * ends. Outside touches and back do not close the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.trp_fwdng));
        message.setText(getString(R.string.m22));
        Button okButton = (Button) dialogView.findViewById(R.id.ok_btn);
        okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancelBtn.setOnClickListener(view -> alertDialog.dismiss());
        okButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            isFwdPressed = true;
            mProgress.setMessage(getString(R.string.m23));
            mProgress.show();
            FutureTripsFragment.this.getALLTripsList(0);
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * True while the edit panel is open; set by the adapter's changeTime and cleared when editing
     * closes.
     */
    private boolean isEditMode = false;

    /**
     * Done closes the editor at once when nothing changed; otherwise it sends the changes, and
     * editNotesListener closes the editor only after a successful reply, leaving it open on
     * failure.
     */
    private void disableEditMode() {
        if (isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            isEditMode = false;
            editNotes.setText("");
            editLayout.setVisibility(View.GONE);
            ((FutureTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.future_trips));
        }
    }

    /*
     **To display  the data for assigned, cancelled, finished and pending tab
     */
    private void setData(boolean isFinished, boolean isAssigned, boolean isCancelled) {
        // Replies can arrive after the fragment has detached; without a context getString would
        // fail, so nothing is updated.
        if (getContext() == null) return;
        List<AssignListItems.AssignsJob> tripResponse;
        if (isFinished && (!isAssigned && !isCancelled)) {
            tripResponse = filterForFinished(allTripsMain);
        } else if (!isFinished && isAssigned && !isCancelled) {
            tripResponse = filterForAssigned(allTripsMain);
        } else if (!isFinished && !isAssigned && isCancelled) {
            tripResponse = filterForCancelled(allTripsMain);
        } else {
            tripResponse = filterForPending(allTripsMain);
        }

        tripsInProgressList.clear();
        tripsInProgressList.addAll(tripResponse);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
        remainingList = filterForPending(allTripsMain);
        assignedList = filterForAssigned(allTripsMain);
        finishedList = filterForFinished(allTripsMain);
        cancelledList = filterForCancelled(allTripsMain);
        if (remainingList.size() > 0) {
            // Each tab label is its name, a line break and the count in parentheses, e.g. three
            // pending trips give the remaining label followed by "(3)".
            pending.setText(getString(R.string.remaining) + "\n(" + remainingList.size() + ")");
        } else {
            pending.setText(getString(R.string.remaining) + "\n(" + 0 + ")");
        }

        if (assignedList.size() > 0) {
            assigned.setText(getString(R.string.assigned) + "\n(" + assignedList.size() + ")");
        } else {
            assigned.setText(getString(R.string.assigned) + "\n(" + 0 + ")");
        }

        if (finishedList.size() > 0) {
            finished.setText(getString(R.string.finished) + "\n(" + finishedList.size() + ")");
        } else {
            finished.setText(getString(R.string.finished) + "\n(" + 0 + ")");
        }

        if (cancelledList.size() > 0) {
            cancelled.setText(getString(R.string.cancelled_new) + "\n(" + cancelledList.size() + ")");
        } else {
            cancelled.setText(getString(R.string.cancelled_new) + "\n(" + 0 + ")");
        }

        // After a fresh load, the first non-empty tab in the order pending, assigned, finished,
        // cancelled is selected and shown; e.g. zero pending and four assigned selects assigned.
        // isCreate is cleared first, so the nested setData call goes only one level deep. If every
        // tab is empty, the selection is left as it was.
        if (isCreate) {
            isCreate = false;
            if (remainingList != null && remainingList.size() > 0) {
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                if (ifHasLessThan25Miles()) {
                    multiFwdBtn.setVisibility(multiFwdVisibility);
                } else {
                    multiFwdBtn.setVisibility(View.GONE);
                }
                setData(false, false, false);
            } else {
                if (assignedList != null && assignedList.size() > 0) {
                    pending.setSelected(false);
                    assigned.setSelected(true);
                    finished.setSelected(false);
                    cancelled.setSelected(false);
                    multiFwdBtn.setVisibility(View.GONE);
                    setData(false, true, false);
                } else {
                    if (finishedList != null && finishedList.size() > 0) {
                        pending.setSelected(false);
                        assigned.setSelected(false);
                        finished.setSelected(true);
                        cancelled.setSelected(false);
                        multiFwdBtn.setVisibility(View.GONE);
                        setData(true, false, false);
                    } else {
                        if (cancelledList != null && cancelledList.size() > 0) {
                            pending.setSelected(false);
                            multiFwdBtn.setVisibility(View.GONE);
                            assigned.setSelected(false);
                            finished.setSelected(false);
                            cancelled.setSelected(true);
                            setData(false, false, true);
                        }
                    }
                }
            }
        }
        // Final button state: shown only with pending trips, at least one of them within 25 miles,
        // the pending tab selected and multiFwdVisibility allowing it.
        if (remainingList != null && remainingList.size() > 0) {
            if (ifHasLessThan25Miles()) {
                if (pending.isSelected()) {
                    multiFwdBtn.setVisibility(multiFwdVisibility);
                } else {
                    multiFwdBtn.setVisibility(View.GONE);
                }
            } else {
                multiFwdBtn.setVisibility(View.GONE);
            }
        } else {
            multiFwdBtn.setVisibility(View.GONE);
        }
    }

    /**
     * True when any pending trip's mileage is 25 or less, so exactly 25 counts; it reads
     * remainingList from the last setData.
     */
    private boolean ifHasLessThan25Miles() {
        if (remainingList != null && remainingList.size() > 0) {
            for (int i = 0; i < remainingList.size(); i++) {
                if (remainingList.get(i).getMilage() <= 25) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Keeps trips whose jobStatus contains query, ignoring case; trips without a jobStatus are
     * skipped.
     */
    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getJobStatus().toLowerCase().contains(lowerCaseQuery.toLowerCase())) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Finished means a jobStatus containing "finished" in any case; status is not checked, so a
     * finished trip whose status contains "cancelled" is listed in both tabs.
     */
    private List<AssignListItems.AssignsJob> filterForFinished(List<AssignListItems.AssignsJob> models) {
        String lowerCaseQuery = "finished".toLowerCase();
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getJobStatus().toLowerCase().contains(lowerCaseQuery.toLowerCase())) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * The same test as filterForPending plus a mileage of 25 or less; these are the trips
     * multiForwardTrips sends.
     */
    private List<AssignListItems.AssignsJob> filterForPendingLessThan25Miles(List<AssignListItems.AssignsJob> models) {
        String offeredStr = "offered".toLowerCase();
        String acceptedStr = "accepted".toLowerCase();
        String onWayStr = "onway".toLowerCase();
        String arrivedStr = "arrived".toLowerCase();
        String startedStr = "started".toLowerCase();
        String completedStr = "completed".toLowerCase();
        String chargedStr = "charged".toLowerCase();
        String inprogressStr = "inprogress".toLowerCase();
        String finishedStr = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getStatus() != null &&
                    !model.getJobStatus().toLowerCase().contains(finishedStr.toLowerCase()) &&
                    !model.getStatus().toLowerCase().contains(cancelled.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(offeredStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(acceptedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(onWayStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(arrivedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(startedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(completedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(chargedStr.toLowerCase()) &&
                    !model.getStatus().toLowerCase().contains(inprogressStr.toLowerCase())) {
                if (model.getMilage() <= 25) {
                    filteredModelList.add(model);
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Cancelled when either jobStatus or status contains "cancelled"; both fields must be
     * non-null, so a trip with a null status never lands here, even when its jobStatus says
     * cancelled.
     */
    private List<AssignListItems.AssignsJob> filterForCancelled(List<AssignListItems.AssignsJob> models) {
        String lowerCaseQuery = "cancelled".toLowerCase();
        String lowerCaseQuery2 = "cancelled".toLowerCase();
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getStatus() != null &&
                    (model.getJobStatus().toLowerCase().contains(lowerCaseQuery.toLowerCase()) ||
                            model.getStatus().toLowerCase().contains(lowerCaseQuery2.toLowerCase()))
            ) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Pending means neither field is null and no progress word appears: jobStatus contains none of
     * finished, offered, accepted, onway, arrived, started, completed or charged, and status
     * contains neither cancelled nor inprogress. Matching is by substring, so a jobStatus
     * containing "started" anywhere is excluded.
     */
    private List<AssignListItems.AssignsJob> filterForPending(List<AssignListItems.AssignsJob> models) {
        String offeredStr = "offered".toLowerCase();
        String acceptedStr = "accepted".toLowerCase();
        String onWayStr = "onway".toLowerCase();
        String arrivedStr = "arrived".toLowerCase();
        String startedStr = "started".toLowerCase();
        String completedStr = "completed".toLowerCase();
        String chargedStr = "charged".toLowerCase();
        String inprogressStr = "inprogress".toLowerCase();
        String finishedStr = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getStatus() != null &&
                    !model.getJobStatus().toLowerCase().contains(finishedStr.toLowerCase()) &&
                    !model.getStatus().toLowerCase().contains(cancelled.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(offeredStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(acceptedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(onWayStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(arrivedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(startedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(completedStr.toLowerCase()) &&
                    !model.getJobStatus().toLowerCase().contains(chargedStr.toLowerCase()) &&
                    !model.getStatus().toLowerCase().contains(inprogressStr.toLowerCase())) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Assigned means not finished, not cancelled, and either status contains inprogress or
     * jobStatus contains a progress word; e.g. jobStatus "onway" with a non-cancelled status lands
     * here. Together with the pending rule it places each non-finished, non-cancelled trip with
     * both fields set in exactly one of the two tabs.
     */
    private List<AssignListItems.AssignsJob> filterForAssigned(List<AssignListItems.AssignsJob> models) {
        String offeredStr = "offered".toLowerCase();
        String acceptedStr = "accepted".toLowerCase();
        String onWayStr = "onway".toLowerCase();
        String arrivedStr = "arrived".toLowerCase();
        String startedStr = "started".toLowerCase();
        String completedStr = "completed".toLowerCase();
        String chargedStr = "charged".toLowerCase();
        String inprogressStr = "inprogress".toLowerCase();
        String finishedStr = "finished".toLowerCase();
        String cancelled = "cancelled".toLowerCase();
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if (model.getJobStatus() != null && model.getStatus() != null &&
                    !model.getJobStatus().toLowerCase().contains(finishedStr.toLowerCase()) &&
                    !model.getStatus().toLowerCase().contains(cancelled.toLowerCase()) &&
                    (model.getStatus().toLowerCase().contains(inprogressStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(offeredStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(acceptedStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(onWayStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(arrivedStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(startedStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(completedStr.toLowerCase()) ||
                            model.getJobStatus().toLowerCase().contains(chargedStr.toLowerCase()))) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /*--------------------------------------------------------------------------------------------
     **This is API to get all the dispatch tripes list
     **/
    public void getALLTripsList(int skip) {
        progressView.setVisibility(View.VISIBLE);
        JSONObject json = new JSONObject();
        try {
            json.put("scheduleTime", selectedQueryDate);
            json.put("skip", skip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (skip == 0) {
            isCreate = true;
            allTripsMain.clear();
            staleTripsReplies = tripsRequestsInFlight;
        }
        if (!WebIO.getInstance().emit("getDispatchAllTrips", json)) {
            progressView.setVisibility(View.INVISIBLE);
            isFwdPressed = false;
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(main, getString(R.string.error_occured));
        } else {
            // Only emits the socket accepted are counted, so a refused emit owes no reply.
            tripsRequestsInFlight++;
        }
    }

    /**
     * Asks for the trip counts around dateString and shows the shimmer, which
     * getCurrentMonthFutureTripsListener hides when the reply arrives.
     */
    public void getCurrentMonthFutureTrips(String dateString) {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        JSONObject json = new JSONObject();
        try {
            json.put("scheduleTime", dateString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("getCurrentMonthFutureTrips", json);
    }


    /**
     * Stores the trip id and opens the cancel-reason dialog; the user's choice arrives in
     * onButtonClick.
     */
    public void showTripDropFwdDialog(String id) {
        this.assignId = id;
        DialogFragment newFragment = CancelResionDialog.newInstance(this, true);
        newFragment.show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }


    @Override
    public void onButtonClick(DialogFragment dialog, View view, String text) {
        if (text.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, text, true);
        }
    }

    /*--------------------------------------------------------------------------------------------
     **@parm       jobId
     **@parm       changeReason
     **/
    private void updateAssignList(String jobId, String changeReason, String status) {
        mProgress.show();
        try {
            JSONObject json = new JSONObject();
            json.put("jobStatus", status);
            json.put("status", status);
            json.put("assignId", jobId);
            if (!changeReason.equalsIgnoreCase("")) {
                json.put("changeReason", changeReason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", json)) {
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

    @Override
    public void onStart() {
        super.onStart();
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        shimmerLayout.stopShimmer();
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
    }

    /**
     * Shows msg in a custom one-button dialog titled with the alert string; the window background
     * is set to transparent after show.
     */
    private void showAlert(String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(msg);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_btn);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        searchViewItem = menu.findItem(R.id.action_search);
        searchViewAndroidActionBar =
                (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                topView.setVisibility(View.GONE);
                searchQuery(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    public LinearLayout isReadyToBack() {
        return topView;
    }

    /**
     * Search ignores tabs: all are deselected, the button is hidden, and the list shows matches
     * across every loaded trip. The local list shadows the field, hence the this. prefix when
     * refilling the adapter's list.
     */
    public void searchQuery(String query) {
        List<AssignListItems.AssignsJob> tripsInProgressList = new ArrayList<>();
        pending.setSelected(false);
        multiFwdBtn.setVisibility(View.GONE);
        assigned.setSelected(false);
        finished.setSelected(false);
        cancelled.setSelected(false);

        if (allTripsMain != null) {
            tripsInProgressList = queryFilter(allTripsMain, query);
        }
        this.tripsInProgressList.clear();
        this.tripsInProgressList.addAll(tripsInProgressList);
        adapter.setAllTripsMain(this.tripsInProgressList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Case-insensitive substring match on client name, driver name, track id, addresses, trip id
     * and job status. The query is also looked up in the company names: the first title containing
     * it supplies a code, and trips whose companyType contains that code match too. An empty query
     * matches every trip with a track id, trip id, address or job status, since every string
     * contains the empty string.
     */
    private List<AssignListItems.AssignsJob> queryFilter(List<AssignListItems.AssignsJob> models, String query) {
        String lowerCaseQuery = query.toLowerCase();
        String companyCode = "";
        List<CompaniesNameList> companiesNameList = MyApplication.getCompanyNameList();

        for (int i = 0; i < companiesNameList.size(); i++) {
            if (companiesNameList.get(i).getTitle().toLowerCase().contains(lowerCaseQuery.toLowerCase())) {
                companyCode = companiesNameList.get(i).getValue();
                break;

            }

        }
        final List<AssignListItems.AssignsJob> filteredModelList = new ArrayList<>();
        for (AssignListItems.AssignsJob model : models) {
            if ((model.getPriorityClient() != null && model.getPriorityClient().getDisplayName().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getDriver() != null && model.getDriver().getDisplayName().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getTrackId() != null && model.getTrackId().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getJobOriginAddress() != null && model.getJobOriginAddress().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getJobDestinationAddress() != null && model.getJobDestinationAddress().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getTripId() != null && model.getTripId().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getJobStatus() != null && model.getJobStatus().toLowerCase().contains(lowerCaseQuery.toLowerCase())) ||
                    (model.getCompanyType() != null && companyCode.length() > 0 && model.getCompanyType().toLowerCase().contains(companyCode.toLowerCase()))
            ) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    public void showDialogs(Context context) {
        mProgress.show();
    }

    /*--------------------------------------------------------------------------------------------
     **This is SocketIO listener to handel the response of updating an assigned job
     **@param      message The general response.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("updateAssignedJob: " + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null)
                        mProgress.dismiss();
                    try {
                        CoPayDetailResponse loginResponse = new Gson().fromJson(message, CoPayDetailResponse.class);
                        if (loginResponse.isSuccess()) {
                            showAlert(getString(R.string.suc_updt));
                            FutureTripsFragment.this.getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
                        } else {
                            showAlert(loginResponse.getMessage());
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
     * Handles updateAssignedTrip replies for time and location edits. On success it plays a tone
     * and refreshes the time labels only for time edits (just the appointment when aptTimeChange
     * is set), notifies any RefreshAssignList subscriber, alerts and reloads the counts and trips.
     */
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("updateAssignedTrip: " + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null)
                        mProgress.dismiss();

                    try {
                        CommonResponse commonResponse = new Gson().fromJson(message, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            if (isTimeChange) {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                try {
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
                            // The event is posted only when something subscribes to it.
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            showAlert(getString(R.string.suc_updt));
                            FutureTripsFragment.this.getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
                        } else {
                            Utils.showError(getView(), commonResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    @Override
    public void onSwipeButtonsClick(int position, String action, boolean isTrue) {
        if (adapter.getItem(position) != null) {
            String assginId = adapter.getItem(position).getId();
            switch (action) {
                case "READY":
                    markedJobAsReady(isTrue, assginId);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(isTrue, assginId);
                    break;
                case "VIP":
                    markedJobAsVIP(isTrue, assginId);
                    break;
                case "MARK_COMPLETED":
                    markedJobAsCompleted(assginId);
                    break;
            }
        }
    }

    /**
     * Marks the trip completed through Retrofit. On success the returned statuses are copied onto
     * the matching trip in allTripsMain and the current tab is re-filtered locally, so the trip
     * may move to another tab without a reload; with no trips held the day is reloaded instead.
     * Error bodies are read for a JSON "message" field.
     */
    public void markedJobAsCompleted(String jobId) {
        mProgress.show();
        JSONObject sendObject = new JSONObject();
        try {
            sendObject.put("_id", jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).markTripAsCompleted("JWT " + UserData.getToken(getContext()), sendObject.toString()).enqueue(new Callback<AssignListItems.AssignsJob>() {
            @Override
            public void onResponse(Call<AssignListItems.AssignsJob> call, Response<AssignListItems.AssignsJob> response) {
                if (response.isSuccessful()) {
                    AssignListItems.AssignsJob assignsJob = response.body();
                    if (assignsJob != null) {
                        showAlert(getString(R.string.suc_updt));
                        if (allTripsMain != null && allTripsMain.size() > 0) {
                            for (int i = 0; i < allTripsMain.size(); i++) {
                                if (assignsJob.getId().equals(allTripsMain.get(i).getId())) {
                                    allTripsMain.get(i).setStatus(assignsJob.getStatus());
                                    allTripsMain.get(i).setJobStatus(assignsJob.getJobStatus());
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

    @Override
    public void onSwipeRight(int position) {
        if (adapter.getItem(position) != null) {
            String assginId = adapter.getItem(position).getId();
            markedJobAsReady(true, assginId);
        }
    }

    @Override
    public void onSwipeLeft(int position) {
        if (adapter.getItem(position) != null) {
            String assginId = adapter.getItem(position).getId();
            markedJobAsReady(false, assginId);
        }
    }

    /**
     * Emits isReadyForPickup through updateAssignedJob; updateListListener closes mProgress when
     * the reply comes, so only a refused emit or an exception closes it here.
     */
    private void markedJobAsReady(boolean isReadyForPickup, String jobId) {
        showDialogs(getContext());
        try {
            JSONObject json = new JSONObject();
            json.put("isReadyForPickup", isReadyForPickup);
            json.put("assignId", jobId);
            if (!WebIO.getInstance().emit("updateAssignedJob", json)) {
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
     * Same pattern as markedJobAsReady, sending isConfirmedTrip.
     */
    private void markedJobAsConfirmed(boolean isConfirmed, String jobId) {
        showDialogs(getContext());
        try {
            JSONObject json = new JSONObject();
            json.put("isConfirmedTrip", isConfirmed);
            json.put("assignId", jobId);
            if (!WebIO.getInstance().emit("updateAssignedJob", json)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Same pattern as markedJobAsReady, sending isVipTrip.
     */
    private void markedJobAsVIP(boolean isVipTrip, String jobId) {
        showDialogs(getContext());
        try {
            JSONObject json = new JSONObject();
            json.put("isVipTrip", isVipTrip);
            json.put("assignId", jobId);
            if (!WebIO.getInstance().emit("updateAssignedJob", json)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    public void dissmis() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /*--------------------------------------------------------------------------------------------
     **Date-time picker listeners for the pickup and appointment times
     **
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            // Date.setHours is lenient, so 23:30 becomes 00:30 of the following day; it changes
            // the picker's Date object itself, after updatedDateTime was taken from it.
            date.setHours(date.getHours() + 1);
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            emitUpdateAssignTime(false);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * Appointment picker result: only the appointment time is changed and sent.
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
     * Sends new times for the edited trip on updateAssignedTrip. An appointment-only change sends
     * just appointmentTime and sets aptTimeChange; a pickup change sends both times. isTimeChange
     * makes updateTimeListener refresh the labels once the server confirms. Without a connection
     * nothing is sent.
     */
    private void emitUpdateAssignTime(boolean isAppointmentTime) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;
            mProgress.show();
            try {
                JSONObject json = new JSONObject();
                if (isAppointmentTime) {
                    json.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;

                } else {
                    json.put("scheduleTime", updatedDateTime);
                    json.put("appointmentTime", aptUpdatedDateTime);
                }
                json.put("assignId", data.getId());
                if (!WebIO.getInstance().emit("updateAssignedTrip", json)) {
                    mProgress.dismiss();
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
     * Sends only the origin or only the destination fields for the edited trip; isTimeChange is
     * cleared because onActivityResult has already updated the address label.
     */
    private void updateAssignTripPickup(TargetLocation location, boolean isDropOfLocation) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;
            mProgress.show();
            try {
                JSONObject json = new JSONObject();
                json.put("assignId", data.getId());
                if (isDropOfLocation) {
                    json.put("jobDestinationLatitude", location.getLatitude());
                    json.put("jobDestinationLongitude", location.getLongitude());
                    json.put("jobDestinationAddress", location.getAddress());
                } else {
                    json.put("jobOriginLatitude", location.getLatitude());
                    json.put("jobOriginLongitude", location.getLongitude());
                    json.put("jobOriginAddress", location.getAddress());
                }
                if (!WebIO.getInstance().emit("updateAssignedTrip", json)) {
                    mProgress.dismiss();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location picker result: the "ddes" extra says whether a drop-off was chosen and
        // "kAddress" holds the location, which is shown, copied into the edited trip and sent; a
        // result of OK is expected to carry an intent.
        if (requestCode == 3452) {
            if (resultCode == Activity.RESULT_OK) {
                boolean iDes = data.getBooleanExtra("ddes", false);
                if (iDes) {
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
        }
        // A confirmed cancellation shows a notice and reloads the day from the first page.
        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                showAlert(getString(R.string.m21));
                getALLTripsList(0);

            }
        }
        // An OK result for request 4447 reloads the day from the first page.
        if (requestCode == 4447) {
            if (resultCode == Activity.RESULT_OK) {
                getALLTripsList(0);
            }
        }
    }

    /**
     * Fills the edit panel from the trip: addresses, formatted pickup and appointment times,
     * driver rate and client contact. The broker field shows the customer special rate and its
     * label when one exists, otherwise the pre special rate; updateAssignEditNotes reads that
     * label to choose which field to send. The notes box starts empty, because typed notes are
     * appended to the stored ones.
     */
    public void setViewData() {
        this.editNotes.setText("");
        this.isEditNotesChange = false;
        if (this.data != null) {
            this.pickFromEditTV.setText(data.getJobOriginAddress());
            this.dropEditTV.setText(data.getJobDestinationAddress());
            try {

                this.dateEditTV.setText(getString(R.string.pick_time) + ": " + DateUtils.standardFormat(data.getScheduleTime()));
                this.aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(data.getAppointmentTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.driverRate.setText(data.getSpecialRate());
            contactNoEditTV.setText("");
            if (this.data.getPriorityClient() != null && this.data.getPriorityClient().getContactNumber() != null) {
                contactNoEditTV.append(this.data.getPriorityClient().getContactNumber());
            }
            if (data.getCustomerSpecialRate() != null && data.getCustomerSpecialRate().length() > 0) {
                this.brokerRate.setText(data.getCustomerSpecialRate());
                brokerTV.setText(R.string.customer_rate);

            } else {
                this.brokerRate.setText(data.getPreSpecialRate());
                brokerTV.setText(R.string.broker_rate);

            }
        }
    }


    /**
     * Back handling: closes the edit panel first, otherwise leaves search by showing the tab bar
     * and re-selecting the first non-empty tab; returns true when either happened and false when
     * neither applies.
     */
    public boolean isVisiable() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            ((FutureTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.future_trips));
            return true;
        } else if (topView.getVisibility() == View.GONE) {
            topView.setVisibility(View.VISIBLE);
            isCreate = true;
            setData(false, false, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the fragment's own list rather than a copy, so callers see later loads.
     */
    public List<AssignListItems.AssignsJob> getAllData() {
        return allTripsMain;
    }

    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent dialogAlertEvent) {
        showAlert(dialogAlertEvent.getMessage());
    }

    /**
     * Sends the editor's notes, contact and rates for the edited trip. Typed text is appended to
     * the existing driver note as "name: text", on a new line when a note already exists; e.g. an
     * existing "A: hi" plus "ok" typed by B becomes "A: hi", a line break, then "B: ok". An empty
     * box keeps the existing note unchanged.
     */
    private void updateAssignEditNotes() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject json = new JSONObject();
                json.put("assignId", data.getId());
                String drivernotes = "";
                if (data.getDriverNote() != null) {
                    drivernotes = data.getDriverNote();
                }
                if (editNotes.getText().toString().length() > 0) {
                    if (drivernotes.isEmpty()) {
                        drivernotes = drivernotes + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    } else {
                        drivernotes = drivernotes + "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    }
                }
                json.put("driverNote", drivernotes);
                // When the trip has a priority client, the typed contact number is written into it.
                if (data.getPriorityClient() != null) {
                    data.getPriorityClient().setContactNumber(this.contactNoEditTV.getText().toString());
                    JSONObject priorityClient = new JSONObject();
                    priorityClient.put("contactNumber", data.getPriorityClient().getContactNumber());
                    priorityClient.put("displayName", data.getPriorityClient().getDisplayName());
                    json.put("priorityClient", priorityClient);
                }
                // The driver rate always goes as specialRate; the broker value goes to
                // customerSpecialRate or preSpecialRate depending on the label setViewData chose.
                json.put("specialRate", this.driverRate.getText().toString());
                if (brokerTV.getText().toString().equals(requireActivity().getResources().getString(R.string.customer_rate))) {
                    json.put("customerSpecialRate", this.brokerRate.getText().toString());

                } else {
                    json.put("preSpecialRate", this.brokerRate.getText().toString());

                }
                if (!WebIO.getInstance().emit("updateAssignedJob", json)) {
                    mProgress.dismiss();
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
     * Closes the editor and clears the dirty flag only after a successful updateAssignedJob reply;
     * on failure the panel stays open and the reply's message is shown.
     */
    private FixBugListener editNotesListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("updateAssignedJob: " + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(message, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            isEditNotesChange = false;
                            isEditMode = false;
                            editNotes.setText("");
                            editLayout.setVisibility(View.GONE);
                            ((FutureTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.future_trips));
                        } else {
                            Utils.showError(getView(), commonResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean b) {
        DateTime dateTime1 = new DateTime(calendarDay.getDate().toString());
        selectedQueryDate = dateTime1.toString("yyyy-MM-dd");
        getALLTripsList(0);
    }

    /**
     * Pager adapter over datesList with one page per date showing its formatted date and trip
     * total; it reads the shared list directly, so its count follows the latest counts reply.
     */
    private class DatesPagerAdapter extends PagerAdapter {

        private Context mContext;

        public DatesPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.items_date_trips_count, collection, false);
            TextView date = layout.findViewById(R.id.date);
            TextView count = layout.findViewById(R.id.count);
            date.setText(datesList.get(position).getFormattedDate());
            count.setText(datesList.get(position).getTotal() + " " + getString(R.string.trps));
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return datesList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }
    }

    @Override
    public void onClick(int position, int id) {
    }

    /**
     * Row waiting for an ETA, or -1 when none; set by emitTripETA and reset when the reply arrives
     * or the emit fails.
     */
    public int progressIndex = -1;

    /**
     * Applies the duration from an assignTripEta reply to the row recorded in progressIndex, then
     * clears the mark and redraws the list whether or not that succeeded.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("assignTripEta: " + message);
            mHandler.post(() -> {
                try {
                    CommonResponse commonResponse = new Gson().fromJson(message, CommonResponse.class);
                    adapter.getItem(progressIndex).setDriveTime(commonResponse.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressIndex = -1;
                adapter.notifyDataSetChanged();
            });
        }
    };

    /**
     * Marks index as waiting, redraws the list and asks for the drive time of assignId; a refused
     * emit or an exception clears the mark, redraws and reports an error.
     */
    public void emitTripETA(String assignId, int index) {
        progressIndex = index;
        adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("assignId", assignId);
            jsonObject.put("isDriveTime", true);
            if (!WebIO.getInstance().emit("assignTripEta", jsonObject)) {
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
}
