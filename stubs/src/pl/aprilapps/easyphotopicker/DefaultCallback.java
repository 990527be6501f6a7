package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stand-in for EasyPhotoPicker's callback (the library is not served): the app overrides these
 * three.
 */
public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
