// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.model;

/** The playback clock of a danmaku view, in ms. */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long last = currMillisecond;
        currMillisecond = curr;
        return curr - last;
    }
}
