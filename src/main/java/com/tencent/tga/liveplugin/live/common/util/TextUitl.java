package com.tencent.tga.liveplugin.live.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Text helpers of the live room: amounts in 万 (10,000) units, space removal, day comparison.
 */
public class TextUitl {

    private static final long WAN = 10000L;

    /** Below 10,000 the plain number; otherwise 万 with up to two decimals cut off, e.g. 12345 -> 1.23万. */
    public static String convertAmount(Number amount) {
        long n = amount == null ? 0 : amount.longValue();
        if (Math.abs(n) < WAN) {
            return String.valueOf(n);
        }
        return strip(BigDecimal.valueOf(n).divide(BigDecimal.valueOf(WAN), 2, RoundingMode.DOWN)) + "万";
    }

    /** Like convertAmount, but rounded to one decimal, e.g. 12567 -> 1.3万. */
    public static String convertAmountRound(Number amount) {
        long n = amount == null ? 0 : amount.longValue();
        if (Math.abs(n) < WAN) {
            return String.valueOf(n);
        }
        return strip(BigDecimal.valueOf(n).divide(BigDecimal.valueOf(WAN), 1, RoundingMode.HALF_UP)) + "万";
    }

    /**
     * Big numbers as 万 or 亿 with one decimal (cut off); smaller ones as they are. With
     * withUnit false only the scaled number is given, without the unit.
     */
    public static CharSequence formatSupportBigNum(Number num, boolean withUnit) {
        long n = num == null ? 0 : num.longValue();
        long abs = Math.abs(n);
        if (abs < WAN) {
            return String.valueOf(n);
        }
        long unit = abs >= WAN * WAN ? WAN * WAN : WAN;
        String text = strip(BigDecimal.valueOf(n).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN));
        if (withUnit) {
            text += unit == WAN ? "万" : "亿";
        }
        return text;
    }

    /** The text without any whitespace; "" for null. */
    public static String delSpace(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /** Whether the time (ms) falls on today. */
    public static boolean isSameDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private static String strip(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }
}
