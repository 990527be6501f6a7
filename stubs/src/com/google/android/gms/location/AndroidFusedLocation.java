// Part of the fused location stand-in: hands requests on to Android's LocationManager (GPS and
// network providers) and passes each fix to the app's listener or callback.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves both the old FusedLocationApi and FusedLocationProviderClient from Android's
 * LocationManager: the last location is the newer of the GPS and network fixes, and each request
 * adds one forwarding listener to every present provider. Unlike the fused provider, fixes are not
 * merged, so both providers' fixes arrive, and the request's priority is ignored.
 */
@SuppressLint("MissingPermission")
class AndroidFusedLocation implements FusedLocationProviderApi, FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final Map<Object, android.location.LocationListener> REQUESTS = new HashMap<>();
    private final Context context;

    AndroidFusedLocation(Context context) {
        this.context = context;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location last(Context context) {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l = manager(context).getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime()))
                best = l;
        }
        return best;
    }

    private static void request(Context context, Object key, LocationRequest request, Looper looper,
                                android.location.LocationListener forward) {
        remove(context, key);
        LocationManager manager = manager(context);
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider))
                manager.requestLocationUpdates(provider, request.getIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), forward, looper);
        }
        synchronized (REQUESTS) {
            REQUESTS.put(key, forward);
        }
    }

    private static void remove(Context context, Object key) {
        android.location.LocationListener forward;
        synchronized (REQUESTS) {
            forward = REQUESTS.remove(key);
        }
        if (forward != null)
            manager(context).removeUpdates(forward);
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        return last(client.getContext());
    }

    @Override
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        request(client.getContext(), listener, request, Looper.getMainLooper(), listener::onLocationChanged);
    }

    @Override
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        remove(client.getContext(), listener);
    }

    @Override
    public Task<Location> getLastLocation() {
        return Tasks.forResult(last(context));
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        request(context, callback, request, looper != null ? looper : Looper.getMainLooper(),
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(context, callback);
        return Tasks.forResult(null);
    }
}
