package driver.cab.com.communication.response;

/**
 * Whether the driver has a job under way ("isDriverActiveJob"), with the text to show.
 */
public class JobStatusResponce {

    private boolean success;
    private String message;
    private boolean isActive;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIsActive() {
        return isActive;
    }
}
