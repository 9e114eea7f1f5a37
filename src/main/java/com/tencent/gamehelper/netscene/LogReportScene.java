/*
 * Posts the caller's map unchanged to /game/logreport. The map is kept by reference, so changes
 * the caller makes later still reach the request.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class LogReportScene extends BaseNetScene {

    private Map<String, Object> requestParams;

    public LogReportScene(Map<String, Object>requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/logreport";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
