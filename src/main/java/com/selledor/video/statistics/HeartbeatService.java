package com.selledor.video.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Started by SelleDorApp (action com.selledor.video.HB): sends a heartbeat record every
 * HB_PERIOD_MS, the first one a period after the start, for as long as the process runs.
 */
public class HeartbeatService extends Service {

    public static final long HB_PERIOD_MS = 5 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mBeat = new Runnable() {
        @Override
        public void run() {
            CustomerStatistics.sendHBRecord();
            mHandler.postDelayed(this, HB_PERIOD_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.postDelayed(mBeat, HB_PERIOD_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mBeat);
        super.onDestroy();
    }
}
