/*
 * Lets the user pick a new profile photo, crop it, preview it and upload it. Tapping the picture
 * checks media permissions and then opens a gallery/camera chooser. The picked file goes to
 * CropActivity through an "image-path" extra, and the path returned in onActivityResult is stored
 * in imagePath and previewed. The update button then sends that file as a multipart body with a
 * JWT header, and on success the returned image URL is saved into the stored profile. imagePath is
 * the state shared between picking and uploading, and it stays empty until a crop result arrives.
 */
package driver.cab.com.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadProfilePictureActivity extends BaseActivity {

    @BindView(R.id.pic)
    CircleImageView pic;
    @BindView(R.id.update)
    FontButton update;
    @BindView(R.id.title)
    FontTextView title;
    /**
     * Matched in onActivityResult for results that carry a SELECTED_PHOTOS list.
     */
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_ADD = 1576;
    /**
     * RC_CROP_IMAGE is set to this value, so the crop started in startCropImage (3456) lands in
     * the REQUEST_CODE_CROP_IMAGE branch of onActivityResult.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    File myImageFile;
    @BindView(R.id.tool_bar)
    Toolbar appToolbarActionbar;
    /**
     * Static, so it is shared by every instance and reachable from showDialog. onCreate replaces
     * it and onDestroy nulls it.
     */
    private static Progress dialogs;
    User user;
    private Handler uiHandler = new Handler();

    /**
     * Empty until a crop result arrives; onViewClicked treats an empty path as no image selected.
     */
    String imagePath = "";


    private int VIDEO_CAMERA = 2;
    private int VIDEO_GALLERY = 3;
    private File videoFile = null;
    private String videoPath = null;
    private Uri videoURI = null;
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    /**
     * Records the request code last asked for; requestMediaPermission sets it to RC_MEDIA_PERM
     * before prompting.
     */
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pic);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, "Profile Image", Fonts.helviteca.getName()));

        user = UserData.getProfileInfo(this);

        dialogs = new Progress();
        dialogs.make(this);
        dialogs.setMessage(getString(R.string.please_wait));

        // Each tap on the picture starts the permission check, which leads to the chooser once the
        // permissions are held.
        pic.setOnClickListener(v -> {
            requestStoragePermissions();
        });

        User user = UserData.getProfileInfo(this);
        // Shows the stored profile image URL, with the bundled placeholder displayed while it
        // loads.
        Picasso.get().load(user.getProfileImageURL()).placeholder(R.drawable.profile_pic).into(pic);
    }

    private int PERMISSIONS_REQUEST_STORAGE = 127;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list and returns whether the platform suggests a rationale, which is false, for example, on
     * a first request.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(UploadProfilePictureActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    private void getPictures(){
        // Opens the EasyImage chooser offering gallery and camera. Its result comes back through
        // onActivityResult with type 0.
        EasyImage.openChooserWithGallery(UploadProfilePictureActivity.this, "Select Image", 0);
    }

    private void startCropImage(File imageFile){
        // Passes the source path under "image-path"; onActivityResult reads the same key back from
        // the crop result.
        Intent intent = new Intent(UploadProfilePictureActivity.this, CropActivity.class);
        intent.putExtra("image-path", imageFile.getPath());
        startActivityForResult(intent, RC_CROP_IMAGE);
    }

    /**
     * With this annotation, EasyPermissions calls the method again once the RC_MEDIA_PERM request
     * ends with all permissions granted, so the chooser then opens without a second tap.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        // On SDK 33 and above, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE; CAMERA is
        // requested in both cases.
        if (android.os.Build.VERSION.SDK_INT >= 33) perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

        // The chooser opens only when every listed permission is held; otherwise the system prompt
        // appears with the grant_med_perm rationale.
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPictures();
        } else {
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, getString(R.string.grant_med_perm), RC_MEDIA_PERM, perms);
        }
    }


    private void requestStoragePermissions(){
        requestMediaPermission();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled pick or crop, stops here before
        // EasyImage or either branch below sees it.
        if(resultCode != RESULT_OK) return;

        // For a result from its own chooser, EasyImage passes the picked file straight to
        // cropping.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(@NonNull File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onImagePickerError(@NonNull Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Utils.showNotifier(UploadProfilePictureActivity.this, "Could not get the image, please try again", "ERROR");
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A cancelled camera capture can leave the photo file it was writing; that
                    // file is deleted.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(UploadProfilePictureActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }

        });

        // For results with a SELECTED_PHOTOS list, only the first path is cropped.
        if(requestCode == REQUEST_CODE){
            if (data != null) {
                List<String> selectionResult = data.getStringArrayListExtra("SELECTED_PHOTOS");

                if (selectionResult != null) startCropImage(new File(selectionResult.get(0)));
            }
        }else if(requestCode == REQUEST_CODE_CROP_IMAGE){
            String path = data.getStringExtra("image-path");
            // A null path leaves the previous selection and preview unchanged.
            if (path != null) updateGUI(path);
        }

    }

    private void updateGUI(String path){
        // Storing the path is what enables upload. Loading the local file shows the cropped image
        // before it is sent.
        imagePath = path;
        Picasso.get().load(new File(path)).placeholder(R.drawable.profile_pic).into(pic);
    }

    @OnClick(R.id.update)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update:
                // imagePath starts as "", so pressing update before any crop result shows the
                // error notifier instead of uploading.
                if(imagePath != null && imagePath.length() > 0) {
                    uploadProfilePhoto(imagePath);
                }
                else {
                    Utils.showNotifier(this, "Please select image1", "ERROR");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the dialog is not kept after this activity is destroyed;
        // showDialog depends on it being set.
        dialogs = null;
        super.onDestroy();
    }

    public static void showDialog(Context context) {
        // Shows the dialog built in the latest onCreate; the context argument is not read.
        dialogs.show();
    }

    public void uploadProfilePhoto(String pathname) {
        if(pathname == null)
            return;
        // The dialog is dismissed in both callbacks below, so every outcome of the call closes it.
        Utils.showDialogs2(this);

        RequestAPIs apiService = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        // The token is sent with a "JWT " prefix, so a token abc becomes "JWT abc". The call runs
        // asynchronously, and Retrofit delivers its callbacks on the Android main thread, so they
        // can update the UI.
        apiService.uploadPhoto("JWT " + UserData.getToken(this), makeProfileParams(pathname)).enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {

                // A null body, as for a non-2xx response, shows the HTTP status message instead of
                // a server message.
                if (response.body() != null) {
                    SigninResponse resp = response.body();
                    if (resp.isSuccess()) {
                        Utils.showNotifier(UploadProfilePictureActivity.this, "Profile image has been updated successfully.", "SUCCESS");
                        // Only a successful response changes the stored profile.
                        saveUser(resp, true);

                    } else {
                        Utils.showNotifier(UploadProfilePictureActivity.this, resp.getMessage(), "ERROR");
                    }
                } else {
                    Utils.showNotifier(UploadProfilePictureActivity.this, response.message(), "ERROR");
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                // Network and conversion failures all end here and show the same internet error
                // text.
                Utils.showNotifier(UploadProfilePictureActivity.this, getString(R.string.error_internet), "ERROR");
                Utils.dissmissdialog();
            }
        });
    }

    private Map<String, RequestBody> makeProfileParams(String pathname) {
        Map<String, RequestBody> map = new HashMap<>();
        // The key embeds a closing quote and a filename parameter. When it is placed inside the
        // quoted part name of a multipart header, the part is named newProfilePicture with
        // filename img1.png, whatever the real file's extension.
        map.put("newProfilePicture\"; filename=\"img1.png", MediaTypeUtils.makeMultiFormRequest(new File(pathname)));
        return map;
    }

    private void saveUser(SigninResponse serverResp, boolean updateImage) {
        // Starts from the stored profile, not the server's user object, so only the image URL
        // changes. With updateImage false, the profile is saved unchanged.
        User user = UserData.getProfileInfo(MyApplication.getApplication());

        if (updateImage)
            user.setProfileImageURL(serverResp.getUser().getProfileImageURL());

        UserData.persistProfileUpdate(this, user);
    }

}
