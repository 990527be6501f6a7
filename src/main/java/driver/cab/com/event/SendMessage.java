/*
 * Pairs a message text with the jobTag of its trip. The constructor takes the text first and the
 * tag second, and both can be replaced afterwards.
 */
package driver.cab.com.event;

/**
 * A message the dispatcher sent about a trip.
 */
public class SendMessage {

    private String message;
    private String jobTag;

    public SendMessage(String message, String jobTag) {
        this.message = message;
        this.jobTag = jobTag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJobTag() {
        return jobTag;
    }

    public void setJobTag(String jobTag) {
        this.jobTag = jobTag;
    }
}
