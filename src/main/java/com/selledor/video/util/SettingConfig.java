/*
 * Holds only the key names for user settings such as Wi-Fi-only downloads, push, DLNA, audio
 * pausing and prompts on network switches.
 */
package com.selledor.video.util;

public class SettingConfig {
    /**
     * 仅WIFI下下载
     */
    public static final String DOWNLOAD_VIDEO_ONLY_WIFI = "download_video_only_wifi";

    /**
     * 自动接受推送消息
     */
    public static final String PUSH_ON = "push_on";

    /**
     * DLNA模式
     */
    public static final String DLNA_ON = "dlna_on";

    public static final String PAUSE_AUDIO = "pause_audio";

    /**
     * 网络切换时是否需要提示用
     */
    public static final String WIFI_CONDITION = "wifi_onoff";
}
