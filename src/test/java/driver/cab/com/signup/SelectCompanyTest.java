/*
 * Robolectric tests of the first-start company screen, run against the stub server through the
 * SignupScreens helpers. The first test arrives with no company saved, waits for the server's two
 * companies and checks that proceeding is refused until one is selected. The selection then saves
 * the company URL and starts MainActivity. The second test starts from the launcher without the
 * configuration preference, so the configuration wizard comes first; it taps the language page's
 * card, skips, and checks that the company screen's texts are in Spanish.
 */
package driver.cab.com.signup;

import static driver.cab.com.signup.SignupScreens.click;
import static driver.cab.com.signup.SignupScreens.launch;
import static driver.cab.com.signup.SignupScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.appConfiguration.AppLanguageConfigFragment;
import driver.cab.com.ui.appConfiguration.InitialAppConfigurationActivity;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectCompanyTest {

    @Test
    public void firstStartChoosesTheCompanyFromTheServersList() {
        // launch() resets the stub server and static state, saves prefAppConfig but no company
        // URL, and waits out Splash's 1100 ms delay; Screens.next then moves on once more to the
        // screen with the company list.
        Activity select = Screens.next(launch());
        RecyclerView list = select.findViewById(R.id.list);
        // The rows come from the server's answer, which is posted to the main looper; Await.until
        // idles that looper until both rows are bound, so the getChildAt calls below find views.
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("Blue Ridge Medical Transport", ((TextView) list.getChildAt(0)).getText().toString());
        // Proceeding with nothing selected must show the message and start nothing, which the
        // later getNextStartedActivity check relies on.
        click(select, R.id.proceed_btn);
        assertTrue(shows(select, "Please select company!"));
        list.getChildAt(0).performClick();
        click(select, R.id.proceed_btn);
        // openSignIn in SignupScreens saves this same key to skip this screen, so the key name
        // must stay in step with it.
        assertEquals("http://127.0.0.1:18080", SharedPrefers.getString(select, "pref_company_url", ""));
        // getNextStartedActivity consumes the started intent, so it can be read only once here.
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void spanishChosenOnTheFirstRunShowsTheCompanyScreenInSpanish() {
        // This test doesn't go through launch(), so it resets the server and static state itself,
        // and it leaves prefAppConfig unset so that Splash opens the wizard.
        StubServer.reset();
        App.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Runs Splash's delayed post so that it has started the wizard intent read below.
        Await.idleFor(1100);
        // The controller follows the wizard as the new language shows it again.
        ActivityController<InitialAppConfigurationActivity> wizard =
                Robolectric.buildActivity(InitialAppConfigurationActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Only the AppLanguageConfigFragment among the attached fragments gets the tap; any other
        // page is left alone.
        for (Fragment page : wizard.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof AppLanguageConfigFragment) page.requireView().findViewById(R.id.hour12card).performClick();
        }
        // Lets the posts that follow the tap run before skipping.
        Await.idleFor(100);
        click(wizard.get(), R.id.skipBtn);
        // Two steps on from the wizard's current instance lead to the company list.
        Activity select = Screens.next(Screens.next(wizard.get()));
        Await.until(() -> ((RecyclerView) select.findViewById(R.id.list)).getChildCount() == 2);
        assertTrue(shows(select, "Elija su empresa"));
        assertTrue(shows(select, "Continuar"));
        // Screens.save receives the finished screen under the name select_company_es.
        Screens.save(select, "select_company_es");
    }
}
