package com.tencent.g4p.utils;

import com.tencent.common.util.XxteaUtil;

/**
 * Encrypts the signed url parameters with the given key (XXTEA, as the HTTP scenes do).
 */
public class EncryptUtil {

    public byte[] encrypt(byte[] data, byte[] key) {
        return XxteaUtil.encrypt(data, key);
    }
}
