package driver.cab.com.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.squareup.picasso.PicassoProvider;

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
}
