package com.tencent.bible.utils;

/**
 * Same as {@link HashUtil#hash(String)}: MD5 hex of the string.
 */
public class HashUtils {

    public static String hash(String value) {
        return HashUtil.hash(value);
    }
}
