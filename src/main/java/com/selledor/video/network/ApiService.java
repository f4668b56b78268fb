/*
 * Retrofit declarations for the feed server: each method names a path relative to the base URL and
 * returns an RxJava Observable that the fastjson converter fills with the declared bean type. Most
 * calls take their parameters as a query map. The detail and counter calls take one named query
 * value, and the two statistics calls take a full URL.
 */
package com.selledor.video.network;

import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.FocusItemBean;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.bean.UpdateInfoBean;
import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.bean.VideoDetailBeanByPush;
import com.selledor.video.bean.WeMediaBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The feed API under NetConstant.BASE_URL. BasicParamsInterceptor adds the common parameters to
 * every call.
 */
public interface ApiService {

    @GET("upgrade")
    Observable<UpdateInfoBean> getUpgradeInfo(@QueryMap Map<String, String> params);

    /**
     * The reply is a JSON array, read as a typed list.
     */
    @GET("home/list")
    Observable<List<HomePageBean>> getHomePageData(@QueryMap Map<String, String> params);

    @GET("recommend/list")
    Observable<RecommendBean> getRecommendData(@QueryMap Map<String, String> params);

    @GET("follow/feed")
    Observable<HomePageBean> getSubscribeFocusData(@QueryMap Map<String, String> params);

    @GET("user/home")
    Observable<UserHomeBean> getUserHomeData(@QueryMap Map<String, String> params);

    @GET("wemedia/home")
    Observable<WeMediaBean> getWeMediaData(@QueryMap Map<String, String> params);

    /**
     * Following, liking and their cancels change server state, yet they are sent as GET requests.
     */
    @GET("follow/add")
    Observable<BaseResponse> getSubscribeUserResult(@QueryMap Map<String, String> params);

    @GET("follow/cancel")
    Observable<BaseResponse> getCancelSubscribeResule(@QueryMap Map<String, String> params);

    @GET("like/add")
    Observable<BaseResponse> getCollectVideoResult(@QueryMap Map<String, String> params);

    @GET("like/cancel")
    Observable<BaseResponse> getCancelCollectVideoResult(@QueryMap Map<String, String> params);

    @GET("follow/all")
    Observable<FocusItemBean> getAllFocusData(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters of its own; the request carries only what the interceptor adds.
     */
    @GET("config")
    Observable<ConfigBean> getConfig();

    @GET("report/uninterest")
    Observable<BaseResponse> getUnInterestReport(@QueryMap Map<String, String> params);

    @GET("video/detail")
    Observable<VideoDetailBeanByPush> getVideoDetailByPushId(@Query("aid") String aid);

    @GET("accumulator_ext.php")
    Observable<BaseResponse> setVideoIdForLikedNum(@Query("key") String key);

    /**
     * An absolute url replaces the base URL entirely; its own query string stays, and the common
     * parameters are appended after it.
     */
    @GET
    Observable<Object> sendStatisticRecordForGet(@Url String url);

    /**
     * No body parameter is declared, so Retrofit posts an empty body and all data travels in the
     * URL.
     */
    @POST
    Observable<Object> sendStatisticRecordForPost(@Url String url);
}
