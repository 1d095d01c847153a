/*
 * Starts the app with a mock Client and a stored profile that holds a token, either from the
 * launcher or from a link, then follows Home's tournament controller through the replies the tests
 * feed it. Each test lets the app call the mock, pulls the callbacks out of that call with
 * captured, and answers them with data parsed by the matching generated operation through reply.
 * The outcome is read from the BusMessage kinds that onEvent collects from the default EventBus,
 * and from the further Client calls that were made. A reply can be fed only after the app has made
 * its call, because captured verifies that call first.
 */
package com.qualeza.statsroyale;

import static com.qualeza.statsroyale.models.BusMessage.MESSAGE.*;
import static com.qualeza.statsroyale.tournaments.type.ProjectKey.STATS_ROYALE;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.qualeza.statsroyale.activities.HomeActivity;
import com.qualeza.statsroyale.activities.SplashActivity;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.tournaments.*;
import com.qualeza.statsroyale.tournaments.type.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import okio.Buffer;

/** Native tournaments joined from links, and the controller's rules on the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class TournamentJobsTest {

    /**
     * These inputs carry only the project key and are used to build the operations whose parsers
     * read the test replies.
     */
    static final FindTournamentsInput T = FindTournamentsInput.builder().projectKey(STATS_ROYALE).build();
    static final FindEventsInput E = FindEventsInput.builder().projectKey(STATS_ROYALE).build();
    /**
     * An empty tournament list, in the single-quoted form that json turns into JSON.
     */
    static final String LIST = "{'__typename':'X','tournaments':[]}";
    /**
     * The fields of a successful create or join result, spliced into that result's object.
     */
    static final String OK = "'ok':true,'request':null,'errors':[]";

    private Client mClient;
    private final List<BusMessage.MESSAGE> mMessages = new ArrayList<>();

    @Subscribe
    public void onEvent(BusMessage message) {
        mMessages.add(message.getMessage());
    }

    @Before
    public void setUp() {
        // Clearing these singletons makes each test build them anew from its own preferences.
        TestSupport.setStatic(ProfileManager.class, "sInstance", null);
        TestSupport.setStatic(PreferenceManager.class, "sInstance", null);
        mClient = TestSupport.mockClient("[]");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so without this the object would keep receiving
        // messages.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves the player tag ABC linked and verified (token "tok"), then starts the app from the
     * launcher, or from the link, and opens Home the way the splash asks for it.
     */
    public static HomeActivity openHome(Client client, String link) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putInt(app, "tutorial", 1);
        prefs.putString(app, "local_tag", "ABC");
        prefs.putString(app, "tag_token", "tok");
        // The token expiry is set one hour (3,600,000 ms) ahead of now.
        prefs.putLong(app, "tag_token_exp", System.currentTimeMillis() + 3600_000L);
        // A cached profile for ABC, stamped as updated now; commit writes it before the splash
        // starts.
        app.getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putString("ABC",
                json("{'profile':{'hashtag':'ABC','name':'Me'},'last_internal_update':" + System.currentTimeMillis() + "}")).commit();
        // The app version request is answered at once through its callback, which is argument 0.
        doAnswer(i -> {
            ((Client.ClientCallbacks) i.getArgument(0)).onResponse(200, "", json("{'version':1,'timestamp':1600000000,'country_version':-1}"));
            return null;
        }).when(client).requestAppVersion(any());
        answerSession(client, "{}");

        // With no link the splash gets a plain MAIN intent; a link arrives as VIEW data.
        Intent launch = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // settle and two seconds of looper time must leave the splash having started its next
        // activity, and that activity's intent, link included, then builds Home.
        TestSupport.settle();
        idle(2);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void answerSession(Client client, String session) {
        // A later answerSession replaces this answer, because the last Mockito stubbing wins; the
        // maintenance test relies on that to turn the token down.
        doAnswer(i -> {
            ((Client.ClientCallbacks) i.getArgument(1)).onResponse(200, "", json(session));
            return null;
        }).when(client).getSession(anyString(), any());
    }

    /** Runs the main looper's work due in the given seconds. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** JSON written with single quotes. */
    public static String json(String text) {
        // Every single quote becomes a double quote, so text passed here cannot hold an
        // apostrophe; {'a':1} gives {"a":1}.
        return text.replace('\'', '"');
    }

    /** The operation's own parse of a reply's data. */
    public static <T> Response<T> reply(Operation<?, T, ?> operation, String data) {
        try {
            // The data is wrapped as a GraphQL body {"data": ...} and read by the operation's own
            // parser; a parse failure fails the test.
            return operation.parse(new Buffer().writeUtf8(json("{'data':" + data + "}")));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The callbacks that the verified call passed to the Client. */
    public static <C> C captured(Class<C> type, Consumer<ArgumentCaptor<C>> verifiedCall) {
        ArgumentCaptor<C> callbacks = ArgumentCaptor.forClass(type);
        verifiedCall.accept(callbacks);
        // getValue gives the last captured argument, so under times(2) or atLeastOnce the
        // callbacks of the newest call are the ones answered.
        return callbacks.getValue();
    }

    /** A tournament in the TournamentField shape, with its event. */
    public static String tournament(int id, String status, boolean joined) {
        // Only the id, the status and whether the player joined vary; every other field is fixed.
        return "{'__typename':'X','id':" + id + ",'group':'AUTO','type':'TURBO','status':'" + status + "','cost':10,'slots':8,'freeSlots':6,"
                + "'timeLimitSec':600,'createdAt':'2020-01-01T00:00:00Z','startedAt':null,'endedAt':null,'endReason':'NONE','gameMode':'REGULAR',"
                + "'startAt':null,'startRegistrationAt':null,'reward':100,'isCurrentPlayerJoined':" + joined + ",'imageLink':'',"
                + "'event':{'__typename':'Event','id':3,'type':'TURBO','group':'AUTO','gameMode':'REGULAR','cost':10,'slots':8,'freeSlots':6,"
                + "'gameModeMeta':{'__typename':'X','title':'Regular','icon':'https://img.example/regular.png'},'playerLives':1,"
                + "'isActive':true,'startedAt':'2020-01-01T00:00:00Z','endedAt':'2020-01-02T00:00:00Z'}}";
    }

    private static String error(String type) {
        // One error whose __typename names its kind; message, rule and field are filler.
        return "'ok':false,'request':null,'errors':[{'__typename':'" + type + "','message':'m','rule':'r','field':'f'}]";
    }

    private void answerCreate(int event, String result) {
        CreateRequestMutation op = CreateRequestMutation.builder()
                .input(CreateRequestInput.builder().projectKey(STATS_ROYALE).playerHashtag("#ABC").build()).build();
        // verify without a count requires exactly one create call for this event with tag ABC and
        // token tok; the input's #ABC only serves the parser. The callback receives the parsed
        // result object itself.
        captured(Client.CreateStatsRoyaleRequestCallback.class, c -> verify(mClient).createStatsRoyaleTournamentRequest(eq(event), eq("ABC"), eq("tok"), c.capture()))
                .onResponse(reply(op, "{'result':{'__typename':'X'," + result + "}}").getData().result(), "", "");
    }

    private void answerJoin(int tournament, String result) {
        JoinTournamentMutation op = JoinTournamentMutation.builder()
                .input(JoinTournamentInput.builder().projectKey(STATS_ROYALE).hashtag("#ABC").build()).build();
        // As with create, exactly one join call for this tournament is required, but here the
        // callback receives the whole parsed Response.
        captured(Client.StatsRoyaleJoinTournamentCallbacks.class, c -> verify(mClient).joinTournamentRequest(eq(tournament), eq("ABC"), eq("tok"), c.capture()))
                .onResponse(reply(op, "{'joinTournament':{'__typename':'X'," + result + "}}"), "", "");
    }

    private void answerInit(boolean maintenance) {
        InitStatsRoyaleTournamentsQuery op = InitStatsRoyaleTournamentsQuery.builder()
                .maintenanceInput(FindMaintenanceInput.builder().build()).findActiveTournamentsInput(T).build();
        // With maintenance true the reply lists one active maintenance entry; otherwise the list
        // is empty.
        captured(Client.StatsRoyaleTournamentsInitCallbacks.class, c -> verify(mClient, atLeastOnce()).statsRoyaleTournamentsInit(c.capture()))
                .onResponse(reply(op, "{'activeTournaments':" + LIST + ",'maintenance':{'__typename':'X','maintenance':["
                        + (maintenance ? "{'__typename':'X','isActive':true,'endedAt':'2030-01-01T00:00:00Z'}" : "") + "]}}"), "", "");
    }

    @Test
    public void aJoinEventLinkCreatesARequestForTheLinkedProfile() {
        // The link's joinEventId 42 makes the controller create a request for event 42 with the
        // stored tag and token.
        openHome(mClient, "https://app.example/tournaments?joinEventId=42");
        answerCreate(42, OK);

        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_ON_REQUEST_CREATED));
        // After a second of looper time, a user query for ABC follows the created request.
        idle(1);
        verify(mClient).statsRoyaleTournamentUser(eq("ABC"), eq("tok"), any());
    }

    @Test
    public void aJoinTournamentLinkJoinsTheTournament() {
        openHome(mClient, "https://app.example/tournaments?joinTournamentId=7");
        answerJoin(7, OK);

        // A joined tournament is reported with the same message as a created request.
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_ON_REQUEST_CREATED));
    }

    @Test
    public void joinErrorsRefreshTheStateOrAreReported() {
        openHome(mClient, null);
        StatsRoyaleTournamentsController controller = HomeActivity.getTournamentsController();
        // Opening Home makes one init call.
        verify(mClient, times(1)).statsRoyaleTournamentsInit(any());

        controller.createRequest(null, 42);
        answerCreate(42, error("RequestAlreadyExistError"));
        controller.joinTournament(null, 7);
        answerJoin(7, error("TournamentIsClosed"));
        // The request that already exists and the closed tournament each lead to one more init: 1
        // + 2 = 3.
        verify(mClient, times(3)).statsRoyaleTournamentsInit(any());

        controller.createRequest(null, 43);
        answerCreate(43, error("ValidationError"));
        controller.joinTournament(null, 8);
        answerJoin(8, error("PlayerAlreadyJoinInAnotherTournament"));
        // The validation error and the player already in another tournament are each reported as
        // an error message, two in all, and start no init, so the count stays at 3.
        assertEquals(2, Collections.frequency(mMessages, STATSROYALE_TOURNAMENTS_ERROR));
        verify(mClient, times(3)).statsRoyaleTournamentsInit(any());
    }

    @Test
    public void pollingKeepsThePlayersTournamentStateFromTheReplies() {
        openHome(mClient, null);
        // The assertions below read this same object after each reply, so the controller updates
        // it in place.
        ProfileModel me = HomeActivity.getTournamentsController().getCurrentUserProfile();
        // Without maintenance, the controller goes on to the full user query for ABC with token
        // tok.
        answerInit(false);

        InitUserQuery initUser = InitUserQuery.builder().findActiveTournamentsInput(T).findEventsInput(E).findCompleteTournamentsInput(T)
                .findFreerollTournamentsInput(T).findSpecialTournamentsInput(T)
                .getPlayerStateInput(GetPlayerStateInput.builder().projectKey(STATS_ROYALE).playerHashtag("#ABC").build()).build();
        captured(Client.StatsRoyaleTournamentsInitUserCallbacks.class, c -> verify(mClient).statsRoyaleTournamentInitUser(eq("ABC"), eq("tok"), c.capture()))
                .onResponse(reply(initUser, "{'activeTournaments':" + LIST + ",'completeTournaments':" + LIST + ",'freerollTournaments':" + LIST
                        + ",'specialTournaments':" + LIST + ",'events':{'__typename':'X','events':[]},'playerState':{'__typename':'X','ok':true,"
                        + "'request':{'__typename':'X','id':5,'status':'IN_TOURNAMENT'},"
                        + "'tournament':{'__typename':'X','id':7,'status':'OPEN','isCurrentPlayerJoined':true}}}"), "", "");
        // playerState puts the player IN_TOURNAMENT in joined tournament 7, which becomes the
        // profile's current tournament.
        assertEquals(7, me.getCurrentTournamentID());
        assertTrue(me.isInActiveTournament());
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_EVENT_IN_TOURNAMENT));

        // The status changed, so the next poll runs at once, for the tournament the player is in.
        idle(0);
        UpdateUserInTournamentQuery inTournament = UpdateUserInTournamentQuery.builder().findActiveTournamentsInput(T).findEventsInput(E)
                .tournamentInput(T).playersInput(GetTournamentPlayersWithRewardInput.builder().build())
                .findFreerollTournamentsInput(T).findSpecialTournamentsInput(T).build();
        // The in-tournament query goes out with the token and tournament 7; its reply shows 7 as
        // ENDED, so the player is no longer in an active tournament.
        captured(Client.StatsRoyaleTournamentsUserInTournamentCallbacks.class, c -> verify(mClient).statsRoyaleTournamentUserInTournament(eq("tok"), eq(7), c.capture()))
                .onResponse(reply(inTournament, "{'activeTournaments':" + LIST + ",'freerollTournaments':" + LIST + ",'specialTournaments':" + LIST
                        + ",'events':{'__typename':'X','events':[]},'getTournamentPlayersWithReward':{'__typename':'X','players':[]},"
                        + "'tournament':{'__typename':'X','tournaments':[" + tournament(7, "ENDED", true) + "]}}"), "", "");
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_TOURNAMENT_ENDED));
        assertFalse(me.isInActiveTournament());

        // Five seconds on, the player who left the tournament gets the full user query again. A
        // request still waiting for a tournament is reported as waiting.
        idle(5);
        // times(2) counts both user queries, and the captor hands back the callbacks of the second
        // one.
        captured(Client.StatsRoyaleTournamentsInitUserCallbacks.class, c -> verify(mClient, times(2)).statsRoyaleTournamentInitUser(eq("ABC"), eq("tok"), c.capture()))
                .onResponse(reply(initUser, "{'activeTournaments':" + LIST + ",'completeTournaments':" + LIST + ",'freerollTournaments':" + LIST
                        + ",'specialTournaments':" + LIST + ",'events':{'__typename':'X','events':[]},'playerState':{'__typename':'X','ok':true,"
                        + "'request':{'__typename':'X','id':6,'status':'WAITING'},'tournament':null}}"), "", "");
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_EVENT_WAITING));
    }

    @Test
    public void maintenanceAndAnUnverifiedProfileKeepToTheirOwnPolls() {
        openHome(mClient, null);
        answerInit(true);
        // An active maintenance is reported, and no user query follows.
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_MAINTENANCE_ACTIVE));
        verify(mClient, never()).statsRoyaleTournamentInitUser(anyString(), anyString(), any());
        idle(15);
        // Within fifteen seconds of looper time the init is sent again, two calls in all.
        verify(mClient, times(2)).statsRoyaleTournamentsInit(any());

        // The server turns the token down: the profile polls as no user and cannot join.
        answerSession(mClient, "{'reason':'expired'}");
        // answerInit answers the latest init call; with the session now refused, the controller
        // reports no auth and polls through the no-user query.
        answerInit(false);
        assertTrue(mMessages.contains(STATSROYALE_TOURNAMENTS_PROFILE_NO_AUTH));
        verify(mClient).statsRoyaleTournamentsNoUser(any());
        HomeActivity.getTournamentsController().createRequest(null, 42);
        // With no verified profile, createRequest sends nothing to the server.
        verify(mClient, never()).createStatsRoyaleTournamentRequest(anyInt(), anyString(), anyString(), any());
        // One more init has gone out by now, three in all.
        verify(mClient, times(3)).statsRoyaleTournamentsInit(any());
    }
}
