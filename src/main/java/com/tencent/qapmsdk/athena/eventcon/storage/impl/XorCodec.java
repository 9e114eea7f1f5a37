/*
 * Codec that can pass data through EncryptUtil.encrypt with a salt, then prefixes the result with
 * its length as four big-endian bytes. The salt is fixed at construction: it is EventConfig's
 * encrypt key when that is set, otherwise a string built by decodeSalt. getHeader returns a
 * six-byte identifier built from key followed by the bytes 1 and 2.
 */
package com.tencent.qapmsdk.athena.eventcon.storage.impl;

import com.tencent.qapmsdk.athena.eventcon.config.EventConfig;
import com.tencent.qapmsdk.athena.eventcon.storage.api.Codec;

public class XorCodec implements Codec {

    private final byte[] key = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0x00, (byte) 0x01};
    private final String salt;
    private final boolean enabled;

    public XorCodec(boolean enabled) {
        // enabled only controls whether encode encrypts; the length prefix and the header are
        // produced either way.
        this.enabled = enabled;
        int[] saltCodes = new int[]{0, 0, 0, 0, 0, 0};
        salt = EventConfig.getEncryptKey() == null ? decodeSalt(saltCodes) : EventConfig.getEncryptKey();
    }

    @Override
    public byte[] encode(byte[] input) {
        if (isEnabled()) {
            // salt.getBytes uses the platform default charset.
            input = com.tencent.qapmsdk.athena.eventcon.util.EncryptUtil.encrypt(input, salt.getBytes());
        }

        // payload is prefixed with its length
        byte[] counterHeader = toBytes(input.length);

        // The prefix counts the bytes after encryption, so a reader takes the first four bytes as
        // the length of everything that follows.
        byte[] result = new byte[counterHeader.length + input.length];
        System.arraycopy(counterHeader, 0, result, 0, counterHeader.length);
        System.arraycopy(input, 0, result, counterHeader.length, input.length);

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public byte[] getHeader() {
        // Layout is the four key bytes at indexes 0 to 3, then 1 at index 4 and 2 at index 5; key
        // must stay four bytes long for this fixed size to fit.
        byte[] id = new byte[6];
        System.arraycopy(key, 0, id, 0, key.length);
        System.arraycopy(new byte[]{(byte) 1}, 0, id, key.length, 1);
        System.arraycopy(new byte[]{(byte) 2}, 0, id, key.length + 1, 1);
        return id;
    }


    private String decodeSalt(int[] origin) {
        StringBuffer sb = new StringBuffer();

        // Each output char is origin's code plus the char at the same index of a fixed six-char
        // string, so origin needs at least six entries.
        for (int i = 0; i < 6; i++) {
            char a = (char) (origin[i] + "......".charAt(i));
            sb.append(a);
        }

        return sb.toString();
    }

    private byte[] toBytes(int payloadLength) {
        byte[] counterHeader = new byte[4];
        // big endian
        int w = counterHeader.length - 1;
        // w starts at index 3 and moves down, so the lowest byte lands last, and each cast keeps
        // only the low 8 bits; a length of 300 (0x12C) yields 00 00 01 2C.
        counterHeader[w--] = (byte) (payloadLength >>> 0);
        counterHeader[w--] = (byte) (payloadLength >>> 8);
        counterHeader[w--] = (byte) (payloadLength >>> 16);
        counterHeader[w--] = (byte) (payloadLength >>> 24);
        return counterHeader;
    }
}
