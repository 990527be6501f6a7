/*
 * Data holder for a driver-list reply: the success flag, the server message and the drivers as
 * AssignDriverModel entries.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.AssignDriverModel;

import java.util.List;

public class DriverListResponce {

    private boolean success;
    private String message;
    /**
     * The list stays null unless the reply includes it; an empty JSON array gives an empty list
     * instead.
     */
    private List<AssignDriverModel> drivers;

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

    public List<AssignDriverModel> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<AssignDriverModel> drivers) {
        this.drivers = drivers;
    }
}
