/*
 * Wraps a native media player. loadLibrary must run first: it picks and loads three native
 * libraries and sets the static flag that lets createMediaPlayerNative return a player (it returns
 * null otherwise) and lets the static version, P2P and cache calls reach native code. Each
 * instance forwards its playback calls to native methods. The static callbacks turn native
 * playback events into log codes and numbered messages for the base class. p2pInit also starts a
 * thread that reports Wi-Fi changes to native code every ten seconds.
 */
package com.video.videosdk.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.getkeepsafe.relinker.ReLinker;
import com.video.videosdk.LibraryVersionInfo;
import com.video.videosdk.MediaPlayerCommon;

import java.io.File;
import java.lang.ref.WeakReference;

public class MediaPlayerNative extends IMediaPlayer {
    public static final String utils_p2p_library_name = "utils_p2p";                //p2p 库名字
    public static final String ffmpeg_p2p_library_name = "ijkffmpeg";                //ffmpeg 名字
    public static final int mLibMediaPlayerVer = 66;                                   //内置 mediaplayer 库版本
    public static final String mediaplayer_library_name = "mediaplayer";             //mediaplayer 名字
    /**
     * Incremented under the class lock for each created player, so ids start at 1 and are never
     * reused within a process.
     */
    private static int mCurrentId = 0;
    /**
     * 0 after a clean load, 1 for a CPU other than ARMv7, 2 when the no-context load fails, 7 when
     * the ffmpeg or utils load fails. Fallback steps append the digits 3 to 6 by multiplying by
     * ten; for example, a failed directory load gives 4, a failed ReLinker retry makes it 45, and
     * a failed final System.loadLibrary makes it 456.
     */
    public static int mIsLoadLibraryStateCode = 0;
    /**
     * Absolute path of the app-private "libs" directory that loadLibrary scans; stays empty when
     * it is called without a Context.
     */
    public static String library_dir_path = "";

    /**
     * Stored by loadLibrary before any checks; the Wi-Fi thread reads it on each poll.
     */
    static Context mContext = null;
    /**
     * The Wi-Fi polling thread of the latest p2pInit; a new p2pInit interrupts it, which ends it.
     */
    private static Thread mWiFiThread = null;

    /**
     * Ordinals must match the error codes native code passes to ifeng_player_error, which indexes
     * values() with them.
     */
    enum ERROR_INFO {                                //native错误信息
        ERROR_INFO_ANALYSIS_UNKNOW,                  //未知
        ERROR_INFO_ANALYSIS_HEAD_ERROR,              //头解析错误
        ERROR_DOWNLOAD_ERROR
    }

    private int mId;
    private static boolean mIsLoadLibrary = false;                            //加载库是否正确
    private String mPlayerIDString = "";

    /**
     * Reachable only through createMediaPlayerNative, so the native library is already loaded when
     * genPlayerIDString asks it for the version.
     */
    private MediaPlayerNative(int id) {
        mId = id;
        mPlayerIDString = genPlayerIDString();
    }

    /**
     * Returns null until loadLibrary has succeeded; callers must check for it.
     */
    public static synchronized MediaPlayerNative createMediaPlayerNative() {
        MediaPlayerNative pMediaPlayerNative = null;
        if (mIsLoadLibrary) {
            ++mCurrentId;
            pMediaPlayerNative = new MediaPlayerNative(mCurrentId);
        }

        return pMediaPlayerNative;
    }

    /**
     * The three version getters return 0 when the libraries are not loaded, because calling an
     * unlinked native method would throw UnsatisfiedLinkError.
     */
    public static int getPlayerVersion() {
        int nVersion = 0;
        if (mIsLoadLibrary) {
            nVersion = ifengPlayerGetPlayerVersion();
        }
        return nVersion;
    }

    public static int getFFMPegVersion() {
        int nVersion = 0;
        if (mIsLoadLibrary) {
            nVersion = ifengPlayerGetFFMPegVersion();
        }
        return nVersion;
    }

    public static int getUtilsVersion() {
        int nVersion = 0;
        if (mIsLoadLibrary) {
            nVersion = ifengPlayerGetUtilsVersion();
        }
        return nVersion;
    }

    @Override
    public void init(MediaPlayerCommon.MediaPlayerLogFlag sendLogFlag) {
        super.init(sendLogFlag);
        // Native code gets only a weak reference, so it does not keep this player reachable; every
        // static callback below receives it back and calls get(), and those that use the player
        // return at once when it has already been collected.
        WeakReference<MediaPlayerNative> weak_this = new WeakReference<MediaPlayerNative>(this);
        ifengPlayerInit(weak_this);
    }

    @Override
    public String getPlayerIDString() {
        return mPlayerIDString;
    }

    private String genPlayerIDString() {
        String szRet = "";
        Integer numVersion = getPlayerVersion();
        // Digits are split by division: 66 gives "ifeng_v0.6.6" and 123 gives "ifeng_v1.2.3".
        int nMajor = numVersion / 100;
        int nMinor = numVersion / 10 % 10;
        int nBuild = numVersion % 10;
        szRet = "ifeng_v" + nMajor + "." + nMinor + "." + nBuild;
        return szRet;
    }

    /**
     * Native status 0 maps to STOP and 1 to START; any other value also yields STOP, since that is
     * the starting value.
     */
    public MediaPlayerCommon.MediaPlayerStatus getMeidaPlayStatus() {
        MediaPlayerCommon.MediaPlayerStatus ePlayerStatus = MediaPlayerCommon.MediaPlayerStatus.MEDIA_PLAYER_STATUS_STOP;
        int nStatus = ifengPlayerGetStatus();
        switch (nStatus) {
            case 0:
                ePlayerStatus = MediaPlayerCommon.MediaPlayerStatus.MEDIA_PLAYER_STATUS_STOP;
                break;
            case 1:
                ePlayerStatus = MediaPlayerCommon.MediaPlayerStatus.MEDIA_PLAYER_STATUS_START;
                break;
        }
        return ePlayerStatus;
    }

    /**
     * Checks the Wi-Fi network itself rather than the active network. A null ConnectivityManager,
     * a null NetworkInfo or a null state all give false.
     */
    static public boolean getNetworkIsWIFI(Context context) {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        boolean bIsWIFI = false;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            bIsWIFI = false;
        } else {
            activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null == activeNetInfo) {
                bIsWIFI = false;
            } else {
                NetworkInfo.State wifiInfo;
                wifiInfo = activeNetInfo.getState();
                if (null != wifiInfo) {
                    if (wifiInfo == NetworkInfo.State.CONNECTED) {
                        bIsWIFI = true;
                    } else {
                        bIsWIFI = false;
                    }
                } else {
                    bIsWIFI = false;
                }
            }
        }
        return bIsWIFI;
    }

    /**
     * Does nothing unless the libraries are loaded. The native P2P setup runs before the Wi-Fi
     * thread is replaced.
     */
    static public void p2pInit(String strServerURL, String strStunServerURL, String strGroup, double timeout, boolean isMain, int nFileIndex, String strMP4CachePath) {
        if (mIsLoadLibrary) {
            ifengPlayerP2PInit(strServerURL, strStunServerURL, strGroup, timeout, isMain, nFileIndex, strMP4CachePath);

            // Interrupting the old poller either wakes it from sleep or makes its next sleep
            // throw, so it returns and only the new thread keeps reporting.
            if (null != mWiFiThread) {
                mWiFiThread.interrupt();
            }
            mWiFiThread = new Thread(new Runnable() {
                public void run() {
                    boolean bWiFi = false;
                    boolean isFirst = true;
                    boolean bLastWiFi = false;
                    // The loop ends when interrupted by the next p2pInit, which starts its own
                    // thread; nothing is sent until loadLibrary has set mContext.
                    while (true) {
                        try {
                            if (null != mContext) {
                                bWiFi = MediaPlayerNative.getNetworkIsWIFI(mContext);
                                // Sends the first reading, then only readings that differ from the
                                // last one sent.
                                if (isFirst || (bLastWiFi != bWiFi)) {
                                    try {
                                        Log.i("MediaPlayerNative", "ifengPlayerSetWiFIStatue try");
                                        ifengPlayerSetWiFIStatue(bWiFi);
                                    } catch (Throwable e) {
                                        // A failed native call leaves bLastWiFi unchanged, so a
                                        // reading that still differs is sent again on the next
                                        // poll.
                                        bWiFi = bLastWiFi;
                                        Log.i("MediaPlayerNative", "ifengPlayerSetWiFIStatue catch");
                                    } finally {
                                        bLastWiFi = bWiFi;
                                        isFirst = false;
                                        Log.i("MediaPlayerNative", "ifengPlayerSetWiFIStatue IsWifi：" + bWiFi);
                                    }
                                }
                            }
                            // Polls every 10 s, even while mContext is still null.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }

                }

            });
            mWiFiThread.start();
        }
    }

    public void start() {
        ifengPlayerStart();
    }

    public void pause() {
        ifengPlayerPause();
    }

    public void stop() {
        ifengPlayerStop();
    }

    public void seekTo(long msec) {
        ifengPlayerSeekTo(msec);
    }

    public void seekToTime(long msec) {
        ifengPlayerSeekToTime(msec);
    }

    /**
     * Any Throwable from the native call is dropped.
     */
    public void setVolume(float fLeftVolume) {
        try {
            ifengPlayersetVolume(fLeftVolume);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns 0 when the native call throws.
     */
    public float getVolume() {
        float fVolume = 0f;
        try {
            fVolume = ifengPlayergetVolume();
        } catch (Throwable err) {
        }
        return fVolume;
    }

    /**
     * After the base and native release, the two flags are cleared so the next stream starts with
     * no parsed header and no completion.
     */
    public void release() {
        super.release();
        ifengPlayerRelease();
        mAnalysisHead = false;
        mIsPlayCompletion = false;
    }

    public void setVideoSurface(Surface surface) {
        ifengPlayerSetVideoSurface(surface);
    }

    public long getVideoLength() {
        return ifengPlayerGetVideoLength();
    }

    public int videoWidth() {
        return ifengVideoWidth();
    }

    public int videoHeight() {
        return ifengVideoHeight();
    }

    public long getCurrentShowTime() {
        return ifengPlayerGetCurrentShowTime();
    }

    public void setURL(String szURL) {
        super.setURL(szURL);
        // Passes the base class's mURL rather than szURL, so native code receives whatever
        // super.setURL stored.
        ifengPlayerSetURL(mURL);
    }

    /**
     * Called by native code once the stream header is parsed. It cancels mLoadOverTimeTimer, logs
     * 302000, posts the start message, and only then sets mAnalysisHead.
     */
    public static void analysisHeadCallBack(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        if (c == null) {
            return;
        }
        Log.i("MediaPlayerNative", "MediaPlayerNative analysisHeadCallBack");
        c.mLoadOverTimeTimer.cancel();
        c.sendLogRequest(302000, true);
        sendPlayerStartMessage(c);
        c.mAnalysisHead = true;
    }

    public static void ifeng_player_playing(Object MediaPlayerunRef, long nPlayingCurrentTime) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        // The playing time is narrowed to int before it is posted.
        sendPlayerPalyingMessage(c, (int) nPlayingCurrentTime);
    }

    /**
     * Does nothing; start messages are sent from analysisHeadCallBack instead.
     */
    public static void ifeng_player_start(Object MediaPlayerunRef) {
    }

    public static void ifeng_player_pause(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_pause");
        sendPlayerPauseMessage(c);
    }

    public static void ifeng_player_seek(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_seek");
        sendPlayerSeekMessage(c);
    }

    public static void ifeng_player_end(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        if (c == null) {
            return;
        }
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_end");
        // Logs 305000 and posts the end message before marking the player completed.
        c.sendLogRequest(305000, true);
        sendPlayerEndMessage(c);
        c.mIsPlayCompletion = true;
    }

    public static void ifeng_player_buffer_full(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        if (c == null) {
            return;
        }
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_full");
        // The 303000 log is sent only while mIsSendBufferFullLog is false, but message 6 is posted
        // on every call.
        if (!c.mIsSendBufferFullLog) {
            c.mIsSendBufferFullLog = true;
            c.sendLogRequest(303000, true);
        }
        Message msg = new Message();
        msg.what = 6;//缓冲已满
        msg.obj = c;
        sendMessage(msg);
    }

    public static void ifeng_player_buffer_empty(Object MediaPlayerunRef) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        if (c == null) {
            return;
        }
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_empty");
        // The post-increment compares the old count. Starting from 0, the first four calls log
        // 304001 to 304004 and later calls log nothing, while message 7 is always posted.
        if (c.mBufferEmptyCount++ <= 3) {
            c.sendLogRequest(304000 + c.mBufferEmptyCount, true);
        }
        Message msg = new Message();
        msg.what = 7;//缓冲为空
        msg.obj = c;
        sendMessage(msg);
    }

    public static void ifeng_player_error(Object MediaPlayerunRef, int nErrInfo, int nStatus, int nFileIndex) {
        WeakReference<MediaPlayerNative> weak_this = (WeakReference<MediaPlayerNative>) MediaPlayerunRef;
        MediaPlayerNative c = weak_this.get();
        if (c == null) {
            return;
        }
        Log.i("MediaPlayerNative", "MediaPlayerNative ifeng_player_error");
        Message msg = new Message();
        msg.what = 8;//播放错误
        msg.arg1 = MediaPlayerCommon.MediaPlayerError.UNKNOW_ERROR.ordinal();
        // A code outside 0..2 makes this index throw ArrayIndexOutOfBoundsException.
        ERROR_INFO eErrorInfo = ERROR_INFO.values()[nErrInfo];
        // Only a header error and download status 900001 post message 8. Statuses 301010 and
        // 301020 only log, 301040 also logs 308000 plus the file index (index 2 gives 308002), and
        // other statuses and ERROR_INFO_ANALYSIS_UNKNOW do nothing.
        switch (eErrorInfo) {
            case ERROR_INFO_ANALYSIS_HEAD_ERROR:
                msg.arg1 = MediaPlayerCommon.MediaPlayerError.ANALYSIS_HEAD_ERROR.ordinal();
                msg.obj = c;
                sendMessage(msg);
                break;
            case ERROR_DOWNLOAD_ERROR:
                switch (nStatus) {
                    case 301010:
                        c.sendLogRequest(301010, true);
                        break;
                    case 301020:
                        c.sendLogRequest(301020, true);
                        break;
                    case 301040:
                        c.sendLogRequest(301040, true);
                        c.sendLogRequest(308000 + nFileIndex, true);
                        break;
                    case 900001:
                        msg.arg1 = MediaPlayerCommon.MediaPlayerError.DATA_CTRL_ERROR_RES_NOT_FOUND.ordinal();
                        msg.obj = c;
                        sendMessage(msg);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    private native int ifengPlayerGetStatus();

    /**
     * Receives the weak reference that native code later hands to the static callbacks.
     */
    private native void ifengPlayerInit(Object ref);

    public native void ifengPlayerIsP2P(boolean bIsP2P);

    public native void ifengPlayerIsDownloadData(boolean bIsDownloadData);
    
    public native String ifengPlayerGetDownloadJsonString();

    public native void ifengPlayerSetURL(String url);

    public native void ifengPlayerStart();

    public native void ifengPlayerPause();

    public native void ifengPlayerStop();

    public native void ifengPlayerSeekTo(long pos);

    public native void ifengPlayerSeekToTime(long msec);

    public native void ifengPlayersetVolume(float fVolume);

    public native float ifengPlayergetVolume();

    public native void ifengPlayerRelease();

    public native void ifengPlayerSetVideoSurface(Surface surface);

    public native long ifengPlayerGetVideoLength();

    public native long ifengPlayerGetCurrentShowTime();

    public native int ifengVideoWidth();

    public native int ifengVideoHeight();

    private static native int ifengPlayerGetPlayerVersion();

    private static native int ifengPlayerGetFFMPegVersion();

    private static native int ifengPlayerGetUtilsVersion();

    private static native void ifengPlayerSetWiFIStatue(boolean bIsWiFIStatue);

    public native void ifengPlayerCollectorReportAddress(String strJSONAddress);

    private static native void ifengPlayerP2PInit(String strServerURL, String strStunServerURL, String strGroup, double timeout, boolean isMain, int nFileIndex, String strMP4CachePath);

    public native double ifengPlayerGetDownloadPercent();

    private static native void ifengClearCache();

    /**
     * A no-op until the libraries are loaded.
     */
    public static void clearCache() {
        if (mIsLoadLibrary) {
            ifengClearCache();
        }
    }

    /**
     * Only ARMv7 is accepted. Without a Context, the three libraries are loaded by name. With one,
     * ffmpeg and utils go through ReLinker, then a newer mediaplayer build in the private "libs"
     * directory is preferred over the built-in mediaplayer_66. Any failure falls back to the
     * built-in build through ReLinker and then System.loadLibrary, recording each step in
     * mIsLoadLibraryStateCode.
     */
    public static void loadLibrary(Context context, int nLoadBestVer) {
        Log.i("loadLibrary", "loadLibrary");
        // Reset so a repeated call reports only its own outcome.
        mIsLoadLibraryStateCode = 0;
        mContext = context;
        LibraryVersionInfo.CPU_TYPE eCPUArch = LibraryVersionInfo.getCPUArch();
        if (eCPUArch != LibraryVersionInfo.CPU_TYPE.CPU_TYPE_ARMV7) {
            mIsLoadLibrary = false;
            mIsLoadLibraryStateCode = 1;
        } else {
            String szFileVer = "_" + mLibMediaPlayerVer;
            if (null == context) {
                try {
                    System.loadLibrary(ffmpeg_p2p_library_name);
                    System.loadLibrary(utils_p2p_library_name);
                    System.loadLibrary(mediaplayer_library_name + szFileVer);
                    mIsLoadLibrary = true;
                } catch (Throwable e) {
                    mIsLoadLibrary = false;
                    mIsLoadLibraryStateCode = 2;
                }
            } else {
                File libDir = context.getDir("libs", Context.MODE_PRIVATE);

                library_dir_path = libDir.getAbsolutePath();
                // listFiles can return null, which the length check below handles by skipping the
                // scan.
                File[] filesList = libDir.listFiles();
                String autoFileName;
                int nSubfileStartPos;
                int nSubfileEndPos;
                try {
                    ReLinker.loadLibrary(context, ffmpeg_p2p_library_name);
                    ReLinker.loadLibrary(context, utils_p2p_library_name);
                } catch (Throwable e) {
                    mIsLoadLibraryStateCode = 7;
                    mIsLoadLibrary = false;
                    return;
                }
                try {
                    boolean loadGetSo = false;
                    int tempVer = 0;
                    String loadPath = "";

                    String soName = ".so";
                    if (null != filesList && filesList.length > 0) {
                        for (int i = 0; i < filesList.length; i++) {
                            File f = filesList[i];
                            autoFileName = f.getName();
                            int nIndex = autoFileName.indexOf(mediaplayer_library_name);
                            if (nIndex >= 0) {
                                nSubfileStartPos = nIndex + mediaplayer_library_name.length();
                                nSubfileEndPos = autoFileName.indexOf(soName);
                                
                                try {
                                    // The version is the text between "mediaplayer" plus one
                                    // separator character and ".so", so "libmediaplayer_70.so"
                                    // gives 70. Names that do not parse, or that lack ".so"
                                    // (indexOf gives -1, so substring throws), are skipped by the
                                    // catch.
                                    int soVer = Integer.parseInt(autoFileName.substring(nSubfileStartPos + 1, nSubfileEndPos));
                       
                                    Log.i("loadLibrary", "loadLibrary v:" + soVer + ", " + f.getAbsolutePath());
                                    // With files 60, 70 and 80 and nLoadBestVer 70, the scan stops
                                    // at 70 and loads it. With nLoadBestVer 0, it tracks the
                                    // highest, 80. Listing order is unspecified, but a match
                                    // always wins because it breaks out with its own path.
                                    if (soVer > mLibMediaPlayerVer && nLoadBestVer > 0 ) {
                                        if (soVer == nLoadBestVer) {
                                            loadGetSo = true;
                                            loadPath = f.getAbsolutePath();
                                            break;
                                        }
                                    }
                                    
                                    if (soVer > tempVer) {
                                        tempVer = soVer;
                                        loadPath = f.getAbsolutePath();
                                    }

                                } catch (Exception err) { }
                            }
                        }

                        // The highest version is loaded only if it beats the built-in 66; with
                        // only version 60 present, the built-in library is used. If System.load
                        // throws, the outer catch appends 4 and retries the built-in build.
                        if ((loadGetSo && nLoadBestVer > 0) || tempVer > mLibMediaPlayerVer){
                            System.load(loadPath);
                            loadGetSo = true;
                        }
                    }
                    if (!loadGetSo) {
                        try {
                            //没有可用的更高版本私有库时，加载内置版本的库
                            ReLinker.loadLibrary(context, mediaplayer_library_name + szFileVer);
                            Log.i("loadLibrary", "loadLibrary v:" + mediaplayer_library_name + szFileVer);
                        } catch (Throwable e) {
                            // Appends 3 and tries System.loadLibrary. If that also throws, the
                            // outer catch appends 4, giving 34, and tries ReLinker again.
                            mIsLoadLibraryStateCode = mIsLoadLibraryStateCode * 10 + 3;
                            System.loadLibrary(mediaplayer_library_name + szFileVer);
                        }
                    }
                } catch (Throwable e) {
                    try {
                        mIsLoadLibraryStateCode = mIsLoadLibraryStateCode * 10 + 4;
                        ReLinker.loadLibrary(context, mediaplayer_library_name + szFileVer);
                        Log.i("loadLibrary", "loadLibrary v:" + mediaplayer_library_name + szFileVer);
                    } catch (Throwable err) {
                        try {
                            mIsLoadLibraryStateCode = mIsLoadLibraryStateCode * 10 + 5;
                            System.loadLibrary(mediaplayer_library_name + szFileVer);
                        } catch (Throwable error) {
                            mIsLoadLibraryStateCode = mIsLoadLibraryStateCode * 10 + 6;
                            mIsLoadLibrary = false;
                            return;
                        }
                    }
                }
                // Set once one of the mediaplayer loads has succeeded.
                mIsLoadLibrary = true;
            }
        }
    }
}
