package com.tencent.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners of the bitmap with the given radius (px),
 * after insetting the picture by margin (px) on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
    }

    private static final String ID = "com.tencent.common.ui.RoundedCornersTransformation";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    private boolean rounds(CornerType corner) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return corner == CornerType.TOP_LEFT || corner == CornerType.TOP_RIGHT;
            case BOTTOM:
                return corner == CornerType.BOTTOM_LEFT || corner == CornerType.BOTTOM_RIGHT;
            case LEFT:
                return corner == CornerType.TOP_LEFT || corner == CornerType.BOTTOM_LEFT;
            case RIGHT:
                return corner == CornerType.TOP_RIGHT || corner == CornerType.BOTTOM_RIGHT;
            default:
                return cornerType == corner;
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        result.setHasAlpha(true);

        float tl = rounds(CornerType.TOP_LEFT) ? radius : 0;
        float tr = rounds(CornerType.TOP_RIGHT) ? radius : 0;
        float br = rounds(CornerType.BOTTOM_RIGHT) ? radius : 0;
        float bl = rounds(CornerType.BOTTOM_LEFT) ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Key.CHARSET));
    }
}
