/*
 * Lets the driver log a vehicle service and post it as one multipart request of type "service".
 * The request holds current and next odometer readings, one or more service types, cost, optional
 * notes and a required receipt photo. Service types come back from ServicesTypeActivity as a
 * serialized map; its values replace servicesTypes and are listed by name in addTypeValue. The
 * receipt goes through the camera permission check, EasyImage capture, CropActivity and updateGUI,
 * which stores the cropped path. Save runs isMissing first; addServices then builds the parts with
 * makeParams, sends them with the user's JWT, and closes the screen on success or shows an error
 * otherwise.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.models.MaintenanceServicesTypes;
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
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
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

public class AddServiceActivity extends BaseActivity {
    @BindView(R.id.main)
    RelativeLayout main;

    private int PERMISSIONS_REQUEST_STORAGE = 127;
    /**
     * Service types chosen in ServicesTypeActivity. The list is null until the first selection
     * returns, and each later selection replaces it whole.
     */
    List<MaintenanceServicesTypes> servicesTypes;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.title)
    FontTextView title;
    @BindView(R.id.add_type)
    RelativeLayout addType;
    @BindView(R.id.add_type_value)
    FontTextView addTypeValue;
    @BindView(R.id.current_odo)
    FontEditText currentOdo;
    @BindView(R.id.next_odo)
    FontEditText nextOdo;
    @BindView(R.id.notes)
    FontEditText notes;
    @BindView(R.id.cost_et)
    FontEditText costEt;
    @BindView(R.id.image_layout)
    LinearLayout imageLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.save_btn)
    FontButton saveBtn;
    List<String> servicesTypesids = new ArrayList<>();
    /**
     * Cropped receipt path. It stays empty until a crop result arrives, and saving is blocked
     * while it is empty.
     */
    String path = "";
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    public static final int REQUEST_CODE = 1566;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        // Binds the annotated views through ButterKnife. This must follow setContentView, since
        // the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.services), Fonts.helviteca.getName()));
    }

    private void addServices() {
        // Both callbacks below dismiss this progress dialog, whatever the outcome.
        Utils.showDialogs2(this);
        getRetrofit().create(RequestAddServices.class)
                .request(makeParams(), "JWT " + UserData.getToken(this))
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // The HTTP status is checked first, then the server's own success flag. A
                        // rejected entry shows the server's message, and the screen stays open for
                        // correction.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                Toast.makeText(AddServiceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            } else {
                                Utils.showError(getWindow().getDecorView().getRootView(), response.body().getMessage());
                            }
                        } else {
                            // Non-2xx replies get the generic connection message.
                            Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Covers calls that produced no usable response, such as network errors or
                        // a body that failed to convert.
                        t.printStackTrace();
                        Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        Utils.dissmissdialog();
                    }
                });
    }

    private Map<String, RequestBody> makeParams() {
        // Each key names a multipart part; text values are wrapped as form parts by
        // MediaTypeUtils.
        Map map = new HashMap<String, RequestBody>();
        map.put("type", MediaTypeUtils.makeMultiFormRequest("service"));
        map.put("odometer", MediaTypeUtils.makeMultiFormRequest(currentOdo.getText().toString()));
        map.put("nextOdometer", MediaTypeUtils.makeMultiFormRequest(nextOdo.getText().toString()));
        map.put("notes", MediaTypeUtils.makeMultiFormRequest(notes.getText().toString()));
        map.put("cost", MediaTypeUtils.makeMultiFormRequest(costEt.getText().toString()));
        // Joins the selected ids with commas and then trims the trailing one. For example, ids a1
        // and b2 give "a1,b2," and then "a1,b2". isMissing guarantees at least one type, so the
        // string is never empty when its last character is read.
        String  maintenanceservice="";
        for (int i=0;i<servicesTypes.size();i++){
            maintenanceservice=maintenanceservice + servicesTypes.get(i).get_id() + ",";
        }
        if (maintenanceservice.charAt(maintenanceservice.length()-1)==','){
            maintenanceservice=maintenanceservice.substring(0, maintenanceservice.length()-1);
        }
        map.put("maintenanceservice", MediaTypeUtils.makeMultiFormRequest(maintenanceservice));

        File file = new File(path);
        // The embedded quotes end the part name inside Retrofit's Content-Disposition, so the part
        // also carries a filename. For example, /x/scan.jpg yields filename="scan.jpg".
        map.put("receiptImageURL\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));


        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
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
     * Stops at the first gap in this order: current odometer, next odometer, service types, cost,
     * receipt image. Notes are optional. Returns true when something is missing.
     */
    private boolean isMissing() {

        if (TextUtils.isEmpty(currentOdo.getText().toString())) {
            currentOdo.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(nextOdo.getText().toString())) {
            nextOdo.setError(getString(R.string.error_must_field));
            return true;
        }
        if ((servicesTypes == null) || servicesTypes.size() == 0) {
            // The error marker goes on the type label, because the selection has no edit field of
            // its own.
            addTypeValue.setError(getString(R.string.error_must_field));
            return true;
        }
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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not RESULT_OK is dropped before a branch reads data.
        if (resultCode != Activity.RESULT_OK)
            return;
        // EasyImage acts only on its own request codes. A picked image goes to cropping, and a
        // cancelled camera capture has its temporary file removed.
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
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(AddServiceActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        if (requestCode == ServicesTypeActivity.REQUEST_CODE) { // selected service types
            // The chosen types arrive as a HashMap under the extra key read here. Only its values
            // are kept, so their order follows the map's iteration order, not the order in which
            // they were picked.
            Serializable myHashMap = data.getSerializableExtra("sds3yy");
            HashMap<String, MaintenanceServicesTypes> ts = (HashMap<String, MaintenanceServicesTypes>) myHashMap;
            servicesTypes = new ArrayList<>(ts.values());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < servicesTypes.size(); i++) {
                // Each name is followed by ", ". For example, types Oil and Brakes display as
                // "Oil, Brakes, ".
                stringBuilder.append(servicesTypes.get(i).getName()).append(", ");
            }
            addTypeValue.setText(stringBuilder.toString());
        } else if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // Only the first entry of a "SELECTED_PHOTOS" list is sent to cropping.
                List<String> pictures = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (pictures != null) {
                    File file = new File(pictures.get(0));
                    startCropImage(file);
                }

            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // CropActivity returns the cropped file's path under "image-path", and updateGUI
            // stores it as the receipt.
            String file = data.getStringExtra("image-path");
            if (file != null) {
                updateGUI(file);
            }

        }
    }

    private void updateGUI(String path) {

        this.path = path;
        // NO_CACHE bypasses Picasso's memory cache, so a crop rewritten at the same path shows its
        // new content.
        Picasso.get().load(new File(path)).placeholder(R.drawable.doc_placeholder).
                memoryPolicy(MemoryPolicy.NO_CACHE).into(image);
    }

    /**
     * add_type_value opens the type picker, whose result comes back under
     * ServicesTypeActivity.REQUEST_CODE. The other two views start the photo flow and the save.
     */
    @OnClick({R.id.image_layout, R.id.add_type_value, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_layout:
                requestStoragePermissions();
                break;
            case R.id.add_type_value:
                startActivityForResult(new Intent(this, ServicesTypeActivity.class), ServicesTypeActivity.REQUEST_CODE);
                break;
            case R.id.save_btn:
                if (!isMissing())
                    addServices();
                break;
        }
    }

    /**
     * Adds a permission that is not yet granted to permissionsList. Returns false when no
     * rationale should be shown for it, and true when it is granted or a rationale is due.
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


    /**
     * This code must match the AfterPermissionGranted value below for EasyPermissions to call
     * requestMediaPermission again after a grant.
     */
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    /**
     * Opens the camera at once when the permissions are held. Otherwise it asks for them, and
     * EasyPermissions reruns this method once they are all granted.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms = {READ_EXTERNAL_STORAGE, CAMERA};
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES for image access in place of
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

    /**
     * OK runs okListener; Cancel has no listener and just dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void getPictures() {
        // The captured photo returns through onActivityResult and the EasyImage callback.
        EasyImage.openCamera(this, 0);
    }

    private void startCropImage(File file) {
        Intent intent = new Intent(this, CropActivity.class);
        // The crop result comes back under REQUEST_CODE_CROP_IMAGE and is handled in
        // onActivityResult.
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

}
