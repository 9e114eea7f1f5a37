// Stand-in for the unserved CrashSight SDK (com.uqm.crashsight.crashreport): only the members this app calls.
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;

/** Crash reporting. Nothing is uploaded: caught exceptions are written to the log. */
public final class CrashReport {
    private static final String TAG = "CrashSight";

    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String userId) {
    }
}
