/*
 * Exercises the Decks tab and the screens it reaches, under Robolectric with a mocked Client.
 * setUp resets the database and the ProfileManager, CardsManager and EventBus singletons, gives
 * the client a twelve-card list and stubs arenas, events, popular decks and the deck builder with
 * reply(), which posts each answer to the main looper. Tests open HomeActivity on a Decks page
 * with decksTab, find that page with pageOf and force a layout with laidOut so RecyclerView rows
 * exist. Builder tests first call linkProfile, which stores a local tag and a profile owning every
 * card. pick and offered drive the card picker dialog reached from a CardsGrid slot; slot views
 * have ids 1000 plus the slot index.
 */
package com.qualeza.statsroyale.fragments.decks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.WebViewActivity;
import com.qualeza.statsroyale.fragments.home.ProfileFragment;
import com.qualeza.statsroyale.fragments.profile.CardListFragment;
import com.qualeza.statsroyale.models.CardListModel;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.widgets.CardsGrid;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Decks tab's jobs: popular decks, the deck builder, guides and the game's links. */
@RunWith(RobolectricTestRunner.class)
public class DeckJobsTest {
    // One card of each rarity that the picker offers; eight more commons follow.
    private static final int[] IDS = {26000000, 26000001, 26000004, 26000033};
    /**
     * Rarity names in the same order as IDS. The tests use the same order for the picker's rarity
     * spinner, with position 1 giving IDS[1] (rare) and 2 giving IDS[2] (epic).
     */
    private static final String[] RARITIES = {"Common", "Rare", "Epic", "Legendary"};
    /**
     * Two decks. "1;2" has win rate 40, count 10, 3 stars and surv_win_p 1; "3;4" has 60, 5, 1 and
     * 7. The default sort shows 40.0 first, sort position 1 shows 60.0 first, and the event's
     * first row shows the surv_win_p value 7.
     */
    private static final String POPULAR = "[{\"deckid\":\"1;2\",\"cards\":[{\"spell\":26000000}],\"count\":10,\"winp\":40,\"stars\":3,\"surv_win_p\":1},"
            + "{\"deckid\":\"3;4\",\"count\":5,\"winp\":60,\"stars\":1,\"surv_win_p\":7}]";
    /**
     * One built deck with winRate 0.5, shown as 50.0, and one card at level 9. The replay test
     * expects two cards, which matches deckId's two ids rather than the single entry in cards.
     */
    private static final String BUILT = "{\"decks\":[{\"deckId\":\"26000000;26000001\",\"winRate\":0.5,"
            + "\"cards\":[{\"spell\":26000000,\"level\":9}]}]}";

    private Client client;
    /**
     * The application context; linkProfile writes the shared preferences the app reads through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The server's reply, handed back on the main looper as Client does. */
    private static Answer<Void> reply(String body) {
        return i -> {
            // The callbacks are taken as the last argument, so one answer fits requests with
            // different numbers of parameters. Because the answer is posted, the response arrives
            // only when the main looper next runs its queue.
            Client.ClientCallbacks cb = i.getArgument(i.getArguments().length - 1);
            new Handler(Looper.getMainLooper()).post(() -> cb.onResponse(200, "", body));
            return null;
        };
    }

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(CardsManager.class, "sInstance", null);
        // Clears EventBus's default instance, so subscribers registered on it in earlier tests do
        // not get this test's events.
        TestSupport.setStatic(EventBus.class, "defaultInstance", null);
        // Card art is not fetched here: the image loader answers offline.
        TestSupport.offlineImages(context);
        StringBuilder cards = new StringBuilder("[");
        // Twelve cards. For i from 0 to 3 the loop takes IDS and RARITIES; for i from 4 to 11 it
        // makes ids 26000104 to 26000111 as Common. That gives nine commons, including IDS[0].
        for (int i = 0; i < 12; i++) {
            cards.append(i == 0 ? "" : ",").append("{\"id\":").append(i < 4 ? IDS[i] : 26000100 + i)
                    .append(",\"rarity\":\"").append(i < 4 ? RARITIES[i] : "Common").append("\"}");
        }
        client = TestSupport.mockClient(cards.append("]").toString());
        // Two tracked arenas. The first popular-decks request uses 54000002, the second entry, and
        // spinner position 0 asks for 54000001.
        doAnswer(reply("[{\"_id\":54000001,\"arena\":1,\"tracked\":true,\"name\":\"A1\"},"
                + "{\"_id\":54000002,\"arena\":2,\"tracked\":true,\"name\":\"A2\"}]")).when(client).requestArenas(any());
        // One active event, 65000000; mode position 3 asks for challenge decks with this id.
        doAnswer(reply("[{\"id\":65000000,\"name\":\"Grand\",\"isActive\":true}]")).when(client).requestEvents(any());
        doAnswer(reply(POPULAR)).when(client).requestDecks(anyString(), anyString(), any());
        doAnswer(reply(BUILT)).when(client).requestDeckBuilder(anyString(), anyString(), any(), any(), any());
        // Cards must be loaded before linkProfile reads getCards().
        CardsManager.getInstance().loadCards(() -> { });
    }

    /** A linked profile as the app stores it: the local tag and the profile's own reply. */
    private void linkProfile() {
        // Every loaded card is owned at level 4, the level the level dialog shows checked.
        // last_internal_update is the current time in milliseconds, and deckStats holds one ranked
        // entry for the 26000000-26000001 pair.
        StringBuilder owned = new StringBuilder();
        for (String id : CardsManager.getInstance().getCards().keySet()) {
            owned.append(owned.length() == 0 ? "" : ",").append('"').append(id).append("\":{\"level\":4}");
        }
        // "ABC" is the tag that later requestDeckBuilder calls are verified with.
        context.getSharedPreferences("prefs", 0).edit().putString("local_tag", "ABC").commit();
        context.getSharedPreferences("profile", 0).edit().putString("ABC", "{\"success\":true,\"last_internal_update\":"
                + System.currentTimeMillis() + ",\"profile\":{\"hashtag\":\"ABC\",\"name\":\"Me\",\"cards\":{" + owned
                + "},\"deckStats\":{\"ranked\":{\"26000000-26000001\":{\"wins\":1}}}}}").commit();
    }

    /** Home, then its Decks tab on the given page (0 popular, 1 builder, 2 guides). */
    private HomeActivity decksTab(int page) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        home.findViewById(R.id.btn_decks).performClick();
        ((ViewGroup) home.findViewById(R.id.decks_pager_tabs)).getChildAt(page).performClick();
        // Tests read rows right after this returns, so by this settle the page's posted replies
        // have been delivered.
        TestSupport.settle();
        return home;
    }

    /** The Decks tab's page that holds the view. */
    static View pageOf(View view) {
        // Climbs parents until the parent is the ViewPager with id decks_pager, passing over
        // ViewPagers with other ids. The view must lie inside decks_pager.
        while (!(view.getParent() instanceof ViewPager) || ((View) view.getParent()).getId() != R.id.decks_pager) {
            view = (View) view.getParent();
        }
        return view;
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays out the list at 1080 by 6000 pixels, so that the RecyclerView creates
        // rows that getChildAt can return in a test that never draws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static String rowText(View page, int row, int id) {
        // Text of the view with the given id in the row at that index of the page's laid-out
        // recycler.
        return ((TextView) laidOut(page.findViewById(R.id.recycler)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the looper lets the spinner's selection callback and any replies it triggers run
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Activities started through the application are recorded there; each call removes and
        // returns the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void popularDecksFollowTheSpinnersAndCopyGivesTheDecksLink() {
        HomeActivity home = decksTab(0);
        View page = pageOf(home.findViewById(R.id.spinner_mode));
        verify(client, atLeastOnce()).requestDecks(eq("ranked"), eq("54000002"), any());
        assertEquals("40.0", rowText(page, 0, R.id.winp));

        // Arena position 0 is 54000001, the first entry of the arena stub.
        select(page.findViewById(R.id.spinner_arena), 0);
        verify(client).requestDecks(eq("ranked"), eq("54000001"), any());
        TestSupport.settle();
        // Sort position 1 puts "3;4" first, with win rate 60.
        select(page.findViewById(R.id.spinner_sort), 1);
        assertEquals("60.0", rowText(page, 0, R.id.winp));

        select(page.findViewById(R.id.spinner_mode), 1);
        TestSupport.settle();
        // Tournament mode asks with an empty arena and hides the arena spinner.
        verify(client).requestDecks(eq("tournament"), eq(""), any());
        assertEquals(View.GONE, page.findViewById(R.id.spinner_arena).getVisibility());

        // The copy button on row "1;2" opens a VIEW link whose query carries that deck id.
        laidOut(page.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.row_deck_stats_copy).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().endsWith("/deck/en?deck=1;2"));
    }

    @Test
    public void eachModeSortsByItsOwnEntries() {
        View page = pageOf(decksTab(0).findViewById(R.id.spinner_mode));
        Spinner sort = page.findViewById(R.id.spinner_sort);
        // Ladder: popularity, win rate, average crowns.
        select(sort, 2);
        assertEquals("40.0", rowText(page, 0, R.id.winp));
        // An event puts the completed challenges first, and asks for its own decks.
        select(page.findViewById(R.id.spinner_mode), 3);
        TestSupport.settle();
        verify(client).requestDecks(eq("challenge"), eq("65000000"), any());
        // Challenge mode has four sort entries. Positions 0 and 2 put "3;4" first (60.0) and
        // positions 1 and 3 put "1;2" first (40.0); each assertion's message names the position.
        assertEquals(4, sort.getAdapter().getCount());
        assertEquals("7", rowText(page, 0, R.id.var_value));
        String[] firstWinRate = {"60.0", "40.0", "60.0", "40.0"};
        for (int position = 3; position >= 0; position--) {
            select(sort, position);
            assertEquals("sort " + position, firstWinRate[position], rowText(page, 0, R.id.winp));
        }
    }

    @Test
    public void withoutALinkedProfileTheBuilderAsksForOne() {
        HomeActivity home = decksTab(1);
        View noProfile = home.findViewById(R.id.deck_builder_no_profile);
        assertEquals(View.VISIBLE, noProfile.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.deck_builder_container).getVisibility());
        noProfile.findViewById(R.id.btn_profile).performClick();
        // btn_profile moves home's main pager to page 0.
        assertEquals(0, home.getCurrentPage());
    }

    @Test
    public void theBuilderIncludesACardAtItsLevelBuildsAndShowsSimilarReplays() {
        linkProfile();
        HomeActivity home = decksTab(1);
        View page = pageOf(home.findViewById(R.id.deck_builder_container));
        assertEquals(View.VISIBLE, page.findViewById(R.id.deck_builder_container).getVisibility());
        assertEquals("Me", rowText(page, 0, R.id.player_name));
        assertEquals("50.0", rowText(page, 0, R.id.winp));

        page.findViewById(R.id.btn_customize_deck).performClick();
        Dialog builder = ShadowDialog.getLatestDialog();
        CardsGrid included = builder.findViewById(R.id.included_cards);
        // Slot 0 of the included grid gets the first common offered, IDS[0].
        pick(included, 0, 0);
        // The level dialog: level 5 of 13 for a common card.
        included.findViewById(1000).performClick();
        RadioGroup levels = ShadowDialog.getLatestDialog().findViewById(R.id.checks_container);
        // The radio ids are levels; level 4, the owned level from linkProfile, starts checked.
        assertEquals(4, levels.getCheckedRadioButtonId());
        levels.check(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Drops the calls made so far, so the verify below sees only the request from the build
        // click.
        clearInvocations(client);
        builder.findViewById(R.id.btn_build_deck).performClick();
        TestSupport.settle();

        ArgumentCaptor<ArrayList<PlayerModel.UsedCard>> include = ArgumentCaptor.forClass(ArrayList.class);
        verify(client).requestDeckBuilder(eq("ABC"), eq("ladder"), include.capture(), any(), any());
        assertEquals(26000000, include.getValue().get(0).getCardID());
        assertEquals(4, include.getValue().get(0).getLevel());

        View row = laidOut(page.findViewById(R.id.recycler)).getChildAt(0);
        // The replay stub is set before the click, on the row laid out from BUILT's deck.
        doAnswer(reply("{\"replays\":[{\"metadata\":{\"youtube_id\":\"v1\"},\"battle\":{\"players\":[{\"name\":\"A\"},{\"name\":\"B\"}]}}]}"))
                .when(client).requestSimilarDeckReplays(any(), any());
        row.findViewById(R.id.btn_watch_replay).performClick();
        TestSupport.settle();
        ArgumentCaptor<ArrayList<PlayerModel.UsedCard>> deck = ArgumentCaptor.forClass(ArrayList.class);
        verify(client).requestSimilarDeckReplays(deck.capture(), any());
        assertEquals(2, deck.getValue().size());
        assertEquals(26000001, deck.getValue().get(1).getCardID());
        RecyclerView replays = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recycler));
        assertEquals(View.VISIBLE, replays.getVisibility());
        replays.getChildAt(0).performClick();
        // Clicking a replay starts a vnd.youtube: link made from its youtube_id.
        assertEquals("vnd.youtube:v1", nextStarted().getDataString());
    }

    /** Taps the grid's slot and picks the picker's first card of the rarity at that spinner position. */
    private static void pick(CardsGrid grid, int slot, int rarity) {
        // Clicking row 0 of the laid-out picker takes the first card offered for the rarity.
        grid.findViewById(1000 + slot).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        select(picker.findViewById(R.id.cards_rarity_picker), rarity);
        laidOut(picker.findViewById(R.id.recycler)).getChildAt(0).performClick();
    }

    /** The ids that the picker opened from the grid's slot offers for the rarity; it is closed again. */
    private static ArrayList<Integer> offered(CardsGrid grid, int slot, int rarity) {
        grid.findViewById(1000 + slot).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        select(picker.findViewById(R.id.cards_rarity_picker), rarity);
        RecyclerView list = laidOut(picker.findViewById(R.id.recycler));
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each picker row's tag holds its CardListModel.Card.
            ids.add(((CardListModel.Card) list.getChildAt(i).getTag()).getId());
        }
        // Closes the picker, so that the next slot click opens a fresh dialog for getLatestDialog
        // to return.
        picker.findViewById(R.id.toolbar_deck_builder_close).performClick();
        return ids;
    }

    @Test
    public void levelsFollowTheRarityACardIsInOneListAndEachListHoldsEight() {
        linkProfile();
        HomeActivity home = decksTab(1);
        home.findViewById(R.id.btn_customize_deck).performClick();
        Dialog builder = ShadowDialog.getLatestDialog();
        CardsGrid included = builder.findViewById(R.id.included_cards);
        CardsGrid excluded = builder.findViewById(R.id.excluded_cards);
        // Rare, epic and legendary cards: their levels end at 13 and start at 3, 6 and 9.
        int[] first = {3, 6, 9};
        for (int rarity = 1; rarity <= 3; rarity++) {
            pick(included, rarity - 1, rarity);
            // Clicking the slot just filled opens its level dialog.
            included.findViewById(1000 + rarity - 1).performClick();
            Dialog levels = ShadowDialog.getLatestDialog();
            RadioGroup group = levels.findViewById(R.id.checks_container);
            assertEquals(first[rarity - 1], group.getChildAt(0).getId());
            // 14 - first gives 11, 8 and 5 levels, that is 3 to 13, 6 to 13 and 9 to 13.
            assertEquals(14 - first[rarity - 1], group.getChildCount());
            levels.findViewById(R.id.btn_cancel).performClick();
        }
        // Remove takes the rare card out of the list.
        included.findViewById(1000).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remove).performClick();
        // After the removal the later cards shift left, so slot 0 now holds the epic card IDS[2].
        assertEquals(IDS[2], ((PlayerModel.UsedCard) included.findViewById(1000).getTag()).getCardID());

        // A card in one list is not offered for the other.
        pick(included, 2, 0);
        assertFalse(offered(excluded, 0, 0).contains(IDS[0]));
        pick(excluded, 0, 0);
        ArrayList<Integer> commons = offered(included, 3, 0);
        assertFalse(commons.contains(IDS[0]));
        // Of the nine commons, IDS[0] is already in this list and the first other common went to
        // the excluded list, which leaves 9 - 1 - 1 = 7.
        assertEquals(7, commons.size());

        // Eight cards fill the list: no slot is left to add a ninth.
        for (int slot = 3; slot < 8; slot++) {
            pick(included, slot, 0);
        }
        // Slot 1007, the eighth, is filled, so clicking it opens the level dialog rather than a
        // picker.
        included.findViewById(1007).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.checks_container) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        builder.findViewById(R.id.btn_build_deck).performClick();
        ArgumentCaptor<ArrayList<PlayerModel.UsedCard>> include = ArgumentCaptor.forClass(ArrayList.class);
        ArgumentCaptor<ArrayList<PlayerModel.UsedCard>> exclude = ArgumentCaptor.forClass(ArrayList.class);
        TestSupport.settle();
        // getValue returns the arguments of the last captured call, which is the build click's
        // request.
        verify(client, atLeastOnce()).requestDeckBuilder(eq("ABC"), eq("ladder"), include.capture(), exclude.capture(), any());
        assertEquals(8, include.getValue().size());
        assertEquals(1, exclude.getValue().size());
    }

    @Test
    public void aGuideOpensInTheWebViewWithItsTitleAndShares() {
        // One guide with id g7; its basic text is the summary shown on the row.
        doAnswer(reply("{\"data\":[{\"_id\":\"g7\",\"name\":\"Hog cycle\",\"views\":12,\"createdAt\":1600000000,"
                + "\"thumbnail\":\"//img.example/t.png\",\"author\":{\"name\":\"Ann\",\"avatar\":\"https://img.example/a.png\"},"
                + "\"guide\":{\"basic\":[{\"text\":\"Cycle fast\"}]}}]}")).when(client).requestGuides(eq(0), eq(false), any());
        HomeActivity home = decksTab(2);
        View page = pageOf(home.findViewById(R.id.refresher));
        assertEquals("Cycle fast", rowText(page, 0, R.id.guide_summary));
        // The row's handler view opens WebViewActivity with a url ending in /guides/g7?kiosk=1.
        laidOut(page.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.handler).performClick();
        Intent open = nextStarted();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("/guides/g7?kiosk=1"));

        // The activity built from that same intent loads the url and shows the guide's name as its
        // title.
        WebViewActivity guide = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("Hog cycle", ((TextView) guide.findViewById(R.id.guide_title)).getText().toString());
        assertEquals(open.getStringExtra("url"), shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
        guide.findViewById(R.id.guide_share).performClick();
        // The share button starts an intent whose EXTRA_INTENT is the SEND intent, carrying the
        // name as subject and the url as text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hog cycle", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(open.getStringExtra("url"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCardOfTheProfileOpensInTheGame() {
        linkProfile();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        ProfileFragment profile = (ProfileFragment) home.getPagerAdapter().getFragment(ProfileFragment.class);
        // Page 3 of the profile pager holds the card list.
        profile.getPager().setCurrentItem(3);
        TestSupport.settle();
        View cards = null;
        // Takes the CardListFragment among the profile's child fragments; if there are several,
        // the last one wins.
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (page instanceof CardListFragment) cards = page.getView();
        }
        laidOut(cards.findViewById(R.id.recycler)).getChildAt(0).performClick();
        String link = nextStarted().getDataString();
        // The first card row opens a link ending in card?id= with IDS[0]; the scheme is not
        // checked.
        assertTrue(link, link.endsWith("://card?id=" + IDS[0]));
    }
}
