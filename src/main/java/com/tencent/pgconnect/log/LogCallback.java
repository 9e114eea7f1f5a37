package com.tencent.pgconnect.log;

/**
 * Where the long-connection code's log lines go; set with PGLog.setLogger.
 */
public interface LogCallback {
    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
