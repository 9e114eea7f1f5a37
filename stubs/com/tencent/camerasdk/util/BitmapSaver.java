// Stand-in for the unserved Tencent camera SDK (com.tencent.camerasdk): only the members this app calls.
package com.tencent.camerasdk.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes bitmaps to files. */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    /**
     * Saves the bitmap as a JPEG at quality 90, creating parent folders. Returns false for a null
     * bitmap or path, or when writing fails.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w("BitmapSaver", "saveBitmap failed: " + path, e);
            return false;
        }
    }
}
