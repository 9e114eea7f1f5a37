package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONObject;

/**
 * Safe reads of long ids from JSON and text, and exchange rates as fractions. Longs are read
 * from the field's text so large ids keep every digit; a missing or malformed value gives 0 or
 * the default.
 */
public class CommonUtil {

    public static long optLong(JSONObject object, String name) {
        return object == null ? 0L : DataUtil.accurateOptLong(object, name);
    }

    public static long optLong(JSONObject object, String name, long defaultValue) {
        return object == null ? defaultValue : DataUtil.accurateOptLong(object, name, defaultValue);
    }

    public static long getLong(JSONObject object, String name) {
        return optLong(object, name);
    }

    public static long parseLong(String value) {
        return DataUtil.optLong(value);
    }

    public static long parseUserId(String userId) {
        return DataUtil.optLong(userId);
    }

    /**
     * A rate as {numerator, denominator} in lowest terms (0.1 gives {1, 10}, 1/3 gives {1, 3}),
     * so amounts can be converted in whole numbers.
     */
    public static int[] toFraction(double rate) {
        long p0 = 0, q0 = 1, p1 = 1, q1 = 0;
        double x = rate;
        for (int i = 0; i < 20; i++) {
            long a = (long) Math.floor(x);
            long p2 = a * p1 + p0;
            long q2 = a * q1 + q0;
            if (q2 > 1000000) {
                break;
            }
            p0 = p1; q0 = q1; p1 = p2; q1 = q2;
            double frac = x - a;
            if (frac < 1e-9 || Math.abs(rate - (double) p1 / q1) < 1e-9) {
                break;
            }
            x = 1 / frac;
        }
        if (q1 == 0) {
            return new int[]{0, 1};
        }
        return new int[]{(int) p1, (int) q1};
    }

    public static int[] rateToFraction(double rate) {
        return toFraction(rate);
    }
}
