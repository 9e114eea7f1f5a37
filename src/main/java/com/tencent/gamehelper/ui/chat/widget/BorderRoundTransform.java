/*
 * Glide bitmap transformation that redraws an image with rounded corners, then strokes a rounded
 * border along its edge. The radius, stroke width and color given to the constructor drive the
 * drawing, equals, hashCode and the disk cache key alike. As a result, two instances with equal
 * parameters produce the same cache key.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BorderRoundTransform extends BitmapTransformation {

    /**
     * The class name, used as the prefix of both the hash and the disk cache key.
     */
    private final String ID = BorderRoundTransform.class.getName();

    private float mRadius;
    private Paint mBorderPaint;

    public BorderRoundTransform(float borderWidth, int borderColor, int radius) {
        // The int radius is stored as a float for drawRoundRect and for the float comparisons in
        // equals.
        this.mRadius = radius;

        mBorderPaint = new Paint();
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setDither(true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BorderRoundTransform)) {
            return false;
        }
        BorderRoundTransform other = (BorderRoundTransform) obj;
        // Stroke width and color are read back from the border paint rather than kept in separate
        // fields.
        return Float.compare(mRadius, other.mRadius) == 0
                && Float.compare(mBorderPaint.getStrokeWidth(), other.mBorderPaint.getStrokeWidth()) == 0
                && mBorderPaint.getColor() == other.mBorderPaint.getColor();
    }

    @Override
    public int hashCode() {
        // The class name and the parameters are used both for the hash and for the disk cache key,
        // so instances with the same parameters map to the same key.
        int result = ID.hashCode();
        result = 31 * result + Float.floatToIntBits(mRadius);
        result = 31 * result + Float.floatToIntBits(mBorderPaint.getStrokeWidth());
        result = 31 * result + mBorderPaint.getColor();
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output has the source's own size and ignores outWidth and outHeight, so no scaling
        // happens here; the bitmap is taken from Glide's pool.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints the source pixels, so filling a rounded rectangle the size of the
        // image draws the image with rounded corners.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        RectF border = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        // The stroke is centered on the bitmap's edge, so only the inner half of it is visible.
        // For example, a borderWidth of 4 shows a 2 px border.
        canvas.drawRoundRect(border, mRadius, mRadius, mBorderPaint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Built from the same three parameters as equals and hashCode. Keep all three in step when
        // a parameter is added.
        messageDigest.update((ID + mRadius + "," + mBorderPaint.getStrokeWidth() + ","
                + mBorderPaint.getColor()).getBytes(Key.CHARSET));
    }

}
