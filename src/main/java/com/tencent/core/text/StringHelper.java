package com.tencent.core.text;

/**
 * Small string helpers.
 */
public class StringHelper {

    /**
     * Returns value, or defaultValue when value is null.
     */
    public static String orDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
