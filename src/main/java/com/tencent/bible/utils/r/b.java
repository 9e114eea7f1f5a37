package com.tencent.bible.utils.r;

import com.tencent.bible.utils.log.Logger2;

/**
 * Short-named logger used by the database factory: {@link #g} logs info, {@link #c} an error.
 */
public class b {

    public static void a(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void g(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }
}
