/*
 * ORMLite maps each instance to one row of table focus_model, with followId as the primary key
 * column and userId as a plain column. The getters and setters only read and write the two fields.
 */
package com.selledor.video.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A followed author kept in the local database, keyed by the author's follow id.
 */
@DatabaseTable(tableName = "focus_model")
public class FocusModel {

    @DatabaseField(id = true, columnName = "followId")
    private String followId;

    @DatabaseField(columnName = "userId")
    private String userId;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows; both fields
     * start null.
     */
    public FocusModel() {
    }

    public FocusModel(String followId, String userId) {
        this.followId = followId;
        this.userId = userId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "FocusModel{followId='" + followId + "', userId='" + userId + "'}";
    }
}
