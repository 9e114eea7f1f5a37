// Stand-in for an unserved logger of the TGA live plugin, known only by its shrunk name h.c.a.a: only the members this app calls.
package h.c.a;

import android.util.Log;

/** Tagged log lines, written to android.util.Log. */
public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
