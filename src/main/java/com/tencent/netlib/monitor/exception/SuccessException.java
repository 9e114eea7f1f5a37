package com.tencent.netlib.monitor.exception;

/**
 * Reported through the crash reporter when the success rate of requests fell below the monitor's threshold. It is never thrown; the message carries the
 * details.
 */
public class SuccessException extends RuntimeException {

    public SuccessException(String message) {
        super(message);
    }
}
