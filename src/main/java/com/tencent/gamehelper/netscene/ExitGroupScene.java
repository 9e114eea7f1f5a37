package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server that the user's roles (ids joined with "|") left a group chat when its page
 * closes; byUser is 0 when the user left through the chat settings.
 */
public class ExitGroupScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ExitGroupScene(String roleIds, long groupId, int type, int byUser, long lastMsgId, int scene) {
        params.put("roleIds", roleIds);
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("byUser", byUser);
        params.put("lastMsgId", lastMsgId);
        params.put("scene", scene);
    }

    @Override
    public String getSceneCmd() {
        return "/game/exitgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
