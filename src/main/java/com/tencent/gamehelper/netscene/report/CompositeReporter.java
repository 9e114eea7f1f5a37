/*
 * Fans each report call out to its child reporters in the order given to the constructor, so one
 * event reaches every registered backend.
 */
package com.tencent.gamehelper.netscene.report;

import java.util.ArrayList;
import java.util.Map;

public class CompositeReporter implements SceneReporter {

    private ArrayList<SceneReporter> reporters = new ArrayList<>();

    /**
     * A null array and null entries are dropped, so the list holds only non-null reporters.
     */
    public CompositeReporter(SceneReporter... reporters) {
        if (reporters != null) {
            for (SceneReporter reporter : reporters) {
                if (reporter == null) {
                    continue;
                }
                this.reporters.add(reporter);
            }
        }
    }

    @Override
    public void report(String proto, String cmd, String statKey, long size, long costTime) {
        // An exception from one reporter ends the loop, so later reporters miss that event;
        // NetSceneReportManager catches it above.
        for (SceneReporter reporter : reporters) {
            if (reporter == null) {
                continue;
            }
            reporter.report(proto, cmd, statKey, size, costTime);
        }
    }

    @Override
    public void report(String proto, String cmd, String statKey, int resultCode, long costTime) {
        for (SceneReporter reporter : reporters) {
            if (reporter == null) {
                continue;
            }
            reporter.report(proto, cmd, statKey, resultCode, costTime);
        }
    }

    @Override
    public void report(String url, Map<String, String> defHeaders, byte[] defBody, Throwable e) {
        for (SceneReporter reporter : reporters) {
            if (reporter == null) {
                continue;
            }
            reporter.report(url, defHeaders, defBody, e);
        }
    }
}
