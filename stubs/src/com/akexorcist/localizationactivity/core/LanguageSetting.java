/*
 * Small working replacement of LanguageSetting from com.akexorcist:localizationactivity (not served):
 * the chosen and the default language, kept in the app's shared preferences.
 */
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSetting {

    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DEFAULT_LANGUAGE = "default_language";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDefaultLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_DEFAULT_LANGUAGE, locale.toLanguageTag()).apply();
    }

    public static Locale getDefaultLanguage(Context context) {
        return Locale.forLanguageTag(prefs(context).getString(KEY_DEFAULT_LANGUAGE, Locale.ENGLISH.toLanguageTag()));
    }

    public static void setLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
    }

    /** The chosen language, or the default one while none is chosen. */
    public static Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? getDefaultLanguage(context) : Locale.forLanguageTag(tag);
    }
}
