/*
 * Simulates CPU load by starting one busy thread per available processor. Each thread repeats a
 * roughly 100 ms cycle in which it spins for `percent` ms and sleeps for the remainder. startWork
 * reads the stored percentage, starts the threads and observes the "_percent" live data so that
 * slider changes reach running threads. shutDown removes that observer, interrupts every thread
 * and clears the list. The `running` flag makes repeated start or stop calls only log.
 */
package com.tencent.raftkit.cpusimulate;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;

import java.util.ArrayList;

@AutoService(AbsModule.class)
public class CpuSimModule extends AbsModule<Void, Void> {
    /**
     * Worker that alternates spinning and sleeping until interrupted.
     */
    private static class LoadThread extends Thread {
        private final int delayMs;
        /**
         * Volatile because the observer writes it from another thread while the loop reads it
         * every cycle.
         */
        private volatile int percent;

        public LoadThread(@NonNull String name, int delayMs, int percent) {
            super(name);

            this.delayMs = delayMs;
            this.percent = percent;
        }

        private void runLoad() {
            try {
                if (delayMs > 0) {
                    Thread.sleep(delayMs);
                }
                while (true) {
                    // Example: at percent 80 a cycle spins 80 ms and sleeps 20 ms. At 0 it only
                    // sleeps 100 ms, and at 100 it never sleeps.
                    if (percent > 0) {
                        final long stopTime = SystemClock.elapsedRealtime() + percent;
                        while (SystemClock.elapsedRealtime() < stopTime) {
                            // The result is discarded; the call only keeps the core busy.
                            Math.pow(Math.PI, Math.PI);
                            // interrupted() also clears the flag; an interrupt during sleep
                            // arrives as the InterruptedException caught below instead.
                            if (Thread.interrupted()) {
                                // thread has been reclaimed.
                                return;
                            }
                        }
                    }
                    if (percent < 100) {
                        Thread.sleep(100 - percent);
                    }
                }
            } catch (InterruptedException e) {
                // thread has been reclaimed.
            }
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        @Override
        public void run() {
            Logger2.info("cpuSim", "Process " + getName() + " run");
            runLoad();
            Logger2.info("cpuSim", "Process " + getName() + " quit");
        }
    }

    public static int getPercent() {
        // Defaults to 80 when nothing has been stored.
        return SharedSettings.getInstance().getInt(CpuSimModule.class.getSimpleName() + "_percent", 80);
    }

    public static void setPercent(int percent) {
        if (percent < 0 || percent > 100) {
            throw new IllegalArgumentException("expect [0, 100], actual " + percent);
        }
        SharedSettings.getInstance().putInt(CpuSimModule.class.getSimpleName() + "_percent", percent);
    }

    private final ArrayList<LoadThread> threads = new ArrayList<>();
    /**
     * Pushes the new value into every live thread and ignores null.
     */
    private final Observer<Integer> percentObserver = integer -> {
        Logger2.info("cpuSim", "percent changed:" + integer);
        if (integer != null) {
            for (LoadThread loadThread : threads) {
                loadThread.setPercent(integer);
            }
        }
    };

    /**
     * Guards startWork and shutDown against repeated calls.
     */
    private boolean running = false;

    @Override
    public String getModuleName() {
        return CpuSimModule.class.getSimpleName();
    }

    @Override
    public void shutDown() {
        if (running) {
            Logger2.info("cpuSim", "stop");
            // observeForever keeps the observer until it is removed, so it is detached before the
            // threads go.
            SharedSettings.getInstance().intLiveData(CpuSimModule.class.getSimpleName() + "_percent").removeObserver(percentObserver);
            for (LoadThread loadThread : threads) {
                loadThread.interrupt();
            }
            threads.clear();
            running = false;
        } else {
            Logger2.info("cpuSim", "not running");
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void startWork(@Nullable Void data) {
        if (!running) {
            Logger2.info("cpuSim", "start");
            running = true;

            int percent = getPercent();
            int cpuCount = Runtime.getRuntime().availableProcessors();
            // Staggers thread start times across one 100 ms cycle. With 4 processors the gap is 25
            // ms, giving delays of 0, 25, 50 and 75 ms.
            float delayGap = 100.0f / cpuCount;
            for (int i = 0; i < cpuCount; i++) {
                final LoadThread loadThread = new LoadThread("CpuSim-" + i, (int) (delayGap * i), percent);
                loadThread.start();
                threads.add(loadThread);
            }
            SharedSettings.getInstance().intLiveData(CpuSimModule.class.getSimpleName() + "_percent").observeForever(percentObserver);
        } else {
            Logger2.info("cpuSim", "already running");
        }
    }
}
