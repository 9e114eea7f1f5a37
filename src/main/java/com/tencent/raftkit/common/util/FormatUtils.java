/*
 * Turns raw values into display strings: byte counts scaled by 1024 into K, M, G or T with
 * precision that depends on size, a millisecond duration into minutes and seconds, and byte arrays
 * into uppercase hex, plus a null-tolerant case-insensitive substring test. The methods are static
 * and independent of each other; the only mutable state is the time zone offset that the duration
 * formatter caches on its first call.
 */
package com.tencent.raftkit.common.util;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * Index 0 is K because a value reaches the loop already divided once by 1024, so the index
     * equals the number of extra divisions; T is the cap, and larger sizes stay in T with a large
     * number.
     */
    private static final String[] units = {"K", "M", "G", "T"};
    private static final String[] unitsWithSpace = {" KB", " MB", " GB", " TB"};
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    public static boolean containsIgnoreCase(String str, String keyword) {
        // A null str gives false, but keyword must be non-null because toLowerCase is called on
        // it.
        return str != null && str.toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * 格式化文件大小
     * 转换规则：除1024；小于10时最多两位小数，小于100时最多一位小数，否则取整
     * 例如：1023B、9.99K、99.9M、999G
     */
    public static String formatFileSize(long byteSize) {
        String result = "";
        if (byteSize < 1024) {
            result = byteSize + "B";
        } else {
            // Example: 5000 bytes gives 4.88 and "4.88K", 50000 gives 48.8 and "48.8K", and 500000
            // gives 488.28, rounded to "488K".
            float size = byteSize / 1024f;
            int unitIndex = 0;
            while (unitIndex < units.length - 1 && size >= 1024) {
                unitIndex++;
                size /= 1024;
            }
            String unit = units[unitIndex];
            // The cutoffs sit at the rounding boundaries, so a value such as 9.996, which would
            // print as "10" with two decimals, goes to the one-decimal branch instead.
            if (size < 9.995) {
                result = twoDecimalFormat.format(size) + unit;
            } else if (size < 99.95) {
                result = oneDecimalFormat.format(size) + unit;
            } else {
                result = Math.round(size) + unit;
            }
        }
        return result;
    }

    /**
     * 格式化文件大小为带空格格式
     * 转换规则：除1024，最多两位小数
     * 例如：1023 B、9.99 KB、99.9 MB、999 GB
     */
    public static String formatFileSizeSpaced(long byteSize) {
        String result = "";
        if (byteSize < 1024) {
            result = byteSize + " B";
        } else {
            float size = byteSize / 1024f;
            int unitIndex = 0;
            while (unitIndex < unitsWithSpace.length - 1 && size >= 1024) {
                unitIndex++;
                size /= 1024;
            }
            // Always at most two decimals: 5000000 bytes gives 4882.8 K, which is over 1024, so it
            // is divided again to 4.768 and printed as "4.77 MB".
            result = twoDecimalFormat.format(size) + unitsWithSpace[unitIndex];
        }
        return result;
    }

    /**
     * Integer.MIN_VALUE marks the offset as not yet read; it is read once on first use and reused
     * afterwards, so later time zone changes are not seen.
     */
    private static int timeZoneOffset = Integer.MIN_VALUE;
    // 格式化时长（加上本地时区偏移），格式为"MM:SS"
    public static String formatDuration(long duration) {
        if (timeZoneOffset == Integer.MIN_VALUE) {
            timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }

        long millis = duration + timeZoneOffset;
        // Hours are dropped by the modulo 60: with a zero offset, 125000 ms gives "02:05", and
        // 3725000 ms also gives "02:05".
        int seconds = (int) ((millis / 1000) % 60);
        int minutes = (int) ((millis / 1000 / 60) % 60);

        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    // 缓存Hex16进制数字符
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转16进制字符串
     *
     * @param raw           byte[]
     * @param includeInsert 是否需要插入":"(冒号)
     * @return format string
     */
    public static String bytesToHex(byte[] raw, boolean includeInsert) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < raw.length; i++) {
            byte b = raw[i];
            if (includeInsert && i != 0) {
                strBuilder.append(':');
            }
            // b is signed, so the shift sign-extends negative bytes and the mask keeps only the
            // high nibble: (byte) 0xAB gives "AB", and {1, 2} with includeInsert gives "01:02".
            strBuilder.append(hexDigits[(b >> 4) & 0xf])
                    .append(hexDigits[b & 0xf]);
        }
        return strBuilder.toString();
    }
}
