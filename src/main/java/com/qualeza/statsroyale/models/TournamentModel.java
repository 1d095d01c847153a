/*
 * Holds one tournament's details. Each field is copied once in the constructor from the matching
 * key of the response object and is then only read through getters.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

/**
 * Model containing a tournament in STATS_ROYALE servers
 */
public class TournamentModel
{
    private String tag;
    private String type;
    private String status;
    private String creatorTag;
    private String name;
    /**
     * capacity and maxCapacity come from separate keys; isFull reports the response's own full
     * flag rather than comparing these two.
     */
    private int capacity;
    private int maxCapacity;
    private int preparationDuration;
    private int duration;
    private boolean full;
    private long createdTime;
    private long endTime;

    /**
     * Strings, ints and longs are each read with the Utils getter for their type; createdTime and
     * endTime are longs, while durations and capacities are ints.
     */
    public TournamentModel(JSONObject response)
    {
        tag = Utils.getString(response, "tag");
        type = Utils.getString(response, "type");
        status = Utils.getString(response,"status");
        creatorTag = Utils.getString(response, "creatorTag");
        name = Utils.getString(response,"name");
        capacity = Utils.getInt(response,"capacity");
        maxCapacity = Utils.getInt(response, "maxCapacity");
        preparationDuration = Utils.getInt(response,"preparationDuration");
        duration = Utils.getInt(response, "duration");
        createdTime = Utils.getLong(response, "createdTime");
        endTime = Utils.getLong(response,"endTime");
        // The only boolean field, read with an explicit false as the extra argument to
        // Utils.getBoolean, the same way TopClanModel reads isCountry.
        full = Utils.getBoolean(response, "full", false);
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatorTag() {
        return creatorTag;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public int getPreparationDuration() {
        return preparationDuration;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isFull() {
        return full;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
