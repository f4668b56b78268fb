/*
 * Rewrites image URLs so they ask for a given size, written as a w…_h… path segment. getUrl first
 * swaps any existing size segment for the requested one. It then strips the ".cuff" marker and,
 * for URLs not already on the image host constant, inserts that host and the size after the http
 * prefix. Empty input is returned as is, and an exception leaves the last value reached.
 */
package com.selledor.video.util;

import android.text.TextUtils;

public class IfengImgUrlUtils {
    static final String HTTP_PREFIX = "http://";
    static final String HTTP_D_CUFF_IFENGIMG_COM = HTTP_PREFIX + "d.cuff.ifengimg.com";
    static final String HTTP_D_IFENGIMG_COM = HTTP_PREFIX + "d.ifengimg.com";
    static final String HTTP_D_CUFF_IFENGIMG_COM_W300_H169 = HTTP_D_CUFF_IFENGIMG_COM + "/w300_h169/";
    static final String HTTP_D_IFENGIMG_COM_W300_H169 = HTTP_D_IFENGIMG_COM + "/w300_h169/";
    public static final String CUFF = ".cuff";
    public static final String W300_H169  = "w300_h169";
    public static final String W200_H150  = "w200_h150";
    public static final String W300_H300  = "w300_h300";
    public static final String W300_H400  = "w300_h400";
    public static final String W960_H640  = "w960_h540";
    public static final String W170_H170 = "w170_h170";

    /**
     * 根据长短视频的图片，加上屏幕的宽高
     * @param url 初始的图片的url
     * @return 处理后的图片url
     */
    public static String getImgUrl(String url) {
        return getUrl(url, W960_H640);
    }
    /**
     * 根据音频的图片，加上固定的宽高
     * @param url 初始的图片的url
     * @return 处理后的图片url
     */
    public static String getAudioImgUrl(String url) {
        return getUrl(url, W170_H170);
    }

    /**
     * 给图片url加上指定的宽高
     * @param url 初始的图片的url
     * @return 处理后的图片url
     */
    public static String getUrl(String url, String wh) {
        try {
            if(!TextUtils.isEmpty(url)) {
                url = replaceWH(url.trim(), wh);
                url = getNoFreeUrl(url,wh);
            }
        } catch (Exception ignore) {
        }
        return url;
    }

    private static String replaceWH(String url, String wh) {
        // A URL already holding the size is kept; otherwise the first segment that starts with "w"
        // and contains "_h", ignoring case, is replaced wherever it appears, so
        // ".../w300_h169/a.jpg" with W170_H170 becomes ".../w170_h170/a.jpg".
        if (url.contains(wh)) {
            return url;
        }
        String[] strings = url.split("/");
        for (String s : strings) {
            if(s.toLowerCase().startsWith("w") && s.toLowerCase().contains("_h")) {
                url = url.replace(s, wh);
                return url;
            }
        }
        return url;
    }

    private static String getFreeUrl(String url, String wh) {
        boolean b1 = url.startsWith(HTTP_D_CUFF_IFENGIMG_COM);
        // b2 holds when ".cuff" appears at most once, including when it is absent and both indexes
        // are -1.
        boolean b2 = url.lastIndexOf(CUFF) <= url.indexOf(CUFF);
        if (!b1 || !b2) {
            if (url.contains(CUFF)) {
                url = url.replace(CUFF,"");
            }
            if (url.startsWith(HTTP_D_IFENGIMG_COM)) {
                url = url.replace(HTTP_D_IFENGIMG_COM,HTTP_D_CUFF_IFENGIMG_COM);
            } else {
                url = url.replace(HTTP_PREFIX, HTTP_D_IFENGIMG_COM + "/" + wh + "/");
            }
        }
        return url;
    }
    private static String getNoFreeUrl(String url, String wh) {
        if (url.contains(CUFF)) {
            url = url.replace(CUFF,"");
        }
        if (!url.startsWith(HTTP_D_IFENGIMG_COM)) {
            url = url.replace(HTTP_PREFIX, HTTP_D_IFENGIMG_COM + "/" + wh + "/");
        }

        return url;
    }
}
