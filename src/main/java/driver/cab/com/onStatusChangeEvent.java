package driver.cab.com;

/**
 * The driver's status changed (online, offline, busy).
 */
public class onStatusChangeEvent {

    private String status;

    public onStatusChangeEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
