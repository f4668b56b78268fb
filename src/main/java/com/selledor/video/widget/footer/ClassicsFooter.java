/*
 * Subclasses the library's ClassicsFooter unchanged, taking only a Context.
 */
package com.selledor.video.widget.footer;

import android.content.Context;

/**
 * 首页上拉加载的Footer（显示加载图）
 */
public class ClassicsFooter extends com.scwang.smartrefresh.layout.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
