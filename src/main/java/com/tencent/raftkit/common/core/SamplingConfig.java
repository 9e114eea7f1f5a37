/*
 * Gives a calculation interval in milliseconds and a record size for sampling.
 */
package com.tencent.raftkit.common.core;

public interface SamplingConfig {
    /**
     * @return 计算间隔，单位为毫秒
     */
    int getCalcIntervalMS();

    int getRecordSize();
}
