/*
 * Registration uses the connectivity filter. On each change the receiver looks up the active
 * network once, then calls one method on each listener according to that network's state.
 */
package com.selledor.video.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selledor.video.util.BaseBroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered at runtime for connectivity changes; tells each NetworkListener whether the device is
 * now on Wi-Fi, on mobile data or offline.
 */
public class NetworkReceiver extends BaseBroadcastReceiver {

    /**
     * Copy-on-write, so listeners may be added or removed, even from inside a callback, while a
     * broadcast is being dispatched.
     */
    private final List<NetworkListener> mListeners = new CopyOnWriteArrayList<>();

    public NetworkReceiver() {
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public void addNetworkListener(NetworkListener listener) {
        // Null and repeat listeners are ignored, so no listener is called twice for one change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNetworkListener(NetworkListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The connectivity broadcast is sticky, so registering replays the last one at once;
        // skipping it means listeners hear only real changes.
        if (isInitialStickyBroadcast() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        for (NetworkListener listener : mListeners) {
            if (info == null || !info.isConnected()) {
                listener.onDisconnected(info);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.onWifiConnected(info);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                listener.onMobileConnected(info);
            }
        }
    }
}
