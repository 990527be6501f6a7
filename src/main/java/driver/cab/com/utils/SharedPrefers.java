/*
 * Reads and writes typed values in one private preferences file. Every access goes through prefs,
 * which also records the application context so that code without a context can later reach the
 * same file through appContext. Objects such as the accident report are stored as Gson JSON
 * strings.
 */
package driver.cab.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;

/**
 * The app's settings and small cached values, in one preferences file.
 */
public class SharedPrefers {

    static final String PREFS_NAME = "driver_prefs";
    private static final String KEY_ACCIDENTAL_REPORT = "accidental_report";

    /**
     * Static and null until the first prefs call; it holds the application context, not the
     * calling activity.
     */
    private static Context appContext;

    static SharedPreferences prefs(Context context) {
        // Refreshed on every access; appContext() therefore returns non-null once any read or
        // write has happened.
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // The app's context, known once any setting has been read or written.
    static Context appContext() {
        return appContext;
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value can be read from memory at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    // The accident report being filled in, kept between its steps.
    public static void saveAccidentalReport(Context context, AccidentalReport report) {
        // A null report stores null, which removes the key, so getAccidentalReport then returns
        // null.
        saveString(context, KEY_ACCIDENTAL_REPORT, report == null ? null : new Gson().toJson(report));
    }

    public static AccidentalReport getAccidentalReport(Context context) {
        String json = getString(context, KEY_ACCIDENTAL_REPORT, null);
        return json == null ? null : new Gson().fromJson(json, AccidentalReport.class);
    }

    public static boolean getSplitFare(Context context) {
        return getBoolean(context, "split_fare", false);
    }

    public static String getTripJobStatus(Context context) {
        return getString(context, "trip_job_status", "");
    }
}
