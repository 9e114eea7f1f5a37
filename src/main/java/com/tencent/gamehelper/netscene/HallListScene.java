package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the gang-up halls of the given type; the response data "list" holds the halls with
 * their avatars.
 */
public class HallListScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public HallListScene(int type, int page) {
        params.put("type", type);
        params.put("page", page);
    }

    @Override
    public String getSceneCmd() {
        return "/game/halllist";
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
