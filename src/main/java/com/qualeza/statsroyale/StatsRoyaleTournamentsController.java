/*
 * Polls a tournament backend through Client on a timer and broadcasts every result to the rest of
 * the app as BusMessage posts on the default EventBus. Polling starts with init, which checks for
 * maintenance and then hands off to checkAndUpdateUser. That call picks an anonymous poll when
 * there is no signed-in profile, or a user poll that reads the player's request and tournament
 * state to choose the next delay. Every timer runs on one main-looper Handler, and each scheduling
 * step first clears all pending handler work, so normally only one poll chain is queued at a time.
 * The cached profile, the selected game group, slot count and mode, and the auto-event map are
 * shared by the poll callbacks and the public request actions (create, join, dismiss).
 */
package com.qualeza.statsroyale;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.onesignal.OneSignal;
import com.qualeza.statsroyale.general.GetUserOfContextQuery;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.tournaments.CancelRequestMutation;
import com.qualeza.statsroyale.tournaments.CreateRequestMutation;
import com.qualeza.statsroyale.tournaments.InitStatsRoyaleTournamentsQuery;
import com.qualeza.statsroyale.tournaments.InitUserQuery;
import com.qualeza.statsroyale.tournaments.JoinTournamentMutation;
import com.qualeza.statsroyale.tournaments.LeaveTournamentMutation;
import com.qualeza.statsroyale.tournaments.UpdateNoUserQuery;
import com.qualeza.statsroyale.tournaments.UpdateUserInTournamentQuery;
import com.qualeza.statsroyale.tournaments.UpdateUserQuery;
import com.qualeza.statsroyale.tournaments.fragment.EventField;
import com.qualeza.statsroyale.tournaments.fragment.PlayerStateRequestField;
import com.qualeza.statsroyale.tournaments.fragment.PlayerStateTournamentField;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.GameMode;
import com.qualeza.statsroyale.tournaments.type.RequestStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class StatsRoyaleTournamentsController {

    /**
     * Picks which data source feeds STATSROYALE_TOURNAMENTS_ON_EVENT_DATA_UPDATE: SPECIAL uses the
     * first special tournament, FREEROLL the first freeroll tournament, and AUTO the auto event
     * whose slot count and game mode match the current selection.
     */
    public enum GAME_GROUP {
        SPECIAL,
        FREEROLL,
        AUTO
    }

    /**
     * Bound to the main looper, so every scheduled poll and the delayed re-sync after a request
     * run on the UI thread. removeCallbacksAndMessages(null) on it drops all of them at once.
     */
    private final Handler mHandler;
    private final Context mContext;
    /**
     * Null until the profile loader answers. checkAndUpdateUser handles null, but the request
     * actions, syncUserBalance and the user-poll paths dereference it, so they need a loaded
     * profile.
     */
    private ProfileModel mProfileModel;

    /**
     * Null until setCurrentGameGroup is called, so no group-specific EVENT_DATA_UPDATE is posted
     * before then.
     */
    private GAME_GROUP mCurrentGameGroup = null;
    /**
     * Only compared when the group is AUTO; for other groups it is stored but ignored by
     * updateAutoEvents and by setCurrentGameGroup's change check.
     */
    private int mCurrentAutoSlots = 0;
    /**
     * Starts at the Apollo unknown value, so an AUTO selection only gets event data once
     * setCurrentGameMode has set a mode that the server's events also carry.
     */
    private GameMode mCurrentGameMode = GameMode.$UNKNOWN;

    /**
     * Re-entry guard for dismissRequest. Every completion path of cancelRequest and
     * leaveTournament, success or error, sets it back to false; otherwise later dismiss calls
     * would be ignored.
     */
    private boolean mDismissInProgress = false;
    /**
     * Remembers that the previous user poll saw the player in a tournament, so the first poll
     * after leaving runs the full initUser query once instead of the lighter update.
     */
    private boolean mWasUserInTournament = false;

    /**
     * Slot count → game mode → event, in server order. updateAutoEvents builds a new map and swaps
     * it in instead of editing this one.
     */
    private LinkedHashMap<Integer, LinkedHashMap<GameMode, EventField>> mAutoEvents =
            new LinkedHashMap<>();


    /**
     * Only loads the profile; polling does not begin until start, startDelayed or initNoSchedule
     * is called.
     */
    public StatsRoyaleTournamentsController(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());

        initProfile();
    }


    /**
     * Wraps the message type and any payload values in one BusMessage; listeners read the payload
     * positionally in the order passed here.
     */
    private void postMessageUpdate(BusMessage.MESSAGE type, Object ... data) {
        EventBus.getDefault().post(new BusMessage(type, data));
    }

    /**
     * Registers under the class's simple name, so any local profile change re-runs
     * fetchUserProfile. It then loads the profile once right away.
     */
    private void initProfile() {
        ProfileManager.getInstance().registerProfileChangeCallback(
                getClass().getSimpleName(),
                new ProfileManager.OnLocalProfileChange() {
                    @Override
                    public void onLocalProfileChange(String tag) {
                        fetchUserProfile();
                    }
                }
        );
        fetchUserProfile();
    }

    /**
     * Asynchronous. mProfileModel is only replaced inside the loader callback, so code that runs
     * right after this call still sees the old profile.
     */
    public void fetchUserProfile() {
        ProfileManager.getInstance().getCurrentUserProfile(
                mContext,
                new ProfileManager.ProfileLoaderListener() {
                    // Keeps the existing object when the tag is unchanged, so tournament data
                    // already stored on it by updatePlayerState survives a reload. A null result
                    // clears the cached profile, because the equality check then fails and null is
                    // assigned.
                    @Override
                    public void onResult(ProfileModel profileModel) {

                        // Check for changes
                        if (mProfileModel != null && profileModel != null
                                && mProfileModel.getTag().equals(profileModel.getTag())) {
                            // No change, don't proceed
                            return;
                        }

                        mProfileModel = profileModel;
                    }
                }
        );
    }

    public void start() {
        init();
    }

    /**
     * stop runs first, so any pending cycle is dropped and the only queued work is this one
     * delayed init.
     */
    public void startDelayed(long millis) {
        stop();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, millis);
    }

    /**
     * Only removes queued handler work. A request already in flight still runs its callback, and
     * that callback may schedule a new cycle.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs one full refresh without rescheduling. Because init clears the handler first, it also
     * ends any cycle that was already running.
     */
    public void initNoSchedule() {
        init(false);
    }

    private void init() {
        init(true);
    }

    /**
     * Clearing the handler first makes sure a manual init never leaves an older poll chain running
     * next to the new one.
     */
    private void init(final boolean shouldSchedule) {
        mHandler.removeCallbacksAndMessages(null);
        Client.getInstance().statsRoyaleTournamentsInit(
                new Client.StatsRoyaleTournamentsInitCallbacks() {
                    @Override
                    public void onResponse(Response<InitStatsRoyaleTournamentsQuery.Data> response, String query, String token) {

                        boolean isMaintenance = false;

                        // Only the first maintenance entry decides the mode; an empty list means
                        // no maintenance.
                        if (response.getData().maintenance().maintenance().size() > 0) {
                            InitStatsRoyaleTournamentsQuery.Maintenance1 maintenance = response.getData().maintenance().maintenance().get(0);
                            isMaintenance = maintenance.isActive();
                        }

                        if (isMaintenance) {
                            InitStatsRoyaleTournamentsQuery.Maintenance1 maintenance = response.getData().maintenance().maintenance().get(0);

                            // Auto events are dropped during maintenance, but no
                            // AUTO_EVENTS_UPDATE is posted here, so listeners see the empty map
                            // only when they next read getAutoEvents.
                            mAutoEvents.clear();

                            postMessageUpdate(
                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_MAINTENANCE_ACTIVE,
                                    maintenance.endedAt()
                            );
                            // While in maintenance this 15 s re-init is the only scheduled work;
                            // once the server reports it inactive, init falls through to the user
                            // or anonymous poll.
                            if (shouldSchedule) {
                                scheduleMaintenanceCycle();
                            }
                        }

                        // Active tournaments are broadcast even during maintenance, before the
                        // profile-dependent step.
                        ArrayList<TournamentField> eventTournaments = new ArrayList<>();
                        for (InitStatsRoyaleTournamentsQuery.Tournament i :
                                response.getData().activeTournaments().tournaments()) {
                            eventTournaments.add(i.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
                                eventTournaments
                        );

                        // Passing true makes the signed-in path run initUser, which also syncs the
                        // wallet balance and posts PROFILE_INIT.
                        if (!isMaintenance) {
                            checkAndUpdateUser(true, shouldSchedule);
                        }
                    }

                    // Nothing is rescheduled on error, so the poll chain stops here until start,
                    // initNoSchedule or another action calls init again.
                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }
    /**
     * Each tick calls init(), which schedules the next tick while maintenance lasts, giving a 15 s
     * loop.
     */
    private void scheduleMaintenanceCycle() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, TimeUnit.SECONDS.toMillis(15));
    }

    /**
     * The anonymous loop calls doUpdateNoUser directly and never re-checks the profile. It only
     * switches to the user loop when init, setCurrentGameGroup or a request action clears the
     * handler and re-enters checkAndUpdateUser.
     */
    private void scheduleUpdateNoUserCycle() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doUpdateNoUser();
            }
        }, TimeUnit.SECONDS.toMillis(10));
    }

    private void scheduleUpdateUserCycle() {
        scheduleUpdateUserCycle(TimeUnit.SECONDS.toMillis(5));
    }

    /**
     * The tick goes back through checkAndUpdateUser with scheduling on, so the profile and auth
     * status are re-checked each time and a signed-out user drops into the anonymous loop.
     */
    private void scheduleUpdateUserCycle(long delay) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndUpdateUser(false);
            }
        }, delay);
    }

    private void checkAndUpdateUser(final boolean updateWalletOnFirstRequest) {
        checkAndUpdateUser(updateWalletOnFirstRequest, true);
    }

    /**
     * Only auth status 1 takes the signed-in path; any other value, like a missing profile, posts
     * a message and falls back to the anonymous poll with the same scheduling choice.
     */
    private void checkAndUpdateUser(final boolean updateWalletOnFirstRequest, final boolean shouldSchedule) {
        if (mProfileModel == null) {
            postMessageUpdate(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_NO_PROFILE);
            doUpdateNoUser(shouldSchedule);
        } else {
            mProfileModel.getAuthStatus(new ProfileModel.OAuthResult() {
                @Override
                public void oAuthResult(int status) {
                    if (status == 1) {
                        doUpdateUser(updateWalletOnFirstRequest, shouldSchedule);
                    } else {
                        postMessageUpdate(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_PROFILE_NO_AUTH);
                        doUpdateNoUser(shouldSchedule);
                    }
                }
            });
        }
    }

    private void doUpdateNoUser() {
        doUpdateNoUser(true);
    }

    /**
     * Fetches public data only: active tournaments, auto events, and the first special and
     * freeroll tournaments. There is no player state.
     */
    private void doUpdateNoUser(final boolean shouldSchedule) {
        Client.getInstance().statsRoyaleTournamentsNoUser(
                new Client.StatsRoyaleTournamentsNoUserCallbacks() {
                    @Override
                    public void onResponse(Response<UpdateNoUserQuery.Data> response, String query, String token) {
                        ArrayList<TournamentField> eventTournaments = new ArrayList<>();
                        for (UpdateNoUserQuery.Tournament j :
                                response.getData().activeTournaments().tournaments()) {
                            eventTournaments.add(j.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
                                eventTournaments
                        );

                        ArrayList<EventField> events = new ArrayList<>();
                        for (UpdateNoUserQuery.Event i :
                                response.getData().events().events()) {
                            events.add(i.fragments().eventField());
                        }
                        updateAutoEvents(events);

                        // When the server has no special tournament and the user is viewing the
                        // SPECIAL group, a plain Object is posted as an empty placeholder, so
                        // updateSpecialEvent reports cost 0 and id 0. For other groups nothing is
                        // posted and listeners keep the last special data.
                        if (response.getData().specialTournaments() != null
                                && response.getData().specialTournaments().tournaments().size() > 0) {
                            UpdateNoUserQuery.Tournament2 specialTournament = response.getData().specialTournaments().tournaments().get(0);
                            updateSpecialEvent(specialTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.SPECIAL) {
                            updateSpecialEvent(new Object());
                        }

                        if (response.getData().freerollTournaments() != null
                                && response.getData().freerollTournaments().tournaments().size() > 0) {
                            UpdateNoUserQuery.Tournament1 freerollTournament = response.getData().freerollTournaments().tournaments().get(0);
                            updateFreeRoll(freerollTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.FREEROLL) {
                            updateFreeRoll(new Object());
                        }

                        if (shouldSchedule) {
                            scheduleUpdateNoUserCycle();
                        }
                    }

                    // As in init, an error ends the anonymous loop; no next tick is scheduled.
                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    private void doUpdateUser(boolean updateWalletOnFirstRequest) {
        doUpdateUser(updateWalletOnFirstRequest, true);
    }

    /**
     * The first signed-in request after init posts the player's display name and runs the full
     * initUser query; later ticks take the lighter updateUser path.
     */
    private void doUpdateUser(final boolean updateWalletOnFirstRequest, final boolean shouldSchedule) {
        if (updateWalletOnFirstRequest) {
            postMessageUpdate(
                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_PROFILE_INIT,
                    mProfileModel.getStatsModel().getName(mContext)
            );
            initUser(shouldSchedule);
        } else {
            updateUser(shouldSchedule);
        }
    }

    /**
     * The branch depends on local tournament data that updatePlayerState, cancelRequest and
     * leaveTournament write, not on a server call.
     */
    private void updateUser(boolean shouldSchedule) {
        if (mProfileModel.isInActiveTournament()) {
            mWasUserInTournament = true;
            // While in a tournament the per-tournament query always reschedules, whatever
            // shouldSchedule says.
            doUpdateUserInTournament();
        } else {
            if (mWasUserInTournament) {
                mWasUserInTournament = false;

                // User just left the tournament - call full init query
                initUser(shouldSchedule);
            } else {
                _doUpdateUser();
            }
        }
    }

    /**
     * syncUserBalance is started in parallel and its result arrives on its own; it does not block
     * or order the init query.
     */
    private void initUser(boolean shouldSchedule) {
        syncUserBalance();
        Client.getInstance().statsRoyaleTournamentInitUser(
                mProfileModel.getTag(),
                mProfileModel.getAccessToken(),
                new Client.StatsRoyaleTournamentsInitUserCallbacks() {
                    @Override
                    public void onResponse(Response<InitUserQuery.Data> response, String query, String token) {
                        ArrayList<TournamentField> eventTournaments = new ArrayList<>();
                        for (InitUserQuery.Tournament i :
                                response.getData().activeTournaments().tournaments()) {
                            eventTournaments.add(i.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
                                eventTournaments
                        );

                        // The player state is applied before events and tournaments are broadcast,
                        // so listeners handling those messages already see the updated tournament
                        // data on the profile.
                        InitUserQuery.PlayerState state = response.getData().playerState();

                        // The player state sets the delay of the next poll. A failed query keeps
                        // the 5 s default.
                        long delay = updatePlayerState(
                                state.ok(),
                                state.request() != null ? state.request().fragments().playerStateRequestField() : null,
                                state.tournament() != null ? state.tournament().fragments().playerStateTournamentField() : null
                        );

                        ArrayList<EventField> events = new ArrayList<>();
                        for (InitUserQuery.Event i :
                                response.getData().events().events()) {
                            events.add(i.fragments().eventField());
                        }
                        updateAutoEvents(events);

                        if (response.getData().specialTournaments() != null
                                && response.getData().specialTournaments().tournaments().size() > 0) {
                            InitUserQuery.Tournament4 specialTournament = response.getData().specialTournaments().tournaments().get(0);
                            updateSpecialEvent(specialTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.SPECIAL) {
                            updateSpecialEvent(new Object());
                        }

                        if (response.getData().freerollTournaments() != null
                                && response.getData().freerollTournaments().tournaments().size() > 0) {
                            InitUserQuery.Tournament3 freerollTournament = response.getData().freerollTournaments().tournaments().get(0);
                            updateFreeRoll(freerollTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.FREEROLL) {
                            updateFreeRoll(new Object());
                        }

                        // Only initUser broadcasts completed tournaments; the lighter polls leave
                        // that list as it was.
                        ArrayList<TournamentField> completedEventTournaments = new ArrayList<>();
                        for (InitUserQuery.Tournament2 i :
                                response.getData().completeTournaments().tournaments()) {
                            completedEventTournaments.add(i.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_COMPLETED_TOURNAMENTS,
                                completedEventTournaments
                        );

                        if (shouldSchedule) {
                            scheduleUpdateUserCycle(delay);
                        }
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }
    /**
     * Same data as initUser minus completed tournaments and balance sync. It always reschedules
     * using the player-state delay.
     */
    private void _doUpdateUser() {
        Client.getInstance().statsRoyaleTournamentUser(
                mProfileModel.getTag(),
                mProfileModel.getAccessToken(),
                new Client.StatsRoyaleTournamentsUserCallbacks() {
                    @Override
                    public void onResponse(Response<UpdateUserQuery.Data> response, String query, String token) {
                        ArrayList<TournamentField> eventTournaments = new ArrayList<>();
                        for (UpdateUserQuery.Tournament i :
                                response.getData().activeTournaments().tournaments()) {
                            eventTournaments.add(i.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
                                eventTournaments
                        );

                        UpdateUserQuery.PlayerState state = response.getData().playerState();

                        long delay = updatePlayerState(
                                state.ok(),
                                state.request() != null ? state.request().fragments().playerStateRequestField() : null,
                                state.tournament() != null ? state.tournament().fragments().playerStateTournamentField() : null
                        );

                        ArrayList<EventField> events = new ArrayList<>();
                        for (UpdateUserQuery.Event i :
                                response.getData().events().events()) {
                            events.add(i.fragments().eventField());
                        }
                        updateAutoEvents(events);

                        if (response.getData().specialTournaments() != null
                                && response.getData().specialTournaments().tournaments().size() > 0) {
                            UpdateUserQuery.Tournament3 specialTournament = response.getData().specialTournaments().tournaments().get(0);
                            updateSpecialEvent(specialTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.SPECIAL) {
                            updateSpecialEvent(new Object());
                        }

                        if (response.getData().freerollTournaments() != null
                                && response.getData().freerollTournaments().tournaments().size() > 0) {
                            UpdateUserQuery.Tournament2 freerollTournament = response.getData().freerollTournaments().tournaments().get(0);
                            updateFreeRoll(freerollTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.FREEROLL) {
                            updateFreeRoll(new Object());
                        }

                        scheduleUpdateUserCycle(delay);
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    /**
     * Queries by the stored tournament id and uses a fixed 5 s delay; updatePlayerState is not
     * called, so the stored request and tournament ids stay unchanged and only the tournament
     * status is refreshed.
     */
    private void doUpdateUserInTournament() {
        Client.getInstance().statsRoyaleTournamentUserInTournament(
                mProfileModel.getAccessToken(),
                mProfileModel.getCurrentTournamentID(),
                new Client.StatsRoyaleTournamentsUserInTournamentCallbacks() {
                    @Override
                    public void onResponse(Response<UpdateUserInTournamentQuery.Data> response, String query, String token) {
                        ArrayList<TournamentField> eventTournaments = new ArrayList<>();
                        for (UpdateUserInTournamentQuery.Tournament i :
                                response.getData().activeTournaments().tournaments()) {
                            eventTournaments.add(i.fragments().tournamentField());
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
                                eventTournaments
                        );

                        long delay = TimeUnit.SECONDS.toMillis(5);

                        ArrayList<EventField> events = new ArrayList<>();
                        for (UpdateUserInTournamentQuery.Event i :
                                response.getData().events().events()) {
                            events.add(i.fragments().eventField());
                        }
                        updateAutoEvents(events);

                        if (response.getData().specialTournaments() != null
                                && response.getData().specialTournaments().tournaments().size() > 0) {
                            UpdateUserInTournamentQuery.Tournament4 specialTournament = response.getData().specialTournaments().tournaments().get(0);
                            updateSpecialEvent(specialTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.SPECIAL) {
                            updateSpecialEvent(new Object());
                        }

                        if (response.getData().freerollTournaments() != null
                                && response.getData().freerollTournaments().tournaments().size() > 0) {
                            UpdateUserInTournamentQuery.Tournament3 freerollTournament = response.getData().freerollTournaments().tournaments().get(0);
                            updateFreeRoll(freerollTournament.fragments().tournamentField());
                        } else if (mCurrentGameGroup == GAME_GROUP.FREEROLL) {
                            updateFreeRoll(new Object());
                        }

                        // Nothing is posted about the tournament when the list is empty. Otherwise
                        // the status is saved first, then ENDED and STARTED send only the id, and
                        // any other status sends the full TournamentField.
                        if (response.getData().tournament().tournaments().size() > 0) {
                            TournamentField tournamentField = response.getData().tournament().tournaments().get(0).fragments().tournamentField();
                            mProfileModel.setCurrentTournamentStatus(tournamentField.status());
                            if (tournamentField.status() == TournamentStatus.ENDED) {
                                EventBus.getDefault().post(
                                        new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_TOURNAMENT_ENDED, tournamentField.id())
                                );
                            } else if (tournamentField.status() == TournamentStatus.STARTED) {
                                EventBus.getDefault().post(
                                        new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_TOURNAMENT_STARTED, tournamentField.id())
                                );
                            } else {
                                EventBus.getDefault().post(
                                        new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_TOURNAMENT_UPDATE, tournamentField)
                                );
                            }
                        }

                        scheduleUpdateUserCycle(delay);
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    /**
     * Asks for auth before the mutation. The join button is re-enabled on a server response or
     * when auth fails, but the transport onError branch leaves it as it is.
     */
    public void createRequest(final View btnJoin, final int eventID) {
        mProfileModel.getAuthStatus(new ProfileModel.OAuthResult() {
            @Override
            public void oAuthResult(int status) {
                if (status == 1) {
                    Client.getInstance().createStatsRoyaleTournamentRequest(
                            eventID,
                            mProfileModel.getTag(),
                            mProfileModel.getAccessToken(),
                            new Client.CreateStatsRoyaleRequestCallback() {
                                @Override
                                public void onResponse(CreateRequestMutation.Result result, String query, String token) {
                                    boolean success = result.ok();

                                    if (btnJoin != null) {
                                        btnJoin.setEnabled(true);
                                        btnJoin.setClickable(true);
                                    }

                                    // The push tags link this device to the player tag and the new
                                    // request id. A failure here is ignored so it cannot block the
                                    // success message.
                                    if (success) {
                                        try {
                                            JSONObject tags = new JSONObject();
                                            tags.put("hashtag", "#" + mProfileModel.getTag());
                                            tags.put("requestId", result.request().id());
                                            tags.put("projectKey", "STATS_ROYALE");
                                            OneSignal.sendTags(tags);
                                        } catch (Exception ignored) {
                                        }

                                        postMessageUpdate(
                                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_REQUEST_CREATED
                                        );

                                        // Re-sync the user shortly after the request was created
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkAndUpdateUser(false);
                                            }
                                        }, 1000);
                                    } else if (result.errors().size() > 0) {
                                        CreateRequestMutation.Error error = result.errors().get(0);
                                        if (error.__typename().equals("MaintenanceError")) {
                                            init();
                                        } else if (error.__typename().equals("PlayerAlreadyJoinToTournament")) {
                                            init();
                                        } else if (error.__typename().equals("RequestAlreadyExistError")) {
                                            init();
                                        } else if (error.__typename().equals("NotEnoughCoinsError")) {
                                            // The button's context is cast to Activity for the
                                            // sneaker notice, so btnJoin must belong to an
                                            // Activity, not another Context.
                                            if (btnJoin != null) {
                                                Utils.sneaker(
                                                        (Activity) btnJoin.getContext(),
                                                        btnJoin.getContext().getString(R.string.not_enough_coins)
                                                );
                                            }
                                        } else {
                                            postMessageUpdate(
                                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                                    new ApolloException(error.toString())
                                            );
                                        }
                                    }
                                }

                                @Override
                                public void onError(ApolloException e, String query, String token) {
                                    postMessageUpdate(
                                            BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                            e, query, token
                                    );
                                }
                            }
                    );
                } else {
                    if (btnJoin != null) {
                        btnJoin.setEnabled(true);
                        btnJoin.setClickable(true);
                    }
                    init();
                }
            }
        });
    }

    /**
     * Whether to leave or cancel is decided from local tournament data; a duplicate call while one
     * is running returns immediately.
     */
    public void dismissRequest() {
        if (mDismissInProgress) return;
        mDismissInProgress = true;

        if (mProfileModel.isInActiveTournament()) {
            leaveTournament();
        } else {
            cancelRequest();
        }
    }

    /**
     * Same flow as createRequest, but it joins a tournament by id. The push tag stores that
     * tournament id under the requestId key.
     */
    public void joinTournament(final View btnJoin, final int tournamentId) {
        mProfileModel.getAuthStatus(new ProfileModel.OAuthResult() {
            @Override
            public void oAuthResult(int status) {
                if (status == 1) {
                    Client.getInstance().joinTournamentRequest(
                            tournamentId,
                            mProfileModel.getTag(),
                            mProfileModel.getAccessToken(),
                            new Client.StatsRoyaleJoinTournamentCallbacks() {
                                @Override
                                public void onResponse(Response<JoinTournamentMutation.Data> response, String query, String token) {
                                    boolean success = response.getData().joinTournament().ok();

                                    if (btnJoin != null) {
                                        btnJoin.setEnabled(true);
                                        btnJoin.setClickable(true);
                                    }

                                    if (success) {
                                        try {
                                            JSONObject tags = new JSONObject();
                                            tags.put("hashtag", "#" + mProfileModel.getTag());
                                            tags.put("requestId", tournamentId);
                                            tags.put("projectKey", "STATS_ROYALE");
                                            OneSignal.sendTags(tags);
                                        } catch (Exception ignored) {
                                        }

                                        postMessageUpdate(
                                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_REQUEST_CREATED
                                        );

                                        // Re-sync the user shortly after joining
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkAndUpdateUser(false);
                                            }
                                        }, 1000);
                                    } else if (response.getData().joinTournament().errors() != null
                                            && response.getData().joinTournament().errors().size() > 0) {
                                        JoinTournamentMutation.Error error = response.getData().joinTournament().errors().get(0);
                                        if (error.__typename().equals("PlayerAlreadyJoinToTournament")) {
                                            init();
                                        } else if (error.__typename().equals("TournamentIsClosed")) {
                                            init();
                                        } else {
                                            postMessageUpdate(
                                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                                    new ApolloException(response.getData().joinTournament().errors().get(0).toString())
                                            );
                                        }
                                    }
                                }

                                @Override
                                public void onError(ApolloException e, String query, String token) {
                                    postMessageUpdate(
                                            BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                            e, query, token
                                    );
                                }
                            }
                    );
                } else {
                    if (btnJoin != null) {
                        btnJoin.setEnabled(true);
                        btnJoin.setClickable(true);
                    }
                    init();
                }
            }
        });
    }

    /**
     * Uses the request id stored on the profile. When the server refuses the cancel, the code
     * checks locally and then on the server whether the player is already in a tournament, and if
     * so leaves it instead.
     */
    private void cancelRequest() {
        Client.getInstance().cancelStatsRoyaleTournamentRequest(
                mProfileModel.getCurrentRequestId(),
                mProfileModel.getTag(),
                mProfileModel.getAccessToken(),
                new Client.CancelStatsRoyaleTournamentRequestCallbacks() {
                    @Override
                    public void onResponse(CancelRequestMutation.Result result, String query, String token) {
                        if (result.ok()) {
                            postMessageUpdate(
                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_REQUEST_CANCELLED
                            );

                            // Zero request and tournament ids are stored, so the next user poll
                            // takes the not-in-tournament path.
                            mProfileModel.setCurrentTournamentData(0, 0);

                            try {
                                // Deletes the two push tags set by createRequest and
                                // joinTournament, passed as a JSON array string of key names.
                                OneSignal.deleteTags("[\"hashtag\", \"requestId\"]");
                            } catch (Exception ignored) {
                            }

                            mDismissInProgress = false;
                        } else {
                            // Check if the user is in a tournament instead
                            if (mProfileModel.isInActiveTournament()) {
                                leaveTournament();
                            } else {
                                // Check from server if the user is in a tournament
                                Client.getInstance().requestStatsRoyaleTournamentsUserData(
                                        mProfileModel.getTag(),
                                        mProfileModel.getAccessToken(),
                                        new Client.StatsRoyaleTournamentUserDataCallbacks() {
                                            @Override
                                            public void onResponse(int requestID, int tournamentID, String query, String token) {
                                                // A positive tournament id from the server is stored
                                                // first because leaveTournament reads it from the
                                                // profile. Otherwise the guard is released and
                                                // nothing is posted.
                                                if (tournamentID > 0) {
                                                    mProfileModel.setCurrentTournamentData(requestID, tournamentID);
                                                    leaveTournament();
                                                } else {
                                                    mDismissInProgress = false;
                                                }
                                            }

                                            @Override
                                            public void onError(ApolloException e, String query, String token) {
                                                mDismissInProgress = false;
                                                postMessageUpdate(
                                                        BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                                        e, query, token
                                                );
                                            }
                                        }
                                );
                            }
                        }
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        mDismissInProgress = false;
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    /**
     * The guard is released before the result is checked, so a failed leave can be retried.
     * REQUEST_CANCELLED is posted even when the server reports failure, but local tournament data
     * and push tags are only cleared when it reports ok.
     */
    private void leaveTournament() {
        Client.getInstance().leaveStatsRoyaleTournament(
                mProfileModel.getCurrentTournamentID(),
                mProfileModel.getTag(),
                mProfileModel.getAccessToken(),
                new Client.StatsRoyaleLeaveTournamentCallbacks() {
                    @Override
                    public void onResponse(Response<LeaveTournamentMutation.Data> response, String query, String token) {
                        mDismissInProgress = false;
                        if (response.getData().leaveTournament().ok()) {
                            mProfileModel.setCurrentTournamentData(0, 0);
                            try {
                                OneSignal.deleteTags("[\"hashtag\", \"requestId\"]");
                            } catch (Exception ignored) {
                            }
                        }
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_REQUEST_CANCELLED
                        );
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        mDismissInProgress = false;
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    /**
     * Public and independent of polling. The wallet is written to the profile, and the value read
     * back from the profile is what gets posted.
     */
    public void syncUserBalance() {
        Client.getInstance().requestUserContext(
                mProfileModel.getAccessToken(),
                new Client.UserContextCallbacks() {
                    @Override
                    public void onResponse(GetUserOfContextQuery.User result, String query, String token) {
                        mProfileModel.setCurrentBalance(result.wallet());
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_USER_BALANCE_UPDATE,
                                mProfileModel.getCurrentBalance()
                        );
                    }

                    @Override
                    public void onError(ApolloException e, String query, String token) {
                        postMessageUpdate(
                                BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ERROR,
                                e, query, token
                        );
                    }
                }
        );
    }

    /**
     * Groups events by slot count, then game mode. A repeated slot/mode pair overwrites the
     * earlier event but keeps its first position. For example, events (2,A,id 5), (4,A,id 6),
     * (2,A,id 7) give {2:{A:id 7}, 4:{A:id 6}}.
     */
    private void updateAutoEvents(ArrayList<EventField> events) {
        LinkedHashMap<Integer, LinkedHashMap<GameMode, EventField>> events_ = new LinkedHashMap<>();

        for (EventField i : events) {

            if (!events_.containsKey(i.slots())) {
                events_.put(i.slots(), new LinkedHashMap<GameMode, EventField>());
            }
            events_.get(i.slots()).put(i.gameMode(), i);

            // The event-data message is posted per matching event inside the loop, so a duplicate
            // pair posts twice and the last one wins for listeners.
            if (mCurrentGameGroup == GAME_GROUP.AUTO) {
                if (i.slots() == mCurrentAutoSlots && mCurrentGameMode.equals(i.gameMode())) {
                    EventBus.getDefault().post(
                            new BusMessage(
                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_EVENT_DATA_UPDATE,
                                    i.cost(), i.id()
                            )
                    );
                }
            }

        }
        // Swapped in only after the loop, so getAutoEvents never returns a half-built map.
        mAutoEvents = events_;

        // Posted on every call, even for an empty event list, so listeners can redraw from
        // getAutoEvents.
        EventBus.getDefault().post(
                new BusMessage(BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_AUTO_EVENTS_UPDATE)
        );
    }

    /**
     * Takes Object so callers can pass either a TournamentField or a plain placeholder. The
     * special-data message always goes out, and the event-data message only when SPECIAL is the
     * selected group.
     */
    private void updateSpecialEvent(Object specialEvent) {
        EventBus.getDefault().post(
                new BusMessage(
                        BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_SPECIAL_DATA_UPDATE,
                        specialEvent
                )
        );

        if (mCurrentGameGroup == GAME_GROUP.SPECIAL) {
            int cost = 0;
            int id = 0;

            // A placeholder leaves cost and id at 0, which tells listeners that no special
            // tournament is available.
            if (specialEvent instanceof TournamentField) {
                TournamentField specialEvent_ = (TournamentField)specialEvent;
                cost = specialEvent_.cost();
                id = specialEvent_.id();
            }

            EventBus.getDefault().post(
                    new BusMessage(
                            BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_EVENT_DATA_UPDATE, cost, id
                    )
            );
        }
    }

    /**
     * Mirrors updateSpecialEvent for the freeroll tournament and the FREEROLL group, with the same
     * 0/0 placeholder rule.
     */
    private void updateFreeRoll(Object freeRollEvent) {
        EventBus.getDefault().post(
                new BusMessage(
                        BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_FREEROLL_DATA_UPDATE,
                        freeRollEvent
                )
        );

        if (mCurrentGameGroup == GAME_GROUP.FREEROLL) {
            int cost = 0;
            int id = 0;
            if (freeRollEvent instanceof TournamentField) {
                TournamentField freeRollEvent_ = (TournamentField)freeRollEvent;
                cost = freeRollEvent_.cost();
                id = freeRollEvent_.id();
            }

            EventBus.getDefault().post(
                    new BusMessage(
                            BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_EVENT_DATA_UPDATE, cost, id
                    )
            );
        }
    }

    /**
     * Returns the next poll delay in ms. It defaults to 5000; a failed query changes nothing, and
     * a missing request posts EVENT_FREE and keeps 5000. A waiting request returns 1000 early
     * without touching the profile.
     */
    private long updatePlayerState(boolean queryOK, PlayerStateRequestField request, PlayerStateTournamentField tournament) {
        long delay = TimeUnit.SECONDS.toMillis(5);

        if (!queryOK) return delay;

        if (request != null) {

            int lastRequestId = request.id();

            // Check if request is waiting for confirmation
            if (request.status() == RequestStatus.WAITING) {
                postMessageUpdate(
                        BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_EVENT_WAITING
                );
                return TimeUnit.SECONDS.toMillis(1);
            } else {
                // Check if there is a tournament assigned
                if (tournament == null) {
                    postMessageUpdate(
                            BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_EVENT_FREE
                    );
                } else {
                    int lastTournamentId = tournament.id();

                    // Both checks compare against the previous poll's stored values, so they must
                    // run before setCurrentTournamentData below. A status change overrides the 500
                    // ms set for a newly assigned tournament and polls again at once.
                    if (mProfileModel.getCurrentTournamentID() == 0 && lastTournamentId > 0) {
                        delay = 500;
                    }
                    if (mProfileModel.getCurrentTournamentStatus() != tournament.status()) {
                        delay = 0;
                    }

                    // A tournament that started without this player is stored as id 0, so
                    // updateUser treats the player as not in a tournament.
                    if (tournament.status().equals(TournamentStatus.STARTED)
                            && !tournament.isCurrentPlayerJoined()) {
                        lastTournamentId = 0;
                    }

                    mProfileModel.setCurrentTournamentData(lastRequestId, lastTournamentId);
                    mProfileModel.setCurrentTournamentStatus(tournament.status());

                    // Example: stored id 0 and status OPEN, then the server reports id 42, STARTED
                    // and joined. The delay goes to 500, then to 0, (requestId, 42) and STARTED
                    // are stored, and IN_TOURNAMENT is posted. An OPEN tournament the player has
                    // not joined posts nothing.
                    if (lastTournamentId >= 0) {
                        if (!tournament.status().equals(TournamentStatus.ENDED)
                                && tournament.isCurrentPlayerJoined()) {
                            postMessageUpdate(
                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_EVENT_IN_TOURNAMENT,
                                    tournament.status()
                            );
                        } else if (!tournament.status().equals(TournamentStatus.OPEN)) {
                            postMessageUpdate(
                                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_EVENT_FREE
                            );
                        }
                    } else if (delay < 2500) {
                        delay = 2500;
                    }
                }

            }
        } else {
            postMessageUpdate(
                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_EVENT_FREE
            );
        }

        return delay;
    }

    /**
     * A change means a different group, or the same AUTO group with a different slot count. For
     * example, AUTO 2 → AUTO 4 is a change, but SPECIAL → SPECIAL with new slots is not. Both
     * fields are written even when testOnly is true; testOnly only suppresses the message and the
     * re-sync.
     */
    public boolean setCurrentGameGroup(GAME_GROUP group, int auto, boolean testOnly) {
        boolean diff = mCurrentGameGroup != group;
        if (!diff && mCurrentGameGroup == GAME_GROUP.AUTO) {
            diff = auto != mCurrentAutoSlots;
        }

        mCurrentAutoSlots = auto;
        mCurrentGameGroup = group;

        if (diff && !testOnly) {
            postMessageUpdate(
                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_GROUP_CHANGED,
                    mCurrentGameGroup, mCurrentAutoSlots
            );

            // Sync user's tournament data
            checkAndUpdateUser(false);
        }

        return diff;
    }

    /**
     * gameMode must not be null because equals is called on it. slots is only forwarded in the
     * message and is not stored, and no re-sync is started, so matching auto-event data arrives
     * with the next poll.
     */
    public boolean setCurrentGameMode(GameMode gameMode, int slots) {
        boolean diff = !gameMode.equals(mCurrentGameMode);
        mCurrentGameMode = gameMode;

        if (diff) {
            postMessageUpdate(
                    BusMessage.MESSAGE.STATSROYALE_TOURNAMENTS_ON_MODE_CHANGED,
                    slots
            );
        }

        return diff;
    }

    public GAME_GROUP getCurrentGameGroup() {
        return mCurrentGameGroup;
    }

    public GameMode getCurrentGameMode() {
        return mCurrentGameMode;
    }

    public int getCurrentAutoSlots() {
        return mCurrentAutoSlots;
    }

    /**
     * Returns the live reference; updateAutoEvents replaces the map rather than editing it, so a
     * reference a caller keeps stays the older map after the next update.
     */
    public LinkedHashMap<Integer, LinkedHashMap<GameMode, EventField>> getAutoEvents() {
        return mAutoEvents;
    }

    /**
     * May be null until the profile loader has returned.
     */
    public ProfileModel getCurrentUserProfile() {
        return mProfileModel;
    }
}
