package com.tencent.pgconnect.channel;

/**
 * A connection that can say whether it is reconnecting; MsgTimeoutTimer then reports "重连中"
 * instead of a plain send timeout.
 */
public interface RetryableMessage {
    boolean isReconnecting();
}
