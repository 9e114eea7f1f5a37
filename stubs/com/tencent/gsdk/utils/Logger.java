// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk.utils;

import android.util.Log;

/** GSDK log helper, writing to android.util.Log. */
public final class Logger {
    private static final String TAG = "GSDK";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
