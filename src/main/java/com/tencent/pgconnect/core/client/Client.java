package com.tencent.pgconnect.core.client;

import com.tencent.pgconnect.packet.Packet;

/**
 * A long connection that sends and receives Packet frames.
 */
public interface Client {

    boolean isConnected();

    boolean isClosed();

    /**
     * @param withTimeout when true, a request that gets no answer with the same msgType and
     *                    identifier in time is answered locally with retCode -2
     */
    void sendPacket(Packet packet, boolean withTimeout);

    void disconnect();
}
