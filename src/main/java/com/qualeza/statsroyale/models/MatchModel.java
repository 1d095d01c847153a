/*
 * Turns match JSON into MatchModel objects. fromJsonArray builds one per array element and
 * fromObject builds one from a single object, and both go through buildFromObject. That method
 * reads the arena, mode flags, game mode, type and timestamp, then builds a PlayerModel for each
 * element of "players". Flags default to false, and bad elements are skipped, so the lists can be
 * shorter than their arrays.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchModel implements Serializable {

    private int arena;
    private boolean tournament;
    private boolean survival;
    private boolean challenge;
    private boolean friendlyChallenge;
    private int gameMode;
    private String type;
    private long timestamp;
    private ArrayList<PlayerModel> playerModels;
    /**
     * Converts a JSONArray to a list of MatchModel
     * @param data The JSONArray
     * @return The list of MatchModel
     */
    public static ArrayList<MatchModel> fromJsonArray(JSONArray data){
        ArrayList<MatchModel> matches = new ArrayList<>();

        // A null array gives an empty list, not null.
        if ( data == null )
            return matches;

        for(int i = 0; i < data.length(); i++){
            try {
                JSONObject matchData = data.getJSONObject(i);
                MatchModel match = new MatchModel();
                match.buildFromObject(matchData);

                matches.add(match);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return matches;
    }

    public static MatchModel fromObject(JSONObject data){
        MatchModel match = new MatchModel();
        match.buildFromObject(data);

        return match;
    }

    /**
     * Each mode has its own boolean. Several flags can be true at once, since nothing here makes
     * them exclusive.
     */
    private void buildFromObject(JSONObject data){
        arena              = Utils.getInt(data,"arena");

        challenge          = Utils.getBoolean(data, "challenge", false);
        tournament         = Utils.getBoolean(data, "tournament", false);
        friendlyChallenge  = Utils.getBoolean(data, "friendly_challenge", false);
        survival           = Utils.getBoolean(data, "survival", false);

        // gamemode is nested inside "game_config", and the inner lookup's result goes straight to
        // getInt.
        gameMode           = Utils.getInt(Utils.getJSONObject(data, "game_config"),"gamemode");
        type               = Utils.getString(data, "type");
        timestamp          = Utils.getLong(data, "timestamp");

        // A fresh list on each call, so building again replaces the players rather than appending
        // to them.
        playerModels       = new ArrayList<>();

        JSONArray playersData   = Utils.getJSONArray(data, "players");

        if ( playersData != null ){
            for ( int i = 0; i < playersData.length(); i++ ){
                // Player entries that are not objects are dropped silently, while bad match
                // entries are logged.
                try {
                    JSONObject playerData = playersData.getJSONObject(i);
                    PlayerModel player = new PlayerModel();
                    player.buildFromJSON(playerData);

                    playerModels.add(player);
                } catch (JSONException e) {
                    // Do nothing
                }
            }
        }
    }

    public int getArena() {
        return arena;
    }

    public boolean isChallenge() {
        return challenge;
    }

    public boolean isFriendlyChallenge() {
        return friendlyChallenge;
    }

    public boolean isSurvival() {
        return survival;
    }

    public boolean isTournament() {
        return tournament;
    }

    public int getGameMode() {
        return gameMode;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<PlayerModel> getPlayerModels() {
        return playerModels;
    }
}
