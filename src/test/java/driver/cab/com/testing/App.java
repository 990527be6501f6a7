package driver.cab.com.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Field;

import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;
import driver.cab.com.MyApplication;
import driver.cab.com.sockets.WebIO;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: the manifest's launcher activity, then the screen it opens after its delay.
 * Robolectric doesn't create the manifest's content providers, so the one Picasso takes its context
 * from is set up first, as the system would.
 */
public final class App {

    private App() {
    }

    public static Activity start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "driver.cab.com.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        createProviders(context);
        newProcess();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Screens.open(launch);
        Await.idleFor(1100);
        return Screens.next(splash);
    }

    /** As on a device, the manifest's content providers exist before the first screen (Picasso's gives it its context). */
    public static void createProviders(Context context) {
        try {
            for (ProviderInfo p : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                context.getContentResolver().acquireContentProviderClient(p.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test is a new start of the app, but one JVM runs them all: static state that a process
     * would lose is dropped here. ButterKnife ignores clicks until a post of its own runs on the main
     * thread (a test may end before it does), and the app's one socket keeps the listeners of screens
     * of an earlier test, as the event bus keeps their subscribers; a language change marks the
     * app's next home screen.
     */
    public static void newProcess() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            WebIO.getInstance().reset();
            Field socket = WebIO.class.getDeclaredField("instance");
            socket.setAccessible(true);
            socket.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            MyApplication.isLocaleChanged = false;
            MyApplication.isDriverFragment = false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
