/*
 * Data holder for a dispatcher trips reply: the success flag, the server message and the list of
 * day groups.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.DispatchTrips;

import java.util.List;

/**
 * The dispatcher's trips, grouped by day.
 */
public class AllDispatchTripsResponse {

    private boolean success;
    private String message;
    /**
     * Each element is one day's group of trips; the list stays null if the reply omits it.
     */
    private List<DispatchTrips> assigns;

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

    public List<DispatchTrips> getAssigns() {
        return assigns;
    }

    public void setAssigns(List<DispatchTrips> assigns) {
        this.assigns = assigns;
    }
}
