/*
 * Fetches the forbidden settings of a given type for one group id from /game/getforbiddensetting,
 * always with game id 20004; onNetEnd returns 0 and reads nothing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetForbiddenSettingScene  extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public GetForbiddenSettingScene(long groupId,int type){
        params.put("roleId",groupId);
        params.put("type",type);
        params.put("gameId",20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getforbiddensetting";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
