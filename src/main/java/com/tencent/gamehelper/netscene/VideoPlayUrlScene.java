/*
 * Requests video play urls for a group, along with the lastVideo and nextTime values. onNetEnd
 * returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoPlayUrlScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public VideoPlayUrlScene(long groupId, long lastVideo, long nextTime) {
        params.put("groupId", groupId);
        params.put("lastVideo", lastVideo);
        params.put("nextTime", nextTime);
    }

    public VideoPlayUrlScene(long groupId) {
        // Sets lastVideo and nextTime both to 0; they are still sent as parameters.
        this(groupId, 0L, 0L);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getvideoplayurl";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        return 0;
    }
}
