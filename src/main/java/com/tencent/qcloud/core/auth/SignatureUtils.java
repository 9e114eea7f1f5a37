/*
 * Static helpers for request signing: hex encoding of byte arrays, normalizing timestamps to
 * seconds, and HMAC-SHA1 and SHA-1 digests over text that StringCodec turns into bytes.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.common.codec.text.StringCodec;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名计算工具类，数据类型转换工具类
 * 
 */
public class SignatureUtils{


    /**
     * Shared reference point for normalizeToSeconds; set() changes only year, month and day, so it
     * keeps the time of day at class load.
     */
    private static Calendar referenceCalendar = Calendar.getInstance();
    static {
        // timestamps above this date are treated as milliseconds
        referenceCalendar.set(2010, 0, 1);
    }

    private static final char[] LOWER_HEX_DIGITS =
        new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    private static final char[] UPPER_HEX_DIGITS =
            new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    public static char[] bytesToLowerHex(byte[] bytes) {
        return bytesToHex(bytes, true);
    }
    
    public static char[] bytesToHex(byte[] bytes, boolean isLower) {
        return encodeHexChars(bytes, isLower ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }
    
    static char[] encodeHexChars(byte[] bytes, char[] hex_digits) {
        int l = bytes.length;
        // Each byte yields two characters, high nibble first, so the output is twice the input
        // length; masking before the unsigned shift keeps negative bytes in range, e.g. -1 (0xFF)
        // gives indexes 15 and 15, "ff".
        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = hex_digits[(0xF0 & bytes[i]) >>> 4];
            out[j++] = hex_digits[0x0F & bytes[i]];
        }

        return out;
    }
    
    public static String bytesToHexString(byte[] bytes) {
        return new String(bytesToLowerHex(bytes));
    }
    
    static long normalizeToSeconds(long tm){
        // Millisecond values exceed the reference instant and are divided by 1000 with truncation,
        // e.g. 1700000000123 becomes 1700000000; second values lie far below it and pass
        // unchanged.
        if(tm > referenceCalendar.getTime().getTime()){
            tm = tm / 1000;
        }
        return tm;
    }

    /**
     * Returns null, after printing the stack trace, if the algorithm is unavailable or the key is
     * rejected, so callers must check for null.
     */
    public static byte[] hmacSha1(String data, String key) {
        try {
            byte[] keyText = StringCodec.toBytes(key);
            SecretKeySpec secret = new SecretKeySpec(keyText, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            byte[] digest = mac.doFinal(StringCodec.toBytes(data));
            return digest;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] sha1(String plainText) {
        try{
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return md.digest(StringCodec.toBytes(plainText));
        }catch(NoSuchAlgorithmException nsae){
            // A missing SHA-1 provider is rethrown unchecked, unlike hmacSha1, which returns null.
            throw new IllegalArgumentException(nsae);
        }
    }

}
