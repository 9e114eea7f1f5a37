package com.tencent.bible.utils;

/**
 * Storage names for uploaded files.
 */
public class FileNameUtils {

    /**
     * A name for the file at path, without extension: the MD5 hex of its content, so the same
     * image always gets the same name, or of the path when the file cannot be read.
     */
    public static String nameFor(String path) {
        return FileHashUtils.getFileHash(path);
    }
}
