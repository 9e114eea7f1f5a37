/*
 * Lazily created singleton that forwards the three kinds of scene reports to a composite of
 * PropertiesReporter followed by StatReporter. Each forwarding method catches any Throwable and
 * logs it, so reporting never throws to its caller.
 */
package com.tencent.gamehelper.netscene.report;

import com.tencent.common.log.TLog;

import java.util.Map;

public class NetSceneReportManager {

    public static NetSceneReportManager getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that read it outside the lock.
        if (singleNsm == null) {
            synchronized (NetSceneReportManager.class) {
                if (singleNsm == null)
                    singleNsm = new NetSceneReportManager();
            }
        }
        return singleNsm;
    }


    private NetSceneReportManager() {
        // Child order fixes the delivery order: properties first, then the stat backend.
        this.reporter = new CompositeReporter(new PropertiesReporter(), new StatReporter());
    }

    private static volatile NetSceneReportManager singleNsm = null;
    private SceneReporter reporter;

    public void report(String proto, String cmd, String statKey, long size, long costTime) {
        if (reporter != null) {
            try {
                reporter.report(proto, cmd, statKey, size, costTime);
            } catch (Throwable e) {
                TLog.e("NetSceneReportManager", e.getMessage(), e);
            }
        }
    }

    public void report(String proto, String cmd, String statKey, int resultCode, long costTime) {
        if (reporter != null) {
            try {
                reporter.report(proto, cmd, statKey, resultCode, costTime);
            } catch (Throwable e) {
                TLog.e("NetSceneReportManager", e.getMessage(), e);
            }
        }
    }

    public void report(String url, Map<String, String> defHeaders, byte[] defBody, Throwable e) {
        if (reporter != null) {
            try {
                reporter.report(url, defHeaders, defBody, e);
            } catch (Throwable e2) {
                TLog.e("NetSceneReportManager", e2.getMessage(), e2);
            }
        }
    }
}
