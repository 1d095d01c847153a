/*
 * Turns a JSON array of deck records into a list of PopularDeck objects, each built in its
 * constructor from one record's cards and usage figures. Entries that are not JSON objects are
 * skipped, so the list can be shorter than the input array. The array itself must not be null,
 * since its length is read straight away.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularDeckListModel {

    /**
     * Filled once by the constructor; the getter hands out this same list, so a change made by one
     * caller is seen by every holder.
     */
    private final ArrayList<PopularDeck> popularDecks = new ArrayList<>();

    public PopularDeckListModel(JSONArray decksJson) {
        for (int i = 0; i < decksJson.length(); i++) {
            try {
                JSONObject deckJson = decksJson.getJSONObject(i);
                popularDecks.add(new PopularDeck(deckJson));
            } catch (JSONException e) {
            }
        }
    }

    public ArrayList<PopularDeck> getPopularDecks() {
        return popularDecks;
    }

    /**
     * Declared as an inner class, so each deck keeps a reference to the list model that built it
     * and can only be created with an enclosing instance.
     */
    public class PopularDeck {

        final ArrayList<String> cards = new ArrayList<>();
        final int count;
        final int wins;
        final float winp;
        final float stars;
        final String deckId;
        final float manaCost;
        final int challengeWinCount;

        public PopularDeck(JSONObject deckJson) {
            JSONArray cardsJson = Utils.getJSONArray(deckJson, "cards");
            if (cardsJson != null) {
                // Only each card's "spell" value is kept, as a string, in the array's order; cards
                // that are not objects are skipped.
                for (int i = 0; i < cardsJson.length(); i++) {
                    try {
                        JSONObject cardJson = cardsJson.getJSONObject(i);
                        String card = Utils.getString(cardJson, "spell");
                        cards.add(card);
                    } catch (JSONException e) {
                    }
                }
            }
            count = Utils.getInt(deckJson, "count");
            wins = Utils.getInt(deckJson, "wins");
            winp = Utils.getFloat(deckJson, "winp");
            stars = Utils.getFloat(deckJson, "stars");
            deckId = Utils.getString(deckJson, "deckid");
            manaCost = Utils.getFloat(deckJson, "manaCost");

            challengeWinCount = Utils.getInt(deckJson, "surv_win_p", -1);
        }

        public ArrayList<String> getCards() {
            return cards;
        }

        public int getCount() {
            return count;
        }

        public int getWins() {
            return wins;
        }

        public float getWinp() {
            return winp;
        }

        public float getStars() {
            return stars;
        }

        public String getDeckId() {
            return deckId;
        }

        public float getManaCost() {
            return manaCost;
        }

        public int getChallengeWinCount() {
            return challengeWinCount;
        }
    }
}
