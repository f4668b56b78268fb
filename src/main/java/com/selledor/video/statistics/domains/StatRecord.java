package com.selledor.video.statistics.domains;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common supertype of the statistics records. A record is its kind, uploaded as type=kind, and its
 * own fields, uploaded after it as URL-encoded k=v pairs in the order the record puts them.
 */
public abstract class StatRecord {

    private final String kind;

    protected StatRecord(String kind) {
        this.kind = kind;
    }

    /**
     * Puts the record's own fields; a null value is uploaded as "".
     */
    protected abstract void putFields(Map<String, Object> fields);

    /**
     * The record as query text: "type=kind&k=v&...". Built at call time, so later changes to the
     * record do not reach it.
     */
    public String toQuery() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", kind);
        putFields(fields);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
