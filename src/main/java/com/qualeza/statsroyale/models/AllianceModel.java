/*
 * Holds the short form of a clan, namely tag, name and badge number. These are filled by
 * buildFromJSON, which other classes in this package call, rather than by a constructor.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONObject;

public class AllianceModel {
    private String tag;
    private String name;
    private int badge;
    private int accessLevel;

    /**
     * Until this runs, tag and name are null and badge is 0. The tag is read from the hashtag key.
     */
    void buildFromJSON(JSONObject allianceJSON){
        this.tag = Utils.getString(allianceJSON, "hashtag");
        this.name = Utils.getString(allianceJSON, "name");
        this.badge = Utils.getInt(allianceJSON, "badge");

    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getBadge() {
        return badge;
    }

    public int getAccessLevel() {
        return this.accessLevel;
    }

}
