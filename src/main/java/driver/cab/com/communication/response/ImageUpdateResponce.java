/*
 * Holds a success flag, a message and a User kept in driver, each with a getter and a setter.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

public class ImageUpdateResponce {

    private boolean success;
    private String message;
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

    public User getDriver() {
        return driver;
    }

    public void setDriver(User driver) {
        this.driver = driver;
    }
}
