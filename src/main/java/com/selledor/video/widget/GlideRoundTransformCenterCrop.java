/*
 * Glide bitmap transformation that first center-crops the input to the requested size. It then
 * paints the result through a clamped BitmapShader into a pooled ARGB_8888 bitmap as a rounded
 * rectangle. Every instance compares equal and writes the same disk cache key, so Glide reuses
 * results across instances. That holds because the radius depends only on screen density.
 */
package com.selledor.video.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 居中裁剪后再切圆角
 */
public class GlideRoundTransformCenterCrop extends BitmapTransformation {

    private static final String ID = "com.selledor.video.widget.GlideRoundTransformCenterCrop";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * 4dp in pixels: on a density 3.0 screen the corner radius is 12px.
     */
    private final float radius = Resources.getSystem().getDisplayMetrics().density * 4;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Sized to the cropped bitmap, which centerCrop makes outWidth by outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality by type alone matches hashCode, which comes from the fixed ID.
        return o instanceof GlideRoundTransformCenterCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class-name bytes key cached results. Changing the drawing without changing ID would
        // keep serving images cached with the old look.
        messageDigest.update(ID_BYTES);
    }
}
