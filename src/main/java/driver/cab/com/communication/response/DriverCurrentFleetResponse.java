/*
 * Data holder for the current-vehicle reply: the success flag, the server message and the Fleet
 * the driver is on now.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.Fleet;

public class DriverCurrentFleetResponse {

    private boolean success;
    private String message;
    /**
     * Null when the reply has no fleet, for example when no vehicle is assigned.
     */
    private Fleet fleet;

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

    public Fleet getFleet() {
        return fleet;
    }

    public void setFleet(Fleet fleet) {
        this.fleet = fleet;
    }
}
