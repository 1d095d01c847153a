/*
 * Holds one player's profile as read from a server JSON response, built by the static buildModel.
 * It fills every scalar field from a matching key and attaches deck, challenge, tournament and
 * alliance sub-models. The trophy history becomes an ordered map of display dates to trophy
 * counts, and badges become a set of strings. Most setters are private, so after buildModel the
 * model is mostly read through getters; a few public setters and the live collection getters allow
 * later changes. The class is Serializable so a built model can be passed or stored as a whole.
 */
package com.qualeza.statsroyale.models;

import android.content.Context;

import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model containing the user stats in STATS_ROYALE servers
 */
public class StatsModel implements Serializable{
    /**
     * Maps a display date such as "Mar 05 2017" to that day's trophy count. A LinkedHashMap keeps
     * the chronological order in which buildModel inserts entries, which the display labels would
     * not sort into by themselves.
     */
    private LinkedHashMap<String, Integer> trophyGraph = new LinkedHashMap<String, Integer>();
    /**
     * Badge strings from the response; as a set, repeated badges collapse to one entry and no
     * order is kept.
     */
    private HashSet<String> badges = new HashSet<>();
    private ChallengeStatsModel challengeStats;
    private TournamentStatsModel tournamentStats;
    private DeckModel currentDeck;
    /**
     * Left null by buildModel when the response has no alliance object, unlike the deck, challenge
     * and tournament sub-models, which are always assigned.
     */
    private AllianceModel allianceModel;
    private int arena;
    private int bestSeasonRank;
    private int bestSeasonTrophies;
    private int cardsFound;
    private int chestOrderIndex;
    private int clanStarsCount;
    private int epicChestIndex;
    private int experience;
    private int favoriteCard;
    private int games;
    private int legendaryChestIndex;
    private int legendTrophies;
    private int losses;
    private int maxArena;
    private int maxScore;
    private int seasonHighest;
    private int shopDayCount;
    private int specialOfferLegendaryIndex;
    private int specialOfferEpicIndex;
    private int specialOfferStarterPackIndex;
    private int seasonRank;
    private int superChestIndex;
    private int threeCrownWins;
    private int totalDonations;
    private int tournamentGames;
    private int trophies;
    private int wins;
    private int giantChestIndex;
    private int magicChestIndex;
    private int level;
    private int previousSeasonRank;
    private int previousSeasonHighestTrophies;
    private int previousSeasonTrophies;
    private long lastFullUpdate;
    private long lastBattleUpdate;
    private long lastBattleTimestamp;
    private long lastBattleID;
    private String id;
    private String name;
    private String tag;
    /**
     * Name from favoriteCardDetails, or the empty string when those details are absent.
     */
    private String favoriteCardName;

    /**
     * Reads every field from one response object in a single pass. Scalars are copied key by key
     * through Utils getters, and the deck, challenge and tournament sub-models are always created
     * and handed their part of the response. Alliance, trophy graph, badges and favorite card name
     * each get their own handling below. Package-private, so only code in the models package can
     * call it.
     */
    static StatsModel buildModel(JSONObject response) {
        // The sub-models are built before the StatsModel exists and set on it afterwards; each
        // receives its own slice of the response, such as the currentDeckCards array.
        DeckModel currentDeckModel = new DeckModel();
        currentDeckModel.buildFromJSON(Utils.getJSONArray(response, "currentDeckCards"));
        ChallengeStatsModel challengeStatsModel = new ChallengeStatsModel();
        challengeStatsModel.buildFromJSON(Utils.getJSONObject(response, "challenge"));
        TournamentStatsModel tournamentStatsModel = new TournamentStatsModel();
        tournamentStatsModel.buildFromJSON(Utils.getJSONObject(response, "tournament"));

        StatsModel model = new StatsModel();
        // JSON keys do not always match field names: the id comes from "_id", the tag from
        // "hashtag" and the clan star count from "clanStarCount".
        model.setId(Utils.getString(response, "_id"));
        model.setName(Utils.getString(response, "name"));
        model.setArena(Utils.getInt(response, "arena"));
        model.setTrophies(Utils.getInt(response, "trophies"));
        model.setTag(Utils.getString(response, "hashtag"));
        model.setCurrentDeck(currentDeckModel);
        model.setChallengeStats(challengeStatsModel);
        model.setTournamentStats(tournamentStatsModel);
        model.setChestOrderIndex(Utils.getInt(response, "chestOrderIndex"));
        model.setSuperChestIndex(Utils.getInt(response, "superChestIndex"));
        model.setLegendaryChestIndex(Utils.getInt(response, "legendaryChestIndex"));
        model.setEpicChestIndex(Utils.getInt(response, "epicChestIndex"));
        model.setClanStarsCount(Utils.getInt(response, "clanStarCount"));
        model.setMaxScore(Utils.getInt(response, "maxscore"));
        model.setThreeCrownWins(Utils.getInt(response, "threeCrownWins"));
        model.setCardsFound(Utils.getInt(response, "cardsFound"));
        model.setFavoriteCard(Utils.getInt(response, "favoriteCard"));
        model.setTotalDonations(Utils.getInt(response, "totalDonations"));
        model.setMaxArena(Utils.getInt(response, "maxArena"));
        model.setLegendTrophies(Utils.getInt(response, "legendTrophies"));
        model.setSeasonHighest(Utils.getInt(response, "seasonHighest"));
        model.setBestSeasonRank(Utils.getInt(response, "bestSeasonRank"));
        model.setBestSeasonTrophies(Utils.getInt(response, "bestSeasonTrophies"));
        model.setSeasonRank(Utils.getInt(response, "seasonRank"));
        model.setGames(Utils.getInt(response, "games"));
        model.setTournamentGames(Utils.getInt(response, "tournamentGames"));
        model.setWins(Utils.getInt(response, "wins"));
        model.setLosses(Utils.getInt(response, "losses"));
        model.setLevel(Utils.getInt(response, "level"));
        model.setExperience(Utils.getInt(response, "experience"));
        // These four values go through getLong into long fields, unlike the int fields above.
        model.setLastFullUpdate(Utils.getLong(response, "last_full_update"));
        model.setLastBattleUpdate(Utils.getLong(response, "last_battle_update"));
        model.setLastBattleTimestamp(Utils.getLong(response, "last_battle_timestamp"));
        model.setLastBattleID(Utils.getLong(response, "last_battle_id"));
        model.setShopDayCount(Utils.getInt(response, "shopDayCount"));
        model.setSpecialOfferLegendaryIndex(Utils.getInt(response, "specialOfferLegendaryIndex"));
        model.setSpecialOfferEpicIndex(Utils.getInt(response, "specialOfferEpicIndex"));
        model.setSpecialOfferStarterPackIndex(Utils.getInt(response, "specialOfferStarterPackIndex"));
        model.setPreviousSeasonRank(Utils.getInt(response,"previousSeasonRank"));
        model.setPreviousSeasonTrophies(Utils.getInt(response,"previousSeasonTrophies"));
        model.setPreviousSeasonHighestTrophies(Utils.getInt(response,"previousSeasonHighestTrophies"));
        model.setGiantChestIndex(Utils.getInt(response,"giantChestIndex"));
        model.setMagicChestIndex(Utils.getInt(response,"magicChestIndex"));

        // The alliance sub-model is created only when the lookup yields a non-null object, so
        // getAllianceModel returns null otherwise.
        JSONObject allianceObject = Utils.getJSONObject(response, "alliance");
        if (allianceObject != null)
        {
            AllianceModel allianceModel = new AllianceModel();
            allianceModel.buildFromJSON(allianceObject);
            model.setAllianceModel(allianceModel);
        }

        // Builds the trophy graph from an object whose keys are dates in yyyy-MM-dd form and whose
        // values are trophy counts.
        JSONObject trophiesGraph = Utils.getJSONObject(response, "trophiesGraph");
        if (trophiesGraph != null)
        {
            // Keys are copied into a list first because an iterator cannot be sorted and
            // JSONObject.keys() promises no order.
            ArrayList<String> keys = new ArrayList<>();
            Iterator<String> iterator = trophiesGraph.keys();
            while (iterator.hasNext())
                keys.add(iterator.next());
            // When the dates are zero-padded, sorting the yyyy-MM-dd strings orders them by date,
            // since year, month and day run from most to least significant; for example
            // "2017-02-28" sorts before "2017-03-01". This has to happen before reformatting,
            // because "Feb 28 2017" and "Mar 01 2017" would not sort by date as text.
            Collections.sort(keys, String::compareToIgnoreCase);
            for (String key : keys)
            {
                // A new SimpleDateFormat is made per key; Locale.ENGLISH keeps parsing and the
                // month abbreviations independent of the device language.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try
                {
                    // A key that fails to parse throws ParseException, which is caught with
                    // nothing done, so that date is left out of the graph and the loop continues.
                    Date date = simpleDateFormat.parse(key);
                    SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
                    // Example: key "2017-03-05" with value 4100 becomes the entry "Mar 05 2017" ->
                    // 4100. Two keys that format to the same label leave one entry, holding the
                    // later value at the earlier position.
                    model.getTrophyGraph().put(newDateFormat.format(date), Utils.getInt(trophiesGraph, key));
                }
                catch (ParseException e)
                {

                }
            }
        }

        // Each badge that can be read as a string is added; an entry that throws JSONException is
        // skipped and the remaining entries are still processed.
        JSONArray badgesJson = Utils.getJSONArray(response, "badges");
        if (badgesJson != null)
        {
            for (int i=0; i<badgesJson.length(); i++)
            {
                try
                {
                    String badge = badgesJson.getString(i);
                    model.getBadges().add(badge);
                }
                catch (JSONException e)
                {

                }
            }
        }

        // favoriteCardName gets the empty string rather than staying null when favoriteCardDetails
        // is absent.
        JSONObject favoriteCardDetails = Utils.getJSONObject(response, "favoriteCardDetails");
        if (favoriteCardDetails != null)
        {
            model.setFavoriteCardName(Utils.getString(favoriteCardDetails, "name"));
        }
        else
        {
            model.setFavoriteCardName("");
        }
        return model;
    }

    /**
     * League number derived from the current trophy count by Utils.getLeague. It is computed on
     * each call rather than stored, so it follows any later setTrophies.
     */
    public int getLeague()
    {
        return Utils.getLeague(this.getTrophies());
    }

    public String getTag() {
        return tag;
    }

    public int getTrophies() {
        return trophies;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the model's own map, not a copy; buildModel fills the graph through this getter, and
     * changes made by callers alter the model.
     */
    public LinkedHashMap<String, Integer> getTrophyGraph()
    {
        return trophyGraph;
    }

    /**
     * Returns the model's own set; buildModel adds badges through it, and setBadges can replace it
     * entirely.
     */
    public HashSet<String> getBadges()
    {
        return badges;
    }

    /**
     * Display name for the UI: when the stored name is empty, returns the localized no_name string
     * from the given context instead of an empty label.
     */
    public String getName(Context context)
    {
        if (name.isEmpty())
        {
            return context.getString(R.string.no_name);
        }
        else
        {
            return getName();
        }
    }

    public int getLevel()
    {
        return level;
    }

    public long getLastFullUpdate() {
        return lastFullUpdate;
    }

    public int getFavoriteCard()
    {
        return favoriteCard;
    }

    public int getWins()
    {
        return wins;
    }

    public int getArena() {
        return arena;
    }

    public String getId() {
        return id;
    }

    public ChallengeStatsModel getChallengeStats() {
        return challengeStats;
    }

    public DeckModel getCurrentDeck() {
        return currentDeck;
    }

    public int getBestSeasonRank() {
        return bestSeasonRank;
    }

    public int getBestSeasonTrophies() {
        return bestSeasonTrophies;
    }

    public int getCardsFound() {
        return cardsFound;
    }

    public int getChestOrderIndex() {
        return chestOrderIndex;
    }

    public int getClanStarsCount() {
        return clanStarsCount;
    }

    public int getEpicChestIndex() {
        return epicChestIndex;
    }

    public int getExperience() {
        return experience;
    }

    public int getGames() {
        return games;
    }

    public int getLegendaryChestIndex() {
        return legendaryChestIndex;
    }

    public int getLegendTrophies() {
        return legendTrophies;
    }

    public int getLosses() {
        return losses;
    }

    public int getMaxArena() {
        return maxArena;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getSeasonHighest() {
        return seasonHighest;
    }

    public int getSeasonRank() {
        return seasonRank;
    }

    public int getShopDayCount() {
        return shopDayCount;
    }

    public int getSpecialOfferLegendaryIndex() {
        return specialOfferLegendaryIndex;
    }

    public int getSuperChestIndex() {
        return superChestIndex;
    }

    public int getThreeCrownWins() {
        return threeCrownWins;
    }

    public int getTotalDonations() {
        return totalDonations;
    }

    public int getTournamentGames() {
        return tournamentGames;
    }

    public long getLastBattleID() {
        return lastBattleID;
    }

    public long getLastBattleTimestamp() {
        return lastBattleTimestamp;
    }

    public long getLastBattleUpdate() {
        return lastBattleUpdate;
    }

    public TournamentStatsModel getTournamentStats()
    {
        return tournamentStats;
    }

    public int getGiantChestIndex()
    {
        return giantChestIndex;
    }

    public int getMagicChestIndex() {
        return magicChestIndex;
    }

    public int getPreviousSeasonRank() {
        return previousSeasonRank;
    }

    public int getPreviousSeasonHighestTrophies() {
        return previousSeasonHighestTrophies;
    }

    public int getPreviousSeasonTrophies() {
        return previousSeasonTrophies;
    }

    public int getSpecialOfferEpicIndex() {
        return specialOfferEpicIndex;
    }

    public int getSpecialOfferStarterPackIndex() {
        return specialOfferStarterPackIndex;
    }

    public String getFavoriteCardName() {
        return favoriteCardName;
    }

    /**
     * Null when the response had no alliance object, so callers must check before use.
     */
    public AllianceModel getAllianceModel() {
        return allianceModel;
    }

    /**
     * tag, id, name, trophies, badges, level and wins have public setters; every other setter is
     * private and called only from buildModel.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private void setArena(int arena) {
        this.arena = arena;
    }

    public void setTrophies(int trophies) {
        this.trophies = trophies;
    }

    private void setAllianceModel(AllianceModel allianceModel) {
        this.allianceModel = allianceModel;
    }

    private void setCurrentDeck(DeckModel currentDeck) {
        this.currentDeck = currentDeck;
    }

    private void setChallengeStats(ChallengeStatsModel challengeStats) {
        this.challengeStats = challengeStats;
    }

    private void setBestSeasonRank(int bestSeasonRank) {
        this.bestSeasonRank = bestSeasonRank;
    }

    private void setBestSeasonTrophies(int bestSeasonTrophies) {
        this.bestSeasonTrophies = bestSeasonTrophies;
    }

    private void setCardsFound(int cardsFound) {
        this.cardsFound = cardsFound;
    }

    private void setChestOrderIndex(int chestOrderIndex) {
        this.chestOrderIndex = chestOrderIndex;
    }

    private void setClanStarsCount(int clanStarsCount) {
        this.clanStarsCount = clanStarsCount;
    }

    private void setEpicChestIndex(int epicChestIndex) {
        this.epicChestIndex = epicChestIndex;
    }

    private void setFavoriteCard(int favoriteCard) {
        this.favoriteCard = favoriteCard;
    }

    private void setGames(int games) {
        this.games = games;
    }

    private void setLegendaryChestIndex(int legendaryChestIndex) {
        this.legendaryChestIndex = legendaryChestIndex;
    }

    private void setExperience(int experience) {
        this.experience = experience;
    }

    private void setLegendTrophies(int legendTrophies) {
        this.legendTrophies = legendTrophies;
    }

    private void setLastBattleID(long lastBattleID) {
        this.lastBattleID = lastBattleID;
    }

    private void setLastBattleTimestamp(long lastBattleTimestamp) {
        this.lastBattleTimestamp = lastBattleTimestamp;
    }

    /**
     * Replaces the whole badge set with the given one rather than merging into it.
     */
    public void setBadges(HashSet<String> badges) {
        this.badges = badges;
    }

    private void setMaxArena(int maxArena) {
        this.maxArena = maxArena;
    }

    private void setLastFullUpdate(long lastFullUpdate) {
        this.lastFullUpdate = lastFullUpdate;
    }

    private void setLastBattleUpdate(long lastBattleUpdate) {
        this.lastBattleUpdate = lastBattleUpdate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private void setLosses(int losses) {
        this.losses = losses;
    }

    private void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    private void setSeasonHighest(int seasonHighest) {
        this.seasonHighest = seasonHighest;
    }

    private void setSeasonRank(int seasonRank) {
        this.seasonRank = seasonRank;
    }

    private void setShopDayCount(int shopDayCount) {
        this.shopDayCount = shopDayCount;
    }

    private void setSuperChestIndex(int superChestIndex) {
        this.superChestIndex = superChestIndex;
    }

    private void setSpecialOfferLegendaryIndex(int specialOfferLegendaryIndex) {
        this.specialOfferLegendaryIndex = specialOfferLegendaryIndex;
    }

    private void setThreeCrownWins(int threeCrownWins) {
        this.threeCrownWins = threeCrownWins;
    }

    private void setTotalDonations(int totalDonations) {
        this.totalDonations = totalDonations;
    }

    private void setSpecialOfferEpicIndex(int specialOfferEpicIndex) {
        this.specialOfferEpicIndex = specialOfferEpicIndex;
    }

    private void setTournamentGames(int tournamentGames) {
        this.tournamentGames = tournamentGames;
    }

    private void setTournamentStats(TournamentStatsModel tournamentStats) {
        this.tournamentStats = tournamentStats;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    private void setGiantChestIndex(int giantChestIndex) {
        this.giantChestIndex = giantChestIndex;
    }

    private void setFavoriteCardName(String favoriteCardName) {
        this.favoriteCardName = favoriteCardName;
    }

    private void setMagicChestIndex(int magicChestIndex) {
        this.magicChestIndex = magicChestIndex;
    }

    private void setPreviousSeasonHighestTrophies(int previousSeasonHighestTrophies) {
        this.previousSeasonHighestTrophies = previousSeasonHighestTrophies;
    }

    private void setPreviousSeasonRank(int previousSeasonRank) {
        this.previousSeasonRank = previousSeasonRank;
    }

    private void setPreviousSeasonTrophies(int previousSeasonTrophies) {
        this.previousSeasonTrophies = previousSeasonTrophies;
    }

    private void setSpecialOfferStarterPackIndex(int specialOfferStarterPackIndex) {
        this.specialOfferStarterPackIndex = specialOfferStarterPackIndex;
    }
}
