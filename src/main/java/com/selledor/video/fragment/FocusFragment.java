/*
 * Shows the home follow tab as a two-column grid over HomePageDataHelper's static focusList, and
 * drives its pull-to-refresh and load-more. Refresh picks between the combined follow request,
 * subscription data and cold recommendations by the size of subscribeList and the login state,
 * while load-more pages either subscription data or cold recommendations. Each callback ends the
 * refresh layout's animation, sets the page status and rebinds the adapter. The adapter reports
 * follow counts through handleSubscribeClick, which opens, updates or removes a bottom popup.
 * onDetach clears the shared lists and resets the page number, so that static state lasts only
 * while the fragment is attached.
 */
package com.selledor.video.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.adapter.FocusAdapter;
import com.selledor.video.base.BaseFragment;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.helper.Response;
import com.selledor.video.network.NetStatus;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.NetUtils;
import com.selledor.video.widget.CustomGridLayoutManager;
import com.selledor.video.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 首页关注主页面
 */
public class FocusFragment extends BaseFragment implements ActivityMain.TitleBarClickListener, FocusAdapter.SubscribeListener {

    /**
     * Latest follow count from handleSubscribeClick, read by the handler when it rewrites an
     * already showing popup.
     */
    private String follow;
    /**
     * Count label inside the popup content most recently inflated by showBottomPop; the handler
     * writes to it.
     */
    private TextView tvFollow;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * fragment. Any message, whatever its code, rewrites tvFollow from follow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvFollow.setText(getSpannableStringBuilder(follow));
        }
    };

    public static FocusFragment newInstance() {
        Bundle args = new Bundle();
        FocusFragment fragment = new FocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static String TAG = "focusFragmet";

    private ActivityMain mActivity;
    private View root;
    private RecyclerView recyclerView;
    private FocusAdapter adapter;


    public static final int ITEM_COUNT = 2;

    private CustomGridLayoutManager gridLayoutManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be ActivityMain; any other activity throws
        // ClassCastException here.
        this.mActivity = (ActivityMain) activity;
        // Hands this fragment to the activity, which then calls the TitleBarClickListener methods
        // below.
        mActivity.setFocusRequestData(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        // The lists and page counter are static and shared with the adapter, so they are reset
        // here so that a later attach starts from page 1 with empty data.
        HomePageDataHelper.subscribeList.clear();
        HomePageDataHelper.focusList.clear();
        HomePageDataHelper.page = 1;
    }

    RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is cached, so listeners, layout manager and adapter are set up only
        // once even when the view is requested again.
        if (root == null) {
            root = inflater.inflate(R.layout.focus_fragment_layout, container, false);
            refreshLayout = root.findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Without a network the refresh is ended at once so the header does not spin
                    // forever.
                    if (!NetUtils.isNetAvailable(mActivity)) {
                        toast(R.string.pull_refresh_error);
                        refreshlayout.finishRefresh();
                    } else {
                        // A showing follow-count popup is closed before the list reloads.
                        dismissDialog();
                        // Refresh takes the combined follow request when subscribeList is empty or
                        // has at most six entries, e.g. three subscriptions. With seven or more it
                        // reloads subscription data for a logged-in user and cold recommendations
                        // otherwise.
                        if(EmptyUtils.isEmpty(HomePageDataHelper.subscribeList)||(EmptyUtils.isNotEmpty(HomePageDataHelper.subscribeList)&&HomePageDataHelper.subscribeList.size()<=6)) {
                            //刷新关注数据和非关注数据
                            requestData(true, "down");
                        }else{
                            //冷启动推荐
                            if (LoginUtil.isLogin()) {
                                requestSubscribeData(true,"down");
                            }else{
                                requestColdRecommmed(true,"down");
                            }
                        }
                    }
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    if (!NetUtils.isNetAvailable(mActivity)) {
                        toast(R.string.pull_refresh_error);
                        refreshlayout.finishLoadmore();
                    } else {
                        // Load-more pages subscription data only when subscribeList has more than
                        // six entries; otherwise it pages cold recommendations, and here no login
                        // check is made.
                        if(!EmptyUtils.isEmpty(HomePageDataHelper.subscribeList)&&(!EmptyUtils.isNotEmpty(HomePageDataHelper.subscribeList)||HomePageDataHelper.subscribeList.size()>6)) {
                            requestSubscribeData(false,"up");
                        }else{
                            requestColdRecommmed(false,"up");
                        }
                    }
                }
            });


            recyclerView = root.findViewById(R.id.focus_recyclerview);

            gridLayoutManager = new CustomGridLayoutManager(mActivity, ITEM_COUNT);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter's view type doubles as the span size out of ITEM_COUNT (2): a
                    // type of 1 fills half a row and 2 fills a whole row. Before the adapter
                    // exists every item spans the full width.
                    return adapter != null ? adapter.getItemViewType(position) : gridLayoutManager.getSpanCount();
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(ITEM_COUNT, DisplayUtils.convertDipToPixel(0.5f), false, 0));

            // The adapter binds the shared static list directly, so the request helpers fill it
            // and the callbacks only need to call notifyDataSetChanged.
            adapter = new FocusAdapter(mActivity, HomePageDataHelper.focusList);
            adapter.setSubscribeListener(this);
            recyclerView.setAdapter(adapter);

            //取消动画
            recyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on return so they match the current contents of the static focusList.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The popup sits at window level, so it is closed whenever this tab is hidden, or made
            // not visible in setUserVisibleHint below.
            dismissDialog();
        }
    }

    private void dismissDialog() {

        if(popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the adapter's pending subscription if it is still active, so it cannot call
        // back into a destroyed fragment.
        if (adapter.mDisposable != null && !adapter.mDisposable.isDisposed()) adapter.mDisposable.dispose();
    }

    @Override
    public void fetchData() {
        if (NetUtils.isNetAvailable(mActivity)) {
            // First load: refresh flag false, so requestData shows the loading status.
            requestData(false, "default");
        } else {
            updateViewStatus(NetStatus.DATA_ERROR);
            toast(R.string.pull_refresh_error);
        }
    }

    /**
     * refreshOrLoadMore true means a pull-to-refresh, where the header animation already shows
     * progress; false is a first load that shows the LOADING status. action is passed to the
     * helper and decides the no-more-data toast and the tracking flag.
     */
    private void requestData(final boolean refreshOrLoadMore, final String action) {
        if (!refreshOrLoadMore)
            updateViewStatus(NetStatus.LOADING);

        HomePageDataHelper.requestFocusData(action, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean resp) {
                LogUtils.d(TAG, "doOnNext---" + resp);
                // The first listener shows content only when the request succeeded and focusList
                // has at least six items; with fewer it leaves the status unchanged.
                if (resp && HomePageDataHelper.focusList.size()>=6) {
                    updateViewStatus(NetStatus.REQUEST_NET_SUCCESS);
                    refreshLayout.finishRefresh();
                    // The adapter is rebound when the list is idle or not computing a layout.
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.NextListener<Boolean>() {
            @Override
            public void onSecondResponse(Boolean resp) {
                LogUtils.d(TAG, "onNext---" + HomePageDataHelper.focusList.size());
                if (resp ) {
                    if(EmptyUtils.isNotEmpty(HomePageDataHelper.focusList))
                    {
                        updateViewStatus(NetStatus.REQUEST_NET_SUCCESS);
                        refreshLayout.finishRefresh();
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty or failed second response always ends the refresh; only a first
                    // load also switches to the error status, so a refresh keeps what is shown.
                    if (refreshOrLoadMore) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishRefresh();
                        updateViewStatus(NetStatus.DATA_ERROR);
                    }
                    // The no-more-data toast is only for user pulls, not the "default" first load.
                    if( action.equals("down") || action.equals("up")){
                        toast(R.string.no_more_data);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                LogUtils.d(TAG, "doOnError" + error.getMessage());
                updateViewStatus(NetStatus.DATA_ERROR);
            }
        }, new Response.NextErrorListener() {
            @Override
            public void onNextErrorResponse(Throwable error) {
                LogUtils.d(TAG, "onError---" + error.getMessage());
                // With subscription data present the error only ends the refresh; with none the
                // page shows the error status.
                if(EmptyUtils.isNotEmpty(HomePageDataHelper.subscribeList))
                {
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishRefresh();
                    updateViewStatus(NetStatus.DATA_ERROR);
                }
            }
        });
        // Records the pull for the follow page; the flag is true only for an "up" load-more.
        PageActionTracker.pullCh(action.equals("up"),"home_attention");
    }


    /**
     * refresh true ends the header animation and false ends the footer; the same rule holds in
     * requestSubscribeData.
     */
    private void requestColdRecommmed(final boolean refresh, final String action) {
        HomePageDataHelper.requestRecommendData(action, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean isSuc) {
                if (isSuc) {
                    updateViewStatus(NetStatus.REQUEST_NET_SUCCESS);
                    adapter.notifyDataSetChanged();
                } else {
                    // A false result adds nothing: user pulls get a no-more-data toast and the
                    // existing rows stay.
                    if(action.equals("down") || action.equals("up")) {
                        toast(R.string.no_more_data);
                    }
                }

                if (!refresh) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                // A failed request shows the error status only when focusList is empty, so rows
                // already loaded stay visible.
                if (EmptyUtils.isEmpty(HomePageDataHelper.focusList)) {
                    updateViewStatus(NetStatus.DATA_ERROR);
                }
                if (!refresh) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
        PageActionTracker.pullCh(action.equals("up"),"home_attention");
    }


    private void requestSubscribeData(final boolean refresh,final String action) {
        HomePageDataHelper.requestSubscribeData(action, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean isSuc) {
                if (isSuc) {
                    adapter.notifyDataSetChanged();
                    updateViewStatus(NetStatus.REQUEST_NET_SUCCESS);
                }else {
                    if( action.equals("down") || action.equals("up")) {
                        toast(R.string.no_more_data);
                    }
                }

                if (!refresh) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (EmptyUtils.isEmpty(HomePageDataHelper.focusList)) {
                    updateViewStatus(NetStatus.DATA_ERROR);
                }
                if (!refresh) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
        PageActionTracker.pullCh(action.equals("up"),"home_attention");
    }


    /**
     * 更新视图状态
     */
    private void changeViewStatus(boolean refreshOrLoadMore, String id) {
        // With refreshOrLoadMore true, an empty id ends the refresh and a non-empty id ends the
        // load-more; with false the page shows the error status.
        if (refreshOrLoadMore) {
            if (EmptyUtils.isEmpty(id)) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        } else {
            updateViewStatus(NetStatus.DATA_ERROR);
        }
    }

    @Override
    public void requestData(int which) {
        // Called by the activity; which is ignored. Scrolls to the top and starts autoRefresh,
        // which runs the refresh listener set up in onCreateView.
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void scrollToHeader(int which) {
        // Only reacts when the tab code is ActivityMain.TAB_FOCUS.
        if (which == ActivityMain.TAB_FOCUS) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();
        // Jumps only to a position after the first visible item and inside focusList. With first
        // visible 4 and 20 items, pos 10 rebinds and jumps; pos 3 or 25 does nothing.
        if (pos > first && pos < HomePageDataHelper.focusList.size()) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE  || !recyclerView.isComputingLayout()){
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Created lazily and reused between shows; handleSubscribeClick drops it to null when the
     * follow count reaches zero.
     */
    public PopupWindow popupWindow;

    /**
     * Inflates fresh content each call and points tvFollow at its label. The window is sized and
     * shown only when not already showing: full width, 49dp tall, at the bottom of the window that
     * anthor belongs to.
     */
    private void showBottomPop(View anthor, String followNum) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.focus_bottom_layout, null);
        TextView tvSub = view.findViewById(R.id.tv_subscribe);
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prompt logs the click, closes the popup, scrolls to the top and
                // reloads with a "down" action, showing the loading status.
                PageActionTracker.clickBtn("home_attention_goto_attention_channel","home_attention");
                popupWindow.dismiss();
                recyclerView.smoothScrollToPosition(0);
                requestData(false, "down");



            }
        });
        tvFollow = view.findViewById(R.id.tv_follow_num);
        SpannableStringBuilder builder = getSpannableStringBuilder(followNum);
        tvFollow.setText(builder);

        if (popupWindow == null)
            popupWindow = new PopupWindow(mActivity);
        if (!popupWindow.isShowing()) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(DisplayUtils.convertDipToPixel(49));
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither focusable nor outside-touchable, so the grid beneath keeps receiving touches
            // and scrolling while the bar shows.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.showAtLocation(anthor, Gravity.BOTTOM, 0, 0);

        }
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String followNum) {
        // The prefix "已关注 " is four characters, so the count starts at index 4. For followNum "12"
        // the span covers indices 4 to 6 and colors just "12".
        String tmp = "已关注 " + followNum + " 个用户";
        SpannableStringBuilder builder = new SpannableStringBuilder(tmp);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFDD08"));//设置前景色
        // SPAN_EXCLUSIVE_INCLUSIVE stretches the color over text later inserted at the span's end,
        // but not at its start.
        builder.setSpan(span, 4, followNum.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }


    @Override
    public void handleSubscribeClick(View anthor, String followNum) {
        // Acts only while subscribeList is empty.
        if(EmptyUtils.isEmpty(HomePageDataHelper.subscribeList)) {
            // "0" is matched before parsing, so it never reaches Integer.parseInt; any other count
            // must be numeric, or parseInt throws NumberFormatException. Zero or negative counts
            // close the popup and drop it.
            if ("0".equals(followNum) || Integer.parseInt(followNum) < 0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }else{
                follow = followNum;

                if(popupWindow!=null && popupWindow.isShowing()) {
                    // A showing popup is updated through the handler instead of being rebuilt; the
                    // handler reads follow, set just above.
                    handler.sendEmptyMessage(16);
                }else{
                    showBottomPop(anthor, followNum);
                }
            }
        }
    }
}
