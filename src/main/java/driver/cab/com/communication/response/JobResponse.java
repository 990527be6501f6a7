package driver.cab.com.communication.response;

import driver.cab.com.communication.models.JobInfo;

/**
 * Reply to the up-front fare request: the trip with its fare so far.
 */
public class JobResponse {

    private boolean success;
    private String message;
    private JobInfo job;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public JobInfo getJob() {
        return job;
    }
}
