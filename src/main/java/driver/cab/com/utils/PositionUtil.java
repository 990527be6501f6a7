/*
 * Converts a platform Location into the maps library's LatLng, keeping only latitude and
 * longitude.
 */
package driver.cab.com.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class PositionUtil {

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
