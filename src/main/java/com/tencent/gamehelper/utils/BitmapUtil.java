/*
 * Helpers that center-crop a Bitmap to an aspect ratio, shrink it to fit a box, and shrink it
 * until its compressed size drops to a byte budget. The fixed-ratio crops work out a target size
 * and hand it to centerCrop, which cuts the centered region from the source. The size-based
 * scaleBitmap compresses through getByteArrayFromBitmap and calls the box-fitting scaleBitmap on
 * each pass to measure a candidate.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Only the ratio of newWidth to newHeight matters, because the crop is cut from the source at
     * full resolution and never scaled. For example, 2000x1000 cropped to 1:1 gives d=1.0, dx=1000
     * and x=500, so the middle 1000x1000 is kept. Ratios are compared with exact float equality,
     * and an equal ratio returns the same instance.
     */
    public static Bitmap centerCrop(Bitmap source, int newWidth, int newHeight) {

        int sw = source.getWidth();
        int sh = source.getHeight();

        float s = (float) sw / (float) sh;
        float d = (float) newWidth / newHeight;

        if (s == d) {
            // image already fits.
            return source;
        } else if (s > d) {
            // source is wider.
            int dx = (int) ((float) sh * d);
            int x = (sw - dx) / 2;
            return Bitmap.createBitmap(source, x, 0, dx, sh);
        } else {
            // destination is wider.
            int dy = (int) ((float) sw / d);
            int y = (sh - dy) / 2;
            return Bitmap.createBitmap(source, 0, y, sw, dy);
        }
    }

    /**
     * Integer division floors the adjusted side, so the ratio handed to centerCrop is only close
     * to 16:9. For example, 1920x1440 becomes a 1920x1080 target, and centerCrop keeps about 1080
     * rows near the middle.
     */
    public static Bitmap centerCrop16To9(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        float scale = (float) width / (float) height;
        if (scale == (float) 16 / (float) 9) {
            return source;
        }
        if (scale > (float) 16 / (float) 9) {
            width = height * 16 / 9;
        } else {
            height = width * 9 / 16;
        }
        return centerCrop(source, width, height);
    }

    /**
     * Same steps as centerCrop16To9 for 4:3: a wider source has its width cut back to height*4/3,
     * and a taller one has its height cut to width*3/4.
     */
    public static Bitmap centerCrop4To3(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        float scale = (float) width / (float) height;
        if (scale == (float) 4 / (float) 3) {
            return source;
        }
        if (scale > (float) 4 / (float) 3) {
            width = height * 4 / 3;
        } else {
            height = width * 3 / 4;
        }
        return centerCrop(source, width, height);
    }

    /**
     * Same steps for 5:4, cutting width to height*5/4 or height to width*4/5.
     */
    public static Bitmap centerCrop5To4(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        float scale = (float) width / (float) height;
        if (scale == (float) 5 / (float) 4) {
            return source;
        }
        if (scale > (float) 5 / (float) 4) {
            width = height * 5 / 4;
        } else {
            height = width * 4 / 5;
        }
        return centerCrop(source, width, height);
    }

    /**
     * Returns null for a null bitmap; quality is passed straight to Bitmap.compress. Closing a
     * ByteArrayOutputStream has no effect, and any IOException is rethrown unchecked.
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, outputStream);
        byte[] bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes;
    }

    /**
     * Shrinks only and keeps the aspect ratio, returning the same instance when it already fits.
     * For example, 2000x1000 into 500x500 gives xRatio 0.25 and yRatio 0.5, so the smaller 0.25
     * yields 500x250.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int origW = bitmap.getWidth();
        int origH = bitmap.getHeight();
        if (origW <= w && origH <= h) {// 不需要缩小
            return bitmap;
        }
        // 计算需要缩小的倍数，取w, h缩小比的小值。
        float xRatio = (float) w / (float) origW;
        float yRatio = (float) h / (float) origH;
        float ratio = Math.min(xRatio, yRatio);
        Matrix m = new Matrix();
        m.postScale(ratio, ratio);
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, origW, origH, m, true);
        return b;
    }

    /**
     * 按压缩后的字节大小缩小图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int expectedSize, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = getByteArrayFromBitmap(bitmap, format, 100);
        int size = bytes.length;
        if (size < expectedSize) {
            return bitmap;
        }
        // ratio is an area factor, so each side is scaled by its square root. Each pass multiplies
        // ratio by expectedSize/size and measures again. For example, 400000 bytes against 100000
        // gives ratio 0.25 and halves both sides.
        float ratio = 1.0f;
        while (size > expectedSize) {
            ratio = ratio * expectedSize * 1.0f / size;
            float realRatio = (float) Math.sqrt(ratio);
            int w = (int) Math.floor((float) bitmap.getWidth() * realRatio);
            int h = (int) Math.floor((float) bitmap.getHeight() * realRatio);
            byte[] bs = getByteArrayFromBitmap(scaleBitmap(bitmap, w, h), format, 100);
            size = bs.length;
        }
        // When size equals expectedSize exactly, the loop never runs and this returns a new bitmap
        // at scale 1.0 rather than the source.
        Matrix m = new Matrix();
        m.postScale((float) Math.sqrt(ratio), (float) Math.sqrt(ratio));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

}
