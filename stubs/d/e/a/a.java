// Stand-in for an unserved logger of the TGA live plugin, known only by its shrunk name d.e.a.a: only the members this app calls.
package d.e.a;

import android.util.Log;

/** Tagged log lines, written to android.util.Log. */
public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
