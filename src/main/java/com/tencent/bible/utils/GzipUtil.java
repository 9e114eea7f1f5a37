package com.tencent.bible.utils;

import java.io.IOException;

/**
 * Same as {@link GzipUtils}.
 */
public class GzipUtil {

    public static byte[] decompress(byte[] data) throws IOException {
        return GzipUtils.decompress(data);
    }

    public static byte[] compress(byte[] data) throws IOException {
        return GzipUtils.compress(data);
    }
}
