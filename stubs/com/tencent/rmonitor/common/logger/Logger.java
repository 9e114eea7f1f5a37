// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.common.logger;

import android.util.Log;

public class Logger {
    public static void w(String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String m : msgs) {
            sb.append(m);
        }
        Log.w(tag, sb.toString());
    }
}
