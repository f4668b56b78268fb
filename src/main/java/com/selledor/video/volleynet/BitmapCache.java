package com.selledor.video.volleynet;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one in-memory image cache both of VolleyHelper's image loaders share, holding at most
 * cacheSize bitmaps; the least recently used one goes first.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> mCache;

    private BitmapCache(int cacheSize) {
        mCache = new LruCache<>(cacheSize);
    }

    /**
     * The size counts only on the first call; later calls return the same cache.
     */
    public static synchronized BitmapCache getInstance(int cacheSize) {
        if (instance == null) {
            instance = new BitmapCache(cacheSize);
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
