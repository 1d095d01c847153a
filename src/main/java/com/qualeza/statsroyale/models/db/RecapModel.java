/*
 * Holds a player's stats recap parsed from JSON, with draws and win rate derived and only the
 * matches from the past day kept. After construction, applyModel can link an earlier recap and
 * store the change in wins, losses, draws and win rate between the two; until it runs with a
 * non-null recap, those differences are 0. The no-argument constructor leaves every field at its
 * default.
 */
package com.qualeza.statsroyale.models.db;

import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.models.MatchModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecapModel {
    private String name;
    private String tag;

    private int games;
    private int wins;
    private int losses;
    private int draws;

    private  int trophies;
    private int bestSeasonTrophies;
    private int arena;
    private int level;

    private long timestamp;
    private float winrate;

    private int winsDiff;
    private int lossesDiff;
    private int drawDiff;
    private float winrateDiff;

    private ArrayList<MatchModel> matchModels = new ArrayList<>();

    /**
     * Earlier recap linked by applyModel; null until then.
     */
    private RecapModel oldModel;

    public RecapModel () {

    }

    public RecapModel(JSONObject jsonObject) {
        this.name = Utils.getString(jsonObject, "name");
        this.tag = Utils.getString(jsonObject, "hashtag");

        ArrayList<MatchModel> matches = MatchModel.fromJsonArray(Utils.getJSONArray(jsonObject, "matches"));

        this.games = Utils.getInt(jsonObject, "games");
        this.wins = Utils.getInt(jsonObject, "wins");
        this.losses = Utils.getInt(jsonObject, "losses");
        // Draws are not read but inferred, so 10 games with 6 wins and 3 losses give 1 draw.
        this.draws = this.games - this.wins - this.losses;

        this.trophies = Utils.getInt(jsonObject, "trophies");
        this.bestSeasonTrophies = Utils.getInt(jsonObject, "bestSeasonTrophies");
        this.arena = Utils.getInt(jsonObject, "arena");
        this.level = Utils.getInt(jsonObject, "level");

        this.timestamp = Utils.getLong(jsonObject, "timestamp");

        // Integer division truncates before the float is stored, so 7 wins of 9 games gives 77,
        // not 77.8. Zero games throws ArithmeticException, which sets the rate to 0.
        try {
            this.winrate = this.wins * 100 / this.games;
        } catch (Exception e) {
            this.winrate = 0;
        }

        // Seconds since the epoch, so match timestamps are compared as seconds. A timestamp in the
        // future gives a negative difference and is kept.
        long currentTime = System.currentTimeMillis() / 1000;
        
        // limit matches to last 24 hours
        for (MatchModel match : matches) {
            if (currentTime - match.getTimestamp() <  86400) {
                this.matchModels.add(match);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getGames() {
        return games;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getDraws() {
        return draws;
    }

    public int getTrophies() {
        return trophies;
    }

    public int getBestSeasonTrophies() {
        return bestSeasonTrophies;
    }

    public int getArena() {
        return arena;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getWinrate() {
        return winrate;
    }

    public int getWinsDiff() {
        return winsDiff;
    }

    public int getLossesDiff() {
        return lossesDiff;
    }

    public int getDrawDiff() {
        return drawDiff;
    }

    public float getWinrateDiff() {
        return winrateDiff;
    }

    public ArrayList<MatchModel> getMatchModels() {
        return matchModels;
    }

    public RecapModel getOldModel() {
        return oldModel;
    }

    /**
     * Each difference is this recap minus the older one, so 12 wins now and 9 before give winsDiff
     * 3. A null argument only clears oldModel and leaves the differences as they were.
     */
    public void applyModel(RecapModel oldModel) {
        this.oldModel = oldModel;

        if (this.oldModel != null) {
            this.winsDiff = this.wins - oldModel.getWins();
            this.lossesDiff = this.losses - oldModel.getLosses();
            this.drawDiff = this.draws - oldModel.getDraws();
            this.winrateDiff = this.winrate - oldModel.getWinrate();
        }
    }
}
