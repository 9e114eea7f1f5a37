// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.reporter;

import com.tencent.qapmsdk.base.reporter.model.data.Report;

import java.util.ArrayList;
import java.util.List;

/** Keeps added reports in memory; nothing is sent. */
public class ReportManager {
    private static final List<Report> reports = new ArrayList<>();

    public static synchronized void addReport(Report report, Object callback, boolean immediate) {
        reports.add(report);
    }
}
