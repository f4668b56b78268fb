package com.selledor.video.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by every activity but the launcher, so it lives while the app has a screen: its creation
 * is the app's start and its end the app's exit. onBind gives no binder, since BaseActivity casts
 * what it gets to this class.
 */
public class StatisticsInEndService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CustomerStatistics.enterApp();
    }

    @Override
    public void onDestroy() {
        CustomerStatistics.exitApp();
        super.onDestroy();
    }
}
