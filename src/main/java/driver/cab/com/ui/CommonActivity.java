package driver.cab.com.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

/**
 * Base of the app's activities: each one is shown in the language the user chose (kept by
 * LanguageSetting, as for the application; English by default).
 */
public class CommonActivity extends AppCompatActivity {

    // Set while a screen is shown again in a newly chosen language.
    private static boolean localeChanged;

    // The language this screen was made in.
    private Locale shownLanguage;

    // The context with the chosen language applied.
    private static Context withLanguage(Context base) {
        Locale locale = LanguageSetting.getLanguage(base);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        shownLanguage = LanguageSetting.getLanguage(newBase);
        super.attachBaseContext(withLanguage(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (localeChanged) {
            localeChanged = false;
            onAfterLocaleChanged();
        } else if (!LanguageSetting.getLanguage(this).equals(shownLanguage)) {
            // The language was changed on another screen: this one is shown again in it.
            new Handler(Looper.getMainLooper()).post(this::recreate);
        }
    }

    /**
     * Switches the app to another language and shows this screen again in it:
     * onBeforeLocaleChanged runs first, onAfterLocaleChanged once the new screen is up.
     */
    public void setLanguage(Locale locale) {
        if (locale.equals(LanguageSetting.getLanguage(this))) {
            return;
        }
        onBeforeLocaleChanged();
        LanguageSetting.setLanguage(this, locale);
        Locale.setDefault(locale);
        localeChanged = true;
        recreate();
    }

    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }
}
