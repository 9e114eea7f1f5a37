/*
 * Fetches all moment label types for a game and user from /moment/getalltypelabellist; the reply
 * is not parsed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentGetAllTypelabScene extends BaseNetScene {

    protected Map<String,Object> params;

    public MomentGetAllTypelabScene(int gameId, long userId){
        params = new HashMap<>();
        params.put("gameId",gameId);
        params.put("userId",userId);
        // The token is read from the platform account without a null check, so an account must be
        // present when this scene is built.
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltypelabellist";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
