/*
 * Holds a card id and level read from the "card" and "level" keys of a JSON object, set once by
 * the package-private constructor.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class CardModel implements Serializable {

    private int cardId;
    private int level;

    CardModel(JSONObject data) {
        this.cardId = Utils.getInt(data, "card");
        this.level = Utils.getInt(data, "level");
    }

    public int getCardId() {
        return cardId;
    }

    public int getLevel() {
        return level;
    }
}
