/*
 * Shows a driver's documents (profile picture, licence, vehicle registration, company card,
 * insurance, state inspection and any extra documents) and lets the driver replace and upload
 * them. onCreate builds six fixed rows from the stored profile and, when the profile has extra
 * images, starts a download task for them behind a progress dialog. Tapping a row records its
 * position, checks media permissions and opens the image chooser; the picked file is cropped, and
 * the cropped path replaces that row's image, with row 0 uploaded at once as the profile picture.
 * The update button turns the shared `list` into a multipart form by row position and sends it; on
 * success the returned driver is stored and the screen closes after two seconds. Extra rows are
 * appended to the same `list` from a dialog result and from EventBus events.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.CallBackEventBus;
import driver.cab.com.ImageDownloadManager;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.ImageUpdateResponce;
import driver.cab.com.communication.response.MediaTypeUtils;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.dialog.DocumentImagePreViewDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.FilenameUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.viewPagerPackge.EventBusImgaeSave;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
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

public class DocumentsActivity extends BaseActivity{

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.image)
    CircleImageView image;
    @BindView(R.id.title)
    FontTextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.clender_ic)
    AppCompatCheckBox clenderIc;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar appToolbarActionbar;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.update)
    FontButton update;
    @BindView(R.id.offline_job_indicator)
    ImageView offlineJobIndicator;
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    /**
     * Built over `list` itself, so every change to `list` becomes visible after a
     * notifyDataSetChanged call.
     */
    private MyItemRecyclerViewAdapter myItemRecyclerViewAdapter;
    public static final int REQUEST_CODE = 1566;
    File myImageFile;
    /**
     * Index of the row the driver last tapped; set by the adapter callback before the permission
     * and chooser flow starts, and read by updateGUI when the crop result arrives, so the cropped
     * image lands on that row (0 is the profile picture).
     */
    int possition;
    public static final int REQUEST_CODE_ADD = 1576;
    /**
     * Row order carries meaning: addDataInList fills indices 0 to 5 in a fixed order, and
     * makeParams maps indices 1 to 5 to specific form fields and treats any index from 6 up as an
     * extra document.
     */
    List<ModelSignUpPicture> list = new ArrayList<>();
    private Handler uiHandler = new Handler();
    private int VIDEO_CAMERA = 2;
    private int VIDEO_GALLERY = 3;
    private File videoFile = null;
    private String videoPath = null;
    private Uri videoURI = null;
    private final int RC_MEDIA_PERM = 125;
    /**
     * REQUEST_CODE_CROP_IMAGE is a compile-time constant, so this copy gets 3456 even though the
     * constant is declared further down.
     */
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;

    /**
     * Static so the static showDialog can reach it; it is created in onCreate and set to null in
     * onDestroy, so showDialog works only between those two calls.
     */
    private static Progress dialogs;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        ButterKnife.bind(this);


        // Both @Subscribe handlers below rely on this registration; onDestroy removes it again.
        EventBus.getDefault().register(this);

        setActionBarTitle(FontUtils.getStyledTitle(this, R.string.documents, Fonts.helviteca.getName()));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        update.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        // The stored profile must be loaded before the adapter and addDataInList, which read
        // `user`.
        user = UserData.getProfileInfo(this);

        dialogs = new Progress();
        dialogs.make(this);
        dialogs.setMessage(getString(R.string.please_wait));

        // Tapping a row stores its position and then starts the permission check that leads to the
        // chooser; removing an image does nothing on this screen.
        myItemRecyclerViewAdapter = new MyItemRecyclerViewAdapter(this, list, true) {
            @Override
            public void onListFragmentInteraction(ModelSignUpPicture item, int postions) {
                possition = postions;
                requestStoragePermissions();
            }

            @Override
            public void onImageRemoveInteraction(ModelSignUpPicture model, int itemPosition) {

            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myItemRecyclerViewAdapter);
        // Extra images exist: two parallel lists are built, URLs in imag64 and names in content,
        // with "others" used when documentNames is missing or shorter; for example 3 images and 2
        // names give names[0], names[1], "others".
        if (user.getOtherImages().size() > 0) {
            System.out.println("===1==tttt");
            showDialog(this);
            List<String> imag64 = new ArrayList<>();
            List<String> content = new ArrayList<>();
            if (user.getOtherImages() != null && user.getOtherImages().size() > 0) {
                for (int i = 0; i < user.getOtherImages().size(); i++) {
                    imag64.add(user.getOtherImages().get(i));
                    if (user.getDocumentNames() != null && user.getDocumentNames().size() > 0 && i < user.getDocumentNames().size()) {
                        content.add(user.getDocumentNames().get(i));
                    } else {
                        content.add("others");

                    }
                    System.out.println("==other images===" + user.getOtherImages().get(i));
                }
            }
            // The fixed rows are added before the download starts; the adapter is refreshed in the
            // download callback, not here.
            addDataInList();
            DummyDownload(imag64, content);
        } else {
            System.out.println("===2==tttt");
            // No download runs on this path, so the list is refreshed right away.
            addDataInList();
            myItemRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void addDataInList() {
        System.out.println("====0000=====::" + user.getDriverCarRegistrationImage());
        System.out.println("====0000=====::" + user.getDriverCompanyCardImage());
        System.out.println("====0000=====::" + user.getDriverInsuranceCardImage());
        System.out.println("====0000=====::" + user.getDriverStateInspectionImage());
        list.add(new ModelSignUpPicture("0", getString(R.string.profile_image), user.getProfileImageURL(), false, R.drawable.profile_pic));
        list.add(new ModelSignUpPicture("1", getString(R.string.text_driving_license), user.getDriverLicenseImage(), false, R.drawable.newlicense));
        list.add(new ModelSignUpPicture("2", getString(R.string.text_vehicle_registration), user.getDriverCarRegistrationImage(), false, R.drawable.newvehiclereg));
        list.add(new ModelSignUpPicture("3", getString(R.string.text_company_card), user.getDriverCompanyCardImage(), false, R.drawable.newcompanycard));
        list.add(new ModelSignUpPicture("4", getString(R.string.text_personal_ins), user.getDriverInsuranceCardImage(), false, R.drawable.newinsurance));
        list.add(new ModelSignUpPicture("5", getString(R.string.text_state_inspection), user.getDriverStateInspectionImage(), false, R.drawable.newstateinspection));

    }


    /**
     * Drops the first character only, so "./modules/a.jpg" becomes "/modules/a.jpg"; an empty
     * string would throw.
     */
    private String getImgeWithOutDot(String data) {
        return data.substring(1);
    }


    /**
     * Opens a cancelable preview of one row with its title; a server-relative path is joined to
     * APIUtils.IMAGE_URL, while https URLs and local file paths pass through unchanged.
     */
    public void showImageViewerDialog(ModelSignUpPicture imageBitmap) {
        String path = imageBitmap.getImaeg64();
        // A document kept on the server is named by its place there ("./modules/...").
        if (path.startsWith("./")) path = APIUtils.IMAGE_URL + getImgeWithOutDot(path);
        DocumentImagePreViewDialog checklistDialogft = DocumentImagePreViewDialog
                .newInstance
                        (DocumentsActivity.this, path, imageBitmap.getContent());
        checklistDialogft.setCancelable(true);
        checklistDialogft.show(getSupportFragmentManager(), "checklist_dialog");

    }


    private void getPictures() {
        // A single chooser offering camera and gallery; its result comes back through
        // EasyImage.handleActivityResult in onActivityResult.
        EasyImage.openChooserWithGallery(this, getString(R.string.sel_img), 0);
    }

    private void startCropImage(File imageFilePath) {
        Intent intent = new Intent(this, CropActivity.class);
        // CropActivity gets the source path under "image-path", and the cropped path comes back
        // under the same key with REQUEST_CODE_CROP_IMAGE.
        intent.putExtra("image-path", imageFilePath.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * The annotation marks this method for EasyPermissions to run again once the RC_MEDIA_PERM
     * request is granted, which then reaches getPictures.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String perma[];
        // From Android 13 image reading needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE;
        // camera access is requested in both branches because the chooser also offers the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perma= new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, perma)) {
                getPictures();
            } else {

                SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
                EasyPermissions.requestPermissions(this, getString(R.string.grant_med_perm),
                        RC_MEDIA_PERM, perma[0], perma[1]);
            }
        }
        else {
            perma = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(this, perma)) {
                getPictures();
            } else {

                SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
                EasyPermissions.requestPermissions(this, getString(R.string.grant_med_perm),
                        RC_MEDIA_PERM, perma[0], perma[1]);
            }
        }

    }

    private void requestStoragePermissions() {
        requestMediaPermission();

    }

    /**
     * Adds the permission to permissionsList only when it is not yet granted, and then returns
     * whether a rationale should be shown; an already granted permission returns true and adds
     * nothing.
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
     * The Cancel button has no listener, so it only closes the dialog.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result passes through EasyImage first; a picked image goes straight to cropping,
        // so it reaches updateGUI only through the crop result.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                startCropImage(imageFile);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera shot can leave behind the file EasyImage set up for it; that
                // file is deleted.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(DocumentsActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });

        // Cancelled or failed results stop here, before the codes below see them.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE) {

            if (data != null) {

                // Only the first selected photo is cropped.
                List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (list != null) {
                    startCropImage(new File(list.get(0)));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The cropped path is applied to the row at `possition`.
            String imagePath = data.getStringExtra("image-path");
            if (imagePath != null) {
                System.out.println("--pppp----" + imagePath);
                updateGUI(imagePath);
            }
        } else if (requestCode == OtherDocumentDialogFragment.DIALOG_FRAGMENT) {

            if (data != null) {
                // A row created by OtherDocumentDialogFragment arrives as a parcelable under the
                // key "dtata" and is appended after the existing rows.
                list.add(data.getParcelableExtra("dtata"));
                myItemRecyclerViewAdapter.notifyDataSetChanged();
            }
        }


    }

    private void updateGUI(String path) {

        list.get(possition).setImaeg64(path);
        myItemRecyclerViewAdapter.notifyDataSetChanged();

        // Row 0 is uploaded at once on its own; makeParams never sends index 0 as a local file, so
        // this is the only way the profile picture gets uploaded.
        if (possition == 0) {
            uploadProfilePhoto(path);
        }

    }

    User user;

    @OnClick({R.id.main, R.id.update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main:

                // Opens the dialog for adding another document, passing a boolean argument under
                // the key "asdsada".
                OtherDocumentDialogFragment otherDocumentDialogFragment = new OtherDocumentDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("asdsada", true);
                otherDocumentDialogFragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                otherDocumentDialogFragment.show(fm, "dialog");

                break;
            case R.id.update:
                for (int i = 0; i < list.size(); i++) {
                    System.out.println(i + "====upload1===" + list.get(i).getId());
                    System.out.println(i + "====upload2===" + list.get(i).getContent());
                    System.out.println(i + "====upload3===" + list.get(i).getImaeg64());
                    System.out.println(i + "====upload4===" + list.get(i).getDrawable());
                }

                // Sends every row through makeParams; the loop above only logs the rows.
                requestUpdate();
                break;
        }
    }


    /**
     * Downloads the extra images into a "TEST" folder under the app's external files directory.
     * The progress dialog is captured in a final local, so the callbacks still dismiss it after
     * onDestroy has set the static field to null. onSuccess refreshes the adapter, which also
     * shows rows that the EventBusImgaeSave handler appended before it without refreshing.
     */
    private void DummyDownload(List<String> imag64, List<String> content) {
        File externalFilesDir = getExternalCacheDir();
        String filePath = externalFilesDir.toString();
        String folderPath = getExternalFilesDir(null).getAbsolutePath() + "/TEST/";
        final Progress progress = dialogs;
        ImageDownloadManager.getInstance(getApplicationContext()).addTask(new ImageDownloadManager.ImageDownloadTask(
                this, ImageDownloadManager.Task.DOWNLOAD, imag64,
                folderPath, content, new ImageDownloadManager.Callback() {
            @Override
            public void onSuccess(ImageDownloadManager.ImageDownloadTask newsTaskToDownload) {
                progress.dismiss();
                Log.d(ImageDownloadManager.class.getSimpleName(), newsTaskToDownload.folderPath + "   Image save success news ");
                myItemRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ImageDownloadManager.ImageSaveFailureReason reason) {
                progress.dismiss();
                Toast.makeText(DocumentsActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                Log.d(ImageDownloadManager.class.getSimpleName(), "Image save fail news " + reason);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Clears the static reference so the dialog made for this activity is not kept after it is
        // gone.
        dialogs = null;
    }

    @Subscribe
    public void onEvent(EventBusImgaeSave eventBusImgaeSave) {
        list.add(new ModelSignUpPicture("0", eventBusImgaeSave.getName(), eventBusImgaeSave.getPath(), true, R.drawable.newlicense));
    }

    @Subscribe
    public void onEvent(CallBackEventBus eventBusBack) {

        list.add(eventBusBack.getList());
        myItemRecyclerViewAdapter.notifyDataSetChanged();
        // Scrolls to the row just added, which is the last one.
        recyclerView.smoothScrollToPosition(myItemRecyclerViewAdapter.getItemCount() - 1);

    }


    public void requestUpdate() {
        Utils.showDialogs2(DocumentsActivity.this);
        // The token is sent with a "JWT " prefix, along with the driver id and the multipart map
        // built from the current rows.
        Call<ImageUpdateResponce> call = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).updateDocuments("JWT " + UserData.getToken(this), user.getId(), makeParams());
        call.enqueue(new Callback<ImageUpdateResponce>() {
            @Override
            public void onResponse(Call<ImageUpdateResponce> call, Response<ImageUpdateResponce> response) {
                if (response.body() != null) {

                    ImageUpdateResponce responce = response.body();
                    if (responce.isSuccess()) {
                        // The driver returned by the server replaces the stored user and
                        // profile, so the next open of this screen (which reads the profile)
                        // shows the updated images.
                        UserData.persistUser(DocumentsActivity.this, responce.getDriver());
                        UserData.persistProfileInfo(DocumentsActivity.this, responce.getDriver());
                        Utils.showNotifier(DocumentsActivity.this, getString(R.string.doc_upd_succ), "SUCCESS");
                        // finish runs 2000 ms later through a Handler on the main thread, after
                        // the success notice has been shown.
                        new Handler().postDelayed(()
                                -> finish(), 2000);

                    } else {
                        Utils.showNotifier(DocumentsActivity.this, responce.getMessage(), "ERROR");

                    }
                } else {
                    Utils.showNotifier(DocumentsActivity.this, response.message(), "ERROR");

                }
                // Reached on both the success and the error branch, so the dialog from
                // showDialogs2 closes either way.
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<ImageUpdateResponce> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(DocumentsActivity.this, t.getMessage(), "ERROR");

                Utils.dissmissdialog();
            }
        });


    }

    /**
     * Each key is placed inside the part's name quotes, so an embedded `"; filename="` adds a file
     * name to that part. Server rows are skipped unless their status is true; a ./modules/... path
     * is not a valid URL, so new URL throws before anything is put and that row is skipped too.
     * For example, a local licence at index 1, server rows at 0 and 2 to 5 with status false, and
     * a local extra row "Permit" at index 6 give driverLicenseImage, otherImages and
     * documentNames[0]="Permit".
     */
    private Map<String, RequestBody> makeParams() {
        Map<String, RequestBody> bodyMap = new HashMap<>();
        int docCount = 0;
        boolean checkImage = true;
        for (int i = 0; i < list.size(); i++) {
            System.out.println("======getImaeg64=====" + list.get(i).getImaeg64());
            if (list.get(i).getImaeg64().startsWith("https://") || list.get(i).getImaeg64().startsWith("./modules/drivers/client/img/")) {
                System.out.println("======isStatus=====" + list.get(i).isStatus());
                if (!list.get(i).isStatus()) {
                    continue;
                }
                URL url = null;
                try {
                    if (list.get(i).getImaeg64().length() > 0) {
                        File file = new File(list.get(i).getImaeg64());
                        url = new URL(list.get(i).getImaeg64());
                        // The file is named from the last part of the URL's path, and docCount
                        // keeps documentNames indices gap-free across both extra-image branches.
                        bodyMap.put("otherImages\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
                        bodyMap.put("documentNames[" + docCount + "]", MediaTypeUtils.makeMultiFormRequest(list.get(i).getContent()));
                        docCount++;
                        deleteimgeFile();
                        System.out.print("image URL" + url.toString());
                        System.out.println("======isStatus_url=====" + url.toString());
                    } else {
                        bodyMap.put("documentNames", MediaTypeUtils.makeMultiFormRequest(""));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    continue;
                }
            } else if (i == 0) {
                // A local profile image at index 0 is never sent here; updateGUI uploads it
                // separately.
                continue;
            } else if (list.get(i).getImaeg64().length() > 0 && i == 1) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("driverLicenseImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
            } else if (list.get(i).getImaeg64().length() > 0 && i == 2) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("driverCarRegistrationImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
            } else if (list.get(i).getImaeg64().length() > 0 && i == 3) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("driverCompanyCardImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
            } else if (list.get(i).getImaeg64().length() > 0 && i == 4) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("driverInsuranceCardImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));
            } else if (list.get(i).getImaeg64().length() > 0 && i == 5) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("driverStateInspectionImage\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));

            } else if (list.get(i).getImaeg64().length() > 0) {
                File file = new File(list.get(i).getImaeg64());
                bodyMap.put("otherImages\"; filename=\"" + FilenameUtils.getName(file.getAbsolutePath()), MediaTypeUtils.makeMultiFormRequest(file));

                bodyMap.put("documentNames[" + docCount + "]", MediaTypeUtils.makeMultiFormRequest(list.get(i).getContent()));
                docCount++;
            } else {
                // A non-server row with an empty path still sends an empty "documentNames" part.
                bodyMap.put("documentNames", MediaTypeUtils.makeMultiFormRequest(""));
            }
            // Reached only by rows that no continue skipped, so checkImage stays true only when
            // every row was skipped.
            checkImage = false;
        }
        // Nothing was processed: still send an empty document name
        if (checkImage) {
            bodyMap.put("documentNames", MediaTypeUtils.makeMultiFormRequest(""));
        }
        return bodyMap;

    }


    /**
     * Scans from index 1, so the profile row does not count, and returns true at the first row
     * that has a non-empty local path or status true; for example, rows 1 to 5 holding server URLs
     * with status false give false.
     */
    private boolean hasParams() {

        boolean isSatus = false;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getImaeg64().length() > 0 && !list.get(i).getImaeg64().startsWith("https://") && !list.get(i).getImaeg64().startsWith("./modules/drivers/client/img/")) {
                isSatus = true;
                break;
            } else {
                isSatus = list.get(i).isStatus();
                if (isSatus) {
                    break;
                }
            }
        }
        return isSatus;
    }

    void deleteimgeFile() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "my_image.jpeg");

    }


    /**
     * The context argument is not used; this only shows the shared dialog from onCreate.
     */
    public static void showDialog(final Context context) {
        dialogs.show();
    }

    public void uploadProfilePhoto(String path) {
        // A null path sends nothing and shows no dialog.
        if (path == null) return;


        Utils.showDialogs2(DocumentsActivity.this);
        Call<SigninResponse> call = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).uploadPhoto("JWT " + UserData.getToken(this), makeProfileParams(path));
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                if (response.body() != null) {

                    SigninResponse responce = response.body();
                    if (responce.isSuccess()) {
                        Utils.showNotifier(DocumentsActivity.this, getString(R.string.prof_img_updated_succ), "SUCCESS");
                        // Only the profile fields that saveUser copies are updated; the true flag
                        // also copies the new profile image URL.
                        saveUser(responce, true);

                    } else {
                        Utils.showNotifier(DocumentsActivity.this, responce.getMessage(), "ERROR");

                    }
                } else {
                    Utils.showNotifier(DocumentsActivity.this, response.message(), "ERROR");

                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                // Every transport failure shows the same no-internet message, whatever its real
                // cause.
                Utils.showNotifier(DocumentsActivity.this, getString(R.string.error_internet), "ERROR");

                Utils.dissmissdialog();
            }
        });
    }

    private Map<String, RequestBody> makeProfileParams(String path) {
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(path);
        // The part always carries the file name "img1.png", whatever the local file is called.
        params.put("newProfilePicture\"; filename=\"img1.png", MediaTypeUtils.makeMultiFormRequest(file));
        return params;
    }

    /**
     * Reads the stored profile, overwrites name, contact, address, zip and signature image from
     * the response user, and stores it with persistProfileUpdate; fields not copied here keep
     * their stored values. The profile image URL is copied only when isSaveProfileCard is true.
     */
    private void saveUser(SigninResponse responce, boolean isSaveProfileCard) {
        User driverobject = UserData.getProfileInfo(MyApplication.getApplication());
        driverobject.setDisplayName(responce.getUser().getDisplayName());
        driverobject.setContactNumber(responce.getUser().getContactNumber());
        driverobject.setFirstName(responce.getUser().getFirstName());
        driverobject.setLastName(responce.getUser().getLastName());
        driverobject.setCity(responce.getUser().getCity());
        driverobject.setState(responce.getUser().getState());
        driverobject.setZipCode(responce.getUser().getZipCode());
        driverobject.setDriverSignatureImage(responce.getUser().getDriverSignatureImage());
        if (isSaveProfileCard) {
            driverobject.setProfileImageURL(responce.getUser().getProfileImageURL());
        }
        UserData.persistProfileUpdate(this, driverobject);
        System.out.println("===" + responce.getUser().getProfileImageURL());
    }

}
