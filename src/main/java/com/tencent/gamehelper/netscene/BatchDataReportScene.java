/*
 * Sends a caller-built parameter map to /game/batchlogreport; the map is stored as given, and
 * isReportScene sends the request to the report URL base.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class BatchDataReportScene extends BaseNetScene {
    private Map<String, Object> params;

    public BatchDataReportScene(Map<String, Object> params){
        isReportScene = true;
        this.params = params;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/batchlogreport";
    }
}
