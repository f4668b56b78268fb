package com.selledor.video.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A statistics upload that failed to send, kept by its full URL until a later send succeeds.
 */
@DatabaseTable(tableName = "statistic_model")
public class StatisticModel {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "url")
    private String url;

    public StatisticModel() {
    }

    public StatisticModel(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "StatisticModel{id=" + id + ", url='" + url + "'}";
    }
}
