package driver.cab.com.MapClasses;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Converts between the platform's positions and the map's.
 */
public class PositionUtil {

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
