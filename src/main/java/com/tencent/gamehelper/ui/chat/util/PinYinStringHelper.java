package com.tencent.gamehelper.ui.chat.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Pinyin initials of Chinese names, for grouping and sorting contacts by letter. A Chinese
 * character is looked up by its GB2312 code: the first-level GB2312 characters (zones 16 to 55)
 * are ordered by pinyin, so the zone/position code tells the initial. Latin letters stand for
 * themselves; anything else (digits, symbols, rare characters) has no letter.
 */
public class PinYinStringHelper {
    /** Section name for names that do not start with a letter. */
    public static final String OTHER = "#";

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First zone/position code of each initial, in GB2312 level-1 order; the last entry ends z. */
    private static final int[] BOUNDARIES = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590
    };
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    /**
     * Lower-case pinyin initial (or letter) of one character, or 0 when it has none.
     */
    public static char getInitial(char c) {
        if (c < 0x80) {
            return Character.isLetter(c) ? Character.toLowerCase(c) : 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length < 2) {
            return 0;
        }
        int zone = (bytes[0] & 0xff) - 0xa0;
        int position = (bytes[1] & 0xff) - 0xa0;
        int code = zone * 100 + position;
        if (code < BOUNDARIES[0] || code >= BOUNDARIES[BOUNDARIES.length - 1]) {
            return 0;
        }
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= BOUNDARIES[i]) {
                return INITIALS[i];
            }
        }
        return 0;
    }

    /**
     * Initials of every character of the string, lower case; characters without an initial are
     * kept as they are (lower-cased). For example "王者ab1" gives "wzab1". Null gives "".
     */
    public static String getPingYin(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            char initial = getInitial(c);
            sb.append(initial != 0 ? initial : Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /**
     * Initial of the first character, lower case, or the character itself (lower-cased) when it
     * has none. Null or empty gives "".
     */
    public static String getFirstPingYin(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String s = str.trim();
        if (s.isEmpty()) {
            return "";
        }
        char first = s.charAt(0);
        char initial = getInitial(first);
        return String.valueOf(initial != 0 ? initial : Character.toLowerCase(first));
    }

    /**
     * Upper-case section letter of a name ("A" to "Z"), or "#" when the name does not start with
     * a letter or a Chinese character with a known initial.
     */
    public static String getAlpha(String str) {
        if (TextUtils.isEmpty(str)) {
            return OTHER;
        }
        String s = str.trim();
        if (s.isEmpty()) {
            return OTHER;
        }
        char initial = getInitial(s.charAt(0));
        if (initial == 0) {
            return OTHER;
        }
        return String.valueOf(initial).toUpperCase(Locale.ROOT);
    }
}
