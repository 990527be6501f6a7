/*
 * Read-only data holder for the two dispute replies. A reply fills the dispute list or the message
 * list, depending on the call; the other one stays null.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.ChatModel;

import java.util.List;

/**
 * Reply to "getJobDisputes" (the driver's disputed trips, the latest message of each) and to
 * "getDisputeMessages" (one trip's dispute messages, oldest first).
 */
public class DisputesResponse {

    private boolean success;
    private String message;
    /**
     * One entry per disputed trip, carrying that trip's latest message.
     */
    private List<JobDispute> disputes;
    /**
     * Chat messages of one trip's dispute, in the order the server sends them.
     */
    private List<ChatModel> disputeMessages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<JobDispute> getDisputes() {
        return disputes;
    }

    public List<ChatModel> getDisputeMessages() {
        return disputeMessages;
    }

    /**
     * Summary of a disputed trip: its ids, the latest message text and when it was created, all as
     * strings.
     */
    public static class JobDispute {
        private String jobId;
        private String trackId;
        private String message;
        private String created;

        public String getJobId() {
            return jobId;
        }

        public String getTrackId() {
            return trackId;
        }

        public String getMessage() {
            return message;
        }

        public String getCreated() {
            return created;
        }
    }
}
