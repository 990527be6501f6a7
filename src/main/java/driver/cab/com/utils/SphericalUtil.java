package driver.cab.com.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Geometry on the earth's sphere.
 */
public class SphericalUtil {
    private static final double EARTH_RADIUS = 6371009;

    /**
     * The point the given distance in meters away from a start point, along a heading in degrees
     * clockwise from north.
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double d = distance / EARTH_RADIUS;
        double h = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double lng = Math.toRadians(from.longitude);
        double lat2 = Math.asin(Math.sin(lat) * Math.cos(d) + Math.cos(lat) * Math.sin(d) * Math.cos(h));
        double lng2 = lng + Math.atan2(Math.sin(h) * Math.sin(d) * Math.cos(lat), Math.cos(d) - Math.sin(lat) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
