/*
 * Collects a driver's vehicle, owner and document details on one screen split into three tabs. It
 * sends them to the server as a multipart form that either creates a vehicle record or updates the
 * stored one. The form is filled from the user kept by UserData when the view is made. Taps then
 * route through onClick to tab switches, permission requests, the date picker, the map screen or
 * the image chooser and crop screen. Screens launched here return through one launcher, and
 * SELECTED_REQUEST_CODE, TAG_SELECTED_IMAGE and TAG_SELECTED_EXPIRY, set just before each launch,
 * decide which field a result fills. saveInfo checks the fields in a fixed order before makeParams
 * builds the request, and a successful reply replaces the stored vehicle.
 */
package driver.cab.com.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MapClasses.MapActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.dialog.Progress;
import driver.cab.com.models.Vehicle;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the EasyPermissions callback interfaces so the library can report rationale answers,
 * grants and denials to this fragment.
 */
public class SignupVehicleInfoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public static final String TAG = SignupVehicleInfoFragment.class.getName();
    /**
     * Request codes for permissions and launched screens. RC_CROP_IMAGE and RC_CHANGE_IMAGE both
     * send a result to the image slot named by TAG_SELECTED_IMAGE.
     */
    private final int RC_LOCATION_PERM = 124;
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = 126;
    private final int RC_CHANGE_IMAGE = 127;


    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.documents_btn)
    TextView documentsBtn;
    @BindView(R.id.vehicle_info_btn)
    TextView vehicleInfoBtn;
    @BindView(R.id.owner_btn)
    TextView ownerBtn;
    @BindView(R.id.vehicle_info_view)
    LinearLayout vehicleInfoView;
    @BindView(R.id.owner_info_view)
    LinearLayout ownerInfoView;
    @BindView(R.id.documents_view)
    LinearLayout documentsView;

    /**
     * Tab ids held in SELECTED_TAB so setViews can show the selected tab.
     */
    private int VEHICLE_TAB = 1;
    private int OWNER_TAB = 2;
    private int DOCS_TAB = 3;
    /**
     * Starts on the vehicle tab, and onViewCreated resets it there for each new view.
     */
    private int SELECTED_TAB = VEHICLE_TAB;

    @BindView(R.id.vehicle_type)
    Spinner vehicleType;
    @BindView(R.id.make_model)
    EditText makeModelET;
    @BindView(R.id.color)
    EditText colorET;
    @BindView(R.id.capacity)
    EditText capacityET;
    @BindView(R.id.vin)
    EditText vinET;
    @BindView(R.id.odometer)
    EditText odometerET;
    @BindView(R.id.owner_name)
    EditText ownerNameET;
    @BindView(R.id.business_ph)
    EditText businessPhET;
    @BindView(R.id.personal_phone)
    EditText personalPhoneET;
    @BindView(R.id.owner_address)
    TextView ownerAddressTV;
    @BindView(R.id.license_no)
    EditText licenseNoET;
    @BindView(R.id.insurance_company)
    EditText insuranceCompanyET;
    @BindView(R.id.kind_insurance)
    EditText kindInsuranceET;

    /**
     * Vehicle name sent as driverCar. setViews fills it from the stored vehicle and the spinner
     * listener from the picked entry; saveInfo refuses to send while it is empty.
     */
    private String vehicle = "";
    /**
     * Spinner entries in display order. setViews maps a stored vehicle name to an index in this
     * list, so the two must keep the same order.
     */
    private List<String> cabs;

    /**
     * Last address picked on the map, or null before the first pick. It is passed back to
     * MapActivity on the next open.
     */
    private TargetLocation targetLocation;

    /**
     * Made once per view; the create and update calls show it, and their callbacks dismiss it.
     */
    private Progress dialog;

    @BindView(R.id.vehicle_registration_image)
    CircleImageView imgVehReg;
    @BindView(R.id.vehicle_inspection_image)
    CircleImageView imgVehIns;
    @BindView(R.id.vehicle_front_image)
    CircleImageView imgVehFront;
    @BindView(R.id.vehicle_side_image)
    CircleImageView imgVehSide;
    @BindView(R.id.vehicle_back_image)
    CircleImageView imgVehBack;
    @BindView(R.id.state_inspection_image)
    CircleImageView imgStateIns;
    @BindView(R.id.owner_image)
    CircleImageView imgOwner;

    /**
     * saveInfo requires getDocsCount to reach this number. getDocsCount counts four document
     * paths, so all four must be present.
     */
    private int TOTAL_DOCS_COUNT = 4;
    private int DOCS_COUNT = 0;

    private final int TAG_VEH_REG_IMAGE = 101; // VehicleRegistration
    private final int TAG_VEH_INS_IMAGE = 102;// VehicleInspection
    private final int TAG_VEH_FRONT_IMAGE = 103;// VehicleFront
    private final int TAG_VEH_SIDE_IMAGE = 104;// VehicleSide
    private final int TAG_VEH_BACK_IMAGE = 105;// VehicleBack
    private final int TAG_STATE_INSP_IMAGE = 106;// State Inspection
    private final int TAG_OWNER_IMAGE = 107; // Owner

    /**
     * Image slot that the next crop or take-image result fills. onClick sets it before the
     * permission request, and it is kept across recreation in the saved state. A value of 0
     * matches no slot, so a result then fills nothing.
     */
    private int TAG_SELECTED_IMAGE = 0;

    /**
     * Per-slot path: either a server address loaded in setViews or a local file path from a crop
     * result. A non-empty path in the registration, insurance, state inspection or owner slot
     * counts as an uploaded document.
     */
    private String filePathVehReg = "";
    private String filePathVehIns = "";
    private String filePathStateIns = "";
    private String filePathOwner = "";
    private String filePathVehFront = "";
    private String filePathVehSide = "";
    private String filePathVehBack = "";

    /**
     * Local files to upload with the next save. They are set only from a crop or take-image result
     * and cleared in setViews when a server image is shown, so images already on the server are
     * not sent again.
     */
    private File fileVehReg;
    private File fileVehIns;
    private File fileStateIns;
    private File fileOwner;
    private File fileVehFront;
    private File fileVehSide;
    private File fileVehBack;

    private final int TAG_EXPIRY_VEH_REG = 201;// Vehicle registration
    private final int TAG_EXPIRY_VEH_INS = 202;// Vehicle inspection
    private final int TAG_EXPIRY_STATE_INS = 203;// State Inspection

    /**
     * Expiry field that the date picker fills; onClick sets it just before the picker opens.
     */
    private int TAG_SELECTED_EXPIRY = 0;

    @BindView(R.id.veh_reg_expiry_date_tv)
    TextView vehRegExpiryTV;
    @BindView(R.id.veh_inspection_expiry_date_tv)
    TextView vehInsExpiryTV;
    @BindView(R.id.state_inspection_expiry_date_tv)
    TextView stateInsExpiryTV;

    /**
     * Expiry values as sent to the server: either the stored string from the user or DateUtils'
     * conversion of the picked date. The text views show only a formatted copy, and saveInfo
     * checks these strings rather than the views.
     */
    private String expiryDateVeReg = "";
    private String expiryDateVeIns = "";
    private String expiryDateStateIns = "";


    Unbinder unbinder;
    /**
     * Stored user, read in onViewCreated to fill the form and read again in saveInfo and after a
     * reply.
     */
    private User user;

    public SignupVehicleInfoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signup_vehicle_info, container, false);
        // The unbinder is kept so onDestroyView can release the views bound for this view
        // instance.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built with the context of the current view, so a recreated view gets its own dialog.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // The spinner adapter is set here, before setViews, so that setViews can select a
        // position in it.
        setVehicleSelection();
        SELECTED_TAB = VEHICLE_TAB;

        // Load the user once per view and fill the form from the stored copy. Not on resume: the
        // return from the map, picker or crop screens would put the stored paths back over the
        // photos just picked.
        user = UserData.getUser(getContext());
        setViews();
    }

    @OnClick({R.id.back_btn, R.id.documents_btn, R.id.vehicle_info_btn, R.id.owner_btn,
            R.id.card_veh_front, R.id.card_veh_side, R.id.card_veh_back, R.id.card_veh_reg, R.id.card_veh_inspection,
            R.id.card_owner, R.id.card_state_inspection,
            R.id.veh_reg_expiry_date_tv, R.id.veh_inspection_expiry_date_tv,
            R.id.state_inspection_expiry_date_tv, R.id.owner_address,R.id.save_btn})
    public void onClick(View view) {
        // Image cards record their slot in TAG_SELECTED_IMAGE, and date fields record theirs in
        // TAG_SELECTED_EXPIRY. The grant, chooser, crop and date callbacks arrive later and carry
        // no sign of which control was tapped.
        switch (view.getId()) {

            case R.id.save_btn:
                saveInfo();
                break;
            case R.id.documents_btn:
                setDocumentsView();
                break;
            case R.id.vehicle_info_btn:
                setVehicleInfoView();
                break;
            case R.id.owner_btn:
                setOwnerInfoView();
                break;
            case R.id.back_btn:
                // Leaves through the activity's own back handling rather than a fragment
                // transaction here.
                getActivity().onBackPressed();
                break;
            case R.id.card_veh_reg:
                TAG_SELECTED_IMAGE = TAG_VEH_REG_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_veh_inspection:
                TAG_SELECTED_IMAGE = TAG_VEH_INS_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_veh_front:
                TAG_SELECTED_IMAGE = TAG_VEH_FRONT_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_veh_side:
                TAG_SELECTED_IMAGE = TAG_VEH_SIDE_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_veh_back:
                TAG_SELECTED_IMAGE = TAG_VEH_BACK_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_state_inspection:
                TAG_SELECTED_IMAGE = TAG_STATE_INSP_IMAGE;
                requestMediaPermission();
                break;
            case R.id.card_owner:
                TAG_SELECTED_IMAGE = TAG_OWNER_IMAGE;
                requestMediaPermission();
                break;
            case R.id.owner_address:
                requestLocationPermission();
                break;

            case R.id.veh_reg_expiry_date_tv:
                TAG_SELECTED_EXPIRY = TAG_EXPIRY_VEH_REG;
                openAndSetListener(dateListener);
                break;
            case R.id.veh_inspection_expiry_date_tv:
                TAG_SELECTED_EXPIRY = TAG_EXPIRY_VEH_INS;
                openAndSetListener(dateListener);
                break;
            case R.id.state_inspection_expiry_date_tv:
                TAG_SELECTED_EXPIRY = TAG_EXPIRY_STATE_INS;
                openAndSetListener(dateListener);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, bound views must not be touched. Network callbacks below use only the dialog,
        // the activity and the application's context.
        unbinder.unbind();


    }

    private void setViews() {
        // Shows the tab held in SELECTED_TAB. Because onViewCreated sets it to the vehicle tab
        // first, a new view opens there.
        if (SELECTED_TAB == VEHICLE_TAB)
            setVehicleInfoView();
        else if (SELECTED_TAB == OWNER_TAB)
            setOwnerInfoView();
        else if (SELECTED_TAB == DOCS_TAB)
            setDocumentsView();

        // With no stored user or vehicle, the fields keep the layout's empty values and vehicle
        // keeps its current value.
        if (user != null && user.getVehicle() != null) {

            vehicle = user.getVehicle().getDriverCar();
            // Stored names are compared, ignoring case, with string resources, and position is the
            // matching index in the cabs list. Two resources map to index 1, and a name that
            // matches none falls back to index 0, the first entry.
            int position;
            if (vehicle.equalsIgnoreCase(getString(R.string.standard)))
                position = 0;
            else if (vehicle.equalsIgnoreCase(getString(R.string.stretcher)) || vehicle.equalsIgnoreCase(getString(R.string.stretcher_simple)))
                position = 1;
            else if (vehicle.equalsIgnoreCase(getString(R.string.premium)))
                position = 2;
            else if (vehicle.equalsIgnoreCase(getString(R.string.suv)))
                position = 3;
            else if (vehicle.equalsIgnoreCase(getString(R.string.plus)))
                position = 4;
            else
                position = 0;
            // The spinner's listener may then set vehicle from the entry at this index, replacing
            // the stored name.
            vehicleType.setSelection(position);
            // Text fields are filled straight from the stored vehicle, so a save without edits
            // sends back the same values.
            makeModelET.setText(user.getVehicle().getDriverCarModel());
            colorET.setText(user.getVehicle().getDriverCarColor());
            capacityET.setText(String.valueOf(user.getVehicle().getCapacity()));
            vinET.setText(user.getVehicle().getVin());
            odometerET.setText(String.valueOf(user.getVehicle().getRealOdometer()));

            ownerNameET.setText(user.getVehicle().getOwnerName());
            businessPhET.setText(user.getVehicle().getOwnerBusiness());
            personalPhoneET.setText(user.getVehicle().getOwnerPhone());
            ownerAddressTV.setText(user.getVehicle().getOwnerAddress());
            licenseNoET.setText(user.getVehicle().getLicenseNo());
            insuranceCompanyET.setText(user.getVehicle().getInsuranceCompany());
            kindInsuranceET.setText(user.getVehicle().getKindOfInsurance());

            // Dates
            try {
                // The raw value is kept before formatting. If standardDateFormat throws, the field
                // still holds the stored date for saveInfo and makeParams, and the text view keeps
                // its earlier text. Each date has its own try, so one bad value leaves the other
                // two filled.
                expiryDateVeReg = user.getVehicle().getCarRegistrationExpiry();
                vehRegExpiryTV.setText(DateUtils.standardDateFormat(user.getVehicle().getCarRegistrationExpiry()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                expiryDateVeIns = user.getVehicle().getInsuranceCardExpiry();
                vehInsExpiryTV.setText(DateUtils.standardDateFormat(user.getVehicle().getInsuranceCardExpiry()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                expiryDateStateIns = user.getVehicle().getStateInspectionCardExpiry();
                stateInsExpiryTV.setText(DateUtils.standardDateFormat(user.getVehicle().getStateInspectionCardExpiry()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Images
            filePathVehReg = user.getVehicle().getDriverCarRegistrationImage();
            // This and the next three blocks treat each slot the same way. A non-empty stored
            // address counts toward getDocsCount and is shown through Picasso without its cache,
            // so a newer image at the same address is fetched. The File is cleared so makeParams
            // sends no part for it; an empty or null address leaves the File field untouched.
            if (filePathVehReg != null && !TextUtils.isEmpty(filePathVehReg)) {
                fileVehReg = null;
                Picasso.get().load(filePathVehReg).placeholder(R.drawable.loading_placeholder).networkPolicy(NetworkPolicy.NO_CACHE).into(imgVehReg);
            }

            filePathVehIns = user.getVehicle().getDriverInsuranceCardImage();
            if (filePathVehIns != null && !TextUtils.isEmpty(filePathVehIns)) {
                fileVehIns = null;
                Picasso.get().load(filePathVehIns).placeholder(R.drawable.loading_placeholder).networkPolicy(NetworkPolicy.NO_CACHE).into(imgVehIns);
            }

            filePathStateIns = user.getVehicle().getDriverStateInspectionImage();
            if (filePathStateIns != null && !TextUtils.isEmpty(filePathStateIns)) {
                fileStateIns = null;
                Picasso.get().load(filePathStateIns).placeholder(R.drawable.loading_placeholder).networkPolicy(NetworkPolicy.NO_CACHE).into(imgStateIns);
            }

            filePathOwner = user.getVehicle().getOwnerImage();
            if (filePathOwner != null && !TextUtils.isEmpty(filePathOwner)) {
                fileOwner = null;
                Picasso.get().load(filePathOwner).placeholder(R.drawable.loading_placeholder).networkPolicy(NetworkPolicy.NO_CACHE).into(imgOwner);
            }
        }
    }

    private void setVehicleInfoView() {
        // Each tab method sets SELECTED_TAB, marks only its own button selected and shows only its
        // own panel. After any of the three runs, exactly one panel is visible.
        SELECTED_TAB = VEHICLE_TAB;
        vehicleInfoBtn.setSelected(true);
        ownerBtn.setSelected(false);
        documentsBtn.setSelected(false);

        vehicleInfoView.setVisibility(View.VISIBLE);
        ownerInfoView.setVisibility(View.GONE);
        documentsView.setVisibility(View.GONE);
    }

    private void setOwnerInfoView() {
        SELECTED_TAB = OWNER_TAB;
        vehicleInfoBtn.setSelected(false);
        ownerBtn.setSelected(true);
        documentsBtn.setSelected(false);

        vehicleInfoView.setVisibility(View.GONE);
        ownerInfoView.setVisibility(View.VISIBLE);
        documentsView.setVisibility(View.GONE);
    }

    private void setDocumentsView() {
        SELECTED_TAB = DOCS_TAB;
        vehicleInfoBtn.setSelected(false);
        ownerBtn.setSelected(false);
        documentsBtn.setSelected(true);

        vehicleInfoView.setVisibility(View.GONE);
        ownerInfoView.setVisibility(View.GONE);
        documentsView.setVisibility(View.VISIBLE);
    }

    private void setVehicleSelection() {

        // A new list is built on each call; the adapter draws from it and the listener indexes
        // into it by position.
        cabs = new ArrayList<>();
        cabs.add("Standard");
        cabs.add("BLS Stretcher");
        cabs.add("Premium");
        cabs.add("SUV");
        cabs.add("WAV");
        // spinner_item_tv lays out the closed spinner and spinner_drop_down the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_tv, cabs);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        vehicleType.setAdapter(adapter);
        // Position 0 is selected before the listener is attached, and setViews then moves it to
        // the stored vehicle.
        vehicleType.setSelection(0);
        vehicleType.setOnItemSelectedListener(vehicleSelectionListener);
    }

    private AdapterView.OnItemSelectedListener vehicleSelectionListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The entry equal to the stretcher string resource is sent as "Stretcher". Any other
            // entry is sent as shown; for example, position 3 sends "SUV".
            if (cabs.get(position).equalsIgnoreCase(getString(R.string.stretcher))) {
                vehicle = "Stretcher";
            } else {
                vehicle = cabs.get(position);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };

    private void openAndSetListener(SlideDateTimeListener listener) {
        // Opens the picker on today's date with the time part hidden, and the chosen date goes to
        // the given listener.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Date date = new Date(currentTime);
        // The picker dialog is shown on the activity's fragment manager, not this fragment's child
        // manager.
        new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(date)
                .setIsShowTimePicker(false)
                .setTheme(2)
                .build()
                .show();
    }

    private SlideDateTimeListener dateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            try {
                // When TAG_SELECTED_EXPIRY holds none of the three tags, the picked date is
                // dropped.
                if (TAG_SELECTED_EXPIRY == TAG_EXPIRY_VEH_REG) {
                    // The converted string is stored before formatting, so the value sent with the
                    // form is the conversion's output; only the display goes through
                    // standardDateFormat.
                    expiryDateVeReg = DateUtils.ConvertDateToDateTime(date).toString();
                    vehRegExpiryTV.setText(DateUtils.standardDateFormat(expiryDateVeReg));
                } else if (TAG_SELECTED_EXPIRY == TAG_EXPIRY_VEH_INS) {
                    expiryDateVeIns = DateUtils.ConvertDateToDateTime(date).toString();
                    vehInsExpiryTV.setText(DateUtils.standardDateFormat(expiryDateVeIns));
                } else if (TAG_SELECTED_EXPIRY == TAG_EXPIRY_STATE_INS) {
                    expiryDateStateIns = DateUtils.ConvertDateToDateTime(date).toString();
                    stateInsExpiryTV.setText(DateUtils.standardDateFormat(expiryDateStateIns));
                }

            } catch (Exception e) {
                // On failure the field keeps its earlier value, or the new one if only the display
                // step threw. No message is shown.
                e.printStackTrace();
            }

        }

        // Cancelling leaves all three expiry fields as they were.
        @Override
        public void onDateTimeCancel() {

        }
    };


    private void saveInfo() {

        // Checks run in a fixed order and stop at the first empty value. That field's tab is
        // shown, the field is focused where it is an edit text, and one error notifier appears.
        // For example, with make and model filled but color empty, color gets focus on the vehicle
        // tab and nothing is sent.
        if(TextUtils.isEmpty(vehicle)){
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please select vehicle!","ERROR");
        }else if(TextUtils.isEmpty(makeModelET.getText().toString())){
            makeModelET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter make and model of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(colorET.getText().toString())){
            colorET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter color of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(capacityET.getText().toString())){
            capacityET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter capacity of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(vinET.getText().toString())){
            vinET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter VIN of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(odometerET.getText().toString())){
            odometerET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter odometer / mileage of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(ownerNameET.getText().toString())){
            ownerNameET.requestFocus();
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please enter owner name of vehicle!","ERROR");
        }else if(TextUtils.isEmpty(businessPhET.getText().toString())){
            businessPhET.requestFocus();
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please enter business phone number!","ERROR");
        }else if(TextUtils.isEmpty(personalPhoneET.getText().toString())){
            personalPhoneET.requestFocus();
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please enter personal phone number!","ERROR");
        }else if(TextUtils.isEmpty(ownerAddressTV.getText().toString())){
            // The address is a text view filled from the map, so it is not focused; only the owner
            // tab is shown.
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please select owner address!","ERROR");
        }else if(TextUtils.isEmpty(licenseNoET.getText().toString())){
            licenseNoET.requestFocus();
            setVehicleInfoView();
            Utils.showNotifier(getActivity(),"Please enter license number!","ERROR");
        }else if(TextUtils.isEmpty(insuranceCompanyET.getText().toString())){
            insuranceCompanyET.requestFocus();
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please enter insurance company!","ERROR");
        }else if(TextUtils.isEmpty(kindInsuranceET.getText().toString())){
            kindInsuranceET.requestFocus();
            setOwnerInfoView();
            Utils.showNotifier(getActivity(),"Please enter kind of insurance!","ERROR");
        }else if(TextUtils.isEmpty(expiryDateVeReg)){
            setDocumentsView();
            Utils.showNotifier(getActivity(),"Please enter expiry date of vehicle registration!","ERROR");
        }else if(TextUtils.isEmpty(expiryDateVeIns)){
            setDocumentsView();
            Utils.showNotifier(getActivity(),"Please enter expiry date of vehicle insurance report!","ERROR");
        }else if(TextUtils.isEmpty(expiryDateStateIns)){
            setDocumentsView();
            Utils.showNotifier(getActivity(),"Please enter expiry date of state inspection report!","ERROR");
        } else if (getDocsCount() < TOTAL_DOCS_COUNT) {

            // Reached when every text field and date is present but fewer than TOTAL_DOCS_COUNT
            // document paths are set.
            setDocumentsView();
            Utils.showNotifier(getActivity(),"Please upload all documents","ERROR");
        }else {
            // Read again from storage so that a vehicle stored by an earlier successful reply is
            // seen. A second save in the same visit then updates that vehicle instead of creating
            // another.
            user = UserData.getUser(getContext());
            // A stored vehicle with a non-empty id is updated by that id; anything else creates a
            // new vehicle.
            if(user!=null && user.getVehicle()!=null &&  user.getVehicle().get_id().length() > 0){
                updateVehicleInfo(user.getVehicle().get_id());
            }else {
                createVehicleInfo();
            }

        }

    }

    private int getDocsCount() {
        // Reset on each call so repeated saves don't add up. Only the registration, vehicle
        // insurance, state inspection and owner paths count; front, side and back do not. For
        // example, registration and owner set with the other two empty gives 2, below the required
        // 4.
        DOCS_COUNT = 0;
        if (filePathVehReg != null && !TextUtils.isEmpty(filePathVehReg)) {
            DOCS_COUNT++;
        }
        if (filePathVehIns != null && !TextUtils.isEmpty(filePathVehIns)) {
            DOCS_COUNT++;
        }

        if (filePathStateIns != null && !TextUtils.isEmpty(filePathStateIns)) {
            DOCS_COUNT++;
        }

        if (filePathOwner != null && !TextUtils.isEmpty(filePathOwner)) {
            DOCS_COUNT++;
        }
        return DOCS_COUNT;
    }

    // New way of passing result using ActivityResultLauncher
    ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Request code of the screen launched last; the single launcher serves the map, crop and
     * take-image screens. Its starting value 3452 is the code onMyActivityResult treats as a map
     * result.
     */
    private int SELECTED_REQUEST_CODE = 3452;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the fragment starts. Its lambda reads SELECTED_REQUEST_CODE when a
        // result arrives, not at registration.
        super.onCreate(savedInstanceState);
        // callback for handling the activity result
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onMyActivityResult(SELECTED_REQUEST_CODE, result)
        );
        // A screen recreated while the map, picker or crop screen was open routes its result as
        // it was launched.
        if (savedInstanceState != null) {
            // Both values come from onSaveInstanceState.
            SELECTED_REQUEST_CODE = savedInstanceState.getInt("selected_request_code");
            TAG_SELECTED_IMAGE = savedInstanceState.getInt("selected_image");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that result routing survives recreation while another screen is in front.
        outState.putInt("selected_request_code", SELECTED_REQUEST_CODE);
        outState.putInt("selected_image", TAG_SELECTED_IMAGE);
    }

    private void onMyActivityResult(int requestCode, ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // A cancelled or failed screen changes nothing, whether it was the map or an image screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 3452: location picked in MapActivity
        if (requestCode == 3452) {
            // The map returns a TargetLocation under "kAddress". It is kept for the next map
            // launch, and its address becomes the owner address that makeParams sends.
            targetLocation = data.getParcelableExtra("kAddress");
            ownerAddressTV.setText(targetLocation.getAddress());

        } else if (requestCode == RC_CHANGE_IMAGE || requestCode == RC_CROP_IMAGE) {
            // Crop and take-image screens both return the path under "image-path", and
            // TAG_SELECTED_IMAGE picks the slot. The slot's path is replaced even when the extra
            // is missing; it then becomes null and stops counting in getDocsCount. The File and
            // the preview change only for a non-null path.
            switch (TAG_SELECTED_IMAGE) {
                case TAG_VEH_REG_IMAGE:
                    filePathVehReg = data.getStringExtra("image-path");
                    if (filePathVehReg != null) {
                        fileVehReg = new File(filePathVehReg);
                        // The preview is decoded from the file at full size, with no sampling
                        // options.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathVehReg);
                        imgVehReg.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_VEH_INS_IMAGE:
                    filePathVehIns = data.getStringExtra("image-path");
                    if (filePathVehIns != null) {
                        fileVehIns = new File(filePathVehIns);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathVehIns);
                        imgVehIns.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_STATE_INSP_IMAGE:
                    filePathStateIns = data.getStringExtra("image-path");
                    if (filePathStateIns != null) {
                        fileStateIns = new File(filePathStateIns);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathStateIns);
                        imgStateIns.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_OWNER_IMAGE:
                    filePathOwner = data.getStringExtra("image-path");
                    if (filePathOwner != null) {
                        fileOwner = new File(filePathOwner);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathOwner);
                        imgOwner.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_VEH_FRONT_IMAGE:
                    filePathVehFront = data.getStringExtra("image-path");
                    if (filePathVehFront != null) {
                        fileVehFront = new File(filePathVehFront);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathVehFront);
                        imgVehFront.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_VEH_SIDE_IMAGE:
                    filePathVehSide = data.getStringExtra("image-path");
                    if (filePathVehSide != null) {
                        fileVehSide = new File(filePathVehSide);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathVehSide);
                        imgVehSide.setImageBitmap(bitmap);
                    }
                    break;
                case TAG_VEH_BACK_IMAGE:
                    filePathVehBack = data.getStringExtra("image-path");
                    if (filePathVehBack != null) {
                        fileVehBack = new File(filePathVehBack);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePathVehBack);
                        imgVehBack.setImageBitmap(bitmap);
                    }
                    break;


            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the chooser that EasyImage opens from this fragment, which returns through this
        // older callback rather than the launcher. A non-OK result returns before EasyImage sees
        // it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                // A picked image goes to the crop screen first, and the crop result fills the slot
                // through onMyActivityResult.
                startCropImage(imageFile);

            }


            // Picker errors are ignored, so the slot keeps its previous image.
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the photo taken with the camera if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A camera capture that was cancelled leaves a file behind, which is deleted
                    // here; a gallery cancel leaves nothing to remove.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

    }

    private void startTakeImageActivity(String title, String filePath, String expiryDate) {

        // Passes the slot's title, current path and expiry together with the slot tag. The result
        // comes back with RC_CHANGE_IMAGE and fills the same slot.
        Intent intent = new Intent(getContext(), SignupTakeImageActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_image_path", filePath);
        intent.putExtra("key_expiry_date", expiryDate);
        intent.putExtra("key_image_type", TAG_SELECTED_IMAGE);
        // Set before launch so the launcher callback sends the result to the image slots.
        SELECTED_REQUEST_CODE = RC_CHANGE_IMAGE;
        activityResultLauncher.launch(intent);

    }

    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        // The picked file's path goes under the same "image-path" key that the crop result is read
        // from.
        intent.putExtra("image-path", file.getPath());
        SELECTED_REQUEST_CODE = RC_CROP_IMAGE;
        activityResultLauncher.launch(intent);
    }

    /**
     * Easy permission call backs
     */


    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        // Because of @AfterPermissionGranted(RC_MEDIA_PERM), EasyPermissions runs this method
        // again once all three permissions are granted and the grant result reaches it, and the
        // chooser then opens.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            // Already have permission, do the thing
            EasyImage.openChooserWithGallery(this, "Select Image", 0);
        } else {
            // Do not have permissions, request them now
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            // No launch reads this stored code, since the next launch sets its own; it only
            // changes what onSaveInstanceState keeps.
            EasyPermissions.requestPermissions(this, "Please grant the camera and media permissions", RC_MEDIA_PERM, perms);

        }
    }

    private void startLocationActivity() {

        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("traddv", getString(R.string.set_location));
        // targetLocation is null until the first address has been picked.
        intent.putExtra("24ssw", targetLocation);
        intent.putExtra("ddes", false);

        // 3452 is the code that onMyActivityResult reads as a map result.
        SELECTED_REQUEST_CODE = 3452;
        activityResultLauncher.launch(intent);

    }

    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void requestLocationPermission() {
        // Same re-run pattern as requestMediaPermission: the map opens after both location
        // permissions are granted.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            // Already have permission, do the thing
            startLocationActivity();
        } else {
            // Do not have permissions, request them now
            SELECTED_REQUEST_CODE = RC_LOCATION_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the location permission", RC_LOCATION_PERM, perms);

        }
    }


    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are only logged here. Opening the chooser or the map after a grant comes from the
        // annotated request methods.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog appears only when a permission is permanently denied; other
            // denials are only logged, and nothing opens.
            SELECTED_REQUEST_CODE = AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE;
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    private void createVehicleInfo(){
        // Shown before the request and dismissed in both callbacks. The token is sent as "JWT "
        // followed by the stored token.
        dialog.show();
        RequestSignUp requestSignUp = getRetrofit().create(RequestSignUp.class);
        requestSignUp.uploadDriverVehicleInfo("JWT "+ UserData.getToken(getContext()),makeParams())
                .enqueue(new Callback<Vehicle>() {
                    @Override
                    public void onResponse(Call<Vehicle> call, Response<Vehicle> response) {

                        if (response.isSuccessful()){
                            // On success the server's vehicle replaces the stored one, so later
                            // visits and the update or create choice use it.
                            Vehicle vehicle = response.body();
                            // A successful status with an empty body is reported with the response
                            // message, and nothing is stored.
                            if(vehicle!=null){
                                // The application's context: the reply may come after the screen
                                // was left, and the vehicle must still be kept.
                                user = UserData.getUser(MyApplication.getApplication());
                                user.setVehicle(vehicle);
                                UserData.persistUser(MyApplication.getApplication(),user);

                                Utils.showNotifier(getActivity(),"Updated successfully","SUCCESS");
                            }else {
                                Utils.showNotifier(getActivity(),response.message(),"ERROR");
                            }
                        }else {
                            Utils.showNotifier(getActivity(),response.message(),"ERROR");
                        }

                        if(dialog!=null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Vehicle> call, Throwable t) {
                        t.printStackTrace();
                        if(dialog!=null) dialog.dismiss();
                        // The failure message is shown only while the fragment is attached,
                        // because getString needs a host.
                        if (isAdded()) Utils.showNotifier(getActivity(),getString(R.string.error_internet),"ERROR");

                    }
                });
    }

    private void updateVehicleInfo(String id){
        // Same flow as createVehicleInfo, but addressed to the stored vehicle's id. On success the
        // returned vehicle replaces the stored one.
        dialog.show();
        RequestSignUp requestSignUp = getRetrofit().create(RequestSignUp.class);
        requestSignUp.updateDriverVehicleInfo("JWT "+ UserData.getToken(getContext()),
                id, makeParams())
                .enqueue(new Callback<Vehicle>() {
                    @Override
                    public void onResponse(Call<Vehicle> call, Response<Vehicle> response) {

                        if (response.isSuccessful()){
                            Vehicle vehicle = response.body();
                            if(vehicle!=null){
                                // The application's context: the reply may come after the screen
                                // was left, and the vehicle must still be kept.
                                user = UserData.getUser(MyApplication.getApplication());
                                user.setVehicle(vehicle);
                                UserData.persistUser(MyApplication.getApplication(),user);

                                Utils.showNotifier(getActivity(),"Updated successfully","SUCCESS");
                            }else {
                                Utils.showNotifier(getActivity(),response.message(),"ERROR");
                            }
                        }else {
                            Utils.showNotifier(getActivity(),response.message(),"ERROR");
                        }

                        if(dialog!=null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Vehicle> call, Throwable t) {
                        t.printStackTrace();
                        if(dialog!=null) dialog.dismiss();
                        if (isAdded()) Utils.showNotifier(getActivity(),getString(R.string.error_internet),"ERROR");

                    }
                });
    }

    private Map<String, RequestBody>  makeParams(){

        // Each text value goes in as its own form part under the server's field name. These are
        // the values saveInfo has just checked.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("driverCar", MediaTypeUtils.makeMultiFormRequest(vehicle));
        map.put("driverCarModel", MediaTypeUtils.makeMultiFormRequest(makeModelET.getText().toString()));
        map.put("driverCarColor", MediaTypeUtils.makeMultiFormRequest(colorET.getText().toString()));
        map.put("capacity", MediaTypeUtils.makeMultiFormRequest(capacityET.getText().toString()));
        map.put("vin", MediaTypeUtils.makeMultiFormRequest(vinET.getText().toString()));
        map.put("realOdometer", MediaTypeUtils.makeMultiFormRequest(odometerET.getText().toString()));
        map.put("ownerName", MediaTypeUtils.makeMultiFormRequest(ownerNameET.getText().toString()));
        map.put("ownerBusiness", MediaTypeUtils.makeMultiFormRequest(businessPhET.getText().toString()));
        map.put("ownerPhone", MediaTypeUtils.makeMultiFormRequest(personalPhoneET.getText().toString()));
        map.put("ownerAddress", MediaTypeUtils.makeMultiFormRequest(ownerAddressTV.getText().toString()));
        map.put("licenseNo", MediaTypeUtils.makeMultiFormRequest(licenseNoET.getText().toString()));
        map.put("insuranceCompany", MediaTypeUtils.makeMultiFormRequest(insuranceCompanyET.getText().toString()));
        map.put("kindOfInsurance", MediaTypeUtils.makeMultiFormRequest(kindInsuranceET.getText().toString()));
        map.put("carRegistrationExpiry", MediaTypeUtils.makeMultiFormRequest(expiryDateVeReg));
        map.put("insuranceCardExpiry", MediaTypeUtils.makeMultiFormRequest(expiryDateVeIns));
        map.put("stateInspectionCardExpiry", MediaTypeUtils.makeMultiFormRequest(expiryDateStateIns));

        // File parts are added only for images picked during this visit. Images shown from server
        // addresses have a null File and are not sent again.
        if(fileVehReg!=null){
            // The key carries the filename into the part header. If FilenameUtils.getName returns
            // reg.jpg, the Content-Disposition reads name="driverCarRegistrationImage";
            // filename="reg.jpg", so the server receives the part as a file.
            map.put("driverCarRegistrationImage\"; filename=\"" + FilenameUtils.getName(fileVehReg.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileVehReg));
        }
        if(fileVehIns!=null){
            map.put("driverInsuranceCardImage\"; filename=\"" + FilenameUtils.getName(fileVehIns.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileVehIns));
        }
        if(fileStateIns!=null){
            map.put("driverStateInspectionImage\"; filename=\"" + FilenameUtils.getName(fileStateIns.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileStateIns));
        }
        if(fileOwner!=null){
            map.put("ownerImage\"; filename=\"" + FilenameUtils.getName(fileOwner.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileOwner));
        }
        if(fileVehFront!=null){
            map.put("driverCarFrontImage\"; filename=\"" + FilenameUtils.getName(fileVehFront.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileVehFront));
        }
        if(fileVehSide!=null){
            map.put("driverCarSideImage\"; filename=\"" + FilenameUtils.getName(fileVehSide.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileVehSide));
        }
        if(fileVehBack!=null){
            map.put("driverCarBackImage\"; filename=\"" + FilenameUtils.getName(fileVehBack.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(fileVehBack));
        }

        return map;
    }


    private void getVehicleInfo() {
        // Asks for the vehicle info with the same token header used by create and update.
        RequestSignUp requestSignUp = getRetrofit().create(RequestSignUp.class);
        requestSignUp.getDriverVehicleInfo222("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                        // The success check's result is discarded, so a reply only dismisses the
                        // dialog and its body is never read.
                        response.isSuccessful();

                        if (dialog != null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (dialog != null) dialog.dismiss();
                        if (isAdded()) Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");

                    }
                });
    }
}
