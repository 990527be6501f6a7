/*
 * Shows the fare receipt for a finished trip and lets the driver record how the passenger paid, or
 * end the trip as a passenger-left dispute. onCreate reads the job id from the launching intent
 * and loads the stored trip from SQLite. If that trip is flagged offline, the fare is computed
 * locally and shown. Otherwise the fare is requested over the socket, and cardListener stores and
 * displays the reply. The payment buttons open confirmation dialogs that either emit the payment
 * to the server, whose reply goes to receivePayment, or finish the trip locally and open the
 * feedback screen. The socket listeners and the EventBus registration are added in onCreate and
 * removed in onDestroy, and info, isActiveJob and fareValuesList are shared by all of these paths.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.DynamicPaymentFareListAdapter;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SupportResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AutoConnectActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDynamicFarePaymentActivity extends AutoConnectActivity implements View.OnClickListener {

    private LinearLayout buttonLayout;
    private LinearLayout appserviceLayout;
    Toolbar toolbar;
    private View container;
    /**
     * Tracks whether the sliding payment panel is shown. onSlideViewButtonClick flips it on each
     * call to pick the slide direction.
     */
    boolean isUp;
    private TextView date, total, surCharge, time, tripId, distance, baseFare, roundOff,
            totalTime, totalDistance, numberPassenger, appService, tolls, yourEarning;

    /**
     * Job id taken from the launching intent. It is the key for the local trip row and the jobId
     * field in every socket payload.
     */
    private String jobId;

    @BindView(R.id.button_layout_two)
    FrameLayout buttonLayoutTwo;
    @BindView(R.id.my_view)
    LinearLayout myView;
    @BindView(R.id.total_fare_text)
    FontTextView total_fare_text;
    @BindView(R.id.passenger_leve)
    FontTextView passengerLeve;
    @BindView(R.id.copay)
    FontTextView copay;
    @BindView(R.id.base_faree)
    FontTextView base_faree;
    @BindView(R.id.total_text)
    FontTextView total_text;
    @BindView(R.id.time_text)
    FontTextView time_text;
    @BindView(R.id.minus_to_des)
    FontTextView minus_to_des;
    @BindView(R.id.miles_des_txtt)
    FontTextView miles_des_txtt;
    @BindView(R.id.surcharge_text)
    FontTextView surcharge_text;
    @BindView(R.id.your_earning_text)
    FontTextView your_earning_text;
    @BindView(R.id.distance_text)
    FontTextView distance_text;
    @BindView(R.id.stops)
    FontTextView stops;
    @BindView(R.id.wait_time)
    FontTextView waitTime;
    @BindView(R.id.label_passenger)
    FontTextView labelPassenger;
    @BindView(R.id.label_toll)
    FontTextView labelToll;
    @BindView(R.id.label_wait_time)
    FontTextView labelWaitTime;
    @BindView(R.id.label_stops)
    FontTextView labelStops;
    @BindView(R.id.miscellaneous_lable)
    FontTextView miscellaneousLable;
    @BindView(R.id.miscellaneous_value)
    FontTextView miscellaneousValue;
    @BindView(R.id.app_free_text)
    FontTextView app_free_text;

    @BindView(R.id.copay_value)
    FontTextView copayValue;
    @BindView(R.id.cancel)
    FontTextView cancel;
    @BindView(R.id.card_payment_received)
    FontButton cardPaymentReceived;
    @BindView(R.id.key_in_card_details)
    FontTextView keyInCardDetails;
    @BindView(R.id.personal_card_reader)
    FontTextView personalCardReader;

    /**
     * Bound by findViewById rather than ButterKnife. It is the only view that sends clicks to this
     * activity's onClick.
     */
    FontButton paymentReceived;
    /**
     * Progress dialog for the payment-info and payment requests. dismiss() closes only this one,
     * not progress.
     */
    private Progress dialog;
    /**
     * Sum of the fare breakdown rows after the first. jobRoundOffCalculationForOnline compares it
     * against Total.
     */
    double allTotal = 0.0;
    /**
     * Starts as the first fare entry, the overall total. jobRoundOffCalculationForOnline then
     * overwrites it with the difference between total and breakdown.
     */
    double Total = 0.0;
    /**
     * Sent as paymentMethodNonce only when paid() runs with the key-in payment type.
     */
    String paymentNonce = "";
    String type = "";
    /**
     * Lowercased payment type from the last paid() call. receivePayment forwards it to the
     * feedback screen.
     */
    String paymentType = "";

    FontTextView tittle;
    /**
     * Separate progress dialog for the passenger-left dispute. jobDisputeListener dismisses it.
     */
    Progress progress;
    /**
     * Copied from the driver company profile. When true, paid() attaches the locally measured
     * final distance and duration to the payment.
     */
    private boolean calculateLocalMiles = false;
    private DynamicPaymentFareListAdapter adapter;

    /**
     * Trip being paid for. It comes from the local database or from the server reply, and it stays
     * null until one of those fills it.
     */
    private TripInfo info;

    @BindView(R.id.fare_list)
    RecyclerView fareListRV;

    String status;
    private TextView tvleve;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so cancelDialogEvent can receive trip-cancel events
        // while this screen exists. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        User user = UserData.getProfileInfo(this);
        // A missing profile or company falls back to false, so no local mileage is sent with the
        // payment.
        if (user != null && user.getDriverCompany() != null)
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        else
            calculateLocalMiles = false;

        status = getIntent().getStringExtra("TYE");
        setContentView(R.layout.activity_company_dynamic_fare_receipt);
        ButterKnife.bind(this);

        // Phones are locked to portrait, and tablets keep free rotation.
        if (!Utils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isUp = false;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        tittle = findViewById(R.id.title);
        tittle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        toolbar.setTitle("");
        tittle.setText(getString(R.string.receipt));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);

        // Read before any database or socket call, since both use jobId as the key.
        jobId = getIntent().getStringExtra("data1");
        total = (TextView) findViewById(R.id.total);
        surCharge = (TextView) findViewById(R.id.surcharge);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        appserviceLayout = (LinearLayout) findViewById(R.id.appservice_layout);
        time = (TextView) findViewById(R.id.time);
        tripId = (TextView) findViewById(R.id.trip_id);
        distance = (TextView) findViewById(R.id.distance);
        baseFare = (TextView) findViewById(R.id.basefare);
        date = (TextView) findViewById(R.id.date);
        appService = (TextView) findViewById(R.id.appservice);
        totalTime = (TextView) findViewById(R.id.totaltime);
        totalDistance = (TextView) findViewById(R.id.totaldistance);
        numberPassenger = (TextView) findViewById(R.id.passenger);
        roundOff = (TextView) findViewById(R.id.round_off);
        container = findViewById(R.id.container);
        tolls = (TextView) findViewById(R.id.tolls);
        yourEarning = (TextView) findViewById(R.id.your_earning);
        paymentReceived = (FontButton) findViewById(R.id.payment_received);


        total_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        app_free_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appService.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        your_earning_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        roundOff.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        minus_to_des.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        miles_des_txtt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        yourEarning.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        base_faree.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        surcharge_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        labelPassenger.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        distance_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        labelToll.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        labelWaitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        labelStops.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        miscellaneousLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        copay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        baseFare.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        surCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        totalTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        totalDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tolls.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        numberPassenger.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        waitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        stops.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        miscellaneousValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tripId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        total_fare_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        paymentReceived.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBody2FontSize());
        cardPaymentReceived.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBody2FontSize());
        keyInCardDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        personalCardReader.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,Utils.getBodyFontSize());

        paymentReceived.setOnClickListener(this);
        appserviceLayout.setVisibility(View.GONE);
        // The listeners are registered before getPaymentInfo can emit, so the reply to that
        // request is not missed. onDestroy removes the same three.
        WebIO.getInstance().addEvent("getDispatchPaymentInformation", cardListener);
        WebIO.getInstance().addEvent("dispatchInformation", receivePayment);
        WebIO.getInstance().addEvent("newJobDispute", jobDisputeListener);

        // The sliding payment panel starts hidden but keeps its layout space.
        // onSlideViewButtonClick later reveals it with an animation.
        myView.setVisibility(View.INVISIBLE);
        buttonLayoutTwo.setVisibility(View.INVISIBLE);

        fareListRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list. jobRoundOffCalculationForOnline later hands it
        // the real rows through setData.
        fareValuesList = new ArrayList<FareCalculationsBean>();
        adapter = new DynamicPaymentFareListAdapter(fareValuesList);
        fareListRV.setAdapter(adapter);
        dialog = new Progress();
        dialog.make(this);
        dialog.setMessage(getString(R.string.please_wait));

        progress = new Progress();
        progress.make(this);
        progress.setMessage(getString(R.string.please_wait));

        // Each static database call in this class is preceded by getHandler with the same context.
        SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(CompanyDynamicFarePaymentActivity.this, jobId);
        if (tripObject != null) {
            info = new Gson().fromJson(tripObject.getJobInfo(), TripInfo.class);
            // Utils.getOffline turns the stored offline flag into isActiveJob. A true value means
            // the trip must be completed locally rather than through the server.
            isActiveJob = Utils.getOffline(tripObject.isOffline());

            if (isActiveJob) {
                // The fare is computed locally from info before setData reads info's fare format.
                TripDynamicFareCalculation.getOfflineFare(this, info);
                setData();
                toolbar.setTitle(FontUtils.getStyledTitle(this, getString(R.string.offline_payment), Fonts.helviteca.getName()));
            } else {
                getPaymentInfo();
            }
        } else if (info == null) {
            getPaymentInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("getDispatchPaymentInformation", cardListener);
        WebIO.getInstance().remove("dispatchInformation", receivePayment);
        WebIO.getInstance().remove("newJobDispute", jobDisputeListener);
        EventBus.getDefault().unregister(this);
    }

    private void setData() {
        // Nothing is drawn until a fare format exists. For online trips that happens only after
        // cardListener has filled it.
        if (info != null && info.getFareFormat()!=null) {

            // Online trips can use the passenger-left link and card key-in. Offline trips hide the
            // link and disable and dim key-in, because both need the server.
            if(!isActiveJob){
                passengerLeve.setVisibility(View.VISIBLE);
                keyInCardDetails.setEnabled(true);
            }else {
                passengerLeve.setVisibility(View.GONE);
                keyInCardDetails.setEnabled(false);
                keyInCardDetails.setAlpha(0.4f);
            }
            // A date that fails to format is only logged, so the rest of the receipt still fills
            // in.
            try {
                date.setText(DateUtils.standardFormat(info.getCreated()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            buttonLayout.setVisibility(View.VISIBLE);

            if (info.getTrackId() != null)
                tripId.setText(info.getTrackId());

            // The first fare-format entry holds the overall total. The entries after it are the
            // breakdown rows.
            if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {
                total.setText("$ " + Utils.roundTwoDigits(info.getFareFormat().get(0).getValue()));
            }
            if (info.getJobFareDetailBean() != null) {
                distance.setText(Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalMile()));
                // The duration is cut down to whole units, not rounded: 12.9 shows as 12.
                int min = (int) info.getJobFareDetailBean().getTimeDuration();
                time.setText(min + "");
            }


            fareValuesList = new ArrayList<FareCalculationsBean>();
            // This replaces the list with info's own fare format. jobRoundOffCalculationForOnline
            // then rebuilds the list without the total entry.
            fareValuesList = info.getFareFormat();
            if (fareValuesList != null && fareValuesList.size() > 0) {
                jobRoundOffCalculationForOnline();
            }

        }
    }


    /*this method change the background depending on the type of trip if the job type is cooperate it will turn
     * app to green color.*/
    private void changeColor() {
        if (info.getJobType() != null && info.getJobType().equalsIgnoreCase("cooperate")) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_green));
            cardPaymentReceived.setBackgroundResource(R.drawable.greenbig);
            paymentReceived.setBackgroundResource(R.drawable.greenbig);
            keyInCardDetails.setBackgroundResource(R.drawable.greenbig);
            personalCardReader.setBackgroundResource(R.drawable.greenbig);
        }
    }

    /**
     * Deletes the trip row and its location trail for info's id. It needs info to be set.
     */
    public void clearDataBase() {
        SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
        SQLiteDatabaseHandler.deleteTripFromDB(CompanyDynamicFarePaymentActivity.this, info.getId());
        SQLiteDatabaseHandler.deleteTripTrailFromDB(CompanyDynamicFarePaymentActivity.this, info.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        // These flags let the receipt show over the lock screen and wake the display when the
        // activity resumes.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }


    /**
     * Asks the server for the fare of jobId. The progress dialog stays up until cardListener
     * dismisses it. Without internet, only a toast is shown and nothing is retried.
     */
    private void getPaymentInfo() {
        if (Utils.isInternetAvailable(this))
            try {
                showDialog();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("jobId", jobId);
                // A false result from emit means the request was not sent. The dialog is closed
                // here, because no reply will come to close it.
                if (!WebIO.getInstance().emit("getDispatchPaymentInformation", jsonObject)) {
                    dismiss();
                    Utils.showError(container, getString(R.string.error_occured));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
            }
        else
            Toast.makeText(CompanyDynamicFarePaymentActivity.this, "Couldn't connect to internet", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the reply to getDispatchPaymentInformation on the UI thread. It closes the progress
     * dialog first so it goes away on every outcome, including a parse failure.
     */
    private FixBugListener cardListener = new FixBugListener() {
        @Override
        public void call(final String data) {
            runOnUiThread(() -> {
                dismiss();
                Utils.refreshTripHistory();
                try {
                    Utils.print("getDispatchPaymentInformation: " + data);
                    TripResponse response = new Gson().fromJson(data, TripResponse.class);
                    if (response.isSuccess()) {
                        // With no stored trip, the server's dispatch becomes info. Otherwise only
                        // the fare format and fare detail are replaced, and local fields such as
                        // track info are kept.
                        if (info == null)
                            info = response.getDispatch();
                        info.setFareFormat(response.getDispatch().getFareFormat());
                        info.setJobFareDetailBean(response.getDispatch().getJobFareDetailBean());
                        SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
                        // The merged trip is saved before it is displayed, so a later restart
                        // reads the server fare from the database.
                        SQLiteDatabaseHandler.updateTripToDB(CompanyDynamicFarePaymentActivity.this,
                                info.getId(),
                                new Gson().toJson(info, TripInfo.class));
                        setData();
                    } else {
                        Utils.showError(container, response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showError(container, getString(R.string.error_occured));
                }
            });
        }
    };
    /**
     * Handles the server reply to the payment emitted by paid(). Before the success check, it
     * marks the local trip completed and finished with a fresh end point and saves it.
     */
    private FixBugListener receivePayment = new FixBugListener() {
        @Override
        public void call(final String data) {
            Utils.print("jobPaymentReceivedByDriver: " + data);
            runOnUiThread(() -> {
                Utils.refreshTripHistory();
                dismiss();
                try {

                    CommonResponse response = new Gson().fromJson(data, CommonResponse.class);
                    if (info != null) {
                        info.setJobLastStatus("completed");
                        info.setJobStatus("finished");
                        if (info.getTrackInfoJobBean() != null)
                            info.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean());
                        SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
                        SQLiteDatabaseHandler.updateTripToDB(CompanyDynamicFarePaymentActivity.this,
                                info.getId(),
                                new Gson().toJson(info, TripInfo.class));
                    }
                    // On success, the local rows are deleted and the feedback screen opens with
                    // the first fare entry as the fare, or "0" when there is none. This activity
                    // then closes.
                    if (response.isSuccess()) {
                        clearDataBase();
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        String fare = info.getFareFormat() != null && info.getFareFormat().size() > 0 ? String.valueOf(info.getFareFormat().get(0).getValue()) : "0";
                        ActivityUtils.startFeedBackActivityNew(CompanyDynamicFarePaymentActivity.this, jobId, paymentType, fare, getResources().getString(R.string.despatch_phone_number), info.getJobType(),info.getTrackId(),info.getCreated(),info.getCompanyType());
                        finish();
                    } else if (response.getMessage() != null && response.getMessage().contains("cancelled")) {
                        clearDataBase();
                        tripCancelDialog("Trip Cancelled", response.getMessage());

                    } else {
                        Utils.showError(container, response.getMessage() != null ? response.getMessage() : getString(R.string.error_occured));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showError(container, getString(R.string.error_occured));
                }
            });
        }
    };

    private void showDialog() {
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Sends the chosen payment type, fare, current location and finished status to the server. The
     * progress dialog opened here is closed by receivePayment when the reply arrives.
     */
    private void paid(String payType) {

        paymentType = payType.toLowerCase();
        try {

            showDialog();
            JSONObject obj = new JSONObject();

            // payType is compared against the lowercased key-in string, ignoring case, so the
            // nonce is attached only for key-in payments.
            if (payType.equalsIgnoreCase(getResources().getString(R.string.paywithkey).toLowerCase())) {
                obj.put("paymentMethodNonce", paymentNonce);
            }
            obj.put("jobId", jobId);
            // This reads info without a null check, so it assumes setData's data is present. A
            // JSONException is the only failure caught here.
            obj.put("jobFee", info.getJobFareDetailBean().getTotalFare());
            obj.put("jobPaymentType", payType);
            obj.put("jobStatus", "finished");

            obj = addLocation(obj);

            // Only companies that measure miles locally send eventInfo. The same final point is
            // also stored on info's track record.
            if (calculateLocalMiles && info != null && info.getTrackInfoJobBean() != null) {
                JobParamsBean finalPoint = getCurrentJobParamsBean();
                info.getTrackInfoJobBean().setJobFinishedBean(finalPoint);

                JSONObject eventInfo = new JSONObject();
                eventInfo.put("distanceValue", info.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                eventInfo.put("durationValue", info.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                obj.put("eventInfo", eventInfo);
            }
            WebIO.getInstance().emit("dispatchInformation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Holds the offline state for this trip. It is true when the stored trip was offline or when a
     * click found the app offline, and chargeComfirmation uses it to choose between server and
     * local completion.
     */
    boolean isActiveJob;

    @Override
    public void onClick(View view) {
        // The connection is checked on every click. If the app is offline, the job is flagged
        // offline in the database with the value 1, and the following confirmation completes the
        // trip locally.
        if (!Utils.isOnline(this, WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
            SQLiteDatabaseHandler.addOfflineToDB(CompanyDynamicFarePaymentActivity.this, jobId, 1);
            isActiveJob = true;
        }
        switch (view.getId()) {
            case R.id.payment_received:
                onSlideViewButtonClick(buttonLayoutTwo);
                break;
            case R.id.card_payment_received:
                chargeComfirmation(getString(R.string.coustomer_cash_message), getResources().getString(R.string.cash).toLowerCase());
                break;
        }
    }

    /**
     * Adds the current latitude and longitude from LocationUtils to obj and returns that same
     * object.
     */
    private JSONObject addLocation(JSONObject obj) throws JSONException {
        Location loc = LocationUtils.checkLocationPoints();
        obj.put("latitude", loc.getLatitude());
        obj.put("longitude", loc.getLongitude());
        return obj;
    }

    /**
     * Asks the driver to confirm that the passenger left. Confirming while online files a
     * terminating dispute through getSupport. While offline, it only shows a toast and leaves this
     * dialog open.
     */
    private void passengerLeave() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDynamicFarePaymentActivity.this);
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);

        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(getString(R.string.confirmation_required));
        messageTv.setText(getString(R.string.passenger_trip_leaved_resion));
        Button ok_button = (Button) view.findViewById(R.id.ok_btn);
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        cancel_btn.setOnClickListener(view1 -> dialog.dismiss());

        ok_button.setOnClickListener(view12 -> {
            if (!isActiveJob) {
                progress.show();
                dialog.dismiss();
                getSupport(getResources().getString(R.string.passenger_leve_ride));
            } else
                Toast.makeText(this, getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
        });

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Builds the trip's end point: current coordinates, the current time, metres travelled and
     * seconds elapsed since the trip's completed event. info's track info and the stored location
     * points feed it.
     */
    private JobParamsBean getCurrentJobParamsBean() {
        JobParamsBean finalPoint = null;
        List<Double> coords = new ArrayList<>();
        // Longitude is added before latitude, so coords is ordered lon, lat. Each coordinate makes
        // its own checkLocationPoints call.
        coords.add(LocationUtils.checkLocationPoints().getLongitude());
        coords.add(LocationUtils.checkLocationPoints().getLatitude());
        finalPoint = new JobParamsBean();
        finalPoint.setCoords(coords);
        finalPoint.setTime(DateTime.now().toString());
        double distance = 0.0, finalDuration;

        if (info != null) {
            List<DataBaseJobPoints> jobCloseCoordinates = new ArrayList<>();
            jobCloseCoordinates = SQLiteDatabaseHandler.getLocationPoints(this, info.getId(), "completed");

            DateTime originDate = null;
            try {
                // The duration is the time in milliseconds since the completed event. A missing
                // completed time, or any exception such as missing track info, leaves it at 0.
                if (info.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                    originDate = DateUtils.parseIso(info.getTrackInfoJobBean().getJobCompletedBean().getTime());
                    long dif = new DateTime().getMillis() - originDate.getMillis();
                    finalDuration = dif;
                } else
                    finalDuration = 0.0;
            } catch (Exception e) {
                finalDuration = 0.0;
                e.printStackTrace();
            }

            // Only consecutive pairs are summed, so n stored points give n-1 legs and a single
            // point gives 0. For example, three points with legs of 0.5 and 0.25 miles give 0.75
            // miles.
            if (jobCloseCoordinates.size() > 0) {
                for (int i = 0; i < jobCloseCoordinates.size(); i++) {
                    if (jobCloseCoordinates.size() > i + 1)
                        distance += Utils.calculateDistanceInMiles(jobCloseCoordinates.get(i).getLat(), jobCloseCoordinates.get(i).getLon(), jobCloseCoordinates.get(i + 1).getLat(), jobCloseCoordinates.get(i + 1).getLon());
                }
            }
        } else
            finalDuration = 0.0;
        // Converts milliseconds to seconds and miles to metres: 90000 ms becomes 90.0, and 0.75
        // miles becomes 1207.005.
        finalDuration = finalDuration / 1000.0;
        distance = distance * 1609.34;

        finalPoint.setDistance(distance);
        finalPoint.setDuration(finalDuration);
        return finalPoint;
    }

    /**
     * Shows a non-cancelable confirmation for one payment type, where value is the lowercased type
     * string. The local dialog here shadows the progress-dialog field, so dialog.dismiss() closes
     * this alert while dismiss() would close the progress dialog.
     */
    private void chargeComfirmation(String message, String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDynamicFarePaymentActivity.this);
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);

        TextView messageTv = (TextView) view.findViewById(R.id.message);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(getString(R.string.confirmation_required));
        messageTv.setText(message);
        Button ok_button = (Button) view.findViewById(R.id.ok_btn);
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);


        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        cancel_btn.setOnClickListener(view12 -> dialog.dismiss());

        ok_button.setOnClickListener(view1 -> {
            User user = UserData.getUser(CompanyDynamicFarePaymentActivity.this);
            // A snapshot event is posted only when online, when the company has the camera enabled
            // and "finished" is a snapshot status, and when jobId is set.
            if (Utils.isInternetAvailable(CompanyDynamicFarePaymentActivity.this) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("finished") && jobId != null)
                EventBus.getDefault().post(new TakeSnapshotForFWAS("finished", jobId));
            if (!isActiveJob) {
                // The early return leaves the confirmation dialog open after the error toast.
                if (jobId == null || info == null) {
                    Toast.makeText(CompanyDynamicFarePaymentActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Key-in payments go to the card flow in paywithkey. Every other type is sent at
                // once by paid().
                if (value.equalsIgnoreCase(getString(R.string.paywithkey))) {
                    paywithkey();
                } else {
                    paid(value);
                }
            } else {
                // When offline, the trip is completed locally: it is marked finished with a fresh
                // end point and saved. The feedback screen then gets the rounded total fare, and
                // the screen closes without any server call.
                info.setJobLastStatus("completed");
                info.setJobStatus("finished");
                info.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean());
                SQLiteDatabaseHandler.getHandler(CompanyDynamicFarePaymentActivity.this);
                SQLiteDatabaseHandler.updateTripToDB(CompanyDynamicFarePaymentActivity.this, info.getId(), new Gson().toJson(info, TripInfo.class));
                Utils.playStatusChangeTone(MyApplication.getApplication());
                ActivityUtils.startFeedBackActivityNew(CompanyDynamicFarePaymentActivity.this, info.getId(), value, Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalFare()), getResources().getString(R.string.despatch_phone_number), info.getJobType(),info.getTrackId(),info.getCreated(),info.getCompanyType());
                finish();
            }
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Files a driver dispute with isTerminate set to true for jobId and the driver's company. The
     * reply goes to jobDisputeListener, which closes the progress dialog opened in passengerLeave.
     */
    private void getSupport(String message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("jobId", jobId);
            obj.put("companyId", UserData.getUser(this).getDriverCompany().getId());
            obj.put("message", message);
            obj.put("jobDisputeBy", "driver");
            obj.put("isTerminate", true);
            WebIO.getInstance().emit("newJobDispute", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Handles the dispute reply. Success removes the local trip and closes the screen. A cancelled
     * message shows the cancel dialog, and any other message is toasted. Exceptions are only
     * logged, and both progress dialogs are closed either way.
     */
    private FixBugListener jobDisputeListener = new FixBugListener() {
        @Override
        public void call(final String data) {

            runOnUiThread(() -> {
                try {
                    Utils.print("newJobDispute: " + data);
                    SupportResponse response = new Gson().fromJson(data, SupportResponse.class);
                    progress.dismiss();
                    Utils.refreshTripHistory();
                    if (response.isSuccess()) {
                        clearDataBase();
                        Toast.makeText(CompanyDynamicFarePaymentActivity.this, R.string.job_has_been_terminated, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (response.getMessage().contains("cancelled")) {
                        clearDataBase();
                        tripCancelDialog("Trip Cancelled", response.getMessage());
                    } else
                        Toast.makeText(CompanyDynamicFarePaymentActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            });
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like the back button.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Subscribe
    public void cancelDialogEvent(CancelDialog dialog) {
        if (dialog.getCancelTripObject() != null)
            showCancelTripDialog(dialog.getCancelTripObject());

    }


    @Override
    public void onStart() {
        super.onStart();
        // isActivityOnTop is true between onStart and onStop. While it is false,
        // showCancelTripDialog ignores cancel events entirely, including their database cleanup.
        isActivityOnTop = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnTop = false;
    }

    private boolean isActivityOnTop = false;

    /**
     * Deletes the local rows for the job id carried by the event, using the application context.
     * Unless the event suppresses the alert, it then shows a non-cancelable notice whose OK button
     * closes this screen.
     */
    private void showCancelTripDialog(CancelTripObject cancelTripObject) {
        if (isActivityOnTop) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    }
                    if (!cancelTripObject.isDontShowAlert()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDynamicFarePaymentActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(view);

                        TextView messageTv = (TextView) view.findViewById(R.id.message);
                        TextView titleTv = (TextView) view.findViewById(R.id.title);
                        titleTv.setText("Trip Update");
                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getInternalCode();
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }
                        messageTv.setText(cancelTripObject.getMessage());

                        Button ok_button = (Button) view.findViewById(R.id.ok_btn);


                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        ok_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
     * Shows a non-cancelable notice with the given title and message on the UI thread.
     * Acknowledging it closes the activity.
     */
    private void tripCancelDialog(String title, String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDynamicFarePaymentActivity.this);
                View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                builder.setView(view);

                TextView messageTv = (TextView) view.findViewById(R.id.message);
                TextView titleTv = (TextView) view.findViewById(R.id.title);
                titleTv.setText(title);
                messageTv.setText(message);
                Button ok_button = (Button) view.findViewById(R.id.ok_btn);

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);

                ok_button.setOnClickListener(view1 -> {
                    dialog.dismiss();
                    finish();
                });

                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.show();
            }
        });
    }


    /**
     * Splits the fare into the total (first entry) and the breakdown (later entries). A
     * miscellaneous row balances any cent-level difference between them, and zero rows are dropped
     * before the list goes to the adapter.
     */
    public void jobRoundOffCalculationForOnline() {
        if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {

            Total = info.getFareFormat().get(0).getValue();
            allTotal = 0;
            for (int i = 1; i < info.getFareFormat().size(); i++) {
                allTotal = allTotal + info.getFareFormat().get(i).getValue();
            }

            double roundOFFValue = 0.0;
            // Sums equal to the cent add no row, because roundOFFValue stays 0.0, so 0.1 + 0.2
            // against 0.3 adds none.
            if (Math.round(allTotal * 100) < Math.round(Total * 100)) {
                roundOFFValue = Total - allTotal;
                Total = Total - allTotal;
                showRoundOffTextandValues();
            } else if (Math.round(allTotal * 100) > Math.round(Total * 100)) {
                roundOFFValue = allTotal - Total;
                Total = allTotal - Total;
                showRoundOffTextandValues();
                roundOFFValue = roundOFFValue * -1;
            }
            // The list is rebuilt from entries after the first, so the total never appears as a
            // row.
            fareValuesList = new ArrayList<FareCalculationsBean>();
            for (int i = 1; i < info.getFareFormat().size(); i++) {
                fareValuesList.add(info.getFareFormat().get(i));
            }

            if (roundOFFValue != 0.0) {
                // The row holds the exact difference rather than the cent-rounded one. Its label
                // comes from string resources.
                FareCalculationsBean fareCalculationsBeanOBJ = new FareCalculationsBean(getResources().getString(R.string.miscellaneous), roundOFFValue, 9999);
                fareValuesList.add(fareCalculationsBeanOBJ);
            }

            // Rows that are exactly 0.0 are removed through the iterator, which avoids a
            // ConcurrentModificationException during the loop.
            for (Iterator<FareCalculationsBean> iter = fareValuesList.listIterator(); iter.hasNext(); ) {
                FareCalculationsBean bean = iter.next();
                if (bean.getValue() == 0.0) {
                    iter.remove();
                }
            }

            adapter.setData(fareValuesList);
            adapter.notifyDataSetChanged();

            showRoundOffTextandValues();

        }

    }

    /**
     * Shows the fixed round-off notice. jobRoundOffCalculationForOnline calls it once when there
     * is a difference and once at the end.
     */
    void showRoundOffTextandValues() {
        roundOff.setText(R.string.roundoff_message);
    }


    @OnClick({R.id.key_in_card_details, R.id.personal_card_reader, R.id.card_payment_received, R.id.cancel, 2131362259})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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

    // Slides the view up from below its own height into place
    public void slideUp(final View view) {
        // The view was INVISIBLE, so it is made visible as the animation starts. fillAfter keeps
        // it at its final position.
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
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

    // Slides the view down out of sight and hides the button panel afterwards
    public void slideDown(final View view) {
        // fillAfter holds the view off-screen, and the whole panel is set to GONE when the
        // animation ends.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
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
     * Flips isUp when called rather than when the animation ends, so quick repeated taps alternate
     * direction. The panel is made visible before the slide-up so the animation can be seen.
     */
    public void onSlideViewButtonClick(View v) {
        if (isUp) {
            slideDown(myView);
        } else {
            buttonLayoutTwo.setVisibility(View.VISIBLE);
            slideUp(myView);
        }
        isUp = !isUp;
    }
    /**
     * ButterKnife calls this from the passenger-left link, which setData hides for offline trips.
     */
    @OnClick(R.id.passenger_leve)
    public void onViewClicked() {
        passengerLeave();
    }

    /**
     * Rows shown by the adapter. setData and jobRoundOffCalculationForOnline replace it with a new
     * list rather than editing the old one.
     */
    private List<FareCalculationsBean> fareValuesList;

    /**
     * Starts the card key-in flow with the stored one-time payment token, the total fare as a
     * string, and the "pay" mode.
     */
    private void paywithkey() {
        String token = UserData.getOneTimePaymentToken(this);
        System.out.println("=======brain tree2===========");
        ActivityUtils.startBrainTree(this, token,String.valueOf(info.getJobFareDetailBean().getTotalFare()),"pay");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setDataTwo() {
    }
}
