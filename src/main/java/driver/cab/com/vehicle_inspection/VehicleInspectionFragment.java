/*
 * Runs a multi-screen vehicle inspection form inside a fragment and sends it to the server as a
 * new or updated report. The host activity owns the current step number. setViews shows one of
 * four layouts for that step, canProceedForNext validates and stores the visible step, and
 * yesProceedNext advances or submits. Steps 2 to 7 reuse one list and one comment box, swapping in
 * per-step row lists and saved comments. Signatures return from a signing activity as Base64, are
 * written to a cache file and uploaded, and the returned location is kept for validation and the
 * final JSON.
 */
package driver.cab.com.vehicle_inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.squareup.picasso.Picasso;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.dialog.Progress;
import driver.cab.com.models.FileUploadPath;
import driver.cab.com.ui.InsertEscortSignatureActivity;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionMainObject;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionObject;
import driver.cab.com.widgets.FontTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment must be hosted by VehicleInspectionActivity, because every step decision casts
 * requireActivity() to that class to read or change currentStep and totalSteps. Any other host
 * fails with a ClassCastException on the first Next tap or setViews call. All form state lives in
 * fields here, so the whole inspection is built in memory and only reaches the server at the final
 * step.
 */
public class VehicleInspectionFragment extends BaseFragment {
    /**
     * The class's canonical name, exposed publicly as the fragment's tag string.
     */
    public static final String TAG = VehicleInspectionFragment.class.getCanonicalName();
    Unbinder unbinder;


    // progress loader
    Progress loading;

    /**
     * The single action button. setViews relabels it per step, and onViewClicked routes its taps
     * to canProceedForNext.
     */
    @BindView(R.id.nextBtn)
    Button nextBtn;

    /**
     * Step progress bar. onViewCreated sets its maximum to 90 and setViews sets step n to n times
     * 10. For example, step 3 shows 30 of 90, and step 9 reaches 90 and fills the bar.
     */
    @BindView(R.id.linearProgress)
    ProgressBar linearProgress;

    /**
     * One of four step containers. setViews makes exactly one of step1Layout, steps2To7Layout,
     * step8Layout and step9Layout visible and sets the other three to GONE.
     */
    @BindView(R.id.step1_layout)
    LinearLayout step1Layout;
    /**
     * Shared container for steps 2 to 7. Only its title, subtitle, adapter data and comment text
     * change between those steps.
     */
    @BindView(R.id.steps_2_to_7_layout)
    LinearLayout steps2To7Layout;
    @BindView(R.id.step8_layout)
    LinearLayout step8Layout;
    @BindView(R.id.step9_layout)
    LinearLayout step9Layout;

    //save all parameter value in fields:
    //step1:
    @BindView(R.id.service_name)
    EditText serviceNameET;
    /**
     * Shows the inspection date in display format. The raw value returned by the date picker is
     * kept separately in doi.
     */
    @BindView(R.id.date_of_inspection)
    TextView dateOfInspectionTV;
    @BindView(R.id.vehicle_make)
    EditText vehicleMakeET;
    @BindView(R.id.vehicle_model)
    EditText vehicleModelET;
    @BindView(R.id.veh_decal_no)
    EditText vehicleDecalET;
    @BindView(R.id.service_veh_no)
    EditText serviceVehicleNoET;
    @BindView(R.id.veh_iden_no)
    EditText vinET;
    @BindView(R.id.curr_mileage)
    EditText currMileageET;
    @BindView(R.id.date_of_last_inspection)
    TextView dateOfLastInspectionTV;
    /**
     * Service type selector, filled from cabs by setServiceTypes. Its listener copies the chosen
     * label into serviceTypes.
     */
    @BindView(R.id.vehicle_type)
    Spinner vehicleType;
    /**
     * The four localized service type labels in spinner order. A list index equals a spinner
     * position, which lets setData map a stored service type back to a selection.
     */
    private List<String> cabs;

    //steps 2nd-7th all work with the same layout
    //so we only need titles(and some sub-titles) according to the current step and a list of data for the pass flags and dates
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Caption-sized label on the shared step layout. Only its text size is set here.
     */
    @BindView(R.id.marktext)
    FontTextView marktext;
    /**
     * One comment box shared by steps 2 to 7. Its text is saved into the matching stepNComments
     * field on Next and reloaded by setViews, so the box never holds two steps' text at once.
     */
    @BindView(R.id.comments_tv)
    EditText commentsTV;
    /**
     * Created in onViewCreated over the initial step2List. setViews later calls setData on it with
     * whichever step list is current.
     */
    private InspectionListAdapter adapter;
    //2nd step:
    private List<VehicleInspectionObject> step2List = new ArrayList<>();
    //3rd step:
    private List<VehicleInspectionObject> step3List = new ArrayList<>();
    //4th step:
    private List<VehicleInspectionObject> step4List = new ArrayList<>();
    //5th step:
    private List<VehicleInspectionObject> step5List = new ArrayList<>();
    //6th step:
    private List<VehicleInspectionObject> step6List = new ArrayList<>();
    //7th step:
    private List<VehicleInspectionObject> step7List = new ArrayList<>();

    //8th step:
    private List<VehicleInspectionObject> step8List = new ArrayList<>();

    /**
     * Raw date strings from the picker for inspection and last inspection. An empty string means
     * no date has been chosen yet, and step 1 validation blocks on that.
     */
    private String doi = "", doli = "";
    /**
     * The service type label sent as serviceType. It is set from the spinner listener, or from the
     * stored inspection in edit mode.
     */
    private String serviceTypes = "";

    /*Changing UI component according to current step*/
    @BindView(R.id.step_title_tv)
    TextView stepTitleTV;
    @BindView(R.id.step_sub_title_tv)
    TextView stepSubTitleTV;

    //step8:
    @BindView(R.id.cmv_passed)
    RadioButton cmvPassed;
    @BindView(R.id.cmv_failed)
    RadioButton cmvFailed;
    @BindView(R.id.cm_emp_name)
    EditText cmvEmployeeNameET;
    @BindView(R.id.cmv_name)
    EditText cmvNameET;
    @BindView(R.id.cmv_signature)
    ImageView cmvSignatureIV;
    @BindView(R.id.cmv_update_sign)
    TextView cmvUpdateSign;
    @BindView(R.id.cmv_date)
    TextView cmvDateTV;
    @BindView(R.id.cmv_title)
    EditText cmvTitleET;
    @BindView(R.id.cmv_ph)
    EditText cmvPhoneET;
    @BindView(R.id.cmv_cert)
    EditText cmvCertET;
    /**
     * CMV state. isCMVPassed holds "true" or "false" as text once chosen and "" before that.
     * cmvUploadedFilePath holds the server location of the uploaded signature, and step 8 cannot
     * pass while it is empty.
     */
    private String cmvSignatureBase64 = "", cmvDateString = "", isCMVPassed = "", cmvUploadedFilePath = "";
    /**
     * The cache file holding the latest CMV signature PNG, assigned in the background task before
     * upload.
     */
    private File cmvFile;

    //step9:
    @BindView(R.id.sr_signature)
    ImageView srSignatureIV;
    @BindView(R.id.sr_name)
    EditText srNameET;
    @BindView(R.id.sr_title)
    EditText srTitleET;
    @BindView(R.id.sr_date)
    TextView srDateTV;
    @BindView(R.id.sr_update_sign)
    TextView srUpdateSign;
    /**
     * SR state that mirrors the CMV fields. srUploadedFilePath and srDateString must be non-empty
     * before step 9 passes.
     */
    private String srSignatureBase64 = "", srDateString = "", isSRPassed = "", srUploadedFilePath = "";
    /**
     * The cache file holding the latest SR signature PNG.
     */
    private File srFile;

    /**
     * Non-null means an existing inspection is being edited. setData fills the form from it, and
     * the last step calls updateReport instead of createReport.
     */
    private VehicleInspectionMainObject vehicleInspectionMainObject;
    /**
     * The fleet record passed in for a new inspection. createReport and updateReport both read its
     * id.
     */
    private Fleet fleet;
    /**
     * Copy of the fleet id, taken in onViewCreated when a fleet is present.
     */
    private String fleetId = "";


    /**
     * Null-safe loader dismissal, called from onDestroyView so the loader does not stay on screen
     * after the view is gone.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * The Progress loader is built here, before any view exists, so every later path can call show
     * or dismiss on it without creating it first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        loading = new Progress();
        loading.make(requireContext());
        loading.setMessage(getString(R.string.please_wait));
    }

    /**
     * Shows the shared loader created in onCreate.
     */
    private void showLoader() {
        loading.show();
    }

    /*Initializing Activity Result Callback*/
    ActivityResultLauncher<Intent> cmvSignatureActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a RESULT_OK return carries a signature. On cancel, nothing changes and the
                // previous signature and uploaded path stay.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    //get data or result
                    cmvSignatureBase64 = result.getData().getStringExtra("signatureImage");
                    // The signing activity returns the image as a Base64 string extra under
                    // signatureImage. It is decoded with the DEFAULT flags into PNG or JPEG bytes
                    // and then into a Bitmap.
                    byte[] decoded = Base64.decode(cmvSignatureBase64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    // File writing and upload are handed to the background task tagged CMV. The
                    // tag decides which file field and which uploaded-path field receive the
                    // result.
                    fileFromBitmap fileFromBitmap = new fileFromBitmap(bitmap, requireActivity(), "CMV");
                    fileFromBitmap.execute();
                }
            });

    /**
     * Registered as a field initializer, like the CMV launcher, because activity result launchers
     * must be registered while the fragment is being created and before it starts. The SR flow
     * matches the CMV flow except for the SR tag.
     */
    ActivityResultLauncher<Intent> srSignatureActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    //get data or result
                    srSignatureBase64 = result.getData().getStringExtra("signatureImage");
                    byte[] decoded = Base64.decode(srSignatureBase64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    fileFromBitmap fileFromBitmap = new fileFromBitmap(bitmap, requireActivity(), "SR");
                    fileFromBitmap.execute();
                }
            }
    );

    /**
     * Writes a signature bitmap to a PNG in the external cache dir off the main thread, then
     * starts the upload. The loader shown in onPreExecute is not dismissed here. It is dismissed
     * by the upload callback, so it stays up across both the write and the network call.
     */
    public class fileFromBitmap extends AsyncTask<Void, Integer, String> {
        Bitmap bitmap;
        Context context;
        String path_external = "";
        String tag = "";

        public fileFromBitmap(Bitmap mbitmap, Context mcontext, String tag) {
            bitmap = mbitmap;
            context = mcontext;
            this.tag = tag;
            // Both tags use the same cache file name, so a later signature replaces the file of an
            // earlier one. Each upload starts only after its own write finishes.
            path_external = context.getExternalCacheDir().toString() + "/sign_pic.png";
        }

        /**
         * Runs on the main thread before the write starts. It covers the whole write-then-upload
         * sequence with the loader.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.show();
        }

        /**
         * Runs off the main thread. The cmvFile or srFile field it assigns is visible in
         * onPostExecute, because AsyncTask orders doInBackground before onPostExecute.
         */
        @Override
        protected String doInBackground(Void... voids) {
            /*This function Will convert bitmap to file*/
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Marks the bitmap as carrying alpha so transparent pixels survive into the PNG.
            bitmap.setHasAlpha(true);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            // The tag comparison ignores case. Only CMV and SR assign a file here.
            if (tag.equalsIgnoreCase("CMV")) {
                cmvFile = new File(path_external);
            } else if (tag.equalsIgnoreCase("SR")) {
                srFile = new File(path_external);
            }
            try {
                // SR writes to srFile, and every other tag falls through to cmvFile.
                FileOutputStream fos = new FileOutputStream(tag.equalsIgnoreCase("SR") ? srFile : cmvFile);
                fos.write(bytes.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // A failed write is only logged. onPostExecute still runs and uploads whatever the
                // file holds.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the main thread. The matching file is handed to uploadSignature with the same
         * tag, so the response is stored in the right field.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (tag.equalsIgnoreCase("CMV")) {
                uploadSignature(cmvFile, tag);
            } else if (tag.equalsIgnoreCase("SR")) {
                uploadSignature(srFile, tag);
            }
        }
    }

    /**
     * The label views from here down are bound only so that onCreateView can set their text sizes.
     */
    @BindView(R.id.vehicle_details_txt)
    FontTextView vehicle_details_txt;
    @BindView(R.id.name_text)
    FontTextView name_text;
    @BindView(R.id.title_text)
    FontTextView title_text;
    @BindView(R.id.employ_name_text)
    FontTextView employ_name_text;
    @BindView(R.id.signature_text)
    FontTextView signature_text;
    @BindView(R.id.date_text)
    FontTextView date_text;
    @BindView(R.id.date_text2)
    FontTextView date_text2;
    @BindView(R.id.phone_numbr_text)
    FontTextView phone_numbr_text;
    @BindView(R.id.name_tv_txt)
    FontTextView name_tv_txt;
    @BindView(R.id.tite_tv_txt)
    FontTextView tite_tv_txt;
    @BindView(R.id.service_rep_text)
    FontTextView service_rep_text;
    @BindView(R.id.i_attest_text)
    FontTextView i_attest_text;
    @BindView(R.id.last_date_of_inspection)
    FontTextView last_date_of_inspection;
    @BindView(R.id.date_of_insp)
    FontTextView date_of_insp;
    @BindView(R.id.service_name_text)
    FontTextView service_name_text;
    @BindView(R.id.vehicle_make_txt)
    FontTextView vehicle_make_txt;
    @BindView(R.id.vehicle_model_text)
    FontTextView vehicle_model_text;
    @BindView(R.id.vehicle_de_number)
    FontTextView vehicle_de_number;
    @BindView(R.id.service_vehicle)
    FontTextView service_vehicle;
    @BindView(R.id.vehicle_identification_number_text)
    FontTextView vehicle_identification_number_text;
    @BindView(R.id.milage_txt)
    FontTextView milage_txt;
    @BindView(R.id.service_type_textt)
    FontTextView service_type_textt;
    @BindView(R.id.comment)
    FontTextView comment;
    @BindView(R.id.commentsss)
    FontTextView commentsss;
    @BindView(R.id.affirm_mesg)
    FontTextView affirm_mesg;
    @BindView(R.id.form_comments_tv)
    EditText fromCommentsTV;
    @BindView(R.id.certified_mechi_text)
    FontTextView certified_mechi_text;
    @BindView(R.id.sign_type)
    FontTextView sign_type;
    @BindView(R.id.certification)
    FontTextView certification;
    @BindView(R.id.nested_scroll)
    NestedScrollView nested_scroll;
    @BindView(R.id.cmv_passed_layout)
    LinearLayout cmvPassedLayout;


    /**
     * Inflates the form and binds all views. Every label and input then gets an sp size from the
     * Utils body, body2 or caption font size, so the whole form follows those three shared values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vehicle_inspection, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Section headings use the body2 size, captions use the caption size, and the rest use the
        // body size.
        vehicle_details_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        service_name_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        serviceNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date_of_insp.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dateOfInspectionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        last_date_of_inspection.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dateOfLastInspectionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_make_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicleMakeET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_model_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicleModelET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_de_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicleDecalET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        service_vehicle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        serviceVehicleNoET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_identification_number_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vinET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        milage_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currMileageET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        service_type_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        commentsss.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        fromCommentsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        marktext.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        stepTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        certified_mechi_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        stepSubTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        commentsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        affirm_mesg.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        name_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        sign_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvUpdateSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvDateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvTitleET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        certification.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvCertET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        employ_name_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvEmployeeNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        phone_numbr_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvPhoneET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        service_rep_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        i_attest_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        name_tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        srNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        srTitleET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tite_tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        signature_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        srUpdateSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date_text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        srDateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvPassed.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cmvFailed.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return v;
    }

    /**
     * Setup runs in a fixed order. The list and adapter come first, then the progress range, then
     * the spinner, then the intent extras, and then setData and setViews fill the form for the
     * activity's current step.
     */
    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter is created over the initial empty step2List. setData replaces the list
        // objects, and setViews passes the new ones in with adapter.setData. The click hook is
        // left empty.
        adapter = new InspectionListAdapter(step2List, VehicleInspectionFragment.this) {
            @Override
            public void onClickListner(AssignDriverModel assignDriverModel) {

            }
        };
        recyclerView.setAdapter(adapter);

        // The bar's maximum of 90 matches setViews, which sets step n to n times 10 up to step 9.
        linearProgress.setMax(90);
        // ProgressBar.setMin exists only from API 26. On older versions the minimum is already 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            linearProgress.setMin(0);
        }
        // Must run before setData, because setData's edit-mode branch searches cabs to restore the
        // spinner selection and skips that search while cabs is null.
        setServiceTypes();
        /*Get Fleet Object if the inspection is being added for new, from intent*/
        if (requireActivity().getIntent().hasExtra("key_fleet")) {
            // A new inspection arrives with a fleet parcel under key_fleet.
            fleet = requireActivity().getIntent().getParcelableExtra("key_fleet");
        }

        /*Get Vehicle Inspection Object if the inspection is being updated, from intent*/
        if (requireActivity().getIntent().hasExtra("key_veh_inspection")) {
            // An edit arrives with the stored inspection under key_veh_inspection. If both extras
            // are present, setData prefers this one.
            vehicleInspectionMainObject = requireActivity().getIntent().getParcelableExtra("key_veh_inspection");
        }

        // fleetId stays "" when no fleet was passed in.
        if (fleet != null) {
            fleetId = fleet.get_id();
        }

        // setData rebuilds the step lists and fields, then setViews draws the step the activity
        // currently reports.
        setData();
        setViews();
    }

    /**
     * Fills the form from the stored inspection in edit mode, or prefills vehicle details from the
     * fleet and profile for a new one. It then always rebuilds the six row lists for steps 2 to 7
     * and restores their comments. Each list gets new objects, so calling it again discards rows
     * the user has edited.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {
        if (vehicleInspectionMainObject != null) {
            serviceNameET.setText(vehicleInspectionMainObject.getServiceName());
            doi = vehicleInspectionMainObject.getInspectionDate();
            dateOfInspectionTV.setText(doi);
            doli = vehicleInspectionMainObject.getLastInspectionDate();
            dateOfLastInspectionTV.setText(doli);
            vehicleMakeET.setText(vehicleInspectionMainObject.getVehicleMake());
            vehicleModelET.setText(vehicleInspectionMainObject.getModel());
            vehicleDecalET.setText(vehicleInspectionMainObject.getVehicleDecalNumber());
            serviceVehicleNoET.setText(vehicleInspectionMainObject.getVehicleServiceNumber());
            vinET.setText(vehicleInspectionMainObject.getvIdentificationNumber());
            currMileageET.setText(vehicleInspectionMainObject.getCurrentMileage());
            // serviceTypes is set directly from the stored value, so it is correct even before the
            // spinner listener reports a selection.
            serviceTypes = vehicleInspectionMainObject.getServiceType();
            // Matches the stored service type against the localized labels, ignoring case. With no
            // match, the spinner stays at position 0, which setServiceTypes selected.
            if (cabs != null && cabs.size() > 0) {
                for (int i = 0; i < cabs.size(); i++) {
                    if (cabs.get(i).equalsIgnoreCase(vehicleInspectionMainObject.getServiceType())) {
                        vehicleType.setSelection(i);
                        break;
                    }
                }
            }
            // The shared comment box is cleared here. setViews refills it with the saved per-step
            // comment when a list step is shown.
            commentsTV.setText("");
            // set Mechanic Verification data
            if (vehicleInspectionMainObject.getMechanicVerification() != null) {
                // Both buttons are unchecked first, so exactly one ends up checked below.
                cmvPassed.setChecked(false);
                cmvFailed.setChecked(false);
                isCMVPassed = vehicleInspectionMainObject.getMechanicVerification().getIsPassedInspection();
                // Only the text "false", ignoring case, counts as failed. Any other stored value,
                // "true" included, checks the passed button.
                if (vehicleInspectionMainObject.getMechanicVerification().getIsPassedInspection().equalsIgnoreCase("false")) {
                    cmvFailed.setChecked(true);
                } else {
                    cmvPassed.setChecked(true);
                }
                cmvNameET.setText(vehicleInspectionMainObject.getMechanicVerification().getName());
                cmvDateString = vehicleInspectionMainObject.getMechanicVerification().getVerificationDate();
                cmvDateTV.setText(cmvDateString);
                cmvTitleET.setText(vehicleInspectionMainObject.getMechanicVerification().getTitle());
                cmvCertET.setText(vehicleInspectionMainObject.getMechanicVerification().getCertification());
                cmvEmployeeNameET.setText(vehicleInspectionMainObject.getMechanicVerification().getEmployerName());
                cmvPhoneET.setText(vehicleInspectionMainObject.getMechanicVerification().getPhoneNumber());
                // Keeping the stored signature location lets step 8 validation pass in edit mode
                // without signing again.
                cmvUploadedFilePath = vehicleInspectionMainObject.getMechanicVerification().getSignature();
                if (cmvUploadedFilePath != null && !cmvUploadedFilePath.isEmpty()) {
                    Picasso.get().load(vehicleInspectionMainObject.getMechanicVerification().getSignature()).placeholder(R.drawable.signature_placeholder).error(R.drawable.signature_placeholder).into(cmvSignatureIV);
                }
            } else {
                // With no stored CMV data, neither option is checked and isCMVPassed stays "", so
                // step 8 requires a choice.
                cmvPassed.setChecked(false);
                cmvFailed.setChecked(false);
            }
            // set Representative data
            if (vehicleInspectionMainObject.getRepresentative() != null) {
                srNameET.setText(vehicleInspectionMainObject.getRepresentative().getName());
                srTitleET.setText(vehicleInspectionMainObject.getRepresentative().getTitle());
                srDateString = vehicleInspectionMainObject.getRepresentative().getDate();
                srDateTV.setText(srDateString);
                // As with the CMV signature, a stored SR location satisfies step 9 validation
                // without a new signature.
                srUploadedFilePath = vehicleInspectionMainObject.getRepresentative().getSignature();
                if (srUploadedFilePath != null && !srUploadedFilePath.isEmpty()) {
                    Picasso.get().load(vehicleInspectionMainObject.getRepresentative().getSignature()).placeholder(R.drawable.signature_placeholder).error(R.drawable.signature_placeholder).into(srSignatureIV);
                }
            }
        } else if (fleet != null) {
            // The service name comes from the profile's driver company only when both the profile
            // and its company exist. Otherwise it is left blank for the user to fill.
            if (UserData.getProfileInfo(requireContext()) != null && UserData.getProfileInfo(requireContext()).getDriverCompany() != null) {
                serviceNameET.setText(UserData.getProfileInfo(requireContext()).getDriverCompany().getCompanyName());
            }
            vehicleMakeET.setText(fleet.getDriverCarModel());
            serviceVehicleNoET.setText(fleet.getDriverCarNumber());
            vehicleModelET.setText(fleet.getDriverCarModel());
            // Appending "" turns the odometer reading into text for the EditText.
            currMileageET.setText(fleet.getRealOdometer() + "");
        }


        /*Prepare the list data for steps 2 to 7, filled from the existing inspection when it is being updated*/
        //step2:
        step2List = new ArrayList<>();
        // Each row holds a title, a passed value and a correction date, using the stored values in
        // edit mode and "" otherwise. The row order is a contract, because
        // getDriverPassengerCompartmentObject reads these rows by index, 0 to 16, to pick the JSON
        // keys.
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSsFloor() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSsFloorDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSbOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSbOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getFintact() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getFintactDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getDpOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getDpOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getCdClean() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getCdCleanDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_6), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getIgWorking() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getIgWorkingDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_7), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getHacOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getHacOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_8), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getWbOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getWbOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_9), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getWwOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getWwOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_10), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getMdPassenger() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getMdPassengerDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_11), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getPsOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getPsOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_12), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSsSecure() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSsSecureDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_13), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().gethOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().gethOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_14), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSirenOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getSirenOperationalDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_15), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getAirBags() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getAirBagsDate() : ""));
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_16), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getPbOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getPbOperationalDate() : ""));
        // This is row index 16, the seventeenth row. getDriverPassengerCompartmentObject requires
        // more than 16 rows, so this list always meets its guard.
        step2List.add(new VehicleInspectionObject(getString(R.string.step2_17), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getBackupAlarmOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null ? vehicleInspectionMainObject.getDriverPassengerCompartment().getBackupAlarmOperationalDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getDriverPassengerCompartment() != null && vehicleInspectionMainObject.getDriverPassengerCompartment().getComment() != null)
            step2Comments = vehicleInspectionMainObject.getDriverPassengerCompartment().getComment();


        //step3:
        step3List = new ArrayList<>();
        // Thirteen tire and wheel rows, indices 0 to 12, in the same order getTireWheelsObject
        // reads them. Its size guard of more than 12 matches this count.
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getMsTires() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getMsTiresDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().gettPressure() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().gettPressureDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getTireTread() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getTireTreadDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getWearTread() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getWearTreadDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getValveStems() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getValveStemsDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_6), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getWheelDamage() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getWheelDamageDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_7), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getTireMotion() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getTireMotionDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_8), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getRpLinkage() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getRpLinkageDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_9), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getAbJoints() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getAbJointsDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_10), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getSlBushings() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getSlBushingsDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_11), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getSprings() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getSpringsDate() : ""));
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_12), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getShockStruts() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getShockStrutsDate() : ""));
        // Last tire row, index 12. The stored section comment is copied only when non-null, so
        // step3Comments keeps its "" default otherwise.
        step3List.add(new VehicleInspectionObject(getString(R.string.step3_13), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getPowerSteering() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null ? vehicleInspectionMainObject.getTireWheels().getPowerSteeringDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getTireWheels() != null && vehicleInspectionMainObject.getTireWheels().getComment() != null)
            step3Comments = vehicleInspectionMainObject.getTireWheels().getComment();

        //step4:
        step4List = new ArrayList<>();
        // Five brake rows, indices 0 to 4, matching getBrakesObject and its guard of more than 4.
        step4List.add(new VehicleInspectionObject(getString(R.string.step4_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getRotorDrums() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getRotorDrumsDate() : ""));
        step4List.add(new VehicleInspectionObject(getString(R.string.step4_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getBreakPads() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getBreakPadsDate() : ""));
        step4List.add(new VehicleInspectionObject(getString(R.string.step4_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getBreakLines() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getBreakLinesDate() : ""));
        step4List.add(new VehicleInspectionObject(getString(R.string.step4_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getMasterCylinder() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getMasterCylinderDate() : ""));
        step4List.add(new VehicleInspectionObject(getString(R.string.step4_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getAbsOperational() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null ? vehicleInspectionMainObject.getBrakes().getAbsOperationalDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBrakes() != null && vehicleInspectionMainObject.getBrakes().getComment() != null)
            step4Comments = vehicleInspectionMainObject.getBrakes().getComment();

        //step5:
        step5List = new ArrayList<>();
        // Five body and frame rows, indices 0 to 4, matching getBodyFrameObject.
        step5List.add(new VehicleInspectionObject(getString(R.string.step5_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getMetalProtruding() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getMetalProtrudingDate() : ""));
        step5List.add(new VehicleInspectionObject(getString(R.string.step5_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getBumpers() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getBumpersDate() : ""));
        step5List.add(new VehicleInspectionObject(getString(R.string.step5_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getHood() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getHoodDate() : ""));
        step5List.add(new VehicleInspectionObject(getString(R.string.step5_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getFenders() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getFendersDate() : ""));
        step5List.add(new VehicleInspectionObject(getString(R.string.step5_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getFrame() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null ? vehicleInspectionMainObject.getBodyFrame().getFrameDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getBodyFrame() != null && vehicleInspectionMainObject.getBodyFrame().getComment() != null)
            step5Comments = vehicleInspectionMainObject.getBodyFrame().getComment();

        //step6:
        step6List = new ArrayList<>();
        // Five fuel system rows, indices 0 to 4, matching getFuelSystemObject.
        step6List.add(new VehicleInspectionObject(getString(R.string.step6_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelPump() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelPumpDate() : ""));
        step6List.add(new VehicleInspectionObject(getString(R.string.step6_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getHoseFitting() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getHoseFittingDate() : ""));
        step6List.add(new VehicleInspectionObject(getString(R.string.step6_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelLines() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelLinesDate() : ""));
        step6List.add(new VehicleInspectionObject(getString(R.string.step6_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelTank() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getFuelTankDate() : ""));
        step6List.add(new VehicleInspectionObject(getString(R.string.step6_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getBracketStraps() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null ? vehicleInspectionMainObject.getFuelSystem().getBracketStrapsDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getFuelSystem() != null && vehicleInspectionMainObject.getFuelSystem().getComment() != null)
            step6Comments = vehicleInspectionMainObject.getFuelSystem().getComment();

        //step7:
        step7List = new ArrayList<>();
        // Six exhaust rows, indices 0 to 5. getExhaustSystemObject needs more than 5 rows, so all
        // six must be present.
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_1), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getManiFold() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getManiFoldDate() : ""));
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_2), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getPipesFitting() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getPipesFittingDate() : ""));
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_3), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getMuffler() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getMufflerDate() : ""));
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_4), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getBracketHanger() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getBracketHangerDate() : ""));
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_5), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getExhaustPipe() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getExhaustPipeDate() : ""));
        // Row index 5, the last one that getExhaustSystemObject reads.
        step7List.add(new VehicleInspectionObject(getString(R.string.step7_6), vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getEngineEmission() : "", vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null ? vehicleInspectionMainObject.getExhaustSystem().getEngineEmissionDate() : ""));
        //comment:
        if (vehicleInspectionMainObject != null && vehicleInspectionMainObject.getExhaustSystem() != null && vehicleInspectionMainObject.getExhaustSystem().getComment() != null)
            step7Comments = vehicleInspectionMainObject.getExhaustSystem().getComment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unbinds ButterKnife views and dismisses the loader. Network callbacks that arrive later
     * still touch the bound fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dissMiss();
    }

    /**
     * One handler covers every clickable view. Date fields open the picker with their own
     * listener, signature image and update text share a launcher, and the pass or fail options set
     * isCMVPassed.
     */
    @OnClick({R.id.date_of_inspection, R.id.date_of_last_inspection, R.id.cmv_date, R.id.sr_date, R.id.cmv_signature, R.id.sr_signature, R.id.nextBtn, R.id.cmv_passed, R.id.cmv_failed, R.id.cmv_update_sign, R.id.sr_update_sign

    })
    public void onViewClicked(@NotNull View view) {
        switch (view.getId()) {
            case R.id.nextBtn:
                /*validate the data and receive the data from activity as well*/
                Utils.hideKeyboard(getView());
                canProceedForNext();
                break;
            case R.id.date_of_inspection:
                // Each date field passes its own listener, which decides which string and TextView
                // receive the chosen date.
                openAndSetListener(doiListener);
                break;
            case R.id.date_of_last_inspection:
                openAndSetListener(doliListener);
                break;
            case R.id.cmv_date:
                openAndSetListener(cmvDateListener);
                break;
            case R.id.sr_date:
                openAndSetListener(srDateListener);
                break;
            // Tapping either the signature image or its update text opens the same signing screen.
            // The result goes to the CMV launcher callback.
            case R.id.cmv_signature:
            case R.id.cmv_update_sign:
                cmvSignatureActivityResultLauncher.launch(new Intent(requireContext(), InsertEscortSignatureActivity.class));
                break;
            case R.id.sr_signature:
            case R.id.sr_update_sign:
                srSignatureActivityResultLauncher.launch(new Intent(requireContext(), InsertEscortSignatureActivity.class));
                break;
            // Both buttons are set explicitly, and the choice is recorded as the text "true" or
            // "false". Step 8 validation and the mechanicVerification JSON read isCMVPassed rather
            // than the buttons.
            case R.id.cmv_passed:
                cmvPassed.setChecked(true);
                cmvFailed.setChecked(false);
                isCMVPassed = "true";
                break;
            case R.id.cmv_failed:
                cmvPassed.setChecked(false);
                cmvFailed.setChecked(true);
                isCMVPassed = "false";
                break;
            default:
                break;
        }
    }

    /**
     * Validates or stores the visible step, then calls yesProceedNext only when all checks pass.
     * Checks run top to bottom and stop at the first failure, so only one error notice shows per
     * tap.
     */
    private void canProceedForNext() {
        // The step number is read from the host activity, which owns it. The fragment changes it
        // only in yesProceedNext.
        switch (((VehicleInspectionActivity) requireActivity()).currentStep) {
            case 1:
                // Step 1 checks the text fields and the raw date strings doi and doli, not the
                // date TextViews. A date therefore counts only once the picker has set it, or once
                // it was loaded in edit mode.
                if (serviceNameET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_sn), "ERROR");
                } else if (doi.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_doi), "ERROR");
                } else if (doli.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_doli), "ERROR");
                } else if (vehicleMakeET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_veh_mk), "ERROR");
                } else if (vehicleModelET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_veh_mdl), "ERROR");
                } else if (vehicleDecalET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_dcl), "ERROR");
                } else if (serviceVehicleNoET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_ser_veh_no), "ERROR");
                } else if (vinET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_vin), "ERROR");
                } else if (currMileageET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_mil), "ERROR");
                } else {
                    yesProceedNext();
                }
                break;
            // Steps 2 to 7 have no validation. The shared comment box is saved into this step's
            // field and cleared before advancing, so the next step does not inherit the text.
            case 2:// Comment
                step2Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();

                break;
            case 3: //Comment
                step3Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();
                break;
            case 4: //Comment
                step4Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();
                break;
            case 5: //comment:
                step5Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();
                break;
            case 6: //Comment
                step6Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();
                break;
            case 7: //Comment
                step7Comments = commentsTV.getText().toString();
                commentsTV.setText("");
                yesProceedNext();
                break;
            // The signature check reads cmvUploadedFilePath. A drawn signature counts only after
            // its upload has returned a location.
            case 8: {
                if (isCMVPassed == null || isCMVPassed.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_mntn_), "ERROR");
                } else if (cmvNameET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_rntr_name), "ERROR");
                } else if (cmvUploadedFilePath == null || cmvUploadedFilePath.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_upld_sign), "ERROR");
                } else if (cmvDateString == null || cmvDateString.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_enter_date), "ERROR");
                } else if (cmvCertET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_cert_qual), "ERROR");
                } else if (cmvEmployeeNameET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_emp_name), "ERROR");
                } else if (cmvPhoneET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_enter_ph), "ERROR");
                } else {
                    yesProceedNext();
                }

            }
            break;
            // The SR step checks name, title, uploaded signature and date. It has no pass or fail
            // choice.
            case 9: {
                if (srNameET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_rntr_name), "ERROR");
                } else if (srTitleET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_entr_title), "ERROR");
                } else if (srUploadedFilePath == null || srUploadedFilePath.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_upld_sign), "ERROR");
                } else if (srDateString == null || srDateString.isEmpty()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.pls_enter_date), "ERROR");
                } else {
                    yesProceedNext();
                }
                break;
            }
        }
    }

    /**
     * Advances while the activity's currentStep is below totalSteps. At the last step it submits
     * instead, updating when an inspection was loaded and creating otherwise.
     */
    private void yesProceedNext() {
        // Scrolls back to the top so the next step starts at its heading.
        nested_scroll.smoothScrollTo(0, 0);
        // The increment is written back into the activity's field. setStepsTV is then given the
        // new number before setViews redraws for it.
        if (((VehicleInspectionActivity) requireActivity()).currentStep < ((VehicleInspectionActivity) requireActivity()).totalSteps) {
            ((VehicleInspectionActivity) requireActivity()).currentStep++;
            ((VehicleInspectionActivity) requireActivity()).setStepsTV(((VehicleInspectionActivity) requireActivity()).currentStep);
            setViews();
        } else {
            /*We will create Report here...*/
            if (vehicleInspectionMainObject != null) {
                /*updating report here*/
                updateReport();
            } else {
                // Reached only at the last step when no inspection was loaded, so the form is a
                // new report.
                createReport();
            }
        }

    }

    /**
     * Draws the screen for the activity's current step. It sets the progress bar to step times 10,
     * shows one of the four containers and, for steps 2 to 7, swaps in that step's title, rows and
     * saved comment. Step numbers outside 1 to 9 leave the screen unchanged.
     */
    private void setViews() {
        switch (((VehicleInspectionActivity) requireActivity()).currentStep) {
            // Step 1 only changes progress, visibility and the button label. Its fields keep
            // whatever the user or setData entered.
            case 1:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(10);
                //visibility:
                step1Layout.setVisibility(View.VISIBLE);
                steps2To7Layout.setVisibility(View.GONE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                //set next button text:
                nextBtn.setText(getString(R.string.next_inspection_button));
                break;
            // Steps 2 to 7 all follow this pattern: set the title, hide the subtitle (except step
            // 5), show the shared container, and point the adapter at that step's list.
            case 2:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(20);
                //Set the title
                stepTitleTV.setText(getString(R.string.frnt_dr_pas_comp));
                stepSubTitleTV.setText("");
                stepSubTitleTV.setVisibility(View.GONE);
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                // The adapter is given the current list object each time, which picks up the new
                // lists that setData creates.
                adapter.setData(step2List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                // Restores the comment saved when this step was last left with Next, or the stored
                // comment in edit mode.
                commentsTV.setText(step2Comments);
                break;
            case 3:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(30);
                stepTitleTV.setText(getString(R.string.tires_wheels));
                stepSubTitleTV.setText("");
                stepSubTitleTV.setVisibility(View.GONE);
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                adapter.setData(step3List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                commentsTV.setText(step3Comments);
                break;
            case 4:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(40);
                stepTitleTV.setText(getString(R.string.brakes));
                stepSubTitleTV.setText("");
                stepSubTitleTV.setVisibility(View.GONE);
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                adapter.setData(step4List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                commentsTV.setText(step4Comments);
                break;
            case 5:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(50);
                stepTitleTV.setText(getString(R.string.body_frame));
                // Step 5 is the only list step that shows a subtitle.
                stepSubTitleTV.setVisibility(View.VISIBLE);
                stepSubTitleTV.setText(getString(R.string.no_exce_msg));
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                adapter.setData(step5List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                commentsTV.setText(step5Comments);
                break;
            case 6:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(60);
                stepTitleTV.setText(getString(R.string.fuel_sys));
                stepSubTitleTV.setText("");
                stepSubTitleTV.setVisibility(View.GONE);
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                adapter.setData(step6List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                commentsTV.setText(step6Comments);
                break;
            case 7:
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(70);
                stepTitleTV.setText(getString(R.string.exh_sys));
                stepSubTitleTV.setText("");
                stepSubTitleTV.setVisibility(View.GONE);
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.VISIBLE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.GONE);
                adapter.setData(step7List);
                adapter.notifyDataSetChanged();
                nextBtn.setText(getString(R.string.next_inspection_button));
                commentsTV.setText(step7Comments);
                break;
            // Step 8 shows the CMV section. Its field values are not reset, so returning here
            // keeps earlier input.
            case 8:
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.GONE);
                step8Layout.setVisibility(View.VISIBLE);
                step9Layout.setVisibility(View.GONE);
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(80);
                //set next button text:
                nextBtn.setText(getString(R.string.next_inspection_button));
                break;
            // Step 9 is the last screen drawn here, and its button shows the update label.
            case 9:
                //visibility:
                step1Layout.setVisibility(View.GONE);
                steps2To7Layout.setVisibility(View.GONE);
                step8Layout.setVisibility(View.GONE);
                step9Layout.setVisibility(View.VISIBLE);
                //showing current completed percentage on progress bar:
                linearProgress.setProgress(90);
                //set next button text:
                nextBtn.setText(getString(R.string.update));
                break;
        }
    }

    // Refreshes the views for the current step
    public void onBackPressed() {
        // Redraws for whatever step the activity holds after its own back handling. For steps 2 to
        // 7, unsaved text in the comment box is replaced by that step's saved comment.
        setViews();
    }


    /**
     * The inspection date is stored raw in doi and shown in date-only format in the TextView. The
     * submitted JSON reads the TextView text, not doi.
     */
    private SlideDateTimeListener doiListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            doi = DateUtils.ConvertDateToDateTime(date).toString();
            dateOfInspectionTV.setText(DateUtils.changeDateOnlyFormateForTextView(doi));
        }

        // Cancelling keeps the previously chosen date.
        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Same as the inspection date listener, but for doli and the last-inspection field.
     */
    private SlideDateTimeListener doliListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            doli = DateUtils.ConvertDateToDateTime(date).toString();
            dateOfLastInspectionTV.setText(DateUtils.changeDateOnlyFormateForTextView(doli));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Fills cmvDateString, which step 8 requires, and the CMV date TextView that
     * getMechanicVerificationObject sends.
     */
    private SlideDateTimeListener cmvDateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            cmvDateString = DateUtils.ConvertDateToDateTime(date).toString();
            cmvDateTV.setText(DateUtils.changeDateOnlyFormateForTextView(cmvDateString));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Fills srDateString for step 9 validation and the SR date TextView that
     * getRepresentativeObject sends.
     */
    private SlideDateTimeListener srDateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            srDateString = DateUtils.ConvertDateToDateTime(date).toString();
            srDateTV.setText(DateUtils.changeDateOnlyFormateForTextView(srDateString));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };


    /**
     * Opens a date-only picker (time picker hidden) that starts at the current moment, not at the
     * field's existing value. The passed listener decides which field is updated.
     */
    private void openAndSetListener(SlideDateTimeListener listener) {
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        Date date = new Date(timeInMillis);
        new SlideDateTimePicker.Builder(requireActivity().getSupportFragmentManager()).setListener(listener).setInitialDate(date).setIsShowTimePicker(false).setTheme(SlideDateTimePicker.HOLO_LIGHT).build().show();
    }

    /**
     * Builds the four service type labels and binds them to the spinner.
     */
    private void setServiceTypes() {
        cabs = new ArrayList<>();
        cabs.add(getString(R.string.amb_));
        cabs.add(getString(R.string.moi_));
        cabs.add(getString(R.string.non_trans_));
        cabs.add(getString(R.string.ambulate_));
        ArrayAdapter fuelTypeAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item_tv, cabs);
        fuelTypeAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        vehicleType.setAdapter(fuelTypeAdapter);
        // Position 0 is selected before the listener is attached. The listener then reports the
        // selection when the spinner settles, and serviceTypes starts as the first label in create
        // mode.
        vehicleType.setSelection(0);
        vehicleType.setOnItemSelectedListener(serviceTypeListener);
    }

    /**
     * Copies the label at the selected position, so cabs and the spinner must keep the same order.
     */
    private AdapterView.OnItemSelectedListener serviceTypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            serviceTypes = cabs.get(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Fetches inspections for an id and takes the first as the current inspection. It then reruns
     * setData and setViews, which rebuilds every step list from that object.
     */
    private void getFleetInspection(String id) {
        loading.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).fetchFleetInspectionAPI("JWT " + UserData.getToken(getContext()), id).enqueue(new Callback<List<VehicleInspectionMainObject>>() {
            @Override
            public void onResponse(@NotNull Call<List<VehicleInspectionMainObject>> call, @NotNull Response<List<VehicleInspectionMainObject>> response) {
                List<VehicleInspectionMainObject> vehicleInspectionMainObjects = response.body();
                // A null or empty body leaves the current inspection as it was. setData still runs
                // and resets the step lists from it.
                if (vehicleInspectionMainObjects != null && vehicleInspectionMainObjects.size() > 0) {
                    vehicleInspectionMainObject = vehicleInspectionMainObjects.get(0);
                }
                setData();
                setViews();
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onFailure(Call<List<VehicleInspectionMainObject>> call, Throwable t) {
                t.printStackTrace();
                // The throwable's message is shown as the error notice, and the loader is
                // dismissed in both callbacks.
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) loading.dismiss();
            }
        });
    }

    /**
     * Uploads a signature file with the session token as a JWT header. On success, the returned
     * location is stored in the CMV or SR path field chosen by tag and shown through Picasso. This
     * callback dismisses the loader that fileFromBitmap showed.
     */
    private void uploadSignature(File file, String tag) {
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).uploadSignatureImage("JWT " + UserData.getToken(getContext()), makeParams(file)).enqueue(new Callback<FileUploadPath>() {
            @Override
            public void onResponse(@NotNull Call<FileUploadPath> call, @NotNull Response<FileUploadPath> response) {
                FileUploadPath responseModel = response.body();
                // The location is stored only when both the body and its location are present.
                // Otherwise the old path stays, so the step validation still reflects the last
                // successful upload.
                if (responseModel != null && responseModel.getLocation() != null) {
                    if (tag.equalsIgnoreCase("CMV")) {
                        cmvUploadedFilePath = responseModel.getLocation();
                        if (cmvUploadedFilePath != null && !cmvUploadedFilePath.isEmpty()) {
                            // The signature placeholder is shown while the image loads and stays
                            // if the load fails.
                            Picasso.get().load(cmvUploadedFilePath).placeholder(R.drawable.signature_placeholder).error(R.drawable.signature_placeholder).into(cmvSignatureIV);
                        }
                    } else if (tag.equalsIgnoreCase("SR")) {
                        srUploadedFilePath = responseModel.getLocation();
                        if (srUploadedFilePath != null && !srUploadedFilePath.isEmpty()) {
                            Picasso.get().load(srUploadedFilePath).placeholder(R.drawable.signature_placeholder).error(R.drawable.signature_placeholder).into(srSignatureIV);
                        }
                    }
                } else {
                    // A response without a location leaves the old path and shows a generic error.
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                }
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onFailure(Call<FileUploadPath> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) loading.dismiss();
            }
        });
    }

    /**
     * Builds a one-entry part map for the multipart upload, keyed so that the part carries the
     * file's name.
     */
    private Map<String, RequestBody> makeParams(File file) {
        Map<String, RequestBody> params = new HashMap<>();
        // The key closes the quoted part name after file and appends a filename attribute with the
        // file's base name. When placed inside a quoted Content-Disposition name, it yields name
        // file plus the filename.
        params.put("file\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
        return params;
    }

    /**
     * Builds the full report JSON from the fields, the six step lists and both signature sections,
     * then posts it as a new report. A JSONException from any put is logged, and the request is
     * sent with the keys added before the failure.
     */
    private void createReport() {
        loading.show();
        JSONObject jsonObject = new JSONObject();
        try {
            /*Adding all the parameter data*/
            jsonObject.put("fleet", fleet.get_id());
            jsonObject.put("serviceName", serviceNameET.getText().toString());
            // Dates are sent as the TextView display text, which is the formatted picker result or
            // the raw stored string in edit mode.
            jsonObject.put("inspectionDate", dateOfInspectionTV.getText().toString());
            jsonObject.put("vehicleMake", vehicleMakeET.getText().toString());
            jsonObject.put("model", vehicleModelET.getText().toString());
            jsonObject.put("vehicleDecalNumber", vehicleDecalET.getText().toString());
            jsonObject.put("vehicleServiceNumber", serviceVehicleNoET.getText().toString());
            jsonObject.put("vIdentificationNumber", vinET.getText().toString());
            jsonObject.put("currentMileage", currMileageET.getText().toString());
            jsonObject.put("lastInspectionDate", dateOfLastInspectionTV.getText().toString());
            // Sends the spinner label text, not its position.
            jsonObject.put("serviceType", serviceTypes);
            // Each section comes from its own builder, which returns an empty object if its list
            // is shorter than the indices it reads.
            jsonObject.put("driverPassengerCompartment", getDriverPassengerCompartmentObject());
            jsonObject.put("tireWheels", getTireWheelsObject());
            jsonObject.put("brakes", getBrakesObject());
            jsonObject.put("bodyFrame", getBodyFrameObject());
            jsonObject.put("fuelSystem", getFuelSystemObject());
            jsonObject.put("exhaustSystem", getExhaustSystemObject());
            //signature remarks:
            jsonObject.put("mechanicVerification", getMechanicVerificationObject());
            //signature representative
            jsonObject.put("representative", getRepresentativeObject());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON goes as a string body with the JWT header. The loader shown at the start is
        // dismissed in both callbacks.
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).createVehicleInspectionReport("JWT " + UserData.getToken(getContext()), jsonObject.toString()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                CommonResponse commonResponse = response.body();
                // Success is judged by the HTTP status alone. The body is read but not inspected,
                // and on success the dialog's OK button finishes the activity.
                if (response.isSuccessful()) {
                    showDialog(getString(R.string.report_sub_succ));
                } else {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                }
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) loading.dismiss();
            }
        });
    }

    /**
     * Builds the same JSON as createReport and sends it as an update to the loaded inspection's
     * id. The same fleet id and key names are used, so both paths must be changed together.
     */
    private void updateReport() {
        loading.show();
        JSONObject jsonObject = new JSONObject();
        try {
            /*Adding all the parameter data*/
            jsonObject.put("fleet", fleet.get_id());
            jsonObject.put("serviceName", serviceNameET.getText().toString());
            jsonObject.put("inspectionDate", dateOfInspectionTV.getText().toString());
            jsonObject.put("vehicleMake", vehicleMakeET.getText().toString());
            jsonObject.put("model", vehicleModelET.getText().toString());
            jsonObject.put("vehicleDecalNumber", vehicleDecalET.getText().toString());
            jsonObject.put("vehicleServiceNumber", serviceVehicleNoET.getText().toString());
            jsonObject.put("vIdentificationNumber", vinET.getText().toString());
            jsonObject.put("currentMileage", currMileageET.getText().toString());
            jsonObject.put("lastInspectionDate", dateOfLastInspectionTV.getText().toString());
            jsonObject.put("serviceType", serviceTypes);
            jsonObject.put("driverPassengerCompartment", getDriverPassengerCompartmentObject());
            jsonObject.put("tireWheels", getTireWheelsObject());
            jsonObject.put("brakes", getBrakesObject());
            jsonObject.put("bodyFrame", getBodyFrameObject());
            jsonObject.put("fuelSystem", getFuelSystemObject());
            jsonObject.put("exhaustSystem", getExhaustSystemObject());


            //signature remarks:
            jsonObject.put("mechanicVerification", getMechanicVerificationObject());
            //signature representative
            jsonObject.put("representative", getRepresentativeObject());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loaded inspection's id identifies the report. This path runs only when
        // vehicleInspectionMainObject is non-null, as yesProceedNext checks.
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).updateVehicleInspectionReport("JWT " + UserData.getToken(getContext()), vehicleInspectionMainObject.get_id(), jsonObject.toString()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                CommonResponse commonResponse = response.body();
                if (response.isSuccessful()) {
                    // A successful update shows its own message, and OK finishes the activity as
                    // for a new report.
                    showDialog(getString(R.string.msg_report_updated));
                } else {
                    Utils.showNotifier(requireActivity(), getString(R.string.error_occured), "ERROR");
                }
                if (loading != null) loading.dismiss();
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) loading.dismiss();
            }
        });
    }


    /*Function to convert all the list data in a json object*/
    private JSONObject getDriverPassengerCompartmentObject() {
        // Maps the step 2 rows to the driverPassengerCompartment JSON by fixed index. The key
        // order here must follow the row order set in setData.
        JSONObject jsonObject = new JSONObject();
        // More than 16 rows means at least 17, enough for indices 0 to 16. With fewer, the section
        // is sent as an empty object, with no comment either.
        if (step2List != null && step2List.size() > 16) {
            try {
                // Each row adds two keys: the passed value under the item key and the correction
                // date under the same key plus Date.
                jsonObject.put("ssFloor", step2List.get(0).isPassed());
                jsonObject.put("ssFloorDate", step2List.get(0).getDateOfCorrection());
                jsonObject.put("sbOperational", step2List.get(1).isPassed());
                jsonObject.put("sbOperationalDate", step2List.get(1).getDateOfCorrection());
                jsonObject.put("fintact", step2List.get(2).isPassed());
                jsonObject.put("fintactDate", step2List.get(2).getDateOfCorrection());
                jsonObject.put("dpOperational", step2List.get(3).isPassed());
                jsonObject.put("dpOperationalDate", step2List.get(3).getDateOfCorrection());
                jsonObject.put("cdClean", step2List.get(4).isPassed());
                jsonObject.put("cdCleanDate", step2List.get(4).getDateOfCorrection());
                jsonObject.put("igWorking", step2List.get(5).isPassed());
                jsonObject.put("igWorkingDate", step2List.get(5).getDateOfCorrection());
                jsonObject.put("hacOperational", step2List.get(6).isPassed());
                jsonObject.put("hacOperationalDate", step2List.get(6).getDateOfCorrection());
                jsonObject.put("wbOperational", step2List.get(7).isPassed());
                jsonObject.put("wbOperationalDate", step2List.get(7).getDateOfCorrection());
                jsonObject.put("wwOperational", step2List.get(8).isPassed());
                jsonObject.put("wwOperationalDate", step2List.get(8).getDateOfCorrection());
                jsonObject.put("mdPassenger", step2List.get(9).isPassed());
                jsonObject.put("mdPassengerDate", step2List.get(9).getDateOfCorrection());
                jsonObject.put("psOperational", step2List.get(10).isPassed());
                jsonObject.put("psOperationalDate", step2List.get(10).getDateOfCorrection());
                jsonObject.put("ssSecure", step2List.get(11).isPassed());
                jsonObject.put("ssSecureDate", step2List.get(11).getDateOfCorrection());
                jsonObject.put("hOperational", step2List.get(12).isPassed());
                jsonObject.put("hOperationalDate", step2List.get(12).getDateOfCorrection());
                jsonObject.put("sirenOperational", step2List.get(13).isPassed());
                jsonObject.put("sirenOperationalDate", step2List.get(13).getDateOfCorrection());
                jsonObject.put("airBags", step2List.get(14).isPassed());
                jsonObject.put("airBagsDate", step2List.get(14).getDateOfCorrection());
                jsonObject.put("pbOperational", step2List.get(15).isPassed());
                jsonObject.put("pbOperationalDate", step2List.get(15).getDateOfCorrection());
                jsonObject.put("backupAlarmOperational", step2List.get(16).isPassed());
                jsonObject.put("backupAlarmOperationalDate", step2List.get(16).getDateOfCorrection());
                // The comment is the text saved when step 2 was left with Next, or the stored
                // comment in edit mode.
                jsonObject.put("comment", step2Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps the thirteen tire and wheel rows, indices 0 to 12, to the tireWheels section.
     */
    private JSONObject getTireWheelsObject() {
        JSONObject jsonObject = new JSONObject();
        // More than 12 rows is required for index 12. A shorter list yields an empty object.
        if (step3List != null && step3List.size() > 12) {
            try {
                jsonObject.put("msTires", step3List.get(0).isPassed());
                jsonObject.put("msTiresDate", step3List.get(0).getDateOfCorrection());
                jsonObject.put("tPressure", step3List.get(1).isPassed());
                jsonObject.put("tPressureDate", step3List.get(1).getDateOfCorrection());
                jsonObject.put("tireTread", step3List.get(2).isPassed());
                jsonObject.put("tireTreadDate", step3List.get(2).getDateOfCorrection());
                jsonObject.put("wearTread", step3List.get(3).isPassed());
                jsonObject.put("wearTreadDate", step3List.get(3).getDateOfCorrection());
                jsonObject.put("valveStems", step3List.get(4).isPassed());
                jsonObject.put("valveStemsDate", step3List.get(4).getDateOfCorrection());
                jsonObject.put("wheelDamage", step3List.get(5).isPassed());
                jsonObject.put("wheelDamageDate", step3List.get(5).getDateOfCorrection());
                jsonObject.put("tireMotion", step3List.get(6).isPassed());
                jsonObject.put("tireMotionDate", step3List.get(6).getDateOfCorrection());
                jsonObject.put("rpLinkage", step3List.get(7).isPassed());
                jsonObject.put("rpLinkageDate", step3List.get(7).getDateOfCorrection());
                jsonObject.put("abJoints", step3List.get(8).isPassed());
                jsonObject.put("abJointsDate", step3List.get(8).getDateOfCorrection());
                jsonObject.put("slBushings", step3List.get(9).isPassed());
                jsonObject.put("slBushingsDate", step3List.get(9).getDateOfCorrection());
                jsonObject.put("springs", step3List.get(10).isPassed());
                jsonObject.put("springsDate", step3List.get(10).getDateOfCorrection());
                jsonObject.put("shockStruts", step3List.get(11).isPassed());
                jsonObject.put("shockStrutsDate", step3List.get(11).getDateOfCorrection());
                jsonObject.put("powerSteering", step3List.get(12).isPassed());
                jsonObject.put("powerSteeringDate", step3List.get(12).getDateOfCorrection());
                // The comment is saved from the shared box on leaving step 3.
                jsonObject.put("comment", step3Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps the five brake rows to the brakes section, following the same item and item Date key
     * pairing.
     */
    private JSONObject getBrakesObject() {
        JSONObject jsonObject = new JSONObject();
        // At least five rows are needed for indices 0 to 4.
        if (step4List != null && step4List.size() > 4) {
            try {
                jsonObject.put("rotorDrums", step4List.get(0).isPassed());
                jsonObject.put("rotorDrumsDate", step4List.get(0).getDateOfCorrection());
                jsonObject.put("breakPads", step4List.get(1).isPassed());
                jsonObject.put("breakPadsDate", step4List.get(1).getDateOfCorrection());
                jsonObject.put("breakLines", step4List.get(2).isPassed());
                jsonObject.put("breakLinesDate", step4List.get(2).getDateOfCorrection());
                jsonObject.put("masterCylinder", step4List.get(3).isPassed());
                jsonObject.put("masterCylinderDate", step4List.get(3).getDateOfCorrection());
                jsonObject.put("absOperational", step4List.get(4).isPassed());
                jsonObject.put("absOperationalDate", step4List.get(4).getDateOfCorrection());
                jsonObject.put("comment", step4Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps the five body and frame rows to bodyFrame.
     */
    private JSONObject getBodyFrameObject() {
        JSONObject jsonObject = new JSONObject();
        // At least five rows are needed, as with brakes and fuel.
        if (step5List != null && step5List.size() > 4) {
            try {
                jsonObject.put("metalProtruding", step5List.get(0).isPassed());
                jsonObject.put("metalProtrudingDate", step5List.get(0).getDateOfCorrection());
                jsonObject.put("bumpers", step5List.get(1).isPassed());
                jsonObject.put("bumpersDate", step5List.get(1).getDateOfCorrection());
                jsonObject.put("hood", step5List.get(2).isPassed());
                jsonObject.put("hoodDate", step5List.get(2).getDateOfCorrection());
                jsonObject.put("fenders", step5List.get(3).isPassed());
                jsonObject.put("fendersDate", step5List.get(3).getDateOfCorrection());
                jsonObject.put("frame", step5List.get(4).isPassed());
                jsonObject.put("frameDate", step5List.get(4).getDateOfCorrection());
                jsonObject.put("comment", step5Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps the five fuel system rows to fuelSystem.
     */
    private JSONObject getFuelSystemObject() {
        JSONObject jsonObject = new JSONObject();
        // A shorter list gives an empty fuelSystem object.
        if (step6List != null && step6List.size() > 4) {
            try {
                jsonObject.put("fuelPump", step6List.get(0).isPassed());
                jsonObject.put("fuelPumpDate", step6List.get(0).getDateOfCorrection());
                jsonObject.put("hoseFitting", step6List.get(1).isPassed());
                jsonObject.put("hoseFittingDate", step6List.get(1).getDateOfCorrection());
                jsonObject.put("fuelLines", step6List.get(2).isPassed());
                jsonObject.put("fuelLinesDate", step6List.get(2).getDateOfCorrection());
                jsonObject.put("fuelTank", step6List.get(3).isPassed());
                jsonObject.put("fuelTankDate", step6List.get(3).getDateOfCorrection());
                jsonObject.put("bracketStraps", step6List.get(4).isPassed());
                jsonObject.put("bracketStrapsDate", step6List.get(4).getDateOfCorrection());
                jsonObject.put("comment", step6Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Maps the six exhaust rows to exhaustSystem. At least six rows are needed for index 5.
     */
    private JSONObject getExhaustSystemObject() {
        JSONObject jsonObject = new JSONObject();
        if (step7List != null && step7List.size() > 5) {
            try {
                jsonObject.put("maniFold", step7List.get(0).isPassed());
                jsonObject.put("maniFoldDate", step7List.get(0).getDateOfCorrection());
                jsonObject.put("pipesFitting", step7List.get(1).isPassed());
                jsonObject.put("pipesFittingDate", step7List.get(1).getDateOfCorrection());
                jsonObject.put("muffler", step7List.get(2).isPassed());
                jsonObject.put("mufflerDate", step7List.get(2).getDateOfCorrection());
                jsonObject.put("bracketHanger", step7List.get(3).isPassed());
                jsonObject.put("bracketHangerDate", step7List.get(3).getDateOfCorrection());
                // Key names are sent exactly as written here, including their case.
                jsonObject.put("ExhaustPipe", step7List.get(4).isPassed());
                jsonObject.put("ExhaustPipeDate", step7List.get(4).getDateOfCorrection());
                jsonObject.put("engineEmission", step7List.get(5).isPassed());
                jsonObject.put("engineEmissionDate", step7List.get(5).getDateOfCorrection());
                jsonObject.put("comment", step7Comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Builds the mechanicVerification section from the CMV fields. It has no length guard, so it
     * always includes every key even when fields are empty.
     */
    private JSONObject getMechanicVerificationObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the recorded choice text, "true", "false", or a stored value, rather than the
            // radio button states.
            jsonObject.put("isPassedInspection", isCMVPassed);
            jsonObject.put("name", cmvNameET.getText().toString());
            // The signature is the server location from the upload or from the stored inspection,
            // not the local file.
            jsonObject.put("signature", cmvUploadedFilePath);
            // The date is taken from the TextView text, as for the inspection dates.
            jsonObject.put("verificationDate", cmvDateTV.getText().toString());
            jsonObject.put("title", cmvTitleET.getText().toString());
            jsonObject.put("certification", cmvCertET.getText().toString());
            jsonObject.put("employerName", cmvEmployeeNameET.getText().toString());
            jsonObject.put("phoneNumber", cmvPhoneET.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the representative section from the SR fields. Like the CMV section, it always
     * carries all four keys.
     */
    private JSONObject getRepresentativeObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", srNameET.getText().toString());
            jsonObject.put("title", srTitleET.getText().toString());
            jsonObject.put("signature", srUploadedFilePath);
            // The date is the displayed text, which the SR date listener writes in date-only
            // format.
            jsonObject.put("date", srDateTV.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // Comments For each step
    private String step2Comments = "", step3Comments = "", step4Comments = "", step5Comments = "", step6Comments = "", step7Comments = "";

    /**
     * Shows a result message in a custom dialog that can only be closed with OK. OK dismisses it
     * and finishes the host activity, which ends the inspection screen after a successful submit.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        final View customLayout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialogBuilder.setView(customLayout);
        TextView title = customLayout.findViewById(R.id.message);
        title.setText(msg);
        Button okBTN = customLayout.findViewById(R.id.ok_btn);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Not cancelable, so back or an outside tap cannot dismiss it and skip the finish.
        alertDialog.setCancelable(false);

        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                requireActivity().finish();
            }
        });
        // The window background is made transparent, so only the custom layout's own background
        // shows.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    //Dialog Show
    public void showConfirmationDialog(String title) {
        // Shows a fixed confirmation title and message from resources with Yes and No buttons.
        // Both buttons only dismiss the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
        final View customLayout = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialogBuilder.setView(customLayout);
        TextView title_tv = customLayout.findViewById(R.id.message);
        TextView dialogTitle = customLayout.findViewById(R.id.title);
        dialogTitle.setText(getString(R.string.confirmation_required));
        title_tv.setText(getString(R.string.sur_asgn_flt));
        Button okBTN = customLayout.findViewById(R.id.ok_btn);
        okBTN.setText(getString(R.string.yes));
        Button cancelBTN = customLayout.findViewById(R.id.cancel_btn);
        cancelBTN.setText(getString(R.string.no));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        // No dismisses the dialog without any other action.
        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Yes also only dismisses the dialog.
        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


}
