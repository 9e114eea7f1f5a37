package com.tencent.common.util;

/**
 * Deletes a file or a folder with its content (a, as the callers name it); true when nothing
 * is left. See {@link FileUtil#delete(String)}.
 */
public class l {

    public static boolean a(String path) {
        return FileUtil.delete(path);
    }
}
