/*
 * Holds five int client settings, and for each a string constant spelling its field name, so code
 * that saves or reads a setting by key uses the constant rather than a literal.
 */
package com.selledor.video.bean;

/**
 * Client settings from the server. SharePreUtils.setConfigData stores each value under the key
 * below, which is also its JSON name.
 */
public class ConfigBean {

    /**
     * Each value must match its field's spelling exactly; REMINDNUN holds "remindNum", so renaming
     * a field means changing its constant as well.
     */
    public static final String LIKENUM = "likeNum";
    public static final String SHOWREPRINT = "showReprint";
    public static final String REMINDNUN = "remindNum";
    public static final String PLAYVIDEONUM = "playVideoNum";
    public static final String DOUBLELIKENUM = "doubleLikeNum";

    /**
     * A setting that is never set reads 0, the int default.
     */
    private int likeNum;
    private int showReprint;
    private int remindNum;
    private int playVideoNum;
    private int doubleLikeNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getShowReprint() {
        return showReprint;
    }

    public void setShowReprint(int showReprint) {
        this.showReprint = showReprint;
    }

    public int getRemindNum() {
        return remindNum;
    }

    public void setRemindNum(int remindNum) {
        this.remindNum = remindNum;
    }

    public int getPlayVideoNum() {
        return playVideoNum;
    }

    public void setPlayVideoNum(int playVideoNum) {
        this.playVideoNum = playVideoNum;
    }

    public int getDoubleLikeNum() {
        return doubleLikeNum;
    }

    public void setDoubleLikeNum(int doubleLikeNum) {
        this.doubleLikeNum = doubleLikeNum;
    }
}
