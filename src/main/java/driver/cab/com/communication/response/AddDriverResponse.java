/*
 * Data holder for the reply to adding a driver: the success flag, the server message and the
 * driver the server created.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.AddDriver;

public class AddDriverResponse {

    private boolean success;
    private String message;
    /**
     * Null unless the reply includes a driver object.
     */
    private AddDriver driver;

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

    public AddDriver getDriver() {
        return driver;
    }

    public void setDriver(AddDriver driver) {
        this.driver = driver;
    }
}
