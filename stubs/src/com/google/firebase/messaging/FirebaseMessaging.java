/*
 * Plain stand-in for FirebaseMessaging's token (com.google.firebase:firebase-messaging). The served
 * class needs a FirebaseApp, which a content provider Robolectric doesn't run sets up, and its
 * token comes from a Google server. Here the token is made on the device, once per process; the
 * served RemoteMessage and FirebaseMessagingService still carry the push messages.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final String token = "device-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
