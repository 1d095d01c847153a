/*
 * Keeps a map from each key of a chests JSON object to the time string stored under it.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ChestListModel implements Serializable{


    /**
     * A LinkedHashMap keeps the keys in the order the JSON iterator returned them.
     */
    private final LinkedHashMap<String, String> chests;

    public ChestListModel(){
        this.chests = new LinkedHashMap<>();
    }

    /**
     * Adds to the existing map instead of replacing it, so a second call merges in more entries
     * and later values win for repeated keys; a null argument leaves the map unchanged.
     */
    void buildFromJson(JSONObject chestsJson){
        if ( chestsJson == null )
            return;

        Iterator<String> keys = chestsJson.keys();
        while(keys.hasNext()){
            String chest = keys.next();

            String time = Utils.getString(chestsJson, chest);

            chests.put(chest, time);
        }
    }

    public LinkedHashMap<String, String> getChests() {
        return chests;
    }

}
