// Stand-in for com.tencent.mnalogcomm.log.Log of the MNA native log library (not served).
package com.tencent.mnalogcomm.log;

/**
 * The native log appender is not present; nothing is buffered, so a flush has nothing to do.
 */
public class Log {

    public static void appenderFlushSync(boolean isSync) {
    }
}
