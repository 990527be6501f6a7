package driver.cab.com.event;

/**
 * A message to show in an alert dialog.
 */
public class DialogAlertEvent {

    private String message;

    public DialogAlertEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
