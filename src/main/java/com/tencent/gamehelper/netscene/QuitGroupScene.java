package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Leaves a nearby battle group on the server. The caller clears the group's messages and room
 * info after a successful reply.
 */
public class QuitGroupScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public QuitGroupScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/quitgroup";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
