package com.selledor.video.network;

import android.net.NetworkInfo;

/**
 * 描述：网络监听，根据网络状态去做不同处理,（可能会同时走3个方法不要根据此作判断）
 */
public interface NetworkListener {
    /**
     * 断开连接
     */
    void onDisconnected(NetworkInfo networkInfo);

    /**
     * wifi连接
     */
    void onWifiConnected(NetworkInfo networkInfo);

    /**
     * mobil连接
     */
    void onMobileConnected(NetworkInfo networkInfo);


}
