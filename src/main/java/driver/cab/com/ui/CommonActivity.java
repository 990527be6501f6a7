package driver.cab.com.ui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import driver.cab.com.utils.SharedPrefers;

/**
 * Base of the app's activities: each one is shown in the language the user chose
 * ("app_language", English by default).
 */
public class CommonActivity extends AppCompatActivity {

    // The context with the chosen language applied.
    static Context withLanguage(Context base) {
        Locale locale = new Locale(SharedPrefers.getString(base, "app_language", "en"));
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
        SharedPrefers.saveString(this, "app_language", locale.getLanguage());
        Locale.setDefault(locale);
        recreate();
    }
}
