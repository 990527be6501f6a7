/*
 * Shows an urgent trip passed in as a ServerFareCalculation and lets the driver act on it over the
 * WebIO socket, with one Retrofit call for the vehicle check. Three boolean intent extras pick the
 * mode. Market place shows a single pick button that emits selfAssignedTrip. Offered trips get
 * accept and reject, which emit updateAssignedJob; upcoming trips get start and cancel, where
 * start emits startAssignedJob only after a vehicle was confirmed today; with no flag, the button
 * emits createUrgentTrip. Four socket listeners are registered in onCreate and removed in
 * onDestroy, and each hands its reply to the main-thread Handler, dismisses the progress dialog
 * and parses the JSON with Gson. Successful replies usually post an EventBus refresh and close the
 * screen.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for both the cancel-reason dialog and the today's-vehicle dialog, so their
 * button callbacks land in the methods near the end of this class.
 */
public class UrgentTripDetailsActivity extends BaseActivity implements CancelDropResionDialog.CancelDropResionDialogClickListener, TodaysVehicleDialog.TodaysVehicleDialogClickListener {

    /**
     * Intent extra keys read in onCreate: PARCELABLE_DATA carries the trip, and the three FROM_
     * keys are boolean mode flags that default to false when absent.
     */
    public static final String PARCELABLE_DATA = "datatsparcel";
    public static final String FROM_UPCOMMING_ASSINED_TRIP = "fdlskfiuh";
    public static final String FROM_OFFERED_ASSINED_TRIP = "srfthjx";
    public static final String FROM_MARKET_PLACE = "asdasdvr";
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.type)
    FontTextView type;
    @BindView(R.id.name)
    FontTextView nameEt;
    @BindView(R.id.phone)
    FontTextView contactEt;
    @BindView(R.id.distance)
    FontTextView distance;
    @BindView(R.id.drop_to)
    FontTextView drop_to;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.pick_from)
    FontTextView pickAddress;
    @BindView(R.id.date)
    TextView pickup_time;
    @BindView(R.id.trip_Id)
    FontTextView tripId;
    @BindView(R.id.amount_co_pay)
    FontTextView amount_co_pay;
    @BindView(R.id.smart_phone)
    FontTextView smart_phone;
    @BindView(R.id.time)
    FontTextView time;
    @BindView(R.id.note)
    TextView note;
    @BindView(R.id.smart_container)
    LinearLayout smartContainer;
    @BindView(R.id.layout_2)
    LinearLayout layout_2;
    @BindView(R.id.dropoff_layout)
    RelativeLayout dropoff_layout;
    @BindView(R.id.make_trip)
    FontButton makeTrip;
    @BindView(R.id.forward_trip)
    FontButton forwardTrip;
    @BindView(R.id.cancel)
    FontButton cancel;
    @BindView(R.id.phone_container)
    LinearLayout phone_container;
    @BindView(R.id.li_one)
    LinearLayout liOne;
    private TargetLocation source;
    /**
     * Trip shown on screen. Its getUserId value is sent as the assignId in start, accept, cancel,
     * pick and forward requests, and its alarm id identifies the stored card that is removed after
     * an urgent trip is created.
     */
    private ServerFareCalculation serverFareCalculation;
    /**
     * Mode flags read from the intent. isFromUpcomingAssinedTrip is also switched on after an
     * offer is accepted, so the next make_trip click starts the job instead of accepting again.
     */
    private boolean isFromUpcomingAssinedTrip = false;
    private boolean isFromOfferedAssinedTrip = false;
    private boolean isFromMarketPlace = false;
    /**
     * Set by the cancel button and never cleared, so once it is true, any later successful
     * updateAssignedJob reply closes the screen.
     */
    private boolean isCancel = false;
    /**
     * Written only by pickupListener when a date is picked.
     */
    private String pickupDateTime = "";
    private User user;
    /**
     * Created with the activity on the main thread; every socket listener posts its UI work
     * through it before it touches views or dialogs.
     */
    private Handler handler = new Handler();
    private Progress mProgress;
    /**
     * Request code for the QR scanner (DecoderActivity) result handled in onActivityResult.
     */
    private final int REQUEST_CODE = 7654;
    private String barCode;
    /**
     * Assign id of the start request in flight, with empty meaning none. startListener removes the
     * offline copy only when this is set. It is cleared whenever the emit fails or throws.
     */
    private String selectedAssignedID = "";
    private FixBugListener startListener;
    private FixBugListener pickListener;
    /**
     * Handles the createUrgentTrip reply. Both success and failure end in the alert dialog, and
     * only success makes its OK button finish the activity.
     */
    private FixBugListener makeTripListiner = new FixBugListener() {
        @Override
        public void call(final String args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.dissmissdialog();
                    try {
                        Utils.print("" + args);
                        Gson gson = new Gson();
                        CommonResponse response = gson.fromJson(args, CommonResponse.class);
                        if (response.isSuccess()) {
                            SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(UrgentTripDetailsActivity.this);
                            // calcutionCardDelete returns whether a card with this alarm id
                            // existed, and the alarm is cancelled only in that case.
                            boolean doesExists = db.calcutionCardDelete(UrgentTripDetailsActivity.this, String.valueOf(serverFareCalculation.getAlarmId()));
                            if (doesExists) {
                                Utils.cancelAlarm(UrgentTripDetailsActivity.this, serverFareCalculation);
                            }
                            showAlert(response.getMessage(), true);
                        } else {
                            showAlert(response.getMessage(), false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Handles updateAssignedJob replies for both accept (from updateAssignList) and cancel (from
     * cancelTrip). Both go through the same success and failure paths.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedJob: " + result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.dissmissdialog();
                    try {
                        Gson gson = new Gson();
                        CommonResponse response = gson.fromJson(result, CommonResponse.class);
                        if (response.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            // Posting only when someone subscribes keeps EventBus from logging or
                            // posting a no-subscriber event while no list screen is open.
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            // A cancel reply closes the screen. An accept reply falls through to
                            // the offered branch below, and the screen stays open.
                            if (isCancel) {
                                finish();
                            }
                            // After an offer is accepted, the screen switches to upcoming mode:
                            // the labels read start and cancel, and onViewClicked checks the
                            // upcoming flag first, so the next click starts the job even though
                            // the offered flag stays true.
                            if (isFromOfferedAssinedTrip) {
                                makeTrip.setText(getString(R.string.start_));
                                cancel.setText(getString(R.string.cancel));
                                isFromUpcomingAssinedTrip = true;
                            }
                        } else {
                            Utils.showError(main, response.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.showError(main, getString(R.string.error_occured));
                    }
                }
            });
        }
    };
    private SlideDateTimeListener pickupListener;

    /**
     * Shows a one-button dialog from dialog_layout with centred text. When isFinish is true,
     * pressing OK also finishes the activity, which is how a successful createUrgentTrip reply
     * closes the screen.
     */
    private void showAlert(String msg, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UrgentTripDetailsActivity.this);
        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(viewInflated);

        TextView messageText = (TextView) viewInflated.findViewById(R.id.message);
        TextView titleTextView = (TextView) viewInflated.findViewById(R.id.title);
        titleTextView.setText(getString(R.string.alert));
        messageText.setText(msg);
        messageText.setGravity(Gravity.CENTER);
        Button ok_btn = (Button) viewInflated.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        ok_btn.setOnClickListener((View v) -> {
            alertDialog.dismiss();
            if (isFinish) {
                finish();
            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_trip_detail);
        ButterKnife.bind(this);
        // Saves the picked date as text in pickupDateTime and shows it reformatted in the time
        // label. Cancelling the picker changes neither.
        pickupListener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                pickupDateTime = DateUtils.ConvertDateToDateTime(date).toString();
                pickup_time.setText(DateUtils.changeDateFormateForTextView(pickupDateTime));
            }

            @Override
            public void onDateTimeCancel() {

            }
        };
        // All sizes are in sp and come from Utils. The labels use the body size and the three
        // action buttons use the body2 size.
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        amount_co_pay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        smart_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contactEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        type.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        drop_to.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickup_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nameEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tripId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        makeTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        forwardTrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        user = UserData.getProfileInfo(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing flag reads as false.
        isFromUpcomingAssinedTrip = getIntent().getExtras().getBoolean(FROM_UPCOMMING_ASSINED_TRIP, false);
        isFromOfferedAssinedTrip = getIntent().getExtras().getBoolean(FROM_OFFERED_ASSINED_TRIP, false);
        isFromMarketPlace = getIntent().getExtras().getBoolean(FROM_MARKET_PLACE, false);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.urgent_trip_detail), Fonts.helviteca.getName()));
        // Required: initData and every action read this object without a null check.
        serverFareCalculation = (ServerFareCalculation) getIntent().getExtras().getParcelable(PARCELABLE_DATA);
        // These sections stay hidden in every mode, leaving name, phone, pickup address and pickup
        // time visible.
        line.setVisibility(View.GONE);
        note.setVisibility(View.GONE);
        smartContainer.setVisibility(View.GONE);
        layout_2.setVisibility(View.GONE);
        dropoff_layout.setVisibility(View.GONE);
        // This progress dialog is used only by requestSelectedFleets; the socket actions use
        // Utils.showDialogs2 instead.
        mProgress = new Progress();
        mProgress.make(this);
        // Labels are chosen with market place first, then offered, then upcoming. With no flag,
        // the liOne row is hidden and make_trip becomes the make-live button with its
        // pressed-style background.
        if (isFromUpcomingAssinedTrip || isFromOfferedAssinedTrip || isFromMarketPlace) {
            if (isFromMarketPlace) {
                makeTrip.setText(getString(R.string.pick_this_trip));
                cancel.setVisibility(View.GONE);
                forwardTrip.setVisibility(View.GONE);
            } else {
                if (isFromOfferedAssinedTrip) {
                    makeTrip.setText(getString(R.string.accept));
                    cancel.setText(getString(R.string.reject));
                } else {
                    makeTrip.setText(getString(R.string.start_));
                    cancel.setText(getString(R.string.cancel));
                }
            }
            liOne.setVisibility(View.VISIBLE);
            makeTrip.setTextColor(ContextCompat.getColor(this, R.color.white));
            forwardTrip.setTextColor(ContextCompat.getColor(this, R.color.white));
            cancel.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            makeTrip.setText(getString(R.string.make_trip_live));
            makeTrip.setBackgroundResource(R.drawable.button_pressed);
            liOne.setVisibility(View.GONE);
        }

        // Must run after serverFareCalculation is read from the extras.
        initData();

        // Handles the startAssignedJob reply, which is parsed as a TripResponse. On success it
        // opens the on-the-way screen with the dispatch id, job type and real odometer from the
        // reply, then finishes.
        startListener = new FixBugListener() {
            @Override
            public void call(final String result) {
                Utils.print("startAssignedJob: " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dissmissdialog();
                        try {
                            Gson gson = new Gson();
                            TripResponse response = gson.fromJson(result, TripResponse.class);
                            if (response.isSuccess()) {
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                }
                                // Only a start sent from this screen sets the id, so an empty id
                                // skips the offline-cache cleanup.
                                if (selectedAssignedID.length() > 0) {
                                    deleteOfflineData(selectedAssignedID);
                                }
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                ActivityUtils.startCompanyDriverOnWayScreen(UrgentTripDetailsActivity.this, response.getDispatch().getId(), response.getDispatch().getJobType(), response.getRealOdometer());
                                finish();
                            } else {
                                // A failure message containing "invalid" or "started" (in any
                                // case) is shown as a toast. If a start was sent from here, the
                                // cached trip is also dropped and the screen closes. Any other
                                // failure only shows the message.
                                if (response.getMessage().toLowerCase().contains("invalid") || (response.getMessage().toLowerCase().contains("started"))) {
                                    Toast.makeText(UrgentTripDetailsActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    if (selectedAssignedID.length() > 0) {
                                        deleteOfflineData(selectedAssignedID);
                                        finish();
                                    }
                                } else {
                                    Utils.showError(main, response.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Utils.showError(main, getString(R.string.error_occured));
                        }
                    }
                });
            }
        };
        // Handles the selfAssignedTrip reply. The JSON is parsed before posting to the handler. On
        // success it refreshes the lists, toasts the server message and closes the screen; on
        // failure it shows the message.
        pickListener = new FixBugListener() {
            @Override
            public void call(final String result) {
                Utils.print("selfAssignedTrip: " + result);
                final CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dissmissdialog();
                        if (response.isSuccess()) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Utils.showError(main, response.getMessage());
                        }

                    }
                });
            }
        };
        // Each listener is keyed by its event name. onDestroy removes the same four event/listener
        // pairs.
        WebIO.getInstance().addEvent("startAssignedJob", startListener);
        WebIO.getInstance().addEvent("createUrgentTrip", makeTripListiner);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("selfAssignedTrip", pickListener);

    }

    /**
     * Fills name, phone, pickup address and pickup time from the trip. DateUtils reformats the
     * stored pickup time for display.
     */
    private void initData() {
        nameEt.setText(serverFareCalculation.getName());
        contactEt.setText(serverFareCalculation.getContactNo());
        pickAddress.setText(serverFareCalculation.getPickUpBean().getAddress());
        pickup_time.setText(DateUtils.changeDateFormateForTextView(serverFareCalculation.getPickUpTime()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the progress dialog, then emits createUrgentTrip. A false return from emit means
     * nothing was sent, so the dialog is closed and an error shown; otherwise makeTripListiner
     * dismisses the dialog when the reply arrives.
     */
    private void makeTripRequest() {
        Utils.showDialogs2(this);
        try {
            if (!WebIO.getInstance().emit("createUrgentTrip", makeParem())) {
                Utils.dissmissdialog();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the createUrgentTrip payload. Coordinate index 0 is sent as latitude and index 1 as
     * longitude; for example, coords [12.9, 77.6] give jobOriginLatitude 12.9 and
     * jobOriginLongitude 77.6.
     */
    private JSONObject makeParem() throws Exception {
        JSONObject request = new JSONObject();
        request.put("displayName", serverFareCalculation.getName());
        request.put("contactNumber", serverFareCalculation.getContactNo());
        request.put("scheduleTime", serverFareCalculation.getPickUpTime());
        request.put("jobOriginAddress", serverFareCalculation.getPickUpBean().getAddress());
        request.put("jobOriginLongitude", serverFareCalculation.getPickUpBean().getCoords().get(1));
        request.put("jobOriginLatitude", serverFareCalculation.getPickUpBean().getCoords().get(0));
        return request;
    }

    /**
     * Unregisters the same four listener instances that onCreate added, so no reply reaches a
     * destroyed activity through them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("createUrgentTrip", makeTripListiner);
        WebIO.getInstance().remove("startAssignedJob", startListener);
        WebIO.getInstance().remove("selfAssignedTrip", pickListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
    }

    /**
     * Emits startAssignedJob with the device location from LocationUtils and the assign id.
     * selectedAssignedID is set first so that startListener knows which offline copy to delete.
     * Any exception, including one from the location lookup, clears it, shows an error and closes
     * the dialog.
     */
    private void startJob(String assignedID) {
        Utils.showDialogs2(this);
        try {
            selectedAssignedID = assignedID;
            JSONObject request = new JSONObject();
            Location location = LocationUtils.checkLocationPoints();
            request.put("latitude", location.getLatitude());
            request.put("longitude", location.getLongitude());
            request.put("assignId", assignedID);
            if (!WebIO.getInstance().emit("startAssignedJob", request)) {
                selectedAssignedID = "";
                Utils.showError(main, getString(R.string.error_occured));
                Utils.dissmissdialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedAssignedID = "";
            Utils.showError(main, getString(R.string.error_occured));
            Utils.dissmissdialog();
        }
    }

    /**
     * Chains the vehicle-check flow. The scanner result (REQUEST_CODE) returns a QR code in
     * "data", which opens ODOMeterReadingActivity tagged NEW. That screen's result brings back the
     * odometer in "data1" and the code in "qr_code", and a NEW tag sends the fleet request. A
     * RESULT_OK for request code 4447 simply closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4447 && resultCode == RESULT_OK) {
            finish();
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            barCode = data.getStringExtra("data");
            Utils.print("barcode: " + barCode);
            Intent intent1 = new Intent(UrgentTripDetailsActivity.this, ODOMeterReadingActivity.class);
            intent1.putExtra("tag", "NEW");
            intent1.putExtra("bool", false);
            intent1.putExtra("qr_code", barCode);
            intent1.putExtra("from_enroute", false);
            startActivityForResult(intent1, ODOMeterReadingFragmentNew.REQUEST_CODE);
        }
        if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == RESULT_OK) {
            String odo1 = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            String qrCode = data.getStringExtra("qr_code");
            // tag is dereferenced directly, so the odometer screen must return a TAG extra with
            // its result.
            if (tag.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odo1);
            }
        }
    }

    /**
     * Sends fleetId and realOdometer as a JSON string with a "JWT " token header through
     * Retrofit's asynchronous enqueue. It does not start the job; the driver presses start again,
     * and with last_date now set to today the job starts directly.
     */
    public void requestSelectedFleets(String fleetId, String odometer) {
        mProgress.setMessage("Requesting fleet...");
        mProgress.show();

        JSONObject request = new JSONObject();
        try {
            request.put("fleetId", fleetId);
            request.put("realOdometer", odometer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit()
                .create(RequestAPIs.class)
                .requestFleetAPI("JWT " + UserData.getToken(this), request.toString())
                .enqueue(new Callback<SelectFleetResponse>() {
                    @Override
                    public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                        SelectFleetResponse fleetResponse = response.body();
                        // Retrofit leaves the body null for non-success HTTP codes, and that case
                        // falls into this generic error.
                        if (fleetResponse == null) {
                            Utils.showNotifier(UrgentTripDetailsActivity.this, getString(R.string.error_occured), "ERROR");
                            if (mProgress != null) mProgress.dismiss();
                            return;
                        }
                        if (fleetResponse.isSuccess()) {
                            // Records now as last_date, which is the value make_trip compares with
                            // today's date to decide whether to skip the vehicle dialog.
                            SharedPrefers.saveLong(UrgentTripDetailsActivity.this, "last_date", new Date().getTime());

                            // Copies the fleet id and the car details into the stored profile so
                            // that later screens see the new vehicle.
                            User user = UserData.getProfileInfo(UrgentTripDetailsActivity.this);
                            user.setFleet(fleetResponse.getFleet().get_id());
                            user.setDriverCar(fleetResponse.getFleet().getDriverCar());
                            user.setDriverCarColor(fleetResponse.getFleet().getDriverCarColor());
                            user.setDriverCarModel(fleetResponse.getFleet().getDriverCarModel());
                            user.setDriverCarNumber(fleetResponse.getFleet().getDriverCarNumber());
                            UserData.persistProfileInfo(UrgentTripDetailsActivity.this, user);
                            Utils.showNotifier(UrgentTripDetailsActivity.this, "Your fleet has been updated successfully.", "SUCCESS");
                        } else {
                            Utils.showNotifier(UrgentTripDetailsActivity.this, fleetResponse.getMessage(), "ERROR");
                        }
                        if (mProgress != null) mProgress.dismiss();

                    }

                    @Override
                    public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showNotifier(UrgentTripDetailsActivity.this, t.getMessage(), "ERROR");
                        if (mProgress != null) mProgress.dismiss();

                    }
                });
    }

    /**
     * One-button dialog with the text left at its default alignment. Pressing OK only dismisses
     * it. The forward button uses it to report missing permission.
     */
    private void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UrgentTripDetailsActivity.this);
        View viewInflated = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(viewInflated);

        TextView messageText = (TextView) viewInflated.findViewById(R.id.message);
        TextView titleTextView = (TextView) viewInflated.findViewById(R.id.title);
        titleTextView.setText(getString(R.string.alert));
        messageText.setText(msg);
        Button ok_btn = (Button) viewInflated.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Opens the cancel-reason dialog. Its OK button comes back through onDropOkButtonClick with
     * the typed reason.
     */
    public void showTripDropFwdDialog() {
        CancelDropResionDialog drop_fwdDialog = CancelDropResionDialog.newInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        drop_fwdDialog.show(fragmentManager, "drop_fwd_dialog");
    }

    /**
     * drop_to is bound here but has no case, so a click on it does nothing.
     */
    @OnClick({R.id.make_trip, R.id.forward_trip, R.id.cancel, R.id.phone_container, R.id.drop_to, R.id.pick_from})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.make_trip:
                // Upcoming mode does nothing when no internet is available. Otherwise it compares
                // the getDatePart values of last_date (0 when never saved) and now. Only an exact
                // match starts the job; any other value opens the non-cancelable vehicle dialog.
                if (isFromUpcomingAssinedTrip) {
                    if (Utils.isInternetAvailable(this)) {
                        long date = SharedPrefers.getLong(UrgentTripDetailsActivity.this, "last_date", 0);
                        Calendar lastDateCalendarObject = DateUtils.getDatePart(new Date(date));
                        Date lastDate = lastDateCalendarObject.getTime();

                        // Get today's date
                        Calendar todayCalendarObject = DateUtils.getDatePart(new Date());
                        Date today = todayCalendarObject.getTime();

                        // Calculating number of days in two dates
                        DateUtils.daysBetween(lastDate, today);

                        if (lastDate.getTime() == today.getTime()) {
                            startJob(serverFareCalculation.getUserId());
                        } else {
                            showTodaysVehicleDialog(this);
                        }


                    }
                } else if (isFromOfferedAssinedTrip) {
                    // Accept sends jobStatus "accepted" with an empty reason, so no changeReason
                    // key is added.
                    updateAssignList(serverFareCalculation.getUserId(), "", "accepted");
                } else if (isFromMarketPlace) {
                    pickupTripFromMarket();
                } else {
                    makeTripRequest();
                }
                break;
            case R.id.forward_trip:
                // The profile is re-read so the role check uses the latest saved profile. Only the
                // role "dispatcher", in any case, may open the assign-driver list with this trip's
                // id and pickup coordinates.
                user = UserData.getProfileInfo(UrgentTripDetailsActivity.this);
                if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    ActivityUtils.startAssignDriverListActivityResult(UrgentTripDetailsActivity.this, serverFareCalculation.getUserId(), "assigned", true, false, serverFareCalculation.getPickUpBean().getCoords().get(0), serverFareCalculation.getPickUpBean().getCoords().get(1), "", "", false);
                } else {
                    showAlert(getString(R.string.no_perm));
                }
                break;
            case R.id.cancel:
                // Set before the reason dialog opens. Closing the dialog with its cancel button
                // does not reset it.
                isCancel = true;
                showTripDropFwdDialog();
                break;
            case R.id.phone_container:
                // A null or empty number is ignored. Otherwise the number is copied to the
                // clipboard and a call is started.
                if (serverFareCalculation.getContactNo() != null && !TextUtils.isEmpty(serverFareCalculation.getContactNo())) {
                    Utils.setClipboard(UrgentTripDetailsActivity.this, serverFareCalculation.getContactNo());
                    Utils.call(UrgentTripDetailsActivity.this, serverFareCalculation.getContactNo());
                }
                break;
            case R.id.pick_from:
                // The pickup address is only copied to the clipboard.
                Utils.setClipboard(UrgentTripDetailsActivity.this, serverFareCalculation.getPickUpBean().getAddress());
                break;
        }
    }

    /**
     * Cannot be cancelled, so the driver must choose skip or change. It uses the platform
     * FragmentManager because the callbacks receive an android.app.DialogFragment.
     */
    public void showTodaysVehicleDialog(Activity activity) {
        TodaysVehicleDialog todaysVehicleDialog = TodaysVehicleDialog.newInstance(this, activity);
        todaysVehicleDialog.setCancelable(false);
        todaysVehicleDialog.show(activity.getFragmentManager(), "vehicle_dialog");
    }

    /**
     * Skip only closes the dialog. The job is not started and last_date stays unchanged.
     */
    @Override
    public void onSkipButtonClick(DialogFragment dialog, Activity activity, View convertView) {
        dialog.dismiss();
    }

    /**
     * Change starts the QR scan, and its result continues in onActivityResult under REQUEST_CODE.
     */
    @Override
    public void onChangeButtonClick(DialogFragment dialog, Activity activity, View convertView) {
        dialog.dismiss();
        startActivityForResult(new Intent(UrgentTripDetailsActivity.this, DecoderActivity.class), REQUEST_CODE);

    }

    /**
     * Sends the status under both jobStatus and status, and adds changeReason only when the reason
     * is non-empty. The reply reaches updateListListener, which finishes the screen because
     * isCancel is set.
     */
    private void cancelTrip(String assignId, String reasonText, String status) {
        Utils.showDialogs2(this);
        try {
            JSONObject request = new JSONObject();
            request.put("jobStatus", status);
            request.put("status", status);
            request.put("assignId", assignId);
            if (!reasonText.equalsIgnoreCase("")) {
                request.put("changeReason", reasonText);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", request)) {
                Utils.dissmissdialog();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dissmissdialog();
            Utils.showError(main, getString(R.string.error_occured));
        }
    }

    /**
     * Same updateAssignedJob event as cancelTrip but with jobStatus only. It is used for accepting
     * an offer, and its reply switches the screen into upcoming mode.
     */
    private void updateAssignList(String assignId, String reasonText, String status) {
        Utils.showDialogs2(this);
        try {
            JSONObject request = new JSONObject();
            request.put("jobStatus", status);
            request.put("assignId", assignId);
            if (!reasonText.equalsIgnoreCase("")) {
                request.put("changeReason", reasonText);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", request)) {
                Utils.dissmissdialog();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dissmissdialog();
            Utils.showError(main, getString(R.string.error_occured));
        }
    }

    /**
     * Sends the cancellation with status "cancelled" and the reason typed in the dialog. The
     * assignedData argument is not read.
     */
    @Override
    public void onDropOkButtonClick(androidx.fragment.app.DialogFragment dialog, View convertView, String reasonText, AssignDriverModel assignedData) {
        dialog.dismiss();
        cancelTrip(serverFareCalculation.getUserId(), reasonText, "cancelled");
    }

    @Override
    public void onDropCancelButtonClick(androidx.fragment.app.DialogFragment dialog, View convertView) {
        dialog.dismiss();
    }

    /**
     * Claims a market-place trip by its assign id. pickListener closes the screen on success.
     */
    private void pickupTripFromMarket() {
        Utils.showDialogs2(this);
        try {
            JSONObject request = new JSONObject();
            request.put("assignId", serverFareCalculation.getUserId());
            if (!WebIO.getInstance().emit("selfAssignedTrip", request)) {
                Utils.dissmissdialog();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dissmissdialog();
            Utils.showError(main, getString(R.string.error_occured));
        }
    }

    /**
     * The offline list of assigned trips is stored as JSON under "assigned_trips". The first entry
     * whose id matches, ignoring case, is removed; for example, ids [a, b, c] with "B" become [a,
     * c]. The JSON is rewritten even when nothing matched, and subscribers are told to refresh. An
     * empty cache or a record whose success flag is false is left untouched, and parse errors are
     * only printed.
     */
    private void deleteOfflineData(String assignID) {
        try {
            String data = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                OffRecordAssignedTrip offRecordStringResposne = gson.fromJson(data, OffRecordAssignedTrip.class);
                if (offRecordStringResposne.isSuccess()) {
                    int posintion = -1;
                    for (int i = 0; i < offRecordStringResposne.getAssigns().size(); i++) {
                        if (assignID.equalsIgnoreCase(offRecordStringResposne.getAssigns().get(i).getId())) {
                            posintion = i;
                            break;
                        }
                    }
                    if (posintion > -1) {
                        offRecordStringResposne.getAssigns().remove(offRecordStringResposne.getAssigns().get(posintion));
                    }
                    data = new Gson().toJson(offRecordStringResposne);
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", data);
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class)) {
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
