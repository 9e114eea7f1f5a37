package com.tencent.pgconnect.timeout.transport;

import com.tencent.pgconnect.timeout.packet.AccessMessage;

/**
 * Where MessageDispatcher hands its messages.
 */
public interface PacketWriter {
    void write(AccessMessage message);
}
