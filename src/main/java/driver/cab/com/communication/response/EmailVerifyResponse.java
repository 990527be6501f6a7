package driver.cab.com.communication.response;

/**
 * Whether an e-mail address is still free for a new account.
 */
public class EmailVerifyResponse {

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
