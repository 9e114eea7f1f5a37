/*
 * Holds the two immutable settings the RAM module samples with, a period in milliseconds and a
 * record count; the no-argument constructor gives 1000 ms and 60.
 */
package com.tencent.raftkit.ram;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

/**
 * 采样计算的间隔、记录List的大小
 */
public class RamConfig extends BaseModuleConfig implements SamplingConfig {

    /**
     * RamEngine uses this both as the timer period and, halved, as the minimum spacing between
     * accepted samples.
     */
    private final int calcIntervalMS;

    private final int recordSize;

    public RamConfig(int calcIntervalMS, int recordSize) {
        this.calcIntervalMS = calcIntervalMS;
        this.recordSize = recordSize;
    }

    public RamConfig() {
        this(1000, 60);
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
        return "RamConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }
}
