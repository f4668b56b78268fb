package com.selledor.video.statistics.domains;

import android.text.TextUtils;

import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DateUtils;

import java.util.Map;

/**
 * Time spent on a page, in ms. Pages are timed from the last onPageStart; the play page has its
 * own start, kept with the video it was started for, because its end comes as a new object.
 */
public class PageRecord extends StatRecord {

    private static long pageStartTime;
    private static long playPageStartTime;
    private static boolean playPageOpen;
    private static String playPageVideoId;

    private final String pageId;
    private String videoId = "";
    private String title = "";
    private String pageType = "";
    private String ref = "";
    private String tag = "";
    private String simId = "";
    private String rToken = "";
    private String vRemark = "";
    private String vToken = "";
    private long duration;

    public PageRecord(String pageId) {
        super("page");
        this.pageId = pageId;
    }

    public PageRecord(String pageId, String title, String type, String ref, String tag) {
        this(pageId);
        this.title = title;
        this.pageType = type;
        this.ref = ref;
        this.tag = tag;
    }

    public PageRecord(String pageId, String title, String type, String ref, String tag, long durationMs) {
        this(pageId, title, type, ref, tag);
        this.duration = durationMs;
    }

    public PageRecord(String pageId, String videoId) {
        this(pageId);
        this.videoId = videoId;
    }

    public PageRecord(String pageId, String videoId, String title, String type, String ref, String tag,
                      String simId, String rToken, String vRemark, String vToken) {
        this(pageId, title, type, ref, tag);
        this.videoId = videoId;
        this.simId = simId;
        this.rToken = rToken;
        this.vRemark = vRemark;
        this.vToken = vToken;
    }

    public static void onPageStart() {
        pageStartTime = DateUtils.getCurrentTime();
    }

    /**
     * Sends the record, timed from onPageStart unless durationGiven, and makes its page the
     * referring page of what comes next.
     */
    public static void onPageEnd(PageRecord record, boolean durationGiven) {
        if (!durationGiven) {
            record.duration = DateUtils.getCurrentTime() - pageStartTime;
        }
        PageActionTracker.lastPage = record.pageId;
        CustomerStatistics.sendPageRecord(record);
    }

    public static synchronized void onPlayPageStart(PageRecord record) {
        playPageStartTime = DateUtils.getCurrentTime();
        playPageVideoId = record.videoId;
        playPageOpen = true;
    }

    /**
     * Sends the play page of the video last started, referred by lastPage when it names no
     * reference. Ends for another video (the pager's neighbour pages) or without a start send
     * nothing.
     */
    public static synchronized void onPlayPageEnd(PageRecord record, boolean durationGiven) {
        if (!playPageOpen || !TextUtils.equals(playPageVideoId, record.videoId)) {
            return;
        }
        playPageOpen = false;
        if (!durationGiven) {
            record.duration = DateUtils.getCurrentTime() - playPageStartTime;
        }
        if (TextUtils.isEmpty(record.ref)) {
            record.ref = PageActionTracker.lastPage;
        }
        CustomerStatistics.sendPageRecord(record);
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
        fields.put("id", pageId);
        fields.put("videoId", videoId);
        fields.put("title", title);
        fields.put("pageType", pageType);
        fields.put("ref", ref);
        fields.put("tag", tag);
        fields.put("simId", simId);
        fields.put("rToken", rToken);
        fields.put("vRemark", vRemark);
        fields.put("vToken", vToken);
        fields.put("duration", duration);
    }
}
