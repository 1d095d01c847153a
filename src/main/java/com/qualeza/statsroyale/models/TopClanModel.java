/*
 * Holds one entry of a top-clan list, filled from a JSON object by one of two constructors that
 * read different key sets. A nested Location carries the clan's region details. Fields are set at
 * construction and exposed through getters.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

/**
 * Model containing a top clan in STATS_ROYALE servers
 */
public class TopClanModel {
    private int badgeId;
    private String clanName;
    private int clanScore;
    private String tag;
    private int currentRank;
    private int previousRank;
    private int members;
    private Location location;

    /**
     * Leaves every field at its default, with location null.
     */
    public TopClanModel()
    {

    }

    /**
     * Reads the tag from "hashtag" and the rank from "rank"; location stays null when the object
     * has no location.
     */
    public TopClanModel(JSONObject object)
    {
        tag = Utils.getString(object, "hashtag");
        clanName = Utils.getString(object, "name");
        currentRank = Utils.getInt(object,"rank");
        clanScore = Utils.getInt(object,"clanScore");
        previousRank = Utils.getInt(object,"previousRank");
        badgeId = Utils.getInt(object,"badgeId");
        members = Utils.getInt(object,"members");
        JSONObject locationObject = Utils.getJSONObject(object,"location");
        if (locationObject != null)
        {
            location = new Location(locationObject);
        }
    }

    /**
     * Overload for a second response shape: the tag comes from "tag" and both ranks are set to -1
     * rather than read. A missing location becomes an empty Location, so getLocation is never null
     * for objects built here.
     */
    public TopClanModel(JSONObject object, boolean isTopTenClan)
    {
        tag = Utils.getString(object, "tag");
        clanName = Utils.getString(object, "name");
        currentRank = -1;
        clanScore = Utils.getInt(object,"clanScore");
        previousRank = -1;
        badgeId = Utils.getInt(object,"badgeId");
        members = Utils.getInt(object,"members");
        JSONObject locationObject = Utils.getJSONObject(object,"location");
        if (locationObject != null)
        {
            location = new Location(locationObject);
        }
        else
        {
            location = new Location();
        }
    }

    public String getTag() {
        return tag;
    }

    public String getClanName() {
        return clanName;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getPreviousRank() {
        return previousRank;
    }

    public int getClanScore() {
        return clanScore;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public int getMembers() {
        return members;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location
    {
        private int id;
        private String name;
        private boolean isCountry;
        private String countryCode;

        /**
         * Placeholder location: id 0, empty name and country code, not a country.
         */
        Location()
        {
            isCountry = false;
            id = 0;
            name = "";
            countryCode = "";
        }

        Location(JSONObject object)
        {
            id = Utils.getInt(object,"id");
            name = Utils.getString(object,"name");
            // Read with an explicit false as the extra argument to Utils.getBoolean.
            isCountry = Utils.getBoolean(object,"isCountry",false);
            countryCode = Utils.getString(object,"countryCode");
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCountry() {
            return isCountry;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
