// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

/** Gives the loader for a danmaku data format. */
public final class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    private DanmakuLoaderFactory() {
    }

    /** Returns a loader for the given format tag, or null if the format is not known. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new BiliDanmakuLoader();
        }
        return null;
    }
}
