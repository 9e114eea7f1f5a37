/*
 * Converts common full-width Chinese punctuation in a string to ASCII equivalents, one character
 * kind at a time.
 */
package com.tencent.gamehelper.ui.moment.common.util;

public class CBAlignTextViewUtil {

    // Replaces full-width (Chinese) punctuation with the matching ASCII characters.
    public static String replacePunctuation(String srcString) {
        // Each replace returns a new string, leaving the input unchanged; both curly quotes become
        // the same straight quote, and a null argument throws NullPointerException.
        return srcString.replace('，', ',')
                .replace('。', '.')
                .replace('【', '[')
                .replace('】', ']')
                .replace('？', '?')
                .replace('！', '!')
                .replace('（', '(')
                .replace('）', ')')
                .replace('“', '"')
                .replace('”', '"');
    }
}
