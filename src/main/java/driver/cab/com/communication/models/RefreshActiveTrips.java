package driver.cab.com.communication.models;

/**
 * Asks the active trips list to reload.
 */
public class RefreshActiveTrips {
}
