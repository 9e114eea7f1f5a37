package com.tencent.netlib.monitor.exception;

/**
 * Reported through the crash reporter when a url was requested more often than the monitor allows. It is never thrown; the message carries the
 * details.
 */
public class HzException extends RuntimeException {

    public HzException(String message) {
        super(message);
    }
}
