package driver.cab.com.communication.response;

import driver.cab.com.communication.models.AssignDriverModel;

/**
 * Reply to "driverLastLocation": the trip's driver, with where the driver was last seen.
 */
public class DriverLocationResponse {

    private boolean success;
    private String message;
    private AssignDriverModel driver;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public AssignDriverModel getDriver() {
        return driver;
    }
}
