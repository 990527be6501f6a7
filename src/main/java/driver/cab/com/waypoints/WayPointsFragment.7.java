package driver.cab.com.waypoints;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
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

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.DataBaseJobPoints;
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
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This fragment drives the trip dialogs: SOS, cancel, drop and exchange. It tracks one selected
 * trip at a time through the jobId, selectedTrip and selectedIndex fields.
 */
public class WayPointsFragment extends BaseLocationFragment implements
        OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    /**
     * This must be assigned before exchangeTrip or getEtaEtd run, since both call show() on it
     * with no null guard.
     */
    private Progress mProgress;
    private double currentLocationLatitude;
    private double currentLocationLongitude;
    private Typeface typeface;

    public JobParamsBean getCurrentJobParamsBean(TripInfo tripInfo, String status) {

        // Longitude goes in before latitude, so the coords list reads [lon, lat]. getEtaEtd builds
        // its strings latitude-first, so the two orders must not be mixed up.
        List<Double> c = new ArrayList<>();
        c.add(LocationUtils.checkLocationPoints().getLongitude());
        c.add(LocationUtils.checkLocationPoints().getLatitude());

        JobParamsBean jobParamsBean = new JobParamsBean();
        jobParamsBean.setCoords(c);
        // Joda's toString gives an ISO-8601 time with the device's zone offset.
        jobParamsBean.setTime(new org.joda.time.DateTime().toString());

        List<DataBaseJobPoints> dataBaseJobPoints = new ArrayList<>();
        long diff = 0;
        // Each status measures the leg that just ended. arrived uses the "onway" points and the
        // accepted time, started uses "arrived" and the arrived time, completed uses "started"
        // plus "charged" and the started time, and finished uses "completed" and the completed
        // time. Any other status leaves no points and a diff of 0, so both distance and duration
        // go out as 0.
        switch (status) {
            case "arrived":
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "onway");
                // Any exception, including a missing track bean or a time that fails to parse, is
                // only logged and leaves diff at 0, so the duration is sent as 0 seconds.
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobAcceptedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobAcceptedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "started": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "arrived");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobArrivedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobArrivedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "completed": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "started");
                // The charged points are appended after the started points. The distance loop
                // therefore also counts the hop from the last started point to the first charged
                // point.
                List<DataBaseJobPoints> oop = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "charged");
                if (oop.size() > 0) {
                    dataBaseJobPoints.addAll(oop);
                }
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobStartedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobStartedInMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "finished": {
                dataBaseJobPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), tripInfo.getId(), "completed");
                try {
                    if (tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                        DateTime todayTime = new DateTime();
                        DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime());
                        long todayTimeInMillis = todayTime.getMillis();
                        long JobComplatedInMillis = DateUtils.parseIso(tripInfo.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                        diff = todayTimeInMillis - JobComplatedInMillis;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // This sums the distances between consecutive points. Zero or one point gives 0, and three
        // points give two segments. Points are used in the order the database handler returns
        // them.
        double totalDistMiles = 0;
        if (dataBaseJobPoints.size() > 0) {
            for (int i = 0; i < dataBaseJobPoints.size(); i++) {
                if (dataBaseJobPoints.size() > i + 1) {
                    totalDistMiles = totalDistMiles + Utils.calculateDistanceInMiles(dataBaseJobPoints.get(i).getLat(), dataBaseJobPoints.get(i).getLon(),
                            dataBaseJobPoints.get(i + 1).getLat(), dataBaseJobPoints.get(i + 1).getLon());
                }
            }
        }

        // This converts milliseconds to seconds, so 90500 ms becomes 90.5 s. There is no clamp, so
        // a stored time later than the device clock gives a negative duration.
        double diffInSeconds = diff / 1000.0;

        // This converts miles to metres at 1609.34 m per mile, so 2.5 mi is sent as 4023.35.
        jobParamsBean.setDistance(totalDistMiles * 1609.34);
        jobParamsBean.setDuration(diffInSeconds);

        return jobParamsBean;
    }

    /**
     * A null id does nothing. Otherwise this removes both the trip row and its stored trail for
     * that id.
     */
    public void clearDataBase(String id) {
        if (id != null) {
            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.deleteTripFromDB(getContext(), id);
            SQLiteDatabaseHandler.deleteTripTrailFromDB(getActivity(), id);
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. Submitting an empty number
     * shows a field error and keeps the dialog open.
     */
    public void showCustomerReviewDialog(TripInfo tripInfo, String code) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
        View convertView = (getLayoutInflater()).inflate(R.layout.dialog_passcode, null);

        alertDialog.setView(convertView);

        final EditText editText = convertView.findViewById(R.id.code);
        TextView title_txt = convertView.findViewById(R.id.title);
        TextView descriptionTxt = convertView.findViewById(R.id.descriptionTxt);
        descriptionTxt.setVisibility(View.VISIBLE);

        title_txt.setText(getString(R.string.req_cus_rv));
        descriptionTxt.setText(getString(R.string.con_mem_cntct));
        editText.setHint("");
        editText.setText("");
        // A phone keypad is used because the entered text is sent as contactNumber.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        editText.append(code);

        final Button yesBtn = convertView.findViewById(R.id.ok_btn);
        final Button cancelBtn = convertView.findViewById(R.id.cancel_btn);

        yesBtn.setText(getString(R.string.send_req));
        cancelBtn.setText(getString(R.string.cancel));
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);

        cancelBtn.setOnClickListener(v -> alert.dismiss());
        yesBtn.setOnClickListener(view -> {
            if (editText.getText().toString().isEmpty()) {
                editText.setError(getString(R.string.cus_no_req));
            } else {
                alert.dismiss();
                submitReviewAPI(tripInfo.getCompany(), tripInfo.getPriorityClientBean().getDisplayName(), editText.getText().toString());
            }
        });

        alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The bearer token is sent with a "JWT " prefix. Retrofit calls onResponse for any HTTP
     * status, so the "link sent" toast also appears on an error status. A network failure is only
     * logged.
     */
    private void submitReviewAPI(String companyId, String name, String mobile) {
        Utils.hideKeyboard(getView());
        RequestAPIs service = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        JSONObject object = new JSONObject();
        try {
            object.put("contactNumber", mobile);
            object.put("memberName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<CommonResponse> call = service.submitCustomerReview("JWT " + UserData.getToken(requireContext()), companyId, object.toString());

        call.enqueue(new Callback<CommonResponse>() {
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

    /**
     * These hold the trip the open dialog acts on, because dialog callbacks receive only the
     * dialog. Each finished action resets them to "" and null.
     */
    String jobId;
    TripInfo selectedTrip;
    int selectedIndex;

    /**
     * The trip and index are stored before the dialog shows, because the SOS callbacks read them
     * later.
     */
    public void showEmergencyAlertDialog(TripInfo trip, int index) {
        selectedTrip = trip;
        jobId = trip.getId();
        selectedIndex = index;

        DialogFragment sosDialog = EmergencyAlertDialog.newInstance(this);
        sosDialog.show(
                getActivity().getSupportFragmentManager(),
                "sos_dialog");
    }

    @Override
    public void onEmergencyAlertDialogCancelButtonClick(DialogFragment dialog) {
        dialog.dismiss();
        jobId = "";
        selectedTrip = null;
    }

    @Override
    public void onEmergencyAlertDialogReportClick(DialogFragment dialog) {
        dialog.dismiss();
        // Any stored accident report is replaced with an empty one before the report flow starts.
        SharedPrefers.saveAccidentalReport(requireContext(), new AccidentalReport());
        // selectedTrip is read here, before it is cleared on the next lines.
        ActivityUtils.startBasicInfoActivity(getContext(), "tag_report_new", jobId, selectedTrip.getTrackId(), true);
        jobId = "";
        selectedTrip = null;
    }

    @Override
    public void onEmergencyAlertDialogCallClick(DialogFragment dialog, String type) {
        dialog.dismiss();
        switch (type) {
            case "911":
                Utils.call(getContext(), "911");
                jobId = "";
                selectedTrip = null;
                break;
            case "company": {
                User user = UserData.getProfileInfo(getContext());
                if (user != null) {
                    if (user.getDriverCompany() != null) {
                        // The company call is placed only when a non-empty contact number exists.
                        // State is cleared either way.
                        if (user.getDriverCompany().getContactNumber() != null && !user.getDriverCompany().getContactNumber().isEmpty()) {
                            Utils.call(getContext(), user.getDriverCompany().getContactNumber());
                        }
                    }
                }
                jobId = "";
                selectedTrip = null;
                break;
            }
            // When offline, the job is queued in the offline table with flag 1 and its alarm is
            // removed. No dialog opens in that case. When online, the job type picks the dialog.
            // Those dialogs get the trip or id as arguments, because the fields are cleared
            // straight after this.
            case "force_drop":
                boolean offlineTrip = false;
                // isOnline is given the socket's connected state as well as the context.
                if (!Utils.isOnline(requireContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    SQLiteDatabaseHandler.addOfflineToDB(requireContext(), jobId, 1);
                    offlineTrip = true;
                    deleteTripAlarm(jobId);
                }

                if (!offlineTrip) {
                    if (selectedTrip != null) {
                        if (selectedTrip.getJobType().equalsIgnoreCase("assigned") ||
                                selectedTrip.getJobType().equalsIgnoreCase("cooperate")) {
                            showDropTripDialog(selectedTrip, selectedIndex);
                        } else if (selectedTrip.getJobType().equalsIgnoreCase("priority")) {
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

                selectedIndex = 0;
                jobId = "";
                selectedTrip = null;
                break;
            // Unlike force_drop, this keeps jobId and selectedTrip while the cancel dialog is
            // open, because onButtonClick reads them. If the device is online but the socket is
            // not connected, it returns with the state still set.
            case "force_cancel":
                boolean offlineTrip2 = false;
                if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobId, 1);
                    offlineTrip2 = true;
                    deleteTripAlarm(jobId);
                }
                if (!offlineTrip2) {
                    if (selectedTrip != null && WebIO.getInstance().connected()) {
                        showJobMainCancelDialog();
                    } else
                        return;
                } else {
                    jobId = "";
                    selectedTrip = null;
                    Toast.makeText(getContext(), getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void showJobMainCancelDialog() {
        System.out.println("====>>1");
        // This passes whether the trip has started. It needs selectedTrip to be non-null, which
        // the force_cancel branch checks before calling.
        DialogFragment multiCancelDialog = CancelResionDialog.newInstance(this, selectedTrip.getJobStatus().equals("started") ? true : false, true);
        multiCancelDialog.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    @Override
    public void onButtonClick(DialogFragment dialog, View view, String tag) {
        if (tag.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            jobId = "";
            selectedTrip = null;
        } else if (tag.equalsIgnoreCase(getString(R.string.cad_with_signature))) {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, tag, true);
        } else
        if ( tag.equalsIgnoreCase(getString(R.string.no_show_cad)) && selectedTrip.isOdometer() && selectedTrip.isCancelOdometer()) {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            intent.putExtra("tag", "CANCEL");
            intent.putExtra("from_enroute", true);
            // The odometer value comes from odometerStart first, then odometerBegin, then
            // realOdometer if it is above 0. Otherwise no reading is passed. Integer.parseInt
            // throws on a non-numeric string.
            if (selectedTrip.getOdometerStart() != null && selectedTrip.getOdometerStart().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerStart()));
            } else if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0) {
                intent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
            } else if (selectedTrip.getRealOdometer() > 0) intent.putExtra("real_odometer", selectedTrip.getRealOdometer());
            // The reading comes back to this fragment under request code 176.
            startActivityForResult(intent, 176);
        } else {
            dialog.dismiss();
            deleteTripAlarm(jobId);
            ActivityUtils.startCompanySignatureActivityForCancel(getContext(), jobId, tag, true);
        }
    }


    /**
     * This draws the word "Signature" in the signature font onto a 300x200 ARGB bitmap. The text
     * is size 48, centered in a 292 px wide layout, shifted 6 px right and 40 px down. The font is
     * reloaded from assets on every call.
     */
    private Bitmap getTextAsSignature() {
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(48);

        paint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout("Signature", paint, bitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bitmap;
    }

    /**
     * This works like the no-argument version but draws the given text. Text wider than 292 px
     * wraps onto more lines inside the 200 px height.
     */
    private Bitmap getTextAsSignature(String txt) {
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/arty_signature.otf");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(48);

        paint.setTypeface(typeface);
        StaticLayout mTextLayout = new StaticLayout(txt, paint, bitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bitmap;
    }

    /**
     * jobId and selectedTrip are set before the driver list opens, because exchangeTrip later
     * reads jobId.
     */
    public void goToExchangeTripActivity(TripInfo tripInfo) {
        jobId = tripInfo.getId();
        selectedTrip = tripInfo;

        ActivityUtils.startAssignDriverListActivityResult(this, tripInfo.getId(),
                tripInfo.getJobType(), true, true,
                true, tripInfo.getJobOriginLatitude(), tripInfo.getJobOriginLongitude(),
                tripInfo.getPreSpecialRate(), tripInfo.getSpecialRate(), false);
    }

    /**
     * The trip alarm is deleted before the emit, so it is gone even if building the payload fails.
     * The progress dialog stays up after the emit. State is cleared only when the JSON step
     * throws.
     */
    public void exchangeTrip(String driverId, String changeReason) {
        deleteTripAlarm(jobId);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject object = new JSONObject();
        try {
            object = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
            object.put("driverId", driverId);
            object.put("jobId", jobId);
            object.put("changeReason", changeReason);
            WebIO.getInstance().emit("memberExchangeTrip", object);
        } catch (JSONException e) {
            jobId = "";
            selectedTrip = null;
            e.printStackTrace();
        }
    }

    /**
     * Origin and destination are sent as "lat, lon" strings, such as "40.7, -74.0". The
     * current-location fields are 0.0 until they are assigned.
     */
    public void getEtaEtd(TripInfo tripInfo, int index, double destinationLatitude, double destinationLongitude, boolean isETD) {
        selectedTrip = tripInfo;
        selectedIndex = index;
        mProgress.show();

        JSONObject object = new JSONObject();
        String origin = currentLocationLatitude + ", " + currentLocationLongitude;
        String destination = destinationLatitude + ", " + destinationLongitude;
        try {
            object.put("origin", origin);
            object.put("destination", destination);
            object.put("isEtd", isETD);
            WebIO.getInstance().emit("assignTripManualFormETA", object);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }
}
