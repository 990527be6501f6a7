/*
 * Shows the fare receipt for a dispatched trip and records how the driver was paid. The trip comes
 * from the local trip database, or, when no usable fare is stored, from the
 * "getDispatchPaymentInformation" socket reply. Offline trips render through setDataTwo and the
 * rest through setData, and both end in a round-off calculation. A chosen payment goes through a
 * confirmation dialog and then either emits "dispatchInformation", opens the card-entry flow, or,
 * for offline trips, goes straight to feedback. The socket listeners and EventBus registration
 * made in onCreate are removed in onDestroy, while info, isActiveJob and isUp hold the shared
 * state.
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
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.JobInfo;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.CompanyJobResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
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

/**
 * Receipt screen whose layout, theme and socket listeners are all set up in onCreate; most other
 * methods read the info field that onCreate or cardListener fills.
 */
@Deprecated
public class CompanyPaymentActivity extends AutoConnectActivity implements View.OnClickListener {
    /**
     * Root view used as the anchor for every Utils.showError message.
     */
    private View container;
    Toolbar toolbar;
    private TextView total;
    private TextView surCharge;
    private LinearLayout buttonLayout;
    private LinearLayout appserviceLayout;
    @BindView(R.id.passenger_leve)
    FontTextView passengerLeve;
    TextView paymentReceived;
    private TextView time, distance;
    private TextView baseFare;
    private TextView appService;
    private TextView totalTime, totalDistance, distanceAmount;
    private TextView timeAmount, tripId, tvleve;
    private TextView numberPassenger;
    private TextView roundOff;
    private TextView tolls;
    /**
     * Scratch values for the round-off methods; Total is overwritten with the difference, so it
     * holds the fare total only briefly.
     */
    double allTotal = 0, Total;
    /**
     * True when the trip is treated as offline: taken from the stored trip flag, or set in onClick
     * when the socket is not online. When true, payment and passenger-leave actions skip the
     * server.
     */
    boolean isActiveJob;
    /**
     * Intent extra "TYE"; only the value "cooperate" changes anything (the theme).
     */
    String status;
    @BindView(R.id.card_payment_received)
    FontTextView cardPaymentReceived;
    @BindView(R.id.key_in_card_details)
    FontTextView keyInCardDetails;
    @BindView(R.id.personal_card_reader)
    FontTextView personalCardReader;
    @BindView(R.id.my_view)
    LinearLayout myView;
    @BindView(R.id.button_layout_two)
    FrameLayout buttonLayoutTwo;
    @BindView(R.id.cancel)
    FontTextView cancel;
    @BindView(R.id.label_toll)
    FontTextView labelToll;
    @BindView(R.id.label_wait_time)
    FontTextView labelWaitTime;
    @BindView(R.id.label_stops)
    FontTextView labelStops;
    @BindView(R.id.label_passenger)
    FontTextView labelPassenger;
    @BindView(R.id.wait_time)
    FontTextView waitTime;
    @BindView(R.id.stops)
    FontTextView stops;
    @BindView(R.id.miscellaneous_lable)
    FontTextView miscellaneousLable;
    @BindView(R.id.miscellaneous_value)
    FontTextView miscellaneousValue;
    private TextView yourEarning;
    @BindView(R.id.copay)
    FontTextView copay;
    @BindView(R.id.copay_value)
    FontTextView copayValue;
    /**
     * Job id from the "data1" extra; used as the database key on load and in every payload sent to
     * the server.
     */
    private String jobId;
    Progress progress;
    private JobInfo info;
    /**
     * Sent as paymentMethodNonce only when paid() gets the key-in payment type.
     */
    String paymentNonce = "";
    String type = "";
    /**
     * Lowercased payment method from the last paid() call, forwarded to the feedback screen on
     * success.
     */
    String paymentType = "";
    /**
     * Whether the payment panel (myView) is currently slid up; toggled on every slide request.
     */
    boolean isUp;

    /**
     * Setup order matters: the theme must be set before setContentView, the views bound before
     * they are styled, and listeners registered before getPaymentInfo can emit a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; it lets cancelDialogEvent receive CancelDialog
        // events.
        EventBus.getDefault().register(this);
        // The "TYE" extra must be present; a null value makes the next line throw and the screen
        // fails to start.
        status = getIntent().getStringExtra("TYE");
        if (status.equalsIgnoreCase("cooperate"))
            setTheme(R.style.AppThemeCoprate);
        setContentView(R.layout.fragment_company_reciept);
        ButterKnife.bind(this);
        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if (!Utils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isUp = false;
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(FontUtils.getStyledTitle(this, getString(R.string.receipt), Fonts.helviteca.getName()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jobId = getIntent().getStringExtra("data1");
        total = findViewById(R.id.total);
        surCharge = findViewById(R.id.surcharge);
        buttonLayout = findViewById(R.id.button_layout);
        appserviceLayout = findViewById(R.id.appservice_layout);
        time = findViewById(R.id.time);
        tripId = findViewById(R.id.trip_id);
        distance = findViewById(R.id.distance);
        timeAmount = findViewById(R.id.timeamount);
        baseFare = findViewById(R.id.basefare);
        appService = findViewById(R.id.appservice);
        totalTime = findViewById(R.id.totaltime);
        totalDistance = findViewById(R.id.totaldistance);
        distanceAmount = findViewById(R.id.distanceamount);
        numberPassenger = findViewById(R.id.passenger);
        roundOff = findViewById(R.id.round_off);
        container = findViewById(R.id.container);
        tolls = findViewById(R.id.tolls);
        yourEarning = findViewById(R.id.your_earning);
        paymentReceived = findViewById(R.id.payment_received);
        paymentReceived.setOnClickListener(this);
        appserviceLayout.setVisibility(View.GONE);
        // Each reply handler is keyed by the same event name that its request emits, and onDestroy
        // removes these same listener instances.
        WebIO.getInstance().addEvent("getDispatchPaymentInformation", cardListener);
        WebIO.getInstance().addEvent("dispatchInformation", receivePayment);
        WebIO.getInstance().addEvent("newJobDispute", jobDisputeListener);
        // The payment option panel stays invisible until payment_received or cancel slides it up.
        myView.setVisibility(View.INVISIBLE);
        buttonLayoutTwo.setVisibility(View.INVISIBLE);
        // Each static database call in this class is preceded by getHandler with a context.
        SQLiteDatabaseHandler.getHandler(this);
        progress = new Progress();
        progress.make(this);
        progress.setMessage(getString(R.string.please_wait));
        // The locally stored trip decides the path: offline render, online render, or a server
        // fetch.
        TripObject object = SQLiteDatabaseHandler.getTripFromDB(this, jobId);
        if (object!=null){
            info=new Gson().fromJson(object.getJobInfo(),JobInfo.class);
            // Utils.getOffline turns the stored offline flag into the boolean that controls the
            // rest of the flow.
            isActiveJob = Utils.getOffline(object.isOffline());
            if (isActiveJob) {
                setDataTwo();
                toolbar.setTitle(FontUtils.getStyledTitle(this, getString(R.string.offline_payment), Fonts.helviteca.getName()));
            } else {
                // A missing fare, or a total fare of exactly 0, is treated as incomplete, so the
                // receipt is fetched from the server instead.
                if (info.getFare() == null || info.getFare().getTotalFare()==0){
                    getPaymentInfo();
                }else {
                    setData();
                }
            }
        } else {
            // With no stored trip, info is still null here, so the receipt is always requested
            // from the server.
            if (info == null) {
                getPaymentInfo();
            }
        }
    }


    /**
     * Offline rendering: fare values are worked out from the job's own time, distance and charges
     * instead of the server's fare breakdown. The passenger-leave and payment_received buttons are
     * hidden, so payment goes only through the bound payment buttons. Nothing is shown if info or
     * its fare is missing.
     */
    private void setDataTwo() {
        if (info != null && info.getFare() != null) {
            passengerLeve.setVisibility(View.GONE);
            paymentReceived.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            total.setText("$" + Utils.roundTwoDigits(info.getTotalFare()));
            timeAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMinute()));
            distance.setText(Utils.roundTwoDigits(info.getDistance()));
            tripId.setText(getString(R.string.trip_id) +info.getTrackId());
            distanceAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMile()));
            baseFare.setText("$" + Utils.roundTwoDigits(info.getFare().getBaseFare()));
            // The app service charge is shown as a deduction here, whereas setData shows it
            // without the minus sign.
            appService.setText("- $" + Utils.roundTwoDigits(info.getBookingServiceCharge()));
            totalTime.setText("$" + Utils.roundTwoDigits(info.getJobTotalTime()));
            // Earnings are the total minus the service charge, e.g. total 30.00 and charge 3.00
            // gives "$27.00".
            yourEarning.setText("$" + Utils.roundTwoDigits(info.getTotalFare() - info.getBookingServiceCharge()));
            // Distance cost is miles times the per-mile rate, e.g. 4.5 × 2.00 = "$9.00".
            totalDistance.setText("$" + Utils.roundTwoDigits(info.getDistance() * info.getFare().getPerMile()));
            time.setText(Utils.startTwoDigits(info.getJobMinutes()));
            jobRoundOffCalculationForOffline();
            if (info.getCopay() != 0) {
                copay.setVisibility(View.VISIBLE);
                copayValue.setVisibility(View.VISIBLE);
                copayValue.setText("$" + Utils.roundTwoDigits(info.getCopay()));
            }
            // The arrive cost is stored as a string; if it cannot be parsed the surcharge text is
            // left unchanged.
            try {
                surCharge.setText("$" + Utils.roundTwoDigits(Double.parseDouble(info.getArriveCost())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The passenger count minus one is shown here and is also added as a dollar amount in
            // the round-off sum.
            Utils.showTextView(numberPassenger, labelPassenger, Utils.roundTwoDigits(info.getPassengers() - 1));
            Utils.showTextView(tolls, labelToll, Utils.roundTwoDigits(info.getJobTollFee()));
            Utils.showTextView(waitTime, labelWaitTime, Utils.roundTwoDigits(info.getAdditionalWaitTimeCharges()));
            Utils.showTextView(stops, labelStops, Utils.roundTwoDigits(info.getStopCharges()));
            changeColor();
        }
    }

    /**
     * Handles the server's reply to the terminate request sent by getSupport. On success the local
     * trip is deleted and the screen closes. A failure whose message contains "cancelled" also
     * deletes the trip, then shows a dialog that closes the screen. Any other failure only shows a
     * toast. Parse errors are swallowed, and the progress dialog is dismissed either way.
     */
    private FixBugListener jobDisputeListener = new FixBugListener() {
        @Override
        public void call(final String s) {
            // Socket callbacks are switched onto the UI thread before they touch views or dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.print("newJobDispute: " + s);
                        Gson gson = new Gson();
                        SupportResponse request = gson.fromJson(s, SupportResponse.class);
                        progress.dismiss();
                        Utils.refreshTripHistory();
                        if (request.isSuccess()) {
                            clearDataBase();
                            Toast.makeText(CompanyPaymentActivity.this, R.string.job_has_been_terminated, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (request.getMessage().contains("cancelled")) {
                                clearDataBase();
                                tripCancelDialog("Trip Cancelled", request.getMessage());
                            } else {
                                Toast.makeText(CompanyPaymentActivity.this, "" + request.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        }
    };
    /**
     * Handles the receipt fetched by getPaymentInfo. On success the dispatch replaces info, is
     * written back to the database as JSON under its own id, and is rendered through the online
     * path (setData). A failure reply or a parse exception shows an error on the container.
     */
    private FixBugListener cardListener = new FixBugListener() {
        @Override
        public void call(final String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    Utils.refreshTripHistory();
                    try {
                        Utils.print("getDispatchPaymentInformation: " + s);
                        Gson gson = new Gson();
                        CompanyJobResponse response = gson.fromJson(s, CompanyJobResponse.class);
                        if (response.isSuccess()) {
                            info = response.getDispatch();
                            SQLiteDatabaseHandler.getHandler(CompanyPaymentActivity.this);
                            // Persisting the fetched receipt means the next onCreate for this job
                            // can render from the database, as long as the stored fare total is
                            // non-zero.
                            SQLiteDatabaseHandler.updateTripToDB(CompanyPaymentActivity.this,info.getId(),new Gson().toJson(info,JobInfo.class));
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
     * Removes exactly the listener instances added in onCreate, so a destroyed activity no longer
     * receives socket replies.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getDispatchPaymentInformation", cardListener);
        WebIO.getInstance().remove("dispatchInformation", receivePayment);
        WebIO.getInstance().remove("newJobDispute", jobDisputeListener);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Online rendering: values come from the server's fare breakdown, and the total uses the
     * fare's own price unit instead of "$". It does nothing when info or its fare is null.
     */
    private void setData() {

        if (info != null && info.getFare() != null) {
            passengerLeve.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            tripId.setText(getString(R.string.trip_id) +info.getTrackId());
            total.setText(info.getFare().getPriceUnit() + Utils.roundTwoDigits(info.getFare().getTotalFare()));
            timeAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMinuteRate2()));
            distance.setText(Utils.roundTwoDigits(info.getFare().getTotalMile()));

            distanceAmount.setText("$" + Utils.roundTwoDigits(info.getFare().getPerMile()));
            baseFare.setText("$" + Utils.roundTwoDigits(info.getFare().getBaseFare()));
            appService.setText("$" + Utils.roundTwoDigits(info.getBookingServiceCharge()));
            totalTime.setText("$" + Utils.roundTwoDigits(info.getFare().getTotalMinuteRate()));
            yourEarning.setText("$" + Utils.roundTwoDigits(info.getTotalFare() - info.getBookingServiceCharge()));
            totalDistance.setText("$" + Utils.roundTwoDigits(info.getFare().getDistance()));
            // Fills in or hides the miscellaneous line, so that the listed items add up to the
            // total shown.
            jobRoundOffCalculationForOnline();
            if (info.getCopay() != 0) {
                copay.setVisibility(View.VISIBLE);
                copayValue.setVisibility(View.VISIBLE);
                copayValue.setText("$" + Utils.roundTwoDigits(info.getCopay()));
            }

            try {
                // getJobArrived may be null; the exception is caught and the surcharge text is
                // left unchanged.
                surCharge.setText("$" + Utils.roundTwoDigits(info.getJobArrived().getCost()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.getFare().getTimeDuration() != null) {
                // Strips the unit from the duration text, e.g. "14mins" becomes "14".
                time.setText(info.getFare().getTimeDuration().replace("mins", ""));
            }
            Utils.showTextView(numberPassenger, labelPassenger, Utils.roundTwoDigits(info.getPassengers() - 1));
            Utils.showTextView(tolls, labelToll, Utils.roundTwoDigits(info.getJobTollFee()));
            Utils.showTextView(waitTime, labelWaitTime, Utils.roundTwoDigits(info.getAdditionalWaitTimeCharges()));
            Utils.showTextView(stops, labelStops, Utils.roundTwoDigits(info.getStopCharges()));
            changeColor();
        }

    }


    /**
     * Restyles the toolbar and payment buttons only for the "cooperate" job type; the job type
     * must be non-null.
     */
    private void changeColor() {
        if (info.getJobType().equalsIgnoreCase("cooperate")) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_green));
            cardPaymentReceived.setBackgroundResource(R.drawable.greenbig);
            paymentReceived.setBackgroundResource(R.drawable.greenbig);
            keyInCardDetails.setBackgroundResource(R.drawable.greenbig);
            personalCardReader.setBackgroundResource(R.drawable.greenbig);
        }
    }

    /**
     * Deletes the stored trip and its trail by info's id; info must be non-null when this is
     * called.
     */
    public void clearDataBase() {
        SQLiteDatabaseHandler.getHandler(CompanyPaymentActivity.this);
        SQLiteDatabaseHandler.deleteTripFromDB(CompanyPaymentActivity.this, info.getId());
        SQLiteDatabaseHandler.deleteTripTrailFromDB(CompanyPaymentActivity.this, info.getId());
    }


    /**
     * These window flags let the receipt appear over the lock screen and wake the display each
     * time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }


    /**
     * Requests the receipt over the socket; the progress dialog stays up until cardListener
     * dismisses it. Without internet only a toast is shown, nothing is sent, and the fare fields
     * stay empty.
     */
    private void getPaymentInfo() {
        if (Utils.isInternetAvailable(this)) {
            try {
                showDialog();
                JSONObject data = new JSONObject();
                data.put("jobId", jobId);
                WebIO.getInstance().emit("getDispatchPaymentInformation", data);
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            Toast.makeText(this, "Couldn't connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the final payment record for the job. jobFee is the job's top-level total fare, and
     * the status is always "finished". A JSON error only dismisses the progress dialog.
     */
    private void paid(String paymentmethod) {
        paymentType = paymentmethod.toLowerCase();
        try {
            showDialog();
            JSONObject object = new JSONObject();
            // The nonce is added only when the method equals the key-in payment text, compared
            // without regard to case.
            if (paymentmethod.equalsIgnoreCase(getResources().getString(R.string.paywithkey).toLowerCase())) {
                object.put("paymentMethodNonce", paymentNonce);
            }
            object.put("jobId", jobId);
            object.put("jobFee", info.getTotalFare());
            object.put("jobPaymentType", paymentmethod);
            object.put("jobStatus", "finished");
            WebIO.getInstance().emit("dispatchInformation", object);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Handles the server's reply to paid(). On success the local trip is deleted, the feedback
     * screen opens with the job id, the payment type, the total and the dispatch phone string, and
     * this screen closes. A failure containing "cancelled" deletes the trip and shows a closing
     * dialog; any other failure shows an error.
     */
    private FixBugListener receivePayment = new FixBugListener() {

        @Override
        public void call(final String result) {
            Utils.print("jobPaymentReceivedByDriver: " + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.refreshTripHistory();
                    dismiss();
                    try {
                        Gson gson = new Gson();
                        CommonResponse response = gson.fromJson(result, CommonResponse.class);
                        if (response.isSuccess()) {
                            clearDataBase();
                            ActivityUtils.startFeedBackActivity(CompanyPaymentActivity.this, jobId, paymentType, String.valueOf(info.getTotalFare()), getResources().getString(R.string.despatch_phone_number), info.getJobType());
                            finish();
                        } else {
                            if (response.getMessage().contains("cancelled")) {
                                clearDataBase();
                                tripCancelDialog("Trip Cancelled", response.getMessage());
                            } else {
                                Utils.showError(container, response.getMessage());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    private void showDialog() {
        progress.show();
    }

    /**
     * Null-safe, so it can run from reply handlers whether or not the dialog was created.
     */
    private void dismiss() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Only clicks routed through this listener run the offline check: when the socket is not
     * online, the trip is flagged offline in the database and isActiveJob is set, so the next
     * confirmation skips the server. The ButterKnife handler onViewClicked does not run this
     * check.
     */
    @Override
    public void onClick(View v) {
        if (!Utils.isOnline(this, WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(this);
            SQLiteDatabaseHandler.addOfflineToDB(this, jobId, 1);
            isActiveJob = true;
        }
        switch (v.getId()) {
            case R.id.payment_received:
                onSlideViewButtonClick(buttonLayoutTwo);
                break;
            case R.id.card_payment_received:
                chargeComfirmation(getString(R.string.coustomer_cash_message), getResources().getString(R.string.cash).toLowerCase());
                break;
        }
    }

    /**
     * Asks the driver to confirm that the passenger left. When online, OK shows the progress
     * dialog and sends a terminate request through getSupport. When offline, it only shows a toast
     * and the dialog stays open.
     */
    private void passengerLeave() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        final TextView message = dialogView.findViewById(R.id.message);
        final TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.passenger_trip_leaved_resion));
        final Button btn_ok = dialogView.findViewById(R.id.ok_btn);
        final Button btn_cancel = dialogView.findViewById(R.id.cancel_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActiveJob) {
                    progress.show();
                    alertDialog.dismiss();
                    getSupport(getResources().getString(R.string.passenger_leve_ride));
                } else {
                    Toast.makeText(CompanyPaymentActivity.this, getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    /**
     * Confirms a payment of the given type. OK first marks info as completed and finished, stamps
     * the current location and time, and saves it, so even an offline record holds the final
     * state. Online, the key-in type starts the card flow and any other type goes to paid().
     * Offline, it goes straight to feedback and closes the screen.
     */
    private void chargeComfirmation(String message, final String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        final TextView meassge = dialogView.findViewById(R.id.message);
        final TextView title = dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        meassge.setText(message);
        final Button btn_ok = dialogView.findViewById(R.id.ok_btn);
        final Button btn_cancel = dialogView.findViewById(R.id.cancel_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is dereferenced here, so it must be non-null before OK is pressed.
                info.setJobLastStatus("completed");
                info.setJobStatus("finished");
                info.setJobFinishedlat(LocationUtils.checkLocationPoints().getLatitude());
                info.setJobFinishedlon(LocationUtils.checkLocationPoints().getLongitude());
                info.setJobFinishedTime(DateTime.now().toString());
                SQLiteDatabaseHandler.getHandler(CompanyPaymentActivity.this);
                SQLiteDatabaseHandler.updateTripToDB(CompanyPaymentActivity.this,info.getId(),new Gson().toJson(info,JobInfo.class));
                if (!isActiveJob) {
                    if (jobId == null || info == null) {
                        Toast.makeText(CompanyPaymentActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        // Returning here skips the dismiss below, so the confirmation dialog stays
                        // open.
                        return;
                    } else {
                        // Callers pass a lowercased type, and the comparison ignores case, so the
                        // key-in type still matches.
                        if (type.equalsIgnoreCase(getString(R.string.paywithkey)))
                            paywithkey();
                        else
                            paid(type);

                    }


                } else {
                    ActivityUtils.startFeedBackActivity(CompanyPaymentActivity.this, info.getId(), type, Utils.roundTwoDigits(info.getTotalFare()), getResources().getString(R.string.despatch_phone_number), info.getJobType());
                    finish();
                }
                alertDialog.dismiss();

            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Sends a driver-raised dispute with isTerminate true for this job and the driver's company id
     * from the stored user. The reply arrives in jobDisputeListener.
     */
    private void getSupport(String message) {
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            object.put("companyId", UserData.getUser(this).getDriverCompany().getId());
            object.put("message", message);
            object.put("jobDisputeBy", "driver");
            object.put("isTerminate", true);
            WebIO.getInstance().emit("newJobDispute", object);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Compares the server's total fare with the sum of its listed parts and shows the gap as a
     * miscellaneous line. If the total is larger, the gap is positive: total 25.00 against parts
     * 23.50 shows "$1.50". If the parts are larger, it is shown negative: parts 26.00 against
     * total 25.00 shows "- $1.00". Only an exact match hides the line.
     */
    public void jobRoundOffCalculationForOnline() {
        Total = info.getFare().getTotalFare();
        // Each extra passenger adds 1 to the sum, and a missing arrival record adds 0.
        allTotal = info.getFare().getBaseFare() + info.getFare().getTotalMinuteRate() + info.getFare().getDistance() + info.getJobTollFee() + info.getAdditionalWaitTimeCharges() + info.getStopCharges() + (info.getPassengers() - 1) + (info.getJobArrived() != null ? info.getJobArrived().getCost() : 0);

        if (allTotal < Total) {
            Total = Total - allTotal;
            showRoundOffTextandValues();
            miscellaneousLable.setVisibility(View.VISIBLE);
            miscellaneousValue.setVisibility(View.VISIBLE);
            miscellaneousValue.setText("$" + Utils.roundTwoDigits(Total));
        } else if (allTotal > Total) {
            Total = allTotal - Total;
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
     * Same comparison as the online version, but built from the values setDataTwo displays: time
     * total, distance times per-mile rate, and the job's top-level total fare.
     */
    public void jobRoundOffCalculationForOffline() {
        Total = info.getTotalFare();
        // An arrive cost that is not numeric counts as zero here.
        allTotal = info.getFare().getBaseFare() + info.getJobTotalTime() + (info.getDistance() * info.getFare().getPerMile()) + info.getJobTollFee() + info.getAdditionalWaitTimeCharges() + info.getStopCharges() + (info.getPassengers() - 1) + arriveCostOrZero();

        if (allTotal < Total) {
            Total = Total - allTotal;
            showRoundOffTextandValues();
            miscellaneousLable.setVisibility(View.VISIBLE);
            miscellaneousValue.setVisibility(View.VISIBLE);
            miscellaneousValue.setText("$" + Utils.roundTwoDigits(Total));
        } else if (allTotal > Total) {
            Total = allTotal - Total;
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
     * Any failure to parse, including a null string, yields 0 so the round-off sum can still be
     * computed.
     */
    private double arriveCostOrZero() {
        try {
            return Double.parseDouble(info.getArriveCost());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets the round-off message; it is called only when a difference exists and is never cleared
     * afterwards.
     */
    void showRoundOffTextandValues() {
        roundOff.setText(R.string.roundoff_message);

    }

    /**
     * ButterKnife click handler for the payment panel. Cancel slides the panel; cash and personal
     * card reader both confirm with the cash type, and key-in confirms with the key-in type.
     * label_passenger is bound but does nothing.
     */
    @OnClick({R.id.cancel, R.id.card_payment_received, R.id.key_in_card_details, R.id.personal_card_reader, R.id.label_passenger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.label_passenger:
                break;
            case R.id.cancel:
                onSlideViewButtonClick(buttonLayoutTwo);
                break;
            case R.id.card_payment_received:
                chargeComfirmation(getString(R.string.coustomer_cash_message), getResources().getString(R.string.cash).toLowerCase());
                break;
            case R.id.key_in_card_details:
                chargeComfirmation(getString(R.string.key_in_card_message), getResources().getString(R.string.paywithkey).toLowerCase());
                break;
            case R.id.personal_card_reader:
                chargeComfirmation(getString(R.string.coustomer_personal_machine), getResources().getString(R.string.cash).toLowerCase());
                break;
        }
    }

    /**
     * Makes the view visible, then moves it up from one view-height below into place over 500 ms.
     * Fill-after keeps it at the end position. If the view has not been laid out yet, its height
     * is 0 and it does not move.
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
     * Moves the view down by its own height over 500 ms. When the animation ends, the outer
     * buttonLayoutTwo is hidden, not the view passed in.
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
     * The parameter is ignored; myView is always animated. isUp flips as soon as the animation
     * starts, so quick repeated taps alternate between up and down.
     */
    public void onSlideViewButtonClick(View view) {
        if (isUp) {
            slideDown(myView);
        } else {
            buttonLayoutTwo.setVisibility(View.VISIBLE);
            slideUp(myView);
        }
        isUp = !isUp;
    }

    /**
     * Starts the card-entry flow with the stored one-time client token and the total fare as a
     * string.
     */
    private void paywithkey() {
        String clientToken = UserData.getOneTimePaymentToken(this);
        ActivityUtils.startBrainTree(this, clientToken, String.valueOf(info.getTotalFare()), "pay");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.passenger_leve)
    public void onViewClicked() {
        passengerLeave();
    }


    /**
     * The toolbar's home arrow acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus subscriber; events without a cancel object are ignored.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog event) {
        if (event.getCancelTripObject() != null) {
            showCancelTripDialog(event.getCancelTripObject());
        }
    }

    /**
     * isActivityOnTop is true only between onStart and onStop, which limits when cancel dialogs
     * appear.
     */
    @Override
    public void onStart() {
        super.onStart();
        isActivityOnTop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnTop = false;
    }

    private boolean isActivityOnTop = false;


    /**
     * Only while visible, deletes the stored trip and trail for the event's job id, which may
     * differ from this screen's job. Then, unless the event asks for no alert, shows a
     * non-cancellable "Trip Update" dialog whose OK closes this screen. When the screen is not
     * visible, neither the deletion nor the dialog happens.
     */
    private void showCancelTripDialog(final CancelTripObject cancelTripObject) {
        if (isActivityOnTop) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(),cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(),cancelTripObject.getJobId());
                    }
                    if (!cancelTripObject.isDontShowAlert()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CompanyPaymentActivity.this);
                        final View dialogView;
                        dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(dialogView);
                        final TextView message = dialogView.findViewById(R.id.message);
                        TextView title = dialogView.findViewById(R.id.title);
                        title.setText("Trip Update");
                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }
                        message.setText(cancelTripObject.getMessage());
                        Button btn_ok = dialogView.findViewById(R.id.ok_btn);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Shows a non-cancellable dialog with the given title and message whose OK closes the screen;
     * it posts to the UI thread, so it can be called from any thread.
     */
    private void tripCancelDialog(final String tle, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(CompanyPaymentActivity.this);
                final View dialogView;
                dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                builder.setView(dialogView);
                final TextView message = dialogView.findViewById(R.id.message);
                TextView title = dialogView.findViewById(R.id.title);
                title.setText(tle);
                message.setText(msg);
                Button btn_ok = dialogView.findViewById(R.id.ok_btn);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alertDialog.show();
            }
        });
    }

}
