/*
 * Holds one goal read from a JSON object: id, title, description, progress against maxProgress,
 * class, value, difficulty and a raw metadata object. The fields are set only by the
 * package-private constructor and have no getters here.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

public class GoalModel {

    private final String id;
    private final String title;
    private final String description;
    private final int progress;
    private final int maxProgress;
    private final String clazz;
    private final int value;
    private final int difficulty;

    private final JSONObject metadata;

    GoalModel(JSONObject data) {
        this.id = Utils.getString(data, "id");
        this.title = Utils.getString(data, "title");
        this.description = Utils.getString(data, "description");
        this.progress = Utils.getInt(data, "progress");
        this.maxProgress = Utils.getInt(data, "maxProgress");
        // The JSON key is "class", and the field is named clazz because class is a Java keyword.
        this.clazz = Utils.getString(data, "class");
        this.value = Utils.getInt(data, "value");
        this.difficulty = Utils.getInt(data, "difficulty");

        // Kept as the raw JSONObject rather than parsed into fields.
        this.metadata = Utils.getJSONObject(data, "metadata");
    }
}
