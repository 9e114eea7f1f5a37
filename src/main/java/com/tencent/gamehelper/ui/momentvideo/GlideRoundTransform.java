/*
 * Center-crops a Glide image to the requested size, then redraws it into a same-sized ARGB_8888
 * bitmap with rounded corners. transform runs centerCrop first, and roundCrop then paints the
 * cropped bitmap through a BitmapShader onto a round rectangle, reusing a pooled bitmap when the
 * pool has one. The corner radius is converted from dp to pixels once, in the constructor, and is
 * part of the disk cache key, so transforms with different radii keep separate cached results.
 */
package com.tencent.gamehelper.ui.momentvideo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius;

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // The key uses the pixel radius, so on a density of 2.0 the default transform appends 8.0.
        digest.update((GlideRoundTransform.class.getName() + radius).getBytes(CHARSET));
    }

    public GlideRoundTransform() {
        // Defaults to a 4 dp radius.
        this(4);
    }

    public String getId() {
        // Unlike the disk cache key, this rounds the pixel radius, so 8.0 becomes 8.
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }

    // The given radius is in dp and is converted to pixels.
    public GlideRoundTransform(int radiusDp) {
        // Uses the system display density, so a density of 3.0 turns 4 dp into 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The pool may have no bitmap of this size, in which case a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        float cornerRadius = radius;
        // The rectangle spans the whole source, so each pixel maps one-to-one and only the corners
        // are left unpainted.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return result;
    }
}
