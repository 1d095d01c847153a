/*
 * Holds one player's side of a match, parsed from a JSON object. buildFromJSON fills the identity
 * and score fields and turns each entry of the "spells" array into a UsedCard, and the getters
 * then expose the results. Parsing is package-private, so code in this package fills each instance
 * after constructing it. Calling buildFromJSON twice appends the cards a second time, because
 * usedCards is never cleared.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerModel implements Serializable {

    private String tag;
    private String name;
    private String allianceTag;
    private String alliance;
    private int stars;
    private int score;
    private int scoreP;
    private int badge;
    /**
     * Kept as a number and read through isWinner, where any positive value counts as a win.
     */
    private int winner;
    private ArrayList<UsedCard> usedCards = new ArrayList<>();

    void buildFromJSON(JSONObject playerJson) {
        tag = Utils.getString(playerJson, "hashtag");
        name = Utils.getString(playerJson, "name");
        allianceTag = Utils.getString(playerJson, "alliancehashtag");
        alliance = Utils.getString(playerJson, "alliance");
        stars = Utils.getInt(playerJson, "stars");
        score = Utils.getInt(playerJson, "score");
        scoreP = Utils.getInt(playerJson, "score_p");
        badge = Utils.getInt(playerJson, "badge");
        // When the key is absent, winner keeps its previous value, which is 0 on a fresh object,
        // so isWinner returns false.
        if (playerJson.has("winner")) {
            winner = Utils.getInt(playerJson, "winner", 0);
        }

        JSONArray cardsJson = Utils.getJSONArray(playerJson, "spells");
        if (cardsJson != null) {
            for (int i = 0; i < cardsJson.length(); i++) {
                // A non-object entry makes getJSONObject throw; that entry is dropped and the rest
                // of the array is still read.
                try {
                    JSONObject cardJson = cardsJson.getJSONObject(i);
                    UsedCard usedCard = new UsedCard();
                    usedCard.buildFromJSON(cardJson);
                    usedCards.add(usedCard);
                } catch (JSONException e) {
                }
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getAllianceTag() {
        return allianceTag;
    }

    public String getAlliance() {
        return alliance;
    }

    public int getStars() {
        return stars;
    }

    public int getScore() {
        return score;
    }

    public int getScoreP() {
        return scoreP;
    }

    public int getBadge() {
        return badge;
    }

    public ArrayList<UsedCard> getUsedCards() {
        return usedCards;
    }

    public boolean isWinner() {
        return winner > 0;
    }

    /**
     * One card in a player's deck: an id and a level read from the short keys "d" and "l". The
     * setters return this so calls can be chained, e.g. new UsedCard().setCardID(5).setLevel(9).
     */
    public static class UsedCard implements Serializable {
        private int cardID;
        private int level;

        void buildFromJSON(JSONObject o) {
            cardID = Utils.getInt(o, "d");
            level = Utils.getInt(o, "l");
        }

        public int getCardID() {
            return cardID;
        }

        public int getLevel() {
            return level;
        }

        public UsedCard setCardID(int cardID) {
            this.cardID = cardID;
            return this;
        }

        public UsedCard setLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
