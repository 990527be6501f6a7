/*
 * Walks through the hidden developer mode from the sign-in screen: seven taps on group_ic open a
 * dialog, its dev-mode button asks for a passcode, and the right passcode opens DevModeActivity.
 * There, the location option with no stored profile leaves the fake location off, and the dev_mood
 * switch writes the live server address, clears is_dev, and restarts MainActivity in a new task.
 * The restart, now signed out, goes on to company selection.
 */
package driver.cab.com.signup;

import static driver.cab.com.signup.SignupScreens.click;
import static driver.cab.com.signup.SignupScreens.openSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.DevModeActivity;
import driver.cab.com.ui.SelectCompanyActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.SharedPrefers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevModeTest {

    @Test
    public void passcodeOpensDeveloperModeWhichSetsTheServerAndRestarts() {
        Activity main = openSignIn();
        // A stale address is stored first, so finding LIVE_IP later shows the switch wrote it.
        SharedPrefers.saveString(main, "is_ip", APIUtils.DEV_IP + "/old");
        for (int i = 0; i < 7; i++) click(main, R.id.group_ic);
        ShadowDialog.getLatestDialog().findViewById(R.id.devModeBtn).performClick();
        Dialog passcode = ShadowDialog.getLatestDialog();
        ((EditText) passcode.findViewById(R.id.code)).setText("0000");
        passcode.findViewById(R.id.ok_btn).performClick();
        // "0000" is refused with the wrong_passcode error on the field; "1122" is then accepted.
        assertEquals(main.getString(R.string.wrong_passcode), ((EditText) passcode.findViewById(R.id.code)).getError().toString());
        ((EditText) passcode.findViewById(R.id.code)).setText("1122");
        passcode.findViewById(R.id.ok_btn).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DevModeActivity.class.getName(), opened.getComponent().getClassName());
        // Screens.open creates the activity from the recorded intent, so its fragments and views
        // can be used.
        Activity devMode = Screens.open(opened);
        assertTrue(Screens.fragments(devMode).contains("DevModeFragment"));
        // No profile is stored before signing in, so there is no company address to use.
        click(devMode, R.id.virginia_location);
        // Choosing the first option without a company address leaves fake_location false.
        ShadowDialog.getLatestDialog().findViewById(R.id.option1).performClick();
        assertFalse(SharedPrefers.getBoolean(devMode, "fake_location", false));
        click(devMode, R.id.dev_mood);
        assertEquals(APIUtils.LIVE_IP, SharedPrefers.getString(devMode, "is_ip", ""));
        // The default passed is true, so reading false shows the flag was actually written.
        assertFalse(SharedPrefers.getBoolean(devMode, "is_dev", true));
        Intent restart = shadowOf(devMode).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries FLAG_ACTIVITY_CLEAR_TASK, so the old screens are removed before
        // MainActivity starts.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(devMode.isFinishing());
        Await.idleFor(100);
        // Signed out of the live server, the restart asks for the company first.
        assertEquals(SelectCompanyActivity.class.getName(), shadowOf(Screens.open(restart)).getNextStartedActivity().getComponent().getClassName());
    }
}
