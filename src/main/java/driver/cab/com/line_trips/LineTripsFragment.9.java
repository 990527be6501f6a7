package driver.cab.com.line_trips;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LineTripsFragment extends BaseLocationFragment
        implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    //============ fields ============

    private AlertDialog alertDialog;
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private Progress mProgress;
    TripInfo selectedTrip;
    private Typeface typeface;
    private User user;
    LatLngBounds.Builder builder;
    /**
     * jobId, selectedTrip and selectedIndex carry the trip a dialog was opened for until its
     * callback runs. Each flow clears jobId to "" and selectedTrip to null when it ends.
     */
    String jobId;
    int selectedIndex;

    /**
     * The passcode layout is reused as a phone-number prompt. The field starts holding only link,
     * and whatever text is left there is sent as the contact number. Empty text keeps the dialog
     * open and shows an error.
     */
    public void showCustomerReviewDialog(TripInfo tripInfo, String link) {
        AlertDialog.Builder reviewCustomerDialog = new AlertDialog.Builder(requireContext());
        View reviewCustomerView = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        reviewCustomerDialog.setView(reviewCustomerView);
        EditText editTxt = reviewCustomerView.findViewById(R.id.code);
        TextView title = reviewCustomerView.findViewById(R.id.title);
        TextView description = reviewCustomerView.findViewById(R.id.descriptionTxt);
        description.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.req_cus_rv));
        description.setText(getString(R.string.con_mem_cntct));
        editTxt.setHint("");
        editTxt.setText("");
        editTxt.setInputType(InputType.TYPE_CLASS_PHONE);
        editTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        editTxt.append(link);
        Button passcodeOkBtn = reviewCustomerView.findViewById(R.id.ok_btn);
        Button passcodeCancelBtn = reviewCustomerView.findViewById(R.id.cancel_btn);
        passcodeOkBtn.setText(getString(R.string.send_req));
        passcodeCancelBtn.setText(getString(R.string.cancel));
        AlertDialog alertDialog = reviewCustomerDialog.create();
        // Not cancelable, so only the two buttons close it.
        alertDialog.setCancelable(false);
        passcodeCancelBtn.setOnClickListener(view -> alertDialog.dismiss());
        passcodeOkBtn.setOnClickListener(view -> {
            String phoneNumber = editTxt.getText().toString();
            if (phoneNumber.isEmpty()) {
                editTxt.setError(getString(R.string.cus_no_req));
            } else {
                alertDialog.dismiss();
                // The trip must have a priority client, whose display name is sent as the member
                // name.
                submitReviewAPI(tripInfo.getCompany(), tripInfo.getPriorityClientBean().getDisplayName(), phoneNumber);
            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Sends contactNumber and memberName as a JSON string, with the token prefixed by "JWT ".
     * Retrofit calls onResponse for every HTTP response, so the toast appears whatever the status
     * code. A network failure is only logged.
     */
    private void submitReviewAPI(String company, String displayName, String phone) {
        Utils.hideKeyboard(getView());
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contactNumber", phone);
            jsonObject.put("memberName", displayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CommonResponse> commonResponseCall = requestAPIs.submitCustomerReview("JWT " + UserData.getToken(requireContext()), company, jsonObject.toString());
        commonResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                Toast.makeText(requireContext(), getString(R.string.rv_lnk_snt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void showEmergencyAlertDialog(TripInfo tripInfo, int position) {
        selectedTrip = tripInfo;
        jobId = tripInfo.getId();
        selectedIndex = position;
        EmergencyAlertDialog.newInstance(this, false).show(getActivity().getSupportFragmentManager(), "sos_dialog");
    }


    @Override
    public void onEmergencyAlertDialogCancelButtonClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        jobId = "";
        selectedTrip = null;
    }

    @Override
    public void onEmergencyAlertDialogReportClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();

        AccidentalReport accidentalReport = new AccidentalReport();
        SharedPrefers.saveAccidentalReport(requireContext(), accidentalReport);
        // selectedTrip must still be set here, since it supplies the track id. An empty
        // AccidentalReport is saved before the report flow starts with this job.
        ActivityUtils.startBasicInfoActivity(getContext(), "tag_report_new", jobId, selectedTrip.getTrackId(), true);
        jobId = "";
        selectedTrip = null;
    }


    @Override
    public void onEmergencyAlertDialogCallClick(DialogFragment dialogFragment, String phoneNumber) {
        dialogFragment.dismiss();
        // The value is an action key, not always a number: "911", "company", "force_cancel" or
        // "force_drop". Any other value does nothing and leaves the selection in place.
        switch (phoneNumber) {
            case "911":
                Utils.call(getContext(), "911");
                jobId = "";
                selectedTrip = null;
                break;
            case "company":
                User user = UserData.getProfileInfo(getContext());
                // The company is called only when the profile has a non-empty contact number.
                // Either way the selection is cleared.
                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getContactNumber() != null && !user.getDriverCompany().getContactNumber().isEmpty()) {
                    Utils.call(getContext(), user.getDriverCompany().getContactNumber());
                }
                jobId = "";
                selectedTrip = null;
                break;
            case "force_cancel":
                boolean isOfflineScenario = false;
                // Offline, the job is queued in the offline table with 1, its alarm is cancelled,
                // the selection is cleared and the driver is told it failed. Online, the cancel
                // dialog opens only if a trip is selected and the socket is connected; otherwise
                // the selection stays as it was.
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
                    isOfflineScenario = true;
                    deleteTripAlarm(jobId);
                }
                if (!isOfflineScenario) {
                    if (selectedTrip != null && WebIO.getInstance().connected()) {
                        // The selection is kept so that onButtonClick can cancel this job.
                        showJobMainCancelDialog();
                    }
                } else {
                    jobId = "";
                    selectedTrip = null;
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                break;
            case "force_drop":
                boolean isOffScenario = false;
                if (!Utils.isOnline(requireContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    SQLiteDatabaseHandler.addOfflineToDB(requireContext(), jobId, 1);
                    isOffScenario = true;
                    deleteTripAlarm(jobId);
                }
                if (!isOffScenario) {
                    if (selectedTrip != null) {
                        // Assigned and cooperate jobs get the drop dialog, priority jobs get
                        // drop-and-forward, and any other type is refused with the type shown.
                        // getJobType() must not be null.
                        if (selectedTrip.getJobType().equalsIgnoreCase("assigned")
                                || selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            showDropTripDialog(selectedTrip, selectedIndex);
                        } else if (selectedTrip.getJobType().equalsIgnoreCase("priority")) {
                            // place drop and forward dialog
                            showTripDropFwdDialog(jobId);
                        } else {
                            Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.this_is_not_allow_here) + selectedTrip.getJobType(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                // The selection is cleared in every branch, even after a dialog opens, because
                // both dialogs receive the trip or its id as an argument.
                selectedIndex = 0;
                jobId = "";
                selectedTrip = null;
                break;
        }
    }

    // ===================== Cancel Trip =========================

    /**
     * Cancel trip button click
     *
     * @param trip          trip click on which cancel trip button pressed
     * @param position      trip position
     */
    public void cancelTripNew(TripInfo trip, int position) {
        selectedTrip = trip;
        jobId = trip.getId();
        selectedIndex = position;
        boolean isOfflineScenario = false;
        if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
            isOfflineScenario = true;
            deleteTripAlarm(jobId);
        }
        if (!isOfflineScenario) {
            if (selectedTrip != null && WebIO.getInstance().connected()) {
                showJobMainCancelDialog();
            }
        } else {
            jobId = "";
            selectedTrip = null;
            Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
        }
    }


    public void showJobMainCancelDialog() {
        System.out.println("====>>" + 1);
        // The second argument is true only for status "started". This comparison is
        // case-sensitive, unlike the job type checks, and it needs selectedTrip and its status to
        // be non-null.
        CancelResionDialog.newInstance(this, selectedTrip.getJobStatus().equals("started"), true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }


    @Override
    public void onButtonClick(DialogFragment dialogFragment, View views, String text) {
        // CancelResionDialog reports the chosen option by its button text, so each branch matches
        // it against the same localized strings the dialog shows. A label that matches none of
        // these strings falls to the last branch and is passed on as the cancel reason.
        if (text.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialogFragment.dismiss();
            jobId = "";
            selectedTrip = null;
        } else if (text.equalsIgnoreCase(getString(R.string.cad_with_signature))) {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, text, true);
        } else if (text.equalsIgnoreCase(getString(R.string.no_show_cad)) && selectedTrip.isOdometer() && selectedTrip.isCancelOdometer()) {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            intent.putExtra("tag", "CANCEL");
            intent.putExtra("from_enroute", true);
            // The starting reading is taken from odometerStart, then odometerBegin, then
            // realOdometer if it is above zero; when none applies, no real_odometer extra is sent.
            // Text that is not a whole number, such as "12.5", makes parseInt throw
            // NumberFormatException.
            if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
            } else if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
            } else if (selectedTrip.getRealOdometer() > 0) {
                intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
            }
            // Request code 176 is what identifies this odometer result when it comes back to this
            // fragment.
            this.startActivityForResult(intent, 176);
        } else {
            dialogFragment.dismiss();
            //Cancel job
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, text, true);
        }
    }

    /**
     * Draws text in the signature font at size 48 into a 300x200 bitmap. It is centered within a
     * wrap width of 292 (300 - 8), and the layout starts at an offset of (6, 40). Longer text
     * wraps to more lines, and anything past the bitmap's 200 px height is cut off.
     */
    private Bitmap getTextAsSignature() {

        // createFromAsset throws a RuntimeException if this font file is missing from the assets.
        this.typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");

        String showText = "Signature";

        Bitmap bitmap1 = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(bitmap1);

        canvas1.drawBitmap(bitmap1, 0, 0, null);

        TextPaint textPaint = new TextPaint();

        textPaint.setAntiAlias(true);

        textPaint.setTextSize(48);

        textPaint.setTypeface(typeface);

        StaticLayout mTextLayout = new StaticLayout(showText, textPaint, bitmap1.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        canvas1.translate(6, 40);

        mTextLayout.draw(canvas1);

        return bitmap1;
    }

    /**
     * Same drawing as above, but with the caller's text.
     */
    private Bitmap getTextAsSignature(String text) {

        this.typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap1 = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.drawBitmap(bitmap1, 0, 0, null);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(48);
        textPaint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, bitmap1.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        canvas1.translate(6, 40);
        mTextLayout.draw(canvas1);
        return bitmap1;
    }


    // =================== Exchange Trip ========================

    public void goToExchangeTripActivity(TripInfo tripInfo) {
        jobId = tripInfo.getId();
        selectedTrip = tripInfo;
        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), true, true,true, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false);
    }


    /**
     * @param driverId
     *            selected driverId
     * @param reason
     *            selected reason
     */
    public void exchangeTrip(String driverId, String reason) {
        deleteTripAlarm(jobId);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject jObject = new JSONObject();
        try {
            jObject = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
            jObject.put("driverId", driverId);
            jObject.put("jobId", jobId);
            jObject.put("changeReason", reason);
            WebIO.getInstance().emit("memberExchangeTrip",jObject);
        } catch (JSONException e) {
            jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }

    /**
     * Get ETA from current location to one point
     *
     * @param tripInfo selected trip
     * @param position position of trip in trip list
     * @param endLat   waypoint latitude
     * @param endLng   waypoint longitude
     * @param isEtd    whether ETD is requested
     */
    public void getEtaEtd(TripInfo tripInfo, int position, double endLat, double endLng, boolean isEtd) {
        selectedTrip = tripInfo;
        selectedIndex = position;
        mProgress.show();
        JSONObject jObject = new JSONObject();
        String safeOrigin = currentLocationLatitude + ", " + currentLocationLongitude;
        String safeDestination= endLat + ", " + endLng;

        try {
            jObject.put("origin", safeOrigin);
            jObject.put("destination", safeDestination);
            jObject.put("isEtd", isEtd);
            WebIO.getInstance().emit("assignTripManualFormETA", jObject);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }



    /**
     * The saved app name chooses the handler, and an unknown name does nothing. With no saved
     * choice, the driver is sent to the navigation settings instead. startActivity throws
     * ActivityNotFoundException when no installed app handles the URI.
     */
    public void showNavigationSelectionDialog(double safeLatitude, double safeLongitude) {
        String savedNavigationApp = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        if (savedNavigationApp != null && !savedNavigationApp.isEmpty()) {
            Intent intent;
            switch (savedNavigationApp) {
                case "Google Maps":
                    // Google Maps and TomTom GO get the same google.navigation URI in driving mode
                    // and differ only in the target package.
                    String googleNavGoogleMapsNavigationUri = "google.navigation:q=" + safeLatitude + "," + safeLongitude + "&mode=d";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavGoogleMapsNavigationUri));
                    intent.setPackage("com.google.android.apps.maps");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "TomTom GO":
                    String googleNavTomTomNavigationUri = "google.navigation:q=" + safeLatitude + "," + safeLongitude + "&mode=d";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavTomTomNavigationUri));
                    intent.setPackage("com.tomtom.gplay.navapp");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Waze":
                    String googleNavWazeNavigationUri = "waze://?ll=" + safeLatitude + "," + safeLongitude + "&navigate=yes";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavWazeNavigationUri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Sygic":
                    // Sygic expects longitude before latitude
                    String googleNavSygicNavigationUri = "com.sygic.aura://coordinate|" + safeLongitude + "|" + safeLatitude + "|show";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleNavSygicNavigationUri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        } else {
            AlertDialog.Builder googleNavAlertDialog = new AlertDialog.Builder(getActivity());
            View googleNavView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            googleNavAlertDialog.setView(googleNavView);
            TextView messageTextView = googleNavView.findViewById(R.id.message);
            TextView title = googleNavView.findViewById(R.id.title);
            title.setText(getString(R.string.navi));
            messageTextView.setText(getString(R.string.def_navi));
            Button okButton = googleNavView.findViewById(R.id.ok_btn);
            okButton.setText(getString(R.string.st_nw));
            AlertDialog alertDialog = googleNavAlertDialog.create();
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.navi));
                    intent.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                    requireActivity().startActivity(intent);
                }
            });
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    // ==================== Methods for scheduling trip alarm  ====================

    public void deleteTripAlarm(String tripId) {
        Utils.cancelTripAlarm(getContext(), tripId);
    }

    public void scheduleTripAlarm(TripInfo tripInfo) {
        if (tripInfo != null) {
            // The alarm fires five minutes from now, so a call at 10:00 fires at 10:05. The trip
            // travels with it as JSON. A null trip schedules nothing.
            DateTime activateAt = DateTime.now().plusMinutes(5);
            Utils.setTripAlarm(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class), activateAt);
        }
    }

    // ==================== Methods to handle drop and hold later   ====================

    public void showDropTripDialog(TripInfo tripInfo, int position) {
        // DropTripDialog is a platform android.app.DialogFragment, so it needs the platform
        // fragment manager, not the support one.
        DropTripDialog.newInstance(this, requireActivity(), tripInfo, position).show(requireActivity().getFragmentManager(), "drop_trip_dialog");
    }

    @Override
    public void onDropTripDialogButtonsClick(android.app.DialogFragment dialogFragment, Activity context, View view, TripInfo tripInfo, int position) {
        // Only dispatchers may forward. Assigned jobs pass true in the fourth argument, and other
        // types pass false. The profile role must not be null. Views with other ids do nothing.
        dialogFragment.dismiss();
        switch (view.getId()) {
            case R.id.forward_trip:
                user = UserData.getUser(requireContext());
                if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    if (tripInfo.getJobType().equalsIgnoreCase("assigned")) {
                        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), true, true,false, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false, true);
                    } else {
                        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(), tripInfo.getJobType(), false, true,false, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(), tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(),false, true);
                    }
                } else {
                    showAlert(getString(R.string.dont_perm_fwd));
                }
                break;
            case R.id.hold_for_ater:
                // Hold for later uses the trip's current driver id and the localized hold reason.
                dropAndHoldJob(tripInfo.getId(), tripInfo.getDriverBean().getId(), getActivity().getResources().getString(R.string.hold_later_reason));
                break;
        }
    }
}
