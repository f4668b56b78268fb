package com.selledor.video.statistics.domains;

import android.os.SystemClock;

import com.selledor.video.bean.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The play of a list item, from playback start to stop. Open plays wait in videoRecords (guarded
 * by recordsLock) until they are sent.
 */
public class VideoRecord extends VodRecord {

    public static final List<VideoRecord> videoRecords = new ArrayList<>();
    public static final Object recordsLock = new Object();

    private final long startTime;

    /**
     * Starts the play now; playback has begun, so its first frame is shown.
     */
    public VideoRecord(VideoItemBean item) {
        super(item.getId());
        simId = item.getSimId();
        rToken = item.getrToken();
        vToken = item.getvToken();
        vRemark = item.getvRemark();
        reftype = item.getReftype();
        prepareTime = item.getPlayerPrepareTime();
        length = item.getPhvideo() == null ? 0 : item.getPhvideo().getLength();
        successPlayFirstFrame = true;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the play: the seconds since the start become its play time.
     */
    public void stop() {
        totalPlayTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
    }
}
