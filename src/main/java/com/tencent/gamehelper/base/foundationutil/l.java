package com.tencent.gamehelper.base.foundationutil;

/**
 * Debug log line with a tag (a, as the callers name it); see {@link LogUtil}.
 */
public class l {

    public static void a(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
