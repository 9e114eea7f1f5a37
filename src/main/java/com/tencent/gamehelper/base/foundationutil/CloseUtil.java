package com.tencent.gamehelper.base.foundationutil;

import java.io.Closeable;

/**
 * Closes a cursor or stream, ignoring null and close errors.
 */
public class CloseUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
