package driver.cab.com.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Screens.open(launch);
        Await.idleFor(1100);
        return Screens.next(splash);
    }
}
