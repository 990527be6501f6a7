package driver.cab.com.utils;

import android.content.Context;

/**
 * Stores the push token and the device id the main screen reports to the server.
 */
public class PerfID {

    public static void persistToken(Context context, String token) {
        SharedPrefers.saveString(context, "push_token", token);
    }

    public static void persistDevId(Context context, String id) {
        SharedPrefers.saveString(context, "device_id", id);
    }
}
