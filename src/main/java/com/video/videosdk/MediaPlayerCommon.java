package com.video.videosdk;

public class MediaPlayerCommon {

    /**
     * Whether a player sends its log requests.
     */
    public enum MediaPlayerLogFlag {
        MEDIA_PLAYER_LOG_SEND,
        MEDIA_PLAYER_LOG_NOT_SEND
    }

    public enum MediaPlayerStatus {
        MEDIA_PLAYER_STATUS_STOP,
        MEDIA_PLAYER_STATUS_START
    }

    /**
     * Sent as arg1 (the ordinal) of error message 8.
     */
    public enum MediaPlayerError {
        UNKNOW_ERROR,
        ANALYSIS_HEAD_ERROR,
        DATA_CTRL_ERROR_RES_NOT_FOUND,
        LOAD_OVER_TIME_ERROR
    }
}
