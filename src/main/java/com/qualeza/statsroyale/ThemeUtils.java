/*
 * Holds the chosen color theme name, read once from preferences and cached, and the background and
 * chart line colors for each theme.
 */
package com.qualeza.statsroyale;

import android.content.Context;
import android.graphics.Color;

public class ThemeUtils {
    public static final String COLOR_THEME_LIGHT = "light";
    public static final String COLOR_THEME_DARK = "dark";
    public static final int LIGHT_BACKGROUND = Color.parseColor("#ffffff");
    public static final int DARK_BACKGROUND = Color.parseColor("#19191a");
    /**
     * Lazily read from the "color_theme" preference, defaulting to light; resetTheme clears it so
     * the next read loads the preference again.
     */
    private static String sCurrentTheme;

    public static final int CHARTER_LINE_LIGHT = Color.rgb(223, 223, 223);
    public static final int CHARTER_LINE_DARK = Color.parseColor("#2a2a2a");

    public static String getCurrentTheme(Context context) {
        if (sCurrentTheme == null) {
            sCurrentTheme = PreferenceManager.getInstance().getString(context, "color_theme", ThemeUtils.COLOR_THEME_LIGHT);
        }

        return sCurrentTheme;
    }

    public static void resetTheme() {
        sCurrentTheme = null;
    }

    public static int getCharterLineColor(Context context) {
        // Any theme value other than "dark" gets the light line color.
        boolean isDarkTheme = getCurrentTheme(context).equals(ThemeUtils.COLOR_THEME_DARK);
        return isDarkTheme ? CHARTER_LINE_DARK : CHARTER_LINE_LIGHT;
    }
}
