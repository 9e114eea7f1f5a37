/*
 * Sends a feedback request to /user/feedbackrecofriend.php about one recommended user, carrying
 * that user's targetId and a reason string. onNetEnd returns 0 without reading the response.
 */
package com.tencent.g4p.friend.recommend.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackNetScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public FeedbackNetScene(long targetId, String reason) {
        params.put("targetId", targetId);
        params.put("reason", reason);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/feedbackrecofriend.php";
    }

    @Override
    protected int onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject responseData) {
        return 0;
    }
}
