package com.tencent.common.util;

import com.tencent.common.log.TLog;

/**
 * Short log calls; messages without a tag go under "LogUtil2".
 */
public class LogUtil2 {

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void log(String msg) {
        TLog.i("LogUtil2", msg);
    }
}
