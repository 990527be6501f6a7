/*
 * Shows the end-of-trip receipt for one job. setData copies the job id, track id, creation time,
 * fare and payment type from an intent into fields and views, and onNewIntent runs it again so an
 * existing instance shows the newest trip. The Finish button either opens RequestInvoiceActivity
 * with the job id or just closes, depending on whether a company type arrived. The screen stays
 * registered on the default EventBus from onCreate until onDestroy and reacts to dismiss,
 * cancel-trip and alert events. A cancel event deletes the trip from the local database and, when
 * isActivityOnTop (kept by onStart and onStop) allows it, shows a blocking dialog whose OK button
 * closes the receipt.
 */
package driver.cab.com.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import driver.cab.com.DispatcherModule.ui.activities.DispatcherDashboardActivity;
import driver.cab.com.DissMissReciptEvent;
import driver.cab.com.DynamicFareModule.ui.RequestInvoiceActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.DialogAlertEvent;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class ReciptActivity extends CommonActivity {
    /**
     * Intent extra keys for callers; setData reads the job id from the literal key "data1", and
     * reads fare and payment type by literals equal to the values of KEY_TOTAL_FARE and
     * KEY_PAYMENT_TYPE.
     */
    public static final String KEY_JOB_TRACK_ID ="keyjobTrackId";
    public static final String KEY_COMPANY_TYPE = "company_type";
    public static final String KEY_JOB_CREADTED_TIME = "sdsd sdc";
    public static final String KEY_PAYMENT_TYPE = "paymenttype";
    public static final String KEY_TOTAL_FARE = "totalfare";
    public static final String KEY_JOB_TYPE = "keyjobtype";
    public static final String KEY_CUSTOMER_NUMBER = "customernumber";
    /**
     * These start empty; setData always overwrites jobId (possibly with null), but trackId and
     * createdTime only change when their extras are present, so a later intent without them keeps
     * the earlier values.
     */
    private String jobId = "";
    private String trackId = "";
    private String createdTime = "";
    private FontTextView id, trip_id;
    private Button bFinish, mContactCustomer, mCustomerSupport;
    private String companyType = "";
    private TextView total, reciptDate,paywith;

    Toolbar toolbar;
    FontTextView tittle;
    LinearLayout topView;
    ImageView tapIcon;

    /**
     * Written by onStart and onStop on the main thread and read inside the runOnUiThread block of
     * showCancelTripDialog, so both sides run on the same thread.
     */
    private boolean isActivityOnTop =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feed_back);

        // Phones are locked to portrait, while tablets keep the activity's default orientation
        // handling.
        if (!Utils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registration happens before any view lookup and lasts until onDestroy, so every
        // @Subscribe handler here can also fire while the screen is stopped.
        EventBus.getDefault().register(this);

        topView = (LinearLayout) findViewById(R.id.tool_view);
        tapIcon = (ImageView) findViewById(R.id.tapIcon);
        // The tap icon starts hidden and is shown only when the profile role equals "dispatcher"
        // ignoring case; the top-bar click below repeats the same role check.
        tapIcon.setVisibility(View.GONE);

        // Captured once as final, so the click listener judges the role from the profile as it was
        // when the screen was created.
        final User user = UserData.getProfileInfo(ReciptActivity.this);
        if(user!=null && user.getProfileRole()!=null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            tapIcon.setVisibility(View.VISIBLE);
        }

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user!=null && user.getProfileRole()!=null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    // Starts the dispatcher dashboard from whatever activity MyApplication reports
                    // as current, and does nothing when that is already the dashboard; onResume
                    // makes this receipt the current activity.
                    if(!(MyApplication.getCurrentActivity() instanceof DispatcherDashboardActivity))
                        ActivityUtils.startDispatcherDashboardActivity(MyApplication.getCurrentActivity());
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        tittle = (FontTextView) findViewById(R.id.title);
        // The toolbar's own title is blanked so only the custom title view shows the feedback
        // string.
        toolbar.setTitle("");
        tittle.setText(getString(R.string.feed_back));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        total = (TextView) findViewById(R.id.total);
        reciptDate = (TextView) findViewById(R.id.date);
        mCustomerSupport = (Button) findViewById(R.id.bCustomerSupport);
        mContactCustomer = (Button) findViewById(R.id.bContactCustomer);
        id = (FontTextView) findViewById(R.id.id);
        trip_id = (FontTextView) findViewById(R.id.trip_id);
        bFinish = (Button)findViewById(R.id.bFinish);
        paywith = (TextView) findViewById(R.id.paywith);

        // All views must be looked up before this call, because setData writes into them and sets
        // their listeners.
        setData(getIntent());
    }

    /**
     * Each call also replaces the three button listeners, so after onNewIntent the Contact
     * Customer dialog captures the newest intent; the "totalfare" extra must parse as a double,
     * and for example "12.5" is shown as "$" followed by Utils.roundTwoDigits(12.5).
     */
    private void setData(final Intent intent){
        jobId = intent.getStringExtra("data1");
        companyType = intent.getStringExtra(KEY_COMPANY_TYPE);
        if (intent.hasExtra(KEY_JOB_TRACK_ID)) {
            trackId = intent.getStringExtra(KEY_JOB_TRACK_ID);
        }
        // The id view shows the formatted creation time rather than the job id, and keeps its
        // earlier text when the extra is absent.
        if (intent.hasExtra(KEY_JOB_CREADTED_TIME)){
            createdTime = intent.getStringExtra(KEY_JOB_CREADTED_TIME);
            id.setText(DateUtils.changeDateFormateForTextView(createdTime));
        }

        String dateTime = DateUtils.ConvertDateToDateTime(new Date()).toString();
        // Shows the track id, which is empty on first display when no track extra was sent.
        trip_id.setText(trackId);


        total.setText("$"+Utils.roundTwoDigits(Double.parseDouble(intent.getStringExtra("totalfare"))));

        // The receipt date is the device's current time at display, not the trip time; if
        // formatting throws, the date view keeps whatever it showed before.
        try {
            String datenow = DateTime.now().toString();
            reciptDate.setText(DateUtils.standardTimeFormate(datenow));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payment type is matched ignoring case against the lower-cased paynow and then
        // paywithkey strings, and any value matching neither is reported as cash.
        if(intent.getStringExtra("paymenttype").equalsIgnoreCase(getString(R.string.paynow).toLowerCase())) {
            paywith.setText(R.string.customer_paid_with_saved_credit_card);
        }

        else if(intent.getStringExtra("paymenttype").equalsIgnoreCase(getString(R.string.paywithkey).toLowerCase())) {
            paywith.setText(R.string.customer_paid_with_card_details_manually);
        }
        else {
            paywith.setText(R.string.customer_paid_with_cash);
        }

        mCustomerSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jobId is read from the field at click time, so a support request made after
                // onNewIntent uses the newer job.
                ActivityUtils.getSupport(ReciptActivity.this, jobId, getString(R.string.messanger), true);
            }
        });

        mContactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing waits for confirmation; only the Yes button of that dialog reaches
                // ContactCustomer.
                showCashDialog(intent);
            }
        });
        bFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trip without a company type (the extra empty or absent) routes through the
                // invoice request screen before closing, and any other value just closes.
                if(android.text.TextUtils.isEmpty(companyType)) {
                    Intent intent = new Intent(ReciptActivity.this, RequestInvoiceActivity.class);
                    intent.putExtra("jobId",ReciptActivity.this.jobId);
                    startActivity(intent);
                    finish();
                }
                else
                    finish();
            }
        });
    }

    /**
     * Opens the dialer prefilled with the despatch_phone_number resource; if no app handles
     * ACTION_DIAL, the exception is only logged and nothing visible happens.
     */
    private void ContactCustomer(Intent intent) {
        try {
            String number = getResources().getString(R.string.despatch_phone_number);
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            phoneIntent.setData(Uri.parse("tel:" + number));

            // ACTION_DIAL only opens the dialer, so no CALL_PHONE permission is needed.
            startActivity(phoneIntent);

        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a yes/no confirmation from end_trip_dialog_layout, where both buttons dismiss the
     * dialog and only Yes dials first.
     */
    private void showCashDialog(final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReciptActivity.this);
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message =  (TextView) view.findViewById(R.id.message);
        TextView title =  (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(getString(R.string.are_you_sure_call_to_base));
        final Button okButton = (Button) view.findViewById(R.id.ok_btn);
        okButton.setText(MyApplication.getApplication().getString(R.string.yes));
        Button cancleButton = (Button) view.findViewById(R.id.cancel_btn);
        cancleButton.setText(MyApplication.getApplication().getString(R.string.no));

        final AlertDialog alertDialog = builder.create();
        // Back presses and outside taps cannot close it, so one of the two buttons must be
        // pressed.
        alertDialog.setCancelable(false);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactCustomer(intent);
                alertDialog.dismiss();

            }
        });

        // A transparent window background lets the custom layout draw its own shape instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the top-bar click in onCreate see this receipt as the current activity.
        MyApplication.setCurrentActivity(this);
        Window window = getWindow();
        // Added on every resume so the receipt can appear over the lock screen and switch the
        // display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads every field, view and button listener from the new intent instead of leaving the
        // previous trip on screen.
        setData(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DissMissReciptEvent event){
        // Any DissMissReciptEvent closes the receipt; the event's contents are not checked against
        // this job.
        finish();
    }

    @Subscribe
    public void cancelDialogEvent(CancelDialog CancleDialog){
        // Events without a CancelTripObject are ignored.
        if(CancleDialog.getCancelTripObject()!=null)
            showCancelTripDialog(CancleDialog.getCancelTripObject());
    }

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

    private void showCancelTripDialog(final CancelTripObject TripObjectMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TripObjectMessage.getJobId() != null && TripObjectMessage.getJobId().length() > 0) {
                        // The handler is fetched before the two static deletes, which remove the
                        // trip row and then its trail rows for this job id.
                        SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                        SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), TripObjectMessage.getJobId());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), TripObjectMessage.getJobId());
                    }

                    // When the alert is suppressed, the receipt stays open after the cleanup.
                    // isActivityOnTop is true only between onStart and onStop, so a stopped
                    // screen skips the alert but still runs the cleanup above.
                    if (!TripObjectMessage.isDontShowAlert() && isActivityOnTop) {
                        //if showalerttrue
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReciptActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(view);
                        TextView message = (TextView) view.findViewById(R.id.message);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        title.setText("Trip Update");
                        if (TripObjectMessage.getPriorityClient() != null){
                            String name = TripObjectMessage.getPriorityClient().getDisplayName();
                            String location = TripObjectMessage.getJobOriginAddress();
                        }
                        else {
                            String location = TripObjectMessage.getJobOriginAddress();
                        }
                        // The dialog body is the event's message exactly as received, under the
                        // fixed "Trip Update" title.
                        message.setText(TripObjectMessage.getMessage());
                        Button okButton = (Button) view.findViewById(R.id.ok_btn);
                        final AlertDialog alertDialog = builder.create();
                        // The dialog cannot be cancelled, so OK is the only way out, and OK also
                        // finishes the receipt.
                        alertDialog.setCancelable(false);
                        okButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * The event's message is shown directly on the thread that posted the event.
     */
    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent dialogAlertEvent){
        showAlert(dialogAlertEvent.getMessage());
    }

    /**
     * Uses the generic alert title, and OK only dismisses the dialog, leaving the receipt open.
     * Unlike the other two dialogs, this one stays cancelable by back press and outside taps.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReciptActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        TextView textView =  (TextView) view.findViewById(R.id.message);
        TextView title =  (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        textView.setText(message);
        Button okButton = (Button) view.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
