/*
 * Holds one event's name, icon, win count, id and active flag. It is built either from a JSON
 * object or from explicit values.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

public class EventModel {

    private final String name;
    private final String icon;
    private final int wins;
    private final int id;
    private final boolean active;

    public EventModel(JSONObject data) {
        this.name = Utils.getString(data, "name");
        this.icon = Utils.getString(data, "icon");
        this.wins = Utils.getInt(data, "wins");
        // false is passed as the fallback for when "isActive" cannot be read.
        this.active = Utils.getBoolean(data, "isActive", false);
        this.id = Utils.getInt(data, "id");

    }

    public EventModel(String name, String icon, int wins, int id) {
        this.name = name;
        this.icon = icon;
        this.wins = wins;
        this.id = id;
        // Events built from explicit values are always marked active; this constructor cannot
        // create an inactive one.
        this.active = true;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getWins() {
        return wins;
    }

    public boolean isActive() {
        return active;
    }

    public int getId() {
        return id;
    }
}
