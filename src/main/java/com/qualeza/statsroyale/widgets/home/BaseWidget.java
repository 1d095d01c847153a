package com.qualeza.statsroyale.widgets.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.qualeza.statsroyale.fragments.SettingsFragment;

/**
 * Base class for the home screen widgets.
 */
public abstract class BaseWidget extends AppWidgetProvider {
    protected SharedPreferences mPreferences;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SettingsFragment.invalidateNotificationsServices(context, false);

        // Loaded on the first update and reused after that. Subclasses read mPreferences, so this
        // must run before they use it.
        if (null == mPreferences) {
            mPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        }
        long now = System.currentTimeMillis();
        // The limit is one day. A missing key reads as 0, so on first run the check passes.
        if (now - mPreferences.getLong("fabric_" + getWidgetName(), 0) > DateUtils.DAY_IN_MILLIS) {
            mPreferences.edit().putLong("fabric_" + getWidgetName(), now).apply();

        }
    }

    abstract String getWidgetName();
}
