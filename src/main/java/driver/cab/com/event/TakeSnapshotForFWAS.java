package driver.cab.com.event;

/**
 * Asks the camera to take a snapshot of the trip at the given status.
 */
public class TakeSnapshotForFWAS {

    private String status;
    private String jobId;

    public TakeSnapshotForFWAS(String status, String jobId) {
        this.status = status;
        this.jobId = jobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
