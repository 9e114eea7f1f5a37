package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.ApkExternalInfoTool;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for bundle updates and channel reading: delete a file or folder, MD5 of a file,
 * a value from the APK's comment.
 */
public class FileUtil {

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static String md5(File file) {
        return FileHashUtils.getFileMd5(file);
    }

    /** A value written into the APK's comment (see {@link ApkExternalInfoTool}); null if absent. */
    public static String readApkValue(File apk, String key) throws IOException {
        return ApkExternalInfoTool.read(apk, key);
    }
}
