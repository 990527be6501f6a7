/*
 * Data holder for a trips reply: the success flag, the server message and the trips themselves as
 * TripInfo objects.
 */
package driver.cab.com.communication.response;

import driver.cab.com.DynamicFareModule.models.TripInfo;

import java.util.List;

/**
 * Reply to "driverActiveTrips" (the driver's trips under way) and to "jobHistory" (the finished ones).
 */
public class ActiveTripsResponse {

    private boolean success;
    private String message;
    /**
     * Stays null unless the reply sets it, so callers should check it before iterating.
     */
    private List<TripInfo> jobs;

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

    public List<TripInfo> getJobs() {
        return jobs;
    }

    public void setJobs(List<TripInfo> jobs) {
        this.jobs = jobs;
    }
}
