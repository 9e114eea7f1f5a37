/*
 * Turns cumulative IO counters from IoCanaryCore into per-second rates on a fixed interval and
 * posts each result to an EventSink. startWork runs on the main thread and adds an RxJava interval
 * subscription to a CompositeDisposable. Each tick is throttled, then sample computes rates from
 * the change since the previous sample. shutDown disposes the composite, which ends sampling.
 */
package com.tencent.raftkit.io;

import android.os.Debug;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.rmonitor.io.IoCanaryCore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class IoEngine {
    private final EventSink<IoInfo> listener;
    private final long intervalMs;
    private final CompositeDisposable disposable;
    /**
     * -1 marks that no counter has been read yet, so the first sample reports zero rates.
     */
    private long lastReadBytes = -1;
    private long lastWriteBytes = -1;
    private long lastReadTimes = -1;
    private long lastWriteTimes = -1;
    private long lastSampleTime;
    private long lastEmitTime;

    public IoEngine(EventSink<IoInfo> listener, IoConfig config) {
        this.listener = listener;
        this.intervalMs = config.getCalcIntervalMS();
        disposable = new CompositeDisposable();
    }

    /**
     * Status indexes are read as 0 read times, 1 read bytes, 2 write times and 3 write bytes. Each
     * rate is the counter change scaled to one second: read bytes rising from 10000 to 15000 over
     * 500 ms give 5000 * 1000 / 500 = 10000. A null status or a non-positive gap gives zeros. A
     * null status also leaves the stored counters as they were.
     */
    protected IoInfo sample() {
        long now = SystemClock.elapsedRealtime();
        long ms = now - lastSampleTime;
        long readTimePerSecond = 0;
        long readBytePerSecond = 0;
        long writeTimePerSecond = 0;
        long writeBytePerSecond = 0;
        long[] status = IoCanaryCore.getIOStatus();
        if (status != null) {
            if (lastReadTimes == -1 || ms <= 0) {
                readTimePerSecond = 0;
            } else {
                readTimePerSecond = (status[0] - lastReadTimes) * 1000 / ms;
            }
            if (lastReadBytes == -1 || ms <= 0) {
                readBytePerSecond = 0;
            } else {
                readBytePerSecond = (status[1] - lastReadBytes) * 1000 / ms;
            }
            if (lastWriteTimes == -1 || ms <= 0) {
                writeTimePerSecond = 0;
            } else {
                writeTimePerSecond = (status[2] - lastWriteTimes) * 1000 / ms;
            }
            if (lastWriteBytes == -1 || ms <= 0) {
                writeBytePerSecond = 0;
            } else {
                writeBytePerSecond = (status[3] - lastWriteBytes) * 1000 / ms;
            }

            lastReadTimes = status[0];
            lastReadBytes = status[1];
            lastWriteTimes = status[2];
            lastWriteBytes = status[3];
        }


        lastSampleTime = now;
        return new IoInfo(System.currentTimeMillis(), readBytePerSecond, writeBytePerSecond, readTimePerSecond, writeTimePerSecond);
    }

    @VisibleForTesting
    boolean isWithinInterval(long now) {
        if ((now - lastEmitTime) <= intervalMs / 2) {
            return true;
        }
        lastEmitTime = now;
        return false;
    }

    public void shutDown() {
        ThreadUtils2.assertMainThread("IoEngine shutDown");
        disposable.dispose();
    }

    public void startWork() {
        ThreadUtils2.assertMainThread("IoEngine startWork");
        disposable.add(Observable.interval(0, this.intervalMs, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    long now = SystemClock.elapsedRealtime();
                    // isWithinInterval runs first, so the emit time still advances on ticks
                    // skipped because a debugger is attached.
                    if (isWithinInterval(now) || Debug.isDebuggerConnected()) {
                        return;
                    }

                    IoInfo point = sample();
                    listener.post(point);
                }));
    }
}
