/*
 * Shows another creator's page, opened with a "followId" intent extra: a header with profile, fan
 * and follow counts and a follow button, above a three-column grid of that creator's videos loaded
 * through UserPageDataHelper. onCreate builds the views and sends the "default" request, the only
 * one that fills the header. Load-more sends "up" requests, and each response refills mDatas from
 * UserPageDataHelper.weMediaList. The follow button changes the subscription on the server,
 * records success in the local FocusDAO store, and moves the shown fan count through mFansNum,
 * which setHeaderData seeds. onResume reads FocusDAO again, so the button matches the local follow
 * record each time the page comes to the front.
 */
package com.selledor.video.activity;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.BR;
import com.selledor.video.R;
import com.selledor.video.WeMediaAdapter;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.WeMediaBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.databinding.HeadViewMediaBinding;
import com.selledor.video.helper.Response;
import com.selledor.video.helper.UserPageDataHelper;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.IntegerUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.OnTouchEventListener;
import com.selledor.video.util.StringUtils;
import com.selledor.video.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自媒体页面
 *
 */
public class WeMediaActivity extends BaseActivity implements OnTouchEventListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvCollect;
    private View mTvEmpty;
    private WeMediaAdapter mAdapter;
    private HeaderAndFooterWrapper<WeMediaBean.DataBean.FeedsBean.ListBean> mWrapper;

    /**
     * Column count shared by the grid layout manager and the spacing decoration, so gaps match the
     * columns.
     */
    private static final int ITEM_COUNT = 3;

    /**
     * The same list instance is handed to WeMediaAdapter, so each response has to clear and refill
     * it in place.
     */
    private List<WeMediaBean.DataBean.FeedsBean.ListBean> mDatas = new ArrayList<>();
    private View mHeadView;
    private HeadViewMediaBinding mBind;
    private TextView mTvName;
    IGestureDetector mGestureDetector;
    /**
     * Creator id from the intent; it keys both the feed requests and the FocusDAO follow record.
     */
    private String mFollowId;
    private ImageView mFollow;
    /**
     * Creator name taken from the header response and passed to subscribe statistics; it stays
     * null until that response arrives.
     */
    private String mName;
    private TextView mTvFansNum;
    /**
     * Fan count as currently displayed, seeded by setHeaderData from the header response.
     */
    private int mFansNum;
    private ImageView mIvLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wemedia);
        mFollowId = getIntent().getStringExtra("followId");
        initView(mFollowId);
        getData("default");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The follow state is restored from FocusDAO only for signed-in users and on every resume,
        // so coming back from the login screen updates the button; mFollow is already set because
        // initHeadView runs during onCreate.
        if (LoginUtil.isLogin()){
            mFollow.setSelected(FocusDAO.getInstance().isExist(mFollowId));
        }
        // enterPage pairs with endPage("other_user_center") in onPause to record each visible
        // period.
        PageActionTracker.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageActionTracker.endPage("other_user_center");
    }

    private void initView(final String followId) {
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTvName = findViewById(R.id.tv_name);
        mTvEmpty = findViewById(R.id.tv_empty);
        //禁止下拉刷新操作
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the action and creator id are passed; this activity keeps no paging cursor
                // of its own.
                getData("up");
                mRefreshLayout.finishLoadmore();
            }
        });
        mRvCollect = findViewById(R.id.rv_collect);
        mRvCollect.addItemDecoration(new GridSpacingItemDecoration(ITEM_COUNT, DisplayUtils.convertDipToPixel(0.5f), false, 1));
        mAdapter = new WeMediaAdapter(this, R.layout.we_media_recyclerview_item, mDatas);
        mWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        mWrapper.addHeaderView(initHeadView(followId));
        // This has to come after addHeaderView: before it the wrapper reports zero headers, so the
        // adapter would be told 0 instead of 1.
        mAdapter.setHeaderViewCount(mWrapper.getHeadersCount());
        GridLayoutManager manager = new GridLayoutManager(this, ITEM_COUNT);
        mRvCollect.setLayoutManager(manager);
        mRvCollect.setAdapter(mWrapper);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageActionTracker.clickBtn("back", "other_user_center");
                finish();
            }
        });
    }

    /**
     * RecyclerView Header
     *
     * @return
     */
    private View initHeadView(final String followId) {
        mHeadView = View.inflate(this, R.layout.head_view_media, null);
        mBind = DataBindingUtil.bind(mHeadView);
        mFollow = mBind.ivFollow;
        mTvFansNum = mBind.tvFansNum;
        // throttleFirst passes the first tap and drops the others for one second, so one burst of
        // taps sends at most one server request.
        RxView.clicks(mFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Signed-out users are sent to login and no request goes to the server;
                        // the tap is still logged through clickWeMeidaSub.
                        if (!LoginUtil.isLogin()) {
                            IntentUtils.toLoginActivity(WeMediaActivity.this);
                            PageActionTracker.clickWeMeidaSub(true, "other_user_center");
                        } else {
                            //登录之后
                            //关注后 fans_num + 1
                            if (mFollow.isSelected()) {
                                // A selected button means the user already follows this creator,
                                // so this branch cancels the subscription.
                                PageActionTracker.clickWeMeidaSub(false, "other_user_center");
                                // Both the request and its observer run on io threads, so onNext
                                // writes FocusDAO off the main thread and goes through
                                // runOnUiThread for every view change.
                                Repository.init()
                                        .getCancelSubscribeResult(followId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new DisposableObserver<Reply<BaseResponse>>() {
                                            @Override
                                            public void onNext(@NonNull final Reply<BaseResponse> reply) {
                                                // The local record is removed only when the server agreed.
                                                if (reply.getData().getCode() == 200) {
                                                    FocusDAO.getInstance().delete(followId);
                                                }
                                                WeMediaActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On code 200 mFansNum is decremented before it is
                                                        // shown, for example 1235 becomes 1234, and the
                                                        // button flips to unfollowed; any other code only
                                                        // shows the failure toast.
                                                        if (reply.getData().getCode() == 200) {
                                                            PageActionTracker.sendSubscribeStatistics(followId, "wm", false, mName);
                                                            // The kept count is adjusted by one rather than fetched again.
                                                            mTvFansNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(--mFansNum)));
                                                            toast(R.string.cancel_focus_success);
                                                            mFollow.setSelected(!mFollow.isSelected());
                                                        } else {
                                                            toast(R.string.cancel_focus_fail);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(@NonNull final Throwable e) {
                                                // A network or parsing failure only shows a toast;
                                                // FocusDAO, the count and the button keep their
                                                // state, so the user can tap again.
                                                WeMediaActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        toast(R.string.operation_failed);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            } else {
                                // An unselected button means the creator is not followed yet, so
                                // this branch subscribes with the creator id.
                                PageActionTracker.clickWeMeidaSub(true, "other_user_center");
                                Repository.init()
                                        .getSubcribeUserResult("", followId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new DisposableObserver<Reply<BaseResponse>>() {
                                            @Override
                                            public void onNext(@NonNull final Reply<BaseResponse> reply) {
                                                // The local follow record is saved only when the server agreed.
                                                if (reply.getData().getCode() == 200) {
                                                    // The saved record pairs the creator id with the
                                                    // signed-in user's guid from LoginUtil; onResume
                                                    // later reads it by that id.
                                                    FocusDAO.getInstance().save(new FocusModel(followId, LoginUtil.getGuid()));
                                                }
                                                WeMediaActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Code 200 increments the count, for example 1234
                                                        // becomes 1235, and selects the button; code 199
                                                        // only shows focus_more; any other code gives no
                                                        // message and changes nothing.
                                                        if (reply.getData().getCode() == 200) {
                                                            PageActionTracker.sendSubscribeStatistics(followId, "wm", true, mName);
                                                            toast(R.string.focus_success);
                                                            mTvFansNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(++mFansNum)));
                                                            mFollow.setSelected(!mFollow.isSelected());
                                                        } else if (reply.getData().getCode() == 199) {
                                                            toast(R.string.focus_more);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(@NonNull final Throwable e) {
                                                WeMediaActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The error message is logged before the generic
                                                        // failure toast.
                                                        LogUtils.d(e.getMessage());
                                                        toast(R.string.operation_failed);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }

                    }
                });
        return mHeadView;
    }

    /**
     * 设置Header数据
     *
     * @param bean
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setHeaderData(WeMediaBean.DataBean bean) {
        // Nothing in the header changes unless both the data and its userinfo are present.
        if (bean != null && bean .getUserinfo() != null) {
            if (EmptyUtils.isEmpty(bean.getUserinfo().getDesc())) {
                // An empty description is replaced in the bean itself before binding, so the
                // layout shows the default text.
                bean.getUserinfo().setDesc(getString(R.string.default_introduction));
            }
            // The name fills the top title bar as well as the bound header, and is kept in mName
            // for statistics.
            mTvName.setText(bean.getUserinfo().getName());
            mBind.setVariable(BR.user, bean.getUserinfo());
            ImageView logo = mBind.ivLogo;
            mName = bean.getUserinfo().getName();
            WeMediaBean.DataBean.UserInfoBean userInfoBean = bean.getUserinfo();
            WeMediaBean.DataBean.FeedsBean feedsBean = bean.getFeeds();
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar);
            options = RequestOptions.circleCropTransform().apply(options);//圆角头像
            // As on the user page, isDestroyed needs API 17, hence the @RequiresApi; a response
            // that arrives after the page closed skips the avatar load.
            if (!isDestroyed()) {
                Glide.with(this).load(userInfoBean.getLogo()).apply(options).into(logo);
            }

            // The follow handlers later add or subtract one from the kept count.
            mFansNum = userInfoBean.getFans_num();
            mTvFansNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(mFansNum)));
            mBind.tvFollowNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(userInfoBean.getFollow_num())));
            // The video total is set only when a feeds block is present; otherwise that text view
            // keeps its layout value.
            if (feedsBean != null) {
                mBind.tvUserVideoNum.setText(feedsBean.getTotal() + "作品");
            }
        }
    }

    /**
     * 获取数据
     *
     * @param action
     */
    private void getData(final String action) {
        // Failures from the platform server only show a toast and leave the current list as it is.
        UserPageDataHelper.requestWeMediaData(action, mFollowId, new Response.Listener<WeMediaBean>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onResponse(WeMediaBean response) {
                if (mDatas != null) {
                    //分页的时候是全部数据
                    mDatas.clear();
                }
                if (TextUtils.equals(action, "default")) {
                    // setHeaderData accepts a null data object, so a "default" response without
                    // data changes nothing in the header.
                    setHeaderData(response.getData());
                }

                // This toast fires for any action, including the first load, whenever data, feeds
                // or its list is empty; on the first load the empty label below then appears as
                // well.
                if (EmptyUtils.isEmpty(response.getData()) || EmptyUtils.isEmpty(response.getData().getFeeds()) || EmptyUtils.isEmpty(response.getData().getFeeds().getList())) {
                    toast(R.string.data_no_more);
                }

                // The list is rebuilt from the helper's weMediaList rather than read from the
                // response object.
                mDatas.addAll(UserPageDataHelper.weMediaList);

                // A non-empty list redraws the grid through the wrapper; an empty one shows the
                // empty label only on the first load.
                if (EmptyUtils.isNotEmpty(mDatas)) {
                    mWrapper.notifyDataSetChanged();
                } else if (TextUtils.equals(action, "default")) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {//自己平台服务器出错
            @Override
            public void onErrorResponse(Throwable error) {
                toast(R.string.pull_refresh_error);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the gesture detector first; when it consumes the event, the views
        // below never get it.
        if (mGestureDetector != null) {
            if (mGestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFling(int flingState) {
        // Only a right fling closes the page; other fling states are ignored.
        if (flingState == FLING_RIGHT) {
            finish();
        }
    }
}
