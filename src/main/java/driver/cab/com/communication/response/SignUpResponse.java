package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

/**
 * The server's answer to a sign-up: the new driver and a session token.
 */
public class SignUpResponse {

    private boolean success;
    private String message;
    private User driver;
    private String token;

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

    public User getDriver() {
        return driver;
    }

    public void setDriver(User driver) {
        this.driver = driver;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
