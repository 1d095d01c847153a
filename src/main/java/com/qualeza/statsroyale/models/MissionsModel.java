/*
 * Reads a missions response: GoalModel entries from "goals", the next renewal and current time,
 * aggregate stats, a limit and a verified flag. Goal entries that are not JSON objects are logged
 * and skipped. When "goals" is missing the list stays empty, and every other field is read in the
 * same way.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionsModel {

    private final ArrayList<GoalModel> goals;

    private final int nextRenewal;
    private final int currentTime;
    private final MissionsStatsModel missionsStatsModel;
    private final int limit;
    private final boolean isVerified;

    MissionsModel(JSONObject data) {
        this.goals = new ArrayList<>();

        JSONArray goalsData = Utils.getJSONArray(data, "goals");

        // Both branches assign the same scalar fields from data, which Java requires because they
        // are final; only the goal loop depends on the array being present.
        if (goalsData != null) {
            for (int i = 0; i < goalsData.length(); i++) {

                try {
                    JSONObject goalData = goalsData.getJSONObject(i);
                    GoalModel goal = new GoalModel(goalData);
                    goals.add(goal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.nextRenewal = Utils.getInt(data, "next_renewal");
            this.currentTime = Utils.getInt(data, "current_time");
            this.missionsStatsModel = new MissionsStatsModel(Utils.getJSONObject(data, "stats"));
            this.limit = Utils.getInt(data, "limit");
            this.isVerified = Utils.getBoolean(data, "is_verified", false);
        }else{
            this.nextRenewal = Utils.getInt(data, "next_renewal");
            this.currentTime = Utils.getInt(data, "current_time");
            this.missionsStatsModel = new MissionsStatsModel(Utils.getJSONObject(data, "stats"));
            this.limit = Utils.getInt(data, "limit");
            this.isVerified = Utils.getBoolean(data, "is_verified", false);
        }

    }

    /**
     * A non-static inner class, so each instance belongs to a MissionsModel. It is built from the
     * "stats" object and holds completed and points counts.
     */
    class MissionsStatsModel{
        private final int completed;
        private final int currentPoints;
        private final int totalPoints;

        MissionsStatsModel(JSONObject data){
            this.completed = Utils.getInt(data, "completed");
            // Reads the key exactly as "current_pointes", so the response must use that spelling
            // for this field to be filled.
            this.currentPoints = Utils.getInt(data, "current_pointes");
            this.totalPoints = Utils.getInt(data, "totalPoints");
        }
    }
}
