package com.tencent.bible.utils;

import java.io.File;

public class FileHashUtils {

    /**
     * MD5 hex of the file's content, or of the path when the file cannot be read.
     */
    public static String getFileHash(String path) {
        String md5 = path == null ? null : HashUtil.fileMd5(new File(path));
        return md5 != null ? md5 : HashUtil.hash(path);
    }
}
