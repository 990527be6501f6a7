/*
 * Carries an upload's result: whether it succeeded, the server's message and the location string
 * of the stored file.
 */
package driver.cab.com.models;

/**
 * Where the server stored an uploaded file.
 */
public class FileUploadPath {

    private boolean success;
    private String message;
    /**
     * Only a plain string; nothing here checks it, even when success is false.
     */
    private String location;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
