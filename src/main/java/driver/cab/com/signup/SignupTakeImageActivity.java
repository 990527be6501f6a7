/*
 * Shows a screen where the user picks a document image with the camera or gallery, crops it,
 * chooses an expiry date and sends the result back to the caller. Intent extras can preload a
 * title, an existing image (from a local file or a URL) and an expiry date. Tapping the image
 * checks permissions and opens the EasyImage chooser. The picked file is passed to CropActivity
 * through the result launcher, and the cropped path it returns becomes filePath. Upload checks
 * that an image and a date are present, then returns the type, the image path and the raw expiry
 * string with RESULT_OK.
 */
package driver.cab.com.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SignupTakeImageActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Extra keys shared with callers; KEY_IMAGE_FILE_PATH is read only when KEY_IMAGE_PATH is also
     * present.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IMAGE_TYPE = "key_image_type";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_IMAGE_FILE_PATH = "key_image_file_path";
    public static final String KEY_EXPIRY_DATE = "key_expiry_date";

    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = 126;
    TextView titleTV, expiryDateTV, uploadBtn;
    ImageView backBtn;
    CircleImageView imageView;
    /**
     * An empty filePath means no image has been chosen, and upload is refused in that case;
     * expiryDate keeps the unformatted string that is returned to the caller.
     */
    private String filePath = "", title, urlPath = "", expiryDate = "";
    private int type;
    /**
     * The launcher callback carries no request code, so this field records which launch the next
     * result belongs to and must be set before launching.
     */
    private int SELECTED_REQUEST_CODE = RC_CROP_IMAGE;
    ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_signup_take_image_dialog);
        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if(!Utils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Registered in onCreate because AndroidX only accepts launcher registration before the
        // activity reaches STARTED.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onMyActivityResult(SELECTED_REQUEST_CODE, result));

        backBtn = findViewById(R.id.back_btn);
        imageView = findViewById(R.id.image);
        titleTV = findViewById(R.id.title_lable);
        expiryDateTV = findViewById(R.id.expiry_date_tv);
        uploadBtn = findViewById(R.id.upload);

        backBtn.setOnClickListener(this);
        imageView.setOnClickListener(this);
        expiryDateTV.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);

        if (getIntent() != null) {
            if (getIntent().getStringExtra(KEY_TITLE) != null) {
                title = getIntent().getStringExtra(KEY_TITLE);
                titleTV.setText(title);
            }

            // A local file takes precedence over the URL; for example, an empty file path plus a
            // set URL loads the URL through Picasso, with NO_CACHE skipping the disk-cache lookup.
            if (getIntent().getStringExtra(KEY_IMAGE_PATH) != null) {
                // This can become null when the extra is absent; TextUtils.isEmpty in onClick
                // treats null the same as empty.
                filePath = getIntent().getStringExtra(KEY_IMAGE_FILE_PATH);
                urlPath = getIntent().getStringExtra(KEY_IMAGE_PATH);
                if (filePath != null && filePath.length() > 0) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                    imageView.setImageBitmap(myBitmap);
                } else if (urlPath != null && urlPath.length() > 0) {
                    Picasso.get().load(urlPath).placeholder(R.drawable.doc_placeholder)
                            .networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
                }
            }

            if (getIntent().getStringExtra(KEY_EXPIRY_DATE) != null) {
                expiryDate =  getIntent().getStringExtra(KEY_EXPIRY_DATE);
                if (expiryDate != null) {
                    // If formatting throws, the label stays blank while expiryDate still holds the
                    // raw string, so upload then reports the date as missing.
                    try {
                        expiryDateTV.setText(DateUtils.standardDateFormat(expiryDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Defaults to 0 and is returned unchanged when the user uploads.
            type = getIntent().getIntExtra(KEY_IMAGE_TYPE, 0);
        }
    }

    /**
     * Opens a date-only picker that starts on today's date.
     */
    private void openAndSetListener(SlideDateTimeListener listener) {
        long millis = Calendar.getInstance().getTimeInMillis();
        Date date = new Date(millis);
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listener).setInitialDate(date).setIsShowTimePicker(false)
                .setTheme(2).build().show();
    }


    private SlideDateTimeListener dateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The stored value is the string form of the converted date; only the label shows the
            // formatted version.
            expiryDate = DateUtils.ConvertDateToDateTime(date).toString();
            try {
                expiryDateTV.setText(DateUtils.standardDateFormat(expiryDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Only a successful crop result is handled; the path is read from the same "image-path" extra
     * key that was sent to CropActivity.
     */
    private void onMyActivityResult(int requestCode, @NonNull ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_CROP_IMAGE) {
                filePath = data.getStringExtra("image-path");
                if (filePath != null) {
                    System.out.println("---"+filePath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                    imageView.setImageBitmap(myBitmap);
                }
            }
        }
    }

    /**
     * EasyImage's chooser reports back through this callback, not through the launcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are passed on as well, so the library can call onCanceled.
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }

                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                    // A picked image is always sent to cropping first; only the cropped path is
                    // stored.
                    startCropImage(imageFile);
                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {
                    // Remove the photo taken by the camera if it was canceled
                    if (source == EasyImage.ImageSource.CAMERA) {
                        // The camera writes its file before the user confirms, so a cancelled
                        // capture would leave that file behind.
                        File photoFile = EasyImage.lastlyTakenButCanceledPhoto(SignupTakeImageActivity.this);
                        if (photoFile != null) photoFile.delete();
                    }
                }
            });
        }
    }

    private void startCropImage(File imageFile) {
        Intent intent = new Intent(SignupTakeImageActivity.this, CropActivity.class);
        intent.putExtra("image-path", imageFile.getPath());
        // Set just before launching so that the callback treats the result as a crop result.
        SELECTED_REQUEST_CODE = RC_CROP_IMAGE;
        activityResultLauncher.launch(intent);
    }

    /**
     * When EasyPermissions reports that the RC_MEDIA_PERM request was fully granted, it calls this
     * method again, so the chooser opens without another tap.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        // The chooser opens only when all three permissions are held.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            EasyImage.openChooserWithGallery(this, "Select Image", 0);
        } else {
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the camera and media permissions",
                    RC_MEDIA_PERM, perms);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.upload:
                // The image is checked before the date; the date check reads the label text, not
                // the expiryDate field.
                if (TextUtils.isEmpty(filePath)) {
                    Utils.showNotifier(this, "Please select image!", "ERROR");
                } else if (TextUtils.isEmpty(expiryDateTV.getText().toString())) {
                    Utils.showNotifier(this, "Expiry date is missing!", "ERROR");
                } else {
                    Intent data = new Intent();
                    data.putExtra(KEY_IMAGE_TYPE, type);
                    // The path goes back under "image-path", not KEY_IMAGE_PATH, so the caller
                    // must read that key.
                    data.putExtra("image-path", filePath);
                    data.putExtra(KEY_EXPIRY_DATE, expiryDate);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.expiry_date_tv:
                System.out.println("=====expiry_date_tv click=====");
                openAndSetListener(dateListener);
                break;
            case R.id.image:
                requestMediaPermission();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on every resume.
        MyApplication.setCurrentActivity(this);
    }
}
