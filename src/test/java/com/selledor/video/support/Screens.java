package com.selledor.video.support;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.util.SharePreUtils;

/**
 * A stored login and finger moves for the page tests.
 */
public final class Screens {

    private Screens() {
    }

    /** Stores a user the stand-in server knows, as a login would; returns its guid. */
    public static String logIn(String phone) {
        String[] user = LocalServer.server().user(phone);
        ReLoginBean.UserinfoBean info = new ReLoginBean.UserinfoBean();
        info.setGuid(user[0]);
        info.setToken(user[1]);
        ReLoginBean bean = new ReLoginBean();
        bean.setUserinfo(info);
        SharePreUtils.getInstance().setUserInfo(bean);
        return user[0];
    }

    /** A quick straight move from (x0, y0) to (x1, y1) in window coordinates. */
    public static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 55, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A right fling across the screen. */
    public static void flingRight(Activity activity) {
        swipe(activity, 40, 300, 300, 310);
    }

    /** A pull up from low on the screen, which loads more at the end of a list. */
    public static void pullUp(Activity activity) {
        swipe(activity, 160, 400, 160, 100);
    }
}
