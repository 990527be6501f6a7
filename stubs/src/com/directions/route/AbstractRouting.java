/*
 * Stand-in for the Directions routing library (com.directions.route, served only from JitPack).
 * The real library asks Google's Directions server for a road route; there is no such server here,
 * so the route is computed from the given points: straight legs between the waypoints, with their
 * great-circle length and a duration at a steady driving speed. The listener is called back on the
 * main thread, after execute() returns, as the library does.
 */
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRouting {

    public enum TravelMode {
        BIKING, DRIVING, WALKING, TRANSIT
    }

    /** Average speed of each travel mode in metres per second, for the leg durations. */
    private static double speedOf(TravelMode mode) {
        switch (mode) {
            case WALKING:
                return 1.4;
            case BIKING:
                return 4.5;
            case TRANSIT:
                return 8.0;
            default:
                return 13.4;
        }
    }

    protected final List<RoutingListener> listeners = new ArrayList<>();
    protected final List<LatLng> waypoints;
    protected final TravelMode travelMode;
    protected final boolean alternativeRoutes;

    protected AbstractRouting(List<LatLng> waypoints, TravelMode travelMode, boolean alternativeRoutes, RoutingListener listener) {
        this.waypoints = waypoints;
        this.travelMode = travelMode == null ? TravelMode.DRIVING : travelMode;
        this.alternativeRoutes = alternativeRoutes;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void registerListener(RoutingListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Computes the route and reports it to the listeners on the main thread. */
    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RoutingListener l : listeners) {
                l.onRoutingStart();
            }
            if (waypoints == null || waypoints.size() < 2) {
                RouteException e = new RouteException("at least two waypoints are needed");
                for (RoutingListener l : listeners) {
                    l.onRoutingFailure(e);
                }
                return;
            }
            ArrayList<Route> routes = new ArrayList<>();
            routes.add(Route.through(waypoints, speedOf(travelMode)));
            for (RoutingListener l : listeners) {
                l.onRoutingSuccess(routes, 0);
            }
        });
    }
}
