/*
 * Holds one like or unlike as fixed fields and copies them into the field map StatRecord asks for,
 * passing "store" to its constructor.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A like or unlike of a video ("yes"/"no"), with the referring page, channel and author.
 */
public class StoreRecord extends StatRecord {

    private final String id;
    private final String ref;
    private final String chid;
    private final String wmid;
    private final String yesNo;
    private final String page;

    public StoreRecord(String id, String ref, String chid, String wmid, String yesNo, String page) {
        super("store");
        this.id = id;
        this.ref = ref;
        this.chid = chid;
        this.wmid = wmid;
        this.yesNo = yesNo;
        this.page = page;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", id);
        fields.put("ref", ref);
        fields.put("chid", chid);
        fields.put("wmid", wmid);
        // The yes/no value is stored under the key actFlag rather than its field name.
        fields.put("actFlag", yesNo);
        fields.put("page", page);
    }
}
