package com.tencent.tga.liveplugin.live.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public class BitMapUitl {

    /** The drawable drawn into a bitmap of w x h px, as a new drawable. */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        if (drawable == null || w <= 0 || h <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(0, 0, w, h);
        copy.draw(canvas);
        BitmapDrawable result = new BitmapDrawable(null, bitmap);
        result.setBounds(0, 0, w, h);
        return result;
    }
}
