package com.selledor.video.util;

import android.util.Log;

/**
 * Logs under one tag from any thread. Each argument fills the next "{}" of the text, or is
 * appended when none is left, so (tag, msg) shows both; a Throwable as the last argument has its
 * stack trace printed. A null msg is logged as "null".
 */
public class LogUtils {

    private static final String TAG = "SelleDor";

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, msg, args);
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, msg, args);
    }

    public static void w(String msg, Object... args) {
        log(Log.WARN, msg, args);
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, msg, args);
    }

    private static void log(int priority, String msg, Object[] args) {
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        int count = args == null ? 0 : args.length;
        Throwable tr = null;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            tr = (Throwable) args[--count];
        }
        int from = 0;
        for (int i = 0; i < count; i++) {
            String arg = String.valueOf(args[i]);
            int at = text.indexOf("{}", from);
            if (at >= 0) {
                text.replace(at, at + 2, arg);
                from = at + arg.length();
            } else {
                text.append(' ');
                from = text.length();
                text.append(arg);
            }
        }
        if (tr != null) {
            text.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(priority, TAG, text.toString());
    }
}
