package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

/**
 * The server's answer to a sign-in or a profile fetch: the user and a session token.
 */
public class SigninResponse {

    private boolean success;
    private String message;
    private User user;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
