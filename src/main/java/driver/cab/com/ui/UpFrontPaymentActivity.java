/*
 * Shows the fare receipt for one job and collects an up-front payment for it. onCreate picks a
 * theme from the job-type extra, binds the views and registers three WebIO socket listeners. It
 * then looks the job up in SQLite: when Utils.getOffline on the stored trip's flag is true,
 * setDataTwo fills the receipt from the stored JobInfo; otherwise getPaymentInfo emits
 * "upFrontFare" and cardListener fills it through setData. Payment buttons go through
 * chargeComfirmation to paid() or the BrainTree flow, and a successful "upFrontPayment" reply
 * marks the job charged, saves it and finishes with RESULT_OK. onDestroy removes the listeners and
 * unregisters from EventBus.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.JobInfo;
import driver.cab.com.communication.response.JobResponse;
import driver.cab.com.communication.response.PaymentPaidResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.Receipits;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class UpFrontPaymentActivity extends CommonActivity implements View.OnClickListener {


    public static String ODO_START = "odo_start";
    public static String ODO_END = "odo_end";
    public static int REQUEST_RESULT = 2234;
    /**
     * Extra key for the boolean copied into feedback in onCreate; JOB_TYPE below keys the job-type
     * string that selects the theme and must be present.
     */
    public static String IS_FEED_BACK = "3809fj";
    public static String JOB_TYPE = "sdks";
    /**
     * Sent as paymentMethodNonce only when paid() gets the key-in payment type.
     */
    String paymentNonce = "";
    @Deprecated
    Progress progress;
    /**
     * Both are written only by jobRoundOffCalculationForOnline; Total first holds the server total
     * and is then overwritten with the gap between it and allTotal.
     */
    double allTotal = 0.0, Total = 0.0;
    /**
     * isUp tracks whether the sliding card-options panel is shown and is flipped on every toggle;
     * isActiveJob decides in onCreate whether the receipt is built from the stored trip.
     */
    boolean isUp, isActiveJob;
    @BindView(R.id.cancel)
    FontTextView cancel;
    @BindView(R.id.charge_save_card)
    FontTextView chargeSaveCard;
    @BindView(R.id.key_in_card_details)
    FontTextView keyInCardDetails;
    @BindView(R.id.personal_card_reader)
    FontTextView personalCardReader;
    @BindView(R.id.button_layout_two)
    FrameLayout buttonLayoutTwo;
    @BindView(R.id.my_view)
    LinearLayout myView;
    @BindView(R.id.miscellaneous_value)
    FontTextView miscellaneousValue;
    @BindView(R.id.miscellaneous_lable)
    FontTextView miscellaneousLable;
    @BindView(R.id.copay_value)
    FontTextView copayValue;
    @BindView(R.id.copay)
    FontTextView copay;
    @BindView(R.id.wait_time)
    FontTextView waitTime;

    @BindView(R.id.label_wait_time)
    FontTextView labelWaitTime;
    @BindView(R.id.label_stops)
    FontTextView labelStops;
    @BindView(R.id.label_toll)
    FontTextView labelToll;
    @BindView(R.id.label_passenger)
    FontTextView labelPassenger;
    @BindView(R.id.stops)
    FontTextView stops;
    @BindView(R.id.trip_id)
    FontTextView tripId;
    private boolean feedback = false;
    private TextView passengerLeve;
    private View view;
    private TextView total, cashPayment, cardPayment, surCharge, time, timeAmount, baseFare, totalTime, roundOff, appService, distance, distanceAmount, totalDistance;
    private TextView numberPessanger, yourEarning;

    private LinearLayout appServiceLayout;
    private LinearLayout buttonLayout;
    /**
     * Job being paid, filled from the stored trip or from the upFrontFare reply;
     * chargeComfirmation refuses to pay while it is null.
     */
    private JobInfo info;
    private String jobId;
    private TextView tvleve;
    private View container;
    private TextView tolls;
    Toolbar toolbar;
    /**
     * Extra keys for the toll fee, wait time, stop count and job id; the first three are forwarded
     * unchanged in both the fare request and the payment request, with 0 when absent.
     */
    public static String TOLL_FEE = "2234323";
    public static String WAIT_TIME = "2G33";
    public static String STOPS = "2STOSP";
    public static String JOB_ID = "22d3g34323";
    /**
     * Handles the reply to the newJobDispute request sent by getSupport; work is posted to the UI
     * thread because it shows toasts and closes the screen.
     */
    private FixBugListener jobDisputeListener = new FixBugListener() {
        @Override
        public void call(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.print("newJobDispute: " + args);
                        SupportResponse response = new Gson().fromJson(args, SupportResponse.class);
                        progress.dismiss();
                        // Either way the server message is shown, but only a successful dispute
                        // closes the receipt.
                        if (response.isSuccess()) {
                            Toast.makeText(UpFrontPaymentActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UpFrontPaymentActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the spinner is closed even when parsing the
                    // reply throws.
                    dismiss();
                }
            });
        }
    };


    /**
     * Handles the reply to the upFrontFare request from getPaymentInfo and builds the receipt from
     * the server's job.
     */
    private FixBugListener cardListener = new FixBugListener() {
        @Override
        public void call(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The spinner is closed before parsing so a malformed reply cannot leave it on
                    // screen.
                    dismiss();
                    try {
                        Utils.print("upFrontFare: " + args);
                        JobResponse response = new Gson().fromJson(args, JobResponse.class);
                        info = response.getJob();
                        // Only a successful reply fills the receipt; a failed one shows the server
                        // message on the container view and the receipt stays empty.
                        if (response.isSuccess()) {
                            info = response.getJob();
                            setData();
                        } else {
                            Utils.showError(container, response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showError(container, getString(R.string.error_occured));
                    }
                }
            });
        }
    };

    /**
     * Handles the reply to the upFrontPayment request from paid() and records the charge locally.
     */
    private FixBugListener receivePayment = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("upFrontPayment: " + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    try {
                        PaymentPaidResponse response = new Gson().fromJson(result, PaymentPaidResponse.class);
                        if (response.isSuccess()) {
                            // On success the local JobInfo is marked started and charged, the
                            // charged status is also persisted in UserData, and the current
                            // location and time are stamped as the up-front charge point.
                            info.setJobLastStatus("started");
                            info.setJobStatus("charged");
                            UserData.persistJobStatus(UpFrontPaymentActivity.this, "charged");
                            info.setJobUpFrontlat(LocationUtils.checkLocationPoints().getLatitude());
                            info.setJobUpFrontlon(LocationUtils.checkLocationPoints().getLongitude());
                            info.setJobUpFrontTime(DateTime.now().toString());
                            info.setJobTollFee(info.getJobTollFee());
                            info.setAdditionalWaitTime(info.getAdditionalWaitTime());
                            info.setStops(info.getStops());
                            info.setUpFront(true);
                            // The handler is obtained before the static update, in the same order
                            // onCreate uses before reading a trip.
                            SQLiteDatabaseHandler.getHandler(UpFrontPaymentActivity.this);
                            // Replaces the stored trip for this job id with the updated JobInfo as
                            // JSON, so a later getTripFromDB returns the charged job with its
                            // up-front flag set.
                            SQLiteDatabaseHandler.updateTripToDB(UpFrontPaymentActivity.this, info.getId(), new Gson().toJson(info, JobInfo.class));
                            // Tells the launching activity the payment went through before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showError(container, response.getMessage());
                        }
                    } catch (Exception e) {
                        // Failures here are only logged; the spinner was already closed above.
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * set theme
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The job-type extra must be set: getStringExtra returns null when it is missing, and
        // equalsIgnoreCase on null throws. The theme is chosen before setContentView so the layout
        // inflates with it.
        super.onCreate(savedInstanceState);

        String jobType = getIntent().getStringExtra(JOB_TYPE);
        if (jobType.equalsIgnoreCase("cooperate")) {
            setTheme(R.style.AppThemeCoprate);
        } else if (jobType.equalsIgnoreCase("assigned")
                || jobType.equalsIgnoreCase("priority")) {
            setTheme(R.style.OrangeAppTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.fragment_reciept);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!Utils.isTablet(UpFrontPaymentActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must follow setContentView so the @BindView fields and @OnClick handlers find their
        // views.
        ButterKnife.bind(this);
        /**
         * set toolbar
         */
        toolbar = findViewById(R.id.toolbar_actionbar);
        // The card-options panel starts hidden, matching the INVISIBLE views set below.
        isUp = false;

        toolbar.setTitle(FontUtils.getStyledTitle(UpFrontPaymentActivity.this, getString(R.string.receipt), Fonts.helviteca.getName()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // jobId is the database key for the trip and is sent with every socket request from this
        // screen.
        jobId = getIntent().getStringExtra(JOB_ID);
        feedback = getIntent().getBooleanExtra(IS_FEED_BACK, false);
        total = (TextView) findViewById(R.id.total);

        surCharge = (TextView) findViewById(R.id.surcharge);
        time = (TextView) findViewById(R.id.time);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        passengerLeve = (TextView) findViewById(R.id.passenger_leve);
        view = findViewById(R.id.view);
        distance = (TextView) findViewById(R.id.distance);
        timeAmount = (TextView) findViewById(R.id.timeamount);
        baseFare = (TextView) findViewById(R.id.basefare);
        roundOff = (TextView) findViewById(R.id.round_off);
        appService = (TextView) findViewById(R.id.appservice);
        totalTime = (TextView) findViewById(R.id.totaltime);
        totalDistance = (TextView) findViewById(R.id.totaldistance);
        distanceAmount = (TextView) findViewById(R.id.distanceamount);
        numberPessanger = (TextView) findViewById(R.id.recipt_pessanger);
        findViewById(R.id.passenger_leve).setOnClickListener(this);
        container = findViewById(R.id.container);
        tolls = (TextView) findViewById(R.id.tolls);
        yourEarning = (TextView) findViewById(R.id.your_earning);
        appServiceLayout = (LinearLayout) findViewById(R.id.appservice_layout);
        /**
         * payment
         */

        cardPayment = (TextView) findViewById(R.id.card_payment_received);
        // The view with id card_payment_received opens the cash confirmation in onClick, while
        // payment_received toggles the sliding panel of card options.
        cardPayment.setOnClickListener(this);
        cashPayment = (TextView) findViewById(R.id.payment_received);
        cashPayment.setOnClickListener(this);

        // One Progress instance is reused for every request: shown before an emit and dismissed by
        // the matching listener.
        progress = new Progress();
        progress.make(UpFrontPaymentActivity.this);
        progress.setMessage(getString(R.string.please_wait));
        /**
         * Hide passenger leave
         */

        passengerLeve.setVisibility(View.GONE);
        // The app-service row and the card-options panel stay hidden; the panel appears only
        // through onSlideViewButtonClick.
        appServiceLayout.setVisibility(View.GONE);
        myView.setVisibility(View.INVISIBLE);
        buttonLayoutTwo.setVisibility(View.INVISIBLE);
        // Listeners are added before any emit so the reply to getPaymentInfo is not missed;
        // onDestroy removes these same instances.
        WebIO.getInstance().addEvent("upFrontFare", cardListener);
        WebIO.getInstance().addEvent("upFrontPayment", receivePayment);
        WebIO.getInstance().addEvent("newJobDispute", jobDisputeListener);
        SQLiteDatabaseHandler.getHandler(UpFrontPaymentActivity.this);
        // Returns null when no trip is stored for this job id, which leads to a fare request.
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(UpFrontPaymentActivity.this, jobId);
        if (tripObject != null) {
            // When true the receipt is built locally and no upFrontFare request is sent.
            isActiveJob = Utils.getOffline(tripObject.isOffline());
            if (isActiveJob) {
                info = new Gson().fromJson(tripObject.getJobInfo(), JobInfo.class);
                setDataTwo();
            } else {
                // info is still null on every path through onCreate, so these branches always
                // request the fare from the server.
                if (info == null) {
                    getPaymentInfo();
                }
            }
        } else {
            if (info == null) {
                getPaymentInfo();
            }
        }
        // Needed for onEvent to receive Receipits; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Opens the feedback screen with the event's job id, payment type, fare, contact number and
     * job type, then closes the receipt. EventBus's default mode delivers on the posting thread,
     * hence the UI-thread post.
     */
    @Subscribe
    public void onEvent(final Receipits receipits) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ActivityUtils.startFeedBackActivity(UpFrontPaymentActivity.this, receipits.getJobId(), receipits.getPaymentType(),
                        receipits.getTotalFare(), receipits.getContactNumber(), receipits.getJobtype());
                finish();
            }
        });
    }

    /**
     * Without the removals the WebIO singleton would keep calling listeners that touch this
     * finished activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("upFrontFare", cardListener);
        WebIO.getInstance().remove("upFrontPayment", receivePayment);
        WebIO.getInstance().remove("newJobDispute", jobDisputeListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the receipt from the server's fare breakdown; nothing is shown unless both info and
     * its fare are present.
     */
    private void setData() {

        if (info != null && info.getFare() != null) {
            tripId.setText(getString(R.string.trip_id) + info.getTrackId());
            buttonLayout.setVisibility(View.VISIBLE);
            // The copay row is made visible only for a non-zero copay; otherwise it keeps its
            // layout visibility.
            if (info != null && info.getCopay() != 0.0) {
                copay.setVisibility(View.VISIBLE);
                copayValue.setVisibility(View.VISIBLE);
                copayValue.setText("$" + Utils.roundTwoDigits(info.getCopay()));
            }
            // Uses the fare's total, while setDataTwo uses the job's own total fare.
            total.setText("$" + Utils.roundTwoDigits(info.getFare().getTotalFare()));

            timeAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMinuteRate2()));
            // A zero booking charge hides the round-off line; otherwise it shows the server
            // message, which jobRoundOffCalculationForOnline may replace.
            if (info.getBookingCharge() == 0.0) {
                roundOff.setVisibility(View.GONE);
            } else {
                roundOff.setText(info.getRoundedOffMsg());
            }
            distance.setText(Utils.roundTwoDigits(info.getFare().getTotalMile()));
            distanceAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMile()));
            baseFare.setText("$" + Utils.roundTwoDigits(info.getFare().getBaseFare()));
            totalTime.setText("$" + Utils.roundTwoDigits(info.getFare().getTotalMinuteRate()));
            // Earning is the job total minus the booking service charge, e.g. 25.00 - 2.50 shows
            // $22.50.
            yourEarning.setText("$" + Utils.roundTwoDigits(info.getTotalFare() - info.getBookingServiceCharge()));
            appService.setText("- $" + Utils.roundTwoDigits(info.getBookingServiceCharge()));
            totalDistance.setText("$" + Utils.roundTwoDigits(info.getFare().getDistance()));
            // Without a duration the method stops here, so time, miscellaneous line, surcharge,
            // extras and job colours stay unset.
            if (info.getFare().getTimeDuration() == null) {
                return;
            }
            // Strips the unit, e.g. "12 mins" becomes "12 ".
            time.setText(info.getFare().getTimeDuration().replace("mins", ""));
            jobRoundOffCalculationForOnline();
            try {
                // getJobArrived can be null; the catch lets the remaining rows still be filled.
                surCharge.setText("$" + Utils.roundTwoDigits(info.getJobArrived().getCost()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The passenger figure is the count minus one, e.g. 3 passengers shows 2, the same
            // amount added in the round-off sum.
            Utils.showTextView(numberPessanger, labelPassenger, Utils.roundTwoDigits(info.getPassengers() - 1));
            Utils.showTextView(tolls, labelToll, Utils.roundTwoDigits(info.getJobTollFee()));
            Utils.showTextView(waitTime, labelWaitTime, Utils.roundTwoDigits(info.getAdditionalWaitTimeCharges()));
            Utils.showTextView(stops, labelStops, Utils.roundTwoDigits(info.getStopCharges()));
            // Runs last because it reads the job type from the loaded info.
            changeColor();
        }
    }

    /**
     * Sums the shown parts and reports the gap to the server total as a miscellaneous line.
     * Example: base 5 + time 6 + distance 8 + toll 2 + wait 1 + stops 0 + (2 passengers - 1) +
     * arrival 0.5 = 23.5; a total of 25 shows "$1.50", a total of 22 shows "- $1.50". Requires
     * info and its fare to be non-null.
     */
    public void jobRoundOffCalculationForOnline() {

        Total = info.getFare().getTotalFare();
        allTotal = info.getFare().getBaseFare()
                + info.getFare().getTotalMinuteRate()
                + info.getFare().getDistance()
                + info.getJobTollFee()
                + info.getAdditionalWaitTimeCharges()
                + info.getStopCharges()
                + (info.getPassengers() - 1) + (info.getJobArrived() != null ? info.getJobArrived().getCost() : 0);
        // Total is overwritten with the positive difference, so after this call it no longer holds
        // the server total.
        if (allTotal < Total) {
            double difference = Total - allTotal;
            Total = difference;
            showRoundOffTextandValues();
            miscellaneousLable.setVisibility(View.VISIBLE);
            miscellaneousValue.setVisibility(View.VISIBLE);
            miscellaneousValue.setText("$" + Utils.roundTwoDigits(Total));
        } else if (allTotal > Total) {
            double difference = allTotal - Total;
            Total = difference;
            showRoundOffTextandValues();
            miscellaneousLable.setVisibility(View.VISIBLE);
            miscellaneousValue.setVisibility(View.VISIBLE);
            miscellaneousValue.setText("- $" + Utils.roundTwoDigits(Total));
        } else {
            miscellaneousLable.setVisibility(View.GONE);
            miscellaneousValue.setVisibility(View.GONE);
        }

    }

    /**
     * Only the text changes; if setData hid the round-off line for a zero booking charge it stays
     * hidden.
     */
    void showRoundOffTextandValues() {
        roundOff.setText(R.string.roundoff_message);

    }


    /**
     * Priority and assigned jobs get orange styling, cooperate jobs green; both hide the save-card
     * option. Other job types keep the theme's colours. getJobType must not be null.
     */
    private void changeColor() {
        if (info.getJobType().equalsIgnoreCase("priority") || info.getJobType().equalsIgnoreCase("assigned")) {
            chargeSaveCard.setVisibility(View.GONE);
            toolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
            cardPayment.setBackgroundResource(R.drawable.button_pressed_orange);
            cashPayment.setBackgroundResource(R.drawable.button_pressed_orange);
            chargeSaveCard.setBackgroundResource(R.drawable.button_pressed_orange);
            keyInCardDetails.setBackgroundResource(R.drawable.button_pressed_orange);
            personalCardReader.setBackgroundResource(R.drawable.button_pressed_orange);
        } else if (info.getJobType().equalsIgnoreCase("cooperate")) {
            chargeSaveCard.setVisibility(View.GONE);
            toolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_green));
            cardPayment.setBackgroundResource(R.drawable.greenbig);
            cashPayment.setBackgroundResource(R.drawable.greenbig);
            chargeSaveCard.setBackgroundResource(R.drawable.greenbig);
            keyInCardDetails.setBackgroundResource(R.drawable.greenbig);
            personalCardReader.setBackgroundResource(R.drawable.greenbig);
        }
    }

    /**
     * Builds the receipt locally from the stored job instead of the server breakdown, with no
     * miscellaneous calculation and no early return on a missing duration.
     */
    private void setDataTwo() {
        if (info != null && info.getFare() != null) {
            if (info != null && info.getCopay() != 0.0) {
                copay.setVisibility(View.VISIBLE);
                copayValue.setVisibility(View.VISIBLE);
                copayValue.setText("$" + Utils.roundTwoDigits(info.getCopay()));
            }
            buttonLayout.setVisibility(View.VISIBLE);
            tripId.setText(getString(R.string.trip_id) + info.getTrackId());
            total.setText("$" + Utils.roundTwoDigits(info.getTotalFare()));

            timeAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMinute()));
            if (info.getBookingCharge() == 0.0) {
                roundOff.setVisibility(View.GONE);
            } else {
                roundOff.setText(info.getRoundedOffMsg());
            }
            distance.setText(Utils.roundTwoDigits(info.getDistance()));

            distanceAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMile()));

            baseFare.setText("$" + Utils.roundTwoDigits(info.getFare().getBaseFare()));
            // The time charge is computed here, e.g. 12 minutes at 0.40 per minute shows $4.80;
            // distance is priced the same way below.
            totalTime.setText("$" + Utils.roundTwoDigits(info.getJobTotalTime() * info.getFare().getPerMinute()));

            totalDistance.setText("$" + Utils.roundTwoDigits(info.getDistance() * info.getFare().getPerMile()));
            tolls.setText("$" + Utils.roundTwoDigits(info.getJobTollFee()));
            numberPessanger.setText("$" + Utils.roundTwoDigits(info.getPassengers() - 1));
            time.setText(Utils.startTwoDigits(info.getJobTotalTime()));

            yourEarning.setText("$" + Utils.roundTwoDigits(info.getTotalFare() - info.getBookingServiceCharge()));
            appService.setText("- $" + Utils.roundTwoDigits(info.getBookingServiceCharge()));

            try {
                surCharge.setText("$" + Utils.roundTwoDigits(info.getJobArrived().getCost()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            changeColor();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The window flags let the receipt show over the lock screen and turn the display on.
        MyApplication.setCurrentActivity(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Requests the fare for this job with the toll fee, wait time and stop count from the intent;
     * the reply arrives in cardListener, which closes the spinner shown here.
     */
    private void getPaymentInfo() {
        try {
            showDialog();
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            object.put("jobTollFee", getIntent().getDoubleExtra(TOLL_FEE, 0));
            object.put("additionalWaitTime", getIntent().getDoubleExtra(WAIT_TIME, 0));
            object.put("stops", getIntent().getIntExtra(STOPS, 0));

            WebIO.getInstance().emit("upFrontFare", object);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Requests the charge for the given payment type; the reply arrives in receivePayment. Callers
     * pass lowercased resource strings, which is why the key-in comparison lowercases too.
     */
    private void paid(String type) {
        try {
            showDialog();
            JSONObject object = new JSONObject();
            if (type.equalsIgnoreCase(getResources().getString(R.string.paywithkey).toLowerCase())) {
                object.put("paymentMethodNonce", paymentNonce);
            }
            object.put("jobId", jobId);
            object.put("jobPaymentType", type);
            object.put("jobTollFee", getIntent().getDoubleExtra(TOLL_FEE, 0));
            object.put("additionalWaitTime", getIntent().getDoubleExtra(WAIT_TIME, 0));
            object.put("stops", getIntent().getIntExtra(STOPS, 0));
            WebIO.getInstance().emit("upFrontPayment", object);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void showDialog() {

        progress.show();
    }

    private void dismiss() {

        // The null check allows calls before the Progress is created in onCreate.
        if (null != progress) {
            progress.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button sends the cash type, the same one the personal card reader option uses.
            case R.id.card_payment_received:
                chargeComfirmation(getResources().getString(R.string.coustomer_cash_message), getResources().getString(R.string.cash).toLowerCase());
                break;
            case R.id.payment_received:
                onSlideViewButtonClick(buttonLayoutTwo);
                break;
            case R.id.passenger_leve:
                passengerLeave();
                break;
        }
    }


    /**
     * passenger leave
     */
    private void getSupport(String messgae) {
        // Sends a dispute with the job id, the driver's company id and the message;
        // jobDisputeListener handles the reply. The caller shows the spinner, and a JSON error
        // hides it here.
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            object.put("companyId", UserData.getUser(this).getDriverCompany().getId());
            object.put("jobDisputeDescription", messgae);
            WebIO.getInstance().emit("newJobDispute", object);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Asks for confirmation before reporting that the passenger left; the dialog cannot be
     * dismissed by back or outside taps.
     */
    private void passengerLeave() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customDialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customDialogView);

        TextView message = (TextView) customDialogView.findViewById(R.id.message);
        TextView title = (TextView) customDialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.passenger_trip_leaved_resion));

        Button btnOk = (Button) customDialogView.findViewById(R.id.ok_btn);
        Button btnCancel = (Button) customDialogView.findViewById(R.id.cancel_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }


        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the request so it stays up until jobDisputeListener
                // answers.
                progress.show();
                alertDialog.dismiss();
                getSupport(getResources().getString(R.string.passenger_leve_ride));
            }


        });

        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent
        );
        alertDialog.show();
    }

    /**
     * Shows the confirmation text t and, on OK, starts the payment of the given type.
     */
    private void chargeComfirmation(String t,final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customDialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customDialogView);

        TextView message = (TextView) customDialogView.findViewById(R.id.message);
            TextView title = (TextView) customDialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(t);

        Button btnOk = (Button) customDialogView.findViewById(R.id.ok_btn);
        Button btnCancel = (Button) customDialogView.findViewById(R.id.cancel_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }


        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a job id and loaded info the dialog stays open and only a toast appears.
                if (null != jobId && info != null) {
                    // The key-in type opens BrainTree instead of emitting a payment request.
                    if (type.equalsIgnoreCase(getString(R.string.paywithkey))) {
                        paywithkey();
                    } else {
                        paid(type);
                    }
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(UpFrontPaymentActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }


        });

        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent
        );

        alertDialog.show();
    }

    /**
     * Starts BrainTree with the stored one-time token and the job total as a string.
     */
    private void paywithkey() {
        ActivityUtils.startBrainTree(this, UserData.getOneTimePaymentToken(this),
                String.valueOf(info.getTotalFare()), "pay");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancel closes the panel again; the other three options each open a confirmation for their
     * own payment type.
     */
    @OnClick({R.id.cancel, R.id.charge_save_card, R.id.key_in_card_details, R.id.personal_card_reader})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onSlideViewButtonClick(buttonLayoutTwo);
                break;
            case R.id.charge_save_card:
                chargeComfirmation(getResources().getString(R.string.coustomer_card_message), getResources().getString(R.string.paynow).toLowerCase());
                break;
            case R.id.key_in_card_details:
                chargeComfirmation(getResources().getString(R.string.key_in_card_message), getResources().getString(R.string.paywithkey).toLowerCase());
                break;
            case R.id.personal_card_reader:
                chargeComfirmation(getResources().getString(R.string.coustomer_personal_machine), getResources().getString(R.string.cash).toLowerCase());
                break;
        }
    }

    /**
     * Makes the view visible and moves it up from one view-height below into place over 500 ms;
     * fillAfter keeps the end position. A view with no height yet shows no motion.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }

    /**
     * Moves the view down by its height and, at the end, hides the whole buttonLayoutTwo container
     * rather than the animated view.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonLayoutTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }

    /**
     * The view argument is not read; myView is always animated and buttonLayoutTwo shown or
     * hidden.
     */
    public void onSlideViewButtonClick(View view) {
        if (isUp) {
            slideDown(myView);
        } else {
            // The container is shown first so the panel has space to slide into.
            buttonLayoutTwo.setVisibility(View.VISIBLE);
            slideUp(myView);
        }
        // isUp flips at once, not at animation end, so a second tap during the animation reverses
        // it.
        isUp = !isUp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /** Handle Toolbar clicked item **/
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // The home button goes back, and the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
