/*
 * Carries three strings about one hail: a message text, its job status and its id. The constructor
 * takes them in the order message, status, id. Since all three are strings, swapping two arguments
 * compiles without error, so callers must keep this order.
 */
package driver.cab.com.event;

/**
 * A hail's status changed.
 */
public class RefreshHail {

    private String message;
    private String jobStatus;
    /**
     * The hail id comes last in the constructor, unlike RefreshDelivery, which takes its id first.
     */
    private String hailId;

    public RefreshHail(String message, String jobStatus, String hailId) {
        this.message = message;
        this.jobStatus = jobStatus;
        this.hailId = hailId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getHailId() {
        return hailId;
    }

    public void setHailId(String hailId) {
        this.hailId = hailId;
    }
}
