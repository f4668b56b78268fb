/*
 * Shows the signed-in user's home page: a header with profile details and counts above a
 * three-column grid of liked videos, filled page by page through UserPageDataHelper. onCreate
 * builds the views and sends the first "default" request. Each load-more sends an "up" request
 * with the cursor mLastId, taken from the last item received. Every response clears mDatas and
 * refills it from UserPageDataHelper.userHomeList; the grid adapter holds that same list object,
 * so it redraws from it once the header wrapper is notified. A rightward fling, passed through
 * dispatchTouchEvent to IGestureDetector, closes the page.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selledor.video.BR;
import com.selledor.video.R;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.databinding.HeadViewUserBinding;
import com.selledor.video.helper.Response;
import com.selledor.video.helper.UserPageDataHelper;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.OnTouchEventListener;
import com.selledor.video.util.PhoneConfig;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.util.StringUtils;
import com.selledor.video.util.VersionUtils;
import com.selledor.video.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的页面
 *
 */
public class UserHomeActivity extends BaseActivity implements OnTouchEventListener {

    private RecyclerView mRvCollect;
    private View mTvEmpty;
    private HeaderAndFooterWrapper<UserHomeBean.DataBean.LikeListBean.ListBean> mWrapper;

    /**
     * The grid adapter is given this same list instance, so it has to be changed in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<UserHomeBean.DataBean.LikeListBean.ListBean> mDatas = new ArrayList<>();
    private View mHeadView;
    private HeadViewUserBinding mBind;
    IGestureDetector mGestureDetector;
    /**
     * Paging cursor: empty for the first request, then the lastid of the last item in the most
     * recent non-empty response.
     */
    private String mLastId = "";
    private View mPointView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
        // The first request uses tag "default", the only tag that fills the header and the only
        // one that can show the empty label.
        getData("default", mLastId);
    }

    private void initView() {
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);
        final SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEmpty = findViewById(R.id.tv_empty);
        //禁止下拉刷新操作
        refreshLayout.setEnableRefresh(false);
        // Load-more sends tag "up" with the current cursor; pull-to-refresh is disabled above, so
        // this listener is the only source of later page requests.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData("up", mLastId);
                refreshLayout.finishLoadmore();
            }
        });
        mRvCollect = findViewById(R.id.rv_collect);
        // Three columns; the spacing decoration gets the same span count so its gaps line up with
        // the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvCollect.setLayoutManager(manager);
        mRvCollect.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.convertDipToPixel(0.5f), false, 1));
        CommonAdapter<UserHomeBean.DataBean.LikeListBean.ListBean> adapter = new CommonAdapter<UserHomeBean.DataBean.LikeListBean.ListBean>(this, R.layout.user_home_recyclerview_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, UserHomeBean.DataBean.LikeListBean.ListBean bean, final int position) {
                // Each bound cell is resized from DisplayUtils, passing the same 0.5f used for the
                // decoration spacing.
                View view = holder.getConvertView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = DisplayUtils.getWeMediaItemWidth(UserHomeActivity.this, 0.5f);
                params.height = DisplayUtils.getWeMediaItemHeiht(UserHomeActivity.this, 0.5f);

                holder.setText(R.id.tv_user_home_nickname, bean.getSubscribe().getName());

                RequestOptions options = new RequestOptions();
                options.error(R.drawable.user_header).placeholder(R.drawable.user_header);
                // circleCropTransform().apply(options) merges the placeholder and error drawables
                // into circle-crop options, so the creator logo is round and shows user_header
                // while loading or on failure.
                options = RequestOptions.circleCropTransform().apply(options);//圆角头像
                RequestOptions coverOptions = new RequestOptions();
                coverOptions.error(R.drawable.home_bg_mid).placeholder(R.drawable.home_bg_mid);
                Glide.with(mContext).load(bean.getThumbnail()).apply(coverOptions).into((ImageView) holder.getView(R.id.iv_user_home_cover));
                Glide.with(mContext).load(bean.getSubscribe().getLogo()).apply(options).into((ImageView) holder.getView(R.id.iv_user_avator));
                // throttleFirst lets the first tap through and drops further taps on the cell for
                // one second, so a quick double tap opens the player once.
                RxView.clicks(holder.getConvertView())
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                PageActionTracker.clickBtn("user_center_video", "user_center");
                                // position counts the header row, so the header count is
                                // subtracted to get an index into mDatas; with the one header,
                                // grid position 1 becomes item 0.
                                int realPosition = position - mWrapper.getHeadersCount();
                                IntentUtils.toPlayActivity(UserHomeActivity.this, realPosition, mDatas, IntentUtils.USERHOME_PAGE);
                            }
                        });
            }
        };
        // The wrapper puts the profile header in row 0, above the liked items.
        mWrapper = new HeaderAndFooterWrapper<>(adapter);
        mWrapper.addHeaderView(initHeadView());
        mRvCollect.setAdapter(mWrapper);
    }

    /**
     * RecyclerView Header
     *
     * @return View
     */
    private View initHeadView() {
        mHeadView = View.inflate(this, R.layout.head_view_user, null);
        mPointView = findViewById(R.id.iv_setting_point);
        //有新版本时显示设置红点
        boolean canUpdate = VersionUtils.canUpdate(SharePreUtils.getInstance().getNetLastVersion(), PhoneConfig.getSoftVersion());
        mPointView.setVisibility(canUpdate ? View.VISIBLE : View.GONE);

        // Binding the inflated header gives setHeaderData typed access to its views and to the
        // user layout variable.
        mBind = DataBindingUtil.bind(mHeadView);
        RxView.clicks(this.findViewById(R.id.iv_setting)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("set_goto", "user_center");
                IntentUtils.toSettingActivity(UserHomeActivity.this);
            }
        });
        // Back taps here are throttled to one per second and logged as "back" before the page
        // finishes.
        RxView.clicks(this.findViewById(R.id.iv_back))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PageActionTracker.clickBtn("back", "user_center");
                        UserHomeActivity.this.finish();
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
    private void setHeaderData(UserHomeBean.DataBean.UserInfoBean bean) {
        // A null user info leaves the header as it was inflated.
        if (bean != null) {
            if (EmptyUtils.isEmpty(bean.getIntroduction())) {
                // The default text is written into the bean itself before binding, so the bound
                // layout shows it in place of an empty introduction.
                bean.setIntroduction(getString(R.string.default_introduction));
            }
            mBind.setVariable(BR.user, bean);
            ImageView logo = mBind.ivLogo;
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar);
            options = RequestOptions.circleCropTransform().apply(options);//圆角头像
            // isDestroyed needs API 17, which is why this method carries @RequiresApi; Glide will
            // not start a load for a destroyed activity, so a response that arrives after the page
            // closed skips the avatar.
            if (!isDestroyed()) {
                Glide.with(logo).load(bean.getUserimg()).apply(options).into(logo);
            }
            // Fan and follow counts are turned into text and passed through
            // StringUtils.changeNumberMoreThen10000; the like count is shown unformatted with the
            // 喜欢 suffix.
            mBind.tvFansNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(bean.getFans_num())));
            mBind.tvFollowNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(bean.getFollow_num())));
            mBind.tvUserLikeNum.setText(bean.getCount() + "喜欢");
        }
    }

    /**
     * 获取数据 分页
     * @param tag
     * @param lastId
     */
    private void getData(final String tag, String lastId) {
        // Failures from the platform server only show a toast and leave the list and cursor
        // unchanged.
        UserPageDataHelper.requestUserHomeData(tag, lastId, new Response.Listener<UserHomeBean>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onResponse(UserHomeBean response) {
                if (mDatas != null) {
                    //分页的时候是全部数据
                    mDatas.clear();
                }
                // Only the "default" response updates the header; load-more responses leave it
                // untouched.
                if (TextUtils.equals(tag, "default") && response.getData() != null) {
                    setHeaderData(response.getData().getUser_info());
                }

                // A load-more with no data, like_list or list shows "no more data"; on the first
                // load an empty result falls through to the empty label below.
                if ((EmptyUtils.isEmpty(response.getData()) || EmptyUtils.isEmpty(response.getData().getLike_list()) || EmptyUtils.isEmpty(response.getData().getLike_list().getList()))
                        && TextUtils.equals(tag, "up")) {
                    toast(R.string.data_no_more);
                }

                // The list is rebuilt from the helper's userHomeList rather than read from the
                // response object.
                mDatas.addAll(UserPageDataHelper.userHomeList);
                // A non-empty list moves the cursor to its last item, so the next "up" request
                // continues from there; an empty list keeps the previous cursor.
                if (EmptyUtils.isNotEmpty(mDatas)) {
                    //列表的lastid
                    mLastId = mDatas.get(mDatas.size() - 1).getLastid();
                    mWrapper.notifyDataSetChanged();
                } else if (TextUtils.equals(tag, "default")) {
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
        // Every touch reaches the gesture detector first; when the detector consumes it, the views
        // below never get the event.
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

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage here pairs with endPage("user_center") in onPause, so each visible period is
        // recorded under that page name.
        PageActionTracker.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageActionTracker.endPage("user_center");
    }
}
