package com.tencent.pgconnect.protocol.util;

/**
 * Big-endian conversions between numbers and bytes, as the long-connection header uses them.
 */
public class ByteConverter {

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Reads the first two bytes; a shorter array reads as 0.
     */
    public static short toShort(byte[] data) {
        if (data == null || data.length < 2) {
            return 0;
        }
        return (short) (((data[0] & 0xff) << 8) | (data[1] & 0xff));
    }

    /**
     * Reads the first four bytes; a shorter array reads as 0.
     */
    public static int toInt(byte[] data) {
        if (data == null || data.length < 4) {
            return 0;
        }
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }
}
