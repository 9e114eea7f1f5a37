// Stand-in for the unserved DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** One danmaku: its text, look, start time and how it moves. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int borderColor;
    public int underlineColor;
    public int backgroundColor;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public float xRadius;
    public float yRadius;
    /** 0 may be dropped when lines are full; 1 is always shown. */
    public int priority;
    public boolean isLive;
    public Duration duration;
    public long time;
    public int index;
    /** Measured size in px, set when the danmaku is measured. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** The danmaku's own data, for the app. */
    public Object tag;

    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }

    /** Whether the danmaku is on screen at the given playback time. */
    public boolean isShownAt(long now) {
        return now >= time && now < time + getDuration();
    }
}
