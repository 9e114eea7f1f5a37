/*
 * Copies a stream's bytes into a file or another stream in 1 KB chunks and reports success as a
 * boolean instead of throwing. copyAssets opens an app asset and a target file, then hands both
 * streams to copyFile, which closes them whether the copy succeeds or fails.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsUtil {

    public static boolean copyAssets(Context context, String assetsPath, String targetPath) {
        boolean result = false;
        try {
            InputStream is = context.getAssets().open(assetsPath);
            File file = new File(targetPath);
            FileOutputStream fos;
            // If the target file cannot be opened, the asset stream is closed here and the error
            // is rethrown to the outer catch, so the method returns false.
            try {
                fos = new FileOutputStream(file);
            } catch (IOException e) {
                is.close();
                throw e;
            }
            result = copyFile(is, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean copyFile(InputStream is, OutputStream fos) {
        boolean result = false;
        try {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            is.close();
            fos.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                is.close();
            } catch (IOException ignored) {
            }
            try {
                fos.close();
            } catch (IOException ignored) {
            }
        }
        return result;
    }
}
