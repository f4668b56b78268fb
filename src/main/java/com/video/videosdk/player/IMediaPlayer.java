package com.video.videosdk.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.video.videosdk.MediaPlayerCommon;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the SDK's players: the source, the per-source flags the native callbacks keep, a load
 * timeout, log requests and player messages. Messages go to the main thread with obj = the
 * player: 1 start, 2 playing (arg1 = position in ms), 3 pause, 4 seek, 5 end, 6 buffer full,
 * 7 buffer empty, 8 error (arg1 = a MediaPlayerError ordinal). Nothing in the app listens to
 * them yet, so they are only logged.
 */
public abstract class IMediaPlayer {

    private static final String TAG = "IMediaPlayer";
    /**
     * A source whose header is not read this long after setURL fails with LOAD_OVER_TIME_ERROR.
     */
    private static final long LOAD_OVER_TIME_MS = 30000;

    private static Handler sHandler;

    protected String mURL = "";
    protected boolean mAnalysisHead;
    protected boolean mIsPlayCompletion;
    protected boolean mIsSendBufferFullLog;
    protected int mBufferEmptyCount;
    protected Timer mLoadOverTimeTimer;
    private MediaPlayerCommon.MediaPlayerLogFlag mLogFlag = MediaPlayerCommon.MediaPlayerLogFlag.MEDIA_PLAYER_LOG_NOT_SEND;

    public void init(MediaPlayerCommon.MediaPlayerLogFlag sendLogFlag) {
        mLogFlag = sendLogFlag;
    }

    public abstract String getPlayerIDString();

    /**
     * A new source: its flags start afresh and its load timeout starts.
     */
    public void setURL(String szURL) {
        mURL = szURL;
        mAnalysisHead = false;
        mIsPlayCompletion = false;
        mIsSendBufferFullLog = false;
        mBufferEmptyCount = 0;
        if (mLoadOverTimeTimer != null) {
            mLoadOverTimeTimer.cancel();
        }
        mLoadOverTimeTimer = new Timer(true);
        mLoadOverTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!mAnalysisHead) {
                    sendLogRequest(301000, true);
                    sendMessage(Message.obtain(null, 8,
                            MediaPlayerCommon.MediaPlayerError.LOAD_OVER_TIME_ERROR.ordinal(), 0, IMediaPlayer.this));
                }
            }
        }, LOAD_OVER_TIME_MS);
    }

    public void release() {
        if (mLoadOverTimeTimer != null) {
            mLoadOverTimeTimer.cancel();
        }
    }

    /**
     * Logs the code when this player was set to send logs; with bWithURL the line names the source.
     */
    protected void sendLogRequest(int code, boolean bWithURL) {
        if (mLogFlag == MediaPlayerCommon.MediaPlayerLogFlag.MEDIA_PLAYER_LOG_SEND) {
            Log.i(TAG, getPlayerIDString() + " code " + code + (bWithURL ? " " + mURL : ""));
        }
    }

    protected static void sendPlayerStartMessage(IMediaPlayer player) {
        sendMessage(Message.obtain(null, 1, player));
    }

    protected static void sendPlayerPalyingMessage(IMediaPlayer player, int nPlayingCurrentTime) {
        sendMessage(Message.obtain(null, 2, nPlayingCurrentTime, 0, player));
    }

    protected static void sendPlayerPauseMessage(IMediaPlayer player) {
        sendMessage(Message.obtain(null, 3, player));
    }

    protected static void sendPlayerSeekMessage(IMediaPlayer player) {
        sendMessage(Message.obtain(null, 4, player));
    }

    protected static void sendPlayerEndMessage(IMediaPlayer player) {
        sendMessage(Message.obtain(null, 5, player));
    }

    protected static synchronized void sendMessage(Message msg) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "player message " + msg.what + " arg1 " + msg.arg1);
                }
            };
        }
        sHandler.sendMessage(msg);
    }
}
