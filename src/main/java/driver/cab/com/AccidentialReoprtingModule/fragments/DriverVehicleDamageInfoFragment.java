/*
 * Collects the driver's own vehicle details for an accident report: whether it can be driven,
 * whether a traffic signal was violated, the accident location, speed, weather, road condition, a
 * damage description and which of thirteen car areas are damaged. When the view is created, the
 * fields are prefilled from the report kept by SharedPrefers, and both questions default to No
 * when nothing is stored. The location comes from a picker screen and returns through
 * onActivityResult into targetLocation. Tapping proceed runs isValid. Then saveReportAndProceed
 * writes the values into the stored report, and submitReportViaAPI sends them as step 4. A
 * successful reply replaces the stored report and opens the other-vehicle screen.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.DriverVehicleInformation;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverVehicleDamageInfoFragment extends Fragment {

    public static final String TAG = DriverVehicleDamageInfoFragment.class.getName();

    /**
     * The Yes/No text views work as a pair of toggles. The selected state of the Yes view is what
     * gets saved and sent, and the selected view is drawn in white while the other uses
     * text_color.
     */
    @BindView(R.id.vehicle_drivable_yes)
    TextView vehicleDrivableYES;

    @BindView(R.id.vehicle_drivable_no)
    TextView vehicleDrivableNO;

    @BindView(R.id.traffic_signals_violated_yes)
    TextView trafficSignalsViolatedYES;

    @BindView(R.id.traffic_signals_violated_no)
    TextView trafficSignalsViolatedNO;

    @BindView(R.id.loc_tv)
    TextView locationTV;

    @BindView(R.id.speed_et)
    EditText speedET;

    @BindView(R.id.weather_et)
    EditText weatherET;

    @BindView(R.id.road_cond_et)
    EditText roadConditionET;

    @BindView(R.id.damage_details_et)
    EditText damageDetailsET;

    /**
     * Each of the thirteen damage-area checkboxes maps one-to-one onto a boolean in
     * DriverVehicleInformation and a key in the request JSON; isValid requires at least one to be
     * checked.
     */
    @BindView(R.id.bumper_checkbox)
    AppCompatCheckBox isFrontDamageCheckbox;

    @BindView(R.id.diggi_checkbox)
    AppCompatCheckBox isBackDamageCheckbox;

    @BindView(R.id.roof_top_checkbox)
    AppCompatCheckBox isTopDamageCheckbox;

    @BindView(R.id.top1_checkbox)
    AppCompatCheckBox isFrontRightDamageCheckbox;

    @BindView(R.id.top2_checkbox)
    AppCompatCheckBox isRightMirrorDamageCheckbox;

    @BindView(R.id.top3_checkbox)
    AppCompatCheckBox isRightCenterDamageCheckbox;

    @BindView(R.id.top4_checkbox)
    AppCompatCheckBox isRightRearDamageCheckbox;

    @BindView(R.id.top5_checkbox)
    AppCompatCheckBox isBackRightDamageCheckbox;

    @BindView(R.id.bottom1_checkbox)
    AppCompatCheckBox isFrontLeftDamageCheckbox;

    @BindView(R.id.bottom2_checkbox)
    AppCompatCheckBox isLeftMirrorDamageCheckbox;

    @BindView(R.id.bottom3_checkbox)
    AppCompatCheckBox isLeftCenterDamageCheckbox;

    @BindView(R.id.bottom4_checkbox)
    AppCompatCheckBox isLeftRearDamageCheckbox;

    @BindView(R.id.bottom5_checkbox)
    AppCompatCheckBox isBackLeftDamageCheckbox;

    /**
     * Built in onViewCreated and shown while the report request is in flight.
     */
    private Progress dialog;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public DriverVehicleDamageInfoFragment() {

    }

    /**
     * Current time formatted by DateUtils, captured in setInitialViews each time the view is
     * created.
     */
    private String dateTime = "";
    /**
     * Read from the host activity's intent extras in restoreLastSavedInfo, defaulting to an empty
     * string, and forwarded unchanged to the other-vehicle screen after a successful submit.
     */
    private String jobId = "";
    private String tag = "";

    /**
     * Locally stored report, reloaded both when prefilling and before saving; its id is passed
     * with the request.
     */
    private AccidentalReport lastSavedReport = null;

    /**
     * Chosen accident location, from the restored report or the picker. It stays null until one of
     * those sets it, and isValid refuses to proceed while it is null.
     */
    private TargetLocation targetLocation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binding here lets onViewCreated and later callbacks use the annotated view fields. The
     * inflated view is not attached to the container because the fragment manager attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_vehicle_damage_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog needs a context, so it is created once the view exists.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Must run after binding, since it writes to the bound views.
        setInitialViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are cleared, so the network callbacks check isAdded
        // before touching the UI.
        unbinder.unbind();
    }

    private void setInitialViews() {
        dateTime = DateUtils.ConvertDateToDateTime(new Date()).toString();
        // Defaults come first: No is selected for both questions with matching colours.
        // restoreLastSavedInfo then overrides these if a saved report exists.
        vehicleDrivableYES.setSelected(false);
        vehicleDrivableNO.setSelected(true);
        trafficSignalsViolatedYES.setSelected(false);
        trafficSignalsViolatedNO.setSelected(true);
        vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
        trafficSignalsViolatedYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        trafficSignalsViolatedNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
        restoreLastSavedInfo();
    }

    private void restoreLastSavedInfo() {
        // Extras are read from the hosting activity's intent; a missing key yields the empty
        // string.
        jobId = requireActivity().getIntent().getExtras().getString("tag_job_id", "");
        tag = requireActivity().getIntent().getExtras().getString("tag_report", "");
        // When the stored report is null or has no vehicle section, the block below is skipped and
        // the defaults set by setInitialViews remain.
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(requireContext()));
        if (lastSavedReport != null && lastSavedReport.getDriverVehicleInformation() != null) {
            vehicleDrivableYES.setSelected(lastSavedReport.getDriverVehicleInformation().isDriveable());
            vehicleDrivableNO.setSelected(!lastSavedReport.getDriverVehicleInformation().isDriveable());
            if (lastSavedReport.getDriverVehicleInformation().getVehicleCurrentLocation() != null) {
                // The location is restored only when both an address and at least two coordinates
                // are stored. saveReportAndProceed writes longitude at index 0 and latitude at
                // index 1, so index 1 (latitude) is passed first here. If either is missing, the
                // label stays empty and targetLocation stays null, so isValid will require picking
                // a location again.
                if (lastSavedReport.getDriverVehicleInformation().getCoords() != null && lastSavedReport.getDriverVehicleInformation().getCoords().size() > 1) {
                    targetLocation = new TargetLocation(lastSavedReport.getDriverVehicleInformation().getCoords().get(1), lastSavedReport.getDriverVehicleInformation().getCoords().get(0), lastSavedReport.getDriverVehicleInformation().getVehicleCurrentLocation());
                    locationTV.setText(lastSavedReport.getDriverVehicleInformation().getVehicleCurrentLocation());
                }
            }
            // Text fields are filled only for non-null stored values; a null leaves the field as
            // it is.
            if (lastSavedReport.getDriverVehicleInformation().getSpeed() != null) {
                speedET.setText(lastSavedReport.getDriverVehicleInformation().getSpeed());
            }
            trafficSignalsViolatedYES.setSelected(lastSavedReport.getDriverVehicleInformation().isTrafficSignalViolation());
            trafficSignalsViolatedNO.setSelected(!lastSavedReport.getDriverVehicleInformation().isTrafficSignalViolation());
            if (lastSavedReport.getDriverVehicleInformation().getWeather() != null) {
                weatherET.setText(lastSavedReport.getDriverVehicleInformation().getWeather());
            }
            if (lastSavedReport.getDriverVehicleInformation().getRoadContidion() != null) {
                roadConditionET.setText(lastSavedReport.getDriverVehicleInformation().getRoadContidion());
            }
            if (lastSavedReport.getDriverVehicleInformation().getDamageDetails() != null) {
                damageDetailsET.setText(lastSavedReport.getDriverVehicleInformation().getDamageDetails());
            }
            isFrontDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isFrontDamage());
            isBackDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isBackDamage());
            isTopDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isTopDamage());
            isFrontRightDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isFrontRightDamage());
            isRightMirrorDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isRightMirrorDamage());
            isRightCenterDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isRightCenterDamage());
            isRightRearDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isRightRearDamage());
            isBackRightDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isBackRightDamage());
            isFrontLeftDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isFrontLeftDamage());
            isLeftMirrorDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isLeftMirrorDamage());
            isLeftCenterDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isLeftCenterDamage());
            isLeftRearDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isLeftRearDamage());
            isBackLeftDamageCheckbox.setChecked(lastSavedReport.getDriverVehicleInformation().isBackLeftDamage());
        }
        // Colours are recomputed from the final selection, so they are correct whether or not a
        // report was restored. For example, with Drivable Yes selected, both views start white and
        // then No is set to text_color, leaving Yes white.
        vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.white));
        vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
        trafficSignalsViolatedYES.setTextColor(requireActivity().getResources().getColor(R.color.white));
        trafficSignalsViolatedNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
        if (vehicleDrivableYES.isSelected()) {
            vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        } else {
            vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        }
        if (trafficSignalsViolatedYES.isSelected()) {
            trafficSignalsViolatedNO.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        } else {
            trafficSignalsViolatedYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        }
    }

    /**
     * One handler serves all clickable views. The four yes/no cases set selection and colour
     * together, so within each pair the selected option is the white one.
     */
    @OnClick({R.id.vehicle_drivable_yes, R.id.vehicle_drivable_no, R.id.traffic_signals_violated_yes, R.id.traffic_signals_violated_no, R.id.proceed_btn, R.id.loc_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.vehicle_drivable_yes:
                vehicleDrivableYES.setSelected(true);
                vehicleDrivableNO.setSelected(false);
                vehicleDrivableYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                vehicleDrivableNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.vehicle_drivable_no:
                vehicleDrivableYES.setSelected(false);
                vehicleDrivableNO.setSelected(true);
                vehicleDrivableYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                vehicleDrivableNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            case R.id.traffic_signals_violated_yes:
                trafficSignalsViolatedYES.setSelected(true);
                trafficSignalsViolatedNO.setSelected(false);
                trafficSignalsViolatedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                trafficSignalsViolatedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.traffic_signals_violated_no:
                trafficSignalsViolatedYES.setSelected(false);
                trafficSignalsViolatedNO.setSelected(true);
                trafficSignalsViolatedYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                trafficSignalsViolatedNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            case R.id.loc_tv:
                // Opens the picker, passing the current targetLocation, which may be null. The
                // chosen place comes back through onActivityResult.
                ActivityUtils.startPickLocation(this, getString(R.string.set_location), targetLocation,false);
                break;

            case R.id.proceed_btn:
                // Nothing is saved or sent unless every check passes.
                if (isValid()) {
                    saveReportAndProceed();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown per
     * tap. For example, with both speed and weather empty, only the speed message appears. Text
     * fields count as filled when non-empty, so a value of only spaces passes. Location needs both
     * a picked targetLocation and a non-empty label.
     */
    private boolean isValid() {
        if (targetLocation == null || locationTV.getText().toString().isEmpty()) {
            Utils.showNotifier(getActivity(), "Please mention accident location!", "ERROR");
            return false;
        }
        if (speedET.getText().toString().isEmpty()) {
            Utils.showNotifier(getActivity(), "Speed at collision is missing!", "ERROR");
            return false;
        }
        if (weatherET.getText().toString().isEmpty()) {
            Utils.showNotifier(getActivity(), "Weather condition is missing!", "ERROR");
            return false;
        }
        if (roadConditionET.getText().toString().isEmpty()) {
            Utils.showNotifier(getActivity(), "Road condition is missing!", "ERROR");
            return false;
        }
        if (damageDetailsET.getText().toString().isEmpty()) {
            Utils.showNotifier(getActivity(), "Damage details are missing!", "ERROR");
            return false;
        }
        // Passes when any one of the thirteen checkboxes is checked.
        if (!isFrontDamageCheckbox.isChecked() &&
                !isBackDamageCheckbox.isChecked() &&
                !isTopDamageCheckbox.isChecked() &&
                !isFrontRightDamageCheckbox.isChecked() &&
                !isRightMirrorDamageCheckbox.isChecked() &&
                !isRightCenterDamageCheckbox.isChecked() &&
                !isRightRearDamageCheckbox.isChecked() &&
                !isBackRightDamageCheckbox.isChecked() &&
                !isFrontLeftDamageCheckbox.isChecked() &&
                !isLeftMirrorDamageCheckbox.isChecked() &&
                !isLeftCenterDamageCheckbox.isChecked() &&
                !isLeftRearDamageCheckbox.isChecked() &&
                !isBackLeftDamageCheckbox.isChecked()) {
            Utils.showNotifier(getActivity(), "Please indicate damage area on car!", "ERROR");
            return false;
        }
        return true;
    }

    private void saveReportAndProceed() {
        // The report is reloaded from storage instead of reusing the field. Only its vehicle
        // section is written below, so the other sections of the stored report are kept as loaded.
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(getContext()));

        // An absent report or vehicle section is created here, so the setters below always have an
        // object to write to.
        if (lastSavedReport == null) {
            lastSavedReport = new AccidentalReport();
        }
        if (lastSavedReport.getDriverVehicleInformation() == null) {
            lastSavedReport.setDriverVehicleInformation(new DriverVehicleInformation());
        }

        lastSavedReport.getDriverVehicleInformation().setDriveable(vehicleDrivableYES.isSelected());
        // targetLocation is non-null here because this method is reached only after isValid
        // passes.
        lastSavedReport.getDriverVehicleInformation().setVehicleCurrentLocation(targetLocation.getAddress());
        // Coordinates are stored longitude first, latitude second. restoreLastSavedInfo reads them
        // back with that layout, and the JSON built in submitReportViaAPI uses the same order.
        List<Double> coords = new ArrayList<>();
        coords.add(targetLocation.getLongitude());
        coords.add(targetLocation.getLatitude());
        lastSavedReport.getDriverVehicleInformation().setCoords(coords);
        lastSavedReport.getDriverVehicleInformation().setSpeed(speedET.getText().toString());
        lastSavedReport.getDriverVehicleInformation().setTrafficSignalViolation(trafficSignalsViolatedYES.isSelected());
        lastSavedReport.getDriverVehicleInformation().setWeather(weatherET.getText().toString());
        lastSavedReport.getDriverVehicleInformation().setRoadContidion(roadConditionET.getText().toString());
        lastSavedReport.getDriverVehicleInformation().setDamageDetails(damageDetailsET.getText().toString());
        lastSavedReport.getDriverVehicleInformation().setFrontDamage(isFrontDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setBackDamage(isBackDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setTopDamage(isTopDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setFrontRightDamage(isFrontRightDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setRightMirrorDamage(isRightMirrorDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setRightCenterDamage(isRightCenterDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setRightRearDamage(isRightRearDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setBackRightDamage(isBackRightDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setFrontLeftDamage(isFrontLeftDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setLeftMirrorDamage(isLeftMirrorDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setLeftCenterDamage(isLeftCenterDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setLeftRearDamage(isLeftRearDamageCheckbox.isChecked());
        lastSavedReport.getDriverVehicleInformation().setBackLeftDamage(isBackLeftDamageCheckbox.isChecked());
        // Saved locally before the request, so the entered values survive a failed submission and
        // are prefilled next time.
        SharedPrefers.saveAccidentalReport(Objects.requireNonNull(getContext()), lastSavedReport);
        submitReportViaAPI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 3452 and RESULT_OK is applied; any other result leaves
        // the previous location in place. The TargetLocation arrives as a parcelable under the
        // "kAddress" extra and replaces both targetLocation and the label text.
        if (requestCode == 3452 && resultCode == Activity.RESULT_OK) {
            targetLocation = data.getParcelableExtra("kAddress");
            locationTV.setText(targetLocation.getAddress());
        }
    }


    /**
     * Sends only the driverVehicleInformation section, with the same values just saved locally.
     * The progress dialog is dismissed on every response and failure path while the screen is shown.
     */
    private void submitReportViaAPI() {
        Utils.hideKeyboard(getView());
        dialog.show();

        // The service interface is created from the application's shared Retrofit instance on each
        // submit.
        RequestAccidentReport request = MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);

        JSONObject jsonObjectData = new JSONObject();
        JSONObject vehicleInformation = new JSONObject();
        JSONArray coords = new JSONArray();

        try {
            // The body carries step 4 and a driverVehicleInformation object. Its keys mirror the
            // setters called in saveReportAndProceed, spelling included, and its values are read
            // from the same views.
            jsonObjectData.put("step", 4);
            vehicleInformation.put("isDriveable", vehicleDrivableYES.isSelected());
            vehicleInformation.put("vehicleCurrentLocation", targetLocation.getAddress());
            coords.put(targetLocation.getLongitude());
            coords.put(targetLocation.getLatitude());
            vehicleInformation.put("coords", coords);
            vehicleInformation.put("speed", speedET.getText().toString());
            vehicleInformation.put("trafficSignalViolation", trafficSignalsViolatedYES.isSelected());
            vehicleInformation.put("weather", weatherET.getText().toString());
            vehicleInformation.put("roadContidion", roadConditionET.getText().toString());
            vehicleInformation.put("damageDetails", damageDetailsET.getText().toString());
            vehicleInformation.put("isFrontDamage", isFrontDamageCheckbox.isChecked());
            vehicleInformation.put("isBackDamage", isBackDamageCheckbox.isChecked());
            vehicleInformation.put("isTopDamage", isTopDamageCheckbox.isChecked());
            vehicleInformation.put("isFrontRightDamage", isFrontRightDamageCheckbox.isChecked());
            vehicleInformation.put("isRightMirrorDamage", isRightMirrorDamageCheckbox.isChecked());
            vehicleInformation.put("isRightCenterDamage", isRightCenterDamageCheckbox.isChecked());
            vehicleInformation.put("isRightRearDamage", isRightRearDamageCheckbox.isChecked());
            vehicleInformation.put("isBackRightDamage", isBackRightDamageCheckbox.isChecked());
            vehicleInformation.put("isFrontLeftDamage", isFrontLeftDamageCheckbox.isChecked());
            vehicleInformation.put("isLeftMirrorDamage", isLeftMirrorDamageCheckbox.isChecked());
            vehicleInformation.put("isLeftCenterDamage", isLeftCenterDamageCheckbox.isChecked());
            vehicleInformation.put("isLeftRearDamage", isLeftRearDamageCheckbox.isChecked());
            vehicleInformation.put("isBackLeftDamage", isBackLeftDamageCheckbox.isChecked());
            jsonObjectData.put("driverVehicleInformation", vehicleInformation);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The token is sent with a "JWT " prefix, followed by the stored report's id and the JSON
        // text built above.
        Call<AccidentalReport> call = request.saveAccidentalReport(
                "JWT " + UserData.getToken(getContext()),
                lastSavedReport.get_id(),
                jsonObjectData.toString());

        call.enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                // A reply that arrives after the fragment is detached is dropped, because
                // requireContext would throw and getActivity would return null.
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    AccidentalReport result = response.body();

                    // A successful status with an empty body shows the HTTP status message instead
                    // of moving on.
                    if (result != null) {
                        // The server's returned report replaces the local copy, so later screens
                        // read what the server sent back.
                        SharedPrefers.saveAccidentalReport(requireContext(), result);
                        Gson object = new Gson();
                        // Serialises the returned vehicle section with Gson and prints it to
                        // standard output; the string is not used otherwise.
                        String obj = object.toJson(result.getDriverVehicleInformation(),DriverVehicleInformation.class);
                        System.out.println("=====obj======"+obj);
                        // The next screen receives the same tag and job id that this screen was
                        // started with.
                        ActivityUtils.startOtherVehicleDamageInfoActivity(getContext(), tag, jobId);
                    } else {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }

                } else {
                    // The error body is parsed as JSON and its "message" field is shown. Any
                    // exception there, such as a null or non-JSON body or a missing key, falls
                    // back to the HTTP status message.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(getActivity(), jsonObject.getString("message"), "ERROR");
                    } catch (Exception ex) {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                // Network and conversion failures land here, and the throwable's message is shown
                // as the error.
                if (!isAdded()) return;
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
            }
        });
    }
}
