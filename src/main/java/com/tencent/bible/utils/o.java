package com.tencent.bible.utils;

/**
 * Short-named string hashes (MD5 hex), used to turn a directory path into part of a database
 * name.
 */
public class o {

    public static String a(String value) {
        return HashUtil.hash(value);
    }

    public static String d(String value) {
        return HashUtil.hash(value);
    }
}
