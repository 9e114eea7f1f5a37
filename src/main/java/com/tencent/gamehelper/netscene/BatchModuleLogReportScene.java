/*
 * Sends a caller-built parameter map to /game/batchmodulelogreport; the map is kept as passed in,
 * and isReportScene routes the request to the report URL base.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class BatchModuleLogReportScene extends BaseNetScene {
    private Map<String, Object> params;

    public BatchModuleLogReportScene(Map<String, Object> params){
        isReportScene = true;
        this.params = params;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/batchmodulelogreport";
    }
}
