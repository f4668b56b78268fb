/*
 * Builds and holds one shared gateway to the video server API. On the first init() it sets up an
 * RxCache provider on the app's cache directory, an OkHttp client whose interceptor adds device
 * query parameters (plus user ones when logged in) to every request, and a Retrofit ApiService on
 * that client. Most request methods fill a parameter map, take the ApiService observable and route
 * it through the matching CacheProviders method under a fixed DynamicKey with eviction on.
 * getUpgradeInfo and getWeMediaData call ApiService directly, and deleteInstance drops the
 * instance so the next init() rebuilds everything.
 */
package com.selledor.video.network;

import android.content.Context;

import com.selledor.video.SelleDorApp;
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.FocusItemBean;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.bean.UpdateInfoBean;
import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.bean.VideoDetailBeanByPush;
import com.selledor.video.bean.WeMediaBean;
import com.selledor.video.fastjson.FastJsonConverterFactory;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.PhoneConfig;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Repository {

    /**
     * Seconds, applied only to the connect timeout; read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int TIME_OUT = 15;
    /**
     * Volatile so that the double-checked locking in init() never hands another thread a
     * half-built instance.
     */
    private static volatile Repository repository;

    private ApiService apiService;
    private CacheProviders cacheProviders;
    private OkHttpClient client;

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the check inside the
     * lock stops two racing threads from building two instances.
     */
    public static Repository init() {
        if (repository == null) {
            synchronized (Repository.class) {
                if (repository == null) {
                    // The application instance supplies the cache directory used for RxCache's
                    // disk persistence.
                    Context context = SelleDorApp.getInstance();
                    repository = new Repository(context.getCacheDir());
                }
            }
        }
        return repository;
    }

    /**
     * Order matters: initRetrofit reads the client that initOkHttp builds, so swapping them would
     * hand Retrofit a null client.
     */
    private Repository(File cacheDir) {
        initCacheProvider(cacheDir);
        initOkHttp();
        initRetrofit();
    }

    private void initCacheProvider(File cacheDir) {
        if (cacheProviders == null) {
            // RxCache implements the CacheProviders interface and stores replies as JSON (via
            // Gson) under cacheDir.
            cacheProviders = new RxCache.Builder()
                    .persistence(cacheDir, new GsonSpeaker())
                    .using(CacheProviders.class);
        }
    }

    private void initOkHttp() {
        BasicParamsInterceptor basicParamsInterceptor;

        // Login state is read once, when the client is built, so logging in or out later does not
        // change the added parameters until deleteInstance() and init() build a new Repository.
        if (LoginUtil.isLogin()) {
            basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                    .addQueryParamsMap(getStandardParams())
                    .build();
        } else {
            basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                    .addQueryParamsMap(getParamsNotLogin())
                    .build();
        }

        // Every request made through apiService passes through this interceptor and gets the
        // chosen parameter map added to its query.
        client = new OkHttpClient().
                newBuilder().
                connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(basicParamsInterceptor)
                .build();
    }

    private void initRetrofit() {
        // BASE_URL may already be redirected by the selledor.server property through
        // NetConstant.at; FastJson parses response bodies, and the RxJava2 adapter lets ApiService
        // methods return Observables.
        apiService = new Retrofit.Builder()
                .baseUrl(NetConstant.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 检查版本
     */
    public Observable<UpdateInfoBean> getUpgradeInfo(String fristTime, String openNum, String openDays, String closeNum, String lastCloseTime) {
        Map<String, String> params = new HashMap<>();
        // The uid sent here is the device id, not a login id; this request is not cached.
        params.put("uid", PhoneConfig.getDeviceID());
        params.put("firstOpenTime", fristTime);
        params.put("openNum", openNum);
        params.put("openDays", openDays);
        params.put("closeNum", closeNum);
        params.put("lastCloseTime", lastCloseTime);
        return apiService.getUpgradeInfo(params);
    }

    /**
     * 爆米花主页面 ,action default ,up,down
     */
    public Observable<Reply<List<HomePageBean>>> getHomePageList(String action) {
        Map<String, String> map = new HashMap<>();
        // Action is one of NetConstant.Action's values: default, up or down.
        map.put("id", NetConstant.BASHOVIDEO);
        map.put("action", action);
        map.put("uid", PhoneConfig.getDeviceID());
        // The key is the same for every action, so all actions share one cache slot, and
        // EvictDynamicKey(true) clears that slot before each load, giving fresh data each time.
        return cacheProviders.getHomePageData(
                apiService.getHomePageData(map),
                new DynamicKey("getHomePageData"),
                new EvictDynamicKey(true));


    }

    /**
     * 推荐页
     */
    public Observable<Reply<RecommendBean>> getRecommendData(String page) {
        Map<String, String> map = new HashMap<>();
        // The login guid is sent as loginid, and the device id is sent as well.
        map.put("loginid", LoginUtil.getGuid());
        map.put("deviceid", PhoneConfig.getDeviceID());
        map.put("page", page);
        return cacheProviders.getRecommendData(
                apiService.getRecommendData(map),
                new DynamicKey("getRecommendData"),
                new EvictDynamicKey(true));
    }

    public Observable<Reply<HomePageBean>> getSubcribeData(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("loginid", LoginUtil.getGuid());
        map.put("deviceid", PhoneConfig.getDeviceID());
        map.put("page", page);
        // Fetched through getSubscribeFocusData but cached under the getSubscribeData key.
        return cacheProviders.getSubscribeData(
                apiService.getSubscribeFocusData(map),
                new DynamicKey("getSubscribeData"),
                new EvictDynamicKey(true));
    }

    /**
     * 个人中心我的视频
     */
    public Observable<Reply<UserHomeBean>> getUserHomeData(String... params) {
        String page = "";
        String lastid = "";
        // Only exactly two arguments are used, page then lastid; any other count sends both as
        // empty strings, e.g. getUserHomeData("2") sends page="" and lastid="".
        if (params.length == 2) {
            page = params[0];
            lastid = params[1];
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("lastid", lastid);
        return cacheProviders.getUserHomeData(
                apiService.getUserHomeData(map),
                new DynamicKey("getUserHomeData"),
                new EvictDynamicKey(true));
    }

    /**
     * 自媒体页数据
     */
    public Observable<WeMediaBean> getWeMediaData(String... params) {
        String page = "";
        String followid = "";
        // Same two-argument rule as getUserHomeData, with followid in place of lastid.
        if (params.length == 2) {
            page = params[0];
            followid = params[1];
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("page", page);
        map.put("followid", followid);
        // Returned without RxCache, so there is no Reply wrapper and nothing is stored.
        return apiService.getWeMediaData(map);
    }


    /* 基础参数 */
    public static Map<String, String> getStandardParams() {
        // Eight entries: the six device parameters of getParamsNotLogin plus the login token and
        // guid.
        Map<String, String> params = new HashMap<>(8);
        params.put(NetConstant.Params.GV, PhoneConfig.getSoftVersion());
        params.put(NetConstant.Params.PROID, NetConstant.IFENG_PLANTAIN);
        params.put(NetConstant.Params.OS, PhoneConfig.getMos());
        params.put(NetConstant.Params.DEVICE_ID, PhoneConfig.getDeviceID());
        params.put(NetConstant.Params.SCREEN, DisplayUtils.getScreen());
        params.put(NetConstant.Params.PUBLISH_ID, PhoneConfig.getPublishId());
        params.put(NetConstant.Params.TOKEN, LoginUtil.getToken());
        params.put(NetConstant.Params.GUID, LoginUtil.getGuid());

        return params;
    }

    /* 基础参数 */
    public static Map<String, String> getParamsNotLogin() {
        // Six device and build parameters only, used when no user is logged in.
        Map<String, String> params = new HashMap<>(6);
        params.put(NetConstant.Params.GV, PhoneConfig.getSoftVersion());
        params.put(NetConstant.Params.PROID, NetConstant.IFENG_PLANTAIN);
        params.put(NetConstant.Params.OS, PhoneConfig.getMos());
        params.put(NetConstant.Params.DEVICE_ID, PhoneConfig.getDeviceID());
        params.put(NetConstant.Params.SCREEN, DisplayUtils.getScreen());
        params.put(NetConstant.Params.PUBLISH_ID, PhoneConfig.getPublishId());
        return params;
    }

    /**
     * 关注
     */
    public Observable<Reply<BaseResponse>> getSubcribeUserResult(String loginId, String followId) {
        Map<String, String> map = new HashMap<>();
        // loginid comes from the stored login guid.
        map.put("loginid", LoginUtil.getGuid());
        map.put("followid", followId);

        return cacheProviders.getSubscribeUserResult(
                apiService.getSubscribeUserResult(map),
                new DynamicKey("getSubscribeUserResult"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 取消关注
     */
    public Observable<Reply<BaseResponse>> getCancelSubscribeResult(String followid) {
        Map<String, String> map = new HashMap<>();
        map.put("loginid", LoginUtil.getGuid());
        // The user to unfollow is sent as followid, alongside the stored login guid.
        map.put("followid", followid);

        return cacheProviders.getCancelSubscribeResult(
                apiService.getCancelSubscribeResule(map),
                new DynamicKey("getcancelSubscribeResult"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 收藏
     */
    public Observable<Reply<BaseResponse>> getCollectVideoResult(String token, String data, String guid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("guid", guid);
        // The collect call sends the video as data, while the cancel call below sends the same
        // argument as docid.
        map.put("data", data);
        return cacheProviders.getCollectVideoResult(
                apiService.getCollectVideoResult(map),
                new DynamicKey("getCollectVideoResult"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 取消收藏
     */
    public Observable<Reply<BaseResponse>> getCancelCollectVideoResult(String token, String data, String guid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("guid", guid);
        map.put("docid", data);
        return cacheProviders.getCancelCollectVideoResult(
                apiService.getCancelCollectVideoResult(map),
                new DynamicKey("getCancelCollectVideoResult"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 获取用户的全部关注
     */
    public Observable<Reply<FocusItemBean>> getAllFocusDataByUserId(String loginId) {
        Map<String, String> map = new HashMap<>();
        // Unlike the follow calls, loginid here is taken from the caller.
        map.put("loginid", loginId);
        return cacheProviders.getAllFocusData(
                apiService.getAllFocusData(map),
                new DynamicKey("getAllFocusData"),
                new EvictDynamicKey(true));
    }

    public Observable<Reply<ConfigBean>> getConfig() {
        // Sends no parameters of its own; only the interceptor's query parameters go with it.
        return cacheProviders.getConfigData(
                apiService.getConfig(),
                new DynamicKey("getConfig"),
                new EvictDynamicKey(true));
    }

    public Observable<Reply<BaseResponse>> getUnInterestReport(String videoId, String reason, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", videoId);
        // The channel value is fixed for every report.
        map.put("channel", "bj");
        map.put("reason", reason);
        map.put("title", title);

        return cacheProviders.getUnInterestReport(
                apiService.getUnInterestReport(map),
                new DynamicKey("getUnInterestReport"),
                new EvictDynamicKey(true));
    }

    /**
     * 获取推送点击过来想要播放的视频
     */
    public Observable<Reply<VideoDetailBeanByPush>> getVideoDetailByPushId(String aid) {
        return cacheProviders.getVideoDetailByPushId(
                apiService.getVideoDetailByPushId(aid),
                new DynamicKey("getVideoDetailByPushId"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 给某个视频点赞
     *
     * @param id 视频的id
     */
    public Observable<Reply<BaseResponse>> setVideoIdForLikedNum(String id) {
        return cacheProviders.setVideoIdForLikedNum(
                apiService.setVideoIdForLikedNum(id + "ding"),
                new DynamicKey("setVideoIdForLikedNum"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 统计上报（GET）
     *
     * @param url 统计url
     */
    public Observable<Object> sendStatisticRecordForGet(String url) {
        // Unlike the POST variant, this provider returns the raw result without a Reply wrapper.
        return cacheProviders.sendStatisticRecordForGet(
                apiService.sendStatisticRecordForGet(url),
                new DynamicKey("sendStatisticRecordForGet"),
                new EvictDynamicKey(true)
        );
    }

    /**
     * 统计上报（POST）
     *
     * @param url 统计url
     */
    public Observable<Reply<Object>> sendStatisticRecordForPost(String url) {
        // Wrapped in Reply, like the other cached calls.
        return cacheProviders.sendStatisticRecordForPost(
                apiService.sendStatisticRecordForPost(url),
                new DynamicKey("sendStatisticRecordForPost"),
                new EvictDynamicKey(true)
        );
    }

    public static void deleteInstance() {
        // Only clears the reference; the next init() builds a new Repository with the current
        // login state.
        repository = null;
    }

}
