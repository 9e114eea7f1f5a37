package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * MD5 of a file's content as lower-case hex; null when the file cannot be read.
 */
public class FileHashUtils {

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return DataUtil.getInputStreamMd5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileHash(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }
}
