package com.tencent.raftkit.common.util;

import com.tencent.raftkit.common.log.Logger2;

/**
 * 启动统计上报。
 */
public class StatsReporter {

    /**
     * 上报宿主进程启动耗时。
     *
     * @param cost     time from RaftKitCore init to this report, in milliseconds
     * @param firstRun whether this is the first start
     */
    public static void reportStartUp(long cost, boolean firstRun) {
        Logger2.info("StatsReporter", "startUp cost=" + cost + " firstRun=" + firstRun);
        ReportUtils.reportStartUp(cost, firstRun);
    }
}
