/*
 * Holds the GPU monitor's sampling settings as immutable values: the gap between samples in
 * milliseconds and a record size, both read through SamplingConfig.
 */
package com.tencent.raftkit.gpu;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.core.SamplingConfig;

/**
 * GPU 监控参数
 */
public class GpuConfig extends BaseModuleConfig implements SamplingConfig {
    private final int calcIntervalMS;
    private final int recordSize;

    public GpuConfig(int calcIntervalMS, int recordSize) {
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
        return "GpuConfig{" +
                "calcIntervalMS=" + calcIntervalMS +
                ", recordSize=" + recordSize +
                '}';
    }

    /**
     * Defaults to a 1000 ms interval and 60 records. GpuModule.startWork builds this when it is
     * passed a null config.
     */
    public GpuConfig() {
        this(1000, 60);
    }
}
