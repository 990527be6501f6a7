/*
 * Runs the driver sign-up screen, which has two tabs: a personal-details form that is checked and
 * sent as one multipart update, and nine document cards whose images are captured, cropped and
 * uploaded one at a time. A stored User is loaded when the view is built and fills both tabs, and
 * each successful server reply is written back into that user and persisted. The take-image, crop
 * and map screens all go through one ActivityResultLauncher, so SELECTED_REQUEST_CODE must be set
 * just before each launch to tell onMyActivityResult which reply has arrived. TAG_SELECTED_IMAGE
 * is set by a card click and passed along as key_image_type. It also chooses the multipart field
 * names when the picked document is uploaded.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MapClasses.MapActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.BriefcaseDocuments;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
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
 * The EasyPermissions callback interfaces let the library report grant, denial and rationale
 * outcomes for the location and media permission requests made further down.
 */
public class SignupPersonalInfoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Used only as the log tag in the permission callbacks.
     */
    public static final String TAG = SignupPersonalInfoFragment.class.getName();


    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroyView can release the
     * bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.f_name)
    EditText fNameET;

    @BindView(R.id.l_name)
    EditText lNameET;

    @BindView(R.id.legal_name)
    EditText legalNameET;

    @BindView(R.id.license_no)
    EditText licenseNoET;

    @BindView(R.id.contact_no)
    EditText contactNoET;

    @BindView(R.id.email)
    EditText emailET;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.documents_btn)
    TextView documentsBtn;

    @BindView(R.id.personal_info_btn)
    TextView personalInfoBtn;

    @BindView(R.id.physical_address)
    TextView addressTV;

    @BindView(R.id.save_btn)
    Button saveBtn;

    @BindView(R.id.documents_view)
    LinearLayout documentsView;

    @BindView(R.id.personal_info_view)
    LinearLayout personalInfoView;

    @BindView(R.id.doc_tv)
    TextView docTV;

    /**
     * The nine thumbnails below are filled from server URLs by setDocumentsView, or from a freshly
     * captured local file in onMyActivityResult.
     */
    @BindView(R.id.img_driving_lic)
    CircleImageView imgDrivingLicense;

    @BindView(R.id.img_country_hack)
    CircleImageView imgCountryHackLicense;

    @BindView(R.id.img_physical_cert)
    CircleImageView imgPhysicalCert;

    @BindView(R.id.img_first_aid_cert)
    CircleImageView imgFirstAidCert;

    @BindView(R.id.img_cpr_cert)
    CircleImageView imgCPRCert;

    @BindView(R.id.img_pat_pas_cert)
    CircleImageView imgPatPasCert;

    @BindView(R.id.img_defensive_cert)
    CircleImageView imgDefensiveCert;

    @BindView(R.id.img_fraud_cert)
    CircleImageView imgFraudCert;

    @BindView(R.id.img_hippa_cert)
    CircleImageView imgHippaCert;


    /**
     * Request codes for permissions and child screens. RC_CROP_IMAGE and RC_CHANGE_IMAGE have the
     * same values that startCropImage and startTakeImageActivity write as literals, which is what
     * lets onMyActivityResult match them.
     */
    private final int RC_LOCATION_PERM = 0x7c;
    private final int RC_MEDIA_PERM = 0x7d;
    private final int RC_CROP_IMAGE = 0x7e;
    private final int RC_CHANGE_IMAGE = 0x7f;
    /**
     * Only getDocsCount writes DOCS_COUNT, and it can reach at most nine, the number of path
     * fields it checks.
     */
    private int TOTAL_DOCS_COUNT = 9;
    private int DOCS_COUNT = 0;

    /**
     * Document type tags. One is stored in TAG_SELECTED_IMAGE, sent as key_image_type, and read
     * back from the result to choose which document's fields to update.
     */
    private final int TAG_DRIVING_LICENSE_IMAGE = 0x65;
    private final int TAG_COUNTRY_HACK_IMAGE = 0x66;
    private final int TAG_PHYSICAL_CERT_IMAGE = 0x67;
    private final int TAG_FIRST_AID_CERT_IMAGE = 0x68;
    private final int TAG_CPR_CERT_IMAGE = 0x69;
    private final int TAG_PAT_PAS_CERT_IMAGE = 0x6a;
    private final int TAG_DEFENSIVE_CERT_IMAGE = 0x6b;
    private final int TAG_FRAUD_CERT_IMAGE = 0x6c;
    private final int TAG_HIPPA_CERT_IMAGE = 0x6d;

    /**
     * Set by onClick before the take-image screen opens and restored in onCreate, because
     * makeFileParams reads it later to name the upload fields.
     */
    private int TAG_SELECTED_IMAGE = 0;
    /**
     * True while the personal tab is shown. setViews uses it to choose which tab to draw.
     */
    private boolean isPersonal = true;

    /**
     * A local File for each document. It is set only when a capture result returns, and cleared to
     * null when the image comes from a server URL instead.
     */
    private File fileDrivingLicense;
    private File fileCountryHackLicense;
    private File filePhysicalCert;
    private File fileFirstAidCert;
    private File fileCPRCert;
    private File filePatPasCert;
    private File fileDefensiveCert;
    private File fileFraudCert;
    private File fileHippaCert;

    /**
     * Each path is either a server URL copied from the user or a local file path returned by the
     * take-image screen. getDocsCount treats any non-empty value as a present document.
     */
    private String filePathDrivingLicense = "";
    private String filePathCountryHackLicense = "";
    private String filePathPhysicalCert = "";
    private String filePathFirstAidCert = "";
    private String filePathCPRCert = "";
    private String filePathPatPasCert = "";
    private String filePathDefensiveCert = "";
    private String filePathFraudCert = "";
    private String filePathHippaCert = "";


    /**
     * Expiry dates that go to the take-image screen and come back with its result. They are then
     * sent next to the image under the matching expiry key.
     */
    private String expiryDateDrivingLicense = "";
    private String expiryDateCountryHackLicense = "";
    private String expiryDatePhysicalCert = "";
    private String expiryDateFirstAidCert = "";
    private String expiryDateCPRCert = "";
    private String expiryDatePatPasCert = "";
    private String expiryDateDefensiveCert = "";
    private String expiryDateFraudCert = "";
    private String expiryDateHippaCert = "";

    /**
     * The signed-in driver, read from UserData. The upload callbacks mutate it and persist it
     * again.
     */
    private User user;


    /**
     * A progress dialog built in onViewCreated. Every network call shows it, and every callback
     * path dismisses it.
     */
    private Progress dialog;


    /**
     * The address chosen on the map screen, or one built from the user's stored coordinates.
     * makeParamsMultipart reads its latitude and longitude, so saveInfo rejects a null value
     * before any update is sent.
     */
    private TargetLocation targetLocation;

    /**
     * Starts as the map request code. Each launch overwrites it, and the shared launcher's
     * callback reads it when the result arrives, not when the launcher was registered.
     */
    private int SELECTED_REQUEST_CODE = 0xd7c;

    /**
     * One launcher serves the take-image, crop and map screens. Which of them replied is known
     * only from SELECTED_REQUEST_CODE.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher has to be registered during onCreate, before the fragment starts.
        // Registering it later, for example on a click, throws.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onMyActivityResult(SELECTED_REQUEST_CODE, result));
        // A screen recreated while the capture, crop or map screen was open routes its result as
        // it was launched, and has the user the result is saved for (results come before onResume).
        if (savedInstanceState != null) {
            SELECTED_REQUEST_CODE = savedInstanceState.getInt("selected_request_code");
            TAG_SELECTED_IMAGE = savedInstanceState.getInt("selected_image");
            user = UserData.getUser(getContext());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to route a result that arrives after the fragment is recreated:
        // the request code picks the branch, and the image tag picks the upload field names.
        outState.putInt("selected_request_code", SELECTED_REQUEST_CODE);
        outState.putInt("selected_image", TAG_SELECTED_IMAGE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_personal_info, container, false);
        // Fills every @BindView field from the inflated layout. Nothing may touch those fields
        // before this point.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new dialog is built for each view, because the dialog made for an earlier view belongs
        // to that view's lifetime.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        // A freshly created view always opens on the personal tab, whichever tab was showing
        // before.
        isPersonal = true;

        // The user is loaded once per view, then the current tab is drawn from it. Not on resume:
        // the return from the map, capture or crop screens would put the stored values back over
        // the text typed since.
        user = UserData.getUser(getContext());
        setViews();
    }

    /**
     * Each document card sets TAG_SELECTED_IMAGE before it starts the take-image screen. The tag
     * travels in the intent, and makeFileParams uses it later to pick the field names.
     */
    @OnClick({2131362754, R.id.back_btn, R.id.documents_btn, R.id.personal_info_btn, R.id.save_btn, R.id.driving_license_card, R.id.card_physical_cert,
            R.id.card_pat_pas_cert, R.id.card_defensive_cert, R.id.card_country_hack,R.id.card_first_aid_cert,
            R.id.physical_address, R.id.card_cpr_cert, R.id.card_hippa_cert, R.id.card_fraud_cert})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Hands back navigation to the host activity.
                getActivity().onBackPressed();
                break;

            case R.id.documents_btn:
                setDocumentsView();
                break;

            case R.id.personal_info_btn:
                setPersonalInfoView();
                break;

            case R.id.save_btn:
                saveInfo();
                break;

            case R.id.driving_license_card:
                // The tag must be set before the call, because startTakeImageActivity copies
                // TAG_SELECTED_IMAGE into the intent.
                TAG_SELECTED_IMAGE = TAG_DRIVING_LICENSE_IMAGE;
                // The local file wins over the URL on the take-image screen when a capture exists.
                // Otherwise its file extra is an empty string and the stored URL is passed.
                startTakeImageActivity("Driving License", fileDrivingLicense, filePathDrivingLicense, expiryDateDrivingLicense);
                break;

            case R.id.card_country_hack:
                TAG_SELECTED_IMAGE = TAG_COUNTRY_HACK_IMAGE;
                startTakeImageActivity("Country Hack License", fileCountryHackLicense, filePathCountryHackLicense, expiryDateCountryHackLicense);
                break;

            case R.id.card_physical_cert:
                TAG_SELECTED_IMAGE = TAG_PHYSICAL_CERT_IMAGE;
                startTakeImageActivity("Physical / Medical Exam Certificate", filePhysicalCert, filePathPhysicalCert, expiryDatePhysicalCert);
                break;

            case R.id.card_first_aid_cert:
                TAG_SELECTED_IMAGE = TAG_FIRST_AID_CERT_IMAGE;
                startTakeImageActivity("First Aid Certificate", fileFirstAidCert, filePathFirstAidCert, expiryDateFirstAidCert);
                break;

            case R.id.card_cpr_cert:
                TAG_SELECTED_IMAGE = TAG_CPR_CERT_IMAGE;
                startTakeImageActivity("CPR Certificate", fileCPRCert, filePathCPRCert, expiryDateCPRCert);
                break;

            case R.id.card_pat_pas_cert:
                TAG_SELECTED_IMAGE = TAG_PAT_PAS_CERT_IMAGE;
                startTakeImageActivity("PAT/PAS Certificate", filePatPasCert, filePathPatPasCert, expiryDatePatPasCert);
                break;

            case R.id.card_defensive_cert:
                TAG_SELECTED_IMAGE = TAG_DEFENSIVE_CERT_IMAGE;
                startTakeImageActivity("Defensive Driver Certificate", fileDefensiveCert, filePathDefensiveCert, expiryDateDefensiveCert);
                break;

            case R.id.card_fraud_cert:
                TAG_SELECTED_IMAGE = TAG_FRAUD_CERT_IMAGE;
                startTakeImageActivity("Fraud, Waste and Abuse Certificate", fileFraudCert, filePathFraudCert, expiryDateFraudCert);
                break;

            case R.id.card_hippa_cert:
                TAG_SELECTED_IMAGE = TAG_HIPPA_CERT_IMAGE;
                startTakeImageActivity("HIPPA Certificate", fileHippaCert, filePathHippaCert, expiryDateHippaCert);
                break;

            case R.id.physical_address:
                // The map screen opens only once location permission is held. Otherwise permission
                // is asked first, and the annotated method runs again after a grant.
                requestLocationPermission();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. A network callback that arrives later must not touch them,
        // which is why the callbacks check isAdded first.
        unbinder.unbind();
    }

    private void setViews() {
        if (isPersonal) {
            // Redraws the tab that isPersonal names, filling it from the current user.
            setPersonalInfoView();
        } else {
            setDocumentsView();
        }
    }

    /**
     * Marks the personal tab as selected, shows its form and the save button, then fills the
     * fields from the stored user when there is one.
     */
    private void setPersonalInfoView() {
        isPersonal = true;
        personalInfoBtn.setSelected(true);
        documentsBtn.setSelected(false);
        personalInfoView.setVisibility(View.VISIBLE);
        saveBtn.setVisibility(View.VISIBLE);
        documentsView.setVisibility(View.GONE);

        // With no stored user, the fields keep whatever text they already have.
        if (user != null) {
            fNameET.setText(user.getFirstName());
            lNameET.setText(user.getLastName());
            legalNameET.setText(user.getLegalName());
            licenseNoET.setText(user.getDriverLicenseNumber());
            contactNoET.setText(user.getContactNumber());
            emailET.setText(user.getEmail());

            // The location is built from the user only once. A place picked on the map, which also
            // updates the user, is kept when the tab is shown again.
            if (targetLocation == null) {
                targetLocation = new TargetLocation(user.getLatitude(), user.getLongitude(), user.getAddress());
            }
            addressTV.setText(targetLocation.getAddress());

        }
    }

    /**
     * Shows the documents tab and hides the save button, because documents are uploaded one at a
     * time as each is chosen and do not go through saveInfo.
     */
    private void setDocumentsView() {
        isPersonal = false;
        personalInfoBtn.setSelected(false);
        documentsBtn.setSelected(true);
        personalInfoView.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);
        documentsView.setVisibility(View.VISIBLE);

        if (user != null) {
            // The driving licence lives on the user object itself. The other eight documents live
            // in its BriefcaseDocuments.
            expiryDateDrivingLicense=user.getLicenseRegistrationExpiry();
            filePathDrivingLicense = user.getDriverLicenseImage();
            if ((filePathDrivingLicense != null) && !TextUtils.isEmpty(filePathDrivingLicense)) {
                // Clearing the local file makes the take-image screen receive the server URL
                // rather than an older local capture.
                fileDrivingLicense = null;
                // NO_CACHE makes Picasso skip its HTTP cache when fetching, so an image replaced
                // under the same URL is fetched again. The placeholder shows until the fetch
                // completes.
                Picasso.get().load(filePathDrivingLicense).placeholder(R.drawable.loading_placeholder)
                        .networkPolicy(NetworkPolicy.NO_CACHE).into(imgDrivingLicense);
            }

            // Without briefcase documents, the eight non-licence documents keep their current
            // path, file and expiry values.
            if(user.getBriefcaseDocuments()!=null) {
                expiryDateCountryHackLicense=user.getBriefcaseDocuments().getCountyHackLicenseImageExpiry();
                filePathCountryHackLicense = user.getBriefcaseDocuments().getCountyHackLicenseImage();
                if ((filePathCountryHackLicense != null) && !TextUtils.isEmpty(filePathCountryHackLicense)) {
                    fileCountryHackLicense = null;
                    Picasso.get().load(filePathCountryHackLicense).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgCountryHackLicense);
                }

                expiryDatePhysicalCert=user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificateExpiry();
                filePathPhysicalCert = user.getBriefcaseDocuments().getPhysicalOrMedicalExamCertificate();
                if ((filePathPhysicalCert != null) && !TextUtils.isEmpty(filePathPhysicalCert)) {
                    filePhysicalCert = null;
                    Picasso.get().load(filePathPhysicalCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgPhysicalCert);
                }

                expiryDateFirstAidCert=user.getBriefcaseDocuments().getFirstAidCertificateExpiry();
                filePathFirstAidCert = user.getBriefcaseDocuments().getFirstAidCertificate();
                if ((filePathFirstAidCert != null) && !TextUtils.isEmpty(filePathFirstAidCert)) {
                    fileFirstAidCert = null;
                    Picasso.get().load(filePathFirstAidCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgFirstAidCert);
                }

                expiryDateCPRCert=user.getBriefcaseDocuments().getCprCertificateExpiry();
                filePathCPRCert = user.getBriefcaseDocuments().getCprCertificate();
                if ((filePathCPRCert != null) && !TextUtils.isEmpty(filePathCPRCert)) {
                    fileCPRCert = null;
                    Picasso.get().load(filePathCPRCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgCPRCert);
                }

                expiryDatePatPasCert=user.getBriefcaseDocuments().getPatPassCertificateExpiry();
                filePathPatPasCert = user.getBriefcaseDocuments().getPatPassCertificate();
                if ((filePathPatPasCert != null) && !TextUtils.isEmpty(filePathPatPasCert)) {
                    filePatPasCert = null;
                    Picasso.get().load(filePathPatPasCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgPatPasCert);
                }

                expiryDateDefensiveCert=user.getBriefcaseDocuments().getDefensiveDriverCertificateExpiry();
                filePathDefensiveCert = user.getBriefcaseDocuments().getDefensiveDriverCertificate();
                if ((filePathDefensiveCert != null) && !TextUtils.isEmpty(filePathDefensiveCert)) {
                    fileDefensiveCert = null;
                    Picasso.get().load(filePathDefensiveCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgDefensiveCert);
                }

                expiryDateFraudCert=user.getBriefcaseDocuments().getFraudWasteAbuseCertificateExpiry();
                filePathFraudCert = user.getBriefcaseDocuments().getFraudWasteAbuseCertificate();
                if ((filePathFraudCert != null) && !TextUtils.isEmpty(filePathFraudCert)) {
                    fileFraudCert = null;
                    Picasso.get().load(filePathFraudCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgFraudCert);
                }

                expiryDateHippaCert=user.getBriefcaseDocuments().getHipaaCertificateExpiry();
                filePathHippaCert = user.getBriefcaseDocuments().getHipaaCertificate();
                if ((filePathHippaCert != null) && !TextUtils.isEmpty(filePathHippaCert)) {
                    fileHippaCert = null;
                    Picasso.get().load(filePathHippaCert).placeholder(R.drawable.loading_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imgHippaCert);
                }
            }
        }
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure. For example, an empty
     * last name together with a malformed email shows only "Last name is missing". Each failure
     * switches back to the personal tab and focuses the field at fault.
     */
    private void saveInfo() {
        if (TextUtils.isEmpty(fNameET.getText().toString())) {
            fNameET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "First name is missing", "ERROR");
        } else if (TextUtils.isEmpty(lNameET.getText().toString())) {
            lNameET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "Last name is missing", "ERROR");
        } else if (TextUtils.isEmpty(legalNameET.getText().toString())) {
            legalNameET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "Driver legal name is missing", "ERROR");
        } else if (TextUtils.isEmpty(licenseNoET.getText().toString())) {
            licenseNoET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "License number is missing", "ERROR");
        } else if (TextUtils.isEmpty(contactNoET.getText().toString())) {
            contactNoET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "Contact number is missing", "ERROR");
        } else if (TextUtils.isEmpty(emailET.getText().toString())) {
            emailET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), "Email address is missing", "ERROR");
        } else if (!Utils.hasEmail(emailET.getText().toString())) {
            emailET.requestFocus();
            setPersonalInfoView();
            Utils.showNotifier(getActivity(), getString(R.string.invalid_mail_format), "ERROR");
        } else if (TextUtils.isEmpty(addressTV.getText().toString())
                || targetLocation==null
                || targetLocation.getAddress() == null
                || targetLocation.getLatitude() == 0
                || targetLocation.getLongitude() == 0) {
            // Reached when the address text is empty, no location has been chosen, the location
            // has no address, or either coordinate is exactly 0.
            Utils.showNotifier(getActivity(), "Please enter your valid physical address!", "ERROR");
        } else {
            // Only reached when every field is filled and a located address exists, so
            // makeParamsMultipart can read targetLocation without a null check.
            updateDriver();
        }
    }

    /**
     * Counts the documents whose path is non-empty, whether it is a server URL or a local file.
     * For example, a licence URL plus one new local CPR capture gives 2, and all nine present
     * gives 9, the same as TOTAL_DOCS_COUNT.
     */
    private int getDocsCount() {
        DOCS_COUNT = 0;
        if ((filePathDrivingLicense != null) && !TextUtils.isEmpty(filePathDrivingLicense)) {
            DOCS_COUNT++;
        }
        if ((filePathCountryHackLicense != null) && !TextUtils.isEmpty(filePathCountryHackLicense)) {
            DOCS_COUNT++;
        }
        if ((filePathPhysicalCert != null) && !TextUtils.isEmpty(filePathPhysicalCert)) {
            DOCS_COUNT++;
        }
        if ((filePathFirstAidCert != null) && !TextUtils.isEmpty(filePathFirstAidCert)) {
            DOCS_COUNT++;
        }
        if ((filePathCPRCert != null) && !TextUtils.isEmpty(filePathCPRCert)) {
            DOCS_COUNT++;
        }
        if ((filePathPatPasCert != null) && !TextUtils.isEmpty(filePathPatPasCert)) {
            DOCS_COUNT++;
        }
        if ((filePathDefensiveCert != null) && !TextUtils.isEmpty(filePathDefensiveCert)) {
            DOCS_COUNT++;
        }
        if ((filePathFraudCert != null) && !TextUtils.isEmpty(filePathFraudCert)) {
            DOCS_COUNT++;
        }
        if ((filePathHippaCert != null) && !TextUtils.isEmpty(filePathHippaCert)) {
            DOCS_COUNT++;
        }
        return DOCS_COUNT;
    }

    /**
     * The request code comes from SELECTED_REQUEST_CODE rather than from the result itself, so it
     * names the screen launched last. Any result other than RESULT_OK is dropped before the intent
     * data is read.
     */
    private void onMyActivityResult(int requestCode, ActivityResult result) {
        int code = result.getResultCode();
        Intent data = result.getData();
        if (code != Activity.RESULT_OK) return;

        // This value is the one startLocationActivity writes just before it opens the map screen.
        if (requestCode == 0xd7c) {


            // The picked location is copied into the user as well. A later redraw of the personal
            // tab then shows the same address, and a later persist stores it.
            targetLocation = data.getParcelableExtra("kAddress");
            user.setAddress(targetLocation.getAddress());
            user.setLatitude(targetLocation.getLatitude());
            user.setLongitude(targetLocation.getLongitude());
            addressTV.setText(targetLocation.getAddress());

        } else if (requestCode == RC_CHANGE_IMAGE || requestCode == RC_CROP_IMAGE) {
            // A missing image type defaults to 0, which matches no case, so nothing changes.
            int imageType = data.getIntExtra("key_image_type", 0);
            switch (imageType) {

                case TAG_DRIVING_LICENSE_IMAGE:
                    // The path and expiry are overwritten even when no path comes back. The
                    // thumbnail and upload happen only when a path is present.
                    filePathDrivingLicense = data.getStringExtra("image-path");
                    expiryDateDrivingLicense = data.getStringExtra("key_expiry_date");
                    if (filePathDrivingLicense != null) {
                        fileDrivingLicense = new File(filePathDrivingLicense);
                        // Shows the new local image at once, before the upload has finished.
                        imgDrivingLicense.setImageBitmap(BitmapFactory.decodeFile(filePathDrivingLicense));
                        // The driving licence is sent through the driver-update endpoint, which
                        // returns a whole User. The other eight documents go through uploadImage,
                        // which returns BriefcaseDocuments.
                        updateDrivingLic(fileDrivingLicense, expiryDateDrivingLicense);
                    }
                    break;

                case TAG_COUNTRY_HACK_IMAGE:
                    filePathCountryHackLicense = data.getStringExtra("image-path");
                    expiryDateCountryHackLicense = data.getStringExtra("key_expiry_date");
                    if (filePathCountryHackLicense != null) {
                        fileCountryHackLicense = new File(filePathCountryHackLicense);
                        imgCountryHackLicense.setImageBitmap(BitmapFactory.decodeFile(filePathCountryHackLicense));
                        // Uploads right away. This tab has no save step, so each document is sent
                        // as soon as it comes back.
                        uploadImage(fileCountryHackLicense, expiryDateCountryHackLicense);
                    }
                    break;

                case TAG_PHYSICAL_CERT_IMAGE:
                    filePathPhysicalCert = data.getStringExtra("image-path");
                    expiryDatePhysicalCert = data.getStringExtra("key_expiry_date");
                    if (filePathPhysicalCert != null) {
                        filePhysicalCert = new File(filePathPhysicalCert);
                        imgPhysicalCert.setImageBitmap(BitmapFactory.decodeFile(filePathPhysicalCert));
                        uploadImage(filePhysicalCert, expiryDatePhysicalCert);
                    }
                    break;

                case TAG_FIRST_AID_CERT_IMAGE:
                    filePathFirstAidCert = data.getStringExtra("image-path");
                    expiryDateFirstAidCert = data.getStringExtra("key_expiry_date");
                    if (filePathFirstAidCert != null) {
                        fileFirstAidCert = new File(filePathFirstAidCert);
                        imgFirstAidCert.setImageBitmap(BitmapFactory.decodeFile(filePathFirstAidCert));
                        uploadImage(fileFirstAidCert, expiryDateFirstAidCert);
                    }
                    break;

                case TAG_CPR_CERT_IMAGE:
                    filePathCPRCert = data.getStringExtra("image-path");
                    expiryDateCPRCert = data.getStringExtra("key_expiry_date");
                    if (filePathCPRCert != null) {
                        fileCPRCert = new File(filePathCPRCert);
                        imgCPRCert.setImageBitmap(BitmapFactory.decodeFile(filePathCPRCert));
                        uploadImage(fileCPRCert, expiryDateCPRCert);
                    }
                    break;

                case TAG_PAT_PAS_CERT_IMAGE:
                    filePathPatPasCert = data.getStringExtra("image-path");
                    expiryDatePatPasCert = data.getStringExtra("key_expiry_date");
                    if (filePathPatPasCert != null) {
                        filePatPasCert = new File(filePathPatPasCert);
                        imgPatPasCert.setImageBitmap(BitmapFactory.decodeFile(filePathPatPasCert));
                        uploadImage(filePatPasCert, expiryDatePatPasCert);
                    }
                    break;

                case TAG_DEFENSIVE_CERT_IMAGE:
                    filePathDefensiveCert = data.getStringExtra("image-path");
                    expiryDateDefensiveCert = data.getStringExtra("key_expiry_date");
                    if (filePathDefensiveCert != null) {
                        fileDefensiveCert = new File(filePathDefensiveCert);
                        imgDefensiveCert.setImageBitmap(BitmapFactory.decodeFile(filePathDefensiveCert));
                        uploadImage(fileDefensiveCert, expiryDateDefensiveCert);
                    }
                    break;

                case TAG_FRAUD_CERT_IMAGE:
                    filePathFraudCert = data.getStringExtra("image-path");
                    expiryDateFraudCert = data.getStringExtra("key_expiry_date");
                    if (filePathFraudCert != null) {
                        fileFraudCert = new File(filePathFraudCert);
                        imgFraudCert.setImageBitmap(BitmapFactory.decodeFile(filePathFraudCert));
                        uploadImage(fileFraudCert, expiryDateFraudCert);
                    }
                    break;

                case TAG_HIPPA_CERT_IMAGE:
                    filePathHippaCert = data.getStringExtra("image-path");
                    expiryDateHippaCert = data.getStringExtra("key_expiry_date");
                    if (filePathHippaCert != null) {
                        fileHippaCert = new File(filePathHippaCert);
                        imgHippaCert.setImageBitmap(BitmapFactory.decodeFile(filePathHippaCert));
                        uploadImage(fileHippaCert, expiryDateHippaCert);
                    }
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens started without the launcher arrive here. The EasyImage chooser is
        // one of them.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early here, so the onCanceled callback below runs only if
        // EasyImage itself reports a cancel on an OK result.
        if (resultCode != Activity.RESULT_OK) return;
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // A picked image goes on to the crop screen. Its result then comes back through
                // the launcher as RC_CROP_IMAGE.
                startCropImage(imageFile);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A cancelled camera capture can leave a photo file behind, which is deleted
                    // here.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    private void startTakeImageActivity(String title, File imageFile, String imageUrl, String expiryDate) {
        // The title, the server URL, any local file path, the expiry date and the image type all
        // go to the take-image screen, which sends the type and expiry back in its result.
        Intent intent = new Intent(getContext(), SignupTakeImageActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_image_path", imageUrl);
        if (imageFile != null) {
            // The file path is sent as an empty string rather than left out when there is no local
            // capture.
            intent.putExtra("key_image_file_path", imageFile.getPath());
        } else {
            intent.putExtra("key_image_file_path", "");
        }
        intent.putExtra("key_expiry_date", expiryDate);
        intent.putExtra("key_image_type", TAG_SELECTED_IMAGE);

        // Equal to RC_CHANGE_IMAGE. It is set before the launch because the launcher callback
        // reads the field only when the result arrives.
        SELECTED_REQUEST_CODE = 0x7f;
        activityResultLauncher.launch(intent);
    }


    private void startCropImage(File image) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        // The crop screen receives the picked file under the same image-path key that
        // onMyActivityResult reads back.
        intent.putExtra("image-path", image.getPath());

        // Equal to RC_CROP_IMAGE, so the cropped result takes the image branch.
        SELECTED_REQUEST_CODE = 0x7e;
        activityResultLauncher.launch(intent);
    }


    /**
     * EasyPermissions calls this method again with RC_MEDIA_PERM once every permission it asked
     * for is granted, so the chooser opens without another tap.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            // Opens a chooser that offers camera and gallery. Its result comes back through
            // onActivityResult.
            EasyImage.openChooserWithGallery(this, "Select Image", 0);
        } else {
            // Records the pending permission request. This code matches neither branch of
            // onMyActivityResult, so a launcher result that arrives while it is set is ignored.
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the camera and media permissions", RC_MEDIA_PERM, perms);
        }
    }


    private void startLocationActivity() {
        // The map screen is given the current location, which may be null before any is known, as
        // its starting point.
        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("traddv", getString(R.string.set_location));
        intent.putExtra("24ssw", targetLocation);
        intent.putExtra("ddes", false);

        // Must match the value that onMyActivityResult tests for the address branch.
        SELECTED_REQUEST_CODE = 0xd7c;
        activityResultLauncher.launch(intent);
    }


    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            startLocationActivity();
        } else {
            // Same role as in requestMediaPermission: it records a permission request rather than
            // a launched screen.
            SELECTED_REQUEST_CODE = RC_LOCATION_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the location permission", RC_LOCATION_PERM, perms);
        }
    }


    @Override
    public void onRationaleAccepted(int requestCode) {
        // The rationale callbacks only log. The real work happens in the annotated request
        // methods.
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granting is handled by @AfterPermissionGranted on the request methods, so this callback
        // only logs.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A permission that was permanently denied can only be changed in system settings, so the
        // app-settings dialog is shown. SELECTED_REQUEST_CODE is set to a value that neither
        // branch of onMyActivityResult handles.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SELECTED_REQUEST_CODE = 0x3ebd;
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Sends the personal fields as one multipart update, using the stored token with a "JWT "
     * prefix and the user's id.
     */
    private void updateDriver() {
        dialog.show();
        getRetrofit().create(RequestSignUp.class).updateDriverMultipart("JWT " + UserData.getToken(getContext()), user.getId(), makeParamsMultipart()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A reply after the screen was left only closes the progress dialog.
                if (!isAdded()) {
                    if (dialog != null) dialog.dismiss();
                    return;
                }
                if (response.isSuccessful()) {
                    // This local user is the server's reply and hides the field of the same name,
                    // which is why the field is reached through SignupPersonalInfoFragment.this
                    // below.
                    User user = response.body();
                    if (user != null) {
                        // Documents uploaded on this screen are kept by copying them from the
                        // current user onto the reply before it is persisted.
                        user.setBriefcaseDocuments(SignupPersonalInfoFragment.this.user.getBriefcaseDocuments());
                        UserData.persistUser(getContext(), user);
                        Utils.showNotifier(getActivity(), "Updated successfully", "SUCCESS");
                    } else {
                        Utils.showNotifier(getActivity(), "Error occurred!", "ERROR");
                    }
                } else {
                    Utils.showNotifier(getActivity(), response.message(), "ERROR");
                }
                // Dismissed on every attached path: success, null body, and error status.
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // screen is gone.
                if (dialog != null) dialog.dismiss();

                if (!isAdded()) return;
                Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
            }
        });
    }

    /**
     * Sends one document through the driver-update endpoint. The parts come from makeFileParams,
     * so TAG_SELECTED_IMAGE must still name the driving licence when this is called.
     */
    private void updateDrivingLic(File file, String expiryDate) {
        dialog.show();
        getRetrofit().create(RequestSignUp.class).updateDriverMultipart("JWT " + UserData.getToken(getContext()), user.getId(),
                makeFileParams(file, expiryDate))
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // A reply after the screen was left only closes the progress dialog.
                        if (!isAdded()) {
                            if (dialog != null) dialog.dismiss();
                            return;
                        }
                        if (response.isSuccessful()) {
                            User user = response.body();
                            if (user != null) {
                                // The whole returned user is persisted here, with no briefcase
                                // copy, unlike in updateDriver.
                                UserData.persistUser(getContext(), user);
                                Utils.showNotifier(getActivity(), "Updated successfully", "SUCCESS");
                            } else {
                                Utils.showNotifier(getActivity(), "Error occurred!", "ERROR");
                            }
                        } else {
                            Utils.showNotifier(getActivity(), response.message(), "ERROR");
                        }
                        if (dialog != null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        t.printStackTrace();
                        if (dialog != null) dialog.dismiss();

                        if (!isAdded()) return;
                        Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }


    /**
     * Reads the field text at call time, so the request carries what is on screen rather than the
     * stored user. Coordinates go through String.valueOf, for example 40.5 becomes "40.5".
     */
    private Map<String, RequestBody> makeParamsMultipart() {
        String fName = fNameET.getText().toString();
        String lName = lNameET.getText().toString();
        String email = emailET.getText().toString();
        String contact = contactNoET.getText().toString();
        String address = addressTV.getText().toString();
        String lat = String.valueOf(targetLocation.getLatitude());
        String lng = String.valueOf(targetLocation.getLongitude());
        String licenseNo = licenseNoET.getText().toString();
        String legalName = legalNameET.getText().toString();

        // Each value becomes its own multipart part named by its map key.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("firstName", MediaTypeUtils.makeMultiFormRequest(fName));
        map.put("lastName", MediaTypeUtils.makeMultiFormRequest(lName));
        map.put("email", MediaTypeUtils.makeMultiFormRequest(email));
        map.put("contactNumber", MediaTypeUtils.makeMultiFormRequest(contact));
        map.put("address", MediaTypeUtils.makeMultiFormRequest(address));
        map.put("latitude", MediaTypeUtils.makeMultiFormRequest(lat));
        map.put("longitude", MediaTypeUtils.makeMultiFormRequest(lng));
        map.put("driverLicenseNumber", MediaTypeUtils.makeMultiFormRequest(licenseNo));
        map.put("legalName", MediaTypeUtils.makeMultiFormRequest(legalName));
        return map;
    }

    /**
     * Uploads one briefcase document. On success, the returned documents replace the user's
     * briefcase and the user is persisted. An error status closes the dialog without a message.
     */
    private void uploadImage(File file, String expiryDate) {
        dialog.show();
        getRetrofit().create(RequestSignUp.class).uploadDriverDoc("JWT " + UserData.getToken(getContext()), user.getId(),
                makeFileParams(file, expiryDate))
                .enqueue(new Callback<BriefcaseDocuments>() {
                    @Override
                    public void onResponse(Call<BriefcaseDocuments> call, Response<BriefcaseDocuments> response) {
                        // A reply after the screen was left only closes the progress dialog.
                        if (!isAdded()) {
                            if (dialog != null) dialog.dismiss();
                            return;
                        }
                        if (response.isSuccessful()) {
                            BriefcaseDocuments documents = response.body();
                            if (documents != null) {
                                // The returned documents replace the whole briefcase on the user,
                                // not just the entry that was uploaded.
                                user.setBriefcaseDocuments(documents);
                                UserData.persistUser(getContext(), user);
                                Utils.showNotifier(getActivity(), "Uploaded successfully", "SUCCESS");
                            }
                        }
                        if (dialog != null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BriefcaseDocuments> call, Throwable t) {
                        t.printStackTrace();
                        if (dialog != null) dialog.dismiss();

                        if (!isAdded()) return;
                        Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }

    /**
     * Chooses the image and expiry field names from TAG_SELECTED_IMAGE, the card clicked last, and
     * not from the image type in the result. The two agree because the tag is sent as that type.
     */
    private Map<String, RequestBody> makeFileParams(File file, String expiryDate) {

        Map<String, RequestBody> map = new HashMap<>();
        String imgName = "";
        String expiryKey = "";
        switch (TAG_SELECTED_IMAGE) {
            case TAG_DRIVING_LICENSE_IMAGE:
                imgName = "driverLicenseImage";
                expiryKey = "licenseRegistrationExpiry";
                break;
            case TAG_COUNTRY_HACK_IMAGE:
                imgName = "countyHackLicenseImage";
                expiryKey = "countyHackLicenseImageExpiry";
                break;
            case TAG_PHYSICAL_CERT_IMAGE:
                imgName = "physicalOrMedicalExamCertificate";
                expiryKey = "physicalOrMedicalExamCertificateExpiry";
                break;
            case TAG_FIRST_AID_CERT_IMAGE:
                imgName = "firstAidCertificate";
                expiryKey = "firstAidCertificateExpiry";
                break;
            case TAG_CPR_CERT_IMAGE:
                imgName = "cprCertificate";
                expiryKey = "cprCertificateExpiry";
                break;
            case TAG_PAT_PAS_CERT_IMAGE:
                imgName = "patPassCertificate";
                expiryKey = "patPassCertificateExpiry";
                break;
            case TAG_DEFENSIVE_CERT_IMAGE:
                imgName = "defensiveDriverCertificate";
                expiryKey = "defensiveDriverCertificateExpiry";
                break;
            case TAG_FRAUD_CERT_IMAGE:
                imgName = "fraudWasteAbuseCertificate";
                expiryKey = "fraudWasteAbuseCertificateExpiry";
                break;
            case TAG_HIPPA_CERT_IMAGE:
                imgName = "hipaaCertificate";
                expiryKey = "hipaaCertificateExpiry";
                break;
        }

        // The expiry part is added whether or not a file is given.
        map.put(expiryKey, MediaTypeUtils.makeMultiFormRequest(expiryDate));

        // The file name is smuggled into the part name so the multipart header carries it
        if (file != null) {
            // For a driving licence, the part name becomes driverLicenseImage followed by ";
            // filename=" and the quoted name that FilenameUtils takes from the file's absolute
            // path.
            map.put(imgName + "\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()),
                    MediaTypeUtils.makeMultiFormRequest(file));
        }
        return map;
    }

    /**
     * Fetches the driver's briefcase documents, stores them on the user and persists them. The
     * thumbnails are not redrawn here.
     */
    private void getDriverDocs() {
        dialog.show();
        getRetrofit().create(RequestSignUp.class).getDriverDocs("JWT " + UserData.getToken(getContext()), user.getId())
                .enqueue(new Callback<BriefcaseDocuments>() {
                    @Override
                    public void onResponse(Call<BriefcaseDocuments> call, Response<BriefcaseDocuments> response) {
                        // A reply after the screen was left only closes the progress dialog.
                        if (!isAdded()) {
                            if (dialog != null) dialog.dismiss();
                            return;
                        }
                        // An unsuccessful status or an empty body leaves the stored user as it was
                        // and shows no message.
                        if (response.isSuccessful()) {
                            BriefcaseDocuments documents = response.body();
                            if (documents != null) {
                                user.setBriefcaseDocuments(documents);
                                UserData.persistUser(getContext(), user);
                            }
                        }
                        if (dialog != null) dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BriefcaseDocuments> call, Throwable t) {
                        t.printStackTrace();
                        // Dismissed before the isAdded check so the dialog cannot outlive the
                        // screen. The message is shown only while the fragment is still attached.
                        if (dialog != null) dialog.dismiss();

                        if (!isAdded()) return;
                        Utils.showNotifier(getActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }
}
