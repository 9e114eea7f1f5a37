/*
 * Immutable sampling settings, exposed through SamplingConfig: the period in milliseconds between
 * traffic samples, which TrafficSampler uses as its tick period, and a record size.
 */
package com.tencent.raftkit.traffic;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

public class TrafficConfig extends BaseModuleConfig implements SamplingConfig {

    private final int calcIntervalMS;

    private final int recordSize;

    public TrafficConfig() {
        // Defaults are one sample every 1000 ms and a record size of 60.
        this(1000, 60);
    }

    public TrafficConfig(int calcIntervalMS, int recordSize) {
        this.calcIntervalMS = calcIntervalMS;
        this.recordSize = recordSize;
    }

    @Override
    public int getCalcIntervalMS() {
        return calcIntervalMS;
    }

    @Override
    public int getRecordSize() {
        return recordSize;
    }

    @Override
    public String toString() {
        return "TrafficConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }
}
