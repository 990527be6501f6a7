package driver.cab.com.ui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

/**
 * Base of the app's activities: each one is shown in the language the user chose (kept by
 * LanguageSetting, as for the application; English by default).
 */
public class CommonActivity extends AppCompatActivity {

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
        super.attachBaseContext(withLanguage(newBase));
    }

    // Switches the app to the language and shows this screen again in it.
    public void setLanguage(Locale locale) {
        onBeforeLocaleChanged();
        LanguageSetting.setLanguage(this, locale);
        Locale.setDefault(locale);
        recreate();
        onAfterLocaleChanged();
    }

    // Told just before and just after a language change recreates the screen.
    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }
}
