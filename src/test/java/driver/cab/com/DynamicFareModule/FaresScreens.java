package driver.cab.com.DynamicFareModule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.SocketEndpoints;
import driver.cab.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the trip, payment and fare screens the way the driver does. */
public final class FaresScreens {

    public static final String DRIVER = "5f0000000000000000000001";
    public static final String NORMAL_TRIP = "5f1a00000000000000000101";
    public static final String COMPANY_TRIP = "5f1a00000000000000000102";

    private FaresScreens() {
    }

    /** The seeded driver signed in and the socket connected, as the app's sign-in leaves them. */
    public static StubServer signedIn() {
        StubServer s = StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest declares Picasso's provider; this host doesn't start declared providers.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject driver = s.store.find("users", "_id", DRIVER);
        User user = new Gson().fromJson(driver, User.class);
        SharedPrefers.saveInteger(app, "prefAppConfig", 6);
        UserData.persistUser(app, user);
        UserData.persistProfileInfo(app, user);
        UserData.persistToken(app, SocketEndpoints.openSession(s, DRIVER));
        WebIO.getInstance().reset();
        WebIO.getInstance().connect();
        Await.until(() -> WebIO.getInstance().connected());
        return s;
    }

    /** A screen of the app's to start others from, as the app's own screens do. */
    public static Activity from() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the given one opened last. */
    public static Activity started(Activity from) {
        return Screens.next(from);
    }

    /** The screen the app asked the system to open last. */
    public static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        return Screens.open(intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Await.idleFor(100);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses OK on the dialog showing. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
    }

    /** Draws a stroke across the signature pad. */
    public static void sign(View pad) {
        long t = android.os.SystemClock.uptimeMillis();
        int w = Math.max(pad.getWidth(), 100);
        int h = Math.max(pad.getHeight(), 60);
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, w * (0.2f + 0.1f * i), h * (0.5f - 0.05f * i), 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 140, android.view.MotionEvent.ACTION_UP, w * 0.7f, h * 0.25f, 0));
        Await.idleFor(100);
    }

    /** Whether a toast or a view of the activity (or of its dialog) shows the text. */
    public static boolean shows(Activity activity, String text) {
        if (text.equals(ShadowToast.getTextOfLatestToast())) return true;
        if (contains(activity.getWindow().getDecorView(), text)) return true;
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static JsonObject trip(StubServer s, String id) {
        synchronized (s.store) {
            return s.store.find("dispatches", "_id", id);
        }
    }
}
