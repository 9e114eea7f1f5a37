/*
 * Requests the forbidden setting for one role in a game; onNetEnd returns 0 without reading the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForbiddenSettingScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public ForbiddenSettingScene(long roleId, int forbiddenStatus, int gameId) {
        requestParams.put("roleId", roleId);
        // forbiddenStatus goes out under the key "type".
        requestParams.put("type", forbiddenStatus);
        requestParams.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getforbiddensetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }

}
