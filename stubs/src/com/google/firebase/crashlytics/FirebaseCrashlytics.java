/*
 * Plain stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The served
 * library can't start under Robolectric: FirebaseApp is set up by a content provider that
 * Robolectric doesn't run, and set up by hand it starts firebase-sessions, which needs newer
 * Firebase parts than the ones served with it. Crash reports go to a Google server anyway; here
 * the log lines go to the Android log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i("Crashlytics", message);
        }
    }
}
