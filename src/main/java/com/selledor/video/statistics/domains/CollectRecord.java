/*
 * Uploads as type=collect&id=<id>&actFlag=yes, or actFlag=no when collect is false; collecting id
 * 42 gives type=collect&id=42&actFlag=yes.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A video collected (true) or dropped from the collection.
 */
public class CollectRecord extends StatRecord {

    private final String id;
    private final boolean collect;

    public CollectRecord(String id, boolean collect) {
        super("collect");
        this.id = id;
        this.collect = collect;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", id);
        fields.put("actFlag", collect ? "yes" : "no");
    }
}
