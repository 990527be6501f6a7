/*
 * Holds a success flag, a message, a token string and a User, each with a getter and a setter.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

public class SigninResponse {

    private boolean success;
    private String message;
    private String token;
    /**
     * The User sits under the key user here, while SignUpResponse keeps it under driver, so the
     * two replies cannot share parsing code for it.
     */
    private User user;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
