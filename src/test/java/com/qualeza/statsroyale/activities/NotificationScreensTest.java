/*
 * Checks the notifications feed, its disabled and empty states, and the daily recap screens, using
 * rows written straight into the database. reset gives each test a fresh database and replaces the
 * client singleton with a bare Mockito mock, so no screen gets a real client. Tests store
 * notifications through the private putNotification by reflection, or save a recap, and then open
 * a screen with open(). open() builds the screen and settles pending work before any view is read.
 * Screens that clicks start are caught as recorded intents and opened through the same helper.
 */
package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.NotificationJobsTest;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.db.RecapModel;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {
    /**
     * The Robolectric application, used as the context for database, preference and string calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        TestSupport.freshDatabase();
        // A bare mock does nothing on void calls and returns default values, so every request the
        // screens make is dropped.
        TestSupport.setStatic(Client.class, "sInstance", mock(Client.class));
    }

    private void store(NotificationModel model) throws Exception {
        // putNotification is private, so it is looked up by its exact parameter types and made
        // accessible. If its signature changes, getDeclaredMethod throws NoSuchMethodException.
        Method put = DBController.class.getDeclaredMethod("putNotification", Context.class, NotificationModel.class);
        put.setAccessible(true);
        put.invoke(DBController.getInstance(), app, model);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds through resume, then lets TestSupport settle the work the screen queued while
     * starting, so loaded data is on screen before assertions.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    @Test
    public void theFeedFromTheOwnProfileListsNewestFirstAndARecapRowOpensTheRecap() throws Exception {
        // Home is built before the rows are stored and settled, so the feed opened from it later
        // reads both rows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NotificationModel chest = new NotificationModel("c1", NotificationModel.NOTIFICATION_TYPE.UPCOMING_CHEST, 1000L);
        chest.setData(new JSONObject("{\"name\":\"Super Magical Chest\",\"localized\":\"Super Magical\"}"));
        store(chest);
        // The chest row is stamped 1000 ms after the epoch and the recap row with the current
        // time. The recap is therefore the newer row and must come first.
        store(new NotificationModel("r1", NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP, System.currentTimeMillis()));
        TestSupport.settle();

        // The toolbar view on home starts the feed. The shadow records that intent instead of
        // running it, so the test replays it into open().
        home.findViewById(R.id.header_toolbar_back).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsFeed.class.getName(), intent.getComponent().getClassName());
        NotificationsFeed feed = open(NotificationsFeed.class, intent);
        RecyclerView list = feed.findViewById(R.id.recycler);
        // The list has no window here, so it is measured and laid out by hand at 1000 by 2000
        // pixels. Without this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row labels come from string resources. The chest label is formatted with the "localized"
        // field of its JSON data, not with "name".
        assertEquals(app.getString(R.string.daily_recap_noticiation),
                ((TextView) list.getChildAt(0).findViewById(R.id.row_notification_label)).getText().toString());
        assertEquals(app.getString(R.string.upcoming_chest, "Super Magical"),
                ((TextView) list.getChildAt(1).findViewById(R.id.row_notification_label)).getText().toString());

        // Tapping the recap row starts the recap screen.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(DailyRecapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withEveryServiceOffTheFeedsButtonTurnsThemOnAndShowsTheEmptyFeed() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Setting both notification kinds to 0 leaves none enabled, which the feed shows as the
        // disabled error with its button.
        prefs.putInt(app, PreferenceManager.KEY_NOTIFICATION_UPCOMING_CHEST, 0);
        prefs.putInt(app, PreferenceManager.KEY_NOTIFICATION_DAILY_RECAP, 0);
        DBController.getInstance().init(app);
        NotificationsFeed feed = open(NotificationsFeed.class, new Intent(app, NotificationsFeed.class));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.error_view).getVisibility());
        assertEquals(app.getString(R.string.notifications_disabled), text(feed, R.id.error_title));

        // The error button enables the services. The daily recap preference then reads 1, and the
        // error view switches to the empty-feed message with the button and progress hidden,
        // because the database holds no rows.
        feed.findViewById(R.id.error_button).performClick();
        TestSupport.settle();
        assertTrue(prefs.isAtLeastOneNotificationServiceEnabled(app));
        assertEquals(1, prefs.getInt(app, PreferenceManager.KEY_NOTIFICATION_DAILY_RECAP, 0));
        assertEquals(app.getString(R.string.no_notifications), text(feed, R.id.error_title));
        assertEquals(View.GONE, feed.findViewById(R.id.error_button).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void theDailyRecapShowsTheStoredRecapAndItsBattles() throws Exception {
        JSONObject before = new JSONObject(NotificationJobsTest.recap("TAG", 10, 6, 3, 4000, 12, 11));
        JSONObject after = new JSONObject(NotificationJobsTest.recap("TAG", 14, 8, 5, 4040, 13, 12));
        RecapModel old = new RecapModel(before);
        RecapModel recap = new RecapModel(after);
        // applyModel gives the newer recap the earlier snapshot to compare against. saveRecap then
        // stores the raw JSON together with that combined model.
        recap.applyModel(old);
        DBController.getInstance().init(app);
        DBController.getInstance().saveRecap(app, after, recap);
        // The recap screen reads the recap for the tag stored under "local_tag", so this value
        // must match the tag the recap was built with.
        PreferenceManager.getInstance().putString(app, "local_tag", "TAG");

        DailyRecapActivity screen = open(DailyRecapActivity.class, new Intent(app, DailyRecapActivity.class));
        assertEquals("2", text(screen, R.id.wins));
        assertEquals("2", text(screen, R.id.losses));
        assertEquals("0", text(screen, R.id.draws));
        assertEquals("57.0%", text(screen, R.id.winrate));
        assertEquals("+2", text(screen, R.id.wins_diff));
        assertEquals("-3.0", text(screen, R.id.winrate_diff));
        assertEquals("4", text(screen, R.id.battles));
        assertEquals("40", text(screen, R.id.trophies));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.facts_of_the_day).getVisibility());
        assertEquals("12", text(screen, R.id.recap_new_level_label));
        assertEquals(app.getString(R.string.longest_win_streak, 1), text(screen, R.id.win_streak));

        // The details button starts the battle list screen, which is expected to hold one row for
        // these two snapshots.
        screen.findViewById(R.id.btn_battle_details).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DailyRecapBattleDetailsActivity.class.getName(), details.getComponent().getClassName());
        DailyRecapBattleDetailsActivity battles = open(DailyRecapBattleDetailsActivity.class, details);
        assertEquals(1, ((RecyclerView) battles.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void withoutAStoredRecapTheRecapScreenCloses() {
        // With an initialised but empty database, the recap screen finds nothing for the tag and
        // finishes itself while starting.
        DBController.getInstance().init(app);
        PreferenceManager.getInstance().putString(app, "local_tag", "TAG");
        DailyRecapActivity screen = open(DailyRecapActivity.class, new Intent(app, DailyRecapActivity.class));
        assertTrue(screen.isFinishing());
    }
}
