/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshLayout (not
 * served by any registry): what the app calls on a refresh layout.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends a running refresh; does nothing when none runs. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more; does nothing when none runs. */
    RefreshLayout finishLoadmore();

    /** Starts a refresh as a pull would; false when refresh is off or something already runs. */
    boolean autoRefresh();
}
