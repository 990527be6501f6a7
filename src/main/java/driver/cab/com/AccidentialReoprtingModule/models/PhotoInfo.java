package driver.cab.com.AccidentialReoprtingModule.models;

import java.io.File;

/** A scene photo taken for a report and not uploaded yet; kept by its path. */
public class PhotoInfo {

    private String path;

    public PhotoInfo(File photoFile) {
        this.path = photoFile.getAbsolutePath();
    }

    public File getPhotoFile() {
        return new File(path);
    }
}
