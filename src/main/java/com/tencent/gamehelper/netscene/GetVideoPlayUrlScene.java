/*
 * Requests a video play URL for a group, optionally continuing after a given video and time. The
 * one-argument constructor passes 0 for both, so groupId, lastVideo and nextTime are always
 * present. onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetVideoPlayUrlScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetVideoPlayUrlScene(long groupId) {
        this(groupId, 0, 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public GetVideoPlayUrlScene(long groupId, long videoId, long nextTime) {
        params.put("groupId", groupId);
        params.put("lastVideo", videoId);
        params.put("nextTime", nextTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getvideoplayurl";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        return 0;
    }
}
