// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.util;

import android.app.ActivityManager;
import android.content.Context;

/** Small device queries. */
public final class AndroidUtils {
    private AndroidUtils() {
    }

    /** The app's memory class in MB. */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? 16 : am.getMemoryClass();
    }
}
