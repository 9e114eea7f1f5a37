/*
 * Runs logcat as a child process on a new thread, turns each output line into a LogEntry and emits
 * it through an RxJava Flowable, then gathers the process's stderr into one Error entry once
 * stdout ends. Entries are batched by time or count and, on the computation scheduler, appended to
 * a rolling buffer of at most recordSize entries; a copy of that buffer is posted to the EventSink
 * after each batch. start and stop assert the main thread, and start does nothing while a
 * subscription is live. requestReset only sets a flag that the next non-empty batch consumes.
 */
package com.tencent.raftkit.logcatviewer;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ThreadUtils2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableEmitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LogcatReader {
    private final EventSink<List<LogEntry>> consumer;
    /**
     * Written by requestReset and read in the subscriber on a computation thread, so it is
     * volatile.
     */
    @VisibleForTesting
    volatile boolean resetPending = false;

    @VisibleForTesting
    final long intervalMs;
    private final int recordSize;

    @VisibleForTesting
    Disposable disposable;

    @VisibleForTesting
    final LinkedList<LogEntry> logBuffer;

    public LogcatReader(EventSink<List<LogEntry>> consumer, LogcatViewerConfig config) {
        this.consumer = consumer;
        intervalMs = config.calcIntervalMS;
        recordSize = config.recordSize;
        logBuffer = new LinkedList<>();
    }

    private void readStream(FlowableEmitter<LogEntry> emitter, InputStream es) throws IOException {
        try (BufferedReader errorReader = new BufferedReader(new InputStreamReader(es))) {
            StringBuilder sb = new StringBuilder();

            // Reads stderr to its end, stopping early only if the downstream cancelled.
            for (String line; (line = errorReader.readLine()) != null && !emitter.isCancelled(); ) {
                sb.append(line).append('\n');
            }

            if (!emitter.isCancelled()) {
                // Sent whenever the stream is not cancelled, even if stderr was empty, with the
                // current pid and an empty tag.
                emitter.onNext(new LogEntry(android.os.Process.myPid(), LogLevel.Error, "", sb.toString()));
            }
        }
    }

    public void requestReset() {
        resetPending = true;
    }

    @VisibleForTesting
    void produceLogs(FlowableEmitter<LogEntry> emitter) {
        Process process = null;
        BufferedReader reader = null;

        try {
            // -T makes logcat start with the last recordSize lines and keep following, so this
            // loop blocks until the process ends or the emitter is cancelled.
            process = new ProcessBuilder(
                    "logcat", "-v", "threadtime", "-T", String.valueOf(recordSize)
            ).start();

            // Closes the child's stdin, which it never reads from here.
            process.getOutputStream().close();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            // Cancellation is only noticed after the next readLine returns, so a stop takes effect
            // on the next logcat line.
            while ((line = reader.readLine()) != null && !emitter.isCancelled()) {
                emitter.onNext(LogEntry.parse(line));
            }
            Logger2.info("logEngine", "produceLogData end line:" + (line == null) + " emitter:" + emitter.isCancelled());
            if (!emitter.isCancelled()) {
                readStream(emitter, process.getErrorStream());
            }
        } catch (IOException e) {
            Logger2.errorWithThrowable("logEngine", "produceLogData error", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

            if (process != null) {
                // Ends logcat, which would otherwise keep following the log.
                process.destroy();
            }

            // Runs even after an IOException, so subscribers see completion rather than an error,
            // and buffer flushes its last partial batch.
            emitter.onComplete();
            Logger2.info("logEngine", "produceLogData onComplete");
        }
    }

    public void stop() {
        ThreadUtils2.assertMainThread("logEngine shutDown");

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void start() {
        ThreadUtils2.assertMainThread("logEngine startWork");

        if (disposable != null) {
            return;
        }

        // buffer emits a list every intervalMs or as soon as recordSize entries arrive, whichever
        // comes first; the timer can emit empty lists.
        disposable = io.reactivex.Flowable.create(this::produceLogs, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .buffer(intervalMs, TimeUnit.MILLISECONDS, recordSize)
                .onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .subscribe(list -> {
                    if (list.isEmpty()) {
                        return;
                    }

                    // The reset is applied here on the buffer's own thread, so the batch just
                    // received is the first content after the reset.
                    if (resetPending) {
                        logBuffer.clear();
                        resetPending = false;
                    }

                    logBuffer.addAll(list);

                    if (logBuffer.size() > recordSize) {
                        // Drops the oldest entries: with recordSize 500, 480 held and 50 new gives
                        // 530, so the first 30 are removed.
                        logBuffer.subList(0, logBuffer.size() - recordSize).clear();
                    }

                    // Posts a copy so later changes to logBuffer do not reach the consumer's list.
                    consumer.post(new ArrayList<>(logBuffer));
                });
    }

}
