/*
 * Periodically turns this app's cumulative network byte counters into upload and download rates.
 * start subscribes to an RxJava interval. On each tick, unless it came too soon after the last
 * accepted tick or a debugger is attached, sample reads the UID counters, divides their growth by
 * the elapsed time and posts the result to the sink. stop disposes the subscription.
 */
package com.tencent.raftkit.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.util.ThreadUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class TrafficSampler {

    static final int uid = android.os.Process.myUid();
    final EventSink<TrafficInfo> consumer;
    final long intervalMillis;
    final CompositeDisposable disposables;
    long lastTimeMillis;
    /**
     * -1 means there is no previous reading, which forces a rate of 0.
     */
    long lastTxBytes = -1;
    long lastRxBytes = -1;
    private long lastCheckMillis;

    public TrafficSampler(Context context,EventSink<TrafficInfo> consumer, TrafficConfig config) {
        this.consumer = consumer;

        intervalMillis = config.getCalcIntervalMS();
        disposables = new CompositeDisposable();
    }

    /**
     * Collect current traffic usage.
     *
     * @return TrafficInfo
     */
    TrafficInfo sample() {
        final long nowTimeMillis = SystemClock.elapsedRealtime();
        final long deltaTime = nowTimeMillis - lastTimeMillis;
        final long txBytes = TrafficStats.getUidTxBytes(uid);
        // The rate is bytes per second: 5000 new bytes over 500 ms gives 5000 * 1000 / 500 =
        // 10000. The first call gives 0, as does a zero or negative gap, or a counter that keeps
        // returning -1 because it is unsupported.
        final long txRate = lastTxBytes == -1 || deltaTime <= 0 ? 0 : (txBytes - lastTxBytes) * 1_000 / deltaTime;
        lastTxBytes = txBytes;
        final long rxBytes = TrafficStats.getUidRxBytes(uid);
        final long rxRate = lastRxBytes == -1 || deltaTime <= 0 ? 0 : (rxBytes - lastRxBytes) * 1_000 / deltaTime;
        lastRxBytes = rxBytes;
        lastTimeMillis = nowTimeMillis;

        return new TrafficInfo(System.currentTimeMillis(), txRate, rxRate);
    }

    /**
     * Drop sampling if the last sampling was no more than {@code intervalMillis / 2} ago
     */
    @VisibleForTesting
    boolean shouldSkip(long nowMillis) {
        // With a 1000 ms interval, a tick within 500 ms of the last accepted one is dropped; only
        // accepted ticks move lastCheckMillis forward.
        if (nowMillis - lastCheckMillis <= intervalMillis / 2) return true;
        lastCheckMillis = nowMillis;
        return false;
    }

    public void stop() {
        ThreadUtils2.assertMainThread("TrafficEngine shutDown");
        // A disposed CompositeDisposable disposes anything added later, so this sampler cannot be
        // started again.
        disposables.dispose();
    }

    public void start() {
        ThreadUtils2.assertMainThread("TrafficEngine startWork");

        // An initial delay of 0 fires the first tick at once; interval emits off the main thread,
        // on RxJava's computation scheduler by default.
        disposables.add(Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    ThreadUtils2.assertWorkThread("TrafficEngine accept");

                    if (shouldSkip(SystemClock.elapsedRealtime()) || Debug.isDebuggerConnected()) {
                        // ignore
                    } else {
                        TrafficInfo data = sample();
                        consumer.post(data);
                    }
                }));
    }
}
