// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the callback through which a danmaku view reports its progress. */
public final class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        /** The view has loaded its data and may be started. */
        void prepared();

        /** Called on each frame with the playback clock. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku came on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku has been shown and nothing is left to draw. */
        void drawingFinished();
    }
}
