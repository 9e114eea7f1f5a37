/*
 * Sends a module log report. The caller's map is used directly as the request parameters. onNetEnd
 * is inherited from BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class ModuleLogReportScene extends BaseNetScene {
    private Map<String, Object> params;

    public ModuleLogReportScene(Map<String, Object> moduleLogList) {
        // The map is not copied, so changes the caller makes before sending are included in the
        // request.
        params = moduleLogList;
    }

    @Override
    public String getSceneCmd() {
        return "/game/modulelogreport";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
