/*
 * Describes one arena, built either from JSON or directly from an id, a name and an arena number.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

public class ArenaModel {
    private final int id;
    private final String name;
    private final int arena;
    private final boolean tracked;

    public ArenaModel(JSONObject arenaJSON){
        id = Utils.getInt(arenaJSON,"_id");
        arena = Utils.getInt(arenaJSON,"arena");
        // A missing tracked flag reads as false, while the direct constructor always marks the
        // arena tracked.
        tracked = Utils.getBoolean(arenaJSON,"tracked",false);
        String name = Utils.getString(arenaJSON,"name");
        // An empty name falls back to a label built from the arena number. For example, arena 7
        // with name "" becomes "Arena 7".
        this.name = name.isEmpty() ? "Arena " + arena : name;

    }

    public ArenaModel(int id, String name, int arena){
        this.id = id;
        this.name = name;
        this.arena = arena;
        this.tracked = true;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getArena() {
        return arena;
    }

    public boolean isTracked() {
        return tracked;
    }
}
