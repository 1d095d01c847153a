/*
 * Resets the database, profile and Client singletons, blocks image downloads, and installs a mock
 * Client whose top-player and top-clan requests run their real code. The Client worker looper is
 * paused, so any request that code sends stays queued there, and an idle looper shows that none
 * went out. loaded backdates both request timestamps and fills the profile manager's lists;
 * searchPages then opens a fresh Home and reads both Search pages.
 */
package com.qualeza.statsroyale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doCallRealMethod;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.SearchPagerAdapter;
import com.qualeza.statsroyale.fragments.home.SearchFragment;
import com.qualeza.statsroyale.models.TopClanModel;
import com.qualeza.statsroyale.models.TopPlayerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Search tab's top lists come from Client's five-minute cache: a Home screen opened again
 * within five minutes of the last load shows them without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopListsCacheTest {

    private Client client;
    private Handler worker;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.offlineImages(RuntimeEnvironment.getApplication());
        client = TestSupport.mockClient("[]");
        // doCallRealMethod runs the real cache checks on the mock, and those checks read the
        // timestamp fields that loaded writes into it.
        doCallRealMethod().when(client).requestCurrentSeasonTopPlayers(any());
        doCallRealMethod().when(client).requestCurrentSeasonTopClans(any());
        // The server cannot be reached: requests that go out wait on the paused worker.
        worker = (Handler) TestSupport.getStatic(Client.class, "sWorker");
        shadowOf(worker.getLooper()).pause();
    }

    @After
    public void tearDown() {
        // sWorker is a static of Client, so its queued requests are dropped and its looper
        // unpaused, leaving it empty and running for the next test.
        worker.removeCallbacksAndMessages(null);
        shadowOf(worker.getLooper()).unPause();
    }

    /** Leaves the top lists as a load from the server that many minutes ago did. */
    private void loaded(int minutesAgo) throws Exception {
        // For example, minutesAgo 4 gives a time 240,000 ms before now; the long literal keeps the
        // product in long arithmetic.
        long then = System.currentTimeMillis() - minutesAgo * 60_000L;
        for (String name : new String[] {"mLastTopPlayerRequest", "mLastTopClanRequest"}) {
            Field field = Client.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(client, then);
        }
        ProfileManager.getInstance().setTopPlayers(new ArrayList<>(List.of(
                new TopPlayerModel(new JSONObject("{\"hashtag\": \"2PP\", \"name\": \"Ann\"}")))));
        ProfileManager.getInstance().setTopClans(new ArrayList<>(List.of(
                new TopClanModel(new JSONObject("{\"hashtag\": \"9V2\", \"name\": \"Royal Ones\"}")))));
    }

    /** Opens a Home screen's Search tab on its Clans page and gives what both pages show. */
    private List<String> searchPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_search).performClick();
        SearchFragment search = (SearchFragment) home.getPagerAdapter().getFragment(SearchFragment.class);
        ((ViewGroup) search.getView().findViewById(R.id.search_pager_tabs)).getChildAt(1).performClick();
        // Clicking the second tab selects the Clans page; a second of looper time lets the switch
        // and the page views finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = search.getView().findViewById(R.id.search_pager);
        SearchPagerAdapter pages = (SearchPagerAdapter) pager.getAdapter();
        List<String> texts = TestSupport.texts(pages.getFragment(0).getView());
        texts.addAll(TestSupport.texts(pages.getFragment(1).getView()));
        return texts;
    }

    @Test
    public void topListsLoadedWithinFiveMinutesAreShownWithoutAskingTheServer() throws Exception {
        loaded(4);
        assertTrue(searchPages().containsAll(List.of("Ann", "Royal Ones")));
        // Opening Home a second time still finds the cache fresh.
        assertTrue(searchPages().containsAll(List.of("Ann", "Royal Ones")));
        // An idle paused worker means no request was queued for the server.
        assertTrue(shadowOf(worker.getLooper()).isIdle());

        // Six minutes is past the five-minute window, so the old lists are not shown and a request
        // now waits on the paused worker.
        loaded(6);
        List<String> pages = searchPages();
        assertFalse(pages.contains("Ann") || pages.contains("Royal Ones"));
        assertFalse(shadowOf(worker.getLooper()).isIdle());
    }
}
