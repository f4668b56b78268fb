/*
 * Uploads only the push id after its kind, URL-encoded: pushId abc gives
 * type=push_access&pushId=abc.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A push message that reached the app.
 */
public class PushAccessRecord extends StatRecord {

    private final String pushId;

    public PushAccessRecord(String pushId) {
        super("push_access");
        this.pushId = pushId;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("pushId", pushId);
    }
}
