/*
 * Drives the home screen under Robolectric to check its five bottom tabs, its detail-screen stack
 * and the Back button. setUp installs the client mock, builds the activity through to visible, and
 * runs a second of main-looper time, so each test starts from a settled home screen. Each test
 * then clicks a view or calls a static route, idles the looper again, and only then reads the
 * pager index, the fragment manager or the stack controller. The idle is needed because page
 * changes and fragment transactions complete on posted main-thread work.
 */
package com.qualeza.statsroyale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.fragments.AboutFragment;
import com.qualeza.statsroyale.fragments.ColorThemeFragment;
import com.qualeza.statsroyale.fragments.ProfileVerificationFragment;
import com.qualeza.statsroyale.fragments.SettingsFragment;
import com.qualeza.statsroyale.fragments.alliance.AllianceFragment;
import com.qualeza.statsroyale.fragments.home.DecksFragment;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.home.SearchFragment;
import com.qualeza.statsroyale.fragments.home.StatsRoyaleTournamentsFragment;
import com.qualeza.statsroyale.fragments.home.WinnersFragment;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentPage;
import com.qualeza.statsroyale.fragments.statsroyaletournaments.StatsRoyaleTournamentsLeaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Home's tabs, its detail-screen stack and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The activity under test, built anew before each test.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Set before the activity is built, so the client it finds while starting is the mock
        // given the reply "[]".
        TestSupport.mockClient("[]");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /**
     * Advances the main looper's clock by one second and runs everything due by then, so delayed
     * posts run as well as immediate ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Index of the tab the pager shows, in the order of the arrays below: 0 is profile and 4 is
     * winners.
     */
    private int page() {
        return ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void homeOpensEachOfItsFiveTabs() {
        int[] buttons = {R.id.btn_profile, R.id.btn_decks, R.id.btn_search, R.id.btn_tournaments, R.id.btn_winners};
        int[] labels = {R.id.btn_profile_label, R.id.btn_decks_label, R.id.btn_search_label,
                R.id.btn_tournaments_label, R.id.btn_winners_label};
        Class<?>[] pages = {ProfileFragment.class, DecksFragment.class, SearchFragment.class,
                StatsRoyaleTournamentsFragment.class, WinnersFragment.class};
        // Walks the tabs in reverse, so each click after the first moves away from the tab just
        // checked.
        for (int i = buttons.length - 1; i >= 0; i--) {
            home.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(i, page());
            // asSubclass turns the array's Class<?> into the Class<? extends Fragment> that
            // getFragment takes. The assertion then requires that fragment to be attached and to
            // have a view.
            Fragment shown = home.getPagerAdapter().getFragment(pages[i].asSubclass(Fragment.class));
            assertTrue(shown.isAdded() && shown.getView() != null);
            // Exactly one label is highlighted. The selected tab's text is #0089ff and the other
            // four are #7b7b7b; for example, at i = 2 only the search label has #0089ff.
            for (int j = 0; j < labels.length; j++) {
                assertEquals(j == i ? Color.parseColor("#0089ff") : Color.parseColor("#7b7b7b"),
                        ((TextView) home.findViewById(labels[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void aStackRoutePushesItsScreenAndBackPopsIt() {
        // LinkedHashMap keeps insertion order, so the routes run in the listed sequence. Each key
        // is the fragment class that its route must place in stack_root.
        Map<Class<?>, Consumer<Context>> routes = new LinkedHashMap<>();
        routes.put(ProfileFragment.class, c -> HomeActivity.showProfile(c, "2PP"));
        routes.put(AllianceFragment.class, c -> HomeActivity.showAlliance(c, "9CL", false));
        routes.put(SettingsFragment.class, HomeActivity::showSettings);
        routes.put(ColorThemeFragment.class, HomeActivity::showColorThemeSettings);
        routes.put(AboutFragment.class, HomeActivity::showAboutSettings);
        routes.put(ProfileVerificationFragment.class, HomeActivity::showProfileVerification);
        routes.put(StatsRoyaleTournamentPage.class, c -> HomeActivity.showStatsRoyaleTournament(c, 5));
        routes.put(StatsRoyaleTournamentsLeaderboard.class, HomeActivity::showStatsRoyaleTournamentsLeaderboard);
        View stackRoot = home.findViewById(R.id.stack_root);
        // Each route is checked alone: push, check, Back, check that the stack is empty. A route
        // that left anything behind fails on its own iteration.
        for (Map.Entry<Class<?>, Consumer<Context>> route : routes.entrySet()) {
            route.getValue().accept(home);
            idle();
            assertEquals(route.getKey(), home.getSupportFragmentManager().findFragmentById(R.id.stack_root).getClass());
            assertEquals(View.VISIBLE, stackRoot.getVisibility());

            // Back must pop the single pushed screen, which empties both the controller's stack
            // and the fragment manager's back stack and hides stack_root.
            home.onBackPressed();
            idle();
            assertEquals(0, home.getStacksController().getStackSize());
            assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
            assertEquals(View.GONE, stackRoot.getVisibility());
        }
        // Eight Backs were pressed, one per route, and none may close the activity because each
        // had a screen to pop.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnAnotherTabReturnsToProfileAndOnProfileLeaves() {
        // Back on a tab other than profile returns to page 0. Only a second Back, on profile with
        // nothing stacked, finishes the activity; that is checked without idling.
        home.findViewById(R.id.btn_winners).performClick();
        idle();
        home.onBackPressed();
        idle();
        assertEquals(0, page());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
