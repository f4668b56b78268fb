/*
 * setVideoPath releases the old player and opens a new one, whose callbacks move mCurrentState
 * through preparing, prepared, completed or error. start, pause and the getters check that state
 * before touching the player. The TextureView from setRender owns the Surface, which outlives each
 * player and is handed to whichever one is open. mPlayingReported pairs each PLAY_PLAYING with one
 * PLAY_STOP, sent on release or error.
 */
package com.selledor.video.player.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.selledor.video.player.UpdatePlayStatusListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer: opens a path, shows it on a TextureView (render 2), keeps the
 * player state, forwards the player's listeners, and reports FragmentPlay.PLAY_PLAYING when a
 * source starts playing and FragmentPlay.PLAY_STOP when it stops after that.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * States this view tracks itself; start, pause and getDuration read them instead of asking the
     * player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int RENDER_TEXTURE_VIEW = 2;
    /** The play status codes, as FragmentPlay.PLAY_PLAYING and FragmentPlay.PLAY_STOP. */
    private static final int PLAY_PLAYING = 0x08;
    private static final int PLAY_STOP = 0x07;

    private int mCurrentState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    /**
     * Outlives each player: it is attached to every player setVideoPath opens and cleared only
     * when the texture is destroyed.
     */
    private Surface mSurface;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private UpdatePlayStatusListener mUpdatePlayStatusListener;

    private long mOpenTime;
    private long mPrepareCostTime;
    /** PLAY_PLAYING was sent for the current source and PLAY_STOP is still owed. */
    private boolean mPlayingReported;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUpdatePlayStatusListener(UpdatePlayStatusListener listener) {
        mUpdatePlayStatusListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /** Opens the path (any earlier source is released) and prepares it asynchronously. */
    public void setVideoPath(String path) {
        // Releasing first also sends PLAY_STOP for the old source if PLAY_PLAYING was reported, so
        // the listener hears the stop before the new source starts.
        release();
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        // If the texture is already available the surface is attached now; otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        // Reset so getPrepareCostTime reads 0 until this source is prepared.
        mPrepareCostTime = 0;
        mOpenTime = SystemClock.elapsedRealtime();
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
        // In the preparing state start() is refused until onPrepared moves the view to prepared.
        mCurrentState = STATE_PREPARING;
    }

    /** Only RENDER_TEXTURE_VIEW (2) draws; its surface goes to the open player. */
    public void setRender(int render) {
        // Other render values and repeat calls return at once, so at most one TextureView is ever
        // added.
        if (render != RENDER_TEXTURE_VIEW || mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface over the texture, given to the open player if there is one and
                // kept for later players.
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player lets go of the surface before it goes away; returning true lets the
                // texture release its SurfaceTexture.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Index 0 puts the video beneath any other children of this layout.
        addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void start() {
        // A call while preparing, idle or in error does nothing and is not queued. For example,
        // start() right after setVideoPath has no effect, so callers start from the prepared
        // callback.
        if (mMediaPlayer != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED
                || mCurrentState == STATE_PLAYBACK_COMPLETED)) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            // Sent once per source: resuming after pause or replaying after completion reports
            // nothing new.
            if (!mPlayingReported) {
                mPlayingReported = true;
                reportStatus(PLAY_PLAYING);
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mCurrentState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    /** Stops and releases the player; safe to call at any time and more than once. */
    public void stopPlayback() {
        release();
    }

    public int getDuration() {
        // Reads 0 before preparing finishes, after an error and after release.
        return mMediaPlayer != null && isInPlaybackState() ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Milliseconds from setVideoPath to onPrepared for the current source (0 until prepared). */
    public long getPrepareCostTime() {
        return mPrepareCostTime;
    }

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed.
        return mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The state goes idle even when no player existed, and a pending PLAY_STOP is sent either
        // way.
        mCurrentState = STATE_IDLE;
        reportStopped();
    }

    private void reportStopped() {
        // The flag keeps PLAY_STOP to one per PLAY_PLAYING; for example, an error followed by
        // release sends it only once.
        if (mPlayingReported) {
            mPlayingReported = false;
            reportStatus(PLAY_STOP);
        }
    }

    private void reportStatus(int status) {
        if (mUpdatePlayStatusListener != null) {
            mUpdatePlayStatusListener.updatePlayStatus(status);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback and releases the player; a new setVideoPath is needed
        // to play again.
        release();
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Elapsed-realtime difference; for example, opening at 10,000 ms and preparing at
            // 10,350 ms gives 350.
            mPrepareCostTime = SystemClock.elapsedRealtime() - mOpenTime;
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Completion leaves mPlayingReported set, so PLAY_STOP follows later, on release or on
            // the next setVideoPath.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            // The listener hears the stop as soon as the error arrives, without waiting for
            // release.
            reportStopped();
            // False when no outer error listener is set; otherwise whatever that listener returns.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };
}
