/*
 * Data holder for a reply with one company trip: the success flag, the server message and the trip
 * as a JobInfo.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.JobInfo;

/**
 * Reply carrying one company trip ("dispatch").
 */
public class CompanyJobResponse {

    private boolean success;
    private String message;
    /**
     * Null unless the reply carries a dispatch object.
     */
    private JobInfo dispatch;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public JobInfo getDispatch() {
        return dispatch;
    }
}
