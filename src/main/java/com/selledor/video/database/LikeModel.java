/*
 * ORMLite maps each instance to one row of table like_model. videoId is the primary key, so a
 * video has at most one row whatever its userId, and userId is stored beside it.
 */
package com.selledor.video.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A liked video kept in the local database. userId "" marks a guest like.
 */
@DatabaseTable(tableName = "like_model")
public class LikeModel {

    @DatabaseField(id = true, columnName = "videoId")
    private String videoId;

    @DatabaseField(columnName = "userId")
    private String userId;

    /**
     * ORMLite uses this no-argument constructor when reading rows; both fields start null.
     */
    public LikeModel() {
    }

    public LikeModel(String videoId, String userId) {
        this.videoId = videoId;
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LikeModel{videoId='" + videoId + "', userId='" + userId + "'}";
    }
}
