/*
 * Runs HomeActivity's Search tab and AdvancedClanSearchActivity under Robolectric with a mocked
 * Client. Unlike a captured callback, each stub set with doAnswer calls its callbacks inside the
 * request call itself, so a reply arrives before the UI action returns. Tests type into the search
 * box, tap rows and pass results between the two activities. They then check the requests made,
 * SearchFragment's state, the lists on each page and the search history the database kept. In that
 * history, isClan is 1 for a player and 2 for a clan.
 */
package com.qualeza.statsroyale.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.CountryPreferences;
import com.qualeza.statsroyale.DBController;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.AdvancedClanSearchActivity;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.adapters.SearchPagerAdapter;
import com.qualeza.statsroyale.models.TopClanModel;
import com.qualeza.statsroyale.models.TopPlayerModel;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Search tab's jobs, from HomeActivity's Search tab; the server answers at Client. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchJobsTest {

    /**
     * Two clans that both match the name "Royal", used as the reply to advanced clan searches.
     */
    private static final String FOUND = "{\"items\": [{\"tag\": \"9V2\", \"name\": \"Royal Ones\"},"
            + " {\"tag\": \"UU8\", \"name\": \"Royal Twos\"}]}";

    private Client client;
    private HomeActivity home;
    private SearchFragment search;

    /**
     * Moves the main looper's clock by one second, so posted and short-delayed UI work runs, then
     * settles.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.settle();
    }

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.offlineImages(RuntimeEnvironment.getApplication());
        // The client is mocked with an empty list, unlike the profile tests' three card ids.
        client = TestSupport.mockClient("[]");
    }

    private void openSearchTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home opens on another tab; the search button switches to Search before the fragment is
        // looked up.
        home.findViewById(R.id.btn_search).performClick();
        idle();
        search = (SearchFragment) home.getPagerAdapter().getFragment(SearchFragment.class);
    }

    private void openClansTab() {
        openSearchTab();
        ((ViewGroup) search.getView().findViewById(R.id.search_pager_tabs)).getChildAt(1).performClick();
        idle();
    }

    /** Taps the search box, types the text and presses the keyboard's search key. */
    private void type(String text) {
        // The click comes first, as it does for a user, so the box is active before the text is
        // set; the search key then submits it.
        EditText input = search.getView().findViewById(R.id.search_view_input);
        input.performClick();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Page 0 lists players and page 1 lists clans.
     */
    private RecyclerView list(int page) {
        ViewPager pager = search.getView().findViewById(R.id.search_pager);
        return ((SearchPagerAdapter) pager.getAdapter()).getFragment(page).getView().findViewById(R.id.page_recycler);
    }

    /**
     * The callbacks are the sixth argument (index 5), and the reply is delivered with type 10
     * before requestAdvancedClanSearch returns.
     */
    private void answerClanSearch(String reply) {
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(5)).onResponse(10, "", reply);
            return null;
        }).when(client).requestAdvancedClanSearch(anyString(), anyInt(), anyInt(), anyInt(), anyInt(), any());
    }

    /**
     * The query answers through a callback, so settle runs it before the list is returned.
     */
    private List<SearchHistoryModel> history() {
        List<SearchHistoryModel> history = new ArrayList<>();
        DBController.getInstance().getSearchHistory(home, history::addAll);
        TestSupport.settle();
        return history;
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aPlayerTagOpensTheProfileAndIsRecorded() {
        doAnswer(invocation -> {
            ((Client.ClientCallbacks) invocation.getArgument(1)).onResponse(1, "",
                    "{\"success\": true, \"profile\": {\"hashtag\": \"2PP\", \"name\": \"Ann\"}}");
            return null;
        }).when(client).requestProfile(eq("2PP"), any());
        openSearchTab();

        // "#2pp" is upper-cased without its hash before the request, and the stub answers only for
        // "2PP".
        type("#2pp");

        assertTrue(TestSupport.texts(home.findViewById(R.id.stack_root)).contains("Ann"));
        // The newest search is entry 0 and is stored as a player (isClan 1).
        assertEquals("2PP", history().get(0).getTag());
        assertEquals(1, history().get(0).getIsClan());
        assertEquals(SearchFragment.SEARCH_STATE.SEARCH_PROFILE, search.getState());
    }

    @Test
    public void topPlayersAreListedAndARowOpensItsProfile() throws Exception {
        ArrayList<TopPlayerModel> players = new ArrayList<>(List.of(
                new TopPlayerModel(new JSONObject("{\"hashtag\": \"2PP\", \"name\": \"Ann\", \"currentRank\": 1,"
                        + " \"trophies\": 7000, \"alliance\": {\"name\": \"Royal Ones\"}}")),
                new TopPlayerModel(new JSONObject("{\"hashtag\": \"8LQ\", \"name\": \"Bob\", \"currentRank\": 2}"))));
        doAnswer(invocation -> {
            ((Client.TopPlayersCallbacks) invocation.getArgument(0)).onResponse(players);
            return null;
        }).when(client).requestCurrentSeasonTopPlayers(any());
        openSearchTab();

        assertTrue(TestSupport.texts(list(0)).containsAll(List.of("Ann", "Royal Ones", "7000", "Bob", "2")));
        // Adapter position 2 holds Bob, the second player, so one row comes before the players in
        // the list.
        list(0).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.row_top_player_root).performClick();
        idle();

        verify(client).requestProfile(eq("8LQ"), any());
    }

    @Test
    public void topClansAreListedAndARowOpensItsClan() throws Exception {
        ArrayList<TopClanModel> clans = new ArrayList<>(List.of(
                new TopClanModel(new JSONObject("{\"hashtag\": \"9V2\", \"name\": \"Royal Ones\", \"rank\": 1,"
                        + " \"clanScore\": 60000, \"location\": {\"name\": \"Europe\"}}")),
                new TopClanModel(new JSONObject("{\"hashtag\": \"UU8\", \"name\": \"Others\", \"rank\": 2}"))));
        doAnswer(invocation -> {
            ((Client.TopClanCallbacks) invocation.getArgument(0)).onResponse(clans);
            return null;
        }).when(client).requestCurrentSeasonTopClans(any());
        openClansTab();

        assertTrue(TestSupport.texts(list(1)).containsAll(List.of("Royal Ones", "60000", "Europe", "Others")));
        list(1).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.row_top_clan_root).performClick();
        idle();

        verify(client).requestAlliance(eq("UU8"), any());
    }

    @Test
    public void clansAreFoundByNameOrOpenedByTag() {
        answerClanSearch(FOUND);
        openClansTab();

        type("Royal");
        // A clan name on the clans page runs an advanced search with the defaults: 0 to 50
        // members, 0 points, location 0.
        verify(client).requestAdvancedClanSearch(eq("Royal"), eq(0), eq(50), eq(0), eq(0), any());
        assertEquals(SearchFragment.SEARCH_STATE.SEARCH_CLAN_ADVANCED, search.getState());
        assertTrue(TestSupport.texts(list(1)).containsAll(List.of("Royal Ones", "Royal Twos")));

        // A "#" tag on the clans page opens the clan instead of searching; it is recorded with
        // isClan 2.
        type("#9v2");
        verify(client).requestAlliance(eq("9V2"), any());
        assertEquals(2, history().get(0).getIsClan());
    }

    @Test
    public void advancedClanSearchSendsItsFieldsAndShowsTheResultsOnTheSearchTab() {
        // The stored countries fill the location spinner; selecting position 5 results in location
        // id 57000094, which this test stored as France.
        CountryPreferences.putCountry(RuntimeEnvironment.getApplication(), 57000056, "Belgium");
        CountryPreferences.putCountry(RuntimeEnvironment.getApplication(), 57000094, "France");
        answerClanSearch(FOUND);
        openClansTab();

        search.getView().findViewById(R.id.search_view_end_toggle).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        AdvancedClanSearchActivity advanced = Robolectric.buildActivity(AdvancedClanSearchActivity.class, started).setup().get();
        fill(advanced, R.id.input_advanced_clan_search_tag_name, "Royal");
        ((Spinner) advanced.findViewById(R.id.input_advanced_clan_search_location)).setSelection(5);
        fill(advanced, R.id.input_advanced_clan_search_min_members, "10");
        fill(advanced, R.id.input_advanced_clan_search_max_members, "40");
        fill(advanced, R.id.input_advanced_clan_search_min_points, "2000");
        advanced.findViewById(R.id.btn_advanced_clan_search).performClick();
        assertTrue(advanced.isFinishing());
        // The result is passed to Home by hand with receiveResult, since the advanced activity is
        // built apart from Home.
        shadowOf(home).receiveResult(started, shadowOf(advanced).getResultCode(), shadowOf(advanced).getResultIntent());
        idle();

        verify(client).requestAdvancedClanSearch(eq("Royal"), eq(10), eq(40), eq(2000), eq(57000094), any());
        assertEquals(SearchFragment.SEARCH_STATE.SEARCH_CLAN_ADVANCED, search.getState());
        assertTrue(TestSupport.texts(list(1)).containsAll(List.of("Royal Ones", "Royal Twos")));
    }

    @Test
    public void aRecentSearchReopensItsProfile() {
        openSearchTab();
        DBController.getInstance().updateSearchHistoryModel(home, "2PP", "Ann", 1);
        // The clan entry is stored too, to show that the players page lists only player entries
        // among recents.
        DBController.getInstance().updateSearchHistoryModel(home, "9V2", "Royal Ones", 2);

        search.getView().findViewById(R.id.search_view_input).performClick();
        idle();
        View recents = search.getView().findViewById(R.id.search_history);
        assertTrue(TestSupport.texts(recents).containsAll(List.of("Ann", "#2PP")));
        assertFalse(TestSupport.texts(recents).contains("Royal Ones"));
        // The first recent row reopens its player through a profile request.
        recents.findViewById(R.id.row_search_history_handler).performClick();
        idle();

        verify(client).requestProfile(eq("2PP"), any());
    }

    @Test
    public void clearingRecentSearchesEmptiesTheHistory() {
        openSearchTab();
        DBController.getInstance().updateSearchHistoryModel(home, "2PP", "Ann", 1);
        search.getView().findViewById(R.id.search_view_input).performClick();
        idle();

        search.getView().findViewById(R.id.search_history_clear).performClick();
        idle();

        assertTrue(history().isEmpty());
        // After clearing, the fragment is back in player-search state and the recents panel is
        // gone.
        assertEquals(SearchFragment.SEARCH_STATE.SEARCH_PROFILE, search.getState());
        assertEquals(View.GONE, search.getView().findViewById(R.id.search_history).getVisibility());
    }

    @Test
    public void invalidTagsAndShortClanNamesAreRefused() {
        openSearchTab();
        // "#1bc" is refused as an invalid tag and no request is made for "1BC"; "2po" is accepted
        // with the letter O turned into zero.
        type("#1bc");
        assertEquals(home.getString(R.string.invalid_tag), ShadowToast.getTextOfLatestToast());
        type("2po");
        verify(client).requestProfile(eq("2P0"), any());

        ((ViewGroup) search.getView().findViewById(R.id.search_pager_tabs)).getChildAt(1).performClick();
        idle();
        // On the clans page, a two-letter name is too short and "#zz" is an invalid tag; neither
        // sends a clan request.
        type("ab");
        assertEquals(home.getString(R.string.invalid_clan_search_length), ShadowToast.getTextOfLatestToast());
        type("#zz");
        assertEquals(home.getString(R.string.invalid_tag), ShadowToast.getTextOfLatestToast());

        verify(client, never()).requestAdvancedClanSearch(anyString(), anyInt(), anyInt(), anyInt(), anyInt(), any());
        verify(client, never()).requestAlliance(any(), any());
        verify(client, never()).requestProfile(eq("1BC"), any());
    }

    @Test
    public void theAdvancedSearchClampsNumbersAndNeedsThreeCharacters() {
        AdvancedClanSearchActivity advanced = Robolectric.buildActivity(AdvancedClanSearchActivity.class).setup().get();
        EditText name = advanced.findViewById(R.id.input_advanced_clan_search_tag_name);
        EditText min = advanced.findViewById(R.id.input_advanced_clan_search_min_members);
        EditText max = advanced.findViewById(R.id.input_advanced_clan_search_max_members);
        EditText points = advanced.findViewById(R.id.input_advanced_clan_search_min_points);
        // The form opens with 0 to 50 members and 0 points.
        assertEquals("0 50 0", min.getText() + " " + max.getText() + " " + points.getText());

        min.setText("75");
        max.setText("x");
        points.setText("250000");
        name.setText("ab");
        // Submitting clamps the numbers even when the name is refused: 75 members drops to the 50
        // maximum, a non-number becomes 0, and 250000 points drops to 100000. The two-letter name
        // gets an error and the activity stays open.
        advanced.findViewById(R.id.btn_advanced_clan_search).performClick();

        assertEquals("50 0 100000", min.getText() + " " + max.getText() + " " + points.getText());
        assertEquals(advanced.getString(R.string.invalid_clan_search_length), name.getError().toString());
        assertFalse(advanced.isFinishing());
    }

    @Test
    public void theTabFillsGapsInAnAdvancedResultAndOffersItAgain() {
        answerClanSearch("{\"items\": []}");
        openClansTab();
        search.getView().findViewById(R.id.search_view_end_toggle).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();

        // The tab fills gaps in this result itself. A maximum below the minimum is raised to it
        // (20 becomes 30), empty points become 0, and the global location becomes id 0.
        shadowOf(home).receiveResult(started, 1002, new Intent().putExtra("tag_name", "Royal")
                .putExtra("location", home.getString(R.string.global))
                .putExtra("min_members", "30").putExtra("max_members", "20").putExtra("min_points", ""));
        idle();

        verify(client).requestAdvancedClanSearch(eq("Royal"), eq(30), eq(30), eq(0), eq(0), any());
        assertTrue(TestSupport.texts(list(1)).contains(home.getString(R.string.no_results)));
        search.getView().findViewById(R.id.search_view_end_toggle).performClick();
        // Reopening the advanced search passes back the values actually used, so max_members
        // arrives as the int 30, not the "20" first sent.
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals("Royal", again.getStringExtra("tag_name"));
        assertEquals(30, again.getIntExtra("max_members", 0));
    }
}
