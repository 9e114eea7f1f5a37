package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

/**
 * MD5 digests as lower-case hex: of a text, or of the content of the file at a path.
 */
public class HashUtil {

    public static String hash(String text) {
        return DataUtil.getMD5(text == null ? "" : text);
    }

    public static String md5(String filePath) {
        return FileHashUtils.getFileHash(filePath);
    }
}
