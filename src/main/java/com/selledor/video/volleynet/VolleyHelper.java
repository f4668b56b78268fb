package com.selledor.video.volleynet;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.selledor.video.util.LogUtils;

/**
 * VolleyHelper
 *
 */
public class VolleyHelper {

    /**
     * Minimum image cache size
     */
    private static final int MIN_IMAGE_CACHE_ENTRIES = 10;

    /**
     * Default thread pool size
     */
    private static final int DEFAULT_NETWORK_POOL_SIZE = 3;

    /**
     * Default thread pool size for image requests
     */
    private static final int DEFAULT_NETWORK_IMAGE_POOL_SIZE = 2;

    /**
     * The request queue
     */
    private static RequestQueue mRequestQueue;

    /**
     * The image request queue
     */
    private static RequestQueue mRequestImageQueue;

    /**
     * Ad images get their own queue and loader, kept apart from the main image queue.
     */
    private static RequestQueue mAdRequestImageQueue;

    /**
     * The image load
     */
    private static ImageLoader mImageLoader;
    private static ImageLoader mAdImageLoader;

    /**
     * Private constructor
     */
    private VolleyHelper() {
    }

    /**
     * Initialize the Volley request queues and image loaders
     *
     * @param context the application context
     */
    @SuppressLint("NewApi")
    public static void init(Context context) {
        // Must run before any getter, or they throw IllegalStateException.
        mRequestQueue = VolleyQueue.newRequestQueue(context, DEFAULT_NETWORK_POOL_SIZE);
        mRequestImageQueue = VolleyQueue.newRequestQueueForImage(context,
                DEFAULT_NETWORK_IMAGE_POOL_SIZE);

        mAdRequestImageQueue = VolleyQueue.newAdRequestQueueForImage(context,
                DEFAULT_NETWORK_IMAGE_POOL_SIZE);

        int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // One eighth of the memory class, raised to at least 10. For example 64 gives 8, raised to
        // 10, and 192 gives 24.
        int cacheSize = memClass / 8;
        if (cacheSize < MIN_IMAGE_CACHE_ENTRIES) {
            cacheSize = MIN_IMAGE_CACHE_ENTRIES;
        }

        mImageLoader = new ImageLoader(mRequestImageQueue,
                BitmapCache.getInstance(cacheSize));
        // A delay of 0 delivers batched image responses without Volley's default wait.
        mImageLoader.setBatchedResponseDelay(0);

        mAdImageLoader = new ImageLoader(mAdRequestImageQueue,
                BitmapCache.getInstance(cacheSize));
        mAdImageLoader.setBatchedResponseDelay(0);

        LogUtils.i("The volley queue initialization has completed.");
    }

    /**
     * Returns a Volley request queue for creating network requests
     *
     * @return {@link RequestQueue}
     */
    public static RequestQueue getRequestQueue() {
        // Throws instead of returning null when init has not run.
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            LogUtils.w("RequestQueue not initialized");
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }


    /**
     * Returns the Volley request queue for ad image requests
     *
     * @return {@link RequestQueue}
     */
    public static RequestQueue getAdRequestImageQueue() {
        if (mAdRequestImageQueue != null) {
            return mAdRequestImageQueue;
        } else {
            LogUtils.w("AdRequestImageQueue not initialized");
            throw new IllegalStateException("AdRequestImageQueue not initialized");
        }
    }

    /**
     * Returns the image loader for loading network images
     *
     * @return {@link ImageLoader}
     */
    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            LogUtils.w("ImageLoader not initialized");
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public static ImageLoader getAdImageLoader() {
        if (mAdImageLoader != null) {
            return mAdImageLoader;
        } else {
            // Same message as for the main image loader, so the log alone does not tell which
            // loader was missing.
            LogUtils.w("ImageLoader not initialized");
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
