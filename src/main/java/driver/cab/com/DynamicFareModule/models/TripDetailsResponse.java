package driver.cab.com.DynamicFareModule.models;

/**
 * Reply to the trip invoice request: the finished trip with its fare format.
 */
public class TripDetailsResponse {

    private boolean success;
    private String message;
    private TripInfo dispatch;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public TripInfo getDispatch() {
        return dispatch;
    }
}
