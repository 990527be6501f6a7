package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * A delivery handed to the delivery detail screen (ActivityUtils.startDeliveryDetail).
 */
public class Delivery implements Serializable {
}
