// Stand-in for the served CameraUpdateFactory (needs Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    /** Centres on the bounds; the zoom is the largest whose 256 px world tiles show the wider side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(from -> {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    Math.abs(bounds.northeast.longitude - bounds.southwest.longitude));
            float zoom = span <= 0 ? 18f : (float) Math.max(2, Math.min(18, Math.log(360 / span) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
        });
    }

    /** The same, for a map of the given size (the size does not change the stand-in's zoom). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return newLatLngBounds(bounds, padding);
    }
}
