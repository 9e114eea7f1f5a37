// Stand-in for the micro-protobuf library's CodedOutputStreamMicro (com.tencent.mobileqq.pb), which the tree lacks: only what the tree's PBRepeatMessageField needs.
package com.tencent.mobileqq.pb;

import java.io.IOException;
import java.io.OutputStream;

/** Writes protobuf varints and raw bytes to an output stream. */
public final class CodedOutputStreamMicro {
    private final OutputStream out;

    private CodedOutputStreamMicro(OutputStream out) {
        this.out = out;
    }

    public static CodedOutputStreamMicro newInstance(OutputStream out) {
        return new CodedOutputStreamMicro(out);
    }

    static int computeRawVarint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    void writeRawVarint32(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    void writeRawBytes(byte[] bytes) throws IOException {
        out.write(bytes);
    }
}
