/*
 * Answers where the driver is and what lies at a map point. getLastKnownLocation takes the stored
 * test position, else the freshest cached fix of the enabled providers, else a fixed starting
 * point, in that order. getAddressByLatLng geocodes on a worker thread and posts the text back to
 * the main thread. isBetterLocation decides whether an incoming fix replaces the one held.
 */
package driver.cab.com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import driver.cab.com.communication.models.TargetLocation;

import java.util.List;
import java.util.Locale;

import driver.cab.com.communication.models.TargetLocation;

/**
 * Where the driver is, and addresses of map points.
 */
public class LocationUtils {

    public interface OnResponse {
        void onResponse(String address);
    }

    /**
     * 120,000 ms: the window within which two fixes count as about equally recent.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    // Where the location service starts before its first fix (GPSService.LATITUDE/LONGITUDE).
    private static final double DEFAULT_LATITUDE = 41.677224;
    private static final double DEFAULT_LONGITUDE = -86.250472;

    /**
     * The driver's position: the stored test position while "fake_location" is on, else the
     * device's newest fix, else the starting position.
     */
    public static Location checkLocationPoints() {
        // Uses the context SharedPrefers last saw, so some setting must have been read or written
        // first; before that the context is null and the preference lookup fails with a
        // NullPointerException.
        return getLastKnownLocation(SharedPrefers.appContext());
    }

    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        if (SharedPrefers.getBoolean(context, "fake_location", false)) {
            // Test positions are stored as strings; a missing one falls back to the starting
            // coordinate, and stored text that is not a number makes parseDouble throw
            // NumberFormatException.
            return point(Double.parseDouble(SharedPrefers.getString(context, "fake_location_lat", String.valueOf(DEFAULT_LATITUDE))),
                    Double.parseDouble(SharedPrefers.getString(context, "fake_location_lng", String.valueOf(DEFAULT_LONGITUDE))));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the cached fix with the latest time wins
            // regardless of accuracy; e.g. a network fix 10 s old beats a GPS fix 5 minutes old.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the search stops here and uses whatever it found so far,
            // possibly nothing.
            e.printStackTrace();
        }
        return best != null ? best : point(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    }

    private static Location point(double latitude, double longitude) {
        // Points built here carry the GPS provider name but a time of 0 and an accuracy of 0.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static TargetLocation getTargetLocation(double latitude, double longitude, String address) {
        return new TargetLocation(latitude, longitude, address);
    }

    public static Location convertLATLLNGToLocation(LatLng latLng) {
        return point(latLng.latitude, latLng.longitude);
    }

    public static void set0PaddingToMap(GoogleMap map) {
        map.setPadding(0, 0, 0, 0);
    }

    /**
     * Looks the address up off the main thread and answers on it; without a match the answer is
     * the coordinates, e.g. "41.6772, -86.2505".
     */
    public static void getAddressByLatLng(Context context, LatLng latLng, OnResponse onResponse) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Built before the lookup so it is the answer whenever the geocoder throws, returns no
            // address, or its first address has no first line.
            String text = String.format(Locale.US, "%.4f, %.4f", latLng.latitude, latLng.longitude);
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    text = addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String address = text;
            // The callback runs once per call, on the main thread, so it may update views.
            main.post(() -> onResponse.onResponse(address));
        }).start();
    }

    /**
     * Whether a new fix should replace the current best one: a much newer fix always does, a much
     * older one never; otherwise the more accurate wins, and a newer one of about the same
     * accuracy from the same provider.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        // Positive when the new fix is later; e.g. 150,000 ms newer exceeds TWO_MINUTES and wins
        // at once, while 150,000 ms older loses at once.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // The float gap is truncated to an int, so gaps under 1 m count as equal: 10.6 m against
        // 10.0 m gives 0, neither more nor less accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else {
            // Reached only by a fix that is not newer or is less accurate, so only a newer, less
            // accurate fix can still win here: e.g. 30 s newer, 150 m worse and from the same
            // provider wins, while 250 m worse loses.
            return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
        }
    }

}
