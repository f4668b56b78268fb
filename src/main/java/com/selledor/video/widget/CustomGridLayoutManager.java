/*
 * Adds nothing to GridLayoutManager; the caller sets the column count through spanCount.
 */
package com.selledor.video.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 首页两列网格
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
