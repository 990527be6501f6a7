package driver.cab.com.communication.response;

/**
 * Reply to a trip payment taken by the driver.
 */
public class PaymentPaidResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
