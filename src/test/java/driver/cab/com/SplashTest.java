package driver.cab.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import driver.cab.com.communication.models.User;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Driver;
import driver.cab.com.ui.appConfiguration.InitialAppConfigurationActivity;
import driver.cab.com.utils.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the launcher sends a fresh install and a returning driver whose profile is unfinished. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void aFreshInstallOpensTheConfiguration() {
        Activity first = App.start();
        assertEquals(InitialAppConfigurationActivity.class, first.getClass());
    }

    @Test
    public void anIncompleteProfileOpensSignInToFinishIt() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        User user = UserData.getProfileInfo(RuntimeEnvironment.getApplication());
        user.setAddress("Not Available");
        UserData.persistProfileInfo(RuntimeEnvironment.getApplication(), user);
        Activity next = App.start();
        assertEquals(MainActivity.class, next.getClass());
        assertTrue(next.getIntent().getBooleanExtra("isInComplete", false));
    }
}
