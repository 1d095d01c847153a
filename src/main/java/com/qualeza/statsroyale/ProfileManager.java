/*
 * Keeps player profiles and alliances loaded and remembers which profile belongs to the device
 * user. Lookups go from a six-entry LruCache, to the own-profile JSON in the "profile"
 * SharedPreferences file, to DBController. Writes go the other way: the own profile goes into
 * preferences and other tags into the database. mCurrentUserTag is updated whenever an own profile
 * is seen, and each change is posted to registered OnLocalProfileChange listeners on the main
 * thread. init refreshes the stored profile from the network when it is more than 10 minutes old,
 * and the class also holds the top players and top clans lists.
 */
package com.qualeza.statsroyale;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.qualeza.statsroyale.models.AllianceFullModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.models.TopClanModel;
import com.qualeza.statsroyale.models.TopPlayerModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager
{
    private static ProfileManager sInstance;

    /**
     * Filled on first use by getProfilePrefs with whatever Context is passed first, then reused.
     */
    private SharedPreferences mProfilePrefs;
    private final ArrayList<TopPlayerModel> mTopPlayers = new ArrayList<>();
    private final ArrayList<TopClanModel> mTopClans = new ArrayList<>();
    /**
     * Registering again with the same key replaces the earlier callback; dispatch follows
     * insertion order.
     */
    private final LinkedHashMap<String, OnLocalProfileChange> mLocalProfileCallback = new LinkedHashMap<>();

    private String mCurrentUserTag;

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    /**
     * Each branch ends in one call to onFinishInit, whether the profile is missing, still fresh,
     * refreshed, or the request fails. A profile that is not found locally is never fetched here.
     */
    public void init(Context context, String tag, OnFinishInit onFinishInit) {
        getProfile(context, tag, profileModel -> {
            if (profileModel != null) {
                setCurrentUserTag(tag);
                long millisSinceLastRefresh = System.currentTimeMillis() - profileModel.getLastInternalUpdate();
                // 10 minutes is 600,000 ms; example: a last internal update 12 minutes ago gives
                // 720,000 ms, so a refresh is requested.
                if (millisSinceLastRefresh > (10 * 60 * 1000)) {// 10 min
                    Client.getInstance().requestProfile(tag, new Client.ClientCallbacks() {
                        @Override
                        public void onResponse(int code, String message, String response) {
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            // JSON is parsed off the main thread; the model update, storing and
                            // the finish callback are posted back to the main thread.
                            new Thread(() -> {
                                // A null parse result is treated like a network failure, which
                                // still ends in onFinishInit.
                                JSONObject root = Utils.buildObject(response);
                                if (root == null) {
                                    mainHandler.post(() -> onError(code, ""));
                                    return;
                                }
                                boolean success = Utils.getBoolean(root, "success", false);
                                if (success) {
                                    // The model is changed and stored on the main thread, so only
                                    // the parsing runs on the worker thread.
                                    mainHandler.post(() -> {
                                        profileModel.buildFromJson(context, true, root);
                                        putProfile(context, profileModel, root);
                                        onFinishInit.onFinishInit();
                                    });
                                } else {
                                    // When success is false, the existing model is left unchanged
                                    // and init simply finishes.
                                    mainHandler.post(onFinishInit::onFinishInit);
                                }
                            }).start();
                        }

                        @Override
                        public void onError(int code, String response) {
                            onFinishInit.onFinishInit();
                        }
                    });
                } else {
                    onFinishInit.onFinishInit();
                }
            } else {
                onFinishInit.onFinishInit();
            }
        });
    }

    /**
     * Does nothing without a model and tag. With a root, the model's refresh time is first written
     * into the JSON so that a reload keeps it. Keys are upper-cased for both the preferences and
     * the memory cache, and the memory cache is updated even when root is null.
     */
    public void putProfile(Context context, ProfileModel model, JSONObject root) {
        if (model == null || model.getTag() == null) {
            return;
        }
        if (root != null) {
            try {
                root.put("last_internal_update", model.getLastInternalUpdate());
            } catch (JSONException e) { }
            if (model.isOwnProfile()) {
                setCurrentUserTag(model.getTag());
                // Clearing before the put leaves at most one own profile in the preferences file.
                getProfilePrefs(context).edit().clear().putString(model.getTag().toUpperCase(), root.toString()).apply();
            } else {
                DBController.getInstance().storeDataModel(context, model.getTag(), root);
            }
        }
        storeIntoMemoryCache(model.getTag().toUpperCase(), model);
    }

    /**
     * The memory cache is keyed by the tag argument as given, while the database is keyed by
     * model.getTag().
     */
    public void putAlliance(Context context, String tag, AllianceFullModel model, boolean updateLastUpdateTimestamp, JSONObject root) {
        if (updateLastUpdateTimestamp) {
            model.setLastInternalUpdate(System.currentTimeMillis());
        }
        if (root != null) {
            DBController.getInstance().storeDataModel(context, model.getTag(), root);
        }
        storeIntoMemoryCache(tag, model);
    }

    /**
     * With no current tag known, the listener gets null at once.
     */
    public void getCurrentUserProfile(Context context, ProfileLoaderListener profileLoaderListener) {
        if (getCurrentUserTag() == null || getCurrentUserTag().isEmpty()) {
            profileLoaderListener.onResult(null);
        } else {
            getProfile(context, getCurrentUserTag(), profileLoaderListener);
        }
    }

    /**
     * The tag is upper-cased before the memory lookup. The own-profile JSON is used only when the
     * local_tag preference equals that upper-cased tag, and a parse failure falls through to the
     * database. Results from preferences or the database are not put into the memory cache here. A
     * database model without a tag is reported as null.
     */
    public void getProfile(Context context, String tag, ProfileLoaderListener profileLoaderListener) {
        if (context == null) {
            profileLoaderListener.onResult(null);
            return;
        }
        if (tag == null || tag.isEmpty()) {
            profileLoaderListener.onResult(null);
            return;
        }
        tag = tag.toUpperCase();
        ProfileModel inMem = getFromMemory(tag);
        if (inMem != null) {
            if (inMem.isOwnProfile()) {
                setCurrentUserTag(inMem.getTag());
            }
            profileLoaderListener.onResult(inMem);
            return;
        }

        String localTag = PreferenceManager.getInstance().getString(context, "local_tag", "");
        if (!localTag.isEmpty() && localTag.equals(tag)) { // the data model is stored for the local tag.
            String localRootString = getProfilePrefs(context).getString(localTag, "");
            if (!localRootString.isEmpty()) {
                ProfileModel profileModel = new ProfileModel();
                try {
                    JSONObject localRoot = new JSONObject(localRootString);
                    profileModel.buildFromJson(context, true, localRoot);
                    setCurrentUserTag(profileModel.getTag());
                    profileLoaderListener.onResult(profileModel);
                    return;
                } catch (JSONException e) { }
            }
        }
        // from local database
        DBController.getInstance().getProfile(context, tag, model -> {
            if (model.getTag() == null || model.getTag().isEmpty()) {
                model = null;
            }
            if (model != null && model.isOwnProfile()) {
                setCurrentUserTag(model.getTag());
            }
            profileLoaderListener.onResult(model);
        });
    }

    /**
     * The lookup uses the tag as passed, without upper-casing; the instanceof check keeps a
     * profile cached under the same key from being returned as an alliance.
     */
    public void getAlliance(Context context, String tag, AllianceLoaderListener allianceLoaderListener) {
        Object obj = mMemoryCache.get(tag);
        if (obj instanceof AllianceFullModel) {
            allianceLoaderListener.onResult((AllianceFullModel) obj);
            return;
        }
        DBController.getInstance().getAlliance(context, tag, model -> {
            if (model != null && (model.getTag() == null || model.getTag().isEmpty())) {
                model = null;
            }
            allianceLoaderListener.onResult(model);
        });
    }

    private ProfileModel getFromMemory(String tag) {
        Object modelObject = mMemoryCache.get(tag);
        if (modelObject instanceof ProfileModel) {
            return (ProfileModel) modelObject;
        }
        return null;
    }

    private void storeIntoMemoryCache(String tag, Object model) {
        mMemoryCache.put(tag, model);
    }

    private SharedPreferences getProfilePrefs(Context context) {
        if (mProfilePrefs == null) {
            mProfilePrefs = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        }
        return mProfilePrefs;
    }

    /**
     * Does nothing when the tag is unchanged, including null to null; any real change, including
     * to null, notifies listeners. Example: "ABC" to "ABC" is ignored, while "ABC" to null
     * dispatches.
     */
    public void setCurrentUserTag(String currentTag) {
        if (mCurrentUserTag == null && currentTag == null) {
            return;
        }
        if (mCurrentUserTag != null && mCurrentUserTag.equals(currentTag)) {
            return;
        }
        mCurrentUserTag = currentTag;
        dispatchLocalProfileChangeCallbacks();
    }

    public String getCurrentUserTag() {
        return mCurrentUserTag;
    }

    /**
     * Removes the tag from memory and the database, wipes the whole profile preferences file and
     * resets the chest and token preferences. Clearing the current tag last notifies listeners
     * with null.
     */
    public void clearStoredData(Context context, String tag) {
        purgeProfile(context, tag);
        getProfilePrefs(context).edit().clear().apply();
        PreferenceManager.getInstance().putString(context, "last_refreshed_special_chest", "");
        PreferenceManager.getInstance().putLong(context, "tag_token_exp", 0);
        PreferenceManager.getInstance().putString(context, "tag_token", "");

        setCurrentUserTag(null);
    }

    /**
     * With a maximum size of 6 and every entry sized 1, the cache holds at most six objects,
     * profiles and alliances mixed, and evicts the least recently used.
     */
    private final LruCache<String, Object> mMemoryCache = new LruCache<String, Object>(6) {
        @Override
        protected int sizeOf(String key, Object profile) {
            return 1;
        }
    };

    public void removeFromMemory(String tag) {
        mMemoryCache.remove(tag);
    }

    /**
     * Empties the cache but puts the current user's profile back, if it was cached under the
     * current tag, so it survives.
     */
    public void clearMemoryCache() {
        ProfileModel current = null;
        if (mCurrentUserTag != null && !mCurrentUserTag.isEmpty()) {
            current = getFromMemory(mCurrentUserTag);
        }
        mMemoryCache.evictAll();
        if (current != null)
            mMemoryCache.put(mCurrentUserTag, current);
    }


    /**
     * The request is made with no callback; the lists here change only through setTopPlayers and
     * setTopClans.
     */
    public void loadTopPlayersAsync() {
        Client.getInstance().requestCurrentSeasonTopPlayers(null);
    }

    /**
     * Returns the live list, so callers see later setTopPlayers replacements.
     */
    ArrayList<TopPlayerModel> getTopPlayers() {
        return mTopPlayers;
    }

    ArrayList<TopClanModel> getTopClans() {
        return mTopClans;
    }

    /**
     * Replaces the contents in place so references handed out by getTopPlayers stay valid; null
     * leaves the list empty.
     */
    void setTopPlayers(ArrayList<TopPlayerModel> players) {
        mTopPlayers.clear();
        if (players != null) {
            mTopPlayers.addAll(players);
        }
    }

    void setTopClans(ArrayList<TopClanModel> clans) {
        mTopClans.clear();
        if (clans != null) {
            mTopClans.addAll(clans);
        }
    }

    /**
     * The memory entry is removed under the tag as given, while getProfile stores and looks up
     * keys upper-cased.
     */
    public void purgeProfile(Context context, String tag) {
        mMemoryCache.remove(tag);
        DBController.getInstance().removeData(context, tag);
    }

    public void registerProfileChangeCallback(String key, OnLocalProfileChange onLocalProfileChange) {
        mLocalProfileCallback.put(key, onLocalProfileChange);
    }

    public void unregisterProfileChangeCallback(String key) {
        mLocalProfileCallback.remove(key);
    }

    /**
     * Runs on the main thread and iterates over a copy, so callbacks can register or unregister
     * while the loop runs. The tag is read when the post runs, so two quick changes deliver the
     * latest tag twice.
     */
    private void dispatchLocalProfileChangeCallbacks() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<OnLocalProfileChange> tmp = new ArrayList<>(mLocalProfileCallback.values());
            for (OnLocalProfileChange callback : tmp) {
                callback.onLocalProfileChange(mCurrentUserTag);
            }
        });
    }

    public interface ProfileLoaderListener {
        void onResult(ProfileModel model);
    }

    public interface AllianceLoaderListener {
        void onResult(AllianceFullModel model);
    }

    /**
     * One callback for either lookup: getProfile and getAlliance hand their result to it.
     */
    @SuppressWarnings("unchecked")
    public interface TaskCompleted<T> extends ProfileLoaderListener, AllianceLoaderListener {
        void onTaskCompleted(T response);

        /**
         * The cast is unchecked; the compiler does not tie T to which of the two lookups the
         * callback is handed to.
         */
        default void onResult(ProfileModel model) { onTaskCompleted((T) model); }

        default void onResult(AllianceFullModel model) { onTaskCompleted((T) model); }
    }

    public interface OnLocalProfileChange {
        void onLocalProfileChange(String tag);
    }

    public interface OnFinishInit {
        void onFinishInit();
    }

}
