/*
 * Holds only a success flag and a message, each with a getter and a setter, and carries no other
 * payload.
 */
package driver.cab.com.communication.response;

public class PaymentPaidResponse {

    private boolean success;
    private String message;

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
}
