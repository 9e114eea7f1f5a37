// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// Writes to android.util.Log; the throttled overloads log only when their throttler allows it.
package com.tencent.liteav.base.util;

import android.util.Log;

import com.tencent.liteav.base.b.a;

public class LiteavLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void i(a throttler, String tag, String msg) {
        if (throttler == null || throttler.a()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(a throttler, String tag, String msg, Throwable tr) {
        if (throttler == null || throttler.a()) {
            Log.e(tag, msg, tr);
        }
    }
}
