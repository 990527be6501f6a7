package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for EasyPhotoPicker (not served): the members the app calls. It opens the gallery (with
 * the camera offered beside it) or the camera through plain intents and hands the picked image back
 * as a file in the app's cache.
 */
public final class EasyImage {

    public enum ImageSource { GALLERY, CAMERA }

    static final int REQ_CHOOSER = 0x3471;
    static final int REQ_CAMERA = 0x3472;
    private static final String PREFS = "easy_image";

    private EasyImage() {
    }

    public static void openChooserWithGallery(Fragment fragment, String title, int type) {
        remember(fragment.requireContext(), type);
        fragment.startActivityForResult(chooser(title), REQ_CHOOSER);
    }

    public static void openChooserWithGallery(Activity activity, String title, int type) {
        remember(activity, type);
        activity.startActivityForResult(chooser(title), REQ_CHOOSER);
    }

    public static void openCamera(Activity activity, int type) {
        remember(activity, type);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    /** Acts only on the results of the intents above; a picked image is copied into the cache. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_CHOOSER && requestCode != REQ_CAMERA) return;
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("type", 0);
        Uri uri = data == null ? null : data.getData();
        ImageSource source = uri == null ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            dir.mkdirs();
            // Each picked image gets a file name of its own, even when two come in the same millisecond.
            File file = File.createTempFile("IMG_", ".jpg", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                if (uri != null) {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                } else {
                    // A camera intent without an output file returns a small bitmap.
                    Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                    if (bitmap == null) throw new IOException("No image returned");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            callback.onImagePicked(file, source, type);
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    /** The camera here writes no file before it returns, so a cancelled capture leaves none. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        return null;
    }

    private static Intent chooser(String title) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    private static void remember(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("type", type).apply();
    }
}
