/*
 * Builds the /game/openfeedback request. Each constructor fills the map that getRequestParams
 * returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenFeedbackScene extends BaseNetScene {

    private Map<String, Object> params;

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/openfeedback";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }

    /**
     * Sends only userId.
     */
    public OpenFeedbackScene(long userId) {
        params = new HashMap<String, Object>();
        params.put("userId", Long.valueOf(userId));
    }

    public OpenFeedbackScene(long userId, String token, String url) {
        params = new HashMap<String, Object>();
        params.put("userId", Long.valueOf(userId));
        // The token argument is sent under url, and the url argument under feedbackId.
        params.put("url", token);
        params.put("feedbackId", url);
    }
}
