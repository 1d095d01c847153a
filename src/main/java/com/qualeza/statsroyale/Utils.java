/*
 * Static helpers used across the app: null-tolerant readers over org.json objects, tag and trophy
 * rules, ISO date parsing and relative time text, tournament prize tables, unit conversion,
 * dialogs, opening URLs and other apps, a connectivity check, and height animations that expand
 * and collapse views. No method keeps state between calls apart from the TAG_PATTERN constant.
 * Each animation keeps its view and sizes inside its own Animation object.
 */
package com.qualeza.statsroyale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * The characters that a player or clan tag is made of.
     */
    private static final String TAG_PATTERN = "[0289PYLQGRJCUV]{3,15}";

    // JSON getters: a null object, a missing key or a value of another type gives the default.

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key, 0);
    }

    public static float getFloat(JSONObject object, String key) {
        return object == null ? 0 : (float) object.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    public static String getString(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null. Without this check,
        // optString would turn a JSON null into the text "null" instead of "".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * Parses a reply; null when it is not a JSON object.
     */
    public static JSONObject buildObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON object makes the constructor throw, and that becomes null
            // here. This covers both a JSON array and malformed input.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A tag without its "#", already uppercased with the letter O turned into zero.
     */
    public static boolean isValidTag(String tag) {
        return tag != null && tag.matches(TAG_PATTERN);
    }

    /**
     * The league of a trophy count: 0 below 4000, then 9 down to 2 in 300-trophy steps, and 1
     * above 6400.
     */
    public static int getLeague(int trophies) {
        // Checked before the lower bound so that anything over 6400 is league 1. The formula alone
        // never gives less than 2, because of the Math.max clamp.
        if (trophies > 6400) return 1;
        if (trophies < 4000) return 0;
        // Integer division picks the step: 4000 to 4299 give 9 and 4300 gives 8. 6100 gives 9 - 7
        // = 2, and 6400 gives 9 - 8 = 1, which Math.max raises back to 2.
        return Math.max(2, 9 - (trophies - 4000) / 300);
    }

    /**
     * Reads an ISO 8601 date ("2020-05-01T10:00:00Z", with or without milliseconds or an offset);
     * null when it is not one.
     */
    public static Date parseIsoDate(String iso) {
        if (iso == null) {
            return null;
        }
        // Order matters: parse accepts a match on a leading part of the text. If the zone-less
        // pattern came first, it would read "10:00:00+02:00" and drop the offset, so the most
        // specific pattern is tried first.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            // A new formatter is built for each attempt, so none is shared between calls.
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Sets the zone used only when the text carries none, so a time with no zone is read
            // as UTC. The XXX patterns take the zone from the text, where "Z" means UTC and
            // "+02:00" means a two-hour offset.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(iso);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static PrettyTime getPrettyTime(Context context) {
        // Uses the locale of the context's resources rather than the JVM default, so the words
        // follow the app's configured language.
        return new PrettyTime(context.getResources().getConfiguration().locale);
    }

    /**
     * The time from now to an ISO date in words, such as "in 3 hours" or "2 days ago".
     */
    public static String calculateRelativeTimeSpan(Context context, String iso) {
        Date date = parseIsoDate(iso);
        // A missing or unreadable date falls back to now, which gives a zero-length span instead
        // of an error.
        long time = date == null ? System.currentTimeMillis() : date.getTime();
        // MINUTE_IN_MILLIS is the smallest unit shown, so a difference under a minute is not given
        // in seconds.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static int getGoldPrizeForTournament(int maxCapacity) {
        // Thresholds are checked from the largest down, and the first match wins. Capacity 150
        // gives 5000, 999 gives 12000 and 50 gives 1000.
        if (maxCapacity >= 1000) return 50000;
        if (maxCapacity >= 200) return 12000;
        if (maxCapacity >= 100) return 5000;
        return 1000;
    }

    public static int getCardsPrizeForTournament(int maxCapacity) {
        // Uses the same brackets as the gold prize, and each cards prize is a tenth of the gold
        // one. Capacity 150 gives 500, and 1000 or more gives 5000.
        if (maxCapacity >= 1000) return 5000;
        if (maxCapacity >= 200) return 1200;
        if (maxCapacity >= 100) return 500;
        return 100;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by the density of the given context's display. For example, 16 dp becomes 32 px
        // on a display with density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertSpToPixels(float sp) {
        // Needs no context, because it reads the system display metrics, which include the user's
        // font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Drawable getGradientBackground(int[] colors) {
        return getGradientBackground(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public static Drawable getGradientBackground(GradientDrawable.Orientation orientation, int[] colors) {
        return new GradientDrawable(orientation, colors);
    }

    /**
     * The full-screen dialogs take the current colour theme.
     */
    public static int getDialogStyle(Context context) {
        // Any theme other than the dark one gets the Light style.
        return ThemeUtils.getCurrentTheme(context).equals(ThemeUtils.COLOR_THEME_DARK) ? R.style.Dark : R.style.Light;
    }

    public static AlertDialog buildAlertDialog(Context context, String title, String message) {
        // The dialog is built but not shown, so the caller must call show(). The OK button has no
        // listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Shows a short message over the activity.
     */
    public static void sneaker(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void startUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this flag, starting an activity from a context that is not an activity, such as
        // the application context, would fail.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can handle the link, the exception is swallowed and nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Opens an installed app, or its store page when it is not installed.
     */
    public static void startApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity. In that case the
        // store link below is used; if nothing handles that either, the catch below swallows it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic package info only. The result is discarded, because only the
            // absence of an exception matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void expand(View view, int targetHeight) {
        expand(view, targetHeight, false);
    }

    /**
     * Grows the view from nothing to targetHeight; wrapAfter gives it back its wrap_content height
     * once it has grown.
     */
    public static void expand(final View view, final int targetHeight, final boolean wrapAfter) {
        // Shrinks the view to one pixel before making it visible, so the first frame shows it
        // nearly closed rather than at its previous height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height follows the interpolated fraction, so target 300 at time 0.5 gives
                // 150. Only the last frame, at exactly 1, switches to the final target or to
                // wrap_content.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? (wrapAfter ? ViewGroup.LayoutParams.WRAP_CONTENT : targetHeight)
                        : (int) (targetHeight * interpolatedTime);
                // Changing the layout params does not resize the view by itself; requestLayout
                // makes the parent measure it again for this frame.
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Expand and collapse both last 200 ms.
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public static void collapse(final View view) {
        // Read once at the start, so the view must already have been measured. Otherwise this is
        // 0: the height stays 0 and the view is only hidden at the end.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view is hidden rather than set to height 0. Its layout
                    // height keeps the last value set, and expand sets the height again before
                    // reuse.
                    view.setVisibility(View.GONE);
                } else {
                    // For example, an initial height of 200 at time 0.25 gives 200 - 50 = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * Bytes as lower-case hex.
     */
    public static String b2h(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a Byte as unsigned within 8 bits, so every byte gives exactly two
            // digits: -1 becomes "ff" and 10 becomes "0a".
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    /**
     * The server's addresses and keys stay hidden here: this gives back what it is given.
     */
    public static String h2s(String hidden) {
        return hidden;
    }
}
