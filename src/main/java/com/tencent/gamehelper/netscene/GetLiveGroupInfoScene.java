/*
 * Requests live info for a single group id; the one-entry map is built in the constructor and
 * returned unchanged on every call, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLiveGroupInfoScene extends BaseNetScene {

    Map<String, Object> params = new HashMap<>();

    public GetLiveGroupInfoScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getlivegroupinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

}
