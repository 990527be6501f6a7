/*
 * Stand-in for the Directions routing library's request (see AbstractRouting): built with the
 * called builder members; the key names the Google server that is not asked here.
 */
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passes the builder's waypoints, travel mode, alternatives flag and listener to AbstractRouting;
 * key() is ignored in this stub, unlike the library, which sends the key to Google's Directions
 * server.
 */
public class Routing extends AbstractRouting {

    private Routing(Builder builder) {
        super(builder.waypoints, builder.travelMode, builder.alternativeRoutes, builder.listener);
    }

    public static class Builder {
        private final List<LatLng> waypoints = new ArrayList<>();
        private TravelMode travelMode = TravelMode.DRIVING;
        private boolean alternativeRoutes;
        private RoutingListener listener;

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder alternativeRoutes(boolean alternativeRoutes) {
            this.alternativeRoutes = alternativeRoutes;
            return this;
        }

        public Builder key(String key) {
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints.clear();
            waypoints.addAll(Arrays.asList(points));
            return this;
        }

        public Builder waypoints(List<LatLng> points) {
            waypoints.clear();
            waypoints.addAll(points);
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
