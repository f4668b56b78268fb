package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * One play of a video on demand: what was played, how long the player took to prepare (ms), the
 * clip length and the seconds played. Equality is identity, so a record can be removed from a
 * list after reset().
 */
public class VodRecord extends StatRecord {

    protected String id;
    protected String simId;
    protected String rToken;
    protected String vToken;
    protected String vRemark;
    protected String reftype;
    protected long prepareTime;
    protected int length;
    protected long totalPlayTime;
    protected boolean successPlayFirstFrame;

    public VodRecord(String id) {
        super("vod");
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Seconds played.
     */
    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public boolean isSuccessPlayFirstFrame() {
        return successPlayFirstFrame;
    }

    /**
     * Buffering segments of the error id; the player reports no buffering, so none.
     */
    public String getBNString() {
        return "";
    }

    public boolean getIsSeekErr() {
        return false;
    }

    public boolean getIsErr() {
        return false;
    }

    public String getDurInconsistency() {
        return "";
    }

    /**
     * Clears what was counted once the record is sent.
     */
    public void reset() {
        totalPlayTime = 0;
        successPlayFirstFrame = false;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", id);
        fields.put("simId", simId);
        fields.put("rToken", rToken);
        fields.put("vToken", vToken);
        fields.put("vRemark", vRemark);
        fields.put("reftype", reftype);
        fields.put("prepareTime", prepareTime);
        fields.put("length", length);
        fields.put("playTime", totalPlayTime);
        fields.put("firstFrame", successPlayFirstFrame ? "yes" : "no");
    }
}
