/*
 * Robolectric tests of the background notification job and its storage. NotificationController
 * runs against a mocked Client whose recap and chest-cycle replies are scripted per tag. The tests
 * check the posted notifications, the stored feed, recap differences and the send rules, which are
 * moved by rewriting timestamps in preferences. Others check DBController round trips, its
 * preferences fallback, how a push that is opened is handled, and joining a tournament from a
 * link. Each test resets the database and ProfileManager and installs a new Client mock as the
 * singleton, and TestSupport.settle drains asynchronous work before anything is read back.
 */
package com.qualeza.statsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.models.db.RecapModel;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;
import com.qualeza.statsroyale.tournaments.JoinTournamentMutation;
import com.qualeza.statsroyale.tournaments.type.JoinTournamentInput;
import com.qualeza.statsroyale.tournaments.type.ProjectKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceManager prefs = PreferenceManager.getInstance();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * A new mock per test, installed as the Client singleton in reset.
     */
    private Client client;

    /** A recap reply as the server gives it, with one battle won in the last hour. */
    public static String recap(String tag, int games, int wins, int losses, int trophies, int arena, int level) {
        // Server timestamps are in seconds; the single match lies 60 s before the reply time, and
        // bestSeasonTrophies is fixed at 4100.
        long now = System.currentTimeMillis() / 1000;
        return "{\"name\":\"Me\",\"hashtag\":\"" + tag + "\",\"games\":" + games + ",\"wins\":" + wins
                + ",\"losses\":" + losses + ",\"trophies\":" + trophies + ",\"bestSeasonTrophies\":4100,\"arena\":"
                + arena + ",\"level\":" + level + ",\"timestamp\":" + now + ",\"matches\":[{\"timestamp\":"
                + (now - 60) + ",\"players\":[{\"stars\":3},{\"stars\":1}]}]}";
    }

    /**
     * Four chests at cycle indexes 0, 12, 30 and 50; the tests expect Super Magical at 12 to be
     * offered first and Legendary at 30 once Super Magical has just been sent.
     */
    static final String CYCLE = "{\"items\":[{\"name\":\"Silver Chest\",\"localized\":\"Silver\",\"index\":0},"
            + "{\"name\":\"Super Magical Chest\",\"localized\":\"Super Magical\",\"index\":12},"
            + "{\"name\":\"Legendary Chest\",\"localized\":\"Legendary\",\"index\":30},"
            + "{\"name\":\"Epic Chest\",\"localized\":\"Epic\",\"index\":50}]}";

    @Before
    public void reset() {
        TestSupport.freshDatabase();
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        client = mock(Client.class);
        TestSupport.setStatic(Client.class, "sInstance", client);
    }

    private void answer(String tag, String recapReply, String cycleReply) {
        // The callback fires synchronously with status 200 and the reply as body; because of
        // eq(tag), calls for any other tag get no answer at all.
        doAnswer(i -> { ((Client.ClientCallbacks) i.getArgument(1)).onResponse(200, "", recapReply); return null; })
                .when(client).requestDailyRecapData(eq(tag), any());
        doAnswer(i -> { ((Client.ClientCallbacks) i.getArgument(1)).onResponse(200, "", cycleReply); return null; })
                .when(client).requestChestCycle(eq(tag), any());
    }

    private boolean runJob(String tag) {
        JobParameters params = mock(JobParameters.class);
        Bundle extras = new Bundle();
        extras.putString("tag", tag);
        when(params.getExtras()).thenReturn(extras);
        // setupService runs the service's creation; the job's return value says whether it
        // started, and settle lets its requests and database writes finish.
        boolean started = Robolectric.setupService(NotificationController.class).onStartJob(params);
        TestSupport.settle();
        return started;
    }

    /** Moves the stored send times a day back, as if a day had passed (for the recap only, if asked). */
    private void aDayLater(boolean recapOnly) {
        // One day in milliseconds as a long; backdating the stored send times makes the job's
        // once-a-day rules pass again.
        long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
        prefs.putLong(app, "last_daily_recap_notification_time", dayAgo);
        // With recapOnly the chest send time stays recent, so only the recap may be posted.
        if (!recapOnly) prefs.putLong(app, "last_notification_time", dayAgo);
    }

    private List<NotificationModel> stored() {
        List<NotificationModel> result = new ArrayList<>();
        // The read answers through a callback, so the list fills only after settle.
        DBController.getInstance().getNotificationList(app, result::addAll);
        TestSupport.settle();
        return result;
    }

    private String lastText() {
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Text of the first notification the shadow lists, or null when none was posted.
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void theJobPostsTheNextSpecialChestThenTheDailyRecapEachOnce() {
        answer("TAG", recap("TAG", 10, 6, 3, 4000, 12, 11), CYCLE);
        // No recap is stored yet, so this reply is only kept, and only the chest notification is
        // posted.
        assertTrue(runJob("TAG"));
        // The first recap is only kept; the nearest special chest is posted and stored.
        assertEquals(app.getString(R.string.upcoming_chest, "Super Magical"), lastText());
        // The notification's pending intent opens SplashActivity carrying the chest's cycle index,
        // 12.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("com.qualeza.chest.index", 0));
        List<NotificationModel> feed = stored();
        assertEquals(1, feed.size());
        assertEquals("Super Magical Chest", feed.get(0).getData().optString("name"));

        aDayLater(true);
        answer("TAG", recap("TAG", 14, 8, 5, 4040, 12, 11), CYCLE);
        runJob("TAG");
        // The second recap has 14 games against the stored 10, so a recap is posted.
        assertEquals(app.getString(R.string.daily_recap_noticiation), lastText());
        feed = stored();
        assertEquals(2, feed.size());
        // The feed lists the newest entry first.
        assertEquals(NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, feed.get(0).getType());

        RecapModel[] last = new RecapModel[1];
        DBController.getInstance().getLastRecap(app, "TAG", r -> last[0] = r);
        TestSupport.settle();
        // Wins rose from 6 to 8, a difference of 2, and the old model keeps the first recap's 10
        // games.
        assertEquals(2, last[0].getWinsDiff());
        assertEquals(10, last[0].getOldModel().getGames());

        // No send time was moved back, so this run posts nothing and requests no recap: the feed
        // stays at two and the recap was requested twice in all.
        runJob("TAG");
        assertEquals(2, stored().size());
        verify(client, times(2)).requestDailyRecapData(eq("TAG"), any());
    }

    @Test
    public void theJobsRulesSkipWhatWasSentOrIsNotNew() {
        prefs.putLong(app, "last_application_start", System.currentTimeMillis());
        // A recent application start makes the job decline to start, with no request sent.
        assertFalse(runJob("TAG"));
        verify(client, never()).requestDailyRecapData(anyString(), any());
        prefs.putLong(app, "last_application_start", 0);

        // A bad recap reply still lets the chest check run.
        answer("TAG", "not json", CYCLE);
        // The bad recap reply still lets the chest be posted and stored.
        runJob("TAG");
        assertEquals(1, stored().size());

        // The chest type just sent is skipped next time; with no new games no recap is posted.
        answer("TAG", recap("TAG", 10, 6, 3, 4000, 12, 11), CYCLE);
        // Both send times are moved back; the same numbers as the recap just stored mean no new
        // games, so only a chest is posted.
        aDayLater(false);
        runJob("TAG");
        // Super Magical was just sent, so the next special chest, Legendary, is offered instead.
        assertEquals(app.getString(R.string.upcoming_chest, "Legendary"), lastText());
        aDayLater(false);
        runJob("TAG");
        assertEquals(app.getString(R.string.upcoming_chest, "Super Magical"), lastText());
        // Neither recap run posted anything, so the feed holds only the three chest entries.
        assertEquals(3, stored().size());

        // Another tag's recap is compared with its own stored recap.
        answer("NEW", recap("NEW", 5, 3, 2, 3000, 10, 9), "{\"items\":[]}");
        aDayLater(false);
        runJob("NEW");
        answer("NEW", recap("NEW", 7, 4, 3, 3020, 10, 9), "{\"items\":[]}");
        aDayLater(false);
        runJob("NEW");
        assertEquals(app.getString(R.string.daily_recap_noticiation), lastText());
    }

    @Test
    public void theDatabaseReadsBackWhatItStores() throws Exception {
        DBController db = DBController.getInstance();
        db.init(app);
        db.updateSearchHistoryModel(app, "AAA", "Ann", 0);
        db.updateSearchHistoryModel(app, "CCC", "Clan", 1);
        // The repeated AAA update leaves a single AAA row, and that row comes back first.
        db.updateSearchHistoryModel(app, "AAA", "Ann", 0);
        db.storeDataModel(app, "PPP", new JSONObject("{\"profile\":{\"hashtag\":\"PPP\",\"name\":\"Pat\"}}"));
        db.putNotification(app, new NotificationModel("r1", NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, 1000L));
        db.putNotification(app, new NotificationModel("r2", NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, 2000L));
        // Marks r2 read by its id.
        db.markNotificationRead(app, "r2");
        List<SearchHistoryModel> history = new ArrayList<>();
        ProfileModel[] profile = new ProfileModel[1];
        db.getSearchHistory(app, history::addAll);
        db.getProfile(app, "PPP", p -> profile[0] = p);
        TestSupport.settle();

        assertEquals(2, history.size());
        assertEquals("AAA", history.get(0).getTag());
        assertEquals(1, history.get(1).getIsClan());
        assertEquals("Pat", profile[0].getStatsModel().getName());
        List<NotificationModel> feed = stored();
        // Only one of the two recap entries is read back, and it carries the read mark.
        assertEquals(1, feed.size());
        assertTrue(feed.get(0).isRead());
        assertEquals(1, stored().size());

        db.clearSearchHistory(app);
        history.clear();
        db.getSearchHistory(app, history::addAll);
        // Seeded with a non-null value so the null after settle shows the callback ran and
        // reported no recap.
        RecapModel[] recap = {new RecapModel()};
        db.getLastRecap(app, "PPP", r -> recap[0] = r);
        TestSupport.settle();
        assertTrue(history.isEmpty());
        assertNull(recap[0]);
    }

    // Without the database the feed lives in preferences, read back in no set order.
    @Test
    public void thePreferencesKeepTheNewestThirtyAndTheNewestRecapAndAnswerAMissingRecap() throws Exception {
        DBController db = DBController.getInstance();
        db.init(app);
        TestSupport.settle();
        Field useDB = DBController.class.getDeclaredField("mUseDB");
        useDB.setAccessible(true);
        // Turning mUseDB off through reflection sends every later read and write to the
        // preferences path.
        useDB.setBoolean(db, false);
        // Thirty-one chest entries timed 1000 to 31000 ms, then two recaps, the later one holding
        // the older time.
        for (int i = 1; i <= 31; i++) {
            db.putNotification(app, new NotificationModel("c" + i, NotificationModel.NOTIFICATION_TYPE.UPCOMING_CHEST, i * 1000L));
        }
        db.putNotification(app, new NotificationModel("r1", NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, 200000L));
        db.putNotification(app, new NotificationModel("r2", NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, 100000L));

        List<NotificationModel> feed = stored();
        // Thirty kept: the newer recap r1 first, r2 dropped, then chests c31 down to c3, so c1 and
        // c2 fall off.
        assertEquals(30, feed.size());
        assertEquals("r1", feed.get(0).getId());
        assertEquals("c31", feed.get(1).getId());
        assertEquals("c3", feed.get(29).getId());
        // The preferences file holds exactly one entry per kept notification.
        assertEquals(feed.size(), app.getSharedPreferences("db_notifications", Context.MODE_PRIVATE).getAll().size());

        // With no recap stored yet, the read still answers, so the job can store its first one.
        RecapModel[] recap = {new RecapModel()};
        db.getLastRecap(app, "PPP", r -> recap[0] = r);
        TestSupport.settle();
        assertNull(recap[0]);
    }

    @Test
    public void anOpponentWaitingPushOpensTheGameApp() throws Exception {
        OneSignal.OSNotificationOpenedHandler handler =
                (OneSignal.OSNotificationOpenedHandler) TestSupport.getStatic(OneSignal.class, "notificationOpenedHandler");
        OSNotification notification = mock(OSNotification.class);
        OSNotificationOpenedResult result = mock(OSNotificationOpenedResult.class);
        when(result.getNotification()).thenReturn(notification);
        when(notification.getAdditionalData()).thenReturn(new JSONObject());
        handler.notificationOpened(result);
        // Data without an action starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        when(notification.getAdditionalData()).thenReturn(new JSONObject().put("action", "OPPONENT_WAITING"));
        handler.notificationOpened(result);
        Intent game = shadowOf(app).getNextStartedActivity();
        Uri market = game.getData();
        assertEquals("market", market.getScheme());
        // OPPONENT_WAITING opens a market page for a package other than this app's own.
        assertFalse(market.getQueryParameter("id").equals(app.getPackageName()));
    }

    @Test
    public void joiningATournamentFromItsLinkSendsThePushTags() throws Exception {
        prefs.putString(app, "local_tag", "TAG");
        prefs.putString(app, "tag_token", "tok");
        // A token valid for one more hour plus a cached profile let the join go ahead without a
        // login.
        prefs.putLong(app, "tag_token_exp", System.currentTimeMillis() + 3600_000L);
        app.getSharedPreferences("profile", 0).edit()
                .putString("TAG", "{\"success\":true,\"profile\":{\"hashtag\":\"TAG\",\"name\":\"Me\"}}").apply();
        ProfileManager.getInstance().setCurrentUserTag("TAG");
        doAnswer(i -> { ((Client.ClientCallbacks) i.getArgument(1)).onResponse(200, "", "{}"); return null; })
                .when(client).getSession(eq("tok"), any());
        ArgumentCaptor<Client.StatsRoyaleJoinTournamentCallbacks> join =
                ArgumentCaptor.forClass(Client.StatsRoyaleJoinTournamentCallbacks.class);

        // OneSignal's statics are mocked only inside the try, so sendTags calls are recorded and
        // the real class comes back on close.
        try (MockedStatic<OneSignal> oneSignal = Mockito.mockStatic(OneSignal.class)) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/?joinTournamentId=7"));
            // Launching HomeActivity with a view intent carrying joinTournamentId=7 sends the join
            // request with the stored tag and token.
            Robolectric.buildActivity(HomeActivity.class, link).setup();
            verify(client).joinTournamentRequest(eq(7), eq("TAG"), eq("tok"), join.capture());
            JoinTournamentMutation mutation = new JoinTournamentMutation(JoinTournamentInput.builder()
                    .projectKey(ProjectKey.STATS_ROYALE).hashtag("#TAG").tournamentId(7).build());
            // Feeds a parsed success reply into the captured callback, as the server would.
            join.getValue().onResponse(mutation.parse(new Buffer().writeUtf8(
                    "{\"data\":{\"joinTournament\":{\"__typename\":\"JoinResult\",\"ok\":true,\"errors\":[]}}}")), "", "tok");

            ArgumentCaptor<JSONObject> tags = ArgumentCaptor.forClass(JSONObject.class);
            oneSignal.verify(() -> OneSignal.sendTags(tags.capture()));
            // The tags carry the tag with a leading hash and the tournament id as requestId.
            assertEquals("#TAG", tags.getValue().getString("hashtag"));
            assertEquals(7, tags.getValue().getInt("requestId"));
        }
    }
}
