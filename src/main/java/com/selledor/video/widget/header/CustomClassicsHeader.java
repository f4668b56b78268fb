/*
 * Refresh header for the smart refresh layout: a LinearLayout at least 60dp tall that centers one
 * ImageView. The caller sets that view's picture through setProgressResource. getView hands the
 * layout this view itself.
 */
package com.selledor.video.widget.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 首页下拉刷新的Header（显示下拉图）
 */
public class CustomClassicsHeader extends LinearLayout implements RefreshHeader {

    private ImageView mProgressView;

    public CustomClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mProgressView = new ImageView(context);
        addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CustomClassicsHeader setProgressResource(int resId) {
        mProgressView.setImageResource(resId);
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
