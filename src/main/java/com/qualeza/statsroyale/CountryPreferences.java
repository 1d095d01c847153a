package com.qualeza.statsroyale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class CountryPreferences {

    /**
     * All country data lives in one private preferences file.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("countries.prefs", Context.MODE_PRIVATE);
    }

    public static int getVersion(Context context) {
        return get(context).getInt("version", 0);
    }

    /**
     * Clearing first drops every stored country, so a new version starts from an empty mapping.
     */
    public static void setVersion(Context context, int version) {
        get(context).edit().clear().apply();
        get(context).edit().putInt("version", version).apply();
    }

    /**
     * Keyed by the numeric id as a string, with the country name as the value.
     */
    public static void putCountry(Context context, int countryId, String countryName) {
        get(context).edit().putString(String.valueOf(countryId), countryName).apply();
    }

    public static Map<String, ?> getCountries(Context context) {
        return get(context).getAll();
    }

    /**
     * Reverse lookup by name, ignoring case. Returns 0 when no entry matches. The integer
     * "version" entry fails the String check and is skipped.
     */
    public static int getCountryId(Context context, String countryName) {
        Set<? extends Map.Entry<String, ?>> values = getCountries(context).entrySet();

        for (Map.Entry<String, ?> entry : values) {
            if (entry.getValue() instanceof String) {
                if (((String) entry.getValue()).equalsIgnoreCase(countryName)) {
                    return Integer.parseInt(entry.getKey());
                }
            }
        }

        return 0;
    }

    /**
     * Null when no name is stored for this id.
     */
    public static String getCountry(Context context, int countryId) {
        return get(context).getString(String.valueOf(countryId), null);
    }

}
