/*
 * Shows the trips with jobType "cooperate" for one chosen day. The screen has a week calendar, a
 * horizontal strip of days that have trips, four status tabs with counts, a search box and an edit
 * panel for a single trip. The getCurrentMonthFutureTrips socket reply fills the day strip and the
 * calendar dots. Then getDispatchAllTrips is requested page by page for selectedQueryDate, and
 * each page is merged into allTripsMain, sorted by schedule time and split into tabs by setData.
 * Edits to times, locations, notes, rates and flags are sent as updateAssignedTrip or
 * updateAssignedJob emits, and successful replies to those reload the day strip, which reloads the
 * trips. Socket listeners are added and removed in lifecycle pairs: onCreate/onDestroy,
 * onStart/onStop and onResume/onPause.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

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
import driver.cab.com.DispatcherModule.adapters.PrivatePayTripsListAdapter;
import driver.cab.com.DispatcherModule.ui.activities.PrivatePayTripsActivity;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.PrivatePayDatesListAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the cancel-reason dialog's click target, the trip adapter's click and swipe listener,
 * and the calendar's date and month listener, so all of those callbacks land in this one class.
 */
public class PrivatePayTripsFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener, PrivatePayTripsListAdapter.OnAssignJobClickListener, OnDateSelectedListener, OnMonthChangedListener {

    public static final String TAG = PrivatePayTripsFragment.class.getName();
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    @BindView(R.id.dates_empty_view)
    LinearLayout datesEmpty;
    Progress progress;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.pending)
    TextView pending;
    @BindView(R.id.assigned)
    TextView assigned;
    @BindView(R.id.finished)
    TextView finished;
    @BindView(R.id.cancelled)
    TextView cancelled;
    private User u;
    @BindView(R.id.calender_list)
    RecyclerView calenderListRecyclerView;
    @BindView(R.id.contact_nu)
    FontTextView contact_nu;
    @BindView(R.id.driver_rate)
    FontEditText driverRate;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.topfields)
    LinearLayout topfields;
    @BindView(R.id.topView)
    LinearLayout topView;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;

    @BindView(R.id.notes)
    EditText editNotes;

    @BindView(R.id.notes_lable)
    FontTextView notes_lable;

    @BindView(R.id.driver_rate_text)
    FontTextView driver_rate_text;
    @BindView(R.id.empty_text)
    FontTextView empty_text;
    @BindView(R.id.multi_fwd)
    Button multi_fwd;

    @BindView(R.id.shimmer_layout)
    ShimmerFrameLayout shimmerLayout;

    @BindView(R.id.time_card)
    RelativeLayout timeCard;
    private TargetLocation source;
    private TargetLocation destination;
    /**
     * Tells updateTimeListener whether the reply it gets is for a time change.
     * emitUpdateAssignTime sets it to true and updateAssignTripPickup sets it to false, so the
     * time labels are rewritten only after a time update.
     */
    private boolean isTimeChange = false;
    private boolean isLegB = false;
    /**
     * Schedule and appointment strings built by the pickers. They are sent in the emit and shown
     * in the labels once the server confirms.
     */
    private String updatedDateTime = "";
    private String aptUpdatedDateTime = "";
    private Date selectedDateTime = null;
    /**
     * True while the edit panel is open. The pickup, drop and time cards do nothing unless it is
     * set.
     */
    private boolean isEditMode = false;
    /**
     * Set only when the appointment alone was changed, so updateTimeListener rewrites just the
     * appointment label.
     */
    private boolean aptTimeChange;
    @BindView(R.id.no_futurePtrip_available)
    FontTextView no_futurePtrip_available;
    /**
     * Every trip received for selectedQueryDate across all pages. Only a page-zero load clears it.
     * Tabs, counts and search all filter from this list, and getAllData returns this same
     * instance.
     */
    private List<AssignListItems.AssignsJob> allTripsMain = new ArrayList<>();
    /**
     * Trip waiting for the cancel-reason dialog's answer. It is cleared when the user chooses not
     * to cancel.
     */
    private String assignId = "";
    /**
     * Handler bound to the looper of the thread that constructs the fragment. Socket replies are
     * posted through it before they touch views.
     */
    private Handler mHandler = new Handler();

    public static PrivatePayTripsFragment newInstance() {
        PrivatePayTripsFragment fragment = new PrivatePayTripsFragment();
        return fragment;
    }

    /**
     * Second handler used only by tripsAllListener, in the same way as mHandler.
     */
    private Handler handler = new Handler();
    private PrivatePayTripsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private PrivatePayDatesListAdapter datesListAdapter;
    /**
     * The single list instance handed to the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps a valid reference.
     */
    private List<AssignListItems.AssignsJob> tripsInProgressList;
    private MaterialCalendarView calender;
    /**
     * Days that have trips, sorted ascending by date once a reply arrives. Each entry carries its
     * own selected flag for the strip.
     */
    private List<FutureTripsCountResponse.TripDateAndCount> datesList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so EventBus events reach this fragment for its
        // whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isLegB = getArguments().getBoolean("adadfr", false);
        }
        // One progress dialog shared by every emit and REST call. It is built here because
        // requests can start before any view callback runs.
        mProgress = new Progress();
        mProgress.make(getContext());

        // Listeners added here stay registered until onDestroy. They therefore survive view
        // recreation and stay active while the fragment is stopped.
        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsAllListener);
        WebIO.getInstance().addEvent("getCurrentMonthFutureTrips", getCurrentMonthFutureTripsListener);

        // updateListListener is added under this same event name in onStart, so two listeners are
        // registered for updateAssignedJob while the fragment is started.
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);

    }

    @Subscribe
    public void refreshList(RefreshDispatcherLists refreshEvent) {
        // Reloads page zero for the current date. This also sets isCreate, so the first non-empty
        // tab is chosen again.
        getALLTripsList(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ETA listener exists only between onResume and onPause. An ETA reply that arrives
        // while the fragment is paused is not handled here.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_future_trips, container, false);
        ButterKnife.bind(this, v);

        // Applies the body font size from Utils to every label, field and button. Any new text
        // view added to the layout needs the same line to match.
        driver_rate_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        multi_fwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pending.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelled.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        finished.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        assigned.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        no_futurePtrip_available.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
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
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        u = UserData.getProfileInfo(getContext());
        progress = new Progress();
        progress.make(getContext());
        // The Assigned tab starts out selected. Because isCreate starts true, the first completed
        // load still moves the selection to the first tab that has trips.
        pending.setSelected(false);
        assigned.setSelected(true);
        finished.setSelected(false);
        cancelled.setSelected(false);
        // The edit panel stays hidden until the adapter's changeTime callback opens it for a trip.
        editLayout.setVisibility(View.GONE);
        ((PrivatePayTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.private_pay));
        calender = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        calender.setOnDateChangedListener(this);
        calender.setOnMonthChangedListener(this);


        Calendar.getInstance();

        // Only days of the visible month are drawn or clickable, and at most one day can be
        // selected at a time.
        calender.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        calender.setAllowClickDaysOutsideCurrentMonth(false);
        calender.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);

        // the calendar starts at tomorrow
        Calendar cal = Calendar.getInstance();
        // Adding one day through DAY_OF_YEAR rolls correctly across the end of a month or a year.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        DateTime jodaTime = new DateTime(cal.getTime());
        // Copies the Joda year, month and day into a threetenbp LocalDate, because CalendarDay is
        // built from that type.
        LocalDate localDate = LocalDate.of(jodaTime.getYear(), jodaTime.getMonthOfYear(), jodaTime.getDayOfMonth());
        calender.setSelectedDate(CalendarDay.from(localDate));
        calender.setDateSelected(CalendarDay.from(localDate), true);

        // Setting the minimum date to tomorrow makes today and earlier days unselectable. Week
        // mode shows a single row of days.
        calender
                .state()
                .edit()
                .setMinimumDate(CalendarDay.from(localDate))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();

        // Trips are first queried for tomorrow, while the day-strip request below uses today's
        // date.
        selectedQueryDate = jodaTime.toString("yyyy-MM-dd");
        todaysDate = new DateTime();
        tomorrowDate = jodaTime;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripsInProgressList = new ArrayList<>();
        // Anonymous adapter subclass. Row clicks are ignored, and changeTime opens the edit panel
        // for the tapped trip.
        adapter = new PrivatePayTripsListAdapter(requireActivity(), PrivatePayTripsFragment.this, tripsInProgressList) {
            @Override
            public void onClickListener(AssignListItems.AssignsJob data) {
            }

            @Override
            public void changeTime(AssignListItems.AssignsJob data) {
                // The trip must be stored before setViewData runs, because setViewData reads the
                // fields from it.
                PrivatePayTripsFragment.this.data = data;
                editLayout.setVisibility(View.VISIBLE);
                ((PrivatePayTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.edit_details));
                isEditMode = true;
                setViewData();
            }

        };
        // Sends the adapter's swipe and button callbacks to this fragment's onSwipeButtonsClick,
        // onSwipeRight, onSwipeLeft and onClick.
        adapter.setListener(this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);

        // Any change to the notes, driver rate or broker rate marks the panel as dirty, so Done
        // sends an update instead of just closing.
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

        days = new ArrayList<>();
        datesEmpty.setVisibility(View.GONE);
        datesList = new ArrayList<>();
        // The strip adapter gets this fragment so that a tap on a day can come back through
        // datesListClick.
        datesListAdapter = new PrivatePayDatesListAdapter(requireActivity(), this, datesList);
        datesListAdapter.setEmpty(datesEmpty);
        layoutManager
                = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderListRecyclerView.setLayoutManager(layoutManager);
        calenderListRecyclerView.setAdapter(datesListAdapter);
        // Tells the first day-strip reply to choose a day by itself instead of reloading trips for
        // the default date.
        isFromCreate = true;
        getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
    }

    /**
     * Marks only the tapped day as selected, converts its MM-dd-yyyy id to the yyyy-MM-dd form
     * that getDispatchAllTrips expects, and reloads page zero. If the id does not parse, the
     * highlight has already moved but the query date and the trip list stay as they were.
     */
    public void datesListClick(int position) {
        for (int i = 0; i < datesList.size(); i++) {
            datesList.get(i).setSelected(false);
        }
        datesList.get(position).setSelected(true);
        datesListAdapter.setData(datesList);
        datesListAdapter.notifyDataSetChanged();
        try {
            Date _date = formatter.parse(datesList.get(position).get_id());

            selectedQueryDate = parseDateFormat.format(_date);
            getALLTripsList(0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visible while trip pages are loading, and invisible once paging ends or an emit fails.
     */
    public int getProgressVisibility() {
        return progressView.getVisibility();
    }

    /**
     * Every click first collapses the search action view. The location and time cards act only in
     * edit mode. The tab cases set isCreate to false, so setData keeps the tab the user picked
     * instead of jumping to the first non-empty one.
     */
    @OnClick({R.id.done, R.id.pickup_card, R.id.drop_edit_card, R.id.time_card, R.id.time_card_5, R.id.pending, R.id.assigned, R.id.finished, R.id.cancelled})
    public void onViewClicked(View view) {
        searchViewItem.collapseActionView();
        switch (view.getId()) {
            case R.id.done:
                disableEditMode();
                break;
            case R.id.pickup_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(PrivatePayTripsFragment.this, getString(R.string.set_pickup_loaction), LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getJobOriginAddress()), false);
                }
                break;
            case R.id.drop_edit_card:
                if (isEditMode) {
                    ActivityUtils.startPickLocation(PrivatePayTripsFragment.this, getString(R.string.set_drop_off_location), LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(), data.getJobDestinationAddress()), true);
                }
                break;
            case R.id.time_card:
                if (isEditMode) {
                    // A trip with no schedule time opens the picker at the current moment.
                    // Otherwise the picker starts at the stored schedule time. The result goes to
                    // listener, which also moves the appointment.
                    if (TextUtils.isEmpty(data.getScheduleTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(listener)
                                .setInitialDate(new Date())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(2)
                                .build()
                                .show();
                        return;
                    }
                    DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                    new SlideDateTimePicker.Builder(getChildFragmentManager())
                            .setListener(listener)
                            .setInitialDate(dateTime.toDate())
                            .setIs24HourTime(true)
                            .setIsShowTimePicker(true)
                            .setTheme(2)
                            .build()
                            .show();
                }
                break;
            case R.id.time_card_5:
                if (isEditMode) {
                    // The appointment picker reports to aptListener, which changes only the
                    // appointment time.
                    if (TextUtils.isEmpty(data.getAppointmentTime())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager())
                                .setListener(aptListener)
                                .setInitialDate(new Date())
                                .setIs24HourTime(true)
                                .setIsShowTimePicker(true)
                                .setTheme(2)
                                .build()
                                .show();
                        return;
                    }
                    DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(data.getAppointmentTime());
                    new SlideDateTimePicker.Builder(getChildFragmentManager())
                            .setListener(aptListener)
                            .setInitialDate(dateTime.toDate())
                            .setIs24HourTime(true)
                            .setIsShowTimePicker(true)
                            .setTheme(2)
                            .build()
                            .show();
                }
                break;

            // Each tab selects itself, clears the other three and filters allTripsMain again
            // locally. No server request is made.
            case R.id.pending:
                pending.setSelected(true);
                assigned.setSelected(false);
                finished.setSelected(false);
                cancelled.setSelected(false);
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

        }

    }

    /**
     * When fields were edited, the update is sent and the panel stays open until editNotesListener
     * sees a success. On failure the panel stays open with the dirty flag still set. Without edits
     * the panel closes at once.
     */
    private void disableEditMode() {
        if (isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            isEditMode = false;
            editNotes.setText("");
            editLayout.setVisibility(View.GONE);
            ((PrivatePayTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.private_pay));
        }
    }

    /**
     * Exactly one true flag picks that tab. Any other combination, including all false, shows the
     * pending tab.
     */
    private void setData(boolean isFinished, boolean isAssigned, boolean isCancelled) {
        // Returns early when the fragment is detached, because getString below needs a context.
        if (getContext() == null) {
            return;
        }
        List<AssignListItems.AssignsJob> getData = null;
        if (isFinished && !isAssigned && !isCancelled) {
            getData = filterForFinished(allTripsMain);
        } else if (!isFinished && isAssigned && !isCancelled) {
            getData = filterForAssigned(allTripsMain);
        } else if (!isFinished && !isAssigned && isCancelled) {
            getData = filterForCancelled(allTripsMain);
        } else {
            getData = filterForPending(allTripsMain);
        }
        // The list is refilled in place, so the adapter sees the new rows through the same list
        // reference.
        tripsInProgressList.clear();
        tripsInProgressList.addAll(getData);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
        // All four subsets are recomputed from allTripsMain on every call, independent of the tab
        // on screen, so the counts grow as each page arrives.
        remainingList = filterForPending(allTripsMain);
        assignedList = filterForAssigned(allTripsMain);
        finishedList = filterForFinished(allTripsMain);
        cancelledList = filterForCancelled(allTripsMain);
        if (remainingList.size() > 0) {
            // The label is the status name, a line break and the count in parentheses. With 3
            // pending trips, the pending tab shows the remaining label over "(3)".
            String remain = getString(R.string.remaining) + "\n" + "(" + remainingList.size() + ")";
            pending.setText(remain);
        } else {
            String remain = getString(R.string.remaining) + "\n" + "(0)";
            pending.setText(remain);
        }

        if (assignedList.size() > 0) {
            String remain = getString(R.string.assigned) + "\n" + "(" + assignedList.size() + ")";
            assigned.setText(remain);
        } else {
            String remain = getString(R.string.assigned) + "\n" + "(0)";
            assigned.setText(remain);
        }

        if (finishedList.size() > 0) {
            String remain = getString(R.string.finished) + "\n" + "(" + finishedList.size() + ")";
            finished.setText(remain);
        } else {
            String remain = getString(R.string.finished) + "\n" + "(0)";
            finished.setText(remain);
        }

        if (cancelledList.size() > 0) {
            String remain = getString(R.string.cancelled_new) + "\n" + "(" + cancelledList.size() + ")";
            cancelled.setText(remain);
        } else {
            String remain = getString(R.string.cancelled_new) + "\n" + "(0)";
            cancelled.setText(remain);
        }

        // on a fresh load, select the first tab that has trips
        if (isCreate) {
            // The flag is cleared before the nested setData call, so the recursion goes only one
            // level deep. The order checked is pending, assigned, finished, cancelled. When all
            // four are empty, the tab selection is left unchanged.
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

    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> allTripsMain, String newText) {
        newText = newText.toLowerCase();

        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();
        for (AssignListItems.AssignsJob nameModel : allTripsMain) {
            if (nameModel.getJobStatus() != null && nameModel.getJobStatus().toLowerCase().contains(newText.toLowerCase())) {
                filteredNameList.add(nameModel);
            }
        }
        return filteredNameList;
    }

    /**
     * Only jobStatus is checked, by case-insensitive substring match. Trips with a null jobStatus
     * are skipped, and status is never looked at here.
     */
    private List<AssignListItems.AssignsJob> filterForFinished(List<AssignListItems.AssignsJob> allTripsMain) {
        String newText = "finished";
        newText = newText.toLowerCase();

        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();
        for (AssignListItems.AssignsJob nameModel : allTripsMain) {
            if ((nameModel.getJobStatus() != null && nameModel.getJobStatus().toLowerCase().contains(newText.toLowerCase()))) {
                filteredNameList.add(nameModel);
            }
        }
        return filteredNameList;
    }

    /**
     * Keeps a trip only when both status fields are non-null and none of the listed words appears
     * in them. For example, jobStatus "pending" with status "open" is kept, while jobStatus
     * "onway" is dropped. The words are matched as substrings, so a longer status that contains
     * one of them is dropped too.
     */
    private List<AssignListItems.AssignsJob> filterForPending(List<AssignListItems.AssignsJob> allTripsMain) {
        String statusOffered = "offered".toLowerCase();
        String statusAccepted = "accepted".toLowerCase();
        String statusOnWay = "onway".toLowerCase();
        String statusArrived = "arrived".toLowerCase();
        String statusStarted = "started".toLowerCase();
        String statusCompleted = "completed".toLowerCase();
        String statusCharged = "charged".toLowerCase();
        String statusInprogress = "inprogress".toLowerCase();
        String statusFinished = "finished".toLowerCase();
        String statusCancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();


        for (AssignListItems.AssignsJob nameModel : allTripsMain) {
            if (nameModel.getJobStatus() != null && nameModel.getStatus() != null) {
                // The if branch is intentionally empty. Matching trips fall through and only the
                // else branch adds a trip.
                if (nameModel.getJobStatus().toLowerCase().contains(statusFinished.toLowerCase()) ||
                        nameModel.getStatus().toLowerCase().contains(statusCancelled.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusOffered.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusAccepted.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusOnWay.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusArrived.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusStarted.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusCompleted.toLowerCase()) ||
                        nameModel.getJobStatus().toLowerCase().contains(statusCharged.toLowerCase()) ||
                        nameModel.getStatus().toLowerCase().contains(statusInprogress.toLowerCase())) {

                } else {
                    filteredNameList.add(nameModel);
                }
            }
        }
        return filteredNameList;
    }

    /**
     * A trip counts as cancelled when either field contains "cancelled", but only when both fields
     * are non-null.
     */
    private List<AssignListItems.AssignsJob> filterForCancelled(List<AssignListItems.AssignsJob> allTripsMain) {
        String newText = "cancelled";
        newText = newText.toLowerCase();
        String newText2 = "cancelled";
        newText2 = newText2.toLowerCase();
        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();

        for (AssignListItems.AssignsJob nameModel : allTripsMain) {

            if ((nameModel.getJobStatus() != null && nameModel.getStatus() != null) && (nameModel.getJobStatus().toLowerCase().contains(newText.toLowerCase()) ||
                    nameModel.getStatus().toLowerCase().contains(newText2.toLowerCase()))) {

                filteredNameList.add(nameModel);
            }
        }
        return filteredNameList;
    }

    /**
     * A trip whose jobStatus contains "finished" or whose status contains "cancelled" is dropped
     * first. The rest are kept when status contains "inprogress" or jobStatus contains any of the
     * active words. For example, jobStatus "accepted" with status "active" is kept.
     */
    private List<AssignListItems.AssignsJob> filterForAssigned(List<AssignListItems.AssignsJob> allTripsMain) {
        String statusOffered = "offered".toLowerCase();
        String statusAccepted = "accepted".toLowerCase();
        String statusOnWay = "onway".toLowerCase();
        String statusArrived = "arrived".toLowerCase();
        String statusStarted = "started".toLowerCase();
        String statusCompleted = "completed".toLowerCase();
        String statusCharged = "charged".toLowerCase();
        String statusInprogress = "inprogress".toLowerCase();
        String statusFinished = "finished".toLowerCase();
        String statusCancelled = "cancelled".toLowerCase();
        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();
        for (AssignListItems.AssignsJob nameModel : allTripsMain) {
            if (nameModel.getJobStatus() != null && nameModel.getStatus() != null) {
                if (nameModel.getJobStatus().toLowerCase().contains(statusFinished.toLowerCase()) ||
                        nameModel.getStatus().toLowerCase().contains(statusCancelled.toLowerCase())) {

                } else {
                    if (nameModel.getStatus().toLowerCase().contains(statusInprogress.toLowerCase()) ||
                            (nameModel.getJobStatus().toLowerCase().contains(statusOffered.toLowerCase()) ||
                                    nameModel.getJobStatus().toLowerCase().contains(statusAccepted.toLowerCase())) ||
                            nameModel.getJobStatus().toLowerCase().contains(statusOnWay.toLowerCase()) ||
                            nameModel.getJobStatus().toLowerCase().contains(statusArrived.toLowerCase()) ||
                            nameModel.getJobStatus().toLowerCase().contains(statusStarted.toLowerCase()) ||
                            nameModel.getJobStatus().toLowerCase().contains(statusCompleted.toLowerCase()) ||
                            nameModel.getJobStatus().toLowerCase().contains(statusCharged.toLowerCase())) {
                        filteredNameList.add(nameModel);
                    }
                }
            }
        }
        return filteredNameList;
    }

    /**
     * Stores the trip id for onButtonClick to use, then shows the reason dialog over the
     * activity's fragment manager.
     */
    public void showTripDropFwdDialog(String assignId) {
        this.assignId = assignId;
        CancelResionDialog.newInstance(this, true)
                .show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    @Override
    public void onButtonClick(DialogFragment dialog, View view, String reason) {
        // The reason text is compared with the "don't cancel" string, case-insensitively. Any
        // other reason starts the signature screen with the stored trip id and the reason.
        if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, reason, true);
        }
    }

    private void updateAssignList(String assignId, String resion, String updateStatus) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobStatus", updateStatus);
            object.put("status", updateStatus);

            object.put("assignId", assignId);
            if (!resion.equalsIgnoreCase("")) {
                object.put("changeReason", resion);
            }
            boolean isEmited = WebIO.getInstance().emit("updateAssignedJob", object);
            if (!isEmited) {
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


    @Override
    public void onStart() {
        super.onStart();
        // This registration is removed in onStop, so the replies to the updateAssignedJob emits
        // from the flag methods are handled here only while the fragment is started.
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loading shimmer, because the view is no longer on screen.
        shimmerLayout.stopShimmer();
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
    }


    /**
     * Builds an alert from a custom layout whose only button dismisses it. The window background
     * is made transparent after show, so only the inflated layout's own background is visible.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View myView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(myView);
        final TextView msg = (TextView) myView.findViewById(R.id.message);
        TextView title = (TextView) myView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        msg.setText(message);
        Button btn = (Button) myView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Filtering runs on every change to the query text. Submit only clears focus.
        inflater.inflate(R.menu.search_menu, menu);
        searchViewItem = menu.findItem(R.id.action_search);
        searchViewAndroidActionBar =
                (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search)); // sets the text you would like in the hint
        // The maximum width is set to Integer.MAX_VALUE so the expanded search view can fill the
        // toolbar.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Hiding topView marks that a search is active. isVisiable shows it again when
                // back is pressed.
                topView.setVisibility(View.GONE);
                searchQuery(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the header container. Its visibility is GONE while a search is active.
     */
    public LinearLayout isReadyToBack() {
        return topView;
    }

    SearchView searchViewAndroidActionBar;
    MenuItem searchViewItem;

    private String searchText = "";


    /**
     * Clears every tab selection so the results mix all statuses. If a trip page arrives during a
     * search, tripsAllListener finds no tab selected and shows the pending tab instead.
     */
    public void searchQuery(String query) {
        List<AssignListItems.AssignsJob> getData = new ArrayList<>();
        pending.setSelected(false);
        assigned.setSelected(false);
        finished.setSelected(false);
        cancelled.setSelected(false);
        if (allTripsMain != null) {
            getData = queryFilter(allTripsMain, query);
        }
        tripsInProgressList.clear();
        tripsInProgressList.addAll(getData);
        adapter.setAllTripsMain(tripsInProgressList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The latest status subsets of allTripsMain. Every setData call rebuilds them for the counts
     * and the automatic tab choice.
     */
    List<AssignListItems.AssignsJob> remainingList = new ArrayList<>();
    List<AssignListItems.AssignsJob> assignedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> finishedList = new ArrayList<>();
    List<AssignListItems.AssignsJob> cancelledList = new ArrayList<>();

    /**
     * Also matches by company. The value of the first company whose title contains the query is
     * compared against each trip's companyType, so a trip can match even when none of its text
     * fields contains the query. An empty query is contained in every string, so nearly every trip
     * matches.
     */
    private List<AssignListItems.AssignsJob> queryFilter(List<AssignListItems.AssignsJob> filterData, String query) {
        query = query.toLowerCase();
        List<AssignListItems.AssignsJob> filteredNameList = new ArrayList<>();
        List<CompaniesNameList> companiesNameLists = MyApplication.getCompanyNameList();
        // value of the first company whose title matches the query
        String findTitle = "";
        for (int ii = 0; ii < companiesNameLists.size(); ii++) {
            if (companiesNameLists.get(ii).getTitle().toLowerCase().contains(query.toLowerCase())) {
                findTitle = companiesNameLists.get(ii).getValue();
                break;
            }
        }
        // A trip is kept when any of the non-null fields contains the query. The companyType test
        // applies only when some company title matched.
        for (AssignListItems.AssignsJob nameModel : filterData) {
            if ((nameModel.getPriorityClient() != null && nameModel.getPriorityClient().getDisplayName().toLowerCase().contains(query.toLowerCase()))
                    || (nameModel.getDriver() != null && nameModel.getDriver().getDisplayName().toLowerCase().contains(query.toLowerCase()))
                    || (nameModel.getTrackId() != null && nameModel.getTrackId().toLowerCase().contains(query.toLowerCase()))
                    || (nameModel.getJobOriginAddress() != null && nameModel.getJobOriginAddress().toLowerCase().contains(query.toLowerCase()))
                    || (nameModel.getJobDestinationAddress() != null && nameModel.getJobDestinationAddress().toLowerCase().contains(query.toLowerCase()))
                    || (nameModel.getTripId() != null && nameModel.getTripId().toLowerCase().contains(query.toLowerCase())
                    || (nameModel.getJobStatus() != null && nameModel.getJobStatus().toLowerCase().contains(query.toLowerCase())
                    ) || (nameModel.getCompanyType() != null && findTitle.length() > 0 && nameModel.getCompanyType().toLowerCase().contains(findTitle.toLowerCase())))) {
                filteredNameList.add(nameModel);
            }
        }
        return filteredNameList;
    }

    private class DatesPagerAdapter extends PagerAdapter {
        private Context mContext;

        public DatesPagerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.items_date_trips_count, collection, false);


            TextView dateTV = (TextView) layout.findViewById(R.id.date);
            TextView countTV = (TextView) layout.findViewById(R.id.count);
            dateTV.setText(datesList.get(position).getFormattedDate());
            countTV.setText(datesList.get(position).getTotal() + " " + getString(R.string.trps));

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
            return arg0 == arg1;
        }
    }

    public void showDialogs(Context context) {
        // Shows the shared progress dialog. The emits below rely on a reply listener to dismiss it
        // again.
        mProgress.show();
    }

    /**
     * Sends the ready-for-pickup flag. After a successful emit the progress dialog stays up until
     * a reply arrives on updateAssignedJob. Only a failed emit or an exception dismisses it here.
     */
    private void markedJobAsReady(boolean isready, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject object = new JSONObject();
            object.put("isReadyForPickup", isready);
            object.put("assignId", assignId);
            boolean isEmited = WebIO.getInstance().emit("updateAssignedJob", object);
            if (!isEmited) {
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
     * Same flow as markedJobAsReady, but it sets isConfirmedTrip.
     */
    private void markedJobAsConfirmed(boolean isready, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject object = new JSONObject();
            object.put("isConfirmedTrip", isready);
            object.put("assignId", assignId);
            boolean isEmited = WebIO.getInstance().emit("updateAssignedJob", object);
            if (!isEmited) {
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
     * Same flow as markedJobAsReady, but it sets isVipTrip.
     */
    private void markedJobAsVIP(boolean isvip, String assignId) {
        showDialogs(getContext());
        try {
            JSONObject object = new JSONObject();
            object.put("isVipTrip", isvip);
            object.put("assignId", assignId);
            boolean isEmited = WebIO.getInstance().emit("updateAssignedJob", object);
            if (!isEmited) {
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
     * Maps the adapter's button names to actions. Unknown names and rows with no item are ignored.
     * MARK_COMPLETED ignores isTrue and goes through the REST call instead of the socket.
     */
    @Override
    public void onSwipeButtonsClick(int pos, String button, boolean isTrue) {
        if (adapter.getItem(pos) != null) {
            String assignId = adapter.getItem(pos).getId();
            switch (button) {
                case "READY":
                    markedJobAsReady(isTrue, assignId);
                    break;
                case "VIP":
                    markedJobAsVIP(isTrue, assignId);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(isTrue, assignId);
                    break;
                case "MARK_COMPLETED":
                    markedJobAsCompleted(assignId);
                    break;
            }
        }
    }

    /**
     * Marks a trip completed through Retrofit rather than the socket. It sends a JSON body holding
     * only the trip id under "_id", with the stored token prefixed by "JWT " as the auth value.
     */
    public void markedJobAsCompleted(String assignId) {
        mProgress.show();
        JSONObject tripdata = new JSONObject();
        try {
            tripdata.put("_id", assignId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<AssignListItems.AssignsJob> call = requestAPIs.markTripAsCompleted("JWT " + UserData.getToken(getContext()), tripdata.toString());
        call.enqueue(new Callback<AssignListItems.AssignsJob>() {
            @Override
            public void onResponse(Call<AssignListItems.AssignsJob> call, Response<AssignListItems.AssignsJob> response) {
                if (response.isSuccessful()) {
                    AssignListItems.AssignsJob assignsJob = response.body();
                    // A successful response with no body shows the HTTP status message instead of
                    // the success text.
                    if (assignsJob == null) {
                        showAlert(response.message());
                    } else {
                        showAlert(getString(R.string.suc_updt));
                        // Patches status and jobStatus on the first trip with the same id, then
                        // redraws the current tab locally, with pending as the fallback. When no
                        // trips are held yet, it reloads from the server instead.
                        if (allTripsMain != null && allTripsMain.size() > 0) {
                            for (int ii = 0; ii < allTripsMain.size(); ii++) {
                                if (assignsJob.getId().equals(allTripsMain.get(ii).getId())) {
                                    allTripsMain.get(ii).setStatus(assignsJob.getStatus());
                                    allTripsMain.get(ii).setJobStatus(assignsJob.getJobStatus());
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
                    }
                } else {
                    // Reads a "message" field from the error body's JSON. If that fails in any
                    // way, the exception's own message is shown.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        showAlert(jObjError.getString("message"));
                    } catch (Exception e) {
                        showAlert(e.getMessage());
                    }
                }
                // The progress dialog is dismissed after every response, successful or not.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AssignListItems.AssignsJob> call, Throwable t) {
                t.printStackTrace();
                // Network failures surface through a notifier rather than an alert dialog.
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });

    }

    /**
     * A right swipe marks the trip ready and a left swipe clears that mark, both through the same
     * socket emit.
     */
    @Override
    public void onSwipeRight(int pos) {
        if (adapter.getItem(pos) != null) {
            markedJobAsReady(true, adapter.getItem(pos).getId());
        }
    }

    @Override
    public void onSwipeLeft(int pos) {
        if (adapter.getItem(pos) != null) {
            markedJobAsReady(false, adapter.getItem(pos).getId());
        }
    }

    public void dissmis() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }


    /**
     * Day ids arrive as MM-dd-yyyy. parseDateFormat produces the yyyy-MM-dd form used for
     * selectedQueryDate and for comparing days.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
    private SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private FixBugListener getCurrentMonthFutureTripsListener = new FixBugListener() {
        @Override
        public void call(String resp) {
            Utils.print("getCurrentMonthFutureTrips: " + resp);
            // Parsing and view updates run on the handler, because the socket callback may come on
            // another thread.
            mHandler.post(() -> {
                FutureTripsCountResponse response;
                try {
                    response = new Gson().fromJson(resp, FutureTripsCountResponse.class);
                    if (response.isSuccess()) {
                        // Both lists are rebuilt from scratch on each reply. An id that fails to
                        // parse still enters datesList but gets no calendar dot.
                        days.clear();
                        datesList.clear();
                        for (FutureTripsCountResponse.TripDateAndCount tripDates : response.getAssigns()) {
                            datesList.add(tripDates);
                            String dateInString = tripDates.get_id();
                            try {

                                Date date = formatter.parse(dateInString);
                                LocalDate theDate = DateTimeUtils.toInstant(date).atZone(ZoneId.systemDefault()).toLocalDate();
                                days.add(CalendarDay.from(theDate));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sorts ascending by parsed date. Ids that fail to parse compare as equal.
                        Collections.sort(datesList, (p1, p2) -> {
                            try {
                                return formatter.parse(p1.get_id()).compareTo(formatter.parse(p2.get_id()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });

                        // Selection is re-derived from selectedQueryDate, so the highlighted day
                        // survives a reload of the strip.
                        for (int i = 0; i < datesList.size(); i++) {
                            try {
                                Date _date = formatter.parse(datesList.get(i).get_id());
                                String compare = parseDateFormat.format(_date);
                                if (selectedQueryDate.equals(compare)) {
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
                        // Old decorators are removed first, so dots from a previous reply do not
                        // linger.
                        calender.removeDecorators();
                        // On API 23 and above the theme-aware getColor overload is used. Older
                        // versions use the deprecated one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark, null), days));
                        } else {
                            calender.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimaryDark), days));
                        }

                        // On the first reply after the view is created: when days exist and no
                        // trips are loaded yet, the last day, which is the latest after sorting,
                        // is selected and scrolled to, and datesListClick loads its trips.
                        // Otherwise only the progress view is hidden. Every later reply reloads
                        // page zero for the current date.
                        if (isFromCreate) {
                            isFromCreate = false;
                            if (datesList != null && datesList.size() > 0 && (allTripsMain == null || allTripsMain.size() == 0)) {
                                datesListClick(datesList.size() - 1);
                                calenderListRecyclerView.smoothScrollToPosition(datesList.size() - 1);
                            } else {
                                progressView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            getALLTripsList(0);
                        }
                        // The empty-state view shows when no day could be turned into a calendar
                        // dot.
                        if (days != null && days.size() > 0) {
                            datesEmpty.setVisibility(View.GONE);
                        } else {
                            datesEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shimmer stops even when parsing fails or the reply reports no success.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
            });
        }
    };

    /**
     * isEditNotesChange marks unsaved edits in the panel. isCreate makes the next setData jump to
     * the first non-empty tab.
     */
    boolean isEditNotesChange = false;
    boolean isCreate = true;
    /**
     * Any successful updateAssignedJob reply closes the edit panel and clears both edit flags. A
     * failed reply shows the server message and keeps the panel open.
     */
    private FixBugListener editNotesListener = new FixBugListener() {
        @Override
        public void call(String resp) {
            Utils.print("updateAssignedJob: " + resp);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonResponse response = new Gson().fromJson(resp, CommonResponse.class);
                        if (response.isSuccess()) {
                            isEditNotesChange = false;
                            isEditMode = false;
                            editNotes.setText("");
                            editLayout.setVisibility(View.GONE);
                            ((PrivatePayTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.private_pay));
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
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String resp) {
            Utils.print("updateAssignedJob: " + resp);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // reply cannot be read.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    CoPayDetailResponse response = null;
                    try {
                        response = new Gson().fromJson(resp, CoPayDetailResponse.class);
                        // Only success and message are read from the reply. On success, the day
                        // strip is reloaded, and through it the trip list.
                        if (response.isSuccess()) {
                            showAlert(getString(R.string.suc_updt));
                            getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
                        } else {
                            showAlert(response.getMessage());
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
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(String resp) {
            Utils.print("updateAssignedTrip: " + resp);
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Like updateListListener, this dismisses progress first, then on success
                    // shows an alert, posts a refresh and reloads the day strip.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    CommonResponse response = null;
                    try {
                        response = new Gson().fromJson(resp, CommonResponse.class);
                        if (response.isSuccess()) {
                            // Location updates clear isTimeChange, so only replies to time updates
                            // play the tone and rewrite the time labels.
                            if (isTimeChange) {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                try {
                                    // An appointment-only change rewrites just the appointment
                                    // label. A pickup change rewrites both, because the
                                    // appointment moved with it.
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
                                // Posting is skipped when nothing subscribes to RefreshAssignList.
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                }
                                showAlert(getString(R.string.suc_updt));
                                getCurrentMonthFutureTrips(todaysDate.toString("yyyy-MM-dd"));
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
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // The pickup string is built before the Date is changed, because the next lines move
            // that same Date object. For example, picking 14:30 sends scheduleTime 14:30 and
            // appointmentTime 15:30.
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            // the appointment defaults to one hour after pickup
            date.setHours(date.getHours() + 1);
            // Date normalizes overflowing hours, so picking 23:30 gives an appointment at 00:30 on
            // the next day.
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            emitUpdateAssignTime(false);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    private SlideDateTimeListener aptListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // Changes only the appointment. The pickup string from any earlier pick is not sent.
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            emitUpdateAssignTime(true);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * With isAppointment true, only appointmentTime is sent and aptTimeChange is set. With false,
     * both times are sent. data must hold the trip being edited. Without internet nothing is sent
     * and the flags stay as they were.
     */
    private void emitUpdateAssignTime(boolean isAppointment) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;

            mProgress.show();
            try {
                JSONObject object = new JSONObject();
                if (isAppointment) {
                    object.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;
                } else {
                    object.put("scheduleTime", updatedDateTime);
                    object.put("appointmentTime", aptUpdatedDateTime);
                }
                object.put("assignId", data.getId());
                boolean isEmited = WebIO.getInstance().emit("updateAssignedTrip", object);
                if (!isEmited) {
                    // Cleared so that a later reply is not taken as an appointment-only change
                    // after an emit that never left.
                    aptTimeChange = false;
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
     * Sends either the origin or the destination coordinates and address for the edited trip,
     * picked by isDrop. It clears isTimeChange so the reply does not touch the time labels.
     */
    private void updateAssignTripPickup(TargetLocation location, boolean isDrop) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;

            mProgress.show();
            try {
                JSONObject object = new JSONObject();
                object.put("assignId", data.getId());
                if (isDrop) {
                    object.put("jobDestinationLatitude", location.getLatitude());
                    object.put("jobDestinationLongitude", location.getLongitude());
                    object.put("jobDestinationAddress", location.getAddress());
                } else {
                    object.put("jobOriginLatitude", location.getLatitude());
                    object.put("jobOriginLongitude", location.getLongitude());
                    object.put("jobOriginAddress", location.getAddress());
                }
                boolean isEmited = WebIO.getInstance().emit("updateAssignedTrip", object);
                if (!isEmited) {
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

    private DateTime tomorrowDate = null;
    /**
     * todaysDate is the date sent when the day strip is loaded. days holds the calendar dots built
     * from that reply.
     */
    private DateTime todaysDate = null;
    private ArrayList<CalendarDay> days;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        // A location result is a drop-off when the "ddes" extra is true and a pickup otherwise.
        // The label and the edited trip are updated before the emit, so the next picker opens at
        // the new place.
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
        // A RESULT_OK for this request reloads page zero.
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            getALLTripsList(0);
        }
        // After a confirmed cancellation, a notice is shown and page zero is reloaded.
        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                showAlert(getString(R.string.m21));
                getALLTripsList(0);
            }
        }

    }

    /**
     * Trip currently open in the edit panel, set by the adapter's changeTime callback.
     */
    AssignListItems.AssignsJob data;

    /**
     * isEditNotesChange is cleared after every field is filled, because the setText calls on
     * notes, brokerRate and driverRate below fire their TextWatchers and set it.
     */
    public void setViewData() {
        // The notes box always opens empty. Existing notes are not loaded into it, because
        // updateAssignEditNotes appends the box's text to the stored note.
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
            // The customer rate wins when it is non-empty. The label chosen here later decides
            // which key updateAssignEditNotes sends the broker field under.
            if (data.getCustomerSpecialRate() != null && data.getCustomerSpecialRate().length() > 0) {
                brokerRate.setText(data.getCustomerSpecialRate());
                brokerTV.setText(R.string.customer_rate);
            } else {
                brokerRate.setText(data.getPreSpecialRate());
                brokerTV.setText(R.string.broker_rate);
            }
            driverRate.setText(data.getSpecialRate());
            // The contact field is cleared first and then filled only when the priority client has
            // a number.
            contactNoEditTV.setText("");
            if (data.getPriorityClient() != null) {
                if (data.getPriorityClient().getContactNumber() != null) {
                    contactNoEditTV.append(data.getPriorityClient().getContactNumber());
                }
            }
        }
        isEditNotesChange = false;
    }

    /**
     * Date in yyyy-MM-dd form, sent as scheduleTime in every trip-page request.
     */
    private String selectedQueryDate = "";


    /**
     * Handles back. An open edit panel is hidden, or an active search is ended by showing topView
     * again and re-picking the first non-empty tab. Either case returns true. Otherwise it returns
     * false so the caller can handle back itself.
     */
    public boolean isVisiable() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            ((PrivatePayTripsActivity) requireActivity()).setToolbarTitle(getString(R.string.private_pay));
            return true;
        } else {
            if (topView.getVisibility() == View.GONE) {
                topView.setVisibility(View.VISIBLE);
                isCreate = true;
                setData(false, false, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so callers see later pages as they arrive.
     */
    public List<AssignListItems.AssignsJob> getAllData() {
        return allTripsMain;
    }

    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent event) {
        // Shows any DialogAlertEvent posted on EventBus as an alert.
        showAlert(event.getMessage());
    }

    private void updateAssignEditNotes() {
        // Sends notes, contact number and rates in one updateAssignedJob emit. The panel closes
        // when editNotesListener sees a success.
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject object = new JSONObject();

                object.put("assignId", data.getId());
                // new notes are appended to the existing ones, prefixed with the user's name
                String drivernotes = "";
                if (data.getDriverNote() != null) {
                    drivernotes = data.getDriverNote();
                }
                if (editNotes.getText().toString().length() > 0) {
                    // With an existing note "A: hi" and user X typing "late", the result is "A:
                    // hi", a newline, then "X: late". With no stored note it is just "X: late". An
                    // empty box sends the stored note unchanged.
                    if (drivernotes.isEmpty()) {
                        drivernotes = drivernotes + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    } else {
                        drivernotes = drivernotes + "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                    }
                }
                object.put("driverNote", drivernotes);
                // When the trip has a priority client, the edited contact number is copied into it
                // before sending.
                if (data.getPriorityClient() != null) {
                    data.getPriorityClient().setContactNumber(contactNoEditTV.getText().toString());
                    JSONObject obj1 = new JSONObject();
                    obj1.put("contactNumber", data.getPriorityClient().getContactNumber());
                    obj1.put("displayName", data.getPriorityClient().getDisplayName());
                    object.put("priorityClient", obj1);
                }

                // The driver rate is always sent as specialRate. The broker field goes under
                // customerSpecialRate or preSpecialRate, matching the label that setViewData
                // chose.
                object.put("specialRate", driverRate.getText().toString());
                if (brokerTV.getText().toString().equals(requireActivity().getResources().getString(R.string.customer_rate))) {
                    object.put("customerSpecialRate", brokerRate.getText().toString());
                } else {
                    object.put("preSpecialRate", brokerRate.getText().toString());
                }


                boolean isEmited = WebIO.getInstance().emit("updateAssignedJob", object);
                if (!isEmited) {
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
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // CalendarDay's LocalDate prints in ISO yyyy-MM-dd form, which Joda parses. Re-formatting
        // it gives the query date. The day strip's highlight is not updated here.
        DateTime jodaTime = new DateTime(date.getDate().toString());
        selectedQueryDate = jodaTime.toString("yyyy-MM-dd");
        getALLTripsList(0);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }

    @Override
    public void onClick(int pos, int childPos) {

    }

    /**
     * Records which row is waiting for an ETA and refreshes the list before the emit. A failed
     * emit resets the index to -1 and refreshes again.
     */
    public void emitTripETA(String assignId, int notifyPosition) {
        progressIndex = notifyPosition;
        adapter.notifyDataSetChanged();
        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            object.put("isDriveTime", true);
            boolean isEmited = WebIO.getInstance().emit("assignTripEta", object);
            if (!isEmited) {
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
     * -1 when no ETA request is pending. Otherwise it holds the adapter position of the row that
     * is waiting.
     */
    public int progressIndex = -1;

    /**
     * Writes the returned duration onto the waiting row. Any exception is caught, and the index is
     * reset and the list refreshed in every case.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String string) {
            Utils.print("assignTripEta: " + string);
            mHandler.post(() -> {
                CommonResponse response = null;
                try {
                    response = new Gson().fromJson(string, CommonResponse.class);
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
     * Requests one page of trips for selectedQueryDate. skip is the number of trips already held,
     * and 0 starts a fresh load.
     */
    public void getALLTripsList(int skip) {
        progressView.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try {
            object.put("jobType", "cooperate");
            object.put("scheduleTime", selectedQueryDate);
            object.put("skip", skip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh load clears the held trips, re-arms the automatic tab choice and marks every
        // reply still in flight as stale. For example, with one reply outstanding, a new date tap
        // sets stale to 1 and in-flight to 2. The first reply that arrives is then dropped and the
        // second is shown.
        if (skip == 0) {
            isCreate = true;
            allTripsMain.clear();
            staleTripsReplies = tripsRequestsInFlight;
        }
        boolean isEmited = WebIO.getInstance().emit("getDispatchAllTrips", object);
        if (!isEmited) {
            progressView.setVisibility(View.INVISIBLE);
            Utils.showError(main, getString(R.string.error_occured));
        } else {
            // Only a successful emit counts as in flight, so a failed emit never owes a reply.
            tripsRequestsInFlight++;
        }
    }

    /**
     * The parameter shadows the field of the same name. Every caller passes today's date. The
     * shimmer runs until the reply listener stops it.
     */
    public void getCurrentMonthFutureTrips(String selectedQueryDate) {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        JSONObject object = new JSONObject();
        try {
            object.put("scheduleTime", selectedQueryDate);
            object.put("jobType", "cooperate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("getCurrentMonthFutureTrips", object);
    }

    /**
     * True from view creation until the first day-strip reply has been handled.
     */
    private boolean isFromCreate = false;
    // Replies owed for getDispatchAllTrips, and how many belong to a load a newer first page replaced.
    private int tripsRequestsInFlight = 0;
    private int staleTripsReplies = 0;
    private FixBugListener tripsAllListener = new FixBugListener() {
        @Override
        public void call(String response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("getDispatchAllTrips: " + response);
                    // Replies are matched by count, not by content. While stale replies are owed,
                    // each reply is discarded whatever it holds.
                    if (tripsRequestsInFlight > 0) tripsRequestsInFlight--;
                    if (staleTripsReplies > 0) {
                        staleTripsReplies--;
                        return;
                    }
                    AllDispatchTripsResponse object = new Gson().fromJson(response, AllDispatchTripsResponse.class);
                    if (object.isSuccess()) {
                        // Flattens the date groups into allTripsMain and tags every trip with its
                        // group's date through setStringDateLocal.
                        for (int ii = 0; ii < object.getAssigns().size(); ii++) {
                            for (int jj = 0; jj < object.getAssigns().get(ii).getTrips().size(); jj++) {
                                AssignListItems.AssignsJob data = object.getAssigns().get(ii).getTrips().get(jj);
                                data.setStringDateLocal(object.getAssigns().get(ii).getDate());
                                allTripsMain.add(data);
                            }
                        }
                        // Re-sorts the whole accumulated list by schedule time. Trips whose times
                        // fail to parse compare as equal.
                        Collections.sort(allTripsMain, new Comparator<AssignListItems.AssignsJob>() {
                            @Override
                            public int compare(AssignListItems.AssignsJob p1, AssignListItems.AssignsJob p2) {
                                try {
                                    return DateUtils.getDateTimeObject(p1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(p2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            }
                        });
                        // Redraws whichever tab is selected. With none selected, as during a
                        // search, the pending tab is shown.
                        if (finished.isSelected()) {
                            setData(true, false, false);
                        } else if (assigned.isSelected()) {
                            setData(false, true, false);
                        } else if (cancelled.isSelected()) {
                            setData(false, false, true);
                        } else {
                            setData(false, false, false);
                        }
                        // keep paging until the server returns an empty page
                        if (object.getAssigns() != null && object.getAssigns().size() > 0) {
                            progressView.setVisibility(View.VISIBLE);
                            // The next skip is the total number of trips held, not the number of
                            // groups. A first page holding 20 trips therefore asks for skip 20.
                            getALLTripsList(allTripsMain.size());
                        } else {
                            progressView.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        Utils.showError(main, object.getMessage());
                    }
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            });
        }
    };
    /**
     * The shared progress dialog, created in onCreate. It is shown by emits and the REST call and
     * dismissed by their reply listeners or error paths.
     */
    private Progress mProgress;
}
