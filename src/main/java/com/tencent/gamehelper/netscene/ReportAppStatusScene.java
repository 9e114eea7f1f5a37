/*
 * Reports the app's status to /app/reportstatus. The constructor fills the map with userId,
 * desktop and reason, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报应用状态
 */
public class ReportAppStatusScene extends BaseNetScene {


    private Map<String, Object> params;

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/app/reportstatus";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }

    public ReportAppStatusScene(String userId, int desktop, String reason) {
        params = new HashMap<String, Object>();
        params.put("userId", userId);
        // desktop is boxed as an Integer, and the caller decides what its values mean.
        params.put("desktop", desktop);
        params.put("reason", reason);
    }
}
