package com.tencent.mna.tmgasdk.core.utils.basic;

/**
 * Lenient conversions used by the config parsers; same rules as BasicUtils.
 */
public class ConvertUtils {

    public static int parseInt(String s, int def) {
        return BasicUtils.parseInt(s, def);
    }

    public static String getSafeValue(String[] array, int index, String def) {
        return BasicUtils.getSafeValue(array, index, def);
    }
}
