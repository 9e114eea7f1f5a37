/*
 * Reads values from an Intent, catching any exception, including a null intent, and returning a
 * fallback instead. Only an exception triggers the fallback: a missing key still returns whatever
 * Intent itself gives, which for getData, getExtras, the array getters and getStringExtra can be
 * null. The fallbacks differ by method: the caller's default, a fixed Uri, an empty Bundle, null
 * for arrays, or "" for strings.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class SafeIntent {

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static Uri getData(Intent intent) {
        try {
            return intent.getData();
        } catch (Exception e) {

        }
        // Reached only when getData throws, not when the intent simply has no data.
        return Uri.parse("http://portal.example");
    }

    public static Bundle getExtras(Intent intent) {
        try {
            return intent.getExtras();
        } catch (Exception e) {

        }
        return new Bundle();
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static long getLong(Intent intent, String key, long defaultValue) {
        try {
            return intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static long[] getLongArray(Intent intent, String key) {
        try {
            return intent.getLongArrayExtra(key);
        } catch (Exception e) {
        }
        // The array getters fall back to null, unlike getStringExtra and getExtras, so callers
        // must null-check them.
        return null;
    }

    public static String[] getStringArray(Intent intent, String s) {
        try {
            return intent.getStringArrayExtra(s);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent.getStringExtra(key);
        } catch (Exception e) {

        }
        // Reached only on an exception; a missing key returns null from the call above, not "".
        return "";
    }

}
