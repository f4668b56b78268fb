package com.video.videosdk.utils;

import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * The terminal id: an MD5 of the device's build identity, so it stays the same on a device.
     */
    public static String createUid() {
        return getMD5Value((Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.BOARD + "|" + Build.HARDWARE + "|" + Build.PRODUCT).getBytes());
    }

    /**
     * Lower-case hex MD5 of data.
     */
    public static String getMD5Value(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
