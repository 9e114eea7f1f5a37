package com.tencent.bible.utils.timer;

import com.tencent.bible.utils.log.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Calls a listener on a background thread, first after a delay and then once per period, until
 * the listener returns false or {@link #stop()} is called.
 */
public class RepeatingTimer {
    private static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "bible-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final TimerListener listener;
    private volatile boolean stopped;
    private ScheduledFuture<?> future;
    private int count;

    private RepeatingTimer(TimerListener listener) {
        this.listener = listener;
    }

    public static RepeatingTimer create(long delayMillis, long periodMillis, TimerListener listener) {
        RepeatingTimer timer = new RepeatingTimer(listener);
        timer.start(delayMillis, periodMillis);
        return timer;
    }

    private synchronized void start(long delayMillis, long periodMillis) {
        future = sScheduler.scheduleAtFixedRate(this::tick, Math.max(0, delayMillis),
                Math.max(1, periodMillis), TimeUnit.MILLISECONDS);
    }

    private void tick() {
        if (stopped) {
            return;
        }
        boolean keep;
        try {
            keep = listener == null || listener.onTimer(new TimerEvent(this, ++count, System.currentTimeMillis()));
        } catch (Throwable t) {
            Logger2.error("RepeatingTimer", "timer listener failed", t);
            keep = true;
        }
        if (!keep) {
            stop();
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}
