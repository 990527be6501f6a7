/*
 * Holds a success flag, a message, a token string and the driver's User, each with a getter and a
 * setter.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

public class SignUpResponse {

    private boolean success;
    private String message;
    /**
     * The token comes beside the User, not inside it, so saving one does not save the other.
     */
    private String token;
    private User driver;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getDriver() {
        return driver;
    }

    public void setDriver(User driver) {
        this.driver = driver;
    }
}
