package com.tencent.mna.tmgasdk.core.utils.looper;

import com.tencent.mna.tmgasdk.core.log.Logger2;

/**
 * Runs the wrapped runnable and logs instead of throwing, so one failing task does not kill the
 * thread or timer that runs it.
 */
public class RunnableWrapper implements Runnable {

    private final Runnable runnable;

    public RunnableWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable t) {
            Logger2.error("RunnableWrapper " + runnable.getClass().getName() + " failed: " + t);
        }
    }
}
