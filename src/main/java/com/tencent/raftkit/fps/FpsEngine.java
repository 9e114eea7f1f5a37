/*
 * Samples frame rate on a fixed RxJava interval. It pairs a FrameCounter fed by Choreographer
 * callbacks on the main thread with ticks that run on a worker thread. Each accepted tick reads
 * and resets the counter, attaches the display refresh rate and posts an FpsInfo to the sink.
 * start and stop must run on the main thread. After stop the CompositeDisposable is disposed and
 * disposes anything added later, so FpsModule builds a new engine for every run.
 */
package com.tencent.raftkit.fps;

import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.WindowManager;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.util.ThreadUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FpsEngine {
    private final EventSink<FpsInfo> sink;
    private final Context context;
    private final CompositeDisposable disposable;
    private final FrameCounter frameCounter;
    private final long calcIntervalMs;
    /**
     * Elapsed-realtime time of the last accepted tick. It starts at 0, so the first tick always
     * passes the throttle.
     */
    private long lastSampleMs;
    /**
     * Cached display refresh rate; 0 means it has not been queried yet.
     */
    private float refreshRate;

    public FpsEngine(Context context, EventSink<FpsInfo> sink, FrameCounter frameCounter, FpsConfig cfg) {
        this.sink = sink;
        calcIntervalMs = cfg.getCalcIntervalMS();
        this.context = context;
        this.frameCounter = frameCounter;
        disposable = new CompositeDisposable();
    }

    protected float queryRefreshRate(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRefreshRate();
    }

    /**
     * Rejects a tick that comes no more than half an interval after the last accepted one, and
     * otherwise records it. With 1000 ms, a tick at 10000 is accepted and one at 10400 is dropped,
     * since 400 <= 500.
     */
    @VisibleForTesting
    boolean isThrottled(long now) {
        if (now - lastSampleMs <= calcIntervalMs / 2) {
            return true;
        }
        lastSampleMs = now;
        return false;
    }

    /**
     * Disposes the interval subscription before detaching the frame callback, so no tick reads the
     * counter after it stops.
     */
    public void stop() {
        ThreadUtils2.assertMainThread("FpsEngine shutDown");
        disposable.dispose();
        frameCounter.stop();
    }

    public void start() {
        ThreadUtils2.assertMainThread("FpsEngine startWork");
        frameCounter.start(Choreographer.getInstance());

        // An initial delay of 0 makes the first sample fire immediately. RxJava's interval emits
        // on its computation scheduler, which is why the callback asserts a worker thread.
        disposable.add(Observable
                .interval(0, calcIntervalMs, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    ThreadUtils2.assertWorkThread("FpsEngine accept");

                    // Samples are skipped while a debugger is attached.
                    if (isThrottled(SystemClock.elapsedRealtime()) || Debug.isDebuggerConnected()) {
                        return;
                    }

                    float curFps = frameCounter.computeFps();
                    // The refresh rate is queried once, on the first accepted tick, and reused
                    // after that.
                    if (refreshRate == 0f) {
                        refreshRate = queryRefreshRate(context);
                    }
                    FpsInfo info = new FpsInfo(System.currentTimeMillis(), curFps, refreshRate);
                    sink.post(info);
                }));
    }

}
