/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as
 * lowercase hex.
 */
package com.loopj.android.tgahttp.Configs;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5(String string) {
        // Null or empty input returns "" instead of a digest.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0..255, so a negative byte such as -1
                // becomes "ff" instead of a sign-extended value.
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values so each byte gives two characters, for example 10
                // becomes "0a", keeping every digest 32 characters long.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e1) {
            ThrowableExtension.printStackTrace(e1);
            return "";
        }
    }
}
