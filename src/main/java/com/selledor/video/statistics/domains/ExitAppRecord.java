package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * An app exit: seconds in the app and seconds of video played since the start.
 */
public class ExitAppRecord extends StatRecord {

    private final long appDur;
    private final long playDur;

    public ExitAppRecord(long appDurSec, long playDur) {
        super("exit");
        this.appDur = appDurSec;
        this.playDur = playDur;
    }

    /**
     * Adds playTime (seconds) to the stored total: null, 0 or a previous result.
     */
    public static long getAllPlayTime(Object stored, long playTime) {
        long total = stored == null ? 0 : Long.parseLong(stored.toString());
        return total + playTime;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("appDur", appDur);
        fields.put("playDur", playDur);
    }
}
