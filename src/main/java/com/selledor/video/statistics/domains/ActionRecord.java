/*
 * Builds an action record whose query is type=action followed by all eight fields in a fixed
 * order. The shorter constructors chain upward, so a tap with no list position leaves position,
 * simId and both tokens as empty strings.
 */
package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * A tracked tap or gesture: the action id, its flag ("yes", "no" or "") and the page it happened
 * on; list taps add the item's position and tokens.
 */
public class ActionRecord extends StatRecord {

    private final String action;
    private final String actFlag;
    private final String page;
    /**
     * The "" defaults keep every key in the upload even when the constructor used does not set it.
     */
    private String position = "";
    private String simId = "";
    private String rToken = "";
    private String vToken = "";
    private String vMark = "";

    public ActionRecord(String action, String actFlag, String page) {
        super("action");
        this.action = action;
        this.actFlag = actFlag;
        this.page = page;
    }

    public ActionRecord(String action, String actFlag, String page, int position, String simId, String rToken) {
        this(action, actFlag, page);
        // Stored as text, so position 3 is uploaded as position=3.
        this.position = String.valueOf(position);
        this.simId = simId;
        this.rToken = rToken;
    }

    public ActionRecord(String action, String actFlag, String page, int position, String simId, String rToken,
                        String vToken, String vMark) {
        this(action, actFlag, page, position, simId, rToken);
        this.vToken = vToken;
        this.vMark = vMark;
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        // This order, after type, is the order of the query pairs.
        fields.put("action", action);
        fields.put("actFlag", actFlag);
        fields.put("page", page);
        fields.put("position", position);
        fields.put("simId", simId);
        fields.put("rToken", rToken);
        fields.put("vToken", vToken);
        fields.put("vMark", vMark);
    }
}
