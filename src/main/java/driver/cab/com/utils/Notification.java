package driver.cab.com.utils;

/**
 * A notification's title and message, as a push message carries them.
 */
public class Notification {
    private String title;
    private String message;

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
}
