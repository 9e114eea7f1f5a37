// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.io;

import com.tencent.rmonitor.base.meta.IOMeta;

public class IoCanaryCore {
    /** No I/O is traced: there are no counters. */
    public static long[] getIOStatus() {
        return null;
    }

    public static IOMeta getIODetail(int fd) {
        return null;
    }
}
