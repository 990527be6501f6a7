package driver.cab.com.communication.response;

import driver.cab.com.models.OffRecordAssignedTrip;

/**
 * "assignJobNotifications": an assignment, reminder or trip change for the driver, or a camera
 * snapshot that finished uploading.
 */
public class AssignedJobNotificationResponse {

    private boolean success;
    private String type;
    private String title;
    private String message;
    private OffRecordAssignedTrip.AssignsJob assign;
    private String assignId;
    private String assignStatus;
    private NotificationResponse.Alert alert;
    private Snapshot snapshot;

    public boolean isSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public OffRecordAssignedTrip.AssignsJob getAssign() {
        return assign;
    }

    public String getAssignId() {
        return assignId;
    }

    public String getAssignStatus() {
        return assignStatus;
    }

    public NotificationResponse.Alert getAlert() {
        return alert;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    /** The uploaded camera file: its address and "image" or "video". */
    public static class Snapshot {
        public String mediaURL;
        public String type;
    }
}
