package driver.cab.com.DynamicFareModule.models;

/**
 * Server reply carrying one trip ("dispatch"), with the vehicle's current odometer reading.
 */
public class TripResponse {

    private boolean success;
    private String message;
    private TripInfo dispatch;
    private int realOdometer;
    private boolean isAccept;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public TripInfo getDispatch() {
        return dispatch;
    }

    public int getRealOdometer() {
        return realOdometer;
    }

    public boolean isIsAccept() {
        return isAccept;
    }
}
