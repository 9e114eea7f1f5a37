package com.tencent.bible.net.http;

import java.util.Arrays;

/**
 * A growable byte buffer for reading a body of known or guessed size.
 */
class ChunkBuffer {
    private byte[] buffer;
    private int length;

    ChunkBuffer(int initialCapacity) {
        buffer = new byte[Math.max(16, initialCapacity)];
    }

    void append(byte[] bytes, int offset, int count) {
        if (count <= 0) {
            return;
        }
        int needed = length + count;
        if (needed > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(needed, buffer.length * 2));
        }
        System.arraycopy(bytes, offset, buffer, length, count);
        length = needed;
    }

    int length() {
        return length;
    }

    byte[] toByteArray() {
        return Arrays.copyOf(buffer, length);
    }
}
