/*
 * Final sign-up step for a driver: it collects five document photos, shows each one, and once the
 * terms box is ticked submits every sign-up step as one multipart request. Tapping a photo slot
 * sets exactly one slot flag, then goes through a storage and camera permission check and the
 * EasyImage chooser. The picked file goes to CropActivity, and the cropped path comes back through
 * onActivityResult to updateImageView, which files it under the flagged slot. On Next, the five
 * paths are handed to MainActivity, and makeParams then rebuilds the request from MainActivity's
 * stored maps for the earlier steps.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SignUpResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupForthFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SignupForthFragment.class.getName();
    /**
     * Request codes used to tell results apart in onActivityResult; the crop code is also the one
     * startCropImage launches CropActivity with.
     */
    public static final int REQUEST_CODE = 1566, REQUEST_CODE_CROP_IMAGE = 3456;
    public static final int REQUEST_CODE_ADD = 1576;
    private CircleImageView lisence, state,insurrance, cabRegistration, companyCard;
    private View takePictureLicense,takePictureCompanyCard,takePicturestate;
    private View takePictureLicense1,takePictureCompanyCard1;
    private String path;
    private Progress progress;
    /**
     * Step-three files from MainActivity, read once in onCreate and used only to fill the previews
     * when the user returns to this screen.
     */
    private HashMap<String, File> data;
    private Button btnNext;

    private CheckBox checkBox;
    /**
     * Cropped image paths, one per document slot; each stays null until that slot gets a result,
     * and Next refuses to submit while any of the five is null.
     */
    private String picCarReg, picPerInc, picCard, picLic, picState;
    private ImageView picture1, picture2, picture3, picture4, picture5;
    /**
     * Request code passed with the runtime permission request.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    /**
     * Names the slot the current pick belongs to; onClick sets one of them after reset clears all
     * five, so at most one is true while a pick is in progress.
     */
    private boolean isCarReg, isCard, isLic, isInsurance, isStateCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the slot flags and picked paths
        // survive while the chooser or crop screen is in front.
        setRetainInstance(true);
        data = ((MainActivity) requireActivity()).getSignupThreeData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_three_fragment, container, false);
        initializer(view);
        return view;
    }

    private void initializer(View view) {
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        view.findViewById(R.id.terms_conditions).setOnClickListener(this);

        takePictureLicense = view.findViewById(R.id.take_photo_driving_license);
        takePictureCompanyCard = view.findViewById(R.id.take_photo_company_card);
        cabRegistration = view.findViewById(R.id.iv_driving_licence);
        insurrance = view.findViewById(R.id.iv_company_card);

        takePictureLicense.setOnClickListener(this);
        takePictureCompanyCard.setOnClickListener(this);

        takePicturestate=view.findViewById(R.id.take_state);
        takePicturestate.setOnClickListener(this);

        takePictureLicense1 = view.findViewById(R.id.take_photo_driving_license1);
        takePictureCompanyCard1 = view.findViewById(R.id.take_photo_company_card1);
        lisence = view.findViewById(R.id.iv_driving_licence1);
        state = view.findViewById(R.id.iv_state);
        picture1 = view.findViewById(R.id.iv_driving_licence_picture1);
        picture4 = view.findViewById(R.id.iv_driving_licence_picture4);
        picture2 = view.findViewById(R.id.iv_driving_licence_picture2);
        picture3 = view.findViewById(R.id.iv_driving_licence_picture3);
        picture5 = view.findViewById(R.id.iv_state_picture2);
        checkBox = view.findViewById(R.id.checkbox);
        companyCard = view.findViewById(R.id.iv_company_card1);

        takePictureLicense1.setOnClickListener(this);
        takePictureCompanyCard1.setOnClickListener(this);

        // The previews are restored only when all five files are present; if even one is missing,
        // every slot starts empty and every photo must be picked again.
        if (data != null && data.get("CarRegPic") !=null && data.get("LicPic") != null && data.get("CompCardPic") != null && data.get("statecardPic") != null && data.get("PersonalIncPic") != null) {
            picCarReg = data.get("CarRegPic").getAbsolutePath();
            picLic = data.get("LicPic").getAbsolutePath();
            picPerInc = data.get("PersonalIncPic").getAbsolutePath();
            picCard = data.get("CompCardPic").getAbsolutePath();
            picState = data.get("statecardPic").getAbsolutePath();

            Glide.with(this).load(picCarReg).into(cabRegistration);
            Glide.with(this).load(picLic).into(lisence);
            Glide.with(this).load(picPerInc).into(insurrance);
            Glide.with(this).load(picCard).into(companyCard);
            Glide.with(this).load(picState).into(state);

        }
        // Next is enabled only while the terms checkbox is ticked, and disabled again when it is
        // unticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked())
                    btnNext.setEnabled(true);
                else
                    btnNext.setEnabled(false);
            }
        });
            // This replaces the fragment-wide listener set on the same button earlier in this
            // method, so Next never reaches onClick below.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All five paths must be set, whether restored or picked, before the paths are
                    // stored on MainActivity and the request is sent.
                    if(picCarReg != null && picPerInc != null && picLic !=null && picCard !=null && picState !=null ){
                    ((MainActivity) requireActivity()).saveDatSignup4(picCarReg,picPerInc,picLic,picCard,picState);
                    register();
                }else {
                        Toast.makeText(getContext(),"Please Add Photo",Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_conditions:
                String url = APIUtils.TERMS_URL;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.take_state:

                // Each photo button clears its small preview image, clears all slot flags, marks
                // its own slot and then starts the permission and chooser flow; e.g.
                // take_photo_driving_license marks isCarReg, so the result is shown in
                // cabRegistration.
                picture5.setImageBitmap(null);
                reset();
                isStateCard=true;
                requestStoragePermissions();
                break;

            case R.id.take_photo_driving_license1:
                picture1.setImageBitmap(null);
                reset();
                isLic = true;
                requestStoragePermissions();
                break;
            case R.id.take_photo_driving_license:
                picture2.setImageBitmap(null);
                reset();
                isCarReg = true;
                requestStoragePermissions();
                break;
            case R.id.take_photo_company_card:
                picture3.setImageBitmap(null);
                reset();
                isInsurance = true;
                requestStoragePermissions();
                break;
            case R.id.take_photo_company_card1:
                picture4.setImageBitmap(null);
                reset();
                isCard = true;
                requestStoragePermissions();
                break;
        }
    }

    /**
     * Shows a progress dialog for the length of the call and sends the multipart map from
     * makeParams asynchronously.
     */
    private void register() {
        progress = new Progress();
        progress.make(getContext());
        progress.show();
        getRetrofit().create(RequestSignUp.class).request(makeParams()).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A non-2xx response, or one for a screen left meanwhile, shows no message; only the
                // progress dialog is dismissed.
                if (response.isSuccessful() && isAdded()) {
                    SignUpResponse registerResponse = response.body();
                    // The server's message is shown in both cases; only a success flag in the body
                    // moves on to the approval screen.
                    if (registerResponse.isSuccess()) {
                        Utils.showError(getView(), registerResponse.getMessage());
                        ((MainActivity) requireActivity()).LoadApprovalFragment();
                    } else {
                        Utils.showError(getView(), registerResponse.getMessage());
                    }
                }
                if (progress != null)
                    progress.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                if (progress != null)
                    progress.dismiss();
                // The isAdded guard keeps getString and getView from running after the fragment
                // has been detached.
                if (isAdded()) Utils.showError(getView(), getString(R.string.error_internet));
            }
        });
    }

    /**
     * Builds the multipart form from the three steps' maps: text fields come from step one, the
     * profile photo from step two and the five document files from step three. The maps and files
     * are dereferenced directly, so each expected entry must be present.
     */
    private Map<String, RequestBody> makeParams() {
        HashMap<String, String> dataOne = ((MainActivity) requireActivity()).getSignupOneData();
        HashMap<String, File> dataTwo = ((MainActivity) requireActivity()).getSignupTwoData();
        HashMap<String, File> dataThree = ((MainActivity) requireActivity()).getSignupThreeData();

        String fn = dataOne.get("fn");
        String ln = dataOne.get("ln");
        String email = dataOne.get("mail");
        String pass = dataOne.get("pass");
        String personalinc = dataOne.get("PersonalIncPic");
        String model = dataOne.get("model");
        String color = dataOne.get("color");
        String cabtype = dataOne.get("cabtype");
        String phone = dataOne.get("phone");
        String countryCode = dataOne.get("country_code");
        String company = dataOne.get("company");
        String registration = dataOne.get("registration");
        File profile = dataTwo.get("ProfilePic");
        File lic = dataThree.get("LicPic");
        File companyCard = dataThree.get("CompCardPic");
        File carReg = dataThree.get("CarRegPic");
        File perSonalinc = dataThree.get("PersonalIncPic");

        // Plain string concatenation, so a missing first name gives "null Smith".
        String fullName = fn + " " + ln;

        Map<String, RequestBody> map = new HashMap<>();
        map.put("displayName", MediaTypeUtils.makeMultiFormRequest(fullName));
        map.put("firstName", MediaTypeUtils.makeMultiFormRequest(fn));
        map.put("lastName", MediaTypeUtils.makeMultiFormRequest(ln));
        // Country code and number are joined without a separator, e.g. "+1" and "5551234" give
        // "+15551234".
        map.put("contactNumber", MediaTypeUtils.makeMultiFormRequest(countryCode + phone));
        map.put("address", MediaTypeUtils.makeMultiFormRequest(dataOne.get("address")));
        map.put("city", MediaTypeUtils.makeMultiFormRequest(dataOne.get("city")));
        map.put("state", MediaTypeUtils.makeMultiFormRequest(dataOne.get("state")));
        map.put("zipCode", MediaTypeUtils.makeMultiFormRequest(dataOne.get("zipCode")));
        map.put("email", MediaTypeUtils.makeMultiFormRequest(email));
        map.put("password", MediaTypeUtils.makeMultiFormRequest(pass));

        map.put("roles", MediaTypeUtils.makeMultiFormRequest("driver"));
        map.put("driverCompanyCode", MediaTypeUtils.makeMultiFormRequest(company));
        map.put("driverCarNumber", MediaTypeUtils.makeMultiFormRequest(registration));
        map.put("driverCarColor", MediaTypeUtils.makeMultiFormRequest(color));
        map.put("driverCarModel", MediaTypeUtils.makeMultiFormRequest(model));
        map.put("driverCar", MediaTypeUtils.makeMultiFormRequest(cabtype));
        // Each file key closes the field name's quote and appends a filename attribute, so a
        // header written as name="key" also names the file; e.g. for lic.jpg it becomes
        // name="driverLicenseImage"; filename="lic.jpg".
        map.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(lic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(lic));
        map.put("driverCompanyCardImage\"; filename=\"" + FilenameUtils.getName(companyCard.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(companyCard));
        map.put("driverCarRegistrationImage\"; filename=\"" + FilenameUtils.getName(carReg.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(carReg));
        map.put("driverInsuranceCardImage\"; filename=\"" + FilenameUtils.getName(perSonalinc.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(perSonalinc));
        map.put("profileImageURL\"; filename=\"" + FilenameUtils.getName(profile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(profile));

        File statecard = dataThree.get("statecardPic");
        map.put("driverStateInspectionImage\"; filename=\"" + FilenameUtils.getName(statecard.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(statecard));

        return map;
    }

    private void getPictures() {
        // The last argument is the type value EasyImage hands back to the callbacks in
        // onActivityResult.
        EasyImage.openChooserWithGallery(this, "Select Image", 0);
    }

    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        // CropActivity gets the source path under the same "image-path" key that onActivityResult
        // reads the cropped path from.
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Collects the storage and camera permissions not yet granted. If none are missing, it opens
     * the chooser at once; otherwise it requests them, through an explanatory dialog when needed,
     * and returns without opening the chooser.
     */
    private void requestStoragePermissions() {
        final List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Data");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Data");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (permissionsList.size() > 0) {
            // A label is collected only for a missing permission whose rationale flag is false. If
            // any were collected, the dialog lists them, e.g. "You need to grant access to Write
            // Data, Camera", and the request is sent only on OK.
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(requireActivity(), permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_STORAGE);
                    }
                });
                return;
            }
            // Every missing permission had its rationale flag set, so the request is made without
            // the dialog.
            ActivityCompat.requestPermissions(requireActivity(), permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_STORAGE);
            return;
        }
        getPictures();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list and returns the system's rationale flag for it.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
        }
        return true;
    }

    /**
     * Cancel has no listener, so it just closes the dialog and no permission is requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Clears every slot flag, so a later result cannot be filed under a slot chosen earlier.
     */
    private void reset() {
        isCard = false;
        isInsurance = false;
        isCarReg = false;
        isLic = false;
        isStateCard=false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whether from the chooser, the photo list or the crop screen, is
        // dropped here before any handling.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Every OK result is offered to EasyImage first; a picked or captured image is passed
        // straight to cropping rather than shown.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the photo taken by a cancelled camera capture
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Deletes the photo file left by a camera capture the user backed out of.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (filePaths != null) {
                    // A photo list result contributes only its first path, which is then cropped.
                    startCropImage(new File(filePaths.get(0)));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The cropped path arrives under the same key that startCropImage used to send the
            // source path.
            String picturePath = data.getStringExtra("image-path");
            if (picturePath != null) {
                System.out.println("---" + picturePath);
                updateImageView(picturePath);
            }
        }
    }

    /**
     * The first true slot flag decides which path field and preview receive the image. If no flag
     * is set, the path is dropped, and reset runs in every case so the next result needs a fresh
     * tap.
     */
    private void updateImageView(String picturePath) {
        if (isLic) {
            picLic = picturePath;
            Glide.with(this).load(picturePath).into(lisence);
        } else if (isCarReg) {
            picCarReg = picturePath;
            Glide.with(this).load(picturePath).into(cabRegistration);
        } else if (isInsurance) {
            picPerInc = picturePath;
            Glide.with(this).load(picPerInc).into(insurrance);
        } else if (isCard) {
            picCard = picturePath;
            Glide.with(this).load(picCard).into(companyCard);
        } else if (isStateCard) {
            picState = picturePath;
            Glide.with(this).load(picState).into(state);
        }
        reset();
    }
}
