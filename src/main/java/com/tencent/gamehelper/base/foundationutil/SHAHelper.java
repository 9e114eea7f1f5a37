/*
 * Computes HMAC signatures as lowercase hex strings and reads the app's version name. getEncrypt
 * joins the JSON parameters, key1 and the version name into one message, then signs it with
 * HMAC-SHA256, using the uuid as the key.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHAHelper {
    public static String getEncrypt(String uuid, String jsonParams, String key1, Context context) {
        // The message layout is jsonParams, "*", key1, "=" and then the version name. Any change
        // to this order or to the separators changes every signature produced.
        String encrypt = jsonParams + "*" + key1 + "=" + getVerName(context);
        try {

            encrypt = hmacSha256(uuid, encrypt);
        } catch (Exception e) {
            // Any failure in signing yields an empty string instead of an exception, so callers
            // must treat "" as "no signature".
            encrypt = "";
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version name is empty, and the signed message then
            // ends in "=".
            verName = "";
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * shaKey names the JCA algorithm for both the key spec and the Mac. Any failure, such as an
     * unknown algorithm, is rethrown unchecked, which getEncrypt then catches.
     */
    private static String hmacSha(String key, String value, String shaKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), shaKey);
            Mac mac = Mac.getInstance(shaKey);
            mac.init(secretKey);
            byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
            byte[] hexChars = new byte[16];

            hexChars[0x0] = (byte) '0';
            hexChars[0x1] = (byte) '1';
            hexChars[0x2] = (byte) '2';
            hexChars[0x3] = (byte) '3';
            hexChars[0x4] = (byte) '4';
            hexChars[0x5] = (byte) '5';
            hexChars[0x6] = (byte) '6';
            hexChars[0x7] = (byte) '7';
            hexChars[0x8] = (byte) '8';
            hexChars[0x9] = (byte) '9';
            hexChars[0xa] = (byte) 'a';
            hexChars[0xb] = (byte) 'b';
            hexChars[0xc] = (byte) 'c';
            hexChars[0xd] = (byte) 'd';
            hexChars[0xe] = (byte) 'e';
            hexChars[0xf] = (byte) 'f';

            byte[] hashChars = new byte[2 * digest.length];
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so neither nibble index
                // goes negative. A byte of -85 becomes 171.
                int v = digest[i] & 0xFF;
                // Writes the high nibble first, then the low one: 171 (0xAB) becomes "a" then "b".
                // The result has two characters per digest byte, so 40 for SHA-1 and 64 for
                // SHA-256.
                hashChars[i * 2] = hexChars[v >>> 4];
                hashChars[i * 2 + 1] = hexChars[v & 0x0f];
            }
            String result = new String(hashChars);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * HmacSHA1签名
     *
     * @return 实际是返回 hex string
     */
    public static String hmacSha1(String key, String value) {
        return hmacSha(key, value, "HmacSHA1");
    }

    /**
     * HmacSHA256签名
     *
     * @return 实际是返回 hex string
     */
    public static String hmacSha256(String key, String value) {
        return hmacSha(key, value, "HmacSHA256");
    }
}
