/*
 * Sends one momentIds string, passed through unchanged, to /moment/updatevideoviews; onNetEnd
 * reads nothing from the reply and always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateVideoViewsScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public UpdateVideoViewsScene(String momentIds) {
        requestParams.put("momentIds", momentIds);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/updatevideoviews";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
