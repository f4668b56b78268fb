/*
 * Holds only string constants: the name of the app's private preferences file and the key names
 * stored in it, grouped loosely by playback, push, alarms, sign-in and client statistics. Callers
 * pass them to getSharedPreferences and to the preference getters and putters, as PhoneConfig does
 * for the file name, the UID and the publish id cache.
 */
package com.selledor.video.util;

/**
 * Key names in the preferences file selledor_sp. Values persist on devices, so changing any key
 * string orphans the data saved under the old text, misspellings included.
 */
public class SharePreConstants {

    /**
     * PhoneConfig opens this file in MODE_PRIVATE and also stores its own statisticId key here,
     * defined outside this class, so a new key must not reuse that text.
     */
    public static final String PREFERENCE_FILE_NAME = "selledor_sp";
    public static final String PREFERENCES_INSTALL_SOFTVERSION = "install_softversion";
    /**
     * Caches the first line of the publish id file; PhoneConfig.publishidRead reads the file only
     * while this entry is missing or empty.
     */
    public final static String PREFERENCES_KEY_PUBLISHID = "pi";

    /**
     * Lookups must use the stored text exactly as written, play_audio_tpye.
     */
    public final static String PLAY_AUDIO_TYPE = "play_audio_tpye";
    // 3g网络下播放是否显示流量弹框提示
    public final static String MOBILE_ALERT = "mobile_alert";
    public static final String IS_DOUBLE_CLICKED = "is_double_clicked";

    /**
     * Keys are case-sensitive, so this key and PREFFERENCE_UID name two separate entries;
     * PhoneConfig.getUID reads and writes only the upper-case one.
     */
    public final static String PREFFERENCE_UID_LOWER = "uid";
    public final static String PREFFERENCE_UID = "UID";
    public final static String PREFFERENCE_LOGIN_TIME = "loginTime";
    public final static String ISOVERFLOW = "isoverflow";

    public final static String PUSH_TAG_SP_NO = "pushTagSPNo";
    public final static String PUSH_TAG_PSP_NO = "pushTagPSPNo";
    /**
     * 清晰度设置
     */
    public static final String CLARITY_S = "clarityS";
    public static final String VIDEO_DEFINITION = "videoDefinition";
    public static final String SHOULD_USE_IJKPLAYER = "shouldUseIJKPlayer";

    public static final String NET_LAST_VERSION = "net_last_version";
    public static final String FIRST_OPEN = "first_open";
    public static final String CHANNEL_UPDATE = "channelUpdate";
    public static final String CHANNEL_UPDATE_LV2 = "channelUpdate_lv2";
    public static final String PLAY_INFO_GUID = "v7_guide";
    public static final String VIDEO_PLAY_GESTURE_HINT = "vod_play_gesture_hint";
    public static final String LIVE_PLAY_GESTURE_HINT = "live_play_gesture_hint";
    public static final String OPEN_PUSH_NUM = "open_push_num";
    public static final String OPEN_PUSH_DATE = "open_push_date";
    public static final String PLAY_PAGE_UP_GUIDE = "play_page_up_guide";
    public static final String ALARM_SWITCH = "alarmSwitch";//闹钟开关
    public static final String ALARM_REPEAT = "alarmRepeat";//重复设置
    public static final String ALARM_REPORT = "alarmReport";
    public static final String ALARM_PROGRAMME = "alarmProgramme";
    public static final String ALARM_HOUR = "ALARM_HOUR";
    public static final String ALARM_MINUTE = "ALARM_MINUTE";
    public static final String INREVIEW = "inreview";
    public static final String AUTH_CODE_STATUS = "AuthCodeStatus";
    public static final String HAS_USER_SELECTED_VOD_STREAM = "has_user_selected_vod_stream";
    public static final String DESK_SHORTCUT_VERSION = "desk_shortcut_version";
    public static final String USER_INFO = "userInfo";
    public static final String DEVICE_ID = "device_id";
    /**
     * The constant name says cache while the stored text says catch; code reaches it through the
     * constant, so the text must stay as it is.
     */
    public static final String IF_VIDEO_CACHE_SDCARD = "if_video_catch_sdcard";
    public static final String AUDIO_TIME_CLOSE_OPTION_INDEX = "audio_time_close_option_index";
    public static final String ERR_STATISTICS_RATIO = "errStatisticsRatio";
    public static final String COLUMN_ISFIRST = "columnFirstRun";
    public static final String P2P_STATISTICS_ON_OFF = "p2p_statistics_on_off";
    public static final String P2P_STATISTICS_SINGLE_RATIO = "p2p_statistics_single_ratio";
    public static final String P2P_STATISTICS_TOTAL_RATIO = "p2p_statistics_total_ratio";
    public static final String PLAY_HIGH_VIDEO_FAILD = "play_high_video_faild";
    public static final String HAS_SEND_STATISTIC_FOR_AUDIO_STOP = "has_send_statistic_for_audio_stop";
    public static final String DATA_VERSION_NAME = "dataVersion";
    public static final String LIVE_STREAM = "liveStream";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String CLIENT_CLOSE_NUM = "close_num";
    public static final String DOWNLOAD_FIRST_ENTER = "download_first_enter";

    public final static String SERVER_LOCAL_TIME_DIFF = "server_local_time_diff";

    /**
     * 登录签到日期
     */
    public final static String SIGN_DAY = "sign_in_day";
    /**
     * 月份
     */
    public final static String SIGN_MONTH= "sign_in_month";
    public final static String SIGN_IN_MOBILE= "sign_in_mobile_no";

    public final static String UPGRADE_DATE= "upgrade_date";
    public final static String UPDATE_AVALIABLE= "update_avaliable";

    public final static String SHOULD_SHOW_HOME_GUID_GESTURE_HINT = "should_show_home_guid_gesture_hint";

    //version
    public final static String PREFFRENCE_VERSION = "prefferenceVersion";

    //client statistic
    public final static String CLIENT_FIRST_OPEN_TIME = "client_first_open_time";
    /**
     * The constant name says client and clost, but the value is stored under last_close_time, so a
     * search by constant name will not match the stored text.
     */
    public final static String CLIENT_LAST_CLOST_TIME = "last_close_time";
    public static final String CLIENT_OPEN_NUM = "client_open_num";
    public static final String CLIENT_OPEN_DAYS = "client_open_days";

    // hello 页面引导页标识
    public static final String PREFFERENCE_KEY_HELLO_GUIDE = "helloGuide";

}
