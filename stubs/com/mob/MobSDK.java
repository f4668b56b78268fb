/*
 * Stand-in for MobSDK's com.mob.MobSDK (sign-in and share service; not served by any registry):
 * init keeps the context and keys; share hands the content to no platform app and succeeds once
 * init had both keys; nothing goes over the network.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }

    /** Shares to a platform ("Wechat", "WechatMoments", "QQ", "QZone"); true when it went out. */
    public static boolean share(String platform, String title, String text, String imageUrl, String url) {
        return context != null && appKey != null && appSecret != null;
    }
}
