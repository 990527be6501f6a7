/*
 * Shows a dispatcher's trips for past days: a week-mode calendar capped at yesterday, a horizontal
 * strip of dates that have trips, the chosen day's trips split into remaining, assigned, finished
 * and cancelled tabs, a text search, and an edit panel for one trip. On view creation it asks the
 * socket for dated trip counts and selects the latest listed date. It then pages through
 * getDispatchAllTrips into allTripsMain and redraws the visible tab after each page. Time,
 * location, note, rate and swipe-flag edits go out as socket events or one REST call, and
 * successful replies reload the counts and trips. Socket replies are posted through a Handler
 * before views are touched, and each listener is added and removed in matching lifecycle
 * callbacks.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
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
import driver.cab.com.DispatcherModule.adapters.PastTripsListAdapter;
import driver.cab.com.DispatcherModule.ui.activities.PastTripsActivity;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.PastDatesListAdapter;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AllDispatchTripsResponse;
import driver.cab.com.communication.response.AssignListItems.AssignsJob;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback target for the cancel-reason dialog, the trip list adapter and the
 * calendar widget, so dialog choices, row actions and calendar taps all come back into this
 * fragment's methods.
 */
public class PastTripsFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener, PastTripsListAdapter.OnAssignJobClickListener,
        OnDateSelectedListener,
        OnMonthChangedListener {

    public static final String TAG = PastTripsFragment.class.getName();

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.assigned)
    TextView assigned;
    @BindView(R.id.cancelled)
    TextView cancelled;
    @BindView(R.id.finished)
    TextView finished;
    @BindView(R.id.pending)
    TextView pending;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.time_card)
    RelativeLayout timeCard;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;

    private PastTripsListAdapter adapter;
    private Progress mProgress;
    /**
     * Backs the list adapter. setData and searchQuery clear and refill this same list in place,
     * then hand it to the adapter again, so the adapter and this field keep pointing at one shared
     * list.
     */
    private List<AssignsJob> tripsInProgressList;
    /**
     * Posts tripsAllListener replies, while mHandler posts the other socket replies. A Handler
     * built with no argument uses the looper of the thread that creates the fragment, so the
     * posted code runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Count of getDispatchAllTrips requests whose replies are still owed. It grows only when emit
     * reports success, and each reply lowers it without going below zero.
     */
    private int pendingTripPages = 0;
    /**
     * How many upcoming replies to throw away. A load from skip 0 copies pendingTripPages here, so
     * pages still owed to an earlier date are dropped. Example: one page in flight (pending 1) and
     * the user taps another date, so stale becomes 1 and pending 2. The next reply leaves pending
     * 1 and stale 0 and is ignored; the one after is processed. Replies are matched by count, not
     * by content.
     */
    private int staleTripPages = 0;
    /**
     * Set true by emitUpdateAssignTime and false by updateAssignTripPickup before their
     * updateAssignedTrip emits; updateTimeListener rewrites the time labels only when it is true.
     */
    private boolean isTimeChange = false;
    private boolean isLegB = false;
    /**
     * Appointment time sent with updateAssignedTrip. Both time pickers fill it, and
     * updateTimeListener shows it after a successful reply.
     */
    private String aptUpdatedDateTime = "";
    private Date selectedDateTime = null;
    private boolean isEditMode = false;
    /**
     * Every trip loaded for selectedQueryDate, added page by page and re-sorted by schedule time
     * after each page. The tab filters, the search and markedJobAsCompleted all work on this list,
     * and getALLTripsList(0) empties it.
     */
    private List<AssignsJob> allTripsMain = new ArrayList<>();
    private String assignId = "";
    private Handler mHandler = new Handler();
    private String searchText = "";
    /**
     * Tab subsets recomputed from allTripsMain on each setData call. Their sizes go into the tab
     * labels and decide which tab a fresh load opens on.
     */
    List<AssignsJob> remainingList = new ArrayList<>();
    List<AssignsJob> assignedList = new ArrayList<>();
    List<AssignsJob> finishedList = new ArrayList<>();
    List<AssignsJob> cancelledList = new ArrayList<>();
    private String updatedDateTime = "";
    /**
     * Raised by any text change in the notes, driver rate or broker rate fields, whether typed or
     * set from code. setViewData lowers it before filling the fields, and disableEditMode reads it
     * to decide whether to send an update.
     */
    boolean isEditNotesChange = false;
    /**
     * When true, the next setData call opens the first tab that has trips instead of keeping the
     * current one. getALLTripsList(0) and isVisiable set it; tab taps clear it so a manual choice
     * sticks.
     */
    boolean isCreate = true;
    /**
     * Day whose trips are requested, as yyyy-MM-dd, sent as scheduleTime. It starts as yesterday
     * and changes through datesListClick and onDateSelected.
     */
    private String selectedQueryDate = "";
    private DateTime todaysDate = null;
    private DateTime tomorrowDate = null;
    /**
     * True only until the first counts reply after onViewCreated. That reply uses it to open the
     * latest listed date instead of reloading the current one.
     */
    private boolean isFromCreate = false;
    /**
     * Handles updateAssignedJob replies for edit-panel saves. On success it closes the panel,
     * clears the note and restores the title. On failure it shows the server message and leaves
     * the panel open with the typed values. It is added in onCreate under the same event name that
     * updateListListener uses from onStart.
     */
    private FixBugListener editNotesListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("updateAssignedJob: " + message);
            // The view work is posted so that it runs on the handler's looper thread, whatever
            // thread delivered the reply.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonResponse cr = new Gson().fromJson(message, CommonResponse.class);
                        if (cr.isSuccess()) {
                            isEditNotesChange = false;
                            isEditMode = false;
                            editNotes.setText("");
                            editLayout.setVisibility(View.GONE);
                            ((PastTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.past_trips));
                        } else {
                            Utils.showError(getView(), cr.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    @BindView(R.id.notes)
    EditText editNotes;
    @BindView(R.id.topView) LinearLayout topView;
    @BindView(R.id.topfields) LinearLayout topfields;
    @BindView(R.id.edit_layout) RelativeLayout editLayout;
    @BindView(R.id.calender_list)
    RecyclerView calenderListRecyclerView;

    private MaterialCalendarView calender;
    @BindView(R.id.no_past_data) FontTextView no_past_data;
    @BindView(R.id.driver_rate_text) FontTextView driver_rate_text;
    @BindView(R.id.driver_rate) FontEditText driverRate;
    @BindView(R.id.contact_number_text) FontTextView contact_number_text;
    @BindView(R.id.progress_view) RelativeLayout progressView;
    @BindView(R.id.notes_lable) FontTextView notes_lable;
    /**
     * A second Progress instance, separate from mProgress, built in onViewCreated; dissmis is what
     * dismisses it.
     */
    Progress progress;
    private User u;
    /**
     * Trip open in the edit panel, set by the adapter's changeTime callback. The time, location
     * and notes emitters send its id, and onActivityResult copies picked locations into it.
     */
    AssignsJob data;
    private TargetLocation source, destination;
    /**
     * Calendar days that have trips, rebuilt from each counts reply and passed to the calendar
     * decorator. Dates that fail to parse are left out of it but still appear in datesList.
     */
    private ArrayList<CalendarDay> days;
    private LinearLayoutManager layoutManager;
    private PastDatesListAdapter datesListAdapter;
    /**
     * Dated trip counts from the server, sorted oldest first. Entries matching selectedQueryDate
     * are marked selected. The list is shared with datesListAdapter through setData.
     */
    private List<FutureTripsCountResponse.TripDateAndCount> datesList;
    @BindView(R.id.empty_text) FontTextView empty_text;
    @BindView(R.id.dates_empty_view) LinearLayout datesEmpty;

    /**
     * Handles getCurrentMonthFutureTrips replies. It rebuilds datesList and days, sorts the dates,
     * marks the entry matching selectedQueryDate, redraws the calendar markers and then loads
     * trips. A reply whose isSuccess is false changes nothing except stopping the shimmer.
     */
    private FixBugListener getCurrentMonthFutureTripsListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("getCurrentMonthFutureTrips: " + message);
            mHandler.post(() -> {
                try {
                    FutureTripsCountResponse response = new Gson().fromJson(message, FutureTripsCountResponse.class);
                    if (response.isSuccess()) {
                        // Both lists are cleared before refilling, so each reply replaces the
                        // previous set instead of adding to it.
                        days.clear();
                        datesList.clear();
                        List<FutureTripsCountResponse.TripDateAndCount> data = response.getAssigns();
                        for (FutureTripsCountResponse.TripDateAndCount dateAndCount: data) {
                            datesList.add(dateAndCount);
                            // The _id is a date in MM-dd-yyyy form. It is turned into an instant
                            // and then into a local date in the device's zone for the calendar. A
                            // parse failure skips only this date's marker.
                            String strDate = dateAndCount.get_id();
                            try {
                                 LocalDate date = DateTimeUtils.toInstant(formatter.parse(strDate))
                                        .atZone(ZoneId.systemDefault()).toLocalDate();
                                days.add(CalendarDay.from(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }

                        // Sorts oldest to newest by parsed _id, which the last-index choice below
                        // relies on. An _id that fails to parse compares as equal to any other
                        // date.
                        Collections.sort(datesList, (tripDateAndCount, t1) -> {
                            try {
                                return formatter.parse(tripDateAndCount.get_id())
                                        .compareTo(formatter.parse(t1.get_id()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });

                        // Each _id is reformatted from MM-dd-yyyy to yyyy-MM-dd so it can be
                        // compared with selectedQueryDate as text. An entry that fails to parse is
                        // left unselected.
                        for (int i = 0; i < datesList.size(); i++) {
                            try {
                                Date date = formatter.parse(datesList.get(i).get_id());
                                String strDate = parseDateFormat.format(date);
                                if (selectedQueryDate.equals(strDate)) {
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
                        // Old markers are removed before the new decorator is added, so markers
                        // from earlier replies do not remain on the calendar.
                        calender.removeDecorators();
                        // getColor(int, Theme) exists from API 23 (M); older devices use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark, null), days));
                        } else {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark), days));
                        }

                        // On the first reply after onViewCreated, if there are dates and nothing
                        // is loaded yet, the newest date (last after sorting) is scrolled to and
                        // selected through datesListClick, which also starts the trip load.
                        // Otherwise the progress view is hidden and no trip load starts.
                        if(isFromCreate){
                            isFromCreate = false;
                            if(datesList != null && datesList.size() > 0 && (allTripsMain == null || allTripsMain.size() == 0)){
                                calenderListRecyclerView.scrollToPosition(datesList.size() - 1);
                                datesListClick(datesList.size() - 1);
                            } else {
                                progressView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Later replies, such as those after a successful edit, reload page 0
                            // for the date already in selectedQueryDate.
                            getALLTripsList(0);
                        }
                        // The dates-empty view follows days, not datesList, so dates whose _id
                        // failed to parse do not count.
                        if(days != null && days.size() > 0){
                            datesEmpty.setVisibility(View.GONE);
                        } else {
                            datesEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether the reply succeeded, failed or threw while parsing, so the loading
                // shimmer always ends once a reply arrives.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
            });
        }
    };
    @BindView(R.id.shimmer_layout) ShimmerFrameLayout shimmerLayout;
    /**
     * Format of the _id values in the counts reply.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
    /**
     * Format of selectedQueryDate and of the scheduleTime sent to the server.
     */
    private SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static PastTripsFragment newInstance() {
        return new PastTripsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the whole fragment lifetime, including while the view is gone.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Argument key used as it stands; the value defaults to false when the key is absent.
            isLegB = getArguments().getBoolean("adadfr", false);
        }
        mProgress = new Progress();
        mProgress.make(getContext());
        // These four socket listeners live from onCreate to onDestroy. updateListListener is added
        // in onStart and etaListener in onResume, and each is removed in the matching callback.
        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().addEvent("getCurrentMonthFutureTrips", getCurrentMonthFutureTripsListener);
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so ETA replies are handled only while the fragment is
        // resumed.
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().remove("getCurrentMonthFutureTrips", getCurrentMonthFutureTripsListener);
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().remove("updateAssignedJob", editNotesListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_trips, container, false);
        // Binding must happen before any @BindView field is used; the font sizes below depend on
        // it.
        ButterKnife.bind(this, view);
        // Each text view gets the app's body font size in scaled pixels, so the text also follows
        // the system font scale.
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pending.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        assigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        finished.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelled.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        no_past_data.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driver_rate_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driverRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contact_number_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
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
        u = UserData.getProfileInfo(getContext());
        progress = new Progress();
        progress.make(getContext());
        // Assigned is the starting tab, but the first page load runs setData with isCreate true,
        // which may switch to the first tab that has trips.
        pending.setSelected(false);
        assigned.setSelected(true);
        finished.setSelected(false);
        cancelled.setSelected(false);
        // The edit panel starts hidden; the adapter's changeTime callback shows it.
        editLayout.setVisibility(View.GONE);
        ((PastTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.past_trips));
        calender = view.findViewById(R.id.calendarView);
        calender.setOnDateChangedListener(this);
        calender.setOnMonthChangedListener(this);
        Calendar.getInstance();
        // Only this month's days are shown and clickable, and one day can be selected at a time.
        calender.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        calender.setAllowClickDaysOutsideCurrentMonth(false);
        calender.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        // Past trips end with yesterday
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date date = c.getTime();
        DateTime currentDateTime = new DateTime(date);
        // Joda month numbers run from 1 to 12, as LocalDate.of expects, so yesterday's fields copy
        // over without adjustment.
        LocalDate localDate = LocalDate.of(
                currentDateTime.getYear(),
                currentDateTime.getMonthOfYear(),
                currentDateTime.getDayOfMonth()
        );
        calender.setSelectedDate(CalendarDay.from(localDate));
        calender.setDateSelected(CalendarDay.from(localDate), true);
        // Yesterday is the latest day that can be picked, and week mode shows one week of days.
        calender.state().edit()
                .setMaximumDate(CalendarDay.from(localDate))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
        // The query day defaults to yesterday; the first counts reply usually replaces it with the
        // newest date that has trips.
        selectedQueryDate = currentDateTime.toString("yyyy-MM-dd");
        // Today's date is what every getCurrentMonthFutureTrips call sends, together with isPast,
        // whichever day is being viewed.
        todaysDate = new DateTime();
        tomorrowDate = currentDateTime;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripsInProgressList = new ArrayList<AssignsJob>();
        // The list adapter is given tripsInProgressList directly. Row clicks do nothing here,
        // while changeTime opens the edit panel for that trip.
        adapter = new PastTripsListAdapter(requireActivity(), this, tripsInProgressList) {
            @Override
            public void onClickListener(AssignsJob job) {
            }

            @Override
            public void changeTime(AssignsJob job) {
                // Editing a trip: remember it, show the panel, switch the title, enter edit mode,
                // then copy the trip's values into the fields.
                data = job;
                editLayout.setVisibility(View.VISIBLE);
                ((PastTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.edit_details));
                isEditMode = true;
                setViewData();
            }
        };
        adapter.setListener(this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
        // The three watchers only raise isEditNotesChange. They fire for setText calls too, so
        // filling the rate fields in setViewData raises the flag as well.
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

        // Date-strip setup: an empty horizontal list backed by datesList, which the counts reply
        // fills.
        days = new ArrayList<>();
        datesEmpty.setVisibility(View.GONE);
        datesList = new ArrayList<>();
        datesListAdapter = new PastDatesListAdapter(requireActivity(), this, datesList);
        datesListAdapter.setEmpty(datesEmpty);
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderListRecyclerView.setLayoutManager(layoutManager);
        calenderListRecyclerView.setAdapter(datesListAdapter);
        // Marks the coming counts reply as the first one, then asks for the dated counts. Trips
        // load only after that reply picks a date.
        isFromCreate = true;
        getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));

    }

    /**
     * Selects the date at position in the strip and loads its trips. All entries are deselected
     * first so only this one shows as chosen. If its _id cannot be parsed, the selection still
     * moves but selectedQueryDate and the trip list stay as they were.
     */
    public void datesListClick(int position) {
        for (int i = 0; i < datesList.size(); i++) {
            datesList.get(i).setSelected(false);
        }
        datesList.get(position).setSelected(true);
        datesListAdapter.setData(datesList);
        datesListAdapter.notifyDataSetChanged();
        try {
            Date date = formatter.parse(datesList.get(position).get_id());
            selectedQueryDate = parseDateFormat.format(date);
            getALLTripsList(0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus subscriber, delivered on the posting thread by default, that reloads the current
     * date from page 0 whenever a RefreshDispatcherLists event is posted.
     */
    @Subscribe
    public void refreshList(RefreshDispatcherLists event) {
        getALLTripsList(0);
    }

    /**
     * Reports the page-loading view's visibility; the code here sets it only to VISIBLE or
     * INVISIBLE.
     */
    public int getProgressVisibility(){
        return progressView.getVisibility();
    }

    /**
     * One handler for the tab buttons, the edit panel's cards and the Done button. The edit cards
     * act only while isEditMode is true. The pickup card passes false as the last argument and the
     * drop-off card passes true.
     */
    @OnClick({R.id.pending, R.id.drop_edit_card, R.id.pickup_card, R.id.time_card, R.id.assigned, R.id.finished, R.id.cancelled, R.id.time_card_5, R.id.done})
    public void onViewClicked(View view) {
        // Any expanded search is collapsed before the click is handled.
        searchViewItem.collapseActionView();
        switch (view.getId()) {
            case R.id.done:
                disableEditMode();
                break;
            case R.id.pickup_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction),
                            LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getJobOriginAddress()), false);
                }
                break;
            case R.id.drop_edit_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(this,
                            getString(R.string.set_drop_off_location),
                            LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(), data.getJobDestinationAddress()), true);
                }
                break;
            case R.id.pending:
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                // Clearing isCreate keeps setData on the tapped tab instead of jumping to the
                // first non-empty one.
                isCreate = false;
                setData(false, false, false);
                break;
            case R.id.assigned:
                pending.setSelected(false);
                assigned.setSelected(true);
                finished.setSelected(false);
                cancelled.setSelected(false);
                isCreate = false;
                setData(false, true, false);
                break;
            case R.id.finished:
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(true);
                cancelled.setSelected(false);
                isCreate = false;
                setData(true, false, false);
                break;
            case R.id.cancelled:
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(true);
                isCreate = false;
                setData(false, false, true);
                break;
            case R.id.time_card:
                if (isEditMode) {
                    // With no schedule time yet, the picker opens at the current time; otherwise
                    // it opens at the trip's current schedule time. The result goes to listener,
                    // which also moves the appointment.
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
                        // The stored schedule text is parsed with DateUtils so the picker can open
                        // at that time.
                        DateTime dt2 = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(listener)
                                .setInitialDate(dt2.toDate())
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
                    // Works like the pickup time card but for the appointment time; aptListener
                    // sends only the appointment field.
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
                        DateTime dt2 = DateUtils.convertStringDateTimeToDateTime(data.getAppointmentTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(aptListener)
                                .setInitialDate(dt2.toDate())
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
     * Done button: when a tracked field changed, it sends the update and leaves closing to the
     * success branch of editNotesListener. Otherwise it just closes the panel and clears the note.
     */
    private void disableEditMode() {
        if (isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            isEditMode = false;
            editNotes.setText("");
            editLayout.setVisibility(View.GONE);
            ((PastTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.past_trips));
        }
    }

    /**
     * Keeps trips whose jobStatus or status contains cancelled, ignoring case. Both fields must be
     * non-null, even though only one needs to match.
     */
    private List<AssignsJob> filterForCancelled(List<AssignsJob> list) {
        String filter = "cancelled".toLowerCase();
        String filter1 = "cancelled".toLowerCase();
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getJobStatus() != null && list.get(i).getStatus() != null && ((list.get(i).getJobStatus().toLowerCase()).contains(filter.toLowerCase()) || (list.get(i).getStatus().toLowerCase()).contains(filter1.toLowerCase()))) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Shows one tab's trips from allTripsMain and refreshes all four tab counts. Exactly one true
     * flag selects finished, assigned or cancelled; any other mix, including all false, selects
     * remaining. When isCreate is set, it is cleared and setData calls itself once for the first
     * non-empty tab, in the order remaining, assigned, finished, cancelled. If all four are empty,
     * the tab stays as it was.
     */
    private void setData(boolean isFinished, boolean isAssigned, boolean isCancelled) {
        // Returns early when the fragment has no context, since getString below needs one.
        if (getContext() == null) return;
        List<AssignsJob> filtered;

        if (isFinished && !isAssigned && !isCancelled) {
            filtered = filterForFinished(allTripsMain);
        } else if (!isFinished && isAssigned && !isCancelled) {
            filtered = filterForAssigned(allTripsMain);
        } else if (!isFinished && !isAssigned && isCancelled) {
            filtered = filterForCancelled(allTripsMain);
        } else {
            filtered = filterForPending(allTripsMain);
        }
        // The list is refilled in place so the adapter's reference stays valid.
        tripsInProgressList.clear();
        tripsInProgressList.addAll(filtered);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();

        // All four subsets are recomputed from allTripsMain each time, whichever tab is showing. A
        // trip can meet more than one filter, for example a jobStatus containing finished with a
        // status containing cancelled, so the counts need not add up to the total.
        remainingList = filterForPending(allTripsMain);
        assignedList = filterForAssigned(allTripsMain);
        finishedList = filterForFinished(allTripsMain);
        cancelledList = filterForCancelled(allTripsMain);

        // Each label reads the tab name, a newline, then the count in brackets, so an empty tab
        // still shows (0).
        if(remainingList.size() > 0) {
            String remString = getString(R.string.remaining) + "\n(" + remainingList.size() +")";
            pending.setText(remString);
        } else {
            String remString = getString(R.string.remaining) + "\n(0)";
            pending.setText(remString);
        }
        if (assignedList.size() > 0) {
            String remString = getString(R.string.assigned) + "\n(" + assignedList.size() + ")";
            assigned.setText(remString);
        } else {
            String remString = getString(R.string.assigned) + "\n(0)";
            assigned.setText(remString);
        }
        if (finishedList.size() > 0) {
            String remString = getString(R.string.finished) + "\n(" + finishedList.size() + ")";
            finished.setText(remString);
        } else {
            String remString = getString(R.string.finished) + "\n(0)";
            finished.setText(remString);
        }
        if (cancelledList.size() > 0) {
            String remString = getString(R.string.cancelled_new) + "\n(" + cancelledList.size() + ")";
            cancelled.setText(remString);
        } else {
            String remString = getString(R.string.cancelled_new) + "\n(0)";
            cancelled.setText(remString);
        }
        // On a fresh load, select the first tab that has trips
        if(isCreate) {
            // Cleared before recursing, so the nested setData call does not repeat this block.
            isCreate = false;
            if (remainingList != null && remainingList.size() > 0) {
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, false, false);
            } else if (assignedList != null && assignedList.size() > 0) {
                pending.setSelected(false);
                assigned.setSelected(true);
                finished.setSelected(false);
                cancelled.setSelected(false);
                setData(false, true, false);
            } else if (finishedList != null && finishedList.size() > 0) {
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(true);
                cancelled.setSelected(false);
                setData(true, false, false);
            } else if (cancelledList != null && cancelledList.size() > 0) {
                pending.setSelected(false);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(true);
                setData(false, false, true);
            }
        }
    }

    /**
     * Keeps trips whose jobStatus contains filter, ignoring case; trips with no jobStatus are
     * skipped.
     */
    private List<AssignsJob> filter(List<AssignsJob> list, String filter) {
        filter = filter.toLowerCase();
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getJobStatus() != null && (list.get(i).getJobStatus().toLowerCase()).contains(filter.toLowerCase())) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Finished tab: jobStatus contains finished, ignoring case. Unlike the other tab filters,
     * status may be null here.
     */
    private List<AssignsJob> filterForFinished(List<AssignsJob> list) {
        String filter = "finished".toLowerCase();
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getJobStatus() != null && (list.get(i).getJobStatus().toLowerCase()).contains(filter.toLowerCase())) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Remaining tab: trips with both status fields set whose jobStatus contains none of finished,
     * offered, accepted, onway, arrived, started, completed or charged, and whose status contains
     * neither cancelled nor inprogress. Matching is by substring on lowercased text, so a
     * jobStatus of Accepted is excluded.
     */
    private List<AssignsJob> filterForPending(List<AssignsJob> list) {
        String filter = "offered".toLowerCase();
        String filter1 = "accepted".toLowerCase();
        String filter2 = "onway".toLowerCase();
        String filter3 = "arrived".toLowerCase();
        String filter4 = "started".toLowerCase();
        String filter5 = "completed".toLowerCase();
        String filter6 = "charged".toLowerCase();
        String filter7 = "inprogress".toLowerCase();
        String filter8 = "finished".toLowerCase();
        String filter9 = "cancelled".toLowerCase();
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getJobStatus() != null && list.get(i).getStatus() != null && !(list.get(i).getJobStatus().toLowerCase()).contains(filter8.toLowerCase())
                    && !(list.get(i).getStatus().toLowerCase()).contains(filter9.toLowerCase()) && !(list.get(i).getJobStatus().toLowerCase()).contains(filter.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter1.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter2.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter3.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter4.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter5.toLowerCase())
                    && !(list.get(i).getJobStatus().toLowerCase()).contains(filter6.toLowerCase())
                    && !(list.get(i).getStatus().toLowerCase()).contains(filter7.toLowerCase())) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Assigned tab: both status fields are set, jobStatus lacks finished and status lacks
     * cancelled. Then either status contains inprogress or jobStatus contains one of offered,
     * accepted, onway, arrived, started, completed or charged. For example, a jobStatus of OnWay
     * with status active is kept, while the same jobStatus with status cancelled is not.
     */
    private List<AssignsJob> filterForAssigned(List<AssignsJob> list) {
        String filter = "offered".toLowerCase();
        String filter1 = "accepted".toLowerCase();
        String filter2 = "onway".toLowerCase();
        String filter3 = "arrived".toLowerCase();
        String filter4 = "started".toLowerCase();
        String filter5 = "completed".toLowerCase();
        String filter6 = "charged".toLowerCase();
        String filter7 = "inprogress".toLowerCase();
        String filter8 = "finished".toLowerCase();
        String filter9 = "cancelled".toLowerCase();
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getJobStatus() != null && list.get(i).getStatus() != null && !(list.get(i).getJobStatus().toLowerCase()).contains(filter8.toLowerCase())
                    && !(list.get(i).getStatus().toLowerCase()).contains(filter9.toLowerCase())) {
                if ((list.get(i).getStatus().toLowerCase()).contains(filter7.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter1.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter2.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter3.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter4.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter5.toLowerCase())
                        || (list.get(i).getJobStatus().toLowerCase()).contains(filter6.toLowerCase())) {
                    filtered.add(list.get(i));
                }
            }
        }
        return filtered;
    }

    /**
     * Requests one page of trips for selectedQueryDate, starting skip trips in. The reply handler
     * adds the page to allTripsMain and asks for the next one, so a single call with skip 0 walks
     * through pages until a reply has no date groups.
     */
    public void getALLTripsList(int skip) {
        progressView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleTime", selectedQueryDate);
            jsonObject.put("skip", skip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh load empties the accumulated trips, re-arms the first-tab choice and marks every
        // reply still owed as stale, so pages from an earlier date cannot mix into the new list.
        if(skip == 0){
            isCreate = true;
            allTripsMain.clear();
            staleTripPages = pendingTripPages;
        }

        // Only a successful emit counts as an owed reply; on failure the progress view is hidden
        // and an error is shown.
        if (!WebIO.getInstance().emit("getDispatchAllTrips", jsonObject)) {
            progressView.setVisibility(View.INVISIBLE);
            Utils.showError(main, getString(R.string.error_occured));
        } else {
            pendingTripPages++;
        }
    }

    /**
     * Starts the shimmer and asks for per-day trip counts for selectedDate with isPast true.
     * getCurrentMonthFutureTripsListener handles the reply and stops the shimmer.
     */
    public void getCurrentMonthFutureTrips(String selectedDate) {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleTime", selectedDate);
            jsonObject.put("isPast", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("getCurrentMonthFutureTrips", jsonObject);
    }

    /**
     * Remembers which trip the cancel-reason dialog is about, since onButtonClick receives only
     * the chosen reason.
     */
    public void showTripDropFwdDialog(String assignId) {
        this.assignId = assignId;
        CancelResionDialog.newInstance(this, true).show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    @Override
    public void onButtonClick(DialogFragment dialogFragment, View view, String types) {
        // The keep-job choice is recognised by comparing the types text with the string resource,
        // ignoring case. Any other value is treated as a cancel reason and passed on with the
        // remembered trip id.
        if (types.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialogFragment.dismiss();
            assignId = "";
        } else {
            dialogFragment.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, types, true);
        }
    }

    /**
     * Emits updateAssignedJob with the same value for jobStatus and status, adding changeReason
     * only when the reason is non-empty. The progress dialog is dismissed right after the emit,
     * not when the reply arrives.
     */
    private void updateAssignList(String assignId, String canceReason, String status) {
        mProgress.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobStatus", status);
            jsonObject.put("status", status);
            jsonObject.put("assignId", assignId);

            if (!canceReason.equalsIgnoreCase(""))
                jsonObject.put("changeReason", canceReason);

            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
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
     * Handles getDispatchAllTrips pages. Each reply first settles the owed count and drops itself
     * if it is stale. It then flattens the per-date groups into allTripsMain, re-sorts, redraws
     * the selected tab and requests the next page.
     */
    private FixBugListener tripsAllListener = new FixBugListener() {
        @Override
        public void call(String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchAllTrips: " + message);
                    // The owed count goes down before the stale check, so a dropped reply still
                    // counts as received.
                    if (pendingTripPages > 0) pendingTripPages--;
                    if (staleTripPages > 0) {
                        staleTripPages--;
                        return;
                    }
                    // Reached only for replies that belong to the current load.
                    AllDispatchTripsResponse response = new Gson().fromJson(message, AllDispatchTripsResponse.class);
                    if (response.isSuccess()) {
                        // Each reply holds date groups, and each group has its own list of trips.
                        for (int i = 0; i < response.getAssigns().size(); i++) {
                            for (int j = 0; j < response.getAssigns().get(i).getTrips().size(); j++) {
                                AssignsJob n = response.getAssigns().get(i).getTrips().get(j);
                                // Each trip is stamped with its group's date before it is added.
                                n.setStringDateLocal(response.getAssigns().get(i).getDate());
                                allTripsMain.add(n);
                            }
                        }

                        // The whole list is re-sorted by schedule time after each page, so pages
                        // need not arrive in time order. Times that fail to parse compare as
                        // equal.
                        Collections.sort(allTripsMain, new Comparator<AssignsJob>() {
                            @Override
                            public int compare(AssignsJob o1, AssignsJob o2) {

                                try {
                                    return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            }
                        });
                        // Redraws whichever tab is selected. Only the first page of a load can
                        // switch tabs, because that setData call clears the isCreate set by the
                        // skip-0 request.
                        if (finished.isSelected()) {
                            setData(true, false, false);
                        } else if (assigned.isSelected()) {
                            setData(false, true, false);
                        } else if (cancelled.isSelected()) {
                            setData(false, false, true);
                        } else {
                            setData(false, false, false);
                        }
                        // Keep requesting the next page until the server returns no more dates
                        if(response.getAssigns() != null && response.getAssigns().size() > 0){
                            progressView.setVisibility(View.VISIBLE);
                            // The next skip is the number of trips held so far, not a page index.
                            // Example: 20 trips from the first reply give skip 20. A reply with no
                            // date groups ends the chain and hides the progress view.
                            getALLTripsList(allTripsMain.size());
                        } else {
                            progressView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        Utils.showError(main, response.getMessage());
                    }
                    // mProgress is dismissed here after both successful and failed replies.
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };
    @Override
    public void onStart() {
        super.onStart();
        // Added in onStart and removed in onStop, so these updateAssignedJob replies are acted on
        // only while the fragment is started.
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
    }

    /**
     * Handles updateAssignedJob replies while the fragment is started. It always dismisses the
     * progress dialog and shows the result in an alert. On success it reloads the date counts,
     * which in turn reload the trips.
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
                        CoPayDetailResponse cr = new Gson().fromJson(message, CoPayDetailResponse.class);
                        if (cr.isSuccess()) {
                            showAlert(getString(R.string.suc_updt));
                            // Because isFromCreate is already false, the counts reply calls
                            // getALLTripsList(0) for the same date.
                            getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
                        } else {
                            showAlert(cr.getMessage());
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
     * Handles updateAssignedTrip replies for both time and location edits. A failure shows the
     * message and stops. A success updates the time labels for a time edit, notifies
     * RefreshAssignList subscribers, shows an alert and reloads counts and trips.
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
                        CommonResponse cr = new Gson().fromJson(message, CommonResponse.class);
                        if (!cr.isSuccess()) {
                            Utils.showError(getView(), cr.getMessage());
                            return;
                        }
                        if (isTimeChange) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            try {
                                // aptTimeChange marks an appointment-only edit, so only that label
                                // changes, and the flag is reset here. A pickup edit rewrites both
                                // labels because the appointment moved with it.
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
                        // The refresh event is posted only when something is subscribed to
                        // RefreshAssignList.
                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                            EventBus.getDefault().post(new RefreshAssignList(true));
                        }
                        showAlert(getString(R.string.suc_updt));
                        getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    @Override
    public void onStop() {
        super.onStop();
        // Stops the shimmer animation when the fragment stops.
        shimmerLayout.stopShimmer();
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
    }

    /**
     * Shows message in the app's alert layout with an OK button that dismisses it. requireActivity
     * throws if the fragment is not attached.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.alert));

        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(message);
        Button okButton = (Button) view.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // After show, the dialog window's background is set to the transparent colour resource,
        // leaving only the inflated layout's own background.
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    SearchView searchViewAndroidActionBar;
    MenuItem searchViewItem;

    /**
     * Inflates the search action. Each text change hides topView and filters allTripsMain, while
     * submitting only drops focus.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        searchViewItem = menu.findItem(R.id.action_search);
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        // A maximum width of Integer.MAX_VALUE lets the expanded search box take all the room the
        // toolbar gives it.
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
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
                // topView stays hidden until isVisiable shows it again.
                topView.setVisibility(View.GONE);
                searchQuery(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns topView itself; its visibility shows whether a search has hidden the top area.
     */
    public LinearLayout isReadyToBack() {
        return topView;
    }

    /**
     * Shows every loaded trip matching query across all tabs, so all four tab buttons are
     * deselected. The tab counts are left unchanged.
     */
    public void searchQuery(String query) {
        List<AssignsJob> result = new ArrayList<>();
        pending.setSelected(false);
        assigned.setSelected(false);
        finished.setSelected(false);
        cancelled.setSelected(false);
        if (allTripsMain != null) {
            result = queryFilter(allTripsMain, query);
        }
        tripsInProgressList.clear();
        tripsInProgressList.addAll(result);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches client and driver names, track id, trip id, both addresses and jobStatus, ignoring
     * case. The query is also looked up in the company list, and the first company whose title
     * contains it supplies a value matched against each trip's companyType. Example: an empty
     * query is contained in every title and every non-null field, so every trip with at least one
     * such field matches.
     */
    private List<AssignsJob> queryFilter(List<AssignsJob> list, String filter) {
        filter = filter.toLowerCase();
        String filter4 = "";
        // Match the query against company titles to also search by company type
        List<CompaniesNameList> companiesNameLists = MyApplication.getCompanyNameList();
        for (int i = 0; i < companiesNameLists.size(); i++) {
            if (companiesNameLists.get(i).getTitle().toLowerCase().contains(filter.toLowerCase())) {
                filter4 = companiesNameLists.get(i).getValue();
                break;
            }
        }
        List<AssignsJob> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getPriorityClient() != null && list.get(i).getPriorityClient().getDisplayName().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getDriver() != null && list.get(i).getDriver().getDisplayName().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getTrackId() != null && list.get(i).getTrackId().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getJobOriginAddress() != null && list.get(i).getJobOriginAddress().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getJobDestinationAddress() != null && list.get(i).getJobDestinationAddress().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getTripId() != null && list.get(i).getTripId().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getJobStatus() != null && list.get(i).getJobStatus().toLowerCase().contains(filter.toLowerCase())) ||
                    (list.get(i).getCompanyType() != null && filter4.length() > 0 && list.get(i).getCompanyType().toLowerCase().contains(filter4.toLowerCase()))
            ) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Shows mProgress before the swipe-flag emits.
     */
    public void showDialogs(Context context){
        mProgress.show();
    }

    /**
     * Sets isReadyForPickup for one trip over updateAssignedJob. The progress dialog is dismissed
     * here only if emit fails or throws; otherwise updateListListener dismisses it when the reply
     * arrives.
     */
    private void markedJobAsReady(boolean isReady, String assignId){
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReadyForPickup", isReady);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Follows the same pattern as markedJobAsReady, for the isConfirmedTrip flag.
     */
    private void markedJobAsConfirmed(boolean isConfirmed, String assignId){
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isConfirmedTrip", isConfirmed);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Follows the same pattern, for the isVipTrip flag.
     */
    private void markedJobAsVIP(boolean isVIP, String assignId){
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isVipTrip", isVIP);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Maps a row's swipe button type to its update. A position with no item, or an unknown type,
     * does nothing.
     */
    @Override
    public void onSwipeButtonsClick(int position, String type, boolean isSelected) {
        if (adapter.getItem(position) != null) {
            String assignId = adapter.getItem(position).getId();
            switch (type) {
                case "READY":
                    markedJobAsReady(isSelected, assignId);
                    break;

                case "CONFIRMED":
                    markedJobAsConfirmed(isSelected, assignId);
                    break;

                case "VIP":
                    markedJobAsVIP(isSelected, assignId);
                    break;

                case "MARK_COMPLETED":
                    markedJobAsCompleted(assignId);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Marks a trip completed through the REST API instead of the socket. On success the returned
     * status fields are copied into the matching loaded trip and the current tab is redrawn, so
     * the trip can change tabs without a reload.
     */
    public void markedJobAsCompleted(String assignId) {
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", assignId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored token is prefixed with JWT, and the body is the JSON text holding _id.
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).markTripAsCompleted("JWT " + UserData.getToken(getContext()),
                jsonObject.toString()).enqueue(new Callback<AssignsJob>() {
            @Override
            public void onResponse(Call<AssignsJob> call, Response<AssignsJob> response) {
                if (response.isSuccessful()) {
                    AssignsJob job = response.body();
                    if (job != null) {
                        showAlert(getString(R.string.suc_updt));
                        // With nothing loaded there is no trip to update, so the whole date is
                        // reloaded instead.
                        if(allTripsMain != null && allTripsMain.size() > 0) {
                            for (int i = 0; i < allTripsMain.size(); i++) {
                                // Trips are matched by id, and only the first match is updated.
                                if (job.getId().equals(allTripsMain.get(i).getId())) {
                                    allTripsMain.get(i).setStatus(job.getStatus());
                                    allTripsMain.get(i).setJobStatus(job.getJobStatus());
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
                    // A non-2xx reply is read as JSON and its message field is shown. If reading
                    // or parsing fails, the exception's message is shown instead.
                    try {
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        showAlert(errorObject.getString("message"));
                    } catch (Exception e) {
                        showAlert(e.getMessage());
                    }
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            // Retrofit calls this for network errors and for replies that cannot be converted.
            @Override
            public void onFailure(Call<AssignsJob> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * Swiping a row right marks it ready for pickup; swiping left clears the flag.
     */
    @Override
    public void onSwipeRight(int position) {
        if (adapter.getItem(position) != null) {
            String assignId = adapter.getItem(position).getId();
            markedJobAsReady(true, assignId);
        }
    }

    @Override
    public void onSwipeLeft(int position) {
        if (adapter.getItem(position) != null) {
            String assignId = adapter.getItem(position).getId();
            markedJobAsReady(false, assignId);
        }
    }

    /**
     * Dismisses the Progress made in onViewCreated, if it exists.
     */
    public void dissmis() {
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Set when the pending updateAssignedTrip request changes only the appointment time;
     * updateTimeListener reads and resets it.
     */
    private boolean aptTimeChange;

    /**
     * Sends a time edit for the trip in data. With isApt, only appointmentTime is sent; otherwise
     * scheduleTime and appointmentTime go together. Both strings come from the picker listeners,
     * which fill them before calling this.
     */
    private void emitUpdateAssignTime(boolean isApt) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;
            mProgress.show();
            try {
                JSONObject jsonObject = new JSONObject();
                if (isApt) {
                    jsonObject.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;
                } else {
                    jsonObject.put("appointmentTime", aptUpdatedDateTime);
                    jsonObject.put("scheduleTime", updatedDateTime);
                }

                jsonObject.put("assignId", data.getId());

                if (!WebIO.getInstance().emit("updateAssignedTrip", jsonObject)) {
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
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Sends a new origin, or a new destination when isDest is true, for the trip in data.
     * isTimeChange is cleared so the reply does not rewrite the time labels.
     */
    private void updateAssignTripPickup(TargetLocation tL, boolean isDest) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;
            mProgress.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("assignId", data.getId());

                if (isDest) {
                    jsonObject.put("jobDestinationLatitude", tL.getLatitude());
                    jsonObject.put("jobDestinationLongitude", tL.getLongitude());
                    jsonObject.put("jobDestinationAddress", tL.getAddress());
                } else {

                    jsonObject.put("jobOriginLatitude", tL.getLatitude());
                    jsonObject.put("jobOriginLongitude", tL.getLongitude());
                    jsonObject.put("jobOriginAddress", tL.getAddress());
                }
                if (!WebIO.getInstance().emit("updateAssignedTrip", jsonObject)) {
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
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * For request code 3452, a RESULT_OK result carries a location under kAddress. A true ddes
     * extra means drop-off, anything else means pickup. The label and local trip are updated
     * first, then the change is sent. Request code 4447 and CANCEL_REQUEST_CODE with RESULT_OK
     * reload the date, the latter after an alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        if (requestCode == 3452) {
            if (resultCode == Activity.RESULT_OK) {
                if (data1.getBooleanExtra("ddes", false)) {
                    destination = data1.getParcelableExtra("kAddress");
                    dropEditTV.setText(destination.getAddress());
                    if (data != null) {
                        data.setJobDestinationAddress(destination.getAddress());
                        data.setJobDestinationLatitude(destination.getLatitude());
                        data.setJobDestinationLongitude(destination.getLongitude());
                    }
                    updateAssignTripPickup(destination, true);
                } else {
                    source = data1.getParcelableExtra("kAddress");
                    pickFromEditTV.setText(source.getAddress());
                    if (data != null) {
                        data.setJobOriginAddress(source.getAddress());
                        data.setJobOriginLatitude(source.getLatitude());
                        data.setJobOriginLongitude(source.getLongitude());
                    }
                    updateAssignTripPickup(source, false);
                }
            }
        }

        if (requestCode == 4447) {
            if (resultCode == Activity.RESULT_OK) {
                getALLTripsList(0);
            }
        }

        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                showAlert(getString(R.string.m21));
                getALLTripsList(0);
            }
        }

    }

    /**
     * Fills the edit panel from data. Notes start empty because typed text is appended to the
     * trip's existing notes when saved. The broker field shows the customer rate when one is set,
     * otherwise the pre-set rate, and its label records which one so updateAssignEditNotes sends
     * the matching key.
     */
    public void setViewData() {
        editNotes.setText("");
        isEditNotesChange = false;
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
            // The contact field is cleared and then appended to, so it stays empty when the client
            // or its number is missing.
            contactNoEditTV.setText("");
            if(data.getPriorityClient() != null){
                if(data.getPriorityClient().getContactNumber() != null) {
                    contactNoEditTV.append(data.getPriorityClient().getContactNumber());
                }
            }
            if(data.getCustomerSpecialRate() != null && data.getCustomerSpecialRate().length() > 0){
                brokerRate.setText(data.getCustomerSpecialRate());
                brokerTV.setText(R.string.customer_rate);
            } else {
                brokerRate.setText(data.getPreSpecialRate());
                brokerTV.setText(R.string.broker_rate);
            }
        }
    }

    /**
     * Back handling: closes the edit panel first. If the panel is not open, it ends a search by
     * showing topView again and reopening the first non-empty tab. Returns false only when neither
     * applies.
     */
    public boolean isVisiable(){
        if(editLayout.getVisibility() == View.VISIBLE){
            editLayout.setVisibility(View.GONE);
            ((PastTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.past_trips));
            return true;
        } else {
            if(topView.getVisibility() == View.GONE) {
                topView.setVisibility(View.VISIBLE);
                isCreate = true;
                setData(false, false, false);
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the tabs.
     */
    public List<AssignsJob> getAllData() {
        return allTripsMain;
    }

    /**
     * Pickup time picker result: stores the schedule time, derives the appointment as one hour
     * later and sends both.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            // Appointment time defaults to one hour after pickup
            date.setHours(date.getHours() + 1);
            // Example: a pickup at 09:30 gives an appointment at 10:30, and at 23:30 the lenient
            // Date rolls over to 00:30 the next day. setHours changes the picked Date object
            // itself, the same one held in selectedDateTime.
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            emitUpdateAssignTime(false);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Appointment picker result: only aptUpdatedDateTime changes, and an appointment-only update
     * is sent.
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

    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent event) {
        showAlert(event.getMessage());
    }

    /**
     * Saves the edit panel: notes, the client's contact number, the driver rate and one broker
     * rate field. The panel closes only when editNotesListener sees a successful updateAssignedJob
     * reply.
     */
    private void updateAssignEditNotes() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("assignId", data.getId());
                String notes = "";
                if (data.getDriverNote() != null) {
                    notes = data.getDriverNote();
                }
                // Append the new note, prefixed with the user's name, to the existing notes
                if(editNotes.getText().toString().length() > 0){
                    // Example: existing notes A: ok, display name D and typed text late give A:
                    // ok, a newline, then D: late. Empty typed text leaves the notes unchanged.
                    if (notes.isEmpty()) {
                        notes += UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    } else {
                        notes += "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    }
                }
                jsonObject.put("driverNote", notes);
                // When the trip has a priority client, the typed contact number is written
                // into the local trip before it is sent.
                if (data.getPriorityClient() != null) {
                    data.getPriorityClient().setContactNumber(contactNoEditTV.getText().toString());
                    JSONObject priorityClient = new JSONObject();
                    priorityClient.put("contactNumber", data.getPriorityClient().getContactNumber());
                    priorityClient.put("displayName", data.getPriorityClient().getDisplayName());
                    jsonObject.put("priorityClient", priorityClient);
                }
                jsonObject.put("specialRate", driverRate.getText().toString());
                // The key follows the label setViewData chose: customerSpecialRate when the label
                // reads the customer rate string, otherwise preSpecialRate.
                if(brokerTV.getText().toString().equals(requireActivity().getResources().getString(R.string.customer_rate))){
                    jsonObject.put("customerSpecialRate", brokerRate.getText().toString());
                }else {
                    jsonObject.put("preSpecialRate", brokerRate.getText().toString());
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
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
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Calendar tap: the ISO text of the picked LocalDate is parsed by Joda and written back as
     * yyyy-MM-dd, then trips reload from page 0. The date strip's selection is not changed here.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        DateTime currentDateTime = new DateTime(date.getDate().toString());
        selectedQueryDate = currentDateTime.toString("yyyy-MM-dd");
        getALLTripsList(0);
    }

    @Override
    public void onMonthChanged(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {

    }


    /**
     * Pager adapter over datesList, with one page per date showing its formatted date and its trip
     * total.
     */
    private class DatesPagerAdapter extends PagerAdapter {
        private Context mContext;

        public DatesPagerAdapter(Context context) {
            this.mContext = context;
        }

        @SuppressLint("SetTextI18n")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.items_date_trips_count, container, false);
            TextView dateTV = layout.findViewById(R.id.date);
            TextView countTV = layout.findViewById(R.id.count);
            dateTV.setText(datesList.get(position).getFormattedDate());
            countTV.setText(datesList.get(position).getTotal() + " " + getString(R.string.trps));
            // Pages are added to the container here and removed in destroyItem, as PagerAdapter
            // needs when the page object is the view itself.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return datesList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    /**
     * Requests the drive-time ETA for one trip. progressIndex records the row so etaListener knows
     * where to store the answer. A new call overwrites it, so one request is tracked at a time. If
     * the emit fails or throws, it is reset to -1.
     */
    public void emitTripETA(String assignId, int pposition) {
        progressIndex = pposition;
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

    /**
     * Row awaiting an ETA reply, or -1 when none is.
     */
    public int progressIndex = -1;
    /**
     * Stores the duration from the reply as the drive time of the row at progressIndex, then
     * always resets the index and redraws. If no row is tracked or the reply cannot be read, the
     * exception is caught and only the reset happens.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("assignTripEta: " + message);
            mHandler.post(() -> {
                try {
                    CommonResponse cr = new Gson().fromJson(message, CommonResponse.class);
                    adapter.getItem(progressIndex).setDriveTime(cr.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressIndex = -1;
                adapter.notifyDataSetChanged();
            });
        }
    };

    /**
     * Removes the ETA listener added in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    @Override
    public void onClick(int position, int state) {

    }
}
