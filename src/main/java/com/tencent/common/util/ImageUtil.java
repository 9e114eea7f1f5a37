package com.tencent.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling and compression for share thumbnails and saved pictures.
 */
public class ImageUtil {

    /** Decodes the file in the given pixel format; null when it cannot be decoded. */
    public static Bitmap decodeFile(String path, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes a bitmap from the stream and closes it; null when it cannot be decoded. */
    public static Bitmap readBytes(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The bitmap scaled by the same factor on both sides. */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap encoded in at most maxBytes: the quality is lowered step by step, then the
     * picture is halved (in the given pixel format) until it fits. Null for a null bitmap.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxBytes, Bitmap.CompressFormat format, Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }
        Bitmap current = bitmap;
        while (true) {
            byte[] data = null;
            for (int quality = 100; quality >= 10; quality -= 10) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                current.compress(format, quality, out);
                data = out.toByteArray();
                if (data.length <= maxBytes || format == Bitmap.CompressFormat.PNG) {
                    break;
                }
            }
            if (data.length <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                if (current != bitmap) {
                    current.recycle();
                }
                return data;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            if (smaller.getConfig() != config && config != null) {
                Bitmap copy = smaller.copy(config, false);
                smaller.recycle();
                smaller = copy;
            }
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }

    /** Writes the bitmap to the file; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
