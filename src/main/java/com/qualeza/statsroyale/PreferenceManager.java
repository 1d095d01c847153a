/*
 * Lazily created singleton over a single SharedPreferences file named "prefs". Each accessor takes
 * a Context and resolves the file on every call; writes use apply(), so they return before the
 * data reaches disk.
 */
package com.qualeza.statsroyale;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    public static final String KEY_PREF_COLOR_THEME = "color_theme";
    public static final String KEY_NOTIFICATION_UPCOMING_CHEST = "notification_upcoming_chest";
    public static final String KEY_NOTIFICATION_DAILY_RECAP = "notification_daily_recap";
    private static PreferenceManager sInstance;

    public static PreferenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceManager();
        }
        return sInstance;
    }

    private SharedPreferences get(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        return get(context).getString(key, def);
    }

    public int getInt(Context context, String key, int def) {
        return get(context).getInt(key, def);
    }

    public long getLong(Context context, String key, long def) {
        return get(context).getLong(key, def);
    }

    public void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public void purge(Context context, String key) {
        get(context).edit().remove(key).apply();
    }

    /**
     * Both notification flags count as on (1) when never set, so this returns false only when both
     * were stored with a value other than 1. Example: upcoming chest set to 0 and daily recap
     * never set gives true.
     */
    public boolean isAtLeastOneNotificationServiceEnabled(Context context) {
        int isUpcomingChest = getInt(context, KEY_NOTIFICATION_UPCOMING_CHEST, 1);
        if (isUpcomingChest == 1) {
            return true;
        }
        int isDailyRecap = getInt(context, KEY_NOTIFICATION_DAILY_RECAP, 1);
        if (isDailyRecap == 1) {
            return true;
        }
        return false;
    }
}
