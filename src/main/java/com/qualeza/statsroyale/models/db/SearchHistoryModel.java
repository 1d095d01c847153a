/*
 * Search history entry stored through Nitrite object mapping. The tag is the id and also carries a
 * unique index, so the store holds at most one entry per tag. Plain getters and setters expose the
 * fields, and isClan is an int flag that starts at 0.
 */
package com.qualeza.statsroyale.models.db;

import java.io.Serializable;

import org.dizitart.no2.IndexType;
import org.dizitart.no2.objects.Id;
import org.dizitart.no2.objects.Index;
import org.dizitart.no2.objects.Indices;

@Indices({
        @Index(value = "tag", type = IndexType.Unique)
})
public class SearchHistoryModel implements Serializable {

    @Id
    private String tag;
    private String name;
    private long timestamp;
    private int isClan = 0;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIsClan() {
        return isClan;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsClan(int isClan) {
        this.isClan = isClan;
    }
}
