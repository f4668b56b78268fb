package com.selledor.video.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/*********************************************
 * 自定义广播.
 *********************************************/
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /*********************************************
     * 广播过滤器.
     *
     * @return IntentFilter [返回要注册的广播]
     *********************************************/
    public abstract IntentFilter getIntentFilter();
}
