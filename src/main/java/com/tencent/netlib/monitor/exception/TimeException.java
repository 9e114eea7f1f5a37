package com.tencent.netlib.monitor.exception;

/**
 * Reported through the crash reporter when requests took longer than the monitor allows. It is never thrown; the message carries the
 * details.
 */
public class TimeException extends RuntimeException {

    public TimeException(String message) {
        super(message);
    }
}
