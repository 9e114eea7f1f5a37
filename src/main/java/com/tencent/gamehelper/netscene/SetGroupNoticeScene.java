/*
 * Sets the notice text of a group for a role in a game. The constructor stores the four values in
 * params, which getRequestParams returns to BaseNetScene for the endpoint named by getSceneCmd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 设置圈子公告
 */
public class SetGroupNoticeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SetGroupNoticeScene(int gameId, long roleId, long groupId, String notice) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("notice", notice);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setgroupnotice";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject dataJO) {
        // The reply, including any error codes, is ignored and 0 is returned.
        return 0;
    }
}
