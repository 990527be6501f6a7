package driver.cab.com.communication.response;

import driver.cab.com.communication.models.ServerFareCalculation;

/**
 * Reply to a fare estimate: the legs and totals the server worked out.
 */
public class ServerFareCalculationResponce {

    private boolean success;
    private String message;
    private ServerFareCalculation fare;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ServerFareCalculation getFare() {
        return fare;
    }
}
