/*
 * ShareDialogFragment sends this only after MobSDK.share returns true, with the video id and the
 * platform name it passed, as in type=share&id=42&platform=<name>.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A video shared to one platform.
 */
public class ShareRecord extends StatRecord {

    private final String id;
    private final String platform;

    public ShareRecord(String id, String platform) {
        super("share");
        this.id = id;
        this.platform = platform;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", id);
        fields.put("platform", platform);
    }
}
