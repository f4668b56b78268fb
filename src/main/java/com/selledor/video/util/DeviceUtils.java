package com.selledor.video.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.selledor.video.SelleDorApp;

/**
 * Device identifiers for the app's own process; each is "" when unknown or not permitted, never
 * null (they go into request query maps).
 */
public class DeviceUtils {

    /**
     * Newer systems hand this fixed address to every app instead of the real one.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    public static String getIMEI() {
        Context context = SelleDorApp.getInstance();
        String imei = context == null ? null : PhoneConfig.getIMEI(context);
        return imei == null ? "" : imei;
    }

    public static String getMacAddress() {
        Context context = SelleDorApp.getInstance();
        WifiManager wifi = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null || HIDDEN_MAC.equals(mac) ? "" : mac;
    }

    public static String getAndroidID() {
        Context context = SelleDorApp.getInstance();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
