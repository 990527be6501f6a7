package driver.cab.com.communication.response;

/**
 * Reply to a trip dispute (the passenger left, terminate the trip).
 */
public class SupportResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
