package driver.cab.com.ui.fragments;

/**
 * Asks the map home to fetch the deliveries near the driver again.
 */
public class EventBusDelivery {
}
