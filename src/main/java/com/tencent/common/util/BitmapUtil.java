package com.tencent.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.gamehelper.base.foundationutil.FastBlur;

/**
 * Blurring and drawable-to-bitmap conversion.
 */
public class BitmapUtil {

    /** Stack blur with the given radius; see {@link FastBlur#doBlur}. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        return FastBlur.doBlur(bitmap, radius, canReuseInBitmap);
    }

    /** The drawable drawn at its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable drawn into a new bitmap of the given size and config. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, Math.max(1, width), Math.max(1, height));
        drawable.draw(canvas);
        return bitmap;
    }
}
