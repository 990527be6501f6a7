// Stand-in for the served play-services-maps GoogleMap, which draws through Google Play services
// (absent here). It keeps the markers, lines, camera and settings the app gives it in memory.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** What is drawn now, for the screen and its checks. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (cameraChangeListener != null)
            cameraChangeListener.onCameraChange(cameraPosition);
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // Moves at once and calls onFinish before returning; the real map calls it when the
        // animation ends.
        moveCamera(update);
        if (callback != null)
            callback.onFinish();
    }

    /**
     * The duration is ignored here.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Returns true for any non-null style without parsing it; the real map returns false when the
     * style can't be parsed.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        return style != null;
    }

    /**
     * Empty: the padding is dropped, where the real map shifts its controls and camera centre by
     * it.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The my-location layer's fix: the last one Android's LocationManager holds. */
    public final Location getMyLocation() {
        if (!myLocationEnabled)
            return null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** A tap on a marker: the listener decides, as on the real map. */
    public boolean clickMarker(Marker marker) {
        // Not in the real API; an unconsumed click doesn't centre on the marker or open its info
        // window as on the real map.
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
