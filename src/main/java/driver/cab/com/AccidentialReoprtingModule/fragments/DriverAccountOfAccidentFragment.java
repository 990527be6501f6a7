/*
 * Collects the driver's account of the damage in three text fields, prefilled from the report
 * stored in SharedPrefers. Generate checks that all three are non-empty, merges them into the
 * stored report, saves it, and then sends them to the server as step 7 of the report identified by
 * the stored id. On a successful response with a body, the server's report replaces the stored one
 * and the scene photos screen opens with the job id and tag taken from the launching intent. A
 * Progress dialog covers each request and is dismissed on failure, on the paths shown, and in
 * onDestroyView. submitCombinedReportViaAPI posts the whole report and, on success, clears it and
 * restarts the main screen.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.DriverDamageAccount;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverAccountOfAccidentFragment extends Fragment {
    public static final String TAG = DriverAccountOfAccidentFragment.class.getCanonicalName();

    Unbinder unbinder;
    @BindView(R.id.des_et)
    EditText descriptionET;
    @BindView(R.id.direction_et)
    EditText directET;
    @BindView(R.id.cause_et)
    EditText causeET;
    @BindView(R.id.progress_view)
    RelativeLayout progressView;
    /**
     * Created in onViewCreated, so it exists before any request can start; shown while a request
     * runs.
     */
    private   Progress                 dialog;
    /**
     * Both default to "" and are overwritten from the launching intent in restoreLastSavedInfo.
     */
    private String jobId = "";
    private String tag = "";


    private AccidentalReport   lastSavedReport = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_driver_account_accident, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dialog
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // The inline progress view is hidden; waiting is shown with the Progress dialog instead.
        progressView.setVisibility(View.GONE);


        setInitialViews();
    }

    private void setInitialViews() {
        restoreLastSavedInfo();
    }

    private void restoreLastSavedInfo() {
        // Requires the launching intent to carry extras, since getExtras() returns null otherwise;
        // a missing key only falls back to "".
        jobId = requireActivity().getIntent().getExtras().getString("tag_job_id","");
        tag = requireActivity().getIntent().getExtras().getString("tag_report","");
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());
        // Only non-null stored values are copied, so a field with no saved value keeps its layout
        // text.
        if (lastSavedReport != null && lastSavedReport.getDriverDamageAccount() != null) {
            if (lastSavedReport.getDriverDamageAccount().getDamageDescription()!= null)
                descriptionET.setText(lastSavedReport.getDriverDamageAccount().getDamageDescription());
            if (lastSavedReport.getDriverDamageAccount().getInsuredVehicle() != null)
                directET.setText(lastSavedReport.getDriverDamageAccount().getInsuredVehicle());
            if (lastSavedReport.getDriverDamageAccount().getAccidentCaused() != null)
                causeET.setText(lastSavedReport.getDriverDamageAccount().getAccidentCaused());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog window does not outlive the view it was shown over.
        if (dialog != null)
            dialog.dismiss();
        unbinder.unbind();
    }


    @OnClick(R.id.generate_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.generate_btn:
                if (isValid())
                    saveReportAndProceed();
                break;
        }
    }

    /**
     * Checks in order and stops at the first empty field, so only one message is shown; text of
     * only spaces counts as filled, because the value is not trimmed.
     */
    private boolean isValid() {
        if (descriptionET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Please write description of damage!", "ERROR");
            return false;
        } else if (directET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Please write direction of insured vehicle!", "ERROR");
            return false;
        } else if (causeET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Please write a cause to accident!", "ERROR");
            return false;
        }
        return true;
    }

    private void saveReportAndProceed() {

        // Re-read from preferences instead of reusing the copy loaded in onViewCreated, so parts
        // other screens saved since then are not overwritten.
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());

        if (lastSavedReport == null) {
            lastSavedReport = new AccidentalReport();
        }
        if (lastSavedReport.getDriverDamageAccount() == null) {
            lastSavedReport.setDriverDamageAccount(new DriverDamageAccount());
        }
        lastSavedReport.getDriverDamageAccount().setDamageDescription(descriptionET.getText().toString());
        lastSavedReport.getDriverDamageAccount().setInsuredVehicle(directET.getText().toString());
        lastSavedReport.getDriverDamageAccount().setAccidentCaused(causeET.getText().toString());
        // Saved locally before the network call, so the typed text survives a failed request.
        SharedPrefers.saveAccidentalReport(requireContext(), lastSavedReport);
        submitReportViaAPI();
    }

    private void submitReportViaAPI() {
        Utils.hideKeyboard(getView());
        dialog.show();
        RequestAccidentReport apiService =
                MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);
        JSONObject jsonObject = new JSONObject();
        JSONObject driverDamageAccount = new JSONObject();
        try {
            // The body carries only the step number and this screen's three values, e.g.
            // {"step":7,"driverDamageAccount":{"damageDescription":"…","insuredVehicle":"…","accidentCaused":"…"}},
            // not the whole report.
            jsonObject.put("step", 7);
            driverDamageAccount.put("damageDescription", descriptionET.getText().toString());
            driverDamageAccount.put("insuredVehicle", directET.getText().toString());
            driverDamageAccount.put("accidentCaused", causeET.getText().toString());
            jsonObject.put("driverDamageAccount", driverDamageAccount);

        }  catch (JSONException e) {
            e.printStackTrace();
        }
        // The report id comes from the stored report just saved; the token is sent with a "JWT "
        // prefix.
        Call<AccidentalReport> call = apiService.saveAccidentalReport("JWT " + UserData.getToken(getContext()),lastSavedReport.get_id(), jsonObject.toString());

        call.enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                // After the fragment is detached, requireContext and requireActivity would throw,
                // so the callback stops here; onDestroyView has already dismissed the dialog.
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    AccidentalReport report = response.body();
                    if (report != null) {
                        // The server's copy replaces the local report, so later screens start from
                        // what the server holds.
                        SharedPrefers.saveAccidentalReport(requireContext(), report);
                        Gson gson = new Gson();
                        String obj = gson.toJson(report.getDriverDamageAccount(),DriverDamageAccount.class);
                        System.out.println("=====obj======"+obj);
                        // Passes on the tag and job id read from the launching intent.
                        ActivityUtils.startScenesPhotosActivity(getContext(), tag,jobId);
                    } else {
                        Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                    }

                } else {
                    try {
                        // Expects an error body with a "message" field; a null body, text that is
                        // not JSON or a missing key all fall back to the HTTP reason phrase.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(requireActivity(), jObjError.getString("message"), "ERROR");

                    } catch (Exception e) {
                        Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                    }
                }
                // This is reached on every response path while the screen is shown, success or error.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                if (!isAdded()) return;
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
            }
        });


    }
    /**
     * Serialises the entire stored report with Gson and posts it in one request, unlike the step 7
     * call, which sends only this screen's fields.
     */
    private void submitCombinedReportViaAPI() {
        Utils.hideKeyboard(getView());
        dialog.show();
        Gson gson = new Gson();
        String obj = gson.toJson(lastSavedReport,AccidentalReport.class);

        RequestAccidentReport apiService =
                MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);

        Call<AccidentalReport> call = apiService.submitAccidentalReport("JWT " + UserData.getToken(getContext()), obj.toString());

        call.enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    AlertDialog.Builder dailogBuilder = new AlertDialog.Builder(requireActivity());
                    final View dailogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                    dailogBuilder.setView(dailogView);
                    TextView message = dailogView.findViewById(R.id.message);
                    TextView title = dailogView.findViewById(R.id.title);
                    title.setText("Success");
                    message.setText("Your report has been submitted successfully.");

                    final Button okBtn = dailogView.findViewById(R.id.ok_btn);

                    // Inside this block, dialog is the success alert and hides the Progress field
                    // of the same name; the else branch below dismisses the Progress dialog.
                    final AlertDialog dialog = dailogBuilder.create();
                    // Not cancelable, so the only way out is the OK button, which runs the cleanup
                    // below.
                    dialog.setCancelable(false);
                    okBtn.setOnClickListener(v -> {
                        // finishing the activities

                        dialog.dismiss();
                        // An empty report replaces the stored one, so the next accident report
                        // starts blank.
                        SharedPrefers.saveAccidentalReport(requireContext(), new AccidentalReport());
                        Intent intent = new Intent(requireActivity(), MainScreenActivity.class);
                        // Clearing the task removes the report screens from the back stack; the
                        // extra tells the main screen which fragment to show.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("fragment_tag", "accidental");
                        startActivity(intent);
                        requireActivity().finish();
                    });
                    // Transparent window background so dialog_layout's own background and shape
                    // are what shows.
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.show();
                } else {
                    try {

                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(requireActivity(), jObjError.getString("message"), "ERROR");

                    } catch (Exception e) {
                        Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                if (!isAdded()) return;
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
            }
        });


    }
}
