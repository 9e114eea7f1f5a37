/*
 * Sends a request to stop a member, given by fbRoleId and fbUserId, from talking in a group. All
 * eight constructor arguments go into the parameter map unchanged, and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 禁言
 */
public class ForbidGroupTalkScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ForbidGroupTalkScene(long roleId, long groupId, long fbRoleId, long fbUserId, String reasonType, String minutes, String message, String links) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("reasonType", reasonType);
        params.put("fbRoleId", fbRoleId);
        // minutes and reasonType are passed as strings, exactly as the caller formats them.
        params.put("minutes", minutes);
        params.put("message", message);
        params.put("links", links);
        params.put("fbUserId", fbUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/forbiddengrouptalk";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }
}
