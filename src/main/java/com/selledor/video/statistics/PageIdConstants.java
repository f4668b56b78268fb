/*
 * Holds the string ids that statistics records carry: page ids that PageActionTracker puts into
 * PageRecord, ActionRecord and StoreRecord, plus content type, referrer and share target codes.
 * Most values are used as they stand. HOME_CHANNEL is a String.format pattern that takes a channel
 * id, so "5" gives "home_ch_5". Player ids come in orientation pairs, such as PLAY_VIDEO_H and
 * PLAY_VIDEO_V, and the tracker's player page ends pick the first when the landscape flag is true.
 */
package com.selledor.video.statistics;

/**
 * Every member is a public static final String, so the class holds no state and is used through
 * its constants.
 */
public class PageIdConstants {
	/**
	 * 开机广告
	 */
	public static final String PAGE_SPLASH = "launchAD";
	/**
	 * Tab导航栏
	 */
	public static final String PAGE_TAB = "tab";
	/**
	 * 独立直播tab
	 */
	public static final String LIVE_ALL = "live_all";
	/**
	 * 我的订阅
	 */
	public static final String MY_SUB = "my_sub";
	/**
	 * 我的中心
	 */
	public static final String PAGE_MY = "my";
	/**
	 * 用户设置
	 */
	public static final String MY_SETUP = "user_set";
	/**
	 * 其他人的个人主页
	 */
	public static final String OTHER_USER_CENTER = "other_user_center";
	/**
	 * 我的收藏
	 */
	public static final String MY_COLLECTED = "my_collected";
	
	/**
	 * 离线缓存页
	 */
	public static final String MY_CACHED = "my_cached";
	
	/**
	 * 播放历史页
	 */
	public static final String MY_PLAYED = "my_played";
	
	/**
	 * 缓存中
	 */
	public static final String MY_CACHING = "my_caching";
	/**
	 * 搜索页
	 */
	public static final String PAGE_SEARCH = "search";
	/**
	 * 搜索结果页
	 */
	public static final String SEARCH_RESULT = "search_result";
	/**
	 * 搜索无结果页
	 */
	public static final String SEARCH_RESULT_EMPTY = "search_result_empty";
	/**
	 * 网络提示页
	 */
	public static final String NETPROMPT_WEB = "netprompt_web";
	/**
	 * 个人信息页
	 */
	public static final String PERSONINFO_WEB = "personinfo_web";
	/**
	 * 报料页
	 */
	public static final String REPORT_WEB = "report_web";		
	/**
	 * 会员中心页
	 */
	public static final String VIP_USER_CENTER = "my_vip";		//	“会员中心”页面
	/**
	 * 会员付费页
	 */
	public static final String VIP_USER_PAY_FOR = "my_vip_buy";	//	“开通会员”页面
	/**
	 * 会员交易记录页
	 */
	public static final String VIP_USER_DEAL_RECORD = "my_vip_trade_record";	//	“交易记录”页面--只针对会员用户
	/**
	 * 设置缓存路径页
	 */
	public static final String MY_SETUP_CACHE_PATH = "my_setup_cache_path";
	/**
	 * 应用关于页
	 */
	public static final String MY_SETUP_ABOUT = "my_setup_about";
	
	/**
	 * 应用欢迎页
	 */
	public static final String MY_SETUP_ABOUT_WELCOME = "my_setup_about_welcome";
	/**
	 * 意见反馈
	 */
	public static final String MY_FEEDBACK = "my_feedback";
	/**
	 * 首页资讯tab
	 */
	public static final String IFENG_NEWS = "ifeng_news";
	/**
	 * 首页
	 */
	public static final String PAGE_HOME = "home";
	/**
	 * 首页已关注
	 */
	public static final String HOME_FOCUS = "home_attention";
	/**
	 * 首页频道
	 */
	public static final String HOME_CHANNEL = "home_ch_%s";
	/**
	 * 首页精彩推荐频道
	 */
	public static final String HOME_WELL_CHOSEN = "home_recommend";
	/**
	 * 首页-推荐-频道更多（含所有）
	 */
	public static final String HOME_CHANNEL_MORE = "home_ch_more";
	/**
	 * 首页-推荐-频道管理
	 */
	public static final String HOME_CHANNEL_EDIT = "home_ch_edit";
	/**
	 * fm-推荐-频道更多（含所有）
	 */
	public static final String FM_MORE = "fm_more";
	/**
	 * 自媒体
	 */
	public static final String WEMEDIA_HOME = "wemedia_home";
	/**
	 * 自媒体所有频道
	 */
	public static final String WEMEDIA_ALL = "wemedia_all";
	
	/**
	 * 直播
	 */
	public static final String PAGE_LIVE = "live";

	/**
	 * 订阅
	 */
	public static final String PAGE_SUB = "sub";

	/**
	 * 电台直播页
	 */
	public static final String PLAY_FM_V = "play_fm_v";
	/**
	 * Landscape radio play id, picked by PageActionTracker.endPageFmPlay when isLandScape is true.
	 */
	public static final String PLAY_FM_H = "play_fm_h";
	/**
	 * 首页（推荐 和 已关注）、自媒体、直播封面、栏目页 点击进入
	 */
	public static final String PLAY_VIDEO = "play_video";
	
	/**
	 * 视频播放页
	 */
	public static final String PLAY_VIDEO_H = "play_video_h";
	/**
	 * Portrait video play id. The tracker uses it when a play activity ends in portrait, for
	 * getPageName in portrait, and for the drag-back gesture in either orientation.
	 */
	public static final String PLAY_VIDEO_V = "play_video_v";
	
	/**
	 * 视频话题播放页
	 */
	public static final String PLAY_TOPIC_H = "play_topic_h";
	/**
	 * Portrait counterpart of PLAY_TOPIC_H, chosen by endPageTopicPlay when isLandScape is false.
	 */
	public static final String PLAY_TOPIC_V = "play_topic_v";
	
	/**
	 * 直播播放页
	 */
	public static final String PLAY_LIVE_H = "play_live_h";
	/**
	 * Portrait live play id. Its value "live" equals PAGE_LIVE and TYPE_LIVE, so a portrait
	 * live-play end and endPageLive report the same page id.
	 */
	public static final String PLAY_LIVE_V = "live";
	
	/**
	 * VR播放页
	 */
	public static final String PLAY_VR = "play_vr";
	
	/**
	 * 缓存播放页
	 */
	public static final String PLAY_CACHE = "play_cache";
	
	/**
	 * 评论页
	 */
	public static final String PLAY_SEND_COMMENT = "play_send_comment";
	
	
	/**
	 * 消息-评论
	 */
	public static final String MY_MESSAGE_COMMENT = "my_comment_message";
	/**
	 * 消息-回复
	 */
	public static final String MY_MESSAGE_REPLY = "my_new_message";
	/**
	 * 取消关注
	 */
	public static final String FOCUS_COLD = "focus_cold";
	/**
	 * 订阅页
	 */
	public static final String SUB_ALL = "sub_all";
	/**
	 * 登陆页
	 */
	public static final String LOGIN = "login";
	/**
	 * 我的-全部-登录
	 */
	public static final String MY_LOGIN = "my_login";
	/**
	 * 我的-全部-登录-注册
	 */
	public static final String MY_LOGIN_REG = "my_login_reg";
	
	/**
	 * 用户手机号注册
	 */
	public static final String MY_LOGIN_REG_VERIFY = "my_login_reg_verify";
	
	/**
	 * 忘记密码页
	 */
	public static final String MY_LOGIN_FORGET = "my_login_forget";
	/**
	 * 第三方账号登陆绑定手机号
	 */
	public static final String MY_LOGIN_BINDING = "my_login_binding";
	
	/**
	 * 积分任务页
	 */
	public static final String MY_POINT_TASK = "my_point_detail";

	/**
	 * SSO用户
	 */
	public static final String USER_CENTER = "user_center";
	/**
	 * 自媒体-搜索
	 */
	public static final String SEARCH_WEMEDIA = "wemedia_related";
	/**
	 * 资讯页定位符，分隔符
	 */
	public static final String PINFO_SPACE = ":";
	/**
	 * 空不统计ID
	 */
	public static final String REF_ID_EMPTY = "";
	/**
	 * 空不统计 标题
	 */
	public static final String TITLE_EMPTY = "";
	/**
	 * 空不统计 rToken
	 */
	public static final String RTOKEN_EMPTY = "";
	/**
	 * 空不统计 vTAG
	 */
	public static final String TAG_EMPTY = "";
	/**
	 * 外部来源
	 */
	public static final String REF_OUTSIDE = "outside";
	/**
	 * type 其他
	 */
	public static final String TYPE_OTHER = "other";
	/**
	 * type 视频
	 */
	public static final String TYPE_VIDEO = "video";
	/**
	 * type 直播
	 */
	public static final String TYPE_LIVE = "live";
	/**
	 * type 自媒体频道
	 */
	public static final String TYPE_CH = "ch";

	/**
	 * 新浪分享页
	 */
	public static final String SINA_SHARE = "sina_share";
	/**
	 * 第三方分享页
	 */

	public static final String SHARE = "share";
	/**
	 * 微信分享
	 */

	public static final String WEIXIN = "weixin";
	/**
	 * 微信朋友圈分享
	 */
	public static final String WXZONE = "wxzone";
	/**
	 * 腾讯QQ分享
	 */
	public static final String QQ = "qq";
	/**
	 * QQ空间分享
	 */
	public static final String QZONE = "qzone";
	/**
	 * 竖屏分享页
	 */
	public static final String SHARE_V = "share_v";
	/**
	 * PageActionTracker.endPageShare maps a true orientation flag to SHARE_V and false to the
	 * SHARE_H id below.
	 */
	;
	/**
	 * 横屏分享页
	 */
	public static final String SHARE_H = "share_h";
	
	/**
	 * H5页
	 */
	public static final String H5 = "h5";
	
	/**
	 * REF 推送统计id
	 */
	public static final String REF_PUSH = "push";
	
	/**
	 * REF 编辑推荐
	 */
	public static final String REFTYPE_EDITOR = "editor";
	
	/**
	 * REF AI推荐
	 */
	public static final String REFTYPE_AI = "ai";

}
