package com.tencent.bible.utils;

/**
 * Number helpers: the parse methods return the default (0 or false unless given) for
 * null or malformed text, the toPrimitive methods for a null box, and the toString methods "" for
 * null.
 */
public class NumberUtils {

    /** parseBoolean: "true" (any case) or "1". */
    public static boolean parseBoolean(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static byte parseByte(String s) {
        return parseByte(s, (byte) 0);
    }

    public static byte parseByte(String s, byte def) {
        try {
            return s == null ? def : Byte.parseByte(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    public static double parseDouble(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float def) {
        try {
            return s == null ? def : Float.parseFloat(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static byte toPrimitive(Byte v) {
        return toPrimitive(v, (byte) 0);
    }

    public static byte toPrimitive(Byte v, byte def) {
        return v == null ? def : v;
    }

    public static double toPrimitive(Double v) {
        return toPrimitive(v, 0d);
    }

    public static double toPrimitive(Double v, double def) {
        return v == null ? def : v;
    }

    public static float toPrimitive(Float v) {
        return toPrimitive(v, 0f);
    }

    public static float toPrimitive(Float v, float def) {
        return v == null ? def : v;
    }

    public static int toPrimitive(Integer v) {
        return toPrimitive(v, 0);
    }

    public static int toPrimitive(Integer v, int def) {
        return v == null ? def : v;
    }

    public static long toPrimitive(Long v) {
        return toPrimitive(v, 0L);
    }

    public static long toPrimitive(Long v, long def) {
        return v == null ? def : v;
    }

    public static String toString(Byte v) {
        return v == null ? "" : v.toString();
    }

    public static String toString(Double v) {
        return v == null ? "" : v.toString();
    }

    public static String toString(Float v) {
        return v == null ? "" : v.toString();
    }

    public static String toString(Integer v) {
        return v == null ? "" : v.toString();
    }

    public static String toString(Long v) {
        return v == null ? "" : v.toString();
    }
}
