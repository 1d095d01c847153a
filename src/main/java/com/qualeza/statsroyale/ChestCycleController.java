/*
 * Loads a clan's chest cycle, either from a SharedPreferences cache or from a network request, and
 * turns each JSON item into a ChestInfo with a chest type, a notification key and a last-notified
 * time. getChestCycle is the entry point, and it hands a ChestCycleData to the callback with
 * cached marking whether the data came from storage. The same store holds the tag, the raw JSON
 * and its fetch time, so switching to another tag wipes the rest. The static helpers map a
 * ChestInfo or a raw chest name to a drawable and to the "special" group.
 */
package com.qualeza.statsroyale;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeza.statsroyale.interfaces.OnChestCycleData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChestCycleController {

    /**
     * 60 * 60 * 1000 ms = 3,600,000 ms, so cached data counts as fresh for one hour.
     */
    private static final long DEFAULT_MAX_CACHE_AGE = 60 * 60 * 1000;

    public static void getChestCycle(final Context context, String clanTag,
                                     final OnChestCycleData callback) {

        getChestCycle(context, clanTag, DEFAULT_MAX_CACHE_AGE, callback);
    }

    /**
     * Serves stored data if it is younger than maxAge; otherwise fetches and falls back to stored
     * data on error.
     */
    private static void getChestCycle(
            final Context context,
            String clanTag,
            long maxAge,
            final OnChestCycleData callback) {

        final ChestCycleData result = new ChestCycleData();
        final SharedPreferences prefs = context.getSharedPreferences("cycle_data", Context.MODE_PRIVATE);

        String cachedTag = prefs.getString("tag", "");

        // On a tag change the whole store is cleared, so another clan's data and timestamp are
        // never served. On the first run the stored tag is "", so this also runs then.
        if (!cachedTag.equals(clanTag)) {
            prefs.edit().clear().apply();
            prefs.edit().putString("tag", clanTag).apply();
        }

        // The time is taken before the request is sent, and that is the value stored as "updated",
        // so the data's age counts from when the request started.
        final long now = System.currentTimeMillis();
        long updatedAt = prefs.getLong("updated", 0);

        // With updatedAt at 0 (never stored), now - 0 always exceeds maxAge, so the first call
        // always fetches.
        if (now - updatedAt < maxAge) {
            result.cached = true;

            try {
                // If the stored JSON fails to parse, the callback still fires, with cached true
                // and an empty chest list.
                result.populateChests(context, new JSONObject(prefs.getString("data", "{}")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onChestCycle(result);
        } else {
            // The reply arrives through Client callbacks. The fetch time and the raw JSON are
            // stored only after the response parses.
            Client.getInstance().requestChestCycle(clanTag, new Client.ClientCallbacks() {
                @Override
                public void onResponse(int statusCode, String reason, String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        result.populateChests(context, object);

                        prefs.edit()
                                .putLong("updated", now)
                                .putString("data", json).apply();

                        callback.onChestCycle(result);
                    } catch (JSONException e) {
                        // A malformed response takes the same fallback path as a network error.
                        onError(0, "");
                    }
                }

                @Override
                public void onError(int error, String reason) {
                    // The callback fires only when some data was stored earlier. With nothing
                    // stored, a failed fetch produces no callback at all.
                    if (!prefs.getString("data", "").isEmpty()) {
                        result.cached = true;

                        try {
                            result.populateChests(context, new JSONObject(prefs.getString("data", "{}")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.onChestCycle(result);
                    }
                }
            });
        }
    }

    /**
     * The null check must come first, because switching on a null enum throws. All eleven CHEST
     * values have a case, and the final return is still required for the method to compile.
     */
    public static int getChestDrawable(ChestInfo info) {
        if (info.getChest() == null) {
            return R.mipmap.ic_launcher;
        }
        switch (info.getChest()) {
            case MAGICAL:
                return R.drawable.magical_chest;
            case LEGENDARY:
                return R.drawable.legendary_chest;
            case GIANT:
                return R.drawable.giant_chest;
            case EPIC:
                return R.drawable.epic_chest;
            case SUPER_MAGICAL:
                return R.drawable.super_magical_chest;
            case ROYAL_WILD:
                return R.drawable.royal_wild_chest;
            case GOLD_CRATE:
                return R.drawable.gold_crate;
            case MEGA_LIGHTING:
                return R.drawable.chest_sl;
            case SILVER:
                return R.drawable.silver_chest;
            case GOLD:
                return R.drawable.gold_chest;
            case WOOD:
                return R.drawable.wooden_chest;
        }

        return R.mipmap.ic_launcher;
    }

    /**
     * This counts as special every type except GOLD, SILVER and WOOD. A chest with no type gives
     * false.
     */
    public static boolean isSpecialChest(ChestInfo info) {
        return info.getChest() == ChestInfo.CHEST.LEGENDARY
                || info.getChest() == ChestInfo.CHEST.SUPER_MAGICAL
                || info.getChest() == ChestInfo.CHEST.MAGICAL
                || info.getChest() == ChestInfo.CHEST.MEGA_LIGHTING
                || info.getChest() == ChestInfo.CHEST.EPIC
                || info.getChest() == ChestInfo.CHEST.GOLD_CRATE
                || info.getChest() == ChestInfo.CHEST.ROYAL_WILD
                || info.getChest() == ChestInfo.CHEST.GIANT;
    }

    /**
     * This is a case-insensitive substring test on a raw name. "Gold Crate" matches "crate" and is
     * special, while "Gold Chest" matches nothing.
     */
    public static boolean isSpecialChest(String name) {
        return name.toLowerCase().contains("super") || name.toLowerCase().contains("magic")
                || name.toLowerCase().contains("legend") || name.toLowerCase().contains("giant")
                || name.toLowerCase().contains("epic") || name.toLowerCase().contains("mega")
                || name.toLowerCase().contains("wild") || name.toLowerCase().contains("crate");
    }

    /**
     * Wraps one item's JSON together with the fields that buildChestInfo derives from it.
     */
    public static class ChestInfo {

        enum CHEST {
            LEGENDARY, SUPER_MAGICAL, MEGA_LIGHTING, MAGICAL, EPIC, GIANT, GOLD, SILVER, WOOD, GOLD_CRATE, ROYAL_WILD
        }

        private final JSONObject data;
        private CHEST chest;
        private String localizedName;
        private String chestKey;
        /**
         * This is read from PreferenceManager under chestKey, and it is 0 when nothing was ever
         * stored.
         */
        private long lastNotified;
        private int index;

        public ChestInfo(JSONObject data) {
            this.data = data;
        }

        CHEST getChest() {
            return chest;
        }

        public int getIndex() {
            return index;
        }

        public long getLastNotified() {
            return lastNotified;
        }

        public String getChestKey() {
            return chestKey;
        }

        public String getLocalizedName() {
            return localizedName;
        }

        public JSONObject getData() {
            return data;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLastNotified(long lastNotified) {
            this.lastNotified = lastNotified;
        }

        public void setChestKey(String chestKey) {
            this.chestKey = chestKey;
        }

        public void setLocalizedName(String localizedName) {
            this.localizedName = localizedName;
        }

        public void setChest(CHEST chest) {
            this.chest = chest;
        }
    }

    public static class ChestCycleData {
        /**
         * True when the chests came from storage, either because the data was still fresh or as a
         * fallback after a failed fetch. False after a successful fetch.
         */
        boolean cached = false;
        public ArrayList<ChestInfo> chests = new ArrayList<>();

        /**
         * Appends to chests without clearing the list first. A missing or null "items" entry adds
         * nothing.
         */
        void populateChests(Context context, JSONObject object) throws JSONException {
            if (!object.isNull("items")) {
                JSONArray items = Utils.getJSONArray(object, "items");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        ChestInfo info = buildChestInfo(context, items.getJSONObject(i));

                        if (info != null) {
                            chests.add(info);
                        }
                    }
                }
            }
        }

        private ChestInfo buildChestInfo(Context context, JSONObject data) {
            String name = Utils.getString(data, "name");
            PreferenceManager prefs = PreferenceManager.getInstance();
            // Spaces are removed and the name is lowercased, so "Super Magical Chest" becomes
            // "notif_supermagicalchest". Chests with the same name share one key and one
            // last-notified time.
            String chestKey = "notif_" + name.replace(" ", "").toLowerCase();

            ChestInfo chestInfo = new ChestInfo(data);
            chestInfo.setChestKey(chestKey);
            chestInfo.setLastNotified(prefs.getLong(context, chestKey, 0));
            chestInfo.setIndex(Utils.getInt(data, "index"));

            // The order of these checks matters. "Super Magical" also contains "Magical", and
            // "Gold Crate" also contains "Gold", so the more specific words are tested first. A
            // name that matches none of them leaves chest null, which shows the launcher icon and
            // is not special.
            if (name.contains("Super")) {
                chestInfo.setChest(ChestInfo.CHEST.SUPER_MAGICAL);
            } else if (name.contains("Magical")) {
                chestInfo.setChest(ChestInfo.CHEST.MAGICAL);
            } else if (name.contains("Legend")) {
                chestInfo.setChest(ChestInfo.CHEST.LEGENDARY);
            } else if (name.contains("Giant")) {
                chestInfo.setChest(ChestInfo.CHEST.GIANT);
            } else if (name.contains("Epic")) {
                chestInfo.setChest(ChestInfo.CHEST.EPIC);
            } else if (name.contains("Wild")) {
                chestInfo.setChest(ChestInfo.CHEST.ROYAL_WILD);
            } else if (name.contains("Mega")) {
                chestInfo.setChest(ChestInfo.CHEST.MEGA_LIGHTING);
            } else if (name.contains("Crate")) {
                chestInfo.setChest(ChestInfo.CHEST.GOLD_CRATE);
            } else if (name.contains("Gold")) {
                chestInfo.setChest(ChestInfo.CHEST.GOLD);
            } else if (name.contains("Silver")) {
                chestInfo.setChest(ChestInfo.CHEST.SILVER);
            } else if (name.contains("Wood")) {
                chestInfo.setChest(ChestInfo.CHEST.WOOD);
            }

            String localized = Utils.getString(data, "localized");
            chestInfo.setLocalizedName(localized);

            return chestInfo;
        }
    }
}
