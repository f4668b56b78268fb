/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshFooter (not
 * served by any registry). Provide getView(), a View with no parent yet (usually the footer
 * itself): SmartRefreshLayout puts it below its content at the layout's width and the view's own
 * height, VISIBLE while pulled up or loading more, INVISIBLE otherwise (see RefreshHeader).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
