package com.qualeza.statsroyale.models.db;

import java.io.Serializable;

import org.dizitart.no2.IndexType;
import org.dizitart.no2.objects.Id;
import org.dizitart.no2.objects.Index;
import org.dizitart.no2.objects.Indices;

/**
 * The last server reply stored for a player or clan tag, as JSON text. One entry per tag.
 */
@Indices({
        @Index(value = "tag", type = IndexType.Unique)
})
public class StoredDataModel implements Serializable {

    @Id
    private String tag;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
