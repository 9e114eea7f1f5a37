package com.tencent.bible.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * JPEG-encodes the bitmap within maxBytes: the quality is lowered in steps down to 30, then
     * the image is halved until it fits. Returns null for a null or recycled bitmap.
     */
    public static byte[] compressBitmap(Bitmap bitmap, long maxBytes) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap current = bitmap;
        while (true) {
            byte[] data = null;
            for (int quality = 90; quality >= 30; quality -= 10) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                data = out.toByteArray();
                if (data.length <= maxBytes) {
                    return data;
                }
            }
            if (current.getWidth() <= 16 || current.getHeight() <= 16) {
                return data;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }

    /**
     * Writes the bytes to path, making parent directories. False on null data or an I/O error.
     */
    public static boolean saveToFile(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap to path as JPEG at quality 90.
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return saveToFile(out.toByteArray(), path);
    }
}
