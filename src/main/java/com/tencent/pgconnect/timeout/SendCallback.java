package com.tencent.pgconnect.timeout;

/**
 * Told when MsgTimeoutTimer stops waiting for the message with this identifier.
 */
public interface SendCallback {
    void onFinished(int identifier);
}
