/*
 * Rebuilds the card list from a JSON array on every call, clearing it first, so a null array
 * leaves the deck empty.
 */
package com.qualeza.statsroyale.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cards of a deck, in the order the reply lists them.
 */
public class DeckModel implements Serializable {

    private final ArrayList<CardModel> cards = new ArrayList<>();

    public void buildFromJSON(JSONArray data) {
        cards.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            // Entries that are not JSON objects come back null and are skipped, so later cards
            // move up one place in the list.
            JSONObject card = data.optJSONObject(i);
            if (card != null) {
                cards.add(new CardModel(card));
            }
        }
    }

    public ArrayList<CardModel> getCards() {
        return cards;
    }
}
