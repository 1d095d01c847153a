/*
 * Parses a clan's full JSON record into a tree of objects: a Header with the clan summary, a
 * roster of members, the current war and a history of past wars. All parsing happens in the
 * constructors. Each one reads its own sub-object through the shared Utils helpers and builds its
 * children in turn. War and PastWar.Standing both reuse Clan, which in turn builds Participant
 * entries. Array entries that are not JSON objects are skipped, and the rest of the array is still
 * read. lastInternalUpdate is the only top-level field not filled from JSON.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllianceFullModel {
    private String id;
    private String name;
    private String tag;
    private String description;
    private Header header;
    /**
     * Typed as the AllianceMember base but filled only with Member entries, in JSON order, by the
     * constructor.
     */
    private ArrayList<AllianceMember> members = new ArrayList<>();
    private final ArrayList<PastWar> pastWars = new ArrayList<>();
    /**
     * Null when the JSON has no currentWar object.
     */
    private final War war;

    private long lastUpdate;
    /**
     * Not read from JSON. It stays 0 until setLastInternalUpdate is called.
     */
    private long lastInternalUpdate;
    private boolean updateInProgress;


    public AllianceFullModel(JSONObject allianceJson){
        this.id = Utils.getString(allianceJson, "_id");
        tag = Utils.getString(allianceJson, "hashtag");
        // A missing flag reads as false.
        updateInProgress = Utils.getBoolean(allianceJson, "update_in_progress", false);
        description = Utils.getString(allianceJson, "description");
        // The header must be parsed first, because the clan name is taken from it rather than from
        // the top-level object.
        header = new Header(Utils.getJSONObject(allianceJson, "header"));
        name = header.getName();
        lastUpdate = Utils.getLong(allianceJson, "last_full_update");
        JSONArray members = Utils.getJSONArray(allianceJson, "members");
        if(members != null) {
            // position counts only the members that parsed, so positions stay contiguous. If the
            // second of three entries is not an object, the other two get positions 1 and 2.
            int position = 1;
            for (int index = 0; index < members.length(); index++) {
                try {
                    // A non-object entry throws here and is skipped without logging. The war lists
                    // below skip bad entries too, but print the stack trace first.
                    JSONObject member = members.getJSONObject(index);
                    this.members.add(new Member(member, position));
                    position++;
                } catch (JSONException e) {}
            }
        }
        JSONObject war = Utils.getJSONObject(allianceJson, "currentWar");
        // Both branches assign the final field, so callers of getCurrentWar must handle null.
        if(war != null){
            this.war = new War(war);
        } else {
            this.war = null;
        }
        // Past wars are nested one level deeper, under pastWars.items. If either level is missing,
        // the list stays empty.
        JSONObject pastWars = Utils.getJSONObject(allianceJson, "pastWars");
        if(pastWars != null) {
            JSONArray pastWarsItems = Utils.getJSONArray(pastWars, "items");
            if (pastWarsItems != null) {
                for (int i = 0; i < pastWarsItems.length(); i++) {
                    try {
                        this.pastWars.add(new PastWar(pastWarsItems.getJSONObject(i)));
                    } catch (JSONException ignore) {}
                }
            }
        }
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Sets a time that is kept apart from lastUpdate, which is parsed from last_full_update.
     */
    public void setLastInternalUpdate(long lastInternalUpdate) {
        this.lastInternalUpdate = lastInternalUpdate;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this model.
     * The same applies to getPastWars.
     */
    public ArrayList<AllianceMember> getMembers() {
        return members;
    }

    public ArrayList<PastWar> getPastWars() {
        return pastWars;
    }

    public Header getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public AllianceFullModel.War getCurrentWar() {
        return war;
    }

    public long getLastInternalUpdate() {
        return lastInternalUpdate;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Flat clan summary read from the header object. It also supplies the name that the outer
     * model exposes.
     */
    public static class Header {
        private String name;
        private int badge;
        private int type;
        private int numberOfMembers;
        private int score;
        private int requiredScore;
        private int currentRank;
        private int donations;
        private int region;
        private int warScore;
        private String warBadge;

        Header(JSONObject headerJson){
            this.name =  Utils.getString(headerJson, "name");
            this.badge =  Utils.getInt(headerJson, "badge");
            this.type =  Utils.getInt(headerJson, "type");
            this.numberOfMembers =  Utils.getInt(headerJson, "numberOfMembers");
            this.score =  Utils.getInt(headerJson, "score");
            this.requiredScore =  Utils.getInt(headerJson, "requiredScore");
            this.currentRank =  Utils.getInt(headerJson, "currentRank");
            this.donations =  Utils.getInt(headerJson, "donations");
            this.region =  Utils.getInt(headerJson, "region");
            this.warScore =  Utils.getInt(headerJson, "warScore");
            this.warBadge = Utils.getString(headerJson, "warBadge");
        }

        public String getName() {
            return name;
        }

        public int getBadge() {
            return badge;
        }

        public int getType() {
            return type;
        }

        public int getNumberOfMembers() {
            return numberOfMembers;
        }

        public int getScore() {
            return score;
        }

        public int getRequiredScore() {
            return requiredScore;
        }

        public int getCurrentRank() {
            return currentRank;
        }

        public int getDonations() {
            return donations;
        }

        public int getRegion() {
            return region;
        }

        public int getWarScore() {
            return warScore;
        }

        public String getWarBadge() {
            return warBadge;
        }
    }

    /**
     * One roster entry. clanPosition is not in the JSON; it is the 1-based order assigned by the
     * outer constructor. Badges are kept in a set, so a badge listed twice is stored once. The tag
     * is read from the hashtag key.
     */
    public static class Member extends AllianceFullModel.AllianceMember{
        private int clanPosition;
        private String name;
        private int arena;
        private int role;
        private int expLevel;
        private int score;
        private int donations;
        private int unknown7;
        private int currentRank;
        private int previousRank;
        private int clanChestCrowns;
        private int unknown11;
        private HashSet<String> badges = new HashSet<>();
        private String tag;

        /**
         * Leaves every field at its default: numbers are 0, name and tag are null, and badges is
         * empty.
         */
        public Member(){}

        Member(JSONObject memberJson, int position){
            this.clanPosition = position;
            this.name = Utils.getString(memberJson, "name");
            this.arena = Utils.getInt(memberJson,"arena");
            this.role =  Utils.getInt(memberJson,"role");
            this.expLevel = Utils.getInt(memberJson,"expLevel");
            this.score =  Utils.getInt(memberJson,"score");
            this.donations =  Utils.getInt(memberJson,"donations");
            this.unknown7 =  Utils.getInt(memberJson,"unknown_7");
            this.currentRank =  Utils.getInt(memberJson,"currentRank");
            this.previousRank =  Utils.getInt(memberJson,"previousRank");
            this.clanChestCrowns =  Utils.getInt(memberJson,"clanChestCrowns");
            this.unknown11 =  Utils.getInt(memberJson,"unknown_11");
            this.tag =  Utils.getString(memberJson, "hashtag");
            JSONArray badges =  Utils.getJSONArray(memberJson,"badges");
            if(badges != null) {
                for (int i = 0; i < badges.length(); i++) {
                    try {
                        this.badges.add(badges.getString(i));
                    } catch (JSONException ignore) {}
                }
            }
        }

        public String getName() {
            return name;
        }

        @Override
        public String getTag() {
            return tag;
        }

        public int getArena() {
            return arena;
        }

        public int getDonations() {
            return donations;
        }

        public int getCurrentRank() {
            return currentRank;
        }

        public int getScore(){
            return score;
        }

        public int getClanChestCrowns() {
            return clanChestCrowns;
        }

        public int getClanPosition() {
            return clanPosition;
        }

        public int getExpLevel() {
            return expLevel;
        }

        public int getPreviousRank() {
            return previousRank;
        }

        public int getRole() {
            return role;
        }

        public HashSet<String> getBadges() {
            return badges;
        }
    }

    /**
     * Common base for roster Members and war Participants. The base getTag returns null, and both
     * subclasses override it with their parsed tag.
     */
    static public class AllianceMember {
        public String getTag(){
            return null;
        }
    }

    /**
     * One player's entry in a war clan's participant list, built by Clan from its participants
     * array. Unlike Member, its tag comes from the key "tag" rather than "hashtag".
     */
    public static class Participant extends AllianceFullModel.AllianceMember{
        private final String tag;
        private final String name;
        private final int fame;
        private final int repairPoints;

        Participant(JSONObject participantJSON){
            this.tag = Utils.getString(participantJSON, "tag");
            this.name = Utils.getString(participantJSON, "name");
            this.fame = Utils.getInt(participantJSON, "fame");
            this.repairPoints = Utils.getInt(participantJSON, "repairPoints");
        }

        @Override
        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public int getFame() {
            return fame;
        }

        public int getRepairPoints() {
            return repairPoints;
        }
    }


    /**
     * One finished war season: its id, its creation date kept as the raw string, and the final
     * standing of each clan.
     */
    public static class PastWar {
        private final ArrayList<Standing> standings = new ArrayList<>();
        private final int seasonId;
        private final String createdDate;

        PastWar(JSONObject warJSON){
            this.seasonId = Utils.getInt(warJSON,"seasonId");
            this.createdDate = Utils.getString(warJSON,"createdDate");

            JSONArray standings = Utils.getJSONArray(warJSON,"standings");
            if(standings != null) {
                for (int i = 0; i < standings.length(); i++) {
                    // A standing that is not an object is logged and skipped, and the remaining
                    // standings are still added.
                    try {
                        this.standings.add(new Standing(standings.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public int getSeasonId() {
            return seasonId;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public ArrayList<PastWar.Standing> getStandings() {
            return standings;
        }

        /**
         * A clan's finishing rank and trophy change in one past war, with the clan parsed from the
         * nested clan object.
         */
        public static class Standing {
            private final int rank;
            private final int trophyChange;
            private final AllianceFullModel.Clan clan;

            Standing(JSONObject standingJSON){
                this.rank = Utils.getInt(standingJSON,"rank");
                this.trophyChange = Utils.getInt(standingJSON,"trophyChange");
                this.clan = new AllianceFullModel.Clan(Utils.getJSONObject(standingJSON,"clan"));
            }

            public int getRank() {
                return rank;
            }

            public int getTrophyChange() {
                return trophyChange;
            }

            public AllianceFullModel.Clan getClan() {
                return clan;
            }
        }
    }

    /**
     * The current war. clan is parsed from the clan object and clans from the clans array, both
     * with the same Clan constructor, so each also carries its participants.
     */
    public static class War {
        private final Clan clan;
        private final ArrayList<Clan> clans = new ArrayList<>();

        War(JSONObject warJSON){
            this.clan = new AllianceFullModel.Clan(Utils.getJSONObject(warJSON,"clan"));
            JSONArray clans = Utils.getJSONArray(warJSON,"clans");
            if(clans != null) {
                for (int i = 0; i < clans.length(); i++) {
                    try {
                        this.clans.add(new AllianceFullModel.Clan(clans.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public AllianceFullModel.Clan getClan() {
            return clan;
        }

        public ArrayList<AllianceFullModel.Clan> getClans() {
            return clans;
        }
    }

    public class WarClan {}

    /**
     * A clan as it appears in a war or a standing, shared by War and PastWar.Standing. Its tag
     * comes from the key "tag", while the outer model reads "hashtag". warBadge and finishTime are
     * kept as raw strings.
     */
    public static class Clan {
        private final String tag;
        private final String name;
        private final int badgeId;
        private final int fame;
        private final int repairPoints;
        private final int clanScore;
        private final ArrayList<AllianceFullModel.Participant> participants = new ArrayList<>();

        private final String warBadge;
        private final String finishTime;

        Clan(JSONObject clanJSON){
            this.tag = Utils.getString(clanJSON, "tag");
            this.name = Utils.getString(clanJSON, "name");
            this.badgeId = Utils.getInt(clanJSON, "badgeId");
            this.fame = Utils.getInt(clanJSON, "fame");
            this.repairPoints = Utils.getInt(clanJSON, "repairPoints");
            this.clanScore = Utils.getInt(clanJSON, "clanScore");
            this.warBadge =  Utils.getString(clanJSON, "warBadge");
            this.finishTime =  Utils.getString(clanJSON, "finishTime");

            // Participants that are not objects are logged and skipped.
            JSONArray participants = Utils.getJSONArray(clanJSON, "participants");
            if(participants != null) {
                for (int i = 0; i < participants.length(); i++) {
                    try {
                        this.participants.add(new AllianceFullModel.Participant(participants.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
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

        public int getBadgeId() {
            return badgeId;
        }

        public int getFame() {
            return fame;
        }

        public int getRepairPoints() {
            return repairPoints;
        }

        public ArrayList<AllianceFullModel.Participant> getParticipants() {
            return participants;
        }

        public int getClanScore() {
            return clanScore;
        }

        public String getWarBadge() {
            return warBadge;
        }

        public String getFinishTime() {
            return finishTime;
        }
    }
}
