/*
 * Splits the card collection into owned and missing cards. It walks every card id known to
 * CardsManager and looks each one up in an inventory JSON object keyed by that id. Owned cards
 * take count and level from their inventory entry, and missing ones get count 0 and level 1. Both
 * lists are filled once in the constructor, and the getters hand out the lists themselves.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.CardsManager;
import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CardListModel {

    public static class Card {
        final boolean found;
        final int id;
        int count;
        int level;

        public Card(boolean found, int id) {
            this.found = found;
            this.id = id;
        }

        public boolean isFound() {
            return found;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getCount() {
            return count;
        }

        public void setLevel(int level) {
            this.level = level;
        }


        void setCount(int count) {
            this.count = count;
        }
    }

    private final ArrayList<Card> cards;
    private final ArrayList<Card> missingCards;

    /**
     * The order of both lists follows the key order of the CardsManager map, not the order of the
     * inventory.
     */
    CardListModel(JSONObject inventory) {
        cards = new ArrayList<>();
        missingCards = new ArrayList<>();

        // Every key must be a numeric string, because Integer.valueOf parses it; a key such as
        // "abc" throws NumberFormatException and stops the build.
        for (String card : CardsManager.getInstance().getCards().keySet()) {
            JSONObject jCard = Utils.getJSONObject(inventory, card);
            Card cardObj = new Card(jCard != null, Integer.valueOf(card));
            if (jCard != null) {
                cardObj.setCount(Utils.getInt(jCard, "count"));
                cardObj.setLevel(Utils.getInt(jCard, "level"));

                cards.add(cardObj);

            } else {
                // The card is added before its count and level are set, which works because the
                // list holds the same object.
                missingCards.add(cardObj);
                cardObj.setCount(0);
                cardObj.setLevel(1);
            }
        }
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public ArrayList<Card> getMissingCards() {
        return missingCards;
    }
}
