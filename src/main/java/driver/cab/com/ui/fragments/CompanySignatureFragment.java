/*
 * Finishes a trip by collecting the passenger's signature and rating, then reports the completed
 * job to the server over the WebIO socket or keeps it on the device while offline. Submit or skip
 * opens a confirm dialog, and its OK button starts ODOMeterReadingActivity with tag "END".
 * onActivityResult stores the odometer reading in the trip's SQLite row and calls sendData.
 * sendData marks the stored JobInfo finished, then either emits "syncOfflineJob" for
 * offline-flagged jobs or calls upload, which emits "dispatchInformation". Replies come back
 * through the two listeners registered in onCreate, which clear the local records and close the
 * activity on success, while isActiveJob carries the offline decision between onClick, sendData
 * and setOffRecordSignature.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.calculations.JobCalculation;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.JobInfo;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.realmDB.TripsSignatures;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Serves as the signature pad's callback target so the hint line can follow the pad's state, and
 * as the single click handler for the clear, skip and submit controls.
 */
public class CompanySignatureFragment extends Fragment implements SignaturePad.OnSignedListener, View.OnClickListener {

    public static final String TAG = CompanySignatureFragment.class.getName();
    private TextView clear;
    private Button skipBtn;
    private Button submit;
    private RatingBar mRatingBar;
    private SignaturePad mPad;
    private Progress dialog;
    private String jobId;
    /**
     * True means the job is treated as offline, so sendData sends it through the offline sync
     * instead of the direct upload; onClick sets it when there is no connection, and sendData and
     * setOffRecordSignature reload it from the stored trip.
     */
    boolean isActiveJob;
    /**
     * Realm record holding a saved signature for this trip, found in setOffRecordSignature; it
     * stays null when no record exists, and clearDataBase then leaves Realm unchanged.
     */
    private TripsSignatures realmResult;

    @BindView(R.id.copay)
    FontTextView copay;
    /**
     * Read from the "copyu" argument; the copay line is shown only when this is above zero.
     */
    private double copayValue;
    Unbinder unbinder;

    @BindView(R.id.sign_hint)
    FontTextView sign_hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every SQLite lookup and the upload payload use this id; the arguments must be set before
        // onCreate, because several methods read them without a null check.
        jobId = getArguments().getString("data1");
        // Registered here and removed only in onDestroy, so server replies are still handled while
        // the view is torn down and rebuilt.
        WebIO.getInstance().addEvent("dispatchInformation", informationListener);
        WebIO.getInstance().addEvent("syncOfflineJob", syncListener);
        copayValue = getArguments().getDouble("copyu");
        // Lets cancelDialogEvent receive CancelDialog events until onDestroy unregisters the
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.signature_layout_updated_new, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Removes the trip row and its trail from SQLite by jobId, then deletes the Realm signature on
     * the UI thread; the Realm transaction is opened and committed even when realmResult is null,
     * in which case it makes no change.
     */
    public void clearDataBase() {

        SQLiteDatabaseHandler.getHandler(getContext());
        SQLiteDatabaseHandler.deleteTripFromDB(getContext(), jobId);
        SQLiteDatabaseHandler.deleteTripTrailFromDB(getContext(), jobId);
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Realm accepts deletes only inside a write transaction, so deleteFromRealm has to
                // sit between begin and commit.
                MyApplication.getApplication().getRealm().beginTransaction();
                if (realmResult != null)
                    realmResult.deleteFromRealm();
                MyApplication.getApplication().getRealm().commitTransaction();
            }
        });
    }

    /**
     * Handles the reply to the "dispatchInformation" emit made by upload. Work is moved to the UI
     * thread because it dismisses the progress dialog, shows toasts and finishes the activity.
     */
    private FixBugListener informationListener = new FixBugListener() {
        @Override
        public void call(final String result) {

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        dialog.dismiss();

                    try {

                        CommonResponse jsonResponse;
                        Gson gson = new Gson();
                        jsonResponse = gson.fromJson(result, CommonResponse.class);

                        // Success means the server accepted the finished job, so local copies are
                        // dropped and the screen closes; on failure a message containing
                        // "cancelled" (case-sensitive) is treated as a cancelled trip, and any
                        // other message is only toasted.
                        if (jsonResponse.isSuccess()) {
                            clearDataBase();
                            requireActivity().finish();
                        } else {

                            String alert = jsonResponse.getMessage();

                            if (alert.contains("cancelled")) {
                                clearDataBase();
                                tripCancelDialog("Trip Cancelled", jsonResponse.getMessage());

                            } else {
                                Toast.makeText(MyApplication.getApplication(), jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Handles the reply to the "syncOfflineJob" emit made by sendData, with the same outcomes as
     * informationListener. It does not dismiss the progress dialog, because sendData never shows
     * it on the sync path.
     */
    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("syncOfflineJob:" + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                    CommonResponse jsonResponse;
                    Gson gson = new Gson();
                    jsonResponse = gson.fromJson(result, CommonResponse.class);
                    if (jsonResponse.isSuccess()) {

                        clearDataBase();
                        requireActivity().finish();
                    } else {
                        String alert = jsonResponse.getMessage();
                        if (alert.contains("cancelled")) {

                            clearDataBase();
                            tripCancelDialog("Trip Cancelled", jsonResponse.getMessage());

                        } else {
                            Toast.makeText(MyApplication.getApplication(), jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        clear = view.findViewById(R.id.clear);
        skipBtn = view.findViewById(R.id.skip_btn);
        submit = view.findViewById(R.id.submit);
        mRatingBar = view.findViewById(R.id.rating_bar);
        mPad = view.findViewById(R.id.signature);
        mPad.setOnSignedListener(this);
        clear.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        submit.setOnClickListener(this);

        // One progress dialog per view: upload shows it, and informationListener or a failed emit
        // dismisses it.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));

        // "TYE" must be present; a value of "cooperate" in any case picks the alternate button
        // background, and the dialogs below repeat the same check.
        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            submit.setBackgroundResource(R.drawable.button_pressed);
        }


        // Example: copayValue 12.5 gives the copay label plus " $12.5"; String.valueOf does not
        // pad decimals, so 12.0 shows as "$12.0".
        if (copayValue > 0.00) {
            copay.setText(getString(R.string.copay_with_colon)+" $"+String.valueOf(copayValue));
            copay.setVisibility(View.VISIBLE);
        }


        // Runs after the views are found because it writes into mPad and sign_hint.
        setOffRecordSignature();
    }

    /**
     * Restores a signature saved earlier for this trip. It loads the trip row, parses its JobInfo
     * JSON, finds the Realm TripsSignatures whose tripId equals the JobInfo track id, and decodes
     * its Base64 text into the pad; the record is kept in realmResult so clearDataBase can delete
     * it.
     */
    private void setOffRecordSignature() {

        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);

        if (tripObject != null) {
            isActiveJob = Utils.getOffline(tripObject.isOffline());
            JobInfo jobInfo = new Gson().fromJson(tripObject.getJobInfo(), JobInfo.class);
            if (jobInfo != null) {


                realmResult = MyApplication.getApplication().getRealm().where(TripsSignatures.class).equalTo("tripId", jobInfo.getTrackId()).findFirst();

                if (realmResult != null) {
                    System.out.println("===Base64Sign==" + realmResult.getBase64Sign());

                    if (realmResult.getBase64Sign() != null && realmResult.getBase64Sign().length() > 0) {

                        try {
                            // Malformed Base64 throws IllegalArgumentException, which is caught,
                            // and the pad stays empty so the hint below is shown.
                            byte[] decodedString = Base64.decode(realmResult.getBase64Sign(), Base64.NO_WRAP);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            mPad.setSignatureBitmap(decodedByte);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        // The hint is visible exactly when the pad holds nothing after the restore attempt.
        if (mPad.isEmpty()) {
            sign_hint.setVisibility(View.VISIBLE);
        } else {
            sign_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment; only syncListener
     * posts through it.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void onStartSigning() {

        sign_hint.setVisibility(View.GONE);
    }

    @Override
    public void onSigned() {

    }

    @Override
    public void onClear() {
        sign_hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Runs before any button action, Clear included: with no connection the job is flagged
        // offline in SQLite with 1, so the later sendData reads that flag and takes the offline
        // sync path.
        if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
            isActiveJob = true;
        }

        switch (v.getId()) {

            case R.id.clear:
                mPad.clear();
                break;

            case R.id.skip_btn://WITHOUT SIGNATURE
                // The skip path passes signed=false and submit passes true; the flag travels to
                // the odometer screen as extra "bool" and comes back to sendData through
                // onActivityResult.
                showDialog("Missed Member?", "Did you miss the member and would like to complete this trip?", false);
                break;

            case R.id.submit:
                if (mPad.isEmpty()) {
                    showAlertDialog("Please insert signatures first");
                } else {
                    showDialog("Almost Done", "Send signatures to server?", true);
                }
                break;

        }
    }

    /**
     * Marks the stored job finished with status, finish location, current time, rating and a
     * half-size Base64 signature, or "" when skipped, and writes it back to SQLite. Routing then
     * follows: stored trip with isActiveJob emits the offline sync when online or just closes the
     * screen when offline; stored trip without it, or no stored trip at all, goes to upload.
     */
    private void sendData(boolean sign, String odometer) {

        SQLiteDatabaseHandler.getHandler(getContext());
        TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);

        if (tripObject != null) {
            // Overwrites any earlier value with the stored offline flag, so the row, including a
            // flag onClick just wrote, decides the route.
            isActiveJob = Utils.getOffline(tripObject.isOffline());
            JobInfo jobInfo = new Gson().fromJson(tripObject.getJobInfo(), JobInfo.class);
            if (jobInfo != null) {
                jobInfo.setJobLastStatus("completed");
                jobInfo.setJobStatus("finished");
                jobInfo.setJobFinishedlat(LocationUtils.checkLocationPoints().getLatitude());
                jobInfo.setJobFinishedlon(LocationUtils.checkLocationPoints().getLongitude());
                jobInfo.setJobFinishedTime(DateTime.now().toString());
                jobInfo.setComment("");
                jobInfo.setRating(mRatingBar.getRating());

                if (sign) {
                    // If conversion throws, the JobInfo keeps whatever signature image it already
                    // held, and the rest of the update is still saved.
                    try {
                        jobInfo.setSignatureImage(Utils.convertBitmapToHalfBase64(mPad.getSignatureBitmap()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jobInfo.setSignatureImage("");
                }

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, JobInfo.class));
            }

            if (isActiveJob) {
                if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    // sync the offline job
                    WebIO.getInstance().emit("syncOfflineJob", JobCalculation.getSyncJobs(requireActivity(), jobId));

                } else {
                    // still offline: leave the screen
                    requireActivity().finish();
                }

            } else {
                upload(sign, odometer);
            }
        } else {
            upload(sign, odometer);
        }
    }

    /**
     * Sends the finish directly: jobId, rating, status "finished", the full-size Base64 signature
     * or "", and odometerStop only when the reading is non-empty. For example, an odometer of ""
     * omits the key. The progress dialog stays up until informationListener dismisses it.
     */
    private void upload(boolean sign, String odometer) {
        dialog.show();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobId", jobId);
            jsonObject.put("rating", mRatingBar.getRating());
            jsonObject.put("jobStatus", "finished");
            if (odometer.length() > 0)
                jsonObject.put("odometerStop", odometer);

            if (sign) {
                jsonObject.put("signatureImage", Utils.convertBitmapToBase64(mPad.getSignatureBitmap()));
            } else {
                jsonObject.put("signatureImage", "");
            }

            // A false result from emit means the message was not sent, so the dialog is closed
            // here and an error is shown, since no reply will come to dismiss it.
            if (!WebIO.getInstance().emit("dispatchInformation", jsonObject)) {
                dialog.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in onCreate so the socket and EventBus stop calling a
        // destroyed fragment.
        WebIO.getInstance().remove("dispatchInformation", informationListener);
        WebIO.getInstance().remove("syncOfflineJob", syncListener);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds a confirm dialog that the driver must answer with a button, because it is not
     * cancelable. OK starts the odometer screen with tag "END" and the signed flag.
     */
    private void showDialog(String title, String message, boolean signed) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);
        TextView tv = dialogLayout.findViewById(R.id.message);
        TextView tT = dialogLayout.findViewById(R.id.title);
        tT.setText(title);
        tv.setText(message);
        Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            okBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        } else {
            okBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
        }
        Button cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                intent.putExtra("tag", "END");
                intent.putExtra("bool", signed);

                // Started from the fragment so the result returns to this fragment's
                // onActivityResult under the same request code.
                startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);

            }
        });

        alertDialog.show();
    }


    /**
     * Shows a single-button notice that blocks other input until the driver taps OK; submit uses
     * it when the pad is empty.
     */
    private void showAlertDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(dialogLayout);
        TextView tv = dialogLayout.findViewById(R.id.message);
        tv.setText(message);
        Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
        if (getArguments().getString("TYE").equalsIgnoreCase("cooperate")) {
            okBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        } else {
            okBtn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_red));
        }

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; copay and sign_hint must not be touched after this.
        unbinder.unbind();
    }

    /**
     * Uses EventBus's default posting thread, so showCancelTripDialog moves to the UI thread
     * itself; events without a CancelTripObject are ignored.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog event) {

        if (event.getCancelTripObject() != null) {

            showCancelTripDialog(event.getCancelTripObject());

        }
    }

    /**
     * True between onStart and onStop; a cancel dialog is only shown while the fragment is
     * started.
     */
    private boolean isActivityOnTop = false;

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
     * Deletes the SQLite rows of the cancelled job id, which can differ from jobId, whether or not
     * a dialog appears; Realm is not touched here. The application context is used so the deletes
     * do not need an attached activity.
     */
    private void showCancelTripDialog(final CancelTripObject cancelTripObject) {

        if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {

            SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
            SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
            SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
        }


        if (isActivityOnTop) {

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The dialog is skipped when the event asks for no alert, and then the screen
                    // stays open.
                    if (!cancelTripObject.isDontShowAlert()) {

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
                        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        builder.setView(dialogLayout);

                        TextView tv = dialogLayout.findViewById(R.id.message);
                        TextView tT = dialogLayout.findViewById(R.id.title);
                        tT.setText("Trip Update");
                        if (cancelTripObject.getPriorityClient() != null) {
                            cancelTripObject.getPriorityClient().getDisplayName();
                            cancelTripObject.getJobOriginAddress();
                        } else {
                            cancelTripObject.getJobOriginAddress();
                        }

                        tv.setText(cancelTripObject.getMessage());
                        Button okBtn = dialogLayout.findViewById(R.id.ok_btn);

                        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                                // Acknowledging the cancellation closes the hosting activity.
                                requireActivity().finish();
                            }
                        });

                        alertDialog.show();


                    }

                }
            });


        }

    }

    /**
     * Called by both listeners after clearDataBase when the server reports a cancelled trip; the
     * non-cancelable dialog makes the driver confirm before the activity closes.
     */
    private void tripCancelDialog(String title,String message){


        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                builder.setView(dialogLayout);

                TextView tv = dialogLayout.findViewById(R.id.message);
                TextView tT = dialogLayout.findViewById(R.id.title);
                tT.setText(title);


                tv.setText(message);
                Button okBtn = dialogLayout.findViewById(R.id.ok_btn);

                final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                        requireActivity().finish();
                    }
                });



                alertDialog.show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the odometer screen started with this request code is
        // handled; anything else is ignored.
        if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            String odoMeter = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");


            TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), jobId);

            if (tripObject != null) {

                JobInfo jobInfo = new Gson().fromJson(tripObject.getJobInfo(), JobInfo.class);
                if (jobInfo != null) {

                    // Example: TAG "END" with "45210" sets odometerStop to "45210" in the stored
                    // row; TAG "START" with an empty reading falls to the else branch and, being
                    // empty, sets nothing.
                    if (TAG.equalsIgnoreCase("START") && odoMeter.length() > 0) {

                        jobInfo.setOdometerStart(odoMeter);

                    } else {
                        if (odoMeter.length() > 0)
                            jobInfo.setOdometerStop(odoMeter);
                    }


                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, JobInfo.class));

                }
            }

            // Only an END result goes on to send the job; a START result just saves the reading.
            // With "bool" true and "45210", sendData(true, "45210") runs and upload includes
            // odometerStop "45210".
            if (TAG.equalsIgnoreCase("END")) {
                Boolean audit = data.getBooleanExtra("bool", false);
                sendData(audit, odoMeter);
            }
        }

    }
}
