package com.tencent.bible.utils;

import java.io.File;

public class FileMd5Utils {

    /** MD5 hex of the file's content; null when it cannot be read. */
    public static String getFileMd5(File file) {
        return HashUtil.fileMd5(file);
    }

    public static String getFileMd5(String path) {
        return path == null ? null : HashUtil.fileMd5(new File(path));
    }
}
