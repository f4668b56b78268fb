/*
 * Base fragment that fetches data lazily, once per fragment, when it is both visible and has its
 * views. It also overlays a status view for the loading, network-failure and data-error states.
 * onViewCreated inflates the status view, places it with the content views in one FrameLayout, and
 * makes it clickable for retry. Both setUserVisibleHint and onActivityCreated call
 * prepareFetchData, so whichever of them comes last triggers the subclass's fetchData. Subclasses
 * drive the overlay through updateViewStatus, which hides the content views whenever the status
 * view is shown.
 */
package com.selledor.video.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.network.NetStatus;
import com.selledor.video.util.LogUtils;
import com.selledor.video.widget.CustomToast;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment
 */
public abstract class BaseFragment extends RxFragment {

    protected boolean isVisibleToUser;// Fragment是否可见
    protected boolean isViewInitiated;// View是否已创建
    /**
     * Set only after fetchData has been called through prepareFetchData. It is never cleared here,
     * so later fetches need forceUpdate.
     */
    protected boolean isDataInitiated;// 数据是否已取,保证进入界面只会进行一次默认拉取

    //加载页状态
    protected int currentStatus;

    private long startTime;
    private long endTime;

    /**
     * Captured in onAttach and used by the toast helpers, which do nothing before attachment.
     */
    private Activity mActivity;
    private View mStatusView;
    private TextView mTextView;
    private ImageView mLoadingImageView;
    private ImageView mIvFail;
    private TextView mResult, mRetry;
    private CustomToast toast;

    private Animation circle_anim;
    private LinearInterpolator interpolator;

    /**
     * Holds one slot until initContentView fills it.
     */
    private View[] contentViews = new View[1];

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initStatusView creates mStatusView, which initContentView then adds and
        // initListener then attaches a listener to.
        initStatusView(View.GONE);
        initContentView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void toast(int resId) {
        if (mActivity != null) {
            CustomToast.show(mActivity, resId);
        }
    }

    protected void toast(String msg) {
        if (mActivity != null) {
            CustomToast.show(mActivity, msg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化页面加载界面
     *
     * @param visible
     */
    protected View initStatusView(int visible) {
        // Inflated without a parent; initContentView attaches it later. The returned view is the
        // same one kept in mStatusView.
        mStatusView = View.inflate(getActivity(), R.layout.viewstub_selledor, null);
        mLoadingImageView = (ImageView) mStatusView.findViewById(R.id.iv_status_ifeng_tv);
        mIvFail = (ImageView) mStatusView.findViewById(R.id.iv_fail_load);
        mResult = (TextView) mStatusView.findViewById(R.id.tv_result);
        mRetry = (TextView) mStatusView.findViewById(R.id.tv_retry);
        mStatusView.setVisibility(visible);
        return mStatusView;
    }

    /**
     * 初始化内容
     *
     * @param view
     */
    private void initContentView(View view) {
        if (view != null) {
            // A FrameLayout root keeps its existing children as content and gets the status view
            // added last, so the status view draws on top of them. Example: a root holding a list
            // and an empty view yields contentViews of length 2.
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                frameLayout.setBackgroundResource(R.color.common_white);
                contentViews = new View[frameLayout.getChildCount()];

                for (int i = 0; i < frameLayout.getChildCount(); i++) {
                    contentViews[i] = frameLayout.getChildAt(i);
                }

                frameLayout.addView(mStatusView);
            } else {
                // Any other root is found by identity among its parent's children. It is replaced
                // at the same index by a new FrameLayout holding the root and then the status
                // view, so the sibling order in the parent is unchanged.
                ViewGroup vp = (ViewGroup) view.getParent();

                for (int i = 0; i < vp.getChildCount(); i++) {
                    if (view == vp.getChildAt(i)) {
                        FrameLayout frameLayout = new FrameLayout(getActivity());
                        frameLayout.setBackgroundResource(R.color.common_white);
                        // 先移除
                        vp.removeView(view);
                        // 再添加view作为content
                        frameLayout.addView(view);
                        contentViews[0] = view;
                        // 再添加staus view
                        frameLayout.addView(mStatusView);
                        vp.addView(frameLayout, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 初始化监听
     */
    protected void initListener() {

        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: 数据出错, 1: 网络请求失败
                if (currentStatus == NetStatus.DATA_ERROR || currentStatus == NetStatus.REQUEST_NET_FAIL) {
                    fetchData();
                }
            }
        });
    }

    /**
     * 设置界面状态
     *
     * @param status
     */
    protected void updateViewStatus(int status) {
        // Repeated calls with the same status return early, so the loading animation is not
        // restarted and the views are not toggled again.
        if (currentStatus != status) {
            currentStatus = status;
            switch (status) {
                case NetStatus.REQUEST_NET_SUCCESS://正常加载数据
                    mStatusView.setVisibility(View.GONE);
                    for (View view : contentViews) {
                        view.setVisibility(View.VISIBLE);
                    }
                    break;
                case NetStatus.REQUEST_NET_FAIL:// 加载失败
                    LogUtils.d("in updateViewStatus NetStatus.REQUEST_NET_FAIL");
                    mStatusView.setVisibility(View.VISIBLE);
                    mRetry.setVisibility(View.VISIBLE);
                    mResult.setVisibility(View.VISIBLE);
                    // getString needs the fragment attached to its activity, so the message text
                    // is left unchanged when the fragment is not added.
                    if (isAdded())
                        mResult.setText(getString(R.string.net_fail));
                    mIvFail.setVisibility(View.VISIBLE);
                    mLoadingImageView.clearAnimation();
                    mLoadingImageView.setVisibility(View.GONE);
                    for (View view : contentViews) {
                        view.setVisibility(View.GONE);
                    }

                    break;
                case NetStatus.DATA_ERROR://数据解析出错
                    LogUtils.d("in updateViewStatus NetStatus.DATA_ERROR");
                    mStatusView.setVisibility(View.VISIBLE);
                    mRetry.setVisibility(View.VISIBLE);
                    mResult.setVisibility(View.VISIBLE);
                    if (isAdded())
                        mResult.setText(getString(R.string.data_fail));
                    mIvFail.setVisibility(View.VISIBLE);
                    mLoadingImageView.clearAnimation();
                    mLoadingImageView.setVisibility(View.GONE);
                    for (View view : contentViews) {
                        view.setVisibility(View.GONE);
                    }
                    break;
                case NetStatus.LOADING://正在加载数据
                    LogUtils.d("in updateViewStatus NetStatus.LOADING");
                    mStatusView.setVisibility(View.VISIBLE);
                    mStatusView.setVisibility(View.VISIBLE);
                    mRetry.setVisibility(View.GONE);
                    mResult.setVisibility(View.GONE);
                    mIvFail.setVisibility(View.GONE);
                    mLoadingImageView.setVisibility(View.VISIBLE);
                    // The rotate animation and its interpolator are created on first use and
                    // reused for later loading states.
                    if (circle_anim == null) {
                        circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
                    }
                    if (interpolator == null) {
                        interpolator = new LinearInterpolator();
                    }
                    circle_anim.setInterpolator(interpolator);

                    mLoadingImageView.setImageResource(R.drawable.home_loading);
                    mLoadingImageView.setBackgroundColor(Color.parseColor("#000000"));

                    if (circle_anim != null) {
                        mLoadingImageView.startAnimation(circle_anim);
                    }
                    for (View view : contentViews) {
                        view.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: when the fragment is visible, its views are ready and nothing was fetched yet,
        // the fetch runs and true is returned. A second call returns false unless forceUpdate is
        // true, which fetches again even though data was already fetched.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * Called by prepareFetchData and by the retry click. Subclasses load their data here and
     * report progress through updateViewStatus.
     */
    public abstract void fetchData();

}
