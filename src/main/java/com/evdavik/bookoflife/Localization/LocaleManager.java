/*
 * Stores a language index in shared preferences and applies it. setNewLocale writes the index
 * synchronously with commit, then rebuilds MyLab's data from a context in that language. setLocale
 * reads the index back each time a screen is built. An index of -1, the default when nothing was
 * saved, returns the context untouched.
 */
package com.evdavik.bookoflife.Localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evdavik.bookoflife.DialogCustom;
import com.evdavik.bookoflife.MyLab;

import java.util.Locale;

/**
 * Keeps the chosen language in "myPrefs"; without a choice the device language stays.
 */
public class LocaleManager {
    public static final String[] LANGUAGES = {"ru", "en"};
    private static final String LANGUAGE = "language";

    public static void setNewLocale(Context context, int index) {
        context.getSharedPreferences(DialogCustom.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(LANGUAGE, index).commit();
        Context localized = setLocale(context);
        MyLab.get(localized).createAll(localized);
    }

    /**
     * Returns a context in the saved language and makes that language the default one.
     */
    public static Context setLocale(Context context) {
        int index = context.getSharedPreferences(DialogCustom.PREFERENCES, Context.MODE_PRIVATE)
                .getInt(LANGUAGE, -1);
        if (index < 0) {
            return context;
        }
        // The index must be 0 or 1. It sets the JVM default locale and updates the passed
        // context's resources before returning a new configuration context.
        Locale locale = new Locale(LANGUAGES[index]);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
