/*
 * Tells /game/incrsharetimes that an information item was shared, sending its id with the fixed
 * game id 20004; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 分享资讯
public class IncrShareTimesScene extends BaseNetScene {

    private HashMap<String,Object> params = new HashMap<>();

    public IncrShareTimesScene(String iInfoId){

        params.put("gameId",20004);
        params.put("iInfoId",iInfoId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/incrsharetimes";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
