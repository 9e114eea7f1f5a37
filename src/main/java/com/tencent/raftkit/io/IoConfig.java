/*
 * Holds the IO monitor's sampling settings as immutable values: the gap between samples in
 * milliseconds and a record size, both read through SamplingConfig.
 */
package com.tencent.raftkit.io;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

/**
 * IO 监控参数
 */
public class IoConfig extends BaseModuleConfig implements SamplingConfig {
    private final int calcIntervalMS;
    private final int recordSize;

    public IoConfig(int calcIntervalMS, int recordSize) {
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
        return "IoConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }

    /**
     * Defaults to 1000 ms and 60 records. IoModule.startWork uses this for a null config, and
     * IoEngine takes its tick interval from it.
     */
    public IoConfig() {
        this(1000, 60);
    }
}
