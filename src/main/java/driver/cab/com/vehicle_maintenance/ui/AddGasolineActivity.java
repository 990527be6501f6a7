/*
 * Lets the driver log a gasoline fill-up and post it to the server as one multipart request. The
 * request holds four required number fields, optional notes and a required receipt photo. Tapping
 * the image area checks camera and media permissions, opens the camera through EasyImage and
 * passes the photo to CropActivity. When the crop comes back, its path is stored in path and
 * shown. Tapping save runs isMissing, and only if every required input is present does
 * addMaintenance build the parts with makeParams and send them with the user's JWT. A success
 * reply closes the screen; any other outcome shows an error, and the progress dialog is dismissed
 * on every path.
 */
package driver.cab.com.vehicle_maintenance.ui;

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

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;

public class AddGasolineActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate through AddGasolineActivity_ViewBinding. The bound
     * fields stay package-private so that class can assign them.
     */
    @BindView(R.id.current_odo)
    FontEditText currentOdo;
    @BindView(R.id.price_per_gallon)
    FontEditText pricePerGallon;
    @BindView(R.id.gas_quantity)
    FontEditText gasQuantity;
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
     * Path of the last cropped receipt image. It stays empty until a crop result arrives, and
     * isMissing blocks saving while it is empty.
     */
    String path = "";
    /**
     * Request code for CropActivity; onActivityResult uses it to tell a crop result apart from
     * other results.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    public static final int REQUEST_CODE = 1566;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gasolin);
        // Must run after setContentView, because the binding looks views up in the inflated layout
        // and throws if a required one is absent.
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.gasoline), Fonts.helviteca.getName()));


    }

    private void addMaintenance() {
        // Shows the progress dialog. Both callbacks below dismiss it, so any new exit path must
        // dismiss it too.
        Utils.showDialogs2(this);
        // The stored token is prefixed with "JWT " and passed with the multipart parts.
        getRetrofit().create(RequestAddServices.class)
                .request(makeParams(), "JWT " + UserData.getToken(this))
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // isSuccessful reflects the HTTP status, while isSuccess is the server's
                        // own flag in the body. A 2xx reply can therefore still carry an error
                        // message, which is shown in the else branch.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                Toast.makeText(AddGasolineActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                // Leaves the screen only after the server has accepted the entry.
                                onBackPressed();
                            } else {
                                Utils.showError(getWindow().getDecorView().getRootView(), response.body().getMessage());
                            }
                        } else {
                            // Any non-2xx status shows the generic connection message, not server
                            // text.
                            Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Reached when Retrofit got no usable response, for example on a network
                        // error or when the body could not be converted.
                        t.printStackTrace();
                        Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        Utils.dissmissdialog();
                    }
                });
    }

    private Map<String, RequestBody> makeParams() {
        // Each key becomes a multipart part name, and MediaTypeUtils wraps each text value as a
        // form part. Empty notes are still sent as an empty part.
        Map map = new HashMap<String, RequestBody>();
        map.put("type", MediaTypeUtils.makeMultiFormRequest("gasoline"));
        map.put("odometer", MediaTypeUtils.makeMultiFormRequest(currentOdo.getText().toString()));
        map.put("notes", MediaTypeUtils.makeMultiFormRequest(notes.getText().toString()));
        map.put("cost", MediaTypeUtils.makeMultiFormRequest(costEt.getText().toString()));
        map.put("perGallon", MediaTypeUtils.makeMultiFormRequest(pricePerGallon.getText().toString()));
        map.put("gasQuantity", MediaTypeUtils.makeMultiFormRequest(gasQuantity.getText().toString()));
        File file = new File(path);
        // Retrofit writes a part-map key into Content-Disposition as name="key", so the embedded
        // quotes close the name and add a filename attribute. For example, path /data/crop/r1.jpg
        // gives the key receiptImageURL"; filename="r1.jpg. isMissing makes sure path is set
        // before this runs.
        map.put("receiptImageURL\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));


        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar Up arrow behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks the fields in a fixed order (odometer, quantity, cost, price per gallon, receipt) and
     * stops at the first gap, so only one error shows at a time. Notes are optional. Returns true
     * when something is missing.
     */
    private boolean isMissing() {
        if (TextUtils.isEmpty(currentOdo.getText().toString())) {
            currentOdo.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(gasQuantity.getText().toString())) {
            gasQuantity.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(costEt.getText().toString())) {
            costEt.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(pricePerGallon.getText().toString())) {
            pricePerGallon.setError(getString(R.string.error_must_field));
            return true;
        }
        // path is set only by updateGUI after a crop result, so a photo that was taken but never
        // cropped does not count.
        if (path.isEmpty()) {
            Toast.makeText(this, R.string.picture_is_required, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Both views route here through debounced listeners set up in AddGasolineActivity_ViewBinding;
     * the view id picks the action.
     */
    @OnClick({R.id.image_layout, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_layout:

                requestStoragePermissions();
                break;
            case R.id.save_btn:
                if (!isMissing())
                    addMaintenance();
                break;
        }
    }

    /**
     * This code is shared by the request call and the AfterPermissionGranted annotation. The two
     * must stay equal for the method to run again after a grant.
     */
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    /**
     * After the RC_MEDIA_PERM request ends with every permission granted, EasyPermissions calls
     * this method again, so the camera opens without a second tap.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms = {READ_EXTERNAL_STORAGE, CAMERA};
        // From Android 13 (TIRAMISU), reading images needs READ_MEDIA_IMAGES in place of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{READ_MEDIA_IMAGES, CAMERA};
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPictures();
            return;
        }

        SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
        EasyPermissions.requestPermissions(this, "Please grant the camera and media permissions",
                RC_MEDIA_PERM, perms);
    }


    private void requestStoragePermissions() {
        requestMediaPermission();
    }

    private void getPictures() {
        // The captured file comes back through onActivityResult and EasyImage's callback.
        EasyImage.openCamera(this, 0);
    }

    private void startCropImage(File file) {
        Intent intent = new Intent(this, CropActivity.class);
        // CropActivity receives the source under "image-path", and onActivityResult reads the
        // cropped path back under the same key.
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any launched activity stop here.
        if (resultCode != Activity.RESULT_OK)
            return;
        // EasyImage acts only on its own request codes. A picked photo goes straight to cropping,
        // and a cancelled camera capture has its leftover file deleted.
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
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(AddGasolineActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        // A result carrying a "SELECTED_PHOTOS" list sends only its first entry to cropping.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> pictures = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (pictures != null) {
                    File file = new File(pictures.get(0));
                    startCropImage(file);
                }

            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The cropped file's path arrives here, and updateGUI records it as the receipt.
            String file = data.getStringExtra("image-path");
            if (file != null) {
                updateGUI(file);
            }

        }
    }


    /**
     * Adds a permission that is not yet granted to permissionsList. Returns false when no
     * rationale should be shown for it, and true when it is already granted or a rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    private void updateGUI(String path) {

        this.path = path;
        // NO_CACHE skips Picasso's memory cache, so a new crop saved to an already loaded path is
        // read from disk again. The placeholder shows while the image loads.
        Picasso.get().load(new File(path)).placeholder(R.drawable.doc_placeholder).
                memoryPolicy(MemoryPolicy.NO_CACHE).into(image);
    }


    /**
     * Cancel has no listener, so it only dismisses the dialog; OK runs okListener.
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
