/*
 * Collects a driver's profile photo, license photo, legal name, license number and license expiry
 * date, then submits the whole signup as one multipart request. A photo button sets IMAGE_TAG,
 * checks camera and storage permissions and opens the image chooser; the picked file goes to
 * CropActivity, and the cropped path that comes back is shown and kept in profilePicPath or
 * licensePicPath. On sign up the inputs are checked in a fixed order and handed to MainActivity,
 * and makeParams reads them back from MainActivity's maps together with the fields from the
 * earlier signup step. A successful response stores the driver and tokens and has MainActivity
 * move on to the profile completion screen.
 */
package driver.cab.com.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SignUpResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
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
 * Implements the EasyPermissions callbacks so that the outcome of the RC_MEDIA_PERM request is
 * reported to this fragment.
 */
public class SignupBasicFilesFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    public static final String TAG = "driver.cab.com.signup.SignupBasicFilesFragment";

    /**
     * Registered in onCreate because the Activity Result API needs registration before the
     * fragment starts; its callback reads SELECTED_REQUEST_CODE when the result arrives, not when
     * the launch happens.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    @BindView(R.id.pic)
    ImageView picImage;
    @BindView(R.id.lic)
    ImageView licImage;
    @BindView(R.id.license_et)
    EditText licenseET;
    @BindView(R.id.legal_name_et)
    EditText legalNameET;
    @BindView(R.id.expiry_date_tv)
    TextView expiryTV;

    Unbinder unbinder;

    /**
     * MainActivity's map of signup text fields, keyed by names such as legal_name, lic_no and
     * lic_expiry; here it is only read, in fillPreviousData.
     */
    private HashMap<String, String> data;

    /**
     * Photos saved earlier under the keys ProfilePic and LicPic; here they only restore the
     * previews and the two paths.
     */
    private HashMap<String, File> filesData;

    private final int RC_MEDIA_PERM = 125;

    private final int RC_CROP_IMAGE = 3456;

    /**
     * Request code passed to onMyActivityResult. startCropImage switches it to RC_CROP_IMAGE and
     * nothing sets it back, so only results handled as crop results are acted on.
     */
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    private final int PROFILE = 1;

    private final int LICENSE = 2;

    /**
     * Chooses which preview a crop result fills: the button pressed sets PROFILE or LICENSE; until
     * then it is 0, which matches neither case.
     */
    private int IMAGE_TAG = 0;

    /**
     * Empty until a photo is restored or cropped; sign up stops while either path is null or
     * empty.
     */
    private String profilePicPath = "", licensePicPath = "";

    private Progress dialog;

    /**
     * Date string that is passed on to MainActivity; the label shows it after
     * DateUtils.standardDateFormat has reformatted it.
     */
    private String expiryDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onMyActivityResult(SELECTED_REQUEST_CODE, result));

        // Casts the host to MainActivity, so the fragment must be hosted by that activity; the
        // same cast is repeated wherever the fragment talks to its host.
        data = ((MainActivity) getActivity()).getSignupBasicData();

        filesData = ((MainActivity) getActivity()).getSignupBasicFilesData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup_documents, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built once per view; registerDriver shows it, and both network callbacks dismiss it.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // Runs once per view, so previously saved photos and text are shown again whenever the
        // screen returns, but not over a photo or text taken since (the picker and crop screens
        // resume this one).
        fillPreviousData();
    }

    @OnClick({R.id.profile_picture_btn, R.id.driv_lis_btn, R.id.back_btn, R.id.sign_up, R.id.expiry_date_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_picture_btn:
                IMAGE_TAG = PROFILE;
                requestMediaPermission();
                break;
            case R.id.driv_lis_btn:
                IMAGE_TAG = LICENSE;
                requestMediaPermission();
                break;
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            // Checks stop at the first failure, in this order: profile photo, license photo, legal
            // name, license number, expiry. The expiry check reads the label's text, not
            // expiryDate.
            case R.id.sign_up:
                if (profilePicPath == null || TextUtils.isEmpty(profilePicPath)) {
                    Utils.showNotifier(getActivity(), getString(R.string.msg1), "ERROR");
                    return;
                } else if (licensePicPath == null || TextUtils.isEmpty(licensePicPath)) {
                    Utils.showNotifier(getActivity(), getString(R.string.msg2), "ERROR");
                    return;
                }
                if (TextUtils.isEmpty(legalNameET.getText().toString())) {
                    Utils.showNotifier(getActivity(), getString(R.string.msg3), "ERROR");
                    return;
                }
                if (TextUtils.isEmpty(licenseET.getText().toString())) {
                    Utils.showNotifier(getActivity(), getString(R.string.msg4), "ERROR");
                    return;
                }
                if (TextUtils.isEmpty(expiryTV.getText().toString())) {
                    Utils.showNotifier(getActivity(), getString(R.string.msg5), "ERROR");
                    return;
                }
                ((MainActivity) getActivity()).saveDataSignUpBasicFiles(profilePicPath, licensePicPath, expiryDate, licenseET.getText().toString(), legalNameET.getText().toString());
                // Has to follow the save above, because makeParams reads every value from
                // MainActivity's maps rather than from this fragment's fields.
                registerDriver();
                break;

            case R.id.expiry_date_tv:
                openAndSetListener(dateListener);
                break;
        }
    }

    /**
     * Restores state from the activity maps. A stored file gives both the preview and the path the
     * sign up check needs. Text fields and the expiry are set only when data is non-null, and if
     * the stored expiry cannot be formatted, the exception is printed and the label keeps its
     * current text.
     */
    public void fillPreviousData() {

        if (filesData != null && filesData.get("ProfilePic") != null) {
            profilePicPath = filesData.get("ProfilePic").getAbsolutePath();
            Glide.with(this)
                    .load(profilePicPath)
                    .into(picImage);

        }
        if (filesData != null && filesData.get("LicPic") != null) {
            licensePicPath = filesData.get("LicPic").getAbsolutePath();
            Glide.with(this)
                    .load(licensePicPath)
                    .into(licImage);

        }

        if (data != null) {
            legalNameET.setText(data.get("legal_name"));
            licenseET.setText(data.get("lic_no"));
            expiryDate = data.get("lic_expiry");
            try {
                expiryTV.setText(DateUtils.standardDateFormat(expiryDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens a date-only picker that starts at the current moment; the chosen date goes to the
     * listener passed in.
     */
    private void openAndSetListener(SlideDateTimeListener listener) {
        long mills = Calendar.getInstance().getTimeInMillis();
        Date date = new Date(mills);
        new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(date)
                .setIsShowTimePicker(false)
                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                .build()
                .show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }

    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra("image-path", file.getPath());
        // Set before launching, so the shared launcher callback sends this result into the
        // RC_CROP_IMAGE case.
        SELECTED_REQUEST_CODE = RC_CROP_IMAGE;
        activityResultLauncher.launch(intent);
    }

    /**
     * Any result other than OK, such as a cancelled crop, leaves the current path and preview
     * unchanged. A crop result reads the image-path extra into the field picked by IMAGE_TAG. A
     * null path still replaces the old one, so sign up then stops at the photo check, while the
     * preview keeps the old image.
     */
    private void onMyActivityResult(int requestCode, ActivityResult result) {

        int resultCode = result.getResultCode();
        Intent resultIntent = result.getData();

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case RC_CROP_IMAGE:
                switch (IMAGE_TAG) {
                    case PROFILE:
                        profilePicPath = resultIntent.getStringExtra("image-path");
                        if (profilePicPath != null) {
                            System.out.println("---" + profilePicPath);
                            picImage.setImageBitmap(BitmapFactory.decodeFile(profilePicPath));
                        }
                        break;
                    case LICENSE:
                        licensePicPath = resultIntent.getStringExtra("image-path");
                        if (licensePicPath != null) {
                            System.out.println("---" + licensePicPath);
                            licImage.setImageBitmap(BitmapFactory.decodeFile(licensePicPath));
                        }
                        break;
                }
                break;
        }
    }

    //required override method for onActivityResult, for EasyPhotoPicker results.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The chooser was opened through EasyImage with this fragment, so its result arrives here
        // and not through activityResultLauncher. Results other than OK return before EasyImage
        // sees them, and a picked file goes straight on to cropping.
        EasyImage.handleActivityResult(requestCode, resultCode, intent, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can leave a photo file behind; EasyImage reports that
                // file and it is deleted.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }

            }
        });
    }

    /* EasyPermissions implementation start */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        // If all three permissions are held, the chooser opens at once. Otherwise they are
        // requested under RC_MEDIA_PERM, and the AfterPermissionGranted annotation lets
        // EasyPermissions call this method again once all of them are granted, which then opens
        // the chooser.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            EasyImage.openChooserWithGallery(this, "Select Image", 0);
        } else {
            EasyPermissions.requestPermissions(
                    this, "Please grant the camera and media permissions", RC_MEDIA_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only a permanent denial shows the dialog that leads to the app's settings; an ordinary
        // denial is just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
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

    /* EasyPermissions implementation end */


    /*Driver Register Server Call*/

    private void registerDriver() {
        // The dialog stays up for the whole call, until one of the two callbacks below dismisses
        // it.
        dialog.show();
        getRetrofit().create(RequestSignUp.class)
                .requestDriverOnBoard(makeParams())
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        // A non-2xx HTTP response, or one for a screen left meanwhile, shows no
                        // message; only the dialog is closed.
                        if (response.isSuccessful() && isAdded()) {
                            SignUpResponse signUpResponse = response.body();
                            // A 2xx response whose body reports failure shows the server's message
                            // instead of moving on.
                            if (signUpResponse.isSuccess()) {
                                goToNext(signUpResponse);
                            } else {
                                Utils.showNotifier(getActivity(), signUpResponse.getMessage(), "ERROR");
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // isAdded guards getString and getActivity, which need the fragment to be
                        // attached.
                        if (isAdded()) Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }

    /**
     * Builds one multipart part per form field from the activity's maps. The phone gets a +1
     * prefix, so 5550100 becomes +15550100, and source is sent as the fixed value app.
     */
    private Map<String, RequestBody> makeParams() {

        MainActivity activity = (MainActivity) getActivity();
        HashMap<String, String> signupBasicData = activity.getSignupBasicData();
        HashMap<String, File> signupBasicFilesData = activity.getSignupBasicFilesData();

        String company_code = signupBasicData.get("company_code");
        String fn = signupBasicData.get("fn");
        String ln = signupBasicData.get("ln");
        String mail = signupBasicData.get("mail");
        String phone = signupBasicData.get("phone");
        String pass = signupBasicData.get("pass");
        String address = signupBasicData.get("address");
        String latitude = signupBasicData.get("latitude");
        String longitude = signupBasicData.get("longitude");
        String lic_no = signupBasicData.get("lic_no");
        String lic_expiry = signupBasicData.get("lic_expiry");
        String legal_name = signupBasicData.get("legal_name");
        File pic = signupBasicFilesData.get("ProfilePic");
        File lic = signupBasicFilesData.get("LicPic");

        Map<String, RequestBody> map = new HashMap<>();
        map.put("firstName", MediaTypeUtils.makeMultiFormRequest(fn));
        map.put("lastName", MediaTypeUtils.makeMultiFormRequest(ln));
        map.put("legalName", MediaTypeUtils.makeMultiFormRequest(legal_name));
        map.put("email", MediaTypeUtils.makeMultiFormRequest(mail));
        map.put("contactNumber", MediaTypeUtils.makeMultiFormRequest("+1" + phone));
        // The key puts a quoted filename after the field name, taken from FilenameUtils.getName of
        // the file's path, so once the key is written into the part's quoted name, the part also
        // carries a filename; the license image below is built the same way.
        map.put("profileImageURL\"; filename=\"" + FilenameUtils.getName(pic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(pic));
        map.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(lic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(lic));
        map.put("address", MediaTypeUtils.makeMultiFormRequest(address));
        map.put("latitude", MediaTypeUtils.makeMultiFormRequest(latitude));
        map.put("longitude", MediaTypeUtils.makeMultiFormRequest(longitude));
        map.put("driverLicenseNumber", MediaTypeUtils.makeMultiFormRequest(lic_no));
        map.put("licenseRegistrationExpiry", MediaTypeUtils.makeMultiFormRequest(lic_expiry));
        map.put("source", MediaTypeUtils.makeMultiFormRequest("app"));
        map.put("driverCompanyCode", MediaTypeUtils.makeMultiFormRequest(company_code));

        return map;
    }

    /**
     * Stores the driver, the session token, and the driver's authorization token as the one-time
     * payment token, then has MainActivity replace this screen.
     */
    private void goToNext(SignUpResponse signUpResponse) {
        UserData.persistUser(getContext(), signUpResponse.getDriver());
        UserData.persistToken(getContext(), signUpResponse.getToken());
        UserData.persistOneTimePaymentToken(getContext(), signUpResponse.getDriver().getAuthorizationToken());
        ((MainActivity) getActivity()).replaceBasicProfileCompletionFragment();
    }

    /**
     * Turns the picked date into a string with DateUtils.ConvertDateToDateTime and shows it
     * reformatted; a formatting error is printed and the label keeps its old text. Cancelling
     * changes nothing.
     */
    private SlideDateTimeListener dateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            expiryDate = DateUtils.ConvertDateToDateTime(date).toString();
            try {
                expiryTV.setText(DateUtils.standardDateFormat(expiryDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

}
