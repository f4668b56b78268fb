/*
 * Puts space to the left of every item whose adapter position is above 0, so the first item and
 * views without a position get none. It keeps no per-list state, so one instance can serve several
 * lists.
 */
package com.selledor.video.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表项之间的间距（一个实例可加到多个列表上）
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public LinearSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
