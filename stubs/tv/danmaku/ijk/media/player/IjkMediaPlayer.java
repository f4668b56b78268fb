/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native player; not served
 * by any registry). No native code and no decoding: it opens the source and keeps time.
 *
 * API an IjkVideoView can rely on (all of IMediaPlayer):
 * - new IjkMediaPlayer(): listeners are called on the Looper of the creating thread (the main
 *   Looper when that thread has none).
 * - setDataSource(String url): keeps the URL; nothing is opened yet.
 * - prepareAsync(): opens the URL with an HTTP GET on a background thread. A bad URL, "" or no
 *   source, a failed connection or an HTTP error status -> onError(mp, MEDIA_ERROR_UNKNOWN (1),
 *   MEDIA_ERROR_IO (-1004)); else the duration is taken from the reply header
 *   X-Content-Duration (seconds; 0 = unknown) and onPrepared(mp) follows.
 * - start(): plays a prepared source: isPlaying() true, getCurrentPosition() advances with
 *   SystemClock.uptimeMillis(). The first start after each prepare posts
 *   onInfo(mp, MEDIA_INFO_VIDEO_RENDERING_START (3), 0). At the end of the duration the player stops
 *   and calls onCompletion(mp); start() after completion plays again from 0. start() before the
 *   source is prepared does nothing.
 * - pause(): keeps the position, stops the clock. stop(): stops; prepareAsync() again to replay.
 * - reset(): back to idle (no source, position and duration 0). release(): like reset, and drops the
 *   listeners; a pending prepare reports nothing after reset/release.
 * - getDuration(), getCurrentPosition(): ms.
 * - setSurface(Surface): kept; nothing is drawn.
 * - static loadLibrariesOnce(null), native_profileBegin(String), native_profileEnd(): no-ops.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int TIMEOUT_MS = 15000;

    private final Handler handler;
    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            checkCompletion();
        }
    };

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private String path;
    private Surface surface;
    /** Bumped by every prepare, reset and release, so a stale open reports nothing. */
    private int generation;
    private boolean prepared;
    private boolean renderingStartSent;
    private boolean playing;
    private long durationMs;
    /** Position when the clock last stopped or started. */
    private long positionMs;
    private long startedAt;

    /** The real one loads the native libraries through the given loader; nothing to load here. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final int token = ++generation;
        final String source = path;
        prepared = false;
        playing = false;
        handler.removeCallbacks(completionCheck);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = open(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == generation) {
                            onOpened(duration);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    /** Returns the duration in ms (0 when the reply states none), or -1 when the source can't be opened. */
    private static long open(String source) {
        try {
            URLConnection connection = new URL(source).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                ((HttpURLConnection) connection).disconnect();
                return -1;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // the stand-in plays nothing; the body is only read through
                }
            }
            String seconds = connection.getHeaderField("X-Content-Duration");
            return seconds == null ? 0 : Math.max(0, Math.round(Double.parseDouble(seconds.trim()) * 1000));
        } catch (Exception e) {
            return -1;
        }
    }

    private void onOpened(long duration) {
        if (duration < 0) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        prepared = true;
        renderingStartSent = false;
        durationMs = duration;
        positionMs = 0;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletionCheck();
        if (!renderingStartSent) {
            renderingStartSent = true;
            final int token = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (token == generation && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private void scheduleCompletionCheck() {
        handler.removeCallbacks(completionCheck);
        if (playing && durationMs > 0) {
            handler.postDelayed(completionCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void checkCompletion() {
        if (!playing) {
            return;
        }
        if (getCurrentPosition() < durationMs) {
            scheduleCompletionCheck();
            return;
        }
        playing = false;
        positionMs = durationMs;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completionCheck);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        surface = null;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completionCheck);
        path = null;
        prepared = false;
        playing = false;
        durationMs = 0;
        positionMs = 0;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long position = positionMs + SystemClock.uptimeMillis() - startedAt;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
