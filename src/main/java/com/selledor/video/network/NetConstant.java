package com.selledor.video.network;

public final class NetConstant {

    /**
     * Retrofit requires a base URL that ends in "/". Relative paths resolve under news/.
     */
    public static final String BASE_URL = at("https://api.newsapp.example/news/");

    public static final String BASE_URL_LOGIN = at("https://id.newsapp.example/api/");

    public static final String ANDROID = "android";

    public static final int CLIENT_FROM = 2;

    // 首页数据请求的 id
    public static final String BASHOVIDEO = "BASHOVIDEO";

    public static final long DURATION = 1;

    /* 加载状态码 */
    public static final int STATUS_SUCESS = 200;


    /**
     * 登陆渠道来源
     */
    public static final String FROM_SELLEDOR = "38";

    /**
     * Every request sends this value as proid through Repository's common parameters.
     */
    public static final String IFENG_PLANTAIN = "ifengplantain";

    public static final String PAGESIZE = "6";

    /**
     * The URL ends with "?" so a query string can be appended directly.
     */
    public static final String REPORT_H5 = at("https://share.newsapp.example/iclient_news_report?");

    //    获取点赞数量值
    public static final String COLLECT_NUM_URL = at("http://survey.newsapp.example/accumulator_ext.php?key=%sding");

    //    获取分享数量
    public static final String SHARE_NUM_URL = at("http://survey.newsapp.example/accumulator_ext.php?key=video_short_share_");

    public static final String TRUE_LOGIN_URL = at("https://user.newsapp.example/api_user_userbasic/login");

    //获取登陆图片验证码
    public static final String IMAGE_CODE_URL = at("https://id.newsapp.example/index.php/public/authcode");

    /**
     * The crash reporter's default upload address, named here so that selledor.server reaches it too.
     */
    public static final String CRASH_REPORT_URL = at("https://android.bugly.qq.com/rqd/async");

    /**
     * This class holds constants only and is never instantiated.
     */
    private NetConstant() {
    }

    /**
     * With the system property selledor.server set (e.g. http://127.0.0.1:8089), the URL's scheme and
     * host go to that address, path and query kept; unset, the URL is returned as is.
     */
    public static String at(String url) {
        String server = System.getProperty("selledor.server");
        return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/?]*", "");
    }

    /**
     * These are the values for the action parameter of Repository.getHomePageList.
     */
    public static class Action {
        public static final String DEFAULT = "default";
        // 爆米花下拉
        public static final String DOWN = "down";
        // 爆米花上拉
        public static final String UP = "up";
    }

    /**
     * These query keys are package-private, so they are visible only inside
     * com.selledor.video.network.
     */
    static class Params {
        //获取用户接口中需要的参数。
        public static final String SCREEN = "screen";
        /**
         * SCREEN, DEVICE_ID, GV, OS, PROID and PUBLISH_ID go on every request. TOKEN and GUID are
         * added only when logged in.
         */
        public static final String DEVICE_ID = "deviceid";
        public static final String MAC = "mac";
        public static final String GV = "gv";
        public static final String MOBILE = "mobile";
        public static final String OS = "os";
        public static final String PROID = "proid";
        public static final String CALL_BACK = "callback";
        public static final String PF = "pf";
        public static final String GUID = "guid";
        public static final String TOKEN = "token";
        public static final String UID = "uid";
        public static final String PUBLISH_ID = "publishid";
        public static final String CERT = "cert";
        public static final String U = "u";
        public static final String AUTH = "auth";

        //获取登录接口中需要的参数。
        public static final String SI = "si";
        //是否自动登录 0 否
        public static final String AUTO = "auto";
        //需要用户在此次登录后获取对应渠道的用户信息 1 是
        public static final String MSG_TYPE = "msgtype";
        // 渠道来源 来源1登录框 来源2登录页 来源3转发分享(大分享) 来源4转发分享(小分享) 来源5转发分享(图集) 来源6评论 来源7赞 来源8专题分享 来源9关注
        public static final String COME_FROM = "comefrom";
        //获取图片验证码接口中需要的参数。
        public static final String Y = "y";
        public static final String X = "x";

        public static final String ID = "id";
        public static final String ACTION = "action";

        public static final String CB = "cb";
    }
}
