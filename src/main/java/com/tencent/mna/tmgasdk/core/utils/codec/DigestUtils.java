package com.tencent.mna.tmgasdk.core.utils.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as hex text.
 */
public class DigestUtils {

    /** MD5 of data as lower-case hex, "" for null. */
    public static String hash(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
