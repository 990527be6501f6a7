/*
 * A data holder for an in-app alert: success flag, type, title, message, whether to play a tone
 * and an optional trip. It has a getter and setter per field and no logic of its own.
 */
package driver.cab.com.ui;

import driver.cab.com.models.OffRecordAssignedTrip;

/**
 * A trip marked ready for pickup, or an assignment or timesheet message, shown as an in-app alert ("assignJobMarkedReadyNotifications").
 */
public class MarkedReadyResponse {

    private boolean success;
    private String type;
    private String title;
    private String message;
    /**
     * Whether the alert should sound; false unless set.
     */
    private boolean playTone;
    /**
     * The trip the alert is about; null until set.
     */
    private OffRecordAssignedTrip.AssignsJob assign;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPlayTone() {
        return playTone;
    }

    public void setPlayTone(boolean playTone) {
        this.playTone = playTone;
    }

    public OffRecordAssignedTrip.AssignsJob getAssign() {
        return assign;
    }

    public void setAssign(OffRecordAssignedTrip.AssignsJob assign) {
        this.assign = assign;
    }
}
