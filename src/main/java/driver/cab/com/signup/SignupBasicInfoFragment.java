/*
 * Collects the driver's first name, last name, email, password, phone and a map-picked address as
 * one sign-up step, and hands them to the hosting MainActivity. On creation the fragment reads the
 * earlier answers from the activity, and fillPreviousData puts them back into the bound fields.
 * Tapping the address checks the location permission, then opens MapActivity through an
 * activity-result launcher whose result fills targetLocation. Sign-up runs local checks in a fixed
 * order and then asks the server whether the email can be used. Only a successful answer saves the
 * fields to the activity and moves on to the files step.
 */
package driver.cab.com.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MainActivity;
import driver.cab.com.MapClasses.MapActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.request.EmailVerify;
import driver.cab.com.communication.response.EmailVerifyResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupBasicInfoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    private final int RC_LOCATION_PERM = 124;

    public static final String TAG = SignupBasicInfoFragment.class.getName();
    private Progress dialog;
    private View.OnClickListener click;
    /**
     * True while the password is shown as plain text; each tap on the show icon flips it together
     * with the input type and the icon's selected state.
     */
    private boolean isShow = false;
    /**
     * Earlier answers keyed "fn", "ln", "mail", "phone", "pass", "address", "latitude" and
     * "longitude", read only by fillPreviousData.
     */
    private HashMap<String, String> data;
    private HashMap<String, File> datatwo;
    Unbinder unbinder;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.fname)
    EditText fNameET;
    @BindView(R.id.lname)
    EditText lNameET;
    @BindView(R.id.mail)
    EditText mailET;
    @BindView(R.id.password)
    EditText passwordET;
    @BindView(R.id.show)
    ImageView showPassView;
    @BindView(R.id.mobile)
    EditText mobileET;
    @BindView(R.id.address)
    TextView addressTV;
    @BindView(R.id.sign_up)
    Button signupBtn;
    @BindView(R.id.bottom_layout)
    LinearLayout loginBtn;
    /**
     * Chosen location, from saved data or the map result; sign-up validation needs it non-null
     * with an address and non-zero coordinates.
     */
    private TargetLocation targetLocation;

    //region Activity Result
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Read by the launcher callback when a result arrives, not when the launcher is registered;
     * startLocationActivity sets it to 3452 just before launching, so the map result reaches the
     * address case in onMyActivityResult.
     */
    private int SELECTED_REQUEST_CODE = 3452;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must be registered here, before the fragment starts, or launching it later
        // fails.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onMyActivityResult(SELECTED_REQUEST_CODE, result));
        // The host must be a MainActivity or this cast throws; the maps are fetched once, so
        // fillPreviousData sees what the activity held when this fragment was created.
        data = ((MainActivity) getActivity()).getSignupOneData();
        datatwo = ((MainActivity) getActivity()).getSignupTwoData();
        try {
            click = (MainActivity) getActivity();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signup_basic_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Runs after ButterKnife has bound the views in onCreateView, so the fields it writes are
        // not null.
        fillPreviousData();
    }

    @OnClick({R.id.back_btn, R.id.sign_up, R.id.show, R.id.bottom_layout, R.id.address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.bottom_layout:
                ((MainActivity) getActivity()).LoadSignInFragment();
                break;
            case R.id.show:
                // Changing the input type can move the cursor, so both branches put it back at the
                // end of the text.
                if (isShow) {
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordET.setSelection(passwordET.getText().length());
                    showPassView.setSelected(false);
                    isShow = false;
                } else {
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordET.setSelection(passwordET.getText().length());
                    showPassView.setSelected(true);
                    isShow = true;
                }
                break;
            case R.id.address:
                requestLocationPermission();
                break;
            // Checks run top to bottom and stop at the first failure, which focuses that field and
            // shows an error; the server email check is reached only when every local check
            // passes.
            case R.id.sign_up:
                if (TextUtils.isEmpty(fNameET.getText().toString())) {
                    fNameET.requestFocus();
                    Utils.showNotifier(getActivity(), "First name is missing", "ERROR");
                } else if (TextUtils.isEmpty(lNameET.getText().toString())) {
                    lNameET.requestFocus();
                    Utils.showNotifier(getActivity(), "Last name is missing", "ERROR");
                } else if (TextUtils.isEmpty(mailET.getText().toString())) {
                    mailET.requestFocus();
                    Utils.showNotifier(getActivity(), "Email address is missing", "ERROR");
                } else if (!Utils.hasEmail(mailET.getText().toString())) {
                    mailET.requestFocus();
                    Utils.showNotifier(getActivity(), getString(R.string.invalid_mail_format), "ERROR");
                } else if (TextUtils.isEmpty(passwordET.getText().toString())) {
                    passwordET.requestFocus();
                    Utils.showNotifier(getActivity(), "Password is missing", "ERROR");
                } else if (!Utils.hasValidPassword(passwordET.getText().toString())) {
                    passwordET.requestFocus();
                    Utils.showNotifier(getActivity(), getString(R.string.error_pass_length_two), "ERROR");
                } else if (TextUtils.isEmpty(addressTV.getText().toString()) || targetLocation == null || targetLocation.getAddress() == null ||
                        targetLocation.getLatitude() == 0 || targetLocation.getLongitude() == 0) {
                    Utils.showNotifier(getActivity(), "Please enter your valid physical address!", "ERROR");
                } else {
                    requestEmailExist();
                }
                break;
        }
    }


    /**
     * The progress dialog stays up until one of the two callbacks dismisses it; Retrofit delivers
     * these callbacks on the main thread on Android, so they can touch views.
     */
    private void requestEmailExist() {
        dialog.show();
        getRetrofit().create(EmailVerify.class)
                .onResponse(mailET.getText().toString())
                .enqueue(new Callback<EmailVerifyResponse>() {
                    @Override
                    public void onResponse(Call<EmailVerifyResponse> call, Response<EmailVerifyResponse> response) {
                        // A screen left meanwhile has no views or activity to take the answer.
                        if (response.isSuccessful() && isAdded()) {
                            EmailVerifyResponse body = response.body();
                            // The fields are saved to MainActivity before the fragment is
                            // replaced, so the next step and a later return here find them.
                            if (body.isSuccess()) {
                                ((MainActivity) getActivity()).saveDataSignUpBasic2(fNameET.getText().toString(), lNameET.getText().toString(),
                                        mailET.getText().toString(), passwordET.getText().toString(), mobileET.getText().toString(), targetLocation);
                                ((MainActivity) getActivity()).replaceBasicFilesFragment();
                            } else {
                                Utils.showNotifier(getActivity(), body.getMessage(), "ERROR");
                            }
                        }

                        // Dismissed on every path, including an HTTP error or a detached fragment,
                        // where no message is shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<EmailVerifyResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Without the isAdded guard, getString and getActivity would fail once the
                        // fragment has left.
                        if (isAdded()) Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }


    public void fillPreviousData() {
        fNameET.setText(data.get("fn"));
        lNameET.setText(data.get("ln"));
        mailET.setText(data.get("mail"));
        mobileET.setText(data.get("phone"));
        passwordET.setText(data.get("pass"));
        addressTV.setText(data.get("address"));

        // The location is rebuilt only when all three values are non-empty. For example, address
        // "X" with an empty latitude shows "X" in the field but leaves targetLocation null, so
        // sign-up fails until a point is picked on the map. Both coordinates must parse as
        // doubles.
        if (data.get("latitude") != null && data.get("latitude").length() > 0 &&
                data.get("longitude") != null && data.get("longitude").length() > 0 &&
                data.get("address") != null && data.get("address").length() > 0) {
            targetLocation = new TargetLocation(Double.parseDouble(data.get("latitude")), Double.parseDouble(data.get("longitude")), data.get("address"));
            addressTV.setText(targetLocation.getAddress());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners, so the fragment keeps no
        // references to the destroyed view.
        unbinder.unbind();
    }


    private void onMyActivityResult(int selected_request_code, ActivityResult result) {
        int resultCode = (result.getResultCode());
        Intent resultData = result.getData();
        // A cancelled map screen leaves targetLocation and the address text as they were.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (selected_request_code) {
            case 3452:
                targetLocation = resultData.getParcelableExtra("kAddress");
                addressTV.setText(targetLocation.getAddress());
                break;
        }
    }


    private void startLocationActivity() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("traddv", getString(R.string.set_location));
        // Passes the current targetLocation, which may be null, under "24ssw", along with false
        // under "ddes".
        intent.putExtra("24ssw", targetLocation);
        intent.putExtra("ddes", false);
        SELECTED_REQUEST_CODE = 3452;
        activityResultLauncher.launch(intent);
    }

    //region Permission Functions
    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void requestLocationPermission() {
        // Both fine and coarse location are required. When they are already held, the map opens at
        // once. Otherwise a request is made, and after the user grants it EasyPermissions calls
        // this method again through the annotation, which then takes the first branch.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            startLocationActivity();
        } else {
            // Any later map launch resets this to 3452 before starting.
            SELECTED_REQUEST_CODE = RC_LOCATION_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the location permission", RC_LOCATION_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // A permanent denial can only be undone in system settings, so that dialog is shown; an
        // ordinary denial is only logged, and the user can tap the address again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SELECTED_REQUEST_CODE = 16061;
            new AppSettingsDialog.Builder(this).build().show();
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

    //endregion
}
