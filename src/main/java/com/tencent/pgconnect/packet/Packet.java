/*
 * Contract for a framed packet: header, body, identifier, type, release.
 */
package com.tencent.pgconnect.packet;

public interface Packet {
    public byte[] getHeader();

    public byte[] body();

    public void destroy();

    public int getIdentifier();

    public short getMsgType();
}
