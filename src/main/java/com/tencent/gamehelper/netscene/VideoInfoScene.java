/*
 * Asks the server for information about a video given its type and URL. onNetEnd returns 0 without
 * reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public VideoInfoScene(int type, String url) {
        params.put("type", type);
        // The URL is sent as passed, with no validation here.
        params.put("url", url);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getvideoinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
