/*
 * Signs a driver in against the stub server, opens the main screen and reaches settings pages
 * through its drawer. tapRow scans the settings list for a row by title, taps it and returns the
 * intent it started, which tests open as a screen or build as an activity. The tests check
 * language changes on the settings page and on the home screen's own switch, the choices the
 * fonts, navigation, notification and speed pages store in shared preferences, the privacy and
 * terms pages loaded from the stub server, and the app info version. ChangePasswordTest reuses
 * tapRow for its own row.
 */
package driver.cab.com.app_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.WebViewActivity;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app settings a signed-in driver opens from the main screen's drawer, and the pages its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the stub server and a signed-in driver, launches the app and lets 1500 ms of looper
     * time pass so the main screen has loaded.
     */
    private MainScreenActivity main() {
        StubServer.start();
        Driver.signedIn(context);
        MainScreenActivity main = (MainScreenActivity) App.start();
        Await.idleFor(1500);
        return main;
    }

    /** Taps the settings row with the given title; the screen it started. */
    static Intent tapRow(MainScreenActivity main, int title) {
        // Rows are found by adapter position; each is scrolled to and a frame drawn so its view
        // holder exists before its title is read.
        RecyclerView rows = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            Frames.draw(main);
            TextView row = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_title);
            if (row.getText().toString().equals(main.getString(title))) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
                // The intent the row's click started, read from the main screen's shadow.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // No row had the title, so the test fails here naming it.
        throw new AssertionError("no settings row " + main.getString(title));
    }

    private MainScreenActivity settings() {
        MainScreenActivity main = main();
        Frames.openFromDrawer(main, R.string.settings);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void spanishFromTheLanguagePageShowsTheAppInSpanish() {
        MainScreenActivity main = settings();
        Intent intent = tapRow(main, R.string.lan);
        ActivityController<AppSettingsOptionsActivity> page = Robolectric.buildActivity(AppSettingsOptionsActivity.class, intent).setup();
        RecyclerView languages = page.get().findViewById(R.id.recyclerview);
        Frames.draw(page.get());
        // The language at position 1 is chosen; the checks below show it is Spanish.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Frames.draw(page.get());

        Activity shown = page.get();
        assertEquals("Seleccione un idioma", text(shown, R.id.selet_any_lang));
        RecyclerView rows = shown.findViewById(R.id.recyclerview);
        assertEquals("Español", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_title)).getText().toString());
        // The application context's resources now give the Spanish string as well, and the choice
        // is stored as es.
        assertEquals("Idioma", context.getString(R.string.lan));
        assertEquals("es", SharedPrefers.getString(context, "app_language", "en"));

        // Back on the main screen, it is shown again in Spanish.
        page.pause().stop().destroy();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Await.idleFor(100);
        // The check goes through MyApplication.activityOnTop, whichever activity that is after the
        // resume.
        assertEquals("Idioma", MyApplication.activityOnTop.getString(R.string.lan));
    }

    @Test
    public void theHomeScreensLanguageSwitchShowsItAgainInSpanish() {
        MainScreenActivity main = main();
        // The home screen's own language button is used, without going through settings.
        main.findViewById(R.id.bt_Language).performClick();
        Await.idleFor(100);
        Activity shown = MyApplication.activityOnTop;
        // A different activity is now on top, in Spanish and showing MainFragmentDriver, while
        // isLocaleChanged is false afterwards.
        assertNotSame(main, shown);
        assertEquals("Idioma", shown.getString(R.string.lan));
        assertEquals("[MainFragmentDriver]", Screens.fragments(shown).toString());
        assertFalse(MyApplication.isLocaleChanged);
    }

    @Test
    public void theSettingsPagesStoreTheirChoices() {
        MainScreenActivity main = settings();
        Activity fonts = Screens.open(tapRow(main, R.string.fonts_settins));
        // The title size before the change, so the larger font can be seen in the view as well as
        // in the stored preference.
        float title = ((TextView) fonts.findViewById(R.id.title_tv)).getTextSize();
        fonts.findViewById(R.id.font_large).performClick();
        assertEquals("FONT_LARGE", SharedPrefers.getString(context, "PREF_DEFAULT_FONT", ""));
        assertTrue(((TextView) fonts.findViewById(R.id.title_tv)).getTextSize() > title);

        // Each page is opened from its row and one choice tapped; the three stored values are
        // checked together afterwards.
        Screens.open(tapRow(main, R.string.def_nav_app)).findViewById(R.id.nav_waze).performClick();
        Screens.open(tapRow(main, R.string.noti_sounds)).findViewById(R.id.enable_notifications).performClick();
        Screens.open(tapRow(main, R.string.speed_limit)).findViewById(R.id.enable_speed).performClick();
        assertEquals("Waze", SharedPrefers.getString(context, "prefSelectedNavigationApp", ""));
        assertFalse(SharedPrefers.getBoolean(context, "app_notifications", true));
        assertFalse(SharedPrefers.getBoolean(context, "show_speed", true));
    }

    @Test
    public void privacyAndTermsOpenTheServersPages() throws IOException {
        MainScreenActivity main = settings();
        Activity privacy = Screens.open(tapRow(main, R.string.pri_polcy));
        Activity terms = Screens.open(tapRow(main, R.string.terms_cond));
        assertTrue(privacy instanceof WebViewActivity);
        assertEquals(main.getString(R.string.priv_plcy), text(privacy, R.id.title_tv));
        // Both pages load their addresses from the stub server's host and port.
        assertEquals("http://127.0.0.1:18080/privacy", shadowOf(webView(privacy)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18080/terms", shadowOf(webView(terms)).getLastLoadedUrl());
        // The privacy address is fetched directly to show the stub server answers with 200 and a
        // page holding the policy heading.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView(privacy)).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy Policy</h1>"));
    }

    private static WebView webView(Activity activity) {
        // The web view is the first child of the container, not a view with its own id.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    @Test
    public void appInfoShowsTheVersionTheServerPublishes() {
        MainScreenActivity main = main();
        Frames.openFromDrawer(main, R.string.app_info);
        // The update message is filled only after the version has been fetched, so the wait ends
        // once it has any text.
        Await.until(() -> text(main, R.id.update_msg_tv).length() > 0);
        // The latest version shown is the one the stub server publishes, followed by the
        // update-available message.
        assertEquals(main.getString(R.string.config_latest_version, "27"), text(main, R.id.latest_version_tv));
        assertEquals(main.getString(R.string.config_update_available), text(main, R.id.update_msg_tv));
    }
}
