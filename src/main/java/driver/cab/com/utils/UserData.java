/*
 * Keeps the signed-in driver's state in the shared preferences file. The user, the profile and the
 * fare parameters are stored as Gson JSON under fixed keys and parsed again on each read, while
 * tokens and job flags are plain strings and booleans. Nothing is cached in memory, so every
 * getter sees the latest write.
 */
package driver.cab.com.utils;

import android.content.Context;

import com.google.gson.Gson;

import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.User;

/**
 * The signed-in driver: the user and profile the server returned, the session token and the
 * payment token, kept as JSON in the app's preferences.
 */
public class UserData {

    private static final String KEY_USER = "user_data";
    private static final String KEY_PROFILE = "profile_info";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_PAYMENT_TOKEN = "one_time_payment_token";
    private static final String KEY_JOB_STATUS = "job_status";
    private static final String KEY_JOB_ACTIVE = "job_active";
    private static final String KEY_COMPANY_JOB = "company_job_flag";
    private static final String KEY_HANDS_ON_ASSIST = "hands_on_assist";
    private static final String KEY_VIEW_PAGER_FIRST_TIME = "view_pager_first_time";
    private static final String KEY_JOB_PARAMETERS = "job_parameters";

    public static void persistUser(Context context, User user) {
        // A null user stores null, which removes the key, so getUser returns null afterwards;
        // persistProfileInfo behaves the same way for the profile.
        SharedPrefers.saveString(context, KEY_USER, user == null ? null : new Gson().toJson(user));
    }

    // Null when no user was ever stored.
    public static User getUser(Context context) {
        return read(context, KEY_USER);
    }

    public static void persistProfileInfo(Context context, User user) {
        SharedPrefers.saveString(context, KEY_PROFILE, user == null ? null : new Gson().toJson(user));
    }

    // An edited profile replaces the stored one.
    public static void persistProfileUpdate(Context context, User user) {
        persistProfileInfo(context, user);
    }

    public static User getProfileInfo(Context context) {
        return read(context, KEY_PROFILE);
    }

    public static void persistToken(Context context, String token) {
        SharedPrefers.saveString(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        // Null when no session token has been stored.
        return SharedPrefers.getString(context, KEY_TOKEN, null);
    }

    public static void persistOneTimePaymentToken(Context context, String token) {
        SharedPrefers.saveString(context, KEY_PAYMENT_TOKEN, token);
    }

    public static String getOneTimePaymentToken(Context context) {
        return SharedPrefers.getString(context, KEY_PAYMENT_TOKEN, null);
    }

    public static void persistJobStatus(Context context, String status) {
        SharedPrefers.saveString(context, KEY_JOB_STATUS, status);
    }

    /**
     * Absent flags read as false, so this flag and the company flag are false again after
     * clearJob.
     */
    public static boolean isJobeActive(Context context) {
        return SharedPrefers.getBoolean(context, KEY_JOB_ACTIVE, false);
    }

    public static boolean isCompanyJobFlag(Context context) {
        return SharedPrefers.getBoolean(context, KEY_COMPANY_JOB, false);
    }

    // Forgets the job in progress.
    public static void clearJob(Context context) {
        // The three job keys are removed in one edit, so no reader sees some of them cleared and
        // others not.
        SharedPrefers.prefs(context).edit()
                .remove(KEY_JOB_STATUS)
                .remove(KEY_JOB_ACTIVE)
                .remove(KEY_COMPANY_JOB)
                .apply();
    }

    public static void clearHandsOnAssistFlag(Context context) {
        SharedPrefers.prefs(context).edit().remove(KEY_HANDS_ON_ASSIST).apply();
    }

    public static void addViewPagerFirstime(Context context, boolean seen) {
        SharedPrefers.saveBoolean(context, KEY_VIEW_PAGER_FIRST_TIME, seen);
    }

    // The driver's own fare rates and base location for estimates; true once stored.
    public static boolean addJobParameters(Context context, FareParameters parameters) {
        // A null parameters object is written as the JSON text null, which parses back to null, so
        // the call returns false. Any other object reads back at once from memory, and the call
        // returns true.
        SharedPrefers.saveString(context, KEY_JOB_PARAMETERS, new Gson().toJson(parameters));
        return getJobParameters(context) != null;
    }

    // Null until the driver saves fare parameters.
    public static FareParameters getJobParameters(Context context) {
        String json = SharedPrefers.getString(context, KEY_JOB_PARAMETERS, null);
        return json == null ? null : new Gson().fromJson(json, FareParameters.class);
    }

    private static User read(Context context, String key) {
        String json = SharedPrefers.getString(context, key, null);
        // Every read builds a new User from the JSON, so changes to the returned object are not
        // stored until it is persisted again.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }
}
