package com.selledor.video.util;

import android.os.SystemClock;

/**
 * 防中连击
 */

public class ClickUtils {

    private static long lastClickTime;

    /**
     * 是否是快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        int CLICK_INTERVAL = 200;
        // Measured from the last accepted click and shared by every caller: clicks at 0, 150 and
        // 250 ms give false, true, false.
        if (time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
