/*
 * Holds a success flag, a message and the returned Fleet2 record, each with a getter and a setter.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.Fleet2;

public class SelectFleetResponse {

    private boolean success;
    private String message;
    /**
     * fleet stays null when the reply leaves it out, so callers must check it before reading it.
     */
    private Fleet2 fleet;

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

    public Fleet2 getFleet() {
        return fleet;
    }

    public void setFleet(Fleet2 fleet) {
        this.fleet = fleet;
    }
}
