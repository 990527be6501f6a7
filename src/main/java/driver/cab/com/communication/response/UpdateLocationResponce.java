/*
 * Holds a success flag, a message, an auth token and a backgroundAction string, each with a getter
 * and a setter.
 */
package driver.cab.com.communication.response;

/**
 * The server's reply to a location update, with an action the app must take in the background.
 */
public class UpdateLocationResponce {

    private boolean success;
    private String message;
    /**
     * authToken and backgroundAction are plain strings that stay null when absent, so a reader
     * must check for null before comparing them with known values.
     */
    private String authToken;
    private String backgroundAction;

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

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBackgroundAction() {
        return backgroundAction;
    }

    public void setBackgroundAction(String backgroundAction) {
        this.backgroundAction = backgroundAction;
    }
}
