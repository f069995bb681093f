package com.evdavik.bookoflife.Localization;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every screen extends it so that it is built in the saved language.
 */
public class ActivityBase extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be swapped before super attaches it, because every resource
        // lookup afterwards goes through it.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }
}
