/*
 * Runs the splash screen against a mocked client to check where it leads. On a first run it goes
 * to the tutorial, otherwise to home, and it can also show an update prompt, offline and
 * no-connection dialogs, a country list refresh, deep links and a chest notification. setUp
 * installs a client mock whose card reply holds one card, id 26000000, and a fresh database. Each
 * test scripts the mock's callbacks with doAnswer before start() builds the activity, so the
 * replies are in place when the splash issues its requests. start() settles queued work and then
 * advances the main looper two seconds. The test then reads the started intent, the latest dialog
 * or stored preferences.
 */
package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.CountryPreferences;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.StacksController;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.models.NotificationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** One above the manifest's versionCode. */
    private static final int NEWER = 2000000071;

    /**
     * Tests attach answers to this mock and verify calls on it.
     */
    private Client client;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        client = TestSupport.mockClient("[{\"id\": 26000000, \"name\": \"Knight\", \"rarity\": \"Common\"}]");
        TestSupport.freshDatabase();
    }

    /**
     * Makes requestAppVersion call its callback at once, inside the request call, with status 200
     * and the given body. A later call replaces the earlier answer, which is how one test scripts
     * several replies in turn.
     */
    private void answerVersion(String reply) {
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onResponse(200, "", reply);
            return null;
        }).when(client).requestAppVersion(any());
    }

    /**
     * Settling runs pending background work first, then two seconds of looper time run the
     * main-thread posts due in that span.
     */
    private static void idle() {
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static SplashActivity start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    /** Runs the splash after the tutorial was done and gives the activity it opened. */
    private Intent opened(Intent intent) {
        // Setting "tutorial" to 1 marks the first-run tutorial as seen, so a good run ends on home
        // rather than on the tutorial.
        PreferenceManager.getInstance().putInt(context, "tutorial", 1);
        // Version 1 is lower than the installed one, so no update prompt stops the run before it
        // starts the next screen.
        answerVersion("{\"version\": 1, \"timestamp\": 1600000000, \"country_version\": -1}");
        return shadowOf(start(intent)).getNextStartedActivity();
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * The most recent dialog Robolectric recorded. A dialog shown in a later start replaces the
     * earlier one here.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses a dialog button such as DialogInterface.BUTTON_POSITIVE, then settles whatever the
     * press scheduled.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aGoodReplyLoadsTheCardsAndOpensTheTutorialOnTheFirstRun() {
        answerVersion("{\"version\": 1, \"timestamp\": 1600000000, \"country_version\": -1}");

        // No "tutorial" preference is set, so a good version reply leads to the tutorial. The
        // splash finishes, and the card from setUp is now held by CardsManager.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertTrue(com.qualeza.statsroyale.CardsManager.getInstance().getCards().containsKey("26000000"));
    }

    @Test
    public void aFailedCardRequestStillLeavesTheSplash() {
        // The card request fails with 500, and the run still reaches home, so a failed card load
        // does not stop the splash.
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onError(500, "Internal Server Error");
            return null;
        }).when(client).getCards(any());

        assertEquals(HomeActivity.class.getName(), opened(new Intent()).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheErrorDialogClosesTheApp() {
        // With no active network, the splash shows the no-connection dialog. Its positive button
        // finishes the activity, and the verify shows no version request was made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity splash = start(new Intent());

        assertEquals(context.getString(R.string.no_connection), message(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        verify(client, never()).requestAppVersion(any());
    }

    @Test
    public void aNewerVersionPromptsAnUpdateThatOnlyAForcedOneMakesNecessary() {
        PreferenceManager.getInstance().putInt(context, "tutorial", 1);
        // A version above the installed one brings up the update dialog. With "forced" true,
        // declining with the negative button finishes the splash and starts nothing.
        answerVersion("{\"version\": " + NEWER + ", \"forced\": true, \"timestamp\": 1600000000, \"country_version\": -1}");
        SplashActivity forced = start(new Intent());
        assertEquals(context.getString(R.string.update_available), message(dialog()));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());

        // The same reply with "forced" false lets a decline continue. The tutorial preference set
        // above still holds, so it continues to home.
        answerVersion("{\"version\": " + NEWER + ", \"forced\": false, \"timestamp\": 1600000000, \"country_version\": -1}");
        SplashActivity free = start(new Intent());
        assertEquals(context.getString(R.string.update_available), message(dialog()));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVersionRules() {
        // The same version as the installed one loads without a prompt.
        answerVersion("{\"version\": 2000000070, \"timestamp\": 1600000000, \"country_version\": -1}");
        // An equal version shows no dialog. Because this test never marks the tutorial done, the
        // run goes to the tutorial.
        SplashActivity same = start(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(same).getNextStartedActivity().getComponent().getClassName());

        // No version in the reply, or a failed request: the offline dialog, which closes.
        answerVersion("{\"timestamp\": 1600000000}");
        // A reply without "version" brings up the offline dialog with nothing started, and its
        // positive button finishes the splash.
        SplashActivity bad = start(new Intent());
        assertEquals(context.getString(R.string.statsroyale_offline), message(dialog()));
        assertNull(shadowOf(bad).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(bad.isFinishing());

        // A 500 error on the version request leads to the same offline dialog.
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onError(500, "down");
            return null;
        }).when(client).requestAppVersion(any());
        SplashActivity failed = start(new Intent());
        assertEquals(context.getString(R.string.statsroyale_offline), message(dialog()));
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void theCountryListIsRefreshedWhenTheServersIsNewer() {
        // The version reply advertises country list version 3, and the country request answers
        // with version 4. That list is stored keeping only items with isCountry true, keyed by id
        // as a string: "57000001" maps to "FR" and "57000002" is dropped.
        answerVersion("{\"version\": 1, \"timestamp\": 1600000000, \"country_version\": 3}");
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(0)).onResponse(200, "", "{\"version\": 4, \"items\": ["
                    + "{\"id\": 57000001, \"name\": \"FR\", \"isCountry\": true}, {\"id\": 57000002, \"name\": \"EU\"}]}");
            return null;
        }).when(client).requestCountryList(any());
        start(new Intent());

        assertEquals(4, CountryPreferences.getVersion(context));
        assertEquals("FR", CountryPreferences.getCountries(context).get("57000001"));
        assertFalse(CountryPreferences.getCountries(context).containsKey("57000002"));
    }

    @Test
    public void aSavedProfileThatTheServerRefusesStillReachesHome() {
        // Clearing the ProfileManager instance makes it read profiles again from the "profile"
        // preferences written below.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        PreferenceManager.getInstance().putString(context, "local_tag", "8LQ");
        // The saved profile is stamped one hour (3600000 ms) before now. The verify below shows
        // the splash still requests it, and the refusal with invalidhashtag does not stop the run
        // reaching home.
        context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putString("8LQ",
                "{\"success\": true, \"profile\": {\"hashtag\": \"8LQ\", \"name\": \"Saved\"}, "
                        + "\"last_internal_update\": " + (System.currentTimeMillis() - 3600000) + "}").commit();
        // requestProfile takes the tag first and the callback second, hence getArgument(1) here
        // while the other requests use index 0.
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(1))
                    .onResponse(200, "", "{\"success\": false, \"invalidhashtag\": true}");
            return null;
        }).when(client).requestProfile(eq("8LQ"), any());

        assertEquals(HomeActivity.class.getName(), opened(new Intent()).getComponent().getClassName());
        verify(client).requestProfile(eq("8LQ"), any());
    }

    @Test
    public void aProfileLinkReachesHomeAndOpensThatProfile() {
        // The manifest must route this link to the splash itself, which the package manager
        // resolution confirms.
        Intent link = link("https://example.com/profile/2PP");
        assertEquals(SplashActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent home = opened(link);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The splash hands the link on as a "preload" bundle, with "profile" true for a profile
        // link and the tag taken from the link.
        Bundle preload = home.getBundleExtra("preload");
        assertTrue(preload.getBoolean("profile"));
        assertEquals("2PP", preload.getString("tag"));

        // Home built with that intent pushes exactly one stacked screen, a ProfileFragment in
        // stack_root for tag 2PP, after one idle of the looper.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<StacksController.StackModel> stack = activity.getStacksController().getStack();
        assertEquals(1, stack.size());
        assertEquals("2PP", stack.get(0).getTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.stack_root) instanceof ProfileFragment);
    }

    @Test
    public void theDeepLinkForms() {
        // Both the path form and the query form are read. "?profile=" gives profile true, "/clan/"
        // and "?clan=" give profile false, and the tag is the value that follows in each case.
        Bundle query = opened(link("https://example.com/?profile=8QR")).getBundleExtra("preload");
        assertTrue(query.getBoolean("profile"));
        assertEquals("8QR", query.getString("tag"));
        Bundle clan = opened(link("https://example.com/clan/9CL")).getBundleExtra("preload");
        assertFalse(clan.getBoolean("profile"));
        assertEquals("9CL", clan.getString("tag"));
        Bundle clanQuery = opened(link("https://example.com/?clan=7CQ")).getBundleExtra("preload");
        assertFalse(clanQuery.getBoolean("profile"));
        assertEquals("7CQ", clanQuery.getString("tag"));
        // Another link is handed on as it came.
        Intent other = opened(link("https://example.com/?joinEventId=42"));
        assertNull(other.getBundleExtra("preload"));
        assertEquals("https://example.com/?joinEventId=42", other.getDataString());
    }

    @Test
    public void aChestNotificationReachesHomeAndIsMarkedRead() throws Exception {
        DBController.getInstance().init(context);
        // A stored chest notification whose generated id goes into the launch intent, as a
        // notification tap would supply it.
        NotificationModel stored = new NotificationModel(NotificationModel.NOTIFICATION_TYPE.UPCOMING_CHEST);
        Method put = DBController.class.getDeclaredMethod("putNotification", Context.class, NotificationModel.class);
        put.setAccessible(true);
        put.invoke(DBController.getInstance(), context, stored);

        // The chest extras reach the home intent unchanged, and the notification id makes the
        // splash mark the stored row as read.
        Intent home = opened(new Intent().putExtra("com.qualeza.chest.notification", true)
                .putExtra("com.qualeza.chest.name", "Magical Chest")
                .putExtra("com.qualeza.chest.index", 4)
                .putExtra("com.qualeza.notification.id", stored.getId()));
        assertTrue(home.getBooleanExtra("com.qualeza.chest.notification", false));
        assertEquals("Magical Chest", home.getStringExtra("com.qualeza.chest.name"));
        assertEquals(4, home.getIntExtra("com.qualeza.chest.index", 0));

        List<NotificationModel> feed = new ArrayList<>();
        // The list is delivered through a callback, so rows are collected into feed and checked
        // only after settle lets the read finish.
        DBController.getInstance().getNotificationList(context, feed::addAll);
        TestSupport.settle();
        assertEquals(1, feed.size());
        assertTrue(feed.get(0).isRead());
    }
}
