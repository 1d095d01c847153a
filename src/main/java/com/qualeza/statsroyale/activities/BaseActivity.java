/*
 * Applies the user's chosen language and color theme for the activities that extend it.
 * attachBaseContext runs first and wraps the base context, switching its configuration when the
 * saved language differs from the current locale. onCreate then reapplies the language and picks
 * the Light or Dark style from the "color_theme" preference, and onConfigurationChanged reapplies
 * the language after each configuration change.
 */
package com.qualeza.statsroyale.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    protected String mCurrentTheme;
    /**
     * Language code cached by getLanguage on its first call; it is not reread while the activity
     * lives.
     */
    protected String mLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ensureLanguage(this, getResources().getConfiguration());

        mCurrentTheme = PreferenceManager.getInstance().getString(this, "color_theme", "light");
        // Subclasses call super.onCreate before setContentView, so the theme is set before their
        // layouts inflate; a stored value other than "light" or "dark" leaves the theme unchanged.
        if (mCurrentTheme.equals("light")) {
            setTheme(R.style.Light);
        } else if (mCurrentTheme.equals("dark")) {
            setTheme(R.style.Dark);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getCustomBaseContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ensureLanguage(this, newConfig);
    }

    /**
     * Sets the JVM default locale and writes the locale into the given configuration, using
     * setLocale from API 24 and the locale field before that. It then pushes the configuration
     * into the context's resources.
     */
    private void ensureLanguage(Context context, Configuration base) {
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            base.setLocale(locale);
        } else {
            base.locale = locale;
        }
        context.getResources().updateConfiguration(base, context.getResources().getDisplayMetrics());
    }

    private Context getCustomBaseContext(Context context) {
        Configuration base = context.getResources().getConfiguration();

        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = base.getLocales().get(0);
        } else {
            locale = base.locale;
        }

        // A configuration context is created (API 17 and up) and updated only when the wanted
        // language differs from the configuration's first locale; otherwise the original context
        // is wrapped unchanged.
        if (!getLanguage(context).equals("") && !locale.getLanguage().equals(getLanguage(context))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context = context.createConfigurationContext(base);
            }
            ensureLanguage(context, base);
        }
        return new ContextWrapper(context);
    }

    private String getLanguage(Context context) {
        if (mLang == null) {
            mLang = PreferenceManager.getInstance().getString(context, "lang", "");
        }

        // An empty or absent "lang" preference falls back to the language of the resources'
        // current first locale, which is then cached.
        if (mLang.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                mLang = context.getResources().getConfiguration().locale.getLanguage();
            }
        }

        return mLang;
    }
}
