/*
 * Turns a raw video URL into an authorized playback string through VideoAuthClient, logging the
 * raw and the result. An empty URL gives "", and a URL without "http" is returned unchanged. If
 * building the auth string throws, the error is logged and "" is returned.
 */
package com.selledor.video.play;

import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.PhoneConfig;
import com.video.videosdk.videoauth.AuthParam;
import com.video.videosdk.videoauth.VideoAuthClient;

public class PlayUrlAuthUtils {
    public static final String TAG = PlayUrlAuthUtils.class.getSimpleName();

    public static String getVideoAuthUrl(String url, String vid) {
        String urlAuth = "";

        if (EmptyUtils.isEmpty(url)) {
            LogUtils.d(TAG, " videoId = " + vid + "\n raw videoUrl = " + url + "\n auth videoUrl =  ");
            return "";
        }

        boolean skipAuth = false;//本地省略 也不构造AuthParam
        // Any URL without the substring "http" counts as local, for example "/sdcard/a.mp4", and
        // is passed through without building AuthParam.
        if (!url.contains("http")) {
            skipAuth = true;
        }
        if (skipAuth) {
            urlAuth = url;
        } else {
            try {
                AuthParam param = new AuthParam();
                param.url = url;
                param.vid = vid;
                param.pver = "android_v1.0.0";
                param.sver = PhoneConfig.getSoftVersion();
                param.plantform = "android";
                param.sourceType = "bananaapp";
                param.publishID = PhoneConfig.getPublishId();
                // The current time in milliseconds is sent with the parameters on each call.
                param.tm = System.currentTimeMillis();
                param.uid = "";
                urlAuth = VideoAuthClient.getAuthParamString(param);
            } catch (Exception e) {
                // urlAuth is still "" here, so a failure returns an empty string rather than the
                // raw URL.
                LogUtils.e(TAG, "getVideoAuthUrl error ! " + e);
            }
        }
        LogUtils.d(TAG, " videoId = " + vid + "\n raw videoUrl = " + url + "\n auth videoUrl = " + urlAuth);
        return urlAuth;
    }

    public static String getLiveAuthUrl(String url) {
        return "";
    }

}
