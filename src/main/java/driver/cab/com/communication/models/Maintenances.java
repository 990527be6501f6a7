package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * A vehicle maintenance record handed to the maintenance detail screen
 * (ActivityUtils.startMaintenanceDetailsActivity).
 */
public class Maintenances implements Serializable {
}
