/*
 * Sends a numeric user id and a token string to /moment/videouploadsign; onNetEnd does nothing
 * with the reply and always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取视频上传签名
 */
public class VideoUploadSignScene extends BaseNetScene {

    private HashMap<String, Object> requestParams = new HashMap<>();

    public VideoUploadSignScene(long userId, String token) {
        requestParams.put("userId", userId);
        // The token is stored as given, so a null goes into the map as a null value.
        requestParams.put("token", token);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/videouploadsign";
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
