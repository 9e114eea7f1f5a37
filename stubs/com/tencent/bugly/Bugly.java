// Stand-in for the unserved Bugly upgrade SDK class com.tencent.bugly.Bugly: only the members this app calls.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/** Bugly's combined init. Crash reporting is not started from here in this build. */
public class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        Log.d("Bugly", "init ignored (appId=" + appId + ")");
    }
}
