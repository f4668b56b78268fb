/*
 * Uploads id, colType, actFlag and title after type=column. Following author column 7 titled Tom
 * gives type=column&id=7&colType=wm&actFlag=yes&title=Tom.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A follow (action true) or unfollow of a column such as an author ("wm").
 */
public class ColumnRecord extends StatRecord {

    private final String id;
    /**
     * Holds the constructor's type argument, which is uploaded under the key colType.
     */
    private final String colType;
    private final boolean action;
    private final String title;

    public ColumnRecord(String id, String type, boolean action, String title) {
        super("column");
        this.id = id;
        this.colType = type;
        this.action = action;
        this.title = title;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", id);
        fields.put("colType", colType);
        fields.put("actFlag", action ? "yes" : "no");
        fields.put("title", title);
    }
}
