// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.LooperMeta;

/** Receives the main-thread stacks of a detected lag. */
public interface ILooperListener extends IBaseListener {
    void onBeforeReport(LooperMeta meta);
}
