package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A play error report: the error id built from a play record's state, and the video.
 */
public class VErrRecord extends StatRecord {

    private final String errId;
    private final String videoId;
    private final String url;
    private final String desc;

    public VErrRecord(String errId, String videoId, String url, String desc) {
        super("verr");
        this.errId = errId;
        this.videoId = videoId;
        this.url = url;
        this.desc = desc;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("errId", errId);
        fields.put("videoId", videoId);
        fields.put("url", url);
        fields.put("desc", desc);
    }
}
