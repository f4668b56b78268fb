package com.selledor.video.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationCheckUtils {

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean notificationIsOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
