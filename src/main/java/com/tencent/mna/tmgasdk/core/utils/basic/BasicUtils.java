package com.tencent.mna.tmgasdk.core.utils.basic;

/**
 * Lenient parsing helpers: bad or missing input gives the default instead of an exception.
 */
public class BasicUtils {

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static int toInt(String s, int def) {
        return parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "1"/"true" (any case) are true, "0"/"false" false, anything else gives def. */
    public static boolean parseBoolean(String s, boolean def) {
        if (s == null) {
            return def;
        }
        String v = s.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return def;
    }

    public static int parseGameId(String gameId) {
        return parseInt(gameId, 0);
    }

    public static int parseAppId(String appId) {
        return parseInt(appId, 0);
    }

    /** array[index], or def when the array is null, too short or holds null there. */
    public static String getOrDefault(String[] array, int index, String def) {
        if (array == null || index < 0 || index >= array.length || array[index] == null) {
            return def;
        }
        return array[index];
    }

    public static String getPart(String[] array, int index, String def) {
        return getOrDefault(array, index, def);
    }

    public static String getSafeValue(String[] array, int index, String def) {
        return getOrDefault(array, index, def);
    }

    public static String getStringAt(String[] array, int index, String def) {
        return getOrDefault(array, index, def);
    }
}
