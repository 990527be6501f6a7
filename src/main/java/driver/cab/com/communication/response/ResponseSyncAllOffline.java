/*
 * Holds a success flag, a message and tripIds, the ids of the trips the server took, each with a
 * getter and a setter.
 */
package driver.cab.com.communication.response;

import java.util.List;

/**
 * The reply to "syncAllOfflineJob" and "syncAllOfflineActiveJobs": the trips the server took.
 */
public class ResponseSyncAllOffline {

    private boolean success;
    private String message;
    /**
     * tripIds is null when the reply has no such key, so callers should check it before comparing
     * it with the trips they sent.
     */
    private List<String> tripIds;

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

    public List<String> getTripIds() {
        return tripIds;
    }

    public void setTripIds(List<String> tripIds) {
        this.tripIds = tripIds;
    }
}
