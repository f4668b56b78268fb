package com.selledor.video.update;

/**
 * Progress of the update download, sent through Rxbus by BGAUpgradeUtil.downloadApkFile.
 */
public class BGADownloadProgressEvent {
    /**
     * Bytes expected; -1 when the server does not say.
     */
    private long mTotal;
    private long mProgress;

    public BGADownloadProgressEvent(long total, long progress) {
        mTotal = total;
        mProgress = progress;
    }

    public long getTotal() {
        return mTotal;
    }

    public long getProgress() {
        return mProgress;
    }
}
