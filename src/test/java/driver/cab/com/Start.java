package driver.cab.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric with the
 * stub server running, follows the screens the app opens by itself, prints each activity with its
 * fragments and saves a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Screens.open(launch);
        for (int i = 1; screen != null && i <= 5; i++) {
            Await.idleFor(1500);
            System.out.println("screen " + i + ": " + screen.getClass().getName() + " fragments " + Screens.fragments(screen)
                    + " -> " + Screens.save(screen, i + "-" + screen.getClass().getSimpleName()));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : Screens.open(next);
        }
    }
}
