/*
 * On test servers only, logs named checkpoints with the time since the first checkpoint and the
 * time since the previous one. The static fields carry these times across calls.
 */
package com.tencent.gamehelper.utils;

import android.util.Log;

import com.tencent.gamehelper.global.ServerConfig;

public class TimeCountLogUtil {
    public static long firstTime = 0;
    public static long lastPointTime = 0;
    public static long spareTime = 0;

    public static void logPoint(String point) {
        if (ServerConfig.isTestServer) {
            // On the first call lastPointTime is 0, so firstTime starts now. diff is then the full
            // current epoch time in milliseconds rather than an interval.
            if (lastPointTime == 0) {
                firstTime = System.currentTimeMillis();
            }
            long diff = System.currentTimeMillis() - lastPointTime;

            long tf = System.currentTimeMillis() - firstTime;
            String log = String.format("point %s %d time cost %d", point, tf, diff);
            Log.e("TimeCount", log);
            lastPointTime = System.currentTimeMillis();
        }
    }

    public static void log(String msg) {
        logPoint(msg);
    }
}
