/*
 * Counts started activities through the lifecycle callbacks that init registers, and calls the
 * listener when that count goes from 0 to 1 or from 1 to 0. Only start and stop change the count;
 * the other callbacks do nothing. Setting a listener replaces the previous one, and switches that
 * happen before any listener is set are still counted but not reported.
 */
package com.selledor.video.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app's task comes to the foreground (the first activity started) or goes to the
 * background (the last started activity stopped), counted through the application's activity
 * lifecycle. Main thread.
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground(Activity activity);

        void onTaskSwitchToBackground(Activity activity);
    }

    private int mStartedCount;
    private OnTaskSwitchListener mListener;

    public static BaseTaskSwitch init(Application application) {
        BaseTaskSwitch taskSwitch = new BaseTaskSwitch();
        application.registerActivityLifecycleCallbacks(taskSwitch);
        return taskSwitch;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the listener fires only when the count was 0 before this start (0
        // becomes 1); a second activity starting (1 becomes 2) fires nothing.
        if (mStartedCount++ == 0 && mListener != null) {
            mListener.onTaskSwitchToForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0 && mListener != null) {
            mListener.onTaskSwitchToBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
