package com.tencent.gamehelper.base.foundationutil;

/**
 * Number and text conversions that never throw: a malformed number gives 0, null text "".
 */
public class StringUtil {

    public static String toStringValue(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int parseInt(String value) {
        return DataUtil.optInt(value);
    }

    public static long parseLong(String value) {
        return DataUtil.optLong(value);
    }
}
