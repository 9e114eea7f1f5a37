// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The SDK manager: t() installs the log sink the players write to.
package com.tencent.superplayer.a;

import android.util.Log;

public class h_2 {
    /** A log sink: one method per level, each returning 0. */
    public interface c_2 {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    private static volatile c_2 logger;

    public static void t(c_2 log) {
        logger = log;
    }

    static void log(String tag, String msg) {
        c_2 l = logger;
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
