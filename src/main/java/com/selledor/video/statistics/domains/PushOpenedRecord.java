/*
 * PushUtils.onNotificationOpened sends this before it opens ActivityMain; pushId abc uploads as
 * type=push_open&pushId=abc.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A push notification the user opened.
 */
public class PushOpenedRecord extends StatRecord {

    private final String pushId;

    public PushOpenedRecord(String pushId) {
        super("push_open");
        this.pushId = pushId;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("pushId", pushId);
    }
}
