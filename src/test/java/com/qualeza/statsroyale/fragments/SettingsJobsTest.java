/*
 * Opens settings from the own profile on a home screen with a linked profile, and checks what each
 * setting shows and does. The settings cover the profile, language and theme names, the
 * notification toggles and their scheduled job, the about links, the rating link and the promotion
 * row. reset clears the ProfileManager and EventBus singletons, the database, the current theme
 * and the recorded restart, and restoreLocale puts back the default locale, so no state carries
 * between tests. Language and theme changes restart the app through a TaskStackBuilder, which
 * ShadowTaskStackBuilder records for assertRestart. Links are read from the intent the activity
 * started last. Store tests run inside a mocked BillingClient construction and register installed
 * packages with the shadow package manager.
 */
package com.qualeza.statsroyale.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TaskStackBuilder;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBilling;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.ThemeUtils;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.adapters.ProfilePagerAdapter;
import com.qualeza.statsroyale.adapters.StatisticsAdapter;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.profile.StatisticsFragment;
import com.qualeza.statsroyale.models.ProfileModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Settings jobs, run from the own profile's settings button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsJobsTest.ShadowTaskStackBuilder.class)
public class SettingsJobsTest {

    /**
     * Web store prefix; the fallback test expects a package name appended to it.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";
    /**
     * Captured when each test instance is created, before the test can change the default locale.
     */
    private final Locale mLocale = Locale.getDefault();
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.freshDatabase();
        // With the default instance nulled, the next EventBus.getDefault() creates a new bus, so
        // subscribers from earlier tests are gone.
        TestSupport.setStatic(EventBus.class, "defaultInstance", null);
        ThemeUtils.resetTheme();
        // Null means no restart has started, which lets the theme test show that tapping the
        // current theme starts nothing.
        ShadowTaskStackBuilder.sStarted = null;
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    /**
     * The settings button on the home header pushes the settings screen, and click() idles so its
     * views exist before they are read.
     */
    private HomeActivity openSettings() {
        HomeActivity activity = TestSupport.homeWithLinkedProfile();
        click(activity, R.id.header_toolbar_settings);
        return activity;
    }

    private static void click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Requires the last started intent to be a VIEW intent and returns its data as a string.
     */
    private static String nextUrl(HomeActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Keeps the stack a TaskStackBuilder starts: Robolectric does not log starts made through it. */
    @Implements(TaskStackBuilder.class)
    public static class ShadowTaskStackBuilder {
        /**
         * Intents of the last stack started. The field is static because the test cannot reach the
         * shadow instance, and reset() nulls it before each test.
         */
        static Intent[] sStarted;
        @RealObject private TaskStackBuilder mReal;

        @Implementation
        protected void startActivities(Bundle options) {
            // Replaces the real startActivities, so the intents are recorded and nothing is
            // launched.
            sStarted = mReal.getIntents();
        }
    }

    /** The restart: the splash, then the screen that asked for it. */
    private static void assertRestart() {
        // Exactly two intents: the splash at index 0 and home at index 1.
        assertEquals(2, ShadowTaskStackBuilder.sStarted.length);
        assertEquals(SplashActivity.class.getName(), ShadowTaskStackBuilder.sStarted[0].getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), ShadowTaskStackBuilder.sStarted[1].getComponent().getClassName());
    }

    /**
     * Goes from the home pager's ProfileFragment to the first page of its own pager, a
     * StatisticsFragment, and returns that fragment's adapter.
     */
    private static StatisticsAdapter stats(HomeActivity activity) {
        ProfileFragment profile = (ProfileFragment) activity.getPagerAdapter().getFragment(ProfileFragment.class);
        return ((StatisticsFragment) ((ProfilePagerAdapter) profile.getPager().getAdapter()).getFragment(0)).getAdapter();
    }

    private static void clickPromoRow(HomeActivity activity) {
        ProfileFragment profile = (ProfileFragment) activity.getPagerAdapter().getFragment(ProfileFragment.class);
        RecyclerView list = ((ProfilePagerAdapter) profile.getPager().getAdapter()).getFragment(0)
                .getView().findViewById(R.id.recycler);
        // The promotion must be the first statistics row, and the main_view of position 0 receives
        // the click.
        assertEquals(StatisticsAdapter.StatisticModel.MODEL.BRAWL_STATS_PROMO, stats(activity).getItem(0).getModel());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_view).performClick();
    }

    /**
     * Registers the package with the shadow package manager, so code that checks installed apps
     * finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private JobInfo notificationsJob() {
        // The job is found by id, the hashCode of "notifications-service"; null means no such job
        // is pending.
        for (JobInfo job : mApp.getSystemService(JobScheduler.class).getAllPendingJobs())
            if (job.getId() == "notifications-service".hashCode()) return job;
        return null;
    }

    @Test
    public void settingsPageShowsTheProfileLanguageThemeAndBuild() {
        HomeActivity activity = openSettings();

        assertEquals("Tester", text(activity, R.id.page_settings_profile_name));
        assertEquals("English", text(activity, R.id.page_settings_language_name));
        assertEquals("Light", text(activity, R.id.page_settings_theme_name));
        // The build line formats the installed version code 2000000070 into the build_code string,
        // and both notification switches start checked.
        assertEquals(activity.getString(R.string.build_code, 2000000070), text(activity, R.id.build_code));
        assertTrue(((Switch) activity.findViewById(R.id.toggle_upcoming_chest_notification)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.toggle_daily_recap_notification)).isChecked());

        // Tapping the profile row adds a fragment tagged "profile_settings".
        click(activity, R.id.page_settings_profile_handler);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("profile_settings"));
    }

    @Test
    public void aChosenLanguageIsStoredAndTheAppRestartsInIt() {
        HomeActivity activity = openSettings();
        click(activity, R.id.page_settings_language);

        // One row per language (shared names collapse), sorted; the row picked maps to its code.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i));
        assertEquals(Arrays.asList("Chinese", "English", "French", "German", "Italian", "Portuguese",
                "Russian", "Spanish"), names);
        int german = names.indexOf("German");
        // Picking the German row stores "de" under "lang" and starts the restart stack.
        list.performItemClick(null, german, german);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", PreferenceManager.getInstance().getString(mApp, "lang", ""));
        assertRestart();
        // A new home picks up the stored language: its first locale is "de", and the profile tab
        // label reads "Profil".
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Profil", ((TextView) restarted.findViewById(R.id.btn_profile_label)).getText().toString());
    }

    @Test
    public void aChosenColourThemeIsStoredAndAppliedAfterTheRestart() {
        HomeActivity activity = openSettings();
        click(activity, R.id.page_settings_theme);
        // The light theme is selected at first, matching what ThemeUtils reports after resetTheme.
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_button_light)).isChecked());
        assertEquals("light", ThemeUtils.getCurrentTheme(activity));

        // Tapping the current theme changes nothing.
        click(activity, R.id.theme_light_handler);
        assertNull(ShadowTaskStackBuilder.sStarted);

        // Choosing dark stores "dark" under "color_theme", changes the current theme and starts
        // the restart stack.
        click(activity, R.id.theme_dark_handler);
        assertEquals("dark", PreferenceManager.getInstance().getString(mApp, "color_theme", ""));
        assertEquals("dark", ThemeUtils.getCurrentTheme(activity));
        assertRestart();

        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TypedValue background = new TypedValue();
        // With resolveRefs true, resolveAttribute follows references to the final colour value,
        // which must equal dark_background in the restarted activity.
        restarted.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(restarted.getColor(R.color.dark_background), background.data);
    }

    @Test
    public void notificationTogglesStoreTheirChoice() {
        HomeActivity activity = openSettings();
        click(activity, R.id.toggle_upcoming_chest_notification);
        click(activity, R.id.toggle_daily_recap_notification);

        // Both toggles started on, so one click each turns them off and stores 0. The default 1
        // passed to getInt would show up if nothing had been stored.
        assertEquals(0, PreferenceManager.getInstance().getInt(mApp, "notification_upcoming_chest", 1));
        assertEquals(0, PreferenceManager.getInstance().getInt(mApp, "notification_daily_recap", 1));
        // From Android 12 on the job dispatcher is not used.
        assertNull(notificationsJob());
    }

    @Test
    public void beforeAndroid12TheTogglesScheduleTheJobWhileOneIsOnAndCancelItWhenBothAreOff() {
        HomeActivity activity = openSettings();
        // SDK_INT is forced to R (API 30) so the job path runs. It is restored in finally, so
        // later tests see the real level even when an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            // Turning off only the chest toggle leaves the daily recap on, so a job is pending.
            // Its service is NotificationController, and its "jobdispatcher.extras" bundle carries
            // tag 2PP.
            click(activity, R.id.toggle_upcoming_chest_notification);
            JobInfo job = notificationsJob();
            assertEquals("com.qualeza.statsroyale.NotificationController", job.getService().getClassName());
            assertEquals("2PP", job.getExtras().getPersistableBundle("jobdispatcher.extras").getString("tag"));

            // With both toggles off the job is cancelled, and turning the recap back on schedules
            // it again.
            click(activity, R.id.toggle_daily_recap_notification);
            assertNull(notificationsJob());

            click(activity, R.id.toggle_daily_recap_notification);
            assertNotNull(notificationsJob());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aboutLinksOpenTheirPages() {
        HomeActivity activity = openSettings();
        click(activity, R.id.page_settings_about);

        // The set catches duplicates, so the four rows must open four different https pages.
        Set<String> urls = new HashSet<>();
        for (int id : new int[]{R.id.page_about_support, R.id.page_about_our_website, R.id.page_about_facebook,
                R.id.page_about_discord}) {
            click(activity, id);
            String url = nextUrl(activity);
            assertTrue(url, url.startsWith("https://"));
            urls.add(url);
        }
        assertEquals(4, urls.size());
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        HomeActivity activity = openSettings();
        click(activity, R.id.page_settings_rate);

        // Robolectric does not check whether a started intent resolves unless
        // checkActivities(true) is set, so the market link is recorded as given.
        assertEquals("market://details?id=com.qualeza.statsroyale", nextUrl(activity));
    }

    @Test
    public void promotionRowOpensTheOtherAppsStorePage() {
        // Try-with-resources closes the mocked BillingClient construction when the test ends. A
        // package is installed before home is built, and the promotion row then opens the other
        // app's market page.
        try (MockedConstruction<BillingClient> paid = PaidBilling.paidFromStart("com.qualeza.statsroyale.plus")) {
            install("com.supercell.brawlstars");
            HomeActivity activity = TestSupport.homeWithLinkedProfile();

            clickPromoRow(activity);
            assertEquals("market://details?id=com.qualeza.brawlstats", nextUrl(activity));
        }
    }

    @Test
    public void storeLinksFallBackToTheWebAndNoPromotionForOwnersOfTheOtherApp() {
        try (MockedConstruction<BillingClient> paid = PaidBilling.paidFromStart("com.qualeza.statsroyale.plus")) {
            install("com.supercell.brawlstars");
            HomeActivity activity = openSettings();

            // Without a store app the web store opens.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            for (String app : new String[]{"com.qualeza.statsroyale", "com.qualeza.brawlstats"}) {
                ResolveInfo browser = new ResolveInfo();
                browser.activityInfo = new ActivityInfo();
                browser.activityInfo.packageName = "browser";
                browser.activityInfo.name = "Browser";
                shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY + app)), browser);
            }
            click(activity, R.id.page_settings_rate);
            assertEquals(PLAY + "com.qualeza.statsroyale", nextUrl(activity));
            clickPromoRow(activity);
            assertEquals(PLAY + "com.qualeza.brawlstats", nextUrl(activity));

            // Once the other app is installed its promotion is not placed.
            install("com.qualeza.brawlstats");
            ProfileModel[] profile = new ProfileModel[1];
            // The array lets the lambda hand the profile out. It is read right after getProfile,
            // so the callback must already have run by then.
            ProfileManager.getInstance().getProfile(activity, "2PP", model -> profile[0] = model);
            StatisticsAdapter fresh = new StatisticsAdapter(activity, profile[0], 4);
            fresh.initializeAdViews(activity);
            // No row may be the promotion now that the other app is installed.
            for (int i = 0; i < fresh.getItemCount(); i++)
                assertFalse(fresh.getItem(i).getModel() == StatisticsAdapter.StatisticModel.MODEL.BRAWL_STATS_PROMO);
        }
    }
}
