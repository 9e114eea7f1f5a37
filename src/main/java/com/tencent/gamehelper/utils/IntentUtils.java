/*
 * Reads typed extras from an Intent with a fallback. A null intent gives the caller's default (or
 * null), and any exception thrown while reading the extras is swallowed, so the fallback is
 * returned instead of crashing. Every method follows the same shape: null check, guarded read,
 * fallback.
 */
package com.tencent.gamehelper.utils;

import android.content.Intent;

import java.io.Serializable;

/**
 * Intent操作工具类
 */
public class IntentUtils {
    public static int getIntentIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        // value starts at the default, so an exception inside the try leaves the default as the
        // result.
        int value = defaultValue;
        try {
            value = intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public static long getIntentLongExtra(Intent intent, String key, long defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        long value = defaultValue;
        try {
            value = intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public static Serializable getIntentSerializableExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        Serializable value = null;
        try {
            // Returns null both for a missing key and when reading the extra throws.
            value = intent.getSerializableExtra(key);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getIntentStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        String value = null;
        try {
            value = intent.getStringExtra(key);
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * getStringExtra takes no default, so a null result is replaced afterwards. That null can come
     * from a missing key, a stored null or an exception.
     */
    public static String getIntentStringExtra(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        String value = null;
        try {
            value = intent.getStringExtra(key);
        } catch (Exception e) {
        }
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    public static boolean getIntentBooleanExtra(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        boolean value = defaultValue;
        try {
            // A missing key or an exception gives defaultValue.
            value = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }
}
