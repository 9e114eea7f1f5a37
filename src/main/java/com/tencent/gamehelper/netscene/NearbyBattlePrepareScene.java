/*
 * Sends a group's prepare state; isPrepare is an int passed through unchanged with no range check,
 * and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NearbyBattlePrepareScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public NearbyBattlePrepareScene(long groupId, int isPrepare) {
        params.put("groupId", groupId);
        params.put("isPrepare", isPrepare);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/prepare";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
