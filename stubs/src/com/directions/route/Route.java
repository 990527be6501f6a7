/*
 * Stand-in for the Directions routing library's route (see AbstractRouting): the polyline through
 * the waypoints, its length and duration, and its bounds.
 */
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Route {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final List<LatLng> points;
    private final int distanceValue;
    private final int durationValue;

    private Route(List<LatLng> points, int distanceValue, int durationValue) {
        this.points = points;
        this.distanceValue = distanceValue;
        this.durationValue = durationValue;
    }

    /** Straight legs through the points, driven at the given speed (metres per second). */
    static Route through(List<LatLng> waypoints, double speed) {
        double metres = 0;
        for (int i = 1; i < waypoints.size(); i++) {
            metres += distanceBetween(waypoints.get(i - 1), waypoints.get(i));
        }
        return new Route(new ArrayList<>(waypoints), (int) Math.round(metres), (int) Math.round(metres / speed));
    }

    /** Great-circle distance in metres. */
    static double distanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Length in metres. */
    public int getDistanceValue() {
        return distanceValue;
    }

    /** Duration in seconds. */
    public int getDurationValue() {
        return durationValue;
    }

    /** Length as the Directions server writes it, e.g. "12.4 km". */
    public String getDistanceText() {
        return String.format(Locale.US, "%.1f km", distanceValue / 1000.0);
    }

    /** Duration as the Directions server writes it, e.g. "17 mins". */
    public String getDurationText() {
        long minutes = Math.max(1, Math.round(durationValue / 60.0));
        return minutes + " mins";
    }

    public LatLngBounds getLatLgnBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        return builder.build();
    }
}
