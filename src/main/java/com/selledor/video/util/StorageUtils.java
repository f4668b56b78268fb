package com.selledor.video.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;

/**
 * External storage paths. init runs first at start (SelleDorApp.init).
 */
public class StorageUtils {

    private static final StorageUtils sInstance = new StorageUtils();
    private Context mContext;

    public static StorageUtils getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * External storage is mounted and writable.
     */
    public static boolean checkExternalStorageStatus() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isExternalMemoryAvailable() {
        return checkExternalStorageStatus();
    }

    /**
     * Root of the mounted primary external storage, or null.
     */
    public String getFirstExternalMountPath() {
        return checkExternalStorageStatus() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    /**
     * Root of a mounted removable card (the part of its app directory before "/Android"), or
     * null.
     */
    public String getExternalSDCardPath4Cache() {
        if (mContext == null) {
            return null;
        }
        File[] dirs = ContextCompat.getExternalFilesDirs(mContext, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dirs[i]))) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/");
                return end > 0 ? path.substring(0, end) : null;
            }
        }
        return null;
    }
}
