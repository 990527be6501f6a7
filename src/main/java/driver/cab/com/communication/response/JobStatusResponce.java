package driver.cab.com.communication.response;

/**
 * Reply to "isDriverActiveJob": whether the driver has a trip under way.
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
