// Stand-in for the served UiSettings (needs Google Play services): keeps the switches in memory.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass = true, mapToolbar = true, myLocationButton = true, tiltGestures = true;

    UiSettings() {
    }

    /**
     * Setters only store the flag; nothing on screen changes, unlike the real map.
     */
    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }
}
