/*
 * Wraps a string or a file as an OkHttp RequestBody to be sent as one part of a multipart request.
 */
package driver.cab.com.communication.response;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parts of multipart form uploads (Retrofit @PartMap).
 */
public class MediaTypeUtils {

    public static RequestBody makeMultiFormRequest(String value) {
        // A null value goes out as an empty text part instead of failing, so callers need not
        // check for null first.
        return RequestBody.create(value == null ? "" : value, MediaType.parse("text/plain"));
    }

    public static RequestBody makeMultiFormRequest(File file) {
        return RequestBody.create(file, MediaType.parse("multipart/form-data"));
    }
}
