/*
 * Robolectric tests of the sign-in screen against the stub server's accounts. Each test starts
 * with openSignIn, which saves a company URL so that launch lands on sign-in. signIn fills both
 * fields and taps login. Local checks show up after click's 100 ms idle, but the server's answers
 * need Await.until. The tests cover a complete profile, an incomplete one with the remembered
 * e-mail, refusals and the forgot-password form.
 */
package driver.cab.com.signup;

import static driver.cab.com.signup.SignupScreens.click;
import static driver.cab.com.signup.SignupScreens.openSignIn;
import static driver.cab.com.signup.SignupScreens.shows;
import static driver.cab.com.signup.SignupScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The text is set directly, not typed key by key, so the tap sends whatever the fields hold at
     * that moment, including an empty password.
     */
    private static void signIn(Activity main, String mail, String password) {
        type(main, R.id.mail, mail);
        type(main, R.id.password, password);
        click(main, R.id.login);
    }

    @Test
    public void driverWithCompleteProfileOpensMainScreen() {
        Activity main = openSignIn();
        assertTrue(Screens.fragments(main).contains("SigninFragment"));
        signIn(main, "driver@example.com", "secret1");
        // peekNextStartedActivity leaves the intent in place, so the next line can still consume
        // it with getNextStartedActivity.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("driver.cab.com.ui.MainScreenActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("driver@example.com", UserData.getUser(main).getEmail());
        assertTrue(main.isFinishing());
    }

    @Test
    public void driverWithIncompleteProfileSeesWhatIsMissing() {
        Activity main = openSignIn();
        signIn(main, "new.driver@example.com", "secret2");
        Await.until(() -> main.findViewById(R.id.incomplete_profile_view).getVisibility() == View.VISIBLE);
        // With an incomplete profile nothing is started; the account is still stored locally with
        // the server's id.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("5f0000000000000000000002", UserData.getUser(main).getId());
        // The panel's address opens the profile, which loads over the socket it opens.
        click(main, R.id.address);
        // The profile screen is the one the address tap starts; its e-mail field fills only after
        // the data arrives, hence the wait.
        Activity profile = Screens.next(main);
        Await.until(() -> ((TextView) profile.findViewById(R.id.et_pemail)).length() > 0);
        assertEquals("new.driver@example.com", ((TextView) profile.findViewById(R.id.et_pemail)).getText().toString());
        click(main, R.id.bottom_layout);
        // After the bottom_layout tap, the locally stored user no longer has an id.
        assertNull(UserData.getUser(main).getId());

        // The next sign-in screen (once the company is chosen again) offers the e-mail that signed in before.
        SharedPrefers.saveString(main, "pref_company_url", main.getString(R.string.live_ip));
        // MainActivity is opened from an intent rather than the launcher, so no new process or
        // server reset happens and the remembered e-mail survives.
        Activity again = Screens.open(new Intent(main, MainActivity.class));
        // Typing the prefix "new" opens a suggestion popup; its first row is the address used
        // above, and tapping it fills the field.
        type(again, R.id.mail, "new");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        assertEquals("new.driver@example.com", ((TextView) again.findViewById(R.id.mail)).getText().toString());
    }

    @Test
    public void refusedSignInsShowTheirMessage() {
        Activity main = openSignIn();
        // With both fields empty the e-mail format check answers first, right after the click's
        // idle.
        click(main, R.id.login);
        assertTrue(shows(main, main.getString(R.string.invalid_mail_format)));
        signIn(main, "driver@example.com", "");
        // The expected text is the password label and the must-field message joined by one space.
        assertTrue(shows(main, main.getString(R.string.pass_2) + " " + main.getString(R.string.error_must_field)));
        signIn(main, "driver@example.com", "wrong1");
        // This refusal comes from the server, so it is awaited rather than checked right away.
        Await.until(() -> shows(main, "Invalid e-mail or password"));
        // Correct credentials of a non-driver account are still refused; after all four attempts
        // no screen has been started.
        signIn(main, "rider@example.com", "secret3");
        Await.until(() -> shows(main, main.getString(R.string.not_a_driver)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownAddresses() {
        Activity main = openSignIn();
        click(main, R.id.forgot);
        type(main, R.id.mail, "driver@example.com");
        click(main, R.id.send);
        Await.until(() -> shows(main, "A link to reset your password was sent to driver@example.com"));
        // StubServer.start() here reaches the running server's store; one reset record exists for
        // the known address.
        assertEquals(1, StubServer.start().store.all("passwordresets").size());
        // The form is opened again for the second address.
        click(main, R.id.forgot);
        type(main, R.id.mail, "nobody@example.com");
        click(main, R.id.send);
        Await.until(() -> shows(main, "No account uses nobody@example.com"));
        // Neither answer leaves the sign-in fragment.
        assertTrue(Screens.fragments(main).contains("SigninFragment"));
    }
}
