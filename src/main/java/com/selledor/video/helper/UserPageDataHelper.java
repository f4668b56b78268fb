/*
 * Fetches a user's liked list and self-media feed page by page into two static lists, each with
 * its own page counter. The action "default" resets the counter to 1 and clears the list before
 * the request. "default" and "up" advance the counter after a non-empty reply; any other action
 * reloads the same page. After each append, the whole list is rebuilt in place, dropping invalid
 * entries and later repeats of an id. The listener always receives the reply body, even when
 * nothing was appended.
 */
package com.selledor.video.helper;

import android.text.TextUtils;

import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.bean.WeMediaBean;
import com.selledor.video.bean.WeMediaBean.DataBean.FeedsBean.ListBean;
import com.selledor.video.network.Repository;
import com.selledor.video.util.EmptyUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.util.ArrayList;
import java.util.List;

public class UserPageDataHelper {

    /**
     * Liked entries gathered across pages and rebuilt after each load.
     */
    public static List<UserHomeBean.DataBean.LikeListBean.ListBean> userHomeList = new ArrayList<>();
    public static List<ListBean> weMediaList  = new ArrayList<>();
    /**
     * The next user-home page to request. weMediaPageNum below does the same for the self-media
     * feed.
     */
    public static int userHomePageNum = 1;
    public static int weMediaPageNum = 1;

    /**
     * 用户主页的数据
     */
    public static synchronized void requestUserHomeData(final String action, final String lastid, final Response.Listener listener, final Response.ErrorListener errorListener){
        //刷新清除数据
        if (TextUtils.equals(action, "default")) {
            // The list is cleared before the request, so it stays empty while the request is in
            // flight.
            userHomePageNum = 1;
            if (userHomeList != null) {
                userHomeList.clear();
            }
        }
        // lastid is sent with the page number unchanged.
        Repository.init()
                .getUserHomeData(String.valueOf(userHomePageNum), lastid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Reply<UserHomeBean>>(){

                    @Override
                    public void onNext(@NonNull Reply<UserHomeBean> reply) {
                        // Data counts only when the nested data, its like_list and that list's
                        // entries are all non-empty.
                        boolean legal = EmptyUtils.isNotEmpty(reply.getData().getData()) && EmptyUtils.isNotEmpty(reply.getData().getData().getLike_list()) && EmptyUtils
                                .isNotEmpty(reply.getData().getData().getLike_list().getList());
                        if (legal) {
                            //默认加载或上拉加载时页码+1
                            if (TextUtils.equals(action, "default") || TextUtils.equals(action, "up")) {
                                // Example: "default" requests page 1, and a non-empty reply moves
                                // the counter to 2, so a following "up" requests page 2.
                                userHomePageNum ++;
                            }
                            userHomeList.addAll(reply.getData().getData().getLike_list().getList());
                            // Repeats across pages are settled here. The first entry for each id
                            // is kept, so an entry from an earlier page wins over a later one with
                            // the same id.
                            filterAndDistinctHomeList(userHomeList);
                        }
                        if (listener != null) {
                            // The listener gets the UserHomeBean body whether or not anything was
                            // appended, and is skipped if null.
                            listener.onResponse(reply.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A null errorListener is tolerated, and the error is dropped.
                        if (errorListener != null) {
                            errorListener.onErrorResponse(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 用户主页的自媒体数据
     */
    public static synchronized void requestWeMediaData(final String action,
            final String followId,
            final Response.Listener listener,
            final Response.ErrorListener errorListener){
        //刷新清除数据
        if (TextUtils.equals(action, "default")) {
            weMediaPageNum = 1;
            // As with the user-home list, the clear comes before the request.
            if (weMediaList != null) {
                weMediaList.clear();
            }
        }
        Repository.init()
                .getWeMediaData(String.valueOf(weMediaPageNum), followId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<WeMediaBean>(){

                    @Override
                    public void onNext(@NonNull WeMediaBean bean) {
                        // The feed counts only when data, its feeds and their list are all
                        // non-empty.
                        boolean legal = EmptyUtils.isNotEmpty(bean.getData()) && EmptyUtils.isNotEmpty(bean.getData().getFeeds()) && EmptyUtils
                                .isNotEmpty(bean.getData().getFeeds().getList());
                        if (legal) {
                            //默认加载或上拉加载时页码+1
                            if (TextUtils.equals(action, "default") || TextUtils.equals(action, "up")) {
                                // The counter is untouched for actions other than "default" and
                                // "up", so those reload the current page.
                                weMediaPageNum ++;
                            }
                            weMediaList.addAll(bean.getData().getFeeds().getList());
                            // The feed list is rebuilt so that each id appears once, keeping its
                            // first occurrence.
                            filterAndDistinctList(weMediaList);
                        }
                        if (listener != null) {
                            // Unlike the user-home request, the listener receives the whole
                            // WeMediaBean, not a Reply body.
                            listener.onResponse(bean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Rebuilds datas in place. The Observable chain has no scheduler, so it runs synchronously and
     * tempList is complete before datas is changed; collecting into tempList first means datas is
     * never modified while being iterated. Example: [A id 1, B with no id, C id 1, D id 2] becomes
     * [A, D].
     */
    private static void filterAndDistinctList(List<ListBean> datas) {
        if (!EmptyUtils.isEmpty(datas)) {
            final ArrayList<ListBean> tempList = new ArrayList<>();
            Observable.fromIterable(datas)
                    //filter掉不合法的数据
                    .filter(new Predicate<ListBean>() {
                        @Override
                        public boolean test(@NonNull ListBean bean) throws Exception {
                            return isLegalVideo(bean);
                        }
                    })
                    //过滤掉相同id的元素
                    .distinct(new Function<ListBean, String>() {
                        @Override
                        public String apply(@NonNull ListBean bean) throws Exception {
                            return bean.getId();
                        }
                    })
                    .subscribe(new DisposableObserver<ListBean>() {
                        @Override
                        public void onNext(@NonNull ListBean bean) {
                            tempList.add(bean);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // Clear and addAll keep the same list object, so the public static field reflects the
            // result.
            datas.clear();
            datas.addAll(tempList);
        }
    }

    /**
     * An entry needs to be non-null and to have a non-empty id.
     */
    private static boolean isLegalVideo(ListBean bean) {
        return EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getId());
    }

    /**
     * Works the same way as filterAndDistinctList, but for liked entries, using isHomeLegalVideo
     * as the filter.
     */
    private static void filterAndDistinctHomeList(List<UserHomeBean.DataBean.LikeListBean.ListBean> datas) {
        if (!EmptyUtils.isEmpty(datas)) {
            final ArrayList<UserHomeBean.DataBean.LikeListBean.ListBean> tempList = new ArrayList<>();
            Observable.fromIterable(datas)
                    //filter掉不合法的数据
                    .filter(new Predicate<UserHomeBean.DataBean.LikeListBean.ListBean>() {
                        @Override
                        public boolean test(@NonNull UserHomeBean.DataBean.LikeListBean.ListBean bean) throws Exception {
                            return isHomeLegalVideo(bean);
                        }
                    })
                    //过滤掉相同id的元素
                    .distinct(new Function<UserHomeBean.DataBean.LikeListBean.ListBean, String>() {
                        @Override
                        public String apply(@NonNull UserHomeBean.DataBean.LikeListBean.ListBean bean) throws Exception {
                            return bean.getId();
                        }
                    })
                    .subscribe(new DisposableObserver<UserHomeBean.DataBean.LikeListBean.ListBean>() {
                        @Override
                        public void onNext(@NonNull UserHomeBean.DataBean.LikeListBean.ListBean bean) {
                            tempList.add(bean);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            datas.clear();
            datas.addAll(tempList);
        }
    }

    /**
     * Liked entries also need a non-empty lastid; an id alone does not qualify.
     */
    private static boolean isHomeLegalVideo(UserHomeBean.DataBean.LikeListBean.ListBean bean) {
        return EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getId()) && EmptyUtils.isNotEmpty(bean.getLastid());
    }

}
