/*
 * Collects a miscellaneous expense (a cost, optional notes and a receipt photo) and uploads it as
 * a multipart request. Tapping the image area asks for camera and media permissions, opens the
 * camera through EasyImage, and sends the photo to CropActivity. The cropped file's path is then
 * stored in path, which also drives the preview. Save checks that a cost and a path are set, then
 * makeParams builds the parts and addMaintenance posts them, closing the screen on a success
 * reply. onActivityResult receives both the camera and the crop results and tells them apart by
 * request code.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAddServices;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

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

public class AddExpensesActivity extends BaseActivity {

    /**
     * Request code for a picker that returns a SELECTED_PHOTOS list; onActivityResult crops the
     * first entry.
     */
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    @BindView(R.id.cost_et)
    FontEditText costEt;
    @BindView(R.id.notes)
    FontEditText notes;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.save_btn)
    FontButton saveBtn;
    @BindView(R.id.main)
    RelativeLayout main;
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    /**
     * Empty until a crop result arrives. isMissing treats empty as no receipt, and makeParams
     * uploads the file at this path.
     */
    String path = "";


    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        ButterKnife.bind(this);
        final String title = getString(R.string.miscellaneous__without_strack);
        setActionBarTitle(FontUtils.getStyledTitle(this, title, Fonts.helviteca.getName()));
    }

    /**
     * Both bound views land here and are told apart by id.
     */
    @OnClick({R.id.image_layout, R.id.save_btn})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.image_layout:
                requestStoragePermissions();
                break;
            case R.id.save_btn:
                if (!isMissing()) {
                    addMaintenance();
                }
                break;
        }
    }


    /**
     * Only a 2xx response whose body reports success shows the server message as a toast and
     * leaves the screen. A 2xx with success false shows the server message as an error, and any
     * other status or a network failure shows the generic internet error.
     */
    private void addMaintenance() {
        // Dismissed in every callback branch, including non-2xx responses.
        Utils.showDialogs2(this);

        getRetrofit().create(RequestAddServices.class).request(makeParams(), "JWT " + UserData.getToken(this)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Toast.makeText(AddExpensesActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Utils.showError(getWindow().getDecorView().getRootView(), response.body().getMessage());
                    }
                } else {
                    Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                Utils.dissmissdialog();
            }
        });
    }

    /**
     * Every value is wrapped by MediaTypeUtils.makeMultiFormRequest. Cost is sent as the typed
     * text, not parsed, and notes may be empty.
     */
    private Map<String, RequestBody> makeParams() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("type", MediaTypeUtils.makeMultiFormRequest("expense"));
        map.put("notes", MediaTypeUtils.makeMultiFormRequest(notes.getText().toString()));
        map.put("cost", MediaTypeUtils.makeMultiFormRequest(costEt.getText().toString()));
        File file = new File(path);
        // The key carries its own quote and filename parameter, so a part named from it reads
        // name="receiptImageURL"; filename="…". For example, path /a/b/r1.jpg gives the key
        // receiptImageURL"; filename="r1.jpg.
        String key = "receiptImageURL\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath());
        map.put(key, MediaTypeUtils.makeMultiFormRequest(file));


        // Map is used to multipart the file using okhttp3.RequestBody
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns true at the first missing item, so one tap shows at most one of the two messages:
     * the field error for cost first, then the photo toast. Notes are never checked.
     */
    private boolean isMissing() {


        if (TextUtils.isEmpty(costEt.getText().toString())) {
            costEt.setError(getString(R.string.error_must_field));
            return true;
        }
        if (path.isEmpty()) {
            Toast.makeText(this, R.string.picture_is_required, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }


    /**
     * The annotation lets EasyPermissions call this method again once the permissions for
     * RC_MEDIA_PERM are granted, so the camera opens without a second tap.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms;
        // From Android 13, image access is requested as READ_MEDIA_IMAGES in place of
        // READ_EXTERNAL_STORAGE; camera access is needed on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        } else {
            perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPictures();
        } else {
            // Do not have permissions, request them now
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, "Please grant the camera and media permissions",
                    RC_MEDIA_PERM, perms);
        }
    }

    private void requestStoragePermissions() {
        requestMediaPermission();
    }


    /**
     * Opens only the camera. The 0 is EasyImage's type value, which comes back as the type
     * argument in the callbacks.
     */
    private void getPictures() {
        EasyImage.openCamera(this, 0);
    }

    /**
     * The photo path goes out under "image-path", and the crop result is read back under the same
     * key when requestCode is RC_CROP_IMAGE.
     */
    private void startCropImage(File file) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, RC_CROP_IMAGE);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or crop leaves path and the
     * preview unchanged. EasyImage is given every result first; the REQUEST_CODE and RC_CROP_IMAGE
     * branches then handle the picker and the crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }

                @Override
                public void onImagePicked(File imagesFiles, EasyImage.ImageSource source, int type) {

                    startCropImage(imagesFiles);

                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {
                    // Deletes the file that a cancelled camera capture left behind.
                    if (source == EasyImage.ImageSource.CAMERA) {
                        File photoFile = EasyImage.lastlyTakenButCanceledPhoto(AddExpensesActivity.this);
                        if (photoFile != null)
                            photoFile.delete();
                    }
                }
            });

            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (paths != null) {
                        // Only the first selected path is cropped; any others are ignored.
                        File imageFile = new File(paths.get(0));
                        startCropImage(imageFile);
                    }
                }
            } else if (requestCode == RC_CROP_IMAGE) {
                // This local path is separate from the field; the field changes only in updateGUI.
                String path = data.getStringExtra("image-path");
                if (path != null) {
                    updateGUI(path);
                }
            }

        }
    }

    /**
     * Adds the permission to the list when it is not granted and returns whether a rationale
     * should be shown. It returns true when the permission is already granted.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    /**
     * Storing the path here is what lets isMissing pass. NO_CACHE makes Picasso neither read nor
     * write its memory cache, so a new crop saved under the same path is loaded from disk.
     */
    private void updateGUI(String path) {
        this.path = path;
        File file = new File(path);

        Picasso.get().load(file).placeholder(R.drawable.doc_placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).into(image);
    }


    /**
     * OK runs okListener; Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


}
