/*
 * Runs the last signup step, where the driver attaches document photos, accepts the terms and
 * submits the whole registration. Each document is a row in list. Tapping a row stores its index
 * in possition, checks storage and camera permissions and opens the EasyImage chooser. The picked
 * file goes to CropActivity, and onActivityResult writes the cropped file's path back into that
 * row. Rows after the first five are appended by CallBackEventBus events. The Next button checks
 * the rows, hands the document paths to MainActivity and calls register, which builds a multipart
 * form in makeParams from MainActivity's earlier step data plus the extra rows and posts it with
 * Retrofit.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import driver.cab.com.communication.request.RequestSignUp;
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

public class SignupFourFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key written by newInstance and read back in onCreate to choose the layout manager.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String TAG = SignupFourFragment.class.getName();
    private CheckBox checkBox;
    private Button btnNext;
    private TextView termsConditions;
    /**
     * Request code whose result carries a "SELECTED_PHOTOS" string list; onActivityResult sends
     * the first entry on to cropping.
     */
    public static final int REQUEST_CODE=1566;
    public static final int REQUEST_CODE_ADD=1576;
    /**
     * Request code for CropActivity; the "image-path" extra of its result becomes the document of
     * the selected row.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    private Progress progress;
    private MyItemRecyclerViewAdapter myItemRecyclerViewAdapter;
    /**
     * Document rows shown by the adapter, which is given this same list, so additions and path
     * updates here appear after notifyDataSetChanged. Being a field, it outlives the view.
     */
    List<ModelSignUpPicture> list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Index of the row whose image is being picked. A tap writes it and updateGUI reads it after
     * cropping, so a second tap before the crop returns sends the result to the newer row.
     */
    int possition;
    /**
     * Request code for the permission request; since requestPermissions is called on the activity,
     * the result is delivered to the activity's callback.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    Unbinder unbinder;

    /**
     * These five are filled from rows 0 to 4 by the Next handler and passed to saveDatSignup4;
     * makeParams does not read them.
     */
    private String driverLicence="";
    private String registration="";
    private String  Insurance="";
    private String  sateInspection="";
    private String companyCard="";

    private String optionalOne="";
    private String  optionalTwo="";
    private String  optionalThree="";
    /**
     * Cab type from the first signup step, set in onResume. "companyFleet", in any case, relaxes
     * the Next check and changes the header text.
     */
    private String cartype;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * A value of 1 or less gives a vertical list; a larger value gives a grid with that many
     * columns.
     */
    private int mColumnCount = 1;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SignupFourFragment() {
    }

    /**
     * Keeps the column count in the arguments, so it survives recreation by the fragment manager.
     */
    @SuppressWarnings("unused")
    public static SignupFourFragment newInstance(int columnCount) {
        SignupFourFragment fragment = new SignupFourFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onEvent receive CallBackEventBus posts. The matching unregister is in onDestroy, so
        // a view recreated from the back stack still gets them.
        EventBus.getDefault().register(this);
        // Without arguments the default of one column stays.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a change made in an earlier step is seen on returning
        // here; the host activity must be MainActivity for the cast.
        HashMap<String, String>  dataMap = ((MainActivity)getActivity()).getSignupOneData();
        cartype = dataMap.get("cabtype");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list3, container, false);

        // Set the adapter
        Context context = view.getContext();

        // Order matters. The Next handler maps index 0 to the licence, 1 to registration, 2 to the
        // company card, 3 to insurance and 4 to the state inspection. makeParams treats index 5
        // and up as optional extra documents.
        // A view recreated from the back stack keeps the rows, and the documents, it had.
        if (list.isEmpty()) {
            list.add(new ModelSignUpPicture("0",getString(R.string.text_driving_license),"",false, R.drawable.doc_placeholder));
            list.add( new ModelSignUpPicture("1",getString(R.string.text_vehicle_registration),"",false, R.drawable.doc_placeholder));
            list.add( new ModelSignUpPicture("2",getString(R.string.text_company_card),"",false, R.drawable.doc_placeholder));
            list.add( new ModelSignUpPicture("3",getString(R.string.text_personal_ins),"",false, R.drawable.doc_placeholder));
            list.add( new ModelSignUpPicture("4",getString(R.string.text_state_inspection),"",false, R.drawable.doc_placeholder));
        }
        // A tap records the row index before asking for permissions, since the picker and crop
        // results arrive later without it. Removal does nothing, so a row's document can only be
        // replaced by picking again.
        myItemRecyclerViewAdapter = new MyItemRecyclerViewAdapter(getContext(), list, false) {
            @Override
            public void onListFragmentInteraction(ModelSignUpPicture picture, int possition) {
                SignupFourFragment.this.possition = possition;
                requestStoragePermissions();
            }

            @Override
            public void onImageRemoveInteraction(ModelSignUpPicture item, int position) {
            }
        };
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // For example, newInstance(2) lays the rows out in a two-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(myItemRecyclerViewAdapter);

        // Binding fills message, scrollView, main and backBtn and wires their clicks;
        // onViewCreated and the Next handler use message and scrollView, so this must run first.
        unbinder = ButterKnife.bind(this, view);

        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        termsConditions = (TextView) view.findViewById(R.id.terms_conditions);

        // Next is enabled, with the black style, only while the box is checked; unchecking
        // disables it again.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (checkBox.isChecked()) {
                btnNext.setEnabled(true);
                btnNext.setBackground(getResources().getDrawable(R.drawable.button_pressed_black));
            } else {
                btnNext.setEnabled(false);
                btnNext.setBackground(getResources().getDrawable(R.drawable.button_disable_style));
            }
        });

        termsConditions.setOnClickListener(v -> {
            ActivityUtils.startWebViewActivity(getActivity(), APIUtils.TERMS_URL, "Terms and Conditions");
        });

        // The scroll is posted so it runs after pending layout, jumping to the bottom before the
        // checks below run.
        btnNext.setOnClickListener(v -> {
            //save data

            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            for (int i = 0; i < list.size(); i++) {
                if (this.cartype.equalsIgnoreCase("companyFleet")) {
                    // company fleet drivers only have to provide the driving licence
                    if (TextUtils.isEmpty(list.get(0).getImaeg64())) {
                        // For a fleet driver each pass checks only row 0. With a licence, every
                        // row's path is copied, empty or not; without one, the loop stops at i ==
                        // 0 with a toast naming the licence row.
                        Toast.makeText(getContext(), "Please Add " + list.get(i).getContent() + "  Photo.", Toast.LENGTH_SHORT).show();
                        return;

                    }else{
                        if(i==0){
                            driverLicence = list.get(i).getImaeg64();
                        }else if(i==1){
                            registration = list.get(i).getImaeg64();
                        }else if(i==2){
                            companyCard = list.get(i).getImaeg64();
                        }else if(i==3){
                            Insurance = list.get(i).getImaeg64();
                        }else if(i==4){
                            sateInspection = list.get(i).getImaeg64();
                        }else if(i==5){
                            optionalOne = list.get(i).getImaeg64();
                        }else if(i==6){
                            optionalTwo = list.get(i).getImaeg64();
                        }else if(i==7){
                            optionalThree = list.get(i).getImaeg64();
                        }
                    }

                } else {
                    // Other drivers need every row, extras included. The first empty row stops
                    // everything: an empty row 1 shows "Please Add " plus its name plus "
                    // Photo.", and nothing is saved or sent.
                    if (TextUtils.isEmpty(list.get(i).getImaeg64())) {
                        Toast.makeText(getContext(), "Please Add " + list.get(i).getContent() + "  Photo.", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        if(i==0){
                            driverLicence = list.get(i).getImaeg64();
                        }else if(i==1){
                            registration = list.get(i).getImaeg64();
                        }else if(i==2){
                            companyCard = list.get(i).getImaeg64();
                        }else if(i==3){
                            Insurance = list.get(i).getImaeg64();
                        }else if(i==4){
                            sateInspection = list.get(i).getImaeg64();
                        }else if(i==5){
                            optionalOne = list.get(i).getImaeg64();
                        }else if(i==6){
                            optionalTwo = list.get(i).getImaeg64();
                        }else if(i==7){
                            optionalThree = list.get(i).getImaeg64();
                        }
                    }

                }

            }
            ((MainActivity) getActivity()).saveDatSignup4(driverLicence, companyCard, registration, Insurance, sateInspection);
            // Reached only when the loop ends without a missing photo. saveDatSignup4 takes
            // licence, company card, registration, insurance and inspection, an order unlike that
            // of the rows.
            register();
        });
        // onResume runs after this method, so on a first display cartype is still null here and
        // the general message shows; a view recreated later uses the cab type from the last
        // resume.
        if((cartype!=null)&& cartype.equalsIgnoreCase("companyFleet")){
            message.setText(R.string.upload_driver_licence_image);
        }else {
            message.setText(getString(R.string.please_upload_x_images_in_the_following_list_for_account_approval));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Opens the terms URL in whichever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    public static void openTermandCondition(Context context){
        String url = APIUtils.TERMS_URL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);

    }

    /**
     * Shows a progress dialog and sends the signup asynchronously. The dialog is dismissed on both
     * the response and the failure path. Only a successful response whose body reports success
     * moves on to the approval screen. A non-2xx response, or one for a screen left meanwhile,
     * just closes the dialog.
     */
    private void register() {
        progress = new Progress();
        progress.make(getContext());
        progress.show();
        getRetrofit().create(RequestSignUp.class)
                .request(makeParams())
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        // isAdded is checked because the success path casts getActivity, which is
                        // null once the fragment has left its activity.
                        if (response.isSuccessful() && isAdded()) {
                            SignUpResponse resp = response.body();
                            // On success the server message is shown first, and then the activity
                            // switches to the approval screen.
                            if (resp.isSuccess()) {
                                System.out.println(resp.getMessage());
                                Utils.showError(getView(), resp.getMessage());
                                ((MainActivity)getActivity()).LoadApprovalFragment();

                            } else {
                                // A view already torn down gets no message.
                                if (getView() != null) {
                                    Utils.showError(getView(), resp.getMessage());
                                }

                            }
                        }
                        // Runs after either branch, so the dialog closes whatever the body said.
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (progress != null) {
                            progress.dismiss();
                        }

                        // Every transport failure, of any kind, is reported with the generic
                        // internet error text, unless the screen was left meanwhile.
                        if (isAdded()) Utils.showError(getView(), getString(R.string.error_internet));
                    }
                });
    }

    /**
     * Text fields come from getSignupOneData, the profile photo from getSignupTwoData, and the
     * licence, company card, registration, insurance and inspection photos from
     * getSignupThreeData; only extra documents come from this screen's rows. Every file key must
     * be present, since getAbsolutePath is called on each result.
     */
    private Map<String, RequestBody> makeParams() {
        HashMap<String,String>  dataMap = ((MainActivity)getActivity()).getSignupOneData();
        HashMap<String,File>  dataMapOne = ((MainActivity)getActivity()).getSignupTwoData();
        HashMap<String,File>  dataMapTwo = ((MainActivity)getActivity()).getSignupThreeData();

        String  fn = dataMap.get("fn");
        String  ln = dataMap.get("ln");
        String  email = dataMap.get("mail");
        String  password = dataMap.get("pass");

        String  personalIncPic = dataMap.get("PersonalIncPic");
        String  model = dataMap.get("model");
        String  color = dataMap.get("color");
        String  cabtype = dataMap.get("cabtype");


        String  phone = dataMap.get("phone");
        String  countryCode = dataMap.get("country_code");

        String  company = dataMap.get("company");
        String  registration = dataMap.get("registration");


        File  profilePicFile = dataMapOne.get("ProfilePic");
        File licPicFile = dataMapTwo.get("LicPic");
        File compCardFile = dataMapTwo.get("CompCardPic");
        File carRegFile = dataMapTwo.get("CarRegPic");
        File personalIncFile = dataMapTwo.get("PersonalIncPic");

        // String concatenation turns a null part into the text "null", so fn "Ana" with a null ln
        // gives "Ana null".
        final String  displayName  =  fn+" "+ln;


        Map<String, RequestBody> params = new HashMap<>();

        params.put("displayName", MediaTypeUtils.makeMultiFormRequest(displayName));
        params.put("firstName", MediaTypeUtils.makeMultiFormRequest(fn));
        params.put("lastName", MediaTypeUtils.makeMultiFormRequest(ln));
        // Code and number are joined with nothing between them, so "+44" and "7700900123" give
        // "+447700900123".
        params.put("contactNumber", MediaTypeUtils.makeMultiFormRequest(countryCode+phone));
        params.put("address", MediaTypeUtils.makeMultiFormRequest(dataMap.get("address")));
        params.put("city", MediaTypeUtils.makeMultiFormRequest(dataMap.get("city")));
        params.put("state", MediaTypeUtils.makeMultiFormRequest(dataMap.get("state")));
        params.put("zipCode", MediaTypeUtils.makeMultiFormRequest(dataMap.get("zipCode")));


        params.put("email", MediaTypeUtils.makeMultiFormRequest(email));
        params.put("password", MediaTypeUtils.makeMultiFormRequest(password));
        // Every signup sent from this screen asks for the driver role.
        params.put("roles", MediaTypeUtils.makeMultiFormRequest("driver"));
        params.put("driverCompanyCode", MediaTypeUtils.makeMultiFormRequest(company));

        params.put("driverCarNumber", MediaTypeUtils.makeMultiFormRequest(registration));

        // entries after the five fixed documents are optional extra documents;
        // the part name carries the file name of the upload, and documentNames[n] the name of
        // the nth extra document
        for (int i=5;i<list.size(); i++){
            // Each extra row's stored value is read as a file path. Keys go into a map, so two
            // extras with the same file name, such as scan.jpg, leave one otherImages part while
            // documentNames keeps both. With 7 rows the names are documentNames[0] and
            // documentNames[1].
            File imageFile = new File(list.get(i).getImaeg64());
            params.put("otherImages\"; filename=\""+FilenameUtils.getName(imageFile.getAbsolutePath()),MediaTypeUtils.makeMultiFormRequest(imageFile));
            params.put("documentNames[" + (i - 5) + "]",MediaTypeUtils.makeMultiFormRequest(list.get(i).getContent()));
        }

        params.put("driverCarColor", MediaTypeUtils.makeMultiFormRequest(color));
        params.put("driverCarModel", MediaTypeUtils.makeMultiFormRequest(model));
        params.put("driverCar", MediaTypeUtils.makeMultiFormRequest(cabtype));


        // The key closes the quoted part name early and adds a filename attribute, so a header
        // written as name="KEY" reads name="driverLicenseImage"; filename="lic.jpg". getName keeps
        // only the last path segment, so /a/b/lic.jpg gives lic.jpg.
        params.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(licPicFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(licPicFile));
        params.put("driverCompanyCardImage\"; filename=\"" + FilenameUtils.getName(compCardFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(compCardFile));
        params.put("driverCarRegistrationImage\"; filename=\"" + FilenameUtils.getName(carRegFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(carRegFile));

        params.put("driverInsuranceCardImage\"; filename=\"" + FilenameUtils.getName(personalIncFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(personalIncFile));
        params.put("profileImageURL\"; filename=\"" + FilenameUtils.getName(profilePicFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(profilePicFile));


        // The inspection photo comes from the same step-three map as the other fixed documents.
        File stateCardFile = dataMapTwo.get("statecardPic");
        params.put("driverStateInspectionImage\"; filename=\"" + FilenameUtils.getName(stateCardFile.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(stateCardFile));


        return params;
    }



    private void getPictures() {

        // Offers gallery and camera in one chooser. The result returns through onActivityResult to
        // EasyImage.handleActivityResult, and the 0 comes back as type in its callbacks.
        EasyImage.openChooserWithGallery(this, "Select Image", 0);
    }

    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);

        // CropActivity gets the source path under "image-path", and onActivityResult reads the
        // cropped path back under that same key.
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Each missing permission among storage write, storage read and camera is collected. One for
     * which no rationale would be shown also gets a label. If any label exists, a dialog lists
     * them, for example "You need to grant access to Write Data, Camera", and OK requests every
     * missing permission. If all missing ones have a rationale, they are requested at once. Only
     * with none missing does the chooser open here.
     */
    private void requestStoragePermissions() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Data");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Data");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        (dialog, which) -> ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                                PERMISSIONS_REQUEST_STORAGE));
            } else {
                ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]),
                        PERMISSIONS_REQUEST_STORAGE);
                return;
            }
        } else {
            getPictures();
        }
    }

    /**
     * Returns false only when the permission is missing and shouldShowRequestPermissionRationale
     * is false, which also holds before a first request. A missing permission is added to the list
     * either way.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;
        }
        return true;
    }

    /**
     * Cancel only closes the dialog, so nothing is requested and no chooser opens.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Any result that is not OK, a cancelled crop included, is dropped before any handler
        // runs.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A picked image goes straight to cropping; picker errors are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, imageReturnedIntent, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Only a camera capture can leave a file to remove; lastlyTakenButCanceledPhoto
                // returns it, or null.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });

        if (requestCode == REQUEST_CODE) {
            if (imageReturnedIntent != null) {
                ArrayList<String> selectionResult = imageReturnedIntent.getStringArrayListExtra("SELECTED_PHOTOS");
                //set image
                if (selectionResult != null) {
                    // Only the first selected path is used; any others are ignored.
                    File file = new File(selectionResult.get(0));
                    startCropImage(file);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The crop result carries the cropped file's path, which becomes the document of row
            // possition.
            String imagePath = imageReturnedIntent.getStringExtra("image-path");
            //set image
            if (imagePath != null) {
                System.out.println("---"+imagePath);
                updateGUI(imagePath);
            }
        }
    }

    private void updateGUI(String path) {
        // Stores the cropped file path in the row tapped last; for rows 5 and up, makeParams reads
        // this value as the upload file. The full notify redraws every row.
        list.get(possition).setImaeg64(path);
        myItemRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A binding can be unbound only once, since a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back button uses the activity's back handling. Tapping main opens the extra document
     * dialog with this fragment as target and DIALOG_FRAGMENT as request code.
     */
    @OnClick({R.id.back_btn, R.id.main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.main:
                OtherDocumentDialogFragment dlg = new OtherDocumentDialogFragment();
                dlg.setTargetFragment(this, OtherDocumentDialogFragment.DIALOG_FRAGMENT);
                dlg.show(getFragmentManager(), "dialog");
                break;
        }
    }

    /**
     * Appends the event's row at the end, so it sits at index 5 or later and is uploaded as an
     * extra document; each event adds a row, repeats included. With the default thread mode it
     * runs on the posting thread, and the adapter is notified from there.
     */
    @Subscribe
    public void onEvent(CallBackEventBus callBackEventBus) {
        list.add(callBackEventBus.getList());
        myItemRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing; clicks here are handled by the lambdas and onViewClicked.
     */
    @Override
    public void onClick(View view) {
    }
}
