package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Panel of a nearby-battle group: the group, its seats and mode (response data). type 1 refreshes
 * an open panel, 0 opens it.
 */
public class GroupPanelInfoScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public GroupPanelInfoScene(long roleId, long groupId, int type) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/game/grouppanelinfo";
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
