/*
 * Drives the clan screen end to end under Robolectric, with a Mockito mock of Client standing in
 * for the server. openClan stubs requestAlliance to answer with a JSON reply built by clan(),
 * builds HomeActivity and opens the screen through HomeActivity.showAlliance. The tests then read
 * texts from the header, the pager's three tab pages and the stored search history, and check what
 * the toolbar menu and a long press start. Refresh tests also stub refreshAlliance through
 * answerRefresh and move the main looper's clock with idle so that the delayed checks run. setUp
 * resets the database, the ProfileManager singleton and image loading before each test.
 */
package com.qualeza.statsroyale.fragments.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.AlliancePagerAdapter;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Viewing a clan and a past war's participants, opened by the app's own route to the
 * clan screen, with the server's replies given at the Client boundary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClanJobsTest {

    /**
     * War fields of the clan reply, kept as one constant so that a test can cut them out with
     * String.replace. The current war lists the clan and one rival, "Others". The single past war
     * (season 7) gives the clan two participants with fame 3000 and 2000, which
     * aPastWarShowsItsParticipants reads back.
     */
    private static final String WAR = "\"currentWar\": {\"clan\": {\"tag\": \"9V2\", \"name\": \"Royal Ones\", \"fame\": 1200,"
            + " \"participants\": [{\"tag\": \"2PP\", \"name\": \"Ann\"}]},"
            + " \"clans\": [{\"tag\": \"9V2\", \"name\": \"Royal Ones\"}, {\"tag\": \"UU8\", \"name\": \"Others\"}]},"
            + " \"pastWars\": {\"items\": [{\"seasonId\": 7, \"createdDate\": \"2020-01-01T12:00:00Z\", \"standings\": ["
            + " {\"rank\": 0, \"clan\": {\"tag\": \"9V2\", \"name\": \"Royal Ones\", \"participants\": ["
            + "   {\"tag\": \"2PP\", \"name\": \"Ann\", \"fame\": 3000}, {\"tag\": \"8LQ\", \"name\": \"Bob\", \"fame\": 2000}]}},"
            + " {\"rank\": 1, \"clan\": {\"tag\": \"UU8\", \"name\": \"Others\", \"participants\": []}}]}]}";

    /**
     * Mockito mock made by TestSupport.mockClient in setUp; each test adds its own doAnswer stubs
     * to it.
     */
    private Client client;
    /**
     * Set only by openClan, so chooseMenuItem and the share and clipboard checks work only after
     * openClan has run.
     */
    private HomeActivity home;

    /**
     * Builds the full alliance reply with the given header name and last_full_update in seconds.
     * The fifteen-minute test passes currentTimeMillis() / 1000 - 60 for one minute ago. Ann has
     * role 2 and Bob has no role, and WAR is appended before the closing braces.
     */
    private static String clan(String name, long lastUpdate) {
        return "{\"success\": true, \"alliance\": {\"hashtag\": \"9V2\", \"description\": \"We war\","
                + " \"last_full_update\": " + lastUpdate + ", \"header\": {\"name\": \"" + name + "\", \"score\": 4200},"
                + " \"members\": [{\"name\": \"Ann\", \"hashtag\": \"2PP\", \"role\": 2}, {\"name\": \"Bob\", \"hashtag\": \"8LQ\"}],"
                + WAR + "}}";
    }

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within the given seconds; idle(0) runs only
        // the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestSupport.settle();
    }

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Sets ProfileManager's static sInstance to null, so a singleton made in an earlier test
        // is not reused.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.offlineImages(RuntimeEnvironment.getApplication());
        // Here mockClient is given an empty JSON array; DeckJobsTest passes its card list in this
        // place.
        client = TestSupport.mockClient("[]");
    }

    /** Opens the clan screen the way search results and rows do, the server answering with reply. */
    private AllianceFragment openClan(String reply) {
        // Answers synchronously, inside the requestAlliance call, with code 4 and the reply. The
        // callbacks are the argument at index 1.
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(1)).onResponse(4, "", reply);
            return null;
        }).when(client).requestAlliance(eq("9V2"), any());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1);
        HomeActivity.showAlliance(home, "#9v2", true);
        idle(1);
        // The cast expects the clan screen to be the fragment at stack_root; it throws if another
        // fragment is there.
        return (AllianceFragment) home.getSupportFragmentManager().findFragmentById(R.id.stack_root);
    }

    /**
     * Returns the view of the adapter's fragment at position. As the first test's texts show, 0
     * holds the description and members, 1 the current war and 2 the past wars.
     */
    private static View tab(AllianceFragment clan, int position) {
        ViewPager pager = clan.getView().findViewById(R.id.alliance_pager);
        return ((AlliancePagerAdapter) pager.getAdapter()).getFragment(position).getView();
    }

    /**
     * Depth-first search that returns the first ListView at or under view, or null. A view that is
     * neither a ListView nor a ViewGroup fails the loop's instanceof test, so it returns null at
     * once.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private void chooseMenuItem(AllianceFragment clan, int position) {
        // Opens the toolbar's overflow menu; the tests use position 0 for refresh and 1 for share.
        clan.getView().findViewById(R.id.header_toolbar_more).performClick();
        idle(0);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The popup is taken as the last window the shadow window manager holds, so it must be the
        // newest window added.
        ListView list = list(windows.get(windows.size() - 1));
        shadowOf(list).performItemClick(position);
        idle(0);
    }

    /** The refresh request is queued for a second; each check then gets the given message. */
    private void answerRefresh(String checkMessage) {
        // A true second argument marks a status check, which gets code 6 and success false with
        // checkMessage. Any other call gets code 5 with secondsToUpdate 1. Both answers are
        // synchronous, like the one in openClan.
        doAnswer(invocation -> {
            Client.ClientCallbacks callbacks = invocation.getArgument(2);
            if (invocation.getArgument(1)) {
                callbacks.onResponse(6, "", "{\"success\": false, \"message\": \"" + checkMessage + "\"}");
            } else {
                callbacks.onResponse(5, "", "{\"success\": true, \"secondsToUpdate\": 1}");
            }
            return null;
        }).when(client).refreshAlliance(eq("9V2"), anyBoolean(), any());
    }

    @Test
    public void aClanShowsItsHeaderAndItsTabPagesAndIsRecordedAsASearch() {
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000));

        List<String> page = TestSupport.texts(clan.getView());
        assertTrue(page.contains("Royal Ones"));
        // Only the start of the tag line is checked; the text after the bullet is not.
        assertTrue(page.stream().anyMatch(text -> text.startsWith("#9V2 • ")));
        assertTrue(TestSupport.texts(tab(clan, 0)).containsAll(List.of("We war", "Ann", "Bob")));
        // Tab 1 shows "Leaderboard", the rival clan's name and participant Ann from the current
        // war.
        assertTrue(TestSupport.texts(tab(clan, 1)).containsAll(List.of("Leaderboard", "Others", "Ann")));
        assertTrue(TestSupport.texts(tab(clan, 2)).containsAll(List.of("Season 7", "Others")));

        List<SearchHistoryModel> history = new ArrayList<>();
        DBController.getInstance().getSearchHistory(home, history::addAll);
        // The history callback may run later, so settle is called before history is read.
        TestSupport.settle();
        assertEquals("9V2", history.get(0).getTag());
        assertEquals("Royal Ones", history.get(0).getName());
        assertEquals(2, history.get(0).getIsClan());
    }

    @Test
    public void aClanWithoutACurrentWarLeavesItsWarPageEmpty() {
        // The replace drops currentWar and leaves an empty pastWars, so tab 1 ends up with no text
        // at all.
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000).replace(WAR, "\"pastWars\": {}"));

        assertTrue(TestSupport.texts(tab(clan, 0)).containsAll(List.of("We war", "Ann", "Bob")));
        assertEquals(0, TestSupport.texts(tab(clan, 1)).size());
    }

    @Test
    public void theMenuSharesTheClanAndALongPressCopiesItsTag() {
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000));

        chooseMenuItem(clan, 1);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared link is checked; its host is not.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/clan/9V2"));

        clan.getView().findViewById(R.id.header_alliance_tag_update).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press copies the bare tag, without the '#'.
        assertEquals("9V2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refreshWaitsForTheServerThenShowsTheClanAnew() {
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000));
        answerRefresh("Clan was refreshed recently");
        // Restubs requestAlliance so that the reload after the refresh returns "Royal Twos". A
        // later Mockito stub for the same arguments replaces the one from openClan.
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(1)).onResponse(4, "", clan("Royal Twos", 1600000000));
            return null;
        }).when(client).requestAlliance(eq("9V2"), any());

        chooseMenuItem(clan, 0);
        // The loading view shows as soon as refresh is chosen, before the clock moves.
        assertEquals(View.VISIBLE, clan.getView().findViewById(R.id.alliance_loading).getVisibility());
        idle(4);

        // verify's default times(1) means there is exactly one check call: the "refreshed
        // recently" message ends the waiting, and the clan is requested again.
        verify(client).refreshAlliance(eq("9V2"), eq(true), any());
        assertTrue(TestSupport.texts(clan.getView()).contains("Royal Twos"));
    }

    @Test
    public void aRefreshThatStaysQueuedGivesUpAfterFourChecksAndShowsTheClan() {
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000));
        answerRefresh("Already in Queue #3");

        chooseMenuItem(clan, 0);
        // Sixty seconds is enough for every check to run, and times(4) shows that the checks stop
        // at four while the message still says "queued".
        idle(60);

        verify(client, times(4)).refreshAlliance(eq("9V2"), eq(true), any());
        assertEquals(View.VISIBLE, clan.getView().findViewById(R.id.alliance_container).getVisibility());
        assertFalse(clan.isLocked());
    }

    @Test
    public void aClanUpdatedWithinFifteenMinutesIsNotRefreshed() {
        // A last update one minute ago, which is inside fifteen minutes.
        AllianceFragment clan = openClan(clan("Royal Ones", System.currentTimeMillis() / 1000 - 60));

        chooseMenuItem(clan, 0);

        // A fresh clan gets no refresh call at all, only a toast.
        verify(client, never()).refreshAlliance(any(), anyBoolean(), any());
        assertEquals(home.getString(R.string.alliance_already_fresh), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, clan.getView().findViewById(R.id.alliance_container).getVisibility());
    }

    @Test
    public void aPastWarShowsItsParticipants() {
        AllianceFragment clan = openClan(clan("Royal Ones", 1600000000));
        // btn_info in the past-wars tab opens the participants screen, which replaces the clan
        // screen at stack_root.
        tab(clan, 2).findViewById(R.id.btn_info).performClick();
        idle(1);

        PastWarParticipantsFragment war = (PastWarParticipantsFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.stack_root);
        // The names and fame values come from the past war's standings in WAR.
        assertTrue(TestSupport.texts(war.getView()).containsAll(List.of("Ann", "3000", "Bob", "2000")));
    }
}
