/*
 * Item decoration that gives grid cells even gaps. Items before headerCount get no offsets, and
 * the rest are numbered from zero after them. A cell's column comes from its span index when
 * GridLayoutManager params are present, else from position % spanCount. A cell spanning the whole
 * row gets only a bottom gap. Left and right offsets are split per column, so every cell gets the
 * same total horizontal offset.
 */
package com.selledor.video.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：跳过前headerCount个位置，列号取自GridLayoutManager的span index
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        int span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = lp.getSpanIndex();
            span = lp.getSpanSize();
        }
        if (span >= spanCount) {
            outRect.bottom = spacing;
            return;
        }
        if (includeEdge) {
            // With includeEdge, spanCount 2 and spacing 20, column 0 gets left 20 and right 10,
            // and column 1 gets left 10 and right 20. The outer edges and the middle gap are then
            // all 20.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only positions in the first row after the headers get a top gap.
            outRect.top = position < spanCount ? spacing : 0;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = 0;
        }
        outRect.bottom = spacing;
    }
}
