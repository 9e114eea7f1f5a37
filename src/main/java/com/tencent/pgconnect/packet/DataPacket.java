/*
 * Holds one packet as header and body arrays, built either by parsing received bytes or by framing
 * a type and body for sending. Parsed packets keep a copy of the first 18 bytes, while built
 * packets get a fresh header from buildHeader.
 */
package com.tencent.pgconnect.packet;

import com.tencent.pgconnect.log.PGLog;

public class DataPacket
extends BasePacket {
    private byte[] body;
    private byte[] header;
    private int packetIdentifier;
    private short msgType;

    public DataPacket(byte[] data) {
        // On short input every field stays at its default, so header and body remain null.
        if (data.length < 18) {
            PGLog.error("PGConnect", "header's length is 18, but bytes length < 18");
            return;
        }
        // Type, identifier and body are all read from the same array at the header offsets
        // BasePacket uses.
        this.msgType = DataPacket.parseMsgType(data);
        this.packetIdentifier = DataPacket.parseIdentifier(data);
        this.body = DataPacket.extractBody(data);
        this.header = new byte[18];
        System.arraycopy(data, 0, this.header, 0, 18);
    }

    @Override
    public byte[] getHeader() {
        return this.header;
    }

    @Override
    public byte[] body() {
        return this.body;
    }

    @Override
    public void destroy() {
        // Drops both arrays, so getHeader and body return null afterwards.
        this.header = null;
        this.body = null;
    }

    @Override
    public int getIdentifier() {
        return this.packetIdentifier;
    }

    @Override
    public short getMsgType() {
        return this.msgType;
    }

    /**
     * Draws the next shared sequence number as identifier and writes it into the header.
     */
    public DataPacket(short msgType, byte[] body) {
        this.msgType = msgType;
        this.packetIdentifier = DataPacket.nextSequence();
        this.body = body;
        this.header = DataPacket.buildHeader(msgType, body, this.packetIdentifier);
    }

    /**
     * Uses the given identifier and leaves the shared sequence counter untouched.
     */
    public DataPacket(short msgType, int identifier, byte[] body) {
        this.msgType = msgType;
        this.packetIdentifier = identifier;
        this.body = body;
        this.header = DataPacket.buildHeader(msgType, body, identifier);
    }
}
