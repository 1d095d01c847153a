/*
 * Groups deck statistics by game mode and also into one combined list. buildFromJson reads the
 * "ranked", "challenge", "tournament" and "2v2" objects, each keyed by a deck's card string.
 * parseStats turns every entry into a DeckStats, which goes into its mode's list and into a shared
 * map keyed by that string. Each list is then sorted by latest battle first. The lists start empty
 * and buildFromJson appends to them, so a second call on the same instance adds duplicates.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class DecksStatsModel {

    public class DeckStats{

        private String[] cards;

        private int wins;
        private int losses;
        private int draws;
        private long firstBattle;
        private long lastBattle;

        void buildFromJson(JSONObject data, String cards){
            // The key is split on hyphens, so "a-b-c" gives the three card strings "a", "b" and
            // "c".
            this.cards = cards.split("-");
            this.wins = Utils.getInt(data, "wins");
            this.losses = Utils.getInt(data, "losses");
            this.draws = Utils.getInt(data, "draws");
            this.lastBattle = Utils.getLong(data, "last_battle");
            this.firstBattle = Utils.getLong(data, "first_battle");
        }

        /**
         * Percentage of wins over all games: 6 wins, 3 losses and 1 draw give 600 / 10 = 60.0.
         * With no games the float division is 0/0 and returns NaN rather than throwing.
         */
        public float getWinRate(){
            return wins*100f / (wins+losses+draws);
        }

        public String[] getCards() {
            return cards;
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

        public long getFirstBattle() {
            return firstBattle;
        }

        public long getLastBattle() {
            return lastBattle;
        }


    }

    private ArrayList<DeckStats> allDecks = new ArrayList<>();
    private ArrayList<DeckStats> rankedDecks = new ArrayList<>();
    private ArrayList<DeckStats> challengeDecks = new ArrayList<>();
    private ArrayList<DeckStats> tournamentsDecks = new ArrayList<>();
    private ArrayList<DeckStats> teamDecks = new ArrayList<>();

    /**
     * Orders by lastBattle, larger first, by casting the long difference to int. A difference
     * outside the int range wraps and can reverse the sign.
     */
    private final Comparator<DeckStats> mDecksComparator = (a, b) -> (int) (b.getLastBattle() - a.getLastBattle());

    void buildFromJson(JSONObject decksData){
        JSONObject ranked    = Utils.getJSONObject(decksData, "ranked");
        JSONObject challenge = Utils.getJSONObject(decksData, "challenge");
        JSONObject tournament     = Utils.getJSONObject(decksData, "tournament");
        JSONObject team      = Utils.getJSONObject(decksData, "2v2");

        // When the same card string appears in several modes, put replaces the earlier DeckStats.
        // allDecks therefore holds one entry per deck, with the stats of the last mode parsed, in
        // the order ranked, challenge, tournament, 2v2.
        LinkedHashMap<String, DeckStats> allDecksMap = new LinkedHashMap<>();
        if ( ranked != null )
            parseStats(ranked, rankedDecks, allDecksMap);
        if ( challenge != null )
            parseStats(challenge, challengeDecks, allDecksMap);
        if ( tournament != null )
            parseStats(tournament, tournamentsDecks, allDecksMap);
        if ( team != null )
            parseStats(team, teamDecks, allDecksMap);

        // Sorted after all modes are merged, because the map keeps insertion order, not battle
        // order.
        allDecks.addAll(allDecksMap.values());
        Collections.sort(allDecks, mDecksComparator);
    }

    /**
     * Each key both names the deck and holds its stats object. The mode list is sorted only once,
     * after all of its entries are added.
     */
    private void parseStats(JSONObject stats, ArrayList<DeckStats> typeDecks, LinkedHashMap<String, DeckStats> allDecksMap){
        Iterator<String> cards = stats.keys();
        while ( cards.hasNext() ){
            String cardStr = cards.next();
            DeckStats deck = new DeckStats();

            deck.buildFromJson(Utils.getJSONObject(stats, cardStr), cardStr);
            allDecksMap.put(cardStr, deck);
            typeDecks.add(deck);
        }

        Collections.sort(typeDecks, mDecksComparator);
    }

    public ArrayList<DeckStats> getAllDecks() {
        return allDecks;
    }

    public ArrayList<DeckStats> getChallengeDecks() {
        return challengeDecks;
    }

    public ArrayList<DeckStats> getRankedDecks() {
        return rankedDecks;
    }

    public ArrayList<DeckStats> getTeamDecks() {
        return teamDecks;
    }

    public ArrayList<DeckStats> getTournamentsDecks() {
        return tournamentsDecks;
    }
}
