package com.tencent.mna.tmgasdk.core.utils.looper;

import java.util.concurrent.TimeUnit;

/**
 * Creates and cancels TaskTimers.
 */
public class TimerUtils {

    public static final int MODE_FIXED_RATE = 1;

    /**
     * @param threads   thread count of the timer
     * @param delayMs   delay before the first run
     * @param periodMs  time between runs
     * @param mode      MODE_FIXED_RATE for a fixed rate, anything else for a fixed delay
     * @param task      the work
     */
    public static TaskTimer create(int threads, long delayMs, long periodMs, int mode, Runnable task) {
        TaskTimer timer = new TaskTimer(threads);
        if (mode == MODE_FIXED_RATE) {
            timer.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
        } else {
            timer.schedule(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
        }
        return timer;
    }

    public static void cancel(TaskTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
