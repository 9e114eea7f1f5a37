/*
 * Configures the shared parameter interceptor for live-data reports: it supplies the report base
 * URL and protocol version 1.0, returns null for the other values and puts nothing into either
 * parameter map.
 */
package com.tencent.gamehelper.statistics.livedata;

import com.tencent.gamehelper.statistics.livedata.net.BaseParamInterceptor;

public class LiveDataReportParamInterceptor extends BaseParamInterceptor {

    @Override
    protected String getBaseUrl() {
        return "https://report.example/live_inner/report/";
    }

    @Override
    protected String getUserId() {
        return null;
    }

    @Override
    protected String getProtocolVersion() {
        return "1.0";
    }

    @Override
    protected String getAppVersionName() {
        return null;
    }

    @Override
    protected String getAppVersionCode() {
        return null;
    }

    @Override
    protected String getGameId() {
        return null;
    }

    @Override
    protected void buildVariableParam() {

    }
}
