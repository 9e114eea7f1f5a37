/*
 * Maps chart x values to wall-clock milliseconds as offsets from a base time fixed when the class
 * initializes. It also supplies axis formatters for byte sizes, timestamps and fractions shown as
 * percentages. toTimestamp and toRelative are inverses up to float rounding, so TimestampFormatter
 * labels a point plotted at toRelative(t) with that same t.
 */
package com.tencent.raftkit.monitor;

import androidx.annotation.VisibleForTesting;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.tencent.raftkit.common.util.FormatUtils;

import java.text.DecimalFormat;

public class ChartTimeUtil {

    @VisibleForTesting
    public static final long baseTime = System.currentTimeMillis();

    public static long toTimestamp(float x) {
        return baseTime + (long) x;
    }

    public static float toRelative(long timestamp) {
        return timestamp - baseTime;
    }

    public static class DataSizeFormatter extends ValueFormatter {
        static final DecimalFormat FORMAT = new DecimalFormat("#.##");

        @Override
        public String getFormattedValue(float value) {
            // Zero, negatives and anything below one millionth print as 0.
            if (value < 1e-06) {
                return "0";
            }
            // Whole bytes only: 1000.7 prints as 1000B, because the int cast drops the fraction.
            if (value < 1024) {
                return ((int) value) + "B";
            }
            // Each step divides by 1024 before the next threshold check; for example, 1536 becomes
            // 1.5 and prints as 1.5K.
            value /= 1024;
            if (value < 1024) {
                return FORMAT.format(value) + "K";
            }
            value /= 1024;
            if (value < 1024) {
                return FORMAT.format(value) + "M";
            }
            value /= 1024;
            // G is the top unit, so 2048G still prints in G rather than moving to a larger unit.
            return FORMAT.format(value) + "G";
        }
    }

    public static class TimestampFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // Turns the relative x back into absolute milliseconds before formatting.
            return FormatUtils.formatDuration(toTimestamp(value));
        }
    }

    public static class PercentFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // Expects a fraction: 0.256 gives 25.6, which the int cast truncates to 25%.
            return ((int) (value * 100)) + "%";
        }
    }
}
