package com.tencent.pgconnect.core.channel;

import com.tencent.pgconnect.packet.Packet;

/**
 * Settings and packets ImsClient asks for while connecting. Times are in milliseconds.
 */
public interface ChannelOptions {

    /** Sent right after the socket connects; null means nobody is logged in, so nothing is sent. */
    Packet getLoginPacket();

    Packet getHeartbeatPacket();

    /** Heartbeats are only sent while this is true. */
    boolean isForeground();

    int getConnectTimeout();

    /** How long a request sent with a timeout waits for its answer. */
    int getReceiveTimeout();

    /** Wait before a reconnect attempt; 0 lets the client pick (1 s, 2 s, 3 s). */
    int getSleepInterval();

    /** Heartbeat period, used while the client's own interval is 0. */
    int getHeartbeatInterval();
}
