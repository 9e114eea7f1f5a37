/*
 * Builds a removal request keyed by a friend's user id and a vid, exposed with the
 * /play/removewonderfulmoment command.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoveWonderfulMomentScene extends BaseNetScene{
    private Map<String, Object> requestParams = new HashMap<>();
    public RemoveWonderfulMomentScene(String friendUserId, int vid) {
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("vid", vid);
    }

    @Override
    public String getSceneCmd() {
        return "/play/removewonderfulmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * Ignores the reply and the error fields and always returns 0.
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
