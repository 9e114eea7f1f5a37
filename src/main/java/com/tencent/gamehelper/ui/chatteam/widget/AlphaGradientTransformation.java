/*
 * Fades a loaded image toward transparency at its bottom, as a Glide transformation. transform
 * draws the source into a pooled ARGB_8888 bitmap of the source's own size (outWidth and outHeight
 * are not used). It then paints a top-to-bottom white gradient over that bitmap with SRC_IN, and
 * redraws the source through the same paint so its colors keep only the alpha the gradient left.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 图片底部渐变效果
 *
 */
public class AlphaGradientTransformation extends BitmapTransformation {

    private static final String ID = "AlphaGradientTransformation";
    /**
     * Every instance writes the same fixed bytes into the disk cache key, so all results of this
     * transformation share one key part.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap dest = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint = new Paint();
        int[] colorArr = new int[] { 0xFFFFFFFF, 0xCCFFFFFF , 0x7FFFFFFF, 0x00FFFFFF};
        // Alpha stops down the height: full at the top, 0xCC (about 80%) at 36%, 0x7F (about 50%)
        // at 75%, zero at the bottom; a pixel 36px down a 100px image keeps about 80% of its
        // alpha.
        float[] positions = new float[] { 0.0f, 0.36f, 0.75f, 1.0f};
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, height, colorArr, positions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)) ;
        canvas.drawRect(0, 0, width, height, paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dest;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
