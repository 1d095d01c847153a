/*
 * Parses one deck's JSON description into its cards, the players who used it, and deck-level
 * figures such as mana cost, highest trophies and win rate. The public constructor does all the
 * work: it walks the "cards" and "players" arrays and builds a Card or Player from each element,
 * skipping any element that is not an object. A missing array leaves its list empty. The scalar
 * fields are final, while the lists are handed out directly by the getters.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeckBuilderModel {

    public static class Card {
        private int cardId;
        private int level;
        private String name;
        private String iconFile;
        private int spell;
        private float manaCost;
        private int tournamentLevel;

        /**
         * Reads one card from an array element. Name, icon, mana cost and tournament level come
         * from a nested "spellInfo" object; without it they fall back to empty strings and 0, so
         * these fields never depend on that object being present.
         */
        Card(JSONObject cardItem) {
            this.spell = Utils.getInt(cardItem, "spell");

            // Stored one below the JSON value, so a "level" of 9 makes getLevel return 8.
            this.level = Utils.getInt(cardItem, "level") - 1;

            JSONObject spellInfo = Utils.getJSONObject(cardItem, "spellInfo");
            if (spellInfo != null) {
                this.name = Utils.getString(spellInfo, "name");
                this.iconFile = Utils.getString(spellInfo, "iconFile");
                this.manaCost = Utils.getFloat(spellInfo, "manaCost");
                this.tournamentLevel = Utils.getInt(spellInfo, "tournamentLevel");
            } else {
                this.name = "";
                this.iconFile = "";
                this.manaCost = 0;
                this.tournamentLevel = 0;
            }
        }

        public int getSpell() {
            return spell;
        }

        public int getLevel() {
            return level;
        }

        public int getCardId() {
            return cardId;
        }

        public String getName() {
            return name;
        }

        public String getIconFile() {
            return iconFile;
        }

        public float getManaCost() {
            return manaCost;
        }

        public int getTournamentLevel() {
            return tournamentLevel;
        }
    }

    public static class Player {

        private final String alliance;
        private final String name;
        private final String allianceHashTag;
        private final long timestamp;
        private final int score;
        private final float stars;
        private final String hashTag;
        private final int badge;

        /**
         * Copies the flat fields of one player entry. The JSON keys are lowercase
         * ("alliancehashtag", "hashtag"), while the fields and getters use camel case.
         */
        Player(JSONObject playerItem) {
            this.alliance = Utils.getString(playerItem, "alliance");
            this.name = Utils.getString(playerItem, "name");
            this.allianceHashTag = Utils.getString(playerItem, "alliancehashtag");
            this.timestamp = Utils.getLong(playerItem, "timestamp");
            this.score = Utils.getInt(playerItem, "score");
            this.stars = Utils.getFloat(playerItem, "stars");
            this.hashTag = Utils.getString(playerItem, "hashtag");
            this.badge = Utils.getInt(playerItem, "badge");
        }

        public String getAlliance() {
            return alliance;
        }

        public String getName() {
            return name;
        }

        public String getAllianceHashTag() {
            return allianceHashTag;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getScore() {
            return score;
        }

        public float getStars() {
            return stars;
        }

        public String getHashTag() {
            return hashTag;
        }

        public int getBadge() {
            return badge;
        }
    }

    private final ArrayList<Card> cards;
    private final ArrayList<Player> players;
    private final String deckId;
    private final float manaCost;
    private final int highestTrophies;
    private final float winRate;
    private final int challengeWinCount;

    /**
     * Cards are read first, then players, then the scalar figures, and last the challenge win
     * count. None of these steps depends on another, so the order only affects which work happens
     * before an exception.
     */
    public DeckBuilderModel(JSONObject deckInfo) {

        this.cards = new ArrayList<>();
        JSONArray cardsArr = Utils.getJSONArray(deckInfo, "cards");

        if (cardsArr != null) {
            for (int i = 0; i < cardsArr.length(); i++) {
                // An element that is not an object makes getJSONObject throw JSONException, and
                // that element is skipped, so the list can be shorter than the array.
                try {
                    JSONObject card = cardsArr.getJSONObject(i);
                    cards.add(new Card(card));
                } catch (JSONException ignored) {
                }
            }
        }


        this.players = new ArrayList<>();
        JSONArray playersArr = Utils.getJSONArray(deckInfo, "players");
        if (playersArr != null) {
            for (int i = 0; i < playersArr.length(); i++) {
                // Uses the same skip rule as the cards loop, so a bad player entry drops only that
                // player.
                try {
                    JSONObject rawPlayer = playersArr.getJSONObject(i);
                    this.players.add(new Player(rawPlayer));
                } catch (JSONException ignored) {
                }
            }
        }

        this.deckId = Utils.getString(deckInfo, "deckId");
        this.manaCost = Utils.getFloat(deckInfo, "manaCost");
        this.highestTrophies = Utils.getInt(deckInfo, "highestTrophies");
        this.winRate = Utils.getFloat(deckInfo, "winRate");

        // -1 remains when challengeWins is missing or none of its counts is positive.
        int challengeWinCount = -1;
        JSONObject challengeWins = Utils.getJSONObject(deckInfo, "challengeWins");
        if (challengeWins != null) {
            // Keeps the positive count of whichever such entry the iterator returns last. This is
            // neither a maximum nor a sum: for entries yielding 3, 0 and 5 in that order the
            // result is 5, and if 5 came first it would be 3.
            Iterator<String> iterator = challengeWins.keys();
            while (iterator.hasNext()) {
                int wins = Utils.getInt(challengeWins, iterator.next());
                if (wins > 0) {
                    challengeWinCount = wins;
                }
            }
        }
        this.challengeWinCount = challengeWinCount;

    }

    public String getDeckId() {
        return deckId;
    }

    public float getManaCost() {
        return manaCost;
    }

    public int getHighestTrophies() {
        return highestTrophies;
    }

    public float getWinRate() {
        return winRate;
    }

    public int getChallengeWinCount() {
        return challengeWinCount;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
