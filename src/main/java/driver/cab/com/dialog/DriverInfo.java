package driver.cab.com.dialog;

import driver.cab.com.communication.models.User;

/**
 * Reply of the "userInfo" socket event: the signed-in driver's profile.
 */
public class DriverInfo {
    private boolean success;
    private String message;
    private User user;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
