/*
 * Holds a player's tournament totals, cards won and battle count, which buildFromJSON fills from
 * the given object; as a Serializable class it can be serialized as part of a StatsModel.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Model containing tournament stats in STATS_ROYALE servers
 */
public class TournamentStatsModel implements Serializable{
    private int battleCount;
    private int cardsWon;

    public void buildFromJSON (JSONObject jsonResponse)
    {
        cardsWon = Utils.getInt(jsonResponse,"cardsWon");
        battleCount = Utils.getInt(jsonResponse, "battleCount");
    }

    public int getCardsWon() {
        return cardsWon;
    }

    public int getBattleCount() {
        return battleCount;
    }
}
