/*
 * Small working replacement of LocalizationApplicationDelegate from com.akexorcist:localizationactivity
 * (not served): gives the application's context and resources the language kept by LanguageSetting.
 */
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalizationApplicationDelegate {

    private Locale resourcesLocale;
    private Resources localizedResources;

    public void setDefaultLanguage(Context context, Locale locale) {
        LanguageSetting.setDefaultLanguage(context, locale);
    }

    public Context attachBaseContext(Context context) {
        return localized(context, LanguageSetting.getLanguage(context));
    }

    public void onConfigurationChanged(Context context) {
        // The new system configuration carries the system locale: build the resources again.
        resourcesLocale = null;
        localizedResources = null;
    }

    /** The application's own resources already follow the language (see getResources). */
    public Context getApplicationContext(Context applicationContext) {
        return applicationContext;
    }

    public Resources getResources(Context baseContext, Resources baseResources) {
        if (baseContext == null) {
            return baseResources;
        }
        Locale locale = LanguageSetting.getLanguage(baseContext);
        if (locale.equals(baseResources.getConfiguration().getLocales().get(0))) {
            return baseResources;
        }
        if (!locale.equals(resourcesLocale)) {
            localizedResources = localized(baseContext, locale).getResources();
            resourcesLocale = locale;
        }
        return localizedResources;
    }

    private static Context localized(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
