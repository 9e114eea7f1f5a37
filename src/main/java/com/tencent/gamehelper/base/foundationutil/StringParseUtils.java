/*
 * Parses strings into primitives: every parser catches any exception, prints its stack trace and
 * returns the given default. The one-argument overloads use false or zero as the default. Null
 * input, bad format and out-of-range values all end in the default. For example, parseByte("200")
 * gives the default because 200 exceeds the byte range. Whitespace is treated differently:
 * Double.parseDouble and Float.parseFloat trim the text first, so " 5" parses as a number, but
 * Integer, Long, Short and Byte reject it and return the default.
 */
package com.tencent.gamehelper.base.foundationutil;

/**
 * 字符转换工具类 没有空指针 没有异常
 */
public class StringParseUtils {
	public static boolean parseBoolean(String s, boolean defaultValue) {
		try {
			// "true" in any case, or "1", gives true; "false" in any case, or "0", gives false.
			// Null and any other text give defaultValue.
			if ("false".equalsIgnoreCase(s) || "0".equals(s)) return false;
			return Boolean.parseBoolean(s) || "1".equals(s) || defaultValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static byte parseByte(String s, byte defaultValue) {
		try {
			return Byte.parseByte(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static double parseDouble(String s, double defaultValue) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}


	public static float parseFloat(String s, float defaultValue) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}


	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static long parseLong(String s, long defaultValue) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static short parseShort(String s, short defaultValue) {
		try {
			return Short.parseShort(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}


	public static boolean parseBoolean(String s) {
		return parseBoolean(s, false);
	}


	public static byte parseByte(String s) {
		return parseByte(s, (byte) 0);
	}


	public static double parseDouble(String s) {
		return parseDouble(s, 0D);
	}


	public static float parseFloat(String s) {
		return parseFloat(s, 0f);
	}


	public static int parseInt(String s) {
		return parseInt(s, 0);
	}


	public static long parseLong(String s) {
		return parseLong(s, 0L);
	}


	public static short parseShort(String s) {
		return parseShort(s, (short) 0);
	}
}
