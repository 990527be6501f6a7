/*
 * Shows the details of one trip and lets the user add a wait time to it. On creation it registers
 * two socket listeners, then emits getJobInvoice for the job id passed in the intent. When
 * cardListener gets the reply it stores the parsed TripInfo and calls setData, which fills the
 * header, phone, addresses and timeline. setData then shows either the signature card or the fare
 * breakdown, and the breakdown is built by jobRoundOffCalculationForOnline. Edits from the
 * wait-time dialog go out as updateTripOdometer and come back through updateTimeListener. Both
 * requests share one progress dialog, and onDestroy removes the listeners.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.DynamicFareModule.models.TripDetailsResponse;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.adapter.DynamicFareListAdapter;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.WaitTimeDialog;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.RequestTripInvoiceActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the WaitTimeDialog click listener so the dialog opened by showWaitTimeDialog reports
 * its OK and close taps back to this activity.
 */
public class TripDynamicFareDetailActivity extends BaseActivity implements WaitTimeDialog.WaitTimeDialogClickListener {

    /**
     * A result that comes back with this request code and RESULT_OK makes onActivityResult fetch
     * the invoice again.
     */
    public static final int REQUEST_CODE = 126;
    public static final int UPDATE_TIME_REQUEST_CODE = 127;

    private TextView mDate, totalFare, mName, mTotalFare, mPickup, mDestination, jobReason, reciptId;
    private TextView status, mJobType, toolbarTitle;
    private ImageView mImageView;
    /**
     * Read from the "data1" intent extra in onCreate; it is the job key sent with both
     * getJobInvoice and updateTripOdometer, and it is passed to the signature update screen.
     */
    private String jobId;
    private RelativeLayout container;
    private Button mEmailInvoice, mContectSupport;
    private LinearLayout reciptIdTwo;
    /**
     * A single progress dialog shared by both socket requests: it is shown before each emit and
     * closed either by the matching reply listener or right away when the emit fails.
     */
    private Progress dialog;
    /**
     * Filled from the getJobInvoice reply. setData, showSign, showFare, the round-off calculation
     * and the invoice button all read it, so they depend on a reply having been parsed; the
     * support button checks it for null.
     */
    private TripInfo info;
    /**
     * The signed-in user's profile; only its role is used, to decide whether the phone row is
     * shown.
     */
    private User me;
    private String cancelReason;
    @BindView(R.id.sign_type)
    TextView signTypeTV;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.signature)
    ImageView signature;
    @BindView(R.id.signature_layout_card)
    CardView signatureLayout;
    @BindView(R.id.add_wait_time)
    TextView waitTimeTV;
    @BindView(R.id.update_wait_time)
    TextView updateWaitTime;
    @BindView(R.id.update_sign)
    TextView updateSign;
    @BindView(R.id.fare_breakdown)
    LinearLayout fareBreakdown;
    @BindView(R.id.additional_info_notes)
    FontTextView additional_info_notes;
    @BindView(R.id.fare_list)
    RecyclerView fareListRV;
    @BindView(R.id.appointment_date)
    TextView phoneTV;
    @BindView(R.id.cancelled_text)
    FontTextView cancelled_text;
    @BindView(R.id.on_scenetxt)
    FontTextView on_scenetxt;
    @BindView(R.id.started_text)
    FontTextView started_text;
    @BindView(R.id.finished_text)
    FontTextView finished_text;
    @BindView(R.id.wait_tim_texttt)
    FontTextView wait_tim_texttt;
    @BindView(R.id.reason_texttt)
    FontTextView reason_texttt;
    @BindView(R.id.reasonn_text)
    FontTextView reasonn_text;
    @BindView(R.id.beginn)
    FontTextView beginn;
    @BindView(R.id.time_stamp)
    FontTextView time_stamp;

    private DynamicFareListAdapter adapter;
    /**
     * Rebuilt from scratch on each fare calculation and then handed to the adapter; the list given
     * to the adapter in onCreate starts out empty.
     */
    private List<FareCalculationsBean> fareValuesList;
    private ImageView vipBadge;
    private TextView roundAboutMessage;

    private LinearLayout timeBeginLayout, timeFinishedLayout, timeOnSceneLayout, timeStartedLayout, timeCancelledLayout;
    private TextView timeBeginTV, timeFinishedTV, timeOnSceneTV, timeStartedTV, timeCancelledTV;
    @BindView(R.id.cancel_reason_rl)
    RelativeLayout cancelReasonCard;

    @BindView(R.id.l4)
    LinearLayout phoneLayout;
    @BindView(R.id.icccc)
    ImageView phIcon;

    /**
     * Sum of every fare entry after the first, worked out by jobRoundOffCalculationForOnline.
     */
    double allTotal = 0f;
    /**
     * Holds the first fare entry, the stated total, until the round-off calculation overwrites it
     * with the size of the gap between that total and allTotal.
     */
    double Total = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dynamic_fare_trip_details);
        ButterKnife.bind(this);
        // The job id arrives under the "data1" key and an extra string under the "email" key;
        // neither is checked for null here.
        jobId = getIntent().getStringExtra("data1");
        cancelReason = getIntent().getStringExtra("email");
        status = findViewById(R.id.status);
        mName = findViewById(R.id.invoice);
        jobReason = findViewById(R.id.content);
        reciptId = findViewById(R.id.job_time);
        mJobType = findViewById(R.id.job_type);
        vipBadge = findViewById(R.id.vipbadge);
        toolbarTitle = findViewById(R.id.title);
        mDate = findViewById(R.id.my_trip_date);
        totalFare = findViewById(R.id.total_fare);
        reciptIdTwo = findViewById(R.id.track_id);
        mPickup = findViewById(R.id.pick_address);
        mImageView = findViewById(R.id.imageView3);
        timeBeginTV = findViewById(R.id.time_begin);
        mTotalFare = findViewById(R.id.my_trip_total);
        mDestination = findViewById(R.id.address_des);
        timeStartedTV = findViewById(R.id.time_started);
        container = findViewById(R.id.my_trip_container);
        timeOnSceneTV = findViewById(R.id.time_on_scene);
        timeFinishedTV = findViewById(R.id.time_finished);
        timeCancelledTV = findViewById(R.id.time_cancelled);
        timeBeginLayout = findViewById(R.id.time_begin_layout);
        mEmailInvoice = findViewById(R.id.my_trip_email_invoice);
        roundAboutMessage = findViewById(R.id.round_about_message);
        timeOnSceneLayout = findViewById(R.id.time_onscene_layout);
        timeStartedLayout = findViewById(R.id.time_started_layout);
        mContectSupport = findViewById(R.id.my_trip_conect_support);
        timeFinishedLayout = findViewById(R.id.time_finished_layout);
        timeCancelledLayout = findViewById(R.id.time_cancelled_layout);
        // The phone and notes texts are coloured blue, which sets them apart from the other detail
        // texts.
        phoneTV.setTextColor(getResources().getColor(R.color.blue_color_new));
        additional_info_notes.setTextColor(getResources().getColor(R.color.blue_color_new));


        // Until setData runs, the phone text is N/A; the phone row is visible only when the stored
        // profile role equals "dispatcher" exactly, and it is hidden when there is no profile or
        // role.
        me = UserData.getProfileInfo(this);
        phoneTV.setText(getString(R.string.n_a));
        if (me != null && me.getProfileRole() != null && me.getProfileRole().equals("dispatcher")) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        phIcon.setImageResource(R.drawable.call);

        dialog = new Progress();
        dialog.make(this);
        dialog.setMessage(getString(R.string.please_wait));

        // Opens the invoice request screen for this trip; showFare decides whether the button is
        // visible.
        mEmailInvoice.setOnClickListener(view -> sendEmailInvoic());
        // Guarded because info stays null until the invoice reply has been parsed.
        mContectSupport.setOnClickListener(view -> {
            if (info != null) {
                ActivityUtils.getSupport(this, info.getId(), getString(R.string.messanger), true);
            }
        });

        // Every text size comes from the Utils header, body and caption helpers, in SP units, so
        // the whole screen follows one scale; only the round-off message uses the caption size.
        toolbarTitle.setText(getString(R.string.trip_details));
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mJobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        reciptId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mDestination.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        phoneTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time_stamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        beginn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeBeginTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        on_scenetxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeOnSceneTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        started_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeStartedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        finished_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeFinishedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelled_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeCancelledTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        reason_texttt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        jobReason.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        updateWaitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        wait_tim_texttt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        waitTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        signTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        updateSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        roundAboutMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        reasonn_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mContectSupport.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mEmailInvoice.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());


        // The status label stays hidden, while the receipt id row is always shown; its text is set
        // in setData.
        status.setVisibility(View.GONE);
        reciptIdTwo.setVisibility(View.VISIBLE);

        // The adapter gets an empty list first so the RecyclerView can lay out before any data
        // exists; the round-off calculation later swaps in the real entries.
        fareListRV.setLayoutManager(new LinearLayoutManager(this));
        fareValuesList = new ArrayList<>();
        adapter = new DynamicFareListAdapter(fareValuesList);
        fareListRV.setAdapter(adapter);


        // Both listeners are registered before getPaymentInfo emits, so the reply cannot arrive
        // while nobody is listening. They stay registered until onDestroy removes them.
        WebIO.getInstance().addEvent("getJobInvoice", cardListener);
        WebIO.getInstance().addEvent("updateTripOdometer", updateTimeListener);
        // info is not assigned anywhere earlier in onCreate, so the invoice is always requested
        // when the screen opens.
        if (info == null) {
            getPaymentInfo();
        }

        updateWaitTime.setOnClickListener(view -> showWaitTimeDialog());
        // Opens the signature update screen for the same job id.
        updateSign.setOnClickListener(view -> ActivityUtils.startUpdateSignatureActivity(this, jobId));

    }

    /**
     * Passes this activity as both the context and the click listener, so the dialog's buttons
     * call onWaitTimeOkButtonClick or onWaitTimeCloseButtonClick.
     */
    public void showWaitTimeDialog() {
        WaitTimeDialog dialog = WaitTimeDialog.newInstance(this, this);
        dialog.show(this.getSupportFragmentManager(), "wait_time_dialog");
    }

    @Override
    public void onWaitTimeCloseButtonClick(DialogFragment dialog, Activity activity) {
        dialog.dismiss();
    }

    @Override
    public void onWaitTimeOkButtonClick(DialogFragment dialog, Activity activity, String textNote) {
        dialog.dismiss();
        waitTimeTV.setText(textNote);
        updateWaitTime(textNote);
    }

    /**
     * Sends a payload shaped like {"jobId": id, "additionalInfoJob": {"additionalTripWaitTime":
     * text}} and leaves the progress dialog open until updateTimeListener gets the reply.
     */
    private void updateWaitTime(String waitTime) {
        showDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobId", jobId);
            JSONObject object = new JSONObject();
            object.put("additionalTripWaitTime", waitTime);
            jsonObject.put("additionalInfoJob", object);
            // A false return means the event was not sent, so no reply will come to close the
            // dialog; the dialog is closed here and an error notifier is shown instead.
            boolean status = WebIO.getInstance().emit("updateTripOdometer", jsonObject);
            if (!status) {
                dismiss();
                Utils.showNotifier(this, getString(R.string.error_occured), "ERROR");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            Utils.showNotifier(this, getString(R.string.error_occured), "ERROR");
        }
    }

    private void showDialog() {
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog shown here is dismissed by cardListener when the reply arrives, or right
     * away if building or sending the payload fails.
     */
    private void getPaymentInfo() {
        try {
            showDialog();
            JSONObject o = new JSONObject();
            // The request carries only the job id; the reply is handled by cardListener.
            o.put("jobId", jobId);
            boolean sent = WebIO.getInstance().emit("getJobInvoice", o);
            if (!sent) {
                dismiss();
                Utils.showError(container, getString(R.string.error_occured));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Copies the fields of info into the views. It must run on the UI thread after info has been
     * set. The steps run in order: header, client and phone, addresses, total, wait time, then the
     * signature or fare section, and last the timeline.
     */
    private void setData() {

        try {
            // If the created timestamp cannot be formatted, the date view keeps its layout text.
            mDate.setText(DateUtils.standardTimeFormate(info.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty "key_broker_id" extra takes the place of the trip's own track id in the
        // receipt field.
        String brokerTransaction = getIntent().getExtras().getString("key_broker_id", "");

        if (brokerTransaction != null && brokerTransaction.length() > 0) {
            reciptId.setText(brokerTransaction);
        } else {
            reciptId.setText(info.getTrackId());
        }

        // VIP trips show the badge instead of the member icon; exactly one of the two is visible.
        if (info.isVIP()) {
            mImageView.setVisibility(View.GONE);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        }

        mImageView.setImageResource(R.drawable.member_icon);
        // The name and phone are updated only when the priority client object exists; otherwise
        // they keep the values set in onCreate.
        if (info.getPriorityClientBean() != null) {
            mName.setText(Utils.everyFirstLetterOfWordCap(info.getPriorityClientBean().getDisplayName()));
            mName.setTypeface(mName.getTypeface(), Typeface.NORMAL);

            // Picks the cell number first and the contact number second, skipping any that is
            // null, empty or equal to "N/A" in any case. If neither passes, the text falls back to
            // the n_a string.
            if (info.getPriorityClientBean().getCellNumber() != null && info.getPriorityClientBean().getCellNumber().length() > 0 && !info.getPriorityClientBean().getCellNumber().equalsIgnoreCase("N/A")) {
                phoneTV.setText(info.getPriorityClientBean().getCellNumber());
            } else if (info.getPriorityClientBean().getContactNumber() != null && info.getPriorityClientBean().getContactNumber().length() > 0 && !info.getPriorityClientBean().getContactNumber().equalsIgnoreCase("N/A")) {
                phoneTV.setText(info.getPriorityClientBean().getContactNumber());
            } else {
                phoneTV.setText(getString(R.string.n_a));
            }

            // A tap dials whatever number is shown, unless the text is the n_a placeholder.
            phoneTV.setOnClickListener(view -> {
                if (!phoneTV.getText().toString().equalsIgnoreCase(getString(R.string.n_a))) {
                    Utils.call(this, phoneTV.getText().toString());
                }
            });
        }

        mJobType.setText(Utils.getjob(info.getJobType()));
        mPickup.setText(info.getJobOriginAddress());
        mDestination.setText(info.getJobDestinationAddress());

        // Tapping an address copies its text to the clipboard.
        mPickup.setOnClickListener(view -> Utils.setClipboard(this, mPickup.getText().toString()));
        mDestination.setOnClickListener(view -> Utils.setClipboard(this, mDestination.getText().toString()));

        // For cancelled jobs the cancel reason is copied into jobReason when the tracking data has
        // it; in both branches the reason card stays hidden.
        if (info.getJobStatus().equalsIgnoreCase("cancelled")) {
            if (info.getTrackInfoJobBean() != null && info.getTrackInfoJobBean().getJobCancelledBean() != null) {
                jobReason.setText(info.getTrackInfoJobBean().getJobCancelledBean().getJobCancelReason());
            }
            cancelReasonCard.setVisibility(View.GONE);
        } else {
            cancelReasonCard.setVisibility(View.GONE);

        }

        // The first fare entry is taken as the trip total and shown rounded to two digits with a
        // "$" prefix; with no fare entries the total view is left unchanged.
        if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {
            double total = info.getFareFormat().get(0).getValue();
            mTotalFare.setText("$" + Utils.roundTwoDigits(total));
        }

        // getAdditionalInfoJobBean is not null-checked, so a reply without that object throws
        // here, and cardListener's catch then shows the generic error.
        if (info.getAdditionalInfoJobBean().getAdditionalTripWaitTime() != null) {
            waitTimeTV.setText(info.getAdditionalInfoJobBean().getAdditionalTripWaitTime());
        }

        // An explicit display mode of "signature" or "fare", matched in any case, decides the
        // section. Any other value falls back to the signature view when the trip has signatures
        // and to the fare view when it has none.
        if (info.getDisplayMode().equalsIgnoreCase("signature")) {
            showSign();
        } else if (info.getDisplayMode().equalsIgnoreCase("fare")) {
            showFare();
        } else {
            if (info.hasSignatures()) {
                showSign();
            } else {
                showFare();
            }
        }

        line.setVisibility(View.VISIBLE);

        // The begin time uses the same created timestamp as the header date, or n_a if formatting
        // fails.
        try {
            timeBeginTV.setText(DateUtils.standardTimeFormate(info.getCreated()));
        } catch (Exception e) {
            e.printStackTrace();
            timeBeginTV.setText(getString(R.string.n_a));
        }
        // The cancelled row starts hidden and is shown again only in the cancelled branch below.
        timeCancelledLayout.setVisibility(View.GONE);
        if (info.getTrackInfoJobBean() != null) {
            // Cancelled branch: the begin, on-scene and cancelled rows are shown, and the started
            // and finished rows are hidden. Each stage after that is checked on its own, so one
            // bad stage does not blank the others.
            if (info.getJobStatus().equalsIgnoreCase("cancelled")) {
                try {
                    // A missing cancelled bean throws a NullPointerException here, which is caught
                    // and turned into n_a.
                    timeCancelledTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobCancelledBean().getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    timeCancelledTV.setText(getString(R.string.n_a));
                }
                timeCancelledLayout.setVisibility(View.VISIBLE);
                timeBeginLayout.setVisibility(View.VISIBLE);
                timeOnSceneLayout.setVisibility(View.VISIBLE);
                timeStartedLayout.setVisibility(View.GONE);
                timeFinishedLayout.setVisibility(View.GONE);
                // A step counts as reached only if it was recorded with non-zero coordinates
                try {
                    if (info.getTrackInfoJobBean() != null &&
                            info.getTrackInfoJobBean().getJobArrivedBean() != null
                            && info.getTrackInfoJobBean().getJobArrivedBean().getCoords() != null
                            && info.getTrackInfoJobBean().getJobArrivedBean().getCoords().size() > 1
                            && info.getTrackInfoJobBean().getJobArrivedBean().getCoords().get(0) != 0
                            && info.getTrackInfoJobBean().getJobArrivedBean().getCoords().get(1) != 0) {
                        timeOnSceneTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobArrivedBean().getTime()));
                    } else {
                        timeOnSceneTV.setText(getString(R.string.n_a));
                        timeOnSceneLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    timeOnSceneTV.setText(getString(R.string.n_a));
                    timeOnSceneLayout.setVisibility(View.GONE);
                }
                try {
                    if (info.getTrackInfoJobBean() != null &&
                            info.getTrackInfoJobBean().getJobStartedBean() != null
                            && info.getTrackInfoJobBean().getJobStartedBean().getCoords() != null
                            && info.getTrackInfoJobBean().getJobStartedBean().getCoords().size() > 1
                            && info.getTrackInfoJobBean().getJobStartedBean().getCoords().get(0) != 0
                            && info.getTrackInfoJobBean().getJobStartedBean().getCoords().get(1) != 0) {
                        timeStartedTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobStartedBean().getTime()));
                    } else {
                        timeStartedTV.setText(getString(R.string.n_a));
                        timeStartedLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    timeStartedTV.setText(getString(R.string.n_a));
                    timeStartedLayout.setVisibility(View.GONE);
                }
                try {
                    if (info.getTrackInfoJobBean() != null &&
                            info.getTrackInfoJobBean().getJobFinishedBean() != null
                            && info.getTrackInfoJobBean().getJobFinishedBean().getCoords() != null
                            && info.getTrackInfoJobBean().getJobFinishedBean().getCoords().size() > 1
                            && info.getTrackInfoJobBean().getJobFinishedBean().getCoords().get(0) != 0
                            && info.getTrackInfoJobBean().getJobFinishedBean().getCoords().get(1) != 0) {
                        timeFinishedTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobFinishedBean().getTime()));
                    } else {
                        timeFinishedTV.setText(getString(R.string.n_a));
                        timeFinishedLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    timeFinishedLayout.setVisibility(View.GONE);
                    timeFinishedTV.setText(getString(R.string.n_a));
                }
            } else {
                // For any other status all four stage rows are shown. A missing stage bean throws
                // inside its try, and only that stage's text becomes n_a.
                timeCancelledLayout.setVisibility(View.GONE);
                timeBeginLayout.setVisibility(View.VISIBLE);
                timeOnSceneLayout.setVisibility(View.VISIBLE);
                timeStartedLayout.setVisibility(View.VISIBLE);
                timeFinishedLayout.setVisibility(View.VISIBLE);
                try {
                    timeOnSceneTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobArrivedBean().getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    timeOnSceneTV.setText(getString(R.string.n_a));
                }
                try {
                    timeStartedTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobStartedBean().getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    timeStartedTV.setText(getString(R.string.n_a));
                }
                try {
                    timeFinishedTV.setText(DateUtils.standardTimeFormate(info.getTrackInfoJobBean().getJobFinishedBean().getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    timeFinishedTV.setText(getString(R.string.n_a));
                }
            }
        } else {
            // Without tracking data every stage time becomes n_a, while the row visibility is left
            // as it was before.
            timeOnSceneTV.setText(getString(R.string.n_a));
            timeStartedTV.setText(getString(R.string.n_a));
            timeFinishedTV.setText(getString(R.string.n_a));
            timeCancelledTV.setText(getString(R.string.n_a));
        }

    }

    /**
     * Signature view: the invoice button and fare breakdown are always hidden. Cancelled jobs hide
     * the signature card as well; other jobs show it with the stored signature image.
     */
    private void showSign() {
        mEmailInvoice.setVisibility(View.GONE);
        fareBreakdown.setVisibility(View.GONE);
        if (info.getJobStatus().equalsIgnoreCase("cancelled")) {
            fareBreakdown.setVisibility(View.GONE);
            roundAboutMessage.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.GONE);
            if (info.getTrackInfoJobBean() != null && info.getTrackInfoJobBean().getJobCancelledBean() != null) {
                jobReason.setText(info.getTrackInfoJobBean().getJobCancelledBean().getJobCancelReason());
            }
            cancelReasonCard.setVisibility(View.GONE);
        } else {
            String photo = info.getSignatureImage();
            System.out.println("==photo==" + photo);
            signatureLayout.setVisibility(View.VISIBLE);
            fareBreakdown.setVisibility(View.GONE);
            roundAboutMessage.setVisibility(View.GONE);
            // Picasso loads the image asynchronously and shows the placeholder until it arrives,
            // so setData does not wait on the network.
            Picasso.get().load(photo).placeholder(R.drawable.loading_placeholder2).into(signature);
            // A signature type that is null, empty or the literal text "null" falls back to the
            // generic mem_si label; any other type is shown followed by the si string.
            if (info.getSignatureType() != null && info.getSignatureType().length() > 0 && !info.getSignatureType().equalsIgnoreCase("null")) {
                String type = info.getSignatureType() + " " + getString(R.string.si);
                signTypeTV.setText(type);
            } else {
                signTypeTV.setText(getString(R.string.mem_si));
            }
        }
    }

    /**
     * Fare view: cancelled jobs hide the breakdown, round-off message and invoice button. Other
     * jobs show them and rebuild the fare list.
     */
    private void showFare() {
        if (info.getJobStatus().equalsIgnoreCase("cancelled")) {
            fareBreakdown.setVisibility(View.GONE);
            roundAboutMessage.setVisibility(View.GONE);
            if (info.getTrackInfoJobBean() != null && info.getTrackInfoJobBean().getJobCancelledBean() != null) {
                jobReason.setText(info.getTrackInfoJobBean().getJobCancelledBean().getJobCancelReason());
            }
            cancelReasonCard.setVisibility(View.GONE);
            mEmailInvoice.setVisibility(View.GONE);
        } else {
            fareBreakdown.setVisibility(View.VISIBLE);
            roundAboutMessage.setVisibility(View.VISIBLE);
            jobRoundOffCalculationForOnline();
            mEmailInvoice.setVisibility(View.VISIBLE);

        }
        signatureLayout.setVisibility(View.GONE);

        // A "cooperate" job type hides the invoice button afterwards, overriding the visible state
        // set above.
        if (info.getJobType().equalsIgnoreCase("cooperate")) {
            mEmailInvoice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners stops socket replies from reaching this activity after it is
        // destroyed; each removal pairs with an addEvent in onCreate.
        super.onDestroy();
        WebIO.getInstance().remove("getJobInvoice", cardListener);
        WebIO.getInstance().remove("updateTripOdometer", updateTimeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow acts like the back button; the super call still runs for every
        // item.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the getJobInvoice reply. It parses the JSON into TripDetailsResponse and, on
     * success, stores the dispatch and calls setData; on failure it shows the server's message.
     */
    private final FixBugListener cardListener = new FixBugListener() {

        @Override
        public void call(final String data) {

            // The socket callback may run off the main thread, and setData touches views, so all
            // of this work is moved to the UI thread.
            runOnUiThread(() -> {

                dialog.dismiss();

                try {
                    Utils.print("getJobInvoice:D.Fare: " + data);

                    // Malformed JSON, or any exception thrown while setData runs, lands in the
                    // catch below and shows the generic error.
                    TripDetailsResponse response = new Gson().fromJson(data, TripDetailsResponse.class);

                    // info is taken from the reply before the success flag is checked, and it is
                    // set again in the success branch.
                    info = response.getDispatch();


                    if (response.isSuccess()) {
                        info = response.getDispatch();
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
     * Null-safe close used on the failure paths.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Passes the trip id from info under the "jobId" key to the invoice request screen.
     */
    private void sendEmailInvoic() {
        Intent intent = new Intent(this, RequestTripInvoiceActivity.class);
        intent.putExtra("jobId", info.getId());
        startActivity(intent);
    }


    /**
     * Builds the breakdown list and adds a balancing "miscellaneous" row when the parts don't add
     * up to the total. Example: entries [25.00, 20.00, 4.50] give allTotal 24.50 and a
     * miscellaneous row of +0.50. Entries [25.00, 20.00, 5.30] give allTotal 25.30 and a row of
     * -0.30.
     */
    public void jobRoundOffCalculationForOnline() {

        if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {
            // The first entry holds the total; the remaining entries are its components
            Total = info.getFareFormat().get(0).getValue();
            allTotal = 0f;
            for (int i = 1; i < info.getFareFormat().size(); i++) {
                allTotal += info.getFareFormat().get(i).getValue();
            }

            double miscellaneousFare = 0f;

            // The two sums are compared as rounded cents, so float noise such as 24.999999 against
            // 25.00 (2500 against 2500) counts as equal and adds no row.
            if (Math.round(allTotal * 100) < Math.round(Total * 100)) {
                Total = Total - allTotal;
                miscellaneousFare = Total;
                showRoundOffTextAndValues();
            } else if (Math.round(allTotal * 100) > Math.round(Total * 100)) {
                Total = allTotal - Total;
                miscellaneousFare = Total * -1;
                showRoundOffTextAndValues();
            } else {
                miscellaneousFare = 0f;
            }

            // The list holds every entry except the first, since the first is the total and is
            // already shown in the header.
            fareValuesList = new ArrayList<>();
            for (int i = 1; i < info.getFareFormat().size(); i++) {
                fareValuesList.add(info.getFareFormat().get(i));
            }

            if (miscellaneousFare != 0f) {
                // The miscellaneous row carries the signed difference, so the rows listed add up
                // to the stated total.
                fareValuesList.add(new FareCalculationsBean(getResources().getString(R.string.miscellaneous), miscellaneousFare, 9999));
            }

            // Entries worth exactly zero are removed. Removing through the iterator avoids a
            // ConcurrentModificationException while looping.
            Iterator<FareCalculationsBean> iterator = fareValuesList.iterator();
            while (iterator.hasNext()) {
                FareCalculationsBean fare = iterator.next();
                if (fare.getValue() == 0) {
                    iterator.remove();
                }
            }

            // The adapter gets the new list and a full refresh; the message is then set again,
            // even when no miscellaneous row was added.
            adapter.setData(fareValuesList);
            adapter.notifyDataSetChanged();
            showRoundOffTextAndValues();
        }
    }

    void showRoundOffTextAndValues() {
        // Always the same fixed string; the difference itself appears only as the miscellaneous
        // row.
        roundAboutMessage.setText(R.string.roundoff_message);
    }

    /**
     * Handles the updateTripOdometer reply: it closes the progress dialog and shows the server's
     * message as a success or error notifier. A parse failure is only logged.
     */
    private final FixBugListener updateTimeListener = new FixBugListener() {

        @Override
        public void call(final String data) {
            Utils.print("updateTripOdometer: " + data);
            // mHandler is created with the activity on the main thread, so posting runs this block
            // on the UI thread, the same effect runOnUiThread has in cardListener.
            mHandler.post(() -> {
                dismiss();

                try {
                    CommonResponse response = new Gson().fromJson(data, CommonResponse.class);
                    if (response.isSuccess()) {
                        try {
                            Utils.showNotifier(TripDynamicFareDetailActivity.this, response.getMessage(), "SUCCESS");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showNotifier(TripDynamicFareDetailActivity.this, response.getMessage(), "ERROR");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK reloads the invoice; every other result is passed
        // to super and otherwise ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getPaymentInfo();
            }
        }
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so it posts
     * to that thread's looper; updateTimeListener reads it only when a reply arrives, after
     * construction has finished.
     */
    private final Handler mHandler = new Handler();
}
