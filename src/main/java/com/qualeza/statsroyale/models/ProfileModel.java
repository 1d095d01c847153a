/*
 * Holds the state of one player profile. buildFromJson assembles stats, chests, deck stats, cards
 * and matches from a server response, and for the user's own profile it restores a saved access
 * token from preferences if that token has not expired. The token and authStatus drive the network
 * calls: verifyToken exchanges a user token for an access token and saves it with its expiry,
 * getAuthStatus checks a held token against the session endpoint, and getMissions loads missions
 * only while a token is held. Tournament fields are set from outside and combined by
 * isInActiveTournament. Results of network calls reach callers through the nested callback
 * interfaces.
 */
package com.qualeza.statsroyale.models;

import android.content.Context;

import com.qualeza.statsroyale.Client;
import com.qualeza.statsroyale.PreferenceManager;
import com.qualeza.statsroyale.ProfileManager;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel implements Serializable {
    /**
     * Values of authStatus: AUTH_NONE means not checked yet or the check did not complete, AUTH_OK
     * means the server accepted the token, and AUTH_INVALID means the token was rejected or the
     * exchange failed.
     */
    public static final int AUTH_INVALID = 0;
    public static final int AUTH_OK = 1;
    public static final int AUTH_NONE = -1;

    private String tag;
    /**
     * Epoch milliseconds; buildFromJson falls back to the current time when the response gives 0.
     */
    private long lastInternalUpdate;
    private boolean ownProfile;
    private StatsModel statsModel;
    private MissionsModel missionsModel;
    private CardListModel cardListModel;
    private ChestListModel chestsListModel;
    private ArrayList<MatchModel> matchModels;
    private DecksStatsModel decksStatsModel;
    private boolean verified;
    /**
     * Cached result of the last check; getAuthStatus contacts the server only while this is
     * AUTH_NONE and a token is held.
     */
    private int authStatus = AUTH_NONE;
    private String accessToken;
    private int mCurrentBalance;
    /**
     * The constructor sets -1 here and in the tournament id to mean none; setCurrentTournamentData
     * replaces both.
     */
    private int mCurrentRequestId;
    private int mCurrentTournamentId;
    private TournamentStatus mCurrentTournamentStatus;

    public ProfileModel() {
        missionsModel = null;
        verified = false;
        mCurrentRequestId = -1;
        mCurrentTournamentId = -1;
        mCurrentTournamentStatus = TournamentStatus.$UNKNOWN;
    }

    /**
     * Order matters in one place: tag is set from the parsed stats before the own-profile branch
     * hands it to ProfileManager. Missions are not filled here; they come from getMissions.
     */
    public void buildFromJson(Context context, boolean ownProfile, JSONObject responseJson) {
        JSONObject rawProfileJson = Utils.getJSONObject(responseJson, "profile");

        verified = Utils.getBoolean(rawProfileJson, "is_verified", false);

        StatsModel mainStats = StatsModel.buildModel(rawProfileJson);
        ChestListModel chestsModel = new ChestListModel();
        chestsModel.buildFromJson(Utils.getJSONObject(responseJson, "chests"));
        JSONObject deckStats = Utils.getJSONObject(rawProfileJson, "deckStats");
        DecksStatsModel decksStatsModel = new DecksStatsModel();
        // Without a "deckStats" object the model stays empty rather than null, so after a build
        // getDecksStatsModel never returns null.
        if (deckStats != null) {
            decksStatsModel.buildFromJson(deckStats);
        }
        setDecksStatsModel(decksStatsModel);
        JSONObject cardsJson = Utils.getJSONObject(rawProfileJson, "cards");
        setCardListModel(new CardListModel(cardsJson));

        setLastInternalUpdate(Utils.getLong(responseJson, "last_internal_update"));
        if (getLastInternalUpdate() == 0) {
            setLastInternalUpdate(System.currentTimeMillis());
        }

        setTag(mainStats.getTag());
        setOwnProfile(ownProfile);
        setChestsListModel(chestsModel);
        setStatsModel(mainStats);
        setMatchModels(MatchModel.fromJsonArray(Utils.getJSONArray(responseJson, "matches")));

        if (ownProfile) {
            ProfileManager.getInstance().setCurrentUserTag(tag);

            // The stored expiry is absolute epoch milliseconds, written by verifyToken. A value of
            // 0 means no saved token, and in that case accessToken keeps whatever value it already
            // had.
            long accessTokenExp = PreferenceManager.getInstance().getLong(context, "tag_token_exp", 0);
            if (accessTokenExp > 0) {
                long delta = accessTokenExp - System.currentTimeMillis();
                // For example, an expiry 10,000 ms after now gives a delta of 10,000, so the saved
                // token is loaded; an empty saved string counts as no token.
                if (delta > 0) {
                    accessToken = PreferenceManager.getInstance().getString(context, "tag_token", "");
                    if (accessToken.isEmpty())
                        accessToken = null;
                } else {
                    // An expired token is dropped and both preference entries are reset, so later
                    // builds find an expiry of 0 and skip this block.
                    accessToken = null;
                    PreferenceManager.getInstance().putLong(context, "tag_token_exp", 0);
                    PreferenceManager.getInstance().putString(context, "tag_token", "");
                }
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public long getLastInternalUpdate() {
        return lastInternalUpdate;
    }

    public boolean isOwnProfile() {
        return ownProfile;
    }

    public ChestListModel getChestsListModel() {
        return chestsListModel;
    }

    public StatsModel getStatsModel() {
        return statsModel;
    }

    public MissionsModel getMissionsModel() {
        return missionsModel;
    }

    public ArrayList<MatchModel> getMatchModels() {
        return matchModels;
    }

    public DecksStatsModel getDecksStatsModel() {
        return decksStatsModel;
    }

    public CardListModel getCardListModel() {
        return cardListModel;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLastInternalUpdate(long lastInternalUpdate) {
        this.lastInternalUpdate = lastInternalUpdate;
    }

    private void setOwnProfile(boolean ownProfile) {
        this.ownProfile = ownProfile;
    }

    private void setCardListModel(CardListModel cardListModel) {
        this.cardListModel = cardListModel;
    }

    private void setDecksStatsModel(DecksStatsModel decksStatsModel) {
        this.decksStatsModel = decksStatsModel;
    }

    private void setChestsListModel(ChestListModel chestsListModel) {
        this.chestsListModel = chestsListModel;
    }

    private void setStatsModel(StatsModel statsModel) {
        this.statsModel = statsModel;
    }

    private void setMatchModels(ArrayList<MatchModel> matchModels) {
        this.matchModels = matchModels;
    }

    /**
     * Reports through the callback because the server check is asynchronous. A cached AUTH_OK or
     * AUTH_INVALID is passed back at once; with no token, AUTH_NONE is reported without any
     * request.
     */
    public void getAuthStatus(final OAuthResult oAuthResult) {
        if (authStatus != AUTH_NONE) {
            oAuthResult.oAuthResult(authStatus);
        } else if (accessToken == null) {
            oAuthResult.oAuthResult(authStatus);
        } else {
            Client.getInstance().getSession(accessToken, new Client.ClientCallbacks() {
                        @Override
                        public void onResponse(int responseCode, String statusMessage, String json) {
                            try {
                                JSONObject response = new JSONObject(json);
                                // Any "reason" key in the session response marks the token as
                                // rejected, whatever that key's value is.
                                if (response.has("reason")) {
                                    authStatus = AUTH_INVALID;
                                } else {
                                    authStatus = AUTH_OK;
                                }
                                oAuthResult.oAuthResult(authStatus);
                            } catch (JSONException e) {
                                // An unparsable body is handled like a network error, which leaves
                                // the status at AUTH_NONE so the next call asks the server again.
                                onError(responseCode, e.toString());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String reason) {
                            authStatus = AUTH_NONE;
                            oAuthResult.oAuthResult(authStatus);
                        }
                    }
            );
        }
    }

    /**
     * Returns the cached status without contacting the server, so it stays AUTH_NONE until a
     * check, verifyToken or setAccessToken has run.
     */
    public int getAuthStatusSync() {
        return authStatus;
    }

    /**
     * With no token nothing is requested and the callback is not called. Otherwise
     * callback.onSuccess runs after both success and failure; on failure missionsModel keeps its
     * previous value, which is null until a first load succeeds.
     */
    public void getMissions(final MissionsCallback callback) {
        if (accessToken != null) {
            Client.getInstance().getMissions(accessToken, new Client.ClientCallbacks() {

                @Override
                public void onResponse(int responseCode, String statusMessage, String json) {
                    try {
                        JSONObject missionsJson = new JSONObject(json);
                        missionsModel = new MissionsModel(missionsJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(int errorCode, String reason) {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Exchanges the user-supplied token for an access token tied to this profile's tag, so tag
     * must already be set, for example by buildFromJson. Every outcome sets authStatus and calls
     * exactly one of the two callback methods.
     */
    public void verifyToken(final Context context, String userToken, final OnTokenVerification onTokenVerification) {
        Client.getInstance().token(tag, userToken, new Client.ClientCallbacks() {

            @Override
            public void onResponse(int responseCode, String statusMessage, String json) {
                try {
                    JSONObject tokenExchangeJson = new JSONObject(json);
                    String token = Utils.getString(tokenExchangeJson, "access_token");
                    // expires_in is in seconds. Because expiration is a long, the multiplication
                    // by 1000 below is done in long arithmetic: 3600 seconds gives an expiry saved
                    // 3,600,000 ms after now.
                    long expiration = Utils.getInt(tokenExchangeJson, "expires_in", 94608000);
                    // An empty access_token is treated as a refusal, the same as a network or
                    // parse failure.
                    if (token.isEmpty()) {
                        accessToken = null;
                        authStatus = AUTH_INVALID;
                        onTokenVerification.onError();
                    } else {
                        authStatus = AUTH_OK;
                        accessToken = token;
                        PreferenceManager.getInstance().putString(context, "tag_token", token);
                        PreferenceManager.getInstance().putLong(context, "tag_token_exp", System.currentTimeMillis() + expiration * 1000);
                        onTokenVerification.onSuccess();
                    }
                } catch (JSONException e) {
                    accessToken = null;
                    authStatus = AUTH_INVALID;
                    onTokenVerification.onError();
                }
            }

            @Override
            public void onError(int errorCode, String reason) {
                accessToken = null;
                authStatus = AUTH_INVALID;
                onTokenVerification.onError();
            }
        });
    }

    public void setCurrentBalance(int currentBalance) {
        mCurrentBalance = currentBalance;
    }

    public int getCurrentBalance() {
        return mCurrentBalance;
    }

    /**
     * A tournament id of 0 also resets the status to $UNKNOWN, so no stale status is left behind.
     * Other ids leave the status for setCurrentTournamentStatus to set.
     */
    public void setCurrentTournamentData(int requestId, int tournamentId) {
        mCurrentRequestId = requestId;
        mCurrentTournamentId = tournamentId;
        if (mCurrentTournamentId == 0) {
            setCurrentTournamentStatus(TournamentStatus.$UNKNOWN);
        }
    }

    public void setCurrentTournamentStatus(TournamentStatus tournamentStatus) {
        mCurrentTournamentStatus = tournamentStatus;
    }

    public int getCurrentRequestId() {
        return mCurrentRequestId;
    }

    public int getCurrentTournamentID() {
        return mCurrentTournamentId;
    }

    /**
     * True only with a positive id and an OPEN or STARTED status; the initial -1 and the reset
     * value 0 both give false.
     */
    public boolean isInActiveTournament() {
        return mCurrentTournamentId > 0 &&
                (mCurrentTournamentStatus == TournamentStatus.OPEN ||
                        mCurrentTournamentStatus == TournamentStatus.STARTED);
    }

    public TournamentStatus getCurrentTournamentStatus() {
        return mCurrentTournamentStatus;
    }

    /**
     * Clears both fields, so the next getAuthStatus reports AUTH_NONE without a server call. Saved
     * preferences are not touched, so a later buildFromJson for the own profile can load an
     * unexpired saved token again.
     */
    public void invalidateAuthStatus() {
        authStatus = AUTH_NONE;
        accessToken = null;
    }

    /**
     * A non-null token is marked AUTH_OK at once without a server check; null clears the auth
     * state.
     */
    public void setAccessToken(String accessToken) {
        if (accessToken != null) {
            this.accessToken = accessToken;
            this.authStatus = AUTH_OK;
        } else {
            invalidateAuthStatus();
        }
    }

    /**
     * onError covers server rejection, an empty token, bad JSON and network failure alike.
     */
    public interface OnTokenVerification {
        void onSuccess();

        void onError();
    }

    public interface MissionsCallback {
        void onSuccess();
    }

    public interface OAuthResult {
        void oAuthResult(int status);
    }
}
