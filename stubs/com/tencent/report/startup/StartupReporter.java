// Stand-in for the unserved Tencent start-up reporter (com.tencent.report.startup): only the members this app calls.
package com.tencent.report.startup;

import android.util.Log;

/** Start-up metrics. Nothing is uploaded; the login result is written to the debug log. */
public final class StartupReporter {
    private StartupReporter() {
    }

    public static void reportLogin(int result) {
        Log.d("StartupReporter", "reportLogin " + result);
    }
}
