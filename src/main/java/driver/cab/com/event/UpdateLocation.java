/*
 * Wraps one android.location.Location as an event object. The reference is stored as passed, not
 * copied.
 */
package driver.cab.com.event;

import android.location.Location;

/**
 * The device's new location.
 */
public class UpdateLocation {

    private Location location;

    public UpdateLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
