/*
 * Builds the notice request for one group, identified by game, role and group id; the map is fixed
 * at construction, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取群公告
 */
public class GetGroupNoticeScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetGroupNoticeScene(int gameId, long roleId, long groupId) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgroupnotice";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {

        return 0;
    }
}
