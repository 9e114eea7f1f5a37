package com.tencent.bible.utils;

/**
 * Short-named number helpers: the parse methods return the default (0 or false unless given) for
 * null or malformed text, the toPrimitive methods for a null box, and the toString methods "" for
 * null.
 */
public class e {

    /** parseBoolean: "true" (any case) or "1". */
    public static boolean a(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static byte b(String s) {
        return c(s, (byte) 0);
    }

    public static byte c(String s, byte def) {
        try {
            return s == null ? def : Byte.parseByte(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static double d(String s) {
        return e(s, 0d);
    }

    public static double e(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static float f(String s) {
        return g(s, 0f);
    }

    public static float g(String s, float def) {
        try {
            return s == null ? def : Float.parseFloat(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static int h(String s) {
        return i(s, 0);
    }

    public static int i(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static long j(String s) {
        return k(s, 0L);
    }

    public static long k(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static byte l(Byte v) {
        return m(v, (byte) 0);
    }

    public static byte m(Byte v, byte def) {
        return v == null ? def : v;
    }

    public static double n(Double v) {
        return o(v, 0d);
    }

    public static double o(Double v, double def) {
        return v == null ? def : v;
    }

    public static float p(Float v) {
        return q(v, 0f);
    }

    public static float q(Float v, float def) {
        return v == null ? def : v;
    }

    public static int r(Integer v) {
        return s(v, 0);
    }

    public static int s(Integer v, int def) {
        return v == null ? def : v;
    }

    public static long t(Long v) {
        return u(v, 0L);
    }

    public static long u(Long v, long def) {
        return v == null ? def : v;
    }

    public static String v(Byte v) {
        return v == null ? "" : v.toString();
    }

    public static String w(Double v) {
        return v == null ? "" : v.toString();
    }

    public static String x(Float v) {
        return v == null ? "" : v.toString();
    }

    public static String y(Integer v) {
        return v == null ? "" : v.toString();
    }

    public static String z(Long v) {
        return v == null ? "" : v.toString();
    }
}
