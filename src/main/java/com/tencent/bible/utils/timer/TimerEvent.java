package com.tencent.bible.utils.timer;

/**
 * One tick of a {@link RepeatingTimer}.
 */
public class TimerEvent {
    /** The timer that ticked. */
    public final RepeatingTimer timer;
    /** 1 for the first tick. */
    public final int count;
    /** Wall-clock time of the tick, in milliseconds. */
    public final long time;

    TimerEvent(RepeatingTimer timer, int count, long time) {
        this.timer = timer;
        this.count = count;
        this.time = time;
    }
}
