/*
 * Requests a friend's moments from /game/getpubgmoment by user id, role id string and release
 * time, and returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//和平精英的动态
public class GameMomentScene extends BaseNetScene {

    /**
     * The field is protected, so subclasses can add or replace parameters; the map is created in
     * the constructor.
     */
    protected Map<String,Object> params;

    public GameMomentScene(long friendUserId,String friendRoleId,long dtReleaseTime){
        params = new HashMap<>();
        params.put("friendUserId",friendUserId);
        params.put("friendRoleId",friendRoleId);
        params.put("dtReleaseTime",dtReleaseTime);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpubgmoment";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
