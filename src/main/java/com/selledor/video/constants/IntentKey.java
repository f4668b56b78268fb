/*
 * Shared string keys and a few int flag values, so that the code storing a value and the code
 * reading it back use the same text. Most entries are String keys; the int groups are compared as
 * values rather than used as keys. The class holds no logic or state. Only PUSH_ON can change at
 * run time.
 */
package com.selledor.video.constants;

/**
 * Keys are matched by their exact, case-sensitive string value, not by the constant's name.
 * Changing a value breaks any pairing between a writer and a reader built against the old text.
 */
public class IntentKey {
    /**
     * music Constants
     */
    public static final String AUDIO_PROGRAM_LIST = "audio_program_list";
    /**
     * CURRENT_PROGRAM, PROGRAM_LIST and AUDIO_PROGRAM_LIST are three different keys. A value
     * stored under one is not found under another.
     */
    public static final String CURRENT_PROGRAM = "current_program";
    public static final String PROGRAM_LIST = "program_list";
    public static final String CURRENT_PARM_INDEX = "current_parm_index";
    /**
     * Index keys are kept apart from the list keys above, so a list and a position within it can
     * travel together under separate keys.
     */
    public static final String PROGRAM_LIST_INDEX = "program_list_index";
    public static final String ANCHOR = "anchor";
    public static final String LIVE_IFENG_URL = "liveIfengUrl";
    public static final String LIVE_BY_PUSH_INDEX = "livePushIndex";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String AUDIO_PAGE_NUM = "audio_page_num";
    public static final String AUDIO_FM_NAME = "audio_fm_name";
    /**
     * The field name ends in "URl", but the value is all lower case. Code must refer to the field,
     * not retype the text.
     */
    public static final String AUDIO_FM_IMAGE_URl = "audio_fm_image_url";
    public static final String AUDIO_FM_GUID = "audio_fm_guid";
    public static final String AUDIO_FM_TYPE = "audio_fm_type";
    public static final String AUDIO_FM_URl = "audio_fm_url";
    public static final String AUDIO_PROGRAM_ID = "audio_programid";
    public static final String FM_DURATION = "fm_duration";
    public static final String FM_FILE_SIZE = "fm_file_size";
    public static final String LIVE_SERVICE_TIME = "live_service_time";
    /**
     * The field name and its value differ ("live_is_get_time"). Search for the value when tracing
     * stored data.
     */
    public static final String LIVE_GET_SERVICETIME = "live_is_get_time";
    public static final String HISTORY_BOOK_MARK = "history_book_mark";
    public static final String AUDIO_OR_VIDEO = "audio_or_video";
    /**
     * BUNDLE_YES is 1 and BUNDLE_NO is 0. A reader that falls back to 0 when the key is absent
     * cannot tell a missing entry from BUNDLE_NO.
     */
    public static final int BUNDLE_YES = 1;
    public static final int BUNDLE_NO = 0;
    public static final String BUNDLE_BROADCAST_FOR_COMMENT = "bundle_broadcast_for_comment";
    public static final String BUNDLE_STATE_FOR_COMMENT = "bundle_state_for_comment";
    /**
     * LOGINBROADCAST ("loginCast") and LOGIN_BROADCAST_FOR_COMMENT ("login_Cast") differ only by
     * an underscore and letter case, so they never match each other.
     */
    public static final String LOGINBROADCAST = "loginCast";
    /**
     * 登录广播接收条件为true
     */
    public static final String LOGINSTATE = "state";
    /**
     * 登录广播用户账号接收key
     */
    public static final String LOGIN_USERACCOUNT = "LOGIN_USERACCOUNT";
    /**
     * DATA_INFO and MSG_STATUS have values unrelated to their names ("msg_have" for MSG_STATUS).
     * Always reference the field.
     */
    public static final String DATA_INFO = "data_info";
    public static final String MSG_STATUS = "msg_have";

    /**
     * The URL and title are separate keys, so one can be supplied without the other.
     */
    public static final String WEB_VIEW_URL = "webview_url";
    public static final String WEB_VIEW_TITLE = "webview_title";

    /**
     * from_param_for_video  data.channel.statisticsCode
     */
    public static final String FROM_PARAM_FOR_VIDEO = "from_param_for_video";
    /**
     * The ad variant is a distinct key from FROM_PARAM_FOR_VIDEO, so the two values can be carried
     * side by side.
     */
    public static final String FROM_PARAM_FOR_VIDEO_AD = "from_param_for_video_ad";
    //VIDEO_START_TIME主要是用来计算统计中的时长
    //视频开始的时间
    public static final String VIDEO_START_TIME = "video_start_time";
    /**
     * app启动时间，主要用在统计
     */
    public static final String APP_START_TIME = "app_start_time";

    /**
     * News
     */
    public static final String IFENG_NEWS_ID = "ifeng.news.id";
    public static final String IFENG_NEWS_CONTENT = "ifeng.news.content";

    /**
     * 来自弹出广告key
     */
    public static final String IS_FROM_SPLASH_ACTIVITY = "isFromSplashActivity";
    /**
     * 启动时得到的广告信息
     */
    public static final String AD_MODEL_FROM_SPLASH_ACTIVITY = "ad_model_from_splash_activity";

    /**
     * The store name and URL keys form a pair that is read together by whoever consumes them.
     */
    public static final String STORE_APP_NAME = "store_app_name";
    public static final String STORE_APP_URL = "store_app_url";
    /**
     * 是否是从闹钟弹出框跳转 点播界面
     */
    public static final String IS_FROM_ALARM = "isFromAlarm";

    public static final String TV_LIVE_INFO = "tv_live_info";
    public static final String IS_FROM_HISTORY = "is_from_history";
    public static final String IS_FROM_MINE = "is_from_mine";
    //pushType栏目不支持提示
    public static final String PUSH_TYPE_NOSUPPORTED = "PUSH_TYPE_NOSUPPORTED";
    /**
     * PUSH_TYPE_NOSUPPORTED and this flag use upper-case values, unlike most keys here. The case
     * must match exactly.
     */
    public static final String FLAG_PUSHTYPE_NOSUPPORTED_HINT = "FLAG_PUSHTYPE_NOSUPPORTED_HINT";
    public static final String IS_FROM_PUSH = "is_from_push";

    /*直播推送跳转标志*/
    public static final String LIVE_INFO_MODEL = "LiveInfoModel";
    /**
     * This value is upper case while LIVE_INFO_MODEL is mixed case. Each must be used verbatim.
     */
    public static final String PUSH_LIVE_CLASSIC = "PUSH_LIVE_CLASSIC";

    /*收听离线缓冲*/
    public static final String CACHE_VIDEO_MODEL = "cache_video_model";
    /**
     * The plural key is a separate entry from CACHE_VIDEO_MODEL, so a single model and a
     * collection do not overwrite each other.
     */
    public static final String CACHE_VIDEO_MODELS = "cache_video_models";

    /*电台离线到梯形任务列表*/
    public static final String CACHE_FOLDER_MODEL = "cache_folder_model";
    /**
     * PUSH_ON is not final, so any code can reassign it. Readers see whatever value it holds at
     * that moment, not necessarily "push_on".
     */
    public static String PUSH_ON = "push_on";

    public static final String FOLDER_GUID = "folder_guid";
    /**
     * This value is upper case, unlike the surrounding keys.
     */
    public static final String IS_FROM_CACHE = "IS_FROM_CACHE";
    public static final String FOLDER_TYPE = "folder_type";

    /**
     * LOGIN_FAIL, LOGIN_SUCCESS and LOGIN_NONE form one group valued 0, 1 and 2.
     */
    public static final int LOGIN_FAIL = 0;
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_NONE = 2;
    /**
     * UNLOGIN and LOGINING reuse 0 and 1. A stored 0 or 1 carries no record of which group it came
     * from, so compare it only against its own group.
     */
    public static final int UNLOGIN = 0;
    public static final int LOGINING = 1;
    /**
     * LOGIN_STATE ("login_state") is a different key from LOGINSTATE ("state").
     */
    public static final String LOGIN_STATE = "login_state";

    /**
     * 跳转评论再次登录时传入playCommentView中的广播
     */
    public static final String LOGIN_BROADCAST_FOR_COMMENT = "login_Cast";

    /*直播评论弹出软键盘使用*/
    public static final String IS_SHOW_EDIT_DANMU = "is_show_edit_danma";

    /*直播评论弹出软键盘使用*/
    public static final String IS_SHOW_DANMA = "is_show_danma";
    // 版本更新 ：强制更新是否去检查
    public static final String UPDATECONFIG_NOCHECK = "UPDATECONFIG_NOCHECK";
    // 版本更新 ：UpdateConfig
    public static final String UPDATECONFIG_OBJ = "UPDATECONFIG_OBJ";
    //点播私有剧集ID
    public static final String VOD_ID = "vod_id";
    //点播Echid
    public static final String VOD_ECHID = "vod_echid";
    //点播GUID
    public static final String VOD_GUID = "vod_guid";
    /*是否进行转成shareInfo问题使用*/
    public static final String IS_CONVERT_SHAREINFO = "is_convert_shareinfo";
    //EXTRA_BUNDLE
    public static final String BUNDLE_EXTRAS = "bundle_extras";

    /**
     * These three keys carry a list tag plus a home item's image and title as separate entries.
     */
    public static final String LIST_TAG = "list_tag";
    public static final String HOME_VIDEO_IMG = "home_video_img";
    public static final String HOME_VIDEO_TITLE = "home_video_title";

    /**
     * LAYOUT_TYPE is a key name, not a layout value. The meaning of the stored value lives with
     * its users.
     */
    public static final String LAYOUT_TYPE = "layout_type";

    //定位到TV页面
    public static final String LOCATE_TO_TV = "locate_to_tv";

    // Av onetoone Broadcast
    public static final String ONE_TO_ONE_BROADCAST = "onetoone.broadcast";
    /**
     * The ACTION_ values below are dotted strings that are used as identifiers rather than as
     * extras keys. Sender and receiver must share the exact text.
     */
    public static final String ACTION_NOTIFY_UI_CHANGE = "notify.ui.change";
    public static final String ACTION_CHANGE_3GNET_SERVICE = "change.3gnet.service";
    public static final String ACTION_INIT_CONTROLL_AUDIO_SERVICE = "init.control.with.audio.service";
    public static final String ACTION_OVERFLOW_AUDIO_SERVICE = "overflow.with.audio.service";
    public static final String ACTION_AUDIO_PREPARING = "action.audio.preparing";
    public static final String ACTION_AUDIO_PLAYING = "action.audio.playing";
    public static final String ACTION_AUDIO_PAUSE = "action.audio.pause";
    /**
     * This value follows the same "action.audio." prefix as the preparing, playing and pause
     * entries.
     */
    public static final String ACTION_AUDIO_STATE_ERROR="action.audio.error";

    // 直播Key
    public static final String TV_LIVE_FROM_PUSH = "tv_live_from_push";
    /**
     * The live keys below all share the "tv_live_" prefix and keep wemedia id, name, channel id,
     * chid and echid in separate entries.
     */
    public static final String TV_LIVE_WEMEDIA_ID = "tv_live_wemedia_id";
    public static final String TV_LIVE_WEMEDIA_NAME = "tv_live_wemedia_name";
    public static final String TV_LIVE_CHANNEL_ID = "tv_live_channel_id";
    public static final String TV_LIVE_CHID = "tv_live_chid";
    public static final String TV_LIVE_ECHID = "tv_live_echid";

    // 收听频道使用
    public static final String ACTION_CLOSE_ACTIVITY = "com.ifeng.newvideo.activity.close";
    /**
     * These three keys are short camel or lower-case values, distinct from the "tv_live_" and
     * "vr_live_" variants.
     */
    public static final String CHANNELID = "channelId";
    public static final String CHID = "chid";
    /**
     * E_CHID ("echid") differs from VOD_ECHID ("vod_echid") and TV_LIVE_ECHID, so the echid stored
     * by one screen is not read by another.
     */
    public static final String E_CHID = "echid";
    public static final String TOPIC_TYPE = "topic_type";
    public static final String TOPIC_ID = "topic_id";

    // 播放页面引用的页面
    public static final String STATISTICS_REF_PAGE = "statistics_ref_page";
    //标签类VOD页
    public static final String STATISTICS_TAG_PAGE = "statistics_tag_page";

    //聚合页引用播放页带回执使用key
    public static final String FM_STATISTICS_V_TAG = "from_param_for_statistics_v_tag";

    /*虚拟直播播放*/
    public static final String VR_VIDEO_LIST =  "vr_video_list";
    /**
     * The list and the current position are separate keys, so the position indexes into the list
     * passed alongside it.
     */
    public static final String VR_CURRENT_POSITION_IN_VIDEO_LIST =  "vr_current_position_in_video_list";
    public static final String VR_VIDEO_IS_FROM_HISTORY = "vr_video_is_from_history";
    /**
     * The seek position is kept apart from the list position: one is a place in the list, the
     * other a point within playback.
     */
    public static final String VR_SEEKTO_POSITION = "vr_seekto_position";
    public static final String VR_LIVE_ID = "vr_live_id";
    public static final String VR_LIVE_CHID = "vr_live_chid";
    public static final String VR_LIVE_ECHID = "vr_live_echid";
    public static final String VR_LIVE_URL = "vr_live_url";
    public static final String VR_LIVE_PROGRAM_TITLE = "vr_live_program_title";
    public static final String VR_LIVE_WE_MEDIA_NAME = "vr_live_we_media_name";
    public static final String VR_LIVE_WE_MEDIA_ID = "vr_live_we_media_id";
    public static final String VR_LIVE_SHARE_URL = "vr_live_share_url";
    /**
     * The VR live keys share the "vr_live_" prefix. Each field travels under its own key.
     */
    public static final String VR_LIVE_IMAGE_URL = "vr_live_image_url";
    //点击热点跳转进入详情页进行搜索使用
    public static final String SEARCH_KEYWORD = "search_keyword";

    /** 评论，关注列表行为统计 ：需要从群聊列表点击进入个人中心时 用于区分 进入个人中心统计**/
    public static final String WE_MEIDA_ID =  "we_meida_id";

}
