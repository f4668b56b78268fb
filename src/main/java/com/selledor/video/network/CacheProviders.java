/*
 * RxCache turns each method into a cached call. data is the network Observable to run on a miss,
 * the DynamicKey picks a separate cache entry per key value, and EvictDynamicKey(true) drops that
 * entry first so data is fetched again. Results come wrapped in Reply, which carries the value and
 * whether it came from memory, disk or the network.
 */
package com.selledor.video.network;

import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.FocusItemBean;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.bean.VideoDetailBeanByPush;

import java.util.List;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

/**
 * RxCache providers: each wraps an ApiService call, keyed by the DynamicKey Repository passes.
 */
public interface CacheProviders {

    /**
     * Each key value gets its own cached list, so distinct pages or channels do not overwrite one
     * another.
     */
    Observable<Reply<List<HomePageBean>>> getHomePageData(Observable<List<HomePageBean>> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<RecommendBean>> getRecommendData(Observable<RecommendBean> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<HomePageBean>> getSubscribeData(Observable<HomePageBean> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<UserHomeBean>> getUserHomeData(Observable<UserHomeBean> data, DynamicKey key, EvictDynamicKey evict);

    /**
     * Write calls pass through the cache as well; unless evicted, a repeat with the same key can
     * be answered from the cache without reaching the server.
     */
    Observable<Reply<BaseResponse>> getSubscribeUserResult(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<BaseResponse>> getCancelSubscribeResult(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<BaseResponse>> getCollectVideoResult(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<BaseResponse>> getCancelCollectVideoResult(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<FocusItemBean>> getAllFocusData(Observable<FocusItemBean> data, DynamicKey key, EvictDynamicKey evict);

    /**
     * Config is cached like the feeds; passing evict true is how a caller forces a fresh copy.
     */
    Observable<Reply<ConfigBean>> getConfigData(Observable<ConfigBean> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<BaseResponse>> getUnInterestReport(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<VideoDetailBeanByPush>> getVideoDetailByPushId(Observable<VideoDetailBeanByPush> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<BaseResponse>> setVideoIdForLikedNum(Observable<BaseResponse> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Object> sendStatisticRecordForGet(Observable<Object> data, DynamicKey key, EvictDynamicKey evict);

    Observable<Reply<Object>> sendStatisticRecordForPost(Observable<Object> data, DynamicKey key, EvictDynamicKey evict);
}
