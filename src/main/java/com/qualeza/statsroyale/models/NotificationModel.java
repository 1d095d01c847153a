/*
 * Represents a stored notification with an id, a type, a timestamp, a read flag and an optional
 * JSON payload. Nitrite's @Indices annotation makes id a unique index, so two stored objects
 * cannot share an id. toJsonString writes the five fields, and the JSONObject constructor reads
 * them back, parsing the payload string into an object again.
 */
package com.qualeza.statsroyale.models;

import java.util.UUID;

import org.dizitart.no2.IndexType;
import org.dizitart.no2.objects.Index;
import org.dizitart.no2.objects.Indices;
import org.json.JSONException;
import org.json.JSONObject;

@Indices(value = {
        @Index(type = IndexType.Unique, value = "id")
})
public class NotificationModel {
    public enum NOTIFICATION_TYPE {
        UPCOMING_CHEST,
        DAILY_RECAP,
    }

    private String id;
    private NOTIFICATION_TYPE type;
    private long timestamp;
    private boolean read;
    private JSONObject data;

    // Leaves every field at its default: null id, type and data, timestamp 0 and read false.
    public NotificationModel() {}

    public NotificationModel(String id, NOTIFICATION_TYPE type, long timestamp) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
    }

    // A new notification gets a random UUID as its id and the current time in milliseconds, and
    // starts unread.
    public NotificationModel(NOTIFICATION_TYPE type) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.timestamp = System.currentTimeMillis();
    }

    // Throws JSONException when id, type, timestamp or read is missing or has the wrong type. An
    // unknown type name makes valueOf throw IllegalArgumentException.
    public NotificationModel(JSONObject data) throws JSONException {
        this.id = data.getString("id");
        this.type = NOTIFICATION_TYPE.valueOf(data.getString("type"));
        this.timestamp = data.getLong("timestamp");
        this.read = data.getBoolean("read");

        // optString gives an empty string for a missing key, so data stays null in that case; any
        // other value must parse as a JSON object.
        String dataStr = data.optString("data");
        if (!dataStr.equals("")) {
            this.data = new JSONObject(dataStr);
        }
    }

    public String toJsonString() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("type", type.toString());
            data.put("timestamp", timestamp);
            data.put("read", read);
            // With a null payload, put removes the key, so "data" is left out. Read back, it gives
            // an empty optString and a null payload again.
            data.put("data", this.data);

            return data.toString();
        } catch (JSONException e) {
            // Returns null instead of a string when building the object fails.
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public NOTIFICATION_TYPE getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
