package com.tencent.bible.utils;

import java.io.File;

/**
 * Short-named file hashes: b is the MD5 hex of a file's content, c the storage name for a path
 * (see {@link FileNameUtils#nameFor}).
 */
public class c_2 {

    public static String b(File file) {
        return HashUtil.fileMd5(file);
    }

    public static String c(String path) {
        return FileNameUtils.nameFor(path);
    }
}
