package com.tencent.pgconnect.core.channel;

import com.tencent.pgconnect.packet.Packet;

/**
 * What ImsClient reports about its connection. Called on the client's own threads.
 */
public interface ChannelListener {

    void onConnecting();

    void onConnected();

    void onConnectFailed();

    /** The login packet was answered with retCode 0. */
    void onAuthorizeSuccess();

    /** The login packet was answered with another retCode. */
    void onAuthorizeFailed();

    /** A packet from the server, or a local retCode -2 packet for a request that got no answer. */
    void onReceiveMessage(Packet packet);

    /** A write failed: the listener decides whether to reconnect or drop the connection. */
    void checkConnection();
}
