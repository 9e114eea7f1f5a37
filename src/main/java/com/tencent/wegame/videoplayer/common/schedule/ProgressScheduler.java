package com.tencent.wegame.videoplayer.common.schedule;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wegame.videoplayer.common.progress.UpdateProgressListener;

/**
 * Ticks the progress listener on the main thread every interval ms between start() and stop().
 */
public class ProgressScheduler {

    private static final long DEFAULT_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMs;
    private UpdateProgressListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onUpdateProgress();
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public ProgressScheduler() {
        this(DEFAULT_INTERVAL_MS);
    }

    public ProgressScheduler(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setUpdateProgressListener(UpdateProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
