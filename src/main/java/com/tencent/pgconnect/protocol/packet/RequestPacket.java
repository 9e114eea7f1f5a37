package com.tencent.pgconnect.protocol.packet;

import com.tencent.pgconnect.packet.DataPacket;

/**
 * A request sent from the app: msgType and body, with the next identifier of the sequence.
 */
public class RequestPacket extends DataPacket {

    public RequestPacket(short msgType, byte[] body) {
        super(msgType, body);
    }

    public RequestPacket(short msgType, int identifier, byte[] body) {
        super(msgType, identifier, body);
    }
}
