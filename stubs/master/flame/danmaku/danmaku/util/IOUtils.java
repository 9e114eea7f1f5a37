// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class IOUtils {
    private IOUtils() {
    }

    /** Closes the stream, ignoring null and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
