/*
 * Sends the app's requests to a stats backend over two paths. Plain HTTP requests run
 * synchronously through OkHttp on one of two shared background HandlerThreads. GraphQL queries and
 * mutations go through two Apollo clients, one serving user lookups and the leaderboard and the
 * other serving tournaments. Each public request method builds a Handler from the caller's Looper,
 * builds a URL or query, and delivers the outcome through that Handler, so callbacks run on the
 * thread that made the request. Most HTTP URLs end with signQuery, a truncated HMAC over the Unix
 * time adjusted by the shared offset sTimeDiff, which StatsRequest updates when a reply contains
 * "Hash expired"; top player and clan lists are cached in ProfileManager for five minutes.
 */
package com.qualeza.statsroyale;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.request.RequestHeaders;
import com.qualeza.statsroyale.general.FindUsersQuery;
import com.qualeza.statsroyale.general.GetUserOfContextQuery;
import com.qualeza.statsroyale.general.type.FindUsersInput;
import com.qualeza.statsroyale.general.type.UserSort;
import com.qualeza.statsroyale.models.PlayerModel;
import com.qualeza.statsroyale.models.TopClanModel;
import com.qualeza.statsroyale.models.TopPlayerModel;
import com.qualeza.statsroyale.tournaments.CancelRequestMutation;
import com.qualeza.statsroyale.tournaments.CreateRequestMutation;
import com.qualeza.statsroyale.tournaments.FindEventsQuery;
import com.qualeza.statsroyale.tournaments.FindRequestsQuery;
import com.qualeza.statsroyale.tournaments.FindTournamentsQuery;
import com.qualeza.statsroyale.tournaments.InitStatsRoyaleTournamentsQuery;
import com.qualeza.statsroyale.tournaments.InitUserQuery;
import com.qualeza.statsroyale.tournaments.JoinTournamentMutation;
import com.qualeza.statsroyale.tournaments.LeaveTournamentMutation;
import com.qualeza.statsroyale.tournaments.UpdateNoUserQuery;
import com.qualeza.statsroyale.tournaments.UpdateTournamentQuery;
import com.qualeza.statsroyale.tournaments.UpdateUserInTournamentQuery;
import com.qualeza.statsroyale.tournaments.UpdateUserQuery;
import com.qualeza.statsroyale.tournaments.type.CancelRequestInput;
import com.qualeza.statsroyale.tournaments.type.CreateRequestInput;
import com.qualeza.statsroyale.tournaments.type.FindEventsInput;
import com.qualeza.statsroyale.tournaments.type.FindMaintenanceInput;
import com.qualeza.statsroyale.tournaments.type.FindMatchesInput;
import com.qualeza.statsroyale.tournaments.type.FindRequestsInput;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;
import com.qualeza.statsroyale.tournaments.type.GetPlayerStateInput;
import com.qualeza.statsroyale.tournaments.type.GetTournamentPlayersWithRewardInput;
import com.qualeza.statsroyale.tournaments.type.JoinTournamentInput;
import com.qualeza.statsroyale.tournaments.type.LeaveTournamentInput;
import com.qualeza.statsroyale.tournaments.type.ProjectKey;
import com.qualeza.statsroyale.tournaments.type.RequestStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentGroup;
import com.qualeza.statsroyale.tournaments.type.TournamentStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentsSortType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor; callers reach it through getInstance. requestProfile and
 * refreshProfile post to sProfileWorker and the other HTTP requests post to sWorker. Each worker
 * has one thread, so requests on the same worker run one after another in posting order, and a
 * slow call delays the ones queued behind it on that worker only.
 */
public class Client {

    /**
     * Background thread behind sWorker; the static block starts it before any Handler is attached
     * to it.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("client-worker");
    /**
     * Separate background thread behind sProfileWorker, so profile lookups and refreshes do not
     * queue behind list, search or tournament HTTP calls.
     */
    private static final HandlerThread sProfileWorkerThread = new HandlerThread("profile-worker");
    /**
     * Posts StatsRequest runnables to sWorkerThread; assigned once in the static block after the
     * thread has started.
     */
    private static final Handler sWorker;
    /**
     * Posts StatsRequest runnables to sProfileWorkerThread; assigned once in the static block
     * after the thread has started.
     */
    private static final Handler sProfileWorker;
    /**
     * Set lazily by getInstance on its first call and reused for every later call.
     */
    private static Client sInstance;
    /**
     * These static strings are filled in the static block below, several of them by joining
     * fragments in a fixed order. None is used as it stands: callers pass each one through
     * Utils.h2s before use, and they pass headerNameKey and secretKeyHex through it twice.
     */
    private static String secretKeyPart1;
    private static String secretKeyPart3;
    private static String secretKeyHex;
    private static String charsetName;
    private static String baseUrlPart3;
    private static String baseUrlPart1;
    private static String baseUrlPart2;
    private static String baseUrlPart4;
    private static String appVersionPath;
    private static String topClansSuffix;
    private static String keyPart;
    private static String baseUrlTail;
    private static String apiBaseUrl;
    private static String headerNameKey;
    private static String headerValue;
    private static String topPlayersPath;
    private static String timestampParam;
    private static String hashParam;
    private static String emptyParamError;
    private static String profilePath;
    private static String topClansPrefix;
    private static String topClansPath;
    private static String macAlgorithm;
    private static String clanPath;
    private static String refreshPath;
    private static String minTrophiesParam;
    private static String maxTrophiesParam;
    /**
     * Number of seconds that signQuery subtracts from local Unix time. StatsRequest sets it from a
     * server timestamp, and setTimeDiff can also set it. It is volatile because worker threads
     * write it while whichever thread builds a URL reads it. Example: local time 5000 and server
     * time 4940 give an offset of 60, so the next signature covers 4940.
     */
    private static volatile long sTimeDiff = 0;
    /**
     * Counts consecutive "Hash expired" replies across both worker threads. It is read and written
     * only while holding the Client.class lock. It caps retries at three and is reset to zero by
     * any reply that lacks that text.
     */
    private static int sTimeDiffCount = 0;
    /**
     * Time, in milliseconds, at which the last successful top player fetch was issued. The field
     * stores the issue time, not the completion time. A value of 0 means there is no usable cache,
     * either because no fetch has run or because the last one failed.
     */
    private long mLastTopPlayerRequest = 0;
    /**
     * Same role as mLastTopPlayerRequest, for the top clan list held in ProfileManager.
     */
    private long mLastTopClanRequest = 0;
    /**
     * Shared OkHttp client that StatsRequest uses for every plain HTTP call.
     */
    private final OkHttpClient mClient;
    /**
     * Apollo client used only by requestUserContext and requestStatsRoyaleTournamentsLeaderboard.
     */
    private final ApolloClient mGeneralApolloClient;
    /**
     * Apollo client used by each tournament query and mutation in this class.
     */
    private final ApolloClient mTournamentApolloClient;

    /**
     * Replaces the offset that signQuery subtracts. It affects only URLs signed after the call;
     * requests already built keep the timestamp and hash they were created with.
     */
    public void setTimeDiff(long timeDiff) {
        sTimeDiff = timeDiff;
    }
    static {
        sWorkerThread.start();
        sProfileWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
        sProfileWorker = new Handler(sProfileWorkerThread.getLooper());
        // Assignment order in the rest of this block matters: several fields are built by
        // concatenating or appending to others. Moving a line before the value it depends on is
        // assigned changes the resulting string.
        secretKeyPart1 = "30373933343663333333";
        baseUrlPart3 = "726f79616c652e";
        timestampParam = "2674696d653d";
        baseUrlPart4 = "636f6d2f";
        topClansSuffix = "f62616c";
        headerNameKey = "3535373336353732";
        // Local fragment that exists only to be joined in front of topPlayersPath at the later
        // assignment.
        String topPlayersPrefix = "746f702f706c617965727";
        topPlayersPath = "33f747970653d637572726";
        hashParam = "686173683d";
        // Prepends a fragment to the topClansSuffix value assigned earlier; topClansPath is later
        // built from this combined value.
        topClansSuffix = "3d676c6" + topClansSuffix;
        secretKeyPart3 = "3133353663333137343734";
        baseUrlPart1 = "68747470733a2f2f";
        baseUrlPart2 = "6170692e7374617473";
        // keyPart is reassigned three times in this block. Each value is consumed before the next
        // assignment: the first by emptyParamError, the second by headerNameKey, and the third by
        // headerValue. Reordering these lines would mix the pieces up.
        keyPart = "544147206e756c";
        charsetName = "5554462d38";
        // topPlayersPath becomes prefix plus its first value here, and a later line appends a
        // final fragment to it.
        topPlayersPath = topPlayersPrefix + topPlayersPath;
        emptyParamError = keyPart + "6c206f7220656d707479";
        // secretKeyHex is completed in three steps: this value, then secretKeyPart1 appended, then
        // secretKeyPart3 appended, in that order.
        secretKeyHex = "37333734333437343733373233";
        keyPart = "326434313637363536653734";
        // First half of apiBaseUrl; baseUrlTail is appended further down once it has been
        // assembled from parts 3 and 4.
        apiBaseUrl = baseUrlPart1 + baseUrlPart2;
        topClansPrefix = "746f702f636c616e733f6c";
        appVersionPath = "762f616e64726f6964";
        headerNameKey += keyPart;
        // Must run before apiBaseUrl is extended with baseUrlTail, or an unset value would be
        // appended.
        baseUrlTail = baseUrlPart3 + baseUrlPart4;
        headerValue = "5374617473526f7";
        profilePath = "70726f66696c652f";
        topPlayersPath += "56e742d736561736f6e";
        minTrophiesParam = "3f747970653d";
        // Second of the three steps that complete secretKeyHex.
        secretKeyHex = secretKeyHex + secretKeyPart1;
        apiBaseUrl += baseUrlTail;
        topClansPath = topClansPrefix + topClansSuffix;
        maxTrophiesParam = "2669643d";
        // Third keyPart value; it is consumed only by the headerValue append below.
        keyPart = "9616c6520416e64726f6964";
        macAlgorithm = "486d6163534841323536";
        refreshPath = "2f72656672657368";
        // Final step; secretKeyHex is now the full string that signQuery passes through Utils.h2s
        // twice to get the MAC key.
        secretKeyHex += secretKeyPart3;
        headerValue += keyPart;
        clanPath = "636c616e2f";
    }

    /**
     * Builds the three network clients once for the singleton. With 10-second connect and read
     * timeouts, a stalled HTTP call ends in an IOException that StatsRequest reports through
     * onError with the request's code. Each Apollo client is bound to one fixed GraphQL server
     * URL.
     */
    private Client() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();

        mGeneralApolloClient = ApolloClient.builder()
                .serverUrl("https://lists-api.statsroyale.com/graphql")
                .build();

        mTournamentApolloClient = ApolloClient.builder()
                .serverUrl("https://tournaments-api.statsroyale.com/graphql")
                .build();
    }

    /**
     * Creates the single Client on the first call and returns the same object on later calls.
     */
    public static Client getInstance() {
        if (sInstance == null)
            sInstance = new Client();
        return sInstance;
    }

    /**
     * Request code 0. The URL carries no signQuery suffix, so this call does not depend on
     * sTimeDiff.
     */
    public void requestAppVersion(ClientCallbacks callbacks) {
        // The calling thread must have a Looper, because the reply Handler is built from
        // Looper.myLooper(). The other request methods that use myLooper share this precondition.
        Handler back = new Handler(Looper.myLooper());
        // The two fields are joined first and the combined string is passed through Utils.h2s
        // once.
        String url = Utils.h2s(apiBaseUrl + appVersionPath);

        sWorker.post(new StatsRequest(url, back, 0, callbacks));
    }

    /**
     * Request code 1. A null or empty tag calls onError at once on the calling thread, without
     * posting to any Handler or worker. The tag is appended to the path without URL encoding, and
     * signQuery(true) starts the query string with '?'.
     */
    public void requestProfile(String tag, ClientCallbacks callbacks) {
        if (tag == null || tag.isEmpty()) {
            callbacks.onError(1, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s(apiBaseUrl + profilePath);
        url = url + tag + signQuery(true);

        sProfileWorker.post(new StatsRequest(url, back, 1, callbacks));
    }

    /**
     * Request code 1001. The same empty-tag rule applies, and the error also arrives
     * synchronously. Unlike the other profile calls, this one runs on sWorker, and it inserts "/"
     * plus a further path segment between the tag and the signature.
     */
    void requestChestCycle(String tag, ClientCallbacks callbacks) {
        if (tag == null || tag.isEmpty()) {
            callbacks.onError(1001, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s(apiBaseUrl + profilePath);
        String cycle = Utils.h2s("636865737473");
        url = url + tag + "/" + cycle + signQuery(true);

        sWorker.post(new StatsRequest(url, back, 1001, callbacks));
    }

    /**
     * Request code 1002. The whole URL prefix comes from one literal passed through Utils.h2s,
     * with the raw tag and a '?'-led signature appended to it.
     */
    void requestDailyRecapData(String tag, ClientCallbacks callbacks) {
        if (tag == null || tag.isEmpty()) {
            callbacks.onError(1002, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String domainPath = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f72656361702f");

        sWorker.post(new StatsRequest(domainPath + tag + signQuery(true), back, 1002, callbacks));
    }

    /**
     * Request code 2 for a normal refresh and 3 when isFiveMins is true. The code is chosen before
     * the tag check, so even the synchronous empty-tag error carries the matching code. Example:
     * an empty tag with isFiveMins true gives onError(3, ...).
     */
    public void refreshProfile(String tag, boolean isFiveMins, ClientCallbacks callbacks) {
        int requestCode = 2;
        if (isFiveMins)
            requestCode = 3;

        if (tag == null || tag.isEmpty()) {
            callbacks.onError(requestCode, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s(apiBaseUrl + profilePath);
        // Path is profile prefix, tag, the refresh segment, then the signature; the order matters
        // because the signature must come last to open the query string.
        url = url + tag + Utils.h2s(refreshPath) + signQuery(true);
        sProfileWorker.post(new StatsRequest(url, back, requestCode, callbacks));
    }

    /**
     * Request code 4. The raw tag is appended to the clan path and signed with '?'; a null or
     * empty tag is rejected synchronously with code 4.
     */
    public void requestAlliance(String tag, ClientCallbacks callbacks) {
        if (tag == null || tag.isEmpty()) {
            callbacks.onError(4, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s(apiBaseUrl + clanPath);
        url = url + tag + signQuery(true);
        sWorker.post(new StatsRequest(url, back, 4, callbacks));
    }

    /**
     * Request code 5 for a normal refresh and 6 when isFiveMins is true, following the same
     * pattern as refreshProfile but posting to sWorker instead of sProfileWorker.
     */
    public void refreshAlliance(String tag, boolean isFiveMins, ClientCallbacks callbacks) {
        int requestCode = 5;
        if (isFiveMins)
            requestCode = 6;

        if (tag == null || tag.isEmpty()) {
            callbacks.onError(requestCode, Utils.h2s(emptyParamError));
            return;
        }

        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s(apiBaseUrl + clanPath);
        url = url + tag + Utils.h2s(refreshPath) + signQuery(true);
        sWorker.post(new StatsRequest(url, back, requestCode, callbacks));
    }

    /**
     * Serves the top player list from ProfileManager when the last successful fetch was issued
     * less than five minutes ago and the stored list is not empty. In that case the callback runs
     * synchronously and no request is made. Otherwise it fetches with request code 7, stores the
     * parsed list and reports it.
     */
    public void requestCurrentSeasonTopPlayers(TopPlayersCallbacks topPlayersCallbacks) {
        final Handler back = new Handler(Looper.myLooper());

        final long now = System.currentTimeMillis();

        // Example: a last fetch at 1,000,000 ms and now at 1,200,000 ms gives 200,000 < 300,000,
        // so the cache is used if it holds entries. An empty stored list forces a new fetch even
        // inside the window.
        if (mLastTopPlayerRequest != 0 && now - mLastTopPlayerRequest < 5 * 60 * 1000 &&
                !ProfileManager.getInstance().getTopPlayers().isEmpty()) {
            if (topPlayersCallbacks != null) {
                topPlayersCallbacks.onResponse(ProfileManager.getInstance().getTopPlayers());
            }
            return;
        }

        // signQuery(false) joins the signature with '&' rather than '?'. The wrapping
        // ClientCallbacks is invoked on the back Handler, so its parsing runs on the caller's
        // thread, and it then posts again to deliver the result.
        sWorker.post(new StatsRequest(Utils.h2s(apiBaseUrl + topPlayersPath) + signQuery(false), back, 7, new ClientCallbacks() {
            @Override
            public void onResponse(int requestCode, String url, String body) {
                // Body text that is not a JSON object is routed to this callback's own onError,
                // which clears the cache timestamp and reports the parser's message.
                JSONObject topPlayers;
                try {
                    topPlayers = new JSONObject(body);
                } catch (JSONException e) {
                    onError(requestCode, e.getMessage());
                    return;
                }
                // A missing or non-array "profiles" value leaves the list empty. An empty list is
                // still stored and reported as success, but the cache check above ignores empty
                // lists.
                JSONArray profiles = Utils.getJSONArray(topPlayers, "profiles");

                final ArrayList<TopPlayerModel> list = new ArrayList<>();
                if (profiles != null) {
                    for (int i = 0; i < profiles.length(); i++) {
                        try {
                            // An entry that is not a JSON object is skipped silently, so the list
                            // can be shorter than the array.
                            list.add(new TopPlayerModel(profiles.getJSONObject(i)));
                        } catch (JSONException e) {}
                    }
                }

                // Stores the time the request was issued, captured before posting, so the
                // five-minute window counts from issue rather than from arrival.
                mLastTopPlayerRequest = now;
                ProfileManager.getInstance().setTopPlayers(list);

                if (topPlayersCallbacks != null)
                    back.post(() -> topPlayersCallbacks.onResponse(list));
            }

            @Override
            public void onError(int requestCode, String error) {
                // Resetting to 0 makes the next call fetch again, even if an older list is still
                // stored in ProfileManager.
                mLastTopPlayerRequest = 0;
                if (topPlayersCallbacks != null)
                    back.post(() -> topPlayersCallbacks.onError(error));
            }
        }));
    }

    /**
     * Top clan counterpart of requestCurrentSeasonTopPlayers, with request code 8 and the same
     * five-minute ProfileManager cache. Cached results are delivered synchronously, and fresh ones
     * are delivered through a second post to the caller's Handler.
     */
    public void requestCurrentSeasonTopClans(TopClanCallbacks topClanCallbacks) {
        final Handler mainThreadHandler = new Handler(Looper.myLooper());

        long timeout = 5 * 60 * 1000;
        final long now = System.currentTimeMillis();
        // Cache is used only if a fetch succeeded within 300,000 ms and the stored clan list is
        // not empty.
        if (mLastTopClanRequest != 0 && now - mLastTopClanRequest < timeout &&
                !ProfileManager.getInstance().getTopClans().isEmpty()) {
            if (topClanCallbacks != null) {
                topClanCallbacks.onResponse(ProfileManager.getInstance().getTopClans());
            }

            return;
        }

        // URL is the decoded base plus clan path, followed by a signature joined with '&'.
        String url = Utils.h2s(apiBaseUrl + topClansPath);
        url += signQuery(false);

        sWorker.post(new StatsRequest(url, mainThreadHandler, 8, new ClientCallbacks() {
            @Override
            public void onResponse(int requestCode, String url, String body) {
                JSONObject topClans;
                try {
                    topClans = new JSONObject(body);
                } catch (JSONException e) {
                    onError(requestCode, e.getMessage());
                    return;
                }

                final ArrayList<TopClanModel> list = new ArrayList<>();
                // Clans are read from "clans" inside "response". If either level is missing, the
                // list is empty but is still stored and reported as a success.
                JSONObject responseObj = Utils.getJSONObject(topClans, "response");
                if (responseObj != null) {
                    JSONArray clans = Utils.getJSONArray(responseObj, "clans");
                    if (clans != null)
                        for (int i = 0; i < clans.length(); i++) {
                            try {
                                // Elements that fail to convert to JSON objects are dropped
                                // without notice.
                                list.add(new TopClanModel(clans.getJSONObject(i)));
                            } catch (JSONException e) {
                            }
                        }
                }

                // Records the time the request was issued, not when this reply arrived.
                mLastTopClanRequest = now;
                ProfileManager.getInstance().setTopClans(list);

                if (topClanCallbacks != null)
                    mainThreadHandler.post(() -> topClanCallbacks.onResponse(list));
            }

            @Override
            public void onError(int requestCode, String error) {
                // Clears the timestamp so the next call skips the cache and fetches again.
                mLastTopClanRequest = 0;
                if (topClanCallbacks != null)
                    mainThreadHandler.post(() -> topClanCallbacks.onError(error));
            }
        }));
    }

    /**
     * Request code 9, unsigned. The reply Handler uses the main Looper, so callbacks run on the
     * main thread whatever thread called this, and the caller needs no Looper of its own.
     */
    public void requestCountryList(ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.getMainLooper());
        String url = Utils.h2s("687474703a2f2f6170692e7374617473726f79616c652e636f6d2f6c6f636174696f6e73");
        sWorker.post(new StatsRequest(url, back, 9, callbacks));
    }

    /**
     * Request code 10. Only the name is URL-encoded; the four numbers are appended in decimal.
     * Example: name "A B" becomes "A+B", and a null name becomes the text "null" through
     * encodeQueryValue. The signature is joined with '&' because a query string was already
     * opened.
     */
    public void requestAdvancedClanSearch(String name, int minMembers, int maxMembers, int minScore, int locationID, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f636c616e736561726368");
        url += Utils.h2s("3f6e616d653d") + encodeQueryValue(name);
        url += Utils.h2s("266d696e4d656d626572733d") + minMembers;
        url += Utils.h2s("266d61784d656d626572733d") + maxMembers;
        url += Utils.h2s("266d696e53636f72653d") + minScore;
        url += Utils.h2s("266c6f636174696f6e49643d") + locationID;

        sWorker.post(new StatsRequest(url + signQuery(false), back, 10, callbacks));
    }

    /**
     * Request code 11. minTrophies is appended raw. maxTrophies is appended only when it is not
     * empty, and it must not be null because isEmpty is called on it.
     */
    public void requestDecks(String minTrophies, String maxTrophies, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6465636b732f746f70");
        url += Utils.h2s(minTrophiesParam) + minTrophies;

        if (!maxTrophies.isEmpty())
            url += Utils.h2s(maxTrophiesParam) + maxTrophies;

        sWorker.post(new StatsRequest(url + signQuery(false), back, 11, callbacks));
    }

    /**
     * Request code 12; a fixed path signed with '?'.
     */
    public void requestEvents(ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6576656e7473");

        sWorker.post(new StatsRequest(url + signQuery(true), back, 12, callbacks));
    }

    /**
     * Request code 13; a fixed path signed with '?'.
     */
    public void requestArenas(ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6172656e6173");

        sWorker.post(new StatsRequest(url + signQuery(true), back, 13, callbacks));
    }

    /**
     * Request code 14. tag and source go into the query raw, source must not be null, and both
     * lists must be non-null even when empty. Each included card adds an include[] parameter and
     * each excluded card an exclude[] parameter, in list order.
     */
    public void requestDeckBuilder(String tag, String source, ArrayList<PlayerModel.UsedCard> include, ArrayList<PlayerModel.UsedCard> exclude, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        StringBuilder stringBuilder = new StringBuilder(Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6465636b6275696c6465722f736561726368"));
        stringBuilder.append(Utils.h2s("3f686173687461673d")).append(tag);
        stringBuilder.append(Utils.h2s("26736f757263653d")).append(source);

        if (!include.isEmpty())
            for (int i = 0; i < include.size(); i++) {
                stringBuilder.append("&include[]=");
                stringBuilder.append(include.get(i).getCardID());
                // For source "ladder", level + 1 is appended directly after the card ID with no
                // separator. Example: card ID 42 at level 8 gives "include[]=429". For any other
                // source only the ID is sent.
                if (source.equals(("ladder")))
                    stringBuilder.append(include.get(i).getLevel() + 1);
            }
        if (!exclude.isEmpty())
            for (int i = 0; i < exclude.size(); i++) {
                stringBuilder.append("&exclude[]=");
                stringBuilder.append(exclude.get(i).getCardID());
                if (source.equals(("ladder")))
                    stringBuilder.append(exclude.get(i).getLevel() + 1);
            }

        // Concatenating the builder with a String uses its toString, then the '&'-led signature is
        // appended.
        sWorker.post(new StatsRequest(stringBuilder + signQuery(false), back, 14, callbacks));
    }

    /**
     * Request code 15; a fixed path signed with '?'. The URL does not depend on the mode argument.
     */
    public void requestTournaments(boolean mode, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f746f75726e616d656e7473");

        sWorker.post(new StatsRequest(url + signQuery(true), back, 15, callbacks));
    }

    /**
     * Request code 16. page is appended as a decimal number after the decoded prefix, which ends
     * its own query, so the signature follows with '&'.
     */
    public void requestGuides(int page, boolean mode, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6775696465733f706167653d") + page;

        sWorker.post(new StatsRequest(url + signQuery(false), back, 16, callbacks));
    }

    /**
     * Request code 17. has-media and only_tag_cards are added only when their flags are true.
     * only_tag_cards takes the current user's tag from ProfileManager at call time. page is added
     * only when greater than 0, so page 0 and negative pages send no page parameter.
     */
    public void requestWinners(String source, boolean mode, boolean hasMedia, boolean onlyMyCards, int page, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f626174746c65733f736f757263653d") + source;
        if (hasMedia)
            url += "&has-media=true";
        if (onlyMyCards)
            url += "&only_tag_cards=" + ProfileManager.getInstance().getCurrentUserTag();
        if (page > 0)
            url += "&page=" + page;

        sWorker.post(new StatsRequest(url + signQuery(false), back, 17, callbacks));
    }

    /**
     * Request code 18. The first card opens the query with '?' and later cards are joined with
     * '&'; each adds one include[] value holding the card ID.
     */
    public void requestSimilarDeckReplays(ArrayList<PlayerModel.UsedCard> cards, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        StringBuilder stringBuilder = new StringBuilder(Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f7265706c6179732f736561726368"));

        if (!cards.isEmpty())
            for (int i = 0; i < cards.size(); i++) {
                if (i == 0)
                    stringBuilder.append("?");
                else
                    stringBuilder.append("&");
                stringBuilder.append("include[]=");
                stringBuilder.append(cards.get(i).getCardID());
            }

        sWorker.post(new StatsRequest(stringBuilder + signQuery(false), back, 18, callbacks));
    }

    /**
     * Request code 19. This uses the StatsRequest constructor that takes a token, so the token
     * header is added on the worker thread when the request runs.
     */
    public void getSession(String token, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f73657373696f6e");

        sWorker.post(new StatsRequest(url + signQuery(true), back, 19, token, callbacks));
    }

    /**
     * Request code 20, signed with '?', and sends the token header the same way getSession does.
     */
    public void getMissions(String token, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f676f616c732f63757272656e74");

        sWorker.post(new StatsRequest(url + signQuery(true), back, 20, token, callbacks));
    }

    /**
     * Request code 21, with neither a signature nor a token.
     */
    public void getCards(ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f6361726473");


        sWorker.post(new StatsRequest(url, back, 21, callbacks));
    }

    /**
     * Runs the user-context query on the general Apollo client. Apollo calls back on its own
     * thread, and each outcome is posted to the caller's Handler. Both paths echo the query
     * document and token to the callback.
     */
    public void requestUserContext(final String tkn, final UserContextCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());
        final GetUserOfContextQuery q = GetUserOfContextQuery.builder().build();

        mGeneralApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<GetUserOfContextQuery.Data>() {
                    @Override
                    public void onResponse(final Response<GetUserOfContextQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any exception in this chain goes to onError as a new
                                    // ApolloException built from its toString. That includes a
                                    // null data, context or user, and also anything thrown inside
                                    // callbacks.onResponse itself.
                                    callbacks.onResponse(response.data().getUserOfContext().user(), q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Finds the player's tournament requests whose status is WAITING or IN_TOURNAMENT. The tag
     * gets a leading '#' when it lacks one, so "ABC" becomes "#ABC"; a null tag throws before any
     * request is sent.
     */
    public void requestStatsRoyaleTournamentsUserData(String tag, final String tkn, final StatsRoyaleTournamentUserDataCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        if (!tag.startsWith("#"))
            tag = "#" + tag;

        ArrayList<String> hashtags = new ArrayList<>();
        hashtags.add(tag);

        ArrayList<RequestStatus> ready = new ArrayList<>();
        ready.add(RequestStatus.WAITING);
        ready.add(RequestStatus.IN_TOURNAMENT);

        final FindRequestsQuery q = FindRequestsQuery.builder().input(FindRequestsInput.builder().
                projectKey(ProjectKey.STATS_ROYALE).
                playerHashtagAnyOf(hashtags).
                statusAnyOf(ready).
                build()).build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<FindRequestsQuery.Data>() {
                    @Override
                    public void onResponse(final Response<FindRequestsQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int id = 0; // request
                                    int requestTournamentId = 0;
                                    // An empty request list is reported as id 0 and tournament 0.
                                    // Otherwise only the first request is used and any later
                                    // entries are ignored.
                                    List<FindRequestsQuery.Request> requests = response.getData().findRequests().requests();
                                    if (requests.size() == 0) {
                                        callbacks.onResponse(id, 0, q.queryDocument(), tkn);
                                    } else {
                                        FindRequestsQuery.Request request = requests.get(0);
                                        id = request.id();
                                        requestTournamentId = request.tournamentId();
                                        callbacks.onResponse(id, requestTournamentId, q.queryDocument(), tkn);
                                    }
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the sibling methods, the failure is wrapped in a new
                                // ApolloException made from its toString, so the callback does not
                                // receive the original exception object.
                                callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                            }
                        });
                    }
                });


    }

    /**
     * Sends the startup tournament query without a token: buildApolloRequestHeaders(null) skips
     * the token header. It asks for maintenance entries whose slug is IS_RELEASE and for started
     * tournaments sorted by relevance. The whole Response goes to the callback with an empty token
     * string.
     */
    public void statsRoyaleTournamentsInit(final StatsRoyaleTournamentsInitCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<String> maintenances = new ArrayList<>();
        maintenances.add("IS_RELEASE");

        final InitStatsRoyaleTournamentsQuery q = InitStatsRoyaleTournamentsQuery.builder().
                maintenanceInput(FindMaintenanceInput.builder().slugAnyOf(maintenances).build()).
                findActiveTournamentsInput(buildFindActiveTournamentsInput()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(null))
                .enqueue(new ApolloCall.Callback<InitStatsRoyaleTournamentsQuery.Data>() {
                    @Override
                    public void onResponse(final Response<InitStatsRoyaleTournamentsQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), "");
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), "");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), "");
                            }
                        });
                    }
                });
    }

    /**
     * Loads the signed-in user's tournament screen in one query. It combines started tournaments,
     * up to 100 active events in the AUTO group, the player's state, open SPECIAL and FREE_ROLL
     * tournaments, and ended tournaments that include this player, newest ending first. The tag is
     * normalised to start with '#'.
     */
    public void statsRoyaleTournamentInitUser(String tag, final String tkn, final StatsRoyaleTournamentsInitUserCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<TournamentGroup> eventGroups = new ArrayList<>();
        eventGroups.add(TournamentGroup.AUTO);

        ArrayList<TournamentGroup> specialGroups = new ArrayList<>();
        specialGroups.add(TournamentGroup.SPECIAL);

        ArrayList<TournamentGroup> freeGroups = new ArrayList<>();
        freeGroups.add(TournamentGroup.FREE_ROLL);

        ArrayList<TournamentStatus> openStatus = new ArrayList<>();
        openStatus.add(TournamentStatus.OPEN);

        if (!tag.startsWith("#"))
            tag = "#" +tag;

        ArrayList<String> hashtags = new ArrayList<>();
        hashtags.add(tag);

        ArrayList<RequestStatus> ready = new ArrayList<>();
        ready.add(RequestStatus.WAITING);
        ready.add(RequestStatus.IN_TOURNAMENT);

        ArrayList<TournamentStatus> statusEnded = new ArrayList<>();
        statusEnded.add(TournamentStatus.ENDED);

        // Each input is built from its own list, so the group and status filters of the separate
        // sections do not share state.
        final InitUserQuery q = InitUserQuery.builder().
                findActiveTournamentsInput(buildFindActiveTournamentsInput()).
                findEventsInput(FindEventsInput.builder().isActive(true).groupAnyOf(eventGroups).limit(100).projectKey(ProjectKey.STATS_ROYALE).build()).
                getPlayerStateInput(GetPlayerStateInput.builder().projectKey(ProjectKey.STATS_ROYALE).playerHashtag(tag).build()).
                findSpecialTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(specialGroups).statusAnyOf(openStatus).build()).
                findFreerollTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(freeGroups).statusAnyOf(openStatus).build()).
                findCompleteTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).sort(TournamentsSortType.ENDED_AT_DESC).playerHashtagAnyOf(hashtags).statusAnyOf(statusEnded).build()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<InitUserQuery.Data>() {
                    @Override
                    public void onResponse(final Response<InitUserQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Anonymous counterpart of statsRoyaleTournamentInitUser. It sends no token and drops the
     * player-state and completed-tournament parts, keeping started tournaments, active AUTO events
     * and open special and free-roll tournaments.
     */
    public void statsRoyaleTournamentsNoUser(final StatsRoyaleTournamentsNoUserCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<TournamentGroup> eventGroups = new ArrayList<>();
        eventGroups.add(TournamentGroup.AUTO);

        ArrayList<TournamentGroup> specialGroups = new ArrayList<>();
        specialGroups.add(TournamentGroup.SPECIAL);

        ArrayList<TournamentGroup> freeGroups = new ArrayList<>();
        freeGroups.add(TournamentGroup.FREE_ROLL);

        ArrayList<TournamentStatus> openStatus = new ArrayList<>();
        openStatus.add(TournamentStatus.OPEN);

        final UpdateNoUserQuery q = UpdateNoUserQuery.builder().
                findActiveTournamentsInput(buildFindActiveTournamentsInput()).
                findEventsInput(FindEventsInput.builder().isActive(true).groupAnyOf(eventGroups).limit(100).projectKey(ProjectKey.STATS_ROYALE).build()).
                findSpecialTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(specialGroups).statusAnyOf(openStatus).build()).
                findFreerollTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(freeGroups).statusAnyOf(openStatus).build()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(null))
                .enqueue(new ApolloCall.Callback<UpdateNoUserQuery.Data>() {
                    @Override
                    public void onResponse(final Response<UpdateNoUserQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), "");
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), "");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), "");
                            }
                        });
                    }
                });
    }

    /**
     * Refresh query for a signed-in user: the same sections as statsRoyaleTournamentInitUser
     * except the ended tournaments list. Only the normalised tag reaches the query, through the
     * player-state input.
     */
    public void statsRoyaleTournamentUser(String tag, final String tkn, final StatsRoyaleTournamentsUserCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<TournamentGroup> eventGroups = new ArrayList<>();
        eventGroups.add(TournamentGroup.AUTO);

        ArrayList<TournamentGroup> specialGroups = new ArrayList<>();
        specialGroups.add(TournamentGroup.SPECIAL);

        ArrayList<TournamentGroup> freeGroups = new ArrayList<>();
        freeGroups.add(TournamentGroup.FREE_ROLL);

        ArrayList<TournamentStatus> openStatus = new ArrayList<>();
        openStatus.add(TournamentStatus.OPEN);

        if (!tag.startsWith("#"))
            tag = "#" +tag;

        final ArrayList<String> hashtags = new ArrayList<>();
        hashtags.add(tag);

        ArrayList<RequestStatus> ready = new ArrayList<>();
        ready.add(RequestStatus.WAITING);
        ready.add(RequestStatus.IN_TOURNAMENT);

        final UpdateUserQuery q = UpdateUserQuery.builder().
                findActiveTournamentsInput(buildFindActiveTournamentsInput()).
                findEventsInput(FindEventsInput.builder().isActive(true).groupAnyOf(eventGroups).limit(100).projectKey(ProjectKey.STATS_ROYALE).build()).
                getPlayerStateInput(GetPlayerStateInput.builder().projectKey(ProjectKey.STATS_ROYALE).playerHashtag(tag).build()).
                findSpecialTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(specialGroups).statusAnyOf(openStatus).build()).
                findFreerollTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(freeGroups).statusAnyOf(openStatus).build()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<UpdateUserQuery.Data>() {
                    @Override
                    public void onResponse(final Response<UpdateUserQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Refresh query while the user is in a given tournament. It adds the tournament looked up by
     * id and its first 50 players with rewards, starting at offset 0 and requesting a total count.
     * The shared sections for started tournaments, events and open special and free-roll
     * tournaments are also included.
     */
    public void statsRoyaleTournamentUserInTournament(final String tkn, int tournamentID, final StatsRoyaleTournamentsUserInTournamentCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<TournamentGroup> eventGroups = new ArrayList<>();
        eventGroups.add(TournamentGroup.AUTO);

        ArrayList<TournamentGroup> specialGroups = new ArrayList<>();
        specialGroups.add(TournamentGroup.SPECIAL);

        ArrayList<TournamentGroup> freeGroups = new ArrayList<>();
        freeGroups.add(TournamentGroup.FREE_ROLL);

        ArrayList<TournamentStatus> openStatus = new ArrayList<>();
        openStatus.add(TournamentStatus.OPEN);

        ArrayList<Integer> tournamentIDs = new ArrayList<>();
        tournamentIDs.add(tournamentID);

        final UpdateUserInTournamentQuery q = UpdateUserInTournamentQuery.builder().
                findActiveTournamentsInput(buildFindActiveTournamentsInput()).
                findEventsInput(FindEventsInput.builder().isActive(true).groupAnyOf(eventGroups).limit(100).projectKey(ProjectKey.STATS_ROYALE).build()).
                playersInput(GetTournamentPlayersWithRewardInput.builder().tournamentId(tournamentID).limit(50).offset(0).countTotal(true).build()).
                tournamentInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).idAnyOf(tournamentIDs).build()).
                findSpecialTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(specialGroups).statusAnyOf(openStatus).build()).
                findFreerollTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).groupAnyOf(freeGroups).statusAnyOf(openStatus).build()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<UpdateUserInTournamentQuery.Data>() {
                    @Override
                    public void onResponse(final Response<UpdateUserInTournamentQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the matches, tournament record and first 50 rewarded players for one tournament id.
     * All three come from the same single-element id list.
     */
    public void updateTournament(int tournamentID, final String tkn, final StatsRoyaleTournamentUpdateCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        ArrayList<Integer> tournamentIDs = new ArrayList<>();
        tournamentIDs.add(tournamentID);

        final UpdateTournamentQuery q = UpdateTournamentQuery.builder().
                playersInput(GetTournamentPlayersWithRewardInput.builder().tournamentId(tournamentID).limit(50).offset(0).countTotal(true).build()).
                findMatchesInput(FindMatchesInput.builder().tournamentIdAnyOf(tournamentIDs).build()).
                findTournamentsInput(FindTournamentsInput.builder().projectKey(ProjectKey.STATS_ROYALE).idAnyOf(tournamentIDs).build()).
                build();

        mTournamentApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<UpdateTournamentQuery.Data>() {
                    @Override
                    public void onResponse(final Response<UpdateTournamentQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The three lists are passed in the order matches,
                                    // tournaments, players. A null anywhere along the three data
                                    // chains throws and is reported through onError instead.
                                    callbacks.onResponse(response.getData().matches().matches(), response.getData().findTournaments().tournaments(), response.getData().getTournamentPlayersWithReward().players(), q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Mutation that joins the tournament for the '#'-normalised tag. The whole Response goes to
     * the callback, so the caller must check data and errors itself.
     */
    public void joinTournamentRequest(int tournamentId, String tag, final String tkn, final StatsRoyaleJoinTournamentCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        if (!tag.startsWith("#"))
            tag = "#" + tag;

        final JoinTournamentMutation q = JoinTournamentMutation.builder().
                input(JoinTournamentInput.builder().projectKey(ProjectKey.STATS_ROYALE).hashtag(tag).tournamentId(tournamentId).build()).
                build();

        mTournamentApolloClient.mutate(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<JoinTournamentMutation.Data>() {
                    @Override
                    public void onResponse(final Response<JoinTournamentMutation.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Mutation that files a request for an event with the '#'-normalised tag. Only
     * response.getData().result() is passed on, and a null data turns into an onError call.
     */
    public void createStatsRoyaleTournamentRequest(int eventID, String tag, final String tkn, final CreateStatsRoyaleRequestCallback callbacks) {
        final Handler back = new Handler(Looper.myLooper());
        if (!tag.startsWith("#"))
            tag = "#" + tag;

        final CreateRequestMutation q = CreateRequestMutation.builder().
                input(CreateRequestInput.builder().projectKey(ProjectKey.STATS_ROYALE).eventId(eventID).playerHashtag(tag).build()).
                build();

        mTournamentApolloClient.mutate(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<CreateRequestMutation.Data>() {
                    @Override
                    public void onResponse(final Response<CreateRequestMutation.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response.getData().result(), q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });

    }

    /**
     * Mutation that cancels a request by id for the '#'-normalised tag. As with creation, only the
     * result object is delivered, and missing data becomes an onError call.
     */
    public void cancelStatsRoyaleTournamentRequest(int requestId, String tag, final String tkn, final CancelStatsRoyaleTournamentRequestCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        if (!tag.startsWith("#"))
            tag = "#" + tag;

        final CancelRequestMutation q = CancelRequestMutation.builder().
                input(CancelRequestInput.builder().projectKey(ProjectKey.STATS_ROYALE).playerHashtag(tag).requestId(requestId).build()).
                build();

        mTournamentApolloClient.mutate(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<CancelRequestMutation.Data>() {
                    @Override
                    public void onResponse(final Response<CancelRequestMutation.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response.getData().result(), q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    /**
     * Mutation that leaves a tournament for the '#'-normalised tag, delivering the whole Response
     * like joinTournamentRequest.
     */
    public void leaveStatsRoyaleTournament(int tournamentId, String tag, final String tkn, final StatsRoyaleLeaveTournamentCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());

        if (!tag.startsWith("#"))
            tag = "#" + tag;

        final LeaveTournamentMutation q = LeaveTournamentMutation.builder().
                input(LeaveTournamentInput.builder().hashtag(tag).projectKey(ProjectKey.STATS_ROYALE).tournamentId(tournamentId).build())
                .build();

        mTournamentApolloClient.mutate(q)
                .requestHeaders(buildApolloRequestHeaders(tkn))
                .enqueue(new ApolloCall.Callback<LeaveTournamentMutation.Data>() {
                    @Override
                    public void onResponse(final Response<LeaveTournamentMutation.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response, q.queryDocument(), tkn);
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), tkn);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), tkn);
                            }
                        });
                    }
                });
    }

    public void requestStatsRoyaleTournamentsLeaderboard(int offset, final StatsRoyaleTournamentsLeaderboardCallbacks callbacks) {
        final Handler back = new Handler(Looper.myLooper());
        // Pages through active users with coins, 20 per call, sorted by coins descending, with a
        // total count. Example: offset 40 returns the third page. The fully qualified ProjectKey
        // is needed because the simple name refers to the tournament package's enum imported
        // above.
        final FindUsersQuery q = FindUsersQuery.builder().
                input(FindUsersInput.builder().projectKey(com.qualeza.statsroyale.general.type.ProjectKey.STATS_ROYALE).withCoins(true).sort(UserSort.COINS_DESC).isActive(true).limit(20).offset(offset).countTotal(true).build()).
                build();

        mGeneralApolloClient.query(q)
                .requestHeaders(buildApolloRequestHeaders(null))
                .enqueue(new ApolloCall.Callback<FindUsersQuery.Data>() {
                    @Override
                    public void onResponse(final Response<FindUsersQuery.Data> response) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callbacks.onResponse(response.data().findUsers().users(), q.queryDocument(), "");
                                }
                                catch (Exception e) {
                                    callbacks.onError(new ApolloException(e.toString()), q.queryDocument(), "");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApolloException e) {
                        back.post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onError(e, q.queryDocument(), "");
                            }
                        });
                    }
                });
    }

    /**
     * Headers for Apollo calls. The token header is added only when tkn is neither null nor empty,
     * whereas StatsRequest adds it for any non-null token. X-Project and Accept-Language, built
     * from the default Locale, are always sent.
     */
    private RequestHeaders buildApolloRequestHeaders(String tkn) {
        RequestHeaders.Builder builder = RequestHeaders.builder();
        if (tkn != null && !tkn.isEmpty())
            builder.addHeader(Utils.h2s("417574686f72697a6174696f6e"), Utils.h2s("426561726572") + " " + tkn);
        builder.addHeader("X-Project", "STATS_ROYALE");
        builder.addHeader("Accept-Language", localeToBcp47Language(Locale.getDefault()));

        return builder.build();
    }

    /**
     * Shared filter for tournaments in STARTED status sorted by relevance. It builds a fresh list
     * on each call, so queries never share the same status list.
     */
    private FindTournamentsInput buildFindActiveTournamentsInput() {
        ArrayList<TournamentStatus> statuses = new ArrayList<>();
        statuses.add(TournamentStatus.STARTED);

        return FindTournamentsInput.builder().
                projectKey(ProjectKey.STATS_ROYALE).
                statusAnyOf(statuses).
                sort(TournamentsSortType.RELEVANCE).
                build();
    }

    /**
     * Request code 22. Credentials are URL-encoded into the query and no signature is added.
     * Passing an empty body makes StatsRequest send a POST, and that in turn makes the debug log
     * print only the part before '?'.
     */
    public void token(String user, String pass, ClientCallbacks callbacks) {
        Handler back = new Handler(Looper.myLooper());
        String url = Utils.h2s("68747470733a2f2f6170692e7374617473726f79616c652e636f6d2f746f6b656e");
        url += Utils.h2s("3f6772616e745f747970653d70617373776f726426757365726e616d653d") + encodeQueryValue(user);
        url += Utils.h2s("2670617373776f72643d") + encodeQueryValue(pass);

        sWorker.post(new StatsRequest(url, "", back, 22, callbacks));
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, and spaces become '+'. The
     * Java platform must support UTF-8, so the checked exception is rethrown unchecked instead of
     * being reported.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One HTTP call run on a worker thread. It builds the request, executes it synchronously, may
     * retry on a "Hash expired" reply, and posts either the reply text or an error back through
     * mBackHandler.
     */
    private class StatsRequest implements Runnable {
        private final Handler mBackHandler;
        private final ClientCallbacks mCallbacks;
        private final String url;
        private final String postBody;
        private final String tkn;
        private final int requestCode;

        /**
         * A GET without a token; all three short constructors delegate to the full one.
         */
        StatsRequest(String url, Handler back, int requestCode, ClientCallbacks callbacks) {
            this(url, null, back, requestCode, null, callbacks);
        }

        /**
         * A non-null body, even an empty one, makes run() send a POST.
         */
        StatsRequest(String url, String body, Handler back, int requestCode, ClientCallbacks callbacks) {
            this(url, body, back, requestCode, null, callbacks);
        }

        /**
         * A GET that carries the given token in a header.
         */
        StatsRequest(String url, Handler back, int requestCode, String tkn, ClientCallbacks callbacks) {
            this(url, null, back, requestCode, tkn, callbacks);
        }

        StatsRequest(String url, String body, Handler back, int requestCode, final String tkn, ClientCallbacks callbacks) {
            this.url = url;
            mBackHandler = back;
            this.requestCode = requestCode;
            this.postBody = body;
            this.tkn = tkn;
            mCallbacks = callbacks;
        }

        @Override
        public void run() {
            // POST requests carry credentials in the query, so only their path is logged.
            Debugger.log("[Client] StatsRequest: " + (postBody != null ? url.split("\\?")[0] : url));
            // Every call carries one fixed header whose name passes through Utils.h2s twice and
            // whose value passes once, plus Accept-Language from the default Locale.
            Request.Builder builder = new Request.Builder().url(url).
                    addHeader(Utils.h2s(Utils.h2s(headerNameKey)), Utils.h2s(headerValue)).
                    addHeader("Accept-Language", localeToBcp47Language(Locale.getDefault()));
            // Checks only for null, so an empty token still adds the header with a value ending in
            // a space.
            if (tkn != null)
                builder.addHeader(Utils.h2s("417574686f72697a6174696f6e"), Utils.h2s("426561726572") + " " + tkn);
            // A non-null postBody selects POST with a markdown text media type; otherwise a GET is
            // built.
            Request request = postBody != null ? builder.post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), postBody)).build() : builder.get().build();
            try {
                // Runs synchronously and blocks this worker until the reply arrives or a timeout
                // fires. The HTTP status is not checked, so an error page's text also reaches
                // onResponse.
                final String responseText = mClient.newCall(request).execute().body().string();
                boolean retry = false;
                // The lock is on Client.class because sTimeDiffCount is static and both worker
                // threads can reach this block at once.
                synchronized (Client.class) {
                    // Retries while fewer than three consecutive expired replies have been seen.
                    // Example: three expired replies in a row push the count to 3 with a retry
                    // after each. A fourth expired reply is then delivered to onResponse and
                    // resets the count to 0.
                    if (sTimeDiffCount < 3 && responseText.contains("Hash expired")) {
                        // The server's "timestamp" is read in seconds and subtracted from local
                        // seconds, so a server behind the device gives a positive offset that
                        // signQuery later subtracts.
                        final long timestamp = Utils.getLong(Utils.buildObject(responseText), "timestamp");
                        sTimeDiff = System.currentTimeMillis() / 1000 - timestamp;
                        sTimeDiffCount++;
                        retry = true;
                    } else {
                        sTimeDiffCount = 0;
                    }
                }
                if (retry) {
                    // The retry runs inside this run() call on the same worker thread, reusing the
                    // URL, body, handler, code, token and callbacks. Recursion depth is bounded by
                    // the counter.
                    new StatsRequest(url, postBody, mBackHandler, requestCode, tkn, mCallbacks).run();
                } else {
                    // The reply is delivered on the thread owning mBackHandler, not on the worker.
                    mBackHandler.post(() -> mCallbacks.onResponse(requestCode, url, responseText));
                }
            } catch (IOException e) {
                // Only IOException, such as a timeout or a connection failure, becomes onError;
                // any other exception is not caught here.
                final String error = e.toString();
                mBackHandler.post(() -> mCallbacks.onError(requestCode, error));
            }
        }
    }

    /**
     * requestCode tells the caller which request produced the reply. Both methods run on the
     * Handler captured when the request was made, except for the synchronous empty-tag errors.
     */
    public interface ClientCallbacks {
        void onResponse(int requestCode, String url, String responseBody);
        void onError(int requestCode, String error);
    }

    /**
     * Results of requestCurrentSeasonTopPlayers. A cached list arrives synchronously and a fetched
     * one arrives through the caller's Handler.
     */
    public interface TopPlayersCallbacks {
        void onResponse(ArrayList<TopPlayerModel> topPlayers);
        void onError(String error);
    }

    /**
     * Results of requestCurrentSeasonTopClans, with the same synchronous-when-cached behaviour.
     */
    public interface TopClanCallbacks {
        void onResponse(ArrayList<TopClanModel> topClans);
        void onError(String error);
    }

    /**
     * In this and the Apollo callback interfaces below, query is the GraphQL document text that
     * was sent, and tkn is the token used or an empty string for anonymous calls.
     */
    public interface UserContextCallbacks {
        void onResponse(GetUserOfContextQuery.User user, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    /**
     * requestId and tournamentId are both 0 when the player has no waiting or in-tournament
     * request.
     */
    public interface StatsRoyaleTournamentUserDataCallbacks {
        void onResponse(int requestId, int tournamentId, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsCallbacks {
        void onResponse(List<FindTournamentsQuery.Tournament> tournaments, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleEventsCallback {
        void onResponse(List<FindEventsQuery.Event> tournaments, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    /**
     * The three lists arrive in the order matches, tournaments, players, as extracted in
     * updateTournament.
     */
    public interface StatsRoyaleTournamentUpdateCallbacks {
        void onResponse(List<UpdateTournamentQuery.Match> matches, List<UpdateTournamentQuery.Tournament> tournaments, List<UpdateTournamentQuery.Player> players, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface CreateStatsRoyaleRequestCallback {
        void onResponse(CreateRequestMutation.Result result, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface CancelStatsRoyaleTournamentRequestCallbacks {
        void onResponse(CancelRequestMutation.Result result, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleJoinTournamentCallbacks {
        void onResponse(Response<JoinTournamentMutation.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsLeaderboardCallbacks {
        void onResponse(List<FindUsersQuery.User> users, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleLeaveTournamentCallbacks {
        void onResponse(Response<LeaveTournamentMutation.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsInitCallbacks {
        void onResponse(Response<InitStatsRoyaleTournamentsQuery.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsInitUserCallbacks {
        void onResponse(Response<InitUserQuery.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsNoUserCallbacks {
        void onResponse(Response<UpdateNoUserQuery.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsUserCallbacks {
        void onResponse(Response<UpdateUserQuery.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    public interface StatsRoyaleTournamentsUserInTournamentCallbacks {
        void onResponse(Response<UpdateUserInTournamentQuery.Data> response, String query, String tkn);
        void onError(ApolloException ex, String query, String tkn);
    }

    /**
     * Builds the signature suffix for HTTP URLs. The MAC algorithm is named by
     * Utils.h2s(macAlgorithm), and the key bytes come from secretKeyHex passed through Utils.h2s
     * twice and encoded with the charset named by Utils.h2s(charsetName). The MAC runs over the
     * decimal timestamp string. Only the first four bytes are kept and rendered by Utils.b2h. The
     * suffix starts with '?' or '&' depending on isQuestionParam.
     */
    private String signQuery(boolean isQuestionParam) {
        try {
            String macAlgorithm = Utils.h2s(Client.macAlgorithm);
            Mac sha256_HMAC = Mac.getInstance(macAlgorithm);

            long timestamp = System.currentTimeMillis() / 1000;
            // Example: local time 5000 seconds with sTimeDiff 60 signs and sends "4940", the same
            // text that goes into the URL.
            timestamp -= sTimeDiff;
            String timestampString = String.valueOf(timestamp);

            sha256_HMAC.init(new SecretKeySpec(Utils.h2s(Utils.h2s(secretKeyHex)).getBytes(Utils.h2s(charsetName)), macAlgorithm));
            // The timestamp string contains only ASCII digits and possibly a minus sign, so the
            // default charset does not change its bytes.
            byte[] fullHash = sha256_HMAC.doFinal(timestampString.getBytes());
            byte[] finalHash = new byte[4];
            System.arraycopy(fullHash, 0, finalHash, 0, 4);
            // The whole suffix is lowercased, including the parameter names and the text from
            // Utils.b2h.
            return ((isQuestionParam ? "?" : "&") + Utils.h2s(hashParam) + Utils.b2h(finalHash) + Utils.h2s(timestampParam) + timestampString).toLowerCase();
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the URL is sent without any signature, because the empty string adds
            // nothing.
            return "";
        }
    }

    /**
     * Converts a Locale into a BCP 47 style tag for Accept-Language. Example: language "iw" with
     * country "IL" gives "he-IL". An empty language gives "und". Region "419" is kept, so Spanish
     * with that region gives "es-419". A 5 to 8 character alphanumeric variant such as "POSIX" is
     * appended, giving "en-US-POSIX".
     */
    private static String localeToBcp47Language(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String validVariant = "";

        // The legacy "no-NO-NY" form stands for Norwegian Nynorsk.
        if (language.equals("no") && country.equals("NO") && variant.equals("NY")) {
            language = "nn";
            country = "NO";
            variant = "";
        }

        // Languages of 2 to 8 letters are kept. Anything else, including an empty language,
        // becomes "und".
        if (!language.isEmpty() && language.matches("\\p{Alpha}{2,8}")) {
            // Replace deprecated language codes.
            if (language.equals("iw"))
                language = "he";
            else if (language.equals("in"))
                language = "id";
            else if (language.equals("ji"))
                language = "yi";
        } else {
            language = "und";
        }

        // Only a two-letter or three-digit country survives; any other value is dropped from the
        // tag.
        if (!country.matches("\\p{Alpha}{2}|\\p{Digit}{3}"))
            country = "";

        // Variants of 5 to 8 alphanumerics, or a digit followed by three alphanumerics, are kept;
        // others are omitted instead of being sent malformed.
        if (variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}"))
            validVariant = variant;

        // Parts are joined with '-' in language, country, variant order, skipping empty ones, so a
        // bare language like "fr" has no trailing separator.
        StringBuilder builder = new StringBuilder(language);
        if (!country.isEmpty()) {
            builder.append('-');
            builder.append(country);
        }
        if (!validVariant.isEmpty()) {
            builder.append('-');
            builder.append(validVariant);
        }
        return builder.toString();
    }
}
