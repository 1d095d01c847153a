/*
 * Stores search history, cached profile and clan JSON, notifications and recaps either in a
 * compressed Nitrite file database or, when the java.nio.file.Paths class cannot be loaded, in
 * several SharedPreferences files. It also keeps in-memory lists of events and arenas that are
 * filled from Client requests. Every storage task is posted to one background HandlerThread, so
 * tasks run one at a time in posting order, and mDB and mUseDB are read and written only there.
 * Reads capture the caller's Looper and post the listener call back to that thread. init must be
 * posted before other tasks, because until its task runs mUseDB is false and tasks fall back to
 * SharedPreferences.
 */
package com.qualeza.statsroyale;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qualeza.statsroyale.models.AllianceFullModel;
import com.qualeza.statsroyale.models.ArenaModel;
import com.qualeza.statsroyale.models.BusMessage;
import com.qualeza.statsroyale.models.EventModel;
import com.qualeza.statsroyale.models.NotificationModel;
import com.qualeza.statsroyale.models.ProfileModel;
import com.qualeza.statsroyale.models.db.RecapModel;
import com.qualeza.statsroyale.models.db.SearchHistoryModel;
import com.qualeza.statsroyale.models.db.StoredDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.dizitart.no2.FindOptions;
import org.dizitart.no2.Nitrite;
import org.dizitart.no2.SortOrder;
import org.dizitart.no2.objects.Cursor;
import org.dizitart.no2.objects.ObjectRepository;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static org.dizitart.no2.objects.filters.ObjectFilters.eq;

/**
 * A single shared instance is obtained through getInstance; all state except the events and arenas
 * collections is used from the worker thread.
 */
public class DBController {
    /**
     * Each listener below is called on the Looper of the thread that started the read, never on
     * the worker thread.
     */
    public interface DBSearchListener {
        void onResult(ArrayList<SearchHistoryModel> models);
    }

    public interface DBProfileListener {
        void onResult(ProfileModel profile);
    }

    public interface DBAllianceListener {
        void onResult(AllianceFullModel alliance);
    }

    public interface DBNotificationsListener {
        void onResult(ArrayList<NotificationModel> notifications);
    }

    public interface DBRecapListener {
        void onResult(RecapModel recap);
    }

    private static DBController sInstance;
    /**
     * A single worker thread serializes all storage tasks, so a task posted from inside another
     * task runs only after the current one returns.
     */
    private static final HandlerThread sDbWorkerThread = new HandlerThread("DB worker");
    private static final Handler sWorker;
    static {
        sDbWorkerThread.start();
        sWorker = new Handler(sDbWorkerThread.getLooper());
    }

    /**
     * Static and set only inside the worker task, so repeated init calls, even on a new instance,
     * do the setup only once per process.
     */
    private static boolean sInitialized = false;
    /**
     * Reset on every init call and read whenever a repository getter has to reopen the database.
     */
    private static String DBPATH = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DBController getInstance() {
        if (sInstance == null) {
            sInstance = new DBController();
        }
        return sInstance;
    }

    /**
     * Opened lazily by init or by any repository getter when it is null or closed; all four
     * getters open the same file, so the repositories share one store.
     */
    private Nitrite mDB;

    /**
     * Chooses the backend for every storage method; it stays false when the Paths probe fails, and
     * also for any task that runs before init's task.
     */
    private boolean mUseDB;

    /**
     * Live collections handed out by getEvents and getArenas; the client callbacks clear and
     * refill them in place.
     */
    private ArrayList<EventModel> mEvents = new ArrayList<>();
    private HashMap<Integer, ArenaModel> mArenas = new HashMap<>();

    /**
     * The path is set at once on the calling thread, but the rest runs on the worker. Events are
     * requested before the backend probe, so they load in either mode. When the probe fails, the
     * db_tag cache is cleared, which matches the drop of the data repository on the database path.
     */
    public void init(Context context) {
        DBPATH = context.getFilesDir().getPath() + "/statsroyale.db";

        sWorker.post(() -> {
            if (sInitialized) {
                return;
            }
            sInitialized = true;

            Client.getInstance().requestEvents(mEventsCallback);

            mUseDB = true;
            try {
                // Loading succeeds only where java.nio.file.Paths exists; failure switches every
                // later task to SharedPreferences.
                Class.forName("java.nio.file.Paths");
            } catch (ClassNotFoundException e) {
                mUseDB = false;
                SharedPreferences prefs = context.getSharedPreferences("db_tag", Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
                return;
            }

            // Guards against an already open handle, since a second init call on a new instance
            // skips this block through sInitialized anyway.
            if (mDB == null || mDB.isClosed()) {
                mDB = Nitrite.builder()
                        .compressed()
                        .filePath(DBPATH)
                        .openOrCreate();
            }

            // Cached data is discarded on every start
            getDataRepository().drop();
        });
    }

    /**
     * Cleared first so that a partly filled list from a failed parse is replaced rather than
     * appended to.
     */
    private void addDefaultEvents() {
        mEvents.clear();
        mEvents.add(new EventModel("Grand Challenge", "gold", 12, 65000000));
        mEvents.add(new EventModel("Classic Challenge", "bronze", 12, 65000001));
    }

    /**
     * Each map key equals the id given to its model, matching how the arenas callback keys parsed
     * arenas by getId.
     */
    private void addDefaultArenas() {
        mArenas.clear();
        mArenas.put(54000001, new ArenaModel(54000001, "Arena 1", 1));
        mArenas.put(54000002, new ArenaModel(54000002, "Arena 2", 2));
        mArenas.put(54000003, new ArenaModel(54000003, "Arena 3", 3));
        mArenas.put(54000004, new ArenaModel(54000004, "Arena 4", 4));
        mArenas.put(54000005, new ArenaModel(54000005, "Arena 5", 5));
        mArenas.put(54000006, new ArenaModel(54000006, "Arena 6", 6));
        mArenas.put(54000008, new ArenaModel(54000008, "Arena 7", 7));
        mArenas.put(54000009, new ArenaModel(54000009, "Arena 8", 8));
        mArenas.put(54000010, new ArenaModel(54000010, "Arena 9", 9));
        mArenas.put(54000007, new ArenaModel(54000007, "Arena 10", 10));
        mArenas.put(54000024, new ArenaModel(54000024, "Arena 11", 13));
        mArenas.put(54000011, new ArenaModel(54000011, "Arena 12", 12));
    }

    /**
     * A JSON error part way through the array discards the entries already parsed and installs the
     * defaults. EVENTS_UPDATED is posted after both success and failure.
     */
    private final Client.ClientCallbacks mEventsCallback = new Client.ClientCallbacks() {
        @Override
        public void onResponse(int id, String requestTag, String response) {
            mEvents.clear();
            try {
                JSONArray data = new JSONArray(response);
                for(int i = 0; i < data.length(); i++) {
                    mEvents.add(new EventModel(data.getJSONObject(i)));
                }
            } catch (JSONException e) {
                addDefaultEvents();
            }

            EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.EVENTS_UPDATED));
        }

        @Override
        public void onError(int id, String error) {
            addDefaultEvents();

            EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.EVENTS_UPDATED));
        }
    };

    /**
     * On success or a parse failure ARENAS_UPDATED is posted; onError only installs the defaults
     * and posts no message.
     */
    private final Client.ClientCallbacks mArenasCallback = new Client.ClientCallbacks() {
        @Override
        public void onResponse(int id, String requestTag, String response) {
            mArenas.clear();
            try {
                JSONArray data = new JSONArray(response);
                for(int i = 0; i < data.length(); i++) {
                    ArenaModel arena = new ArenaModel(data.getJSONObject(i));
                    mArenas.put(arena.getId(), arena);
                }

                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ARENAS_UPDATED));
            } catch (JSONException e) {
                addDefaultArenas();

                EventBus.getDefault().post(new BusMessage(BusMessage.MESSAGE.ARENAS_UPDATED));
            }
        }

        @Override
        public void onError(int id, String error) {
            addDefaultArenas();
        }
    };

    /**
     * On the database path it returns at most ten entries, newest first. The preference path
     * returns every entry whose fields parse, in map order, with no sort or limit. Each stored
     * value has the form tag::name::isClan::timestamp; for example "ABC::.0::1::1500" gives tag
     * ABC, an empty name, isClan 1 and timestamp 1500. A value whose isClan or timestamp does not
     * parse is skipped.
     */
    public void getSearchHistory(Context context, DBSearchListener listener) {
        // Bound to the caller's Looper so the result returns to that thread; the caller needs a
        // thread with a Looper.
        Handler handler = new Handler(Looper.myLooper());
        sWorker.post(() -> {
            ArrayList<SearchHistoryModel> result = new ArrayList<>();
            if (mUseDB) {
                ObjectRepository<SearchHistoryModel> repository = getSearchRepository();

                // thenLimit(0, 10) takes ten results starting at offset 0 of the
                // timestamp-descending order.
                Cursor<SearchHistoryModel> cursor = repository.find(
                        FindOptions.sort("timestamp", SortOrder.Descending).thenLimit(0, 10)
                );
                for (SearchHistoryModel model : cursor) {
                    result.add(model);
                }
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_history", Context.MODE_PRIVATE);
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    SearchHistoryModel search = new SearchHistoryModel();
                    String[] s = ((String) entry.getValue()).split("::");
                    search.setTag(s[0]);
                    // ".0" is the placeholder updateSearchHistoryModel writes for a null or empty
                    // name, and it is read back as "".
                    if (!s[1].equals(".0")) {
                        search.setName(s[1]);
                    } else {
                        search.setName("");
                    }
                    try {
                        search.setIsClan(Integer.parseInt(s[2]));
                        search.setTimestamp(Long.parseLong(s[3]));
                    } catch (Exception e) {
                        continue;
                    }
                    result.add(search);
                }
            }

            handler.post(() -> listener.onResult(result));
        });
    }

    /**
     * Keeps one entry per tag. The database path removes any entry with this tag and inserts a
     * fresh one stamped with the current time. The preference path uses the tag as key, so
     * putString replaces the old value.
     */
    public void updateSearchHistoryModel(Context context, String tag, String name, int isClan) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<SearchHistoryModel> repository = getSearchRepository();
                repository.remove(eq("tag", tag));

                SearchHistoryModel search = new SearchHistoryModel();
                search.setTimestamp(System.currentTimeMillis());
                search.setName(name);
                search.setTag(tag);
                search.setIsClan(isClan);
                repository.insert(search);
                mDB.commit();
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_history", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();

                // For tag ABC, empty name and isClan 0 this writes "ABC::.0::0::" followed by the
                // current time in milliseconds.
                edit.putString(tag, tag + "::" + (name == null || name.isEmpty() ? ".0" : name) + "::" + isClan + "::" + System.currentTimeMillis());
                edit.apply();
            }
        });
    }

    /**
     * Dropping the repository removes all search entries; commit writes the change to the file.
     */
    public void clearSearchHistory(Context context) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<SearchHistoryModel> repository = getSearchRepository();
                repository.drop();
                mDB.commit();
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_history", Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
            }
        });
    }

    /**
     * Upserts the JSON text keyed by tag: update with insert-if-absent true replaces a matching
     * entry or adds one. These entries live only until the next init, which drops the data
     * repository or clears db_tag.
     */
    void storeDataModel(Context context, String tag, JSONObject response) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<StoredDataModel> repository = getDataRepository();
                StoredDataModel storedDataModel = new StoredDataModel();
                storedDataModel.setTag(tag);
                storedDataModel.setData(response.toString());
                repository.update(eq("tag", tag), storedDataModel, true);
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_tag", Context.MODE_PRIVATE);
                prefs.edit().putString(tag, response.toString()).apply();
            }
        });
    }

    /**
     * Always delivers a non-null ProfileModel, left unfilled when nothing is stored under the tag.
     * When the stored text fails to parse as JSON, the entry is deleted so later reads do not hit
     * it again.
     */
    public void getProfile(Context context, String tag, DBProfileListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        sWorker.post(() -> {
            ProfileModel result = new ProfileModel();
            if (mUseDB){
                ObjectRepository<StoredDataModel> repository = getDataRepository();

                StoredDataModel storedDataModel = repository.find(eq("tag", tag)).firstOrDefault();
                if (storedDataModel != null) {
                    try {
                        result.buildFromJson(context, false, new JSONObject(storedDataModel.getData()));
                    } catch (JSONException e) {
                        repository.remove(storedDataModel);
                    }
                }
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_tag", Context.MODE_PRIVATE);
                String jsonStorage = prefs.getString(tag, "");
                if (!jsonStorage.isEmpty()) {
                    try {
                        result.buildFromJson(context, false, new JSONObject(jsonStorage));
                    } catch (JSONException e) {
                        prefs.edit().remove(tag).apply();
                    }
                }
            }
            handler.post(() -> listener.onResult(result));
        });
    }

    /**
     * Delivers null when nothing is stored under the tag or the stored JSON fails to parse; a
     * failing entry is deleted as in getProfile.
     */
    void getAlliance(Context context, String tag, DBAllianceListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        sWorker.post(() -> {
            AllianceFullModel result = null;
            if (mUseDB) {
                ObjectRepository<StoredDataModel> repository = getDataRepository();

                StoredDataModel storedDataModel = repository.find(eq("tag", tag)).firstOrDefault();
                if (storedDataModel != null) {
                    try {
                        result = new AllianceFullModel(new JSONObject(storedDataModel.getData()));
                    } catch (JSONException e) {
                        repository.remove(storedDataModel);
                    }
                }
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_tag", Context.MODE_PRIVATE);
                String jsonStorage = prefs.getString(tag, "");
                if (!jsonStorage.isEmpty()) {
                    try {
                        result = new AllianceFullModel(new JSONObject(jsonStorage));
                    } catch (JSONException e) {
                        prefs.edit().remove(tag).apply();
                    }
                }
            }
            // Copied into a final local because the lambda below can only capture effectively
            // final variables.
            final AllianceFullModel finalResult = result;

            handler.post(() -> listener.onResult(finalResult));
        });
    }

    /**
     * Removes the cached JSON for the tag from whichever backend is in use.
     */
    void removeData(Context context, String tag) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<StoredDataModel> repository = getDataRepository();

                repository.remove(eq("tag", tag));
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_tag", Context.MODE_PRIVATE);
                prefs.edit().remove(tag).apply();
            }
        });
    }

    /**
     * Upserts by notification id on the database path. On the preference path the JSON text is
     * keyed by id, and nothing is written when toJsonString returns null.
     */
    void putNotification(Context context, NotificationModel notification) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<NotificationModel> repository = getNotificationsRepository();

                repository.update(eq("id", notification.getId()), notification, true);
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_notifications", Context.MODE_PRIVATE);
                String json = notification.toJsonString();
                if (json != null) {
                    prefs.edit().putString(notification.getId(), json).apply();
                }
            }
        });
    }

    /**
     * The database path updates only a notification that already exists. The preference path
     * parses the stored copy, marks it read and hands it to putNotification, whose write runs as a
     * separate worker task after this one; unparseable text is left in place.
     */
    public void markNotificationRead(Context context, String id) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<NotificationModel> repository = getNotificationsRepository();

                NotificationModel notificationModel = repository.find(eq("id", id)).firstOrDefault();
                if (notificationModel != null) {
                    notificationModel.setRead(true);
                    repository.update(eq("id", id), notificationModel);
                }
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_notifications", Context.MODE_PRIVATE);
                String json = prefs.getString(id, "");
                if (!json.isEmpty()) {
                    try {
                        JSONObject model = new JSONObject(json);
                        NotificationModel storedModel = new NotificationModel(model);
                        storedModel.setRead(true);
                        putNotification(context, storedModel);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * Posted as its own task, so when called from another worker task the removal runs after that
     * task finishes.
     */
    private void removeNotification(Context context, String id) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<NotificationModel> repository = getNotificationsRepository();
                repository.remove(eq("id", id));
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_notifications", Context.MODE_PRIVATE);
                prefs.edit().remove(id).apply();
            }
        });
    }

    /**
     * Returns notifications newest first, keeping only the newest DAILY_RECAP and at most 30
     * entries; extra recaps and the overflow are also deleted from storage. On the database path
     * the sort makes the first recap the newest. On the preference path entries that fail to parse
     * are deleted. With recaps at 100 and 200 read in that order, 200 is newer, so 100 is removed
     * from the result and from storage. On equal timestamps the one read later is deleted.
     */
    public void getNotificationList(Context context, DBNotificationsListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        sWorker.post(() -> {
            ArrayList<NotificationModel> result = new ArrayList<>();

            if (mUseDB) {
                ObjectRepository<NotificationModel> repository = getNotificationsRepository();

                Cursor<NotificationModel> notificationModels = repository.find(FindOptions.sort("timestamp", SortOrder.Descending));
                boolean recapFound = false;
                for (NotificationModel notificationModel : notificationModels) {
                    if (notificationModel.getType() == NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP) {
                        if (recapFound) {
                            // The removal is queued behind this task, so the listener's result is
                            // posted before the deletion runs.
                            removeNotification(context, notificationModel.getId());
                            continue;
                        } else {
                            recapFound = true;
                        }
                    }
                    result.add(notificationModel);
                }
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_notifications", Context.MODE_PRIVATE);
                // The entries come in no set order, so of two recaps the older one is deleted.
                NotificationModel recapFound = null;
                for (Map.Entry<String, ?> pref : prefs.getAll().entrySet()) {
                    try {
                        JSONObject model = new JSONObject((String) pref.getValue());
                        NotificationModel storedModel = new NotificationModel(model);
                        if (storedModel.getType() == NotificationModel.NOTIFICATION_TYPE.DAILY_RECAP) {
                            if (recapFound != null && storedModel.getTimestamp() <= recapFound.getTimestamp()) {
                                removeNotification(context, storedModel.getId());
                                continue;
                            } else if (recapFound != null) {
                                removeNotification(context, recapFound.getId());
                                result.remove(recapFound);
                            }
                            recapFound = storedModel;
                        }
                        result.add(storedModel);
                    } catch (Exception e) {
                        prefs.edit().remove(pref.getKey()).apply();
                    }
                }
                // Returns the sign of the difference instead of casting the long to int, which
                // could overflow. The order is newest first, as on the database path.
                Collections.sort(result, (s,v) -> {
                    long diff = s.getTimestamp() - v.getTimestamp();
                    if (diff == 0) {
                        return 0;
                    }
                    if (diff > 0) {
                        return -1;
                    }
                    return 1;
                });
            }

            // Keeps the first 30 entries and deletes the rest from storage. Both paths order newest
            // first, so the deleted ones are the oldest.
            if (result.size() > 30) {
                // With 33 entries the loop removes the last three, at indices 32, 31 and 30, and
                // queues a deletion for each.
                while (result.size() > 30) {
                    NotificationModel model = result.remove(result.size() - 1);
                    removeNotification(context, model.getId());
                }
            }
            handler.post(() -> listener.onResult(result));
        });
    }

    /**
     * The database path returns the stored recap for the tag with no age check. The preference
     * path returns it only when the tag matches and its timestamp is more than 82800 seconds (23
     * hours) older than now; otherwise, and on missing or unparseable JSON, it delivers null.
     * Every branch posts exactly one listener call.
     */
    public void getLastRecap(Context context, String tag, DBRecapListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<RecapModel> repository = getRecapRepository();

                // Reads the stored recap of this tag, as saveRecap keeps one per tag. A null tag is
                // compared as "".
                RecapModel model = repository.find(eq("tag", tag == null ? "" : tag)).firstOrDefault();
                handler.post(() -> {
                    // Recomputed here because the lambda needs the same null-to-"" mapping the
                    // query used; the equality check repeats the query's tag filter.
                    String realTag = tag == null ? "" : tag;
                    if (model == null) {
                        listener.onResult(null);
                    } else if (model.getTag().equals(realTag)) {
                        listener.onResult(model);
                    } else {
                        listener.onResult(null);
                    }
                });
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_recaps", Context.MODE_PRIVATE);
                String json = prefs.getString(tag, "");
                if (!json.isEmpty()) {
                    try {
                        JSONObject model = new JSONObject(json);
                        RecapModel storedModel = new RecapModel(model);

                        handler.post(() -> {
                            // The current time is divided by 1000, so the stored timestamp is
                            // compared in seconds. For a timestamp of 1000 and now 83801 the
                            // difference is 82801, above 82800, so the recap is returned.
                            long now = System.currentTimeMillis() / 1000;
                            if (storedModel.getTag().equals(tag) && (now - storedModel.getTimestamp() > 82800)) {
                                listener.onResult(storedModel);
                            } else {
                                listener.onResult(null);
                            }
                        });
                    } catch (JSONException e) {
                        handler.post(() -> listener.onResult(null));
                    }
                } else {
                    handler.post(() -> listener.onResult(null));
                }
            }
        });
    }

    /**
     * The database path stores the model object and keeps one recap per tag. The preference path
     * stores the raw response JSON and clears the file first; since the clear edit is applied
     * before the put, only the latest recap of any tag survives there.
     */
    public void saveRecap(Context context, JSONObject response, RecapModel recapModel) {
        sWorker.post(() -> {
            if (mUseDB) {
                ObjectRepository<RecapModel> repository = getRecapRepository();

                repository.remove(eq("tag", recapModel.getTag()));
                repository.insert(recapModel);
            } else {
                SharedPreferences prefs = context.getSharedPreferences("db_recaps", Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
                prefs.edit().putString(recapModel.getTag(), response.toString()).apply();
            }
        });
    }

    /**
     * Each repository getter reopens the database at DBPATH if it is null or closed; they must run
     * on the worker thread with DBPATH already set by init.
     */
    private ObjectRepository<SearchHistoryModel> getSearchRepository() {
        if (mDB == null || mDB.isClosed()) {
            mDB = Nitrite.builder()
                    .compressed()
                    .filePath(DBPATH)
                    .openOrCreate();
        }

        return mDB.getRepository(SearchHistoryModel.class);
    }

    private ObjectRepository<StoredDataModel> getDataRepository() {
        if (mDB == null || mDB.isClosed()) {
            mDB = Nitrite.builder()
                    .compressed()
                    .filePath(DBPATH)
                    .openOrCreate();
        }
        return mDB.getRepository(StoredDataModel.class);
    }

    private ObjectRepository<NotificationModel> getNotificationsRepository() {
        if (mDB == null || mDB.isClosed()) {
            mDB = Nitrite.builder()
                    .compressed()
                    .filePath(DBPATH)
                    .openOrCreate();
        }
        return mDB.getRepository(NotificationModel.class);
    }

    private ObjectRepository<RecapModel> getRecapRepository() {
        if (mDB == null || mDB.isClosed()) {
            mDB = Nitrite.builder()
                    .compressed()
                    .filePath(DBPATH)
                    .openOrCreate();
        }
        return mDB.getRepository(RecapModel.class);
    }

    /**
     * Each call made while the map is still empty sends another arenas request. The returned map
     * is the live one, so it may be empty now and be filled later by mArenasCallback.
     */
    public HashMap<Integer, ArenaModel> getArenas() {
        if (mArenas.isEmpty()) {
            Client.getInstance().requestArenas(mArenasCallback);
        }

        return mArenas;
    }

    /**
     * Returns the live list, which mEventsCallback clears and refills in place.
     */
    public ArrayList<EventModel> getEvents() {
        return mEvents;
    }

}
