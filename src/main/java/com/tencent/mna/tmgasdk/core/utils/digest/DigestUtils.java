package com.tencent.mna.tmgasdk.core.utils.digest;

import com.tencent.mna.tmgasdk.core.utils.codec.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text (UTF-8) as lower-case hex.
 */
public class DigestUtils {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
