package driver.cab.com.communication.response;

import driver.cab.com.models.OffRecordAssignedTrip;

/**
<<<<<<< HEAD
 * "assignJobNotifications": an assignment, reminder or trip change for the driver, or a camera
 * snapshot that finished uploading.
=======
 * A notification about an assigned trip, an alert or an uploaded snapshot, as the socket sends it.
>>>>>>> main
 */
public class AssignedJobNotificationResponse {

    private boolean success;
<<<<<<< HEAD
    private String type;
    private String title;
    private String message;
    private OffRecordAssignedTrip.AssignsJob assign;
    private String assignId;
    private String assignStatus;
    private NotificationResponse.Alert alert;
=======
    private String message;
    private String title;
    private String type;
    private String assignId;
    private String assignStatus;
    private OffRecordAssignedTrip.AssignsJob assign;
    private Alert alert;
>>>>>>> main
    private Snapshot snapshot;

    public boolean isSuccess() {
        return success;
    }

<<<<<<< HEAD
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
=======
    public void setSuccess(boolean success) {
        this.success = success;
>>>>>>> main
    }

    public String getMessage() {
        return message;
    }

<<<<<<< HEAD
    public OffRecordAssignedTrip.AssignsJob getAssign() {
        return assign;
=======
    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
>>>>>>> main
    }

    public String getAssignId() {
        return assignId;
    }

<<<<<<< HEAD
=======
    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

>>>>>>> main
    public String getAssignStatus() {
        return assignStatus;
    }

<<<<<<< HEAD
    public NotificationResponse.Alert getAlert() {
        return alert;
    }

=======
    public void setAssignStatus(String assignStatus) {
        this.assignStatus = assignStatus;
    }

    public OffRecordAssignedTrip.AssignsJob getAssign() {
        return assign;
    }

    public void setAssign(OffRecordAssignedTrip.AssignsJob assign) {
        this.assign = assign;
    }

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

>>>>>>> main
    public Snapshot getSnapshot() {
        return snapshot;
    }

<<<<<<< HEAD
    /** The uploaded camera file: its address and "image" or "video". */
    public static class Snapshot {
        public String mediaURL;
        public String type;
=======
    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public static class Alert {

        private String section;
        private String subsection;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getSubsection() {
            return subsection;
        }

        public void setSubsection(String subsection) {
            this.subsection = subsection;
        }
    }

    public static class Snapshot {


        public String driver;
        public String type;
        public String mediaURL;
>>>>>>> main
    }
}
