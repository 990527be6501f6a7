/*
 * Collects a passenger, facility or driver signature to close out a trip, either as a normal
 * completion or as a cancellation, and reports it to the server over the WebIO socket. On view
 * creation, the stored trip JSON is loaded from SQLite and any saved signature from Realm, which
 * restores the pad image and the chosen signer. Submit then branches on mode. Advance mode only
 * rewrites the local trip JSON and goes back. Completion goes through sendData, which either
 * finishes the trip locally and emits syncOfflineJob or calls upload to emit dispatchInformation.
 * Cancellation emits dispatchInformation through uploadSignWithCancel or updateAssignedJob through
 * updateAssignList. Server replies arrive in three socket listeners that are registered in
 * onResume and removed in onPause; they share jobInfo, isCancel, hasSignature and doNotRemoveStack
 * to decide which screen opens next and whether local trip data is deleted.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.DropTypesTagsDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.realmDB.TripsSignatures;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives pad events as the SignaturePad listener, all button clicks through the single onClick,
 * and results from the drop-type tag dialog.
 */
public class CompanyDynamicFareSignatureFragment extends Fragment implements
        SignaturePad.OnSignedListener, View.OnClickListener, DropTypesTagsDialog.DropTypesTagsDialogClickListener {
    public static final String TAG = CompanyDynamicFareSignatureFragment.class.getName();
    public static final int CANCEL_REQUEST_CODE = 33100;
    private SignaturePad mPad;
    private RatingBar mRatingBar;
    private double copayValue = 0;
    private boolean isOdometer = false;
    private TextView skipBtn;
    /**
     * Set by sendData and read later by informationListener, so the signature choice made at
     * confirm time survives until the server replies.
     */
    private boolean hasSignature;
    private TextView submit;
    /**
     * Trip id taken from the "data1" argument; it keys the SQLite trip and trail rows and goes
     * into every socket payload except updateAssignedJob, where it is sent as assignId.
     */
    private String jobId;
    private Unbinder unbinder;

    @BindView(R.id.backBtn)
    ImageView backBtn;

    @BindView(R.id.dropOffTypeView)
    RelativeLayout dropOffTypeView;

    @BindView(R.id.pickType)
    TextView pickTypeTV;

    @BindView(R.id.dropOffAddress)
    TextView dropOffAddressTV;

    @BindView(R.id.what_type_off)
    TextView what_type_off;


    /**
     * Handler bound to the thread that builds the fragment; syncListener posts its work here so
     * that socket replies touch views on that thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * isActiveJob comes from Utils.getOffline on the stored trip and picks the local-finish branch
     * in sendData; isDispatcherCancel switches the third signer button between driver and
     * dispatcher.
     */
    boolean isActiveJob, isDispatcherCancel;
    /**
     * True only between onStart and onStop; showCancelTripDialog ignores events while this is
     * false.
     */
    private boolean isActivityOnTop = false;
    /**
     * Odometer reading returned by the odometer screen in onActivityResult; showDialog replaces
     * null with an empty string before passing it to sendData.
     */
    private String reading = "";
    private LinearLayout clear;
    /**
     * Parsed copy of the stored trip JSON. It is reloaded from SQLite in setOffRecordSignature,
     * sendData and the advance branch, and the socket listeners read and rewrite it afterwards.
     */
    private TripInfo jobInfo;
    private Progress dialog;
    /**
     * Cancel reason from the "key_reason" argument; any non-empty value puts the screen into
     * cancel mode.
     */
    private String cancelReason = "";
    private boolean isCancel = false;
    /**
     * When set, a cancel confirmation goes through updateAssignList instead of
     * uploadSignWithCancel.
     */
    private boolean isAssign = false;

    @BindView(R.id.copay)
    FontTextView copay;

    @BindView(R.id.customer_review)
    FontTextView customerReview;


    @BindView(R.id.clear_text)
    FontTextView clear_text;

    @BindView(R.id.sign_hint)
    FontTextView sign_hint;

    @BindView(R.id.member)
    FontTextView member;

    @BindView(R.id.facility)
    FontTextView facility;

    @BindView(R.id.representative)
    FontTextView representative;
    /**
     * Realm signature row for this trip. Its image takes precedence over the image in the trip
     * JSON, and clearDataBase deletes it.
     */
    private TripsSignatures realmResult;

    /**
     * Passed on to the next activity and, after a successful completion with no follow-up screen,
     * makes the activity simply finish instead of restarting the main screen.
     */
    private boolean doNotRemoveStack = false;

    /**
     * Advance mode saves the signature locally without contacting the server.
     */
    private boolean isAdvance = false;

    /**
     * Holds one signer label after any of setMember, setFacility or setDriver, because each clears
     * it first; getsignatureType flattens it into the string sent to the server.
     */
    Set<String> signatureType = new HashSet<>();
    /**
     * Company flag read from the cached profile; when true, locally measured distance and duration
     * are added as eventInfo to the socket payloads.
     */
    private boolean calculateLocalMiles = false;

    @Override
    public void onSigned() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobId = getArguments().getString("data1");
        isOdometer = getArguments().getBoolean("is_odo");
        cancelReason = getArguments().getString("key_reason");
        isAssign = getArguments().getBoolean("key_is_assign");
        isDispatcherCancel = getArguments().getBoolean("is_dispatcher_cancel");
        // Both activity extras default to false when absent, so a plain launch is a normal,
        // non-advance completion.
        if (requireActivity().getIntent().hasExtra("doNotRemoveStack")) {
            doNotRemoveStack = requireActivity().getIntent().getBooleanExtra("doNotRemoveStack", false);
        } else {
            doNotRemoveStack = false;
        }
        if (requireActivity().getIntent().hasExtra("is_advance")) {
            isAdvance = requireActivity().getIntent().getBooleanExtra("is_advance", false);
        } else {
            isAdvance = false;
        }

        // Example: key_reason "No show" sets isCancel to true, while a null or "" reason leaves
        // the screen in completion mode.
        if (cancelReason != null && cancelReason.length() != 0) {
            isCancel = true;
        } else {
            isCancel = false;
        }
        // Registration is needed for cancelDialogEvent to receive CancelDialog posts; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(CompanyDynamicFareSignatureFragment.this);
        // Member is the default signer until setOffRecordSignature restores a stored choice or the
        // user taps another button.
        signatureType.add("Member");
        User user = UserData.getProfileInfo(getContext());
        if (user != null && user.getDriverCompany() != null) {
            calculateLocalMiles = user.getDriverCompany().isCalculateLocalMiles();
        } else {
            calculateLocalMiles = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signature_layout_zeplin, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Removes every local trace of the trip: the SQLite trip and trail rows, then the Realm
     * signature. The Realm delete runs inside a transaction on the UI thread, the thread where
     * realmResult was looked up. When realmResult is null, the transaction still opens and commits
     * with no change.
     */
    public void clearDataBase() {
        SQLiteDatabaseHandler.getHandler(getContext());
        SQLiteDatabaseHandler.deleteTripFromDB(getContext(), jobId);
        SQLiteDatabaseHandler.deleteTripTrailFromDB(getContext(), jobId);
        requireActivity().runOnUiThread(() -> {
            MyApplication.getApplication().getRealm().beginTransaction();
            if (realmResult != null) {
                realmResult.deleteFromRealm();
            }
            MyApplication.getApplication().getRealm().commitTransaction();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clear = view.findViewById(R.id.clear);
        skipBtn = view.findViewById(R.id.skip_btn);
        submit = view.findViewById(R.id.submit);
        mRatingBar = view.findViewById(R.id.rating_bar);
        mPad = view.findViewById(R.id.signature);
        // Body text uses the body font size, the copay header uses the header size, and the two
        // action buttons use the body2 size.
        sign_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        customerReview.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        member.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        facility.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        representative.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        clear_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        what_type_off.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dropOffAddressTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        copay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        skipBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());

        mPad.setOnSignedListener(this);
        clear.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        if (requireActivity().getIntent().hasExtra("is_advance")) {
            isAdvance = requireActivity().getIntent().getBooleanExtra("is_advance", false);
        } else {
            isAdvance = false;
        }

        // The customer review button appears only in a normal completion; advance and cancel modes
        // show a back button instead.
        if (!isAdvance && !isCancel) {
            customerReview.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
        } else {
            customerReview.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
        }
        // The rating starts at 4 so the zero-rating check in onClick passes by default; the bar is
        // hidden below in both modes, and only a sent review request changes the rating, to 5.
        mRatingBar.setRating(4F);
        customerReview.setOnClickListener(this);
        dropOffTypeView.setVisibility(View.GONE);
        pickTypeTV.setOnClickListener(this);

        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // The "TYE" argument must be present, because its value is compared without a null check
        // here and in showDialog and showAlertDialog.
        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            submit.setBackgroundResource(R.drawable.button_pressed);
        }
        if (isCancel) {
            mRatingBar.setVisibility(View.GONE);
        } else {
            mRatingBar.setVisibility(View.GONE);
        }

        // A dispatcher cancel relabels the third signer button and preselects it;
        // setOffRecordSignature runs afterwards and can replace this choice with a stored signer
        // type.
        if (isDispatcherCancel) {
            representative.setText(getString(R.string.dsptr));
            setDriver();
        } else {
            representative.setText(getString(R.string.drvr));
        }
        setOffRecordSignature();
    }

    /**
     * Renders a fixed sample text into a 300 by 200 bitmap. StaticLayout centres the text within
     * the bitmap width minus 8 pixels, and the canvas is shifted 6 pixels right and 40 down before
     * drawing.
     */
    private Bitmap getTextAsSignature() {
        int text_width = 300;
        int text_height = 200;
        Bitmap bitmap = Bitmap.createBitmap(text_width, text_height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(bitmap);
        myCanvas.drawBitmap(bitmap, 0, 0, null);
        TextPaint myTextPaint = new TextPaint();
        myTextPaint.setAntiAlias(true);
        myTextPaint.setTextSize(16);
        CharSequence text1 = "Hello world!";
        StaticLayout sl = new StaticLayout(text1, myTextPaint, (bitmap.getWidth() - 8), Layout.Alignment.ALIGN_CENTER, 1.0F, 0, false);
        myCanvas.translate(6, 40);
        sl.draw(myCanvas);
        return bitmap;
    }

    /**
     * Restores an earlier signature, in case the screen was left and reopened. A Realm row found
     * by the trip's track id is used first; only when there is no Realm row is the Base64 image in
     * the trip JSON decoded. Malformed Base64 throws IllegalArgumentException, which is logged,
     * and the pad stays empty.
     */
    private void setOffRecordSignature() {
        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject job = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
        if (job != null) {
            isActiveJob = Utils.getOffline(job.isOffline());
            jobInfo = new Gson().fromJson(job.getJobInfo(), TripInfo.class);
            if (jobInfo != null) {
                if (jobInfo.getJobDestinationAddress() != null && jobInfo.getJobDestinationAddress().length() > 0) {
                    String value = jobInfo.getJobDestinationAddress();
                    dropOffAddressTV.setText(value);
                }
                // The Realm lookup uses jobInfo.getTrackId(), not jobId, so both ids must match
                // what was saved into TripsSignatures.
                realmResult = MyApplication.getApplication().getRealm().where(TripsSignatures.class)
                        .equalTo("tripId", jobInfo.getTrackId())
                        .findFirst();
                if (realmResult != null) {
                    System.out.println("===Base64Sign==" + realmResult.getBase64Sign());
                    if (realmResult.getBase64Sign() != null && realmResult.getBase64Sign().length() > 0) {
                        try {
                            byte[] decodedString = Base64.decode(realmResult.getBase64Sign(), 2);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            mPad.setSignatureBitmap(bitmap);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (jobInfo.getSignatureImage() != null && jobInfo.getSignatureImage().length() > 0) {
                        try {
                            byte[] decodedString = Base64.decode(jobInfo.getSignatureImage(), 2);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            if (bitmap != null) {
                                mPad.setSignatureBitmap(bitmap);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Driver and Dispatcher both go through setDriver, which chooses the label from
                // isDispatcherCancel, so a stored "Dispatcher" is re-selected as "Driver" when
                // this screen is not a dispatcher cancel.
                if (jobInfo.getSignatureType() != null && jobInfo.getSignatureType().length() > 0) {
                    // The stored signer is restored; an unknown type falls back to member.
                    switch (jobInfo.getSignatureType()) {
                        case "Member":
                            setMember();
                            break;
                        case "Facility":
                            setFacility();
                            break;
                        case "Driver":
                            setDriver();
                            break;
                        case "Dispatcher":
                            setDriver();
                            break;
                        default:
                            setMember();
                            break;
                    }
                } else {
                    setMember();
                }
            }
        }
        // Runs even when no trip row exists; in that case the pad is empty and the hint is shown.
        if (mPad.isEmpty()) {
            sign_hint.setVisibility(View.VISIBLE);
        } else {
            sign_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartSigning() {
        sign_hint.setVisibility(View.GONE);
        User user = UserData.getUser(requireContext());

        if (Utils.isInternetAvailable(requireContext()) && user != null &&
                user.getDriverCompany() != null &&
                user.getDriverCompany().isCamera() &&
                MyApplication.statusesForSnapshot.contains("completed") &&
                !isSnapShotTaken && !isCancel) {
            EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", jobId));
        }
        isSnapShotTaken = true;

    }

    @Override
    public void onClear() {
        sign_hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
            isActiveJob = true;
        }
        switch (view.getId()) {
            case R.id.clear:
                mPad.clear();
                break;
            case R.id.backBtn:
                requireActivity().onBackPressed();
                break;
            case R.id.pickType:
                showTypeDialog();
                break;
            // The contact number is preferred over the cell number; with no jobInfo, no client or
            // both numbers null, the dialog opens with an empty field.
            case R.id.customer_review: {
                String number = "";
                if (jobInfo != null && jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getContactNumber() != null) {
                    number = jobInfo.getPriorityClientBean().getContactNumber();
                } else if (jobInfo != null && jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getCellNumber() != null) {
                    number = jobInfo.getPriorityClientBean().getCellNumber();
                }
                showCustomerReviewDialog(number);
                break;
            }
            case R.id.skip_btn:
                // The skip button doubles as Clear when its text equals the clear string;
                // otherwise it asks to finish the trip without a signature, which sends an empty
                // signatureImage.
                if (skipBtn.getText().toString().equalsIgnoreCase(getString(R.string.clear))) {
                    mPad.clear();
                } else {
                    showDialog(getString(R.string.mis_mm), getString(R.string.mis_msg), false);
                }
                break;
            case R.id.submit:

                // A cancel needs only a signature. A completion needs a non-zero rating and then a
                // signature, and each failed check shows its own alert.
                if (isCancel) {
                    if (mPad.isEmpty()) {
                        showAlertDialog(getString(R.string.ins_si_frst));
                    } else {
                        showConfirmationDialogForCancel(getString(R.string.almst_dne), getString(R.string.snd_sign_srvrs), true);
                    }
                } else {
                    if (mRatingBar.getRating() == 0) {
                        showAlertDialog(getString(R.string.rate_ur_exp));
                    } else if (mPad.isEmpty()) {
                        showAlertDialog(getString(R.string.ins_si_frst));
                    } else {

                        // Advance mode stores rating, signer and a half-size Base64 image in the
                        // local trip JSON without any server call. A conversion error stores ""
                        // instead. The activity is then backed out after a 500 ms delay.
                        if (isAdvance) {
                            SQLiteDatabaseHandler.getHandler(getContext());
                            TripObject job = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
                            if (job != null) {
                                jobInfo = new Gson().fromJson(job.getJobInfo(), TripInfo.class);
                                if (jobInfo != null) {
                                    jobInfo.setComment("");
                                    jobInfo.setRating(mRatingBar.getRating());
                                    jobInfo.setSignatureType(getsignatureType());
                                    try {
                                        jobInfo.setSignatureImage(Utils.convertBitmapToHalfBase64(mPad.getSignatureBitmap()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        jobInfo.setSignatureImage("");
                                    }
                                    SQLiteDatabaseHandler.getHandler(getContext());
                                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                                }
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("====>>>>::>" + jobInfo.getSignatureImage());
                                    requireActivity().onBackPressed();
                                }
                            }, 500);
                        } else {
                            // A normal completion confirms first; the dialog's OK button calls
                            // sendData with the signature included.
                            showDialog(getString(R.string.almst_dne), getString(R.string.snd_sign_srvrs), true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks for the member's phone number, prefilled with the given number, and sends a review
     * request for it. OK refuses an empty field. On success it closes the dialog, sets the rating
     * to 5 and calls submitReviewAPI with the trip company and client display name, so jobInfo and
     * its priority client must be non-null by then.
     */
    private void showCustomerReviewDialog(String number) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        final View passCodeDialogView = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        alertDialogBuilder.setView(passCodeDialogView);
        EditText codeEt = passCodeDialogView.findViewById(R.id.code);
        TextView title = passCodeDialogView.findViewById(R.id.title);
        TextView descriptionTxt = passCodeDialogView.findViewById(R.id.descriptionTxt);
        descriptionTxt.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.req_cus_rv));
        descriptionTxt.setText(getString(R.string.con_mem_cntct));
        codeEt.setHint("");
        codeEt.setText("");
        codeEt.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The field is emptied first and the number appended, so the cursor ends after the
        // prefilled digits.
        codeEt.append(number);
        Button ok_btn = passCodeDialogView.findViewById(R.id.ok_btn);
        Button cancel_btn = passCodeDialogView.findViewById(R.id.cancel_btn);
        ok_btn.setText(getString(R.string.send_req));
        cancel_btn.setText(getString(R.string.cancel));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        cancel_btn.setOnClickListener(v -> alertDialog.dismiss());
        ok_btn.setOnClickListener(v -> {
            if (codeEt.getText().toString().isEmpty()) {
                codeEt.setError(getString(R.string.cus_no_req));
                return;
            }
            alertDialog.dismiss();
            mRatingBar.setRating(5);
            submitReviewAPI(jobInfo.getCompany(), jobInfo.getPriorityClientBean().getDisplayName(), codeEt.getText().toString());
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds the finished-event payload: the current position with longitude first, the current
     * time, and distance and duration measured since the trip's completed event. Duration is now
     * minus the completed timestamp; any exception while reading it, such as a missing completed
     * bean, leaves it at 0. Example: 3 stored points with legs of 0.4 and 0.6 miles give 1.0 mile,
     * so 1609.34 meters, and 750000 ms since completion gives 750 seconds.
     */
    private JobParamsBean getCurrentJobParamsBean() {
        double distanceInMiles = 0;
        List<Double> list2 = new ArrayList<>();
        list2.add(LocationUtils.checkLocationPoints().getLongitude());
        list2.add(LocationUtils.checkLocationPoints().getLatitude());
        JobParamsBean jobFinishedBean = new JobParamsBean();
        jobFinishedBean.setCoords(list2);
        jobFinishedBean.setTime(DateTime.now().toString());
        double totalTime = 0;
        if (jobInfo != null) {
            // Only points recorded under the "completed" status are summed, so the distance covers
            // travel after that event.
            List<DataBaseJobPoints> locationPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), jobInfo.getId(), "completed");
            try {
                if (jobInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                    long currentTime = new DateTime().getMillis();
                    long completedTimeInMills = DateUtils.parseIso(jobInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                    totalTime = currentTime - completedTimeInMills;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Adds each consecutive pair once; with zero or one point no pair exists and distance
            // stays 0.
            if (locationPointsList.size() > 0) {
                for (int i = 0; i < locationPointsList.size(); i++) {
                    if (locationPointsList.size() > (i + 1)) {
                        distanceInMiles = distanceInMiles + Utils.calculateDistanceInMiles(locationPointsList.get(i).getLat(), locationPointsList.get(i).getLon(),
                                locationPointsList.get(i + 1).getLat(), locationPointsList.get(i + 1).getLon());
                    }
                }
            }

        }
        // Miles to meters, milliseconds to seconds
        double meters = distanceInMiles * 1609.34;
        double durationInMeter = totalTime / 1000;
        jobFinishedBean.setDistance(meters);
        jobFinishedBean.setDuration(durationInMeter);
        System.out.println("==TTT==meters===" + meters);
        System.out.println("==TTT==duration===" + durationInMeter);
        return jobFinishedBean;
    }

    /**
     * Finishes the trip, choosing between local-first and direct upload. The trip is reloaded so
     * isActiveJob reflects the current offline flag. When the trip exists and is flagged, the
     * finish is written into the stored JSON first and then synced, or, with no connection, the
     * app returns to the main screen with the trip still stored in SQLite. Otherwise upload sends
     * it straight to the server.
     */
    private void sendData(boolean isSignatureVisible, String reading) {
        this.hasSignature = isSignatureVisible;
        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject job = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
        if (job != null) {
            isActiveJob = Utils.getOffline(job.isOffline());
            jobInfo = new Gson().fromJson(job.getJobInfo(), TripInfo.class);
        }
        if (job != null && isActiveJob) {
            if (jobInfo != null) {
                jobInfo.setJobLastStatus("completed");
                jobInfo.setJobStatus("finished");
                if (jobInfo.getTrackInfoJobBean() != null) {
                    jobInfo.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean());
                } else {
                    TrackInfoJobBean jobBean = new TrackInfoJobBean();
                    jobBean.setJobFinishedBean(getCurrentJobParamsBean());
                    jobInfo.setTrackInfoJobBean(jobBean);
                }
                jobInfo.setComment("");
                jobInfo.setRating(mRatingBar.getRating());
                jobInfo.setSignatureType(getsignatureType());
                // A conversion failure keeps whatever image was already in the JSON; skipping the
                // signature stores "".
                if (isSignatureVisible) {
                    try {
                        jobInfo.setSignatureImage(Utils.convertBitmapToHalfBase64(mPad.getSignatureBitmap()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jobInfo.setSignatureImage("");
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
            }

            if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                // The reply is handled by syncListener, which clears local data on success.
                WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(requireActivity(), jobId));
            } else {
                gotoMainActivity();
            }

        } else {
            upload(isSignatureVisible, reading);
        }
    }

    /**
     * Shared by onStartSigning only; upload sends its "finished" snapshot request without checking
     * it.
     */
    private boolean isSnapShotTaken = false;

    /**
     * Emits the finish as a dispatchInformation socket event and waits for informationListener.
     * The progress dialog stays up until that reply, a failed emit or a JSON exception dismisses
     * it. When the company has the camera feature and "finished" is among the snapshot statuses, a
     * snapshot request is posted first.
     */
    private void upload(boolean isSignatureVisible, String reading) {
        User user = UserData.getUser(requireContext());

        if (Utils.isInternetAvailable(requireContext()) && user != null &&
                user.getDriverCompany() != null &&
                user.getDriverCompany().isCamera() &&
                MyApplication.statusesForSnapshot.contains("finished")) {
            EventBus.getDefault().post(new TakeSnapshotForFWAS("finished", jobId));
        }
        dialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            object.put("rating", mRatingBar.getRating());
            object.put("jobStatus", "finished");
            object.put("signatureType", getsignatureType());
            object = addLocation(object);

            // Local miles are attached only when the trip already has a track-info bean; the new
            // finished bean is also kept in jobInfo for informationListener to persist.
            if (calculateLocalMiles && jobInfo != null && jobInfo.getTrackInfoJobBean() != null) {
                JobParamsBean jobFinishedBean = getCurrentJobParamsBean();
                jobInfo.getTrackInfoJobBean().setJobFinishedBean(jobFinishedBean);
                JSONObject eventInfo = new JSONObject();
                eventInfo.put("distanceValue", jobInfo.getTrackInfoJobBean().getJobFinishedBean().getDistance());
                eventInfo.put("durationValue", jobInfo.getTrackInfoJobBean().getJobFinishedBean().getDuration());
                object.put("eventInfo", eventInfo);
            }

            if (isSignatureVisible) {
                // The server gets the full Base64 conversion, while local storage uses the
                // half-size conversion.
                object.put("signatureImage", Utils.convertBitmapToBase64(mPad.getSignatureBitmap()));
            } else {
                object.put("signatureImage", "");
            }
            // emit returning false means nothing was sent, so the dialog is dismissed here because
            // no reply will come.
            if (!WebIO.getInstance().emit("dispatchInformation", object)) {
                dialog.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null) dialog.dismiss();
        }
    }

    /**
     * Strips the brackets from the set's toString. Example: a set holding Member gives "[Member]",
     * which becomes "Member".
     */
    private String getsignatureType() {
        return signatureType.toString().replaceAll("\\[", "").replaceAll("\\]", "");
    }

    /**
     * Sends a driver cancellation with signer, position, signature and, when configured, odometer
     * readings and local miles. The result arrives through informationListener, since this also
     * uses the dispatchInformation event.
     */
    private void uploadSignWithCancel(String changeReason) {
        dialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            object.put("jobStatus", "cancelled");
            object.put("jobCancelReason", changeReason);
            object.put("jobCancelBy", "driver");
            object.put("signatureType", getsignatureType());

            // Odometer readings are attached only for the no-show reason on trips that track
            // odometer and allow it on cancel. Without local trip info they are left out.
            if (changeReason.equals(getString(R.string.no_show_cad)) && jobInfo != null && jobInfo.isOdometer() && jobInfo.isCancelOdometer()) {
                object.put("odometerBegin", jobInfo.getOdometerBegin());
                object.put("odometerStart", jobInfo.getOdometerStart());
                object.put("odometerStop", jobInfo.getOdometerStop());
            }

            object = addLocation(object);
            // Distance and duration are measured from the start of the trip's current phase: onway
            // counts from the accepted time, arrived from the arrived time, started from the
            // started time, completed from the completed time. Any other status sends 0 for both.
            // The job status must be non-null here, otherwise the switch throws and the outer
            // catch dismisses the dialog without emitting.
            if (calculateLocalMiles && jobInfo != null) {
                double mileage = 0, durationInMills = 0;
                List<DataBaseJobPoints> locationPointsList = new ArrayList<>();
                switch (jobInfo.getJobStatus()) {
                    case "onway":
                        locationPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), jobInfo.getId(), "onway");
                        try {
                            if (jobInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                                long currentTime = new DateTime().getMillis();
                                long onwayMills = DateUtils.parseIso(jobInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                                durationInMills = currentTime - onwayMills;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "arrived":
                        locationPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), jobInfo.getId(), "arrived");
                        try {
                            if (jobInfo.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                                long currentTime = new DateTime().getMillis();
                                long onwayMills = DateUtils.parseIso(jobInfo.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                                durationInMills = currentTime - onwayMills;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "started":
                        locationPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), jobInfo.getId(), "started");
                        try {
                            if (jobInfo.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                                long currentTime = new DateTime().getMillis();
                                long onwayMills = DateUtils.parseIso(jobInfo.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                                durationInMills = currentTime - onwayMills;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "completed":
                        locationPointsList = SQLiteDatabaseHandler.getLocationPoints(requireContext(), jobInfo.getId(), "completed");
                        try {
                            if (jobInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                                long currentTime = new DateTime().getMillis();
                                long onwayMills = DateUtils.parseIso(jobInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                                durationInMills = currentTime - onwayMills;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

                if (locationPointsList.size() > 0) {
                    for (int i = 0; i < locationPointsList.size(); i++) {
                        if (locationPointsList.size() > (i + 1)) {
                            mileage = mileage + Utils.calculateDistanceInMiles(locationPointsList.get(i).getLat(), locationPointsList.get(i).getLon(),
                                    locationPointsList.get(i + 1).getLat(), locationPointsList.get(i + 1).getLon());
                        }
                    }
                }

                // Example: 2.5 miles gives 4023.35 meters, and 90000 ms gives 90 seconds.
                double meters = mileage * 1609.34;
                double durationInMeter = durationInMills / 1000;
                JSONObject eventInfo = new JSONObject();
                eventInfo.put("distanceValue", meters);
                eventInfo.put("durationValue", durationInMeter);
                object.put("eventInfo", eventInfo);
            }

            // Unlike completion, a cancel always includes the signature, because submit refuses an
            // empty pad in cancel mode.
            object.put("signatureImage", Utils.convertBitmapToBase64(mPad.getSignatureBitmap()));
            if (!WebIO.getInstance().emit("dispatchInformation", object)) {
                dialog.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null) dialog.dismiss();
        }
    }

    /**
     * Adds latitude and longitude from LocationUtils to the given object and returns that same
     * object; JSON errors propagate to the caller's catch.
     */
    private JSONObject addLocation(JSONObject object) throws JSONException {
        Location location = LocationUtils.checkLocationPoints();
        object.put("latitude", location.getLatitude());
        object.put("longitude", location.getLongitude());
        return object;
    }


    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("dispatchInformation", informationListener);
        WebIO.getInstance().addEvent("updateAssignedJob", cancelListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);
    }

    /**
     * Handles the updateAssignedJob reply for assigned-trip cancels. Success returns RESULT_OK and
     * finishes. A failure whose message contains "cancelled" or "finished" refreshes any assign
     * list subscriber and also finishes with RESULT_OK. Any other failure only dismisses the
     * progress dialog.
     */
    private FixBugListener cancelListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob:cancelWithSign:" + result);
            requireActivity().runOnUiThread(() -> {
                if (dialog != null) dialog.dismiss();
                try {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (response.isSuccess()) {
                        Intent intent = new Intent();
                        requireActivity().setResult(Activity.RESULT_OK, intent);
                        requireActivity().finish();
                    } else {
                        if (response.getMessage().contains("cancelled") || response.getMessage().contains("finished")) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            Intent intent = new Intent();
                            requireActivity().setResult(Activity.RESULT_OK, intent);
                            requireActivity().finish();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Handles dispatchInformation replies for both completion and cancel uploads. Before checking
     * success, it rewrites the local trip JSON as finished with a fresh finished bean, rating and
     * signature per hasSignature.
     */
    private FixBugListener informationListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dispatchInformation:sign:" + result);
            requireActivity().runOnUiThread(() -> {
                if (dialog != null) dialog.dismiss();
                try {
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (jobInfo != null) {
                        jobInfo.setJobLastStatus("completed");
                        jobInfo.setJobStatus("finished");
                        if (jobInfo.getTrackInfoJobBean() != null) {
                            jobInfo.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean());
                        } else {
                            TrackInfoJobBean jobBean = new TrackInfoJobBean();
                            jobBean.setJobFinishedBean(getCurrentJobParamsBean());
                            jobInfo.setTrackInfoJobBean(jobBean);
                        }
                        jobInfo.setComment("");
                        jobInfo.setRating(mRatingBar.getRating());

                        if (hasSignature) {
                            try {
                                jobInfo.setSignatureImage(Utils.convertBitmapToHalfBase64(mPad.getSignatureBitmap()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            jobInfo.setSignatureImage("");
                        }
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));

                    }
                    // After a success, the first match wins: an invoice request for a
                    // non-cooperate job with an empty company type, then return assistance when
                    // the server flags it, then a plain finish when doNotRemoveStack is set, else
                    // the main screen. Cancels skip the first two.
                    if (response.isSuccess()) {
                        clearDataBase();
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                        if (jobInfo != null && jobInfo.getCompanyType().isEmpty() && !jobInfo.getJobType().equalsIgnoreCase("cooperate") && !isCancel) {
                            Intent intent = new Intent(requireActivity(), RequestInvoiceActivity.class);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("doNotRemoveStack", doNotRemoveStack);
                            startActivity(intent);
                            requireActivity().finish();
                        } else if (response.getDispatch() != null && response.getDispatch().isTripAssistance() && jobInfo != null && !isCancel) {
                            Intent intent = new Intent(requireActivity(), ReturnAssistanceActivity.class);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("tripId", jobInfo.getTripId());
                            if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getDisplayName() != null) {
                                intent.putExtra("memberName", jobInfo.getPriorityClientBean().getDisplayName());
                            } else {
                                intent.putExtra("memberName", "");
                            }
                            if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                    && !jobInfo.getPriorityClientBean().getContactNumber().equalsIgnoreCase("N/A")) {
                                intent.putExtra("memberPh", jobInfo.getPriorityClientBean().getContactNumber());
                            } else if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()
                                    && !jobInfo.getPriorityClientBean().getCellNumber().equalsIgnoreCase("N/A")) {
                                intent.putExtra("memberPh", jobInfo.getPriorityClientBean().getCellNumber());
                            } else {
                                intent.putExtra("memberPh", "");
                            }
                            intent.putExtra("doNotRemoveStack", doNotRemoveStack);
                            startActivity(intent);
                            requireActivity().finish();
                        } else if (doNotRemoveStack) {
                            requireActivity().finish();
                        } else {
                            gotoMainActivity();
                        }
                    } else {
                        // Failure messages are matched by substring in this order: "invalid"
                        // clears and finishes, "cancelled" clears and explains, "finished" clears
                        // and goes home. Anything else only toasts and keeps local data so the
                        // user can submit again.
                        if (response.getMessage().contains("invalid")) {
                            clearDataBase();
                            requireActivity().finish();
                        } else if (response.getMessage().contains("cancelled")) {
                            clearDataBase();
                            tripCancelDialog("Trip Cancelled", response.getMessage());
                        } else if (response.getMessage().contains("finished")) {
                            clearDataBase();
                            Toast.makeText(MyApplication.getApplication(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            gotoMainActivity();
                        } else {
                            Toast.makeText(MyApplication.getApplication(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK drops the whole back stack, so the main screen becomes the only
     * activity in its task.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(requireActivity(), MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Handles the syncOfflineJob reply on uiHandler. On success it clears local data and opens
     * return assistance when the server flags it, except for one specific company type; otherwise
     * it opens the main screen. That branch reads jobInfo without a null check, so sendData must
     * have loaded it.
     */
    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("syncOfflineJob:on_way:" + result);
            uiHandler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    clearDataBase();
                    Utils.playStatusChangeTone(MyApplication.getApplication());
                    if (response.getDispatch() != null && response.getDispatch().isTripAssistance() && !jobInfo.getCompanyType().equals("americanLogistics")) {
                        Intent intent = new Intent(requireActivity(), ReturnAssistanceActivity.class);
                        intent.putExtra("jobId", jobId);
                        intent.putExtra("tripId", jobInfo.getTripId());
                        if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getDisplayName() != null) {
                            intent.putExtra("memberName", jobInfo.getPriorityClientBean().getDisplayName());
                        } else {
                            intent.putExtra("memberName", "");
                        }
                        if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                && !jobInfo.getPriorityClientBean().getContactNumber().equalsIgnoreCase("N/A")) {
                            intent.putExtra("memberPh", jobInfo.getPriorityClientBean().getContactNumber());
                        } else if (jobInfo.getPriorityClientBean() != null && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()
                                && !jobInfo.getPriorityClientBean().getCellNumber().equalsIgnoreCase("N/A")) {
                            intent.putExtra("memberPh", jobInfo.getPriorityClientBean().getCellNumber());
                        } else {
                            intent.putExtra("memberPh", "");
                        }
                        intent.putExtra("doNotRemoveStack", doNotRemoveStack);
                        startActivity(intent);
                        requireActivity().finish();
                    } else {
                        gotoMainActivity();
                    }
                } else {
                    // Here "finished" is grouped with "invalid" and simply finishes the activity,
                    // unlike informationListener, which sends the user to the main screen.
                    if (response.getMessage().contains("invalid") || response.getMessage().contains("finished")) {
                        clearDataBase();
                        requireActivity().finish();
                    } else if (response.getMessage().contains("cancelled")) {
                        clearDataBase();
                        tripCancelDialog("Trip Cancelled", response.getMessage());
                    } else {
                        Toast.makeText(MyApplication.getApplication(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("dispatchInformation", informationListener);
        WebIO.getInstance().remove("updateAssignedJob", cancelListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);
        EventBus.getDefault().unregister(CompanyDynamicFareSignatureFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("dispatchInformation", informationListener);
        WebIO.getInstance().remove("updateAssignedJob", cancelListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);
    }

    /**
     * Confirms finishing the trip; OK passes the signature choice and the last odometer reading to
     * sendData, and Cancel only closes the dialog.
     */
    private void showDialog(String title, String message, boolean isSignatureVisible) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(requireActivity());
        final View passCodeDialogView = requireActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialogBuilder.setView(passCodeDialogView);
        TextView messageTV = passCodeDialogView.findViewById(R.id.message);
        TextView titleTV = passCodeDialogView.findViewById(R.id.title);

        titleTV.setText(title);
        messageTV.setText(message);
        Button okButton = passCodeDialogView.findViewById(R.id.ok_btn);
        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        } else {
            okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        }
        Button cancelButton = passCodeDialogView.findViewById(R.id.cancel_btn);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                if (reading == null) {
                    reading = "";
                }
                sendData(isSignatureVisible, reading);
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Confirms a cancellation. OK sends it as an assigned-trip update when isAssign is set,
     * otherwise as a signed cancel upload, and both use cancelReason.
     */
    private void showConfirmationDialogForCancel(String title, String message, boolean isSignatureVisible) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(requireActivity());
        final View passCodeDialogView = requireActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialogBuilder.setView(passCodeDialogView);
        TextView messageTV = passCodeDialogView.findViewById(R.id.message);
        TextView titleTV = passCodeDialogView.findViewById(R.id.title);

        titleTV.setText(title);
        messageTV.setText(message);
        Button okButton = passCodeDialogView.findViewById(R.id.ok_btn);
        okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        Button cancelButton = passCodeDialogView.findViewById(R.id.cancel_btn);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (isAssign) {
                    updateAssignList(jobId, cancelReason, "cancelled");
                } else {
                    uploadSignWithCancel(cancelReason);
                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Single-button, non-cancelable alert used for validation messages in onClick.
     */
    private void showAlertDialog(String message) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(requireContext());
        final View passCodeDialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialogBuilder.setView(passCodeDialogView);
        TextView messageTV = passCodeDialogView.findViewById(R.id.message);
        messageTV.setText(message);
        Button okButton = passCodeDialogView.findViewById(R.id.ok_btn);

        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        } else {
            okButton.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        }
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        okButton.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe
    public void cancelDialogEvent(CancelDialog cancelDialog) {
        if (cancelDialog.getCancelTripObject() != null) {
            showCancelTripDialog(cancelDialog.getCancelTripObject());
        }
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


    /**
     * Reacts to a server-side cancellation while the screen is visible. The cancelled job's SQLite
     * trip and trail rows are deleted using the event's own job id, which need not equal jobId.
     * Then, unless the event suppresses the alert, a dialog is shown whose OK finishes the
     * activity. Events arriving after onStop are dropped entirely, including the deletion.
     */
    private void showCancelTripDialog(CancelTripObject cancelTripObject) {
        if (isActivityOnTop) {
            requireActivity().runOnUiThread(() -> {
                if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                    SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                    SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                }
                if (!cancelTripObject.isDontShowAlert()) {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(requireActivity());
                    final View passCodeDialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                    alertDialogBuilder.setView(passCodeDialogView);
                    TextView messageTV = passCodeDialogView.findViewById(R.id.message);
                    TextView titleTV = passCodeDialogView.findViewById(R.id.title);
                    titleTV.setText(getString(R.string.trip_update));

                    if (cancelTripObject.getPriorityClient() != null) {
                        cancelTripObject.getInternalCode();
                        cancelTripObject.getPriorityClient().getDisplayName();
                        cancelTripObject.getJobOriginAddress();
                    } else {
                        cancelTripObject.getJobOriginAddress();
                    }
                    String s = cancelTripObject.getMessage();

                    messageTV.setText(s);
                    Button okButton = passCodeDialogView.findViewById(R.id.ok_btn);
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCancelable(false);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            requireActivity().finish();
                        }
                    });
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();

                }
            });
        }
    }


    /**
     * Non-cancelable notice used when the server reports the trip as cancelled; runs on the UI
     * thread because it can be called from socket callbacks, and OK finishes the activity.
     */
    private void tripCancelDialog(String title, String message) {
        requireActivity().runOnUiThread(() -> {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(requireActivity());
            final View passCodeDialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            alertDialogBuilder.setView(passCodeDialogView);
            TextView messageTV = passCodeDialogView.findViewById(R.id.message);
            TextView titleTV = passCodeDialogView.findViewById(R.id.title);
            titleTV.setText(title);

            messageTV.setText(message);
            Button okButton = passCodeDialogView.findViewById(R.id.ok_btn);
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    requireActivity().finish();
                }
            });
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            reading = data.getStringExtra("data1");
            String type = data.getStringExtra("TAG");
            TripObject job = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);
            if (job != null) {
                TripInfo info = new Gson().fromJson(job.getJobInfo(), TripInfo.class);
                if (info != null) {
                    if (type.equalsIgnoreCase("START") && reading.length() > 0) {
                        info.setOdometerStart(reading);
                    } else if (type.equalsIgnoreCase("END") && reading.length() > 0) {
                        info.setOdometerStop(reading);
                    }
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), info.getId(), new Gson().toJson(info, TripInfo.class));
                }
            }
            if (type.equalsIgnoreCase("END")) {

            }
        }
    }


    /**
     * Each of the three setters highlights one signer button, resets the other two and leaves
     * signatureType with exactly one entry.
     */
    private void setMember() {
        member.setBackground(getResources().getDrawable(R.drawable.button_pressed_two));
        member.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        facility.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        facility.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        representative.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        representative.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        signatureType.clear();
        signatureType.add("Member");
    }

    private void setFacility() {
        member.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        member.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        facility.setBackground(getResources().getDrawable(R.drawable.button_pressed_two));
        facility.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        representative.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        representative.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        signatureType.clear();
        signatureType.add("Facility");
    }

    /**
     * The third button stands for the dispatcher during a dispatcher cancel and for the driver
     * otherwise, so one button yields either label.
     */
    private void setDriver() {
        member.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        member.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        facility.setBackground(getResources().getDrawable(R.drawable.button_border_two));
        facility.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));

        representative.setBackground(getResources().getDrawable(R.drawable.button_pressed_two));
        representative.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        signatureType.clear();
        if (isDispatcherCancel) {
            signatureType.add("Dispatcher");
        } else {
            signatureType.add("Driver");
        }
    }

    /**
     * ButterKnife click binding for the three signer buttons; it is separate from onClick, so the
     * offline check there does not run for these taps.
     */
    @OnClick({R.id.member, R.id.facility, R.id.representative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member:
                setMember();
                break;
            case R.id.facility:
                setFacility();
                break;
            case R.id.representative:
                setDriver();
                break;
        }
    }

    /**
     * Sends the signed status change for an assigned trip, keyed by assignId, with the reply going
     * to cancelListener. The change reason is added only when non-empty; on this path it comes
     * from cancelReason, which is non-empty whenever isCancel is set.
     */
    private void updateAssignList(String assignId, String changeReason, String status) {
        dialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobStatus", status);
            object.put("status", status);
            object.put("assignId", assignId);
            object.put("signatureType", getsignatureType());
            object.put("signatureImage", Utils.convertBitmapToBase64(mPad.getSignatureBitmap()));
            if (!changeReason.equalsIgnoreCase("")) {
                object.put("changeReason", changeReason);
            }

            if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                dialog.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null) dialog.dismiss();
        }
    }


    /**
     * Posts the member name and phone number to the customer review endpoint with a "JWT "
     * authorization header and the company as a parameter. Both callbacks only dismiss the
     * progress dialog, so the response content is not read. A JSON error while building the body
     * is logged and the request is still sent.
     */
    private void submitReviewAPI(String company, String memberName, String number) {
        Utils.hideKeyboard(getView());
        dialog.show();
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("contactNumber", number);
            postObject.put("memberName", memberName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAPIs.submitCustomerReview("JWT " + UserData.getToken(requireContext()), company, postObject.toString()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the drop-type tag dialog with this fragment as its click listener.
     */
    public void showTypeDialog() {
        DropTypesTagsDialog.newInstance(requireActivity(), CompanyDynamicFareSignatureFragment.this).show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    @Override
    public void onTagClick(DialogFragment dialogFragment, String tagId, String tag) {
        dialogFragment.dismiss();
    }
}
