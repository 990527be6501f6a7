package driver.cab.com.communication.response;

/**
 * Reply to "isDriverActiveJob": whether the driver has a trip under way.
 */
public class JobStatusResponce {

    private boolean success;
    private String message;
    private boolean activeJob;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isActiveJob() {
        return activeJob;
    }
}
