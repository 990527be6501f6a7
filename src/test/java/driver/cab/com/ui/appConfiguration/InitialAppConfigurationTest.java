/*
 * Robolectric tests walk through the first-run configuration wizard that Splash opens on a fresh
 * process. wizardFromSplash starts a new process, opens the launcher intent, idles past the splash
 * delay and returns the intent Splash started, which each test opens or builds itself. Tests click
 * through the pages, using page to find each page's view by fragment type and idling after every
 * click. They then check the values stored in SharedPrefers, the step counter and title texts, and
 * the MainActivity intent with its isInComplete extra. The stored prefAppConfig step decides where
 * the wizard resumes. After the wizard stores 6, Splash next starts MainActivity.
 */
package driver.cab.com.ui.appConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The first-run wizard a fresh install opens from Splash.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialAppConfigurationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Splash, one second later, starts the wizard: its intent. */
    private Intent wizardFromSplash() {
        // A new app process comes first, so Splash runs its launch path as it would on a fresh
        // start.
        App.newProcess();
        Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // 1100 ms is just past the one-second delay, so the activity Splash starts has been
        // recorded by the time the next line reads it.
        Await.idleFor(1100);
        // getNextStartedActivity returns the recorded intent without launching it. That leaves
        // callers free to open it with Screens.open or to build it through an ActivityController.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(InitialAppConfigurationActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the wizard page of the given type. */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type that the support manager holds;
        // requireView throws if that fragment has no view. When no fragment matches, the
        // AssertionError names the expected type.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError(type.getSimpleName() + " is not showing");
    }

    private static void click(View view) {
        view.performClick();
        // The 100 ms idle after each click lets posted UI work, such as moving to the next page,
        // finish before the next lookup.
        Await.idleFor(100);
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass such as a button, or the cast fails; an
        // unknown id gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void everyChoiceIsStoredAndDoneLetsSplashMoveOn() {
        Activity wizard = Screens.open(wizardFromSplash());
        // The first page is passed without a choice. Each of the next four pages gets exactly one
        // click before Next.
        assertEquals("1/6", text(wizard, R.id.step_tv));
        click(wizard.findViewById(R.id.nextbtn));
        click(page(wizard, AppTimeFormatCofigFragment.class).findViewById(R.id.hour24card));
        click(wizard.findViewById(R.id.nextbtn));
        click(page(wizard, FontSizeConfigFragment.class).findViewById(R.id.font_large));
        click(wizard.findViewById(R.id.nextbtn));
        click(page(wizard, AppNotificationConfigFragment.class).findViewById(R.id.enable_notifications));
        click(wizard.findViewById(R.id.nextbtn));
        click(page(wizard, SpeedSettingConfigFragment.class).findViewById(R.id.enable_speed));
        click(wizard.findViewById(R.id.nextbtn));
        assertEquals("6/6", text(wizard, R.id.step_tv));
        // On the last step the next button shows the done string, and its click finishes the
        // wizard.
        assertEquals(wizard.getString(R.string.done), text(wizard, R.id.nextbtn));
        click(page(wizard, NavigationAppsConfigFragment.class).findViewById(R.id.nav_waze));
        click(wizard.findViewById(R.id.nextbtn));

        // Each choice maps to a stored value. The 24-hour card stores dateFormateb false, the
        // large font stores FONT_LARGE, the notification and speed toggles store false, and the
        // chosen navigation app is stored by name. Every default argument differs from the
        // expected value, so a key that was never written fails its check.
        assertFalse(SharedPrefers.getBoolean(context, "dateFormateb", true));
        assertEquals("FONT_LARGE", SharedPrefers.getString(context, "PREF_DEFAULT_FONT", ""));
        assertFalse(SharedPrefers.getBoolean(context, "app_notifications", true));
        assertFalse(SharedPrefers.getBoolean(context, "show_speed", true));
        assertEquals("Waze", SharedPrefers.getString(context, "prefSelectedNavigationApp", ""));
        // Finishing stores step 6, the last step. The default of 1 keeps a missing key from
        // passing.
        assertEquals(6, SharedPrefers.getInteger(context, "prefAppConfig", 1));
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, this check passes only if the extra is present and false. The
        // skip test uses a default of false to prove its extra is true.
        assertFalse(next.getBooleanExtra("isInComplete", true));

        // Splash now goes straight to sign-in.
        Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Await.idleFor(1100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingSpanishShowsTheWizardInSpanish() {
        // The activity is built through a controller, and controller.get() is read again after the
        // click. The assertions therefore see whichever instance the controller holds once the
        // language has changed.
        ActivityController<InitialAppConfigurationActivity> controller =
                Robolectric.buildActivity(InitialAppConfigurationActivity.class, wizardFromSplash()).setup();
        // On the language page, clicking hour12card picks Spanish: the title, the next button and
        // the stored app_language all change to match.
        click(page(controller.get(), AppLanguageConfigFragment.class).findViewById(R.id.hour12card));

        Activity wizard = controller.get();
        assertEquals("Idioma", text(wizard, R.id.title_tv));
        assertEquals("Siguiente", text(wizard, R.id.nextbtn));
        assertEquals("es", SharedPrefers.getString(context, "app_language", "en"));
    }

    @Test
    public void theWizardResumesAtTheStoredStepAndSkipFinishesIt() {
        // Storing step 4 before Splash runs makes the wizard open at 4/6 on the notification-sound
        // page.
        SharedPrefers.saveInteger(context, "prefAppConfig", 4);
        Activity wizard = Screens.open(wizardFromSplash());
        assertEquals("4/6", text(wizard, R.id.step_tv));
        assertEquals(wizard.getString(R.string.notification_sound), text(wizard, R.id.title_tv));

        // Skip from step 4 stores 6, the same value Done stores, and starts MainActivity.
        click(wizard.findViewById(R.id.skipBtn));
        assertEquals(6, SharedPrefers.getInteger(context, "prefAppConfig", 1));
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWithNoStoredProfileOpensSignIn() {
        // The server is started and the driver signed in, then null is persisted as the profile
        // info, so the wizard runs for a signed-in driver with no stored profile.
        StubServer.start();
        Driver.signedIn(context);
        UserData.persistProfileInfo(context, null);
        // The wizard is opened directly rather than through Splash, because only the outcome of
        // skip matters here.
        Activity wizard = Screens.open(new Intent(context, InitialAppConfigurationActivity.class));
        click(wizard.findViewById(R.id.skipBtn));
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Without a stored profile, isInComplete is true, unlike the false seen after a finished
        // wizard in the first test.
        assertTrue(next.getBooleanExtra("isInComplete", false));
    }
}
