/*
 * Base activity that binds every non-launch activity to a statistics service for its lifetime and
 * offers toast helpers and an optional press-back-twice-to-exit behaviour. Binding happens in
 * onCreate and unbinding in onDestroy under the same ActivityLaunch check, so binds and unbinds
 * stay paired.
 */
package com.selledor.video.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.selledor.video.R;
import com.selledor.video.activity.ActivityLaunch;
import com.selledor.video.statistics.StatisticsInEndService;
import com.selledor.video.util.LogUtils;
import com.selledor.video.widget.CustomToast;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity基类
 */
public class BaseActivity extends RxAppCompatActivity {
    /**
     * 设定双击退出的时间间隔上限
     */
    private static final int DOUBLE_INTERVAL = 2500;
    /**
     * Time of the first back press in the current exit window; it stays zero until the first
     * press.
     */
    private long startTime;
    private boolean withToast = false;
    private Context mContext;

    /**
     * Static, so the single connection and the binder it receives are shared by all activities
     * that extend this class. The last connect callback sets the value.
     */
    private static StatisticsInEndService iService = null;
    private static final ServiceConnection sInEndConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("Activity ->Disconnected the LocalService");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iService = (StatisticsInEndService) service;
            LogUtils.d("Activity ->Connected the Service");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!(this instanceof ActivityLaunch))
            bindStatisticInEndService();
    }

    /**
     * 绑定后台统计服务
     */
    public void bindStatisticInEndService() {
        Intent i = new Intent(this, StatisticsInEndService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, so the first activity
        // to bind creates it.
        this.bindService(i, sInEndConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setExitWithToast(boolean hasToast) {
        this.withToast = hasToast;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only after a subclass has enabled it through
        // setExitWithToast. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (withToast) {
                exitWithToastHint();
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void exitWithToastHint() {
        // Example: a first press at 1000 ms stores 1000 and shows the hint. A press at 3000 ms is
        // 2000 ms later, which is under 2500, so the activity finishes. A press at 4000 ms would
        // instead restart the window at 4000 and show the hint again.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
            toast(R.string.common_toast_text_quit_app);
        } else {
            long endtime = System.currentTimeMillis();
            if (endtime - startTime < DOUBLE_INTERVAL) {
                exit();
            } else {
                startTime = endtime;
                toast(R.string.common_toast_text_quit_app);
            }
        }
    }

    protected void toast(int resId) {
        if (mContext != null) {
            CustomToast.show(mContext, resId);
        }
    }

    protected void toast(String msg) {
        if (mContext != null) {
            CustomToast.show(mContext, msg);
        }
    }

    private void exit() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the check in onCreate; ActivityLaunch never bound, so unbinding is skipped for
        // it.
        if (!(this instanceof ActivityLaunch)) {
            unbindStatisticsInEndService();
        }
    }

    /**
     * 解绑服务
     */
    public void unbindStatisticsInEndService() {
        unbindService(sInEndConnection);
    }
}
