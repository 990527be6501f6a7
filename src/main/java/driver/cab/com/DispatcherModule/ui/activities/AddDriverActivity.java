/*
 * Collects a new driver's name, email and phone number together with document photos, then uploads
 * them as one multipart request. The document list starts with a single licence placeholder row;
 * tapping a row stores its index in possition and starts a chain of media permission, EasyImage
 * picking and CropActivity, and updateGUI writes the returned path into that row. Rows can also be
 * appended by EventBus events, which arrive only while the activity is registered between onCreate
 * and onDestroy. On submit the text fields are checked in order, every row must carry a path, and
 * AddDriverWithImages posts the map built by makeParams with the stored token, opening the driver
 * details screen on success.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.CallBackEventBus;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAddDriver;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.AddDriverResponse;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.MyItemRecyclerViewAdapter;
import driver.cab.com.ui.fragments.OtherDocumentDialogFragment;
import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.viewPagerPackge.EventBusImgaeSave;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDriverActivity extends BaseActivity {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * onActivityResult treats a result with this code as carrying a "SELECTED_PHOTOS" list and
     * sends only its first path to cropping.
     */
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_ADD = 1576;
    /**
     * Request code for CropActivity; RC_CROP_IMAGE holds the same value, and onActivityResult
     * compares against that field.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;
    /**
     * Document rows shown by the adapter. Index 0 is the licence row seeded in onCreate, and index
     * 1, if present, is uploaded as the secondary image. Here getImaeg64 holds a file path,
     * because it is passed straight to new File and set from the crop result path.
     */
    List<ModelSignUpPicture> list = new ArrayList<>();

    public MyItemRecyclerViewAdapter myItemRecyclerViewAdapter;
    /**
     * A value of 1 gives a vertical list; any value above 1 gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    RecyclerView recyclerView;

    @BindView(R.id.first_name)
    FontEditText firstName;
    @BindView(R.id.last_name)
    FontEditText lastName;
    @BindView(R.id.email)
    FontEditText email;
    @BindView(R.id.contact_number)
    FontEditText contactNumber;
    @BindView(R.id.add_driver)
    FontButton addDriver;

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Index of the row last tapped. updateGUI writes the cropped path into list at this index, so
     * the row must still be there when the crop result returns.
     */
    int possition;

    private int PERMISSIONS_REQUEST_STORAGE = 127;
    /**
     * Set from row 0 on submit; makeParams reads its absolute path without a null check, so it
     * must be set before makeParams runs.
     */
    private File driverLicenceFile = null;
    /**
     * Set from row 1 on submit; makeParams uploads it only when it is non-null and the list has
     * more than one row.
     */
    private File otherFile = null;
    /**
     * Of these strings, only driverLicence and optionalOne are assigned in this class, from rows 0
     * and 1 on submit.
     */
    private String driverLicence = "";
    private String registration = "";
    private String Insurance = "";
    private String sateInspection = "";
    private String companyCard = "";
    private String optionalOne = "";
    private String optionalTwo = "";
    private String optionalThree = "";
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    /**
     * For add_driver, the first empty text field gets a notifier and focus and nothing is sent.
     * Then every document row must have a path, and the first row without one aborts with a
     * message naming that row's content. For main, the other-document dialog opens.
     */
    @OnClick({R.id.add_driver, R.id.main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_driver:
                if (TextUtils.isEmpty(firstName.getText())) {
                    Utils.showNotifier(AddDriverActivity.this, getString(R.string.msg6), "ERROR");
                    firstName.requestFocus();
                } else if (TextUtils.isEmpty(lastName.getText())) {
                    Utils.showNotifier(AddDriverActivity.this, getString(R.string.msg7), "ERROR");
                    lastName.requestFocus();
                } else if (TextUtils.isEmpty(email.getText())) {
                    Utils.showNotifier(AddDriverActivity.this, getString(R.string.msg8), "ERROR");
                    email.requestFocus();
                } else if (TextUtils.isEmpty(contactNumber.getText())) {
                    Utils.showNotifier(AddDriverActivity.this, getString(R.string.msg9), "ERROR");
                    contactNumber.requestFocus();
                } else {
                    // Example: if row 0 has a path and row 1 is empty, the loop sets driverLicence
                    // from row 0 and then returns at row 1, so no upload happens. Rows past index
                    // 1 are checked here but are never uploaded.
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).getImaeg64())) {
                            Utils.showNotifier(AddDriverActivity.this,
                                    getString(R.string.msg10) + " " + list.get(i).getContent() + " " +
                                            getString(R.string.msh11), "ERROR");
                           return;
                        } else {
                            if (i == 0) {
                                driverLicence = list.get(i).getImaeg64();
                                driverLicenceFile = new File(driverLicence);
                            } else if (i == 1) {
                                optionalOne = list.get(i).getImaeg64();
                                otherFile = new File(optionalOne);
                            }
                        }
                    }
                    // Reached only after every row has a path, so driverLicenceFile is non-null
                    // when makeParams runs.
                    AddDriverWithImages();

                }
                break;
            case R.id.main:
                // The dialog gets an empty argument bundle and is shown under the tag "dialog".
                OtherDocumentDialogFragment myOtherDocumentDialogFragment = new OtherDocumentDialogFragment();
                Bundle args = new Bundle();
                myOtherDocumentDialogFragment.setArguments(args);
                myOtherDocumentDialogFragment.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver_new);
        // Registering here pairs with unregister in onDestroy, so the @Subscribe handlers only run
        // while this activity exists.
        EventBus.getDefault().register(this);
        // Binding comes after setContentView because the binding looks up views under the window's
        // decor view.
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(AddDriverActivity.this,
                R.string.add_driver, Fonts.helviteca.getName()));
        // Seeds the licence row with an empty path, so submit is blocked until a picture has been
        // cropped into it.
        list.add(new ModelSignUpPicture("0", getString(R.string.dr_ls__), "", false
                , R.drawable.doc_placeholder));


        main.setVisibility(View.GONE);
        // Tapping a row starts the picker chain for that row; removing an image only hides main.
        myItemRecyclerViewAdapter = new MyItemRecyclerViewAdapter(this, list, false) {
            @Override
            public void onListFragmentInteraction(ModelSignUpPicture item, int possition) {
                // Stored before the permission and picker steps so that the crop result, which
                // arrives later in onActivityResult, goes to this row.
                AddDriverActivity.this.possition = possition;
                requestStoragePermissions();
            }

            @Override
            public void onImageRemoveInteraction(ModelSignUpPicture item, int possition) {
                if (list.size() > 1) {
                    main.setVisibility(View.GONE);
                } else {
                    main.setVisibility(View.GONE);
                }
            }
        };
        // The list is looked up directly rather than bound, so it is not cleared by the binding's
        // unbind.
        recyclerView = findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, mColumnCount));
        }
        recyclerView.setAdapter(myItemRecyclerViewAdapter);
        image.setImageResource(R.drawable.doc_placeholder);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the default bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Appends a row with the event's name and path but does not notify the adapter. The row
     * appears the next time notifyDataSetChanged runs, for example from updateGUI or the
     * CallBackEventBus handler.
     */
    @Subscribe
    public void onEvent(EventBusImgaeSave user) {
        list.add(new ModelSignUpPicture("0", user.getName(),
                user.getPath(), true, R.drawable.newlicense));
    }

    /**
     * Appends the row carried by the event, refreshes the adapter and scrolls to the new last row.
     */
    @Subscribe
    public void onEvent(CallBackEventBus user) {
        //noinspection ConstantConditions
        list.add(user.getList());
        myItemRecyclerViewAdapter.notifyDataSetChanged();
        // Example: after the second row is added, getItemCount is 2, so this scrolls to position
        // 1.
        recyclerView.smoothScrollToPosition(myItemRecyclerViewAdapter.getItemCount() - 1);

        if (list.size() > 1) {
            main.setVisibility(View.GONE);
        } else {
            main.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a progress dialog, then posts the multipart map with the "JWT " token header. A
     * successful body shows its message and opens the details screen; a body with success false
     * shows the server message; a null body shows the HTTP status message. The progress dialog is
     * closed in each case.
     */
    private void AddDriverWithImages() {
        Utils.showDialogs2(this);
        getRetrofit()
                .create(RequestSignUp.class)
                .addDriver("JWT " + UserData.getToken(AddDriverActivity.this),
                        makeParams())
                .enqueue(new Callback<AddDriverResponse>() {
                    @Override
                    public void onResponse(Call<AddDriverResponse> call, final Response<AddDriverResponse> response) {
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                Utils.showNotifier(AddDriverActivity.this,
                                        response.body().getMessage(), "SUCCESS");

                                // The 1000 ms delay gives the success notifier time to be seen
                                // before the activity moves to the details screen and finishes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityUtils.startViewDriverDetailsActivity
                                                (AddDriverActivity.this, response.body().getDriver());
                                        AddDriverActivity.this.finish();
                                    }
                                }, 1000);
                            } else {
                                Utils.showNotifier(AddDriverActivity.this,
                                        response.body().getMessage(), "ERROR");
                            }
                        } else {
                            Utils.showNotifier(AddDriverActivity.this, response.message(), "ERROR");
                        }

                        // Runs at once, before the delayed navigation, so the dialog is gone
                        // during that one-second wait.
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<AddDriverResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showNotifier(AddDriverActivity.this, getString(R.string.error_internet),
                                "ERROR");
                        Utils.dissmissdialog();
                    }
                });


    }


    /**
     * Wraps each text field as a multipart part. legalName joins the two name fields with a space,
     * so "Ana" and "Lee" become "Ana Lee".
     */
    private Map<String, RequestBody> makeParams() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("legalName", MediaTypeUtils.makeMultiFormRequest(firstName.getText().toString() + " " +
                lastName.getText().toString()));
        map.put("firstName", MediaTypeUtils.makeMultiFormRequest(firstName.getText().toString()));
        map.put("lastName", MediaTypeUtils.makeMultiFormRequest(lastName.getText().toString()));
        map.put("email", MediaTypeUtils.makeMultiFormRequest(email.getText().toString()));
        map.put("contactNumber", MediaTypeUtils.makeMultiFormRequest(contactNumber.getText()
                .toString()));

        // The key embeds `"; filename="` so that when the map is sent as a Retrofit part map, the
        // part header reads form-data; name="driverLicenseImage"; filename="photo.jpg", and the
        // server sees a file upload with that name.
        map.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(driverLicenceFile.getAbsolutePath()),
                MediaTypeUtils.makeMultiFormRequest(driverLicenceFile));

        // The secondary image is added only when row 1 produced a file and the list still has more
        // than one row.
        if (otherFile != null) {
            if (list.size() > 1) {

                map.put("driverSecondaryImage\"; filename=\"" + FilenameUtils.getName(otherFile.getAbsolutePath()),
                        MediaTypeUtils.makeMultiFormRequest(otherFile));
            }
        }


        return map;
    }


    /**
     * Sends names, legal name and contact number as plain fields through RequestAddDriver, with no
     * email or documents. On success it shows a toast, opens the details screen at once and
     * finishes.
     */
    public void AddDriver() {
        Utils.showDialogs2(this);
        getRetrofit().create(RequestAddDriver.class)
                .request("JWT " + UserData.getToken(this),
                        firstName.getText().toString(),
                        lastName.getText().toString(),
                        firstName.getText().toString() + " " + lastName.getText().toString(),
                        contactNumber.getText().toString())
                .enqueue(new Callback<AddDriverResponse>() {
                    @Override
                    public void onResponse(Call<AddDriverResponse> call, Response<AddDriverResponse> response) {
                        if (response.body().isSuccess()) {
                            Toast.makeText(MyApplication.getApplication(),
                                    response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            ActivityUtils.startViewDriverDetailsActivity
                                    (AddDriverActivity.this, response.body().getDriver());
                            AddDriverActivity.this.finish();
                        } else {
                            Utils.showError(getWindow().getDecorView().getRootView(),
                                    response.body().getMessage());
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<AddDriverResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        Utils.dissmissdialog();
                    }
                });
    }


    /**
     * Opens EasyImage's chooser with a gallery option and type 0; the chosen file comes back
     * through onActivityResult.
     */
    private void getPictures() {
        EasyImage.openChooserWithGallery(
                this, getString(R.string.sl_im), 0);
    }

    /**
     * CropActivity gets the source path under "image-path" and returns the cropped path under the
     * same key with RC_CROP_IMAGE.
     */
    private void startCropImage(File file) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, RC_CROP_IMAGE);
    }


    /*responsible for cameraPermission and mediaPermission*/
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        // From API 33 on, image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE. If
        // every permission is already held, the picker opens directly; otherwise EasyPermissions
        // asks with a rationale, and granting calls this method again through
        // @AfterPermissionGranted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= 33){
            perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
            // TIRAMISU or above
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            getPictures();
        } else {
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            EasyPermissions.requestPermissions(this, getString(R.string.grnt_cm), RC_MEDIA_PERM, perms);
        }
    }


    private void requestStoragePermissions() {
        // Passes straight through to the media permission check.
        requestMediaPermission();
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown, and returns true otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }


    /**
     * OK runs the given listener; Cancel has no listener and only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK stops here, so a cancelled crop leaves the row
        // unchanged.
        if (resultCode != RESULT_OK)
            return;

        // EasyImage recognises its own request codes. A picked file goes to cropping, and a
        // cancelled camera shot has its leftover photo file deleted.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(AddDriverActivity.this);
                    if (photoFile != null)
                        photoFile.delete();
                }
            }
        });


        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // Only the first selected path is cropped; any others are ignored.
                List<String> lst = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (lst != null) {
                    startCropImage(new File(lst.get(0)));
                }
            }

        } else if (requestCode == RC_CROP_IMAGE) {
            // The cropped path goes into the tapped row; a missing path leaves the row unchanged.
            String path = data.getStringExtra("image-path");
            if (path != null) {
                System.out.println("---" + path);
                updateGUI(path);
            }

        }
    }

    /**
     * Saves the path into the row at possition and redraws the list, so the submit check sees that
     * row as filled.
     */
    private void updateGUI(String path) {
        list.get(possition).setImaeg64(path);
        myItemRecyclerViewAdapter.notifyDataSetChanged();
        if (list.size() > 1) {
            main.setVisibility(View.GONE);
        } else {
            main.setVisibility(View.GONE);
        }
    }

}
