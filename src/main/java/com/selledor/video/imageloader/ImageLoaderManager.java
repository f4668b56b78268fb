package com.selledor.video.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide; main thread.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    /**
     * Builds Glide's single instance ahead of the first load; later calls find it built.
     */
    public void init(Context context) {
        Glide.get(context);
    }

    public void cleanMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Shows the drawable resId in view, placeholderResId while it loads and errorResId if it
     * fails.
     */
    public void showImageWithHolderAndError(ImageView view, int resId, int placeholderResId, int errorResId) {
        Glide.with(view.getContext())
                .load(resId)
                .apply(new RequestOptions().placeholder(placeholderResId).error(errorResId))
                .into(view);
    }
}
