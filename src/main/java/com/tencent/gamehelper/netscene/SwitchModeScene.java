package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Switches the game mode of a nearby battle group; the caller updates its mode once the server
 * accepts.
 */
public class SwitchModeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SwitchModeScene(long groupId, String modeId) {
        params.put("groupId", groupId);
        params.put("modeId", modeId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/switchmode";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
