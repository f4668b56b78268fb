/*
 * Stand-in for SmartRefreshLayout 1.0.x's api.DefaultRefreshFooterCreater (not served by any
 * registry): makes the footer of each new SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
