package com.tencent.gamehelper.utils;

import java.io.InputStream;

/**
 * The picture format of a stream's content; see {@link FileTypeUtil#getFileType}.
 */
public class FileTypeUtils {

    public static String detect(InputStream stream) {
        return FileTypeUtil.getFileType(stream);
    }
}
