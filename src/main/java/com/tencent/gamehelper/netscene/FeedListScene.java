/*
 * Requests a page of the moment feed, using scene, role and cursor values plus a JSON array of
 * moments. Unlike the other scenes here, it extends NetScene. apiVersion is chosen from global
 * config when the scene is constructed. onNetEnd leaves the reply to the caller.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListScene extends NetScene {
    private Map<String, Object> params = new HashMap<>();

    public FeedListScene(int scene, int gameId, long roleId, long fromTime, long fromId, JSONArray moments, int num) {
        params.put("scene", scene);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("fromTime", fromTime);
        params.put("fromId", fromId);
        params.put("moments", moments);
        params.put("num", num);
        // apiVersion is 1 only when MOMENT_UI_TYPE equals 1. Any other value, for example 0 or 2,
        // gives 0.
        int apiVersion = GlobalConfig.getInstance().getIntValue("MOMENT_UI_TYPE") != 1 ? 0 : 1;
        params.put("apiVersion", apiVersion);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/feedlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
