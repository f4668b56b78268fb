/*
 * Defines the string action IDs that the statistics code reports for user actions: clicks, drags,
 * swipes, share targets, login and registration steps, playback and live controls, and a few push
 * and install events. Most values follow the module, element, action scheme from the class
 * comment, joined by underscores. Several constants share one value, for example 'play_pause',
 * 'copy', 'set_check_version' and 'share_qq', so a report cannot tell those names apart. A few
 * values end in '_' like a prefix, and a few contain '%s', which String.format fills in. Some
 * fields are static but not final.
 */
package com.selledor.video.statistics;

/**
 * Action-ID常量定义
 * <p>
 * Action-ID命名规则：
 * a)、模块（页面）
 * "home"--首页，"live"--直播，"mine"--我的，"set"--设置，"reg"--注册，"login"--登录，"audio"--音频模块，"video"--视频模块
 * "play"--播放页面
 * b)、元素类型
 * "ch"--channel频道，"pwd"--密码控件，"verify"--验证码(sms)控件，"sub"--关注，"item"--条目，"drag"--拖动
 * "feedback"--意见反馈，
 * c)、操作
 * "back"--返回,"add"--增加
 * </p>
 *
 */
public class ActionIdConstants {

    /**
    ================点击================
     1.app启动闪屏页模块
     */

    //闪屏
    public static final String CLICK_SPLASH = "launch";

    //我的
    public static final String CLICK_MINE = "mine";

    /**
     * Distinct from USER_CENTER_TO_SETTING ('set_goto'), although both names point at settings, so
     * each produces its own event.
     */
    public static final String CLICK_MY_SETTING = "my_setting";//我的设置

    /**
     * 'sub' is also the follow element code in the naming scheme, and the sub_* IDs below build on
     * it; changing this value leaves those untouched.
     */
    public static final String CLICK_SUB = "sub";//关注

    //关注全部
    public static final String CLICK_SUB_ALL = "sub_all";

    //首页
    public static final String CLICK_HOME = "home";

    //搜索
    public static final String CLICK_SEARCH = "search";
    //搜索入口
    public static final String CLICK_SEARCH_HOME = "search_entry";
    //分享
    public static final String CLICK_SHARE = "share";
    //跳过广告
    public static final String CLICK_SPLASH_JUMP_AD = "jump_launch_ad";
    //返回
    public static final String CLICK_BACK = "back";
    //缓存
    public static final String CLICK_CACHE = "cache";
    //详情
    public static final String CLICK_DETAIL = "detail";

    //登录界面
    public static final String CLICK_LOGIN_WX = "login_wx";//微信

    /**
     * Third-party login IDs are 'login_' plus a platform code; the same qq and sina codes reappear
     * in the share IDs, where they name share targets.
     */
    public static final String CLICK_LOGIN_QQ = "login_qq";//qq
    public static final String CLICK_LOGIN_SINA = "login_sina";//微博

    /**
     * Reported from the login page, so it keeps the 'login_' prefix; the registration page's own
     * steps use 'reg_'.
     */
    public static final String CLICK_LOGIN_REG = "login_reg";//注册

    /**
     * The account and password IDs pair an element with an action: '_edit' for typing into the
     * field and '_clear' for its clear button, the same pattern the verify_* IDs use.
     */
    public static final String CLICK_ACCOUNT_EDIT = "account_edit";//账号输入
    public static final String CLICK_ACCOUNT_CLEAR = "account_clear";//账号清除
    public static final String CLICK_PWD_EDIT = "pwd_edit";//密码输入
    public static final String CLICK_PWD_CLEAR = "pwd_clear";//密码清除
    public static final String CLICK_PWD_FORGET = "pwd_forget";//忘记密码

    //注册界面
    public static final String CLICK_REG_GETSMS = "reg_getsms";//获取验证码
    /**
     * The plain protocol click; the two *_PROTOCOL_VIEW IDs below are separate values for the
     * terms view and the privacy terms.
     */
    public static final String CLICK_REG_PROTOCOL = "reg_protocol";//协议
    public static final String CLICK_REG_FINISH = "reg_finish";//完成
    /**
     * 'verify' is the SMS code control in the naming scheme, so verify_edit, verify_clear and
     * verify_refresh all act on that one field.
     */
    public static final String CLICK_VERIFY_EDIT = "verify_edit";//验证码输入
    public static final String CLICK_VERIFY_CLEAR = "verify_clear";//验证码清除
    public static final String CLICK_VERIFY_REFRESH = "verify_refresh";//验证码刷新
    /**
     * 注册条约 view展示
     */
    public static final String CLICK_REG_PROTOCOL_VIEW = "reg_protocol_view";
    /**
     * 注册 隐私条约 点击
     */
    public static final String CLICK_REG_PRIVACY_PROTOCOL_VIEW = "reg_privacy_protocol_view";
    /**
     * 登录入口
     */
    public static final String CLICK_LOGIN_ENTER = "login_enter";

    //新闻
    public static final String CLICK_NEWS = "news";

    /**
     * 'my_message' is the stem of the next two IDs, which only add suffixes, so renaming it alone
     * would split the family.
     */
    public static final String CLICK_MY_MSG = "my_message";//首页-我的消息

    public static final String CLICK_MSG_LOOK_MORE = "my_message_look_more";//查看全部

    public static final String CLICK_MSG_ITEM = "my_message_look";//查看消息条目

    public static final String CLICK_MY_FAVORITE = "my_favorite";//我的收藏

    public static final String CLICK_MY_HISTORY = "my_history"; // 历史记录

    public static final String CLICK_MY_CACHE = "my_cache";//首页-缓存

    /**
     * The favorites edit-mode IDs are generic 'my_' values, not 'my_favorite_' ones, so they do
     * not say which list was being edited.
     */
    public static final String CLICK_MY_DELETE = "my_delete"; //我的收藏-删除

    public static final String CLICK_MY_EDIT = "my_edit"; //我的收藏-编辑

    public static final String CLICK_MY_CHOOSE = "my_choose"; //我的收藏-全选

    public static final String CLICK_MY_CLEAR = "my_clear";//我的收藏-清空

    public static final String CLICK_MY_EDIT_FINISH = "my_edit_finish";//点击完成

    /**
     * The bare element code without a 'my_' prefix; the submit button extends it to
     * 'feedback_submit'.
     */
    public static final String CLICK_MY_FEEDBACK = "feedback"; //意见反馈

    /**
     * Uses the 'sub' element prefix although it is listed among the 'my' page entries.
     */
    public static final String CLICK_SUB_MEDIA = "sub_media";//我的-媒体号

    public static final String CLICK_SET_CACHE_CLEAR = "set_cache_clear";//缓存清除

    public static final String CLICK_SET_CACHE_PATH = "set_cache_path";//缓存路径更改

    /**
     * Same value as CLICK_NOW_UPDATE, so both constants report one and the same event.
     */
    public static final String CLICK_SET_CHECK_VER = "set_check_version";

    /**
     * The value is 'set_wlan' while the action concerns playback off WLAN; reports carry the
     * value, not the constant name.
     */
    public static final String CLICK_SET_MOBILE_PLAY = "set_wlan";//设置-非wlan环境播放

    public static final String CLICK_SET_MOBILE_CACHE = "set_mobile_cache";//设置-非wlan环境下缓存

    /**
     * A settings toggle, distinct from CLICK_PUSH_OPEN ('open_push'), which puts the action first
     * and has no module prefix.
     */
    public static final String CLICK_SET_PUSH = "set_push";//设置-消息推送

    public static final String CLICK_PUSH_OPEN = "open_push";//打开推送

    /**
     * Ends in '_', the shape of a prefix, as do CLICK_SEARCH_WEMEDIA and the VIP purchase-success
     * value; the other values are complete words.
     */
    public static final String CLICK_MY_H5 = "my_h5_";

    /**
     * Same value as the comment-menu CLICK_COPY, so a copy on the share page and a copy of a
     * comment report the same ID.
     */
    public static final String CLICK_SHARE_COPY = "copy";//分享页面copy

    public static final String CLICK_CACHE_PAUSE_ALL = "cache_pause_all";//缓存列表--全部暂停
    public static final String CLICK_CACHE_START_ALL = "cache_start_all";//缓存列表--全部开始
    public static final String CLICK_MY_AVATAR = "my_avatar";//首页--我的头像
    public static final String CLICK_MY_MARK = "my_mark";//首页--个人资料
    public static final String CLICK_MY_SUB = "my_sub";//首页--我的关注
    /**
     * The player gesture IDs below end in '_drag', the drag element code; 'mute' is a plain toggle
     * without it.
     */
    public static final String CLICK_MUTE = "mute";//静音
    public static final String CLICK_VOLUME_DRAG = "volume_drag";//音量调节
    public static final String CLICK_BRIGHT_DRAG = "brightness_drag";//亮度调节
    public static final String CLICK_PROGRESS_DRAG = "progress_drag";//快进快退
    /**
     * A general play-page drag next to the specific volume, brightness and progress drags; it
     * keeps the 'play' prefix that those three lack.
     */
    public static final String CLICK_PLAY_GESTURE_DRAG = "play_gesture_drag";//播放页手势拖动

    public static final String CLICK_BACK_DRAG = "back_drag";//返回收起播放页
    /**
     * The value is all upper case, matching its name, while the other values are mostly lower
     * case; comparisons need this exact spelling.
     */
    public static final String AUDIO_NET_3G = "AUDIO_NET_3G";

    //关注子条目 条目数字
    public static final String CLICK_SUB_ITEM = "sub_item";

    //关注订阅号全部 首页
    public static final String CLICK_SUB_WEMEDIA_ALL = "sub_look_all";
    //关注的 前面订阅号
    public static final String CLICK_SUB_IFENG_ITEM = "sub_ifeng_item";

//------------------------推荐关注-------------------------------

    //关注页推荐订阅号 条目数字
    public static final String CLICK_SUB_REC_WEMEDIA = "sub_rec_wemedia";

    //关注页推荐订阅号 更多 首页
    public static final String CLICK_SUB_REC_MORE = "sub_rec_more";

    //关注链接号关注详情
    public static final String CLICK_SUB_REC_ITEM = "sub_rec_wemedia_item";

    //关注链接登录
    public static final String CLICK_SUB_LOGIN = "sub_login";

    //评论输入
    public static final String CLICK_COMMENT_INPUT = "comment_input";

    // my已关注
    public static final String CLICK_MY_SUB_ITEM = "my_sub_item";

    //my未登录
    public static final String CLICK_MY_SUB_LOGIN = "my_sub_login";

    //=======点赞======
    //评论点赞
    public static final String CLICK_COMMENT_ICON = "comment_icon";

    //点赞（评论、弹幕、）
    public static final String CLICK_PRAISE = "praise";
    //取消
    public static final String ACT_CANCEL = "cancel";
    /**
     * Names a check result rather than a click, yet shares the same ID space as the click values.
     */
    public static final String RSA_CHECK_FAILED = "rsa_check_failed";
    //----------------h5分享-----------------
    //h5分享微信
    public static final String CLICK_SHARE_WX = "share_wx";
    //h5分享微信朋友圈
    public static final String CLICK_SHARE_WXF = "share_wxf";
    //h5分享QQ
    public static final String CLICK_SHARE_QQ = "share_qq";
    //h5分享QQ空间
    public static final String CLICK_SHARE_QQZONE = "share_qqzone";
    //h5分享微博
    public static final String CLICK_SHARE_SINA = "share_sina";
    //h5分享效果浏览器
    public static final String CLICK_SHARE_BROWSER = "h5_browser";
    //h5分享取消
    public static final String CLICK_SHARE_CANCEL = "h5_cancel";
    //h5分享刷新
    public static final String CLICK_SHARE_REFRESH = "h5_refresh";
    //h5分享效果更多
    public static final String CLICK_SHARE_MORE = "h5_more";
    /**
     * Listed with the h5 share IDs but uses the 'share_' prefix of the platform targets, not the
     * 'h5_' prefix of browser, cancel, refresh and more.
     */
    public static final String CLICK_SHARE_ALIPAY = "share_alipay";
    //h5分享已登录微信
    public static final String CLICK_SHARE_WX_QUICK = "share_wx_quick";
    //h5分享已登录微信朋友圈
    public static final String CLICK_SHARE_WXF_QUICK = "share_wxf_quick";
    //h5分享已登录QQ
    public static final String CLICK_SHARE_QQ_QUICK = "share_qq_quick";
    //h5分享已登录微博
    public static final String CLICK_SHARE_SINA_QUICK = "share_sina_quick";
    //----------------评论功能-----------------
    //评论：复制
    public static final String CLICK_COPY = "copy";
    //评论：回复
    public static final String CLICK_REPLY = "reply";
    //评论：跳转微博
    public static final String CLICK_SINA_PLATFORM = "sina_platform";
    //评论：发送微博
    public static final String CLICK_SINA_SEND = "sina_send";

    //搜索：编辑搜索内容
    public static final String CLICK_SEARCH_EDIT = "search_edit";

    //搜索：搜索推荐关键词
    public static final String CLICK_SEARCH_REC = "search_rec";
    //搜索：历史关键词
    public static final String CLICK_SEARCH_HIS = "search_his";
    // 搜索：搜索历史--清空
    public static final String CLICK_SEARCH_HIS_CLEAR = "search_his_clear";
    //搜索：清除搜索内容
    public static final String CLICK_SEARCH_CLEAR = "search_clear";
    //搜索：取消搜索
    public static final String CLICK_SEARCH_CANCEL = "search_cancel";
    //搜索：搜索点击结果
    public static final String CLICK_SEARCH_ITEM = "search_item_click";

    //----个人中心-----

    public static final String CLICK_MY_LOGIN_TEXT = "my_login_text";//点击个人中心登录文字
    /**
     * Logout uses the 'set' module prefix, so it counts as a settings-page action; the confirm
     * step appends '_sure'.
     */
    public static final String CLICK_LOGOUT = "set_exit";//退出登陆
    public static final String CLICK_LOGOUT_SURE = "set_exit_sure";//确认退出登陆
    public static final String CLICK_QQGROP = "qqgroup";//设置-qq群
    public static final String CLICK_ABOUT = "about";// 设置-关于
    /**
     * Extends 'about' with a suffix, the same stem-plus-suffix pattern as the message and logout
     * families.
     */
    public static final String CLICK_ABOUT_WELCOME = "about_welcome";// 关于-欢迎二维码
    public static final String CLICK_NOW_UPDATE = "set_check_version";//检查更新
    /**
     * Camel-case value, unlike the underscore style elsewhere; the reported string is exactly
     * 'jumpNewsApp'.
     */
    public static final String CLICK_JUMP_NEWS_APP = "jumpNewsApp";//跳转到新闻app
    /**
     * The value is 'my_sigin' as written; MY_CLICK_POINT and MY_CLICK_SIGN_IN use 'my_point' and
     * 'my_checkin', so these are three separate events.
     */
    public static final String CLICK_ONLINE_POINT = "my_sigin";

//---------反馈中心----------

    public static final String CLICK_FEEDBACK_SUBMIT = "feedback_submit";//提交反馈按钮
    /**
     * 'new_ver' and UPGRADE_VERSIONG's 'updata_version' are different values, so each
     * upgrade-related action is counted on its own.
     */
    public static final String CLICK_UPGRADE = "new_ver";//发现新版本
    /**
     * 沉默安装推送
     */
    public static final String NEWS_SILENCE_INSTALL = "news_silence_install";
    /**
     * 沉默下载完成推送
     */
    public static final String NEWS_SILENCE_DOWNLOAD_COMPLETE = "news_silence_download_complete";

    /**
     * 系统界面左右滑动
     */
    public static final String PLAY_FLING_LEFT = "play_left_move";

    //—————————————————————————频道功能点击——————————————————————————
    //频道编辑（开启编辑模式）
    public static final String CLICK_CH_EDIT = "ch_edit";

    //频道编辑（关闭编辑模式）
    public static final String CLICK_CH_CLOSE = "ch_close";

    //推荐频道条目
    public static final String CLICK_CH_REC_ITEM = "ch_rec_item";

    //频道更多
    public static final String CLICK_CH_MORE = "ch_more";

    //频道高清/标清
    public static final String CLICK_DEF_ITEM = "def_item";

    //频道高清/标清
    public static final String CLICK_DEF = "def";

    //凤凰fm更多
    public static final String CLICK_FM_MORE = "fm_more";

    //播放
    //视频播放|暂停
    public static final String CLICK_PLAY_PAUSE = "play_pause";
    //视频播放|继续播放
    public static final String CLICK_PLAY_CONTINUE = "play_continue";
    //视频播放|点播
    public static final String PLAY_CLICK_PLAY = "play_playing";
    //视频播放|点击暂停
    public static final String PLAY_CLICK_PAUSE = "play_pause";
    //视频播放|双击
    public static final String PLAY_CLICK_DOUBLE = "play_double";
    //视频播放|点赞
    public static final String PLAY_CLICK_LIKE = "play_like";
    // 视频播放|点击头像
    public static final String PLAY_CLICK_USER_HEAD = "play_head";

    //视频播放|点击昵称
    public static final String PLAY_CLICK_NICK_NAME = "play_nick_name";

    //  一个视频片子|重播
    public static final String CLICK_PLAY_RETRY = "play_retry";

    // 一个视频片子|广告详情
    public static final String CLICK_PLAY_AD_DETAIL = "play_ad_detail";

    public static final String CLICK_PLAY_ITEM_MORE = "play_item_more"; //视频播放--条目--更多点击

    // 一个视频片子|广告点击
    public static final String CLICK_PLAY_AD = "play_ad_click";

    //  评论|重试
    public static final String CLICK_COMMENT_RETRY = "comment_retry";


    //评论发送
    public static final String CLICK_COMMENT_SEND = "comment_send";
    //发送弹幕
    public static final String CLICK_DANMA_SEND = "barrage_send";
    //弹幕开启
    public static final String CLICK_DANMA_OPEN = "barrage_open";
    //弹幕关闭
    public static final String CLICK_DANMA_CLOSED = "barrage_close";
    /**
     * 画中画 跳转播放详情
     */
    public static final String PIP_CLICK_TO_PLAY_DETAIL = "p_in_p_tap";
    /**
     * 画中画 点击重试
     */
    public static final String PIP_CLICK_PLAY_RETRY = "p_in_p_replay";
    /**
     * 画中画 点击关闭
     */
    public static final String PIP_CLICK_TO_CLOSE = "p_in_p_closed";
    /**
     * 画中画 开关
     */
    public static final String PIP_SETTING_SWITCH = "picture_in_picture";
    /**
     * 画中画 点击移动
     */
    public static final String PIP_CLICK_TO_MOVE = "p_in_p_move";

    //首页
    //视频|音频二级tab：视频
    public static final String CLICK_TAB_VIDEO = "tab_video";
    //视频|音频二级tab：音频
    public static final String CLICK_TAB_AUDIO = "tab_audio";
    //------------------------推荐------------------------------------
    //首页推荐 加号
    public static final String CLICK_HOME_CH_ADD = "ch_add";

    //首页推荐 频道导航
    public static final String CLICK_HOME_CHANNEL = "ch_nav";

    //首页推荐 频道 条目数字
    public static final String DRAG_CH_MY_ITEM = "ch_my_item_drag";
    /**
     * Differs from DRAG_CH_MY_ITEM only by the missing '_drag' suffix, so clicking and dragging a
     * channel item are two values.
     */
    public static final String CLICK_CH_MY_ITEM = "ch_my_item";

    //音频
    //音频入口
    public static final String CLICK_AUDIO_ENTRY = "audio_entry";


    //-------------------------------------------------------------------
    //--------------------------------------------------------------

    //轻快
    public static final String CLICK_WEMEDIA = "wemedia";
    //凤凰关注
    public static final String CLICK_SUB_IFENG_ALL = "sub_ifeng_all";
    //-----------------VIP----------------
    //VIP购买
    public static final String CLICK_VIP_CENTER_CONFIRM_PAY = "my_vip_buy";
    //VIP续费
    public static final String CLICK_VIP_CENTER_RENEW_VIP = "my_vip_continue_now";
    //VIP购买成功
    public static String CLICK_VIP_CENTER_BUY_VIP_SUCCESS = "my_vip_buy_suc_";
    //点击广告跳过
    public static String CLICK_AD_SKIP = "jump_video_ad";
    //点击我的积分
    public static String MY_CLICK_POINT = "my_point";
    //点击签到
    public static String MY_CLICK_SIGN_IN = "my_checkin";
    //积分任务获取积分
    public static String POINT_TASK_CLICK_GET_POINT = "my_get_point";

    /**
     * 点击用户名
     */
    public static String CLICK_USER_NAME = "my_nick_name";
    /**
     * 视频播放 全屏
     */
    public static final String CLICK_FULL_SCREEN = "full_screen";
    /**
     * 视频播放 选集
     */
    public static final String CLICK_EPISODE = "episode";
    /**
     * 视频播放 简介
     */
    public static final String CLICK_VIDEO_BRIEF = "video_brief";
    /**
     * 点击关注按钮
     */
    public static final String CLICK_FOCUS = "focus_%s";
    /**
     * 视频质量
     */
    public static final String DEFAULT_VIDEO_RESOLUTION = "alter_video_resolution";

    //=======================  视频二级tab页面  =================


    /**
     * 直播
     */
    public static final String CLICK_LIVE = "live";
    /**
     * 关注
     */
    public static final String CLICK_WEMEDIA_SUB = "attention";
    /**
     * 排序：最热
     */
    public static final String CLICK_WEMEDIA_HOT = "wemedia_sort_hot";
    /**
     * 排序：最新
     */
    public static final String CLICK_WEMEDIA_NEW = "wemedia_sort_new";
    /**
     * 分类号id
     */
    public static final String CLICK_WEMEDIA_CID = "wemedia_cid_%s";

    /**
     * 收藏
     */
    public static final String CLICK_COLLECT = "collect";
    /**
     * tv|翻页
     */
    public static final String CLICK_TV_GUIDE = "tv_guide";
    /**
     * tv|tv类型
     */
    public static final String CLICK_TV_ITEM = "tv_item";
    /**
     * tv|全部tv
     */
    public static final String CLICK_TV_ALL = "tv_all";
    /**
     * 直播tv条目
     */
    public static final String CLICK_LIVE_TV_ITEM = "live_tv_item";
    /**
     * 直播EPG按钮点击
     */
    public static final String CLICK_LIVE_EPG = "live_epg";
    /**
     * 直播EPG关闭
     */
    public static final String CLICK_LIVE_EPG_CLOSE = "live_epg_close";
    /**
     * 跳转TV列表
     */
    public static final String LIVE_TV = "live_tv_click";
    /**
     * 向上滑动全屏播放
     */
    public static final String LIVE_UP_SCREEN = "upscreen";
    /**
     * 添加直播列表提醒闹钟
     */
    public static final String LIVE_SET_ALARM = "lorder";
    /**
     * 取消直播列表提醒闹钟
     */
    public static final String LIVE_CANCEL_ALARM = "lunorder";

    /**
     * 我的凤凰VIP
     */
    public static final String CLICK_MY_IFENG_VIP = "my_vip";
    /**
     * 播放器底部 截屏按钮
     */
    public static final String SNAPSHOT = "snapshot";

    /**
     * 视频音频转换
     */
    public static final String CLICK_A_V_SWITCH = "a_v_switch";
    //-------------分享-----------------------
    /**
     * 分享-QQ
     */
    public static final String SHARE_QQ = "share_qq";
    /**
     * 分享-QQ空间
     */
    public static final String SHARE_QQZONE = "share_qqzone";
    /**
     * 分享-微信
     */
    public static final String SHARE_WX = "share_wx";
    /**
     * 分享-微信朋友圈
     */
    public static final String SHARE_WXZONE = "share_wxzone";
    /**
     * 不喜欢
     */
    public static final String SHARE_UNLIKE = "share_unlike";
    /**
     * 复制链接
     */
    public static final String SHARE_COPE = "share_cope";
    /**
     * 举报
     */
    public static final String SHARE_REPORT = "share_report";

    /**
     * 手机新闻 静默下载完成安装
     */
    public static final String CLICK_APP_NEWS_INSTALL = "app_news_install";

    public static final String LOGIN_SURE = "login_sure"; //完成
    /**
     * The value is spelled 'login_no_recvice_verify', unlike the constant's name; filters must
     * match the value as written.
     */
    public static final String LOGIN_NO_RECIEVE_VERIFY = "login_no_recvice_verify"; // 收不到验证码
    public static final String LOGIN_SEND_VERIFY = "login_send_verify"; //获取验证码
    /**
     * A separate value from LOGIN_SEND_VERIFY, so first requests and repeats of the code are
     * counted apart.
     */
    public static final String LOGIN_RESEND_VERIFY = "login_resend_verify"; //重新获取

    public static final String LOGIN_CLOSED = "login_closed"; //登录关闭
    /**
     * The three picture-verify IDs share the '_pic_verify' ending and differ only in the action
     * word: sure, close, reload.
     */
    public static final String LOGIN_SURE_PIC_VERIFY = "login_sure_pic_verify"; //图形验证确定
    public static final String LOGIN_CLOSE_PIC_VERIFY = "login_close_pic_verify"; //图形验证关闭
    public static final String LOGIN_RELOAD_PIC_VERIFY = "login_reload_pic_verify";// 图形验证刷新
    public static final String LOGIN_NET_AGREENT = "login_net_agreent"; // 流量网络-同意观看
    public static final String LOGIN_AUDIO = "login_audio"; //登录音频
    public static final String LOGIN_CLOSE_AUDIO = "login_close_audio"; //登录音频关闭
    public static final String LOGIN_PERSONINFO = "login_personinfo"; //个人信息


    //凤凰网 视频
    public static final String IFENG = "ifeng";

    /**
     * List gesture IDs carry no module prefix, so the value alone does not say which list was
     * pulled.
     */
    public static final String PULL_REFRESH = "pull_refresh";//列表下拉刷新
    public static final String PULL_MORE = "pull_more";//列表上拉加载更多

    public static final String ACT_EMPTY = "";//无操作


    //------------新需求埋点---------------------
    public static final String ACTION_PULL_SCROLL_UP = "action.pull.scroll.up";
    /**
     * This pair uses dots instead of underscores and starts with 'action.', unlike any other value
     * here.
     */
    public static final String ACTION_PULL_SCROLL_DOWN= "action.pull.scroll.down";

    /**
     * Puts 'click' last, as the search result ID 'search_item_click' does.
     */
    public static final String CLICK_HOME_ITEM = "home_item_click";
    public static final String CLICK_SEARCH_WEMEDIA = "search_wemedia_";
    public static final String CLICK_SEARCH_WEMEDIA_ALL = "search_wemedia_all";
    public static final String USER_CENTER_TO_SETTING = "set_goto";//个人中心 设置
    /**
     * The constant's name and its value 'updata_version' are spelled as they stand; reports use
     * the value.
     */
    public static final String UPGRADE_VERSIONG = "updata_version"; //更新弹窗

    /**
     * Generic answer values with no module or element part; on their own they do not say which
     * prompt was answered.
     */
    public static final String ACT_YES= "yes";
    public static final String ACT_NO= "no";
    //-----跳转到关注页
    public static final String FOCUS_AVATOR = "home_attention_head";
    /**
     * Follow-page jump IDs start with 'home_attention_'; the head and video endings split avatar
     * taps from video taps.
     */
    public static final String FOCUS_VIDEO = "home_attention_video";
    public static final String CLICK_VR_GLASS = "vr_glass"; // VR 陀螺仪

    public static final String CLICK_VR_MOVE = "vr_move"; // VR 滑屏


    /**
     * The cold follow-page variants add 'recomment' as spelled, so their values differ from the
     * plain follow-page ones and the two states report separately.
     */
    public static final String FOCUS_COLD_AVATOR = "home_follow_recomment_head";
    public static final String FOCUS_COLD_VIDEO = "home_follow_recomment_video";
    public static final String FOCUS_COLD = "home_attention_recomment";
    public static final String HOME_WELL_CHOSEN = "home_recomment";
    public static final String HOME_RECOMMEND_AVATOR = "home_recomment_head";
    public static final String HOME_RECOMMEND_VIDEO = "home_recomment_video";

    //----将事件页面跳转---
    public static final String HOME_FOCUS = "home_attention";
    /**
     * The only ID in this page-jump group without the 'home_' prefix.
     */
    public static final String USER_CENTER_VIDEO = "user_center_video";
    /**
     * 从关注频道底部进入关注频道
     */
    public static final String HOME_FOCUS_CLOD_BOTTOM_ENTER = "home_attention_goto_attention_channel";
    /**
     * 从关注频道 点击 以及关注 跳到个人中心
     */
    public static final String HOME_TO_USERCENTER = "home_goto_usercenter";
}
