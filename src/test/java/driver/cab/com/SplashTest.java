/*
 * Checks which screen the Splash activity opens for each kind of start: no setup at all, a
 * signed-in driver with a complete profile, a profile whose signature is the string "null", and a
 * signed-in driver with no stored profile. launch() builds Splash, lets two seconds of looper time
 * pass and returns the next activity it started, which each test compares by class name and
 * extras.
 */
package driver.cab.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import driver.cab.com.communication.models.User;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.appConfiguration.InitialAppConfigurationActivity;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where the launcher sends each kind of start: setup unfinished, a signed-in driver whose profile
 * is complete, and one whose profile misses something.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Two seconds of looper time pass before the next started activity is read, so a delayed
        // hand-off has already run.
        Await.idleFor(2000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensConfiguration() {
        // Neither the stub server nor a sign-in is set up, so this is the fresh-install case.
        assertEquals(InitialAppConfigurationActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void completeProfileOpensMainScreen() {
        StubServer.start();
        Driver.signedIn(context);
        assertEquals(MainScreenActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void profileWithoutSignatureOpensSignUpToComplete() {
        StubServer.start();
        User profile = Driver.signedIn(context).getUser();
        // The signature is set to the text "null", not to a Java null, and persisted as the
        // profile.
        profile.setDriverSignatureImage("null");
        UserData.persistProfileInfo(context, profile);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The sign-up screen is opened with isInComplete set, so it is asked to complete the
        // profile.
        assertTrue(next.getBooleanExtra("isInComplete", false));
    }

    @Test
    public void noStoredProfileOpensSignIn() {
        StubServer.start();
        Driver.signedIn(context);
        // The driver stays signed in but the stored profile is replaced with null.
        UserData.persistProfileInfo(context, null);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
