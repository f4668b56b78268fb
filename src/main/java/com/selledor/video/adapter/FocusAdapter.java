/*
 * Shows a mixed list of FocusBean rows in two row layouts: plain video cards, and "galley" rows
 * that show an author, a horizontal inner list and a follow button. getItemViewType picks the
 * layout from each bean's type, and onBindViewHolder hands the row to handleNormalViewHolder or
 * handleColdViewHolder. A follow-button tap goes to requestUserSubscribe or
 * requestCancelSubscribeResule, or, when logged out, to subscribeLoginStatus, which waits for a
 * login event from Rxbus before following. A 200 response saves or deletes the FocusDAO record on
 * an io thread. Then, on the main thread, setFollowStyle, followNum, subscribedList and the
 * SubscribeListener are updated.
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
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.FocusBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.StringUtils;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared ignoring case, so a title of "null", "NULL" or "Null" hides the title view the same
     * way an empty title does.
     */
    private final String TITLE_NULL = "null";
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_COLD = 2;
    /**
     * Only a bean whose getType() equals this string exactly gets the cold layout; any other
     * value, including null, falls back to ITEM_TYPE_NORMAL.
     */
    public static final String COLD_RECOMMEND = "galley";
    public static final String NORMAL_RECOMMEND = "videoshortimg";

    private Context context;
    /**
     * Follow ids added after each successful follow and removed after each successful unfollow
     * during this adapter's life; it is not filled from FocusDAO.
     */
    private List<String> subscribedList;

    private List<FocusBean> data;
    /**
     * Reassigned on every cold-row bind, so it only refers to the inner adapter of the most
     * recently bound cold row.
     */
    private RecommendInnerAdapter adapter;
    private final LayoutInflater mLayoutInflater;
    /**
     * One pool shared by every cold row's inner RecyclerView, so inner item views scrolled out of
     * one row can be reused by another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Holds the pending one-shot login listener from subscribeLoginStatus, so a newer tap while
     * logged out can dispose the older one.
     */
    public Disposable mDisposable;
    /**
     * One decoration instance is added to each cold holder's inner list in the holder constructor,
     * giving 2dp spacing converted to pixels.
     */
    private LinearSpacingItemDecoration linearSpacingItemDecoration;
    /**
     * Running count sent to the SubscribeListener as text. It rises by one on each successful
     * follow and falls by one on each successful unfollow, never below zero. It starts at 0 unless
     * a caller sets this public field.
     */
    public int followNum;
    private SubscribeListener subscribeListener;

    public FocusAdapter(Context context, List<FocusBean> data) {
        this.context = context;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(context);
        viewPool = new RecyclerView.RecycledViewPool();
        linearSpacingItemDecoration = new LinearSpacingItemDecoration(DisplayUtils.convertDipToPixel(2.0f));
        // Starts empty, even when data already holds authors that are followed.
        subscribedList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_COLD, including ITEM_TYPE_NORMAL, inflates the normal
        // card layout.
        if (viewType == ITEM_TYPE_COLD) {
            return new ColdVideoHolder(mLayoutInflater.inflate(R.layout.base_focus_recyclerview_item, parent, false));
        } else {
            return new NormalViewHolder(mLayoutInflater.inflate(R.layout.base_focus_normal_recyclerview_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed here rather than read from the holder, so the cast below
        // relies on data at this position not having changed type since the holder was created.
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_NORMAL) {
            handleNormalViewHolder((NormalViewHolder) holder, position);
        } else if (type == ITEM_TYPE_COLD) {
            handleColdViewHolder((ColdVideoHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against a null, empty or shorter list: a position past the end, e.g. position 5
        // with 3 items, reports ITEM_TYPE_NORMAL instead of reading data.
        return EmptyUtils.isNotEmpty(data) && data.size() > position ? getDataType(position) : ITEM_TYPE_NORMAL;
    }

    private int getDataType(int position) {
        String type = data.get(position).getType();
        return COLD_RECOMMEND.equals(type) ? ITEM_TYPE_COLD : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    private void handleNormalViewHolder(final NormalViewHolder holder, final int position) {
        if (EmptyUtils.isNotEmpty(data)) {
            final FocusBean bean = data.get(position);
            ViewGroup.LayoutParams params = holder.convertView.getLayoutParams();
            // Both sides come from DisplayUtils with the same 0.5f factor and are written straight
            // into the existing layout params before the view is laid out.
            int width = DisplayUtils.getRecommendItemWidth(context, 0.5f);
            int height = DisplayUtils.getRecommendItemHeight(context, 0.5f);
            params.width = width;
            params.height = height;
            if (EmptyUtils.isNotEmpty(bean.getTitle()) && !TITLE_NULL.equalsIgnoreCase(bean.getTitle())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }
            // Normal and cold binds both call getSubscribe() without a null check, so every bean
            // is expected to carry a subscribe object.
            if (EmptyUtils.isNotEmpty(bean.getSubscribe().getName())) {
                holder.nickname.setVisibility(View.VISIBLE);
                holder.nickname.setText(bean.getSubscribe().getName());
            } else {
                holder.nickname.setVisibility(View.GONE);
            }

            // The clock icon and the time text are shown or hidden together. If parsing throws,
            // both stay visible, keeping whatever text the view already had.
            if (EmptyUtils.isNotEmpty(bean.getUpdate_time())) {
                try {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.ivTime.setVisibility(View.VISIBLE);
                    Date date = StringUtils.parseStringToDate(bean.getUpdate_time());
                    holder.time.setText(StringUtils.formatFriendly(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.time.setVisibility(View.GONE);
                holder.ivTime.setVisibility(View.GONE);
            }
            // The custom target shows home_bg_mid as soon as the load starts, so a recycled card
            // never flashes the previous row's cover. The same drawable is shown if the load
            // fails.
            Glide.with(context).load(bean.getThumbnail()).into(new ImageViewTarget<Drawable>(holder.cover) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    holder.cover.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.home_bg_mid));
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.home_bg_mid));
                }
            });
            // Avatar is cropped to a circle; focus_avator_small is shown while loading and on
            // failure.
            Glide.with(context).load(bean.getSubscribe().getLogo()).apply(RequestOptions.circleCropTransform()).into(new ImageViewTarget<Drawable>(holder.avator) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    holder.avator.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.focus_avator_small));
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.focus_avator_small));
                }
            });
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter position captured at bind time, and it is passed
                    // along with HomePageDataHelper.subscribeList rather than with this adapter's
                    // data.
                    PageActionTracker.clickBtn("home_attention_video", "home_attention", position, bean.getSimId(), bean.getrToken(), bean.getvToken(), bean.getvMark());
                    IntentUtils.toPlayActivity(context, position, HomePageDataHelper.subscribeList, IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED);
                }
            });
        }
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    private void handleColdViewHolder(final ColdVideoHolder holder, final int position) {
        if (EmptyUtils.isNotEmpty(data)) {
            final FocusBean bean = data.get(position);
            // The nickname and the description are hidden independently when their text is empty.
            if (EmptyUtils.isNotEmpty(bean.getSubscribe().getName())) {
                holder.userNickname.setVisibility(View.VISIBLE);
                holder.userNickname.setText(bean.getSubscribe().getName());
            } else {
                holder.userNickname.setVisibility(View.GONE);
            }
            if (EmptyUtils.isNotEmpty(bean.getSubscribe().getDesc())) {
                holder.userDesc.setVisibility(View.VISIBLE);
                holder.userDesc.setText(bean.getSubscribe().getDesc());
            } else {
                holder.userDesc.setVisibility(View.GONE);
            }

            Glide.with(context).load(bean.getSubscribe().getLogo()).apply(RequestOptions.circleCropTransform()).into(new ImageViewTarget<Drawable>(holder.avator) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    holder.avator.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.focus_cold_avator_small));
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    holder.avator.setImageDrawable(context.getResources().getDrawable(R.drawable.focus_cold_avator_small));
                }
            });

            //处理recyclerview

            RecyclerView recyclerView = holder.recyclerView;
            // A new horizontal layout manager and inner adapter are made for each bind, so a
            // recycled cold row always shows this bean's list.
            recyclerView.setRecycledViewPool(viewPool);
            adapter = new RecommendInnerAdapter(bean.getList(), bean.getSubscribe(), context);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);

            // The header is shown only when the shared subscribe list has 1 to 6 entries and this
            // row's position equals its size. For example, with 4 entries, the cold row at
            // position 4 shows it and the row at position 5 hides it; with 7 or more entries, or
            // none, every row hides it.
            if (EmptyUtils.isNotEmpty(HomePageDataHelper.subscribeList) && HomePageDataHelper.subscribeList.size() <= 6) {
                if (HomePageDataHelper.subscribeList.size() == position) {
                    holder.ll_recommend_header.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_recommend_header.setVisibility(View.GONE);
                }
            } else {
                holder.ll_recommend_header.setVisibility(View.GONE);
            }

            holder.avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar and the nickname area log the same event with position 0 and open
                    // the same author page by follow id.
                    PageActionTracker.clickBtn("home_attention_head", "home_attention", 0, bean.getSimId(), bean.getrToken(), bean.getvToken(), bean.getvMark());
                    IntentUtils.toWeMediaActivity(context, bean.getSubscribe().getFollowid());
                }
            });
            holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageActionTracker.clickBtn("home_attention_head", "home_attention", 0, bean.getSimId(), bean.getrToken(), bean.getvToken(), bean.getvMark());
                    IntentUtils.toWeMediaActivity(context, bean.getSubscribe().getFollowid());
                }
            });
            //判断关注按钮的上色
            isLogin(bean, holder);
            // throttleFirst passes the first tap and drops any further taps in the next 500 ms, so
            // a quick double tap sends one request, not a follow and then an unfollow.
            RxView.clicks(holder.subscribe).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (LoginUtil.isLogin()) {
                        // The tag holds the Boolean follow state last written by setFollowStyle or
                        // isLogin (none yet on a new row counts as not followed). It decides
                        // whether this tap follows or unfollows, so the tag and the icon must be
                        // changed together.
                        if (!Boolean.TRUE.equals(holder.subscribe.getTag())) {
                            PageActionTracker.clickWeMeidaSub(true, "home_attention");
                            requestUserSubscribe(bean, holder);
                        } else {
                            requestCancelSubscribeResule(bean, holder);
                            PageActionTracker.clickWeMeidaSub(false, "home_attention");
                        }
                    } else {
                        PageActionTracker.clickWeMeidaSub(true, "home_attention");
                        // The re-login listener is registered before the login screen opens, so
                        // the follow request for this bean is sent once a login event arrives.
                        // Only the latest registration is kept in mDisposable; an earlier one is
                        // disposed, and each listens for one login event.
                        subscribeLoginStatus(bean, holder);
                        IntentUtils.toLoginActivity(context);
                    }
                }
            });

        }
    }

    /**
     * Decides the button's first look for this row. When logged in, it looks up the author's
     * follow id in FocusDAO on an io thread and applies the result on the main thread; when logged
     * out, the button is shown as not followed at once.
     */
    private void isLogin(final FocusBean bean, final ColdVideoHolder holder) {
        // Uses the keyed tag slot, which is separate from the untagged Boolean follow-state tag,
        // to record which bean this button was last bound to; onNext compares against it by
        // identity.
        holder.subscribe.setTag(R.id.tv_subscribe, bean);
        if (LoginUtil.isLogin()) {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> e) throws Exception {
                    e.onNext(FocusDAO.getInstance().isExist(bean.getSubscribe().getFollowid()));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                    // The local record is the only source here; no server call is made while
                    // binding. A result for an author the row no longer shows is dropped.
                    if (holder.subscribe.getTag(R.id.tv_subscribe) != bean) {
                        return;
                    }
                    if (aBoolean) {
                        setFollowStyle(true, holder);
                    } else {
                        setFollowStyle(false, holder);
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    // Only the follow-state tag is reset here; the icon keeps whatever
                    // setFollowStyle last drew.
                    holder.subscribe.setTag(false);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            setFollowStyle(false, holder);
        }
    }

    /**
     * Registers for the next login event only. take(1) ends the Rxbus subscription after one
     * ReLoginBean, and the stored Disposable lets a later call cancel a login wait that has not
     * fired yet.
     */
    private void subscribeLoginStatus(final FocusBean bean, final ColdVideoHolder holder) {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = Rxbus.getInstance().getReLoginInfo().take(1).subscribe(new Consumer<ReLoginBean>() {
            @Override
            public void accept(ReLoginBean reLoginBean) throws Exception {
                LogUtils.d("focus", "登录成功---" + reLoginBean.toString());
                // Login is checked again when the event arrives. The follow request then goes
                // through the same network call as requestUserSubscribe, but passes the current
                // guid, and the response is mapped to a Boolean on an io thread.
                if (LoginUtil.isLogin()) {
                    Observable.create(new ObservableOnSubscribe<ReLoginBean>() {
                        @Override
                        public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ReLoginBean> e) throws Exception {
                            e.onNext(reLoginBean);
                        }
                    }).subscribeOn(Schedulers.io()).flatMap(new Function<ReLoginBean, ObservableSource<Reply<BaseResponse>>>() {
                        @Override
                        public ObservableSource<Reply<BaseResponse>> apply(ReLoginBean reLoginBean) throws Exception {
                            return Repository.init().getSubcribeUserResult(LoginUtil.getGuid(), bean.getSubscribe().getFollowid());
                        }
                    }).map(new Function<Reply<BaseResponse>, Boolean>() {
                        @Override
                        public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                            Boolean success;
                            // A null reply or null data yields false. Only code 200 saves the
                            // FocusModel locally and yields true; 199 and every other code yield
                            // false.
                            if (baseResponseReply != null && null != baseResponseReply.getData()) {
                                BaseResponse baseResponse = baseResponseReply.getData();
                                if (baseResponse.getCode() == 200) {
                                    FocusDAO.getInstance().save(new FocusModel(bean.getSubscribe().getFollowid(), LoginUtil.getGuid()));
                                    success = true;
                                } else if (baseResponse.getCode() == 199) {
                                    success = false;
                                } else {
                                    Observable.empty();
                                    success = false;
                                }
                            } else {
                                Observable.empty();
                                success = false;
                            }
                            return success;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            LogUtils.d("focus", aBoolean + "----");
                            if (aBoolean) {
                                CustomToast.show(context, R.string.focus_success);
                                // This success path repeats requestUserSubscribe's onNext: list
                                // add, counter increment, listener call, gray icon, statistics.
                                subscribedList.add(bean.getSubscribe().getFollowid());
                                followNum++;
                                // handleSubscribeClick is called without a null check, so
                                // setSubscribeListener must have been called before any follow or
                                // unfollow succeeds.
                                subscribeListener.handleSubscribeClick(holder.subscribe, String.valueOf(followNum));
                                setFollowStyle(true, holder);
                                PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", true, bean.getSubscribe().getName());
                            } else {
                                CustomToast.show(context, R.string.focus_more);
                                setFollowStyle(false, holder);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomToast.show(context, R.string.operation_failed);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
    }

    /**
     * The icon and the untagged Boolean tag are always changed together: gray with true for
     * followed, yellow with false for not followed. The tap handler reads that tag to choose
     * follow or unfollow.
     */
    private void setFollowStyle(boolean isFollowed, ColdVideoHolder holder) {
        if (isFollowed) {
            holder.subscribe.setImageResource(R.drawable.subscribe_gray);
            holder.subscribe.setTag(true);
        } else {
            holder.subscribe.setImageResource(R.drawable.subscribe_yellow);
            holder.subscribe.setTag(false);
        }
    }

    private void requestUserSubscribe(final FocusBean bean, final ColdVideoHolder holder) {
        // The response is mapped on an io thread so the FocusDAO save stays off the main thread.
        // Only the Boolean result crosses to the main thread for the UI update.
        Repository.init().getSubcribeUserResult("", bean.getSubscribe().getFollowid()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Reply<BaseResponse>, Boolean>() {
            @Override
            public Boolean apply(@io.reactivex.annotations.NonNull Reply<BaseResponse> baseResponseReply) throws Exception {
                Boolean success;
                if (baseResponseReply != null && null != baseResponseReply.getData()) {
                    BaseResponse baseResponse = baseResponseReply.getData();
                    if (baseResponse.getCode() == 200) {
                        //关注成功
                        FocusDAO.getInstance().save(new FocusModel(bean.getSubscribe().getFollowid(), LoginUtil.getGuid()));
                        success = true;
                    } else if (baseResponse.getCode() == 199) {
                        success = false;
                    } else {
                        Observable.empty();
                        success = false;
                    }
                } else {
                    Observable.empty();
                    success = false;
                }
                return success;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                if (aBoolean) {
                    CustomToast.show(context, R.string.focus_success);
                    subscribedList.add(bean.getSubscribe().getFollowid());
                    followNum++;
                    subscribeListener.handleSubscribeClick(holder.subscribe, String.valueOf(followNum));
                    setFollowStyle(true, holder);
                    PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", true, bean.getSubscribe().getName());
                } else {
                    // Any false result, whether code 199, another code or an empty reply, shows
                    // the same focus_more toast and resets the button to not followed.
                    CustomToast.show(context, R.string.focus_more);
                    setFollowStyle(false, holder);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LogUtils.d("focusadapter", "--errror--" + e.getMessage() + "---" + e.getLocalizedMessage());
                // On a network or mapping error, the button's icon and tag are left unchanged, so
                // a further tap repeats the same follow attempt.
                CustomToast.show(context, R.string.operation_failed);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Mirror of requestUserSubscribe for unfollowing. Code 200 deletes the author's FocusDAO
     * record on an io thread and yields true; anything else yields false.
     */
    private void requestCancelSubscribeResule(final FocusBean bean, final ColdVideoHolder holder) {
        Repository.init().getCancelSubscribeResult(bean.getSubscribe().getFollowid()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Reply<BaseResponse>, Boolean>() {
            @Override
            public Boolean apply(@io.reactivex.annotations.NonNull Reply<BaseResponse> baseResponseReply) throws Exception {
                Boolean success;
                if (baseResponseReply != null && null != baseResponseReply.getData()) {
                    final BaseResponse baseResponse = baseResponseReply.getData();
                    if (baseResponse.getCode() == 200) {
                        //取关成功
                        FocusDAO.getInstance().delete(bean.getSubscribe().getFollowid());
                        success = true;
                    } else if (baseResponse.getCode() == 199) {
                        success = false;
                    } else {
                        Observable.empty();
                        success = false;
                    }
                } else {
                    Observable.empty();
                    success = false;
                }
                return success;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                if (aBoolean) {
                    CustomToast.show(context, R.string.cancel_focus_success);
                    removeSubscribedFollowId(bean.getSubscribe().getFollowid());
                    // The floor keeps the count from going negative. For example, with followNum
                    // at 0, a successful unfollow leaves it at 0 and the listener receives "0".
                    if (followNum > 0) {
                        followNum--;
                    }
                    subscribeListener.handleSubscribeClick(holder.subscribe, String.valueOf(followNum));
                    setFollowStyle(false, holder);
                    PageActionTracker.sendSubscribeStatistics(bean.getSubscribe().getFollowid(), "wm", false, bean.getSubscribe().getName());
                } else {
                    // On failure, the button is put back to followed, matching the state the tap
                    // started from.
                    CustomToast.show(context, R.string.cancel_focus_fail);
                    setFollowStyle(true, holder);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LogUtils.d("focusadapter", "--errror--" + e.getMessage());
                CustomToast.show(context, R.string.operation_failed);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Walks with an explicit Iterator so that entries can be removed during the walk. Every entry
     * equal to followid is removed, so duplicates from repeated follows all go.
     */
    private void removeSubscribedFollowId(String followid) {
        Iterator<String> it = subscribedList.iterator();
        while (it.hasNext()) {
            String s = it.next();
            // equals is called on the stored entry, and a follow id that is not in the list leaves
            // it unchanged.
            if (s.equals(followid)) {
                it.remove();
            }
        }
    }

    /**
     * Function:嵌套列表
     */
    public class ColdVideoHolder extends RecyclerView.ViewHolder {
        private ImageView avator;
        private TextView userNickname, userDesc;
        private RecyclerView recyclerView;
        private ImageView subscribe;
        private View ll_recommend_header;
        private View ll_nickname;

        /**
         * Views are looked up once per holder, and the spacing decoration is added here rather
         * than in bind. Rebinding a recycled holder therefore does not stack extra spacing.
         */
        public ColdVideoHolder(View itemView) {
            super(itemView);
            avator = (ImageView) itemView.findViewById(R.id.iv_avater);
            userNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            userDesc = (TextView) itemView.findViewById(R.id.tv_user_desc);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_galley);
            subscribe = (ImageView) itemView.findViewById(R.id.tv_subscribe);
            ll_recommend_header = itemView.findViewById(R.id.ll_recommend_header);
            recyclerView.addItemDecoration(linearSpacingItemDecoration);
            ll_nickname = itemView.findViewById(R.id.ll_nickname_focus);
        }
    }

    /**
     * Function:普通的样式
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private View convertView;
        private ImageView cover;
        private ImageView avator;
        private TextView title;
        private TextView nickname, time;
        private ImageView ivTime;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // convertView is the inner card view whose layout params handleNormalViewHolder
            // resizes; it is not the item root passed to the constructor.
            convertView = itemView.findViewById(R.id.focus_convertview);
            cover = (ImageView) itemView.findViewById(R.id.focus_cover);
            avator = (ImageView) itemView.findViewById(R.id.iv_focus_avator);
            title = (TextView) itemView.findViewById(R.id.tv_focus_title);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            ivTime = (ImageView) itemView.findViewById(R.id.iv_time);
        }
    }

    /**
     * Called on the main thread after every successful follow or unfollow. It receives the tapped
     * follow button and the updated followNum as a decimal string.
     */
    public interface SubscribeListener {
        void handleSubscribeClick(View view, String followNum);
    }

}
