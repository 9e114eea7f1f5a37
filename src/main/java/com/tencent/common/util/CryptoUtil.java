package com.tencent.common.util;

/**
 * Encrypts long-connection packets with the TEA key, as the HTTP scenes do ({@link XxteaUtil}).
 */
public class CryptoUtil {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return XxteaUtil.encrypt(data, key);
    }
}
