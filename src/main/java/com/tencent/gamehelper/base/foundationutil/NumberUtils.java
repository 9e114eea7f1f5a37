/*
 * Converts counts into short display strings in units of 万 (ten thousand) and 亿 (hundred million),
 * and forwards every parse, unboxing and toString call unchanged to
 * com.tencent.bible.utils.NumberUtils. getNumString is the only method here with its own logic.
 */
package com.tencent.gamehelper.base.foundationutil;

import java.math.BigDecimal;

@Deprecated
public class NumberUtils {

	/**
	 * 将 long 数字转为单位为 万 和 亿 的格式，不足时，整数部分使用宽容精度0.1，例如：时 121233 到 12.1万，例如：1321233 到 132.1万
	 */
	public static String getNumString(long num) {
		// Negative counts are clamped to zero, so they display as "0".
		num = num < 0 ? 0 : num;
		String str = "";
		if (num < 10000) {
			str += num;
		} else if (num < 10000000) {
			// Rounds half-up to one decimal, and doubleValue() keeps a trailing ".0". For example,
			// 121233 gives 12.1233, which rounds to "12.1万", and 130000 gives "13.0万". The top of
			// this range, 9999999, rounds up to "1000.0万".
			BigDecimal b = new BigDecimal(num * 1.0 / 10000).setScale(1, BigDecimal.ROUND_HALF_UP);
			str += b.doubleValue() + "万";
		} else if (num < 100000000) {
			// From 10,000,000 upward, integer division truncates with no decimal, so 12345678
			// becomes "1234万".
			num = num / 10000;
			str += num + "万";
		} else {
			// Keeps one decimal of 亿 by truncating, not rounding: 123456789 / 10000000 gives 12,
			// then 12 / 10.0 gives "1.2亿", and 199999999 gives "1.9亿".
			str += (num / 10000000) / 10.0 + "亿";
		}
		return str;
	}

	/**
	 * The rest of the class only forwards each call with the same arguments, so defaults, null
	 * handling and parsing rules are all those of the bible utility.
	 */
	public static byte parseByte(String str, byte defaultValue) {
		return com.tencent.bible.utils.NumberUtils.parseByte(str, defaultValue);
	}
	public static byte parseByte(String str) {
		return com.tencent.bible.utils.NumberUtils.parseByte(str);
	}
	public static long parseLong(String str, long defaultValue) {
		return com.tencent.bible.utils.NumberUtils.parseLong(str, defaultValue);
	}
	public static long parseLong(String str) {
		return com.tencent.bible.utils.NumberUtils.parseLong(str);
	}
	public static double parseDouble(String str, double defaultValue) {
		return com.tencent.bible.utils.NumberUtils.parseDouble(str, defaultValue);
	}
	public static double parseDouble(String str) {
		return com.tencent.bible.utils.NumberUtils.parseDouble(str);
	}
	public static float parseFloat(String str, float defaultValue) {
		return com.tencent.bible.utils.NumberUtils.parseFloat(str, defaultValue);
	}
	public static float parseFloat(String str) {
		return com.tencent.bible.utils.NumberUtils.parseFloat(str);
	}
	public static int parseInt(String str, int defaultValue) {
		return com.tencent.bible.utils.NumberUtils.parseInt(str, defaultValue);
	}
	public static int parseInt(String str) {
		return com.tencent.bible.utils.NumberUtils.parseInt(str);
	}
	public static boolean parseBoolean(String str) {
		return com.tencent.bible.utils.NumberUtils.parseBoolean(str);
	}

	public static long toPrimitive(Long itemIdObj, long defaultValue) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(itemIdObj, defaultValue);
	}
	public static long toPrimitive(Long itemIdObj) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(itemIdObj);
	}
	public static int toPrimitive(Integer itemIdObj, int defaultValue) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(itemIdObj, defaultValue);
	}
	public static int toPrimitive(Integer itemIdObj) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(itemIdObj);
	}
	public static float toPrimitive(Float value, float defaultValue) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(value, defaultValue);
	}
	public static float toPrimitive(Float value) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(value);
	}
	public static byte toPrimitive(Byte b, byte defaultValue) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(b, defaultValue);
	}

	public static byte toPrimitive(Byte b) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(b);
	}
	public static double toPrimitive(Double value, double defaultValue) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(value, defaultValue);
	}
	public static double toPrimitive(Double value) {
		return com.tencent.bible.utils.NumberUtils.toPrimitive(value);
	}
	public static String toString(Long itemId) {
		return com.tencent.bible.utils.NumberUtils.toString(itemId);
	}
	public static String toString(Integer value) {
		return com.tencent.bible.utils.NumberUtils.toString(value);
	}
	public static String toString(Float value) {
		return com.tencent.bible.utils.NumberUtils.toString(value);
	}
	public static String toString(Byte value) {
		return com.tencent.bible.utils.NumberUtils.toString(value);
	}
	public static String toString(Double value) {
		return com.tencent.bible.utils.NumberUtils.toString(value);
	}

}
