package com.selledor.video.util;

import android.view.MotionEvent;

/**
 * Callbacks for single tap, double tap and horizontal fling; onFling receives FLING_LEFT or
 * FLING_RIGHT.
 */
public interface OnDoubleEventListener {
    int FLING_LEFT = 1;
    int FLING_RIGHT = 2;

    /**
     * 双击事件
     */
    void onDouble(MotionEvent e);

    /**
     * 单击事件
     */
    void onSingle(MotionEvent e);
    
    /**
     * 抛动方向：
     * @see #FLING_LEFT 向左
     * @see #FLING_RIGHT 向右
     */
    void onFling(int direction);
}
