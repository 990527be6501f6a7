/*
 * Wraps one location-update reply so it can travel as a single event object. The reply is stored
 * as passed and can be replaced by the setter.
 */
package driver.cab.com.event;

import driver.cab.com.communication.response.UpdateLocationResponce;

/**
 * The server's reply to a location update.
 */
public class GPSLocationResponce {

    /**
     * Stored as passed, with no null check.
     */
    private UpdateLocationResponce locationResponce;

    public GPSLocationResponce(UpdateLocationResponce locationResponce) {
        this.locationResponce = locationResponce;
    }

    public UpdateLocationResponce getLocationResponce() {
        return locationResponce;
    }

    public void setLocationResponce(UpdateLocationResponce locationResponce) {
        this.locationResponce = locationResponce;
    }
}
