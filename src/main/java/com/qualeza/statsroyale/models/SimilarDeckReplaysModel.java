/*
 * Builds a list of replay entries from a JSON object's "replays" array. Each entry pairs the
 * "youtube_id" from the replay's metadata with a title made from the names of the battle's first
 * two players, such as "A vs B". Replays whose objects, players or names cannot be read are
 * skipped.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarDeckReplaysModel {
    private final ArrayList<SimpleReplayModel> replayModels = new ArrayList<>();

    public SimilarDeckReplaysModel(JSONObject jsonObject) {
        JSONArray replays = Utils.getJSONArray(jsonObject, "replays");
        if (replays != null) {
            for (int i = 0; i < replays.length(); i++) {
                try {
                    JSONObject replay = replays.getJSONObject(i);
                    JSONObject metaDataJson = Utils.getJSONObject(replay, "metadata");
                    JSONObject battleJson = Utils.getJSONObject(replay, "battle");
                    JSONArray players = Utils.getJSONArray(battleJson, "players");
                    if (players != null) {
                        // Needs at least two player objects, each with a "name". With fewer,
                        // getJSONObject(1) throws JSONException and this replay is skipped;
                        // players beyond the second are ignored.
                        String vsTitle = players.getJSONObject(0).getString("name") + " vs " + players.getJSONObject(1).getString("name");
                        replayModels.add(new SimpleReplayModel(Utils.getString(metaDataJson, "youtube_id"), vsTitle));
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public ArrayList<SimpleReplayModel> getReplayModels() {
        return replayModels;
    }

    /**
     * Immutable pair exposed through public final fields; only code in this package can create
     * one, since the constructor is package-private.
     */
    public static class SimpleReplayModel {

        public final String videoId;
        public final String videoTitle;

        SimpleReplayModel(String youtubeId, String title) {
            this.videoId = youtubeId;
            this.videoTitle = title;
        }
    }
}
