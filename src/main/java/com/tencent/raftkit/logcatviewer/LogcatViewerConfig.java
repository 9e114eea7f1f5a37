/*
 * Holds the log reader's two settings, an interval in milliseconds and how many entries to keep,
 * with defaults of 500 and 10000.
 */
package com.tencent.raftkit.logcatviewer;

import com.tencent.raftkit.common.core.BaseModuleConfig;

public class LogcatViewerConfig extends BaseModuleConfig {

    // interval to calculate log
    public final int calcIntervalMS;

    // size of log kept
    public final int recordSize;

    public LogcatViewerConfig() {
        calcIntervalMS = 500;
        recordSize = 10000;
    }

    public LogcatViewerConfig(int interval, int size) {
        calcIntervalMS = interval;
        recordSize = size;
    }
}
