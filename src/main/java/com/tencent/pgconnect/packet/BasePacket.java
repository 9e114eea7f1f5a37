/*
 * Frames packets with an 18-byte header and offers static helpers that build that header and read
 * the type, identifier, body length and body back from raw bytes. Outgoing identifiers come from
 * one static counter shared by every packet. Each instance also carries a separate settable
 * identifier, a sent flag and a destroyed flag.
 */
package com.tencent.pgconnect.packet;

import com.tencent.pgconnect.log.PGLog;
import com.tencent.pgconnect.protocol.util.ByteConverter;

public abstract class BasePacket
implements Packet {
    private static int sequenceCounter = 0;
    public boolean sent = false;
    private int identifier = 0;
    private boolean destroyed = false;

    /**
     * Returns 1 on the first call. After 65534 it returns 65535 and resets the counter, so the
     * next call returns 1 again and 0 is never handed out.
     */
    protected static int nextSequence() {
        int next = sequenceCounter + 1;
        sequenceCounter = next;
        // the counter wraps to 0, but 65535 itself is still handed out once
        if (next == 65535) {
            sequenceCounter = 0;
        }
        return next;
    }

    /**
     * Reads header bytes 2 and 3. Input shorter than 4 bytes is logged and gives -1.
     */
    public static short parseMsgType(byte[] data) {
        if (data.length < 4) {
            PGLog.error("PGConnect", "transferAction bytes length is wrong");
            return -1;
        }
        return ByteConverter.toShort(new byte[]{data[2], data[3]});
    }

    /**
     * Copies length bytes starting right after the 18-byte header, so data must hold at least 18
     * plus the declared length. A declared length of 0 gives an empty array.
     */
    public static byte[] extractBody(byte[] data) {
        int length = BasePacket.parseBodyLength(data);
        if (length == 0) {
            return new byte[0];
        }
        byte[] body = new byte[length];
        System.arraycopy(data, 18, body, 0, length);
        return body;
    }

    /**
     * Builds the 18-byte header: the shorts 2, msgType, 1, 1, 1, followed by
     * the identifier and the body length as ints.
     */
    public static byte[] buildHeader(short msgType, byte[] body, int identifier) {
        byte[] header = new byte[18];
        System.arraycopy(ByteConverter.shortToBytes((short)2), 0, header, 0, 2);
        System.arraycopy(ByteConverter.shortToBytes(msgType), 0, header, 2, 2);
        System.arraycopy(ByteConverter.shortToBytes((short)1), 0, header, 4, 2);
        System.arraycopy(ByteConverter.shortToBytes((short)1), 0, header, 6, 2);
        System.arraycopy(ByteConverter.shortToBytes((short)1), 0, header, 8, 2);
        System.arraycopy(ByteConverter.intToBytes(identifier), 0, header, 10, 4);
        System.arraycopy(ByteConverter.intToBytes(body.length), 0, header, 14, 4);
        return header;
    }

    /**
     * Reads header bytes 10 to 13. Input shorter than 14 bytes is logged and gives -1.
     */
    public static int parseIdentifier(byte[] data) {
        if (data.length < 14) {
            PGLog.error("PGConnect", "transferIdentifier bytes length is wrong");
            return -1;
        }
        return ByteConverter.toInt(new byte[]{data[10], data[11], data[12], data[13]});
    }

    /**
     * Reads header bytes 14 to 17. Input shorter than 18 bytes is logged and gives -1.
     */
    public static int parseBodyLength(byte[] data) {
        if (data.length < 18) {
            PGLog.error("PGConnect", "transferLen bytes length is wrong");
            return -1;
        }
        return ByteConverter.toInt(new byte[]{data[14], data[15], data[16], data[17]});
    }

    /**
     * Only sets the flag; releasing the buffers is left to destroy in subclasses.
     */
    public void markDestroyed() {
        this.destroyed = true;
    }

    /**
     * Returns the identifier set through setIdentifier, which is independent of the identifier
     * subclasses write into the header.
     */
    public int getIdentifier2() {
        return this.identifier;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
