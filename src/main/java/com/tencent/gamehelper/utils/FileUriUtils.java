package com.tencent.gamehelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.gamehelper.base.foundationutil.DirManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the app: where they are kept, content URIs for sharing them (see
 * {@link FileUtil#getUriFromFile}), saving and reading bitmaps.
 */
public class FileUriUtils {

    /** Folder for pictures the app keeps (no trailing slash), or null before storage is set up. */
    public static String getImageDir() {
        String dir = DirManager.persistentPicDirectory();
        return dir == null ? null : new File(dir).getAbsolutePath();
    }

    /** Path of a file with this name in the picture folder, or null before storage is set up. */
    public static String getFilePath(String fileName) {
        String dir = getImageDir();
        return dir == null ? null : new File(dir, fileName).getAbsolutePath();
    }

    /** The file when it exists and is not empty, otherwise null. */
    public static File getCachedFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 ? file : null;
    }

    public static Uri getUri(Context context, File file) {
        return FileUtil.getUriFromFile(context, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return FileUtil.getUriFromFile(context, file);
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileUtil.getUriFromFile(context, file);
    }

    /** Writes the bitmap (at full quality); false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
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

    /** The picture at the path, or null when it cannot be decoded. */
    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
