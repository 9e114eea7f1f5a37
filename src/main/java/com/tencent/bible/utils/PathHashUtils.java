package com.tencent.bible.utils;

/**
 * Names a file by its path: the MD5 hex of the path string.
 */
public class PathHashUtils {

    public static String hash(String path) {
        return HashUtil.hash(path);
    }
}
