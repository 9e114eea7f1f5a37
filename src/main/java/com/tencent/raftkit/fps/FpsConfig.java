/*
 * Immutable settings for the frame-rate module: how often a sample is computed, and a record size.
 * FpsEngine reads only the interval.
 */
package com.tencent.raftkit.fps;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

public class FpsConfig extends BaseModuleConfig implements SamplingConfig {
    private final int calcIntervalMS;
    private final int recordSize;

    /**
     * Defaults are a 1000 ms sampling interval and a record size of 60.
     */
    public FpsConfig() {
        this(1000, 60);
    }

    public FpsConfig(int calcIntervalMS, int recordSize) {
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
        return "FpsConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }
}
