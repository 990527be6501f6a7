/*
 * Changes the signed-in driver's password from the settings row and checks the outcome on the
 * screen and in the stub server's user record. screen() reaches the page through the main screen's
 * drawer and AppSettingsTest.tapRow, type fills the three fields and taps update, and
 * storedPassword reads the password the server holds for the driver's email. A matching change is
 * stored and clears the form; a mismatch is flagged on the verify field without a toast, and a
 * wrong current password is turned down by the server with the stored one left as it was.
 */
package driver.cab.com.app_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.ChangePasswordActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password from the app settings' row; the stub server checks the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity screen() {
        StubServer.start();
        Driver.signedIn(context);
        MainScreenActivity main = (MainScreenActivity) App.start();
        Await.idleFor(1500);
        Frames.openFromDrawer(main, R.string.settings);
        Activity screen = Screens.open(AppSettingsTest.tapRow(main, R.string.chnage_pass));
        // The settings row must open ChangePasswordActivity itself, not another screen.
        assertEquals(ChangePasswordActivity.class, screen.getClass());
        return screen;
    }

    private static void type(Activity screen, String current, String next, String verify) {
        ((EditText) screen.findViewById(R.id.current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.verify_password)).setText(verify);
        // Every field is set before the single tap on update, so each call is one full attempt.
        screen.findViewById(R.id.update_password).performClick();
    }

    private static String storedPassword() {
        // The stub's store is read by the driver's email to see what the server now holds as the
        // password.
        return StubServer.start().store.find("users", "email", Driver.EMAIL).get("password").getAsString();
    }

    @Test
    public void theNewPasswordIsStoredByTheServer() {
        Activity screen = screen();
        type(screen, Driver.PASSWORD, "newer12", "newer12");
        // The password-updated toast shows the server has answered; only then is the stored
        // password checked.
        Await.until(() -> screen.getString(R.string.password_updated).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newer12", storedPassword());
        // After success the current-password field is empty again.
        assertEquals("", ((EditText) screen.findViewById(R.id.current_password)).getText().toString());
    }

    @Test
    public void aWrongCurrentOrMismatchedNewPasswordIsRefused() {
        Activity screen = screen();
        type(screen, Driver.PASSWORD, "newer12", "newer13");
        EditText verify = screen.findViewById(R.id.verify_password);
        // The mismatch is caught on the device: the verify field shows the error and no toast has
        // appeared.
        assertEquals(screen.getString(R.string.password_mismatch), verify.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        type(screen, "guessed", "newer12", "newer12");
        // With a wrong current password the message comes from the server as a toast.
        Await.until(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The server still holds the driver's original password.
        assertEquals(Driver.PASSWORD, storedPassword());
    }
}
