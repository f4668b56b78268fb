package com.selledor.video.statistics;

import com.selledor.video.bean.VideoItemBean;
import com.selledor.video.statistics.domains.VideoRecord;

/**
 * Turns one play page's status reports into play records: PLAY_PLAYING opens a record, PLAY_STOP
 * closes and sends it. A start while a record is open and a stop without one are ignored.
 */
public class VideoRecordCountManger {

    // The values of FragmentPlay.PLAY_PLAYING and PLAY_STOP
    private static final int PLAY_PLAYING = 0x08;
    private static final int PLAY_STOP = 0x07;

    private VideoRecord mRecord;

    public void insertStatistics(int playStatus, VideoItemBean item) {
        if (playStatus == PLAY_PLAYING) {
            if (mRecord == null) {
                mRecord = new VideoRecord(item);
                synchronized (VideoRecord.recordsLock) {
                    VideoRecord.videoRecords.add(mRecord);
                }
            }
        } else if (playStatus == PLAY_STOP) {
            if (mRecord != null) {
                VideoRecord record = mRecord;
                mRecord = null;
                record.stop();
                CustomerStatistics.sendVODRecord(record);
            }
        }
    }
}
