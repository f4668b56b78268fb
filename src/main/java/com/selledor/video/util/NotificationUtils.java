/*
 * Covers the two steps of building a notification. createPintent makes the PendingIntent that
 * fires on a tap, and creatNotification puts it into a Notification together with text, ticker,
 * icon, time, defaults and auto-cancel. Handing the result to NotificationManager is left to the
 * caller.
 */
package com.selledor.video.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationUtils {
    /**
     * 创建notifaction
     *
     * @param context
     * @param pendingIntent
     * @param contentText
     * @param contentTitle
     * @param ticker
     * @param drawableResId
     * @param when
     * @param defaults
     * @param autoCancel
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification creatNotification(
            Context context, PendingIntent pendingIntent,
            String contentText, String contentTitle, String ticker, int drawableResId, long when, int defaults,
            boolean autoCancel) {
        // Notification.Builder needs API 11.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentText(contentText);
        builder.setContentTitle(contentTitle);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(ticker);
        builder.setWhen(when);
        builder.setSmallIcon(drawableResId);//设置可见部分
        builder.setDefaults(defaults);
        builder.setAutoCancel(autoCancel);//点击消失
        // getNotification is the builder's older build method and yields the finished
        // Notification.
        return builder.getNotification();
    }

    /**
     * 创建pendingIntent以便设置点击事件跳转方向
     *
     */
    public static PendingIntent createPintent(
            Context context, Intent intent, int pintentRequestCode, int pintentFlag, Class clz) {
        PendingIntent pendingIntent = null;
        // clz picks the PendingIntent kind by exact equality with Activity, Service or
        // BroadcastReceiver. A concrete subclass, such as a specific Activity class, matches
        // nothing, and the method then returns null.
        if (clz.equals(Activity.class)) {
            pendingIntent = PendingIntent.getActivity(context, pintentRequestCode, intent,
                    pintentFlag);
        } else if (clz.equals(Service.class)) {
            pendingIntent = PendingIntent.getService(context, pintentRequestCode, intent,
                    pintentFlag);
        } else if (clz.equals(BroadcastReceiver.class)) {
            pendingIntent = PendingIntent.getBroadcast(context, pintentRequestCode, intent,
                    pintentFlag);
        }
        return pendingIntent;
    }
}
