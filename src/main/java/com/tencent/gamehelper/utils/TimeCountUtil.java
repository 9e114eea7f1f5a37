/*
 * Debug-only timing log. Each markPoint call logs its tag with milliseconds since the first mark
 * and since the previous mark, and keeps that progress in static fields shared by all callers.
 */
package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.tlog.b;

public class TimeCountUtil {
    private static final String TAG = "TimeCount";
    public static long prevTime = 0;
    public static long firstTime = 0;
    public static long total = 0;

    public static void markPoint(String tag) {
        if (!GlobalData.gDebug) {
            return;
        }

        // A prevTime of 0 marks the first call, which starts the clock, so that call logs a cost
        // of about 0.
        if (prevTime == 0) {
            firstTime = System.currentTimeMillis();
            prevTime = firstTime;
        }

        long cost = System.currentTimeMillis() - prevTime;
        long t2 = System.currentTimeMillis() - firstTime;
        b.d(TAG, String.format("point %s %d time cost %d", tag, t2, cost));
        prevTime = System.currentTimeMillis();
    }
}
