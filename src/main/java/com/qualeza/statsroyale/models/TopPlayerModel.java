/*
 * Holds one entry of a top-player list, filled by the JSON constructor from keys such as hashtag,
 * currentRank and trophies. Badges are collected into a set and clan details into an
 * AllianceModel.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model containing a top player in STATS_ROYALE servers
 */
public class TopPlayerModel {
    private HashSet<String> badges = new HashSet<>();
    private String tag;
    private String playerName;
    private int trophies;
    private int previousRank;
    private int currentRank;
    private int arena;
    private int playerLevel;
    private AllianceModel allianceModel;

    /**
     * Leaves all fields at their defaults: badges empty, strings and allianceModel null.
     */
    public TopPlayerModel()
    {

    }

    public TopPlayerModel(JSONObject object)
    {
        tag = Utils.getString(object, "hashtag");
        playerName = Utils.getString(object, "name");
        currentRank = Utils.getInt(object,"currentRank");
        trophies = Utils.getInt(object,"trophies");
        previousRank = Utils.getInt(object,"previousRank");
        playerLevel = Utils.getInt(object,"playerLevel");
        arena = Utils.getInt(object,"arena");
        // Each badge readable as a string is added, and duplicates collapse in the set. An entry
        // that throws JSONException is skipped without stopping the loop.
        JSONArray badgesJson = Utils.getJSONArray(object, "badges");
        if (badgesJson != null)
        {
            for (int i=0; i<badgesJson.length(); i++)
            {
                try
                {
                    String badge = badgesJson.getString(i);
                    badges.add(badge);
                }
                catch (JSONException e)
                {

                }
            }
        }
        // An AllianceModel is always created and given whatever the alliance lookup returns,
        // unlike StatsModel, which builds one only when an alliance object exists.
        allianceModel = new AllianceModel();
        allianceModel.buildFromJSON(Utils.getJSONObject(object,"alliance"));
    }

    public String getTag() {
        return tag;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getPreviousRank() {
        return previousRank;
    }

    public int getArena() {
        return arena;
    }

    public AllianceModel getAllianceModel() {
        return allianceModel;
    }

    public int getTrophies() {
        return trophies;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public HashSet<String> getBadges() {
        return badges;
    }
}
