package driver.cab.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.HashMap;

import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.signup.SignupBasicFilesFragment;
import driver.cab.com.signup.SignupBasicInfoFragment;
import driver.cab.com.signup.SignupCompanyCodeFragment;
import driver.cab.com.signup.SignupPersonalInfoFragment;
import driver.cab.com.signup.SignupProfileCompletionFragment;
import driver.cab.com.signup.SignupVehicleInfoFragment;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.ui.SelectCompanyActivity;
import driver.cab.com.ui.fragments.ApprovalFragment;
import driver.cab.com.ui.fragments.SigninFragment;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.SharedPrefers;

/**
 * Hosts sign-in and the sign-up steps. What each step takes is kept in this activity's maps (the
 * steps read and fill the maps themselves), so it survives going back and forth between the steps
 * until the last one sends it.
 */
public class MainActivity extends CommonActivity implements View.OnClickListener {

    // The text of both sign-up flows. The new steps restore from getSignupOneData and the last one
    // sends getSignupBasicData, so both are this map; the flows' keys don't overlap.
    private final HashMap<String, String> signupOneData = new HashMap<>();
    private final HashMap<String, File> signupThreeData = new HashMap<>();
    // The pictures: the new steps save the profile picture here and the older steps read it from
    // getSignupTwoData, so both are this map.
    private final HashMap<String, File> signupBasicFilesData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rule of SelectCompanyFragment: away from the development server, the company (and so
        // its server) is chosen before anything else.
        APIUtils.setServerIp();
        if (!APIUtils.SERVER_IP.equals(APIUtils.DEV_IP) && SharedPrefers.getString(this, "pref_company_url", "").isEmpty()) {
            startActivity(new Intent(this, SelectCompanyActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // The sign-in screen itself shows what an incomplete profile ("isInComplete") misses.
            LoadSignInFragment();
        }
    }

    /**
     * The sign-in screen hands its sign-up button here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_up) {
            replaceCompanyCodeFragment();
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        if (!addToBackStack) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void LoadSignInFragment() {
        show(new SigninFragment(), false);
    }

    /**
     * A new account waits for the company's approval.
     */
    public void LoadApprovalFragment() {
        show(new ApprovalFragment(), false);
    }

    public void testFragment() {
    }

    private void replaceCompanyCodeFragment() {
        show(new SignupCompanyCodeFragment(), true);
    }

    public void replaceBasicFragment() {
        show(new SignupBasicInfoFragment(), true);
    }

    public void replaceBasicFilesFragment() {
        show(new SignupBasicFilesFragment(), true);
    }

    /**
     * The account exists once the documents step is sent, so the steps before it are left behind.
     */
    public void replaceBasicProfileCompletionFragment() {
        show(new SignupProfileCompletionFragment(), false);
    }

    public void replaceSignupPersonalInfoFragment() {
        show(new SignupPersonalInfoFragment(), true);
    }

    public void replaceSignupVehicleInfoFragment() {
        show(new SignupVehicleInfoFragment(), true);
    }

    public void saveDataSignUpBasic1(String companyCode) {
        signupOneData.put("company_code", companyCode);
    }

    public void saveDataSignUpBasic2(String firstName, String lastName, String mail, String password, String phone,
                                     TargetLocation location) {
        signupOneData.put("fn", firstName);
        signupOneData.put("ln", lastName);
        signupOneData.put("mail", mail);
        signupOneData.put("pass", password);
        signupOneData.put("phone", phone);
        if (location != null) {
            signupOneData.put("address", location.getAddress());
            signupOneData.put("latitude", String.valueOf(location.getLatitude()));
            signupOneData.put("longitude", String.valueOf(location.getLongitude()));
        }
    }

    public void saveDataSignUpBasicFiles(String profilePicPath, String licensePicPath, String licenseExpiry,
                                         String licenseNumber, String legalName) {
        signupBasicFilesData.put("ProfilePic", new File(profilePicPath));
        signupBasicFilesData.put("LicPic", new File(licensePicPath));
        signupOneData.put("lic_expiry", licenseExpiry);
        signupOneData.put("lic_no", licenseNumber);
        signupOneData.put("legal_name", legalName);
    }

    public void saveDataSignUp2(String model, String color, String company, String registration, String cabType) {
        signupOneData.put("model", model);
        signupOneData.put("color", color);
        signupOneData.put("company", company);
        signupOneData.put("registration", registration);
        signupOneData.put("cabtype", cabType);
    }

    public void saveDatSignup4(String licPic, String compCardPic, String carRegPic, String personalIncPic,
                               String stateCardPic) {
        signupThreeData.put("LicPic", new File(licPic));
        signupThreeData.put("CompCardPic", new File(compCardPic));
        signupThreeData.put("CarRegPic", new File(carRegPic));
        signupThreeData.put("PersonalIncPic", new File(personalIncPic));
        signupThreeData.put("statecardPic", new File(stateCardPic));
    }

    public HashMap<String, String> getSignupOneData() {
        return signupOneData;
    }

    public HashMap<String, File> getSignupTwoData() {
        return signupBasicFilesData;
    }

    public HashMap<String, File> getSignupThreeData() {
        return signupThreeData;
    }

    public HashMap<String, String> getSignupBasicData() {
        return signupOneData;
    }

    public HashMap<String, File> getSignupBasicFilesData() {
        return signupBasicFilesData;
    }
}
