// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

/** Makes danmaku with the context's on-screen duration. */
public class DanmakuFactory {
    /** How long a scrolling danmaku takes to cross the screen, before the speed factor. */
    public static final long COMMON_DANMAKU_DURATION = 3800;
    /** How long a fixed danmaku stays. */
    public static final long MIN_DANMAKU_DURATION = 4000;

    private final DanmakuContext mContext;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /** Returns a danmaku of the given type, or null for an unknown type. */
    public BaseDanmaku createDanmaku(int type) {
        long duration;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                duration = (long) (COMMON_DANMAKU_DURATION / mContext.scrollSpeedFactor);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                duration = MIN_DANMAKU_DURATION;
                break;
            default:
                return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = new Duration(duration);
        return danmaku;
    }
}
