/*
 * Data holder for a socket notification. A single class covers three kinds of payload: an assigned
 * trip, an alert and a snapshot. Whichever part the event carries is filled in; the other object
 * fields stay null. The type string is left unparsed for the caller to branch on.
 */
package driver.cab.com.communication.response;

import driver.cab.com.models.OffRecordAssignedTrip;

/**
 * A notification about an assigned trip, an alert or an uploaded snapshot, as the socket sends it.
 */
public class AssignedJobNotificationResponse {

    private boolean success;
    private String message;
    private String title;
    /**
     * Free-form kind of notification as the server sends it; nothing here checks or maps its
     * values.
     */
    private String type;
    private String assignId;
    private String assignStatus;
    /**
     * Reuses the trip shape from OffRecordAssignedTrip, so an assigned trip parses the same way in
     * both places.
     */
    private OffRecordAssignedTrip.AssignsJob assign;
    /**
     * Set only for alert notifications; section and subsection locate what the alert refers to.
     */
    private Alert alert;
    private Snapshot snapshot;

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
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getAssignStatus() {
        return assignStatus;
    }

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

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Where an alert points, given as two plain strings.
     */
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

    /**
     * Public fields with no accessors; mediaURL is the address of the uploaded media, and type is
     * kept as the raw server string.
     */
    public static class Snapshot {


        public String driver;
        public String type;
        public String mediaURL;
    }
}
