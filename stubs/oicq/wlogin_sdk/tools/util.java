// Stand-in for the unserved Tencent WtLogin SDK (oicq.wlogin_sdk): only the members this app calls.
package oicq.wlogin_sdk.tools;

import android.util.Base64;

public class util {
    public static boolean LOGCAT_OUT = false;

    /** The bytes as upper-case hex digits. */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    /** Decodes the first len bytes as URL-safe base64 (padding optional); null when malformed. */
    public static byte[] base64_decode_url(byte[] in, int len) {
        if (in == null) {
            return null;
        }
        try {
            return Base64.decode(in, 0, Math.min(len, in.length), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
