/*
 * Copies the content behind a Uri into a file in the image save directory and returns the file or
 * its path. createTemporalFileFrom does the copy, and the two path helpers name the file and turn
 * a missing copy into an empty string.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.net.Uri;

import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.tlog.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtil {
    public static File createTemporalFileFrom(Context context, Uri videoUri, String fileName) throws IOException {
        File targetFile = null;
        InputStream inputStream = null;
        if (videoUri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(videoUri);
            } catch (Exception e) {
                b.d("UriUtil",e.toString());
            }
        }

        if (inputStream != null) {
            byte[] buffer = new byte[8 * 1024];
            targetFile = new File(DirManager.getImageSavedDir(), fileName);
            // An existing file with the same name is deleted and recreated, so the copy replaces
            // it.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
            OutputStream outputStream = new FileOutputStream(targetFile);
            int read;
            // Copies in 8 KB chunks. If a read or write throws, both streams are still closed and
            // the exception then leaves the method.
            try {
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            } finally {
            try {
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                b.d("UriUtil",e.toString());
            }
            }
        }

        return targetFile;
    }

    public static String getPathFromImgInputStreamUri(Context context, Uri uri, String lastPath) throws IOException {
        // Each copy is named after the current time in milliseconds, so separate calls normally
        // get separate files.
        File file = createTemporalFileFrom(context, uri, System.currentTimeMillis() + ".png");
        if (file == null) {
            return "";
        } else {
        return file.getPath();
        }
    }

    public static String getPathFromVideoInputStreamUri(Context context, Uri uri, String lastPath) throws IOException {
        // Uses a fixed name, so each video copy replaces the previous one.
        File file = createTemporalFileFrom(context, uri, "12345678abc87654321.mp4");
        if (file == null) {
            return "";
        }
        return file.getPath();
    }
}
