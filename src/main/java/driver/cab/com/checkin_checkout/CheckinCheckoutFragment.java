/*
 * Shows a driver's shift for the day (check-in, break requests and checkout) and sends those
 * actions to the server. getCurrentTimingAPI loads the current shift into checkInOutObject, and
 * setCheckInOutViews rebuilds the counters, buttons and timeline list from that single object. The
 * network callbacks redraw through it after they update that object. The main button picks its
 * action by reading back its own label. Check-in, break request and checkout all post a JSON body
 * through the same checkInAPI call with a JWT header. A successful check-in or checkout posts
 * RefreshTimesheet, which this fragment also receives and answers by reloading.
 */
package driver.cab.com.checkin_checkout;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshTimesheet;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lifecycle order matters here: onCreate builds the loader and registers for events, onCreateView
 * binds the views, and onViewCreated starts the first load. Every later screen change goes through
 * setCheckInOutViews, which reads the shared checkInOutObject field.
 */
public class CheckinCheckoutFragment extends BaseFragment {
    public static final String TAG = CheckinCheckoutFragment.class.getName();
    @BindView(R.id.hoursTV)
    TextView hoursTV;
    @BindView(R.id.minsTV)
    TextView minsTV;
    @BindView(R.id.workingHoursTV)
    TextView workingHoursTV;
    /**
     * Filled only from the _id of a successful check-in response.
     */
    String checkInId = "";
    @BindView(R.id.checkInOutBtn)
    LinearLayout checkInOutBtn;
    boolean isOnBreak = false;
    /**
     * Created in onViewCreated; setCheckInOutViews hands it each rebuilt timeline through
     * setFilter.
     */
    TimeAndBreakInOutAdapter adapter;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.breakHourTV)
    TextView breakHourTV;
    @BindView(R.id.breakMinsTV)
    TextView breakMinsTV;

    @BindView(R.id.checkInOutText)
    TextView checkInOutText;

    @BindView(R.id.date)
    TextView dateTV;

    @BindView(R.id.textClock)
    TextClock textClock;

    @BindView(R.id.break15Btn)
    RelativeLayout break15Btn;

    @BindView(R.id.breaksLeftTV)
    TextView breaksLeftTV;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.completedTag)
    ImageView completedTag;

    boolean backToTrip = false;

    @BindView(R.id.historyBtn)
    TextView historyBtn;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.not_marked_text)
    TextView not_marked_text;
    @BindView(R.id.request_brk_txt)
    TextView request_brk_txt;
    @BindView(R.id.clock_text)
    TextView clock_text;
    @BindView(R.id.closeBtn)
    TextView closeBtn;
    @BindView(R.id.hr_text)
    TextView hr_text;
    @BindView(R.id.working_hours_text)
    TextView working_hours_text;

    @BindView(R.id.break_down_text)
    TextView break_down_text;
    /**
     * Set in onCreateView and released in onDestroyView, so bound views must not be touched after
     * the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Built in onCreate, before any request runs, so showLoader can call it without a null check.
     */
    Progress loading;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loading = new Progress();
        loading.make(requireContext());
        loading.setMessage(getString(R.string.please_wait));
        // Registration lasts from onCreate to onDestroy, longer than the view, so events can
        // arrive while no view exists. The callbacks of getCurrentTimingAPI check getView or
        // getActivity before they draw.
        EventBus.getDefault().register(this);
    }

    /**
     * Null-safe dismissal. Each request calls it before showLoader, so the loader is reset rather
     * than stacked.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }
    private void showLoader() {
        loading.show();
    }

    /**
    Inflates the layout for the fragment.
     **/
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_checkinout_new, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
    Initializes the fragment by setting text sizes, view visibility and the timeline list, then loads the current timing.
     **/
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Action and label texts use the body font size, and the small unit labels below use the
        // caption size.
        historyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        not_marked_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        request_brk_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        checkInOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        clock_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        hr_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        working_hours_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        break_down_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        breaksLeftTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());

        // The flag is read only when the launching intent carries the extra; otherwise it keeps
        // its false default.
        if(requireActivity().getIntent().hasExtra("key_back_2_trip")){
            backToTrip = requireActivity().getIntent().getBooleanExtra("key_back_2_trip",false);
        }
        // The break button and completed tag stay hidden until setCheckInOutViews decides from
        // server data whether they apply.
        break15Btn.setVisibility(View.GONE);
        completedTag.setVisibility(View.GONE);
        // Today's date is formatted in the device locale as abbreviated weekday, abbreviated
        // month, two-digit day and four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
        String strDate = formatter.format(new Date());
        dateTV.setText(strDate);
        // Setting both formats makes the clock use the same pattern whatever the device's
        // 12/24-hour setting is.
        textClock.setFormat12Hour(DateUtils.TIME_FORMAT_WITH_SEC_N_COLLON);
        textClock.setFormat24Hour(DateUtils.TIME_FORMAT_WITH_SEC_N_COLLON);

        // Starts with an empty list, so the adapter can show the empty view until the first
        // response arrives.
        timelineList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The anonymous subclass overrides the row click with an empty body, so tapping a timeline
        // row does nothing.
        adapter = new TimeAndBreakInOutAdapter(requireContext(), this, timelineList) {
            @Override
            public void onClickListener(CheckInOutObject model) {
            }
        };

        adapter.setEmpty(emptyView);
        recyclerView.setAdapter(adapter);
        // The first load. All buttons and counters then take their state from the response.
        getCurrentTimingAPI();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
    Unregisters the EventBus receiver.
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds first and then dismisses the loader, so no progress dialog stays up after the
        // view is gone.
        unbinder.unbind();
        dissMiss();
    }

    /**
     * One-button alert. It cannot be cancelled, so only OK closes it, and its window background is
     * made transparent so the inflated layout's own background shows.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView notification = dialogView.findViewById(R.id.message);
        notification.setText(message);
        Button button = dialogView.findViewById(R.id.ok_btn);
        button.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        button.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * The current shift as last returned by the server. When it is null, the screen shows the
     * clock-in state. It is replaced by the load call and by successful check-in, break and
     * checkout responses.
     */
    private CheckInOutObject checkInOutObject;

    /**
     * Fixed allowance of break requests. The allowed count below is recomputed from it on every
     * redraw.
     */
    int totalBreakRequestsCount = 4;
    /**
     * Recomputed in setCheckInOutViews as the total minus driver-sourced breaks that are not
     * requested, rejected or open. For example, one such break gives 3, shown as "3/4".
     */
    int allowedBreakRequestsCount = 4;

    /**
    Handles click events for various views based on their IDs.
     **/
    @OnClick({R.id.historyBtn, R.id.checkInOutBtn, R.id.break15Btn, R.id.closeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.historyBtn:
                ActivityUtils.startTimeInOutListActivity(requireContext());
                break;
            case R.id.checkInOutBtn:
                // setCheckInOutViews sets the label this reads. time_in_clock_in leads to
                // check-in, end_shft leads to checkout checks, and any other label, such as
                // t_w_done after checkout, only shows an alert.
                if (checkInOutText.getText().toString().equalsIgnoreCase(getString(R.string.time_in_clock_in))) {
                    callCheckInAPI();
                } else if (checkInOutText.getText().toString().equalsIgnoreCase(getString(R.string.end_shft))) {
                    // While the shift's action is "open", an alert replaces the checkout path.
                    if ((checkInOutObject.getAction().equalsIgnoreCase("open"))) {
                        showAlertDialog(getString(R.string.cntct_b_off));
                    } else {
                        List<Break> breakList = checkInOutObject.getBreaks();

                        String breakStop = "";
                        // The loop overwrites breakStop on every approved break, so the last
                        // approved break in list order wins. With approved breaks ending at A and
                        // then B, B is used.
                        if (breakList != null && breakList.size() > 0) {
                            for (int i = 0; i < checkInOutObject.getBreaks().size(); i++) {
                                if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("approved")) {
                                    breakStop = checkInOutObject.getBreaks().get(i).getStop();
                                }
                            }
                            // Checkout is confirmed only after that break's stop time has passed.
                            // If the stop time is in the future, an alert shows it instead. If
                            // parsing throws, or there is no approved stop time or no breaks, the
                            // flow goes straight to the confirmation dialog.
                            if (breakStop != null && !breakStop.isEmpty()) {
                                try {
                                    Date dt = DateUtils.getDateTimeObject(breakStop).toDate();
                                    Date now = new DateTime().toDate();
                                    if (now.after(dt)) {
                                        showConfirmationDialog();
                                    } else {
                                        showAlertDialog(getString(R.string.cont_off_to_end) + " " + getString(R.string.end_shft_sftr) + " " + DateUtils.standardTimeFormatWithCollon(breakStop));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showConfirmationDialog();
                                }
                            } else {
                                showConfirmationDialog();
                            }
                        } else {
                            showConfirmationDialog();
                        }
                    }
                } else {
                    showAlertDialog(getString(R.string.alrdy_comp));
                }
                break;
            case R.id.break15Btn:
                // Uses the count from the last redraw. At zero, every break request is refused
                // with an alert.
                if (allowedBreakRequestsCount > 0) {
                    // A break that is already requested or open blocks a new request before any
                    // time checks run.
                    if (checkInOutObject.getAction().equalsIgnoreCase("requested")) {
                        showAlertDialog(getString(R.string.aldy_req_brk));
                    } else if (checkInOutObject.getAction().equalsIgnoreCase("open")) {
                        showAlertDialog(getString(R.string.alrdy_brk));
                    } else {
                        List<Break> breakList = checkInOutObject.getBreaks();

                        String breakStop = "";
                        if (breakList != null && breakList.size() > 0) {
                            for (int i = 0; i < checkInOutObject.getBreaks().size(); i++) {
                                if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("approved")) {
                                    breakStop = checkInOutObject.getBreaks().get(i).getStop();
                                }
                            }
                            // dt starts at the current time. If breakStop is present but parsing
                            // throws, dt keeps that earlier time and the fresh now is compared
                            // with it.
                            Date dt = new Date();
                            if (breakStop != null && !breakStop.isEmpty())
                                try {
                                    dt = DateUtils.getDateTimeObject(breakStop).toDate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            Date now = new DateTime().toDate();
                            // A request is sent when the last approved break has ended or there is
                            // no approved stop time; otherwise the driver is told when a request
                            // becomes possible.
                            if (now.after(dt) || (breakStop == null || breakStop.isEmpty())) {
                                requestBreakAPI(15);
                            } else {
                                // If formatting the stop time throws, the base message is shown
                                // without the time.
                                String msg = getString(R.string.alrdy_brk);
                                try {
                                    msg += getString(R.string.req_aftr) + " " + DateUtils.standardTimeFormatWithCollon(breakStop);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showAlertDialog(msg);
                            }
                        } else {
                            requestBreakAPI(15);
                        }
                    }
                } else {
                    showAlertDialog(getString(R.string.avld_brk));
                }
                break;

            case R.id.closeBtn:
                // Closing goes through the activity's back handling, so it leaves the screen the
                // same way a back press would.
                requireActivity().onBackPressed();

                break;
        }

    }

    /**
     * Any trip stored in the local database blocks checkout with the pending-trips alert.
     * Otherwise a Yes/No dialog appears; Yes dismisses it and calls callCheckOutAPI, and No only
     * dismisses.
     */
    private void showConfirmationDialog() {

        List<TripObject> currentTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (currentTrips != null && currentTrips.size() > 0) {
            showPendingTripsDialog(getString(R.string.pls_fnsh_actv_ri));
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
            dialogBuilder.setView(dialogView);

            TextView notification = (TextView) dialogView.findViewById(R.id.message);
            TextView title = (TextView) dialogView.findViewById(R.id.title);
            title.setText(getString(R.string.cnfr));
            notification.setText(getString(R.string.sur_to_end));
            Button button1 = (Button) dialogView.findViewById(R.id.ok_btn);
            button1.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
            Button button2 = (Button) dialogView.findViewById(R.id.cancel_btn);
            button1.setText(getString(R.string.yes));
            button2.setText(getString(R.string.no));
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            button2.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
            button1.setOnClickListener(v -> {
                alertDialog.dismiss();
                callCheckOutAPI();
            });
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        }

    }

    /**
     * Reuses the two-button layout but hides the second button, so OK is the only way to close the
     * alert.
     */
    private void showPendingTripsDialog(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView notification = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        notification.setText(msg);
        Button button1 = (Button) dialogView.findViewById(R.id.ok_btn);
        button1.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        Button button2 = (Button) dialogView.findViewById(R.id.cancel_btn);
        button1.setText(getString(R.string.ok));
        button2.setText(getString(R.string.no));
        button2.setVisibility(View.GONE);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        button2.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        button1.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Like checkout, a break request is blocked while any local trip exists. Otherwise it posts a
     * body with status "requested" and a "break" object holding the minutes as value and a label
     * built from the same number. For 15 that is value 15 and label "15 " plus min_brk_req.
     */
    public void requestBreakAPI(int breakTiming) {

        List<TripObject> currentTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (currentTrips != null && currentTrips.size() > 0) {
            showPendingTripsDialog(getString(R.string.fnsh_ac_rid));
        } else {

            dissMiss();
            showLoader();
            Date now = new DateTime().toDate();

            JSONObject sendObject = new JSONObject();
            JSONObject obj = new JSONObject();

            try {
                obj.put("value", breakTiming);
                obj.put("label", breakTiming + " " + getString(R.string.min_brk_req));
                sendObject.put("break", obj);
                sendObject.put("status", "requested");
            } catch (Exception e) {
                e.printStackTrace();
            }

            MyApplication application = MyApplication.getApplication();
            Retrofit retrofit = application.getRetrofit();
            RequestAPIs req = retrofit.create(RequestAPIs.class);
            Call<CheckInOutObject> call = req.checkInAPI("JWT " + UserData.getToken(getContext()), sendObject.toString());

            call.enqueue(new Callback<CheckInOutObject>() {
                @Override
                public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                    // A response that arrives after the view is gone is dropped before the state
                    // is stored, so the new shift data is lost until the next load.
                    if (getView() == null) return;

                    CheckInOutObject response1 = response.body();
                    // Success means a body with a non-empty _id. Any other body leaves
                    // checkInOutObject unchanged and shows an error.
                    if (response1 != null && response1.get_id() != null && !response1.get_id().isEmpty()) {
                        checkInOutObject = response1;
                        Utils.showNotifier(requireActivity(), getString(R.string.red_sub), "SUCCESS");
                    } else {
                        Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                    }
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // Redraws in both cases; after an error, the screen is rebuilt from the
                    // previous state.
                    setCheckInOutViews();
                }

                @Override
                public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                    t.printStackTrace();
                    if (getView() == null) return;
                    Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    if (loading != null) {
                        loading.dismiss();
                    }
                    setCheckInOutViews();
                }
            });

        }

    }

    /**
     * Rebuilt as a new list on each redraw; the adapter receives it through setFilter.
     */
    List<CheckInOutObject> timelineList;

    /**
     * Rebuilds the screen in a fixed order: reset, the check-in row, break rows in server order,
     * the checkout row, then worked time and break totals. Rows are appended in that order, so the
     * list scrolls to the newest one.
     */
    private void setCheckInOutViews() {
        timelineList = new ArrayList<>();
        checkInOutText.setTextColor(requireActivity().getResources().getColor(R.color.white,null));
        break15Btn.setVisibility(View.GONE);
        if (checkInOutObject != null) {
            DateTime checkInDT = null;
            DateTime checkoutDT = null;

            // Once a check-in time exists, the main button becomes end-shift and the break button
            // appears. A checkout further down hides it again.
            if (checkInOutObject.getCheckin() != null && !checkInOutObject.getCheckin().isEmpty()) {
                icon.setImageResource(R.drawable.press);
                checkInOutText.setText(getString(R.string.end_shft));
                checkInOutText.setTextColor(requireActivity().getResources().getColor(R.color.white,null));
                String checkInObj = "";
                try {
                    checkInObj = DateUtils.standardTimeFormatWithCollon(checkInOutObject.getCheckin());
                    checkInDT = DateUtils.getDateTimeObject(checkInOutObject.getCheckin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timelineList.add(new CheckInOutObject(getString(R.string.t_in), checkInOutObject.getCheckin(), "completed"));
                break15Btn.setVisibility(View.VISIBLE);
            }
            // Reset before counting, so repeated redraws do not keep lowering the allowance.
            allowedBreakRequestsCount = totalBreakRequestsCount;
            int totalDuration = 0;
            long totalWorkTIme = 0;
            if (checkInOutObject.getBreaks() != null && checkInOutObject.getBreaks().size() > 0) {

                for (int i = 0; i < checkInOutObject.getBreaks().size(); i++) {
                    // Requested, rejected and open breaks only add a row with their label; they do
                    // not count against the allowance or the totals.
                    if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("requested")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("rejected")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else {
                        // Breaks with any other status count as taken. Driver-sourced ones use up
                        // an allowance, and getValue must be a decimal integer string because
                        // Integer.parseInt reads it as minutes.
                        if (checkInOutObject.getBreaks().get(i).getSource().equalsIgnoreCase("driver")) {
                            allowedBreakRequestsCount = allowedBreakRequestsCount - 1;
                        }
                        totalDuration = totalDuration + Integer.parseInt(checkInOutObject.getBreaks().get(i).getValue());

                        DateTime breakStart = null;
                        DateTime breakStop = null;
                        try {
                            breakStart = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStart());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            breakStop = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStop());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Elapsed break time from the actual start and stop. It is 0 when either
                        // time fails to parse, and the sum is subtracted from shift length below.
                        long total = (breakStart != null && breakStop != null) ? breakStop.getMillis() - breakStart.getMillis() : 0;
                        totalWorkTIme += total;

                        String msg = checkInOutObject.getBreaks().get(i).getLabel();
                        // When both times exist, the row gets a second line with the break's start
                        // and stop times under its label.
                        if (checkInOutObject.getBreaks().get(i).getStart() != null && !checkInOutObject.getBreaks().get(i).getStart().isEmpty()
                                && checkInOutObject.getBreaks().get(i).getStop() != null && !checkInOutObject.getBreaks().get(i).getStop().isEmpty()) {
                            try {
                                msg += "\n" + getString(R.string.brk_t) + " " + DateUtils.standardTimeFormatWithCollon(checkInOutObject.getBreaks().get(i).getStart()) + " - " + DateUtils.standardTimeFormatWithCollon(checkInOutObject.getBreaks().get(i).getStop());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        timelineList.add(new CheckInOutObject(msg, checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    }

                }
            }
            breaksLeftTV.setText(allowedBreakRequestsCount + "/" + totalBreakRequestsCount);
            // A checkout time switches to the finished state. The button text becomes t_w_done,
            // its background is removed, the completed tag shows, and the break button is hidden
            // even though check-in showed it.
            if (checkInOutObject.getCheckout() != null && !checkInOutObject.getCheckout().isEmpty()) {
                icon.setImageResource(R.drawable.check_done_3x);
                checkInOutText.setText(getString(R.string.t_w_done));
                checkInOutText.setTypeface(checkInOutText.getTypeface(), Typeface.BOLD);
                checkInOutText.setTextColor(requireActivity().getResources().getColor(R.color.text_color,null));
                checkInOutBtn.setBackgroundResource(0);
                completedTag.setVisibility(View.VISIBLE);
                String checkoutObj = "";
                try {
                    checkoutObj = DateUtils.standardTimeFormatWithCollon(checkInOutObject.getCheckout());
                    checkoutDT = DateUtils.getDateTimeObject(checkInOutObject.getCheckout());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timelineList.add(new CheckInOutObject(getString(R.string.end_shft), checkInOutObject.getCheckout(), "completed"));
                break15Btn.setVisibility(View.GONE);
            }

            // Worked time is checkout, or now while the shift is open, minus check-in minus
            // elapsed breaks. Only the open case clamps at 0. For example, 09:00 to 17:30 with 30
            // minutes of breaks gives 28,800,000 ms, which is 8 hours.
            String duration = "";
            if ((checkInDT != null) && (checkoutDT != null)) {
                long duartionInMillis = checkoutDT.getMillis() - checkInDT.getMillis();
                duartionInMillis -= totalWorkTIme;
                duration = DateUtils.getDateFromMillis(duartionInMillis);
            } else if (checkInDT != null) {
                long duartionInMillis = new DateTime().getMillis() - checkInDT.getMillis();
                duartionInMillis -= totalWorkTIme;

                if (duartionInMillis < 0)
                    duartionInMillis = 0;
                duration = DateUtils.getDateFromMillis(duartionInMillis);
            } else {
                // Without a parsed check-in, the text "0:0" is used, so the split below yields "0"
                // and "0".
                duration = 0 + ":" + 0;
            }


            // The first two parts of getDateFromMillis's output fill hours and minutes, with "00"
            // as the fallback for a missing part.
            String[] timingArray = duration.split(":");


            if (timingArray.length > 0) {
                hoursTV.setText(timingArray[0]);
            } else {
                hoursTV.setText("00");
            }
            if (timingArray.length > 1) {
                minsTV.setText(timingArray[1]);
            } else {
                minsTV.setText("00");
            }

            workingHoursTV.setText(duration);

            // Break minutes are split into hours and minutes. 75 gives h=1 and m=15; 45 gives h=0
            // and m=45.
            int h = 0, m = 0;
            if (totalDuration > 59) {
                h = totalDuration / 60;
                m = totalDuration - (h * 60);
            } else {
                m = totalDuration;
            }

            // Values below 10 get a leading zero, so 1 shows as "01".
            if (h < 10) {
                breakHourTV.setText("0" + h);
            } else breakHourTV.setText("" + h);

            if (m < 10) {
                breakMinsTV.setText("0" + m);
            } else breakMinsTV.setText("" + m);

            if (checkInOutObject.getAction().equalsIgnoreCase("requested")) {
            } else if (checkInOutObject.getAction().equalsIgnoreCase("open")) {
            }

        } else {
            // With no shift object, the screen is in the clock-in state, with zeroed counters and
            // no break button.
            icon.setImageResource(R.drawable.press);
            checkInOutText.setText(getString(R.string.time_in_clock_in));
            checkInOutText.setTextColor(requireActivity().getResources().getColor(R.color.white,null));
            workingHoursTV.setText("00:00");
            hoursTV.setText("00");
            minsTV.setText("00");

            breakHourTV.setText("00");
            breakMinsTV.setText("00");
            break15Btn.setVisibility(View.GONE);
        }

        // The adapter gets the rebuilt list. The scroll below runs only for a non-empty list,
        // since position -1 would be invalid.
        adapter.setFilter(timelineList);
        adapter.notifyDataSetChanged();
        if (timelineList.size() > 0) {
            recyclerView.smoothScrollToPosition(timelineList.size() - 1);
        }
    }


    /**
     * Posts the current time as "checkin". A success stores the _id and the new shift, then posts
     * RefreshTimesheet, which makes this fragment reload too. After a success notice, the screen
     * closes one second later if the fragment is still attached.
     */
    public void callCheckInAPI() {
        dissMiss();
        showLoader();
        Date now = new DateTime().toDate();
        JSONObject sendObject = new JSONObject();
        try {
            sendObject.put("checkin", DateUtils.dateToISO(now));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyApplication application = MyApplication.getApplication();
        Retrofit retrofit = application.getRetrofit();
        RequestAPIs req = retrofit.create(RequestAPIs.class);
        Call<CheckInOutObject> call = req.checkInAPI("JWT " + UserData.getToken(getContext()), sendObject.toString());

        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                CheckInOutObject response1 = response.body();
                if (response1 != null && response1.get_id() != null && !response1.get_id().isEmpty()) {
                    checkInId = response1.get_id();
                    checkInOutObject = response1;
                    // Posted before the view check, so other subscribers refresh even when this
                    // view is already gone.
                    EventBus.getDefault().post(new RefreshTimesheet());
                    if (getView() == null) return;
                    Utils.showNotifier(requireActivity(), getString(R.string.ch_su), "SUCCESS");

                    // The delayed close checks getActivity again, because the fragment may have
                    // been detached during the second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                requireActivity().onBackPressed();
                            }
                        }
                    }, 1000);
                } else {
                    if (getView() == null) return;
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                }
                if (loading != null) {
                    loading.dismiss();
                }
                setCheckInOutViews();
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                // This failure path checks for an attached activity rather than a view, unlike the
                // response path above.
                if (getActivity() != null) {
                    Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    if (loading != null) {
                        loading.dismiss();
                    }
                    setCheckInOutViews();
                }
            }
        });

    }


    /**
     * Computes worked time locally: check-in to now, minus the elapsed time of counted breaks. It
     * sends that time with checkout, "completed" status and decimal hours. If the check-in time
     * fails to parse, the start falls back to now, so the worked time becomes 0 after clamping.
     */
    public void callCheckOutAPI() {
        dissMiss();
        showLoader();
        DateTime checkInDT = null;
        Date now = new DateTime().toDate();
        Date date = now;
        try {
            checkInDT = DateUtils.getDateTimeObject(checkInOutObject.getCheckin());
            date = checkInDT.toDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long totalBreakTime = 0;
        if (checkInOutObject.getBreaks() != null && checkInOutObject.getBreaks().size() > 0) {
            for (int i = 0; i < checkInOutObject.getBreaks().size(); i++) {
                // The same statuses as in setCheckInOutViews are excluded, so both places count
                // the same breaks.
                if (!checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("requested") && !checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("rejected")
                        && !checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {

                    int totalDuration = 0;
                    totalDuration = totalDuration + Integer.parseInt(checkInOutObject.getBreaks().get(i).getValue());

                    DateTime breakStart = null;
                    DateTime breakStop = null;
                    try {
                        breakStart = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStart());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        breakStop = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStop());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    long total = breakStop.getMillis() - breakStart.getMillis();
                    totalBreakTime += total;
                }
            }
        }

        // Clamped so that break time larger than the elapsed time cannot send a negative duration.
        long diff = now.getTime() - date.getTime();
        diff = diff - totalBreakTime;

        if (diff < 0)
            diff = 0;
        double hours = 0;
        // The milliseconds are split into days, hours, minutes and seconds, and minutes and
        // seconds are scaled to fractions of an hour. For example, 9,000,000 ms is 0 days, 2 hours
        // and 30 minutes, which gives about 2.5 hours, sent as "2.50".
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        long millisRest = diff - TimeUnit.DAYS.toMillis(days);

        long hoursTime = TimeUnit.MILLISECONDS.toHours(millisRest);
        millisRest = millisRest - TimeUnit.HOURS.toMillis(hoursTime);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisRest);
        millisRest = millisRest - TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisRest);

        hours = (double) days * 24 + (double) hoursTime + (double) minutes * 0.0166667 + (double) seconds * 0.00027777833333;
        JSONObject sendObject = new JSONObject();
        try {
            // The server receives both the formatted hours and the raw milliseconds of work and
            // break time.
            sendObject.put("checkout", DateUtils.dateToISO(now));

            sendObject.put("status", "completed");
            sendObject.put("hours", String.format("%.2f", hours));
            sendObject.put("workTimeInMillis", diff);
            sendObject.put("breakTimeInMillis", totalBreakTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyApplication application = MyApplication.getApplication();
        Retrofit retrofit = application.getRetrofit();
        RequestAPIs req = retrofit.create(RequestAPIs.class);
        Call<CheckInOutObject> call = req.checkInAPI("JWT " + UserData.getToken(getContext()), sendObject.toString());

        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {

                CheckInOutObject response1 = response.body();
                if (response1 != null && response1.get_id() != null && !response1.get_id().isEmpty()) {
                    // A success replaces the shift with the completed one, so the redraw below
                    // shows the finished state.
                    checkInOutObject = response1;
                    EventBus.getDefault().post(new RefreshTimesheet());
                    if (getView() == null) return;
                    Utils.showNotifier(requireActivity(), getString(R.string.ch_ot_su), "SUCCESS");
                } else {
                    if (getView() == null) return;
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                }
                if (loading != null) {
                    loading.dismiss();
                }
                setCheckInOutViews();
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                if (getView() == null) return;

                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) {
                    loading.dismiss();
                }
                setCheckInOutViews();
            }
        });

    }

    /**
     * Loads the current shift. A null body, which Retrofit returns for unsuccessful HTTP codes,
     * renders the clock-in state. It runs on first display and again for each RefreshTimesheet
     * event.
     */
    public void getCurrentTimingAPI() {
        dissMiss();
        showLoader();

        MyApplication application = MyApplication.getApplication();
        Retrofit retrofit = application.getRetrofit();
        RequestAPIs req = retrofit.create(RequestAPIs.class);
        Call<CheckInOutObject> call = req.getCurrentTimingAPI("JWT " + UserData.getToken(getContext()));

        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {

                // Returns before storing the response if the view is gone, so an old object is
                // never drawn into unbound views.
                if (getView() == null) return;
                checkInOutObject = response.body();
                setCheckInOutViews();

                if (loading != null) {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                if (getActivity() != null) {
                    Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    // A failure clears the shift so the screen falls back to the clock-in state.
                    checkInOutObject = null;
                    setCheckInOutViews();
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Every RefreshTimesheet reloads the shift from the server, including the events this fragment
     * posts after its own check-in or checkout.
     */
    @Subscribe
    public void refreshTimesheet(RefreshTimesheet refreshTimesheet) {
        getCurrentTimingAPI();
    }
}
