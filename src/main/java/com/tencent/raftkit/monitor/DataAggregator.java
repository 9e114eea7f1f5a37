/*
 * Groups timestamped samples into fixed time buckets and reduces each finished bucket into one
 * record. It keeps a sliding window of the latest records and republishes it to subscribers on
 * every change.
 */
package com.tencent.raftkit.monitor;

import com.tencent.raftkit.common.core.SamplingConfig;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// 聚合产生的数据
public class DataAggregator<D> {

    public interface Reducer<D> {
        D reduce(long timestamp, Collection<D> data);
    }

    private final Subject<List<D>> subject;
    private final LinkedList window;
    private final HashMap pending;
    private final int calcIntervalMs;
    private final int recordSize;
    private final Reducer reducer;
    private long lastWindowStart;

    public DataAggregator(SamplingConfig config, Reducer<D> reducer) {
        this.subject = io.reactivex.subjects.PublishSubject.create();
        this.window = new LinkedList();
        this.pending = new HashMap();
        // Without a config, buckets are 1000 ms long and the window holds 60 records.
        if (config != null) {
            this.calcIntervalMs = config.getCalcIntervalMS();
            this.recordSize = config.getRecordSize();
        } else {
            this.calcIntervalMs = 1000;
            this.recordSize = 60;
        }
        this.reducer = reducer;
    }

    /**
     * Rounds down to the start of the bucket, e.g. 12345 with interval 1000 gives 12000.
     */
    private static long alignTime(long timestamp, int interval) {
        return timestamp - timestamp % interval;
    }

    public int getCalcIntervalMs() {
        return calcIntervalMs;
    }

    public Observable<List<D>> getObservable() {
        return subject;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void addRecord(Timestamped record) {
        while (window.size() >= recordSize) {
            window.removeFirst();
        }
        window.add(record);
        // A copy is emitted so subscribers never see the window change under them.
        subject.onNext(new ArrayList(window));
    }

    public void offerSample(String eventName, Timestamped record) {
        final long t = alignTime(record.getTimestamp(), calcIntervalMs);
        // A bucket is flushed only when a sample from another bucket arrives, so the newest bucket
        // stays pending until then; the first sample finds pending empty and only records its
        // bucket start.
        if (t != lastWindowStart) {
            if (!pending.isEmpty()) {
                final Timestamped aggregatedData = (Timestamped) reducer.reduce(lastWindowStart, pending.values());
                addRecord(aggregatedData);
                pending.clear();
            }
            lastWindowStart = t;
        }
        // Keyed by event name, so a later sample of the same event in one bucket replaces the
        // earlier one and the reducer sees at most one sample per event.
        pending.put(eventName, record);
    }

    public void clearRecords() {
        window.clear();
        subject.onNext(new ArrayList());
    }
}
