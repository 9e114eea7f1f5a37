package com.tencent.mna.tmgasdk.core.utils.looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A periodic timer on its own single thread. After cancel() it cannot be scheduled again.
 */
public class TaskTimer {

    private final ScheduledExecutorService executor;

    public TaskTimer() {
        this(1);
    }

    public TaskTimer(int threads) {
        executor = Executors.newScheduledThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "mna-timer");
            t.setDaemon(true);
            return t;
        });
    }

    /** Runs task after delay, then again period after each run has finished. */
    public void schedule(Runnable task, long delay, long period, TimeUnit unit) {
        executor.scheduleWithFixedDelay(new RunnableWrapper(task), delay, period, unit);
    }

    /** Runs task after delay, then every period regardless of how long a run takes. */
    public void scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
        executor.scheduleAtFixedRate(new RunnableWrapper(task), delay, period, unit);
    }

    /** Runs task once after delay. */
    public void scheduleOnce(Runnable task, long delay, TimeUnit unit) {
        executor.schedule(new RunnableWrapper(task), delay, unit);
    }

    public void cancel() {
        executor.shutdownNow();
    }

    public boolean isCancelled() {
        return executor.isShutdown();
    }
}
