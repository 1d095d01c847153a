/*
 * Holds a best challenge win count and a count of cards won, filled from "maxWins" and "cardsWon"
 * by buildFromJSON; both read 0 until that call.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class ChallengeStatsModel implements Serializable {

    private int maxWins;
    private int cardsWon;

    public void buildFromJSON(JSONObject data){
        this.maxWins = Utils.getInt(data, "maxWins");
        this.cardsWon = Utils.getInt(data, "cardsWon");
    }

    public int getMaxWins() {
        return maxWins;
    }

    public int getCardsWon() {
        return cardsWon;
    }
}
