package com.tencent.pgconnect.timeout.packet;

import com.tencent.pgconnect.packet.Packet;

/**
 * A packet the timeout and dispatch classes pass around; any AccessMessage can be sent as a
 * Packet.
 */
public interface AccessMessage extends Packet {
}
