// Stand-in for the micro-protobuf library's CodedInputStreamMicro (com.tencent.mobileqq.pb), which the tree lacks: only what the tree's PBRepeatMessageField needs.
package com.tencent.mobileqq.pb;

import java.io.IOException;

/** Reads protobuf length-delimited messages from a byte array. */
public final class CodedInputStreamMicro {
    private final byte[] buffer;
    private int pos;

    private CodedInputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer) {
        return new CodedInputStreamMicro(buffer);
    }

    private int readRawVarint32() throws IOException {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            if (pos >= buffer.length) {
                throw new IOException("truncated varint");
            }
            byte b = buffer[pos++];
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("malformed varint");
    }

    /** Reads a length and that many bytes, and merges them into the message. */
    public void readMessage(MessageMicro<?> message) throws IOException {
        int length = readRawVarint32();
        if (length < 0 || length > buffer.length - pos) {
            throw new IOException("truncated message");
        }
        byte[] bytes = new byte[length];
        System.arraycopy(buffer, pos, bytes, 0, length);
        pos += length;
        message.mergeBody(bytes);
    }
}
