/*
 * Loads the home feed, subscription pages and recommendation pages from Repository into static
 * lists that all callers share, and reports through Response callbacks whether usable data
 * arrived. Each request runs its network call on the IO scheduler and handles the reply on the
 * Android main thread, which is where the shared lists are changed. An action of "down" means a
 * fresh load: the lists are cleared when the reply arrives, and the paginated requests first reset
 * page to 1. Any other action appends. The synchronized methods only serialize setting up a
 * request, because the callbacks run later, outside the lock.
 */
package com.selledor.video.helper;

import com.selledor.video.bean.FocusBean;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.bean.HomePageBean.ItemBean;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.network.Repository;
import com.selledor.video.util.EmptyUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.util.ArrayList;
import java.util.List;

public class HomePageDataHelper {

    /**
     * Home-feed items built up across requests by requestWellChosenData. Items that already equal
     * an entry are not added again.
     */
    public static List<ItemBean> wellData = new ArrayList<>();

    /**
     * The size of wellData at the last check, used to tell whether a request added anything. Each
     * request overwrites it before comparing, so the starting -1 is never compared.
     */
    private static int homeSize=-1;
    /**
     * 关注用户页面的数据
     */
    public static List<FocusBean> focusList = new ArrayList<>();
    /**
     * Raw subscription items, kept in step with focusList, which holds their FocusBean form plus
     * converted recommendation entries.
     */
    public static List<ItemBean> subscribeList = new ArrayList<>();

    /**
     * The next page to request, shared by requestFocusData, requestSubscribeData and
     * requestRecommendData. Mixing calls to them therefore advances one counter. It is reset to 1
     * on "down" and incremented after a load that returned data.
     */
    public static int page = 1;

    /**
     * Requests the home list for action and binds the stream to the activity's lifecycle so it
     * ends with the activity. The listener gets true only if wellData grew. Example: wellData
     * holds 10 items and the reply has 4 items, one a repeat id and one missing its title; 2 are
     * added, 12 > 10, so the listener gets true.
     */
    public static synchronized void requestWellChosenData(RxAppCompatActivity rxAppCompatActivity, final String action, final Response.Listener listener, final Response.ErrorListener errorListener){
        // Records the size before the request so the reply handler can detect growth.
        homeSize = wellData.size();
        Repository.init().getHomePageList(action)
                .compose(rxAppCompatActivity.<Reply<List<HomePageBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Reply<List<HomePageBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Reply<List<HomePageBean>> listReply) {
                        // wellData is public and not final, so it is rebuilt if someone set it to
                        // null.
                        if (wellData == null) {
                            wellData = new ArrayList<>();
                        }
                        // The clear happens on arrival, so old items stay visible until the reply
                        // comes. Resetting homeSize to 0 makes any legal item count as growth.
                        if (action.equals("down")) {
                            wellData.clear();
                            homeSize = wellData.size();
                        }
                        // Only the first HomePageBean in the reply is read. Any other elements are
                        // ignored.
                        if (EmptyUtils.isNotEmpty(listReply.getData()) && EmptyUtils.isNotEmpty(listReply.getData().get(0).getItem())) {
                            // This inner pipeline has no scheduler, so it runs to completion on
                            // the current thread, and wellData is fully updated before the size
                            // check below.
                            Observable.fromIterable(listReply.getData().get(0).getItem())
                                    .filter(new Predicate<ItemBean>() {
                                        @Override
                                        public boolean test(@NonNull ItemBean itemBean) throws Exception {
                                            //filter掉不合法的数据
                                            return isLegalVideo(itemBean);
                                        }
                                    })
                                    .distinct(new Function<ItemBean, String>() {
                                        @Override
                                        public String apply(@NonNull ItemBean itemBean) throws Exception {
                                            return itemBean.getId();
                                        }
                                    })
                                    .subscribe(new Observer<ItemBean>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                        }

                                        @Override
                                        public void onNext(@NonNull ItemBean itemBean) {
                                            if (!wellData.contains(itemBean)) {
                                                wellData.add(itemBean);
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                            // Growth since the request began decides the flag, and homeSize is
                            // moved forward so the next call compares against the new size.
                            if(homeSize< wellData.size()){
                                homeSize= wellData.size();
                                listener.onResponse(true);
                            }else{
                                listener.onResponse(false);
                            }
                        } else {
                            // An empty reply gives false, even on "down" after the list was
                            // already cleared.
                            listener.onResponse(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure no clear happens, so a failed "down" keeps the old items.
                        errorListener.onErrorResponse(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Runs in two stages. It loads a subscription page and reports through listener. Then, if that
     * page had fewer than 6 items, it fetches the recommendation page with the same number and
     * reports through nextListener. Otherwise it advances page and emits nothing more. Example:
     * page 1 returns 4 items; listener gets false if focusList is under 6; recommendations for
     * page 1 are appended; page becomes 2; nextListener gets true.
     */
    public static synchronized void requestFocusData(final String action, final Response.Listener listener, final Response.NextListener nextListener, final Response.ErrorListener errorListener, final Response.NextErrorListener errorNextListener){
        if (action.equals("down")) {
            // The reset comes before the request so that page 1 is fetched.
            page = 1;
        }
        // The page number is read now and sent as a string.
        Repository.init().getSubcribeData(page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Reply<HomePageBean>>() {
                    // This runs on the main thread because observeOn(mainThread) comes before it
                    // in the chain.
                    @Override
                    public void accept(Reply<HomePageBean> homePageBeanReply) throws Exception {
                        if (subscribeList == null) {
                            subscribeList = new ArrayList<>();
                        }
                        if (focusList == null) {
                            focusList = new ArrayList<>();
                        }
                        // As in the home feed, both lists are cleared only once the reply arrives.
                        if (action.equals("down")) {
                            subscribeList.clear();
                            focusList.clear();
                        }
                        if (EmptyUtils.isNotEmpty(homePageBeanReply.getData()) && EmptyUtils.isNotEmpty(homePageBeanReply.getData().getItem())) {
                            final HomePageBean bean = homePageBeanReply.getData();
                            // Items are taken without a legality filter. Each one is stored raw
                            // and in converted form, and the contains checks skip entries already
                            // present by equals.
                            Observable.fromIterable(bean.getItem())
                                    .subscribe(new Consumer<ItemBean>() {
                                        @Override
                                        public void accept(ItemBean listBean) throws Exception {
                                            if (!subscribeList.contains(listBean)) {
                                                subscribeList.add(listBean);
                                            }
                                            FocusBean subBean = changeSubscribeBeanToFocusBean(listBean);
                                            if (!focusList.contains(subBean)) {
                                                focusList.add(subBean);
                                            }
                                        }
                                    });
                            // True once focusList holds 6 or more entries, counted across all
                            // pages loaded so far.
                            if(focusList.size()>=6){
                                listener.onResponse(true);
                            }else{
                                listener.onResponse(false);
                            }
                        } else {
                            // With no items, the listener gets false, and the flatMap below still
                            // goes on to fetch recommendations.
                            listener.onResponse(false);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // doOnError does not swallow the error. It flows on to the final observer,
                        // so a first-stage failure calls both errorListener and errorNextListener.
                        errorListener.onErrorResponse(throwable);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Reply<HomePageBean>, ObservableSource<Reply<RecommendBean>>>() {
                    // observeOn(io) above moves this decision, and the second request it may
                    // start, off the main thread.
                    @Override
                    public ObservableSource<Reply<RecommendBean>> apply(@NonNull Reply<HomePageBean> homePageBeanReply) throws Exception {
                        // The fallback depends on this page's raw item count, not on focusList's
                        // size. With 5 items recommendations are fetched; with 6 or more they are
                        // not.
                        if (EmptyUtils.isNotEmpty(homePageBeanReply) && (homePageBeanReply.getData() == null || homePageBeanReply.getData().getItem() == null || homePageBeanReply.getData().getItem().size() < 6)) {
                            return Repository.init()
                                    .getRecommendData(page+"");
                        } else {
                            // With no fallback, page advances here, on the IO thread.
                            page++;
                            // An empty observable completes without onNext, so nextListener is not
                            // called in this case.
                            return Observable.empty();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Reply<RecommendBean>>(){

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Reply<RecommendBean> recommendBeanReply) {
                        // If the recommendations are empty, nextListener gets false and page stays
                        // the same, so the next call asks for the same number again.
                        if (EmptyUtils.isNotEmpty(recommendBeanReply.getData()) && EmptyUtils.isNotEmpty(recommendBeanReply.getData().getList())) {
                            Observable.fromIterable(recommendBeanReply.getData().getList())
                                    .filter(new Predicate<RecommendBean.ListBeanX>() {
                                        @Override
                                        public boolean test(@NonNull RecommendBean.ListBeanX listBeanX) throws Exception {
                                            return isLegalRecommendVideo(listBeanX);
                                        }
                                    })
                                    .subscribe(new Consumer<RecommendBean.ListBeanX>() {
                                        @Override
                                        public void accept(RecommendBean.ListBeanX listBeanX) throws Exception {
                                            FocusBean subBean = changeRecommendBeanToFocusBean(listBeanX);
                                            // Recommendation entries are appended directly,
                                            // without the contains check used for subscription
                                            // items.
                                            focusList.add(subBean);
                                        }
                                    });
                            // page advances once per round trip that returned recommendations.
                            page++;
                            nextListener.onSecondResponse(true);
                        }else{
                            nextListener.onSecondResponse(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        errorNextListener.onNextErrorResponse(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A home or subscription item must have a non-empty id, thumbnail, title and subscribe value,
     * as judged by EmptyUtils.
     */
    private static boolean isLegalVideo(ItemBean bean) {
        return EmptyUtils.isNotEmpty(bean.getId()) && EmptyUtils.isNotEmpty(bean.getThumbnail()) && EmptyUtils.isNotEmpty(bean.getTitle())
                && EmptyUtils.isNotEmpty(bean.getSubscribe());
    }
    /**
     * A recommendation entry needs only a non-empty subscribe whose followid is non-empty. No
     * other field is checked.
     */
    private static boolean isLegalRecommendVideo(RecommendBean.ListBeanX bean) {
        return
                 EmptyUtils.isNotEmpty(bean.getSubscribe())  && EmptyUtils
                .isNotEmpty(bean.getSubscribe().getFollowid());
    }


    /**
     * Loads one subscription page, filtered by isLegalVideo, into subscribeList and focusList.
     * Example: page 3 returns 5 items, 2 of them invalid; 3 are added, page becomes 4, and the
     * listener gets true.
     */
    public static synchronized void requestSubscribeData(final String action, final Response.Listener listener, final Response.ErrorListener errorListener) {
        if (action.equals("down")) {
            page = 1;
        }
        Repository
                .init()
                .getSubcribeData(page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Reply<HomePageBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Reply<HomePageBean> homePageBeanReply) {
                        // On "down" both lists are cleared on arrival, so the page-1 reply
                        // replaces everything, including recommendation entries.
                        if (action.equals("down")) {
                            if (focusList != null) {
                                focusList.clear();
                            }
                            if (subscribeList != null) {
                                subscribeList.clear();
                            }
                        }
                        if (EmptyUtils.isNotEmpty(homePageBeanReply.getData()) && EmptyUtils.isNotEmpty(homePageBeanReply.getData().getItem())) {
                            final HomePageBean bean = homePageBeanReply.getData();
                            Observable.fromIterable(bean.getItem())
                                    .filter(new Predicate<ItemBean>() {


                                        @Override
                                        public boolean test(@NonNull ItemBean itemBean) throws Exception {
                                            return isLegalVideo(itemBean);
                                        }
                                    }).subscribe(new Consumer<ItemBean>() {
                                @Override
                                public void accept(ItemBean listBean) throws Exception {
                                    if (!subscribeList.contains(listBean)) {
                                        subscribeList.add(listBean);
                                    }
                                    FocusBean bean = changeSubscribeBeanToFocusBean(listBean);
                                    if (!focusList.contains(bean)) {
                                        focusList.add(bean);
                                    }

                                }
                            });
                            // page advances and the listener gets true whenever the raw list was
                            // non-empty, even if the filter dropped every item.
                            page++;
                            listener.onResponse(true);
                        }else{
                            listener.onResponse(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        errorListener.onErrorResponse(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads a recommendation page into focusList as converted entries. Clearing subscribeList on
     * "down" keeps the two lists in step.
     */
    public static synchronized void requestRecommendData(final String action, final Response.Listener listener, final Response.ErrorListener errorListener){
        if (action.equals("down")) {
            page = 1;
        }
        Repository.init().getRecommendData(page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Reply<RecommendBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Reply<RecommendBean> recommendBeanReply) {
                        // This clear happens on arrival, after page was reset to 1 before the
                        // request.
                        if (action.equals("down")) {
                            if (focusList != null) {
                                focusList.clear();
                            }
                            if (subscribeList != null) {
                                subscribeList.clear();
                            }
                        }
                        if (EmptyUtils.isNotEmpty(recommendBeanReply.getData()) && EmptyUtils.isNotEmpty(recommendBeanReply.getData().getList())) {
                            Observable.fromIterable(recommendBeanReply.getData().getList())
                                    .filter(new Predicate<RecommendBean.ListBeanX>() {
                                        @Override
                                        public boolean test(@NonNull RecommendBean.ListBeanX listBeanX) throws Exception {
                                            return isLegalRecommendVideo(listBeanX);
                                        }
                                    })
                                    .subscribe(new Consumer<RecommendBean.ListBeanX>() {
                                        @Override
                                        public void accept(RecommendBean.ListBeanX listBeanX) throws Exception {
                                            FocusBean bean = changeRecommendBeanToFocusBean(listBeanX);
                                            // These are appended without a contains check, as in
                                            // requestFocusData.
                                            focusList.add(bean);
                                        }
                                    });
                            // Only a reply with a non-empty list advances page.
                            page++;
                            listener.onResponse(true);
                        }else{
                            listener.onResponse(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        errorListener.onErrorResponse(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies an item field by field into a FocusBean tagged "videoshortimg". currentPlay is set
     * blank rather than copied, and vMark takes the item's VRemark.
     */
    public static FocusBean changeSubscribeBeanToFocusBean(ItemBean listBean) {
        FocusBean bean = new FocusBean();
        bean.setSubscribe(listBean.getSubscribe());
        bean.setType("videoshortimg");
        bean.setThumbnail(listBean.getThumbnail());
        bean.setOnline(listBean.getOnline());
        bean.setTitle(listBean.getTitle());
        bean.setPhvideo(listBean.getPhvideo());
        bean.setCommentsUrl(listBean.getCommentsUrl());
        bean.setCurrentPlay("");
        bean.setId(listBean.getId());
        bean.setDocumentId(listBean.getDocumentId());
        bean.setStaticId(listBean.getStaticId());
        bean.setStyle(listBean.getStyle());
        bean.setLink(listBean.getLink());
        bean.setCreate_time(listBean.getCreate_time());
        bean.setComments(listBean.getComments());
        bean.setCommentsall(listBean.getCommentsall());
        bean.setSimId(listBean.getSimId());
        bean.setReftype(listBean.getReftype());
        bean.setrToken(listBean.getrToken());
        bean.setvToken(listBean.getvToken());
        bean.setvMark(listBean.getVRemark());
        bean.setUpdate_time(listBean.getUpdate_time());
        return bean;
    }

    /**
     * Builds a FocusBean tagged "galley" from a recommendation entry. Only subscribe, list and
     * type are set; every other field keeps its FocusBean default.
     */
    public static FocusBean changeRecommendBeanToFocusBean(RecommendBean.ListBeanX bean) {
        FocusBean listBean = new FocusBean();
        listBean.setSubscribe(bean.getSubscribe());
        listBean.setList(bean.getList());
        listBean.setType("galley");
        return listBean;
    }


}
