package com.tencent.gamehelper.base.foundationutil;

import java.io.Closeable;

/**
 * Closes a cursor or stream, ignoring null and close errors (a, as the callers name it).
 */
public class q {

    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
