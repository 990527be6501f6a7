package driver.cab.com.utils;

import java.io.File;

public class FilenameUtils {

    // The last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }
}
