/*
 * Collects the driving-licence photo, any extra document photos and a company code for a
 * company-fleet driver, then checks the code with the server and posts the whole signup. Tapping a
 * row stores its index in possition and starts a chain: the permission check, the EasyImage
 * chooser, then CropActivity. The cropped file path comes back through onActivityResult, and
 * updateGUI writes it into that row of list. Extra rows arrive as CallBackEventBus events after
 * the main area opens OtherDocumentDialogFragment. Next saves the licence path to MainActivity and
 * calls validateCompany, and only an existing company leads to register(), whose makeParams merges
 * list with the three signup maps held by MainActivity.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.CallBackEventBus;
import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestCompanies;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.CompanyResponse;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SignUpResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupCompanyVehicle extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SignupCompanyVehicle.class.getName();
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.message)
    TextView message;
    /**
     * The adapter holds this same list object, so rows added or changed here show up after
     * notifyDataSetChanged.
     */
    List<ModelSignUpPicture> list = new ArrayList<>();
    private EditText company;
    /**
     * Replaced in onCreate by the map MainActivity returns; fillPreviousData reads the company
     * code from it.
     */
    private HashMap<String, String> signUpOneData = new HashMap<>();
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Set from the column-count argument in onCreate; onCreateView picks the layout manager from
     * it.
     */
    private int mColumnCount = 1;
    /**
     * Request code passed to requestPermissions for the storage and camera set.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    Unbinder unbinder;
    /**
     * Result code for a picker that returns paths under SELECTED_PHOTOS; only the first path is
     * cropped.
     */
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_ADD = 1576;
    private MyItemRecyclerViewAdapter myItemRecyclerViewAdapter;
    /**
     * Marks CropActivity results; the cropped path comes back under the same image-path extra it
     * was sent with.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    /**
     * Index of the row whose picture is being chosen. It is set on tap and read by updateGUI after
     * the picker and crop screens return.
     */
    int possition;
    RecyclerView recyclerView;

    /**
     * driverLicence gets the licence row's path when Next is tapped and is then handed to
     * saveDatSignup4.
     */
    private String driverLicence = "", registration = "", Insurance = "", sateInspection = "", companyCard = "", optionalOne = "", optionalTwo = "", optionalThree = "";
    /**
     * Vehicle details stored through saveDataSignUp2 once the company code is found: N/A
     * placeholders for registration, make and colour, plus the fleet type.
     */
    String reg = "N/A", make = "N/A", clr = "N/A", typ = "companyFleet";
    private CheckBox checkBox;
    private TextView termsConditions;
    private Button btnNext;

    /**
     * Shared by validateCompany and register. Each call replaces it with a new dialog, so
     * callbacks dismiss whichever one is current.
     */
    private Progress progress;
    private String cartype;

    /**
     * The column count travels in the arguments Bundle, so it is read again in onCreate when the
     * system recreates the fragment.
     */
    public static SignupCompanyVehicle newInstance(int columnCount) {
        SignupCompanyVehicle fragment = new SignupCompanyVehicle();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on register when the class has no @Subscribe method, so onEvent must
        // stay public and annotated.
        EventBus.getDefault().register(this);
        // The cast requires the host activity to be MainActivity; the same holds in onResume,
        // Next, validateCompany and makeParams.
        signUpOneData = ((MainActivity) requireActivity()).getSignupOneData();
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cartype = ((MainActivity) requireActivity()).getSignupOneData().get("cabtype");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_vehicle, container, false);

        // Set the adapter
        Context context = view.getContext();

        // Index 0 is always the driving-licence slot. btnNext and makeParams both rely on that
        // position. A view recreated from the back stack keeps the rows it had.
        if (list.isEmpty())
            list.add(new ModelSignUpPicture("0", getString(R.string.text_driving_license), "", false, R.drawable.doc_placeholder));
        // A row tap remembers its position for updateGUI and starts the permission and picker
        // chain; the remove callback is left empty.
        myItemRecyclerViewAdapter = new MyItemRecyclerViewAdapter(getContext(), list, false) {
            @Override
            public void onListFragmentInteraction(ModelSignUpPicture item, int position) {

                SignupCompanyVehicle.this.possition = position;
                requestStoragePermissions();
            }

            @Override
            public void onImageRemoveInteraction(ModelSignUpPicture item, int position) {

            }
        };

        recyclerView = view.findViewById(R.id.list);
        // A column count of 1 or less gives a vertical list; for example 2 gives a two-column
        // grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(myItemRecyclerViewAdapter);

        // Binding before returning fills message, backBtn and main, which onViewCreated reads
        // next.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox = view.findViewById(R.id.checkbox);
        btnNext = view.findViewById(R.id.btn_next);
        termsConditions = view.findViewById(R.id.terms_conditions);
        // Next is enabled only while the terms box is ticked, and each change swaps the button's
        // background to match.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (checkBox.isChecked()) {
                btnNext.setEnabled(true);

            btnNext.setBackground(getResources().getDrawable(R.drawable.button_pressed_black));
            } else {
                btnNext.setEnabled(false);

            btnNext.setBackground(getResources().getDrawable(R.drawable.button_disable_style));
            }
        });
        termsConditions.setOnClickListener(v -> ActivityUtils.startWebViewActivity(requireActivity(),APIUtils.TERMS_URL,"Terms and Conditions"));
        // The licence path is saved to MainActivity before the company field is checked, so it is
        // stored even when the code is empty or later rejected.
        btnNext.setOnClickListener(view1 -> {

            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(0).getImaeg64())) {
                    Toast.makeText(getContext(), "Please Add " + list.get(i).getContent() + "  Photo.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the row at index 0 is copied out here; makeParams reads the later rows from
                // list again.
                if (i == 0)
                    driverLicence = list.get(i).getImaeg64();
            }
            ((MainActivity) requireActivity()).saveDatSignup4(driverLicence, companyCard, registration, Insurance, sateInspection);


            // An empty code only marks the field with an error, and no request is made.
            if (company.getText().length() == 0) {
                company.setError(getString(R.string.error_must_field));

            } else {

                validateCompany();
            }


        });

        message.setText(R.string.upload_driver_licence_image2);
        // Assigned after the Next listener is attached; that listener reads company only when
        // tapped, by which time this line has run.
        company = view.findViewById(R.id.company);


        company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the keyboard once the code reaches six characters, for example on the
                // sixth keystroke, and again on each later change while it stays that long.
                if (s.length() >= 6) {
                    Utils.hideKeyboard(company);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Must follow the lookup of company above, because it writes into that field.
        fillPreviousData();
    }

    public void fillPreviousData() {
        // Restores the company code stored under "company" in the shared signup map when the view
        // is rebuilt.
        company.setText(signUpOneData.get("company"));

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Sends the terms URL in an ACTION_VIEW intent and lets the system choose the handler;
     * startActivity throws ActivityNotFoundException if none exists.
     */
    public static void openTermandCondition(Context context) {
        final String link = APIUtils.TERMS_URL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks the server whether the typed company code exists. Only a success answer with isIsExist
     * true saves the vehicle step and chains into register(). A missing company shows an error,
     * and a network failure shows the internet error if the fragment is still attached.
     */
    private void validateCompany() {
        progress = new Progress();
        progress.make(getContext());
        progress.show();

        RequestCompanies apiService = getRetrofit().create(RequestCompanies.class);
        apiService.request(company.getText().toString()).enqueue(new Callback<CompanyResponse>() {
            @Override
            public void onResponse(Call<CompanyResponse> call, Response<CompanyResponse> response) {
                // isAdded keeps requireActivity and getView from being used after the fragment has
                // left its activity.
                if (response.isSuccessful() && isAdded()) {
                    progress.dismiss();

                    CompanyResponse signUpResponse = response.body();
                    if (signUpResponse.isSuccess()) {
                        if (signUpResponse.isIsExist()) {
                            ((MainActivity) requireActivity()).saveDataSignUp2(make,clr,company.getText().toString(),reg,typ);
                            // register() creates a new Progress. The first one has already been
                            // dismissed just above, and the dismiss below would close the new one.
                            register();
                            return;


                        } else Utils.showError(getView(), "Company does not exists");
                    }
                }
                // Runs for every response but the one that goes on to register(), including HTTP
                // errors, success=false and answers for a screen left meanwhile, which are
                // otherwise silent.
                if (progress != null) progress.dismiss();
            }

            @Override
            public void onFailure(Call<CompanyResponse> call, Throwable t) {
                t.printStackTrace();
                if (progress != null) progress.dismiss();
                if (isAdded()) Utils.showError(getView(), getString(R.string.error_internet));
            }
        });
    }
    /**
     * Posts the full signup. On success it shows the server message and moves to the approval
     * screen; on failure it shows the server or network error. A screen left meanwhile only
     * has the dialog closed.
     */
    private void register() {
        progress = new Progress();
        progress.make(getContext());
        progress.show();

        RequestSignUp apiService = getRetrofit().create(RequestSignUp.class);

        // makeParams runs here before anything is queued, so an exception while building the map
        // leaves register with the new dialog still showing.
        apiService.request( makeParams()).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A non-2xx answer skips every message and only reaches the dismiss below.
                if (response.isSuccessful() && isAdded()) {
                    SignUpResponse signUpResponse = response.body();
                    if (signUpResponse.isSuccess()) {
                        System.out.println(signUpResponse.getMessage());
                        Utils.showError(getView(), signUpResponse.getMessage());

                        ((MainActivity) requireActivity()).LoadApprovalFragment();

                    } else {
                        if (getView() != null) {
                            Utils.showError(getView(), signUpResponse.getMessage());
                        }
                    }

                }
                if (progress != null) progress.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                if (progress != null) progress.dismiss();
                if (isAdded()) Utils.showError(getView(), getString(R.string.error_internet));
            }
        });
    }


    /**
     * Builds the multipart field map from the three signup maps and from list. Text values are
     * wrapped with makeMultiFormRequest, and each image key also carries its file name. Every
     * fixed image entry (licence, company card, registration, insurance, state inspection,
     * profile) must be present, because getAbsolutePath is called on each one without a null
     * check.
     */
    private Map<String, RequestBody> makeParams() {
        HashMap<String, String> signUpOneData = ((MainActivity) requireActivity()).getSignupOneData();
        HashMap<String, File> signUpTwoData = ((MainActivity) requireActivity()).getSignupTwoData();
        HashMap<String, File> signUpThreeData = ((MainActivity) requireActivity()).getSignupThreeData();
        String firstName = signUpOneData.get("fn"), lastName = signUpOneData.get("ln");
        String email = signUpOneData.get("mail"), password = signUpOneData.get("pass");
        String PersonalIncPic = signUpOneData.get("PersonalIncPic");
        String model = signUpOneData.get("model");
        String color = signUpOneData.get("color");
        String cabtype = signUpOneData.get("cabtype");

        String phone=  signUpOneData.get("phone");
        String countrycode= signUpOneData.get("country_code");
        String company=  signUpOneData.get("company");
        String registration=  signUpOneData.get("registration");

        File ProfilePic =  signUpTwoData.get("ProfilePic");
        File LicPic =  signUpThreeData.get("LicPic");
        File CompCardPic =  signUpThreeData.get("CompCardPic");
        File CarRegPic =  signUpThreeData.get("CarRegPic");
        // The insurance file is read under the PersonalIncPic key of the third-step map.
        File InsPic =  signUpThreeData.get("PersonalIncPic");



        // For example "Ann" and "Lee" give "Ann Lee"; a missing part becomes the text "null".
        String fullName = firstName + " " + lastName;

        Map<String, RequestBody> map = new HashMap<>();
        map.put("displayName", MediaTypeUtils.makeMultiFormRequest(fullName));
        map.put("firstName", MediaTypeUtils.makeMultiFormRequest(firstName));
        map.put("lastName", MediaTypeUtils.makeMultiFormRequest(lastName));
        // The country code and number are joined with no separator, for example "+1" and "5550100"
        // give "+15550100".
        map.put("contactNumber", MediaTypeUtils.makeMultiFormRequest(countrycode + phone));
        map.put("address", MediaTypeUtils.makeMultiFormRequest(signUpOneData.get("address")));
        map.put("city", MediaTypeUtils.makeMultiFormRequest(signUpOneData.get("city")));
        map.put("state", MediaTypeUtils.makeMultiFormRequest(signUpOneData.get("state")));
        map.put("zipCode", MediaTypeUtils.makeMultiFormRequest(signUpOneData.get("zipCode")));
        map.put("email", MediaTypeUtils.makeMultiFormRequest(email));
        map.put("password", MediaTypeUtils.makeMultiFormRequest(password));
        map.put("roles", MediaTypeUtils.makeMultiFormRequest("driver"));
        map.put("driverCompanyCode", MediaTypeUtils.makeMultiFormRequest(company));
        map.put("driverCarNumber", MediaTypeUtils.makeMultiFormRequest(registration));


        // Index 0 is the licence, sent below; every later entry is an extra document, its name
        // sent as documentNames[n] for the nth one.
        for (int ii = 1; ii < list.size(); ii++) {
            // The row holds the cropped file path written by updateGUI, which is opened here as a
            // File.
            File file_4 = new File(list.get(ii).getImaeg64());
            // The key embeds a closing quote and a filename parameter, so where it is written
            // inside a quoted part name the part also carries the file's name. Two extra files
            // with the same name give the same key, and the later put replaces the earlier one.
            map.put("otherImages\"; filename=\"" + FilenameUtils.getName(file_4.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file_4));
            // With three rows, ii runs 1 and 2 and sends documentNames[0] and documentNames[1].
            map.put("documentNames[" + (ii - 1) + "]", MediaTypeUtils.makeMultiFormRequest(list.get(ii).getContent()));
        }
        map.put("driverCarColor", MediaTypeUtils.makeMultiFormRequest(color));
        map.put("driverCarModel", MediaTypeUtils.makeMultiFormRequest(model));

        map.put("driverCar", MediaTypeUtils.makeMultiFormRequest(cabtype));
        // The licence sent here is LicPic from the third-step map, not the path in list row 0.
        map.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(LicPic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(LicPic));
        map.put("driverCompanyCardImage\"; filename=\"" + FilenameUtils.getName(CompCardPic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(CompCardPic));
        map.put("driverCarRegistrationImage\"; filename=\"" + FilenameUtils.getName(CarRegPic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(CarRegPic));
        map.put("driverInsuranceCardImage\"; filename=\"" + FilenameUtils.getName(InsPic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(InsPic));

        map.put("profileImageURL\"; filename=\"" + FilenameUtils.getName(ProfilePic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(ProfilePic));
        File statecardPic =   signUpThreeData.get("statecardPic");
        map.put("driverStateInspectionImage\"; filename=\"" + FilenameUtils.getName(statecardPic.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(statecardPic));
        return map;
    }

    /**
     * Opens EasyImage's chooser with the gallery included; the chosen image returns through
     * onActivityResult.
     */
    private void getPictures() {
        EasyImage.openChooserWithGallery(this, "Select Image", 0);
    }


    /**
     * Sends the picked file's path to CropActivity; the result is handled in the
     * REQUEST_CODE_CROP_IMAGE branch.
     */
    private void startCropImage(File fileUri) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra("image-path", fileUri.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * addPermission collects each missing permission and also reports whether a rationale should
     * be shown. A missing permission whose rationale answer is false gets a label, and any label
     * leads to an OK/Cancel dialog before the request. For example, a camera permission never
     * asked before adds "Camera" and shows the dialog. If permissions are missing but none is
     * labelled, the request goes out directly. The picker opens only when all three permissions
     * are already granted.
     */
    private void requestStoragePermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionedNeeded = new ArrayList<>();
        if (!addPermission(listPermissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listPermissionedNeeded.add("Write Data");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            listPermissionedNeeded.add("Read Data");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.CAMERA)) {
            listPermissionedNeeded.add("Camera");
        }
        if (listPermissionsNeeded.size() > 0) {
            if (listPermissionedNeeded.size() > 0) {
                String message = "You need to grant access to " + listPermissionedNeeded.get(0);
                for (int i = 1; i < listPermissionedNeeded.size(); i++)
                    message = message + ", " + listPermissionedNeeded.get(i);
                showMessageOKCancel(message,
                        (dialog, which) -> {

                            ActivityCompat.requestPermissions(requireActivity(),
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                    PERMISSIONS_REQUEST_STORAGE);

                        });
                return;
            }

            ActivityCompat.requestPermissions(requireActivity(),
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSIONS_REQUEST_STORAGE);
            return;
        }
        getPictures();
    }


    /**
     * Returns true for a granted permission. Otherwise it adds the permission to the list and
     * returns shouldShowRequestPermissionRationale.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
        }
        return true;
    }

    /**
     * Cancel only closes the dialog, so no permission request is made and the picker does not
     * open.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop screen returns here, so the row keeps its previous image.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Each OK result is offered to EasyImage first; a picked image goes straight to cropping.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File fileUri, EasyImage.ImageSource source, int type) {
                startCropImage(fileUri);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A camera capture that was cancelled leaves a photo file behind, which is
                    // deleted here.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }
        });

        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imagePaths != null)
                    startCropImage(new File(imagePaths.get(0)));
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The crop result is read under the same image-path key the path was sent with.
            final String path = data.getStringExtra("image-path");
            if (path != null) {
                System.out.println("---" + path);
                updateGUI(path);
            }
        }
    }

    private void updateGUI(String path) {

        // Writes into the row that was tapped last; notifyDataSetChanged redraws every row.
        list.get(possition).setImaeg64(path);
        myItemRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; onCreateView binds them again when the view is recreated.
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a view recreated from the back stack still
        // gets the documents.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back arrow defers to the activity's back handling, and the main area opens the dialog
     * for adding another document.
     */
    @OnClick({R.id.back_btn, R.id.main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                requireActivity().onBackPressed();
                break;
            case R.id.main:
                OtherDocumentDialogFragment otherDocumentDialogFragment = new OtherDocumentDialogFragment();
                otherDocumentDialogFragment.setTargetFragment(this, OtherDocumentDialogFragment.DIALOG_FRAGMENT);
                otherDocumentDialogFragment.show(getFragmentManager(), "dialog");
                break;
        }
    }

    @Subscribe
    public void onEvent(CallBackEventBus event) {

        // Every posted event appends a row. Rows at index 1 or higher are uploaded as otherImages.
        list.add(event.getList());
        // No thread mode is given, so this runs on whichever thread posted the event.
        myItemRecyclerViewAdapter.notifyDataSetChanged();

    }


}
