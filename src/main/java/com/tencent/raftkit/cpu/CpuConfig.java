/*
 * Immutable sampling settings for the CPU monitor: the interval between samples in milliseconds
 * and a record size, both exposed through SamplingConfig.
 */
package com.tencent.raftkit.cpu;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

public class CpuConfig extends BaseModuleConfig implements SamplingConfig {

    private final int calcIntervalMS;

    private final int recordSize;

    public CpuConfig(int calcIntervalMS, int recordSize) {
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
        return "CpuConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }

    /**
     * Defaults are one sample every 1000 ms and a record size of 60.
     */
    public CpuConfig() {
        this(1000, 60);
    }
}
