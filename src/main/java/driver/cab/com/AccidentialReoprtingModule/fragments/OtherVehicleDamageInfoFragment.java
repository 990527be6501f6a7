/*
 * Collects the other vehicle's details for an accident report, including driver, owner, insurance,
 * location, speed and damage areas. It pre-fills the form from the report kept in SharedPrefers,
 * lets the user pick a location through a separate picker screen, and checks the fields in a fixed
 * order. It then writes the other-vehicle section back into the stored report and sends the same
 * values to the server as step 5. The report returned by the server replaces the stored copy
 * before the witness screen is opened. The form fields, the stored report and the request body use
 * matching field sets, so adding a field means touching restore, validation, save and the JSON
 * body together.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.OtherVehicleInformation;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for the other vehicle in an accident report. View fields are filled by ButterKnife
 * in onCreateView and are usable only between that call and onDestroyView. The top1 to top5 and
 * bottom1 to bottom5 checkboxes map to the right-side and left-side damage flags, while bumper,
 * diggi and roof map to front, back and top.
 */
public class OtherVehicleDamageInfoFragment extends Fragment {
    /**
     * Uses the fully qualified class name, so it stays unique across packages when used as a tag.
     */
    public static final String TAG = OtherVehicleDamageInfoFragment.class.getName();
    /**
     * The YES and NO views act as a two-way toggle. Their selected state, not a separate field, is
     * the drivable value that gets saved and sent.
     */
    @BindView(R.id.vehicle_drivable_yes)
    TextView vehicleDrivableYES;
    @BindView(R.id.vehicle_drivable_no)
    TextView vehicleDrivableNO;
    @BindView(R.id.speed_et)
    EditText speedET;
    @BindView(R.id.passenger_et)
    EditText passengerET;
    @BindView(R.id.model_year_et)
    EditText makeModelYearET;
    @BindView(R.id.lic_et)
    EditText licenseET;
    @BindView(R.id.state_et)
    EditText stateET;
    @BindView(R.id.insurance_company_et)
    EditText insuranceCompanyET;
    @BindView(R.id.policy_no_et)
    EditText policyNoET;
    @BindView(R.id.damage_details_et)
    EditText damageDetailsET;
    @BindView(R.id.reg_no_et)
    EditText regET;
    @BindView(R.id.color_et)
    EditText colorET;
    @BindView(R.id.vin_et)
    EditText vinET;
    @BindView(R.id.owner_et)
    EditText ownerET;
    @BindView(R.id.owner_add_et)
    EditText ownerAddressET;
    @BindView(R.id.owner_city_et)
    EditText ownerCityET;
    @BindView(R.id.owner_state_et)
    EditText ownerStateET;
    @BindView(R.id.owner_ph_et)
    EditText ownerPhET;
    @BindView(R.id.driver_et)
    EditText driverET;
    @BindView(R.id.driver_add_et)
    EditText driverAddressET;
    @BindView(R.id.driver_city_et)
    EditText driverCityET;
    @BindView(R.id.driver_state_et)
    EditText driverStateET;
    @BindView(R.id.driver_ph_et)
    EditText driverPhET;
    @BindView(R.id.driver_license_no_et)
    EditText driverLicenseNoET;
    @BindView(R.id.driver_license_state_et)
    EditText driverLicenseStateET;
    @BindView(R.id.loc_tv)
    TextView locationTV;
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
    @BindView(R.id.bumper_checkbox)
    AppCompatCheckBox isFrontDamageCheckbox;
    @BindView(R.id.diggi_checkbox)
    AppCompatCheckBox isBackDamageCheckbox;
    @BindView(R.id.roof_top_checkbox)
    AppCompatCheckBox isTopDamageCheckbox;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so bound views
     * must not be touched after the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Chosen location of the other vehicle. It is set either from the stored coordinates in
     * restoreLastSavedInfo or from the picker result in onActivityResult. It stays null until one
     * of these runs, and isValid rejects the form while it is null.
     */
    private TargetLocation targetLocation;
    /**
     * Progress dialog shown while the save request runs. It is created in onViewCreated, so
     * submitReportViaAPI depends on the view having been created.
     */
    private Progress dialog;
    /**
     * Local copy of the whole accident report. It is reloaded from SharedPrefers before each save,
     * and its id is used in the request path.
     */
    private AccidentalReport lastSavedReport = null;
    /**
     * Read from the host activity's intent extras and passed on unchanged to the witness screen.
     * Defaults to an empty string when the extra is absent.
     */
    private String jobId = "";
    /**
     * Report tag from the intent extra "tag_report". Like jobId, it is only forwarded to the
     * witness screen.
     */
    private String tag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_other_vehicle_damage_info, container, false);
        // Binding must run before onViewCreated, because setInitialViews reads and writes the
        // bound views right away.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is built once per view and reused for every submit. Its context comes from
        // the fragment, which is attached at this point.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Resets the drivable toggle and then overlays any saved values, so the stored report wins
        // over the defaults.
        setInitialViews();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife references. Any callback that touches bound views after this
        // point would hit released views.
        unbinder.unbind();
    }


    /**
     * One handler for the drivable toggle, the proceed button and the location field. Each branch
     * is selected by the clicked view's id.
     */
    @OnClick({R.id.vehicle_drivable_yes, R.id.vehicle_drivable_no, R.id.proceed_btn, R.id.loc_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loc_tv:
                // Opens the location picker seeded with the current targetLocation, which may
                // still be null on first use. The picked result comes back through
                // onActivityResult.
                ActivityUtils.startPickLocation(this, getString(R.string.set_location), targetLocation, false);
                break;
            // Selecting one option always deselects the other, so exactly one is selected at a
            // time. The selected one gets white text and the other gets the normal text color.
            case R.id.vehicle_drivable_yes:
                vehicleDrivableYES.setSelected(true);
                vehicleDrivableNO.setSelected(false);
                vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.white));
                vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
                break;
            case R.id.vehicle_drivable_no:
                vehicleDrivableYES.setSelected(false);
                vehicleDrivableNO.setSelected(true);
                vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
                vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
                break;
            // Nothing is stored or sent unless every check in isValid passes. On the first failure
            // the user only sees that field's message.
            case R.id.proceed_btn:
                if (isValid()) {
                    saveReportAndProceed();
                }
                break;

        }
    }

    /**
     * Default state is "not drivable": NO is selected with white text. restoreLastSavedInfo may
     * then flip it from the stored report.
     */
    private void setInitialViews() {

        vehicleDrivableYES.setSelected(false);
        vehicleDrivableNO.setSelected(true);
        vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.white));


        // Restoring runs after the defaults so that the saved drivable flag, when present,
        // replaces the NO default.
        restoreLastSavedInfo();
    }

    /**
     * Fills the form from the stored report when it has an other-vehicle section. Each text field
     * is set only when its stored value is non-null, so missing values leave the field empty. The
     * job id and tag are also read from the activity intent here, so they are ready before any
     * submit.
     */
    private void restoreLastSavedInfo() {
        jobId = requireActivity().getIntent().getExtras().getString("tag_job_id", "");
        tag = requireActivity().getIntent().getExtras().getString("tag_report", "");
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(requireContext()));
        // When there is no stored report or no other-vehicle section, every field keeps its
        // default. Only the toggle colors below are still recomputed.
        if (lastSavedReport != null && lastSavedReport.getOtherVehicleInformation() != null) {
            vehicleDrivableYES.setSelected(lastSavedReport.getOtherVehicleInformation().isDriveable());
            vehicleDrivableNO.setSelected(!lastSavedReport.getOtherVehicleInformation().isDriveable());
            // The stored coords list holds longitude at index 0 and latitude at index 1, as
            // saveReportAndProceed writes it. A location is restored only when the address is
            // non-null and both entries exist.
            if (lastSavedReport.getOtherVehicleInformation().getVehicleCurrentLocation() != null &&
                    lastSavedReport.getOtherVehicleInformation().getCoords() != null &&
                    lastSavedReport.getOtherVehicleInformation().getCoords().size() > 1) {
                // The latitude entry (index 1) is passed first and the longitude entry (index 0)
                // second, which is the reverse of the list order.
                targetLocation = new TargetLocation(
                        lastSavedReport.getOtherVehicleInformation().getCoords().get(1),
                        lastSavedReport.getOtherVehicleInformation().getCoords().get(0),
                        lastSavedReport.getOtherVehicleInformation().getVehicleCurrentLocation());
                // Showing the address also satisfies the non-empty location-text part of the check
                // in isValid.
                locationTV.setText(lastSavedReport.getOtherVehicleInformation().getVehicleCurrentLocation());
            }

            if (lastSavedReport.getOtherVehicleInformation().getSpeed() != null) {
                speedET.setText(lastSavedReport.getOtherVehicleInformation().getSpeed());
            }
            // A stored passenger count of "0" is treated like a missing value and left blank. For
            // example, a saved "0" leaves the field empty, so isValid asks for a number again,
            // while a saved "2" is shown as is.
            if (
                    lastSavedReport.getOtherVehicleInformation().getPassengers() != null
                            && !lastSavedReport.getOtherVehicleInformation().getPassengers().equals("0")) {
                passengerET.setText(lastSavedReport.getOtherVehicleInformation().getPassengers());
            }

            if (lastSavedReport.getOtherVehicleInformation().getLicensePlateNumber() != null) {
                licenseET.setText(lastSavedReport.getOtherVehicleInformation().getLicensePlateNumber());
            }
            if (lastSavedReport.getOtherVehicleInformation().getLicensePlateState() != null) {
                stateET.setText(lastSavedReport.getOtherVehicleInformation().getLicensePlateState());
            }

            if (lastSavedReport.getOtherVehicleInformation().getPolicyNo() != null) {
                policyNoET.setText(lastSavedReport.getOtherVehicleInformation().getPolicyNo());
            }
            if (lastSavedReport.getOtherVehicleInformation().getInsuranceCompany() != null) {
                insuranceCompanyET.setText(lastSavedReport.getOtherVehicleInformation().getInsuranceCompany());
            }


            if (lastSavedReport.getOtherVehicleInformation().getDamageDetails() != null) {
                damageDetailsET.setText(lastSavedReport.getOtherVehicleInformation().getDamageDetails());
            }

            if (lastSavedReport.getOtherVehicleInformation().getOwnerCity() != null) {
                ownerCityET.setText(lastSavedReport.getOtherVehicleInformation().getOwnerCity());
            }
            if (lastSavedReport.getOtherVehicleInformation().getOwnerState() != null) {
                ownerStateET.setText(lastSavedReport.getOtherVehicleInformation().getOwnerState());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverCity() != null) {
                driverCityET.setText(lastSavedReport.getOtherVehicleInformation().getDriverCity());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverState() != null) {
                driverStateET.setText(lastSavedReport.getOtherVehicleInformation().getDriverState());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverLicenseNumber() != null) {
                driverLicenseNoET.setText(lastSavedReport.getOtherVehicleInformation().getDriverLicenseNumber());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverLicenseState() != null) {
                driverLicenseStateET.setText(lastSavedReport.getOtherVehicleInformation().getDriverLicenseState());
            }
            if (lastSavedReport.getOtherVehicleInformation().getMakeModel() != null) {
                makeModelYearET.setText(lastSavedReport.getOtherVehicleInformation().getMakeModel());
            }
            if (lastSavedReport.getOtherVehicleInformation().getOwnerName() != null) {
                ownerET.setText(lastSavedReport.getOtherVehicleInformation().getOwnerName());
            }
            if (lastSavedReport.getOtherVehicleInformation().getOwnerAddress() != null) {
                ownerAddressET.setText(lastSavedReport.getOtherVehicleInformation().getOwnerAddress());
            }
            if (lastSavedReport.getOtherVehicleInformation().getOwnerPhone() != null) {
                ownerPhET.setText(lastSavedReport.getOtherVehicleInformation().getOwnerPhone());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverName() != null) {
                driverET.setText(lastSavedReport.getOtherVehicleInformation().getDriverName());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverAddress() != null) {
                driverAddressET.setText(lastSavedReport.getOtherVehicleInformation().getDriverAddress());
            }
            if (lastSavedReport.getOtherVehicleInformation().getDriverPhone() != null) {
                driverPhET.setText(lastSavedReport.getOtherVehicleInformation().getDriverPhone());
            }
            // Damage flags are booleans and are applied directly, so every checkbox is overwritten
            // whenever an other-vehicle section exists.
            isFrontDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isFrontDamage());
            isBackDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isBackDamage());
            isTopDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isTopDamage());
            isFrontRightDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isFrontRightDamage());
            isRightMirrorDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isRightMirrorDamage());
            isRightCenterDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isRightCenterDamage());
            isRightRearDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isRightRearDamage());
            isBackRightDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isBackRightDamage());
            isFrontLeftDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isFrontLeftDamage());
            isLeftMirrorDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isLeftMirrorDamage());
            isLeftCenterDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isLeftCenterDamage());
            isLeftRearDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isLeftRearDamage());
            isBackLeftDamageCheckbox.setChecked(lastSavedReport.getOtherVehicleInformation().isBackLeftDamage());
        }


        // Both labels start white, then the unselected one is switched to the normal text color.
        // For example, a stored drivable value of true leaves YES white and NO in text_color. This
        // keeps the colors matching the selection after a restore changed it.
        vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.white));
        vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.white));
        if (vehicleDrivableYES.isSelected()) {
            vehicleDrivableNO.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        } else {
            vehicleDrivableYES.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one error
     * notifier and returning false. Only emptiness is tested, so any non-empty text passes,
     * including a passenger count of "0". The location needs both a non-null targetLocation and
     * non-empty label text. At least one of the thirteen damage checkboxes must be checked.
     * Reordering these branches changes which message the user sees first.
     */
    private boolean isValid() {
        if (passengerET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Passenger number missing!", "ERROR");
            return false;
        } else if (makeModelYearET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Vehicle make/model/year is missing!", "ERROR");
            return false;
        } else if (licenseET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "License plate number is missing!", "ERROR");
            return false;
        } else if (stateET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "License State is missing!", "ERROR");
            return false;
        } else if (ownerET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Owner name is missing!", "ERROR");
            return false;
        } else if (ownerAddressET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Owner address is missing!", "ERROR");
            return false;
        } else if (ownerCityET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Owner city is missing!", "ERROR");
            return false;
        } else if (ownerStateET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Owner state is missing!", "ERROR");
            return false;
        } else if (ownerPhET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Owner phone number is missing!", "ERROR");
            return false;
        } else if (driverET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver name is missing!", "ERROR");
            return false;
        } else if (driverAddressET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver address is missing!", "ERROR");
            return false;
        } else if (driverCityET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver city is missing!", "ERROR");
            return false;
        } else if (driverStateET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver state is missing!", "ERROR");
            return false;
        } else if (driverLicenseNoET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver license no is missing!", "ERROR");
            return false;
        } else if (driverLicenseStateET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver license state is missing!", "ERROR");
            return false;
        } else if (driverPhET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Driver phone number is missing!", "ERROR");
            return false;
        } else if (targetLocation == null || locationTV.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Please mention vehicle current location!", "ERROR");
            return false;
        } else if (speedET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Speed at collision is missing!", "ERROR");
            return false;
        } else if (insuranceCompanyET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Insurance company is missing!", "ERROR");
            return false;
        } else if (policyNoET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Policy no is missing!", "ERROR");
            return false;
        } else if (damageDetailsET.getText().toString().isEmpty()) {
            Utils.showNotifier(requireActivity(), "Damage details are missing!", "ERROR");
            return false;
        } else if (
                (!isFrontDamageCheckbox.isChecked() && !isBackDamageCheckbox.isChecked() && !isTopDamageCheckbox.isChecked())
                        && (!isFrontRightDamageCheckbox.isChecked() && !isRightMirrorDamageCheckbox.isChecked()
                        && !isRightCenterDamageCheckbox.isChecked() && !isRightRearDamageCheckbox.isChecked()
                        && !isBackRightDamageCheckbox.isChecked())
                        && (!isFrontLeftDamageCheckbox.isChecked() && !isLeftMirrorDamageCheckbox.isChecked()
                        && !isLeftCenterDamageCheckbox.isChecked() && !isLeftRearDamageCheckbox.isChecked()
                        && !isBackLeftDamageCheckbox.isChecked())) {
            // Reached only when all thirteen damage checkboxes are unchecked: the three
            // front/back/top boxes and the five on each side.
            Utils.showNotifier(requireActivity(), "Please indicate damage area on car!", "ERROR");
            return false;
        }
        return true;
    }

    /**
     * Writes the form into the stored report and saves it locally, then starts the network submit.
     * It assumes isValid has passed, because it reads targetLocation without a null check.
     */
    private void saveReportAndProceed() {
        // The stored report is reloaded instead of reusing the field, so sections already stored
        // by other steps are kept. Only the other-vehicle section is overwritten below.
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(requireContext()));
        if (lastSavedReport == null) {
            lastSavedReport = new AccidentalReport();
        }
        // Creates the section on first use, so the setters below always have an object to write
        // into.
        if (lastSavedReport.getOtherVehicleInformation() == null) {
            lastSavedReport.setOtherVehicleInformation(new OtherVehicleInformation());
        }

        lastSavedReport.getOtherVehicleInformation().setDriveable(vehicleDrivableYES.isSelected());
        // Only the address text of the location is kept as a string here. The coordinates are
        // stored separately in the list below.
        lastSavedReport.getOtherVehicleInformation().setVehicleCurrentLocation(targetLocation.getAddress());

        // The order is longitude first, then latitude. restoreLastSavedInfo and the JSON "coords"
        // array depend on this order.
        List<Double> list = new ArrayList<>();
        list.add(targetLocation.getLongitude());
        list.add(targetLocation.getLatitude());
        lastSavedReport.getOtherVehicleInformation().setCoords(list);


        // Text is saved exactly as entered, with no trimming or number parsing, so speed and
        // passengers stay strings.
        lastSavedReport.getOtherVehicleInformation().setSpeed(speedET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setMakeModel(makeModelYearET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setPassengers(passengerET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setLicensePlateNumber(licenseET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setLicensePlateState(stateET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setPolicyNo(policyNoET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setInsuranceCompany(insuranceCompanyET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDamageDetails(damageDetailsET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setOwnerName(ownerET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setOwnerAddress(ownerAddressET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setOwnerCity(ownerCityET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setOwnerState(ownerStateET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setOwnerPhone(ownerPhET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverName(driverET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverAddress(driverAddressET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverCity(driverCityET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverState(driverStateET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverPhone(driverPhET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverLicenseNumber(driverLicenseNoET.getText().toString());
        lastSavedReport.getOtherVehicleInformation().setDriverLicenseState(driverLicenseStateET.getText().toString());
        // Each checkbox maps one-to-one onto a damage flag of the same area, matching the mapping
        // used on restore.
        lastSavedReport.getOtherVehicleInformation().setFrontDamage(isFrontDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setBackDamage(isBackDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setTopDamage(isTopDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setFrontRightDamage(isFrontRightDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setRightMirrorDamage(isRightMirrorDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setRightCenterDamage(isRightCenterDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setRightRearDamage(isRightRearDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setBackRightDamage(isBackRightDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setFrontLeftDamage(isFrontLeftDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setLeftMirrorDamage(isLeftMirrorDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setLeftCenterDamage(isLeftCenterDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setLeftRearDamage(isLeftRearDamageCheckbox.isChecked());
        lastSavedReport.getOtherVehicleInformation().setBackLeftDamage(isBackLeftDamageCheckbox.isChecked());


        // Saved locally before the request, so the entered values survive even if the network call
        // fails. A successful response later replaces this copy with the server's version.
        SharedPrefers.saveAccidentalReport(Objects.requireNonNull(getContext()), lastSavedReport);

        // The request reads lastSavedReport for its id, so it must run after the report has been
        // loaded or created above.
        submitReportViaAPI();
    }

    /**
     * Receives the location picker's result. Other request codes and cancelled results are
     * ignored, so the previous location stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3452 is the request code used when picking the vehicle location
        if (requestCode == 3452 && resultCode == Activity.RESULT_OK) {
            // Replaces the whole TargetLocation, including its coordinates, with the picked one
            // from the "kAddress" extra.
            targetLocation = data.getParcelableExtra("kAddress");
            // The displayed address is what isValid checks together with targetLocation.
            locationTV.setText(targetLocation.getAddress());

        }
    }


    /**
     * Sends the other-vehicle section to the server as step 5 of the report, using the stored
     * report's id. The progress dialog stays visible until a response or failure arrives while the
     * fragment is added. On success the server's report replaces the stored one and the witness
     * screen opens. On error a notifier shows the server's message when it can be parsed.
     */
    private void submitReportViaAPI() {
        // Hides the keyboard so the progress dialog and any error notifier are not covered.
        Utils.hideKeyboard(getView());
        dialog.show();
        // The service is created from the application-wide Retrofit instance on each submit.
        RequestAccidentReport api = MyApplication.getApplication()
                .getRetrofit()
                .create(RequestAccidentReport.class);

        // The body is built from the form views instead of lastSavedReport, so it reflects the
        // same values that were just saved locally.
        JSONObject request = new JSONObject();
        JSONObject otherVehicleInformation = new JSONObject();
        JSONArray coordinates = new JSONArray();
        try {
            //Other Vehicle Information
            request.put("step", 5);
            // The JSON keys match the field names of the model, with the same values as the local
            // save.
            otherVehicleInformation.put("isDriveable", vehicleDrivableYES.isSelected());
            otherVehicleInformation.put("vehicleCurrentLocation", targetLocation.getAddress());
            // Coordinates go out as [longitude, latitude], the same order as the stored list.
            coordinates.put(targetLocation.getLongitude());
            coordinates.put(targetLocation.getLatitude());
            otherVehicleInformation.put("coords", coordinates);

            otherVehicleInformation.put("speed", speedET.getText().toString());
            otherVehicleInformation.put("makeModel", makeModelYearET.getText().toString());
            otherVehicleInformation.put("licensePlateNumber", licenseET.getText().toString());
            otherVehicleInformation.put("licensePlateState", stateET.getText().toString());
            otherVehicleInformation.put("passengers", passengerET.getText().toString());
            otherVehicleInformation.put("policyNo", policyNoET.getText().toString());
            otherVehicleInformation.put("insuranceCompany", insuranceCompanyET.getText().toString());


            otherVehicleInformation.put("damageDetails", damageDetailsET.getText().toString());


            otherVehicleInformation.put("ownerName", ownerET.getText().toString());
            otherVehicleInformation.put("ownerAddress", ownerAddressET.getText().toString());
            otherVehicleInformation.put("ownerCity", ownerCityET.getText().toString());
            otherVehicleInformation.put("ownerState", ownerStateET.getText().toString());
            otherVehicleInformation.put("ownerPhone", ownerPhET.getText().toString());

            otherVehicleInformation.put("driverName", driverET.getText().toString());
            otherVehicleInformation.put("driverAddress", driverAddressET.getText().toString());
            otherVehicleInformation.put("driverCity", driverCityET.getText().toString());
            otherVehicleInformation.put("driverState", driverStateET.getText().toString());
            otherVehicleInformation.put("driverPhone", driverPhET.getText().toString());

            otherVehicleInformation.put("driverLicenseNumber", driverLicenseNoET.getText().toString());
            otherVehicleInformation.put("driverLicenseState", driverLicenseStateET.getText().toString());

            // Thirteen boolean damage flags follow, one for each checkbox.
            otherVehicleInformation.put("isFrontDamage", isFrontDamageCheckbox.isChecked());
            otherVehicleInformation.put("isBackDamage", isBackDamageCheckbox.isChecked());
            otherVehicleInformation.put("isTopDamage", isTopDamageCheckbox.isChecked());
            otherVehicleInformation.put("isFrontRightDamage", isFrontRightDamageCheckbox.isChecked());
            otherVehicleInformation.put("isRightMirrorDamage", isRightMirrorDamageCheckbox.isChecked());
            otherVehicleInformation.put("isRightCenterDamage", isRightCenterDamageCheckbox.isChecked());
            otherVehicleInformation.put("isRightRearDamage", isRightRearDamageCheckbox.isChecked());
            otherVehicleInformation.put("isBackRightDamage", isBackRightDamageCheckbox.isChecked());
            otherVehicleInformation.put("isFrontLeftDamage", isFrontLeftDamageCheckbox.isChecked());
            otherVehicleInformation.put("isLeftMirrorDamage", isLeftMirrorDamageCheckbox.isChecked());
            otherVehicleInformation.put("isLeftCenterDamage", isLeftCenterDamageCheckbox.isChecked());
            otherVehicleInformation.put("isLeftRearDamage", isLeftRearDamageCheckbox.isChecked());
            otherVehicleInformation.put("isBackLeftDamage", isBackLeftDamageCheckbox.isChecked());

            // The section is nested under "otherVehicleInformation" next to the top-level "step"
            // value.
            request.put("otherVehicleInformation", otherVehicleInformation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is sent with a "JWT " prefix. The report id selects which report the server
        // updates, and the JSON is sent as a string.
        api.saveAccidentalReport("JWT " + UserData.getToken(getContext()),
                lastSavedReport.get_id(), request.toString()).enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                // Callbacks can arrive after the fragment is detached. requireActivity and
                // requireContext would then throw, so the callback returns without touching the
                // UI.
                if (!isAdded()) return;

                // A successful status with an empty body is still treated as an error, and the
                // notifier shows the HTTP status message.
                if (response.isSuccessful()) {
                    AccidentalReport _report = response.body();
                    if (_report != null) {
                        // The server's copy replaces the local one, so later steps start from what
                        // the server returned.
                        SharedPrefers.saveAccidentalReport(Objects.requireNonNull(requireContext()), _report);
                        Gson gson = new Gson();
                        // Serializes only the other-vehicle section, and only to print it.
                        String obj = gson.toJson(_report.getOtherVehicleInformation(), OtherVehicleInformation.class);
                        System.out.println("=====obj======" + obj);


                        // Moves on to the witness step, forwarding the tag and job id taken from
                        // this activity's intent.
                        ActivityUtils.startWitnessActivity(getContext(), tag, jobId);

                    } else {
                        Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                    }
                } else {
                    try {
                        // Expects a JSON error body with a "message" string. A missing body,
                        // non-JSON text or a missing key falls through to the catch.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(requireActivity(), jObjError.getString("message"), "ERROR");
                    } catch (Exception e) {
                        // Fallback when the error body cannot be read or parsed: the HTTP status
                        // message is shown instead.
                        Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                    }
                }
                // The progress dialog is dismissed on every response path while the screen is
                // shown, both successful and failed. onFailure dismisses it separately.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                // Network-level failures, such as no connection or a timeout, end here rather than
                // in onResponse.
                if (!isAdded()) return;
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
            }
        });
    }
}
