package driver.cab.com.event;

/**
 * Asks the map home to fit its zoom again.
 */
public class RefreshMapZoom {
}
