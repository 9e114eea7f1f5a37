// Stand-in for the renamed copy of the unserved DanmakuFlameMaster library (master.flame.danmaku.tga): only the members this app calls.
package master.flame.danmaku.tga.danmaku.model;

/** How long a danmaku stays on screen, in ms, scaled by a speed factor. */
public class Duration {
    private long mInitialDuration;
    private float factor = 1f;
    public long value;

    public Duration(long initialDuration) {
        mInitialDuration = initialDuration;
        value = initialDuration;
    }

    public void setValue(long initialDuration) {
        mInitialDuration = initialDuration;
        value = (long) (mInitialDuration * factor);
    }

    public void setFactor(float f) {
        if (factor != f) {
            factor = f;
            value = (long) (mInitialDuration * f);
        }
    }
}
