/*
 * Shows the driver's profile screen, lets the driver edit contact and address details, and lets
 * them replace the profile photo. On each resume it fills the fields from the stored profile when
 * offline; when online it emits a "userInfo" socket request instead, and ProfileInfoListener fills
 * them when the reply arrives. Save checks five fields and emits "updateProfile";
 * ProfileEditListener merges the reply into the stored profile through saveUser. A photo tap asks
 * for media permissions, opens a picker, sends the chosen file to CropActivity, then uploads the
 * cropped file through Retrofit and stores the returned image URL. Both socket listeners are
 * registered in onCreate and removed in onDestroy, and their work is posted to mHandler so the
 * views are touched from that handler's thread.
 */
package driver.cab.com.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.CabSelectionAdapter;
import driver.cab.com.communication.models.CarSelectionItem;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.DocumentsActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult for a photo picker result that carries a list of
     * selected paths.
     */
    public final static int REQUEST_CODE = 1566;
    public final static int REQUEST_CODE_ADD = 1576;
    /**
     * Request code for CropActivity; its result carries the cropped file path under the same
     * "image-path" key that startCropImage sends.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 3456;
    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.doc_btn)
    RelativeLayout docBtn;
    @BindView(R.id.documents_text)
    FontTextView documents_text;
    private TextView toolbarTitle, company_text, vehicle_text, registration_textt, ratingText, ratingNumber, email;
    private ImageView crossImage, myQrCode;
    @BindView(R.id.counter)
    FontTextView counter;
    private CircleImageView ivDisplayPic;
    private RatingBar ratingbar;
    private EditText regisNo, compName, contactNoEt;
    private Activity myActivity;
    private Bundle mBundle;
    private View fragmentView;
    private Spinner cabName;
    private ImageView takePhoto, takeSignature;
    private Button saveBtn;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment; socket callbacks post their view updates through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set to true only by profileEdit, so the success notice appears only for replies to a save
     * the user started. It is reset in onResume and after each successful update reply.
     */
    private boolean isEdit = false;
    /**
     * Handles the "userInfo" reply. It parses a DriverInfo, copies every profile field into the
     * views, loads the profile and signature images, and persists the server's user as the stored
     * profile. Any exception, including one from a missing nested object, is only printed, and
     * fields not yet set keep their previous text.
     */
    private FixBugListener ProfileInfoListener = new FixBugListener() {
        @Override
        public void call(String args) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.print(" Call " + args);
                        DriverInfo driver = new Gson().fromJson(args, DriverInfo.class);
                        if (driver.isSuccess()) {

                            contactNoEt.setText(driver.getUser().getContactNumber());
                            email.setText(driver.getUser().getEmail());
                            compName.setText(driver.getUser().getDriverCompany().getCompanyName());
                            regisNo.setText(driver
                                    .getUser().getDriverCarNumber());
                            ratingbar.setRating((float) driver
                                    .getUser().getRating());
                            ratingNumber.setText(String.valueOf(driver
                                    .getUser().getRating()));

                            etPaddress.setText(driver
                                    .getUser().getAddress());
                            // Moves the cursor to the end of the text so further typing appends;
                            // the same is done for city, state and zip.
                            etPaddress.setSelection(etPaddress.length());
                            etPcity.setText(driver
                                    .getUser().getCity());
                            etPcity.setSelection(etPcity.length());
                            etPstate.setText(driver
                                    .getUser().getState());
                            etPstate.setSelection(etPstate.length());
                            ratingText
                                    .setText(driver
                                            .getUser().getFirstName()
                                            + " "
                                            + driver
                                            .getUser().getLastName());
                            etPzip.setText(driver
                                    .getUser().getZipCode());
                            etPzip.setSelection(etPzip.length());
                            // Selects the car type in the read-only spinner and builds its adapter
                            // on the first call.
                            setCarSelection(driver.getUser());
                            Picasso.get()
                                    .load(driver
                                            .getUser().getProfileImageURL())
                                    .placeholder(
                                            R.drawable.profile_pic)
                                    .into(ivDisplayPic);
                            Picasso.get()
                                    .load(driver
                                            .getUser().getDriverSignatureImage())
                                    .placeholder(
                                            R.drawable.signature_placeholder)
                                    .into(takeSignature);
                            driver.getUser().setProfileImageURL(driver
                                    .getUser().getProfileImageURL());
                            // Replaces the stored profile with the full user from the server, so
                            // offline resumes later show this data.
                            UserData.persistProfileUpdate(
                                    getContext(), driver
                                            .getUser());

                        } else {
                            // On a failed reply the fields are left unchanged and the server
                            // message is shown.
                            Utils.showNotifier(requireActivity(), driver.getMessage(), "ERROR");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Handles the "updateProfile" reply. On success it merges the reply into the stored profile
     * with save=false, so the stored profile image URL is kept and only the text fields and
     * signature change.
     */
    private FixBugListener ProfileEditListener = new FixBugListener() {
        @Override
        public void call(String args) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.print("===Profile UpdateDate==" + args);
                        SigninResponse driver = new Gson().fromJson(args, SigninResponse.class);
                        if (driver.isSuccess()) {
                            saveUser(driver, false);
                            if (isEdit) {
                                Utils.showNotifier(requireActivity(), getString(R.string.prof_updated_), "SUCCESS");
                            }
                            // Cleared after each successful reply, so a later update that this
                            // screen did not start shows no notice.
                            isEdit = false;
                        } else {
                            Utils.showNotifier(requireActivity(), driver.getMessage(), "ERROR");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    private CabSelectionAdapter selectionAdapter;
    private List<CarSelectionItem> cars;
    private String carType;
    /**
     * Records the type of the car at the selected position; because setCarSelection disables the
     * spinner, this fires for its programmatic selection rather than for user taps.
     */
    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            carType = cars.get(position).getType();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    /**
     * Remembers which permission request is pending; requestMediaPermission sets it before asking.
     */
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
    /**
     * This field and the three address fields below are bound by ButterKnife in onCreateView and
     * are null before that call.
     */
    @BindView(R.id.et_paddress)
    FontEditText etPaddress;
    @BindView(R.id.et_pcity)
    FontEditText etPcity;
    @BindView(R.id.et_pstate)
    FontEditText etPstate;
    @BindView(R.id.et_pzip)
    FontEditText etPzip;

    /**
     * Loads the stored profile and overwrites its name, contact, address and signature fields with
     * those from the response. The image URL is copied only when save is true: a photo upload
     * passes true so the new picture is kept, while a profile edit passes false so the stored URL
     * survives. It then persists the merged user and reloads the avatar from the stored URL. A
     * stored profile must already exist, because its setters are called without a null check.
     */
    private void saveUser(SigninResponse driver, boolean save) {
        User user = UserData.getProfileInfo(MyApplication.getApplication());
        user.setDisplayName(driver.getUser().getDisplayName());
        user.setContactNumber(driver.getUser().getContactNumber());
        user.setFirstName(driver.getUser().getFirstName());
        user.setLastName(driver.getUser().getLastName());
        user.setCity(driver.getUser().getCity());
        user.setState(driver.getUser().getState());
        user.setZipCode(driver.getUser().getZipCode());
        user.setAddress(driver.getUser().getAddress());
        user.setDriverSignatureImage(driver.getUser().getDriverSignatureImage());


        if (save)
            user.setProfileImageURL(driver.getUser().getProfileImageURL());
        UserData.persistProfileUpdate(getContext(), user);
        System.out.println("===" + driver
                .getUser().getProfileImageURL());
        Picasso.get().load(user.getProfileImageURL()).placeholder(R.drawable.profile_pic).into(this.ivDisplayPic);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept for building the car adapter and the crop intent, which need an Activity context.
        this.myActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.mBundle = new Bundle();
        this.mBundle = getArguments();
        // Registered here and removed in onDestroy, so replies are handled for the fragment's
        // whole lifetime, not only while it is visible.
        WebIO.getInstance().addEvent("userInfo", ProfileInfoListener);
        WebIO.getInstance().addEvent("updateProfile", ProfileEditListener);
    }

    /**
     * Sets isEdit before emitting so that ProfileEditListener shows the success notice for this
     * reply. A JSONException while building the payload is only printed and nothing is sent.
     */
    private void profileEdit() {
        this.isEdit = true;
        try {
            WebIO.getInstance().emit("updateProfile", addJsonChild());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.dialog_edit_profile, container, false);
        // Binding must happen before any @BindView field is used; the font sizing below already
        // reads etPaddress and counter.
        ButterKnife.bind(this, fragmentView);
        takePhoto = (ImageView) fragmentView.findViewById(R.id.take_photo_rl);
        takeSignature = (ImageView) fragmentView.findViewById(R.id.signature_img);
        saveBtn = (Button) fragmentView.findViewById(R.id.save);
        cabName = (Spinner) fragmentView.findViewById(R.id.vehicle_type);
        contactNoEt = (EditText) fragmentView.findViewById(R.id.contact_no);
        email = (TextView) fragmentView.findViewById(R.id.et_pemail);
        company_text = (TextView) fragmentView.findViewById(R.id.company_text);
        vehicle_text = (TextView) fragmentView.findViewById(R.id.vehicle_text);
        registration_textt = (TextView) fragmentView.findViewById(R.id.registration_textt);
        regisNo = (EditText) fragmentView.findViewById(R.id.regisNo);
        compName = (EditText) fragmentView.findViewById(R.id.compName);
        ratingbar = (RatingBar) fragmentView.findViewById(R.id.rating_bar);
        // Indicator mode makes the rating display-only, so taps cannot change the server value
        // shown.
        ratingbar.setIsIndicator(true);
        toolbarTitle = (TextView) fragmentView.findViewById(R.id.toolbar_title);
        ratingText = (TextView) fragmentView.findViewById(R.id.rating_text);
        ratingNumber = (TextView) fragmentView.findViewById(R.id.rating_number);
        crossImage = (ImageView) fragmentView.findViewById(R.id.cross);
        myQrCode = (ImageView) fragmentView.findViewById(R.id.my_qr_code);
        myQrCode.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        crossImage.setOnClickListener(this);
        takeSignature.setOnClickListener(this);
        ivDisplayPic = (CircleImageView) fragmentView.findViewById(R.id.iv_photo);
        ivDisplayPic.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Sizes come from Utils in scaled pixels: header size for the title, caption size for the
        // counter, body size for the rest.
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        ratingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        email.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        company_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        compName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        registration_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        regisNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contactNoEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        this.etPaddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        this.etPcity.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        this.etPstate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        this.etPzip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        documents_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarTitle.setText(getString(R.string.my_profile));
        final User profileInfo = UserData.getProfileInfo(getContext());
        // The role match ignores case; only dispatchers get the tap icon on the title.
        if (profileInfo != null && profileInfo.getProfileRole() != null && profileInfo.getProfileRole().equalsIgnoreCase("dispatcher")) {
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tap_icon, 0);
            Utils.setTextViewDrawableColor(toolbarTitle, R.color.colorPrimary);
        }

        if (toolBar != null)
            toolBar.setOnClickListener(v -> {
                if (profileInfo.getProfileRole() != null && profileInfo.getProfileRole().equalsIgnoreCase("dispatcher"))
                    ActivityUtils.startDispatcherDashboardActivity(getContext());
            });

        // Opens the documents screen; nothing is returned to this fragment.
        docBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DocumentsActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Runs on every resume, including the return from the signature, crop or documents screens, so
     * the fields are refreshed each time. Offline, the fields are filled at once from the stored
     * profile; online, getDriverInfo only sends a request and ProfileInfoListener fills the fields
     * later.
     */
    public void onResume() {
        super.onResume();
        // Clears any pending edit flag, so an update reply that arrives after leaving and
        // returning does not show the notice.
        isEdit = false;
        if (!Utils.hasInternet(getContext())) {
            User profileInfo = UserData.getProfileInfo(getContext());

            Picasso.get().load(profileInfo.getProfileImageURL()).placeholder(R.drawable.profile_pic).into(this.ivDisplayPic);
            System.out.println("==getDriverSignatureImage==" + profileInfo.getDriverSignatureImage());
            Picasso.get().load(profileInfo.getDriverSignatureImage()).placeholder(R.drawable.signature_placeholder).into(this.takeSignature);
            this.contactNoEt.setText(profileInfo.getContactNumber());
            email.setText(profileInfo.getEmail());
            System.out.println("-------=-=-=-" + profileInfo.getDriverCompany().getId());
            this.compName.setText(profileInfo.getDriverCompany().getCompanyName());
            this.regisNo.setText(profileInfo.getDriverCarNumber());
            this.ratingbar.setRating((float) profileInfo.getRating());
            this.ratingNumber.setText(String.valueOf(profileInfo.getRating()));
            this.etPaddress.setText(profileInfo.getAddress());
            FontEditText fontEditText = this.etPaddress;
            fontEditText.setSelection(fontEditText.length());
            this.etPcity.setText(profileInfo.getCity());
            FontEditText fontEditText2 = this.etPcity;
            fontEditText2.setSelection(fontEditText2.length());
            this.etPstate.setText(profileInfo.getState());
            FontEditText fontEditText3 = this.etPstate;
            fontEditText3.setSelection(fontEditText3.length());
            this.ratingText.setText(profileInfo.getFirstName() + " " + profileInfo.getLastName());
            this.etPzip.setText(profileInfo.getZipCode());
            FontEditText fontEditText4 = this.etPzip;
            fontEditText4.setSelection(fontEditText4.length());
            // Keeps the spinner in step with the stored car type, just as the online path does.
            setCarSelection(profileInfo);
        } else {
            getDriverInfo();
        }
    }

    private void performImageProcessing() {
        System.out.println("===========1=====");
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(m);
        ivDisplayPic.setColorFilter(f);
        List<Integer> A = new ArrayList<>();
        List<Integer> R = new ArrayList<>();
        List<Integer> G = new ArrayList<>();
        List<Integer> B = new ArrayList<>();

        Bitmap bmp = ((BitmapDrawable) ivDisplayPic.getDrawable()).getBitmap();

        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                int pixel = bmp.getPixel(x, y);
                final int a = Color.alpha(pixel);
                final int r = Color.red(pixel);
                final int g = Color.green(pixel);
                final int b = Color.blue(pixel);
                System.out.println(":: pixel=" + pixel + " :: A=" + a + " :: R=" + r + " :: G=" + g + " :: B=" + b);
                A.add(a);
                R.add(r);
                G.add(g);
                B.add(b);
            }
        }

    }

    /**
     * Returns a new bitmap of the same size, for example 100x50 in and 100x50 out, by drawing the
     * source through a zero-saturation color matrix. The RGB_565 output has no alpha channel, so
     * transparent pixels come out opaque.
     */
    public Bitmap toGrayScale(Bitmap bmp) {
        int width, height;
        height = bmp.getHeight();
        width = bmp.getWidth();
        System.out.println("============2====");
        Bitmap bmpGrayScale = Bitmap
                .createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmp, 0, 0, paint);

        return bmpGrayScale;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Close finishes the host activity; the avatar and the photo button both start the same
        // permission-then-picker flow.
        switch (v.getId()) {
            case R.id.cross:
                requireActivity().finish();
                break;
            case R.id.iv_photo:
                requestStoragePermissions();
                break;
            case R.id.take_photo_rl:
                requestStoragePermissions();
                break;
            case R.id.save:
                // Fields are checked in order and only the first empty one is flagged. For
                // example, with the contact filled and the address empty, only the address shows
                // an error and nothing is sent. Company and registration are not checked here.
                if (contactNoEt.getText().length() == 0) {
                    contactNoEt.setError(getString(R.string.error_must_field));
                } else if (etPaddress.getText().length() == 0) {
                    etPaddress.setError(getString(R.string.error_must_field));
                } else if (etPcity.getText().length() == 0) {
                    etPcity.setError(getString(R.string.error_must_field));
                } else if (etPstate.getText().length() == 0) {
                    etPstate.setError(getString(R.string.error_must_field));
                } else if (etPzip.getText().length() == 0) {
                    etPzip.setError(getString(R.string.error_must_field));
                } else {
                    profileEdit();
                }
                break;
            case R.id.signature_img:
                ActivityUtils.startDriverSignatureActivity(getContext());
                break;
            case R.id.my_qr_code:
                ActivityUtils.startDriverQrCode(getContext());
                break;
        }
    }

    /**
     * Returns false and flags the first empty field of company, then registration; it returns true
     * only when both have text.
     */
    private boolean noErrors() {
        if (compName.length() == 0) {
            compName.setError(getString(R.string.error_must_field));
            return false;
        }

        if (regisNo.length() == 0) {
            regisNo.setError(getString(R.string.error_must_field));
            return false;
        }

        return true;
    }

    /**
     * Builds the five-item car list and its adapter only once, then maps the driver's car name to
     * a list index by case-insensitive match. The index order must match the order the items are
     * added: 0 standard, 1 SUV, 2 premium, 3 stretcher, 4 plus. Two stretcher spellings both map
     * to 3, and a name matching none of them leaves the index at 0. The car name must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    private void setCarSelection(User driverInfo) {
        int value = 0;
        if (selectionAdapter == null) {
            cars = new ArrayList<>();
            CarSelectionItem s = new CarSelectionItem(getString(R.string.standard),
                    getString(R.string.seats_4), R.drawable.standarcab);
            cars.add(s);
            s = new CarSelectionItem(getString(R.string.suv),
                    getString(R.string.seats_7), R.drawable.plus_veh);
            cars.add(s);
            s = new CarSelectionItem(getString(R.string.premium),
                    getString(R.string.seats_4), R.drawable.premiumcab);
            cars.add(s);
            s = new CarSelectionItem(getString(R.string.stretcher),
                    getString(R.string.seats_1), R.drawable.ic_strecher);
            cars.add(s);
            s = new CarSelectionItem(getString(R.string.plus),
                    getString(R.string.seats_4),
                    R.drawable.wav_new_active);
            cars.add(s);

            selectionAdapter = new CabSelectionAdapter(myActivity, cars);

        }
        if (driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.standard))) {
            value = 0;
        } else if (driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.suv))) {
            value = 1;
        } else if (driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.premium))) {
            value = 2;
        } else if (driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher)) ||
                driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher_simple))) {
            value = 3;
        } else if (driverInfo.getDriverCar().equalsIgnoreCase(getString(R.string.plus))) {
            value = 4;
        }

        // The spinner is disabled and not clickable, so it only displays the car type and cannot
        // be changed here.
        cabName.setEnabled(false);
        cabName.setClickable(false);
        cabName.setAdapter(selectionAdapter);
        cabName.setSelection(value);
        cabName.setOnItemSelectedListener(selectedListener);
    }

    private void getPictures() {
        // The chooser's result comes back through onActivityResult, where EasyImage passes the
        // picked file to onImagePicked.
        EasyImage.openChooserWithGallery(this, getString(R.string.sel_img), 0);
    }

    private void startCropImage(File selectedImageFile) {
        Intent intent = new Intent(myActivity, CropActivity.class);
        intent.putExtra("image-path", selectedImageFile.getPath());
        // The result comes back to onActivityResult under REQUEST_CODE_CROP_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * On Android 13 and above, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE; the camera is
     * requested on every version. If everything is already granted, the picker opens at once.
     * Otherwise a request is made, and the annotation marks this method to run again through
     * EasyPermissions once the RC_MEDIA_PERM request is granted.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(requireContext(), permissions)) {
            getPictures();
        } else {
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, getString(R.string.grant_med_perm),
                    RC_MEDIA_PERM, permissions);
        }
    }

    private void requestStoragePermissions() {
        requestMediaPermission();
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and no rationale should be shown; it returns true when the permission
     * is granted or a rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission))
                return false;
        }
        return true;
    }

    /**
     * OK runs the given listener; Cancel only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not OK is dropped here, before EasyImage or the crop branch sees it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // EasyImage checks whether the request code is one of its own; a picked file goes straight
        // to cropping.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(@NonNull Exception e, @NonNull EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(@NonNull File imageFile, @NonNull EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onCanceled(@NonNull EasyImage.ImageSource source, int type) {
                // Only a canceled camera capture leaves a file behind, so only that file is
                // deleted.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> photosPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");

                final String selectedImagePath;
                if (photosPaths != null) {
                    // Only the first selected path is cropped; the others are ignored.
                    selectedImagePath = photosPaths.get(0);
                    File imageFile = new File(selectedImagePath);
                    startCropImage(imageFile);
                }
            }

        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // Stored in the field because makeParams reads the path when uploadPhoto builds the
            // request.
            path = data.getStringExtra("image-path");
            if (path != null) {
                System.out.println("---" + path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // Shows the cropped image as a preview before the upload finishes.
                ivDisplayPic.setImageBitmap(bitmap);
                uploadPhoto();
            }
        }
    }

    /**
     * Path of the last cropped image; it stays null until a crop result arrives.
     */
    String path;

    /**
     * Returns at once when no cropped path is set. Otherwise it shows a progress dialog and posts
     * the file as multipart with a "JWT " token header. On success it stores and shows the new
     * image URL through saveUser with save=true. Every reply and failure branch closes the
     * progress dialog.
     */
    public void uploadPhoto() {
        if (path == null) return;
        Utils.showDialogs2(requireActivity());
        RequestAPIs apis = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        apis.uploadPhoto("JWT " + UserData.getToken(requireContext()), makeParams()).enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(@NonNull Call<SigninResponse> call, @NonNull Response<SigninResponse> response) {
                // A reply after the screen was left only closes the progress dialog.
                if (!isAdded()) {
                    Utils.dissmissdialog();
                    return;
                }
                // A null body means an unsuccessful HTTP status, so the HTTP status message is
                // shown instead of a server message.
                if (response.body() != null) {
                    final SigninResponse mResponse = response.body();
                    if (mResponse.isSuccess()) {
                        Utils.showNotifier(requireActivity(), getString(R.string.prof_img_updated_succ), "SUCCESS");
                        saveUser(mResponse, true);
                    } else {

                        Utils.showNotifier(requireActivity(), mResponse.getMessage(), "ERROR");
                    }
                } else {
                    Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(@NonNull Call<SigninResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                if (!isAdded()) {
                    Utils.dissmissdialog();
                    return;
                }
                Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                Utils.dissmissdialog();
            }
        });

    }

    private Map<String, RequestBody> makeParams() {
        Map<String, RequestBody> body = new HashMap<>();

        File file = new File(path);
        // Retrofit writes the map key into the part header as name="key", so this key closes the
        // name and adds a filename, giving a header of name="newProfilePicture";
        // filename="img1.png".
        body.put("newProfilePicture\"; filename=\"img1.png", MediaTypeUtils.makeMultiFormRequest(file));
        return body;
    }

    /**
     * Sends the same five fields that the save button requires; email, name, company and
     * registration are never sent.
     */
    private JSONObject addJsonChild() throws JSONException {
        JSONObject retour = new JSONObject();

        retour.put("contactNumber", this.contactNoEt.getText());
        retour.put("address", this.etPaddress.getText());

        retour.put("state", this.etPstate.getText());
        retour.put("city", this.etPcity.getText());
        retour.put("zipCode", this.etPzip.getText());
        return retour;
    }

    /**
     * Sends the request only; ProfileInfoListener receives the reply and fills the screen.
     */
    private void getDriverInfo() {
        JSONObject mjson = new JSONObject();
        try {
            mjson.put("", "");
            WebIO.getInstance().emit("userInfo", mjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed, so socket replies that arrive later no longer reach this
        // fragment or its views.
        WebIO.getInstance().remove("updateProfile", ProfileEditListener);
        WebIO.getInstance().remove("userInfo", ProfileInfoListener);
        super.onDestroy();
    }
}
