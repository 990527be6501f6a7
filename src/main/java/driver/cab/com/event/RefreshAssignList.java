package driver.cab.com.event;

/**
 * Asks the trip lists to reload; fromNotification when a push or socket message caused it.
 */
public class RefreshAssignList {

    private boolean fromNotification;

    public RefreshAssignList() {
    }

    public RefreshAssignList(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }
}
