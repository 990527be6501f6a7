package driver.cab.com.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** The program's start: the manifest's launcher activity, then the screen it opens after its delay. */
public final class App {

    private App() {
    }

    public static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Screens.open(launch);
        Await.idleFor(1100);
        return Screens.next(splash);
    }
}
