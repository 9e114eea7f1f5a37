// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.InspectUUID;

import java.util.List;

/** Receives the steps of a memory-leak check. */
public interface IMemoryLeakListener extends IBaseListener {
    void onCheckingLeaked(int step, String objectName);

    boolean onFilter(Object object);

    void onFinishDump(boolean success, String objectName, String zipPath);

    void onHprofDumped(String hprofPath);

    boolean onLeaked(InspectUUID uuid);

    List<String> onPrepareDump(String objectName);
}
