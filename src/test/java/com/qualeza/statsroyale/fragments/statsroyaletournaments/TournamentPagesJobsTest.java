/*
 * Opens the tournament page, the coins leaderboard and profile verification through HomeActivity's
 * static routes, then checks the views and the follow-up calls. The mocked Client's callbacks are
 * answered with typed data that the generated GraphQL operations parse from JSON through the
 * shared reply helper. Each answer is given to a callback captured by verifying the matching
 * Client call, so a screen must have made its request before it can be answered. idle from
 * TournamentJobsTest runs posted work, and a larger argument lets the tournament page's repeated
 * updateTournament requests come due.
 */
package com.qualeza.statsroyale.fragments.statsroyaletournaments;

import static com.qualeza.statsroyale.TournamentJobsTest.captured;
import static com.qualeza.statsroyale.TournamentJobsTest.idle;
import static com.qualeza.statsroyale.TournamentJobsTest.json;
import static com.qualeza.statsroyale.TournamentJobsTest.openHome;
import static com.qualeza.statsroyale.TournamentJobsTest.reply;
import static com.qualeza.statsroyale.TournamentJobsTest.tournament;
import static com.qualeza.statsroyale.tournaments.type.ProjectKey.STATS_ROYALE;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.TestSupport;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.general.FindUsersQuery;
import com.qualeza.statsroyale.general.type.FindUsersInput;
import com.qualeza.statsroyale.general.type.ProjectKey;
import com.qualeza.statsroyale.tournaments.*;
import com.qualeza.statsroyale.tournaments.type.*;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;


/** The tournament page, the coins leaderboard and the profile verification, opened by their stack routes. */
@RunWith(RobolectricTestRunner.class)
public class TournamentPagesJobsTest {

    /**
     * The mock whose tournament, leaderboard and token calls are verified and whose callbacks are
     * answered.
     */
    private Client mClient;
    private HomeActivity mHome;

    @Before
    public void setUp() {
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(PreferenceManager.class, "sInstance", null);
        mClient = TestSupport.mockClient("[]");
        // Images are asked of a Picasso whose downloads fail at once, so nothing leaves the machine.
        TestSupport.offlineImages(RuntimeEnvironment.getApplication());
        // The calls verified below expect user tag ABC and token tok, which must belong to the
        // home opened here.
        mHome = openHome(mClient, null);
    }

    /**
     * Builds one tournament player with one win, no losses, no reward and a clan with a null name.
     * The quotes stay single here and are handled by the reply helper.
     */
    private static String player(String tag, String name, String status) {
        return "{'__typename':'X','hashtag':'" + tag + "','status':'" + status + "','win':1,'loss':0,'reward':0,"
                + "'player':{'__typename':'X','name':'" + name + "','clan':{'__typename':'X','name':null,'badgeId':0}}}";
    }

    /** Answers the page's n-th request for tournament 7: one match of ABC against XYZ is being played. */
    private void answerTournament(int call, String tournament, String... players) {
        // The query is built only so reply can parse the JSON into its Data type. Its inputs are
        // left nearly empty because it is never sent.
        UpdateTournamentQuery op = UpdateTournamentQuery.builder().findMatchesInput(FindMatchesInput.builder().build())
                .findTournamentsInput(FindTournamentsInput.builder().projectKey(STATS_ROYALE).build())
                .playersInput(GetTournamentPlayersWithRewardInput.builder().build()).build();
        UpdateTournamentQuery.Data data = reply(op, "{'matches':{'__typename':'X','matches':[{'__typename':'X','hashtag':'#M1','status':'PLAYING',"
                + "'invitedAt':null,'player1':{'__typename':'X','hashtag':'#ABC'},'player2':{'__typename':'X','hashtag':'#XYZ'}}]},"
                + "'findTournaments':{'__typename':'X','tournaments':[" + tournament + "]},"
                + "'getTournamentPlayersWithReward':{'__typename':'X','players':[" + String.join(",", players) + "]}}").getData();
        // times(call) requires the page to have made exactly call updates for tournament 7 with
        // token tok so far. The callback captured from them then gets the parsed matches,
        // tournaments and players, with empty strings for the last two arguments.
        captured(Client.StatsRoyaleTournamentUpdateCallbacks.class, c -> verify(mClient, times(call)).updateTournament(eq(7), eq("tok"), c.capture()))
                .onResponse(data.matches().matches(), data.findTournaments().tournaments(), data.getTournamentPlayersWithReward().players(), "", "");
        // Lets the UI changes posted by the callback run before the page is read.
        idle(0);
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 480 by 2000 layout gives the RecyclerView room to bind the first rows so their
        // holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theTournamentPageShowsItsPlayersAndMatchesAndLeavesIt() {
        // Showing tournament 7 sends the first updateTournament request, which answerTournament
        // then answers as call 1.
        HomeActivity.showStatsRoyaleTournament(mHome, 7);
        idle(0);
        answerTournament(1, tournament(7, "STARTED", true), player("#ABC", "Me", "IN_GAME"), player("#XYZ", "Rival", "IN_GAME"));

        View page = mHome.findViewById(R.id.stack_root);
        // The header counts the two players that were answered.
        assertEquals("2/8 players", text(page, R.id.page_tournament_header_players));
        assertEquals(mHome.getString(R.string.currently_playing), text(page, R.id.btn_tournament_cta_label));
        // Position 1 is Rival, the second player given. Its spectate button shows because match
        // #M1 is PLAYING with #XYZ.
        View rival = row(page.findViewById(R.id.tournament_recycler), 1);
        assertEquals("Rival", text(rival, R.id.row_statsroyale_tournament_player_name));
        assertEquals(View.VISIBLE, rival.findViewById(R.id.row_statsroyale_tournament_player_spectate).getVisibility());
        rival.findViewById(R.id.row_statsroyale_tournament_player_spectate).performClick();
        // The spectate link carries the match and player tags, with each # encoded as %23.
        assertEquals("clashroyale://specHostedMatch?match_tag=%23M1&player_tag=%23XYZ",
                shadowOf(mHome).getNextStartedActivity().getDataString());

        // Leaving takes the leave item in the header's popup menu and then the dialog's positive
        // button.
        page.findViewById(R.id.page_tournament_header_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.leave));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        LeaveTournamentMutation leave = LeaveTournamentMutation.builder()
                .input(LeaveTournamentInput.builder().projectKey(STATS_ROYALE).hashtag("#ABC").build()).build();
        // OneSignal is mocked statically only inside this block, so the deleteTags call made while
        // handling the leave reply is recorded, not run.
        try (MockedStatic<OneSignal> oneSignal = mockStatic(OneSignal.class)) {
            // The leave request carries the tag without its #.
            captured(Client.StatsRoyaleLeaveTournamentCallbacks.class, c -> verify(mClient).leaveStatsRoyaleTournament(eq(7), eq("ABC"), eq("tok"), c.capture()))
                    .onResponse(reply(leave, "{'leaveTournament':{'__typename':'X','ok':true}}"), "", "");
            oneSignal.verify(() -> OneSignal.deleteTags("[\"hashtag\", \"requestId\"]"));
        }
        // After a successful leave the profile's current tournament ID is 0, and the page asks for
        // a second update of tournament 7.
        assertEquals(0, HomeActivity.getTournamentsController().getCurrentUserProfile().getCurrentTournamentID());
        verify(mClient, times(2)).updateTournament(eq(7), eq("tok"), any());
    }

    @Test
    public void theLeaderboardListsUsersByCoinsAndPagesOn() {
        // Opening the leaderboard asks for rows starting at 0.
        HomeActivity.showStatsRoyaleTournamentsLeaderboard(mHome);
        idle(0);

        FindUsersQuery op = FindUsersQuery.builder().input(FindUsersInput.builder().projectKey(ProjectKey.STATS_ROYALE).build()).build();
        String user = "{'__typename':'X','hashtag':'#X1','wallet':500,'player':{'__typename':'X','name':'Rich','clan':{'__typename':'X','name':'','badgeId':0}}}";
        captured(Client.StatsRoyaleTournamentsLeaderboardCallbacks.class, c -> verify(mClient).requestStatsRoyaleTournamentsLeaderboard(eq(0), c.capture()))
                .onResponse(reply(op, "{'findUsers':{'__typename':'X','users':[" + user + "]}}").getData().findUsers().users(), "", "");

        View page = mHome.findViewById(R.id.stack_root);
        assertEquals(View.GONE, page.findViewById(R.id.leaderboard_loading).getVisibility());
        View first = row(page.findViewById(R.id.recycler), 0);
        // The position shown is the row's index plus one, and the reward column shows the user's
        // wallet of 500.
        assertEquals("1", text(first, R.id.row_statsroyale_tournament_player_position));
        assertEquals("Rich", text(first, R.id.row_statsroyale_tournament_player_name));
        assertEquals("500", text(first, R.id.row_statsroyale_tournament_player_reward));
        // Once the first answer is shown, a second leaderboard request goes out with 20 in place
        // of 0.
        verify(mClient).requestStatsRoyaleTournamentsLeaderboard(eq(20), any());
    }

    @Test
    public void aVerifiedTokenIsStoredAndGivenToTheTournaments() {
        HomeActivity.showProfileVerification(mHome);
        idle(0);
        View page = mHome.findViewById(R.id.stack_root);
        ((TextView) page.findViewById(R.id.input_token)).setText("code");
        // Verifying sends the typed code with the user's tag ABC to the token call.
        page.findViewById(R.id.btn_verify_profile).performClick();

        captured(Client.ClientCallbacks.class, c -> verify(mClient).token(eq("ABC"), eq("code"), c.capture()))
                .onResponse(200, "", json("{'access_token':'fresh','expires_in':3600}"));
        idle(0);

        // The returned access token is stored under the tag_token preference and handed to the
        // tournaments controller's profile, and the verification screen is popped from the stack.
        assertEquals("fresh", PreferenceManager.getInstance().getString(mHome, "tag_token", ""));
        assertEquals("fresh", HomeActivity.getTournamentsController().getCurrentUserProfile().getAccessToken());
        assertEquals(0, mHome.getStacksController().getStackSize());
    }

    @Test
    public void theStatusPanelFollowsThePlayerAndAnEndedTournamentIsNoLongerPolled() {
        HomeActivity.showStatsRoyaleTournament(mHome, 7);
        idle(0);
        // An OPEN tournament with the player JOINED shows the waiting label.
        answerTournament(1, tournament(7, "OPEN", true), player("#ABC", "Me", "JOINED"));
        View page = mHome.findViewById(R.id.stack_root);
        assertEquals(mHome.getString(R.string.waiting_tournament_start), text(page, R.id.btn_tournament_cta_label));

        // Advancing the looper lets the page's next update come due, which is answered as call 2.
        idle(5);
        answerTournament(2, tournament(7, "ENDED", true), player("#XYZ", "Rival", "FINISHED"), player("#ABC", "Me", "FINISHED"));
        // Me is listed second among the finished players, and the label reads finished in place 2.
        assertEquals(mHome.getString(R.string.tournament_finished_in_place, 2), text(page, R.id.btn_tournament_cta_label));

        page.findViewById(R.id.page_tournament_header_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Once the tournament has ended, the menu hides leave. The tournament ID item copies 7 to
        // the clipboard.
        assertFalse(menu.getMenu().findItem(R.id.leave).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.tournament_id));
        ClipboardManager clipboard = (ClipboardManager) mHome.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Even after a longer wait the update count stays at two, so an ENDED tournament triggers
        // no further updateTournament calls.
        idle(10);
        verify(mClient, times(2)).updateTournament(eq(7), eq("tok"), any());
    }
}
