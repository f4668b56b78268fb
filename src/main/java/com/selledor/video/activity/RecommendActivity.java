/*
 * Shows a pageable list of recommended items, filled from Repository.getRecommendData one page at
 * a time. requestData handles every load: the first load, pull-to-refresh, load-more and retry.
 * Its observer appends each non-empty page to the data list shown by RecommendAdapter and advances
 * mCurrentPage, while updateViewStatus switches between the loading, error and content states.
 * Pull-down resets mCurrentPage to 1, but the list is cleared only when that page comes back with
 * items, so old rows stay on screen if a refresh fails. Touches pass through an insensitive
 * gesture detector first, and a right fling closes the screen like the back button.
 */
package com.selledor.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.adapter.RecommendAdapter;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.RecommendBean;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.OnTouchEventListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements OnTouchEventListener {
    private static final String TAG = RecommendActivity.class.getSimpleName();
    /**
     * Codes for updateViewStatus. UPDATE_TYPE_NODATA is the state set after a non-empty page
     * arrives, and it hides both the loading view and the error view.
     */
    private static final int UPDATE_TYPE_NODATA = -1;
    private static final int UPDATE_TYPE_NET_ERROR = 2;
    private static final int UPDATE_TYPE_LOADING = 3;
    private FragmentManager manager;
    /**
     * Handed to RecommendAdapter at creation and afterwards changed only in place (clear and
     * addAll), each time followed by notifyDataSetChanged.
     */
    private List<RecommendBean.ListBeanX> data;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    /**
     * Next page to request, starting at 1. It is incremented only after a page with items arrives,
     * so a failed or empty load-more asks for the same page again next time.
     */
    private int mCurrentPage = 1;
    private RefreshLayout refreshLayout;
    private View loadingView, dataErrorView;
    private Animation circle_anim;
    private LinearInterpolator interpolator;
    private TextView tvRetry;
    private ImageView ivBack;
    private ImageView mIvFail;
    private Context mContext;
    private ImageView mLoadingImageView;
    IGestureDetector mGestureDetector;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_layout);
        mContext = this;
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageActionTracker.clickBtn("back", "focus_cold");
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText("关注推荐");
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recommend_rv);
        data = new ArrayList<>();
        adapter = new RecommendAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts from page 1. Passing true keeps the full-screen loading view
                // hidden.
                mCurrentPage = 1;
                requestData(true, "" + mCurrentPage, "down");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses mCurrentPage, which already points one past the last page
                // received.
                requestData(true, "" + mCurrentPage, "up");
            }
        });
        loadingView = findViewById(R.id.ll_loading);
        mLoadingImageView = (ImageView) findViewById(R.id.iv_loading);
        dataErrorView = findViewById(R.id.ll_data_error);
        tvRetry = (TextView) findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks for the current page again with the full-screen loading view. With
                // action "default" nothing is cleared, so the result is appended to whatever rows
                // are already present.
                requestData(false, "" + mCurrentPage, "default");
            }
        });
        mIvFail = (ImageView) dataErrorView.findViewById(R.id.iv_fail_load);
        // Initial load of page 1, with the loading view shown.
        requestData(false, "" + mCurrentPage, "default");


    }

    @Override
    protected void onResume() {
        super.onResume();
        PageActionTracker.enterPage();
        if (adapter != null) {
            // Redraws all rows each time the screen returns to the foreground.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageActionTracker.endPage("focus_cold");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * @param refreshOrLoadMore 是否为下拉刷新或者上拉加载更多
     * @param page              请求的页码
     * @param action            下拉刷新，上拉加载，刷新,动作
     */
    private void requestData(boolean refreshOrLoadMore, final String page, final String action) {
        // Only the first load and retry (refreshOrLoadMore false) show the full-screen loading
        // view; refresh and load-more leave it hidden.
        if (!refreshOrLoadMore) {
            updateViewStatus(UPDATE_TYPE_LOADING);
        }
        // Runs on an io thread, delivers on the main thread and is bound to this activity's
        // lifecycle. The RxCache Reply wrapper holds the bean in getData.
        Repository.init().getRecommendData(page).compose(this.<Reply<RecommendBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Reply<RecommendBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull Reply<RecommendBean> recommendBeanReply) {
                        LogUtils.d(TAG, "onNext" + recommendBeanReply.getData() + "---" + data.size());
                        // A page counts as received only if both the bean and its list are
                        // non-empty. Example: a pull-down while mCurrentPage is 3 sets it to 1,
                        // the list is cleared, page 1 is appended, and mCurrentPage ends at 2.
                        if (EmptyUtils.isNotEmpty(recommendBeanReply.getData()) && EmptyUtils.isNotEmpty(recommendBeanReply.getData().getList())) {
                            updateViewStatus(UPDATE_TYPE_NODATA);
                            if (action.equals("down")) {//下拉刷新必须清空list
                                data.clear();
                            }
                            // The matching refresh-layout indicator is stopped on every path,
                            // including the empty and error paths, so the header or footer does
                            // not keep spinning.
                            if (action.equals("up")) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            data.addAll(recommendBeanReply.getData().getList());
                            adapter.notifyDataSetChanged();
                            mCurrentPage++;
                        } else {
                            if (action.equals("up")) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // With nothing on screen, the error view and its retry button are
                            // shown. Otherwise the rows stay and only a no-more-data toast
                            // appears.
                            if (data == null || data.size() == 0) {
                                updateViewStatus(UPDATE_TYPE_NET_ERROR);
                            } else {
                                toast(R.string.data_no_more);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        LogUtils.d(TAG, throwable.getStackTrace().toString() + "--error--" + throwable.getCause());
                        if (action.equals("up")) {
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        // Rows already shown stay visible after a failure; the error view replaces
                        // only an empty list.
                        if (EmptyUtils.isEmpty(data)) {
                            updateViewStatus(UPDATE_TYPE_NET_ERROR);
                        }
                        toast(R.string.pull_refresh_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Tracked when the request is issued, not when it completes. Here true marks load-more.
        PageActionTracker.pullCh(action.equals("up"), "focus_cold");
    }

    /**
     * 更新当前界面显示情况
     *
     * @param updateType 更新类型
     */
    private void updateViewStatus(int updateType) {
        switch (updateType) {
            case UPDATE_TYPE_NODATA:// 没有错误，隐藏所有加载的提示
                // Stops the rotation started in the loading state before the view is hidden.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                dataErrorView.setVisibility(View.GONE);
                break;
            case UPDATE_TYPE_NET_ERROR:// 数据加载错误
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                dataErrorView.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
                mIvFail.setVisibility(View.VISIBLE);
                break;
            case UPDATE_TYPE_LOADING:// 正在加载数据
                loadingView.setVisibility(View.VISIBLE);
                dataErrorView.setVisibility(View.GONE);
                // The animation and interpolator are created lazily on first use and reused by
                // later loading states.
                if (circle_anim == null) {
                    circle_anim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
                }
                if (interpolator == null) {
                    interpolator = new LinearInterpolator();
                }
                circle_anim.setInterpolator(interpolator);
                if (circle_anim != null) {
                    loadingView.startAnimation(circle_anim); // 开始动画
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees each touch first. When it consumes one, the event is not
        // dispatched to the list or to other views.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFling(int flingState) {
        switch (flingState) {
            case FLING_RIGHT:// fling state that closes the page

                // Same result as the back button, but without its tracking call.
                finish();
                break;
            default:
                break;
        }
    }
}
