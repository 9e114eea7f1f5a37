/*
 * Requests the hosts of one group, sending only its id; the request map is fixed at construction,
 * and onNetEnd returns 0 without touching the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupHostsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GroupHostsScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/grouphosts";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
