/*
 * Collects a pickup address, customer name, contact number and pickup time for an urgent trip. It
 * then either sends the trip over the socket connection or stores it in the local database.
 * onCreate registers makeTripListiner for the "createUrgentTrip" event and onDestroy removes it,
 * so replies to the emit in makeTripRequest reach this screen only while it exists. The address
 * comes from the launching intent or, later, from the pick-location screen through
 * onActivityResult; pickupDateTime stays empty until the picker sets it. Both submit buttons must
 * first pass missing(), and a successful alert finishes the activity when OK is pressed.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class CreateUrgentTripsActivity extends BaseActivity {

    /**
     * Intent extra key under which the launching screen passes the initial TargetLocation for the
     * pickup.
     */
    public static final String TAG_SOURCE_LOC = "source";

    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.pick_address)
    FontTextView pickAddress;
    @BindView(R.id.name_et)
    FontEditText nameEt;
    @BindView(R.id.contact_et)
    FontEditText contactEt;
    @BindView(R.id.make_trip)
    FontButton makeTrip;

    /**
     * Pickup location, set from the intent extra or a pick-location result and read by saveTrip
     * and makeParem to fill the address and coordinates.
     */
    private TargetLocation source;

    @BindView(R.id.pickup_time)
    TextView pickup_time;


    /**
     * An empty string means no time has been chosen yet, and missing() blocks submission in that
     * state; pickupListener sets it to the string form of a DateTime.
     */
    private String pickupDateTime = "";
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    private Handler handler = new Handler();


    /**
     * Handles the server reply to "createUrgentTrip": the JSON text is parsed into CommonResponse,
     * and its success flag decides whether pressing OK on the alert also closes the screen.
     */
    private FixBugListener makeTripListiner = new FixBugListener() {
        @Override
        public void call(String args) {

            // The socket callback can run off the UI thread, so dismissing the progress dialog and
            // showing the alert are moved onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The progress dialog from makeTripRequest is hidden before parsing, so it
                    // goes away even when parsing throws.
                    Utils.dissmissdialog();
                    try {

                        Utils.print("" + args);
                        CommonResponse response = new Gson().fromJson(args, CommonResponse.class);

                        if (response.isSuccess()){
                            showAlert(response.getMessage() ,true);
                        }else{
                            showAlert(response.getMessage() ,false);

                        }

                    }catch (Exception e){
                        // A reply that cannot be parsed is only logged, and no alert is shown for
                        // it.
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    private SlideDateTimeListener pickupListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The same DateTime string is shown in reformatted form and later sent as scheduleTime
            // or saved as the pickup time.
            pickupDateTime = DateUtils.ConvertDateToDateTime(date).toString();
            pickup_time.setText(DateUtils.changeDateFormateForTextView(pickupDateTime));


        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_trip);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.urgent_trip1), Fonts.helviteca.getName()));

        // Registers before any emit can happen; onDestroy must remove this same listener instance
        // for the registration to be undone.
        WebIO.getInstance().addEvent("createUrgentTrip", makeTripListiner);
        source = getIntent().getParcelableExtra(TAG_SOURCE_LOC);

        // Without the extra, the address field stays empty and missing() flags it on submit.
        if (source != null) {
            pickAddress.setText(source.getAddress());
            // Clears any "required" error left on the field by an earlier failed check.
            pickAddress.setError(null);
        }
    }

    @OnClick({R.id.make_trip, R.id.pickup_time, R.id.save_trip, R.id.pick_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.make_trip:
                // missing() returns true only when every required input is filled in.
                if (missing()) {
                    makeTripRequest();
                }
                break;
            case R.id.pickup_time:
                // The picker opens on the current moment and its minimum date is also now, so a
                // pickup time earlier than opening the picker cannot be chosen.
                long time = Calendar.getInstance().getTimeInMillis();

                Date date = new Date(time);

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(pickupListener)
                        .setInitialDate(date)
                        .setMinDate(new Date())
                        .setIsShowTimePicker(true)
                        .setTheme(2)
                        .build()
                        .show();
                break;

            case R.id.pick_address:
                // Opens the pick-location screen, starting from the current source; its answer
                // returns through onActivityResult.
                ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), source, false);
                break;

            case R.id.save_trip:
                if (missing()) {
                    saveTrip();
                }
                break;
        }
    }

    /**
     * Stores the trip locally as the JSON of an urgent ServerFareCalculation instead of sending
     * it. The company id is used as the user id, and the current epoch milliseconds become the
     * alarm id, which also keys the record; for example, an alarm id of 1234 is stored under the
     * key "1234".
     */
    private void saveTrip() {

        ServerFareCalculation calculation = new ServerFareCalculation();

        String companyId = UserData.getUser(this).getDriverCompany().getId();

        calculation.setUserId(companyId);
        calculation.setName(nameEt.getText().toString());
        calculation.setContactNo(contactEt.getText().toString());

        FareParameters.JobPickUpBean jobPickUpBean = new FareParameters.JobPickUpBean();

        // The coordinate list holds latitude first, then longitude.
        List<Double> coords = new ArrayList<>();
        coords.add(source.getLatitude());
        coords.add(source.getLongitude());

        jobPickUpBean.setAddress(source.getAddress());
        jobPickUpBean.setCoords(coords);

        calculation.setPickUpBean(jobPickUpBean);
        calculation.setPickUpTime(pickupDateTime);
        calculation.setUrgentTrip(true);
        calculation.setAlarmId(DateTime.now().getMillis());

        SQLiteDatabaseHandler.getHandler(this);
        boolean isSuccessAddOnLocalDB = SQLiteDatabaseHandler.addCalculationCard(this, calculation.getUserId(), String.valueOf(calculation.getAlarmId()), new Gson().toJson(calculation, ServerFareCalculation.class));
        if (isSuccessAddOnLocalDB) {
            showAlert(getString(R.string.saved_successfully),true);
        } else {
            showAlert(getString(R.string.data_inserted_problem),false);
        }
    }


    /**
     * Shows the message in a custom dialog. When isfinish is true, pressing OK also finishes the
     * activity; cancelling the dialog any other way leaves the screen open.
     */
    private void showAlert(String message ,boolean isfinish) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);


        TextView msgTv = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);

        title.setText(getString(R.string.alert));

        msgTv.setText(message);
        msgTv.setGravity(Gravity.CENTER);

        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        final AlertDialog alert = dialogBuilder.create();
        okBtn.setOnClickListener(view -> {
            alert.dismiss();
            if (isfinish){
                finish();
            }
        });
        alert.show();
        // The transparent window background leaves only the inflated layout visible.
        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }


    /**
     * Finishes the screen only when the message equals the "data successfully inserted" string;
     * any other text is shown as an error and the screen stays open.
     */
    private void showMessageAndChangeScreen(String message) {

        if (message.equals(getString(R.string.data_successfully_inserted))) {
            Utils.showNotifier(this, getString(R.string.saved_successfully), "SUCCESS");
            finish();
        } else {
            Utils.showNotifier(this, message, "ERROR");
        }
    }

    /**
     * Checks address, name, contact and pickup time in that order and stops at the first empty
     * one, so each tap shows at most one error. Returns true only when all four are present.
     */
    private boolean missing() {
        if (pickAddress.getText().length() == 0) {
            pickAddress.setError(getString(R.string.error_must_field));
            return false;
        }
        if (nameEt.getText().length() == 0) {
            nameEt.setError(getString(R.string.error_must_field));
            return false;
        }

        if (contactEt.getText().length() == 0) {
            contactEt.setError(getString(R.string.error_must_field));
            return false;
        }

        if (TextUtils.isEmpty(pickupDateTime)) {
            Toast.makeText(this, "Please set pickup time", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Shows a progress dialog and emits the request; makeTripListiner dismisses the dialog when
     * the reply arrives. An exception while building or emitting the request is only logged.
     */
    private void makeTripRequest() {
        Utils.showDialogs2(this);

        try {
            WebIO.getInstance().emit("createUrgentTrip", makeParem());
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the same inputs that saveTrip stores, but as flat named fields with separate latitude
     * and longitude instead of a coordinate list.
     */
    private JSONObject makeParem() throws Exception{
        JSONObject obj = new JSONObject();
        obj.put("displayName",nameEt.getText().toString());
        obj.put("contactNumber",contactEt.getText().toString());
        obj.put("scheduleTime",pickupDateTime);
        obj.put("jobOriginAddress",source.getAddress());
        obj.put("jobOriginLongitude",source.getLongitude());
        obj.put("jobOriginLatitude",source.getLatitude());

        return obj;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3452: result of the pick-location screen
        if (requestCode == 3452 && resultCode == RESULT_OK) {

            // A true "ddes" flag marks a destination pick, which this screen ignores; only a
            // pickup result replaces source and the shown address.
            boolean isFor_Des = data.getBooleanExtra("ddes", false);
            if (!isFor_Des) {
                source = data.getParcelableExtra("kAddress");
                pickAddress.setText(source.getAddress());
                pickAddress.setError(null);
            }
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that replies arriving after the screen is gone no longer reach this
        // listener.
        WebIO.getInstance().remove("createUrgentTrip", makeTripListiner);
    }
}
