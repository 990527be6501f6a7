/*
 * Shows a sign-up screen that tells the driver whether the personal and vehicle sections of their
 * profile are complete. Each resume reloads the cached user from UserData, draws the check marks
 * from it at once, and starts server fetches for driver info (which, on success, chains a
 * documents fetch) and for vehicle info. Each callback re-reads the stored user, merges in its own
 * part, persists it and redraws, so the persisted user is the state all the requests share. The
 * buttons either navigate through MainActivity or, for submit, report the first section that is
 * still incomplete.
 */
package driver.cab.com.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.BriefcaseDocuments;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.models.Vehicle;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupProfileCompletionFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView; it ties the bound view fields to the
     * current view's lifetime.
     */
    Unbinder unbinder;
    public static final String TAG = SignupProfileCompletionFragment.class.getName();
    private Progress dialog;
    private User user;
    private HashMap<String, String> data;
    private HashMap<String, File> fileData;
    /**
     * Both flags are recomputed only by setViews and read by onClick; they stay false until the
     * first setViews call.
     */
    private boolean isProfileCompleted = false;
    private boolean isVehicleCompleted = false;

    @BindView(R.id.missing_tv)
    TextView missingTV;
    @BindView(R.id.personal_check)
    ImageView personalCheck;
    @BindView(R.id.vehicle_check)
    ImageView vehicleCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to MainActivity, so attaching this fragment to any other activity throws
        // ClassCastException here.
        data = ((MainActivity) getActivity()).getSignupBasicData();
        fileData = ((MainActivity) getActivity()).getSignupBasicFilesData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_complete_your_profile,
                container, false);

        // Fills missingTV, personalCheck and vehicleCheck and wires the four click ids; setViews
        // in onResume depends on these fields being set first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One dialog per view. getDriverInfo shows it, and any of the three network callbacks,
        // success or failure, may dismiss it.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws from the last persisted user right away; the callbacks redraw when fresher data
        // arrives.
        user = UserData.getUser(getContext());
        getDriverInfo();
        getVehicleInfo();
        setViews();
    }

    @OnClick({R.id.personal_info_btn, R.id.veh_info_btn, R.id.submit, R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_info_btn:
                ((MainActivity) getActivity()).replaceSignupPersonalInfoFragment();
                break;
            case R.id.veh_info_btn:
                ((MainActivity) getActivity()).replaceSignupVehicleInfoFragment();
                break;
            case R.id.submit:
                // Personal info is checked first, so when both sections are incomplete only the
                // personal message appears.
                if (!isProfileCompleted)
                    Utils.showNotifier(this.getActivity(), "Please complete your personal information", "ERROR");
                else if (!isVehicleCompleted)
                    Utils.showNotifier(this.getActivity(), "Please complete your vehicle information", "ERROR");

                break;
            case R.id.back_btn:
                ((MainActivity)getActivity()).LoadSignInFragment();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the callbacks check getView() before redrawing so they do
        // not touch cleared views.
        unbinder.unbind();
    }

    private void setViews() {
        // Both flags are derived from the current user field, whichever method last assigned it.
        isProfileCompleted = hasCompletedProfileInfo();
        isVehicleCompleted = hasCompletedVehicleInfo();

        // The missing-info text is visible when either section is incomplete and hidden only when
        // both are complete.
        if (!isProfileCompleted || !isVehicleCompleted)
            missingTV.setVisibility(View.VISIBLE);
        else
            missingTV.setVisibility(View.INVISIBLE);

        if (isProfileCompleted)
            personalCheck.setImageResource(R.drawable.complete_info);
        else
            personalCheck.setImageResource(R.drawable.incomplete_info);

        if (isVehicleCompleted)
            vehicleCheck.setImageResource(R.drawable.complete_info);
        else
            vehicleCheck.setImageResource(R.drawable.incomplete_info);
    }

    /**
     * Every listed string must be non-null and non-empty, and latitude and longitude must both be
     * nonzero, so a coordinate of exactly 0 counts as missing. A null user or null briefcase
     * documents gives false. A user with everything filled except an empty HIPAA certificate
     * expiry also gives false.
     */
    private boolean hasCompletedProfileInfo() {
        return user != null && user.getFirstName() != null && !TextUtils.isEmpty(user.getFirstName()) && user.getLastName() != null &&
                !TextUtils.isEmpty(user.getLastName()) && user.getLegalName() != null && !TextUtils.isEmpty(user.getLegalName()) &&
                user.getDriverLicenseNumber() != null && !TextUtils.isEmpty(user.getDriverLicenseNumber()) && user.getContactNumber() != null &&
                !TextUtils.isEmpty(user.getContactNumber()) && user.getEmail() != null && !TextUtils.isEmpty(user.getEmail()) &&
                user.getAddress() != null && !TextUtils.isEmpty(user.getAddress()) && user.getLatitude() != 0 && user.getLongitude() != 0 &&
                user.getLicenseRegistrationExpiry() != null && !TextUtils.isEmpty(user.getLicenseRegistrationExpiry())
                && user.getDriverLicenseImage() != null && !TextUtils.isEmpty(user.getDriverLicenseImage())
                && user.getBriefcaseDocuments() != null
                && user.getBriefcaseDocuments().getCountyHackLicenseImage() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getCountyHackLicenseImage())
                && user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificate())
                && user.getBriefcaseDocuments().getFirstAidCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getFirstAidCertificate())
                && user.getBriefcaseDocuments().getCprCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getCprCertificate())
                && user.getBriefcaseDocuments().getPatPassCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getPatPassCertificate())
                && user.getBriefcaseDocuments().getDefensiveDriverCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getDefensiveDriverCertificate())
                && user.getBriefcaseDocuments().getFraudWasteAbuseCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getFraudWasteAbuseCertificate())
                && user.getBriefcaseDocuments().getHipaaCertificate() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getHipaaCertificate())
                && user.getBriefcaseDocuments().getCountyHackLicenseImageExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getCountyHackLicenseImageExpiry())
                && user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificateExpiry())
                && user.getBriefcaseDocuments().getFirstAidCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getFirstAidCertificateExpiry())
                && user.getBriefcaseDocuments().getCprCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getCprCertificateExpiry())
                && user.getBriefcaseDocuments().getPatPassCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getPatPassCertificateExpiry())
                && user.getBriefcaseDocuments().getDefensiveDriverCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getDefensiveDriverCertificateExpiry())
                && user.getBriefcaseDocuments().getFraudWasteAbuseCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getFraudWasteAbuseCertificateExpiry())
                && user.getBriefcaseDocuments().getHipaaCertificateExpiry() != null
                && !TextUtils.isEmpty(user.getBriefcaseDocuments().getHipaaCertificateExpiry());
    }

    /**
     * Requires a non-null vehicle whose listed strings are all non-empty, with capacity and real
     * odometer both nonzero. For example, a vehicle with every field filled but an odometer of 0
     * is reported incomplete.
     */
    private boolean hasCompletedVehicleInfo() {
        return user != null && user.getVehicle() != null &&
                user.getVehicle().getDriverCar() != null && !TextUtils.isEmpty(user.getVehicle().getDriverCar()) && user.getVehicle().getDriverCarModel() != null && !TextUtils.isEmpty(user.getVehicle().getDriverCarModel()) &&
                user.getVehicle().getDriverCarColor() != null && !TextUtils.isEmpty(user.getVehicle().getDriverCarColor()) && user.getVehicle().getCapacity() != 0 && user.getVehicle().getVin() != null &&
                !TextUtils.isEmpty(user.getVehicle().getVin()) && user.getVehicle().getRealOdometer() != 0 && user.getVehicle().getOwnerName() != null && !TextUtils.isEmpty(user.getVehicle().getOwnerName()) && user.getVehicle().getOwnerBusiness() != null && !TextUtils.isEmpty(user.getVehicle().getOwnerBusiness()) &&
                user.getVehicle().getOwnerPhone() != null && !TextUtils.isEmpty(user.getVehicle().getOwnerPhone()) && user.getVehicle().getOwnerAddress() != null && !TextUtils.isEmpty(user.getVehicle().getOwnerAddress())
                && user.getVehicle().getLicenseNo() != null && !TextUtils.isEmpty(user.getVehicle().getLicenseNo()) && user.getVehicle().getInsuranceCompany() != null &&
                !TextUtils.isEmpty(user.getVehicle().getInsuranceCompany()) && user.getVehicle().getKindOfInsurance() != null && !TextUtils.isEmpty(user.getVehicle().getKindOfInsurance()) &&
                user.getVehicle().getDriverCarRegistrationImage() != null && !TextUtils.isEmpty(user.getVehicle().getDriverCarRegistrationImage()) &&
                user.getVehicle().getCarRegistrationExpiry() != null && !TextUtils.isEmpty(user.getVehicle().getCarRegistrationExpiry())
                && user.getVehicle().getDriverInsuranceCardImage() != null && !TextUtils.isEmpty(user.getVehicle().getDriverInsuranceCardImage()) &&
                user.getVehicle().getInsuranceCardExpiry() != null && !TextUtils.isEmpty(user.getVehicle().getInsuranceCardExpiry())
                && user.getVehicle().getDriverStateInspectionImage() != null && !TextUtils.isEmpty(user.getVehicle().getDriverStateInspectionImage())
                && user.getVehicle().getStateInspectionCardExpiry() != null && !TextUtils.isEmpty(user.getVehicle().getStateInspectionCardExpiry())
                && user.getVehicle().getOwnerImage() != null && !TextUtils.isEmpty(user.getVehicle().getOwnerImage());
    }

    private void getDriverInfo() {

        // Only this request shows the dialog; the vehicle request runs alongside it without
        // showing it again.
        dialog.show();
        RequestSignUp request = getRetrofit().create(RequestSignUp.class);
        // The auth header is the stored token with a "JWT " prefix; getDriverDocs and
        // getVehicleInfo build it the same way.
        String token = "JWT " + UserData.getToken(getContext());
        Call<SigninResponse> call = request.getDriverInfo(token);
        // Retrofit runs the call off the main thread and, on Android, delivers these callbacks on
        // the main thread, so they can update views directly.
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                if (response.isSuccessful()) {
                    SigninResponse signInResponse = response.body();
                    if (signInResponse != null) {
                        // The server user replaces the stored one, so the stored briefcase
                        // documents and any stored vehicle are first copied onto it. Otherwise
                        // this response could wipe out data written by the vehicle or documents
                        // fetch. The vehicle is copied only when one is stored, leaving the
                        // server's value otherwise.
                        user = UserData.getUser(getContext());
                        signInResponse.getUser().setBriefcaseDocuments(user.getBriefcaseDocuments());

                        if(user.getVehicle() != null) {
                            signInResponse.getUser().setVehicle(user.getVehicle());
                        }
                        user = signInResponse.getUser();
                        UserData.persistUser(getContext(), user);

                        // The documents request needs the id of the user just stored, so it starts
                        // only after this request succeeds. Its callback does the redraw this one
                        // skips.
                        getDriverDocs();
                    }
                }

                // Runs for unsuccessful HTTP codes and null bodies too, so the dialog never stays
                // up after a response.
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    private void getDriverDocs() {
        RequestSignUp request = getRetrofit().create(RequestSignUp.class);
        String token = "JWT " + UserData.getToken(getContext());
        // Uses the id from the user that getDriverInfo just assigned.
        Call<BriefcaseDocuments> call = request.getDriverDocs(token, user.getId());
        call.enqueue(new Callback<BriefcaseDocuments>() {
            @Override
            public void onResponse(Call<BriefcaseDocuments> call, Response<BriefcaseDocuments> response) {
                if (response.isSuccessful()) {
                    BriefcaseDocuments briefcaseDocuments = response.body();
                    if (briefcaseDocuments != null) {
                        // Re-reads the stored user instead of using the field, so a vehicle
                        // persisted by the other request in the meantime is kept.
                        user = UserData.getUser(getContext());
                        user.setBriefcaseDocuments(briefcaseDocuments);

                        UserData.persistUser(getContext(), user);
                        // The data is persisted even after the view is destroyed, but the redraw
                        // is skipped because the bound views have been cleared.
                        if (getView() != null)
                            setViews();
                    }
                }

                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onFailure(Call<BriefcaseDocuments> call, Throwable t) {
                t.printStackTrace();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    private void getVehicleInfo() {

        RequestSignUp request = getRetrofit().create(RequestSignUp.class);
        String token = "JWT " + UserData.getToken(getContext());
        Call<Vehicle> call = request.getDriverVehicleInfo(token);
        call.enqueue(new Callback<Vehicle>() {
            @Override
            public void onResponse(Call<Vehicle> call, Response<Vehicle> response) {
                if (response.isSuccessful()) {
                    Vehicle vehicle = response.body();
                    if (vehicle != null) {
                        // Merges only the vehicle into the freshly read stored user, leaving the
                        // profile fields and documents as they are.
                        user = UserData.getUser(getContext());
                        user.setVehicle(vehicle);
                        UserData.persistUser(getContext(), user);
                        if (getView() != null)
                            setViews();
                    }
                }

                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Vehicle> call, Throwable t) {
                t.printStackTrace();
                if (dialog != null)
                    dialog.dismiss();
                // This is the only failure path that shows a notifier; the other requests just log
                // the error and dismiss the dialog.
                Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
            }
        });
    }
}
