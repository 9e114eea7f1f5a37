package com.tencent.bible.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left at path.
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
