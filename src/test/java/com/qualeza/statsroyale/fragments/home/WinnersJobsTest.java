/*
 * Checks the Winners tab by answering the mocked Client's requestWinners calls with hand-built
 * JSON, then reading the rows the RecyclerView binds. answer() verifies that a request went out
 * with the expected category, media flag, own-collection flag and page, and feeds a reply to the
 * callback captured from it, so each answer must follow the action that makes the request. row()
 * forces a measure and layout so that view holders exist for lookup. The tests cover first load,
 * paging at the list's end, category switches, and the media and own-collection filters.
 */
package com.qualeza.statsroyale.fragments.home;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Winners tab, its categories, filters and paging, with the server's replies given at the Client boundary. */
@RunWith(RobolectricTestRunner.class)
public class WinnersJobsTest {

    /**
     * The mock returned by TestSupport.mockClient, against which every winners request is verified
     * and whose callbacks are answered.
     */
    private Client mClient;
    private HomeActivity mActivity;
    private View mPage;

    @Before
    public void setUp() {
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(PreferenceManager.class, "sInstance", null);
        mClient = TestSupport.mockClient("[]");
        mActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mActivity.findViewById(R.id.btn_winners).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mPage = mActivity.getPagerAdapter().getFragment(WinnersFragment.class).getView();
    }

    /** A winner entry (quotes written as '); a challenge battle (rank 0) flags no winner, so the named player tells it. */
    private static String winner(String name, String opponent, int rank) {
        // The rank decides the player's winner flag: 1 for rank above 0, 0 otherwise.
        // challengeWinCountBefore is 11, which the challenge rows show as 12 wins. Stars 3 and 1
        // become the 3-1 result. The two spells' d values make up the copied deck link.
        return "{'battle':{'timestamp':1600000000,'challengeWinCountBefore':11,'players':[{'hashtag':'#W" + rank + "','name':'" + name
                + "','winner':" + (rank > 0 ? 1 : 0) + ",'stars':3,'score':6100,'spells':[{'d':26000000,'l':8},{'d':26000001,'l':8}]},"
                + "{'hashtag':'#L" + rank + "','name':'" + opponent + "','stars':1}]},"
                + "'player':{'tag':'W" + rank + "','name':'" + name + "','trophies':6100,'rank':" + rank + "}}";
    }

    /** Answers the last winners request that went out with the given rows. */
    private void answer(String category, boolean media, boolean own, int page, String... rows) {
        // The captor is matched on every argument except the second, so any value there is
        // accepted.
        ArgumentCaptor<Client.ClientCallbacks> callbacks = ArgumentCaptor.forClass(Client.ClientCallbacks.class);
        // atLeastOnce lets earlier requests with the same arguments also count. The captor's
        // getValue then returns the callback from the most recent one.
        verify(mClient, atLeastOnce()).requestWinners(eq(category), anyBoolean(), eq(media), eq(own), eq(page), callbacks.capture());
        // The quotes are swapped after the rows are joined into the data wrapper, so both the rows
        // and the wrapper become valid JSON.
        callbacks.getValue().onResponse(200, "", ("{'data':[" + String.join(",", rows) + "]}").replace('\'', '"'));
        // The callback's work is posted to the main looper, and it must run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return mPage.findViewById(R.id.recycler);
    }

    /** Lays the list out on a screen of the given height and returns the row at the position. */
    private View row(int position, int height) {
        RecyclerView list = list();
        // Without an EXACTLY measure and a layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theWinnersTabListsWinnersAndOpensTheirDecksAndPlayers() {
        // Opening the tab has already requested page 1 of top-200 with both filters off.
        answer("top-200", false, false, 1, winner("Alice", "Bob", 1));

        View row = row(0, 4000);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.player_name)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.opponent)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.rank)).getText().toString());
        assertEquals("3-1", ((TextView) row.findViewById(R.id.result)).getText().toString());

        row.findViewById(R.id.btn_copy_deck).performClick();
        Intent copy = shadowOf(mActivity).getNextStartedActivity();
        // The deck link lists each spell's d value followed by a semicolon.
        assertEquals("https://link.clashroyale.com/deck/en?deck=26000000;26000001;", copy.getDataString());

        // Tapping the opponent pushes one screen onto the stacks controller once the looper has
        // run.
        row.findViewById(R.id.opponent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mActivity.getStacksController().getStackSize());
    }
    @Test
    public void categoriesAndFiltersReloadTheFirstPageAndTheListEndLoadsTheNext() {
        answer("top-200", false, false, 1, winner("Alice", "Bob", 1), winner("Carol", "Dan", 2), winner("Eve", "Fay", 3));
        // Three rows fill more than the screen: scrolling to the last one asks for the next page.
        row(0, 1000);
        // Scrolling far past the end reaches the last row, which makes the tab request page 2. Its
        // one row is appended to the first three, giving 3 + 1 = 4.
        list().scrollBy(0, 100000);
        answer("top-200", false, false, 2, winner("Gil", "Hank", 4));
        assertEquals(4, list().getAdapter().getItemCount());

        // Changing the category requests page 1 again and replaces the list, so only the one new
        // row is left.
        mPage.findViewById(R.id.btn_grand_challenge).performClick();
        answer("challenge-winners&type=65000000", false, false, 1, winner("Erin", "Finn", 0));
        assertEquals(1, list().getAdapter().getItemCount());
        View row = row(0, 4000);
        // In this challenge category the rank number is hidden. The label instead shows
        // challengeWinCountBefore 11 plus one, which is 12 wins.
        assertEquals(View.GONE, row.findViewById(R.id.rank).getVisibility());
        assertEquals("12 " + mActivity.getString(R.string.wins), ((TextView) row.findViewById(R.id.rank_label)).getText().toString());
        assertEquals("Erin", ((TextView) row.findViewById(R.id.player_name)).getText().toString());
        assertEquals("Finn", ((TextView) row.findViewById(R.id.opponent)).getText().toString());

        ((Switch) mPage.findViewById(R.id.switch_media_only)).setChecked(true);
        // Turning on the media filter reloads page 1 with media set to true and shows the
        // filters-enabled header.
        answer("challenge-winners&type=65000000", true, false, 1, winner("Gus", "Hal", 0));
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.header_filters_enabled).getVisibility());

        // Own collection is offered once a profile is linked.
        assertEquals(View.GONE, mPage.findViewById(R.id.own_collection_filter).getVisibility());
        // Setting a user tag and running the looper makes the own-collection filter appear.
        ProfileManager.getInstance().setCurrentUserTag("ABC");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.own_collection_filter).getVisibility());
        ((Switch) mPage.findViewById(R.id.switch_own_collection)).setChecked(true);
        // Both filters now go out as true, and the reply replaces the list.
        answer("challenge-winners&type=65000000", true, true, 1, winner("Ivy", "Jo", 0));
        assertEquals("Ivy", ((TextView) row(0, 4000).findViewById(R.id.player_name)).getText().toString());
    }
}
