/*
 * Launch screen that checks the server's app version, refreshes the stored country list, loads
 * cards and the saved profile, then opens either the tutorial or the home screen. onCreate
 * initializes DBController and starts the version check when a network is available; otherwise it
 * shows a dialog that closes the app. It also records any profile or clan tag from a VIEW deep
 * link in mPreload. The steps run as checkAppVersion, an optional update dialog, startLoad,
 * startLoadProfile and exitSplash, each starting the next from its callback. A failed version
 * check ends in the offline dialog, while a failed country load still continues to the profile
 * step.
 */
package com.qualeza.statsroyale.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.CountryPreferences;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Tag parsed from a deep link in onCreate; exitSplash forwards it to HomeActivity and then
     * clears it.
     */
    private PreloadTag mPreload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_main);
        DBController.getInstance().init(this);

        // Without a network nothing is loaded, and the dialog's OK button closes the activity.
        if (Utils.isNetworkAvailable(this))
            checkAppVersion();
        else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.no_connection))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }

        if (intent != null) {
            String action = intent.getAction();
            if (action != null && intent.getData() != null
                    && action.equals(Intent.ACTION_VIEW)) {
                String preloadPath = intent.getData().toString();
                // Checks run in order: profile path, profile query, clan path, then clan query,
                // and the first match wins. The offsets 9 and 6 are the lengths of the matched
                // markers, so everything after the marker, to the end of the string, becomes the
                // tag; for example, a link ending in /profile/ABC yields a profile tag ABC.
                if (preloadPath.contains("/profile/"))
                    mPreload = new PreloadTag(true, preloadPath.substring(
                            preloadPath.indexOf("/profile/") + 9));
                else if (preloadPath.contains("?profile="))
                    mPreload = new PreloadTag(true, preloadPath.substring(
                            preloadPath.indexOf("?profile=") + 9));
                else if (preloadPath.contains("/clan/"))
                    mPreload = new PreloadTag(false, preloadPath.substring(
                            preloadPath.indexOf("/clan/") + 6));
                else if (preloadPath.contains("?clan="))
                    mPreload = new PreloadTag(false, preloadPath.substring(
                            preloadPath.indexOf("?clan=") + 6));
            }
        }
    }

    private void checkAppVersion() {
        Client.getInstance().requestAppVersion(new Client.ClientCallbacks() {
            @Override
            public void onResponse(int responseCode, String urlPath, String result) {
                JSONObject json;
                try {
                    // A body that is not valid JSON is handled the same way as a failed request.
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    showOfflineDialog();
                    return;
                }
                int version = Utils.getInt(json, "version");
                boolean forced = Utils.getBoolean(json, "forced", false);
                long timestamp = Utils.getLong(json, "timestamp");
                final int countryVersion = Utils.getInt(json, "country_version", 1);
                // The time diff is the device time in seconds minus the server's timestamp; for
                // example, a device at 1000 and a server at 990 give 10.
                final long current = System.currentTimeMillis() / 1000;
                Client.getInstance().setTimeDiff(current - timestamp);
                // A version of zero or less counts as offline. A server version above the
                // installed versionCode offers an update, while an equal or lower version, or
                // unreadable package info, goes straight to loading.
                if (version > 0) {
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        if (version > pInfo.versionCode) {
                            showUpdatingDialog(forced, countryVersion);
                        } else {
                            startLoad(countryVersion);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        startLoad(countryVersion);
                    }
                } else {
                    showOfflineDialog();
                }
            }

            @Override
            public void onError(int responseCode, String error) {
                showOfflineDialog();
            }
        });
    }

    private void startLoad(final int countryVersion) {
        // A negative country version skips the refresh, and a refresh runs only when the server's
        // version is newer than the stored one. Every branch ends in startLoadProfile.
        if (countryVersion >= 0) {
            int localVer = CountryPreferences.getVersion(this);
            if (countryVersion > localVer) {
                Client.getInstance().requestCountryList(new Client.ClientCallbacks() {
                    @Override
                    public void onResponse(int responseCode, String urlPath, String result) {
                        JSONObject json = Utils.buildObject(result);
                        JSONArray items = Utils.getJSONArray(json, "items");
                        int version = Utils.getInt(json, "version", 20171206);
                        // The stored version and the countries are written only if the list is
                        // at least the version that was requested. Entries without isCountry set
                        // to true are skipped.
                        if (version >= countryVersion) {
                            CountryPreferences.setVersion(SplashActivity.this, version);
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    try {
                                        JSONObject country = items.getJSONObject(i);
                                        if (Utils.getBoolean(country, "isCountry", false))
                                            CountryPreferences.putCountry(
                                                    SplashActivity.this,
                                                    Utils.getInt(country, "id"),
                                                    Utils.getString(country, "name"));
                                    } catch (JSONException ignore) {}
                                }
                            }
                        }
                        // Profile loading continues whether or not the list was stored.
                        startLoadProfile();
                    }

                    @Override
                    public void onError(int responseCode, String error) {
                        startLoadProfile();
                    }
                });
            } else {
                startLoadProfile();
            }
        } else {
            startLoadProfile();
        }
    }

    private void startLoadProfile() {
        // Runs after the cards have loaded. With a saved local tag the profile is initialized
        // first: if that took over 1000 ms the splash exits at once, and otherwise it waits a
        // further full 1000 ms, so 400 ms elapsed still waits 1000. Without a tag it waits 1000
        // ms.
        CardsManager.getInstance().loadCards(() -> {
            final String localTag = PreferenceManager.getInstance().getString(this, "local_tag", "");
            if (!localTag.isEmpty()) {
                final long currentTimestamp = System.currentTimeMillis();
                ProfileManager.getInstance().init(this, localTag, () -> {
                    long timePassed = System.currentTimeMillis() - currentTimestamp;
                    exitSplash(timePassed > 1000 ? 0 : 1000);
                });
            } else {
                exitSplash(1000);
            }
        });
    }

    private void showOfflineDialog() {
        // No dialog is built once the activity is already finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(R.string.statsroyale_offline)
                    .setPositiveButton(getString(android.R.string.ok),
                            (dialog, which) -> finish())
                    .show();
        }
    }

    private void showUpdatingDialog(final boolean forced, final int countryVersion) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getString(R.string.update_available))
                .setPositiveButton(getString(R.string.update), (dialog, which) -> {
                    dialog.dismiss();
                    final String appPackageName = getPackageName();
                    // The store app's market URI is tried first, and the web store page is opened
                    // when no activity handles it; the splash finishes either way.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException ignore) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                    finish();
                })
                .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    // Cancelling a forced update closes the app; cancelling an optional one
                    // continues loading as if no update were offered.
                    if (forced) {
                        finish();
                    } else {
                        startLoad(countryVersion);
                    }
                })
                .show();
    }

    private void exitSplash(int delay) {
        // Posts the real exit onto the main looper after the given delay in milliseconds, so it
        // runs on the UI thread whichever thread the callback came from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::exitSplash, delay);
    }

    private void exitSplash() {
        // A tutorial value of 0, the default when unset, sends the user to the tutorial instead of
        // home; TutorialActivity writes 1 when it ends.
        if (PreferenceManager.getInstance().getInt(this, "tutorial", 0) == 0) {
            startActivity(new Intent(SplashActivity.this, TutorialActivity.class));
        } else {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            // A parsed deep link takes precedence over notification extras. Otherwise the raw
            // intent action and data are forwarded.
            if (mPreload != null) {
                Bundle bundle = new Bundle();
                // Home receives a bundle under preload holding the kind (true for profile, false
                // for clan) and the tag.
                bundle.putBoolean("profile", mPreload.isProfile());
                bundle.putString("tag", mPreload.getTag());
                intent.putExtra("preload", bundle);
            } else if (getIntent() != null) {
                boolean isChest = getIntent().getBooleanExtra(
                        "com.qualeza.chest.notification", false);
                boolean isRecap = getIntent().getBooleanExtra(
                        "com.qualeza.dailyrecap.notification", false);
                // Chest and recap notifications first mark their stored notification read by id,
                // then forward their own extras; the chest index defaults to 0.
                if (isChest) {
                    DBController.getInstance().markNotificationRead(
                            this, getIntent().getStringExtra("com.qualeza.notification.id"));
                    intent.putExtra("com.qualeza.chest.notification", true);
                    intent.putExtra("com.qualeza.chest.name",
                            getIntent().getStringExtra("com.qualeza.chest.name"));
                    intent.putExtra("com.qualeza.chest.index",
                            getIntent().getIntExtra("com.qualeza.chest.index", 0));
                } else if (isRecap) {
                    DBController.getInstance().markNotificationRead(
                            this, getIntent().getStringExtra("com.qualeza.notification.id"));
                    intent.putExtra("com.qualeza.dailyrecap.notification", true);
                } else {
                    intent.setAction(getIntent().getAction());
                    intent.setData(getIntent().getData());
                }
            }
            startActivity(intent);
            mPreload = null;
        }

        // The splash finishes on both paths, so it is not left on the back stack.
        finish();
    }

    /**
     * Deep-link target: profile is true for a player profile and false for a clan, and tag is the
     * text after the matched marker.
     */
    private static class PreloadTag {
        final boolean profile;
        final String tag;

        PreloadTag(final boolean _profile, final String _tag) {
            profile = _profile;
            tag = _tag;
        }

        public boolean isProfile() {
            return profile;
        }

        public String getTag() {
            return tag;
        }
    }
}
