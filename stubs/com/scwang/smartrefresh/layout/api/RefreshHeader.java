/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshHeader (not
 * served by any registry).
 *
 * What an implementer must provide: getView(), a View with no parent yet (usually the header
 * itself). SmartRefreshLayout adds it above its content at the layout's width and the view's own
 * (wrap-content) height. The header is VISIBLE while pulled down or refreshing, INVISIBLE
 * otherwise; a pull past its height and a release start the refresh, and it stays shown at its full
 * height until finishRefresh(). Nothing else is called on it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
