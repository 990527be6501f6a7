/*
 * Logs debug text under one fixed tag and reads the device's Android id from the system settings.
 */
package driver.cab.com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class DataUpdateFlags {

    public static void printDebug(String message) {
        // String.valueOf turns a null message into the text "null", so Log.d is never given null.
        Log.d("DataUpdateFlags", String.valueOf(message));
    }

    // The device's Android id, sent with the push token.
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
