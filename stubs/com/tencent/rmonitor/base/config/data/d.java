// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// Settings of the memory-leak plugin.
package com.tencent.rmonitor.base.config.data;

public class d extends f {
    private int maxCheckCount;

    public void n(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }
}
