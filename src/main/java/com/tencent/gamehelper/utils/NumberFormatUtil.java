package com.tencent.gamehelper.utils;

/**
 * Text for lists and previews: counts ("9999", "1.2万", "1.5亿"), one-line previews, and the
 * signed-in user's id as text.
 */
public class NumberFormatUtil {

    public static String formatNumber(long count) {
        return TGTUtils.num2String(count);
    }

    /** The text on one line: line breaks become spaces. */
    public static String formatText(String text) {
        return text == null ? "" : text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }

    /** The characters of a (possibly styled) text, without its styling. */
    public static String toPlainString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static String getUserIdText() {
        return Util.getUserId();
    }
}
