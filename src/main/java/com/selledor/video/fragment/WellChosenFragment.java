/*
 * Shows the home recommend tab as a two-column grid over HomePageDataHelper's static wellData
 * list, loading it on first fetch, pull-to-refresh and load-more through requestNet. Each response
 * ends the matching refresh or load-more animation and sets the page status; a failed or unchanged
 * load with an empty list shows the error status. The activity drives it through the
 * TitleBarClickListener methods. scrollToPosition works with the scroll listener to bring a target
 * item to the top, finishing the move on the next scroll callback when the item is not yet laid
 * out.
 */
package com.selledor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.adapter.WellChosenAdatper;
import com.selledor.video.base.BaseFragment;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.helper.Response;
import com.selledor.video.network.NetStatus;
import com.selledor.video.statistics.CommonPageRecordStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.NetUtils;
import com.selledor.video.widget.CustomGridLayoutManager;
import com.selledor.video.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WellChosenFragment extends BaseFragment implements ActivityMain.TitleBarClickListener {


    public static WellChosenFragment newInstance() {

        Bundle args = new Bundle();
        WellChosenFragment fragment = new WellChosenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ActivityMain mActivity;
    private View root;
    private RecyclerView recyclerView;
    private WellChosenAdatper adapter;


    public static final int ITEM_COUNT = 2;
    private ClassicsFooter footer;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ActivityMain, or the cast throws; the activity keeps this fragment to
        // call the title-bar methods.
        this.mActivity = (ActivityMain) activity;
        mActivity.setWellChosenRequestData(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        // wellData is static and shared with the adapter, so it is emptied so that the next attach
        // starts with no rows.
        HomePageDataHelper.wellData.clear();

    }

    private CustomGridLayoutManager gridLayoutManager;
    /**
     * Set by scrollToPosition when the target was below the visible rows; the scroll listener
     * clears it after one alignment.
     */
    private boolean mIsNeedToMove;
    /**
     * Adapter position that the pending alignment should bring to the top.
     */
    private int mTargetScrollToPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is cached, so the grid, adapter and refresh listeners are built once per
        // fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.wellchosen_fragment_layout, container, false);
            recyclerView = root.findViewById(R.id.wellchosen_recyclerview);
            gridLayoutManager = new CustomGridLayoutManager(mActivity, ITEM_COUNT);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Second step of a far jump: after scrollToPosition has laid the target out,
                    // its child index is its position minus the first visible one. With target 25
                    // and first visible 18, child 7 is scrolled up by its top offset.
                    if (mIsNeedToMove) {
                        mIsNeedToMove = false;
                        int n = mTargetScrollToPosition - gridLayoutManager.findFirstVisibleItemPosition();
                        // If the target is still outside the laid-out children, the alignment is
                        // skipped and the flag stays cleared.
                        if (n >= 0 && n < recyclerView.getChildCount()) {
                            int top = recyclerView.getChildAt(n).getTop();
                            recyclerView.scrollBy(0, top);
                        }
                    }
                }
            });
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(ITEM_COUNT, DisplayUtils.convertDipToPixel(0.5f), false, 0));

            adapter = new WellChosenAdatper(mActivity, HomePageDataHelper.wellData);
            recyclerView.setAdapter(adapter);

            refreshLayout = root.findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (!NetUtils.isNetAvailable(mActivity)) {
                        toast(R.string.pull_refresh_error);
                        refreshlayout.finishRefresh();
                    } else {
                        // Both user pulls pass refresh true, so no LOADING status covers the list;
                        // only the action differs.
                        requestNet(true, true, "down", "");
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
                        requestNet(true, true, "up", "");
                    }
                }
            });
        }
        return root;
    }

    RefreshLayout refreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the CommonPageRecordStatistics singleton its destroy-list send as the fragment
        // goes away.
        CommonPageRecordStatistics.getInstance().sendDestoryList();
    }

    @Override
    public void fetchData() {
        if (NetUtils.isNetAvailable(mActivity)) {
            // First load with the "default" action, which shows the LOADING status and is ended
            // like a refresh.
            requestNet(false, false, "default", "");
        } else {
            updateViewStatus(NetStatus.DATA_ERROR);
            toast(R.string.pull_refresh_error);
        }
    }

    /**
     * Only refreshOrLoadMore and action affect the flow here: false shows LOADING first, and
     * action picks which animation each callback ends.
     */
    private void requestNet(boolean connectNet, final boolean refreshOrLoadMore, final String action, final String id) {
        if (!refreshOrLoadMore)
            updateViewStatus(NetStatus.LOADING);

        HomePageDataHelper.requestWellChosenData(mActivity, action, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(final Boolean isChange) {
                // isChange true means new data arrived. "down" and "default" end the refresh
                // header and "up" ends the footer.
                if (isChange) {
                    updateViewStatus(NetStatus.REQUEST_NET_SUCCESS);
                    if (action.equals("down") || action.equals("default")) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // No new data: with an empty list the page shows the error status; with rows
                    // present they stay and a no-more-data toast is shown.
                    if (EmptyUtils.isEmpty(HomePageDataHelper.wellData)) {
                        updateViewStatus(NetStatus.DATA_ERROR);
                        if (action.equals("up"))
                            refreshLayout.finishLoadmore();
                        else
                            refreshLayout.finishRefresh();
                    } else {
                        toast(R.string.data_no_more);
                        if (action.equals("down") || action.equals("default")) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                LogUtils.d("homevideo", e.getCause() + "--error---" + e.getStackTrace().toString());
                // A failed load-more only ends the footer and keeps the shown content. A failed
                // refresh or first load ends the refresh and shows status 2.
                if (action.equals("down") || action.equals("default")) {
                    refreshLayout.finishRefresh();
                    changeViewStatus(false, "");
                } else {
                    changeViewStatus(true, "");
                }
            }
        });
        // Logs the pull for the recommend page; the flag is true only for "up".
        PageActionTracker.pullCh(action.equals("up"), "home_recommend");


    }

    /**
     * 更新视图状态
     */
    private void changeViewStatus(boolean refreshOrLoadMore, String id) {
        // Only the load-more branch ends an animation here; the error branch relies on the caller
        // having ended the refresh.
        if (refreshOrLoadMore) {
            refreshLayout.finishLoadmore();

        } else {
            updateViewStatus(NetStatus.DATA_ERROR);
        }
    }

    @Override
    public void requestData(int which) {
        // which is ignored: scrolls to the top and starts autoRefresh, which runs the refresh
        // listener above.
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void scrollToHeader(int which) {
        // Only reacts when the tab code is ActivityMain.TAB_WELLCHOSEN.
        if (which == ActivityMain.TAB_WELLCHOSEN) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void scrollToPosition(int pos) {
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();

        mTargetScrollToPosition = pos;


        // A target at or above the first visible item is brought to the top by scrollToPosition
        // alone.
        if (pos <= first) {
            recyclerView.scrollToPosition(pos);
        } else if (pos <= last) {
            // A visible target's child index is pos minus first: with first 3 and pos 5, child 2
            // is scrolled up by its top so it sits at the top.
            int top = recyclerView.getChildAt(pos - first).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // A target below the visible rows is first scrolled into view, usually landing at the
            // bottom; the flag then lets onScrolled align it to the top.
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(pos);
            mIsNeedToMove = true;
        }
    }
}
