// Stand-in for the unserved Bugly upgrade SDK class com.tencent.bugly.Bugly: only the members this app calls.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/** Bugly's combined init: crash reporting is handed on to the served crashreport SDK. */
public class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        CrashReport.initCrashReport(context, appId, isDebug, (CrashReport.UserStrategy) strategy);
    }
}
