package com.selledor.video.volleynet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.selledor.video.util.LogUtils;

import java.io.File;

/**
 * Factory for started Volley request queues. Each queue gets its own disk cache directory, chosen
 * by which factory method is called.
 */
public class VolleyQueue {

    /**
     * Directory for cached ad images on external storage.
     */
    private static final String AD_CACHE_IMAGE_DIR = "Ifeng_adImage";
    public static final String DEFAULT_CACHE_VOLLEY_DIR = "files";
    /**
     * Paths under the app cache dir: data queues use files/data and image queues use files/image,
     * so the two caches never share a directory.
     */
    private static final String DEFAULT_CACHE_DIR = DEFAULT_CACHE_VOLLEY_DIR + File.separator + "data";
    private static final String DEFAULT_CACHE_IMAGE_DIR = DEFAULT_CACHE_VOLLEY_DIR + File.separator + "image";

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int threadPoolSize) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        return getRequestQueue(context, stack, threadPoolSize, cacheDir);
    }

    public static RequestQueue newRequestQueueForImage(Context context, HttpStack stack, int threadPoolSize, boolean isAd) {
        File cacheDir;
        if (isAd) {
            // Ad images are cached under the external video path rather than the app cache dir,
            // which keeps them apart from regular images.
            cacheDir = new File(FileUtils.getExternalMountVideoPath(context), AD_CACHE_IMAGE_DIR);
        } else {
            cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_IMAGE_DIR);
        }

        return getRequestQueue(context, stack, threadPoolSize, cacheDir);
    }

    /**
     * Builds and starts a {@link RequestQueue} backed by a disk cache in the given directory.
     * Falls back to {@link HurlStack} when no stack is given on API 9 and above.
     */
    private static RequestQueue getRequestQueue(Context context, HttpStack stack, int threadPoolSize, File cacheDir) {
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = "android/" + packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(e.toString(), e);
        }
        // A stack passed in by the caller is used as is. HurlStack is created only when none is
        // given and the API level is 9 or above.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                stack = new HurlStack();
            }
        }

        Network network = new BasicNetwork(stack);
        // DiskBasedCache uses its default size limit. threadPoolSize sets the number of network
        // dispatcher threads.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPoolSize);
        // The queue is returned already running. Every call starts new dispatcher threads, so
        // callers should keep and reuse the result.
        queue.start();

        return queue;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, int threadPoolSize) {
        return newRequestQueue(context, null, threadPoolSize);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueueForImage(Context context, int threadPoolSize) {
        return newRequestQueueForImage(context, null, threadPoolSize, false);
    }

    public static RequestQueue newAdRequestQueueForImage(Context context, int threadPoolSize) {
        return newRequestQueueForImage(context, null, threadPoolSize, true);
    }

}
