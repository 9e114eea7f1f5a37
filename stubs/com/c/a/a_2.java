// Stand-in for an unserved logger of the TGA live SDK, known only by its shrunk name com.c.a.a_2: only the members this app calls.
package com.c.a;

import android.util.Log;

/** Tagged log lines, written to android.util.Log; the field a is the test/debug switch. */
public final class a_2 {
    /** Debug switch, set by the app when its test configuration is on. */
    public static boolean a = false;

    private a_2() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
