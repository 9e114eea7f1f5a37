package com.tencent.pgconnect.protocol.constant;

/**
 * Command ids the connection itself uses; business constant classes such as PGIMConstans extend
 * this, so their ids must not repeat these.
 */
public class PGCommConstant {
    /** Heartbeat; its answer carries the server time. */
    public static final int HeartBeat = 6;
    /** Login with userId, token and clientInfo. */
    public static final int Login = 1003;
}
