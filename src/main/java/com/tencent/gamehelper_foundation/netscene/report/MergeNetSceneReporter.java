/*
 * Fans each report call out to a list of reporters, in the order they were added. The constructor
 * and addReporter both skip nulls. Only addReporter also skips reporters already present by
 * equals. removeReporter takes an entry back out.
 */
package com.tencent.gamehelper_foundation.netscene.report;

import java.util.ArrayList;
import java.util.Map;

public class MergeNetSceneReporter implements NetSceneReporter {
    private ArrayList<NetSceneReporter> netSceneReporters = new ArrayList<>();

    /**
     * Unlike addReporter, the constructor does not drop duplicates, so a reporter passed twice
     * receives every event twice.
     */
    public MergeNetSceneReporter(NetSceneReporter... reporters) {
        if (reporters != null) {
            for (NetSceneReporter reporter : reporters) {
                if (reporter != null) {
                    netSceneReporters.add(reporter);
                }
            }
        }
    }

    public void addReporter(NetSceneReporter reporter) {
        if (reporter != null && !netSceneReporters.contains(reporter)) {
            netSceneReporters.add(reporter);
        }
    }

    @Override
    public void onReportDecryptFailed(String requestName, Map<String, String> map, byte[] sourceData, Throwable throwable) {
        // An exception from one reporter ends the loop, so reporters after it miss that event;
        // NetSceneReportManager catches and logs it.
        for (NetSceneReporter reporter : netSceneReporters) {
            if (reporter != null) {
                reporter.onReportDecryptFailed(requestName, map, sourceData, throwable);
            }
        }
    }

    @Override
    public void onReportRequestFailed(String eventName, String apiVersion, String cmd, int retCode, long costTime) {
        for (NetSceneReporter reporter : netSceneReporters) {
            if (reporter != null) {
                reporter.onReportRequestFailed(eventName, apiVersion, cmd, retCode, costTime);
            }
        }
    }

    @Override
    public void onReportRequestSuccess(String eventName, String apiVersion, String cmd, long size, long costTime) {
        for (NetSceneReporter reporter : netSceneReporters) {
            if (reporter != null) {
                reporter.onReportRequestSuccess(eventName, apiVersion, cmd, size, costTime);
            }
        }
    }

    public void removeReporter(NetSceneReporter reporter) {
        if (reporter != null) {
            // ArrayList.remove(Object) removes only the first equal entry and does nothing if the
            // reporter is absent.
            netSceneReporters.remove(reporter);
        }
    }
}
