/*
 * Holds static helpers the screens call directly. Its only shared state is the single progress
 * dialog of showDialogs2 and dissmissdialog, plus the preferences reached through SharedPrefers,
 * whose remembered context lets text sizes, some toasts and the history reset run without a
 * context argument. Tones, alarms and map markers each go through one private builder (play, the
 * two pending-intent factories, labelMarker), so a change there reaches every public variant.
 */
package driver.cab.com.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import org.joda.time.DateTime;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import driver.cab.com.R;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.communication.models.ALCTrip;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.dialog.Progress;
import driver.cab.com.communication.response.AssignListItems;

/**
 * Helpers the screens share: text sizes from the user's font setting, messages and dialogs,
 * network checks, tones, alarms, map markers and small conversions.
 */
public class Utils {

    private static final String TAG = "Utils";

    // The "please wait" dialog of showDialogs2, closed by dissmissdialog.
    private static Progress progressDialog;

    // ---- text sizes (sp) from the "PREF_DEFAULT_FONT" setting ----

    private static float fontStep() {
        // Before any preference has been touched there is no context to read from, so sizes keep
        // their base values.
        if (SharedPrefers.appContext() == null) {
            return 0;
        }
        // e.g. "FONT_LARGE" adds 2, giving 20 sp headers and 16 sp body text; a missing or unknown
        // value counts as the default.
        switch (SharedPrefers.getString(SharedPrefers.appContext(), "PREF_DEFAULT_FONT", "FONT_DEFAULT")) {
            case "FONT_SMALL":
                return -2;
            case "FONT_LARGE":
                return 2;
            case "FONT_LARGER":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Every size is a base plus the same step, so all text grows or shrinks together.
     */
    public static float getHeaderFontSize() {
        return 18 + fontStep();
    }

    public static float getBodyFontSize() {
        return 14 + fontStep();
    }

    public static float getBody2FontSize() {
        return 13 + fontStep();
    }

    public static float getCaptionFontSize() {
        return 12 + fontStep();
    }

    // ---- map zoom ----

    // Street level; also the padding (px) around fitted bounds.
    public static int getZoomMapPX() {
        return 15;
    }

    public static int getZoomMap10Miles() {
        return 11;
    }

    public static int getZoomMap50Miles() {
        return 9;
    }

    // ---- logging and messages ----

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void showError(View view, String message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Snackbar.make(view, String.valueOf(message), Snackbar.LENGTH_LONG).show();
    }

    /**
     * A short message on top of the screen; type is "SUCCESS", "ERROR", "WARNING" or "NORMAL".
     */
    public static void showNotifier(Activity activity, String message, String type) {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The type appears only in the log; the toast looks the same for every type.
        print(type + ": " + message);
        Toast.makeText(activity, String.valueOf(message), Toast.LENGTH_LONG).show();
    }

    public static void showToastOnLocationProblem() {
        // Works without a context argument, but only after some preference has been accessed.
        Toast.makeText(SharedPrefers.appContext(), R.string.core_location_problem, Toast.LENGTH_LONG).show();
    }

    public static void showDialogs2(Context context) {
        // Closing the earlier dialog first keeps at most one in the static field; otherwise the
        // old one could no longer be reached to dismiss it.
        dissmissdialog();
        progressDialog = new Progress();
        progressDialog.make(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();
    }

    public static void dissmissdialog() {
        if (progressDialog != null) {
            // Cleared so that a second call does nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A dialog with a title, a message and one or two buttons. The positive button runs the
     * listener; the negative one (when its text is given) only closes the dialog.
     */
    public static AlertDialog showCommonDialog(Context context, String title, String message, String positive,
                                               String negative, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, null);
        // With a null negative text only the positive button appears.
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists only after show, so the listener is attached here; set this way it
        // replaces the dialog's own handler, so a press does not close the dialog and the listener
        // must dismiss the returned dialog itself. Since the dialog is not cancelable, back
        // presses and outside taps do not close it either.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
        return dialog;
    }

    public static void showLocationDialog(Context context) {
        showSettingsDialog(context, R.string.core_enable_location_msg);
    }

    public static void showLocationDialogTwo(Context context) {
        showSettingsDialog(context, R.string.core_enable_location_accuracy_msg);
    }

    /**
     * Both location prompts use this dialog and differ only in the message; the settings button
     * opens the device's location source screen.
     */
    private static void showSettingsDialog(Context context, int message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.core_enable_location)
                .setMessage(message)
                .setPositiveButton(R.string.settings, (d, w) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // ---- keyboard ----

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any view in the window can close the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---- network ----

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasInternet(Context context) {
        return isInternetAvailable(context);
    }

    // Online means both a network and a connected socket.
    public static boolean isOnline(Context context, boolean socketConnected) {
        return isInternetAvailable(context) && socketConnected;
    }

    // A trip stored while offline is finished from the local copy.
    public static boolean getOffline(boolean offline) {
        return offline;
    }

    // ---- tones ----

    public static float getMediaPlayerVolume(Context context) {
        // The stored whole-number percentage becomes a player volume; e.g. the default 80 gives
        // 0.8.
        return SharedPrefers.getInteger(context, "pref_last_vol", 80) / 100f;
    }

    // Plays a tone from res/raw at the user's volume, unless notifications are off.
    private static void play(Context context, int raw) {
        if (!SharedPrefers.getBoolean(context, "app_notifications", true)) {
            return;
        }
        // create returns null when the tone cannot be prepared, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(context, raw);
        if (player == null) {
            return;
        }
        float volume = getMediaPlayerVolume(context);
        player.setVolume(volume, volume);
        // Each tone gets its own player, released when it finishes, so repeated tones do not leave
        // players behind.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public static void playTone(Context context) {
        play(context, R.raw.tunenew);
    }

    public static void playStatusChangeTone(Context context) {
        play(context, R.raw.status_update_tone);
    }

    public static void playReadyTripTone(Context context) {
        play(context, R.raw.tunenew);
    }

    public static void playMarkReadyTone(Context context) {
        play(context, R.raw.tunenew);
    }

    public static void playAssignedTripTone(Context context) {
        play(context, R.raw.assigned_trips_tone);
    }

    public static void playAssignedTripAlert15Tone(Context context) {
        play(context, R.raw.assigned_trips_tone);
    }

    public static void playAssignedTripAlert30Tone(Context context) {
        play(context, R.raw.assigned_trips_tone);
    }

    public static void playDispatchTripTone(Context context) {
        play(context, R.raw.new_dispatch_call);
    }

    // ---- alarms ----

    public static int getPendingIntentFlags(boolean mutable) {
        // FLAG_UPDATE_CURRENT lets a new pending intent with the same request code replace the old
        // one's extras; from SDK 23 on, the requested mutability flag is added.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    private static PendingIntent tripAlarmIntent(Context context, String tripId, String tripJson) {
        // Names the receiver by class within this app, so the broadcast is explicit.
        Intent intent = new Intent().setClassName(context, "driver.cab.com.AlarmReceiver");
        if (tripJson != null) {
            intent.putExtra("intentFlagAlram", tripJson);
        }
        // The request code is the hash of the trip id, so each trip has its own alarm and setting
        // it again replaces the earlier one. A null id becomes the text "null", and all such trips
        // share one code, as do two ids whose hashes collide.
        return PendingIntent.getBroadcast(context, String.valueOf(tripId).hashCode(), intent, getPendingIntentFlags(false));
    }

    // A reminder at the given time that the trip (as TripInfo JSON) is due to start.
    public static void setTripAlarm(Context context, String tripId, String tripJson, DateTime at) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device at that time.
        am.set(AlarmManager.RTC_WAKEUP, at.getMillis(), tripAlarmIntent(context, tripId, tripJson));
    }

    public static void cancelTripAlarm(Context context, String tripId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Pending intents match on request code and target, not extras, so this intent built
        // without trip JSON still finds and cancels the alarm.
        am.cancel(tripAlarmIntent(context, tripId, null));
    }

    // The fare estimate's pickup reminder, the given minutes before pickup (AlarmReceiver).
    private static PendingIntent fareAlarmIntent(Context context, ServerFareCalculation calculation, int minutes) {
        Intent intent = new Intent().setClassName(context, "driver.cab.com.AlarmReceiver");
        intent.putExtra("sdffhr", String.valueOf(calculation.getAlarmId()));
        intent.putExtra("mem_name", calculation.getName());
        intent.putExtra("mem_add", calculation.getPickUpBean() == null ? null : calculation.getPickUpBean().getAddress());
        intent.putExtra("intentFlagAlram", minutes);
        // The alarm id cast to int is the request code; cancelAlarm rebuilds it with minutes 0,
        // which still matches because extras are ignored when matching.
        return PendingIntent.getBroadcast(context, (int) calculation.getAlarmId(), intent, getPendingIntentFlags(false));
    }

    public static void setAlarm(Context context, ServerFareCalculation calculation, int minutes, DateTime at) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, at.getMillis(), fareAlarmIntent(context, calculation, minutes));
    }

    public static void cancelAlarm(Context context, ServerFareCalculation calculation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(fareAlarmIntent(context, calculation, 0));
    }

    // ---- device and app ----

    public static boolean isTablet(Context context) {
        // Both large and extra-large layouts count, since the size values rise with screen size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionCodeName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getNotificationIcon() {
        return R.drawable.icon_nemt;
    }

    public static int pxToDp(Context context, int px) {
        // Treats the given value as dp and returns pixels, truncated; e.g. 10 at density 2.0 gives
        // 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    // Some phone makers stop background apps unless the user lists them as protected.
    private static final Intent[] PROTECTED_APP_SCREENS = {
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")),
    };

    private static Intent protectedAppScreen(Context context) {
        // The first listed screen this device can open is used; on other devices there is none,
        // and the result is null.
        for (Intent intent : PROTECTED_APP_SCREENS) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    public static boolean isRequireProtected(Context context) {
        return protectedAppScreen(context) != null;
    }

    public static void openProtectedScreen(Context context) {
        Intent intent = protectedAppScreen(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    // Asks once to list the app as protected, on phones that have such a list.
    public static AlertDialog isProtectedApp(Activity activity) {
        // Returns null and shows nothing when the device has no such screen or the question was
        // answered before. Either button records the answer, so the dialog appears at most once
        // until the app's data is cleared.
        if (!isRequireProtected(activity) || SharedPrefers.getBoolean(activity, "protected_asked", false)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.protected_apps)
                .setMessage(R.string.core_protected_apps_msg)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    SharedPrefers.saveBoolean(activity, "protected_asked", true);
                    openProtectedScreen(activity);
                })
                .setNegativeButton(R.string.cancel, (d, w) -> SharedPrefers.saveBoolean(activity, "protected_asked", true))
                .show();
    }

    public static void popupFragment(Fragment fragment) {
        // Pops the top entry of the back stack in the fragment manager that holds this fragment.
        fragment.getParentFragmentManager().popBackStack();
    }

    // The trip history is synced again from the start on its next load.
    public static void refreshTripHistory() {
        // Needs SharedPrefers to have seen a context already.
        SharedPrefers.saveLong(SharedPrefers.appContext(), "lastSyncDate", 0L);
    }

    // ---- phone and clipboard ----

    public static void call(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; without a dialer app the exception is logged and nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // Confirms the copy with a short toast.
        Toast.makeText(context, R.string.core_copied, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        setClipboard(context, text);
    }

    // ---- text ----

    public static boolean hasEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // At least 6 characters.
    public static boolean hasValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    // "HELLO big_world" gives "Hello Big_world".
    public static String everyFirstLetterOfWordCap(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splitting on runs of whitespace collapses them into single spaces; blank text splits
        // into one empty word, which is skipped, giving "".
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Only the first character is upper-cased and the rest lower-cased in the US locale,
            // so the result does not depend on the device language.
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.US));
        }
        return sb.toString();
    }

    public static String capitalizedWord(String text) {
        return everyFirstLetterOfWordCap(text);
    }

    // A job type as shown, e.g. "wheel_chair" gives "Wheel Chair".
    public static String getjob(String jobType) {
        return jobType == null ? "" : everyFirstLetterOfWordCap(jobType.replace('_', ' '));
    }

    public static void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    // An amount in a fare line, with its label.
    public static void showTextView(TextView value, TextView label, String amount) {
        // The amount appears as given after a dollar sign; nothing is formatted or rounded here.
        value.setText("$" + amount);
        value.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
    }

    // ---- numbers ----

    public static String roundTwoDigits(double value) {
        // Always uses a dot as the decimal separator, whatever the device locale; e.g. 12.5 gives
        // "12.50".
        return String.format(Locale.US, "%.2f", value);
    }

    // Whole units, at least two digits, e.g. 7.8 minutes gives "07".
    public static String startTwoDigits(double value) {
        // The cast truncates toward zero before padding, so -0.5 gives "00" and -3.5 gives "-3".
        return String.format(Locale.US, "%02d", (long) value);
    }

    public static double roundToFourDigit(double value) {
        // Math.round rounds halves toward positive infinity; e.g. 1.23456 gives 1.2346.
        return Math.round(value * 10000d) / 10000d;
    }

    public static float kmphTOmph(float kmph) {
        // 0.621371 miles per kilometre; e.g. 100 km/h gives about 62.14 mph.
        return kmph * 0.621371f;
    }

    // Great-circle distance in miles.
    public static double calculateDistanceInMiles(double lat1, double lng1, double lat2, double lng2) {
        // 3958.8 is the earth's mean radius in miles; the haversine formula below then gives about
        // 69.1 miles for one degree of latitude.
        double earthRadiusMiles = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return earthRadiusMiles * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // Whole hours in a duration, negative once a deadline has passed.
    public static int getDurationBreakdownTwo(long millis) {
        // Integer division truncates toward zero, so 5,400,000 ms gives 1 and -1,800,000 ms gives
        // 0; the result turns negative only once the deadline is at least an hour past.
        return (int) (millis / (60 * 60 * 1000L));
    }

    // ---- images ----

    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored; NO_WRAP keeps the Base64 text on one
        // line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // Half the width and height, for uploads; drawn on white, as JPEG has no clear pixels (a text
    // signature's clear background would come out black).
    public static String convertBitmapToHalfBase64(Bitmap bitmap) {
        // Each halved side is at least 1 pixel, so a 1-pixel-wide image still gives a bitmap; e.g.
        // 801×400 becomes 400×200.
        Bitmap half = Bitmap.createBitmap(Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(half);
        canvas.drawColor(Color.WHITE);
        // Drawing into the destination rectangle scales the whole source down, and the filter flag
        // smooths the result.
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, half.getWidth(), half.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Lossy JPEG at quality 80, unlike the lossless PNG of convertBitmapToBase64.
        half.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // ---- map markers: a coloured label pin ----

    private static Bitmap labelMarker(Context context, String text, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        String label = text == null ? "" : text;
        int pad = (int) (6 * density);
        int width = (int) textPaint.measureText(label) + 2 * pad;
        int height = (int) (24 * density);
        int pin = (int) (8 * density);
        // Sizes scale with screen density. At density 2.0 the text is 24 px, the padding 12 px,
        // the body 48 px tall and the stem 16 px, so a label 100 px wide gives a 124×64 bitmap. An
        // empty label gives 48×64, because the width never drops below the body height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, height), height + pin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(color);
        // The rounded body spans the full width above the stem, with a corner radius equal to the
        // padding.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), height), pad, pad, bg);
        // A square stem, as wide as it is tall, hangs from the middle of the body's bottom edge.
        canvas.drawRect(bitmap.getWidth() / 2f - pin / 2f, height, bitmap.getWidth() / 2f + pin / 2f, height + pin, bg);
        // Text starts at the left padding; its baseline sits a third of the text size below the
        // middle, which roughly centres it vertically.
        canvas.drawText(label, pad, height / 2f + textPaint.getTextSize() / 3f, textPaint);
        return bitmap;
    }

    public static Bitmap readyTripCustomMarker(Context context, String name) {
        // Same colour as a ready pickup in tripColor.
        return labelMarker(context, name, Color.rgb(46, 125, 50));
    }

    // Ready for more than 30 minutes.
    public static Bitmap readyTripPost30CustomMarker(Context context, String name) {
        // Same colour as a drop-off in tripColor.
        return labelMarker(context, name, Color.rgb(198, 40, 40));
    }

    public static Bitmap approachingTripMarker(Context context, String time) {
        return labelMarker(context, time, Color.rgb(239, 108, 0));
    }

    public static Bitmap ctcCustomMarker(Context context, String name) {
        return labelMarker(context, name, Color.rgb(21, 101, 192));
    }

    public static Bitmap ctcCustomTodayMarker(Context context, String name) {
        return labelMarker(context, name, Color.rgb(106, 27, 154));
    }

    // A marketplace trip, labelled with its miles.
    public static Bitmap marketplaceTripMarker(Context context, ALCTrip trip) {
        // Miles with one decimal; e.g. 12.34 gives "12.3 mi".
        return labelMarker(context, String.format(Locale.US, "%.1f mi", trip.getTripMiles()), Color.rgb(0, 121, 107));
    }

    // Hours left to deliver.
    public static Bitmap deliveryCustomMarker(Context context, int hours) {
        // A negative hour count switches the pin to the drop-off colour; e.g. -2 gives "-2h".
        return labelMarker(context, hours + "h", hours < 0 ? Color.rgb(198, 40, 40) : Color.rgb(0, 121, 107));
    }

    /**
     * These driver pins carry no text, so each is a body-height square with a stem in the status
     * colour; the image URL is not drawn.
     */
    public static Bitmap offlineDriverCustomMarker(Context context, String imageUrl) {
        return labelMarker(context, "", Color.GRAY);
    }

    public static Bitmap freeDriverCustomMarker(Context context, String imageUrl) {
        return labelMarker(context, "", Color.rgb(21, 101, 192));
    }

    public static Bitmap freeGreenDriverCustomMarker(Context context, String imageUrl) {
        return labelMarker(context, "", Color.rgb(46, 125, 50));
    }

    public static Bitmap busyDriverCustomMarker(Context context, String imageUrl) {
        return labelMarker(context, "", Color.rgb(198, 40, 40));
    }

    // An assigned trip's pin: pickups green once ready, else blue; drop-offs red.
    private static int tripColor(boolean ready, boolean pickup) {
        // The drop-off colour takes precedence over readiness.
        if (!pickup) {
            return Color.rgb(198, 40, 40);
        }
        return ready ? Color.rgb(46, 125, 50) : Color.rgb(21, 101, 192);
    }

    private static String clientName(AssignListItems.AssignsJob job) {
        // Either empty or the display name followed by a space, so callers can put it straight in
        // front of the time.
        return job.getPriorityClient() == null ? "" : job.getPriorityClient().getDisplayName() + " ";
    }

    // The trip's track id, the client's name and the time.
    public static Bitmap assignedTripMarkerWithName(Context context, AssignListItems.AssignsJob job, String time,
                                                    boolean ready, boolean pickup) {
        // A missing track id or client name is left out with its space, so the label never starts
        // with a stray space.
        String id = job.getTrackId() == null ? "" : job.getTrackId() + " ";
        return labelMarker(context, id + clientName(job) + time, tripColor(ready, pickup));
    }

    public static Bitmap assignedTripMarkerWithNameAndNoId(Context context, AssignListItems.AssignsJob job, String time,
                                                           boolean ready, boolean pickup) {
        return labelMarker(context, clientName(job) + time, tripColor(ready, pickup));
    }

    public static Bitmap assignedDropoffTripMarkerWithNameAndNoId(Context context, AssignListItems.AssignsJob job, String time,
                                                                  boolean ready, boolean pickup) {
        // Always uses the drop-off colour, whatever pickup says.
        return labelMarker(context, clientName(job) + time, tripColor(ready, false));
    }

    // Numbered in the order of the list, from 1.
    public static Bitmap assignedTripMarkerWithNameAndPosition(Context context, int position, AssignListItems.AssignsJob job,
                                                               String time, boolean ready, boolean pickup) {
        // position counts from 0 and is shown from 1, so position 0 gives "1. ".
        return labelMarker(context, (position + 1) + ". " + clientName(job) + time, tripColor(ready, pickup));
    }

    // A school stop of a line trip.
    public static Bitmap getSchoolMarker(Context context, AssignListItems.AssignsJob job, String time,
                                         boolean ready, boolean pickup) {
        // One fixed colour, the same as ctcCustomTodayMarker's, whatever ready and pickup say.
        return labelMarker(context, clientName(job) + time, Color.rgb(106, 27, 154));
    }

    private static String clientName(TripInfo trip) {
        return trip.getPriorityClient() == null ? "" : trip.getPriorityClient().getDisplayName() + " ";
    }

    // A trip the driver is running: its pickup or its drop-off.
    public static Bitmap activeTripMarker(Context context, TripInfo trip, boolean pickup) {
        String id = trip.getTrackId() == null ? "" : trip.getTrackId();
        // The label is only the track id, empty when there is none; ready is taken as true, so a
        // pickup always shows the ready colour.
        return labelMarker(context, id, tripColor(true, pickup));
    }

    public static Bitmap activeTripMarkerWithNameAndNoId(Context context, TripInfo trip, String time,
                                                         boolean ready, boolean pickup) {
        return labelMarker(context, clientName(trip) + time, tripColor(ready, pickup));
    }

    public static Bitmap activeDropoffTripMarkerWithNameAndNoId(Context context, TripInfo trip, String time,
                                                                boolean ready, boolean pickup) {
        return labelMarker(context, clientName(trip) + time, tripColor(ready, false));
    }

    // A school stop of a line trip being run.
    public static Bitmap getSchoolActiveMarker(Context context, TripInfo trip, String time,
                                               boolean ready, boolean pickup) {
        return labelMarker(context, clientName(trip) + time, Color.rgb(106, 27, 154));
    }

    public static int getCarDrawable(String car) {
        // Case-insensitive match anywhere in the name, e.g. "Premium Sedan"; null and any other
        // name get the standard car.
        if (car != null && car.toLowerCase(Locale.US).contains("premium")) {
            return R.drawable.premiumcab;
        }
        return R.drawable.standarcab;
    }
}
