/*
 * Cuts the corners of an image diagonally, on all four corners or only the top or bottom pair, as
 * a Glide bitmap transformation. transform copies the source into a pooled ARGB_8888 bitmap of the
 * same size and clips it to a path built from the shared margin field. The disk cache key combines
 * the fixed ID with the corner type and base margin.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SideCornerTransformation extends BitmapTransformation {
    private static final String ID = "SideCornerTransformation";
    /**
     * Encoded once so each cache-key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public enum CornerType {
        ALL,
        TOP,
        BOTTOM
    }

    private final CornerType cornerType;
    /**
     * Working cut size, reset from baseMargin and enlarged on every transform call, then read by
     * the path builders.
     */
    private int margin;
    private final int baseMargin;

    public SideCornerTransformation(CornerType cornerType, int margin) {
        this.cornerType = cornerType;
        this.margin = margin;
        this.baseMargin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The reset, adjustment and path building run as one locked unit, so concurrent calls on
        // one instance cannot mix each other's margin values.
        synchronized (this) {
            margin = baseMargin;
            // Only width is checked first; height counts only when width does not exceed the
            // target. Example: width 300, outWidth 200, baseMargin 10 gives margin 10 + 50 = 60.
            if (width > outWidth) {
                margin += (width - outWidth) / 2;
            } else if (height > outHeight) {
                margin += (height - outHeight) / 2;
            }

            canvas.clipPath(getPath(width, height));
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Drawn at the origin at full size, so the clip alone decides which pixels are kept.
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Uses baseMargin rather than margin because margin changes on each call.
        messageDigest.update((cornerType.name() + ":" + baseMargin).getBytes(CHARSET));
    }

    private Path getPath(int width, int height) {
        Path clipPath;

        switch (cornerType) {
            case TOP: {
                clipPath = getTopPath(width, height);
            }
            break;
            case BOTTOM: {
                clipPath = getBottomPath(width, height);
            }
            break;
            // Also handles ALL.
            default: {
                clipPath = getAllPath(width, height);
            }
            break;
        }

        return clipPath;
    }

    private Path getAllPath(int width, int height) {
        Path allPath = new Path();

        // Each corner becomes a 45-degree cut that starts margin pixels from the corner along both
        // edges.
        allPath.moveTo(0, margin);
        allPath.lineTo(margin, 0);
        allPath.lineTo(width - margin, 0);
        allPath.lineTo(width, margin);
        allPath.lineTo(width, height - margin);
        allPath.lineTo(width - margin, height);
        allPath.lineTo(margin, height);
        allPath.lineTo(0, height - margin);
        allPath.close();

        return allPath;
    }

    private Path getTopPath(int width, int height) {
        Path topPath = new Path();

        topPath.moveTo(0, margin);
        topPath.lineTo(margin, 0);
        topPath.lineTo(width - margin, 0);
        topPath.lineTo(width, margin);
        topPath.lineTo(width, height);
        topPath.lineTo(0, height);
        topPath.close();

        return topPath;
    }

    private Path getBottomPath(int width, int height) {
        Path bottomPath = new Path();

        // Top corners stay square; only the bottom two are cut.
        bottomPath.moveTo(0, 0);
        bottomPath.lineTo(width, 0);
        bottomPath.lineTo(width, height - margin);
        bottomPath.lineTo(width - margin, height);
        bottomPath.lineTo(margin, height);
        bottomPath.lineTo(0, height - margin);
        bottomPath.close();

        return bottomPath;
    }
}
