package driver.cab.com;

/**
 * Told the driver's new status ("online", "offline", ...) when the server confirms a change.
 */
public interface EventChangeStatus {
    void onChange(String status);
}
