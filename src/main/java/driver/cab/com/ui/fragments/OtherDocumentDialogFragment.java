/*
 * Shows a full-screen dialog where the user picks a photo and types a title, then hands both to
 * other screens as a document entry. Tapping the image checks media permissions through
 * EasyPermissions and then opens the EasyImage camera-or-gallery chooser. The picked file path is
 * kept in picture and previewed in the circular image. Save posts a ModelSignUpPicture through the
 * default EventBus and closes the dialog. Views are bound by ButterKnife in onCreateView and
 * released in onDestroyView, so view fields are only usable between those two calls.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.CallBackEventBus;
import driver.cab.com.DispatcherModule.ui.activities.DispatcherDashboardActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class OtherDocumentDialogFragment extends DialogFragment {

    /**
     * Argument key for a boolean; when it is true, onCreateView inflates the alternative layout
     * instead of the default one.
     */
    public static final String KEY_ROUTE_FROM = "asdsada";
    public static final String LIST_DATA = "dtata";

    public static final int DIALOG_FRAGMENT = 8475;
    public static final int REQUEST_CODE_ADD = 1576;
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView calls unbind on it, which
     * nulls every bound view field.
     */
    Unbinder unbinder;
    /**
     * Save appends an entry here and posts the element at index 0.
     */
    List<ModelSignUpPicture> list = new ArrayList<>();
    @BindView(R.id.image)
    CircleImageView image;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.title)
    FontEditText title;
    /**
     * Path of the picked image, set only in onImagePicked; while it is null or empty, save refuses
     * with a toast.
     */
    String picture;
    @BindView(R.id.titleTV_text)
    FontTextView titleTV_text;
    @BindView(R.id.titleTV)
    LinearLayout topTitleTV;
    @BindView(R.id.tapIcon)
    ImageView tapIcon;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.camera_icon)
    ImageView cameraIcon;
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    private int VIDEO_CAMERA = 2;
    private int VIDEO_GALLERY = 3;
    private File videoFile = null;
    private String videoPath = null;
    private Uri videoURI = null;
    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = REQUEST_CODE_CROP_IMAGE;
    /**
     * Set to RC_MEDIA_PERM just before the permission request is made.
     */
    private int SELECTED_REQUEST_CODE = RC_MEDIA_PERM;

    public OtherDocumentDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the MY_DIALOG theme applies to the
        // dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // With no arguments, or the flag absent or false, the default layout is used.
        if (getArguments() != null && getArguments().getBoolean(KEY_ROUTE_FROM, false)) {
            view = inflater.inflate(R.layout.fragment_other_document_dialog_new, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_other_document_dialog, container, false);
        }
        // Binding must follow inflation; every @BindView field is set here, and the binding throws
        // if a bound id is missing from whichever layout was inflated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTV_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is hosted as a plain fragment, so the
        // full-screen size is applied only when it is really shown as a dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The tap icon starts hidden and is shown only when the stored profile role equals
        // "dispatcher", ignoring case.
        tapIcon.setVisibility(View.GONE);

        final User u = UserData.getProfileInfo(requireContext());
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            tapIcon.setVisibility(View.VISIBLE);
        }
        // The profile is read once in onViewCreated and captured; a dispatcher tapping the title
        // opens the dispatcher dashboard, unless the current activity already is that dashboard.
        topTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    if (!(MyApplication.getCurrentActivity() instanceof DispatcherDashboardActivity)) {
                        ActivityUtils.startDispatcherDashboardActivity(MyApplication.getCurrentActivity());
                    }
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.image, R.id.back_btn, R.id.save})
    public void onViewClicked(View view) {
        // Dispatches the three ButterKnife-wired clicks by view id.
        switch (view.getId()) {

            case R.id.image:
                // Starts the permission check, which leads on to the image chooser once access is
                // granted.
                requestStoragePermissions();

                break;
            case R.id.back_btn:
                getDialog().dismiss();
                break;
            case R.id.save:
                // Both the title text and the picked picture must be non-empty; for example, title
                // "Permit" with no photo picked shows the toast and keeps the dialog open.
                if (!TextUtils.isEmpty(title.getText().toString()) && !TextUtils.isEmpty(picture)) {
                    // Builds the entry with the fixed id "0", the typed title, the picture path,
                    // the flag true and a fixed drawable.
                    list.add(new ModelSignUpPicture("0", title.getText().toString(), picture, true, R.drawable.newstateinspection));
                    // Subscribers to CallBackEventBus on the default bus receive the entry before
                    // the dialog is dismissed.
                    EventBus.getDefault().post(new CallBackEventBus(list.get(0)));
                    getDialog().dismiss();
                } else {
                    Toast.makeText(getContext(), "Please Add Photo and Title", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Adds the permission to the list when it is not granted; returns false only when it is not
     * granted and no rationale should be shown, and true otherwise, including when it is already
     * granted.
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
     * EasyPermissions calls this method again once every permission requested with RC_MEDIA_PERM
     * is granted, so the second pass finds them granted and opens the chooser.
     */
    @AfterPermissionGranted(RC_MEDIA_PERM)
    public void requestMediaPermission() {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // From API 33, READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE in the request.
        if (Build.VERSION.SDK_INT >= 33) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA};
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getPictures();
        } else {
            SELECTED_REQUEST_CODE = RC_MEDIA_PERM;
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.grant_med_perm), RC_MEDIA_PERM, perms);
        }
    }

    private void requestStoragePermissions() {
        requestMediaPermission();
    }

    private void getPictures() {
        // The type 0 passed here comes back as the type argument of the EasyImage callbacks.
        EasyImage.openChooserWithGallery(this, "Select Image", 0);
    }

    /**
     * Sends the file path to CropActivity under the "image-path" extra; the result returns with
     * RC_CROP_IMAGE.
     */
    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, RC_CROP_IMAGE);
    }

    /**
     * Cancel has no listener, so it only closes the alert; OK runs the given listener.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results go on; any other result code returns here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // EasyImage checks whether the request code is one of its own and, if so, calls the
        // matching callback below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                //Handle the image

                String imagePath = imageFile.getPath(); // get image file path
                if (imagePath != null) {
                    // Keeps the path for save, hides the camera placeholder icon and loads a
                    // preview of the file into the circular image with Picasso.
                    picture = imageFile.getPath();
                    cameraIcon.setVisibility(View.GONE);
                    Picasso.get().load(new File(picture)).into(image);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Deletes the photo the camera wrote to disk when that capture was canceled.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        // For a REQUEST_CODE result carrying a SELECTED_PHOTOS list, only the first path is sent
        // on to cropping.
        if (requestCode == REQUEST_CODE && data != null) {
            final List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos != null) {
                startCropImage(new File(selectedPhotos.get(0)));
            }

        }
    }
}
