// Stand-in for the served LocationServices: the fused location provider lives in Google Play
// services (absent here), so location requests are handed on to Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<>());

    public static final FusedLocationProviderApi FusedLocationApi = new AndroidFusedLocation(null);

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new AndroidFusedLocation(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new AndroidFusedLocation(context);
    }
}
