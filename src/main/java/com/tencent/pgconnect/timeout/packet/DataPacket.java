package com.tencent.pgconnect.timeout.packet;

/**
 * The data packet of com.tencent.pgconnect.packet, typed as an AccessMessage.
 */
public class DataPacket extends com.tencent.pgconnect.packet.DataPacket implements AccessMessage {

    public DataPacket(byte[] data) {
        super(data);
    }

    public DataPacket(short msgType, byte[] body) {
        super(msgType, body);
    }

    public DataPacket(short msgType, int identifier, byte[] body) {
        super(msgType, identifier, body);
    }
}
