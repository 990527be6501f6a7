/*
 * Plain stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served; its
 * values come from a Google server). There is no server here: a fetch succeeds with no values, so
 * every key reads as its static default (0 for numbers).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Nothing fetched, so nothing changes. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public double getDouble(String key) {
        return 0;
    }
}
