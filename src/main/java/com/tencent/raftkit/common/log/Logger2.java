package com.tencent.raftkit.common.log;

import androidx.annotation.NonNull;

/**
 * 日志打印类。
 */
public class Logger2 {
    /**
     * Every static method forwards to this sink; by default it writes to logcat through
     * AndroidLogger.
     */
    @NonNull
    private static LogSink delegate = new AndroidLogger();

    /**
     * 打印调试日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void debug(String tag, String message) {
        // Methods without a throwable pass null, which LogSink allows. The WithThrowable variants
        // pass the throwable through unchanged.
        delegate.debug(tag, message, null);
    }

    /**
     * 打印调试日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     * @param throwable 异常
     */
    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        delegate.debug(tag, message, throwable);
    }

    /**
     * 打印信息日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void info(String tag, String message) {
        delegate.info(tag, message, null);
    }

    /**
     * 打印信息日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     * @param throwable 异常
     */
    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        delegate.info(tag, message, throwable);
    }

    /**
     * 打印错误日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void error(String tag, String message) {
        delegate.error(tag, message, null);
    }

    /**
     * 打印错误日志。
     *
     * @param tag 日志标签
     * @param message 日志内容
     * @param throwable 异常
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        delegate.error(tag, message, throwable);
    }
}
