/*
 * Supplies the live-stream report settings to ParamInterceptor: prepareFields adds nothing, the
 * version header is "1.0", and this URL is the base for every post.
 */
package com.tencent.gamehelper.statistics.reporter;

import com.tencent.gamehelper.statistics.reporter.http.ParamInterceptor;

public class LiveReportInterceptor extends ParamInterceptor {
    @Override
    protected void prepareFields() {
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    protected String getUrl() {
        return "https://log-collector.example/live_inner/report/";
    }
}
