/*
 * Builds the rows of a list of recommended accounts, each with a name, a description, a round
 * avatar and a horizontal strip of that account's videos shown by RecommendInnerAdapter. Avatar
 * and name taps open the account page by followid. The follow button's image shows the follow
 * state read from the local FocusDAO table in isLogin, and its plain view tag holds a Boolean that
 * the click handler reads to choose between the subscribe and cancel requests. Both requests go
 * through Repository on io threads and write FocusDAO on code 200, then show a toast and call
 * setFollowStyle on the main thread. A logged-out tap calls IntentUtils.toLoginActivity and waits
 * for a Rxbus relogin event before subscribing.
 */
package com.selledor.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.activity.RecommendActivity;
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.widget.CustomToast;
import com.selledor.video.widget.LinearSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    /**
     * Outer rows, one per recommended account; the caller's list is held by reference, so changes
     * to it show up here.
     */
    private List<RecommendBean.ListBeanX> data;
    private Context context;
    /**
     * Reassigned on every bind, so it always refers to the inner adapter of the row bound most
     * recently.
     */
    private RecommendInnerAdapter adapter;
    /**
     * Follow ids added after each successful subscribe and removed after a successful cancel; a
     * repeated subscribe adds the same id again.
     */
    private List<String> subscribedList;
    /**
     * One decoration shared by every inner RecyclerView, giving 2dp of spacing converted to pixels
     * for the current screen density.
     */
    private LinearSpacingItemDecoration linearSpacingItemDecoration;
    /**
     * The latest logged-out row's wait for a login; a later logged-out tap disposes it.
     */
    private Disposable loginDisposable;

    public RecommendAdapter(Context context, List<RecommendBean.ListBeanX> data) {
        this.data = data;
        this.context = context;
        this.subscribedList = new ArrayList<>();
        this.linearSpacingItemDecoration = new LinearSpacingItemDecoration(DisplayUtils.convertDipToPixel(2.0F));
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.base_recommend_recyclerview_item, parent, false);
        return new RecommendViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, final int position) {

        // bean.getSubscribe() must be non-null, since name, description, logo and followid are all
        // read from it.
        final RecommendBean.ListBeanX bean = data.get(position);
        // An empty name or description hides its view with GONE rather than showing blank text, so
        // the row's layout collapses around it.
        if (EmptyUtils.isNotEmpty(bean.getSubscribe().getName())) {
            holder.user_nickname.setVisibility(View.VISIBLE);
            holder.user_nickname.setText(bean.getSubscribe().getName());
        } else {
            holder.user_nickname.setVisibility(View.GONE);
        }
        if (EmptyUtils.isNotEmpty(bean.getSubscribe().getDesc())) {
            holder.user_desc.setVisibility(View.VISIBLE);
            holder.user_desc.setText(bean.getSubscribe().getDesc());
        } else {
            holder.user_desc.setVisibility(View.GONE);
        }
        // With an empty logo no load is started and the avatar ImageView keeps whatever drawable
        // it already had.
        if (EmptyUtils.isNotEmpty(bean.getSubscribe().getLogo()))
            Glide.with(context).load(bean.getSubscribe().getLogo()).apply(RequestOptions.circleCropTransform()).into(new ImageViewTarget<Drawable>(holder.avator) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    holder.avator.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Both a failed load and the start of a load show the default user_header
                    // avatar, so a recycled row never shows the previous account's picture while
                    // the new one is loading.
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.user_header));
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.user_header));
                }
            });
        final RecyclerView recyclerView = holder.recyclerview;
        // A fresh inner adapter per bind, given this account's video list and its subscribe data,
        // which the inner adapter hands to the player screen.
        adapter = new RecommendInnerAdapter(bean.getList(), bean.getSubscribe(), context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // position is captured at bind time for tracking, and the avatar and the name area run the
        // same tracking call and open the same account page.
        holder.avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageActionTracker.clickBtn("home_follow_recomment_head", "focus_cold", position, "", "", "", "");
                IntentUtils.toWeMediaActivity(context, bean.getSubscribe().getFollowid());
            }
        });
        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageActionTracker.clickBtn("home_follow_recomment_head", "focus_cold", position, "", "", "", "");
                IntentUtils.toWeMediaActivity(context, bean.getSubscribe().getFollowid());
            }
        });

        // Sets the button's style before any click is handled, so the tag the click handler reads
        // starts out filled where the lookup succeeds.
        isLogin(holder, bean);
        // throttleFirst lets only the first click in each 500 ms window through; taps at 0, 200
        // and 600 ms give handled clicks at 0 and 600 only, which prevents duplicate follow
        // requests.
        RxView.clicks(holder.tvSubscribe)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (LoginUtil.isLogin()) {
                            // The tag holds a Boolean set by setFollowStyle or by the error branch
                            // of isLogin, or none yet on a new row (not followed). True means the
                            // user currently follows this subscription.
                            if (Boolean.TRUE.equals(holder.tvSubscribe.getTag()))
                                //取消订阅
                            {
                                // A tag of false, or no tag yet, falls through to the subscribe
                                // branch below.
                                requestCancelSubscribeResule(bean, holder);
                                PageActionTracker.clickWeMeidaSub(false, "focus_cold");
                            }
                            else
                            //订阅
                            {
                                requestUserSubscribe(bean, holder);
                                PageActionTracker.clickWeMeidaSub(true, "focus_cold");
                            }
                        } else {
                            // A logged-out tap is tracked as a subscribe, then the login screen is
                            // opened and the wait for the relogin event is registered, so the
                            // follow goes through once login ends.
                            PageActionTracker.clickWeMeidaSub(true, "focus_cold");
                            IntentUtils.toLoginActivity(context);
                            subscribeLoginStatus(bean, holder);
                        }
                    }
                });
    }

    /**
     * 判断是否登录
     */
    private void isLogin(final RecommendViewHolder holder, final RecommendBean.ListBeanX bean) {
        // Follow state comes only from the local FocusDAO table, not the server. The lookup runs
        // on the io thread and the result is applied on the main thread, unless the row shows
        // another account by then. A logged-out user always sees the unfollowed style.
        holder.tvSubscribe.setTag(R.id.tv_subscribe, bean);
        if (LoginUtil.isLogin()) {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                    boolean exist = FocusDAO.getInstance().isExist(bean.getSubscribe().getFollowid());
                    e.onNext(exist);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            // The key-tagged bean is compared by reference, so a result that
                            // arrives after this holder was rebound to another account is dropped
                            // instead of styling the wrong row.
                            if (holder.tvSubscribe.getTag(R.id.tv_subscribe) != bean) {
                                return;
                            }
                            if (aBoolean) {
                                //已经订阅的用户
                                setFollowStyle(true, holder);
                            } else {
                                //未订阅的用户
                                setFollowStyle(false, holder);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Only the Boolean tag is reset here and the image is left as it is,
                            // so the next click takes the subscribe path.
                            holder.tvSubscribe.setTag(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            setFollowStyle(false, holder);
        }
    }

    //注册事件总线，订阅登录状态
    private void subscribeLoginStatus(final RecommendBean.ListBeanX bean, final RecommendViewHolder holder) {
        // Listens for one relogin event and subscribes to this row's account with the new guid.
        // context must be a RecommendActivity or the cast throws. A logged-out click disposes the
        // listener of an earlier one; the last ends after its login or with the activity.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        // The guid is read inside flatMap when the event arrives, so the request carries the newly
        // logged-in account's id rather than the id at the time of the tap.
        Rxbus.getInstance().getReLoginInfo().take(1).subscribeOn(Schedulers.io())
                .compose(((RecommendActivity) context).bindToLifecycle())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ReLoginBean>() {
                    @Override
                    public void accept(ReLoginBean reLoginBean) throws Exception {
                    }
                })
                .flatMap(new Function<ReLoginBean, ObservableSource<Reply<BaseResponse>>>() {
                    @Override
                    public ObservableSource<Reply<BaseResponse>> apply(@NonNull ReLoginBean reLoginBean) throws Exception {
                        return Repository.init().getSubcribeUserResult(LoginUtil.getGuid(), bean.getSubscribe().getFollowid());
                    }
                })
                .map(new Function<Reply<BaseResponse>, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull Reply<BaseResponse> baseResponseReply) throws Exception {
                        // Code 200 saves a FocusModel of followid and guid and yields true. Code
                        // 199, any other code, and a missing reply or body all yield false.
                        Boolean isSubscribed = false;
                        if (baseResponseReply != null && baseResponseReply.getData() != null) {
                            BaseResponse response = baseResponseReply.getData();
                            if (response.getCode() == 200) {
                                //订阅成功
                                FocusDAO.getInstance().save(new FocusModel(bean.getSubscribe().getFollowid(), LoginUtil.getGuid()));
                                isSubscribed = true;
                            } else if (response.getCode() == 199) {


                                isSubscribed = false;
                            } else {
                                //订阅失败
                                Observable.empty();
                            }

                        } else {
                            Observable.empty();
                        }
                        return isSubscribed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the next logged-out tap on any row can cancel this wait
                        // before starting its own.
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // On true the button turns gray and the follow is recorded in
                        // subscribedList and statistics. On false the focus_more toast is shown
                        // and the unfollowed style is set.
                        if (aBoolean) {
                            CustomToast.show(context, R.string.focus_success);
                            subscribedList.add(bean.getSubscribe().getFollowid());
                            setFollowStyle(true, holder);
                            PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", true, bean.getSubscribe().getName());
                        } else {
                            CustomToast.show(context, R.string.focus_more);
                            setFollowStyle(false, holder);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only shows a toast; the button's image and tag stay as they
                        // were.
                        CustomToast.show(context, R.string.operation_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置订阅的样式
     *
     * @param isFollowed true 代表已订阅，显示灰色图片
     */
    private void setFollowStyle(boolean isFollowed, RecommendViewHolder holder) {
        // The image and the Boolean tag are always set together, so what the user sees matches the
        // request the next click will send: gray with true means followed, yellow with false means
        // not followed.
        if (isFollowed) {
            holder.tvSubscribe.setImageResource(R.drawable.subscribe_gray);
            holder.tvSubscribe.setTag(true);
        } else {
            holder.tvSubscribe.setImageResource(R.drawable.subscribe_yellow);
            holder.tvSubscribe.setTag(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerview;
        private ImageView avator;
        private TextView user_nickname;
        private TextView user_desc;
        private ImageView tvSubscribe;
        private View ll_nickname;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            avator = itemView.findViewById(R.id.iv_avater);           //头像
            user_nickname = itemView.findViewById(R.id.tv_nickname); // 昵称
            user_desc = itemView.findViewById(R.id.tv_user_desc);   //描述
            recyclerview = itemView.findViewById(R.id.rv_galley);
            // Added once when the holder is created rather than on each bind, since every
            // addItemDecoration call adds another copy and would widen the spacing each time a row
            // is recycled.
            recyclerview.addItemDecoration(linearSpacingItemDecoration);
            tvSubscribe = itemView.findViewById(R.id.tv_subscribe);
            ll_nickname = itemView.findViewById(R.id.ll_nickname);
        }
    }

    /**
     * 请求订阅用户
     */
    private void requestUserSubscribe(final RecommendBean.ListBeanX bean, final RecommendViewHolder holder) {
        // The response mapping and the UI handling match the post-login path in
        // subscribeLoginStatus. Errors are only logged, so the button keeps its current style and
        // tag.
        Repository.init().getSubcribeUserResult("", bean.getSubscribe().getFollowid())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Reply<BaseResponse>, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull Reply<BaseResponse> baseResponseReply) throws Exception {
                        Boolean isSubscribed = false;
                        if (baseResponseReply != null && baseResponseReply.getData() != null) {
                            BaseResponse response = baseResponseReply.getData();
                            if (response.getCode() == 200) {
                                //订阅成功
                                FocusDAO.getInstance().save(new FocusModel(bean.getSubscribe().getFollowid(), LoginUtil.getGuid()));
                                isSubscribed = true;
                            } else if (response.getCode() == 199) {

                                isSubscribed = false;
                            } else {
                                //订阅失败
                                Observable.empty();
                            }

                        } else {
                            Observable.empty();
                        }
                        return isSubscribed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            CustomToast.show(context, R.string.focus_success);
                            subscribedList.add(bean.getSubscribe().getFollowid());
                            setFollowStyle(true, holder);
                            PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", true, bean.getSubscribe().getName());
                        } else {
                            CustomToast.show(context, R.string.focus_more);
                            setFollowStyle(false, holder);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        LogUtils.d("focusadapter", "--errror--" + e.getMessage() + "---" + e.getLocalizedMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestCancelSubscribeResule(final RecommendBean.ListBeanX bean, final RecommendViewHolder holder) {
        // Code 200 deletes the followid from FocusDAO, and true here means the cancel succeeded.
        // Every other outcome yields false.
        Repository.init().getCancelSubscribeResult(bean.getSubscribe().getFollowid())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Reply<BaseResponse>, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull Reply<BaseResponse> baseResponseReply) throws Exception {
                        Boolean isSubscribed = false;
                        if (baseResponseReply != null && baseResponseReply.getData() != null) {
                            BaseResponse response = baseResponseReply.getData();
                            if (response.getCode() == 200) {
                                //取消订阅成功
                                FocusDAO.getInstance().delete(bean.getSubscribe().getFollowid());
                                isSubscribed = true;
                            } else if (response.getCode() == 199) {

                                isSubscribed = false;
                            } else {
                                //订阅失败
                                Observable.empty();
                            }

                        } else {
                            Observable.empty();
                        }
                        return isSubscribed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        //取消订阅成功
                        if (aBoolean) {
                            CustomToast.show(context, R.string.cancel_focus_success);
                            //执行完数据库则从集合中删除
                            removeSubscribedFollowId(bean.getSubscribe().getFollowid());
                            setFollowStyle(false, holder);
                            //接口状态的统计
                            PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", false, bean.getSubscribe().getName());
                        } else {
                            // On failure the gray followed style is set again, so the tag stays
                            // true and the next click retries the cancel.
                            CustomToast.show(context, R.string.cancel_focus_fail);
                            setFollowStyle(true, holder);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        LogUtils.d("focusadapter", "--errror--" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从集合中过滤掉删除的followid
     *
     * @param followid
     */
    private void removeSubscribedFollowId(String followid) {

        // Removes every entry equal to followid, so repeated subscribes leave no stale copy;
        // ["a","b","a"] with "a" becomes ["b"]. Removing through the Iterator avoids a
        // ConcurrentModificationException during the loop.
        Iterator<String> iterator = subscribedList.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (id.equals(followid))
                iterator.remove();

        }
    }
}
